/*
 * Robolectric tests that drive MainActivity's left drawer against the backend reached through
 * Backend. The first test seeds a signed-in user with a "工作" list holding one live and one deleted
 * to-do, then checks the drawer header, the four list rows and what tapping each row does. The
 * second checks the header when signed out, then the avatar, the unread dot and how the dot clears
 * after NewsActivity is opened and closed. The public static helpers read views or seed data
 * through the API, and every seeding helper needs a token from Backend.login. Backend.waitFor
 * wraps each check that depends on a network answer.
 */
package com.example.upcoming.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.widget.ImageView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.CebianlanBean;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.ui.activity.LabelActivity;
import com.example.upcoming.ui.activity.LoginActivity;
import com.example.upcoming.ui.activity.NewsActivity;
import com.example.upcoming.ui.activity.MainActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DrawerJobTest {

    @Test
    public void drawerShowsUserAndListsAndOpensAList() throws Exception {
        // The returned token authorizes each API call below, and the drawer later shows this
        // number, so the app is signed in as the same user.
        String token = Backend.login("13910010010");
        // The response carries no id that is read here, so folderId looks the new list up by its
        // title.
        Backend.api().folderadd("工作", "", token).execute();
        String work = folderId(token, "工作");
        addTodo(token, work, "写周报");
        // This second to-do is deleted at once, so it must show in the trash and must not appear
        // among the list's open to-dos.
        String gone = addTodo(token, work, "旧事");
        Backend.api().deleteUserInfo(gone, token).execute();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            View menu = a.findViewById(R.id.fragment_leftmenu);
            RecyclerView lists = menu.findViewById(R.id.recyclerView);
            // Four rows are expected: the default 待办, the new 工作, 标签 and 垃圾箱. Waiting for them
            // means the sidebar answer is bound before any row is clicked.
            Backend.waitFor("drawer lists", () -> lists.getChildCount() == 4);
            // When signed in, rl_menu opens the drawer; the second test shows that when signed out
            // it starts LoginActivity instead.
            a.findViewById(R.id.rl_menu).performClick();
            DrawerLayout drawer = a.findViewById(R.id.id_drawerLayout);
            // isDrawerOpen only turns true once the slide has run, which settle drives.
            settle(a);
            assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
            assertEquals("13910010010", text(menu, R.id.login_name));
            // A non-VIP user sees the VIP offer text and no VIP badge on the avatar.
            assertEquals("成为VIP", text(menu, R.id.tv_zhifu));
            assertEquals(View.GONE, menu.findViewById(R.id.iv_head_vip).getVisibility());
            assertEquals("待办 工作 标签 垃圾箱", rows(lists, R.id.tv_title));

            // Row 1 is 工作; choosing it closes the drawer and shows that list on the main screen.
            lists.getChildAt(1).findViewById(R.id.rl_item).performClick();
            settle(a);
            assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
            assertEquals("工作", text(a.getWindow().getDecorView(), R.id.tv_title));
            // rlv_weiwancheng holds the list's open to-dos, so the deleted one must be missing
            // from it.
            Backend.waitFor("list to-dos", () -> rows(a.findViewById(R.id.rlv_weiwancheng), R.id.event).equals("写周报"));

            // The 标签 row starts another activity rather than switching list;
            // getNextStartedActivity pops that intent.
            lists.getChildAt(2).findViewById(R.id.rl_item).performClick();
            assertEquals(LabelActivity.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());

            // The trash row switches the same activity to its trash title bar and trash list.
            lists.getChildAt(3).findViewById(R.id.rl_item).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.rl_title_lajixiang).getVisibility());
            assertEquals("垃圾箱", text(a.getWindow().getDecorView(), R.id.tv_title10));
            Backend.waitFor("trash", () -> rows(a.findViewById(R.id.rlv_lajixiang), R.id.event).equals("旧事"));
        }
    }

    @Test
    public void headerShowsLoginStateAvatarAndUnreadDot() throws Exception {
        // This is a fresh activity before any login in this test, so the header shows the
        // signed-out text.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            assertEquals("未登录", text(a.findViewById(R.id.fragment_leftmenu), R.id.login_name));
            a.findViewById(R.id.rl_menu).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        String token = Backend.login("13910010011");
        Backend.api().getZhiFuBao("1", "android", token).execute(); // the unpaid order's system notice
        // The avatar URL is set before the activity is built, so the header loads it; the wait
        // below passes once the drawable is no longer the default head resource.
        MyApplication.setUhead("http://api.server.example/icon/3.png");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            View menu = a.findViewById(R.id.fragment_leftmenu);
            ImageView message = menu.findViewById(R.id.iv_message);
            ImageView head = menu.findViewById(R.id.iv_head);
            // res compares the resource id the drawable was created from, so the dot is judged by
            // which icon is shown.
            Backend.waitFor("unread dot", () -> res(message) == R.drawable.mine_message_have);
            Backend.waitFor("avatar", () -> res(head) != R.drawable.head);
            a.findViewById(R.id.rl_menu).performClick();
            settle(a);
            // With the drawer open, the message icon closes the drawer and starts NewsActivity.
            message.performClick();
            settle(a);
            assertFalse(((DrawerLayout) a.findViewById(R.id.id_drawerLayout)).isDrawerOpen(Gravity.LEFT));
            Intent news = shadowOf(a).getNextStartedActivity();
            assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
            // NewsActivity is built from the very intent MainActivity started, so it gets the same
            // extras.
            try (ActivityController<NewsActivity> n = Robolectric.buildActivity(NewsActivity.class, news).setup()) {
                RecyclerView notices = n.get().getSupportFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof SystemMessageFragment).findFirst().get().getView().findViewById(R.id.rlv);
                // This fresh user has a single notice, created by the payment-order call above.
                Backend.waitFor("notices read", () -> notices.getChildCount() == 1);
                n.get().findViewById(R.id.rl_back).performClick();
                // Robolectric does not deliver results on its own, so MainActivity is handed
                // NewsActivity's result code here; the dot is then expected to clear.
                shadowOf(a).receiveResult(news, shadowOf(n.get()).getResultCode(), null);
            }
            Backend.waitFor("dot cleared", () -> res(message) == R.drawable.mine_message);
        }
    }

    /**
     * Returns 0 when the view has no drawable, otherwise the resource id the drawable was created
     * from.
     */
    private static int res(ImageView v) {
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if no view has it.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of one view in each shown row of a list. */
    public static String rows(RecyclerView list, int id) {
        // Rows are joined by single spaces, so four titles give "待办 工作 标签 垃圾箱". Only rows attached
        // as children count, not every adapter item.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(i == 0 ? "" : " ").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return sb.toString();
    }

    /** Lets the drawer's slide run: Robolectric draws nothing by itself, and the slide moves as the window draws. */
    public static void settle(MainActivity a) {
        // A 10 by 10 bitmap is enough because only the draw pass matters, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Forty rounds of 20 ms move the looper clock 800 ms, giving the slide time to finish.
        for (int i = 0; i < 40; i++) {
            a.getWindow().getDecorView().draw(canvas);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    public static String folderId(String token, String title) throws IOException {
        // The first list whose title matches wins, so with duplicate titles the earlier one in the
        // sidebar is returned.
        for (CebianlanBean.ResultBean f : Backend.api().sidebar(token).execute().body().getResult()) {
            if (f.getTitle().equals(title)) {
                return f.getId();
            }
        }
        // Fails the test and names the missing title.
        throw new AssertionError("no list " + title);
    }

    /** Creates a list and gives the invitation code its details show. */
    public static String inviteCode(String token, String title) throws IOException {
        Backend.api().folderadd(title, "", token).execute();
        String todo = addTodo(token, folderId(token, title), "邀请");
        // The invitation code is read from the details of the to-do just added to the new list.
        return Backend.api().eventxq(todo, token).execute().body().getResult().getInvitecode();
    }

    /** Adds a to-do due today at 23:59 without a reminder (state "1"), as the to-do tab's add pop-up sends it. */
    public static String addTodo(String token, String folderId, String title) throws IOException {
        return addTodo(token, folderId, title, new Date(), "1");
    }

    public static String addTodo(String token, String folderId, String title, Date day, String state) throws IOException {
        Map<String, String> m = new HashMap<>();
        m.put("upevent", title);
        m.put("folderid", folderId);
        // The date is formatted with dots and a zero-padded month and day, in the default time
        // zone.
        m.put("date", new SimpleDateFormat("yyyy.MM.dd").format(day));
        m.put("time", "23:59");
        m.put("state", state);
        // Returns the new to-do's id from the response; a failed status leaves body() null and
        // this line throws.
        return Backend.api().addComingEvent(m, token).execute().body().getResult().getId();
    }
}
