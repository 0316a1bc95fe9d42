package com.example.upcoming.ui.fragment;

import static com.example.upcoming.ui.fragment.TodoTabJobTest.folder;
import static com.example.upcoming.ui.fragment.TodoTabJobTest.laidOut;
import static com.example.upcoming.ui.fragment.TodoTabJobTest.open;
import static com.example.upcoming.ui.fragment.TodoTabJobTest.pop;
import static com.example.upcoming.ui.fragment.TodoTabJobTest.todo;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.FolderxqBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrashJobTest {

    @After
    public void close() {
        TodoTabJobTest.closeAll();
    }

    /**
     * Titles of the laid-out trash rows, top to bottom, read from R.id.event.
     */
    static List<String> trash(UpcomingFragment f) {
        RecyclerView r = laidOut(f.getView(), R.id.rlv_lajixiang);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            list.add(((TextView) r.getChildAt(i).findViewById(R.id.event)).getText().toString());
        }
        return list;
    }

    /**
     * Titles of a list's to-dos in the order folderxq returns them with the "date" argument.
     */
    static List<String> titles(String token, String folderId) throws Exception {
        List<String> list = new ArrayList<>();
        for (FolderxqBean.ResultBean b : Backend.api().folderxq(folderId, "date", token).execute().body().getResult()) {
            list.add(b.getUpevent());
        }
        return list;
    }

    @Test
    public void restoresDeletesForGoodAndEmptiesTheTrash() throws Exception {
        String token = Backend.login("13800000031");
        String list = folder(token, "待办");
        List<String> ids = new ArrayList<>();
        for (String t : List.of("旧一", "旧二", "旧三", "旧四")) {
            ids.add(todo(token, list, t, 1, "0"));
        }
        // All four ids go in one call joined with commas, "a,b,c,d" for ids a to d. This puts them
        // in the trash before the screen opens on it.
        Backend.api().deleteUserInfo(String.join(",", ids), token).execute();
        UpcomingFragment f = open(folder(token, "垃圾箱"), "垃圾箱");
        Backend.waitFor("the trash", () -> trash(f).size() == 4);
        assertEquals("垃圾箱", ((TextView) f.getView().findViewById(R.id.tv_title10)).getText().toString());
        View bottom = f.getActivity().findViewById(R.id.ll_ljx_bottom);

        // Outside batch mode, a tap on a trash row only shows this toast.
        laidOut(f.getView(), R.id.rlv_lajixiang).getChildAt(0).performClick();
        assertEquals("垃圾箱中的待办不能编辑。", ShadowToast.getTextOfLatestToast());

        f.getView().findViewById(R.id.ll_gengduo10).performClick();
        // rl_plbj shows the bottom bar. Rows 0 and 1, 旧一 and 旧二, are then selected and restored
        // with rl_ljx_huifu. That leaves two in the trash, hides the bar and puts both back in 待办.
        pop().getContentView().findViewById(R.id.rl_plbj).performClick();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        laidOut(f.getView(), R.id.rlv_lajixiang).getChildAt(0).performClick();
        laidOut(f.getView(), R.id.rlv_lajixiang).getChildAt(1).performClick();
        f.getActivity().findViewById(R.id.rl_ljx_huifu).performClick();
        Backend.waitFor("restored", () -> trash(f).size() == 2);
        assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(List.of("旧一", "旧二"), titles(token, list));

        f.getView().findViewById(R.id.ll_gengduo10).performClick();
        pop().getContentView().findViewById(R.id.rl_plbj).performClick();
        // Row 0 is now 旧三. Deleting it for good needs the tv_determine confirmation and leaves
        // only 旧四.
        laidOut(f.getView(), R.id.rlv_lajixiang).getChildAt(0).performClick();
        f.getActivity().findViewById(R.id.rl_ljx_shanchu).performClick();
        pop().getContentView().findViewById(R.id.tv_determine).performClick();
        Backend.waitFor("deleted for good", () -> trash(f).equals(List.of("旧四")));
        assertEquals("已彻底删除", ShadowToast.getTextOfLatestToast());

        f.getView().findViewById(R.id.ll_gengduo10).performClick();
        // rl_qingkong with confirmation empties the trash. The empty view replaces scr_ljx, the
        // server's trash is empty, and the restored to-dos stay in 待办.
        pop().getContentView().findViewById(R.id.rl_qingkong).performClick();
        pop().getContentView().findViewById(R.id.tv_determine).performClick();
        Backend.waitFor("emptied", () -> f.getView().findViewById(R.id.rl_ljx_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, f.getView().findViewById(R.id.scr_ljx).getVisibility());
        assertEquals(List.of(), titles(token, folder(token, "垃圾箱")));
        assertEquals(List.of("旧一", "旧二"), titles(token, list));
    }
}
