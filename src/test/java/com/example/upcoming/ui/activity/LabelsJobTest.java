/*
 * Tests LabelActivity against the backend. One test adds, renames, opens and deletes labels
 * through the screen's pop-ups. The other checks that a recycled to-do row takes the finished
 * icon. Data is seeded through Backend.api() calls and the DrawerJobTest helpers addTodo and
 * folderId. Screen state is read with DrawerJobTest.rows and compared against the expected texts
 * joined by spaces, such as 重要 紧急. Every pop-up is reached as the application's latest
 * PopupWindow, and answer fills in and confirms the new/edit pop-up.
 */
package com.example.upcoming.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.ui.fragment.DrawerJobTest;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LabelsJobTest {

    @Test
    public void addRenameOpenAndDeleteLabels() throws Exception {
        String token = Backend.login("13910010040");
        // A to-do 买菜 in the 待办 list, linked to a label later so the label's pop-up has a row to
        // show.
        String todo = DrawerJobTest.addTodo(token, DrawerJobTest.folderId(token, "待办"), "买菜");
        try (ActivityController<LabelActivity> c = Robolectric.buildActivity(LabelActivity.class).setup()) {
            LabelActivity a = c.get();
            RecyclerView labels = a.findViewById(R.id.recyclerView);
            a.findViewById(R.id.rl_add).performClick();
            answer("重要");
            // In a label row, the tv_time view carries the label's name.
            Backend.waitFor("label added", () -> DrawerJobTest.rows(labels, R.id.tv_time).equals("重要"));
            a.findViewById(R.id.rl_add).performClick();
            answer("紧急");
            Backend.waitFor("second label", () -> DrawerJobTest.rows(labels, R.id.tv_time).equals("重要 紧急"));

            // Editing opens the same pop-up, prefilled with the label's current name.
            labels.getChildAt(0).findViewById(R.id.tv_edit).performClick();
            assertEquals("重要", ((EditText) latestPopup().getContentView().findViewById(R.id.et_biaoqian)).getText().toString());
            answer("很重要");
            Backend.waitFor("label renamed", () -> DrawerJobTest.rows(labels, R.id.tv_time).equals("很重要 紧急"));

            // The first label from the server is taken to be the renamed one, and the to-do is
            // linked to it.
            String id = Backend.api().slabels(token).execute().body().getResult().get(0).getId();
            Backend.api().eventaddlabel(id, todo, token).execute();
            labels.getChildAt(0).findViewById(R.id.rl_item).performClick();
            View todos = latestPopup().getContentView();
            assertEquals("很重要", ((TextView) todos.findViewById(R.id.tv_title)).getText().toString());
            RecyclerView rows = todos.findViewById(R.id.recyclerView);
            rows.measure(0, 0); // the pop-up's window is not laid out by itself
            Backend.waitFor("label's to-dos", () -> {
                // Layout is redone on each round, because the rows are bound only during layout
                // and the data may arrive between rounds.
                rows.layout(0, 0, 480, 800);
                return DrawerJobTest.rows(rows, R.id.event).equals("买菜");
            });
            // In a to-do row, tv_title names the list the to-do belongs to.
            assertEquals("待办", DrawerJobTest.rows(rows, R.id.tv_title));
            todos.findViewById(R.id.rl_close).performClick();

            // Deletes 紧急 at row 1 first, then the last remaining label. The server must then
            // report no labels.
            labels.getChildAt(1).findViewById(R.id.tv_delete).performClick();
            Backend.waitFor("label deleted", () -> DrawerJobTest.rows(labels, R.id.tv_time).equals("很重要"));
            labels.getChildAt(0).findViewById(R.id.tv_delete).performClick();
            Backend.waitFor("last label deleted", () -> labels.getChildCount() == 0);
            assertEquals(0, Backend.api().slabels(token).execute().body().getResult().size());
        }
    }

    /** Scrolling a label's to-dos reuses an unfinished to-do's row for a finished one: it shows the finished icon. */
    @Test
    public void finishedTodoShowsFinishedIconInReusedRow() throws Exception {
        String token = Backend.login("13910010041");
        Backend.api().labeladd("重要", token).execute();
        String label = Backend.api().slabels(token).execute().body().getResult().get(0).getId();
        String list = DrawerJobTest.folderId(token, "待办");
        String done = null;
        // Six to-dos, 事0 to 事5, all under one label. Only the last, 事5, is then marked finished by
        // isFinish with "1".
        for (int i = 0; i < 6; i++) {
            done = DrawerJobTest.addTodo(token, list, "事" + i);
            Backend.api().eventaddlabel(label, done, token).execute();
        }
        Backend.api().isFinish(done, "1", token).execute();
        try (ActivityController<LabelActivity> c = Robolectric.buildActivity(LabelActivity.class).setup()) {
            RecyclerView labels = c.get().findViewById(R.id.recyclerView);
            Backend.waitFor("the label", () -> labels.getChildCount() == 1);
            labels.getChildAt(0).findViewById(R.id.rl_item).performClick();
            RecyclerView rows = latestPopup().getContentView().findViewById(R.id.recyclerView);
            rows.measure(0, 0);
            Backend.waitFor("label's to-dos", () -> {
                rows.layout(0, 0, 480, 100); // room for one row
                return rows.getChildCount() > 0;
            });
            Set<View> unfinished = new HashSet<>();
            // Each round records the top row and scrolls 50 px, until the last row shows 事5. With
            // room for only one row, views leaving the top get reused for the rows coming in
            // below.
            Backend.waitFor("the finished to-do scrolled in", () -> {
                unfinished.add(rows.getChildAt(0));
                rows.scrollBy(0, 50);
                return DrawerJobTest.rows(rows, R.id.event).endsWith("事5");
            });
            View last = rows.getChildAt(rows.getChildCount() - 1);
            assertTrue(unfinished.contains(last)); // the row showed an unfinished to-do before
            // The finished icon is proven by the drawable having been created from
            // wancheng_list_icon.
            assertEquals(R.drawable.wancheng_list_icon, shadowOf(((ImageView) last.findViewById(R.id.images)).getDrawable()).getCreatedFromResId());
        }
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the name into the new/edit label pop-up and confirms it. */
    private static void answer(String name) {
        PopupWindow pop = latestPopup();
        ((EditText) pop.getContentView().findViewById(R.id.et_biaoqian)).setText(name);
        pop.getContentView().findViewById(R.id.tv_determine).performClick();
        // Confirming must dismiss the pop-up.
        assertFalse(pop.isShowing());
    }
}
