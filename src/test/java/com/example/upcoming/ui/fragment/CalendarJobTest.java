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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.ui.activity.AddEventActivity;
import com.example.upcoming.ui.activity.EventDetailsActivity;
import com.example.upcoming.ui.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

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
    static final Calendar NOW = Calendar.getInstance();
    static final int YEAR = NOW.get(Calendar.YEAR), MONTH = NOW.get(Calendar.MONTH) + 1, DAY = NOW.get(Calendar.DAY_OF_MONTH);

    @Before
    public void clock() {
        clockToNow();
    }

    static View calendarTab(MainActivity main) {
        main.findViewById(R.id.rl_rili).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CalendarFragment) return f.getView();
        }
        throw new AssertionError("no calendar tab");
    }

    /** The marks the calendar draws for the shown month: "day休", "day班" and "day•" (a dot), in day order. */
    static List<String> marks(View calendar, int year, int month) {
        laidOut(calendar);
        Canvas canvas = new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888));
        calendar.draw(canvas);
        ShadowCanvas sc = shadowOf(canvas);
        float density = calendar.getResources().getDisplayMetrics().density, head = 28 * density;
        float cw = calendar.getWidth() / 7f, rh = (calendar.getHeight() - head) / 6f;
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int offset = first.get(Calendar.DAY_OF_WEEK) - 1;
        TreeSet<String> out = new TreeSet<>(java.util.Comparator.comparingInt((String m) -> Integer.parseInt(m.replaceAll("\\D", "")))
                .thenComparing(m -> m));
        for (int i = 0; i < sc.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent t = sc.getDrawnTextEvent(i);
            if (t.text.equals("休") || t.text.equals("班")) out.add(dayAt(t.x, t.y, cw, rh, head, offset) + t.text);
        }
        for (int i = 0; i < sc.getCirclePaintHistoryCount(); i++) {
            ShadowCanvas.CirclePaintHistoryEvent c = sc.getDrawnCircle(i);
            if (c.radius < 4 * density) out.add(dayAt(c.centerX, c.centerY, cw, rh, head, offset) + "•");
        }
        return new ArrayList<>(out);
    }

    private static int dayAt(float x, float y, float cw, float rh, float head, int offset) {
        return (int) ((y - head) / rh) * 7 + (int) (x / cw) - offset + 1;
    }

    /** Waits, letting the screen's delayed steps run, until the condition holds. */
    static void settle(String what, java.util.function.BooleanSupplier done) {
        Backend.waitFor(what, () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    /** Half a second passes (the screen's answers and delayed steps come in). */
    static void pause() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    static List<String> rows(View tab, int list) {
        return texts(laidOut((RecyclerView) tab.findViewById(list)));
    }

    static View row(View tab, int list, String name) {
        RecyclerView rows = laidOut((RecyclerView) tab.findViewById(list));
        for (int i = 0; i < rows.getChildCount(); i++) if (texts(rows.getChildAt(i)).contains(name)) return rows.getChildAt(i);
        throw new AssertionError("no row " + name);
    }

    static void confirmDelete(View row) {
        row.performLongClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsADaysToDosCompletesOpensDeletesAndChangesMonth() throws Exception {
        String token = Backend.login("13900000041");
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        todo(token, "upevent", "早会", "date", today, "time", "00:00");
        String parcel = todo(token, "upevent", "取快递", "date", today, "time", "00:00", "state", "1");
        Backend.api().isFinish(todo(token, "upevent", "交房租", "date", today), "1", token).execute();
        todo(token, "upevent", "复工", "date", "2026.10.15");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = calendarTab(main);
        View cal = tab.findViewById(R.id.calender);
        settle("today's dot", () -> marks(cal, YEAR, MONTH).contains(DAY + "•"));
        tapDay(cal, YEAR, MONTH, DAY);
        settle("the day's lists", () -> rows(tab, R.id.rlv_complete).contains("交房租"));
        assertTrue(rows(tab, R.id.recyclerView).contains("早会"));
        assertEquals(Arrays.asList("取快递"), rows(tab, R.id.rlv_weiwancheng));

        row(tab, R.id.recyclerView, "早会").findViewById(R.id.rl_image).performClick();
        settle("早会 done", () -> rows(tab, R.id.rlv_complete).contains("早会"));
        assertEquals(View.GONE, tab.findViewById(R.id.rl_line_yiyuqi).getVisibility());
        row(tab, R.id.rlv_weiwancheng, "取快递").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(parcel, open.getStringExtra("id"));
        confirmDelete(row(tab, R.id.rlv_complete, "交房租"));
        settle("the delete", () -> !rows(tab, R.id.rlv_complete).contains("交房租"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        int months = YEAR * 12 + MONTH - (2026 * 12 + 10);
        for (int i = 0; i < Math.abs(months); i++) {
            pause(); // each month's marks load before the next swipe, as a user looks at them
            touch(cal, cal.getWidth() / 2f, cal.getHeight() / 2f, months > 0 ? cal.getWidth() / 2f : -cal.getWidth() / 2f);
        }
        assertEquals("2026年10月", ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
        List<String> october = Arrays.asList("1休", "2休", "3休", "4休", "5休", "6休", "7休", "10班", "15•");
        settle("October's marks", () -> marks(cal, 2026, 10).equals(october));
    }

    /** The marks follow the data: a day whose to-dos are all deleted loses its dot; the + adds to the tapped day's list. */
    @Test
    public void marksFollowDeletesAndThePlusAddsToTheDay() throws Exception {
        String token = Backend.login("13900000042");
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        todo(token, "upevent", "体检", "date", today, "time", "23:59");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = calendarTab(main);
        View cal = tab.findViewById(R.id.calender);
        settle("today's dot", () -> marks(cal, YEAR, MONTH).contains(DAY + "•"));
        List<String> holidays = marks(cal, YEAR, MONTH);
        holidays.remove(DAY + "•");
        tapDay(cal, YEAR, MONTH, DAY);
        settle("the day's list", () -> rows(tab, R.id.rlv_weiwancheng).contains("体检"));
        confirmDelete(row(tab, R.id.rlv_weiwancheng, "体检"));
        settle("the delete", () -> tab.findViewById(R.id.rl_notdata).getVisibility() == View.VISIBLE);
        settle("today's dot gone", () -> marks(cal, YEAR, MONTH).equals(holidays));

        tab.findViewById(R.id.iv_add).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddEventActivity.class.getName(), add.getComponent().getClassName());
        AddEventActivity a = Robolectric.buildActivity(AddEventActivity.class, add).setup().get();
        type(a, R.id.upevent, "复查");
        a.findViewById(R.id.btn_complete).performClick();
        Backend.waitFor("the answer", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        settle("the day's list", () -> rows(tab, R.id.rlv_weiwancheng).contains("复查"));
    }
}
