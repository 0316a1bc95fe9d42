/*
 * A Robolectric test of MainActivity's first launch. It checks the default 待办 tab with its empty
 * view when no one is logged in. It follows the agreement dialog's two links into XieyiActivity,
 * then accepts the dialog. It visits each bottom tab and checks that only the chosen fragment is
 * visible. It presses back twice, where the first press warns with a toast and the second finishes
 * the activity. A second launch then shows that no new agreement dialog appears.
 */
package com.example.upcoming.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.ui.fragment.CalendarFragment;
import com.example.upcoming.ui.fragment.CheckFragment;
import com.example.upcoming.ui.fragment.MyFragment;
import com.example.upcoming.ui.fragment.ToxicSoupFragment;
import com.example.upcoming.ui.fragment.UpcomingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainJobTest {

    @Test
    public void startShowsTodoTabAgreementTabsAndExitsOnSecondBack() {
        Backend.get();
        // Declared outside the first try block so that the second launch can compare its latest
        // dialog with this one.
        Dialog dialog;
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            // Lets the fragment transactions queued during setup run before visibility is checked.
            ShadowLooper.idleMainLooper();
            assertTrue(visible(a, UpcomingFragment.class));
            assertEquals("待办", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(View.VISIBLE, a.findViewById(R.id.rl_notdata).getVisibility()); // before login: the empty view
            assertEquals(View.GONE, a.findViewById(R.id.scrollView).getVisibility());

            // The agreement dialog is shown during the first launch, so it is the latest dialog
            // Robolectric has recorded.
            dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.tv_yonghu).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(XieyiActivity.class.getName(), i.getComponent().getClassName());
            try (ActivityController<XieyiActivity> x = Robolectric.buildActivity(XieyiActivity.class, i).setup()) {
                assertEquals("用户协议", ((TextView) x.get().findViewById(R.id.tv_titile_name)).getText().toString());
                // XieyiActivity loads into its WebView exactly the URL passed in the xieyi_url
                // extra.
                assertEquals(i.getStringExtra("xieyi_url"),
                        shadowOf((WebView) x.get().findViewById(R.id.webview)).getLastLoadedUrl());
            }
            dialog.findViewById(R.id.tv_yinsi).performClick();
            // The privacy link starts the same kind of Intent, told apart by its titlename extra.
            assertEquals("隐私政策", shadowOf(a).getNextStartedActivity().getStringExtra("titlename"));
            dialog.findViewById(R.id.tv_tongyi).performClick();
            // Clicking tv_tongyi dismisses the dialog. The second launch below relies on that
            // choice being remembered.
            assertFalse(dialog.isShowing());

            a.findViewById(R.id.rl_rili).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(visible(a, CalendarFragment.class));
            assertFalse(visible(a, UpcomingFragment.class));
            a.findViewById(R.id.rl_daka).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(visible(a, CheckFragment.class));
            a.findViewById(R.id.rl_dutang).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(visible(a, ToxicSoupFragment.class));
            a.findViewById(R.id.rl_wode).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(visible(a, MyFragment.class));
            a.findViewById(R.id.rl_daiban).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(visible(a, UpcomingFragment.class));
            // Going back to the first tab hides the Me tab's fragment, so tabs are switched by
            // hiding fragments, not by keeping all of them visible.
            assertFalse(visible(a, MyFragment.class));

            // Calls onKeyDown directly with a back-key event instead of dispatching through the
            // window.
            a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            // A second back press right after the first finishes the activity. This test does not
            // check how long the window between presses is.
            a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(a.isFinishing());
        }
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // If the second launch had shown any dialog, getLatestDialog would return that new one
            // rather than the saved instance.
            assertSame("the agreement shows on the first run only", dialog, ShadowDialog.getLatestDialog());
        }
    }

    /**
     * Only the first fragment of the class is checked. It counts as visible when it is added, not
     * hidden, and has a view. With no such fragment the result is false, not an error.
     */
    private static boolean visible(MainActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.isAdded() && !f.isHidden() && f.getView() != null;
            }
        }
        return false;
    }
}
