/*
 * Robolectric tests that drive the login screen against the Backend helper. The first test goes in
 * from MainActivity's Me tab. It logs in with an SMS code, checks that MainActivity's fragments
 * pick up the phone number, and skips the password screen that follows. The second test logs in
 * with a password. The third checks the local empty-field toasts and the backend's refusals. The
 * second and third tests first give a fresh phone number a password through the API, then clear
 * the app's login info, so LoginActivity starts logged out. Each test uses its own phone number.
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
import android.widget.TextView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.api.MyApplication;

import androidx.fragment.app.Fragment;

import com.example.upcoming.ui.fragment.LeftMenuFragment;
import com.example.upcoming.ui.fragment.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /** Me tab → 登录 → 获取验证码 (countdown) → code → 登录: stored, tabs and drawer show the user, 设置密码 opens (跳过 skips). */
    @Test
    public void logsInWithSmsCode() {
        Backend.get();
        // A number no other test in this document uses, so codes and accounts from other tests do
        // not mix with this one.
        String phone = "13900090001";
        // MainActivity stays open for the whole login, so the later checks read its live drawer
        // and tab views after LoginActivity has finished.
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            main.get().findViewById(R.id.rl_wode).performClick();
            // Runs pending main-thread work so the tab switch completes before the Me tab's login
            // view is clicked.
            ShadowLooper.idleMainLooper();
            main.get().findViewById(R.id.login).performClick();
            // The login view only starts LoginActivity. Its Intent is taken from MainActivity's
            // shadow and replayed by hand, because Robolectric does not launch activities itself.
            Intent toLogin = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
            try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup()) {
                LoginActivity a = login.get();
                ((EditText) a.findViewById(R.id.phone)).setText(phone);
                TextView getCode = a.findViewById(R.id.phone_code);
                getCode.performClick();
                // The toast is compared through String.valueOf, so the condition is simply false
                // while no toast has been shown yet.
                Backend.waitFor("the code", () -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
                // Once the code is sent, the get-code button is disabled, so a second send cannot
                // start during the countdown.
                assertFalse(getCode.isEnabled());
                // Moves the main looper's clock forward by one second, which runs the countdown's
                // first tick; after it the button shows "60".
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                assertEquals("60", getCode.getText().toString());
                ((EditText) a.findViewById(R.id.et_code)).setText(Backend.get().lastCode(phone));
                a.findViewById(R.id.login_ok).performClick();
                // A successful login finishes LoginActivity, so isFinishing serves as the signal
                // that the server answered and the app handled the reply.
                Backend.waitFor("the login", a::isFinishing);
                assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
                assertTrue(MyApplication.isLogin());
                assertEquals(phone, MyApplication.getPhoneNum());
                // The text helper finds the first fragment of the given class in MainActivity and
                // reads its login_name view. This line reads the drawer; the next reads the Me
                // tab.
                assertEquals(phone, text(main.get(), LeftMenuFragment.class, R.id.login_name));
                assertEquals(phone, text(main.get(), MyFragment.class, R.id.login_name));
                assertEquals(View.VISIBLE, main.get().findViewById(R.id.exit_login).getVisibility());
                // For a code login, the app starts SetPasswordActivity from LoginActivity, so that
                // activity's shadow holds the Intent.
                Intent toSet = shadowOf(a).getNextStartedActivity();
                assertEquals(SetPasswordActivity.class.getName(), toSet.getComponent().getClassName());
                try (ActivityController<SetPasswordActivity> set = Robolectric.buildActivity(SetPasswordActivity.class, toSet).setup()) {
                    TextView skip = set.get().findViewById(R.id.tv_right);
                    assertEquals("跳过", skip.getText().toString());
                    skip.performClick();
                    // The tv_right button is labelled 跳过 here, and clicking it finishes the screen
                    // without setting a password.
                    assertTrue(set.get().isFinishing());
                }
            }
        }
    }

    /** 密码登录: phone and password log in; a user with a password is not sent to 设置密码. */
    @Test
    public void logsInWithPassword() throws Exception {
        String phone = "13900090002";
        // Backend.login returns a token for the phone, which setuppw uses to give the account the
        // password "secret12".
        Backend.api().setuppw("secret12", Backend.login(phone)).execute();
        // Clears whatever login state the app holds, so LoginActivity opens logged out.
        MyApplication.clearLoginInfo();
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            LoginActivity a = login.get();
            // Switches the screen to its password form, which has its own phone field and its own
            // login button (phone_mm, login_ok_mm).
            a.findViewById(R.id.password_login).performClick();
            ((EditText) a.findViewById(R.id.phone_mm)).setText(phone);
            ((EditText) a.findViewById(R.id.et_password)).setText("secret12");
            a.findViewById(R.id.login_ok_mm).performClick();
            Backend.waitFor("the login", a::isFinishing);
            assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
            assertEquals(phone, MyApplication.getPhoneNum());
            // No activity was started, which shows that an account that already has a password
            // skips SetPasswordActivity.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    /** Empty phone, code or password show their toasts; a wrong code or password shows the backend's message. */
    @Test
    public void refusesEmptyFieldsAndWrongCodeOrPassword() throws Exception {
        String phone = "13900090003";
        Backend.api().setuppw("secret12", Backend.login(phone)).execute();
        MyApplication.clearLoginInfo();
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            LoginActivity a = login.get();
            EditText phoneField = a.findViewById(R.id.phone);
            // With the phone field empty, the get-code button only shows a toast and stays
            // enabled, which the next assertion checks.
            a.findViewById(R.id.phone_code).performClick();
            assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
            assertTrue(a.findViewById(R.id.phone_code).isEnabled());
            // The code form checks the phone before the code, so an empty phone is reported first.
            a.findViewById(R.id.login_ok).performClick();
            assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
            phoneField.setText(phone);
            a.findViewById(R.id.login_ok).performClick();
            assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
            ((EditText) a.findViewById(R.id.et_code)).setText("000000x");
            a.findViewById(R.id.login_ok).performClick();
            // The refusal comes from the server asynchronously, so the test waits for the toast
            // instead of asserting right away.
            Backend.waitFor("the refusal", () -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

            a.findViewById(R.id.password_login).performClick();
            // The password form repeats the same order of checks: phone first, then password, then
            // the server.
            a.findViewById(R.id.login_ok_mm).performClick();
            assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
            ((EditText) a.findViewById(R.id.phone_mm)).setText(phone);
            a.findViewById(R.id.login_ok_mm).performClick();
            assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
            ((EditText) a.findViewById(R.id.et_password)).setText("wrong123");
            a.findViewById(R.id.login_ok_mm).performClick();
            Backend.waitFor("the refusal", () -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            // After both refusals, the screen is still open and the app records no login.
            assertFalse(a.isFinishing());
            assertFalse(MyApplication.isLogin());
        }
    }

    /** The text of a view in MainActivity's fragment of that class (the drawer, a tab). */
    static String text(MainActivity main, Class<? extends Fragment> cls, int id) {
        // Returns on the first fragment of the class. requireView throws if that fragment has no
        // view yet, and the cast assumes the id names a TextView.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return ((TextView) f.requireView().findViewById(id)).getText().toString();
        }
        // Fails the test, instead of returning null, when MainActivity has no fragment of that
        // class.
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
