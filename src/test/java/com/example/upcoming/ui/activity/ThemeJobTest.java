/*
 * Tests the theme settings screens. The colour-theme test opens the Me tab and obtains the
 * ThemeSettingActivity intent carrying the user's uvip. It applies the second solid theme, then
 * checks that the skin index is saved and that the open main screen restyles its tab text and exit
 * button. The season test shows that with uvip "0" a season theme is locked: applying it starts
 * RightBuyActivity and leaves the skin unchanged. With uvip "1" the same theme applies. Every
 * screen opened through open() is recorded so that tearDown ends it after the test.
 */
package com.example.upcoming.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.api.MyApplication;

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
public class ThemeJobTest {

    /**
     * Controllers of the screens opened by open(), in opening order; tearDown ends each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // pause, stop and destroy follow the lifecycle's order, so no screen outlives its test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Taps the theme in the grid and opens the ThemeSelectActivity it starts. */
    private ThemeSelectActivity pick(ThemeSettingActivity themes, int grid, int position, String name) {
        // getChildAt indexes the grid's laid-out children, so position counts among the items on
        // screen.
        themes.<RecyclerView>findViewById(grid).getChildAt(position).performClick();
        Intent select = shadowOf(themes).getNextStartedActivity();
        // The started intent must carry the picked theme's name.
        assertEquals(name, select.getStringExtra("name"));
        return open(ThemeSelectActivity.class, select);
    }

    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getColor(res);
    }

    @Test
    public void colourThemeAppliesToTabsAndButtons() throws Exception {
        Backend.login("13900150021");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rl_wode).performClick();
        // Idling runs the tab switch posted to the main looper before the Me tab's views are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View exit = main.findViewById(R.id.exit_login);
        Intent[] theme = new Intent[1];
        // The button is tapped again on each poll, because the intent carries uvip as the tab
        // knows it at that moment. The one-element array lets the lambda hand the last intent out.
        Backend.waitFor("the Me tab's uvip", () -> {
            main.findViewById(R.id.theme_setting).performClick();
            theme[0] = shadowOf(main).getNextStartedActivity();
            return "0".equals(theme[0].getStringExtra("uvip"));
        });
        ThemeSettingActivity themes = open(ThemeSettingActivity.class, theme[0]);

        ThemeSelectActivity select = pick(themes, R.id.rlv_solid, 1, "主题紫色");
        select.findViewById(R.id.set_now).performClick();
        // Applying the theme stores skin index "2" and finishes the select screen.
        assertEquals("2", MyApplication.getSkinIndex());
        assertTrue(select.isFinishing());
        // The main screen, still open, already uses the theme's colour and button shape.
        assertEquals(color(R.color.color_zise), ((TextView) main.findViewById(R.id.tv_wode)).getCurrentTextColor());
        assertEquals(R.drawable.shape_zise_bg, shadowOf(exit.getBackground()).getCreatedFromResId());
    }

    @Test
    public void seasonThemesAreLockedForNonVipUsers() throws Exception {
        Backend.login("13900150022");
        // Kept to show that a locked theme changes nothing.
        String skin = MyApplication.getSkinIndex();
        MainActivity main = open(MainActivity.class, null);
        // Built by hand, so uvip is whatever the test puts in the intent.
        Intent intent = new Intent(main, ThemeSettingActivity.class);
        ThemeSettingActivity themes = open(ThemeSettingActivity.class, intent.putExtra("uvip", "0"));
        RecyclerView seasons = themes.findViewById(R.id.rlv_season);
        assertEquals(View.VISIBLE, seasons.getChildAt(0).findViewById(R.id.iv_lock).getVisibility());
        ThemeSelectActivity select = pick(themes, R.id.rlv_season, 0, "春季");
        select.findViewById(R.id.set_now).performClick();
        // While locked, set_now starts RightBuyActivity and keeps the select screen open.
        assertEquals(RightBuyActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertEquals(skin, MyApplication.getSkinIndex());
        assertFalse(select.isFinishing());

        // a VIP user (set in the test alone) applies it
        ThemeSettingActivity vip = open(ThemeSettingActivity.class, intent.putExtra("uvip", "1"));
        // The same intent is reused, with its uvip extra replaced by "1".
        seasons = vip.findViewById(R.id.rlv_season);
        assertEquals(View.GONE, seasons.getChildAt(0).findViewById(R.id.iv_lock).getVisibility());
        pick(vip, R.id.rlv_season, 0, "春季").findViewById(R.id.set_now).performClick();
        // The season theme at grid position 0 stores skin index "11".
        assertEquals("11", MyApplication.getSkinIndex());
        assertEquals(color(R.color.color_spring), ((TextView) main.findViewById(R.id.tv_wode)).getCurrentTextColor());
    }
}
