/*
 * Drives the forgot-password, set-password and change-password screens under Robolectric against
 * the Backend test server, then checks each flow's toasts and that the resulting password logs in
 * through the API. Each test first creates an account with Backend.login on its own phone number.
 * It then builds the activity either from the intent the previous screen started or directly,
 * fills the fields with type and clicks complete. Form checks answer at once through toasts that
 * expect asserts, while server answers are awaited with Backend.waitFor. Set and change share the
 * SharedPrefUtil "UserInfor" store, whose "password" entry decides which profile row is shown.
 */
package com.example.upcoming.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.utils.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordJobTest {

    /** 忘记密码: code + the new password twice → disspw; the new password then logs in. */
    @Test
    public void resetsForgottenPassword() throws Exception {
        String phone = "13900090011";
        // Registers the phone on the server through Backend.login, then clears the app's stored
        // login so LoginActivity opens logged out and offers the forget link.
        Backend.login(phone);
        MyApplication.clearLoginInfo();
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            login.get().findViewById(R.id.forget_password).performClick();
            // The click only records the started intent, so ForgetPasswordActivity is built from
            // it and gets whatever extras the login screen put in.
            Intent next = shadowOf(login.get()).getNextStartedActivity();
            try (ActivityController<ForgetPasswordActivity> forget = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup()) {
                ForgetPasswordActivity a = forget.get();
                type(a, R.id.et_mobile, phone);
                a.findViewById(R.id.phone_code).performClick();
                // The code request answers asynchronously, so the test waits for its toast before
                // reading the code; String.valueOf keeps the check from failing on a null toast
                // text.
                Backend.waitFor("the code", () -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
                // lastCode reads back the code the backend issued for this phone, the one the user
                // would receive.
                type(a, R.id.et_code, Backend.get().lastCode(phone));
                type(a, R.id.et_newpwd, "newpass1");
                type(a, R.id.et_newpwd_again, "newpass1");
                a.findViewById(R.id.complete).performClick();
                // Finishing the activity marks a successful reset; only then is the latest toast
                // the success message.
                Backend.waitFor("the reset", a::isFinishing);
                assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
            }
        }
        // Logs in through the API with the new password, which shows the server stored it and not
        // only that the screen accepted it.
        assertEquals("登录成功", Backend.api().pwdlogin(phone, "newpass1").execute().body().getMsg());
    }

    /** The form's checks in order (empty, 6–20 characters, equal), then the backend's wrong code. */
    @Test
    public void forgetRefusesEmptyShortUnequalAndWrongCode() throws Exception {
        Backend.get();
        try (ActivityController<ForgetPasswordActivity> forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup()) {
            ForgetPasswordActivity a = forget.get();
            // With the mobile field empty the code button only toasts and stays enabled, so no
            // countdown starts.
            a.findViewById(R.id.phone_code).performClick();
            assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
            assertTrue(a.findViewById(R.id.phone_code).isEnabled());
            View done = a.findViewById(R.id.complete);
            // Each expect clicks complete and reads the newest toast; since the form stops at its
            // first failing check, filling one field per step walks the checks in their order.
            expect(done, "请输入手机号");
            type(a, R.id.et_mobile, "13900090012");
            expect(done, "请输入验证码");
            type(a, R.id.et_code, "123456");
            expect(done, "请输入新密码");
            // "12345" has 5 characters, one under the 6 minimum.
            type(a, R.id.et_newpwd, "12345");
            expect(done, "新密码长度为6~20个字符");
            type(a, R.id.et_newpwd, "123456");
            expect(done, "请再次输入新密码");
            // 21 characters, one over the 20 maximum, so the repeat fails its length check before
            // any equality check.
            type(a, R.id.et_newpwd_again, "123456789012345678901");
            expect(done, "再次输入新密码长度为6~20个字符");
            // "1234567" passes the length check but differs from "123456", which reaches the
            // equality check.
            type(a, R.id.et_newpwd_again, "1234567");
            expect(done, "两次输入的密码不一致");
            // The phone is registered only now, after the local checks, so the submit reaches the
            // server; no code was requested for this phone, so "123456" is refused with the
            // wrong-code toast.
            Backend.login("13900090012");
            type(a, R.id.et_newpwd_again, "123456");
            done.performClick();
            Backend.waitFor("the refusal", () -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            // A refused reset keeps the screen open for another try.
            assertFalse(a.isFinishing());
        }
    }

    /** 个人资料 → 设置密码 (no 跳过 here) → the password is set and logs in. */
    @Test
    public void setsPasswordFromProfile() throws Exception {
        String phone = "13900090013";
        Backend.login(phone);
        try (ActivityController<PersonalDataActivity> profile = Robolectric.buildActivity(PersonalDataActivity.class).setup()) {
            View set = profile.get().findViewById(R.id.rl_set_password);
            // Before any password is stored the change row is hidden and only the set row applies.
            assertEquals(View.GONE, profile.get().findViewById(R.id.rl_change_password).getVisibility());
            set.performClick();
            Intent next = shadowOf(profile.get()).getNextStartedActivity();
            try (ActivityController<SetPasswordActivity> c = Robolectric.buildActivity(SetPasswordActivity.class, next).setup()) {
                SetPasswordActivity a = c.get();
                // An empty right-hand title means this entry point offers no skip action.
                assertEquals("", ((TextView) a.findViewById(R.id.tv_right)).getText().toString());
                type(a, R.id.et_newpwd, "mypass12");
                type(a, R.id.et_newpwd_again, "mypass12");
                a.findViewById(R.id.complete).performClick();
                Backend.waitFor("the password", a::isFinishing);
                assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
            }
        }
        // Reads the same preference file and key that storePassword writes.
        String stored = new SharedPrefUtil(MyApplication.getMyApplication(), "UserInfor").getString("password", "");
        // The stored value must exist yet differ from the typed text, so the screen keeps
        // something other than the plain password; the message shows the value if this fails.
        assertFalse(stored, stored.isEmpty() || stored.equals("mypass12"));
        // A freshly built profile reads the stored password and swaps rows: change shown, set
        // hidden.
        try (ActivityController<PersonalDataActivity> profile = Robolectric.buildActivity(PersonalDataActivity.class).setup()) {
            assertEquals(View.VISIBLE, profile.get().findViewById(R.id.rl_change_password).getVisibility());
            assertEquals(View.GONE, profile.get().findViewById(R.id.rl_set_password).getVisibility());
        }
        assertEquals("登录成功", Backend.api().pwdlogin(phone, "mypass12").execute().body().getMsg());
    }

    /** 个人资料 → 修改密码 (shown once a password is stored) → old and new → the new one logs in. */
    @Test
    public void changesPasswordFromProfile() throws Exception {
        String phone = "13900090014";
        // Backend.login returns the token, which setuppw uses to give the account "oldpass1" on
        // the server before the UI is touched.
        Backend.api().setuppw("oldpass1", Backend.login(phone)).execute();
        // The profile rows follow the local "password" entry, not the server, so it is written
        // here as the login screen would.
        storePassword();
        try (ActivityController<PersonalDataActivity> profile = Robolectric.buildActivity(PersonalDataActivity.class).setup()) {
            assertEquals(View.GONE, profile.get().findViewById(R.id.rl_set_password).getVisibility());
            profile.get().findViewById(R.id.rl_change_password).performClick();
            Intent next = shadowOf(profile.get()).getNextStartedActivity();
            try (ActivityController<ChangePasswordActivity> c = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup()) {
                ChangePasswordActivity a = c.get();
                type(a, R.id.et_oldpwd, "oldpass1");
                type(a, R.id.et_newpwd, "newpass2");
                type(a, R.id.et_newpwd_again, "newpass2");
                a.findViewById(R.id.complete).performClick();
                Backend.waitFor("the change", a::isFinishing);
                assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
            }
        }
        assertEquals("登录成功", Backend.api().pwdlogin(phone, "newpass2").execute().body().getMsg());
    }

    /** Set and change check their fields (empty, 6–20 characters, equal); a wrong old password shows the backend's message. */
    @Test
    public void setAndChangeRefuseBadInput() throws Exception {
        // The server password lets the change screen's submit reach the old-password comparison on
        // the server.
        Backend.api().setuppw("oldpass1", Backend.login("13900090015")).execute();
        try (ActivityController<SetPasswordActivity> c = Robolectric.buildActivity(SetPasswordActivity.class).setup()) {
            SetPasswordActivity a = c.get();
            View done = a.findViewById(R.id.complete);
            expect(done, "请输入新密码");
            // 21 characters trips the upper bound of the new password.
            type(a, R.id.et_newpwd, "123456789012345678901");
            expect(done, "新密码长度为6~20个字符");
            type(a, R.id.et_newpwd, "123456");
            expect(done, "请再次输入新密码");
            // 5 characters trips the lower bound of the repeated password.
            type(a, R.id.et_newpwd_again, "12345");
            expect(done, "再次输入新密码长度为6~20个字符");
            // "654321" has a valid length but differs from "123456".
            type(a, R.id.et_newpwd_again, "654321");
            expect(done, "两次输入的密码不一致");
        }
        try (ActivityController<ChangePasswordActivity> c = Robolectric.buildActivity(ChangePasswordActivity.class).setup()) {
            ChangePasswordActivity a = c.get();
            View done = a.findViewById(R.id.complete);
            expect(done, "请输入旧密码");
            // The form only checks that an old password is present; "wrongpw1" is 8 characters and
            // differs from the server's "oldpass1", which only the server detects.
            type(a, R.id.et_oldpwd, "wrongpw1");
            expect(done, "请输入新密码");
            type(a, R.id.et_newpwd, "newpass2");
            type(a, R.id.et_newpwd_again, "newpass3");
            expect(done, "两次输入的密码不一致");
            type(a, R.id.et_newpwd_again, "newpass2");
            done.performClick();
            // The server's refusal is shown as a toast, and the screen stays open.
            Backend.waitFor("the refusal", () -> "原密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            assertFalse(a.isFinishing());
        }
    }

    /**
     * Sets the field's text directly, which runs its text watchers but sends no key events.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Works only for checks that answer synchronously on click; server answers need
     * Backend.waitFor instead.
     */
    static void expect(View button, String toast) {
        button.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** What LoginActivity stores when the login's answer carries a password. */
    private static void storePassword() {
        // Any non-empty value is enough for the profile to show the change row instead of the set
        // row.
        SharedPrefUtil pref = new SharedPrefUtil(MyApplication.getMyApplication(), "UserInfor");
        pref.putString("password", "set");
        pref.commit();
    }
}
