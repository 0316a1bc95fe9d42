/*
 * Exercises the shared-list invite flow against the backend. A logged-in user creates a folder
 * with a to-do in it and reads the to-do's invite code from the server. The test then goes from
 * the details screen to HezuoActivity. It checks that the invite popup shows that code both as
 * text and as a QR code of MyServer.hezuo_url followed by the code, and that copying puts the code
 * on the clipboard. Choosing a share target with no share service available must end in a failure
 * toast.
 */
package com.example.upcoming.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.ui.fragment.DrawerJobTest;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareListJobTest {

    @Test
    public void invitationCodeQrCopyAndShareFromTheDetails() throws Exception {
        String token = Backend.login("13910010050");
        Backend.api().folderadd("旅行", "", token).execute();
        String todo = DrawerJobTest.addTodo(token, DrawerJobTest.folderId(token, "旅行"), "订机票");
        // The expected code is read from the server's stored to-do, so the screens are checked
        // against stored data rather than a literal.
        String code = Backend.api().eventxq(todo, token).execute().body().getResult().getInvitecode();
        Intent hezuo;
        Intent details = new Intent(RuntimeEnvironment.getApplication(), EventDetailsActivity.class).putExtra("id", todo);
        // Try-with-resources ends the details screen before HezuoActivity is built, so only the
        // started intent leaves this block.
        try (ActivityController<EventDetailsActivity> c = Robolectric.buildActivity(EventDetailsActivity.class, details).setup()) {
            View share = c.get().findViewById(R.id.rl_hezuo);
            // The share row is clicked only once it is visible, after the details have loaded; a
            // click before that would start no activity and hezuo would be null.
            Backend.waitFor("details", () -> share.getVisibility() == View.VISIBLE);
            share.performClick();
            hezuo = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals(HezuoActivity.class.getName(), hezuo.getComponent().getClassName());
        try (ActivityController<HezuoActivity> c = Robolectric.buildActivity(HezuoActivity.class, hezuo).setup()) {
            HezuoActivity a = c.get();
            assertEquals("旅行", ((TextView) a.findViewById(R.id.tv_titile_name)).getText().toString());
            a.findViewById(R.id.rl_add).performClick();
            // The tap on rl_add shows the invite popup, which Robolectric records as the
            // application's latest popup window.
            View invite = latestPopup().getContentView();
            assertEquals(code, ((TextView) invite.findViewById(R.id.tv_yqm)).getText().toString());
            Bitmap qr = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.iv_yqm)).getDrawable()).getBitmap();
            // The QR image must encode the URL and code joined with nothing between, so a code
            // read as text and the same code in the QR cannot differ.
            assertEquals(MyServer.hezuo_url + code, decode(qr));

            invite.findViewById(R.id.iv_yqmcopy).performClick();
            assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
            ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());

            invite.findViewById(R.id.tv_yaoqing).performClick();
            // The share sheet is a second popup and replaces the invite popup as the latest one.
            PopupWindow sheet = latestPopup();
            sheet.getContentView().findViewById(R.id.weixing).performClick();
            // Only the prefix is compared, since the rest of the toast depends on the chosen
            // target.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("失败没有可用的分享服务"));
        }
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String decode(Bitmap b) throws Exception {
        // The pixels are copied row by row with stride equal to the width, so the array must hold
        // width × height ints; e.g. a 300×300 code needs 90000.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // RGBLuminanceSource turns the ARGB pixels into grey levels and the binarizer into black
        // and white; MultiFormatReader tries each format it supports and throws if none decodes.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }
}
