/*
 * Schedules event reminders in two ways and shows a notification when an in-process reminder
 * fires. setRepeatingAlarmTimer registers a repeating AlarmManager broadcast to AlarmReceiver. Its
 * request code comes from a counter kept in the "alarm_id" preferences file, and cancelAlarmTimer
 * probes every code up to that counter to remove those alarms. setAlarmTimer and
 * setAlarmTimerForCheck instead post a delayed Runnable that opens ClockActivity or
 * ClockForCheckActivity and then posts a notification, so these reminders exist only while the
 * process runs. The static id lists allow one pending runnable per event id, and
 * addCancleCheckEventId marks a pending check reminder so it is dropped when it fires.
 */
package com.example.upcoming.model.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.example.upcoming.R;
import com.example.upcoming.model.service.AlarmReceiver;
import com.example.upcoming.ui.activity.ClockActivity;
import com.example.upcoming.ui.activity.ClockForCheckActivity;
import com.example.upcoming.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class AlarmTimer {
    private static final String TAG = "AlarmTimer";

    /**
     * Default action value; the scheduling and cancel methods below use the action argument passed
     * to them instead.
     */
    public static String action = AlarmReceiver.TIMER_ACTION_REPEATING;

    /**
     * Event ids, as strings, that have a check reminder currently posted; a second
     * setAlarmTimerForCheck for an id in here is ignored until the runnable removes it.
     */
    public static List<String> lisCacheForCheck = new ArrayList<>();
    /**
     * Event ids whose pending check reminder should be dropped; read and cleared only inside the
     * check runnable.
     */
    public static List<String> lisCacheCancleForCheck = new ArrayList<>();
    /**
     * Same one-pending-per-id guard as lisCacheForCheck, for reminders scheduled through
     * setAlarmTimer.
     */
    public static List<String> lisCache = new ArrayList<>();
    /**
     * Bound to the main looper, so check runnables run on the UI thread whichever thread scheduled
     * them.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * @param firstTime 开始时间  以毫秒为单位
     * @param cycTime   循环间隔 以毫秒为单位
     * @param action    动作
     * @description: 重复定时器   根据时间戳判断提醒
     */
    public static void setRepeatingAlarmTimer(Context context, long firstTime, long cycTime,
                                              String action, int eventId, String eventTitle) {
        Log.e(TAG, "firstTime ---------- " + firstTime);
        Log.e(TAG, "cycTime ---------- " + cycTime);
        Log.e(TAG, "eventId ---------- " + eventId);
        Log.e(TAG, "eventTitle ---------- " + eventTitle);
        Log.e(TAG, "action ---------- " + action);
        // The explicit component plus the action form the identity that cancelAlarmTimer rebuilds;
        // the extras reach AlarmReceiver but play no part in matching.
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(action);
        intent.setComponent(new ComponentName("com.example.upcoming", "com.example.upcoming.model.service.AlarmReceiver"));
        intent.putExtra("extra.event.id", eventId);
        intent.putExtra("extra.event", eventTitle);
        // The counter is read, incremented and committed synchronously before the PendingIntent is
        // made, so the code in use is already stored when cancelAlarmTimer reads it. Example: a
        // stored 4 gives request code 5 and stores 5; on a fresh install the default 0 makes the
        // first code 1.
        SharedPreferences preferences = context.getSharedPreferences("alarm_id", Context.MODE_PRIVATE);
        int alarm_id = preferences.getInt("alarm_id", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("alarm_id", ++alarm_id);
        editor.commit();
        // 每个闹钟使用递增的 requestCode，避免互相覆盖
        PendingIntent sender = PendingIntent.getBroadcast(context, alarm_id, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP treats firstTime as wall-clock epoch milliseconds and wakes the device;
        // cycTime is the repeat interval, e.g. 86400000 for once a day.
        am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, cycTime, sender);
    }


    /**
     * triggerTime is the absolute fire time in epoch milliseconds, not an interval. With
     * triggerTime = now + 60000 the reminder opens in 60 s. A time at or before now schedules
     * nothing and leaves the id uncached.
     */
    public static void setAlarmTimerForCheck(final Context context, long triggerTime, final int eventId, final String eventTitle) {
        Log.i("zzxx", "triggerTime:" + triggerTime);
        // An id already pending returns at once even if triggerTime differs, so a new time for the
        // same event is not applied until the earlier runnable has run.
        if (lisCacheForCheck.contains(String.valueOf(eventId))) {
            return;
        }
        // c is the remaining delay in ms; the id is cached only when a runnable is actually
        // posted.
        long c = triggerTime - System.currentTimeMillis();
        if (c > 0) {
            lisCacheForCheck.add(String.valueOf(eventId));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 已被取消的事件不再提醒
                    String idStr = String.valueOf(eventId);
                    // Both entries are removed so the same id can be scheduled again later.
                    if (lisCacheCancleForCheck.contains(idStr)) {
                        lisCacheCancleForCheck.remove(idStr);
                        lisCacheForCheck.remove(idStr);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, ClockForCheckActivity.class);
                    intent.putExtra("extra.event.id", eventId);
                    intent.putExtra("extra.event", eventTitle);
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context
                    // that is not an Activity, such as the application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Removing the id after the launch lets a later call schedule the same event
                    // again.
                    lisCacheForCheck.remove(String.valueOf(eventId));
                    showForCheckRunningNotification(context, eventTitle);
                }
            }, c);

        }
    }

    /**
     * Instance method that writes a static list, so any AlarmTimer instance affects all check
     * reminders. The entry is removed only by a firing check runnable for the same id; if none is
     * pending, it stays and drops the next check reminder scheduled for that id.
     */
    public void addCancleCheckEventId(int eventId) {
        lisCacheCancleForCheck.add("" + eventId);
    }

    public static void setAlarmTimer(final Context context, long triggerTime, final int eventId, final String eventTitle) {
        Log.i("zzxx", "triggerTime:" + triggerTime);
        // Same one-pending-per-id guard as the check variant, but with no cancel list, so this
        // class offers no way to drop a posted reminder.
        if (lisCache.contains(String.valueOf(eventId))) {
            return;
        }
        long c = triggerTime - System.currentTimeMillis();
        if (c > 0) {
            lisCache.add(String.valueOf(eventId));
            // new Handler() binds to the calling thread's looper, so the runnable runs on that
            // thread, unlike the check variant which always posts to the main looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(context, ClockActivity.class);
                    intent.putExtra("extra.event.id", eventId);
                    intent.putExtra("extra.event", eventTitle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    lisCache.remove(String.valueOf(eventId));
                    showRunningNotification(context, eventTitle);
                }
            }, c);

        }
    }

    /**
     * Notification channel id and name shared by both notification methods.
     */
    static String id = "channel_001";
    static String name = "name";

    private static void showForCheckRunningNotification(final Context context, final String eventTitle) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O on; below it the same notification is built without a
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // Creating a channel whose id already exists does not change its importance, so
            // IMPORTANCE_LOW here takes effect only the first time.
            mNotificationManager.createNotificationChannel(mChannel);
            Notification noti = new NotificationCompat.Builder(context)
                    .setChannelId(id)
                    .setSmallIcon(R.drawable.tubiao)
                    .setTicker("正在运行")
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText("待办"+ eventTitle+ "时间到了，请尽快处理!")
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(64)
                    .setAutoCancel(true)
                    .setOngoing(true)//常驻
                    .setContentIntent(PendingIntent.getActivity(context, 1, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT))
                    .build();
            // Both reminder kinds post under id 10000, so each new reminder replaces the one
            // currently shown.
            mNotificationManager.notify(10000, noti);
        } else {
            mNotificationManager.notify(10000, new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.tubiao)
                    .setTicker("正在运行")
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText("待办" + eventTitle + "时间到了，请尽快处理!")
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(64)
                    .setAutoCancel(true)
                    .setOngoing(true)//常驻
                    .setContentIntent(PendingIntent.getActivity(context, 1, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT))
                    .build());
        }
    }

    /**
     * Same as showForCheckRunningNotification except that the title is wrapped in 『』 in the text.
     */
    private static void showRunningNotification(final Context context, final String eventTitle) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mNotificationManager.createNotificationChannel(mChannel);
            Notification noti = new NotificationCompat.Builder(context)
                    .setChannelId(id)
                    .setSmallIcon(R.drawable.tubiao)
                    .setTicker("正在运行")
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText("待办『" + eventTitle + "』时间到了，请尽快处理!")
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(64)
                    .setAutoCancel(true)
                    .setOngoing(true)//常驻
                    .setContentIntent(PendingIntent.getActivity(context, 1, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT))
                    .build();
            mNotificationManager.notify(10000, noti);
        } else {

            mNotificationManager.notify(10000, new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.tubiao)
                    .setTicker("正在运行")
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText("待办『" + eventTitle + "』时间到了，请尽快处理!")
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(64)
                    .setAutoCancel(true)
                    .setOngoing(true)//常驻
                    .setContentIntent(PendingIntent.getActivity(context, 1, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT))
                    .build());
        }
    }

    /**
     * AlarmManager.cancel removes alarms whose PendingIntent matches this one by action,
     * component, data and request code, for every request code handed out so far. Extras are not
     * part of the match.
     */
    public static void cancelAlarmTimer(Context context, String action) {
        // Must match the action and component used in setRepeatingAlarmTimer for FLAG_NO_CREATE to
        // find its PendingIntents.
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(action);
        intent.setComponent(new ComponentName("com.example.upcoming", "com.example.upcoming.model.service.AlarmReceiver"));
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int alarm_id = context.getSharedPreferences("alarm_id", Context.MODE_PRIVATE).getInt("alarm_id", 0);
        // Codes 0 through the stored counter are probed, so a counter of 3 means four lookups.
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when no match exists, so
        // only registered codes are cancelled.
        for (int i = 0; i <= alarm_id; i++) {
            PendingIntent sender = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_NO_CREATE);
            if (sender != null) {
                am.cancel(sender);
            }
        }
    }
}
