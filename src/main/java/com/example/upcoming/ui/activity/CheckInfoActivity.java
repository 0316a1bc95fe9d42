/*
 * Shows the check-in statistics for one check-in item, identified by the "id" extra. It keeps the
 * item's other intent fields, builds the header and calendar, and requests the current month's
 * details from the server. The async callback fills the count, streak, rate and plan views, drives
 * the percent circle, and marks each returned day on the calendar. The activity stays registered
 * with EventBus from create to destroy, so a posted FinishActivityBean closes it. The edit button
 * hands the stored fields to EditCheckActivity, and result code 20 from that request also closes
 * this screen.
 */
package com.example.upcoming.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.CheckInfoBean;
import com.example.upcoming.model.bean.FinishActivityBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.view.PercentCircleView;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

//打卡详情
@SuppressLint("SetTextI18n")
public class CheckInfoActivity extends BaseActivity implements View.OnClickListener, CalendarView.OnMonthChangeListener {

    /**
     * Log tag for the request parameters and the server reply.
     */
    private static final String TAG = "CheckInfoActivity";

    /**
     * Kept so the click listener can build an intent to the edit screen.
     */
    private Context mContext;
    private CalendarView mCalender;
    private TextView mTvYear;
    /**
     * Server id of the check-in item, from the "id" extra; it is sent with the info request and
     * forwarded to the edit screen under the key "idd".
     */
    private String id;


