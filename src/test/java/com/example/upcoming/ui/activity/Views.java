package com.example.upcoming.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.model.bean.EventxqBean;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Steps shared by the job tests (not a test). */
public final class Views {
    private Views() {
    }

    /** Android's own clock starts at 1970 under Robolectric; the screens read it (Time.setToNow), so set it to now. */
    public static void clockToNow() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** The texts of the visible text views under v, in order. */
    public static List<String> texts(View v) {
        return texts(v, new ArrayList<>());
    }

    private static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Measures and lays out v at 1080 px wide, so lists create their rows. */
    public static <T extends View> T laidOut(T v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return v;
    }

    public static View row(View list, int i) {
        return laidOut((RecyclerView) list).getChildAt(i);
    }

    /** The row of the list that shows the text. */
    public static View row(View list, String text) {
        RecyclerView rows = laidOut((RecyclerView) list);
        for (int i = 0; i < rows.getChildCount(); i++) if (texts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    public static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
    }

    /** The content of the popup window shown last, laid out. */
    public static View popup() {
        return laidOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    /** Sets the date-time picker stand-in's dialog to c and confirms. */
    public static void pick(Calendar c) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View root = picker.getWindow().getDecorView();
        find(root, DatePicker.class).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        find(root, TimePicker.class).setHour(c.get(Calendar.HOUR_OF_DAY));
        find(root, TimePicker.class).setMinute(c.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** In the repeat-end popup: by count, the wheel turned to the count and let go. */
    public static void endAfter(View popup, int count) {
        popup.findViewById(com.example.upcoming.R.id.rl_cishu).performClick();
        ViewGroup wheel = laidOut(popup).findViewById(com.example.upcoming.R.id.main_wv);
        wheel.scrollTo(0, ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight() * (count - 1));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /** Taps the day in the month calendar stand-in, which shows that month (month 1-12), as a finger would. */
    public static void tapDay(View calendar, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int idx = c.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        float head = 28 * calendar.getResources().getDisplayMetrics().density;
        float cw = calendar.getWidth() / 7f, rh = (calendar.getHeight() - head) / 6f;
        touch(calendar, cw * (idx % 7) + cw / 2, head + rh * (idx / 7) + rh / 2, 0);
    }

    /** A finger put down at (x, y) and lifted dx further right. */
    public static void touch(View v, float x, float y, float dx) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** A screen's own field (the tests' way to make a user VIP, or to see what a screen holds). */
    public static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    public static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    public static String tomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy.MM.dd").format(c.getTime());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date());
    }

    /** Adds a to-do through the app's API (fields as AddEventActivity sends them); returns its id. */
    public static String todo(String token, String... fields) throws IOException {
        Map<String, String> map = new HashMap<>();
        map.put("date", tomorrow());
        map.put("time", "10:00");
        map.put("state", "0");
        for (int i = 0; i < fields.length; i += 2) map.put(fields[i], fields[i + 1]);
        return Backend.api().addComingEvent(map, token).execute().body().getResult().getId();
    }

    public static EventxqBean.ResultBean stored(String id, String token) {
        try {
            return Backend.api().eventxq(id, token).execute().body().getResult();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static EventDetailsActivity details(Intent i) {
        EventDetailsActivity d = Robolectric.buildActivity(EventDetailsActivity.class, i).setup().get();
        Backend.waitFor("the to-do", () -> !text(d, com.example.upcoming.R.id.et_eventname).isEmpty());
        return d;
    }

    public static EventDetailsActivity details(String id) {
        return details(new Intent(RuntimeEnvironment.getApplication(), EventDetailsActivity.class).putExtra("id", id));
    }
}
