/*
 * Screen for creating or editing a recurring check-in item: it fills its form from Intent extras,
 * lets the user pick a reminder time in a bottom popup, choose every day or particular weekdays,
 * and set a count in a dialog, then sends the data to the server through Retrofit. The
 * clockin_type extra picks the mode: in edit mode the delete action is shown and save calls
 * editClockin, otherwise save calls addClockin with a weekday string. The count travels through
 * EventBus: the settings dialog posts plain String events and punchTimes stores them in frequency,
 * so the activity stays registered from onCreate to onDestroy. A user toggle of the pause switch
 * calls the server at once and rolls the switch back if that call fails. Fields shared by the
 * click handlers and save, such as clickType, the isClick flags, unremind and unstop, hold the
 * form state until save reads them.
 */
package com.example.upcoming.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.AddCheckEventBean;
import com.example.upcoming.model.bean.DeleteCheckBean;
import com.example.upcoming.model.bean.EditCheckBean;
import com.example.upcoming.model.bean.FinishActivityBean;
import com.example.upcoming.model.bean.PopDissBean;
import com.example.upcoming.model.bean.StopCheckBean;
import com.example.upcoming.model.utils.LoadingDialog;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the single click listener for all its clickable views and as the checked-change listener
 * for the reminder and pause switches, dispatching on view id in each case.
 */
