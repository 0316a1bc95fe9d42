package com.example.upcoming.ui.activity;

import static com.example.upcoming.ui.activity.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.CebianlanBean;
import com.example.upcoming.model.bean.EventxqBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventDetailsJobTest {

    @Before
    public void clock() {
        clockToNow();
    }

    /** Clicks the row of the popup's list that shows the text (waiting for the list to load). */
    static void choose(String what) {
        // The popup's list fills after the popup opens, so the row is looked up by its text only
        // once that text is shown, and then its rl_item is tapped.
        Backend.waitFor(what, () -> texts(popup()).contains(what));
        row(popup().findViewById(R.id.recyclerView), what).findViewById(R.id.rl_item).performClick();
    }

    @Test
    public void editsNameRemarkPriorityListMemberAndDone() throws Exception {
        // The second user logs in first, only to get a token; the later login is the acting user
        // for the rest of the test.
        String tokenB = Backend.login("13900000012");
        String token = Backend.login("13900000011");
        // List 工作 is created before MainActivity opens so the sidebar can show it. Its id is then
        // found by title through the sidebar API and passed as folderid.
        Backend.api().folderadd("工作", "", token).execute();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor("the lists", () -> !text(main, R.id.tv_title).isEmpty());
        String work = null;
        for (CebianlanBean.ResultBean f : Backend.api().sidebar(token).execute().body().getResult()) {
            if (f.getTitle().equals("工作")) work = f.getId();
        }
        String id = todo(token, "upevent", "写周报", "folderid", work);
        // The second user joins by the to-do's invite code, which makes that number a member who
        // can be picked as assignee below.
        Backend.api().incode(stored(id, token).getInvitecode(), tokenB).execute();
        row(main.findViewById(R.id.fragment_leftmenu).findViewById(R.id.recyclerView), "工作").findViewById(R.id.rl_item).performClick();
        Backend.waitFor("the list", () -> texts(main.getWindow().getDecorView()).contains("写周报"));
        row(main.findViewById(R.id.rlv_weiwancheng), 0).performClick();
        EventDetailsActivity d = details(started(main));
        assertEquals("写周报 工作", text(d, R.id.et_eventname) + " " + text(d, R.id.tv_titile_name));

        type(d, R.id.et_eventname, "写月报");
        type(d, R.id.et_remark, "周五前");
        click(d, R.id.rl_priority);
        choose("高优先级");
        popup().findViewById(R.id.rl_determine).performClick();
        click(d, R.id.iv_title);
        choose("13900000012");
        click(d, R.id.rl_image);
        // rl_image marks the to-do done. The stored to-do must then hold the new name and remark,
        // priority "3" for 高优先级, and the assignee's number as nickname.
        Backend.waitFor("done", () -> "1".equals(stored(id, token).getFinish()));
        EventxqBean.ResultBean t = stored(id, token);
        assertEquals(Arrays.asList("写月报", "周五前", "3", "13900000012"), Arrays.asList(t.getUpevent(), t.getRemark(), t.getPriority(), t.getNickname()));

        click(d, R.id.rl_titlename);
        choose("待办");
        assertEquals("待办", text(d, R.id.tv_titile_name));
        Backend.waitFor("the move", () -> "待办".equals(stored(id, token).getTitle()));
        click(d, R.id.iv_title); // the members of the list it moved to
        Backend.waitFor("the members", () -> texts(popup()).contains("13900000011"));
        // The second user joined through the to-do while it was in 工作, so after the move to 待办
        // that number is not offered as a member.
        assertFalse(texts(popup()).contains("13900000012"));
        click(d, R.id.rl_titlename);
        popup().findViewById(R.id.rl_add).performClick();
        // rl_add opens AddListActivity for a result. Building it from that intent and handing its
        // result code back lets the list popup offer 新清单.
        Intent add = shadowOf(d).getNextStartedActivityForResult().intent;
        AddListActivity list = Robolectric.buildActivity(AddListActivity.class, add).setup().get();
        type(list, R.id.et_search, "新清单");
        click(list, R.id.btn_complete);
        Backend.waitFor("the new list", list::isFinishing);
        shadowOf(d).receiveResult(add, shadowOf(list).getResultCode(), null);
        choose("新清单");
        Backend.waitFor("the move", () -> "新清单".equals(stored(id, token).getTitle()));

        click(d, R.id.rl_rizhi);
        // Waits for the last entry, the move to 新清单, and then checks that the four earlier changes
        // were logged too.
        Backend.waitFor("the change log", () -> texts(popup()).contains("13900000011 移动到清单「新清单」"));
        assertTrue(texts(popup()).containsAll(Arrays.asList("13900000011 创建了待办", "13900000011 修改标题为「写月报」",
                "13900000011 把待办指派给 13900000012", "13900000011 完成了待办")));
    }

    /** The reminder popup: a day tapped in its calendar, the time, the sound switch, the repeat (lunar yearly) and its end. */
    @Test
    public void setsTheReminder() throws Exception {
        String token = Backend.login("13900000013");
        // A to-do with unrepeat "6" on 2025.08.08 shows its lunar yearly label 每年(闰六月十五). The next
        // to-do, with unrepeat "0", hides rl_chongfu.
        assertEquals("每年(闰六月十五)", text(details(todo(token, "upevent", "中元", "date", "2025.08.08", "unrepeat", "6")), R.id.tv_chongfu));
        String id = todo(token, "upevent", "除夕", "date", "2026.02.17", "unrepeat", "0");
        EventDetailsActivity d = details(id);
        assertEquals(View.GONE, d.findViewById(R.id.rl_chongfu).getVisibility());
        click(d, R.id.tv_datetime);
        View reminder = popup();
        // Selects 16 Feb 2026 in the reminder popup's calendar, one day before the to-do's date.
        tapDay(reminder.findViewById(R.id.calender), 2026, 2, 16);
        reminder.findViewById(R.id.rl_select_time).performClick();
        // Here popup() gives the time picker opened over the reminder popup, which reminder still
        // holds.
        TimePicker clock = popup().findViewById(R.id.timepicker);
        clock.setHour(8);
        clock.setMinute(5);
        popup().findViewById(R.id.complete).performClick();
        assertEquals("08:05", text(reminder, R.id.tv_select_time));
        ((Switch) reminder.findViewById(R.id.open_switch)).setChecked(false);
        reminder.findViewById(R.id.rl_repeat).performClick();
        // Row 7 of the repeat list is the lunar yearly option. For 16 Feb 2026 it reads 每年(腊月廿九)
        // and is saved as unrepeat "6".
        row(popup().findViewById(R.id.recyclerView), 7).findViewById(R.id.rl_item).performClick();
        assertEquals("每年(腊月廿九)", text(reminder, R.id.tv_repeat));
        reminder.findViewById(R.id.rl_repeat_end).performClick();
        // Ending after 3 repeats is stored as unclosure "2" with concre "3". With the switch
        // turned off, the stored state is "1".
        endAfter(popup(), 3);
        assertEquals("重复3次后结束", text(reminder, R.id.tv_repeat_end));
        reminder.findViewById(R.id.rl_determine).performClick();
        // Waits until the new repeat is saved, then checks all six stored fields in one list so
        // that a mismatch shows every one of them.
        Backend.waitFor("the new reminder", () -> "6".equals(stored(id, token).getUnrepeat()));
        assertEquals("每年(腊月廿九)", text(d, R.id.tv_chongfu));
        EventxqBean.ResultBean t = stored(id, token);
        assertEquals(Arrays.asList("2026.02.16", "08:05", "1", "6", "2", "3"),
                Arrays.asList(t.getDate(), t.getTime(), t.getState(), t.getUnrepeat(), t.getUnclosure(), t.getConcre()));
        // The date line ends with the month and day padded to two digits, then the time, here
        // 02月16日，08:05.
        assertTrue(text(d, R.id.tv_datetime).endsWith("02月16日，08:05"));
        click(d, R.id.tv_datetime);
        // Reopening the popup shows the saved repeat end again, so that value is read back from
        // the to-do rather than kept in the popup.
        assertEquals("重复3次后结束", text(popup(), R.id.tv_repeat_end));
    }

    /** A to-do saved without a date (the server keeps ""): the default text, no repeat marker. */
    @Test
    public void showsAToDoWithoutADate() throws Exception {
        String token = Backend.login("13900000019");
        EventDetailsActivity d = details(todo(token, "upevent", "无日期", "date", ""));
        // Without a date, tv_datetime keeps 设置时间 and the repeat row stays hidden.
        assertEquals("设置时间", text(d, R.id.tv_datetime));
        assertEquals(View.GONE, d.findViewById(R.id.rl_chongfu).getVisibility());
    }

    static void edit(View row, String text) {
        // Requests focus before setting the text, so the change happens in a focused field as when
        // a user types.
        EditText et = row.findViewById(R.id.et_content);
        et.requestFocus();
        et.setText(text);
    }

    static List<String> subtasks(String id, String token) {
        List<String> out = new ArrayList<>();
        // Each subtask becomes "text:complete" in the order the server returns, for example 打包:1
        // for a ticked one.
        for (EventxqBean.ResultBean.ZiBean z : stored(id, token).getZi()) out.add(z.getSubstance() + ":" + z.getComplete());
        return out;
    }

    @Test
    public void addsEditsTicksAndDeletesSubtasks() throws Exception {
        String token = Backend.login("13900000014");
        // substance joins subtasks with -@-, so this to-do starts with two rows, 打包 and 叫车.
        String id = todo(token, "upevent", "搬家", "substance", "打包-@-叫车");
        EventDetailsActivity d = details(id);
        RecyclerView rows = d.findViewById(R.id.rlv_list);
        Backend.waitFor("the subtasks", () -> rows.getAdapter().getItemCount() == 2);
        // Ticks row 0 and renames row 1, which the server must keep as 打包:1 and 叫货车:0.
        row(rows, 0).findViewById(R.id.iv_image).performClick();
        edit(row(rows, 1), "叫货车");
        Backend.waitFor("the edits", () -> subtasks(id, token).equals(Arrays.asList("打包:1", "叫货车:0")));

        click(d, R.id.rl_add_subtask);
        // rl_add_subtask adds a row. The screen's private zi_list is watched until it holds three
        // subtasks and the third has a server id, which shows the screen has reloaded the to-do.
        List<?> shown = (List<?>) get(field(EventDetailsActivity.class, "zi_list"), d);
        Backend.waitFor("the screen's reload", () -> shown.size() == 3 && ((EventxqBean.ResultBean.ZiBean) shown.get(2)).getId() != null);
        edit(row(rows, 2), "退押金");
        row(rows, 2).findViewById(R.id.iv_image).performClick();
        // Row 0, 打包, is deleted after the new row is named 退押金 and ticked, leaving 叫货车:0 and
        // 退押金:1.
        row(rows, 0).findViewById(R.id.rl_delete).performClick();
        Backend.waitFor("the subtasks", () -> subtasks(id, token).equals(Arrays.asList("叫货车:0", "退押金:1")));
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    /** Labels: picked from the list and added there; shown as chips that wrap onto new lines (WordWrapView). */
    @Test
    public void picksAndAddsLabelsShownAsWrappingChips() throws Exception {
        String token = Backend.login("13900000015");
        List<String> names = Arrays.asList("工作", "家里的事情", "下周例会之前", "读书笔记整理", "重要");
        // The first four labels exist beforehand; the fifth, 重要, is added through the popup's
        // rl_add.
        for (String n : names.subList(0, 4)) Backend.api().labeladd(n, token).execute();
        String id = todo(token, "upevent", "整理");
        EventDetailsActivity d = details(id);
        click(d, R.id.rl_biaoqian);
        View labels = popup();
        labels.findViewById(R.id.rl_add).performClick();
        ((TextView) popup().findViewById(R.id.et_biaoqian)).setText("重要");
        popup().findViewById(R.id.tv_determine).performClick();
        Backend.waitFor("the new label", () -> texts(laidOut(labels)).contains("重要"));
        // All five labels are tapped in the order of names, and the chips must come out in that
        // same order.
        for (String n : names) row(labels.findViewById(R.id.recyclerView), n).findViewById(R.id.rl_item).performClick();
        labels.findViewById(R.id.rl_determine).performClick();
        ViewGroup chips = d.findViewById(R.id.wordwrap);
        Backend.waitFor("the chips", () -> chips.getChildCount() == names.size());
        assertEquals(names, texts(chips));
        assertEquals(names.size(), stored(id, token).getLa().size());

        // laid out just wide enough for the first two chips: the third starts a new line
        int spacing = (int) (6 * d.getResources().getDisplayMetrics().density + 0.5f), any = View.MeasureSpec.UNSPECIFIED;
        chips.measure(any, any);
        int left = chips.getPaddingLeft(), right = chips.getPaddingRight(), top = chips.getPaddingTop();
        int width = left + chips.getChildAt(0).getMeasuredWidth() + spacing + chips.getChildAt(1).getMeasuredWidth() + right;
        // Measured exactly at that width and laid out. Chip 0 sits at the top-left padding corner,
        // and chip 1 sits one spacing to its right, ending at width minus the right padding. Chip
        // 2 starts a new line at the left padding, one spacing below chip 0's bottom.
        chips.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), any);
        chips.layout(0, 0, width, chips.getMeasuredHeight());
        View a = chips.getChildAt(0), b = chips.getChildAt(1), c = chips.getChildAt(2), last = chips.getChildAt(4);
        assertEquals(Arrays.asList(left, top, a.getRight() + spacing, width - right, top, left, a.getBottom() + spacing),
                Arrays.asList(a.getLeft(), a.getTop(), b.getLeft(), b.getRight(), b.getTop(), c.getLeft(), c.getTop()));
        // The measured height ends at the last chip's bottom plus the bottom padding, and no chip
        // may cross the right padding.
        assertEquals(last.getBottom() + chips.getPaddingBottom(), chips.getMeasuredHeight());
        for (int i = 0; i < names.size(); i++) assertTrue(chips.getChildAt(i).getRight() <= width - right);
    }

    @Test
    public void postsAndSeesComments() throws Exception {
        String token = Backend.login("13900000016");
        EventDetailsActivity d = details(todo(token, "upevent", "报销"));
        click(d, R.id.rl_pinglun);
        View comments = popup();
        // With no comments, rl_no_comment is shown. Sending with nothing typed only toasts
        // 请输入您的评论哦.
        Backend.waitFor("the empty list", () -> comments.findViewById(R.id.rl_no_comment).getVisibility() == View.VISIBLE);
        comments.findViewById(R.id.tv_determine).performClick();
        assertEquals("请输入您的评论哦", ShadowToast.getTextOfLatestToast());
        ((TextView) comments.findViewById(R.id.et_comment)).setText("发票在抽屉里");
        // After posting, the list shows the text and the poster's number, the toast reads 评论成功,
        // the input is cleared and the empty marker is hidden.
        comments.findViewById(R.id.tv_determine).performClick();
        Backend.waitFor("the comment", () -> texts(laidOut(comments).findViewById(R.id.recyclerView)).contains("发票在抽屉里"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(comments, R.id.et_comment));
        assertEquals(View.GONE, comments.findViewById(R.id.rl_no_comment).getVisibility());
        assertTrue(texts(comments.findViewById(R.id.recyclerView)).contains("13900000016"));
    }
}
