/*
 * Checks the share screen for today's soup. A new user makes a soup today's and opens it from the
 * main screen's soup page. Sharing, a subclass of ShareSoupActivity, keeps the bitmap passed to
 * shareSuccess. The test compares the card's texts with the soup, the user, the date and the soup
 * page, waits for the picture and decodes the card's QR code. A tap on the weixing target must
 * then fail with a toast, hand over a bitmap the size of the measured card, and leave the soup's
 * fornumber at "0" on the server.
 */
package com.example.upcoming.ui.activity;

import static com.example.upcoming.ui.fragment.SoupTabJobTest.phone;
import static com.example.upcoming.ui.fragment.SoupTabJobTest.soupPage;
import static com.example.upcoming.ui.fragment.SoupTabJobTest.today;
import static com.example.upcoming.ui.fragment.SoupTabJobTest.todaysSoup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShareSoupJobTest {

    /** The share screen, keeping the picture it shares. */
    public static class Sharing extends ShareSoupActivity {
        /**
         * Null until shareSuccess runs, so a null here means no share was attempted.
         */
        Bitmap shared;

        @Override
        public void shareSuccess(Activity activity, Bitmap bitmap, SHARE_MEDIA media, String jtid) {
            // Kept before delegating, so the test sees exactly the bitmap the screen tried to
            // share.
            shared = bitmap;
            super.shareSuccess(activity, bitmap, media, jtid);
        }
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCardWithItsQrCodeAndASharedFailsUncounted() throws Exception {
        Backend.get();
        String me = phone();
        String id = todaysSoup(Backend.login(me), "分享这碗汤");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = soupPage(main, id);
        page.findViewById(R.id.share).performClick();
        // Sharing is built from the intent the soup page started, so it gets the same extras a
        // real ShareSoupActivity would.
        Sharing a = Robolectric.buildActivity(Sharing.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("分享这碗汤", text(a.getWindow().getDecorView(), R.id.content));
        assertEquals(me, text(a.getWindow().getDecorView(), R.id.name));
        assertEquals(today(), text(a.getWindow().getDecorView(), R.id.tv_cal));
        // The screen's monday text must match the soup page's, whatever that page shows.
        assertEquals(text(page, R.id.monday), text(a.getWindow().getDecorView(), R.id.monday));
        ImageView picture = a.findViewById(R.id.iv_photourl);
        // The photo arrives asynchronously; the QR image is read only after the photo has
        // appeared.
        Backend.waitFor("the picture", () -> picture.getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.zxing)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells QRCodeReader the image holds only an unrotated code with its margin,
        // so it reads modules directly instead of searching for finder patterns.
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals("http://admin.upcoming.example/down/index.html", url);

        a.findViewById(R.id.weixing).performClick();
        assertEquals("失败没有可用的分享服务（WEIXIN）", ShadowToast.getTextOfLatestToast());
        // The card is the photo's parent. The shared bitmap must have the card's measured size and
        // a height different from the weixing button's, so that the card and not the button was
        // captured.
        View card = (View) a.findViewById(R.id.iv_photourl).getParent();
        assertEquals(card.getMeasuredWidth(), a.shared.getWidth());
        assertEquals(card.getMeasuredHeight(), a.shared.getHeight());
        assertNotEquals(a.findViewById(R.id.weixing).getMeasuredHeight(), a.shared.getHeight());
        // A share that failed is not counted: the soup's fornumber on the server stays "0".
        assertEquals("0", Backend.api().getSoup(today()).execute().body().getResult().getFornumber());
    }
}
