package com.example.upcoming.model.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.upcoming.ui.activity.ClockActivity;

/**
 * function: 待办提醒时间到时由 PendingIntent 启动，带着待办 id 和标题打开闹钟界面后结束自己
 */
public class ClockService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Intent i = new Intent(this, ClockActivity.class);
            i.putExtra("extra.event.id", intent.getIntExtra("extra.event.id", -1));
            i.putExtra("extra.event", intent.getStringExtra("extra.event"));
            // A service has no activity task, so the screen needs a new one.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
