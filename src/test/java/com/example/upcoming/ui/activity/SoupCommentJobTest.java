/*
 * Drives a soup's comment screen, CommandActivity, against the backend. Each test calls soupTab to
 * sign in a new user, make a new soup today's and open its page in MainActivity. comments() then
 * taps the page's comment button and builds the started screen once its list has the expected
 * rows. Row 0 holds the soup, and comments follow newest first, ten to a page. The tests cover
 * refresh and paging by pull gestures, posting, replies to comments and to replies, likes, and
 * deletion by long press, each time checking the list against the server's API. main, page, me and
 * myToken are set by soupTab and read by the later steps.
 */
package com.example.upcoming.ui.activity;

import static com.example.upcoming.ui.fragment.SoupTabJobTest.phone;
import static com.example.upcoming.ui.fragment.SoupTabJobTest.soupPage;
import static com.example.upcoming.ui.fragment.SoupTabJobTest.todaysSoup;
import static com.example.upcoming.ui.fragment.SoupTabJobTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.CommentBean;
import com.example.upcoming.model.bean.ReplyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoupCommentJobTest {
    /**
     * Set by soupTab; started intents are read from it, and the count check feeds it the comment
     * screen's result.
     */
    private MainActivity main;
    private View page;
    /**
     * The new user's phone, which the screens show as the name of that user's comments and
     * replies.
     */
    private String me;
    private String myToken;

    /** Signs a new user in, makes a new soup today's and opens the tab on it; the soup's id. */
    private String soupTab(String text) throws Exception {
        Backend.get();
        me = phone();
        myToken = Backend.login(me);
        String id = todaysSoup(myToken, text);
        // Built after the soup is made today's, so the soup tab loads this soup.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = soupPage(main, id);
        return id;
    }

    /** Taps the page's comment button and opens the screen it starts, its comments loaded. */
    private CommandActivity comments(int rows) {
        page.findViewById(R.id.message).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        CommandActivity a = Robolectric.buildActivity(CommandActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.mRecycler);
        // The count includes the soup row, so a soup with one comment needs rows = 2.
        Backend.waitFor("the comments", () -> list.getAdapter().getItemCount() == rows);
        return a;
    }

    private static View row(RecyclerView list, int position) {
        // scrollToPosition only requests the scroll. Idling the main looper runs the layout that
        // binds the row; without it, findViewHolderForAdapterPosition returns null for a row not
        // yet on screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads page "1" of the soup's comments straight from the API with the given token, so the
     * screen can be checked against stored data.
     */
    private static List<CommentBean.ResultBean> server(String jtid, String token) throws Exception {
        return Backend.api().getCommentList(jtid, "1", token).execute().body().getResult();
    }

    /** A finger drawn down (dy > 0) or up over the pull-to-refresh layout. */
    private static void pull(View layout, float dyDp) {
        // Converts dp to px with the display density so the drag covers the same distance on any
        // screen; e.g. -200 dp at density 2 is -400 px.
        float dy = dyDp * layout.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float y = layout.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down, a quarter of the way, the full distance, then up there; the early move lets the
        // layout see a drag begin before the full offset.
        float[] ys = {y, y + dy / 4, y + dy, y + dy};
        for (int i = 0; i < actions.length; i++) {
            // Events share downTime t and are 50 ms apart, starting 20 px from the left; each is
            // recycled after dispatch because obtain takes it from a pool.
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 20, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static void toast(String text) {
        // Waits instead of asserting at once, because these toasts come after a server reply.
        Backend.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void listsRefreshesLoadsMoreAndPostsAComment() throws Exception {
        String id = soupTab("毒汤一碗");
        String other = token(phone());
        // Eleven comments by another user, one more than a page, so comment 1 only arrives with
        // page 2.
        for (int i = 1; i <= 11; i++) {
            Backend.api().getPostCommand(id, "评论" + i, other).execute();
        }
        CommandActivity a = comments(11); // the soup above, then the newest 10
        RecyclerView list = a.findViewById(R.id.mRecycler);
        // Newest first: row 1 holds comment 11 and row 10 holds comment 2.
        assertEquals("评论11", text(row(list, 1), R.id.content));
        assertEquals("评论2", text(row(list, 10), R.id.content));

        View refresh = a.findViewById(R.id.refreshLayout);
        // A negative distance draws the finger up; with the list at its end, the layout loads the
        // next page.
        pull(refresh, -200); // at the bottom: load more
        Backend.waitFor("page 2", () -> list.getAdapter().getItemCount() == 12);
        assertEquals("评论1", text(row(list, 11), R.id.content));
        // The list is taken back to its top so that the downward pull refreshes instead of
        // scrolling the list.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        Backend.api().getPostCommand(id, "评论12", other).execute();
        pull(refresh, 200); // at the top: page 1 again
        // The refresh reloads page 1 alone, so the count falls from 12 to 11 rows, with the new
        // comment 12 first.
        Backend.waitFor("the refresh", () -> list.getAdapter().getItemCount() == 11);
        assertEquals("评论12", text(row(list, 1), R.id.content));

        EditText box = a.findViewById(R.id.et_command);
        // With the box empty, the post is refused with a toast and nothing is sent.
        a.findViewById(R.id.post).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        box.setText("说得对");
        a.findViewById(R.id.post).performClick();
        toast("评论成功");
        // The new comment appears at row 1 as the newest and carries the poster's phone as its
        // name.
        Backend.waitFor("my comment", () -> "说得对".equals(text(row(list, 1), R.id.content)));
        assertEquals(me, text(row(list, 1), R.id.name));
        // The box is emptied after a successful post.
        assertEquals("", box.getText().toString());
        // Read with the other user's token: the newest comment stored on the server is the one
        // just posted.
        assertEquals("说得对", server(id, other).get(0).getComment());

        // back on the soup page, its comment count follows
        assertEquals(101, shadowOf(a).getResultCode());
        // The comment screen finishes with result code 101. Passing that result to MainActivity
        // makes the soup page reload its count: 12 comments plus this one give 13.
        shadowOf(main).receiveResult(a.getIntent(), 101, null);
        Backend.waitFor("the count", () -> "13".equals(text(page, R.id.command_count)));

        // page 2 in, a reply, then a reply in its replies: page 1 again each time, not page 2 twice
        pageTwo(a);
        // Page 2 is in (14 rows) when the comment is tapped; the tap opens the answer popup.
        row(list, 1).performClick();
        View answer = popup().getContentView();
        ((EditText) answer.findViewById(R.id.content)).setText("同意");
        answer.findViewById(R.id.send).performClick();
        Backend.waitFor("the reply count", () -> "查看1条回复".equals(text(row(list, 1), R.id.info)));
        // After the reply only page 1 is reloaded, so 11 rows remain, not page 2 loaded twice.
        assertEquals(11, list.getAdapter().getItemCount());
        pageTwo(a);
        // lt opens the comment's replies in a popup; tapping a reply there opens another answer
        // popup.
        row(list, 1).findViewById(R.id.lt).performClick();
        RecyclerView rlv = popup().getContentView().findViewById(R.id.rlv);
        Backend.waitFor("the reply", () -> rlv.getAdapter().getItemCount() == 1);
        row(rlv, 0).performClick();
        answer = popup().getContentView();
        ((EditText) answer.findViewById(R.id.content)).setText("再同意");
        answer.findViewById(R.id.send).performClick();
        Backend.waitFor("the new reply", () -> rlv.getAdapter().getItemCount() == 2);

        // a comment posted with page 2 in: the next pull-up loads page 2 again, not page 3
        box.setText("又一条");
        // Posted with page 2 in; 14 comments now exist, and the post reloads page 1.
        a.findViewById(R.id.post).performClick();
        Backend.waitFor("the new comment", () -> "又一条".equals(text(row(list, 1), R.id.content)));
        // Binding row 10 brings the list to its end, so the pull that follows loads more.
        row(list, 10);
        pull(a.findViewById(R.id.refreshLayout), -200);
        // Page 2 now holds the 4 older comments: 11 + 4 gives 15 rows, while page 3 would add
        // none.
        Backend.waitFor("page 2 after the comment", () -> list.getAdapter().getItemCount() == 15);
    }

    /** Pulls up at the bottom of the 11 rows of page 1: page 2's 3 more. */
    private static void pageTwo(CommandActivity a) {
        RecyclerView list = a.findViewById(R.id.mRecycler);
        row(list, 10);
        pull(a.findViewById(R.id.refreshLayout), -200);
        // 13 comments at this point: the soup row, page 1's ten and page 2's three make 14.
        Backend.waitFor("page 2", () -> list.getAdapter().getItemCount() == 14);
    }

    @Test
    public void repliesToACommentOpensItsRepliesAndAnswersOne() throws Exception {
        String id = soupTab("毒汤两碗");
        String other = phone();
        Backend.api().getPostCommand(id, "楼主说得好", token(other)).execute();
        CommandActivity a = comments(2);
        RecyclerView list = a.findViewById(R.id.mRecycler);
        // info stays hidden while the comment has no replies.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.info).getVisibility());

        row(list, 1).performClick();
        PopupWindow answer = popup();
        EditText box = answer.getContentView().findViewById(R.id.content);
        // The hint names whom the answer goes to, here the commenter's phone.
        assertEquals("回复：" + other, box.getHint().toString());
        answer.getContentView().findViewById(R.id.send).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        box.setText("同意");
        answer.getContentView().findViewById(R.id.send).performClick();
        toast("回复成功");
        // A successful reply closes the answer popup.
        assertFalse(answer.isShowing());
        Backend.waitFor("the reply count", () -> "查看1条回复".equals(text(row(list, 1), R.id.info)));

        row(list, 1).findViewById(R.id.lt).performClick();
        View replies = popup().getContentView();
        // The replies popup repeats the comment and its author above the list of replies.
        assertEquals("楼主说得好", text(replies, R.id.content));
        assertEquals(other, text(replies, R.id.name));
        RecyclerView rlv = replies.findViewById(R.id.rlv);
        Backend.waitFor("the replies", () -> rlv.getAdapter().getItemCount() == 1);
        assertEquals("同意", text(row(rlv, 0), R.id.content));
        assertEquals(me, text(row(rlv, 0), R.id.name));

        // Tapping a reply answers its author, which is this user, as the hint shows.
        row(rlv, 0).performClick();
        View again = popup().getContentView();
        assertEquals("回复：" + me, ((EditText) again.findViewById(R.id.content)).getHint().toString());
        ((EditText) again.findViewById(R.id.content)).setText("再同意");
        again.findViewById(R.id.send).performClick();
        toast("回复成功");
        Backend.waitFor("the new reply", () -> rlv.getAdapter().getItemCount() == 2);
        assertEquals("再同意", text(row(rlv, 1), R.id.content));
        // Both replies are stored under the only comment, looked up on the server by its id.
        List<ReplyBean.ResultBean> server = Backend.api().getReply(server(id, myToken).get(0).getId(), "1").execute().body().getResult();
        assertEquals(2, server.size());
    }

    @Test
    public void likesCommentsAndDeletesOnlyOnesOwnByALongPress() throws Exception {
        String id = soupTab("毒汤三碗");
        Backend.api().getPostCommand(id, "别人的评论", token(phone())).execute();
        Backend.api().getPostCommand(id, "我的评论", myToken).execute();
        CommandActivity a = comments(3);
        RecyclerView list = a.findViewById(R.id.mRecycler);

        // Row 2 is the older comment, by the other user. Each tap toggles the like, and the
        // server's comnumber at index 1, the same comment, follows it.
        row(list, 2).findViewById(R.id.zan).performClick();
        toast("点赞成功");
        assertEquals("1", text(row(list, 2), R.id.like_count));
        assertEquals("1", server(id, myToken).get(1).getComnumber());
        row(list, 2).findViewById(R.id.zan).performClick();
        toast("取消点赞成功");
        assertEquals("0", text(row(list, 2), R.id.like_count));
        assertEquals("0", server(id, myToken).get(1).getComnumber());

        // A like given in the replies popup also updates the count on the row in the list.
        row(list, 2).findViewById(R.id.lt).performClick(); // the like in the comment's replies
        View replies = popup().getContentView();
        replies.findViewById(R.id.zan).performClick();
        toast("点赞成功");
        assertEquals("1", text(replies, R.id.like_count));
        assertEquals("1", text(row(list, 2), R.id.like_count));
        replies.findViewById(R.id.cha).performClick();

        // Dialogs from earlier are cleared, so a null latest dialog afterwards means the long
        // press opened none.
        ShadowAlertDialog.reset(); // past the start's dialogs
        row(list, 2).performLongClick(); // someone else's: answered, not deleted
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(popup().isShowing());
        popup().dismiss();

        // Row 1 is this user's own comment; a long press asks before deleting.
        row(list, 1).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("删除成功");
        // Only the soup row and the other user's comment remain, and the server lists one comment.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("别人的评论", text(row(list, 1), R.id.content));
        assertEquals(1, server(id, myToken).size());
    }

    @Test
    public void aLongPressOnSomeoneElsesCommentWithoutATapAnswersIt() throws Exception {
        String id = soupTab("毒汤四碗");
        Backend.api().getPostCommand(id, "楼主说得好", token(phone())).execute();
        CommandActivity a = comments(2);
        row(a.findViewById(R.id.mRecycler), 1).performLongClick(); // no tap on it before
        // The long press alone opens the answer popup for that comment, and the reply is stored
        // under it.
        View answer = popup().getContentView();
        ((EditText) answer.findViewById(R.id.content)).setText("同意");
        answer.findViewById(R.id.send).performClick();
        toast("回复成功");
        List<CommentBean.ResultBean> comments = server(id, myToken);
        assertEquals(1, comments.size());
        // The reply is stored under the only comment and is the first of its replies.
        assertEquals("同意", Backend.api().getReply(comments.get(0).getId(), "1").execute().body().getResult().get(0).getComment());
    }
}
