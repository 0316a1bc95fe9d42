/*
 * Tests joining another user's shared list, first by typing its invitation code and then by
 * scanning its QR code, plus the refusals for bad input. sharedList creates the list for an owner
 * with a plain OkHttp call and reads invitecode from the JSON reply. Backend.login is then called
 * for the joiner, so the screens built afterwards act as that user. scan runs the whole scan path:
 * the drawer's QR button, a CaptureActivity fed an image file, and its result handed back to
 * MainActivity. drawerTitles forces a layout of the drawer's RecyclerView so its rows can be read,
 * and the tests watch those titles to see a join take effect.
 */
package com.example.upcoming.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.ui.fragment.LeftMenuFragment;
import com.example.upcoming.ui.fragment.MyFragment;
import com.google.gson.JsonParser;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JoinListJobTest {

    /** Me tab → 填写邀请码 → the list's code → 完成: joined, and the list shows in the joiner's drawer. */
    @Test
    public void joinsByInvitationCode() throws Exception {
        String code = sharedList("13900090031", "家务");
        Backend.login("13900090032");
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Waiting for 垃圾箱 to appear confirms the drawer's first load has finished before
            // anything is tapped.
            Backend.waitFor("the drawer", () -> drawerTitles(main.get()).contains("垃圾箱"));
            main.get().findViewById(R.id.rl_wode).performClick();
            // Idling after the Me tab tap lets MyFragment attach, so fragment() can find it.
            ShadowLooper.idleMainLooper();
            fragment(main.get(), MyFragment.class).requireView().findViewById(R.id.rl_yaoqingma).performClick();
            // The intent started by the invitation-code row is reused to build
            // FillinInvitationCodeActivity, as the app would launch it.
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            try (ActivityController<FillinInvitationCodeActivity> c = Robolectric.buildActivity(FillinInvitationCodeActivity.class, next).setup()) {
                ((EditText) c.get().findViewById(R.id.et_comment)).setText(code);
                c.get().findViewById(R.id.post).performClick();
                // The screen finishing is taken as the join having completed, after which the
                // toast must read 加入成功.
                Backend.waitFor("the join", c.get()::isFinishing);
                assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
            }
            // The MainActivity that is still open must refresh its drawer to show the joined list.
            Backend.waitFor("the list in the drawer", () -> drawerTitles(main.get()).contains("家务"));
        }
    }

    /** Drawer → 扫一扫 (CaptureActivity reads the list's QR code) → ErWeimaJiexiActivity joins; the list shows in the drawer. */
    @Test
    public void joinsByScanningQrCode() throws Exception {
        String code = sharedList("13900090033", "旅行");
        Backend.login("13900090034");
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            Backend.waitFor("the drawer", () -> drawerTitles(main.get()).contains("垃圾箱"));
            // The image encodes MyServer.hezuo_url followed by the code. scan returns what the
            // drawer starts for that result, which must be ErWeimaJiexiActivity.
            Intent scanned = scan(main.get(), qrImage(MyServer.hezuo_url + code));
            assertEquals(ErWeimaJiexiActivity.class.getName(), scanned.getComponent().getClassName());
            try (ActivityController<ErWeimaJiexiActivity> c = Robolectric.buildActivity(ErWeimaJiexiActivity.class, scanned).setup()) {
                Backend.waitFor("the join", c.get()::isFinishing);
                assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
            }
            Backend.waitFor("the list in the drawer", () -> drawerTitles(main.get()).contains("旅行"));
        }
    }

    /** An empty or unknown code is refused; an unreadable image or a QR code without an invitation is reported. */
    @Test
    public void refusesBadCodesAndScans() throws Exception {
        Backend.login("13900090035");
        try (ActivityController<FillinInvitationCodeActivity> c = Robolectric.buildActivity(FillinInvitationCodeActivity.class).setup()) {
            c.get().findViewById(R.id.post).performClick();
            // Tapping post with the field empty must be refused with 请填写验证码.
            assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
            ((EditText) c.get().findViewById(R.id.et_comment)).setText("abcdef");
            c.get().findViewById(R.id.post).performClick();
            // String.valueOf turns the toast's CharSequence into a String so that equals can match
            // it.
            Backend.waitFor("the refusal", () -> "邀请码不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            assertFalse(c.get().isFinishing());
        }
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            File notACode = File.createTempFile("blank", ".png");
            // An empty temp file cannot be decoded, so the drawer starts nothing: scan returns
            // null and 解析二维码失败 is toasted.
            assertEquals(null, scan(main.get(), notACode));
            assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
            Intent scanned = scan(main.get(), qrImage("https://example.org/"));
            try (ActivityController<ErWeimaJiexiActivity> c = Robolectric.buildActivity(ErWeimaJiexiActivity.class, scanned).setup()) {
                // A readable QR code whose text is not an invitation link still opens
                // ErWeimaJiexiActivity. That screen shows 无法识别的二维码 and stays open.
                assertEquals("无法识别的二维码", ((TextView) c.get().findViewById(R.id.tv_result)).getText().toString());
                assertFalse(c.get().isFinishing());
            }
        }
    }

    /** Taps the drawer's QR button, runs the scanner on the image and hands its result back; returns what the drawer starts next. */
    static Intent scan(MainActivity main, File image) {
        // Clears earlier started intents, so the reads below see only what this tap starts.
        shadowOf(main).clearNextStartedActivities();
        fragment(main, LeftMenuFragment.class).requireView().findViewById(R.id.iv_erweima).performClick();
        Intent toScanner = shadowOf(main).getNextStartedActivity();
        // The scanner is built from a copy of the drawer's intent, with EXTRA_IMAGE naming the
        // file to decode.
        try (ActivityController<CaptureActivity> c = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(toScanner).putExtra(CaptureActivity.EXTRA_IMAGE, image.getPath())).setup()) {
            // Delivers the scanner's result code and intent back to main as the result for
            // toScanner, as if the scanner had returned on its own.
            shadowOf(main).receiveResult(toScanner, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        }
        // This is null when the drawer started nothing for the result, as with an undecodable
        // image.
        return shadowOf(main).getNextStartedActivity();
    }

    /** A PNG file of the QR code for text, drawn as HezuoActivity draws a list's code. */
    static File qrImage(String text) throws IOException {
        File file = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Draws a 300 by 300 code with null as the logo argument and writes it as PNG. The
            // quality value of 100 has no effect on PNG.
            CodeUtils.createImage(text, 300, 300, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Creates a list as its owner does and returns its invitation code. */
    static String sharedList(String ownerPhone, String title) throws IOException {
        String token = Backend.login(ownerPhone);
        // Posts the title and an empty photo to folderadd, with the owner's token in the token
        // header.
        Request add = new Request.Builder().url(MyServer.db_url + "folderadd").header("token", token)
                .post(new FormBody.Builder().add("title", title).add("photo", "").build()).build();
        String answer = new OkHttpClient().newCall(add).execute().body().string();
        // Expects a result object holding an invitecode string. A reply of any other shape makes
        // this line throw.
        return new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("result").get("invitecode").getAsString();
    }

    /**
     * Returns the first attached fragment of the given class. If none is attached, it fails the
     * test with an AssertionError.
     */
    static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The titles the drawer's list shows. */
    static List<String> drawerTitles(MainActivity main) {
        RecyclerView list = fragment(main, LeftMenuFragment.class).requireView().findViewById(R.id.recyclerView);
        // Measures at exactly 1000 px wide with an unbounded height, then lays out at the measured
        // height. Without a layout the RecyclerView has no child views to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        List<String> titles = new ArrayList<>();
        // Collects tv_title from each child that was laid out, in child order.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }
}
