/*
 * Tests the settings screen's two panels. The bottom-tab panel's switches hide or show
 * MainActivity's tabs and persist for later starts. The sidebar panel's per-list switches take
 * lists out of the drawer, and its add entry is offered only to VIP users. SettingActivity is
 * built with its "uvip" extra set by the test. open builds each activity fully and records its
 * controller so tearDown can pause, stop and destroy all of them, and popup idles the main looper
 * and returns the content of the latest shown PopupWindow.
 */
package com.example.upcoming.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    /**
     * Every controller built through open, destroyed in tearDown in the order they were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /**
     * A null intent builds the activity with Robolectric's default intent.
     */
    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * The VIP flag travels only in the intent, so "0" and "1" select the non-VIP and VIP paths.
     */
    private SettingActivity setting(String uvip) {
        return open(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("uvip", uvip));
    }

    private static View popup() {
        // Popups are shown from posted work, so the looper is idled before the latest one is read;
        // the assert fails if it was already dismissed.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    /** The texts of the list's rows as laid out. */
    static List<String> titles(RecyclerView rv) {
        // Measures at a 1080 width and up to a 1920 height, then lays out, so the RecyclerView
        // binds its rows as child views; without layout it has no children to read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<String> list = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) list.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        return list;
    }

    @Test
    public void bottomTabSwitchesHideAndShowTabs() throws Exception {
        Backend.login("13900150011");
        MainActivity main = open(MainActivity.class, null);
        SettingActivity s = setting("0");
        // Changes made in this SettingActivity reach the already running MainActivity without
        // restarting it.
        s.findViewById(R.id.rl_dibainlan).performClick();
        View panel = popup();
        ((Switch) panel.findViewById(R.id.switch_rili)).setChecked(false);
        ((Switch) panel.findViewById(R.id.switch_dutang)).setChecked(false);
        panel.findViewById(R.id.rl_determine).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.rl_rili).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_dutang).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_daka).getVisibility());

        // kept for the next start of the app
        MainActivity again = open(MainActivity.class, null);
        // A newly built MainActivity reads the saved choice.
        assertEquals(View.GONE, again.findViewById(R.id.rl_rili).getVisibility());

        s.findViewById(R.id.rl_dibainlan).performClick();
        panel = popup();
        // Reopening the panel shows the saved state, not the defaults.
        assertFalse(((Switch) panel.findViewById(R.id.switch_rili)).isChecked());
        ((Switch) panel.findViewById(R.id.switch_rili)).setChecked(true);
        panel.findViewById(R.id.rl_determine).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_rili).getVisibility());
        // Turning one tab back on leaves the other's saved off state in place.
        assertEquals(View.GONE, main.findViewById(R.id.rl_dutang).getVisibility());

        // a change dropped with 取消 is not applied by a later 确定
        s.findViewById(R.id.rl_dibainlan).performClick();
        ((Switch) popup().findViewById(R.id.switch_daka)).setChecked(false);
        // popup() returns the newest popup, still this panel, so its close button is the one
        // clicked.
        popup().findViewById(R.id.rl_close).performClick();
        s.findViewById(R.id.rl_dibainlan).performClick();
        // The reopened panel starts from the saved state, so the dropped daka change is gone.
        popup().findViewById(R.id.rl_determine).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_daka).getVisibility());
    }

    @Test
    public void hidingAListTakesItOutOfTheDrawer() throws Exception {
        Backend.login("13900150012");
        MainActivity main = open(MainActivity.class, null);
        RecyclerView drawer = main.findViewById(R.id.fragment_leftmenu).findViewById(R.id.recyclerView);
        // Three lists are the fresh account's starting lists.
        Backend.waitFor("drawer lists", () -> drawer.getAdapter().getItemCount() == 3);
        SettingActivity s = setting("0");
        s.findViewById(R.id.rl_cebianlan).performClick();
        RecyclerView lists = popup().findViewById(R.id.recyclerView);
        Backend.waitFor("setting lists", () -> lists.getAdapter().getItemCount() == 3);
        assertEquals(List.of("待办", "标签", "垃圾箱"), titles(lists));
        // Row 2 is the trash list.
        Switch trash = lists.getChildAt(2).findViewById(R.id.switch_show);
        assertTrue(trash.isChecked());

        trash.setChecked(false);
        // Each switch change updates the drawer asynchronously, hence the waits.
        Backend.waitFor("drawer without the trash", () -> titles(drawer).equals(List.of("待办", "标签")));
        trash.setChecked(true);
        Backend.waitFor("drawer with the trash", () -> titles(drawer).equals(List.of("待办", "标签", "垃圾箱")));
        // Hiding all three lists leaves the drawer adapter empty.
        for (int i = 0; i < 3; i++) ((Switch) lists.getChildAt(i).findViewById(R.id.switch_show)).setChecked(false);
        Backend.waitFor("an empty drawer", () -> drawer.getAdapter().getItemCount() == 0);
    }

    @Test
    public void addListPanelIsForVipOnly() throws Exception {
        Backend.login("13900150013");
        SettingActivity s = setting("0");
        s.findViewById(R.id.rl_cebianlan).performClick();
        View panel = popup();
        panel.findViewById(R.id.rl_add).performClick();
        // For a non-VIP user the add entry opens an upsell popup instead of the add area.
        View upsell = popup();
        ArrayList<View> found = new ArrayList<>();
        upsell.findViewsWithText(found, "该功能为会员专享，是否开通会员？", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // Confirming the upsell starts the purchase screen.
        upsell.findViewById(R.id.tv_determine).performClick();
        assertEquals(RightBuyActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // The panel's add area stays hidden for the non-VIP user.
        assertEquals(View.GONE, panel.findViewById(R.id.rl_titleadd).getVisibility());

        // a VIP user (set in the test alone) gets the panel with all the user's lists
        SettingActivity vip = setting("1");
        vip.findViewById(R.id.rl_cebianlan).performClick();
        View vipPanel = popup();
        vipPanel.findViewById(R.id.rl_add).performClick();
        assertEquals(View.VISIBLE, vipPanel.findViewById(R.id.rl_titleadd).getVisibility());
        RecyclerView add = vipPanel.findViewById(R.id.recyclerView_add);
        // The add list offers all three lists of the account.
        Backend.waitFor("lists to add", () -> add.getAdapter().getItemCount() == 3);
    }
}
