/*
 * Checks the to-do reminder end to end. A to-do is created on the Backend server two minutes
 * ahead, MainActivity loads it, and advancing the looper clock three minutes makes the app start
 * ClockActivity. ClockActivity rings, vibrates, posts a notification and reports the to-do
 * finished. The @Before hooks make every MediaPlayer playable and record each one's shadow in
 * players, so the tests read the last created player. tab holds the MainActivity controller across
 * a test so @After can close it.
 */
package com.example.upcoming.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.TextView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.bean.CebianlanBean;
import com.example.upcoming.util.SaveRingUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class ReminderJobTest {
    /**
     * Filled by the create listener in creation order; the last entry is the newest player.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Null until ringFor builds MainActivity, which is why close checks it.
     */
    private ActivityController<MainActivity> tab;

    @Before
    public void sounds() {
        // Gives every data source an empty MediaInfo so the shadow player accepts any source
        // instead of failing on an unknown one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void close() {
        if (tab != null) {
            tab.close();
        }
    }

    /** A to-do due in two minutes in the user's first list; the to-do tab, which opens on that list, sets its reminder. */
    Intent ringFor(String phone, String text) throws Exception {
        String token = Backend.login(phone);
        // Takes the first sidebar list of the fresh account, the one the to-do tab opens on.
        CebianlanBean.ResultBean list = Backend.api().sidebar(token).execute().body().getResult().get(0);
        Map<String, String> m = new HashMap<>();
        m.put("upevent", text);
        // 120_000 ms is two minutes; "yyyy.MM.dd" is ten characters and index 10 is the space, so
        // the two substrings split the stamp into the date and "HH:mm".
        String at = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(System.currentTimeMillis() + 120_000));
        m.put("date", at.substring(0, 10));
        m.put("time", at.substring(11));
        m.put("state", "0");
        m.put("folderid", list.getId());
        Backend.api().addComingEvent(m, token).execute();
        Context app = RuntimeEnvironment.getApplication();
        // Writes FIRSTStart as false before MainActivity is built, so the activity starts as on a
        // later launch of the app.
        app.getSharedPreferences("SHARE_APP_TAG", 0).edit().putBoolean("FIRSTStart", false).commit();
        tab = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = tab.get();
        // The count reaching "1" shows the tab loaded the new to-do before time is advanced.
        Backend.waitFor("the list", () -> ((TextView) main.findViewById(R.id.tv_cj_num)).getText().toString().equals("1"));
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        // Drains the activities started so far, so the next one read after the clock advance is
        // the reminder's.
        while (shadow.getNextStartedActivity() != null) {
        }
        // Three minutes of looper time passes the two-minute due time, running the scheduled
        // reminder.
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        // Null here means nothing was started when the due time passed.
        return shadow.getNextStartedActivity();
    }

    @Test
    public void ringsTheDefaultSoundWithVibrationAndANotificationUntilOk() throws Exception {
        Intent ring = ringFor("13800000041", "交水费");
        assertEquals(ClockActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals("交水费", ring.getStringExtra("extra.event"));
        Notification n = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The notification text carries the to-do's event text.
        assertEquals("待办『交水费』时间到了，请尽快处理!", n.extras.getString(Notification.EXTRA_TEXT));

        ClockActivity clock = Robolectric.buildActivity(ClockActivity.class, ring).setup().get();
        // The newest player is the one ClockActivity created.
        ShadowMediaPlayer sound = players.get(players.size() - 1);
        assertEquals(R.raw.clock, sound.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
        ShadowVibrator vibrator = shadowOf((Vibrator) clock.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        // The vibration pattern is 1500 ms then 1000 ms.
        assertArrayEquals(new long[]{1500, 1000}, vibrator.getPattern());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("交水费", ((TextView) dialog.findViewById(R.id.tv_event)).getText().toString());

        // OK stops the sound and the vibration, dismisses the dialog, finishes the activity and
        // sends the finished report.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(ShadowMediaPlayer.State.STOPPED, sound.getState());
        assertFalse(vibrator.isVibrating());
        assertFalse(dialog.isShowing());
        assertTrue(clock.isFinishing());
        // The to-do id travels as an int extra, while the API takes it as a string.
        String id = String.valueOf(ring.getIntExtra("extra.event.id", -1));
        // The server reports finish as "1" once the report has arrived.
        Backend.waitFor("finished", () -> finish(id).equals("1"));
    }

    /**
     * Wraps the checked IOException in AssertionError so the call fits inside a waitFor condition.
     */
    static String finish(String id) {
        try {
            return Backend.api().eventxq(id, MyApplication.getToken()).execute().body().getResult().getFinish();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void ringsTheRingChosenForTheToDo() throws Exception {
        Intent ring = ringFor("13800000042", "开晨会");
        SaveRingUtil.getInstance().init(RuntimeEnvironment.getApplication());
        // Saves ring index "2", named "铃声3", for this to-do's id before ClockActivity reads it.
        SaveRingUtil.getInstance().setSelectRingInfo(String.valueOf(ring.getIntExtra("extra.event.id", -1)), "2", "铃声3");
        try (AutoCloseable down = Backend.badGateway()) { // its finished report gets a 502
            Robolectric.buildActivity(ClockActivity.class, ring).setup();
            // The activity logs under tag "kkkk" when the report's response arrives; waiting for
            // it keeps the 502 in force until then.
            Backend.waitFor("the report's 502", () -> ShadowLog.getLogsForTag("kkkk").stream()
                    .anyMatch(l -> l.msg.startsWith("isClockActivity onResponse")));
        }
        // The saved choice plays R.raw.ring3 instead of the default R.raw.clock, even though the
        // report fails.
        assertEquals(R.raw.ring3, players.get(players.size() - 1).getSourceResId());
    }
}
