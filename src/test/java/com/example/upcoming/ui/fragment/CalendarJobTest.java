/*
 * Robolectric tests of the calendar tab against the backend. The calendar's marks (rest days, work
 * days and to-do dots) are not read from views: marks() draws the month calendar onto a bitmap
 * canvas and converts the recorded text and circle draws back into day numbers. Legacy graphics
 * mode is what makes the canvas shadow keep that history. settle() polls while advancing the main
 * looper, so the tab's delayed steps get to run. The tests create to-dos through the API, then
 * check the day lists, completing, opening, deleting, the month swipe, and that dots appear and
 * disappear with the data.
 */
package com.example.upcoming.ui.fragment;

import static com.example.upcoming.ui.activity.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.ui.activity.AddEventActivity;
import com.example.upcoming.ui.activity.EventDetailsActivity;
import com.example.upcoming.ui.activity.MainActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The calendar tab. Its marks are read from what the month calendar draws (legacy graphics record the drawing). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CalendarJobTest {
    /**
     * Read once when the class loads. MONTH is 1-based, while Calendar months start at 0.
     */
    static final Calendar NOW = Calendar.getInstance();
    static final int YEAR = NOW.get(Calendar.YEAR), MONTH = NOW.get(Calendar.MONTH) + 1, DAY = NOW.get(Calendar.DAY_OF_MONTH);

    @Before
    public void clock() {
        clockToNow();
    }

    /**
     * The looper is idled so the tab switch is committed before the fragments are searched. An
     * AssertionError is thrown if no CalendarFragment is found.
     */
    static View calendarTab(MainActivity main) {
        click(main, R.id.rl_rili);
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof CalendarFragment) return f.getView();
        throw new AssertionError("no calendar tab");
    }

    /** The marks the calendar draws for the shown month: "day休", "day班" and "day•" (a dot), in day order. */
    static List<String> marks(View calendar, int year, int month) {
        laidOut(calendar);
        // The bitmap has the view's own size, so the coordinates of the draws match the view's
        // cells.
        Canvas canvas = new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888));
        calendar.draw(canvas);
        ShadowCanvas sc = shadowOf(canvas);
        // The grid is taken as a 28 dp header row, then 6 week rows sharing the rest of the
        // height, with 7 equal columns.
        float density = calendar.getResources().getDisplayMetrics().density, head = 28 * density;
        float cw = calendar.getWidth() / 7f, rh = (calendar.getHeight() - head) / 6f;
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        // Weeks are taken to start on Sunday (DAY_OF_WEEK 1). For a month whose 1st is a Wednesday
        // (4), the offset is 2, and the cell at row 0, column 3 maps to 0*7+3-2 = 1.
        int offset = first.get(Calendar.DAY_OF_WEEK) - 2;
        // Sorted by the number inside each mark, then by the whole string, so "10•" and "10班" both
        // stay and come out in a fixed order. Repeated draws are counted once.
        TreeSet<String> out = new TreeSet<>(Comparator.comparingInt((String m) -> Integer.parseInt(m.replaceAll("\\D", ""))).thenComparing(m -> m));
        for (int i = 0; i < sc.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent t = sc.getDrawnTextEvent(i);
            // The row comes from y below the header and the column from x, each truncated to a
            // whole cell.
            if (t.text.equals("休") || t.text.equals("班")) out.add((int) ((t.y - head) / rh) * 7 + (int) (t.x / cw) - offset + t.text);
        }
        for (int i = 0; i < sc.getCirclePaintHistoryCount(); i++) {
            ShadowCanvas.CirclePaintHistoryEvent c = sc.getDrawnCircle(i);
            // Only circles smaller than 4 dp count as dots. Larger circles are left out.
            if (c.radius < 4 * density) out.add((int) ((c.centerY - head) / rh) * 7 + (int) (c.centerX / cw) - offset + "•");
        }
        // A mutable list is returned, because a caller removes entries from it.
        return new java.util.ArrayList<>(out);
    }

    /** Waits, letting the screen's delayed steps run, until the condition holds. */
    static void settle(String what, BooleanSupplier done) {
        // Each poll advances the main looper clock by 100 ms before the condition is tested.
        Backend.waitFor(what, () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    static List<String> rows(View tab, int list) {
        return texts(laidOut(tab.findViewById(list)));
    }

    /**
     * A long press asks for confirmation. The dialog's message is checked, then the positive
     * button confirms the delete.
     */
    static void confirmDelete(View row) {
        row.performLongClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsADaysToDosCompletesOpensDeletesAndChangesMonth() throws Exception {
        String token = Backend.login("13900000041");
        // Four to-dos are set up: one today at 00:00, one today with state "1", one today that
        // isFinish marks as finished, and one on 15 October 2026 for the month swipe.
        todo(token, "upevent", "早会", "date", today(), "time", "00:00");
        String parcel = todo(token, "upevent", "取快递", "date", today(), "state", "1");
        Backend.api().isFinish(todo(token, "upevent", "交房租", "date", today()), "1", token).execute();
        todo(token, "upevent", "复工", "date", "2026.10.15");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = calendarTab(main), cal = tab.findViewById(R.id.calender);
        settle("today's dot", () -> marks(cal, YEAR, MONTH).contains(DAY + "•"));
        tapDay(cal, YEAR, MONTH, DAY);
        settle("the day's lists", () -> rows(tab, R.id.rlv_complete).contains("交房租"));
        assertTrue(rows(tab, R.id.recyclerView).contains("早会"));
        assertEquals(Arrays.asList("取快递"), rows(tab, R.id.rlv_weiwancheng));

        // Tapping rl_image of 早会 moves it to the completed list. After that, rl_line_yiyuqi is
        // expected to be hidden.
        row(tab.findViewById(R.id.recyclerView), "早会").findViewById(R.id.rl_image).performClick();
        settle("早会 done", () -> rows(tab, R.id.rlv_complete).contains("早会"));
        assertEquals(View.GONE, tab.findViewById(R.id.rl_line_yiyuqi).getVisibility());
        row(tab.findViewById(R.id.rlv_weiwancheng), "取快递").performClick();
        Intent open = started(main);
        assertEquals(EventDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(parcel, open.getStringExtra("id"));
        confirmDelete(row(tab.findViewById(R.id.rlv_complete), "交房租"));
        settle("the delete", () -> !rows(tab, R.id.rlv_complete).contains("交房租"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // The signed number of months from now to October 2026. For March 2026 it is (2026*12+3) -
        // (2026*12+10) = -7, so there are seven swipes, and the negative sign picks the leftward
        // drag.
        int months = YEAR * 12 + MONTH - (2026 * 12 + 10);
        for (int i = 0; i < Math.abs(months); i++) {
            for (int k = 0; k < 10; k++) { // half a second: this month's marks load before the next swipe
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            touch(cal, cal.getWidth() / 2f, cal.getHeight() / 2f, months > 0 ? cal.getWidth() / 2f : -cal.getWidth() / 2f);
        }
        assertEquals("2026年10月", text(tab, R.id.tv_title));
        // Apart from the 15 dot for 复工, these marks are not created by this test.
        List<String> october = Arrays.asList("1休", "2休", "3休", "4休", "5休", "6休", "7休", "10班", "15•");
        settle("October's marks", () -> marks(cal, 2026, 10).equals(october));
    }

    /** The marks follow the data: a day whose to-dos are all deleted loses its dot; the + adds to the tapped day's list. */
    @Test
    public void marksFollowDeletesAndThePlusAddsToTheDay() throws Exception {
        // A to-do with state "1" is expected in the rlv_weiwancheng list.
        todo(Backend.login("13900000042"), "upevent", "体检", "date", today(), "state", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = calendarTab(main), cal = tab.findViewById(R.id.calender);
        settle("today's dot", () -> marks(cal, YEAR, MONTH).contains(DAY + "•"));
        // The expected marks once today's only to-do is gone: the current marks without today's
        // dot.
        List<String> holidays = marks(cal, YEAR, MONTH);
        holidays.remove(DAY + "•");
        tapDay(cal, YEAR, MONTH, DAY);
        settle("the day's list", () -> rows(tab, R.id.rlv_weiwancheng).contains("体检"));
        confirmDelete(row(tab.findViewById(R.id.rlv_weiwancheng), "体检"));
        // The empty-data view becoming visible shows that the list has been refreshed after the
        // delete.
        settle("the delete", () -> tab.findViewById(R.id.rl_notdata).getVisibility() == View.VISIBLE);
        settle("today's dot gone", () -> marks(cal, YEAR, MONTH).equals(holidays));

        tab.findViewById(R.id.iv_add).performClick();
        Intent add = started(main);
        // The + passes folderid "0" to the add screen.
        assertEquals("0", add.getStringExtra("folderid"));
        AddEventActivity a = Robolectric.buildActivity(AddEventActivity.class, add).setup().get();
        type(a, R.id.upevent, "复查");
        click(a, R.id.btn_complete);
        Backend.waitFor("the answer", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The tab stays open while the to-do is added, so the new to-do must reach the tapped
        // day's list without reopening the tab.
        settle("the day's list", () -> rows(tab, R.id.rlv_weiwancheng).contains("复查"));
        settle("today's dot back", () -> marks(cal, YEAR, MONTH).contains(DAY + "•"));
    }
}