    private TextView mComplete;
    private TextView mContinuous;
    private TextView mLongContinuous;
    private TextView mCompletionRate;
    private TextView mPlan;
    private PercentCircleView circlePercent;
    private TextView mColicknumber;
    private TextView continuousClockin;
    /**
     * These launch-intent fields are not shown here; they are only passed on, unchanged, to
     * EditCheckActivity.
     */
    private String title;
    private String time;
    private String urge;
    private String fre;
    private String state;
    private String photo;
    /**
     * Stays null unless the user is logged in, because it is only assigned inside the isLogin
     * check.
     */
    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_info);
        mContext = this;
        // Registering here, balanced by unregister in onDestroy, lets a FinishActivityBean close
        // this screen at any time while it exists.
        EventBus.getDefault().register(this);

        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
        }
        Intent intent = getIntent();
        id = intent.getStringExtra("id");

        title = intent.getStringExtra("title");
        time = intent.getStringExtra("time");
        urge = intent.getStringExtra("urge");
        fre = intent.getStringExtra("fre");
        state = intent.getStringExtra("state");
        photo = intent.getStringExtra("photo");

        // initView must run before the next lines, because it assigns mCalender.
        initView();
        int curYear = mCalender.getCurYear();
        int curMonth = mCalender.getCurMonth();
        String s = String.valueOf(curMonth);

        // Pads the month to two digits for the request key, so month 3 becomes "03" while 11 stays
        // "11".
        if (curMonth < 10) {
            s = "0" + s;
        }

        // Only the current month is requested; onMonthChange updates the label but sends no new
        // request.
        getCheckInfo(id, curYear + "-" + s, token);
    }

    /**
     * Wires the title bar's back and edit actions, the calendar's month listener, and all the
     * statistic views the callback fills.
     */
    private void initView() {
        //title
        RelativeLayout rlBack = findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        // This local shadows the title field and only sets the header text.
        TextView title = findViewById(R.id.tv_titile_name);
        title.setText("打卡详情");
        TextView rightText = findViewById(R.id.tv_right);
        rightText.setText("编辑");
        rightText.setOnClickListener(this);

        mCalender = findViewById(R.id.calender);
        mCalender.setOnMonthChangeListener(this);


        mComplete = findViewById(R.id.complete);
        mContinuous = findViewById(R.id.continuous);
        mLongContinuous = findViewById(R.id.long_continuous);
        mCompletionRate = findViewById(R.id.completion_rate);
        mPlan = findViewById(R.id.plan);

        mColicknumber = findViewById(R.id.colicknumber);
        continuousClockin = findViewById(R.id.tv_continuous_clockin);

        mTvYear = findViewById(R.id.tv_year);
        // The label uses the unpadded month, so month 3 shows as year-3, unlike the padded request
        // key.
        mTvYear.setText(mCalender.getCurYear() + "-" + mCalender.getCurMonth());
        circlePercent = findViewById(R.id.circle_percent);
    }


    /**
     * Runs on the main thread whenever a FinishActivityBean is posted, so another screen can close
     * this one by posting that event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(FinishActivityBean bean) {
        finish();
    }

    /**
     * Builds a new Retrofit client per call against MyServer.EVENT_INFO and enqueues the request;
     * on Android, Retrofit delivers the callback on the main thread, so the callback sets views
     * directly.
     */
    private void getCheckInfo(String id, String month, String token) {
        Log.i(TAG, "id ------------ " + id);
        Log.i(TAG, "month ------------ " + month);

        Retrofit retrofitInfo = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.EVENT_INFO)
                .build();
        MyServer checkInfo = retrofitInfo.create(MyServer.class);
        Call<CheckInfoBean> checkInfoCall = checkInfo.getCheckInfo(id, month, token);
        checkInfoCall.enqueue(new Callback<CheckInfoBean>() {
            @Override
            public void onResponse(Call<CheckInfoBean> call, Response<CheckInfoBean> response) {
                Log.i(TAG, "获取打卡的详细信息 ------------ " + response.body());

                // A missing body or result leaves every view at its layout default.
                if (response.body() == null || response.body().getResult() == null) {
                    return;
                }
                String changnumber = response.body().getResult().getInfo().getChangnumber();
                // Empty values are skipped, so the layout's default text stays.
                if (!PublicUtils.isEmpty(changnumber)) {
                    mLongContinuous.setText(changnumber);
                }
                String rate = response.body().getResult().getInfo().getRate();

                if (!PublicUtils.isEmpty(rate)) {
                    Log.i(TAG, "grate ------------ " + rate);
                    mCompletionRate.setText(rate);
                    // The same rate text feeds both the label and, parsed as a float, the circle's
                    // progress; "75" becomes 75.0f.
                    float grate = Float.parseFloat(rate);
                    circlePercent.setProgress(grate);
                }

                int plan = response.body().getResult().getInfo().getPlan();
                mPlan.setText(String.valueOf(plan));

                // The check-in count fills two views: the completed figure and the separate count
                // label.
                int colicknumber = response.body().getResult().getInfo().getColicknumber();
                mComplete.setText(String.valueOf(colicknumber));
                mColicknumber.setText(String.valueOf(colicknumber));

                String series = response.body().getResult().getInfo().getSeries();

                if (!PublicUtils.isEmpty(series)) {
                    mContinuous.setText(series);
                    continuousClockin.setText(series);
                }

                // Collects one marked calendar date for each day the server returns.
                List<Calendar> schemes = new ArrayList<>();
                List<CheckInfoBean.Day> day = response.body().getResult().getDay();

                // The statistics above are already shown; a missing day list only skips the
                // calendar marking.
                if (day == null) {
                    return;
                }

                List<String> dayList = new ArrayList<>();
                for (CheckInfoBean.Day item : day) {
                    dayList.add(item.getDay());
                }
                for (int i = 0; i < dayList.size(); i++) {
                    String s = dayList.get(i);
                    // Each day string is parsed as yyyy-MM-dd; if one fails to parse, the
                    // exception is printed, that day is skipped, and the loop goes on to the next.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date;
                    try {
                        date = simpleDateFormat.parse(s);
                        java.util.Calendar calendar = java.util.Calendar.getInstance();
                        calendar.setTime(date);
                        int year = calendar.get(java.util.Calendar.YEAR);
                        // java.util.Calendar months are zero-based, so adding 1 matches the
                        // calendar view's months; MONTH 0 becomes 1.
                        int month = calendar.get(java.util.Calendar.MONTH) + 1;
                        int day2 = calendar.get(java.util.Calendar.DAY_OF_MONTH);
                        schemes.add(getSchemeCalendar(year, month, day2, 0xFFDF1356, ""));
                        // setSchemeDate receives the whole list built so far, so after the last
                        // parsed day every parsed day is marked.
                        mCalender.setSchemeDate(schemes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckInfoBean> call, Throwable t) {
                // Failures are only logged; views keep their current text.
                Log.i(TAG, "getMessage ------------ " + t.getMessage());
            }
        });
    }

    /**
     * Builds a calendar-view date for the given year, one-based month and day, with an empty
     * scheme string and one blank Scheme entry.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        //不添加打卡标签
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme("");
        calendar.addScheme(new Calendar.Scheme());
        return calendar;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                // Closes with no enter animation and the exitalpha exit animation, the same as the
                // hardware back key.
                overridePendingTransition(0, R.anim.exitalpha);
                break;
            // Opens EditCheckActivity in edit mode with the fields this screen was launched with;
            // the id travels under "idd".
            case R.id.tv_right:
                Intent intent = new Intent(mContext, EditCheckActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("time", time);
                intent.putExtra("state", state);
                intent.putExtra("urge", urge);
                intent.putExtra("fre", fre);
                intent.putExtra("photo", photo);
                intent.putExtra("idd", id);
                intent.putExtra("clockin_type", "编辑打卡");
                // Request code 6 is the one onActivityResult checks.
                startActivityForResult(intent, 6);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the year-month label changes on swipe, and the month is shown unpadded.
     */
    @Override
    public void onMonthChange(int year, int month) {
        mTvYear.setText(year + "-" + month);
    }


    //键盘返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key-down so the screen closes with the same exit animation as the
        // title bar's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 20 from the edit request closes this screen; any other result leaves it
        // open.
        if (requestCode == 6) {
            if (resultCode == 20) {     //目的界面返回码
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
            }
        }
    }

}
