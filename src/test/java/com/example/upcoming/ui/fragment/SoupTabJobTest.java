/*
 * Tests for the soup tab's pager of daily soups against the test backend. They cover today's page
 * content, liking and taking the like back, and what signed-out taps do. They also check that an
 * error status, pages left before their answer and likes before a soup arrives leave the counts
 * unchanged. Public static helpers serve other tests: phone gives unique numbers, todaysSoup
 * writes a soup and gives it the most likes, token signs a user in on the backend only, and
 * soupPage opens the tab and waits for the page tagged with the soup's id.
 */
package com.example.upcoming.ui.fragment;

import static com.example.upcoming.ui.activity.FocusTimerJobTest.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.LoginSuccessBean;
import com.example.upcoming.ui.activity.AddSoupActivity;
import com.example.upcoming.ui.activity.CommandActivity;
import com.example.upcoming.ui.activity.LoginActivity;
import com.example.upcoming.ui.activity.MainActivity;
import com.example.upcoming.ui.activity.MyMessageActivity;
import com.example.upcoming.ui.activity.ShareSoupActivity;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class SoupTabJobTest {
    /**
     * Shared by every test in the JVM and never reset, so each phone call in a run returns a
     * different number.
     */
    private static final AtomicInteger PHONES = new AtomicInteger();

    /** A fresh phone number for this JVM's backend. */
    public static String phone() {
        // The count is zero-padded to seven digits after the four-digit prefix, so every number
        // has eleven digits.
        return String.format(Locale.ROOT, "1370%07d", PHONES.incrementAndGet());
    }

    public static String today() {
        // Uses the same dashed form the page shows in tv_cal, in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** Writes a soup and gives it more likes (from new users) than any other today, so it is today's soup; its id. */
    public static String todaysSoup(String token, String text) throws Exception {
        // Posts the text as the "comment" form field with the token header; the new soup's id is
        // read from result.id of the JSON answer.
        Request write = new Request.Builder().url(MyServer.SOUP_URL + "write").header("token", token)
                .post(new FormBody.Builder().add("comment", text).build()).build();
        String body = new OkHttpClient().newCall(write).execute().body().string();
        String id = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("result").get("id").getAsString();
        // This is today's top like count. Liking likes + 1 times puts the new soup strictly above
        // it: a top count of 4 runs i from 0 to 4, which is five likes.
        int likes = Integer.parseInt(Backend.api().getSoup(today()).execute().body().getResult().getThnumber());
        for (int i = 0; i <= likes; i++) {
            // Each like comes from a new user, so no user likes twice.
            Backend.api().getLike("0", id, token(phone())).execute();
        }
        return id;
    }

    /** Signs a new user in on the backend alone (the app stays as it is); the token. */
    public static String token(String phone) throws Exception {
        Backend.api().getMsg(phone).execute();
        return Backend.api().getLogin(phone, Backend.get().lastCode(phone), "").execute().body().getResult().getToken();
    }

    /** MainActivity on the soup tab; the soup's page once its answer has arrived. */
    public static View soupPage(MainActivity main, String id) {
        main.findViewById(R.id.rl_dutang).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Pages are tagged with their soup id, so a page with this tag means the soup's answer has
        // been bound.
        Backend.waitFor("the soup page", () -> pager.findViewWithTag(id) != null);
        return pager.findViewWithTag(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int image(View root) {
        // Throws NullPointerException if the like icon has no drawable.
        return shadowOf(((ImageView) root.findViewById(R.id.like_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void todaysPageShowsTheSoupAndLikesItAndTakesTheLikeBack() throws Exception {
        Backend.get();
        String phone = phone();
        String id = todaysSoup(Backend.login(phone), "人间不值得");
        // Read after todaysSoup, so the count includes the likes it added.
        String likes = Backend.api().getSoup(today()).execute().body().getResult().getThnumber();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = soupPage(main, id);

        ViewPager pager = main.findViewById(R.id.viewpager);
        // There are thirty day pages, and the last one, index 29, is today.
        assertEquals(30, pager.getAdapter().getCount());
        assertEquals(29, pager.getCurrentItem());
        assertEquals(today(), text(page, R.id.tv_cal));
        assertEquals("人间不值得", text(page, R.id.content));
        assertEquals(phone, text(page, R.id.name));
        assertEquals(likes, text(page, R.id.like_count));
        // A new soup has no comments or shares yet.
        assertEquals("0", text(page, R.id.command_count));
        assertEquals("0", text(page, R.id.share_count));
        assertEquals(R.drawable.like, image(page));
        ImageView picture = page.findViewById(R.id.iv_photourl);
        Backend.waitFor("the picture", () -> picture.getDrawable() != null);

        page.findViewById(R.id.like_img).performClick();
        Backend.waitFor("the like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The like must raise the count by one both on screen and on the backend.
        assertEquals(String.valueOf(Integer.parseInt(likes) + 1), text(page, R.id.like_count));
        assertEquals(R.drawable.like_select, image(page));
        assertEquals(String.valueOf(Integer.parseInt(likes) + 1), Backend.api().getSoup(today()).execute().body().getResult().getThnumber());

        page = soupPage(Robolectric.buildActivity(MainActivity.class).setup().get(), id); // opened again: my like shows
        // The lambda needs an effectively final copy because page was reassigned.
        View again = page;
        Backend.waitFor("my like", () -> image(again) == R.drawable.like_select);
        page.findViewById(R.id.like_img).performClick();
        Backend.waitFor("the unlike", () -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(likes, text(page, R.id.like_count));
        assertEquals(R.drawable.like, image(page));
    }

    @Test
    public void signedOutTapsOpenLoginAndALaterLoginLikes() throws Exception {
        Backend.get();
        String id = todaysSoup(Backend.login(phone()), "躺平");
        // Only the app's login is cleared; the soup was already written under the earlier user.
        com.example.upcoming.model.api.MyApplication.clearLoginInfo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = soupPage(main, id);
        // Each button's click must start LoginActivity, and popping the intent each time keeps the
        // checks apart.
        for (int v : new int[]{R.id.like_img, R.id.message, R.id.share}) {
            page.findViewById(v).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        for (int v : new int[]{R.id.tv_add_soup, R.id.tv_my_message}) {
            main.findViewById(v).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        Backend.login(phone()); // as LoginActivity does, which then tells the screens
        // Posting LoginSuccessBean makes the page already open pick up the new login without being
        // rebuilt.
        EventBus.getDefault().post(new LoginSuccessBean());
        page.findViewById(R.id.like_img).performClick();
        Backend.waitFor("the like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.like_select, image(page));
    }

    @Test
    public void anErrorStatusALeftPageAndALikeBeforeTheSoupDoNotCrash() throws Exception {
        Backend.get();
        String id = todaysSoup(Backend.login(phone()), "汤还在路上");
        String likes = Backend.api().getSoup(today()).execute().body().getResult().getThnumber();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // try-with-resources limits the error status to this block; pass lets time run while the
        // tab's requests fail.
        try (AutoCloseable down = Backend.badGateway()) {
            main.findViewById(R.id.rl_dutang).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            pass(1000);
        }

        ViewPager pager = main.findViewById(R.id.viewpager);
        // These pages never got a soup, so their like taps must send nothing. The check below
        // finds no log starting with 点赞 under the fragment's tag.
        for (int i = 0; i < pager.getChildCount(); i++) { // likes on pages whose soup has not arrived
            pager.getChildAt(i).findViewById(R.id.like_img).performClick();
        }
        pass(1000);
        assertTrue(ShadowLog.getLogsForTag("SoupContentItemFragment").stream().noneMatch(l -> l.msg.startsWith("点赞")));

        // Jumping without smooth scroll leaves the early pages before their answers come back.
        pager.setCurrentItem(0, false); // the first days' pages ask for their soups and are left before the answers
        pager.setCurrentItem(29, false);
        Backend.waitFor("the soup page", () -> pager.findViewWithTag(id) != null);
        pass(1000);
        View page = pager.findViewWithTag(id);
        // Leaving pages and the failed first load must not have changed the count.
        assertEquals(likes, text(page, R.id.like_count));

        try (AutoCloseable down = Backend.badGateway()) {
            // A like that meets the error status must leave the count and the icon as they were.
            page.findViewById(R.id.like_img).performClick();
            pass(1000);
        }
        assertEquals(likes, text(page, R.id.like_count));
        assertEquals(R.drawable.like, image(page));
    }
}
