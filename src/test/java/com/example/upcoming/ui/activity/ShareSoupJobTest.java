package com.example.upcoming.ui.activity;

import static com.example.upcoming.ui.fragment.SoupTabJobTest.phone;
import static com.example.upcoming.ui.fragment.SoupTabJobTest.soupPage;
import static com.example.upcoming.ui.fragment.SoupTabJobTest.today;
import static com.example.upcoming.ui.fragment.SoupTabJobTest.todaysSoup;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShareSoupJobTest {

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
        ShareSoupActivity a = Robolectric.buildActivity(ShareSoupActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("分享这碗汤", text(a.getWindow().getDecorView(), R.id.content));
        assertEquals(me, text(a.getWindow().getDecorView(), R.id.name));
        assertEquals(today(), text(a.getWindow().getDecorView(), R.id.tv_cal));
        assertEquals(text(page, R.id.monday), text(a.getWindow().getDecorView(), R.id.monday));
        ImageView picture = a.findViewById(R.id.iv_photourl);
        Backend.waitFor("the picture", () -> picture.getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.zxing)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals("http://admin.upcoming.example/down/index.html", url);

        a.findViewById(R.id.weixing).performClick();
        assertEquals("失败没有可用的分享服务（WEIXIN）", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Backend.api().getSoup(today()).execute().body().getResult().getFornumber());
    }
}
