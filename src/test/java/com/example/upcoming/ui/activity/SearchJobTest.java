/*
 * Tests the to-do search screen against the Backend server. Results split into overdue, pending
 * and completed sections, and opening, completing, reopening and deleting rows move them between
 * sections. Accounts and to-dos are set up through DrawerJobTest's helpers. search types into the
 * field and submits, and sections renders the shown rows as one string so each state is a single
 * comparison.
 */
package com.example.upcoming.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.ui.fragment.DrawerJobTest;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Test
    public void resultsInThreeSectionsOpenDeleteAndComplete() throws Exception {
        String token = Backend.login("13910010060");
        String list = DrawerJobTest.folderId(token, "待办");
        // 24 hours back makes this to-do overdue.
        Date yesterday = new Date(System.currentTimeMillis() - 24 * 3600_000L);
        DrawerJobTest.addTodo(token, list, "买牛奶", yesterday, "0");
        String bread = DrawerJobTest.addTodo(token, list, "买面包");
        String fruit = DrawerJobTest.addTodo(token, list, "买水果");
        // Does not contain "买", so it never appears in these results.
        DrawerJobTest.addTodo(token, list, "写作业");
        // Marks the fruit to-do finished so it lands in the completed section.
        Backend.api().isFinish(fruit, "1", token).execute();
        try (ActivityController<EventSeachActivity> c = Robolectric.buildActivity(EventSeachActivity.class).setup()) {
            EventSeachActivity a = c.get();
            RecyclerView overdue = a.findViewById(R.id.recyclerView);
            RecyclerView pending = a.findViewById(R.id.rlv_weiwancheng);
            RecyclerView done = a.findViewById(R.id.rlv_complete);
            search(a, "买");
            // Milk is overdue, bread pending and fruit completed, one row per section, so each
            // count below is 1.
            Backend.waitFor("results", () -> sections(a).equals("买牛奶|买面包|买水果"));
            assertEquals("1", DrawerJobTest.text(a.getWindow().getDecorView(), R.id.tv_yiyuqi_num));
            assertEquals("1", DrawerJobTest.text(a.getWindow().getDecorView(), R.id.tv_weiwancheng_num));
            assertEquals("1", DrawerJobTest.text(a.getWindow().getDecorView(), R.id.tv_yiwancheng_num));

            pending.getChildAt(0).performClick();
            // Clicking a row starts the detail screen with the to-do id that addTodo returned.
            assertEquals(bread, shadowOf(a).getNextStartedActivity().getStringExtra("id"));

            // The row's image toggles completion.
            pending.getChildAt(0).findViewById(R.id.rl_image).performClick();
            // Bread moves to completed ahead of fruit and pending is left empty; rows within a
            // section are separated by a space.
            Backend.waitFor("completed", () -> sections(a).equals("买牛奶||买面包 买水果"));
            assertEquals(View.GONE, a.findViewById(R.id.rl_line_weiwancheng).getVisibility());

            // A long click asks for confirmation before deleting.
            overdue.getChildAt(0).performLongClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("是否删除", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Backend.waitFor("deleted", () -> sections(a).equals("||买面包 买水果"));
            assertEquals(View.GONE, a.findViewById(R.id.rl_line_yiyuqi).getVisibility());

            // Child 1 of completed is fruit; toggling it reopens it into pending.
            done.getChildAt(1).findViewById(R.id.rl_image).performClick();
            Backend.waitFor("reopened", () -> sections(a).equals("|买水果|买面包"));
        }
    }

    @Test
    public void emptyInputAndNoMatchAreTold() throws Exception {
        String token = Backend.login("13910010061");
        DrawerJobTest.addTodo(token, DrawerJobTest.folderId(token, "待办"), "买牛奶");
        try (ActivityController<EventSeachActivity> c = Robolectric.buildActivity(EventSeachActivity.class).setup()) {
            EventSeachActivity a = c.get();
            // An empty query is refused locally with a toast.
            search(a, "");
            assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
            search(a, "牛奶");
            Backend.waitFor("a result", () -> sections(a).equals("|买牛奶|"));
            search(a, "游泳");
            // No match shows the empty state and hides the result scroll view.
            Backend.waitFor("no match", () -> "未搜到相关待办".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, a.findViewById(R.id.rl_notdata).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.scrollView).getVisibility());
        }
    }

    private static void search(EventSeachActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_search)).setText(text);
        a.findViewById(R.id.rl_determine).performClick();
    }

    /** The shown rows of the overdue, pending and completed sections, "|" between sections. */
    private static String sections(EventSeachActivity a) {
        // Example: "买牛奶||买面包 买水果" means one overdue row, no pending rows and two completed rows.
        return rows(a, R.id.recyclerView) + "|" + rows(a, R.id.rlv_weiwancheng) + "|" + rows(a, R.id.rlv_complete);
    }

    private static String rows(EventSeachActivity a, int id) {
        RecyclerView list = a.findViewById(id);
        // A hidden section counts as empty, so only visible results appear.
        return list.isShown() ? DrawerJobTest.rows(list, R.id.event) : "";
    }
}
