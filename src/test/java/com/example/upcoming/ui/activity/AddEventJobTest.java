/*
 * End-to-end tests of the add-to-do screen against the in-process backend. Each test signs in its
 * own phone number and fills the form by taps, typing, pickers, popups or simulated speech. It
 * then submits, waits for the screen to finish, and reads the stored to-do back through the app's
 * API by its name. Reminders are checked by moving the main looper's clock past the due time and
 * reading the next started activity.
 */
package com.example.upcoming.ui.activity;

import static com.example.upcoming.ui.activity.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.EventxqBean;
import com.example.upcoming.model.bean.GetUserInfoBean;
import com.example.upcoming.util.SaveRingUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddEventJobTest {

    @Before
    public void clock() {
        clockToNow();
    }

    /**
     * Starts the screen from an explicit intent with no MainActivity behind it.
     */
    static AddEventActivity addScreen() {
        return Robolectric.buildActivity(AddEventActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddEventActivity.class)).setup().get();
    }

    /**
     * Reads the unfinished list (argument 0) straight from the API and matches on the to-do's
     * name, so names must be unique for a test's user. The call fails when nothing matches.
     */
    static String idOf(String token, String name) throws Exception {
        for (GetUserInfoBean.ResultBean t : Backend.api().getUserInfo(token, 0).execute().body().getResult()) {
            if (name.equals(t.getUpevent())) return t.getId();
        }
        throw new AssertionError("no to-do " + name);
    }

    /**
     * Each call pops one intent from the application's queue of started activities and returns
     * null once the queue is empty.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void addsATodoFromTheTodoTab() throws Exception {
        // A separate phone number for each test keeps each test's to-dos apart on the shared
        // backend.
        String token = Backend.login("13900000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor("the first list", () -> "待办".equals(text(main, R.id.tv_title)));
        click(main, R.id.iv_add);
        Intent add = started(main);
        AddEventActivity a = Robolectric.buildActivity(AddEventActivity.class, add).setup().get();
        type(a, R.id.upevent, "买牛奶");
        type(a, R.id.remarks, "全脂");
        click(a, R.id.ll_gao);
        click(a, R.id.iv_add_subtask);
        // The loop needs rows 0 and 1 to exist, and the stored check further down reads row 1's
        // text "子1".
        for (int i = 0; i < 2; i++) {
            EditText et = row(a.findViewById(R.id.rlv_list), i).findViewById(R.id.et_content);
            et.requestFocus();
            et.setText("子" + i);
        }
        // Tomorrow at 09:30, so the reminder lies in the future whatever time the test runs.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 1);
        when.set(Calendar.HOUR_OF_DAY, 9);
        when.set(Calendar.MINUTE, 30);
        click(a, R.id.rl_select_time);
        pick(when);
        // The screen shows the picked day as yyyy.MM.dd followed by the time.
        String day = new SimpleDateFormat("yyyy.MM.dd").format(when.getTime());
        assertEquals(day + " 09:30", text(a, R.id.tv_select_time));
        click(a, R.id.rl_repeat);
        // Row 1 of the repeat popup is the daily repeat, as the next assertion confirms.
        row(popup().findViewById(R.id.recyclerView), 1).findViewById(R.id.rl_item).performClick();
        assertEquals("每天", text(a, R.id.tv_repeat));
        click(a, R.id.rl_repeat_end);
        popup().findViewById(R.id.rl_riqi).performClick();
        click(a, R.id.btn_complete);
        Backend.waitFor("the answer", a::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        Backend.waitFor("the list", () -> texts(main.getWindow().getDecorView()).contains("买牛奶"));
        String id = idOf(token, "买牛奶");
        EventxqBean.ResultBean t = stored(id, token);
        // The assertions pin the stored codes: priority 3 after tapping 高, unrepeat 1 for daily,
        // and unclosure 1 for ending by date, with concre holding today's date. They also expect
        // state 0 with the reminder on, and the second subtask's text.
        assertEquals(Arrays.asList("待办", "全脂", day, "09:30", "3", "1", "1", "0", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "子1"),
                Arrays.asList(t.getTitle(), t.getRemark(), t.getDate(), t.getTime(), t.getPriority(), t.getUnrepeat(), t.getUnclosure(),
                        t.getState(), t.getConcre(), t.getZi().get(1).getSubstance()));

        // Moves the looper clock one second past the reminder time, so the reminder due then goes
        // off and starts ClockActivity.
        ShadowLooper.idleMainLooper(when.getTimeInMillis() - System.currentTimeMillis() + 1000, TimeUnit.MILLISECONDS);
        Intent clock = nextStarted();
        assertEquals(ClockActivity.class.getName(), clock.getComponent().getClassName());
        // The extra is an int, so it is compared as text with the string id from the API.
        assertEquals(id, String.valueOf(clock.getIntExtra("extra.event.id", 0)));
    }

    /** The empty name, the first subtask row, the VIP-only ring and the ring kept for the to-do, the reminder switch. */
    @Test
    public void nameSubtaskRowRingAndReminderRules() throws Exception {
        String token = Backend.login("13900000002");
        AddEventActivity a = addScreen();
        click(a, R.id.btn_complete);
        assertEquals("请输入待办事项！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        row(a.findViewById(R.id.rlv_list), 0).findViewById(R.id.tv_delete).performClick();
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) a.findViewById(R.id.rlv_list)).getAdapter().getItemCount());

        // The VIP state arrives from the backend, so the ring tap is repeated on each looper round
        // until it gives the non-VIP toast.
        Backend.waitFor("the user's VIP state", () -> {
            click(a, R.id.lingsheng);
            return "请享受VIP权益！".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(RightBuyActivity.class.getName(), started(a).getComponent().getClassName());
        // Sets the private uvip field to "1" by reflection, after which the ring tap opens
        // SetRingActivity for a result.
        field(AddEventActivity.class, "uvip").set(a, "1");
        click(a, R.id.lingsheng);
        Intent ring = shadowOf(a).getNextStartedActivityForResult().intent;
        SetRingActivity r = Robolectric.buildActivity(SetRingActivity.class, ring).setup().get();
        ListView rings = r.findViewById(R.id.lv_ring);
        // Position 2 is the third ring, which shows as 铃声3 and is saved with index 2.
        rings.performItemClick(rings.getChildAt(2), 2, 2);
        click(r, R.id.rl_back);
        // The ring screen's result code and intent are delivered to the add screen by hand with
        // receiveResult.
        shadowOf(a).receiveResult(ring, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        assertEquals("铃声3", text(a, R.id.select_ring));
        type(a, R.id.upevent, "带铃声");
        click(a, R.id.btn_complete);
        Backend.waitFor("the answer", a::isFinishing);
        String id = idOf(token, "带铃声");
        // SaveRingUtil keeps the ring under the new to-do's id, with title 铃声3 and index 2.
        assertEquals("铃声3 2", SaveRingUtil.getInstance().getRingSelectTitle(id) + " " + SaveRingUtil.getInstance().getRingSelectIndex(id));

        AddEventActivity quiet = addScreen();
        ((Switch) quiet.findViewById(R.id.open_switch)).setChecked(false);
        type(quiet, R.id.upevent, "不提醒");
        click(quiet, R.id.btn_complete);
        Backend.waitFor("the answer", quiet::isFinishing);
        String quietId = idOf(token, "不提醒");
        // With the reminder switch off, state is stored as "1" and no ring is saved, so the reads
        // give the SaveRingUtil defaults of an empty title and index 0.
        assertEquals("1", stored(quietId, token).getState());
        assertEquals(" 0", SaveRingUtil.getInstance().getRingSelectTitle(quietId) + " " + SaveRingUtil.getInstance().getRingSelectIndex(quietId));
        AddEventActivity again = addScreen();
        // A new add screen starts with the switch still off.
        assertFalse(((Switch) again.findViewById(R.id.open_switch)).isChecked());
        type(again, R.id.upevent, "仍不提醒");
        click(again, R.id.btn_complete);
        Backend.waitFor("the answer", again::isFinishing);
        assertEquals("1", stored(idOf(token, "仍不提醒"), token).getState());
        while (nextStarted() != null) ;
        // Within three minutes on the looper clock, only the to-do with a ring starts an activity,
        // and the two with the switch off start nothing, which assertNull confirms.
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        assertEquals(id, String.valueOf(nextStarted().getIntExtra("extra.event.id", 0)));
        assertNull(nextStarted());
    }

    /** Speaks into RecordingActivity (request code 101 or 102) and hands its answer back to the add screen. */
    static void speak(AddEventActivity a, int button, String words) throws Exception {
        click(a, button);
        Intent voice = shadowOf(a).getNextStartedActivityForResult().intent;
        RecordingActivity r = Robolectric.buildActivity(RecordingActivity.class, voice).setup().get();
        // The words go through the speech.text system property, which is set only for the press
        // and release of the mic and cleared afterwards.
        System.setProperty("speech.text", words);
        View mic = r.findViewById(R.id.img_record);
        // A down event and then an up event on the mic image, both at time 0 and position 0,0.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        System.clearProperty("speech.text");
        Thread.sleep(200); // the word lists are built on a thread of their own
        // tv_right confirms and sets the recording screen's result.
        click(r, R.id.tv_right);
        shadowOf(a).receiveResult(voice, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
    }

    @Test
    public void fillsNameRemarkAndTimeByVoice() throws Exception {
        Backend.login("13900000003");
        AddEventActivity a = addScreen();
        // One phrase fills both name and time: 下午3点半 becomes 15:30, the date takes the current
        // year, and the rest, 开会, becomes the name.
        speak(a, R.id.recording, "12月20日下午3点半开会");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals("开会", text(a, R.id.upevent));
        assertEquals(year + ".12.20 15:30", text(a, R.id.tv_select_time));
        // Speaking into the remark keeps the whole phrase as the remark and leaves the name alone,
        // but still moves the time: 上午9点 gives 09:00.
        speak(a, R.id.recording_beizhu, "5月3号上午9点带上材料");
        assertEquals("开会", text(a, R.id.upevent));
        assertEquals("5月3号上午9点带上材料", text(a, R.id.remarks));
        assertEquals(year + ".05.03 09:00", text(a, R.id.tv_select_time));
    }

    /**
     * m is 1-based while Calendar's month is 0-based, hence m - 1. The day is picked at 10:00, and
     * the method then opens the repeat popup and returns the given row.
     */
    static View repeatRow(AddEventActivity a, int y, int m, int d, int row) {
        Calendar day = Calendar.getInstance();
        day.set(y, m - 1, d, 10, 0);
        click(a, R.id.rl_select_time);
        pick(day);
        click(a, R.id.rl_repeat);
        return row(popup().findViewById(R.id.recyclerView), row);
    }

    /** The lunar-yearly repeat row names the picked day's lunar date (leap months, month ends); the end by count. */
    @Test
    public void lunarRepeatAndEndByCount() throws Exception {
        String token = Backend.login("13900000004");
        AddEventActivity a = addScreen();
        // Row 7 is the lunar yearly repeat and names the picked day's lunar date, while row 6 is
        // the solar yearly repeat.
        assertEquals("每年(闰六月十五)", text(repeatRow(a, 2025, 8, 8, 7), R.id.tv_time));
        assertEquals("每年(腊月廿九)", text(repeatRow(a, 2026, 2, 16, 7), R.id.tv_time));
        assertEquals("每年(2月16号)", text(repeatRow(a, 2026, 2, 16, 6), R.id.tv_time));
        repeatRow(a, 2026, 2, 17, 7).findViewById(R.id.rl_item).performClick();
        assertEquals("每年(正月初一)", text(a, R.id.tv_repeat));
        click(a, R.id.rl_repeat_end);
        endAfter(popup(), 3);
        assertEquals("重复3次后结束", text(a, R.id.tv_repeat_end));
        type(a, R.id.upevent, "拜年");
        click(a, R.id.btn_complete);
        Backend.waitFor("the answer", a::isFinishing);
        EventxqBean.ResultBean t = stored(idOf(token, "拜年"), token);
        // The lunar yearly repeat is stored as unrepeat 6, and ending after 3 repeats as unclosure
        // 2 with concre 3.
        assertEquals(Arrays.asList("2026.02.17", "6", "2", "3"), Arrays.asList(t.getDate(), t.getUnrepeat(), t.getUnclosure(), t.getConcre()));
    }

    /** End by count picked after an end date, the wheel left at 1次. */
    @Test
    public void endByCountAfterAnEndDateKeepsTheWheelsCount() throws Exception {
        String token = Backend.login("13900000105");
        AddEventActivity a = addScreen();
        click(a, R.id.rl_repeat);
        row(popup().findViewById(R.id.recyclerView), 1).findViewById(R.id.rl_item).performClick();
        click(a, R.id.rl_repeat_end);
        popup().findViewById(R.id.rl_riqi).performClick();
        // Switching from ending by date to ending by count, without turning the wheel, keeps its
        // starting value of 1.
        popup().findViewById(R.id.rl_cishu).performClick();
        assertEquals("重复1次后结束", text(a, R.id.tv_repeat_end));
        type(a, R.id.upevent, "晨跑");
        click(a, R.id.btn_complete);
        Backend.waitFor("the answer", a::isFinishing);
        EventxqBean.ResultBean t = stored(idOf(token, "晨跑"), token);
        // Stored as daily (1), ending by count (2), and one repeat (1).
        assertEquals(Arrays.asList("1", "2", "1"), Arrays.asList(t.getUnrepeat(), t.getUnclosure(), t.getConcre()));
    }
}
