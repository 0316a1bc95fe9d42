/*
 * Runs a focus timer with two modes, picked by the tv_daojish and tv_zhengjish tabs: a countdown
 * whose length in minutes comes from the seek bar, and a count-up that runs until abandoned.
 * Starting a mode creates a java.util.Timer whose task ticks once a second on a background thread,
 * moves a counter, formats it as mm:ss or hh:mm:ss and posts the text to the UI thread. The fields
 * isStart and isStart_zheng are pause switches read by every tick, so pausing keeps the timer
 * alive and only skips counting. Bottom popups handle pause, abandon and countdown completion;
 * onDestroy cancels any timer still live.
 */
package com.example.upcoming.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.view.PercentCircleView_Djs;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 专注
 */
public class AbsorbedActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "AbsorbedActivity";
    private Context mContext;
    private LinearLayout ll_jishi, ll_ting_shu;
    private TextView tv_daojish, tv_zhengjish, tv_times, tv_count_down, tv_count_down_zheng, tv_zanting_zheng;
    private RelativeLayout rl_dao_start, rl_zheng_start, rl_back, rl_infor;
    private PercentCircleView_Djs circlePercent, circle_percent_zheng;
    private Button btn_start_zheng;
    private PopupWindow popupW;
    /**
     * i_num is the seek bar value in minutes. secondAll is the remaining countdown seconds, and
     * secondAll_S keeps the chosen total so a reset can restore it. second_num and
     * second_num_zheng are the seconds elapsed in the countdown and the count-up.
     */
    private int i_num, secondAll, secondAll_S, second_num, second_num_zheng;
    //倒计时判断
    private boolean isStart = false;
    //是否暂停正计时的标志
    private boolean isStart_zheng = false;
    /**
     * Each start builds a new Timer and task, and every reset cancels them and sets them to null,
     * so a null check tells whether that mode is running. A cancelled Timer cannot be scheduled
     * again, which is why a new one is built each time.
     */
    Timer timer;
    private TimerTask timerTask, timerTask_zheng;
    Timer timer_zheng;
    /**
     * The latest formatted text, written on the timer thread and read inside the runOnUiThread
     * block that follows it.
     */
    private String alltime, alltime_zheng;
    /**
     * Kept as fields so the click handlers inside each popup can dismiss their own window.
     */
    private PopupWindow djswcPup, fangqiPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absorbed);
        mContext = this;
        initView();
    }

    /**
     * Reads the optional upevent extra as the event title, wires the buttons to this listener and
     * applies skin backgrounds and colours from PublicUtils.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        String upevent = getIntent().getStringExtra("upevent");
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView tv_titile_name = findViewById(R.id.tv_titile_name);
        tv_titile_name.setText(R.string.absorbed);
        ll_jishi = findViewById(R.id.ll_jishi);
        tv_daojish = findViewById(R.id.tv_daojish);
        tv_daojish.setOnClickListener(this);
        tv_zhengjish = findViewById(R.id.tv_zhengjish);
        tv_zhengjish.setOnClickListener(this);
        TextView tv_event = findViewById(R.id.tv_event);
        tv_times = findViewById(R.id.tv_times);
        SeekBar seekbar = findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(this);
        Drawable drawable_img = getResources().getDrawable(PublicUtils.getYinpinBg());
        seekbar.setProgressDrawable(drawable_img);

        if (!PublicUtils.isEmpty(upevent)) {
            tv_event.setText(upevent);
        }
        //开始倒计时
        Button btn_start = findViewById(R.id.btn_start);
        btn_start.setBackgroundResource(PublicUtils.getButtonSkinBg());
        btn_start.setOnClickListener(this);
        rl_infor = findViewById(R.id.rl_infor);
        rl_dao_start = findViewById(R.id.rl_dao_start);
        circlePercent = findViewById(R.id.circle_percent);
        TextView tv_fangqi = findViewById(R.id.tv_fangqi);
        tv_fangqi.setBackgroundResource(R.drawable.shape_checkinfor_titles);
        tv_fangqi.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        tv_fangqi.setOnClickListener(this);
        TextView tv_zanting = findViewById(R.id.tv_zanting);
        tv_zanting.setBackgroundResource(PublicUtils.getButtonSkinBg());
        tv_zanting.setOnClickListener(this);
        tv_count_down = findViewById(R.id.tv_count_down);
        // secondAll and the label start at 2 while secondAll_S stays 0. If setProgress(2) changes
        // the bar's value, it calls onProgressChanged, which turns both into 120 seconds.
        secondAll = 2;
        tv_times.setText("2分钟");
        seekbar.setProgress(2);

        //正计时
        rl_zheng_start = findViewById(R.id.rl_zheng_start);
        circle_percent_zheng = findViewById(R.id.circle_percent_zheng);
        tv_count_down_zheng = findViewById(R.id.tv_count_down_zheng);
        ll_ting_shu = findViewById(R.id.ll_ting_shu);
        TextView tv_fangqi_zheng = findViewById(R.id.tv_fangqi_zheng);
        tv_fangqi_zheng.setBackgroundResource(R.drawable.shape_checkinfor_titles);
        tv_fangqi_zheng.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        tv_fangqi_zheng.setOnClickListener(this);
        tv_zanting_zheng = findViewById(R.id.tv_zanting_zheng);
        tv_zanting_zheng.setBackgroundResource(PublicUtils.getButtonSkinBg());
        tv_zanting_zheng.setOnClickListener(this);
        btn_start_zheng = findViewById(R.id.btn_start_zheng);
        btn_start_zheng.setBackgroundResource(PublicUtils.getButtonSkinBg());
        btn_start_zheng.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back://退出
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
                break;
            // The tabs only swap which setup panel is visible; they never touch a timer.
            case R.id.tv_daojish://倒计时
                tv_daojish.setBackgroundResource(R.drawable.shape_jishi_bg);
                tv_zhengjish.setBackgroundResource(R.color.transparent);
                rl_zheng_start.setVisibility(View.GONE);
                rl_infor.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_zhengjish://正计时
                tv_zhengjish.setBackgroundResource(R.drawable.shape_jishi_bg);
                tv_daojish.setBackgroundResource(R.color.transparent);
                rl_infor.setVisibility(View.GONE);
                rl_zheng_start.setVisibility(View.VISIBLE);
                break;
            // Hides the setup panel, ll_jishi and the back button, so a running countdown is left
            // through the abandon or completion popups or the hardware back key.
            case R.id.btn_start://倒计时开始
                rl_infor.setVisibility(View.GONE);
                rl_dao_start.setVisibility(View.VISIBLE);
                ll_jishi.setVisibility(View.INVISIBLE);
                rl_back.setVisibility(View.GONE);
                startDaojishi();
                break;
            case R.id.tv_fangqi://倒计时放弃
                fangqiPop();
                break;
            // Pausing only sets the flag. The timer still fires every second, but each tick skips
            // counting until tv_stay_focused clears it.
            case R.id.tv_zanting://倒计时暂停
                isStart = true;
                ztZhuanzhuPup();
                break;
            // ------------------------正计时------------------------------------
            case R.id.btn_start_zheng://正计时开始
                ll_jishi.setVisibility(View.INVISIBLE);
                ll_ting_shu.setVisibility(View.VISIBLE);
                btn_start_zheng.setVisibility(View.GONE);
                rl_back.setVisibility(View.GONE);
                startZhengjishi();
                break;
            // Cancels and nulls the count-up timer, sets elapsed seconds to zero and clears pause,
            // so the next start counts from 00:00 with the 暂停 label.
            case R.id.tv_fangqi_zheng://正计时放弃
                ll_ting_shu.setVisibility(View.GONE);
                btn_start_zheng.setVisibility(View.VISIBLE);
                ll_jishi.setVisibility(View.VISIBLE);
                rl_back.setVisibility(View.VISIBLE);
                if (timerTask_zheng != null) {
                    timerTask_zheng.cancel();
                    timerTask_zheng = null;
                }
                if (timer_zheng != null) {
                    timer_zheng.cancel();
                    timer_zheng = null;
                }
                second_num_zheng = 0;
                isStart_zheng = false;
                tv_zanting_zheng.setText("暂停");
                tv_count_down_zheng.setText("00:00");
                break;
            // Toggles the pause flag. The label shows what the next tap will do: 继续 while paused,
            // 暂停 while running.
            case R.id.tv_zanting_zheng://正计时暂停
                if (!isStart_zheng) {
                    isStart_zheng = true;
                    tv_zanting_zheng.setText("继续");
                } else {
                    isStart_zheng = false;
                    tv_zanting_zheng.setText("暂停");
                }

                break;

            default:
                break;
        }
    }

    //开始倒计时
    private void startDaojishi() {
        // The task fires at once and then every 1000 ms, so the first tick already counts; with
        // 120 seconds the label shows 01:59 straight away.
        timer = new Timer();
        timerTask = new TimerTask() {

            private String hour_time;
            private String minute_time;
            private String second_time;

            @Override
            public void run() {
                // While paused, the tick returns at once and neither counter moves.
                if (isStart) {
                    return;
                } else {
                    // One counter goes down and the other goes up. With a total of 120, after 5
                    // ticks secondAll is 115 and second_num is 5.
                    secondAll--;
                    second_num++;
                    Log.e(TAG, "----second_num-------- " + second_num);
                    // Splits milliseconds into parts: secondAll 3725 gives 3725000 ms, hour 1,
                    // minute 2 and second 5, and each part is then zero-padded to two digits.
                    int time = secondAll * 1000;
                    int hour, minute, second;
                    hour = time / (60 * 60 * 1000);
                    minute = time % (60 * 60 * 1000) / (60 * 1000);
                    second = time % (60 * 60 * 1000) % (60 * 1000) / 1000;

                    if (hour < 10) {
                        hour_time = "0" + hour;
                    } else {
                        hour_time = "" + hour;
                    }
                    if (minute < 10) {
                        minute_time = "0" + minute;
                    } else {
                        minute_time = "" + minute;
                    }
                    if (second < 10) {
                        second_time = "0" + second;
                    } else {
                        second_time = "" + second;
                    }
                    // Hours appear only when non-zero, so 3725 shows 01:02:05 and 125 shows 02:05.
                    if(hour>0){
                        alltime = hour_time + ":" + minute_time + ":" + second_time;
                    }else{
                        alltime = minute_time + ":" + second_time;
                    }
                    Log.i(TAG, "---倒计时长---------- " + alltime);

                    // Views may only be touched on the UI thread, so both the label update and the
                    // finish check are posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_count_down.setText(alltime);
                            // Completion compares elapsed seconds with the saved total. With 120,
                            // tick 120 shows 00:00 and opens the completion sheet. Setting isStart
                            // stops later ticks from counting while the sheet is up. A total of 0
                            // finishes on the first tick.
                            if (second_num >= secondAll_S) {
                                isStart = true;
                                djswcPup();
                            }
                        }
                    });

                    // Called on the timer thread with the elapsed seconds, the total and the label
                    // text.
                    circlePercent.setProgress_djs(second_num, secondAll_S, alltime);
                }
            }
        };
        timer.schedule(timerTask, 0, 1 * 1000);
    }

    /**
     * Runs for user drags and for setProgress calls. Both the remaining and saved totals become
     * progress × 60, so 25 gives 1500 seconds and the label 25分钟.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        i_num = progress;
        secondAll = i_num * 60;
        secondAll_S = i_num * 60;
        Log.e(TAG, "--------i_num------------- " + progress);
        Log.e(TAG, "--------secondAll------------- " + secondAll);
        Log.e(TAG, "--------secondAll_S------------- " + secondAll_S);
        tv_times.setText(i_num + "分钟");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Cancels both tasks and timers so no tick posts to views after the screen is gone. Each is
     * set to null, which matches the null checks in the reset handlers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask_zheng != null) {
            timerTask_zheng.cancel();
            timerTask_zheng = null;
        }
        if (timer_zheng != null) {
            timer_zheng.cancel();
            timer_zheng = null;
        }
    }

    /**
     * The back key down always finishes with the fade, even while a timer runs; onDestroy then
     * stops that timer.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 暂停抽屉
     */
    private void ztZhuanzhuPup() {
        // Only tv_stay_focused clears isStart. If the sheet is dismissed any other way, full
        // brightness returns but the countdown stays paused until the user pauses and then resumes
        // through this sheet again.
        View popview = LayoutInflater.from(this).inflate(R.layout.popup_daojishi_zanting, null);
        TextView tv_tips = popview.findViewById(R.id.tv_tips);
        tv_tips.setText("已暂停");
        TextView tv_explain = popview.findViewById(R.id.tv_explain);
        tv_explain.setText("处理完突发情况后，就赶快回来继续专注吧。");
        TextView tv_stay_focused = popview.findViewById(R.id.tv_stay_focused);
        tv_stay_focused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStart = false;
                popupW.dismiss();
            }
        });

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. Being focusable and
        // outside-touchable lets a tap outside dismiss the sheet.
        popupW = new PopupWindow(popview, -1, -2);
        popupW.setFocusable(true);
        popupW.setOutsideTouchable(true);
        // 显示在屏幕底部
        popupW.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
        // Dims the activity window to half opacity while the sheet is shown; the dismiss listener
        // sets alpha back to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 倒计时完成
     */
    private void djswcPup() {
        // The sheet can be closed by its button or by a tap outside, and both paths end in the
        // same reset.
        View popview = LayoutInflater.from(this).inflate(R.layout.layout_djswc, null);
        final TextView tv_determine = popview.findViewById(R.id.tv_determine);

        djswcPup = new PopupWindow(popview, -1, -2);
        djswcPup.setFocusable(true);
        djswcPup.setOutsideTouchable(true);
        // 显示在屏幕底部
        djswcPup.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        djswcPup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                // A dismiss without the button still resets, because the confirm click is
                // simulated while timer is non-null. The click sets timer to null before calling
                // dismiss, so the second onDismiss finds null and stops there.
                if (timer != null) {
                    tv_determine.performClick();
                }
            }
        });

        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears pause, brings back the setup panel, ll_jishi and back, cancels the
                // countdown and refills secondAll from secondAll_S, so the next start runs the
                // same length again.
                isStart = false;
                rl_dao_start.setVisibility(View.GONE);
                rl_infor.setVisibility(View.VISIBLE);
                ll_jishi.setVisibility(View.VISIBLE);
                rl_back.setVisibility(View.VISIBLE);
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                second_num = 0;
                secondAll = secondAll_S;
                djswcPup.dismiss();
            }
        });
    }

    /**
     * Asks before abandoning a countdown. tv_fangqi resets to setup in the same way as completion,
     * while tv_cancel only closes the sheet and leaves the countdown ticking.
     */
    private void fangqiPop() {
        View popview = LayoutInflater.from(this).inflate(R.layout.layout_fangqi_djs, null);
        TextView tv_fangqi = popview.findViewById(R.id.tv_fangqi);
        TextView tv_cancel = popview.findViewById(R.id.tv_cancel);

        fangqiPop = new PopupWindow(popview, -1, -2);
        fangqiPop.setFocusable(true);
        fangqiPop.setOutsideTouchable(true);
        // 显示在屏幕底部
        fangqiPop.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // This sheet dims to 0.6, and its dismiss listener returns the window to 1.0.
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        fangqiPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        tv_fangqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_dao_start.setVisibility(View.GONE);
                rl_infor.setVisibility(View.VISIBLE);
                ll_jishi.setVisibility(View.VISIBLE);
                rl_back.setVisibility(View.VISIBLE);
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Zeroing elapsed seconds and restoring the remaining count means the next
                // btn_start begins a full run.
                second_num = 0;
                secondAll = secondAll_S;
                fangqiPop.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fangqiPop.dismiss();
            }
        });
    }

    /**
     * 开始正计时
     */
    private void startZhengjishi() {
        // Uses the same immediate start and one-second period as the countdown, but only counts
        // second_num_zheng up, has no end condition and updates only the label; 3725 elapsed
        // seconds shows 01:02:05.
        timer_zheng = new Timer();
        timerTask_zheng = new TimerTask() {

            private String hour_time_zheng;
            private String minute_time_zheng;
            private String second_time_zheng;

            @Override
            public void run() {
                // While paused, the tick returns without moving the elapsed count.
                if (isStart_zheng) {
                    return;
                } else {
                    second_num_zheng++;
                    Log.e(TAG, "----second_num_zheng-------- " + second_num_zheng);

                    int time = second_num_zheng * 1000;
                    int hour, minute, second;
                    hour = time / (60 * 60 * 1000);
                    minute = time % (60 * 60 * 1000) / (60 * 1000);
                    second = time % (60 * 60 * 1000) % (60 * 1000) / 1000;

                    if (hour < 10) {
                        hour_time_zheng = "0" + hour;
                    } else {
                        hour_time_zheng = "" + hour;
                    }
                    if (minute < 10) {
                        minute_time_zheng = "0" + minute;
                    } else {
                        minute_time_zheng = "" + minute;
                    }
                    if (second < 10) {
                        second_time_zheng = "0" + second;
                    } else {
                        second_time_zheng = "" + second;
                    }
                    if(hour>0){
                        alltime_zheng = hour_time_zheng + ":" + minute_time_zheng + ":" + second_time_zheng;
                    }else{
                        alltime_zheng = minute_time_zheng + ":" + second_time_zheng;
                    }
                    Log.i(TAG, "---正计时长---------- " + alltime_zheng);
                    // Posts the new text to the UI thread, the only thread that may set it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_count_down_zheng.setText(alltime_zheng);
                        }
                    });

                }
            }
        };
        // A delay of 0 and a 1000 ms period make the first tick show 00:01 at once.
        timer_zheng.schedule(timerTask_zheng, 0, 1 * 1000);
    }
}
