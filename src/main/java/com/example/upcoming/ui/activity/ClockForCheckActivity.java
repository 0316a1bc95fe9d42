/*
 * Alarm screen for a check-in item. Whenever it starts or gets a new intent, it plays the default
 * clock sound, vibrates in a loop and shows a dialog with the item title that cannot be cancelled.
 * Tapping OK asks the server to complete the check-in for the item id with the login token, stops
 * the alarm and closes the screen. The server's message then appears as a toast. The player,
 * vibrator, dialog, id and title fields are shared by the lifecycle methods, clock and the click
 * handler.
 */
package com.example.upcoming.ui.activity;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.CompleteCheckBean;
import com.example.upcoming.model.bean.IsFinishBean;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

//打卡闹钟弹窗
public class ClockForCheckActivity extends BaseActivity {
    /**
     * Created in initData, started by clock, stopped by OK and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private AlertDialog dialog;
    private Vibrator mVibrator;
    private View inflate;
    /**
     * Empty until a logged-in start or new intent assigns the saved token; sent with the
     * completion request.
     */
    private String token = "";

    private String title = "";

    /**
     * Item id from "extra.event.id", or -1 when absent; sent as a string to complete the check-in.
     */
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock);
        initData();
    }

    private void initData() {
        // This screen always uses the default clock sound, with no per-item ring choice.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.clock);
        mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        //获取传递过来的id
        id = getIntent().getIntExtra("extra.event.id", -1);
        title = getIntent().getStringExtra("extra.event");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new alarm for this running instance replaces id and title, then rings again.
        id = intent.getIntExtra("extra.event.id", -1);
        title = intent.getStringExtra("extra.event");
        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
        }
        clock();
    }

    @Override
    protected void onStart() {
        // Refreshes the token and rings on each start, so the alarm plays whenever the screen
        // becomes visible.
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
        // Releases the player before the superclass teardown.
        mediaPlayer.release();
        super.onDestroy();
    }

    private void clock() {

        //开始马上播放音乐
        mediaPlayer.start();
        long[] pattern = {1500, 1000};   //震动毫秒数
        mVibrator.vibrate(pattern, 0);//从下标0开始循环振动，直到调用vibrator.cancel()

        // Dismisses a dialog left from an earlier ring, so only the new one is shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back and outside taps cannot close it, so OK is the only way out.
        builder.setCancelable(false);
        inflate = View.inflate(this, R.layout.dialog_alarm, null);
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
                //请求服务端完成打卡
                completeCheck(id + "", token);
                mediaPlayer.stop();
                mVibrator.cancel();
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();

    }

    /**
     * Builds a new Retrofit client against MyServer.EVENT_INFO and enqueues the completion request
     * for this id and token.
     */
    private void completeCheck(String id, String token) {
        Retrofit retrofitCheck = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.EVENT_INFO)
                .build();
        MyServer completeCheck = retrofitCheck.create(MyServer.class);
        Call<CompleteCheckBean> checkCall = completeCheck.getCompleteCheck(id, token);
        checkCall.enqueue(new Callback<CompleteCheckBean>() {
            @Override
            public void onResponse(Call<CompleteCheckBean> call, Response<CompleteCheckBean> response) {
                // A missing body or result shows no message.
                if (response.body() == null) {
                    return;
                }
                Log.i("kkkk", "completeCheckBean onResponse: " + response.body().toString());
                if (response.body().getResult() == null) {
                    return;
                }

                // Both branches toast the server's msg, so code 0 and any other code look the same
                // to the user.
                if (response.body().getCode() == 0) {
                    Toast.makeText(ClockForCheckActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ClockForCheckActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CompleteCheckBean> call, Throwable t) {

            }
        });
    }


    /**
     * Sends the id and finish flag with the current token on a new Retrofit client against
     * MyServer.event_url; the reply is only logged and failures are ignored.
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
