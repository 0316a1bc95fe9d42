package com.example.upcoming.ui.activity;

import static org.junit.Assert.*;
import static com.example.upcoming.ui.activity.Views.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.EventxqBean;
import com.example.upcoming.model.bean.GetUserInfoBean;
import com.example.upcoming.model.utils.WheelView;
import com.example.upcoming.util.SaveRingUtil;
import com.example.upcoming.model.bean.FolderxqBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddEventJobTest {

    @Before
    public void clock() {
        Views.clockToNow();
    }

    @Test
    public void addsATodoFromTheTodoTab() throws Exception {
        String token = Backend.login("13900000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = main.findViewById(R.id.tv_title);
        Backend.waitFor("the first list", () -> "待办".equals(title.getText().toString()));
        main.findViewById(R.id.iv_add).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddEventActivity.class.getName(), add.getComponent().getClassName());
        AddEventActivity a = Robolectric.buildActivity(AddEventActivity.class, add).setup().get();
        type(a, R.id.upevent, "买牛奶");
        type(a, R.id.remarks, "全脂");
        a.findViewById(R.id.ll_gao).performClick();
        a.findViewById(R.id.iv_add_subtask).performClick();
        RecyclerView subs = laidOut((RecyclerView) a.findViewById(R.id.rlv_list));
        for (int i = 0; i < 2; i++) {
            EditText et = subs.getChildAt(i).findViewById(R.id.et_content);
            et.requestFocus();
            et.setText("子" + i);
        }
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 1);
        when.set(Calendar.HOUR_OF_DAY, 9);
        when.set(Calendar.MINUTE, 30);
        a.findViewById(R.id.rl_select_time).performClick();
        pick(when);
        String day = new SimpleDateFormat("yyyy.MM.dd").format(when.getTime());
        assertEquals(day + " 09:30", ((TextView) a.findViewById(R.id.tv_select_time)).getText().toString());
        a.findViewById(R.id.rl_repeat).performClick();
        ((RecyclerView) popup().findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.rl_item).performClick();
        assertEquals("每天", ((TextView) a.findViewById(R.id.tv_repeat)).getText().toString());
        a.findViewById(R.id.rl_repeat_end).performClick();
        popup().findViewById(R.id.rl_riqi).performClick();
        a.findViewById(R.id.btn_complete).performClick();
        Backend.waitFor("the answer", a::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        Backend.waitFor("the list", () -> texts(main.getWindow().getDecorView()).contains("买牛奶"));
        List<FolderxqBean.ResultBean> list = Backend.api().folderxq(add.getStringExtra("folderid"), "date", token).execute().body().getResult();
        EventxqBean.ResultBean t = Backend.api().eventxq(list.get(0).getId(), token).execute().body().getResult();
        assertEquals(Arrays.asList("全脂", day, "09:30", "3", "1", "1", "0"),
                Arrays.asList(t.getRemark(), t.getDate(), t.getTime(), t.getPriority(), t.getUnrepeat(), t.getUnclosure(), t.getState()));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), t.getConcre());
        assertEquals("子1", t.getZi().get(1).getSubstance());

        ShadowLooper.idleMainLooper(when.getTimeInMillis() - System.currentTimeMillis() + 1000, TimeUnit.MILLISECONDS);
        Intent clock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClockActivity.class.getName(), clock.getComponent().getClassName());
        assertEquals(Integer.parseInt(list.get(0).getId()), clock.getIntExtra("extra.event.id", 0));
    }

    static AddEventActivity addScreen() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddEventActivity.class);
        return Robolectric.buildActivity(AddEventActivity.class, i).setup().get();
    }

    /** The empty name, the first subtask row, the VIP-only ring and its memory, the reminder switch. */
    @Test
    public void nameSubtaskRowRingAndReminderRules() throws Exception {
        String token = Backend.login("13900000002");
        AddEventActivity a = addScreen();
        a.findViewById(R.id.btn_complete).performClick();
        assertEquals("请输入待办事项！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        laidOut((RecyclerView) a.findViewById(R.id.rlv_list)).getChildAt(0).findViewById(R.id.tv_delete).performClick();
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rlv_list)).getAdapter().getItemCount());

        Backend.waitFor("the user's VIP state", () -> {
            a.findViewById(R.id.lingsheng).performClick();
            return "请享受VIP权益！".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(RightBuyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        java.lang.reflect.Field vip = AddEventActivity.class.getDeclaredField("uvip");
        vip.setAccessible(true);
        vip.set(a, "1");
        a.findViewById(R.id.lingsheng).performClick();
        Intent ring = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SetRingActivity.class.getName(), ring.getComponent().getClassName());
        SetRingActivity r = Robolectric.buildActivity(SetRingActivity.class, ring).setup().get();
        android.widget.ListView rings = r.findViewById(R.id.lv_ring);
        rings.performItemClick(rings.getChildAt(2), 2, 2);
        r.findViewById(R.id.rl_back).performClick();
        shadowOf(a).receiveResult(ring, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        assertEquals("铃声3", text(a, R.id.select_ring));

        type(a, R.id.upevent, "带铃声");
        a.findViewById(R.id.btn_complete).performClick();
        Backend.waitFor("the answer", a::isFinishing);
        String id = idOf(token, "带铃声");
        assertEquals("铃声3", SaveRingUtil.getInstance().getRingSelectTitle(id));
        assertEquals(2, SaveRingUtil.getInstance().getRingSelectIndex(id));

        AddEventActivity quiet = addScreen();
        ((android.widget.Switch) quiet.findViewById(R.id.open_switch)).setChecked(false);
        type(quiet, R.id.upevent, "不提醒");
        quiet.findViewById(R.id.btn_complete).performClick();
        Backend.waitFor("the answer", quiet::isFinishing);
        String quietId = idOf(token, "不提醒");
        assertEquals("1", Backend.api().eventxq(quietId, token).execute().body().getResult().getState());
        assertEquals("", SaveRingUtil.getInstance().getRingSelectTitle(quietId));
        assertEquals(0, SaveRingUtil.getInstance().getRingSelectIndex(quietId));
        assertFalse(((android.widget.Switch) addScreen().findViewById(R.id.open_switch)).isChecked());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(id, String.valueOf(started.getIntExtra("extra.event.id", 0)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static String idOf(String token, String name) throws Exception {
        for (GetUserInfoBean.ResultBean t : Backend.api().getUserInfo(token, 0).execute().body().getResult()) {
            if (name.equals(t.getUpevent())) return t.getId();
        }
        throw new AssertionError("no to-do " + name);
    }

    /** Speaks into RecordingActivity (request code 101 or 102) and hands its answer back to the add screen. */
    static void speak(AddEventActivity a, int button, String words) throws Exception {
        a.findViewById(button).performClick();
        Intent voice = shadowOf(a).getNextStartedActivityForResult().intent;
        RecordingActivity r = Robolectric.buildActivity(RecordingActivity.class, voice).setup().get();
        System.setProperty("speech.text", words);
        View mic = r.findViewById(R.id.img_record);
        mic.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        mic.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        System.clearProperty("speech.text");
        Thread.sleep(200); // the word lists are built on a thread of their own
        r.findViewById(R.id.tv_right).performClick();
        shadowOf(a).receiveResult(voice, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
    }

    @Test
    public void fillsNameRemarkAndTimeByVoice() throws Exception {
        Backend.login("13900000003");
        AddEventActivity a = addScreen();
        speak(a, R.id.recording, "12月20日下午3点半开会");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals("开会", text(a, R.id.upevent));
        assertEquals(year + ".12.20 15:30", text(a, R.id.tv_select_time));
        speak(a, R.id.recording_beizhu, "5月3号上午9点带上材料");
        assertEquals("开会", text(a, R.id.upevent));
        assertEquals("5月3号上午9点带上材料", text(a, R.id.remarks));
        assertEquals(year + ".05.03 09:00", text(a, R.id.tv_select_time));
    }

    static String repeatRow(AddEventActivity a, Calendar day, int row) {
        a.findViewById(R.id.rl_select_time).performClick();
        pick(day);
        a.findViewById(R.id.rl_repeat).performClick();
        View rows = popup();
        String label = ((TextView) ((RecyclerView) rows.findViewById(R.id.recyclerView)).getChildAt(row).findViewById(R.id.tv_time)).getText().toString();
        rows.findViewById(R.id.rl_close).performClick();
        return label;
    }

    /** The lunar-yearly repeat row names the picked day's lunar date (leap months, month ends); the end by count. */
    @Test
    public void lunarRepeatAndEndByCount() throws Exception {
        String token = Backend.login("13900000004");
        AddEventActivity a = addScreen();
        Calendar day = Calendar.getInstance();
        day.set(2025, Calendar.AUGUST, 8, 10, 0);
        assertEquals("每年(闰六月十五)", repeatRow(a, day, 7));
        day.set(2026, Calendar.FEBRUARY, 16);
        assertEquals("每年(腊月廿九)", repeatRow(a, day, 7));
        assertEquals("每年(2月16号)", repeatRow(a, day, 6));
        day.set(2026, Calendar.FEBRUARY, 17);
        a.findViewById(R.id.rl_select_time).performClick();
        pick(day);
        a.findViewById(R.id.rl_repeat).performClick();
        ((RecyclerView) popup().findViewById(R.id.recyclerView)).getChildAt(7).findViewById(R.id.rl_item).performClick();
        assertEquals("每年(正月初一)", text(a, R.id.tv_repeat));

        a.findViewById(R.id.rl_repeat_end).performClick();
        View end = popup();
        end.findViewById(R.id.rl_cishu).performClick();
        WheelView wheel = laidOut(end).findViewById(R.id.main_wv);
        wheel.scrollTo(0, ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight() * 2);
        wheel.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("重复3次后结束", text(a, R.id.tv_repeat_end));
        type(a, R.id.upevent, "拜年");
        a.findViewById(R.id.btn_complete).performClick();
        Backend.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        EventxqBean.ResultBean t = Backend.api().eventxq(idOf(token, "拜年"), token).execute().body().getResult();
        assertEquals(Arrays.asList("2026.02.17", "6", "2", "3"), Arrays.asList(t.getDate(), t.getUnrepeat(), t.getUnclosure(), t.getConcre()));
    }
}
