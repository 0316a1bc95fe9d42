/*
 * Robolectric tests of the membership purchase screen, run against the backend that Backend talks
 * to. Each test logs in, opens RightBuyActivity through open(), and checks what the screen shows.
 * follow() clicks a link, checks which activity was asked for, and then really launches it. The
 * first test pays for one goods item in both ways, then confirms the user is still not a member
 * and that both attempts appear as unfinished orders. Every controller that open() creates is kept
 * in `opened` and shut down after the test.
 */
package com.example.upcoming.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.BuyRecordBean;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipPurchaseJobTest {

    /**
     * Holds every controller that open() builds, so that tearDown can take each one through pause,
     * stop and destroy. Screens that follow() opens are included.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /**
     * setup() takes the activity through create, start and resume, so it is visible before any
     * view is touched.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Robolectric only records the intent that the click produces. The intent is checked against
     * the expected class and then launched by hand through open().
     */
    private <T extends Activity> T follow(Activity from, int view, Class<T> type) {
        from.findViewById(view).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Runs the buy-record request synchronously. The IOException is wrapped unchecked so the
     * method can be called inside a waitFor condition.
     */
    private static List<BuyRecordBean.ResultBean> orders(String token) {
        try {
            return Backend.api().getBuyRecord(token).execute().body().getResult();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Opens the pay dialog for the chosen goods and taps a way to pay. */
    private static void pay(RightBuyActivity buy, int way) {
        buy.findViewById(R.id.activate_now).performClick();
        // The latest alert dialog is the one that the activate_now click has just shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(way).performClick();
    }

    @Test
    public void paymentsComeBackUnpaidAndAreListedInTheRecords() throws Exception {
        String token = Backend.login("13900150031");
        RightBuyActivity buy = open(RightBuyActivity.class, new Intent(RuntimeEnvironment.getApplication(), RightBuyActivity.class));
        RecyclerView goods = buy.findViewById(R.id.rlv);
        // The goods arrive asynchronously. The rows are read only after all three children are
        // laid out.
        Backend.waitFor("goods", () -> goods.getChildCount() == 3);
        assertEquals("尚未成为会员", text(buy.getWindow().getDecorView(), R.id.tv_viptime));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.activate_now).getVisibility());
        assertEquals(View.GONE, buy.findViewById(R.id.iv_vipmem).getVisibility());
        assertEquals("三月会员", text(goods.getChildAt(1), R.id.serice));
        // Selects the second goods row (index 1), so both payments below are for that item.
        goods.getChildAt(1).findViewById(R.id.rl_pay).performClick();

        pay(buy, R.id.zhifubao);
        Backend.waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        pay(buy, R.id.wechat);
        // Waiting for two orders shows that each of the two payment attempts left an order on the
        // server.
        Backend.waitFor("the WeChat order", () -> orders(token).size() == 2);
        // The member flag stays "0" after both attempts, so neither payment made the user a
        // member.
        assertEquals("0", Backend.api().getUserAllInfo(token).execute().body().getResult().getUvip());
        assertEquals("尚未成为会员", text(buy.getWindow().getDecorView(), R.id.tv_viptime));

        BuyRecordActivity records = follow(buy, R.id.tv_right, BuyRecordActivity.class);
        RecyclerView rows = records.findViewById(R.id.rlv);
        Backend.waitFor("buy records", () -> rows.getChildCount() == 2);
        // Both order rows name the goods chosen above and show it as not completed.
        for (int i = 0; i < 2; i++) {
            assertEquals("三月会员", text(rows.getChildAt(i), R.id.num));
            assertEquals("交易未完成", text(rows.getChildAt(i), R.id.iscomplete));
        }
    }

    @Test
    public void rulesAndFeePagesOpen() throws Exception {
        // Uses a different phone number from the other test, so the two tests do not share an
        // account.
        Backend.login("13900150032");
        RightBuyActivity buy = open(RightBuyActivity.class, new Intent(RuntimeEnvironment.getApplication(), RightBuyActivity.class));
        Activity rules = follow(buy, R.id.vip_pricy, VipPricyActivity.class);
        assertEquals("会员规则", text(rules.getWindow().getDecorView(), R.id.tv_titile_name));
        // The WebView shadow reports the URL that the page asked it to load. No page is fetched.
        assertEquals("http://api.server.example/xieyi/vip.html", shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());
        Activity fees = follow(buy, R.id.pricy, Web1Activity.class);
        assertEquals("http://api.server.example/xieyi/terms.html", shadowOf((WebView) fees.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
