/*
 * Robolectric tests of MyProjectActivity's unfinished and completed tabs, using to-dos created
 * through the API. The first test reaches the screen from the Me tab. It completes a to-do with
 * its toggle and moves it across, and deletes a finished one after a confirm dialog. The second
 * posts two NotifyDeleteCalend events back to back and checks that the list does not double. The
 * third runs the screen while Backend.badGateway is in force, so loads, a delete and a toggle
 * fail. It checks that the completed list is unchanged, and that a delete answered after the
 * activity is destroyed still reaches the server.
 */
package com.example.upcoming.ui.activity;

import static com.example.upcoming.ui.activity.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.NotifyDeleteCalend;
import com.example.upcoming.ui.fragment.CompletedFragment;
import com.example.upcoming.ui.fragment.MyFragment;
import com.example.upcoming.ui.fragment.UnDoneFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyProjectJobTest {

    @Before
    public void clock() {
        clockToNow();
    }

    /**
     * Returns the root view of the activity's first fragment of the class, or fails the test if
     * there is none. The view can be null if the fragment has not created one.
     */
    static View tab(androidx.fragment.app.FragmentActivity a, Class<? extends Fragment> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        throw new AssertionError("no " + c.getSimpleName());
    }

    /**
     * Reads only the rows the RecyclerView has laid out, taking the first text of each row. Rows
     * that are not laid out are left out, so the tests compare lists small enough to fit on
     * screen.
     */
    static List<String> names(View tab) {
        RecyclerView rows = laidOut((RecyclerView) tab.findViewById(R.id.rlv));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) out.add(texts(rows.getChildAt(i)).get(0));
        return out;
    }

    @Test
    public void listsCompletesAndDeletesMyProjects() throws Exception {
        String token = Backend.login("13900000051");
        todo(token, "upevent", "写报告");
        todo(token, "upevent", "订机票");
        Backend.api().isFinish(todo(token, "upevent", "交作业"), "1", token).execute();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rl_wode);
        ShadowLooper.idleMainLooper();
        tab(main, MyFragment.class).findViewById(R.id.rl_project).performClick();
        // started(main) supplies the Intent that the rl_project click sent, so the screen opens as
        // it would from the Me tab.
        MyProjectActivity p = Robolectric.buildActivity(MyProjectActivity.class, started(main)).setup().get();
        View undone = tab(p, UnDoneFragment.class), done = tab(p, CompletedFragment.class);
        Backend.waitFor("the unfinished", () -> names(undone).size() == 2);
        assertEquals(Arrays.asList("写报告", "订机票"), names(undone));
        click(p, R.id.completed);
        ShadowLooper.idleMainLooper();
        // Switching to the completed tab hides the unfinished fragment's view instead of removing
        // it, so both views stay readable.
        assertEquals(View.GONE, undone.getVisibility());
        assertEquals(Arrays.asList("交作业"), names(done));

        // The images view in a row toggles completion. The to-do leaves the unfinished list and
        // appears in the completed list after the reload.
        row(undone.findViewById(R.id.rlv), "写报告").findViewById(R.id.images).performClick();
        Backend.waitFor("写报告 done", () -> names(done).contains("写报告"));
        assertEquals(Arrays.asList("订机票"), names(undone));
        // Clicking a completed row asks for confirmation first; nothing is deleted until the
        // positive button is pressed.
        row(done.findViewById(R.id.rlv), "交作业").performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor("the delete", () -> !names(done).contains("交作业"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("写报告"), names(done));
    }

    @Test
    public void twoRefreshesInARowListEachProjectOnce() throws Exception {
        String token = Backend.login("13900004402");
        todo(token, "upevent", "写报告");
        todo(token, "upevent", "订机票");
        MyProjectActivity p = Robolectric.buildActivity(MyProjectActivity.class).setup().get();
        View undone = tab(p, UnDoneFragment.class);
        Backend.waitFor("the unfinished", () -> names(undone).size() == 2);
        // Each post asks the unfinished list to reload. A list that appends each reply without
        // clearing first would show four rows.
        EventBus.getDefault().post(new NotifyDeleteCalend()); // as two quick completions post it
        EventBus.getDefault().post(new NotifyDeleteCalend());
        // Fifty rounds of 20 ms sleep followed by a looper idle give the network replies real time
        // to arrive, and give the main thread a chance to run their callbacks.
        for (int i = 0; i < 50; i++) { // a second: both answers are in
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Arrays.asList("写报告", "订机票"), names(undone));
    }

    @Test
    public void theCompletedTabSurvivesAnErrorStatusAndADeleteAnsweredAfterLeaving() throws Exception {
        String token = Backend.login("13900004403");
        // All three to-dos are finished before the screen opens, so the completed tab should list
        // three.
        for (String s : new String[]{"交作业", "买菜", "洗车"}) Backend.api().isFinish(todo(token, "upevent", s), "1", token).execute();
        try (AutoCloseable down = Backend.badGateway()) {
            // The first screen's loads fail with 502 while the gateway is down; it is then torn
            // down, so a failed load must not break a later screen.
            ActivityController<MyProjectActivity> first = Robolectric.buildActivity(MyProjectActivity.class).setup();
            FocusTimerJobTest.pass(1000); // the lists' 502
            first.pause().stop().destroy();
        }
        ActivityController<MyProjectActivity> c = Robolectric.buildActivity(MyProjectActivity.class).setup();
        View done = tab(c.get(), CompletedFragment.class);
        click(c.get(), R.id.completed);
        Backend.waitFor("the finished", () -> names(done).size() == 3);
        try (AutoCloseable down = Backend.badGateway()) {
            row(done.findViewById(R.id.rlv), "交作业").performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            FocusTimerJobTest.pass(1000); // the delete's 502
            row(done.findViewById(R.id.rlv), "买菜").findViewById(R.id.images).performClick();
            // The toggle's failure shows only in the CompletedFragment log, so the test waits for
            // a line starting with 是否完成.
            Backend.waitFor("the toggle's 502", () -> logged("CompletedFragment", "是否完成"));
        }
        // Neither the failed delete nor the failed toggle changed the completed list.
        assertEquals(Arrays.asList("交作业", "买菜", "洗车"), names(done));

        row(done.findViewById(R.id.rlv), "洗车").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity is destroyed before the delete's reply arrives; the test then waits for the
        // fragment's 删除成功 log line, which shows the late reply was handled without a crash.
        c.pause().stop().destroy();
        Backend.waitFor("the delete's answer", () -> logged("CompletedFragment", "删除成功"));
        // Asks the server directly: two of the three finished to-dos remain, so the delete sent
        // before leaving took effect.
        assertEquals(2, Backend.api().getUserInfo(token, 1).execute().body().getResult().size());
    }

    /**
     * True when any log line recorded for the tag starts with the given prefix. Logs are matched
     * by prefix because the rest of each message varies.
     */
    static boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
    }
}
