/*
 * Tests the check-in details screen and its edit screen end to end against the backend. Each test
 * logs in its own number into the token field, creates check-ins through add, then opens
 * MainActivity's check-in tab and taps a row to reach CheckInfoActivity. From there, openEdit
 * reaches the edit screen. Started activities are not launched by themselves: next drains the
 * application's started-activity queue for the wanted class, and the test builds that activity
 * from the intent. Outcomes are checked on screen, in toasts, and through listed, which fetches
 * today's list from the server.
 */
package com.example.upcoming.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.CheckEventBean;
import com.example.upcoming.model.view.PercentCircleView;
import com.example.upcoming.ui.fragment.CheckFragment;
import com.haibin.calendarview.CalendarView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A check-in's details (CheckInfoActivity) from the tab's row, and its 编辑 screen: edit, pause and resume, delete. */
@RunWith(RobolectricTestRunner.class)
public class CheckInfoJobTest {

    /**
     * Set by each test from its login before add or listed are called, since both send it. list is
     * set by openDetails and read by row, so row only works after openDetails.
     */
    private String token;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Clears EventBus's static default instance by reflection, so the next
        // EventBus.getDefault() builds a new bus with no earlier subscribers.
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null); // no subscriber left over from another test
    }

    /**
     * Creates a check-in through the API with every field fixed except title, reminder time and
     * state. week names all seven days, 1 to 6 and 0. The test fails unless the server answers
     * code 0. A state of "1" is what the pause tests read as paused and "0" as running.
     */
    private void add(String title, String remindtime, String state) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put("title", title);
        m.put("rate", "1");
        m.put("week", "1,2,3,4,5,6,0");
        m.put("remindtime", remindtime);
        m.put("unremind", "1");
        m.put("frequency", "1");
        m.put("state", state);
        m.put("urge", "加油");
        assertEquals(0, Backend.api().addCheckEvent(m, token).execute().body().getCode());
    }

    private List<CheckEventBean.ResultBean> listed() throws Exception {
        // Today's date as yyyy-MM-dd, in the default time zone, selects which day's list the
        // server returns.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return Backend.api().getCheckEventList(today, token).execute().body().getResult();
    }

    private static Intent next(Class<?> cls) {
        // Takes started intents from the application's queue one at a time, discarding those with
        // no component or for another class, until one matches. Each call consumes every intent it
        // passes, so a later call sees only starts queued after this one. An empty queue ends in
        // an AssertionError naming the class.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    private View row(int i) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so i
        // must be a row the list has laid out.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The check-in tab with its rows, then the details of row i, as a tap on the row opens them. */
    private CheckInfoActivity openDetails(int rows, int i) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rl_daka switches to the check-in tab. Idling the main looper lets the fragment
        // transaction run before the fragments are searched.
        main.findViewById(R.id.rl_daka).performClick();
        ShadowLooper.idleMainLooper();
        // list is taken from the CheckFragment attached to the activity. With none attached, list
        // keeps its earlier value.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CheckFragment) list = f.getView().findViewById(R.id.rlv_record);
        }
        // rows is the expected child count once the server's answer is bound, for example 2 in the
        // delete test, which creates two check-ins.
        Backend.waitFor("the check-ins", () -> list.getChildCount() == rows);
        row(i).performClick();
        // The row's tap only queues the start; the activity is built here from that queued intent,
        // so the intent's extras reach it.
        return Robolectric.buildActivity(CheckInfoActivity.class, next(CheckInfoActivity.class)).setup().get();
    }

    private static EditCheckActivity openEdit(CheckInfoActivity info) {
        // On the details screen, tv_right opens the edit screen; next fails the test if no
        // EditCheckActivity start was queued.
        info.findViewById(R.id.tv_right).performClick();
        return Robolectric.buildActivity(EditCheckActivity.class, next(EditCheckActivity.class)).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast(Runnable action) {
        // Resets the shadow first, so the text waited for can only come from this action and not
        // from an earlier toast.
        ShadowToast.reset();
        action.run();
        Backend.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsStreaksRatePlanAndTheCheckedDays() throws Exception {
        token = Backend.login("13900001331");
        add("读书", "08:00", "0");
        // Completes the only check-in before the details open, so every count below is 1 and the
        // completion rate is 100 (one done out of one planned).
        Backend.api().getCompleteCheck(listed().get(0).getId(), token).execute();
        CheckInfoActivity info = openDetails(1, 0);
        Backend.waitFor("the details", () -> text(info, R.id.completion_rate).equals("100"));
        for (int id : new int[] {R.id.tv_continuous_clockin, R.id.continuous, R.id.long_continuous, R.id.plan, R.id.complete, R.id.colicknumber}) {
            assertEquals("1", text(info, id));
        }
        // The circle's private progress field holds the rate as a float, 100f for a rate of 100.
        Field progress = PercentCircleView.class.getDeclaredField("progress");
        progress.setAccessible(true);
        assertEquals(100f, progress.get(info.findViewById(R.id.circle_percent)));
        // The calendar's private schemes map holds the marked days. Exactly one must be marked,
        // and it must be today. The library's month is 1-based, hence the +1 against
        // java.util.Calendar's 0-based MONTH.
        Field schemes = CalendarView.class.getDeclaredField("schemes");
        schemes.setAccessible(true);
        Map<?, ?> marked = (Map<?, ?>) schemes.get(info.findViewById(R.id.calender));
        com.haibin.calendarview.Calendar day = (com.haibin.calendarview.Calendar) marked.values().iterator().next();
        Calendar today = Calendar.getInstance();
        assertEquals(1, marked.size());
        assertEquals(today.get(Calendar.MONTH) + 1, day.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), day.getDay());
    }

    @Test
    public void editsTitleTimeFrequencyAndUrge() throws Exception {
        token = Backend.login("13900001332");
        add("读书", "08:00", "0");
        CheckInfoActivity info = openDetails(1, 0);
        EditCheckActivity edit = openEdit(info);
        assertEquals("读书", text(edit, R.id.upevent));
        assertEquals("08:00", text(edit, R.id.tv_data));
        edit.findViewById(R.id.rt_data).performClick(); // turned, then cancelled: the earlier time stays
        PopupWindow cancelled = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TimePicker) cancelled.getContentView().findViewById(R.id.timepicker)).setHour(21);
        cancelled.getContentView().findViewById(R.id.cancle).performClick();
        assertEquals("08:00", text(edit, R.id.tv_data));

        ((EditText) edit.findViewById(R.id.upevent)).setText("精读");
        edit.findViewById(R.id.rt_data).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TimePicker time = picker.getContentView().findViewById(R.id.timepicker);
        time.setHour(21);
        time.setMinute(15);
        // complete accepts 21:15, which the server later returns as remindtime "21:15".
        picker.getContentView().findViewById(R.id.complete).performClick();
        edit.findViewById(R.id.rl_clock_setting).performClick();
        android.app.AlertDialog setting = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        // rt_money is tapped before the spinner is set. Idling the looper lets the spinner's
        // selection be delivered before tv_determine closes the dialog, and position 2 is saved as
        // frequency "3".
        setting.findViewById(R.id.rt_money).performClick();
        ((Spinner) setting.findViewById(R.id.spinner)).setSelection(2); // 3 times a day
        ShadowLooper.idleMainLooper();
        setting.findViewById(R.id.tv_determine).performClick();
        ((EditText) edit.findViewById(R.id.et_command)).setText("坚持");
        // save answers with the toast 修改成功 and finishes the edit screen.
        assertEquals("修改成功", toast(() -> edit.findViewById(R.id.save).performClick()));

        assertTrue(edit.isFinishing());
        // Delivers result code 20 for the edit request to the details screen. With that code the
        // details screen finishes, and the check-in tab's row then shows the new title.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, 20, null);
        assertTrue(info.isFinishing());
        Backend.waitFor("the list refreshed", () -> ((TextView) row(0).findViewById(R.id.title)).getText().toString().equals("精读"));
        CheckEventBean.ResultBean saved = listed().get(0);
        assertEquals("21:15", saved.getRemindtime());
        assertEquals("3", saved.getFrequency());
        assertEquals("坚持", saved.getUrge());
    }

    @Test
    public void pausesAndResumes() throws Exception {
        token = Backend.login("13900001333");
        add("读书", "08:00", "0");
        EditCheckActivity edit = openEdit(openDetails(1, 0));
        Switch stop = edit.findViewById(R.id.stop);
        stop.setPressed(true); // a tap, as the switch checks
        // Each click toggles the state on the server and answers with its own toast: pausing
        // stores "1", and resuming stores "0".
        assertEquals("已暂停打卡", toast(stop::performClick));
        assertEquals("1", listed().get(0).getState());
        assertEquals("已恢复打卡", toast(stop::performClick));
        assertEquals("0", listed().get(0).getState());
    }

    @Test
    public void aPausedCheckInShowsPausedAndStaysPausedWhenEdited() throws Exception {
        token = Backend.login("13900001334");
        // Created already paused with state "1". The tab's row shows iv_stop instead of clock_in,
        // the edit switch starts checked, and saving an edit must leave the state at "1".
        add("读书", "08:00", "1");
        EditCheckActivity edit = openEdit(openDetails(1, 0));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_stop).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.clock_in).getVisibility());
        assertTrue(((Switch) edit.findViewById(R.id.stop)).isChecked());
        ((EditText) edit.findViewById(R.id.upevent)).setText("精读");
        assertEquals("修改成功", toast(() -> edit.findViewById(R.id.save).performClick()));
        assertEquals("1", listed().get(0).getState());
    }

    @Test
    public void deleteClosesTheDetailsAndTheListDropsIt() throws Exception {
        token = Backend.login("13900001335");
        add("读书", "08:00", "0");
        // Two check-ins exist, so after row 0 (读书) is deleted, one row remains, 跑步.
        add("跑步", "08:00", "0");
        CheckInfoActivity info = openDetails(2, 0);
        EditCheckActivity edit = openEdit(info);
        assertEquals("删除", text(edit, R.id.tv_right));
        // The delete button is the edit screen's tv_right, labelled 删除. One tap deletes and
        // finishes both the edit and details screens.
        assertEquals("删除打卡记录成功", toast(() -> edit.findViewById(R.id.tv_right).performClick()));
        assertTrue(edit.isFinishing());
        assertTrue(info.isFinishing());
        Backend.waitFor("the list without it", () -> list.getChildCount() == 1);
        assertEquals("跑步", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
        // getHistoryRecord with "1" returns the deleted check-in as its first entry.
        assertEquals("读书", Backend.api().getHistoryRecord("1", token).execute().body().getResult().getData().get(0).getTitle());
    }
}
