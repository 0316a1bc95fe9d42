/*
 * Receives broadcasts carrying either of two action strings and, for both, opens ClockActivity,
 * copying the event id and event text extras from the incoming intent; any other action is
 * ignored.
 */
package com.example.upcoming.model.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.upcoming.ui.activity.ClockActivity;

/**
 * function: 接收闹钟广播并打开闹钟界面
 */
public class AlarmReceiver extends BroadcastReceiver {
    public static final String TIMER_ACTION_REPEATING = "com.e_eduspace.TIMER_ACTION_REPEATING";
    public static final String TIMER_ACTION = "com.e_eduspace.TIMER_ACTION";
    private static final String TAG = AlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both branches call the same method and differ only in the log text and log level.
        if (intent.getAction().equals(TIMER_ACTION_REPEATING)) {
            Log.i(TAG, "周期闹钟 ---------- " + intent.getAction());
            postToClockActivity(context, intent);
        } else if (intent.getAction().equals(TIMER_ACTION)) {
            Log.e(TAG, "定时闹钟 ---------- " + intent.getAction());
            postToClockActivity(context, intent);
        }
    }

    private void postToClockActivity(Context context, Intent intent) {
        Log.e(TAG,"postToClockActivity -------------  1111");
        // -1 is the fallback id when the sender put no id extra.
        Log.e(TAG,"EXTRA_EVENT_ID -------------  " + intent.getIntExtra("extra.event.id", -1));
        Log.e(TAG,"EXTRA_EVENT -------------  " + intent.getStringExtra("extra.event"));
        Intent i = new Intent();
        i.setClass(context, ClockActivity.class);
        // The id is read again with the same -1 default, so ClockActivity always receives an int
        // extra even when the sender set none.
        i.putExtra("extra.event.id", intent.getIntExtra("extra.event.id", -1));
        i.putExtra("extra.event", intent.getStringExtra("extra.event"));
        // NEW_TASK is needed because the activity is started from a receiver's Context rather than
        // from an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
