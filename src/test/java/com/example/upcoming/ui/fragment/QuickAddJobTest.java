package com.example.upcoming.ui.fragment;

import static com.example.upcoming.ui.fragment.TodoTabJobTest.folder;
import static com.example.upcoming.ui.fragment.TodoTabJobTest.laidOut;
import static com.example.upcoming.ui.fragment.TodoTabJobTest.open;
import static com.example.upcoming.ui.fragment.TodoTabJobTest.pop;
import static com.example.upcoming.ui.fragment.TodoTabJobTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.EventxqBean;
import com.example.upcoming.model.bean.FolderxqBean;
import com.example.upcoming.ui.activity.ClockActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickAddJobTest {

    @After
    public void close() {
        TodoTabJobTest.closeAll();
    }

    /** Turns minimal mode on from the more menu, once the user's info has arrived, and opens the add popup. */
    static PopupWindow addPopup(UpcomingFragment f) {
        Context app = RuntimeEnvironment.getApplication();
        // The "mini" key appears in the "UserInfor" preferences once the user's info is stored,
        // and only then is the minimal-mode item pressed.
        Backend.waitFor("the user's info", () -> app.getSharedPreferences("UserInfor", 0).contains("mini"));
        f.getView().findViewById(R.id.ll_gengduo).performClick();
        pop().getContentView().findViewById(R.id.rl_jijian).performClick();
        f.getView().findViewById(R.id.iv_add).performClick();
        return pop();
    }

    /**
     * Calendar months start at 0, hence the +1; month index 2 and day 5 with "." give year.03.05.
     */
    static String fmt(Calendar c, String sep) {
        return String.format("%d%s%02d%s%02d", c.get(Calendar.YEAR), sep, c.get(Calendar.MONTH) + 1, sep, c.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void addsFromThePopupWithPriorityTimeRepeatAndEnd() throws Exception {
        String token = Backend.login("13800000011");
        String list = folder(token, "待办");
        UpcomingFragment f = open(list, "待办");
        PopupWindow popup = addPopup(f);
        View add = popup.getContentView();

        ((EditText) add.findViewById(R.id.et_daiban)).setText("买牛奶");
        add.findViewById(R.id.rl_youxianji).performClick();
        // Row 3 of the priority list is 高优先级, which the server stores as priority "3".
        laidOut(add, R.id.recyclerView).getChildAt(3).findViewById(R.id.rl_item).performClick();
        assertEquals("高优先级", ((TextView) add.findViewById(R.id.tv_priority)).getText().toString());

        // The date is tomorrow, so the relative label must read 明天.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        add.findViewById(R.id.rl_select_time).performClick();
        View picker = pop().getContentView();
        ((DatePicker) picker.findViewById(R.id.data)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) picker.findViewById(R.id.timepicker)).setHour(10);
        ((TimePicker) picker.findViewById(R.id.timepicker)).setMinute(30);
        // The pickers update both labels as they change, without any confirm button.
        assertEquals(fmt(day, ".") + " 10:30", ((TextView) add.findViewById(R.id.tv_select_time)).getText().toString());
        assertEquals("明天，10:30", ((TextView) add.findViewById(R.id.tv_datetime)).getText().toString());

        add.findViewById(R.id.rl_repeat).performClick();
        // Row 1 is 每天; only once a repeat is chosen does the repeat-end row become visible.
        laidOut(pop().getContentView(), R.id.recyclerView).getChildAt(1).findViewById(R.id.rl_item).performClick();
        assertEquals("每天", ((TextView) add.findViewById(R.id.tv_repeat)).getText().toString());
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl_repeat_end).getVisibility());

        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 10);
        add.findViewById(R.id.rl_repeat_end).performClick();
        View ending = pop().getContentView();
        // rl_riqi picks an end by date, and the date picker is then set to ten days ahead.
        ending.findViewById(R.id.rl_riqi).performClick();
        ((DatePicker) ending.findViewById(R.id.date_picker)).updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));

        add.findViewById(R.id.iv_fasong).performClick();
        Backend.waitFor("the to-do in its section", () -> rows(f, R.id.rlv_weiwancheng).contains("买牛奶"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        // The list is new and holds only this to-do, so index 0 is it.
        FolderxqBean.ResultBean b = Backend.api().folderxq(list, "date", token).execute().body().getResult().get(0);
        EventxqBean.ResultBean e = Backend.api().eventxq(b.getId(), token).execute().body().getResult();
        // The expected values are, in order: date, time, state "0" (reminder on), priority "3",
        // "1", "1" and the end date. The end date is stored with dashes, while the due date uses
        // dots.
        assertEquals(List.of(fmt(day, "."), "10:30", "0", "3", "1", "1", fmt(end, "-")),
                List.of(e.getDate(), e.getTime(), e.getState(), e.getPriority(), e.getUnrepeat(), e.getUnclosure(), e.getConcre()));

        // the daily reminder: AlarmManager's repeating alarm reaches AlarmReceiver, which rings for this to-do
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // The first trigger must fall on the to-do's date, and the interval must be one day.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(e.getDate(), fmt(first, "."));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains intents started earlier, so the next one read can only come from the alarm.
        while (app.getNextStartedActivity() != null) {
        }
        // Firing the alarm's PendingIntent and idling lets the receiver run and start
        // ClockActivity.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Intent clock = app.getNextStartedActivity();
        assertEquals(ClockActivity.class.getName(), clock.getComponent().getClassName());
        // The to-do id is a string in the API but an int extra on the intent.
        assertEquals(Integer.parseInt(b.getId()), clock.getIntExtra("extra.event.id", -1));
        assertEquals("买牛奶", clock.getStringExtra("extra.event"));

        // a second add repeating on work days: a weekly alarm for each of Monday to Friday, at the chosen time
        f.getView().findViewById(R.id.iv_add).performClick();
        // Minimal mode is still on, so iv_add again opens the popup, and pop returns the newly
        // shown one.
        add = pop().getContentView();
        ((EditText) add.findViewById(R.id.et_daiban)).setText("晨会");
        add.findViewById(R.id.rl_select_time).performClick();
        picker = pop().getContentView();
        ((DatePicker) picker.findViewById(R.id.data)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) picker.findViewById(R.id.timepicker)).setHour(8);
        ((TimePicker) picker.findViewById(R.id.timepicker)).setMinute(15);
        add.findViewById(R.id.rl_repeat).performClick();
        // Row 2 is the work-day repeat, Monday to Friday.
        laidOut(pop().getContentView(), R.id.recyclerView).getChildAt(2).findViewById(R.id.rl_item).performClick();
        assertEquals("每周工作日(周一至周五)", ((TextView) add.findViewById(R.id.tv_repeat)).getText().toString());
        add.findViewById(R.id.iv_fasong).performClick();
        Backend.waitFor("the work-day to-do", () -> rows(f, R.id.rlv_weiwancheng).contains("晨会"));
        List<String> workdays = new ArrayList<>();
        // Only alarms whose saved intent names "晨会" are kept, each recorded as day of week, time
        // and interval in days.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if ("晨会".equals(shadowOf(a.operation).getSavedIntent().getStringExtra("extra.event"))) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(a.getTriggerAtMs());
                // Calendar.DAY_OF_WEEK counts Monday as 2 through Friday as 6, and a weekly
                // interval divided by INTERVAL_DAY gives 7.
                workdays.add(String.format("%d %02d:%02d %d", at.get(Calendar.DAY_OF_WEEK), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), a.getIntervalMs() / AlarmManager.INTERVAL_DAY));
            }
        }
        // Sorting makes the comparison independent of the order the alarms were set.
        Collections.sort(workdays);
        assertEquals(List.of("2 08:15 7", "3 08:15 7", "4 08:15 7", "5 08:15 7", "6 08:15 7"), workdays);
    }

    @Test
    public void emptyTextSendsNothingAndEachReminderRingsOnceOrNotAtAllWhenSwitchedOff() throws Exception {
        String token = Backend.login("13800000013");
        String list = folder(token, "待办");
        UpcomingFragment f = open(list, "待办");
        PopupWindow popup = addPopup(f);
        View add = popup.getContentView();
        // With empty text, send must keep the popup open and show no toast at all.
        add.findViewById(R.id.iv_fasong).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(popup.isShowing());
        assertNull(ShadowToast.getLatestToast());

        ((EditText) add.findViewById(R.id.et_daiban)).setText("提醒我");
        add.findViewById(R.id.iv_fasong).performClick();
        Backend.waitFor("the to-do", () -> rows(f, R.id.rlv_weiwancheng).contains("提醒我"));

        f.getView().findViewById(R.id.iv_add).performClick();
        add = pop().getContentView();
        ((EditText) add.findViewById(R.id.et_daiban)).setText("别提醒");
        ((Switch) add.findViewById(R.id.open_switch)).setChecked(false);
        add.findViewById(R.id.iv_fasong).performClick();
        Backend.waitFor("the to-do", () -> rows(f, R.id.rlv_weiwancheng).contains("别提醒"));
        f.getActivity().findViewById(R.id.rl_daiban).performClick(); // the tab reloads the list
        ShadowLooper.idleMainLooper();

        List<FolderxqBean.ResultBean> todos = Backend.api().folderxq(list, "date", token).execute().body().getResult();
        // The first to-do returned has its reminder on and state "0", and only its id may ring.
        assertEquals("0", todos.get(0).getState());
        assertEquals("1", todos.get(1).getState());
        assertEquals(List.of(Integer.parseInt(todos.get(0).getId())), rings());
    }

    /** The to-dos ClockActivity rings for in the next three minutes. */
    static List<Integer> rings() {
        // Drains earlier intents, then runs three minutes of main-looper time so alarms due in
        // that window fire. ClockActivity intents are kept and their "extra.event.id" read, with
        // -1 when it is absent.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        List<Integer> ids = new ArrayList<>();
        for (Intent i; (i = app.getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(ClockActivity.class.getName())) {
                ids.add(i.getIntExtra("extra.event.id", -1));
            }
        }
        return ids;
    }
}
