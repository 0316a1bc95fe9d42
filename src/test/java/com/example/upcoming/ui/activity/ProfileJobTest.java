/*
 * Drives the profile screen reached from the Me tab: changing the avatar and nickname, logging out
 * and withdrawing the account. Each change is checked on the screen, in the drawer and Me tab of
 * the same MainActivity, and on the Backend server. openProfile walks from the bottom tab through
 * MyFragment's info row to a built PersonalDataActivity. Both activities stay open in one try
 * block, so changes made in the profile can be seen redrawn in MainActivity's fragments. head and
 * loaded find a fragment's header image and tell whether Glide finished a request for it, and
 * popup fetches the latest PopupWindow shown.
 */
package com.example.upcoming.ui.activity;

import static com.example.upcoming.ui.activity.LoginJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.SingleRequest;
import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.ui.fragment.LeftMenuFragment;
import com.example.upcoming.ui.fragment.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    /** Me tab → 个人资料 → 头像 → 从相册选择: the picked image is uploaded and the drawer's and Me tab's headers redraw. */
    @Test
    public void changesAvatar() throws Exception {
        String phone = "13900090021";
        Backend.login(phone);
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
             ActivityController<PersonalDataActivity> profile = openProfile(main.get())) {
            PersonalDataActivity a = profile.get();
            ImageView drawerHead = head(main.get(), LeftMenuFragment.class), meHead = head(main.get(), MyFragment.class);
            // Before the change neither header has a finished Glide request, so the later wait
            // shows a reload happened.
            assertFalse(loaded(drawerHead) || loaded(meHead));
            a.findViewById(R.id.rl_head_portrait).performClick();
            // The avatar row opens a popup whose photo entry starts the gallery pick for a result.
            popup(a).getContentView().findViewById(R.id.photo).performClick();
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Copies an image from the app's own resources to a temp file so the upload sends real
            // PNG bytes from a file URI.
            File image = File.createTempFile("avatar", ".png");
            Files.write(image.toPath(), Files.readAllBytes(new File("src/main/res/drawable-xhdpi/head.png").toPath()));
            // Delivers the picked file as if the gallery returned RESULT_OK, which the profile
            // handles in its result callback.
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
            Backend.waitFor("the avatar", () -> "修改成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            String url = MyApplication.getUhead();
            // The stored head URL now points into the server's upload path; the URL is shown if
            // the check fails.
            assertTrue(url, url.contains("/upload/"));
            // getMsg asks for a login code so getLogin can be called with lastCode and return the
            // account as the server holds it.
            Backend.api().getMsg(phone).execute();
            assertEquals(url, Backend.api().getLogin(phone, Backend.get().lastCode(phone), "").execute().body().getResult().getUhead());
            // Both headers must finish a new Glide request, which can complete after the toast.
            Backend.waitFor("the headers", () -> loaded(drawerHead) && loaded(meHead));
        }
    }

    /** 个人资料 → 昵称: the new nickname is stored and shows in the profile, the drawer and the Me tab; an empty one is refused. */
    @Test
    public void changesNickname() throws Exception {
        String phone = "13900090022";
        Backend.login(phone);
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
             ActivityController<PersonalDataActivity> profile = openProfile(main.get())) {
            PersonalDataActivity a = profile.get();
            a.findViewById(R.id.rl_nickname).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Confirming with an empty field is refused locally and the dialog stays up.
            dialog.findViewById(R.id.bt_ok).performClick();
            assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            ((EditText) dialog.findViewById(R.id.et_name)).setText("小明");
            dialog.findViewById(R.id.bt_ok).performClick();
            Backend.waitFor("the nickname", () -> "修改成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            assertEquals("小明", ((TextView) a.findViewById(R.id.tv_nickname)).getText().toString());
            assertEquals("小明", text(main.get(), LeftMenuFragment.class, R.id.login_name));
            assertEquals("小明", text(main.get(), MyFragment.class, R.id.login_name));
            // Reads the nickname back through the API with the app's current token, which shows
            // the server stored it.
            assertEquals("小明", Backend.api().getUserAllInfo(MyApplication.getToken()).execute().body().getResult().getNickname());
        }
    }

    /** 个人资料 → 退出登录 → 确定: the login is cleared; the Me tab offers 登录, the drawer shows 未登录, the default head and no lists. */
    @Test
    public void logsOut() throws Exception {
        Backend.login("13900090023");
        // A remote head URL makes the drawer load a non-default image first, so the default head
        // after logout is a visible change.
        MyApplication.setUhead("http://api.server.example/icon/3.png");
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
             ActivityController<PersonalDataActivity> profile = openProfile(main.get())) {
            PersonalDataActivity a = profile.get();
            RecyclerView lists = main.get().findViewById(R.id.fragment_leftmenu).findViewById(R.id.recyclerView);
            ImageView drawerHead = head(main.get(), LeftMenuFragment.class);
            // Waits for the logged-in drawer: three lists and a finished head load.
            Backend.waitFor("the drawer", () -> lists.getAdapter().getItemCount() == 3 && loaded(drawerHead));
            a.findViewById(R.id.login).performClick();
            popup(a).getContentView().findViewById(R.id.tv_determine).performClick();
            // Runs the logout's posted main-thread work for 100 ms of looper time before checking.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
            assertTrue(a.isFinishing());
            assertFalse(MyApplication.isLogin());
            assertEquals("未登录", text(main.get(), MyFragment.class, R.id.login_name));
            // Once logged out, the main activity shows its login button and hides the exit button.
            assertEquals(View.VISIBLE, main.get().findViewById(R.id.login).getVisibility());
            assertEquals(View.GONE, main.get().findViewById(R.id.exit_login).getVisibility());
            assertEquals("未登录", text(main.get(), LeftMenuFragment.class, R.id.login_name));
            // The drawer's list adapter is emptied along with the login.
            assertEquals(0, lists.getAdapter().getItemCount());
            // Glide keeps its request in the view's tag; its model field, read via Views, must be
            // the default head drawable.
            Object request = drawerHead.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            assertEquals(R.drawable.head, Views.get(Views.field(SingleRequest.class, "model"), request));
        }
    }

    /** 个人资料 → 注销账号 → 确定: the account is withdrawn; the phone is no longer registered. */
    @Test
    public void unregisters() throws Exception {
        String phone = "13900090024";
        Backend.login(phone);
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
             ActivityController<PersonalDataActivity> profile = openProfile(main.get())) {
            PersonalDataActivity a = profile.get();
            a.findViewById(R.id.log_off).performClick();
            // Confirms in the popup that the withdraw click opened.
            popup(a).getContentView().findViewById(R.id.tv_determine).performClick();
            Backend.waitFor("the withdrawal", a::isFinishing);
            assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
            assertFalse(MyApplication.isLogin());
            assertEquals("未登录", text(main.get(), MyFragment.class, R.id.login_name));
            // A password login for the withdrawn phone gets the not-registered message, so the
            // server removed the account.
            assertEquals("该手机号未注册，请使用验证码登录", Backend.api().pwdlogin(phone, "secret12").execute().body().getMsg());
        }
    }

    /**
     * The caller owns the returned controller and must close it; MainActivity stays open
     * underneath.
     */
    static ActivityController<PersonalDataActivity> openProfile(MainActivity main) {
        main.findViewById(R.id.rl_wode).performClick();
        // The tab switch commits the fragment on the main looper, so idling is needed before
        // MyFragment's view exists.
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Clicks the info row in each MyFragment found; requireView throws if a matching
            // fragment has no view.
            if (f instanceof MyFragment) f.requireView().findViewById(R.id.rl_infor).performClick();
        }
        // Reads the intent the Me tab started, so the profile is built as it would be launched.
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PersonalDataActivity.class, next).setup();
    }

    static ImageView head(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the first matching fragment's header image.
            if (cls.isInstance(f)) return f.requireView().findViewById(R.id.iv_head);
        }
        // Fails the test when MainActivity holds no fragment of that class.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Glide has loaded an image into the view (its request sits in the view's tag). */
    static boolean loaded(ImageView v) {
        Object request = v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // A missing tag, or a tag that is not a Glide Request, counts as not loaded.
        return request instanceof Request && ((Request) request).isComplete();
    }

    static PopupWindow popup(Activity a) {
        // Popups are tracked on the application shadow, so this returns the most recent one from
        // any activity, not only from a.
        return shadowOf(a.getApplication()).getLatestPopupWindow();
    }
}
