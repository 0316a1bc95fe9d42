package com.example.upcoming.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.bean.CebianlanBean;
import com.example.upcoming.ui.activity.MainActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TodoTabJobTest {

    /** A to-do put in the list through the backend: days from today, and whether it is finished. */
    static String todo(String token, String folderId, String text, int days, String priority) throws IOException {
        Map<String, String> m = new HashMap<>();
        m.put("upevent", text);
        m.put("date", new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis() + days * 86_400_000L)));
        m.put("time", "09:00");
        m.put("state", "0");
        m.put("priority", priority);
        m.put("folderid", folderId);
        return Backend.api().addComingEvent(m, token).execute().body().getResult().getId();
    }

    static String folder(String token, String title) throws IOException {
        for (CebianlanBean.ResultBean b : Backend.api().sidebar(token).execute().body().getResult()) {
            if (b.getTitle().equals(title)) return b.getId();
        }
        throw new AssertionError(title);
    }

    /** MainActivity on the to-do tab showing the list the drawer last chose (as LeftMenuFragment saves it). */
    static UpcomingFragment open(String folderId, String title) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SHARE_APP_TAG", 0).edit().putBoolean("FIRSTStart", false).commit();
        app.getSharedPreferences("CehuaInfor", 0).edit().putString("cehua_id", folderId).putString("cehua_title", title).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof UpcomingFragment) return (UpcomingFragment) f;
        }
        throw new AssertionError("no to-do tab");
    }

    static String text(UpcomingFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** The rows of a list, laid out as the screen shows them. */
    static RecyclerView laidOut(View root, int rv) {
        RecyclerView r = root.findViewById(rv);
        r.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        r.layout(0, 0, 720, r.getMeasuredHeight());
        return r;
    }

    static List<String> rows(UpcomingFragment f, int rv) {
        RecyclerView r = laidOut(f.getView(), rv);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            list.add(((TextView) r.getChildAt(i).findViewById(R.id.event)).getText().toString());
        }
        return list;
    }

    static PopupWindow pop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void showsTheListsToDosBySectionWithCounts() throws Exception {
        String token = Backend.login("13800000001");
        String list = folder(token, "待办");
        todo(token, list, "明天交报告", 1, "1");
        todo(token, list, "后天开会", 2, "3");
        todo(token, list, "昨天的账单", -1, "0");
        String done = todo(token, list, "已完成的事", 0, "0");
        Backend.api().isFinish(done, "1", token).execute();

        UpcomingFragment f = open(list, "待办");
        Backend.waitFor("the list", () -> text(f, R.id.tv_cj_num).equals("4"));
        assertEquals("2", text(f, R.id.tv_wwc_num));
        assertEquals("1", text(f, R.id.tv_yq_num));
        assertEquals("1", text(f, R.id.tv_wc_num));
        assertEquals(List.of("明天交报告", "后天开会"), rows(f, R.id.rlv_weiwancheng));
        assertEquals(List.of("已完成的事"), rows(f, R.id.rlv_complete));
        System.out.println(rows(f, R.id.rlv));

        f.getView().findViewById(R.id.ll_gengduo).performClick();
        PopupWindow more = pop();
        more.getContentView().findViewById(R.id.rl_paixu).performClick();
        PopupWindow sort = pop();
        sort.getContentView().findViewById(R.id.rl_anyouxianji).performClick();
        Backend.waitFor("sorted by priority", () -> rows(f, R.id.rlv_weiwancheng).get(0).equals("后天开会"));
    }
}
