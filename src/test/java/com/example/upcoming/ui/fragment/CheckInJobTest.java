/*
 * Robolectric tests of the check-in tab against the backend. Check-ins are created through the API
 * with add(), then openTab() shows the tab and waits until the expected number of rows is bound.
 * The tests cover signing in and the streak dialog, a double refresh, another day's check-ins,
 * login prompts, and the reminder that rings. setUp() nulls EventBus's static default instance, so
 * that getDefault() builds a new bus for each test. `token` and `tab` are fields set during each
 * test and read by the helpers, so add() and listed() must come after the login.
 */
package com.example.upcoming.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.CheckEventBean;
import com.example.upcoming.model.bean.PopDissBean;
import com.example.upcoming.ui.activity.CheckInfoActivity;
import com.example.upcoming.ui.activity.ClockForCheckActivity;
import com.example.upcoming.ui.activity.LoginActivity;
import com.example.upcoming.ui.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The check-in tab (CheckFragment): the day strip, signing in today, and the reminders it sets. */
@RunWith(RobolectricTestRunner.class)
public class CheckInJobTest {

    private String token;
    private View tab;

    @Before
    public void setUp() throws Exception {
        // Nulls the private static field by reflection. The next getDefault() then creates a bus
        // with no subscribers registered.
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null); // no subscriber left over from another test
    }

    /**
     * Builds the add form. remindtime is left out when it is null. frequency and urge are fixed. A
     * non-zero code from the server fails the test at once.
     */
    private void add(String title, String rate, String week, String remindtime, String unremind, String state) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put("title", title);
        m.put("rate", rate);
        m.put("week", week);
        if (remindtime != null) m.put("remindtime", remindtime);
        m.put("unremind", unremind);
        m.put("frequency", "1");
        m.put("state", state);
        m.put("urge", "加油");
        assertEquals(0, Backend.api().addCheckEvent(m, token).execute().body().getCode());
    }

    private void add(String title, String remindtime, String unremind, String state) throws Exception {
        // Rate "1" and all seven weekdays, written 1–6 with 0 last.
        add(title, "1", "1,2,3,4,5,6,0", remindtime, unremind, state);
    }

    private static String today() {
        // The yyyy-MM-dd date that the list request expects.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private List<CheckEventBean.ResultBean> listed() throws Exception {
        return Backend.api().getCheckEventList(today(), token).execute().body().getResult();
    }

    private RecyclerView openTab(int rows) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_daka).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CheckFragment) tab = f.getView();
        }
        RecyclerView rlv = tab.findViewById(R.id.rlv_record);
        // Both the adapter count and the laid-out child count must match, so that row() can find a
        // bound holder for every position.
        Backend.waitFor(rows + " check-ins listed", () -> rlv.getAdapter().getItemCount() == rows && rlv.getChildCount() == rows);
        return rlv;
    }

    private static View row(RecyclerView rlv, int i) {
        return rlv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void signsInTodayShowsTheStreakAndItsDetails() throws Exception {
        token = Backend.login("13900001301");
        // The check-in without a reminder is added first and the 00:00 one second. The tests read
        // them back in that order, at positions 0 and 1.
        add("读书", null, "1", "0");
        add("跑步", "00:00", "1", "0");
        RecyclerView rlv = openTab(2);
        assertEquals("跑步", ((TextView) row(rlv, 1).findViewById(R.id.title)).getText().toString());

        row(rlv, 1).findViewById(R.id.clock_in).performClick();
        Backend.waitFor("the streak dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_see) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After the first sign-in, both the continuous count and the total count are 1.
        assertEquals("1", ((TextView) dialog.findViewById(R.id.continuous)).getText().toString());
        assertEquals("1", ((TextView) dialog.findViewById(R.id.total)).getText().toString());
        Backend.waitFor("the row marked done", () -> row(rlv, 1).findViewById(R.id.clockin_done).getVisibility() == View.VISIBLE);
        // The server's cecc for the check-in becomes "1" after the sign-in.
        assertEquals("1", listed().get(1).getCecc());

        dialog.findViewById(R.id.tv_see).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CheckInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("跑步", details.getStringExtra("title"));
        assertEquals(listed().get(1).getId(), details.getStringExtra("id"));
    }

    @Test
    public void twoRefreshesInARowListEachCheckInOnce() throws Exception {
        token = Backend.login("13900004401");
        add("读书", null, "1", "0");
        add("跑步", null, "1", "0");
        RecyclerView rlv = openTab(2);
        // Each post is expected to trigger a refresh of the list. Two refreshes in a row must
        // still leave two rows, not four.
        EventBus.getDefault().post(new PopDissBean("10")); // as EditCheckActivity posts after a save, twice
        EventBus.getDefault().post(new PopDissBean("10"));
        // Fifty rounds of 20 ms sleep plus a looper idle give the network replies real time to
        // arrive and get handled.
        for (int i = 0; i < 50; i++) { // a second: both answers are in
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, rlv.getAdapter().getItemCount());
    }

    @Test
    public void anotherDayListsItsCheckInsButSignsInOnlyToday() throws Exception {
        token = Backend.login("13900001302");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        add("读书", null, "1", "0");
        // Calendar's Sunday=1 to Saturday=7 becomes 0 to 6, matching the week format. If tomorrow
        // is Monday (2), the week is "1", so today lists only 读书.
        add("周课", "0", String.valueOf(tomorrow.get(Calendar.DAY_OF_WEEK) - 1), null, "1", "0");
        RecyclerView rlv = openTab(1);

        ViewGroup days = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.weekCalendarView)).getChildAt(0);
        // Child 7 is today, so child 8 is tomorrow.
        days.getChildAt(8).performClick(); // the strip runs from 7 days ago: tomorrow
        Backend.waitFor("tomorrow's check-ins", () -> rlv.getAdapter().getItemCount() == 2 && rlv.getChildCount() == 2);
        assertEquals("周课", ((TextView) row(rlv, 1).findViewById(R.id.title)).getText().toString());
        row(rlv, 0).findViewById(R.id.clock_in).performClick();
        // The toast is asserted right after the tap, and the server's cecc below stays "0".
        assertEquals("只有当天才可以打卡哦！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", listed().get(0).getCecc());
    }

    @Test
    public void historyAndNewCheckInAskForALogin() {
        // No login in this test. The history and + taps are expected to start LoginActivity.
        openTab(0);
        tab.findViewById(R.id.history).performClick();
        assertNotNull(started(LoginActivity.class));
        tab.findViewById(R.id.iv_add).performClick();
        assertNotNull(started(LoginActivity.class));
    }

    /** A reminder time two minutes ahead, today (waits out the last minutes of a day). */
    private static String soon() throws InterruptedException {
        // After 23:56, two minutes ahead could fall on the next day, so the method sleeps until
        // midnight has passed. At 23:58 it waits, and at 00:00 it returns "00:02".
        while (LocalTime.now().isAfter(LocalTime.of(23, 56))) {
            Thread.sleep(1000);
        }
        // LocalTime's text starts with HH:mm, and the first five characters keep just that.
        return LocalTime.now().plusMinutes(2).toString().substring(0, 5);
    }

    /** The next activity of that class started since the last look (MainActivity also asks for permissions). */
    private static Intent started(Class<?> cls) {
        // Drains the recorded intents until one for the given class turns up. Everything before it
        // is dropped, and null means none was found.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    @Test
    public void ringsAtItsTimeAndOkSignsIn() throws Exception {
        token = Backend.login("13900001303");
        add("喝水", soon(), "1", "0");
        openTab(1);
        // Advances the main looper clock by three minutes, past the reminder set two minutes
        // ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Intent ring = started(ClockForCheckActivity.class);
        assertEquals("喝水", ring.getStringExtra("extra.event"));
        // Gives every data source an empty media info, so the ring's player can be set up under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the ring's sound

        ClockForCheckActivity clock = Robolectric.buildActivity(ClockForCheckActivity.class, ring).setup().get();
        Dialog alarm = ShadowDialog.getLatestDialog();
        assertEquals("喝水", ((TextView) alarm.findViewById(R.id.tv_event)).getText().toString());
        alarm.findViewById(R.id.ok).performClick();
        Backend.waitFor("the sign-in", () -> "打卡成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(true, clock.isFinishing());
        assertEquals("1", listed().get(0).getCecc());
    }

    @Test
    public void pausedSilencedAndDoneCheckInsDoNotRing() throws Exception {
        token = Backend.login("13900001304");
        String time = soon();
        // Three check-ins share one reminder time: one paused (state "1"), one with unremind "0",
        // and one signed in below.
        add("暂停", time, "1", "1");
        add("静音", time, "0", "0");
        add("已做", time, "1", "0");
        // The entry at index 2 is taken to be 已做, the third one added.
        Backend.api().getCompleteCheck(listed().get(2).getId(), token).execute();
        openTab(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        // No ClockForCheckActivity appears among any of the intents started after three minutes.
        assertNull(started(ClockForCheckActivity.class));
    }
}
