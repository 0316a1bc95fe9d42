package com.example.upcoming.ui.activity;

import static com.example.upcoming.ui.activity.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.example.upcoming.Backend;
import com.example.upcoming.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The focus timer (AbsorbedActivity) runs on java.util.Timer threads, so these tests wait in real time. */
@RunWith(RobolectricTestRunner.class)
public class FocusTimerJobTest {

    @Before
    public void clock() {
        clockToNow();
    }

    /** Real seconds pass while the screen keeps running. */
    static void pass(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    static AbsorbedActivity fromDetails(String phone) throws Exception {
        String token = Backend.login(phone);
        EventDetailsActivity d = EventDetailsJobTest.open(todo(token, "upevent", "背单词"));
        d.findViewById(R.id.rl_zhuanzhu).performClick();
        Intent focus = shadowOf(d).getNextStartedActivity();
        AbsorbedActivity a = Robolectric.buildActivity(AbsorbedActivity.class, focus).setup().get();
        assertEquals("背单词", text(a, R.id.tv_event));
        return a;
    }

    @Test
    public void countsDownPausesResumesAndGivesUp() throws Exception {
        AbsorbedActivity a = fromDetails("13900000031");
        ((SeekBar) a.findViewById(R.id.seekbar)).setProgress(25);
        assertEquals("25分钟", text(a, R.id.tv_times));
        a.findViewById(R.id.btn_start).performClick();
        Backend.waitFor("two seconds", () -> "24:58".equals(text(a, R.id.tv_count_down)));
        a.findViewById(R.id.tv_zanting).performClick();
        assertTrue(texts(popup()).contains("已暂停"));
        pass(300); // a tick already under way lands
        String paused = text(a, R.id.tv_count_down);
        pass(1500);
        assertEquals(paused, text(a, R.id.tv_count_down));
        popup().findViewById(R.id.tv_stay_focused).performClick();
        Backend.waitFor("the countdown going on", () -> !paused.equals(text(a, R.id.tv_count_down)));

        a.findViewById(R.id.tv_fangqi).performClick();
        popup().findViewById(R.id.tv_fangqi).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_infor).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_dao_start).getVisibility());
        a.findViewById(R.id.btn_start).performClick();
        Backend.waitFor("a new run of the whole time", () -> "24:59".equals(text(a, R.id.tv_count_down)));
    }

    @Test
    public void countsUpPausesResumesAndGivesUp() throws Exception {
        AbsorbedActivity a = fromDetails("13900000032");
        a.findViewById(R.id.tv_zhengjish).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_zheng_start).getVisibility());
        a.findViewById(R.id.btn_start_zheng).performClick();
        Backend.waitFor("two seconds", () -> "00:02".equals(text(a, R.id.tv_count_down_zheng)));
        a.findViewById(R.id.tv_zanting_zheng).performClick();
        assertEquals("继续", text(a, R.id.tv_zanting_zheng));
        pass(300);
        String paused = text(a, R.id.tv_count_down_zheng);
        pass(1500);
        assertEquals(paused, text(a, R.id.tv_count_down_zheng));
        a.findViewById(R.id.tv_zanting_zheng).performClick();
        assertEquals("暂停", text(a, R.id.tv_zanting_zheng));
        Backend.waitFor("the count going on", () -> !paused.equals(text(a, R.id.tv_count_down_zheng)));
        a.findViewById(R.id.tv_fangqi_zheng).performClick();
        assertEquals("00:00", text(a, R.id.tv_count_down_zheng));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_start_zheng).getVisibility());
    }
}
