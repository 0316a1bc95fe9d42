/*
 * Robolectric tests of adding a to-do by voice from the tab's add popup. The mic button starts
 * RecordingActivity, which is run with the words set in the speech.text system property before its
 * record button is held. Its result goes back to MainActivity by hand. Tests check the date, time
 * and title drawn from the words in the popup's tv_select_time, on the tab and on the server. With
 * missing or empty speech, RecordingActivity must stay open with a prompt toast.
 */
package com.example.upcoming.ui.fragment;

import static com.example.upcoming.ui.fragment.QuickAddJobTest.addPopup;
import static com.example.upcoming.ui.fragment.QuickAddJobTest.fmt;
import static com.example.upcoming.ui.fragment.TodoTabJobTest.folder;
import static com.example.upcoming.ui.fragment.TodoTabJobTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.FolderxqBean;
import com.example.upcoming.ui.activity.RecordingActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceAddJobTest {

    @After
    public void close() {
        // Cleared so words set in one test cannot carry into the next.
        System.clearProperty("speech.text");
        TodoTabJobTest.closeAll();
    }

    /** Taps the mic of the add popup, holds the record button while the words are "heard", and taps 确定. */
    static RecordingActivity say(UpcomingFragment f, View add, String words) {
        ShadowActivity main = shadowOf(f.getActivity());
        // Drains starts already recorded, so the next one read is the one the mic tap makes.
        while (main.getNextStartedActivityForResult() != null) {
        }
        add.findViewById(R.id.iv_recording).performClick();
        Intent asked = main.getNextStartedActivityForResult().intent;
        assertEquals(RecordingActivity.class.getName(), asked.getComponent().getClassName());
        RecordingActivity rec = Robolectric.buildActivity(RecordingActivity.class, asked).setup().get();
        if (words != null) { // null: 确定 without recording
            // DOWN and UP 900 ms apart at (10, 10) make a held press on the record button. Idling
            // the main looper then runs the work those events posted before 确定 is tapped.
            System.setProperty("speech.text", words);
            View button = rec.findViewById(R.id.img_record);
            long t = SystemClock.uptimeMillis();
            button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 10, 10, 0));
            ShadowLooper.idleMainLooper();
        }
        // tv_right is 确定. Only a finishing RecordingActivity has its result code and intent passed
        // back to MainActivity, so a refused attempt adds nothing.
        rec.findViewById(R.id.tv_right).performClick();
        if (rec.isFinishing()) {
            main.receiveResult(asked, shadowOf(rec).getResultCode(), shadowOf(rec).getResultIntent());
        }
        // Returned so tests can read its tv_log and check whether it finished.
        return rec;
    }

    @Test
    public void addsTheToDoHeardWithItsDayAndTime() throws Exception {
        String token = Backend.login("13800000021");
        String list = folder(token, "待办");
        UpcomingFragment f = open(list, "待办");
        View add = addPopup(f).getContentView();
        // Expected to become tomorrow at 15:00, the afternoon 三点 being 3 + 12, with 开会 left as the
        // title.
        RecordingActivity rec = say(f, add, "明天下午三点开会");
        assertEquals("明天下午三点开会", ((TextView) rec.findViewById(R.id.tv_log)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(rec).getResultCode());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(fmt(tomorrow, ".") + " 15:00", ((TextView) add.findViewById(R.id.tv_select_time)).getText().toString());
        Backend.waitFor("the answer", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("开会"), TodoTabJobTest.rows(f, R.id.rlv_weiwancheng));
        // The list held nothing before, so the first server entry is the one just added.
        FolderxqBean.ResultBean b = Backend.api().folderxq(list, "date", token).execute().body().getResult().get(0);
        assertEquals(List.of("开会", fmt(tomorrow, "."), "15:00"), List.of(b.getUpevent(), b.getDate(), b.getTime()));
    }
    @Test
    public void readsChineseAndArabicNumeralsAndRefusesSilence() throws Exception {
        String token = Backend.login("13800000022");
        String list = folder(token, "待办");
        UpcomingFragment f = open(list, "待办");
        View add = addPopup(f).getContentView();
        // No recording, then an empty one, then a deleted one: each gives a prompt toast and keeps
        // RecordingActivity open.
        RecordingActivity rec = say(f, add, null);
        assertEquals("请说话！", ShadowToast.getTextOfLatestToast());
        assertFalse(rec.isFinishing());
        rec = say(f, add, "");
        assertEquals("请重新说！", ShadowToast.getTextOfLatestToast());
        assertFalse(rec.isFinishing());
        rec.findViewById(R.id.iv_delete).performClick(); // 删除 what was heard, then 确定
        rec.findViewById(R.id.tv_right).performClick();
        assertEquals("请说话！", ShadowToast.getTextOfLatestToast());
        assertFalse(rec.isFinishing());

        say(f, add, "十五号上午八点半交房租");
        Backend.waitFor("the answer", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the recorded toasts, so each wait below needs a fresh 添加成功 rather than the
        // previous one.
        ShadowToast.reset();
        say(f, add, "后天晚上9点20分看电影");
        Backend.waitFor("the answer", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        say(f, add, "十二月二十五号下午两点半聚餐");
        Backend.waitFor("the answer", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // Expected: the 15th of the current month even if already past, two days from today, and
        // 12.25 of this year, at 08:30, 21:20 and 14:30. Both lists are sorted, so the server's
        // order does not matter.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 15);
        Calendar after = Calendar.getInstance();
        after.add(Calendar.DATE, 2);
        List<String> got = new ArrayList<>();
        for (FolderxqBean.ResultBean b : Backend.api().folderxq(list, "date", token).execute().body().getResult()) {
            got.add(b.getDate() + " " + b.getTime() + " " + b.getUpevent());
        }
        got.sort(null);
        List<String> want = new ArrayList<>(List.of(fmt(day, ".") + " 08:30 交房租", fmt(after, ".") + " 21:20 看电影",
                day.get(Calendar.YEAR) + ".12.25 14:30 聚餐"));
        want.sort(null);
        assertEquals(want, got);

        say(f, add, "二十五号三点十分开会"); // the hour right after a date
        // With no 上午 or 下午, 三点十分 stays 03:10 on the 25th of this month. This phrase and the next
        // are checked only in the popup's time text.
        day.set(Calendar.DAY_OF_MONTH, 25);
        assertEquals(fmt(day, ".") + " 03:10", ((TextView) add.findViewById(R.id.tv_select_time)).getText().toString());
        // 中午十二点 must give 12:00.
        say(f, add, "明天中午十二点吃饭");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(fmt(tomorrow, ".") + " 12:00", ((TextView) add.findViewById(R.id.tv_select_time)).getText().toString());
    }
}
