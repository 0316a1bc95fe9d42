/*
 * Tests managing lists from MainActivity's drawer: adding through AddListActivity, renaming
 * through the long-press pop-up, and deleting. It also covers the refusals for an empty or already
 * taken name, and the absence of a menu on the built-in 待办 and 垃圾箱 rows. fillIn runs
 * AddListActivity from the intent the drawer started and checks that only the picked icon is
 * marked. It then saves, hands the result back to MainActivity, and returns the icon string from
 * iconlist. The test compares that string with the photo the server's sidebar reports for the
 * list.
 */
package com.example.upcoming.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.CebianlanBean;
import com.example.upcoming.ui.fragment.DrawerJobTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListsJobTest {

    @Test
    public void addEditAndDeleteAListFromTheDrawer() throws Exception {
        String token = Backend.login("13910010030");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            View menu = a.findViewById(R.id.fragment_leftmenu);
            RecyclerView lists = menu.findViewById(R.id.recyclerView);
            // A new account shows three rows: 待办, 标签 and 垃圾箱, as the title strings checked below
            // show.
            Backend.waitFor("drawer lists", () -> lists.getChildCount() == 3);

            menu.findViewById(R.id.rl_add).performClick();
            Intent add = shadowOf(a).getNextStartedActivity();
            String icon = fillIn(add, "学习", 2, a);
            assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
            Backend.waitFor("new list in the drawer", () -> DrawerJobTest.rows(lists, R.id.tv_title).equals("待办 学习 标签 垃圾箱"));
            // The sidebar's second entry is the new list, and its photo must be the icon that was
            // picked.
            assertEquals(icon, sidebar(token).get(1).getPhoto());

            lists.getChildAt(1).findViewById(R.id.rl_item).performLongClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The edit item closes the pop-up and starts AddListActivity with the current name in
            // the title extra.
            pop.getContentView().findViewById(R.id.tv_edit).performClick();
            assertFalse(pop.isShowing());
            Intent edit = shadowOf(a).getNextStartedActivity();
            assertEquals("学习", edit.getStringExtra("title"));
            icon = fillIn(edit, "读书", 5, a);
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            Backend.waitFor("renamed list", () -> DrawerJobTest.rows(lists, R.id.tv_title).equals("待办 读书 标签 垃圾箱"));
            assertEquals(icon, sidebar(token).get(1).getPhoto());

            lists.getChildAt(1).findViewById(R.id.rl_item).performLongClick();
            // The delete item of the same pop-up removes the list, leaving the three built-in
            // rows.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.tv_delete).performClick();
            Backend.waitFor("list deleted", () -> DrawerJobTest.rows(lists, R.id.tv_title).equals("待办 标签 垃圾箱"));
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void emptyOrTakenNamesAreRefusedAndBuiltInListsHaveNoEditMenu() throws Exception {
        String token = Backend.login("13910010031");
        // Creates 学习 beforehand, so that the screen's own attempt with that name clashes.
        Backend.api().folderadd("学习", "", token).execute();
        try (ActivityController<AddListActivity> c = Robolectric.buildActivity(AddListActivity.class).setup()) {
            AddListActivity a = c.get();
            // Completing with an empty name is refused with 请输入名称 before any name check.
            a.findViewById(R.id.btn_complete).performClick();
            assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
            ((EditText) a.findViewById(R.id.et_search)).setText("学习");
            a.findViewById(R.id.btn_complete).performClick();
            Backend.waitFor("refusal", () -> "清单名称已存在".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(a.isFinishing());
        }
        // Four entries are the three built-in rows plus 学习, so the refused attempt added nothing.
        assertEquals(4, sidebar(token).size());
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            RecyclerView lists = c.get().findViewById(R.id.fragment_leftmenu).findViewById(R.id.recyclerView);
            Backend.waitFor("drawer lists", () -> lists.getChildCount() == 4);
            lists.getChildAt(0).findViewById(R.id.rl_item).performLongClick(); // 待办
            lists.getChildAt(3).findViewById(R.id.rl_item).performLongClick(); // 垃圾箱
            // No pop-up at all means neither long-press on a built-in row opened one.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        }
    }

    /** Runs AddListActivity as the drawer started it: picks the icon, types the name, completes; returns the icon. */
    private static String fillIn(Intent intent, String name, int iconIndex, MainActivity caller) {
        try (ActivityController<AddListActivity> c = Robolectric.buildActivity(AddListActivity.class, intent).setup()) {
            AddListActivity a = c.get();
            RecyclerView icons = a.findViewById(R.id.recyclerView);
            // Waits for the icon grid to have a child at iconIndex. For example, index 2 needs at
            // least three children.
            Backend.waitFor("icons", () -> icons.getChildCount() > iconIndex);
            icons.getChildAt(iconIndex).findViewById(R.id.rl_item).performClick();
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < icons.getChildCount(); i++) {
                // An icon counts as marked when iv_pic_select has a background, and only the
                // tapped index may have one.
                boolean selected = ((ImageView) icons.getChildAt(i).findViewById(R.id.iv_pic_select)).getBackground() != null;
                assertEquals("icon " + i + " marked", i == iconIndex, selected);
            }
            ((EditText) a.findViewById(R.id.et_search)).setText(name);
            a.findViewById(R.id.btn_complete).performClick();
            Backend.waitFor("list saved", a::isFinishing);
            // Hands AddListActivity's result code back to the caller for this intent, with no data
            // intent.
            shadowOf(caller).receiveResult(intent, shadowOf(a).getResultCode(), null);
        }
        try {
            // The icon at iconIndex in the server's icon list is the value the list's photo is
            // expected to hold. execute can throw IOException, which is rethrown as AssertionError
            // because this helper declares no checked exception.
            return Backend.api().iconlist().execute().body().getResult().get(iconIndex);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static List<CebianlanBean.ResultBean> sidebar(String token) throws Exception {
        return Backend.api().sidebar(token).execute().body().getResult();
    }
}
