/*
 * Robolectric tests of creating check-ins. openPresets opens the empty check-in tab and follows
 * its + button to NewClockActivity. From there a preset or the commit button leads to
 * EditCheckActivity, whose save result is read from the toast it shows. The first test saves a
 * preset with a 07:05 reminder and finds it in the tab and on the server for today. The second
 * walks through the empty-title, no-days and no-time refusals, saves a weekly check-in without a
 * reminder, and is then refused a second check-in with the same title.
 */
package com.example.upcoming.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.CheckEventBean;
import com.example.upcoming.ui.fragment.CheckFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** New check-in: the tab's + opens the presets (NewClockActivity), a preset or 自定义 opens EditCheckActivity, saving lists it. */
@RunWith(RobolectricTestRunner.class)
public class NewCheckJobTest {

    /**
     * Set by each test before openPresets or listed runs; listed uses it for the API call.
     */
    private String token;
    /**
     * The CheckFragment's view, stored by openPresets and read later to find the new row in the
     * tab.
     */
    private View tab;

    @Before
    public void setUp() throws Exception {
        // Clearing EventBus's static defaultInstance makes the next getDefault call build a fresh
        // bus with no subscribers.
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null); // no subscriber left over from another test
    }

    private List<CheckEventBean.ResultBean> listed() throws Exception {
        // Today's date, formatted in the default time zone, is the key used to ask the server
        // which check-ins are due.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return Backend.api().getCheckEventList(today, token).execute().body().getResult();
    }

    /** The check-in tab, empty, and its + : the presets screen with its rows loaded. */
    private NewClockActivity openPresets() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_daka).performClick();
        ShadowLooper.idleMainLooper();
        // If more than one CheckFragment exists, the last one found wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CheckFragment) tab = f.getView();
        }
        // The tab must show its empty view before + is pressed, so the test starts from a check-in
        // list that has finished loading and is empty.
        Backend.waitFor("the empty list", () -> tab.findViewById(R.id.rl_notdata).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.iv_add).performClick();
        NewClockActivity presets = Robolectric.buildActivity(NewClockActivity.class, next(NewClockActivity.class)).setup().get();
        RecyclerView rlv = presets.findViewById(R.id.rlv);
        // Waiting for laid-out rows also makes sure that findViewHolderForAdapterPosition(0) will
        // find the first preset.
        Backend.waitFor("the presets", () -> rlv.getChildCount() > 0);
        return presets;
    }

    /**
     * Takes started Intents off the application's queue until one targets the class. Intents for
     * other activities that come before it are used up, and reaching the end of the queue fails
     * the test.
     */
    private static Intent next(Class<?> cls) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    private static String save(EditCheckActivity edit) {
        // Resets the toast record so that an older toast cannot satisfy the wait below. The
        // returned text is whatever the save produced, whether a local refusal or the server's
        // answer.
        ShadowToast.reset();
        edit.findViewById(R.id.save).performClick();
        Backend.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aPresetSavedIsListed() throws Exception {
        token = Backend.login("13900001321");
        NewClockActivity presets = openPresets();
        RecyclerView rlv = presets.findViewById(R.id.rlv);
        View first = rlv.findViewHolderForAdapterPosition(0).itemView;
        String title = ((TextView) first.findViewById(R.id.title)).getText().toString();
        first.performClick();
        // Choosing a preset closes the presets screen and passes the preset's title on to
        // EditCheckActivity.
        assertTrue(presets.isFinishing());

        EditCheckActivity edit = Robolectric.buildActivity(EditCheckActivity.class, next(EditCheckActivity.class)).setup().get();
        assertEquals(title, ((EditText) edit.findViewById(R.id.upevent)).getText().toString());
        edit.findViewById(R.id.day).performClick();
        // rt_data opens a PopupWindow with a TimePicker; its complete button writes the chosen
        // time to tv_data.
        edit.findViewById(R.id.rt_data).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TimePicker time = picker.getContentView().findViewById(R.id.timepicker);
        time.setHour(7);
        time.setMinute(5);
        picker.getContentView().findViewById(R.id.complete).performClick();
        // The time is written with two digits each, so hour 7 and minute 5 show as 07:05.
        assertEquals("07:05", ((TextView) edit.findViewById(R.id.tv_data)).getText().toString());
        assertEquals("添加打卡成功", save(edit));
        assertTrue(edit.isFinishing());

        RecyclerView list = tab.findViewById(R.id.rlv_record);
        Backend.waitFor("the new check-in listed", () -> list.getChildCount() == 1);
        assertEquals(title, ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        CheckEventBean.ResultBean saved = listed().get(0);
        assertEquals("07:05", saved.getRemindtime());
        // With a reminder time set, the saved record's unremind is "1"; the check-in below with no
        // reminder is saved as "0".
        assertEquals("1", saved.getUnremind());
    }

    @Test
    public void aCustomCheckInNeedsATitleDaysAndATime() throws Exception {
        token = Backend.login("13900001322");
        openPresets().findViewById(R.id.commit).performClick();
        EditCheckActivity edit = Robolectric.buildActivity(EditCheckActivity.class, next(EditCheckActivity.class)).setup().get();
        assertEquals("请输入打卡事件", save(edit));
        ((EditText) edit.findViewById(R.id.upevent)).setText("早睡");
        assertEquals("请选择具体天数！", save(edit));
        edit.findViewById(R.id.week).performClick();
        // In week mode, one and three pick two weekdays; the server lookups below show the
        // check-in listed on the coming Monday but not on the Tuesday after it.
        edit.findViewById(R.id.one).performClick();
        edit.findViewById(R.id.three).performClick();
        assertEquals("请添加要提醒的时间！", save(edit));
        edit.findViewById(R.id.money).performClick(); // no reminder
        assertEquals("添加打卡成功", save(edit));
        Calendar day = Calendar.getInstance();
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) day.add(Calendar.DATE, 1);
        String monday = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        day.add(Calendar.DATE, 1);
        String tuesday = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        CheckEventBean.ResultBean saved = Backend.api().getCheckEventList(monday, token).execute().body().getResult().get(0);
        assertEquals("早睡", saved.getTitle());
        assertEquals("0", saved.getUnremind());
        assertTrue(Backend.api().getCheckEventList(tuesday, token).execute().body().getResult().isEmpty());

        // A second editor is built directly with the clockin_type extra instead of through the
        // presets screen.
        EditCheckActivity again = Robolectric.buildActivity(EditCheckActivity.class, new Intent().putExtra("clockin_type", "自定义打卡")).setup().get();
        ((EditText) again.findViewById(R.id.upevent)).setText("早睡");
        again.findViewById(R.id.day).performClick();
        again.findViewById(R.id.money).performClick();
        assertEquals("已有同名的打卡", save(again));
        // A refused save leaves the editor open, so the title can be changed and saved again.
        assertFalse(again.isFinishing());
    }
}
