/*
 * Tests the history screen against the live backend. addAndEnd creates a check-in due every day
 * and then deletes it from today's list, which ends it. The first test reaches
 * HistoryRecordActivity as a user does: from MainActivity's check-in tab through CheckFragment's
 * history button. It builds the screen from the intent found among the started activities. It then
 * shows that cancelling the confirmation keeps both rows, and that confirming removes one row both
 * on screen and on the server. The second test deletes the record on the server before the tap,
 * and expects a log line and an unchanged row.
 */
package com.example.upcoming.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.CheckEventBean;
import com.example.upcoming.model.bean.HistoryRecordBean;
import com.example.upcoming.ui.fragment.CheckFragment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The ended check-ins (HistoryRecordActivity, the tab's 历史): listed, and one deleted after its confirmation. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRecordJobTest {

    @Before
    public void setUp() throws Exception {
        // EventBus keeps its default bus in the static defaultInstance field. Nulling it by
        // reflection makes the next getDefault create a fresh bus.
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null); // no subscriber left over from another test
    }

    private static void addAndEnd(String token, String title) throws Exception {
        // Form fields for addCheckEvent. week lists all seven days, 0 included, so the check-in is
        // due today on any weekday. The lookup by today's date below relies on that.
        Map<String, String> m = new HashMap<>();
        m.put("title", title);
        m.put("rate", "1");
        m.put("week", "1,2,3,4,5,6,0");
        m.put("unremind", "0");
        m.put("frequency", "1");
        m.put("state", "0");
        m.put("urge", "加油");
        Backend.api().addCheckEvent(m, token).execute();
        // The date string is built with the yyyy-MM-dd pattern that the list query is given.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<CheckEventBean.ResultBean> listed = Backend.api().getCheckEventList(today, token).execute().body().getResult();
        // Relies on the check-in just added being the first entry of today's list. Deleting it is
        // what ends it.
        Backend.api().deleteCheck(listed.get(0).getId(), token).execute();
    }

    private static String title(RecyclerView rlv, int i) {
        // findViewHolderForAdapterPosition gives null for a position with no bound view, so this
        // is called only for rows already shown.
        return ((TextView) rlv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void listsEndedCheckInsAndDeletesOneOnlyWhenConfirmed() throws Exception {
        String token = Backend.login("13900001341");
        addAndEnd(token, "读书");
        addAndEnd(token, "跑步");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_daka).performClick();
        // Idling lets the check-in tab's fragment attach before the loop below looks for it.
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CheckFragment) f.getView().findViewById(R.id.history).performClick();
        }
        Intent open = null;
        // Drains every started intent and keeps the last one aimed at HistoryRecordActivity,
        // skipping any other activities started on the way.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(HistoryRecordActivity.class.getName())) open = i;
        }
        HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class, open).setup().get();
        RecyclerView rlv = history.findViewById(R.id.rlv);
        Backend.waitFor("the history", () -> rlv.getChildCount() == 2);
        String first = title(rlv, 0), second = title(rlv, 1);
        // Compared as sets because the order of the two rows is not part of the check.
        assertEquals(new HashSet<>(Arrays.asList("读书", "跑步")), new HashSet<>(Arrays.asList(first, second)));

        rlv.getChildAt(0).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否删除？", shadowOf(ask).getMessage().toString());
        // The negative button cancels. After idling, the adapter must still count both records.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, rlv.getAdapter().getItemCount());

        rlv.getChildAt(0).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming with the positive button must bring the 删除成功 toast and leave one row.
        Backend.waitFor("the deletion", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.waitFor("one row left", () -> rlv.getChildCount() == 1);
        // The remaining row carries the title that was second, so the tapped first row is the one
        // removed.
        assertEquals(second, title(rlv, 0));
        // The server's history must agree: one record, with the same title.
        List<HistoryRecordBean.ResultBean.DataBean> left = Backend.api().getHistoryRecord("1", token).execute().body().getResult().getData();
        assertEquals(1, left.size());
        assertEquals(second, left.get(0).getTitle());
    }

    /** A check-in already deleted elsewhere: the server refuses the delete (打卡不存在) and the row stays. */
    @Test
    public void keepsTheRowWhenTheDeleteIsRefused() throws Exception {
        String token = Backend.login("13900001342");
        addAndEnd(token, "读书");
        // Here the screen is built directly, without going through MainActivity.
        HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        RecyclerView rlv = history.findViewById(R.id.rlv);
        Backend.waitFor("the history", () -> rlv.getChildCount() == 1);
        String id = Backend.api().getHistoryRecord("1", token).execute().body().getResult().getData().get(0).getId();
        Backend.api().deletHistory(id, token).execute(); // on another device

        rlv.getChildAt(0).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal shows only as a log line under the HistoryRecordActivity tag that starts
        // with 删除历史打卡记录, so the wait scans ShadowLog rather than toasts.
        Backend.waitFor("the refusal", () -> ShadowLog.getLogsForTag("HistoryRecordActivity").stream()
                .anyMatch(l -> l.msg.startsWith("删除历史打卡记录")));
        // The adapter still counts one item, so the refused delete left the list unchanged.
        assertEquals(1, rlv.getAdapter().getItemCount());
    }
}
