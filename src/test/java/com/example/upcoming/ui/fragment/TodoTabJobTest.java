/*
 * Robolectric tests that drive the to-do tab of MainActivity against a live backend session. Each
 * test logs in with its own phone number, seeds to-dos through Backend.api(), and opens the tab on
 * a chosen list. It then clicks through rows, menus and popups and checks both what the screen
 * shows and what the server stores. Static helpers here seed data, open the screen, read laid-out
 * rows and reach the latest popup, and TrashJobTest and VoiceAddJobTest import them. Every opened
 * screen goes into the shared OPENED list, which closeAll empties after each test.
 */
package com.example.upcoming.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.CebianlanBean;
import com.example.upcoming.ui.activity.AddEventActivity;
import com.example.upcoming.ui.activity.AddListActivity;
import com.example.upcoming.ui.activity.MainActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TodoTabJobTest {

    /** A to-do put in the list through the backend, due at 09:00 the given number of days from today. */
    static String todo(String token, String folderId, String text, int days, String priority) throws IOException {
        // The keys are the form fields sent to addComingEvent. State "0" is what every seeded
        // to-do starts with; the first test flips one with isFinish(..., "1").
        Map<String, String> m = new HashMap<>();
        m.put("upevent", text);
        // The int days is multiplied by a long literal, so the product is a long and cannot
        // overflow. With days = -1 the time is now minus 86,400,000 ms, giving yesterday's date;
        // days = 2 gives the day after tomorrow, both in yyyy.MM.dd form.
        m.put("date", new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis() + days * 86_400_000L)));
        m.put("time", "09:00");
        m.put("state", "0");
        m.put("priority", priority);
        m.put("folderid", folderId);
        // Returns the id the server assigned, which tests keep to change or look up that one to-do
        // later.
        return Backend.api().addComingEvent(m, token).execute().body().getResult().getId();
    }

    /**
     * Finds a list's id by exact title among the sidebar entries the server returns for this
     * token. If no title matches, the test fails with the title as the message.
     */
    static String folder(String token, String title) throws IOException {
        for (CebianlanBean.ResultBean b : Backend.api().sidebar(token).execute().body().getResult()) {
            if (b.getTitle().equals(title)) return b.getId();
        }
        throw new AssertionError(title);
    }

    /** The screens a test opened: closed after it, so that their EventBus subscribers leave with them. */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @After
    public void close() {
        // Runs after every test of this class, so no screen from one test is still open in the
        // next.
        closeAll();
    }

    public static void closeAll() {
        for (ActivityController<?> c : OPENED) {
            c.close();
        }
        OPENED.clear();
    }

    /** MainActivity on the to-do tab showing the list the drawer last chose (as LeftMenuFragment saves it). */
    static UpcomingFragment open(String folderId, String title) {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes before it returns, so both preference files are stored before setup()
        // below creates MainActivity.
        app.getSharedPreferences("SHARE_APP_TAG", 0).edit().putBoolean("FIRSTStart", false).commit();
        app.getSharedPreferences("CehuaInfor", 0).edit().putString("cehua_id", folderId).putString("cehua_title", title).commit();
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its fragments are attached before they are searched.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        OPENED.add(c);
        MainActivity a = c.get();
        // Returns the first UpcomingFragment attached to the support fragment manager; if there is
        // none, the test fails.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof UpcomingFragment) return (UpcomingFragment) f;
        }
        throw new AssertionError("no to-do tab");
    }

    static String text(UpcomingFragment f, int id) {
        // The cast fails the test if the id names a view that is not a TextView.
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** The rows of a list, laid out as the screen shows them. */
    static RecyclerView laidOut(View root, int rv) {
        RecyclerView r = root.findViewById(rv);
        // Width is fixed at exactly 720 px and height left UNSPECIFIED, so the list may take the
        // height its rows need. layout() then places the children whose count and order callers
        // read.
        r.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        r.layout(0, 0, 720, r.getMeasuredHeight());
        return r;
    }

    /**
     * Returns the R.id.event text of each laid-out row, top to bottom, so a section can be
     * compared with a List.of of titles.
     */
    static List<String> rows(UpcomingFragment f, int rv) {
        RecyclerView r = laidOut(f.getView(), rv);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            list.add(((TextView) r.getChildAt(i).findViewById(R.id.event)).getText().toString());
        }
        return list;
    }

    static PopupWindow pop() {
        // The latest popup shown anywhere in the application, whichever screen opened it. Callers
        // fetch it again after each click, because a click may open a newer one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Seeds four to-dos in the 待办 list: due tomorrow (priority 1), the day after (priority 3),
     * yesterday (priority 0) and today (finished), so every section has content.
     */
    @Test
    public void showsTheListsToDosBySectionWithCounts() throws Exception {
        String token = Backend.login("13800000001");
        String list = folder(token, "待办");
        todo(token, list, "明天交报告", 1, "1");
        todo(token, list, "后天开会", 2, "3");
        todo(token, list, "昨天的账单", -1, "0");
        String done = todo(token, list, "已完成的事", 0, "0");
        // Finishes today's to-do on the server before the screen opens, so it can only show in the
        // completed section.
        Backend.api().isFinish(done, "1", token).execute();

        UpcomingFragment f = open(list, "待办");
        // The total of 4 is split 2 + 1 + 1 across the other counts. The lists match that split:
        // the two future to-dos in rlv_weiwancheng, the finished one in rlv_complete and
        // yesterday's in rlv.
        Backend.waitFor("the list", () -> text(f, R.id.tv_cj_num).equals("4"));
        assertEquals("2", text(f, R.id.tv_wwc_num));
        assertEquals("1", text(f, R.id.tv_yq_num));
        assertEquals("1", text(f, R.id.tv_wc_num));
        assertEquals(List.of("明天交报告", "后天开会"), rows(f, R.id.rlv_weiwancheng));
        assertEquals(List.of("已完成的事"), rows(f, R.id.rlv_complete));
        assertEquals(List.of("昨天的账单"), rows(f, R.id.rlv));

        // Priority order puts 后天开会 (priority 3) above 明天交报告 (priority 1), so a higher number sorts
        // first. Date order then brings the earlier due day back to the top.
        sort(f, R.id.rl_anyouxianji);
        Backend.waitFor("sorted by priority", () -> rows(f, R.id.rlv_weiwancheng).get(0).equals("后天开会"));
        sort(f, R.id.rl_anshijian);
        Backend.waitFor("sorted by date", () -> rows(f, R.id.rlv_weiwancheng).get(0).equals("明天交报告"));
    }

    /**
     * Opens the ll_gengduo menu, then rl_paixu, then the option by. pop() is read anew between
     * clicks because each click may replace the latest popup.
     */
    static void sort(UpcomingFragment f, int by) {
        f.getView().findViewById(R.id.ll_gengduo).performClick();
        pop().getContentView().findViewById(R.id.rl_paixu).performClick();
        pop().getContentView().findViewById(by).performClick();
    }
    static View row(UpcomingFragment f, int rv, int pos) {
        // Lays the list out again first, so the child reflects the list as it is now rather than
        // before the last update.
        return laidOut(f.getView(), rv).getChildAt(pos);
    }

    @Test
    public void completesAndUncompletesWithTheCircleAndDeletesToTheTrash() throws Exception {
        String token = Backend.login("13800000002");
        String list = folder(token, "待办");
        todo(token, list, "洗车", 1, "0");
        todo(token, list, "买菜", 2, "0");
        UpcomingFragment f = open(list, "待办");
        Backend.waitFor("the list", () -> text(f, R.id.tv_cj_num).equals("2"));

        // Tapping rl_image on the first pending row, 洗车 (due tomorrow), moves it to rlv_complete
        // and raises the completed count to 1.
        row(f, R.id.rlv_weiwancheng, 0).findViewById(R.id.rl_image).performClick();
        Backend.waitFor("completed", () -> rows(f, R.id.rlv_complete).equals(List.of("洗车")));
        assertEquals(List.of("买菜"), rows(f, R.id.rlv_weiwancheng));
        assertEquals("1", text(f, R.id.tv_wc_num));
        // The same circle in the completed section undoes it, and 洗车 returns ahead of 买菜 because
        // its due day comes first.
        row(f, R.id.rlv_complete, 0).findViewById(R.id.rl_image).performClick();
        Backend.waitFor("not completed", () -> text(f, R.id.tv_wc_num).equals("0"));
        assertEquals(List.of("洗车", "买菜"), rows(f, R.id.rlv_weiwancheng));

        // A long press on row 1, 买菜, asks for confirmation. After the negative button the row is
        // still there to long-press again, and the positive button then deletes it.
        row(f, R.id.rlv_weiwancheng, 1).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        row(f, R.id.rlv_weiwancheng, 1).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor("deleted", () -> text(f, R.id.tv_cj_num).equals("1"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("洗车"), rows(f, R.id.rlv_weiwancheng));
        // The deleted to-do is now the first entry of the server's 垃圾箱 list.
        assertEquals("买菜", Backend.api().folderxq(folder(token, "垃圾箱"), "date", token).execute().body().getResult().get(0).getUpevent());
    }
    static void edit(UpcomingFragment f) {
        // Opens the ll_gengduo menu and picks rl_bianji, which brings up selection mode with the
        // ll_bottom1 bar.
        f.getView().findViewById(R.id.ll_gengduo).performClick();
        pop().getContentView().findViewById(R.id.rl_bianji).performClick();
    }

    @Test
    public void batchEditSetsPriorityDeletesAndMovesTheSelectionToANewList() throws Exception {
        String token = Backend.login("13800000003");
        String list = folder(token, "待办");
        // Due in 1, 2 and 3 days, so rlv_weiwancheng lists 甲, 乙, 丙 in that order. 甲's id is kept
        // to check its priority on the server.
        String jia = todo(token, list, "甲", 1, "0");
        todo(token, list, "乙", 2, "0");
        todo(token, list, "丙", 3, "0");
        UpcomingFragment f = open(list, "待办");
        Backend.waitFor("the list", () -> text(f, R.id.tv_cj_num).equals("3"));
        MainActivity main = (MainActivity) f.getActivity();
        // The delete label is grey while nothing is selected, so its colour shows whether any row
        // is selected.
        int grey = main.getResources().getColor(R.color.tab_a7a7a7);
        TextView delete = main.findViewById(R.id.tv_shanchu);

        edit(f);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bottom1).getVisibility());
        assertEquals(grey, delete.getCurrentTextColor());
        main.findViewById(R.id.rl_shanchu).performClick();
        assertFalse(pop().isShowing()); // nothing selected: no confirmation
        // Each tap toggles a row's selection. The first tap turns the label away from grey, the
        // second turns it back, and the third leaves 甲 selected for the priority change.
        row(f, R.id.rlv_weiwancheng, 0).performClick();
        assertTrue(delete.getCurrentTextColor() != grey);
        row(f, R.id.rlv_weiwancheng, 0).performClick();
        assertEquals(grey, delete.getCurrentTextColor());
        row(f, R.id.rlv_weiwancheng, 0).performClick();
        main.findViewById(R.id.rl_youxianji).performClick();
        View priority = pop().getContentView();
        // The row at index 3 of the priority popup gives 甲 the priority "3" checked on the server
        // below. After 修改成功, the selection bar is gone.
        laidOut(priority, R.id.recyclerView).getChildAt(3).findViewById(R.id.rl_item).performClick();
        priority.findViewById(R.id.rl_determine).performClick();
        Backend.waitFor("the priority", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", Backend.api().eventxq(jia, token).execute().body().getResult().getPriority());
        assertEquals(View.GONE, main.findViewById(R.id.ll_bottom1).getVisibility());

        edit(f);
        // Row 1 is now 乙. Deleting it through the popup's tv_determine leaves two to-dos, 甲 and 丙.
        row(f, R.id.rlv_weiwancheng, 1).performClick();
        main.findViewById(R.id.rl_shanchu).performClick();
        pop().getContentView().findViewById(R.id.tv_determine).performClick();
        Backend.waitFor("deleted", () -> text(f, R.id.tv_cj_num).equals("2"));
        assertEquals(List.of("甲", "丙"), rows(f, R.id.rlv_weiwancheng));

        edit(f);
        // tv_left selects every row and its label becomes 取消全选, so both remaining to-dos are moved
        // below.
        f.getView().findViewById(R.id.tv_left).performClick();
        assertEquals("取消全选", text(f, R.id.tv_left));
        main.findViewById(R.id.rl_qingdan).performClick();
        View lists = pop().getContentView();
        ShadowActivity shadow = shadowOf(main);
        // Drains starts already recorded, so the next one read is the one rl_add makes.
        while (shadow.getNextStartedActivityForResult() != null) {
        }
        lists.findViewById(R.id.rl_add).performClick();
        Intent ask = shadow.getNextStartedActivityForResult().intent;
        // AddListActivity is run from the recorded intent. Once it is finishing, its result code
        // goes back to MainActivity through receiveResult with no data intent.
        AddListActivity add = Robolectric.buildActivity(AddListActivity.class, ask).setup().get();
        ((EditText) add.findViewById(R.id.et_search)).setText("工作");
        add.findViewById(R.id.btn_complete).performClick();
        Backend.waitFor("the new list", add::isFinishing);
        shadow.receiveResult(ask, shadowOf(add).getResultCode(), null);
        // The lists popup then has two rows, the second being 工作. Tapping it moves both selected
        // to-dos, so the tab count drops to 0 and the server list holds 2.
        Backend.waitFor("the lists", () -> laidOut(lists, R.id.recyclerView).getChildCount() == 2);
        RecyclerView r = laidOut(lists, R.id.recyclerView);
        assertEquals("工作", ((TextView) r.getChildAt(1).findViewById(R.id.tv_titie)).getText().toString());
        r.getChildAt(1).findViewById(R.id.rl_item).performClick();
        Backend.waitFor("moved", () -> text(f, R.id.tv_cj_num).equals("0"));
        assertEquals("移动成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Backend.api().folderxq(folder(token, "工作"), "date", token).execute().body().getResult().size());
    }
    @Test
    public void minimalModeOnAndOff() throws Exception {
        String token = Backend.login("13800000004");
        String list = folder(token, "待办");
        todo(token, list, "跑步", 1, "0");
        UpcomingFragment f = open(list, "待办");
        SharedPreferences prefs = f.getActivity().getSharedPreferences("UserInfor", 0);
        // The wait covers both the list and the stored mini preference, so the toggles below start
        // from a state already saved.
        Backend.waitFor("the list and the user's info", () -> prefs.contains("mini") && text(f, R.id.tv_cj_num).equals("1"));
        assertEquals(View.VISIBLE, row(f, R.id.rlv_weiwancheng, 0).findViewById(R.id.rl_right1).getVisibility());

        f.getView().findViewById(R.id.ll_gengduo).performClick();
        // rl_jijian turns minimal mode on. The preference becomes true at once, rows hide
        // rl_right1 and show ll_2, and the server's mini becomes "0", so local true pairs with
        // server "0".
        pop().getContentView().findViewById(R.id.rl_jijian).performClick();
        assertTrue(prefs.getBoolean("mini", false));
        assertEquals(View.GONE, row(f, R.id.rlv_weiwancheng, 0).findViewById(R.id.rl_right1).getVisibility());
        assertEquals(View.VISIBLE, row(f, R.id.rlv_weiwancheng, 0).findViewById(R.id.ll_2).getVisibility());
        Backend.waitFor("the server's mode", () -> mini(token).equals("0"));
        // In this mode iv_add opens a popup holding et_daiban instead of starting a screen. The
        // popup is dismissed so it is not left showing over the later steps.
        f.getView().findViewById(R.id.iv_add).performClick();
        assertTrue(pop().isShowing());
        assertTrue(pop().getContentView().findViewById(R.id.et_daiban) != null);
        pop().dismiss();

        f.getView().findViewById(R.id.ll_gengduo).performClick();
        // A second tap turns the mode off: false locally, rl_right1 visible again, and "1" on the
        // server.
        pop().getContentView().findViewById(R.id.rl_jijian).performClick();
        assertFalse(prefs.getBoolean("mini", true));
        assertEquals(View.VISIBLE, row(f, R.id.rlv_weiwancheng, 0).findViewById(R.id.rl_right1).getVisibility());
        Backend.waitFor("the server's mode", () -> mini(token).equals("1"));
        ShadowActivity main = shadowOf(f.getActivity());
        while (main.getNextStartedActivity() != null) {
        }
        // Outside minimal mode, iv_add starts AddEventActivity with the current list's id as the
        // folderid extra.
        f.getView().findViewById(R.id.iv_add).performClick();
        Intent add = main.getNextStartedActivity();
        assertEquals(AddEventActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(list, add.getStringExtra("folderid"));
    }

    static String mini(String token) {
        // A failed request is rethrown as an unchecked AssertionError, so the method declares no
        // checked exception and a network failure fails the test.
        try {
            return Backend.api().getUserAllInfo(token).execute().body().getResult().getMini();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