public class EditCheckActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RelativeLayout rl_back, rl_clock_setting, rv_time, rt_data;
    private TextView tv_titile_name;
    private TextView tv_right; //删除
    private TextView tv_time, tv_data;
    private ImageView iv_custom;
    private EditText mUpevent; //打卡事件
    private TextView mSave; //保存
    private TextView mDay, mWeek; //按天、按周
    private TextView mOne, mTwo, mThree, mFour, mFive, mSix, mZero; //周
    private LinearLayout mLllt, mLlt; //周容器
    private Switch mMoney, mStop; //设置提醒、暂停打卡
    private EditText mEtCommand; //激励话语
    private CardView mStopCard;
    /**
     * Selection flags for Sunday (0) through Saturday (6); each weekday click flips its flag, and
     * save turns the true ones into the week string. All start false.
     */
    private boolean isClick0, isClick1, isClick2, isClick3, isClick4, isClick5, isClick6; //周
    /**
     * Starts at 0 (by week) because int fields default to 0, so saving without tapping either mode
     * button builds the week string from the weekday flags alone.
     */
    private int clickType; //0-周   1-天
    private String clockin_type; //自定义打卡、添加打卡、编辑打卡
    private Context mContext;
    private String result;
    private static final String TAG = "EditCheckActivity";
    /**
     * Stays null when MyApplication reports no login, and is then passed as null to every server
     * call below.
     */
    private String token;
    /**
     * Seeded from the fre extra and replaced by any String posted on the EventBus (see
     * punchTimes); save falls back to "1" when it is still empty.
     */
    private String frequency; //打卡次数
    private String idd; //打卡事件id
    private LoadingDialog dialog;
    /**
     * Starts at 1 and is only updated by onCheckedChanged for the reminder switch, so if that
     * switch never changes, 1 is what gets sent.
     */
    private int unremind = 1; // 是否提醒 0不提醒 1提醒
    /**
     * Set to 1 by initData for state "1", updated by onCheckedChanged, and rolled back by
     * revertStopSwitch when a pause or resume request fails.
     */
    private int unstop = 0; // 0-正在进行 1-暂停

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_check);
        mContext = EditCheckActivity.this;
        // Created once and reused by addClockin and editClockin, whose callbacks dismiss it.
        dialog = new LoadingDialog(mContext);
        //EventBus注册事件
        EventBus.getDefault().register(this);
        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
        }
        // initView must run before initData, which writes into the views it looks up; the EventBus
        // registration above lasts until onDestroy so punchTimes can receive counts posted by the
        // settings dialog.
        initView();
        initData();
    }

    private void initData() {
        //获取传入的打卡事件信息
        Intent intent = getIntent();
        // Any extra the caller did not supply comes back null; a null clockin_type matches none of
        // the three modes below, leaving the delete action hidden and rv_time as the layout set
        // it.
        clockin_type = intent.getStringExtra("clockin_type");
        String title = intent.getStringExtra("title");
        String time = intent.getStringExtra("time");
        String state = intent.getStringExtra("state");
        String urge = intent.getStringExtra("urge");
        String photo = intent.getStringExtra("photo");
        String fre = intent.getStringExtra("fre");
        idd = intent.getStringExtra("idd"); //事件id

        Log.e(TAG, " --clockin_type---------- " + clockin_type);
        Log.e(TAG, " --title---------- " + title);
        Log.e(TAG, " --time---------- " + time);
        Log.e(TAG, " --state---------- " + state);
        Log.e(TAG, " --urge---------- " + urge);
        Log.e(TAG, " --photo---------- " + photo);
        Log.e(TAG, " --fre---------- " + fre);
        Log.e(TAG, " --idd---------- " + idd);

        if ("自定义打卡".equals(clockin_type)) {
            // Only custom mode makes the pause switch non-clickable; otherwise it shares the add
            // mode's visibility settings.
            mStop.setClickable(false);
            tv_right.setVisibility(View.GONE); //右边删除的隐藏
            rv_time.setVisibility(View.VISIBLE); //显示打卡事项右边打卡记录
        } else if ("添加打卡".equals(clockin_type)) {
            tv_right.setVisibility(View.GONE); //右边删除的隐藏
            rv_time.setVisibility(View.VISIBLE); //显示打卡事项右边打卡记录
        } else if ("编辑打卡".equals(clockin_type)) {
            // Only edit mode shows the delete action, and it hides rv_time, which the other two
            // modes show.
            tv_right.setVisibility(View.VISIBLE); //右边删除的出现
            rv_time.setVisibility(View.GONE); //隐藏打卡事项右边打卡记录
        }
        if (!PublicUtils.isEmpty(photo)) {
            // Glide loads the photo into iv_custom asynchronously; nothing is loaded when the
            // photo extra is empty.
            Glide.with(mContext).asBitmap().load(photo).into(iv_custom);
        }
        if (!PublicUtils.isEmpty(title)) {
            mUpevent.setText(title);
        }
        if (!PublicUtils.isEmpty(time)) {
            tv_data.setText(time);
        }
        if (!PublicUtils.isEmpty(state)) {
            // The state extra uses "1" for paused; any other non-empty value leaves the switch
            // unchecked.
            if (state.equals("1")) {
                mStop.setChecked(true);
                // unstop is set here directly because setChecked(true) reaches onCheckedChanged
                // without a press, and that handler returns before touching unstop or calling the
                // server.
                unstop = 1;
            } else {
                mStop.setChecked(false);
            }
        }
        if (!PublicUtils.isEmpty(urge)) {
            mEtCommand.setText(urge);
        }
        // A count passed by the caller seeds frequency; a later EventBus String replaces it.
        if (!PublicUtils.isEmpty(fre)) {
            frequency = fre;
        }
    }

    /**
     * Receives every String event on the default bus on the main thread, not only counts: the
     * spinner selections and the "1" posts from initPopSetting all land here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void punchTimes(String msg) {
        Log.e(TAG, " --打卡次数---------- " + msg);
        // The last String received wins and is what save sends as frequency.
        frequency = msg;
    }


    /**
     * Looks up every view and attaches listeners; initData depends on these fields being set, so
     * this must run first.
     */
    private void initView() {
        //找到返回键
        rl_back = findViewById(R.id.rl_back);
        //表头名称
        tv_titile_name = findViewById(R.id.tv_titile_name);
        tv_titile_name.setText(R.string.edit_clock_in);
        //找到右边删除
        tv_right = findViewById(R.id.tv_right);
        // Delete starts hidden and is shown again only by initData in edit mode.
        tv_right.setVisibility(View.GONE);
        tv_right.setText("删除");
        tv_right.setOnClickListener(this);
        iv_custom = findViewById(R.id.iv_custom);
        //保存
        mSave = findViewById(R.id.save);
        mSave.setBackgroundResource(PublicUtils.getButtonSkinBg());
        //打卡事件
        mUpevent = findViewById(R.id.upevent);
        //提醒时间
        tv_time = findViewById(R.id.tv_time);
        //按天、按周
        mDay = findViewById(R.id.day);
        mWeek = findViewById(R.id.week);
        //打卡事项右边打卡记录
        rv_time = findViewById(R.id.rv_time);
        //提醒时间选择
        rt_data = findViewById(R.id.rt_data);
        tv_data = findViewById(R.id.tv_data);
        //设置
        rl_clock_setting = findViewById(R.id.rl_clock_setting);
        mDay.setOnClickListener(this);
        mWeek.setOnClickListener(this);
        mSave.setOnClickListener(this);
        //周
        mZero = findViewById(R.id.zero);
        mZero.setOnClickListener(this);
        mOne = findViewById(R.id.one);
        mOne.setOnClickListener(this);
        mTwo = findViewById(R.id.two);
        mTwo.setOnClickListener(this);
        mThree = findViewById(R.id.three);
        mThree.setOnClickListener(this);
        mFour = findViewById(R.id.four);
        mFour.setOnClickListener(this);
        mFive = findViewById(R.id.five);
        mFive.setOnClickListener(this);
        mSix = findViewById(R.id.six);
        mSix.setOnClickListener(this);
        //提醒设置、暂停打卡开关
        mMoney = findViewById(R.id.money);
        mMoney.setTrackResource(PublicUtils.getSwitchSkinBg());
        mStop = findViewById(R.id.stop);
        mStop.setTrackResource(PublicUtils.getSwitchSkinBg());

        //激励说明
        mEtCommand = findViewById(R.id.et_command);
        mEtCommand.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        //周
        mLllt = findViewById(R.id.lllt);
        mLlt = findViewById(R.id.llt);

        // Both weekday rows stay hidden until the by-week button is tapped.
        mLllt.setVisibility(View.GONE);
        mLlt.setVisibility(View.GONE);

        //打卡提醒
        this.mMoney.setOnCheckedChangeListener(this);
        //暂停打卡
        this.mStop.setOnCheckedChangeListener(this);

        //点击事件
        rl_back.setOnClickListener(this);
        rl_clock_setting.setOnClickListener(this);
        rt_data.setOnClickListener(this);
    }

    //暂停打卡
    private void stopCheck(String idd, final String state, String token) {
        // Sends the pause (state "1") or resume (state "0") request at once, separately from save.
        // On a null body or a network failure it calls revertStopSwitch with the requested state;
        // a non-null body is only shown as a toast, whatever its code.
        Log.e(TAG, "idd ------ " + idd);
        Log.e(TAG, "state ------ " + state);

        Retrofit builder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.EVENT_INFO)
                .build();

        MyServer myServer = builder.create(MyServer.class);

        Call<StopCheckBean> call = myServer.stopCheck(idd, state, token);

        // On Android, Retrofit delivers enqueue callbacks on the main thread, which is why they
        // can show toasts and change the switch directly.
        call.enqueue(new Callback<StopCheckBean>() {
            @Override
            public void onResponse(Call<StopCheckBean> call, final Response<StopCheckBean> response) {
                // A null body, as Retrofit returns for a non-2xx status, is handled like a failure
                // and rolls the switch back.
                if (response.body() == null) {
                    revertStopSwitch(state);
                    Toast.makeText(mContext, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i(TAG, "暂停打卡 ----------  " + response.body().toString());
                //页面信息
                Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onFailure(Call<StopCheckBean> call, Throwable t) {
                revertStopSwitch(state);
                Toast.makeText(mContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Undoes a failed pause or resume. Example: the user turns the switch on, stopCheck is called
     * with "1", the request fails, and this unchecks the switch and sets unstop to 0.
     */
    private void revertStopSwitch(String state) {
        // The listener is removed first because setChecked would otherwise re-enter
        // onCheckedChanged; its unchecked branch has no press guard and would send another
        // stopCheck request.
        mStop.setOnCheckedChangeListener(null);
        mStop.setChecked(!"1".equals(state));
        unstop = "1".equals(state) ? 0 : 1;
        // Reattached so later user toggles are handled again.
        mStop.setOnCheckedChangeListener(this);
    }

    //底部弹框
    private void initPop() {

        // Builds a bottom popup whose TimePicker writes straight into tv_data; the window is
        // dimmed to 0.5 alpha while it is shown.
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_time, null);
        final TimePicker timepicker = inflate.findViewById(R.id.timepicker);
        final TextView complete = inflate.findViewById(R.id.complete); //完成
        TextView cancle = inflate.findViewById(R.id.cancle); //取消
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Not focusable but touchable outside, so a tap outside also dismisses it and runs the
        // dismiss listener below.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim);
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
        // 产生背景变暗效果
        PublicUtils.getAttributes(EditCheckActivity.this, (float) 0.5);
        // Restoring full alpha in the dismiss listener covers every way the popup closes:
        // complete, cancel and outside taps.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // popupWindow隐藏时恢复透明度
                PublicUtils.getAttributes(EditCheckActivity.this, (float) 1);
            }
        });

        // tv_data is prefilled with the current time, zero-padded to HH:mm; for example 9:05
        // becomes "09:05" and 14:30 stays "14:30", so completing without moving the picker still
        // leaves a time.
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        String h = String.valueOf(currentHour);
        String m = String.valueOf(currentMinute);
        //补0凑够两位
        if (currentHour < 10) {
            h = "0" + h;
        }
        if (currentMinute < 10) {
            m = "0" + m;
        }
        // The text from before the popup opened is kept so cancel can put it back, undoing both
        // the prefill and any picker change.
        final String previous = tv_data.getText().toString();
        result = h + ":" + m;
        tv_data.setText(result);
        // Every picker change overwrites tv_data with the same two-digit padding, so the label
        // always shows the last picked time.
        timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String h = String.valueOf(hourOfDay);
                String m = String.valueOf(minute);
                //补0凑够两位
                if (hourOfDay < 10) {
                    h = "0" + h;
                }
                if (minute < 10) {
                    m = "0" + m;
                }

                tv_data.setText(h + ":" + m);
            }
        });

        // Cancel restores the earlier text and then closes.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_data.setText(previous);
                popupWindow.dismiss();
            }
        });
        // Complete only closes the popup, keeping whatever tv_data now holds.
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Dispatches all clicks registered in initView by view id.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_back: //返回键
                //执行关闭逻辑代码
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
                break;
            case R.id.rl_clock_setting:
                //跳出打卡设置dialog
                initPopSetting();
                break;
            case R.id.rt_data:
                initPop();
                break;
            // By-week mode: sets clickType 0, highlights this button and shows the weekday rows;
            // weekday flags set earlier are kept.
            case R.id.week://按周打卡
                clickType = 0;
                mWeek.setBackgroundResource(PublicUtils.getClockSkinBg());
                mWeek.setTextColor(getResources().getColor(R.color.tab_white));
                mWeek.setGravity(Gravity.CENTER);
                mDay.setBackgroundResource(R.drawable.shape_clockin_unselected);
                mDay.setTextColor(getResources().getColor(R.color.tab_303030));
                mLlt.setVisibility(View.VISIBLE);
                mLllt.setVisibility(View.VISIBLE);
                break;
            case R.id.day://按天打卡
                // By-day mode: clickType 1 makes save send all seven days regardless of the
                // weekday flags, which keep their values while the rows are hidden.
                clickType = 1;
                //选中全部天数
                AllTypeSelect();
                mDay.setBackgroundResource(PublicUtils.getClockSkinBg());
                mDay.setTextColor(getResources().getColor(R.color.tab_white));
                mDay.setGravity(Gravity.CENTER);
                mWeek.setBackgroundResource(R.drawable.shape_clockin_unselected);
                mWeek.setTextColor(getResources().getColor(R.color.tab_303030));
                mLlt.setVisibility(View.GONE);
                mLllt.setVisibility(View.GONE);
                break;
            // Each weekday case flips its own flag and swaps between the skin background with
            // white text and the unselected background with dark text; save reads these flags only
            // when clickType is 0.
            case R.id.zero://周日
                if (isClick0) {
                    mZero.setBackgroundResource(R.drawable.shape_clockin_unselected);
                    mZero.setTextColor(getResources().getColor(R.color.tab_303030));
                    mZero.setGravity(Gravity.CENTER);
                    isClick0 = false;
                } else {
                    mZero.setBackgroundResource(PublicUtils.getClockSkinBg());
                    mZero.setTextColor(getResources().getColor(R.color.tab_white));
                    mZero.setGravity(Gravity.CENTER);
                    isClick0 = true;
                }
                break;
            case R.id.one://周一
                if (isClick1) {
                    mOne.setBackgroundResource(R.drawable.shape_clockin_unselected);
                    mOne.setTextColor(getResources().getColor(R.color.tab_303030));
                    mOne.setGravity(Gravity.CENTER);
                    isClick1 = false;
                } else {
                    mOne.setBackgroundResource(PublicUtils.getClockSkinBg());
                    mOne.setTextColor(getResources().getColor(R.color.tab_white));
                    mOne.setGravity(Gravity.CENTER);
                    isClick1 = true;
                }
                break;
            case R.id.two://周二
                if (isClick2) {
                    mTwo.setBackgroundResource(R.drawable.shape_clockin_unselected);
                    mTwo.setTextColor(getResources().getColor(R.color.tab_303030));
                    mTwo.setGravity(Gravity.CENTER);
                    isClick2 = false;
                } else {
                    mTwo.setBackgroundResource(PublicUtils.getClockSkinBg());
                    mTwo.setTextColor(getResources().getColor(R.color.tab_white));
                    mTwo.setGravity(Gravity.CENTER);
                    isClick2 = true;
                }
                break;
            case R.id.three://周三
                if (isClick3) {
                    mThree.setBackgroundResource(R.drawable.shape_clockin_unselected);
                    mThree.setTextColor(getResources().getColor(R.color.tab_303030));
                    mThree.setGravity(Gravity.CENTER);
                    isClick3 = false;
                } else {
                    mThree.setBackgroundResource(PublicUtils.getClockSkinBg());
                    mThree.setTextColor(getResources().getColor(R.color.tab_white));
                    mThree.setGravity(Gravity.CENTER);
                    isClick3 = true;
                }
                break;
            case R.id.four://周四
                if (isClick4) {
                    mFour.setBackgroundResource(R.drawable.shape_clockin_unselected);
                    mFour.setTextColor(getResources().getColor(R.color.tab_303030));
                    mFour.setGravity(Gravity.CENTER);
                    isClick4 = false;
                } else {
                    mFour.setBackgroundResource(PublicUtils.getClockSkinBg());
                    mFour.setTextColor(getResources().getColor(R.color.tab_white));
                    mFour.setGravity(Gravity.CENTER);
                    isClick4 = true;
                }
                break;
            case R.id.five://周五
                if (isClick5) {
                    mFive.setBackgroundResource(R.drawable.shape_clockin_unselected);
                    mFive.setTextColor(getResources().getColor(R.color.tab_303030));
                    mFive.setGravity(Gravity.CENTER);
                    isClick5 = false;
                } else {
                    mFive.setBackgroundResource(PublicUtils.getClockSkinBg());
                    mFive.setTextColor(getResources().getColor(R.color.tab_white));
                    mFive.setGravity(Gravity.CENTER);
                    isClick5 = true;
                }
                break;
            case R.id.six://周六
                if (isClick6) {
                    mSix.setBackgroundResource(R.drawable.shape_clockin_unselected);
                    mSix.setTextColor(getResources().getColor(R.color.tab_303030));
                    mSix.setGravity(Gravity.CENTER);
                    isClick6 = false;
                } else {
                    mSix.setBackgroundResource(PublicUtils.getClockSkinBg());
                    mSix.setTextColor(getResources().getColor(R.color.tab_white));
                    mSix.setGravity(Gravity.CENTER);
                    isClick6 = true;
                }
                break;
            case R.id.save://保存
                //打卡事件
                String upevent = mUpevent.getText().toString();
                //提醒时间
                String time = tv_data.getText().toString();
                //激励说明
                String command = mEtCommand.getText().toString();
                // Checks run in this order, each failure showing a toast and returning with no
                // request: empty title, then (outside edit mode) no days, then reminder on without
                // a time.
                if (PublicUtils.isEmpty(upevent)) {
                    Toast.makeText(EditCheckActivity.this, "请输入打卡事件", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A fresh builder replaces the field on each save, so text appended earlier, for
                // example by AllTypeSelect, is discarded and the day string is rebuilt from the
                // current mode.
                stringBuilder = new StringBuilder();
                // Days are appended Monday through Saturday and then Sunday, each followed by a
                // comma. Example: Monday, Wednesday and Sunday selected give "1,3,0,", trimmed to
                // "1,3,0"; nothing selected leaves it empty.
                if (clickType == 0) {
                    if (isClick1) {
                        stringBuilder.append("1,");
                    }
                    if (isClick2) {
                        stringBuilder.append("2,");
                    }
                    if (isClick3) {
                        stringBuilder.append("3,");
                    }
                    if (isClick4) {
                        stringBuilder.append("4,");
                    }
                    if (isClick5) {
                        stringBuilder.append("5,");
                    }
                    if (isClick6) {
                        stringBuilder.append("6,");
                    }
                    if (isClick0) {
                        stringBuilder.append("0,");
                    }
                    // The length check keeps deleteCharAt from throwing on an empty builder when
                    // no day is selected.
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                } else if (clickType == 1) {
                    // By-day always yields "1,2,3,4,5,6,0".
                    int[] arr = {1, 2, 3, 4, 5, 6, 0};
                    for (int i = 0; i < arr.length; i++) {
                        stringBuilder.append(arr[i] + ",");
                    }
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                }
                //编辑界面处理打卡类型
                if (!"编辑打卡".equals(clockin_type)) {
                    Log.i(TAG, " -stringBuilder--------- " + stringBuilder.toString());
                    // Only add and custom modes require days; edit mode never sends rate or week,
                    // so an empty day string passes there.
                    if (PublicUtils.isEmpty(stringBuilder.toString())) {
                        Toast.makeText(EditCheckActivity.this, "请选择具体天数！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // A reminder time is required only while the reminder switch is checked.
                if (mMoney.isChecked() && PublicUtils.isEmpty(time)) {
                    Toast.makeText(EditCheckActivity.this, "请添加要提醒的时间！", Toast.LENGTH_SHORT).show();
                    return;
                }
                //取默认的1
                if (PublicUtils.isEmpty(frequency)) {
                    // An empty count falls back to 1.
                    frequency = "1";
                }
                // Edit mode updates the existing item by idd without any weekday data; the other
                // modes create a new item, sending clickType as the rate together with the built
                // day string.
                if ("编辑打卡".equals(clockin_type)) {
                    //编辑打卡
                    editClockin(idd, upevent, time, String.valueOf(unremind), frequency, String.valueOf(unstop), command);
                } else {
                    //type 0-周  1-天
                    addClockin(upevent, String.valueOf(clickType), stringBuilder.toString(), time, String.valueOf(unremind), frequency, String.valueOf(unstop), command);
                }
                break;
            case R.id.tv_right: //右上角删除
                // Delete is reachable only in edit mode, where idd identifies the item.
                DeleteCheck(idd, token);
                break;
            default:
                break;
        }
    }

    /**
     * Appends "1,2,3,4,5,6,0" to the shared stringBuilder and drops the trailing comma; it appends
     * after any existing text, and save replaces the builder before reading it.
     */
    private void AllTypeSelect() {
        int[] arr = {1, 2, 3, 4, 5, 6, 0};
        for (int i = 0; i < arr.length; i++) {
            stringBuilder.append(arr[i] + ",");
        }
        //删除最后一个逗号
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
    }

    //删除打卡记录
    private void DeleteCheck(String idd, String token) {
        // Deletes the item identified by idd. Only a response code 0 closes the screen; a null
        // body or a network failure shows the failure toast, and a non-zero code shows nothing and
        // keeps the screen open.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.EVENT_INFO)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);

        myServer.deleteCheck(idd, token).enqueue(new Callback<DeleteCheckBean>() {
            @Override
            public void onResponse(Call<DeleteCheckBean> call, Response<DeleteCheckBean> response) {
                if (response.body() == null) {
                    Toast.makeText(mContext, "删除打卡记录失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i(TAG, "完成打卡事项及结束打卡------------ " + response.body().toString());
                if (response.body().getCode() == 0) {
                    Toast.makeText(mContext, "删除打卡记录成功", Toast.LENGTH_SHORT).show();
                    // FinishActivityBean is posted before finishing so that any subscriber to it
                    // hears of the deletion.
                    EventBus.getDefault().post(new FinishActivityBean());
                    finish();
                    overridePendingTransition(0, R.anim.exitalpha);
                }
            }

            @Override
            public void onFailure(Call<DeleteCheckBean> call, Throwable t) {
                Toast.makeText(mContext, "删除打卡记录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //选中的星期拼接
    StringBuilder stringBuilder = new StringBuilder(7);

    //添加打卡事项
    private void addClockin(String title, String rate, String week, String remindtime, String unremind, String frequency, String state, String command) {
        // Shows the loading dialog for the request; both callbacks dismiss it before anything
        // else.
        dialog.show();
        Log.i(TAG, "标题 ---------- " + title);
        Log.i(TAG, "按天或周 0-周 1-天 ---------- " + rate);
        Log.i(TAG, "选择周时添加 ---------- " + week);
        Log.i(TAG, "提醒时间 ---------- " + remindtime);
        Log.i(TAG, "是否提醒 0-不提醒 1-提醒 ---------- " + unremind);
        Log.i(TAG, "打卡次数 ---------- " + frequency);
        Log.i(TAG, "0-正在进行 1-暂停 ---------- " + state);
        Log.i(TAG, "激励语言 ---------- " + command);

        Retrofit builder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.EVENT_INFO)
                .build();

        MyServer myServer = builder.create(MyServer.class);

        // title and remindtime are left out when empty, while rate, week, unremind, frequency,
        // state and urge are always put, so an empty week or urge goes as an empty string.
        Map<String, String> map = new HashMap<>();
        if (!PublicUtils.isEmpty(title)) {
            map.put("title", title);
        }
        map.put("rate", rate);
        map.put("week", week);
        if (!PublicUtils.isEmpty(remindtime)) {
            map.put("remindtime", remindtime);
        }
        map.put("unremind", unremind);
        map.put("frequency", frequency);
        map.put("state", state);
        map.put("urge", command);
        Call<AddCheckEventBean> call = myServer.addCheckEvent(map, token);
        call.enqueue(new Callback<AddCheckEventBean>() {
            @Override
            public void onResponse(Call<AddCheckEventBean> call, Response<AddCheckEventBean> response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (response.body() == null) {
                    Toast.makeText(mContext, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i(TAG, "-添加打卡事项--------- " + response.body().toString());
                // Code 0 shows the server message centred, posts PopDissBean("10") and closes; any
                // other code shows the message and keeps the form open for correction.
                if (response.body().getCode() == 0) {
                    Toast toast = Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_LONG);
                    //显示的位置
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    //调用show方法显示
                    toast.show();
                    //设置dialog消失
                    EventBus.getDefault().post(new PopDissBean("10"));
                    finish();
                    overridePendingTransition(0, R.anim.exitalpha);
                } else {
                    Toast toast = Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_LONG);
                    //显示的位置
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    //调用show方法显示
                    toast.show();
                }
            }

            @Override
            public void onFailure(Call<AddCheckEventBean> call, Throwable t) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A network failure only dismisses the dialog and logs; no toast is shown and the
                // form stays as it was.
                Log.i(TAG, "-添加打卡事项-----t.getMessage()---- " + t.getMessage());
            }
        });
    }

    //编辑打卡事项
    private void editClockin(String idd, String title, String remindtime, String unremind, String frequency, String state, String command) {
        // Same request flow as addClockin, but sent to editCheck, with every optional field
        // dropped when empty.
        dialog.show();
        Log.i(TAG, "idd ---------- " + idd);
        Log.i(TAG, "标题 ---------- " + title);
        Log.i(TAG, "提醒时间 ---------- " + remindtime);
        Log.i(TAG, "是否提醒 0-不提醒 1-提醒 ---------- " + unremind);
        Log.i(TAG, "打卡次数 ---------- " + frequency);
        Log.i(TAG, "0-正在进行 1-暂停 ---------- " + state);
        Log.i(TAG, "激励语言 ---------- " + command);

        Retrofit builder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.EVENT_INFO)
                .build();

        MyServer myServer = builder.create(MyServer.class);

        Map<String, String> map = new HashMap<>();
        // id is always put, even when the idd extra was absent and idd is null.
        map.put("id", idd);
        if (!PublicUtils.isEmpty(title)) {
            map.put("title", title);
        }
        if (!PublicUtils.isEmpty(remindtime)) {
            map.put("remindtime", remindtime);
        }
        if (!PublicUtils.isEmpty(unremind)) {
            map.put("unremind", unremind);
        }
        if (!PublicUtils.isEmpty(frequency)) {
            map.put("frequency", frequency);
        }
        if (!PublicUtils.isEmpty(state)) {
            map.put("state", state);
        }
        if (!PublicUtils.isEmpty(command)) {
            map.put("urge", command);
        }
        Call<EditCheckBean> call = myServer.editCheck(map, token);
        call.enqueue(new Callback<EditCheckBean>() {
            @Override
            public void onResponse(Call<EditCheckBean> call, final Response<EditCheckBean> response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (response.body() == null) {
                    Toast.makeText(mContext, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i(TAG, "编辑打卡事项 -----------  " + response.body().toString());
                if (response.body().getCode() == 0) {
                    Toast toast = Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_LONG);
                    //显示的位置
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    //调用show方法显示
                    toast.show();
                    //设置dialog消失
                    EventBus.getDefault().post(new PopDissBean("10"));
                    // Result code 20 is set before finishing so the calling screen can see in
                    // onActivityResult that the edit succeeded.
                    setResult(20);
                    finish();
                    overridePendingTransition(0, R.anim.exitalpha);
                } else {
                    Toast toast = Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_LONG);
                    //显示的位置
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    //调用show方法显示
                    toast.show();
                }

            }

            @Override
            public void onFailure(Call<EditCheckBean> call, Throwable t) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Unlike addClockin, a network failure here does show a toast.
                Toast.makeText(mContext, "网络异常，编辑失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    //实现back键功能
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here to get the same fade-out transition as rl_back; returning true
        // stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //执行关闭逻辑代码
            finish();
            overridePendingTransition(0, R.anim.exitalpha);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initPopSetting() {
        // This local builder and the local mLlt below shadow the fields of the same names, so the
        // LoadingDialog field and the weekday row are not touched here.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        View view = View.inflate(this, R.layout.activity_money_check, null);

        dialog.setView(view);

        final AlertDialog alertDialog = dialog.create();

        final Spinner spinner = view.findViewById(R.id.spinner);
        final LinearLayout mLlt = view.findViewById(R.id.llt);
        final RadioButton mRtOne = view.findViewById(R.id.rt_one);
        final RadioButton mRtMoney = view.findViewById(R.id.rt_money);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_determine = view.findViewById(R.id.tv_determine);
        tv_determine.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        // The count choices 1 to 10 come from splitting this string.
        String arr = "1,2,3,4,5,6,7,8,9,10";
        String[] array = arr.split(",");


        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.layout, array);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setVisibility(View.VISIBLE);

        // Each spinner selection posts the chosen text as a String event, which punchTimes stores
        // as frequency; nothing waits for the confirm button.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String s = (String) spinner.getSelectedItem();
                Log.e(TAG, "s ------------------ " + s);
                EventBus.getDefault().post(s);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Choosing the first option posts "1" and hides the spinner row; each radio click unchecks
        // the other button by hand and swaps their backgrounds.
        mRtOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("1");
                mLlt.setVisibility(View.GONE);
                mRtMoney.setChecked(false);
                mRtOne.setBackgroundResource(R.drawable.clockin_select);
                mRtMoney.setBackgroundResource(R.drawable.clockin_unselected);

            }
        });
        // Choosing the second option only reveals the spinner row; the count changes once an item
        // is picked there.
        mRtMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlt.setVisibility(View.VISIBLE);
                mRtOne.setChecked(false);
                mRtMoney.setBackgroundResource(R.drawable.clockin_select);
                mRtOne.setBackgroundResource(R.drawable.clockin_unselected);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Confirm only closes the dialog, since any count was already posted.
        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置dialog消失
                alertDialog.dismiss();
            }
        });
        // If the first option starts checked, "1" is posted as soon as the dialog is built,
        // resetting frequency before the user picks anything.
        if (mRtOne.isChecked() == true) {
            EventBus.getDefault().post("1");
        }

        // A transparent window background lets the inflated layout's own shape show around the
        // content.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        alertDialog.getWindow().setGravity(Gravity.CENTER);

        alertDialog.show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering ends String delivery to punchTimes; otherwise the default bus would keep a
        // reference to the finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
        Log.i(TAG, "-----getId-----------------" + buttonView.getId());
        Log.i(TAG, "-----b-----------------" + b);
        // Handles both switches; a pause change can come from a user toggle or from setChecked in
        // initData.
        switch (buttonView.getId()) {
            case R.id.money: //打卡提醒
                Log.i(TAG, "-----是否提醒-----------------" + b);
                if (b) {
                    unremind = 1;
                    //保存勾选状态用户设置信息
                    SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    // Both switches write the same "flag" key in the "user" preferences, so the
                    // latest change to either one decides the stored value.
                    edit.putBoolean("flag", true);
                    edit.commit();
                } else {
                    unremind = 0;
                    //保存不勾选状态用户设置信息
                    SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("flag", false);
                    edit.commit();
                }
                break;
            case R.id.stop: //暂停打卡
                Log.i(TAG, "-----是否暂停打卡-----------------" + b);
                if (b) {
                    // A programmatic check, as in initData for state "1", is not pressed, so it
                    // returns before changing unstop or calling the server.
                    if (!buttonView.isPressed()) {
                        return;
                    }
                    // A user check pauses at once through stopCheck with "1" and then stores false
                    // under "flag".
                    unstop = 1;
                    //暂停打卡方法-接口
                    stopCheck(idd, String.valueOf(unstop), token);

                    //保存勾选状态用户设置信息
                    SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("flag", false);
                    edit.commit();
                } else {
                    // Unchecking has no press guard, so any change to unchecked sends the resume
                    // request with "0"; revertStopSwitch detaches this listener so its own
                    // rollback does not reach here.
                    unstop = 0;
                    //暂停打卡方法-接口
                    stopCheck(idd, String.valueOf(unstop), token);

                    SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    // Resuming stores true under "flag", the opposite of the pause branch.
                    edit.putBoolean("flag", true);
                    edit.commit();
                }
                break;
            default:
                break;
        }

    }
}
