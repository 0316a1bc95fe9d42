/*
 * Tests for MainActivity's Me tab. Signed in, they check the header, each entry's target activity
 * and logout; signed out, they check which entries demand a login and how the login button signs
 * in through LoginActivity. openMeTab stores its controller in the shared main field, and tearDown
 * pauses, stops and destroys it, so each test calls openMeTab before it ends. opens clicks an
 * entry and maps the next started intent to a Class, or null when nothing started.
 */
package com.example.upcoming.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.utils.SharedPrefUtil;
import com.example.upcoming.ui.activity.AboutActivity;
import com.example.upcoming.ui.activity.FeedBackActivity;
import com.example.upcoming.ui.activity.FillinInvitationCodeActivity;
import com.example.upcoming.ui.activity.LoginActivity;
import com.example.upcoming.ui.activity.MainActivity;
import com.example.upcoming.ui.activity.MyProjectActivity;
import com.example.upcoming.ui.activity.PersonalDataActivity;
import com.example.upcoming.ui.activity.ReleaseDutangActivity;
import com.example.upcoming.ui.activity.RightBuyActivity;
import com.example.upcoming.ui.activity.SettingActivity;
import com.example.upcoming.ui.activity.ThemeSettingActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyTabJobTest {

    /**
     * tearDown dereferences this field, so openMeTab must have set it in every test.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    /** MainActivity with the Me tab (我的) chosen. */
    private MainActivity openMeTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // rl_wode selects the Me tab; idling the main looper runs the posted fragment work before
        // views are read.
        main.get().findViewById(R.id.rl_wode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    private Class<?> opens(MainActivity a, int entry) {
        a.findViewById(entry).performClick();
        // getNextStartedActivity pops the intent, so each call sees only what this click started.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    static Class<?> classOf(Intent i) {
        try {
            // Class objects let the assertions compare classes directly; an unknown class name
            // fails the test as an AssertionError.
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void showsTheUserOpensEachEntryAndLogsOut() throws Exception {
        Backend.login("13900150001");
        // A drawer list choice is stored under "cehua_title" in "CehuaInfor" first, so the test
        // can show that logout clears it.
        SharedPrefUtil chosen = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "CehuaInfor");
        chosen.putString("cehua_title", "工作");
        chosen.commit();
        MainActivity a = openMeTab();
        TextView name = a.findViewById(R.id.login_name);
        assertEquals("13900150001", name.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.login).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.exit_login).getVisibility());
        Intent[] setting = new Intent[1];
        // Each click starts SettingActivity with the current "uvip" extra; clicking until it reads
        // "0" waits for the user info to arrive, and each click pops only its own intent.
        Backend.waitFor("the user info", () -> {
            a.findViewById(R.id.iv_setting).performClick();
            setting[0] = shadowOf(a).getNextStartedActivity();
            return "0".equals(setting[0].getStringExtra("uvip"));
        });
        assertEquals(SettingActivity.class, classOf(setting[0]));
        // The user is not a VIP, so the badge stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.iv_head_vip).getVisibility());
        assertEquals(ThemeSettingActivity.class, opens(a, R.id.theme_setting));
        assertEquals(RightBuyActivity.class, opens(a, R.id.rl_become_vip));
        assertEquals(FeedBackActivity.class, opens(a, R.id.rl_problem_feedback));
        assertEquals(AboutActivity.class, opens(a, R.id.rl_about));
        assertEquals(PersonalDataActivity.class, opens(a, R.id.rl_infor));
        assertEquals(FillinInvitationCodeActivity.class, opens(a, R.id.rl_yaoqingma));
        assertEquals(MyProjectActivity.class, opens(a, R.id.rl_project));
        assertEquals(ReleaseDutangActivity.class, opens(a, R.id.rl_dutang));

        a.findViewById(R.id.exit_login).performClick();
        // One second of looper time lets the logout's posted work and its toast run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.isLogin());
        assertEquals("未登录", name.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.exit_login).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.login).getVisibility());
        assertEquals("", chosen.getString("cehua_title", "")); // the next user starts on their own default list
    }

    @Test
    public void loggedOutEntriesAskForLoginAndTheLoginButtonSignsIn() throws Exception {
        MainActivity a = openMeTab();
        TextView name = a.findViewById(R.id.login_name);
        assertEquals("未登录", name.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.exit_login).getVisibility());
        // Signed out, these three entries lead to LoginActivity, while the About entry opens
        // directly.
        assertEquals(LoginActivity.class, opens(a, R.id.theme_setting));
        assertEquals(LoginActivity.class, opens(a, R.id.rl_become_vip));
        assertEquals(LoginActivity.class, opens(a, R.id.rl_problem_feedback));
        assertEquals(AboutActivity.class, opens(a, R.id.rl_about));

        a.findViewById(R.id.login).performClick();
        // LoginActivity is built from the intent the login button started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The backend is asked to send a code first; lastCode then reads that code back from the
        // test backend.
        Backend.api().getMsg("13900150002").execute();
        ((EditText) login.findViewById(R.id.phone)).setText("13900150002");
        ((EditText) login.findViewById(R.id.et_code)).setText(Backend.get().lastCode("13900150002"));
        login.findViewById(R.id.login_ok).performClick();
        // Both must hold: LoginActivity is finishing and the still-running MainActivity header
        // shows the new number.
        Backend.waitFor("login", () -> login.isFinishing() && "13900150002".equals(name.getText().toString()));
        assertEquals(View.GONE, a.findViewById(R.id.login).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.exit_login).getVisibility());
    }
}
