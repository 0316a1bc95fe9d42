/*
 * Drives the feedback screen under Robolectric against the backend reached through Backend. Each
 * test logs in with its own phone number and opens FeedBackActivity through open, which stores the
 * controller that tearDown later shuts down. submit types into et_content and taps commit. The
 * first test checks that accepted feedback is listed in the order sent and that the field is
 * emptied. The second checks that an empty text is refused with a toast and that the server then
 * lists no feedback for that account.
 */
package com.example.upcoming.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.api.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackJobTest {

    /**
     * Set only by open. tearDown dereferences it, so a test that never calls open would fail there
     * with a NullPointerException.
     */
    private ActivityController<FeedBackActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** The feedback screen once its first load has arrived. */
    private FeedBackActivity open(String phone) throws Exception {
        // The login comes before the activity is built, so the screen's first load runs for this
        // user.
        Backend.login(phone);
        controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        FeedBackActivity a = controller.get();
        // The rl_notdata view turning GONE is taken as the sign that the first load is done. The
        // refusal test relies on this also holding for an account with no feedback yet.
        Backend.waitFor("the feedback list", () -> a.findViewById(R.id.rl_notdata).getVisibility() == View.GONE);
        return a;
    }

    private static void submit(FeedBackActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_content)).setText(text);
        // The commit tap reads whatever text was set on the line above.
        a.findViewById(R.id.commit).performClick();
    }

    @Test
    public void submittedFeedbackIsListed() throws Exception {
        FeedBackActivity a = open("13900150041");
        RecyclerView list = a.findViewById(R.id.lv_feed);
        submit(a, "提醒铃声太短");
        // After the first submit the list must hold exactly one row, the latest toast must be the
        // thanks message, and the input must be empty again.
        Backend.waitFor("the first feedback", () -> list.getChildCount() == 1);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) a.findViewById(R.id.et_content)).getText().toString());
        submit(a, "希望支持夜间模式");
        Backend.waitFor("both feedbacks", () -> list.getChildCount() == 2);
        // Rows are expected oldest first, so index 0 holds the first text sent.
        assertEquals("提醒铃声太短", ((TextView) list.getChildAt(0).findViewById(R.id.right_msg)).getText().toString());
        assertEquals("希望支持夜间模式", ((TextView) list.getChildAt(1).findViewById(R.id.right_msg)).getText().toString());
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        FeedBackActivity a = open("13900150042");
        submit(a, "");
        assertEquals("请填写您宝贵的意见！", ShadowToast.getTextOfLatestToast());
        // Asks the server directly with the session token. An empty result shows that the refused
        // submit stored nothing for this account.
        assertTrue(Backend.api().getFeedBack("", MyApplication.getToken()).execute().body().getResult().isEmpty());
    }
}
