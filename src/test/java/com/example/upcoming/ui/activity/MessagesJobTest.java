/*
 * A Robolectric test of NewsActivity's two notice lists. Through the API it makes a task notice,
 * by having a second user join the first user's 家务 list with an invite code, and a system notice,
 * from an unpaid order. It then checks the row text in both fragments' lists. It checks that the
 * system row's button opens RightBuyActivity, and that switching to the task tab hides the system
 * list.
 */
package com.example.upcoming.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.ui.fragment.DrawerJobTest;
import com.example.upcoming.ui.fragment.SystemMessageFragment;
import com.example.upcoming.ui.fragment.TaskMessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

    @Test
    public void systemAndTaskNoticesAreListed() throws Exception {
        String other = Backend.login("13910010021");
        // The logged-in user whose notices are shown; logging this phone in last makes it the
        // app's current user.
        String token = Backend.login("13910010020");
        Backend.api().incode(DrawerJobTest.inviteCode(token, "家务"), other).execute(); // a task notice
        Backend.api().getZhiFuBao("1", "android", token).execute(); // a system notice: the unpaid order
        try (ActivityController<NewsActivity> c = Robolectric.buildActivity(NewsActivity.class).setup()) {
            NewsActivity a = c.get();
            RecyclerView system = list(a, SystemMessageFragment.class);
            RecyclerView task = list(a, TaskMessageFragment.class);
            // The system list is counted by its laid-out child rows. The task list is counted
            // through its adapter, because its rows are only read after its tab is shown.
            Backend.waitFor("notices", () -> system.getChildCount() == 1 && task.getAdapter().getItemCount() == 1);
            assertEquals("订单待支付", DrawerJobTest.text(system.getChildAt(0), R.id.tv_name));
            assertEquals("立即开通", DrawerJobTest.text(system.getChildAt(0), R.id.tv_kaisee));
            system.getChildAt(0).findViewById(R.id.rl_kaisee).performClick();
            assertEquals(RightBuyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

            a.findViewById(R.id.incomplete).performClick();
            ShadowLooper.idleMainLooper();
            // The incomplete tab hides the system list's parent container; the list itself is left
            // as it is.
            assertEquals(View.GONE, ((View) system.getParent()).getVisibility());
            assertEquals("新成员加入", DrawerJobTest.text(task.getChildAt(0), R.id.tv_name));
            // The notice names the joining user's phone number and the list's title.
            assertEquals("13910010021 加入了清单「家务」", DrawerJobTest.text(task.getChildAt(0), R.id.tv_content));
        }
    }

    /**
     * Returns the rlv list of the first fragment of the class. getView is not null-checked, so the
     * fragment must already have a view.
     */
    private static RecyclerView list(NewsActivity a, Class<?> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView().findViewById(R.id.rlv);
            }
        }
        throw new AssertionError(cls);
    }
}
