package com.example.upcoming.ui.activity;

import static com.example.upcoming.ui.activity.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.EventxqBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventDetailsJobTest {

    @Before
    public void clock() {
        clockToNow();
    }

    static EventDetailsActivity open(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EventDetailsActivity.class).putExtra("id", id);
        EventDetailsActivity d = Robolectric.buildActivity(EventDetailsActivity.class, i).setup().get();
        Backend.waitFor("the to-do", () -> !text(d, R.id.et_eventname).isEmpty());
        return d;
    }

    /** Clicks the row of the popup's list that shows the text (waiting for the list to load). */
    static void choose(String what) {
        Backend.waitFor(what, () -> texts(popup()).contains(what));
        RecyclerView rows = popup().findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(what)) {
                rows.getChildAt(i).findViewById(R.id.rl_item).performClick();
                return;
            }
        }
    }

    @Test
    public void editsNameRemarkPriorityListMemberAndDone() throws Exception {
        String tokenB = Backend.login("13900000012");
        String token = Backend.login("13900000011");
        Backend.api().folderadd("工作", "", token).execute();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor("the lists", () -> !((TextView) main.findViewById(R.id.tv_title)).getText().toString().isEmpty());
        String work = null;
        for (com.example.upcoming.model.bean.CebianlanBean.ResultBean f : Backend.api().sidebar(token).execute().body().getResult()) {
            if (f.getTitle().equals("工作")) work = f.getId();
        }
        String id = todo(token, "upevent", "写周报", "folderid", work);
        Backend.api().incode(stored(id, token).getInvitecode(), tokenB).execute();
        RecyclerView drawer = main.findViewById(R.id.fragment_leftmenu).findViewById(R.id.recyclerView);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if (texts(drawer.getChildAt(i)).contains("工作")) drawer.getChildAt(i).findViewById(R.id.rl_item).performClick();
        }
        Backend.waitFor("the list", () -> texts(main.getWindow().getDecorView()).contains("写周报"));
        ((RecyclerView) main.findViewById(R.id.rlv_weiwancheng)).getChildAt(0).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        EventDetailsActivity d = Robolectric.buildActivity(EventDetailsActivity.class, details).setup().get();
        Backend.waitFor("the to-do", () -> "写周报".equals(text(d, R.id.et_eventname)));
        assertEquals("工作", text(d, R.id.tv_titile_name));

        type(d, R.id.et_eventname, "写月报");
        type(d, R.id.et_remark, "周五前");
        d.findViewById(R.id.rl_priority).performClick();
        choose("高优先级");
        popup().findViewById(R.id.rl_determine).performClick();
        d.findViewById(R.id.iv_title).performClick();
        choose("13900000012");
        d.findViewById(R.id.rl_image).performClick();
        Backend.waitFor("done", () -> "1".equals(stored(id, token).getFinish()));
        EventxqBean.ResultBean t = stored(id, token);
        assertEquals(java.util.Arrays.asList("写月报", "周五前", "3", "13900000012"),
                java.util.Arrays.asList(t.getUpevent(), t.getRemark(), t.getPriority(), t.getNickname()));

        d.findViewById(R.id.rl_titlename).performClick();
        choose("待办");
        assertEquals("待办", text(d, R.id.tv_titile_name));
        Backend.waitFor("the move", () -> "待办".equals(stored(id, token).getTitle()));
        d.findViewById(R.id.rl_titlename).performClick();
        popup().findViewById(R.id.rl_add).performClick();
        Intent add = shadowOf(d).getNextStartedActivityForResult().intent;
        AddListActivity list = Robolectric.buildActivity(AddListActivity.class, add).setup().get();
        type(list, R.id.et_search, "新清单");
        list.findViewById(R.id.btn_complete).performClick();
        Backend.waitFor("the new list", list::isFinishing);
        shadowOf(d).receiveResult(add, shadowOf(list).getResultCode(), null);
        choose("新清单");
        Backend.waitFor("the move", () -> "新清单".equals(stored(id, token).getTitle()));

        d.findViewById(R.id.rl_rizhi).performClick();
        Backend.waitFor("the change log", () -> texts(popup()).contains("13900000011 移动到清单「新清单」"));
        assertTrue(texts(popup()).containsAll(java.util.Arrays.asList("13900000011 创建了待办", "13900000011 修改标题为「写月报」",
                "13900000011 把待办指派给 13900000012", "13900000011 完成了待办")));
    }

    /** The reminder popup: a day tapped in its calendar, the time, the sound switch, the repeat (lunar yearly) and its end. */
    @Test
    public void setsTheReminder() throws Exception {
        String token = Backend.login("13900000013");
        EventDetailsActivity leap = open(todo(token, "upevent", "中元", "date", "2025.08.08", "unrepeat", "6"));
        assertEquals("每年(闰六月十五)", text(leap, R.id.tv_chongfu));
        String id = todo(token, "upevent", "除夕", "date", "2026.02.17", "unrepeat", "0");
        EventDetailsActivity d = open(id);
        assertEquals(View.GONE, d.findViewById(R.id.rl_chongfu).getVisibility());
        d.findViewById(R.id.tv_datetime).performClick();
        View reminder = popup();
        tapDay(reminder.findViewById(R.id.calender), 2026, 2, 16);
        reminder.findViewById(R.id.rl_select_time).performClick();
        android.widget.TimePicker clock = popup().findViewById(R.id.timepicker);
        clock.setHour(8);
        clock.setMinute(5);
        popup().findViewById(R.id.complete).performClick();
        assertEquals("08:05", ((TextView) reminder.findViewById(R.id.tv_select_time)).getText().toString());
        ((android.widget.Switch) reminder.findViewById(R.id.open_switch)).setChecked(false);
        reminder.findViewById(R.id.rl_repeat).performClick();
        ((RecyclerView) popup().findViewById(R.id.recyclerView)).getChildAt(7).findViewById(R.id.rl_item).performClick();
        assertEquals("每年(腊月廿九)", ((TextView) reminder.findViewById(R.id.tv_repeat)).getText().toString());
        reminder.findViewById(R.id.rl_repeat_end).performClick();
        View end = popup();
        end.findViewById(R.id.rl_cishu).performClick();
        com.example.upcoming.model.utils.WheelView wheel = laidOut(end).findViewById(R.id.main_wv);
        wheel.scrollTo(0, ((android.view.ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight() * 2);
        wheel.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("重复3次后结束", ((TextView) reminder.findViewById(R.id.tv_repeat_end)).getText().toString());
        reminder.findViewById(R.id.rl_determine).performClick();
        Backend.waitFor("the new reminder", () -> "6".equals(stored(id, token).getUnrepeat()));
        assertEquals("每年(腊月廿九)", text(d, R.id.tv_chongfu));
        EventxqBean.ResultBean t = stored(id, token);
        assertEquals(java.util.Arrays.asList("2026.02.16", "08:05", "1", "6", "2", "3"),
                java.util.Arrays.asList(t.getDate(), t.getTime(), t.getState(), t.getUnrepeat(), t.getUnclosure(), t.getConcre()));
        assertTrue(text(d, R.id.tv_datetime).endsWith("02月16日，08:05"));
        d.findViewById(R.id.tv_datetime).performClick();
        assertEquals("重复3次后结束", ((TextView) popup().findViewById(R.id.tv_repeat_end)).getText().toString());
    }

    static View subtask(EventDetailsActivity d, int row) {
        return laidOut((RecyclerView) d.findViewById(R.id.rlv_list)).getChildAt(row);
    }

    static void edit(View row, String text) {
        android.widget.EditText et = row.findViewById(R.id.et_content);
        et.requestFocus();
        et.setText(text);
    }

    static java.util.List<String> subtasks(String id, String token) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (EventxqBean.ResultBean.ZiBean z : stored(id, token).getZi()) out.add(z.getSubstance() + ":" + z.getComplete());
        return out;
    }

    @Test
    public void addsEditsTicksAndDeletesSubtasks() throws Exception {
        String token = Backend.login("13900000014");
        String id = todo(token, "upevent", "搬家", "substance", "打包-@-叫车");
        EventDetailsActivity d = open(id);
        Backend.waitFor("the subtasks", () -> ((RecyclerView) d.findViewById(R.id.rlv_list)).getAdapter().getItemCount() == 2);
        subtask(d, 0).findViewById(R.id.iv_image).performClick();
        edit(subtask(d, 1), "叫货车");
        Backend.waitFor("the edits", () -> subtasks(id, token).equals(java.util.Arrays.asList("打包:1", "叫货车:0")));

        d.findViewById(R.id.rl_add_subtask).performClick();
        Backend.waitFor("the new subtask", () -> subtasks(id, token).size() == 3);
        java.lang.reflect.Field shown = EventDetailsActivity.class.getDeclaredField("zi_list");
        shown.setAccessible(true);
        java.util.List<?> rows = (java.util.List<?>) shown.get(d);
        Backend.waitFor("the screen's reload", () -> ((EventxqBean.ResultBean.ZiBean) rows.get(2)).getId() != null);
        edit(subtask(d, 2), "退押金");
        subtask(d, 2).findViewById(R.id.iv_image).performClick();
        subtask(d, 0).findViewById(R.id.rl_delete).performClick();
        Backend.waitFor("the subtasks", () -> subtasks(id, token).equals(java.util.Arrays.asList("叫货车:0", "退押金:1")));
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.rlv_list)).getAdapter().getItemCount());
    }

    /** Labels: one picked from the list, one added there; shown as chips that wrap onto new lines (WordWrapView). */
    @Test
    public void picksAndAddsLabelsShownAsWrappingChips() throws Exception {
        String token = Backend.login("13900000015");
        String[] names = {"工作", "家里的事情", "下周例会之前", "读书笔记整理", "重要"};
        for (String n : names) if (!n.equals("重要")) Backend.api().labeladd(n, token).execute();
        String id = todo(token, "upevent", "整理");
        EventDetailsActivity d = open(id);
        d.findViewById(R.id.rl_biaoqian).performClick();
        View labels = popup();
        labels.findViewById(R.id.rl_add).performClick();
        ((TextView) popup().findViewById(R.id.et_biaoqian)).setText("重要");
        popup().findViewById(R.id.tv_determine).performClick();
        Backend.waitFor("the new label", () -> texts(laidOut(labels)).contains("重要"));
        RecyclerView rows = labels.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) rows.getChildAt(i).findViewById(R.id.rl_item).performClick();
        labels.findViewById(R.id.rl_determine).performClick();
        android.view.ViewGroup chips = d.findViewById(R.id.wordwrap);
        Backend.waitFor("the chips", () -> chips.getChildCount() == names.length);
        assertEquals(java.util.Arrays.asList(names), texts(chips));
        assertEquals(names.length, stored(id, token).getLa().size());

        int spacing = (int) (6 * d.getResources().getDisplayMetrics().density + 0.5f);
        chips.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int left = chips.getPaddingLeft(), right = chips.getPaddingRight(), top = chips.getPaddingTop();
        int width = left + chips.getChildAt(0).getMeasuredWidth() + spacing + chips.getChildAt(1).getMeasuredWidth() + right;
        chips.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        chips.layout(0, 0, width, chips.getMeasuredHeight());
        View a = chips.getChildAt(0), b = chips.getChildAt(1), c = chips.getChildAt(2);
        assertEquals(java.util.Arrays.asList(left, top, a.getRight() + spacing, width - right, top),
                java.util.Arrays.asList(a.getLeft(), a.getTop(), b.getLeft(), b.getRight(), b.getTop()));
        assertEquals(java.util.Arrays.asList(left, a.getBottom() + spacing), java.util.Arrays.asList(c.getLeft(), c.getTop()));
        View last = chips.getChildAt(names.length - 1);
        assertEquals(last.getBottom() + chips.getPaddingBottom(), chips.getMeasuredHeight());
        for (int i = 0; i < names.length; i++) assertTrue(chips.getChildAt(i).getRight() <= width - right);
    }

    @Test
    public void postsAndSeesComments() throws Exception {
        String token = Backend.login("13900000016");
        EventDetailsActivity d = open(todo(token, "upevent", "报销"));
        d.findViewById(R.id.rl_pinglun).performClick();
        View comments = popup();
        Backend.waitFor("the empty list", () -> comments.findViewById(R.id.rl_no_comment).getVisibility() == View.VISIBLE);
        comments.findViewById(R.id.tv_determine).performClick();
        assertEquals("请输入您的评论哦", ShadowToast.getTextOfLatestToast());
        ((TextView) comments.findViewById(R.id.et_comment)).setText("发票在抽屉里");
        comments.findViewById(R.id.tv_determine).performClick();
        Backend.waitFor("the comment", () -> texts(laidOut(comments).findViewById(R.id.recyclerView)).contains("发票在抽屉里"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) comments.findViewById(R.id.et_comment)).getText().toString());
        assertEquals(View.GONE, comments.findViewById(R.id.rl_no_comment).getVisibility());
        assertTrue(texts(comments.findViewById(R.id.recyclerView)).contains("13900000016"));
    }
}
