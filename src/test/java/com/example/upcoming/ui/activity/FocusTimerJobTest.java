/*
 * Tests the focus timer screen as it is reached from a to-do's details. fromDetails logs in, opens
 * the details of a new to-do titled 背单词, taps the focus entry and builds AbsorbedActivity from
 * what the details screen started. One test covers the countdown: it sets 25 minutes with the seek
 * bar, starts, pauses through a pop-up, resumes, gives up and starts again. The other covers the
 * count-up mode, which has its own buttons. A pause is proven by letting real time pass with pass
 * and showing that the displayed time did not move.
 */
package com.example.upcoming.ui.activity;

import static com.example.upcoming.ui.activity.Views.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.SeekBar;

import com.example.upcoming.Backend;
import com.example.upcoming.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The focus timer (AbsorbedActivity) counts on java.util.Timer threads, so these tests wait in real time. */
@RunWith(RobolectricTestRunner.class)
public class FocusTimerJobTest {

    @Before
    public void clock() {
        clockToNow();
    }

    /** Real time passes while the screen keeps running. */
    public static void pass(long ms) throws InterruptedException {
        // Runs until the wall-clock deadline, sleeping 20 ms and then idling the main looper each
        // round. This lets work posted from the timer threads run while time passes. With ms = 300
        // that is about 15 rounds.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ShadowLooper.idleMainLooper()) {
            Thread.sleep(20);
        }
    }

    static AbsorbedActivity fromDetails(String phone) throws Exception {
        EventDetailsActivity d = details(todo(Backend.login(phone), "upevent", "背单词"));
        click(d, R.id.rl_zhuanzhu);
        // The screen is built from the intent the details screen started. The title check confirms
        // that the event name reached it.
        AbsorbedActivity a = Robolectric.buildActivity(AbsorbedActivity.class, started(d)).setup().get();
        assertEquals("背单词", text(a, R.id.tv_event));
        return a;
    }

    @Test
    public void countsDownPausesResumesAndGivesUp() throws Exception {
        AbsorbedActivity a = fromDetails("13900000031");
        ((SeekBar) a.findViewById(R.id.seekbar)).setProgress(25);
        // At progress 25 the label reads 25分钟, so the seek bar maps one step to one minute at this
        // value.
        assertEquals("25分钟", text(a, R.id.tv_times));
        click(a, R.id.btn_start);
        // 24:58 means two seconds have ticked off the starting 25:00.
        Backend.waitFor("two seconds", () -> "24:58".equals(text(a, R.id.tv_count_down)));
        click(a, R.id.tv_zanting);
        assertTrue(texts(popup()).contains("已暂停"));
        pass(300); // a tick already under way lands
        // The value is read only after the 300 ms wait. The following 1.5 s must then leave it
        // unchanged if the pause holds.
        String paused = text(a, R.id.tv_count_down);
        pass(1500);
        assertEquals(paused, text(a, R.id.tv_count_down));
        // tv_stay_focused in the pause pop-up resumes the countdown.
        popup().findViewById(R.id.tv_stay_focused).performClick();
        Backend.waitFor("the countdown going on", () -> !paused.equals(text(a, R.id.tv_count_down)));

        click(a, R.id.tv_fangqi);
        popup().findViewById(R.id.tv_fangqi).performClick();
        // Confirming the give-up in its pop-up returns the screen to setup: rl_infor is shown and
        // rl_dao_start is hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_infor).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_dao_start).getVisibility());
        click(a, R.id.btn_start);
        // 24:59 shows that the new run starts from the full 25 minutes, not from the value reached
        // before giving up.
        Backend.waitFor("a new run of the whole time", () -> "24:59".equals(text(a, R.id.tv_count_down)));
    }

    @Test
    public void countsUpPausesResumesAndGivesUp() throws Exception {
        AbsorbedActivity a = fromDetails("13900000032");
        click(a, R.id.tv_zhengjish);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_zheng_start).getVisibility());
        click(a, R.id.btn_start_zheng);
        Backend.waitFor("two seconds", () -> "00:02".equals(text(a, R.id.tv_count_down_zheng)));
        click(a, R.id.tv_zanting_zheng);
        // While paused the button reads 继续, and after resuming it reads 暂停 again.
        assertEquals("继续", text(a, R.id.tv_zanting_zheng));
        pass(300);
        String paused = text(a, R.id.tv_count_down_zheng);
        pass(1500);
        assertEquals(paused, text(a, R.id.tv_count_down_zheng));
        click(a, R.id.tv_zanting_zheng);
        assertEquals("暂停", text(a, R.id.tv_zanting_zheng));
        Backend.waitFor("the count going on", () -> !paused.equals(text(a, R.id.tv_count_down_zheng)));
        click(a, R.id.tv_fangqi_zheng);
        // Giving up in count-up mode resets the display to 00:00 and shows the start button again.
        assertEquals("00:00", text(a, R.id.tv_count_down_zheng));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_start_zheng).getVisibility());
    }
}
