/*
 * Robolectric tests of writing and listing one's own "soups" and of the replies to one's comments,
 * run against the backend. The accounts and the posted soup come from SoupTabJobTest's static
 * helpers. tab() builds a fresh MainActivity and switches tabs. Each screen that a click starts is
 * launched by hand from the recorded intent. The test that writes a soup first checks that an
 * empty text and a 501-character text are refused. After a successful post it reads the soup back
 * through the API.
 */
package com.example.upcoming.ui.activity;

import static com.example.upcoming.ui.fragment.SoupTabJobTest.phone;
import static com.example.upcoming.ui.fragment.SoupTabJobTest.todaysSoup;
import static com.example.upcoming.ui.fragment.SoupTabJobTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.ReleaseDutangBean;
import com.example.upcoming.ui.fragment.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WriteSoupJobTest {

    /**
     * After the tab click, the main looper is idled so the fragment switch and its posted work run
     * before the caller reads views.
     */
    private static MainActivity tab(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no bound view. The list is
     * scrolled there and the looper idled first, so a holder exists.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void writesASoupFromTheSoupTab() throws Exception {
        Backend.get();
        // The size check below expects exactly one soup, so this account must have none from
        // before.
        String token = Backend.login(phone());
        MainActivity main = tab(R.id.rl_dutang);
        main.findViewById(R.id.tv_add_soup).performClick();
        AddSoupActivity a = Robolectric.buildActivity(AddSoupActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        EditText box = a.findViewById(R.id.et_comment);

        // The empty-text toast is asserted right after the click with no wait, so this check
        // happens before any request is made.
        a.findViewById(R.id.post).performClick();
        assertEquals("请发表文字，留住灵感！", ShadowToast.getTextOfLatestToast());
        // A char array starts as all '\0'. Replacing that character gives a 501-character text,
        // one more than the refusal message allows. The refusal is awaited, so it may arrive
        // later.
        box.setText(new String(new char[501]).replace('\0', '汤'));
        a.findViewById(R.id.post).performClick();
        Backend.waitFor("the refusal", () -> "内容不能超过500字".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the activity stays open, so the text can be corrected.
        assertFalse(a.isFinishing());

        box.setText("喝了这碗毒汤");
        a.findViewById(R.id.post).performClick();
        Backend.waitFor("the soup", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        List<ReleaseDutangBean.ResultBean> mine = Backend.api().usersouplist(token).execute().body().getResult();
        assertEquals(1, mine.size());
        assertEquals("喝了这碗毒汤", mine.get(0).getComment());
    }

    @Test
    public void listsOnesOwnSoupsFromTheMeTab() throws Exception {
        Backend.get();
        String me = phone();
        String token = Backend.login(me);
        // The two soups are posted through the API in this order, and the list below is expected
        // to show the second one first.
        Backend.api().getWriteSoup("第一碗", token).execute();
        Backend.api().getWriteSoup("第二碗", token).execute();
        MainActivity main = tab(R.id.rl_wode);
        // The click goes to the view of the MyFragment instance, which holds its own rl_dutang
        // entry.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                f.getView().findViewById(R.id.rl_dutang).performClick();
            }
        }
        ReleaseDutangActivity a = Robolectric.buildActivity(ReleaseDutangActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler);
        Backend.waitFor("my soups", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, a.findViewById(R.id.rl_notdata).getVisibility());
        assertEquals("第二碗", text(row(list, 0), R.id.tv_content));
        assertEquals("第一碗", text(row(list, 1), R.id.tv_content));
        // The time of the newest row must begin with today's date in yyyy/MM/dd form.
        String day = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        assertTrue(text(row(list, 0), R.id.tv_time).startsWith(day));
    }

    @Test
    public void listsTheRepliesToOnesCommentsFromTheSoupTab() throws Exception {
        Backend.get();
        String me = phone();
        String token = Backend.login(me);
        // The soup is posted under another account, so the comment below is one user's comment on
        // someone else's soup.
        String id = todaysSoup(token(phone()), "有人回复吗");
        Backend.api().getPostCommand(id, "我来评论", token).execute();
        // Page "1" of the soup's comments. Its first entry is the comment just posted, and that
        // comment's id becomes both comid and pid of the reply.
        String comid = Backend.api().getCommentList(id, "1", token).execute().body().getResult().get(0).getId();
        Map<String, String> reply = new HashMap<>();
        reply.put("jtid", id);
        reply.put("comment", "我来回复你");
        reply.put("comid", comid);
        reply.put("pid", comid);
        // The reply is sent with a token from another phone() call, not with `token`.
        Backend.api().getPostCommand(reply, token(phone())).execute();

        MainActivity main = tab(R.id.rl_dutang);
        main.findViewById(R.id.tv_my_message).performClick();
        MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = a.findViewById(R.id.rlv);
        // Exactly one reply is expected in the message list.
        Backend.waitFor("the replies", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("我来回复你", text(row(list, 0), R.id.content));
        assertEquals(me, text(row(list, 0), R.id.name));
    }
}
