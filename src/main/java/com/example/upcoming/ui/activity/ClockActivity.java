/*
 * Alarm screen for a reminder event. On create it picks the ringtone saved for the event id. Each
 * start or new intent then runs clock: it reports the event to the server, plays the sound,
 * vibrates in a loop and shows a dialog with the event title that cannot be cancelled. Tapping OK
 * sends the report again, stops sound and vibration and closes the screen. The player created in
 * initData is shared by clock, the OK handler and onDestroy, which releases it.
 */
package com.example.upcoming.ui.activity;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.IsFinishBean;
import com.example.upcoming.util.SaveRingUtil;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

//闹钟弹窗
public class ClockActivity extends BaseActivity {
    /**
     * Created once in initData; clock starts it, the OK handler stops it, onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;
    private AlertDialog dialog;
    private Vibrator mVibrator;
    private View inflate;
    /**
     * Empty until a logged-in lifecycle call assigns the saved token; sent with each finish
     * report.
     */
    private String token = "";

    private String title = "";
    /**
     * Event id from "extra.event.id", or -1 when absent; its string form is also the key for the
     * saved ringtone choice.
     */
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock);
        // The ring store must be initialised before initData reads the saved choice.
        SaveRingUtil.getInstance().init(this);
        initData();
    }

    private void initData() {
        mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        //获取传递过来的id
        id = getIntent().getIntExtra("extra.event.id", -1);
        title = getIntent().getStringExtra("extra.event");

        // No saved ringtone title for this id means the default clock sound; otherwise the saved
        // index picks a ring, 0 giving ring1 and 11 giving ring12.
        if (TextUtils.isEmpty(SaveRingUtil.getInstance().getRingSelectTitle(id + ""))) {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.clock);
        } else {
            int position = SaveRingUtil.getInstance().getRingSelectIndex(id + "");
            if (position == 0) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ring1);
            } else if (position == 1) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ring2);
            } else if (position == 2) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ring3);
            } else if (position == 3) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ring4);
            } else if (position == 4) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ring5);
            } else if (position == 5) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ring6);
            } else if (position == 6) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ring7);
            } else if (position == 7) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ring8);
            } else if (position == 8) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ring9);
            } else if (position == 9) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ring10);
            } else if (position == 10) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ring11);
            } else if (position == 11) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ring12);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        id = intent.getIntExtra("extra.event.id", -1);
        title = intent.getStringExtra("extra.event");
        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
        }
        clock();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
        }
        clock();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
        }
        // Analytics session timing, paired with the onPause call.
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the superclass teardown; it cannot be started or stopped
        // afterwards.
        mediaPlayer.release();
        super.onDestroy();
    }

    private void clock() {
        // Reports the event to the server with finish flag "1" as soon as the alarm fires, before
        // the dialog appears.
        isUserFinish(id + "", "1");
        //开始马上播放音乐
        mediaPlayer.start();
        long[] pattern = {1500, 1000};   //震动毫秒数
        mVibrator.vibrate(pattern, 0);//从下标0开始循环振动，直到调用vibrator.cancel()

        // Dismisses a dialog left from an earlier ring, so only the new one is shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back and outside taps cannot close it, so OK is the only way to stop the alarm.
        builder.setCancelable(false);
        inflate = View.inflate(this, R.layout.dialog_alarm_layout, null);
        builder.setView(inflate);
        dialog = builder.create();


        //闹钟设置的标题
        TextView tv_event = (TextView) inflate.findViewById(R.id.tv_event);
        // A blank or null title keeps the layout's default text.
        if (!StringUtils.isTrimEmpty(title)) {
            tv_event.setText(title);
        }


        TextView ok = (TextView) inflate.findViewById(R.id.ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same finish report again, then stops sound and vibration, dismisses
                // the dialog and closes the screen.
                isUserFinish(id + "", "1");
                mediaPlayer.stop();
                mVibrator.cancel();
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();

    }

    /**
     * Sends the id and finish flag with the current token in a single async request on a new
     * Retrofit client against MyServer.event_url; the reply is only logged and failures are
     * ignored.
     */
    private void isUserFinish(String id, final String finish) {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.event_url)
                .build();
        MyServer myServer = retrofit.create(MyServer.class);
        Call<IsFinishBean> task = myServer.isFinish(id, finish, token);
        Log.i("kkkk", "设置的finish:" + finish);
        Log.i("kkkk", "设置的id:" + id);
        task.enqueue(new Callback<IsFinishBean>() {
            @Override
            public void onResponse(Call<IsFinishBean> call, Response<IsFinishBean> response) {
                Log.i("kkkk", "isClockActivity onResponse: " + response.body());
            }

            @Override
            public void onFailure(Call<IsFinishBean> call, Throwable t) {
            }
        });
    }

}
