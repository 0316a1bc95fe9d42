/*
 * Builds the screen for creating a to-do item. It collects a title, a remark, a priority, up to
 * ten sub-task rows, a reminder date and time, a repeat rule and a repeat-end rule, and addEvent
 * posts them to the server. When the reminder switch is on, it also schedules a local alarm for
 * the id the server returns. Pickers, popups and voice results only write shared fields
 * (select_date, select_time, priority, state, checked, unrepeat, unclosure, concre, list), and the
 * complete button reads them all at once. onCreate must run initView before initListner and
 * dateTimePpicke, because both use views that initView looks up.
 */
package com.example.upcoming.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.StringUtils;
import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.adapter.HomeItemAdapter;
import com.example.upcoming.model.adapter.RepeatAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.AddItemsBean;
import com.example.upcoming.model.bean.AddUpComingEventBean;
import com.example.upcoming.model.bean.RepeatEvent;
import com.example.upcoming.model.bean.UserInfoBean;
import com.example.upcoming.model.utils.AlarmTimer;
import com.example.upcoming.model.utils.ChinaDate;
import com.example.upcoming.model.utils.DateTimeUtil;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.WheelView;
import com.example.upcoming.model.view.SlideRecyclerView;
import com.example.upcoming.util.SaveRingUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

//添加待办事项
public class AddEventActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set to this activity in onCreate and used for adapters, intents and toasts, including toasts
     * shown from network callbacks.
     */
    private Context mContext;
    private static final String TAG = "AddEventActivity";
    /**
     * Read only when the user is logged in, so it stays null otherwise and is passed unchanged to
     * both requests.
     */
    private String token;
    private TextView tvSelectRing;
    /* 事件id */
    String id = "";
    /**
     * Server date and time joined by a space in addEvent's callback; DateTimeUtil.str2Date parses
     * it to get the alarm moment.
     */
    String ctime = "";
    private EditText mUpevent;
    private EditText mRemarks;
    /**
     * Holds one string per sub-task row, starting with a single empty row. Row edits are written
     * back by index, and the complete button joins the rows into substance.
     */
    private List<String> list;
    private SlideRecyclerView recyclerView;
    private HomeItemAdapter adapter;
    private Switch mOpenSwitch;
    /* 选择日期时间组件 */
    TimePickerView pvTime;
    private TextView tv_select_time;
    private LinearLayout ll_wu,ll_di,ll_zhong,ll_gao;
    private ImageView iv_yxj_wu,iv_yxj_di,iv_yxj_zhong,iv_yxj_gao;
    private TextView tv_yxj_wu,tv_yxj_di,tv_yxj_zhong,tv_yxj_gao;
    /**
     * Reminder flag sent to the server: 0 when the switch is on, 1 when it is off. initListner
     * sets its first value from the stored preference.
     */
    private int state = 0;
    /**
     * Reminder date as yyyy.MM.dd and time as HH:mm, sent with the item. They are set at startup,
     * by the date-time picker, or by a voice result.
     */
    private String select_date,select_time;
    /**
     * Category id taken from the launching intent; addEvent sends it only when it is non-empty.
     */
    private String folderid;
    private String priority;//优先级0、1、2、3
    private String eventid;//事件id
    /**
     * Date of the current selection. monthfen starts 0-based, as android.text.format.Time gives
     * it, and becomes 1-based after the first picker selection. monthfen_s is 1-based in both
     * cases, which is why the repeat labels use it.
     */
    private int yearfen,monthfen,monthfen_s,dayfen;
    /**
     * Date and time popups created by initDatePop and initPop. They stay null until shown, hence
     * the null checks before each dismiss.
     */
    private PopupWindow popupWindow;
    private PopupWindow popupWi_end;
    private PopupWindow datPopupWindow;
    /**
     * Week of month and day of week (1 = Sunday) of the selected date; they feed the weekly and
     * monthly option labels in repeatPup.
     */
    private int week_ofmonth;
    private int day_ofweek;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Calendar.SUNDAY (1) maps to index 0.
     */
    public static String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六" };  // 1 - 7
    public static final int WEEKDAYS = 7;
    private RepeatAdapter repeatAdapter;
    /**
     * Rebuilt with eight entries each time repeatPup opens.
     */
    private List<RepeatEvent> repeat_list;
    private String xingqi,nongli_riqi;
    /**
     * Stays 0 until a repeat option is picked. Option codes do not follow list positions; see the
     * loop in repeatPup.
     */
    private int ch_numtype;//获取重复类型
    private String unrepeat;//0-不重复 1-每天
    private String unclosure;//0-永不 1-按日期 2-按次数关闭
    /**
     * Holds 0, 1 or 2, matching unclosure; it decides which end-option dot is marked when the end
     * popup opens.
     */
    private int cfend_numtype;//选择重复结束类型
    /**
     * Holds yyyy-MM-dd for a date end or the count for a count end, and is cleared when repeat is
     * set back to none.
     */
    private String concre;//重复次数，日期
    /**
     * Working date and time strings written by the date and time popups and by voice-result
     * parsing. Voice results copy them into select_date and select_time.
     */
    private String result_date,result;
    private TextView tv_repeat;
    /**
     * Decides whether addEvent's callback schedules a local alarm; it mirrors the reminder switch.
     */
    private boolean checked = true;
    /**
     * Ring chosen in SetRingActivity. It is sent back to that screen as the current choice and
     * stored under the new event id once the item is created.
     */
    private int selectSoundIndex = 0;
    private String selectSoundTitle = "";
    /**
     * VIP flag filled by getUserInfo and read by the ring row. It stays null until that response
     * arrives, and it is never set when the user is not logged in.
     */
    private String uvip;


    /**
     * SaveRingUtil is initialised before any click can reach addEvent, which stores ring info
     * through it. initView must come before initListner and dateTimePpicke, because they use
     * mOpenSwitch and tv_select_time that initView looks up. getUserInfo runs asynchronously and
     * only fills uvip.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);
        mContext = this;
        list = new ArrayList<>();
        SaveRingUtil.getInstance().init(this);

        if (MyApplication.isLogin()) {

            token = MyApplication.getToken();
            getUserInfo();
        }


        initView();
        initListner();
        dateTimePpicke(mContext);

    }


    /**
     * Builds a Retrofit client on MyServer.USER_INFO and enqueues the request, so uvip is filled
     * later, on the main thread. A null body or null result leaves uvip unchanged, and failures
     * are ignored.
     */
    private void getUserInfo() {
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())      //RxJava2适配器
                .addConverterFactory(GsonConverterFactory.create())     //json转换器
                .baseUrl(MyServer.USER_INFO)
                .build();

        retrofit.create(MyServer.class).getUserAllInfo(token).enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                UserInfoBean info = response.body();
                if (info != null && info.getResult() != null) {
                    uvip= info.getResult().getUvip();//vip 0-非vip 1-VIP
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {

            }
        });

    }

    //友盟统计打开开始
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    //收起键盘
    /**
     * 关闭键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        // Needs a focused view for its window token; when nothing has focus, the keyboard is left
        // as it is.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //友盟统计页面停止
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Restores the reminder switch from the "flag" key of the "user" preferences, defaulting to
     * on, and keeps state and checked consistent with it. setChecked runs before the listener is
     * attached, so restoring the switch does not write the preference back.
     */
    private void initListner() {
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        if (sp != null) {
            boolean open = sp.getBoolean("flag", true);
            mOpenSwitch.setChecked(open);
            checked = open;
            state = open ? 0 : 1;
        }

        mOpenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {

                // checked decides later whether a local alarm is set. It starts from the stored
                // flag and then follows this listener.
                checked = mOpenSwitch.isChecked();

                // Each change is persisted with commit, which writes synchronously, so the stored
                // flag matches the switch before this callback returns.
                if(isChecked){

                    Log.e(TAG,"state -0-提醒 1-不提醒-------b--11111111----  "+ isChecked);
                    state = 0;
                    SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("flag", true);
                    editor.commit();

                } else {
                    Log.e(TAG,"state -0-提醒 1-不提醒-------b--2222222222----  "+ isChecked);
                    state = 1;
                    SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("flag", false);
                    editor.commit();
                }

            }
        });


    }
    /**
     * Shows a bottom date popup preset to today and keeps result_date in yyyy.MM.dd form. Width -1
     * and height -2 are MATCH_PARENT and WRAP_CONTENT. The popup is not focusable, so the back key
     * reaches onKeyDown, which dismisses it.
     */
    private void initDatePop() {

        View view = LayoutInflater.from(this).inflate(R.layout.layout_data, null);
        DatePicker picker = view.findViewById(R.id.data);
        TextView tv_complete = view.findViewById(R.id.complete);
        tv_complete.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        TextView tv_cancel = view.findViewById(R.id.cancle);
        datPopupWindow = new PopupWindow(view, -1, -2);
        datPopupWindow.setFocusable(false);
        datPopupWindow.setOutsideTouchable(true);
        datPopupWindow.setAnimationStyle(R.style.popwin_anim);
        datPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // PublicUtils.getAttributes is called with 0.5f on show and with 1.0f in the dismiss
        // listener, so every way of closing the popup restores the value.
        PublicUtils.getAttributes(this, 0.5f);
        datPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.getAttributes(AddEventActivity.this, 1.0f);
            }
        });

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // Zero-padding: March 5 (month index 2) gives "03" and "05".
        String result_monthOfYear = String.valueOf(monthOfYear +1);
        String result_dayOfMonth = String.valueOf(dayOfMonth);
        result_monthOfYear = monthOfYear + 1 < 10 ? "0" + result_monthOfYear : result_monthOfYear;
        result_dayOfMonth =  dayOfMonth < 10 ? "0" + result_dayOfMonth : result_dayOfMonth;

        result_date =  year+ "."  +   result_monthOfYear  +"." + result_dayOfMonth;

        Log.e(TAG,"result_date-----------  " + result_date);

        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {//通过init方法为DatePicker设置初始值，使之于系统时间相同
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Uses the same formatting as the initial value: month index 10 and day 9 make
                // result_date end in ".11.09".
                String result_monthOfYear = String.valueOf(monthOfYear +1);
                String result_dayOfMonth = String.valueOf(dayOfMonth);
                result_monthOfYear = monthOfYear + 1 < 10 ? "0" + result_monthOfYear : result_monthOfYear;
                result_dayOfMonth =  dayOfMonth < 10 ? "0" + result_dayOfMonth : result_dayOfMonth;

                result_date =  year+ "."  +   result_monthOfYear  +"." + result_dayOfMonth;

                Log.e(TAG,"result_date-选择----------  " + result_date);


            }

        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datPopupWindow.dismiss();
            }
        });

        // Complete only closes the popup; the change listener has already stored the value in
        // result_date.
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datPopupWindow.dismiss();
            }
        });
    }



    /**
     * Time counterpart of initDatePop. It presets result to the current HH:mm and updates it as
     * the TimePicker changes: hour 9 and minute 5 give "09:05".
     */
    private void initPop() {

        View view = LayoutInflater.from(this).inflate(R.layout.layout_time, null);
        TimePicker picker = view.findViewById(R.id.timepicker);
        TextView tv_complete = view.findViewById(R.id.complete);
        tv_complete.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        TextView tv_cancel = view.findViewById(R.id.cancle);
        popupWindow = new PopupWindow(view, -1, -2);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        PublicUtils.getAttributes(this, 0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.getAttributes(AddEventActivity.this, 1.0f);
            }
        });

        Calendar c = Calendar.getInstance();
        int h = c.get(Calendar.HOUR_OF_DAY);
        int m = c.get(Calendar.MINUTE);

        String result_h = String.valueOf(h);
        String result_m = String.valueOf(m);
        result_h = h < 10 ? "0" + result_h : result_h;
        result_m = m < 10 ? "0" + result_m : result_m;

        result = result_h + ":" + result_m;
        picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int h, int m) {
                String result_h = String.valueOf(h);
                String result_m = String.valueOf(m);
                result_h = h < 10 ? "0" + result_h : result_h;
                result_m = m < 10 ? "0" + result_m : result_m;

                result = result_h + ":" + result_m;

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }


    /*初始化函数*/
    private void initView() {

        // folderid and eventid are the only extras this screen keeps.
        Intent intent=getIntent();
        folderid=intent.getStringExtra("folderid");//分类的id
        eventid=intent.getStringExtra("id");
        intent.getStringExtra("time");
        intent.getStringExtra("date");
        intent.getStringExtra("event");
        intent.getStringExtra("remark");
        intent.getStringExtra("state");


        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView tvTitile = (TextView) findViewById(R.id.tv_titile_name);
        //获取事件文本编辑框输入内容
        mUpevent = (EditText) findViewById(R.id.upevent);
        //获取备注文本编辑框输入内容
        mRemarks = (EditText) findViewById(R.id.remarks);
        //获取选择时间输入内容

        RelativeLayout rl_select_time = (RelativeLayout) findViewById(R.id.rl_select_time);
        rl_select_time.setOnClickListener(this);
        tv_select_time = (TextView) findViewById(R.id.tv_select_time);
        //选择重复
        RelativeLayout rl_repeat = (RelativeLayout) findViewById(R.id.rl_repeat);
        rl_repeat.setOnClickListener(this);
        tv_repeat = (TextView) findViewById(R.id.tv_repeat);
        rl_repeat_end = (RelativeLayout) findViewById(R.id.rl_repeat_end);
        rl_repeat_end.setOnClickListener(this);
        tv_repeat_end = (TextView) findViewById(R.id.tv_repeat_end);

        // Both type fields still hold their default 0 when initView runs from onCreate. These
        // branches therefore set the labels and make unrepeat and unclosure start as "0".
        if (ch_numtype == 0){
            tv_repeat.setText("无");
            unrepeat = String.valueOf(ch_numtype);
        }
        if (cfend_numtype == 0){
            tv_repeat_end.setText("永不");
            unclosure = String.valueOf(cfend_numtype);
        }

        TextView tv_daiban=findViewById(R.id.tv_daiban);
        TextView tv_add_youxianji=findViewById(R.id.tv_add_youxianji);
        TextView tv_beizhu=findViewById(R.id.tv_beizhu);
        TextView tv_add_zirenwu=findViewById(R.id.tv_add_zirenwu);
        TextView tv_tixing=findViewById(R.id.tv_tixing);
        TextView tv_shijian=findViewById(R.id.tv_shijian);
        TextView tv_chongfu=findViewById(R.id.tv_chongfu);
        TextView tv_jieshu_chongfu=findViewById(R.id.tv_jieshu_chongfu);
        ImageView iv_repeat=findViewById(R.id.iv_repeat);
        ImageView iv_jieshu_repeat=findViewById(R.id.iv_jieshu_repeat);

        // Label colours and icons follow the current skin chosen by PublicUtils.
        tv_daiban.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        tv_add_youxianji.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        tv_beizhu.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        tv_add_zirenwu.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        tv_tixing.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        tv_shijian.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        tv_chongfu.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        tv_jieshu_chongfu.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        iv_repeat.setBackgroundResource(PublicUtils.getTextviewSkin());
        iv_jieshu_repeat.setBackgroundResource(PublicUtils.getTextviewSkin());

        /*自定义开关*/
        mOpenSwitch = (Switch) findViewById(R.id.open_switch);
        mOpenSwitch.setTrackResource(PublicUtils.getSwitchSkinBg());

        tvSelectRing = (TextView) findViewById(R.id.select_ring);
        RelativeLayout lingsheng=findViewById(R.id.lingsheng);
        lingsheng.setOnClickListener(this);

        ImageView recording=findViewById(R.id.recording);
        recording.setOnClickListener(this);
        ImageView recording_beizhu=findViewById(R.id.recording_beizhu);
        recording_beizhu.setOnClickListener(this);

        Button btn__complete = (Button) findViewById(R.id.btn_complete);
        btn__complete.setBackgroundResource(PublicUtils.getButtonSkinBg());
        btn__complete.setOnClickListener(this);

        tvTitile.setText("创建项目");

        ll_wu=findViewById(R.id.ll_wu);
        ll_di=findViewById(R.id.ll_di);
        ll_zhong=findViewById(R.id.ll_zhong);
        ll_gao=findViewById(R.id.ll_gao);
        ll_wu.setOnClickListener(this);
        ll_di.setOnClickListener(this);
        ll_zhong.setOnClickListener(this);
        ll_gao.setOnClickListener(this);
        iv_yxj_wu=findViewById(R.id.iv_yxj_wu);
        iv_yxj_di=findViewById(R.id.iv_yxj_di);
        iv_yxj_zhong=findViewById(R.id.iv_yxj_zhong);
        iv_yxj_gao=findViewById(R.id.iv_yxj_gao);
        tv_yxj_wu=findViewById(R.id.tv_yxj_wu);
        tv_yxj_di=findViewById(R.id.tv_yxj_di);
        tv_yxj_zhong=findViewById(R.id.tv_yxj_zhong);
        tv_yxj_gao=findViewById(R.id.tv_yxj_gao);
        //默认优先级：无
        prioritybg();
        // Marks "none" as selected, matching priority "0".
        ll_wu.setBackgroundResource(R.drawable.shape_youxianji_wu);
        iv_yxj_wu.setImageResource(R.drawable.yxj_wu_select);
        tv_yxj_wu.setTextColor(getResources().getColor(R.color.tab_white));
        priority="0";


        ImageView ivAddSubtask;
        ivAddSubtask=(ImageView)findViewById(R.id.iv_add_subtask);
        ivAddSubtask.setOnClickListener(this);

        // The list starts with one empty row, so the form always shows one sub-task input.
        list.add("");
        recyclerView = (SlideRecyclerView) findViewById(R.id.rlv_list);
        // Vertical scrolling is turned off in this layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeItemAdapter(mContext, list, 110, 0);
        recyclerView.setAdapter(adapter);
        // Writes each row's text back into list at the row index, keeping list in step with the
        // inputs.
        adapter.setOnItemClick(new HomeItemAdapter.OnItemClick() {
            @Override
            public void onClick(int po, String input_content) {

                Log.e(TAG, "po ----------------  " + po);
                Log.e(TAG, "content ----------------  " + input_content);
                list.set(po, input_content);
                Log.e(TAG, "list ------  " + list);
                Log.e(TAG, "list -数量-----  " + list.size());

            }

        });
        // Until a row is added this adapter shows only row 0, which is never removed (see the
        // delete handler set when a row is added).
        adapter.setDeleteOnItemClick(new HomeItemAdapter.DeleteClick() {
            @Override
            public void onDeleteClick(int po) {
            }
        });

    }

    /*控件点击时间处理*/
    @Override
    public void onClick(View v) {

        // Handles every clickable view registered in initView. The four priority rows first clear
        // all highlights with prioritybg, then mark one row and set priority to "0" through "3".
        switch (v.getId()) {
            default:
                break;
            case R.id.ll_wu:
                prioritybg();
                ll_wu.setBackgroundResource(R.drawable.shape_youxianji_wu);
                iv_yxj_wu.setImageResource(R.drawable.yxj_wu_select);
                tv_yxj_wu.setTextColor(getResources().getColor(R.color.tab_white));
                priority="0";
                break;
            case R.id.ll_di:
                prioritybg();
                ll_di.setBackgroundResource(R.drawable.shape_youxianji_di);
                iv_yxj_di.setImageResource(R.drawable.yxj_di_select);
                tv_yxj_di.setTextColor(getResources().getColor(R.color.tab_white));
                priority="1";
                break;
            case R.id.ll_zhong:
                prioritybg();
                ll_zhong.setBackgroundResource(R.drawable.shape_youxianji_zhong);
                iv_yxj_zhong.setImageResource(R.drawable.yxj_zhong_select);
                tv_yxj_zhong.setTextColor(getResources().getColor(R.color.tab_white));
                priority="2";
                break;
            case R.id.ll_gao:
                prioritybg();
                ll_gao.setBackgroundResource(R.drawable.shape_youxianji_gao);
                iv_yxj_gao.setImageResource(R.drawable.yxj_gao_select);
                tv_yxj_gao.setTextColor(getResources().getColor(R.color.tab_white));
                priority="3";
                break;
            case R.id.btn_complete:

                // Sub-tasks are sent as one string. A single row is sent as it is; several rows
                // are joined by "-@-". For rows a, b, c the loop builds "-@-a-@-b-@-c", and
                // substring(3) drops the leading three-character separator to give "a-@-b-@-c".
                String substance="";

                if (list != null && list.size() > 0) {
                    if (list.size() == 1) {
                        substance = list.get(0);
                        Log.e(TAG, "substance --222222222222----  " + substance);

                    } else {
                        for (int k = 0; k < list.size() ; k++) {
                            substance = substance + "-@" + "-" + list.get(k);
                            Log.e(TAG, "substance --3333333333----  " + substance);
                        }
                        substance = substance.substring(3).trim();

                        Log.e(TAG, "substance --6666666666----  " + substance);
                    }
                }else  {

                    substance = "";
                    Log.e(TAG, "substance --1111111111----  " + substance);
                }


                String upevent = (mUpevent.getText()).toString();
                String remark = (mRemarks.getText()).toString();
                Log.e(TAG, "-------------------***参数***-------------------");
                Log.i(TAG, "upevent -待办事项-----:" + upevent);
                Log.i(TAG, "remark -备注-----:" + remark);
                Log.i(TAG, "date -日期-----:" + select_date);
                Log.i(TAG, "time -时间-----:" +  select_time );
                Log.i(TAG, "state -0-提醒 1-不提醒-----:" +state);
                Log.i(TAG, "priority -优先级0、1、2、3-----:" +priority);
                Log.i(TAG, "substance -子事项-----:" + substance);
                Log.i(TAG, "folderid -分类的id-----:" + folderid);
                Log.i(TAG, "unrepeat -0-不重复 1-每天-----:" +unrepeat);
                Log.i(TAG, "unclosure -0-永不 1-按日期 2-按次数-----:" + unclosure);
                Log.i(TAG, "concre -具体内容，时间或者次数-----:" + concre);
                Log.i(TAG, "token -----:" + token);

                //判断输入框输入内容是否为空
                if (PublicUtils.isEmpty(upevent)) {
                    Toast.makeText(mContext, "请输入待办事项！", Toast.LENGTH_SHORT).show();
                } else {
                    // state is sent as "0" or "1".
                    addEvent(upevent, remark, select_date, select_time, String.valueOf(state),priority,substance,folderid,unrepeat,unclosure,concre,token);
                }

                break;
            case R.id.iv_add_subtask:
                // Allows at most ten rows. Each add rebuilds the adapter over the same list and
                // registers both handlers again, so these handlers replace the ones from initView.
                if(list.size()<10){
                    list.add("");
                    Log.i(TAG, "list ---添加子任务---------  " + list);
                    Log.i(TAG, "list -数量--添加子任务---------  " + list.size());
                    adapter = new HomeItemAdapter(mContext, list, 110, 20);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClick(new HomeItemAdapter.OnItemClick() {
                        @Override
                        public void onClick(int po, String input_content) {

                            Log.e(TAG, "po -------qqqqqqqq---------  " + po);
                            Log.e(TAG, "content -----qqqqqqqqqqq-----------  " + input_content);
                            list.set(po, input_content);
                            Log.e(TAG, "list ---qqqqqqqqqqqqqqqq---  " + list);
                            Log.e(TAG, "list -数量-qqqqqqqqqqqq----  " + list.size());

                        }

                    });

                    // Row 0 is kept. Any other row is removed from list, setAdd(100) is called on
                    // the adapter, and the adapter is refreshed.
                    adapter.setDeleteOnItemClick(new HomeItemAdapter.DeleteClick() {
                        @Override
                        public void onDeleteClick(int po) {

                            Log.i(TAG, "po --删除----  " + po);
                            String input_content = list.get(po);
                            Log.i(TAG, "input_content -删除-----  " + input_content);
                            if (po != 0) {
                                list.remove(po);
                                Log.i(TAG, "list ---删除---  " + list);
                                Log.i(TAG, "list -数量--删除---  " + list.size());
                                adapter.setAdd(100);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }


                break;

            // Request code 101 fills the title from the voice result and 102 fills the remark;
            // both also set the reminder date and time.
            case R.id.recording: {
                Intent intent= new Intent(mContext, RecordingActivity.class);
                startActivityForResult(intent,101);
                break;
            }
            case R.id.recording_beizhu: {
                Intent intent= new Intent(mContext, RecordingActivity.class);
                startActivityForResult(intent,102);
                break;
            }
            // Dismisses the date and time popups when they exist, then closes with no enter
            // animation and the exitalpha exit animation. onKeyDown does the same for the back
            // key.
            case R.id.rl_back:
                if (datPopupWindow != null) {
                    datPopupWindow.dismiss();
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
                break;
            // pvTime is built in dateTimePpicke during onCreate; the keyboard is hidden first so
            // it does not cover the picker.
            case R.id.rl_select_time:
                /* 选择日期时间 */
                hideSoftKeyboard(this);
                pvTime.show();
                break;
            case R.id.rl_repeat:

                repeatPup();

                break;

            // The ring choice depends on VIP status. When PublicUtils.isEmpty reports uvip empty
            // the click is ignored, "0" opens the purchase screen, and any other value opens
            // SetRingActivity with the current choice under request code 100.
            case R.id.lingsheng:
                if (PublicUtils.isEmpty(uvip))
                    return;

                if (uvip.equals("0")){//非VIP
                    Toast.makeText(mContext, "请享受VIP权益！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(mContext,RightBuyActivity.class));
                    return;
                }

                Intent intent = new Intent(mContext,SetRingActivity.class);
                intent.putExtra("selectSoundIndex", selectSoundIndex);
                intent.putExtra("selectSoundTitle", selectSoundTitle);
                startActivityForResult(intent, 100);

                break;

            case R.id.rl_repeat_end:

                repeatEndPup();

                break;

        }
    }

    /**
     * Resets all four priority rows to the unselected background, icon and grey text; callers then
     * highlight one row.
     */
    private void prioritybg(){
        ll_wu.setBackgroundResource(R.drawable.shape_youxianji_defbg);
        ll_di.setBackgroundResource(R.drawable.shape_youxianji_defbg);
        ll_zhong.setBackgroundResource(R.drawable.shape_youxianji_defbg);
        ll_gao.setBackgroundResource(R.drawable.shape_youxianji_defbg);
        iv_yxj_wu.setImageResource(R.drawable.yxj_wu_unsel);
        iv_yxj_di.setImageResource(R.drawable.yxj_di_unsel);
        iv_yxj_zhong.setImageResource(R.drawable.yxj_zhong_unsel);
        iv_yxj_gao.setImageResource(R.drawable.yxj_gao_unsel);
        tv_yxj_wu.setTextColor(getResources().getColor(R.color.tab_BBBBBB));
        tv_yxj_di.setTextColor(getResources().getColor(R.color.tab_BBBBBB));
        tv_yxj_zhong.setTextColor(getResources().getColor(R.color.tab_BBBBBB));
        tv_yxj_gao.setTextColor(getResources().getColor(R.color.tab_BBBBBB));
    }


    /**
     * Request code 100 returns the ring choice; 101 and 102 return a map from voice parsing.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 100) {
            if(data!=null) {
                selectSoundIndex = data.getIntExtra("selectSoundIndex", 0);
                // A missing title becomes an empty string, so the label and the stored ring info
                // never hold null.
                selectSoundTitle = data.getStringExtra("selectSoundTitle");
                if (selectSoundTitle == null)
                    selectSoundTitle = "";

                tvSelectRing.setText(selectSoundTitle);
            }
        }
        else if (requestCode == 101 || requestCode == 102) {

            if (data != null) {

                // The map must hold "month", "date", "hour", "min", "timeSection" and "fulltext",
                // plus "things" for 101. Each numeric value must parse as an int, or
                // Integer.parseInt throws.
                voiceResultMap = (Map<String, String>) data.getSerializableExtra("result");
                if (voiceResultMap != null) {

                    if (requestCode == 101) {
                        String things = voiceResultMap.get("things");
                        // Commas are stripped from the recognised text.
                        mUpevent.setText(things.replaceAll(",",""));
                    }
                    String hour = null;
                    String hour_b = null;
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int monthOfYear = calendar.get(Calendar.MONTH);

                    String voice_year = String.valueOf(year);
                    String voice_monthOfYear = String.valueOf(monthOfYear +1);

                    // The year comes from the device clock, and the month and day come from the
                    // voice map, padded when below 10. Month "3" and date "7" give the current
                    // year followed by ".03.07".
                    result_date =  voice_year + "." + (Integer.parseInt(voiceResultMap.get("month")) < 10 ? "0"+voiceResultMap.get("month"):voiceResultMap.get("month"))+ "." + (Integer.parseInt(voiceResultMap.get("date")) < 10 ? "0"+ voiceResultMap.get("date"):voiceResultMap.get("date"));


                    if (Integer.parseInt(voiceResultMap.get("hour")) < 10){
                        hour = "0" + voiceResultMap.get("hour");
                    }else {
                        hour = voiceResultMap.get("hour");
                    }

                    if (Integer.parseInt(voiceResultMap.get("min")) < 10 || Integer.parseInt(voiceResultMap.get("min")) == 0 ){
                        hour_b = "0" + voiceResultMap.get("min");
                    }else {
                        hour_b = voiceResultMap.get("min");
                    }

                    result = hour + ":" + hour_b;

                    // Only the morning section keeps the spoken hour as is. Other sections keep
                    // hours above 12, and 12 in the afternoon, and add 12 to the rest.
                    if (voiceResultMap.get("timeSection").equals("上午")){

                        // Morning example: hour "9" and minute "5" give "09:05".
                        if (Integer.parseInt(voiceResultMap.get("hour")) < 10){
                            hour = "0" + voiceResultMap.get("hour");
                        }else {
                            hour = voiceResultMap.get("hour");
                        }

                        if (Integer.parseInt(voiceResultMap.get("min")) < 10 || Integer.parseInt(voiceResultMap.get("min")) == 0 ){
                            hour_b = "0" + voiceResultMap.get("min");
                        }else {
                            hour_b = voiceResultMap.get("min");
                        }

                        result = hour + ":" + hour_b;

                    }else {

                        if (Integer.parseInt(voiceResultMap.get("hour")) > 12 || Integer.parseInt(voiceResultMap.get("hour")) == 12 && voiceResultMap.get("timeSection").equals("下午")){
                            hour = voiceResultMap.get("hour");
                            if (Integer.valueOf(voiceResultMap.get("min")) < 10){
                                hour_b = "0" + voiceResultMap.get("min");
                            }else {
                                hour_b = voiceResultMap.get("min");
                            }
                            result = hour + ":" + hour_b;

                        }else {
                            // In this branch hour_b holds the hour and hour holds the minutes.
                            // Hour "3" with minute "5" gives p = 15 and result "15:05".
                            int p = Integer.parseInt(voiceResultMap.get("hour")) + 12;

                            hour_b = p + "";
                            if (Integer.valueOf(voiceResultMap.get("min")) < 10){
                                hour = "0" + voiceResultMap.get("min");
                            }else {
                                hour = voiceResultMap.get("min");
                            }
                            result = hour_b + ":" + hour;
                        }

                    }

                    Log.e(TAG,"result_date -语音识别日期--------:"+ result_date);
                    Log.e(TAG,"result -语音识别时间--------:"+ result);

                    // The parsed values replace the picker's choice and are shown as "yyyy.MM.dd
                    // HH:mm".
                    select_date=result_date;
                    select_time=result;
                    tv_select_time.setText(result_date + " " + result);
                    // Only request 102 uses the full text, as the remark, with commas removed.
                    String txt = voiceResultMap.get("fulltext").replace(",","");
                    if (requestCode == 102)
                    mRemarks.setText(txt);

                }
            }

        }
    }

    /**
     * Holds the last map from voice parsing; each 101 or 102 result replaces it.
     */
    private Map<String, String> voiceResultMap = new HashMap<String,String>();

    /**
     * 添加待办事项
     */
    private void addEvent(String upevent, String remark, String datef, String time, String state
    ,String priority,  String substance,String folderid,String unrepeat,String unclosure,String concre,String token) {
        // Each call builds its own Retrofit client on MyServer.ADD_UPEVENT and sends the form
        // together with the token.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())      //RxJava2适配器
                .addConverterFactory(GsonConverterFactory.create())     //json转换器
                .baseUrl(MyServer.ADD_UPEVENT)
                .build();

        // Only non-empty values go into the form map, so empty fields are left out instead of
        // being sent blank; "mini" is always "0". StringUtils.isEmpty treats null and "" as empty.
        Map<String, String> map = new HashMap<>();

        if (!StringUtils.isEmpty(upevent))
            map.put("upevent", upevent);

        if (!StringUtils.isEmpty(remark))
            map.put("remark", remark);

        if (!StringUtils.isEmpty(datef))
            map.put("date", datef);

        if (!StringUtils.isEmpty(time))
            map.put("time", time);

        if (!StringUtils.isEmpty(state)) {
            map.put("state", state);
        }

        if (!PublicUtils.isEmpty(priority)) {
            map.put("priority", priority);
        }

        if (!PublicUtils.isEmpty(substance)) {
            map.put("substance", substance);
        }

        if (!PublicUtils.isEmpty(folderid)) {
            map.put("folderid", folderid);
        }
        if (!PublicUtils.isEmpty(unrepeat)) {
            map.put("unrepeat", unrepeat);
        }
        if (!PublicUtils.isEmpty(unclosure)) {
            map.put("unclosure", unclosure);
        }
        if (!PublicUtils.isEmpty(concre)) {
            map.put("concre", concre);
        }
        map.put("mini", "0");


        // Retrofit delivers these callbacks on the Android main thread, so the toasts, finish and
        // view work in them run on the UI thread.
        retrofit.create(MyServer.class).addComingEvent(map, token).enqueue(new Callback<AddUpComingEventBean>() {
            @Override
            public void onResponse(Call<AddUpComingEventBean> call, Response<AddUpComingEventBean> response) {
                AddUpComingEventBean addUpComingEventBean = response.body();
                // An empty body or empty result ends the callback with no toast, and the screen
                // stays open.
                if (addUpComingEventBean == null)
                    return;
                Log.i(TAG, "添加待办事项 ---------- " + addUpComingEventBean.toString());

                String msg = addUpComingEventBean.getMsg();
                int code = addUpComingEventBean.getCode();

                AddUpComingEventBean.ResultBean mResult = addUpComingEventBean.getResult();
                if (mResult == null)
                    return;
                // The id is later parsed with Integer.parseInt for the alarm, so a non-numeric id
                // throws at that point.
                id = mResult.getId();

                String content=response.body().getResult().getUpevent();

                String date=mResult.getDate();
                String time=mResult.getTime();
                // The alarm, the toast and finishing all sit inside this block. They happen only
                // when the response carries both a date and a time and str2Date parses them.
                if (date != null && time != null){
                    ctime = date + " " + time;


                Log.e(TAG,"提醒时间------- "+ ctime);
                Date alertTime = DateTimeUtil.str2Date(ctime);
                if (alertTime == null) {
                    Log.e(TAG, "提醒时间获取为NULL了！！！！");
                    return;
                }


                    Log.e(TAG,"checked ---------- "+ checked);
                    Log.e(TAG,"selectSoundIndex ---------- "+ selectSoundIndex);
                    Log.e(TAG,"selectSoundTitle ---------- "+ selectSoundTitle);

                    // Ring info is saved under the returned id before the alarm is set with the
                    // same id. The alarm time is ctime parsed again into milliseconds.
                    if (checked == true){
                        SaveRingUtil.getInstance().setSelectRingInfo(id,selectSoundIndex+"",selectSoundTitle);
                        AlarmTimer.setAlarmTimer(mContext.getApplicationContext(),DateTimeUtil.str2Date(ctime).getTime(), Integer.parseInt(id),content);
                    }

                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                // Code 0 posts an AddItemsBean on the default EventBus and closes the screen; any
                // other code leaves the screen open after showing msg.
                if (code == 0) {
                    EventBus.getDefault().post(new AddItemsBean());
                    finish();
                    overridePendingTransition(0, R.anim.exitalpha);
                    }
                }



            }

            @Override
            public void onFailure(Call<AddUpComingEventBean> call, Throwable t) {
                Log.i(TAG, "addUpComingEventBean onFailure: " + t.getMessage());
                Toast.makeText(mContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Consumes the back key by returning true, after dismissing the two picker popups and closing
     * with the exit animation; other keys get the default handling. The repeat popups are
     * focusable and take the back key themselves while they are shown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (datPopupWindow != null) {
                datPopupWindow.dismiss();
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        }

        return super.onKeyDown(keyCode, event);


    }

    /* 初始化时间，设置回调函数 */
    public void dateTimePpicke(Context context) {

        // Sets the startup reminder to two minutes from now and builds pvTime. select_date comes
        // from the Time fields, while select_time is the last five characters of time1(2), so
        // "yyyy.MM.dd 14:07" gives "14:07".
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        day_ofweek = calendar.get(Calendar.DAY_OF_WEEK);
        week_ofmonth = calendar.get(Calendar.WEEK_OF_MONTH);
        Log.i(TAG, " ---一周第几天---1111111----- "+day_ofweek);
        Log.i(TAG, " ---一月第几周---1111111----- "+week_ofmonth);

        Time time = new Time();
        time.setToNow();
        yearfen = time.year;
        monthfen = time.month;
        dayfen = time.monthDay;
        // monthfen is 0-based here, as Time.month is; monthfen_s adds one for display.
        monthfen_s = monthfen +1;


        String result_monthfen = String.valueOf(monthfen_s);
        String result_dayfen = String.valueOf(dayfen);
        result_monthfen = monthfen_s < 10 ? "0" + result_monthfen : result_monthfen;
        result_dayfen =  dayfen < 10 ? "0" + result_dayfen : result_dayfen;

        int h = time.hour;
        int m = time.minute;
        String result_h = String.valueOf(h);
        String result_m = String.valueOf(m);
        result_h = h < 10 ? "0" + result_h : result_h;
        result_m = m < 10 ? "0" + result_m : result_m;

        select_date=  yearfen+ "."  +   result_monthfen  +"." + result_dayfen;
        String select_s=  result_h + ":" + result_m;
        Log.i(TAG, " ---日期-------- "+select_date);
        Log.i(TAG, " ---时间-------- "+select_s);

        String time_th = time1(2);
        Log.i(TAG, " ---当前时间往后推2分钟-------- "+time_th);
        tv_select_time.setText(time_th);
        String nowsub=time_th.substring(time_th.length() - 5);
        select_time=nowsub;
        Log.i(TAG, " ---截取的时间--------"+select_time);


        // set(year, month, day) keeps the hour and minute taken from the clock above, so the
        // picker opens at the current time. monthfen is still 0-based here, which is what Calendar
        // expects.
        calendar.set(yearfen, monthfen  , dayfen);

        // 精确到分
        pvTime = new TimePickerBuilder(context, new OnTimeSelectListener()
        {
            // Recomputes every date field from the picked date, now with monthfen 1-based, and
            // updates select_date, select_time and the label. week_ofmonth and day_ofweek follow
            // the pick, so repeatPup labels describe the chosen date.
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                yearfen = c.get(Calendar.YEAR);
                monthfen = c.get(Calendar.MONTH)+1;
                monthfen_s = monthfen;
                dayfen = c.get(Calendar.DAY_OF_MONTH);
                int h = c.get(Calendar.HOUR_OF_DAY);
                int m = c.get(Calendar.MINUTE);

                week_ofmonth = c.get(Calendar.WEEK_OF_MONTH);
                day_ofweek = c.get(Calendar.DAY_OF_WEEK);

                Log.e(TAG, " ---年-------- "+yearfen);
                Log.e(TAG, " ---月-------- "+monthfen);
                Log.e(TAG, " ---日-------- "+dayfen);
                Log.e(TAG, " ---时-------- "+h);
                Log.e(TAG, " ---分-------- "+m);
                Log.e(TAG, " ---一周第几天-------- "+day_ofweek);
                Log.e(TAG, " ---一月第几周-------- "+week_ofmonth);

                String result_h = String.valueOf(h);
                String result_m = String.valueOf(m);
                result_h = h < 10 ? "0" + result_h : result_h;
                result_m = m < 10 ? "0" + result_m : result_m;
                String result_monthfen = String.valueOf(monthfen);
                String result_dayfen = String.valueOf(dayfen);
                result_monthfen = monthfen < 10 ? "0" + result_monthfen : result_monthfen;
                result_dayfen =  dayfen < 10 ? "0" + result_dayfen : result_dayfen;

                select_date=  yearfen+ "."  +   result_monthfen  +"." + result_dayfen;
                String select_s=  result_h + ":" + result_m;
                Log.e(TAG, " ---选择的日期-------- "+select_date);
                Log.e(TAG, " ---选择的时间-------- "+select_s);
                select_time=select_s;
                String time_yes= yearfen+ "."  +   result_monthfen  +"." + result_dayfen + " " +result_h + ":" + result_m;
                Log.e(TAG, " ----选择的日期时间------- "+time_yes);
                tv_select_time.setText(time_yes);


            }
        }).setDate(calendar)
                .setSubmitColor(getResources().getColor(PublicUtils.getTextviewSkin()))
                .setCancelColor(getResources().getColor(R.color.tab_black))
                .setOutSideCancelable(false)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
    }

    /**
     * Adds miao to the minute field and formats the result as "yyyy.MM.dd HH:mm". Calendar is
     * lenient by default, so minute 59 plus 2 rolls over to minute 1 of the next hour, and into
     * the next day when needed.
     */
    @SuppressLint("SimpleDateFormat")
    public static String time1(int miao) {
        Calendar calendar = Calendar.getInstance();

        int minute = calendar.get(Calendar.MINUTE);
        calendar.set(Calendar.MINUTE, minute + miao);
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(calendar.getTime());
    }


    //选择重复
    private PopupWindow popupWi;
    private TextView tv_repeat_end;
    private RelativeLayout rl_repeat_end;

    /**
     * Opens a bottom list of eight repeat options whose labels describe the selected date, then
     * stores the picked option's code in ch_numtype and unrepeat.
     */
    private void repeatPup() {

        int index = 0;
        // day_ofweek runs from 1 (Sunday) to 7: a value of 2 gives index 1 and "周一".
        if (day_ofweek >= 1 && day_ofweek <= WEEKDAYS){
            index = day_ofweek -1;

            xingqi =  WEEK[index];
        }

        Log.i(TAG, " ---今天星期几-------- "+xingqi);
        Log.i(TAG, " ---一月第几周-------- "+week_ofmonth);
        Log.i(TAG, " ---一月第几号-------- "+dayfen);
        Log.i(TAG, " ---年-------- "+yearfen);
        Log.i(TAG, " ---月-------- "+monthfen_s);
        Log.i(TAG, " ---日-------- "+dayfen);

        // Lunar date label from ChinaDate; it takes the 1-based month monthfen_s.
        nongli_riqi = ChinaDate.oneDay(yearfen,monthfen_s,dayfen);

        Log.i(TAG, " ---农历日期-------- "+nongli_riqi);


        //填充布局
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_repeat, null);
        RelativeLayout rl_close = inflate.findViewById(R.id.rl_close);

        repeat_list = new ArrayList<>();
        // Type codes differ from positions. Positions 0 to 3 use codes 0 to 3, position 4 (monthly
        // by day number) uses 7, 5 uses 4, 6 uses 5 and 7 uses 6. unrepeat stores the code, not
        // the position.
        for (int i = 0; i < 8; i++) {
            RepeatEvent event = new RepeatEvent();
            if (i == 0) {
                event.setCh_name("无");
                event.setCh_numtype(0);
            }else if (i == 1) {
                event.setCh_name("每天");
                event.setCh_numtype(1);
            }else if (i == 2) {
                event.setCh_name("每周工作日(周一至周五)");
                event.setCh_numtype(2);
            }else if (i == 3) {
                event.setCh_name("每周("+xingqi +")");
                event.setCh_numtype(3);
            }else if (i == 4) {
                event.setCh_name("每月("+dayfen +"号)");
                event.setCh_numtype(7);
            }else if (i == 5) {
                event.setCh_name("每月(第"+week_ofmonth +"个"+xingqi+")");
                event.setCh_numtype(4);
            }else if (i == 6) {
                event.setCh_name("每年("+monthfen_s +"月"+ dayfen +"号)");
                event.setCh_numtype(5);
            }else {
                event.setCh_name("每年("+nongli_riqi+")");
                event.setCh_numtype(6);
            }

            //给集合添加元素
            repeat_list.add(event);
        }

        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        Log.i(TAG, "重复--ch_numtype----1111111-------"+ch_numtype);
        // The adapter receives the current type code as its selection marker.
        repeatAdapter = new RepeatAdapter(mContext,repeat_list,String.valueOf(ch_numtype));
        recyclerView.setAdapter(repeatAdapter);

        repeatAdapter.setOnitem(new RepeatAdapter.Onitem() {
            @Override
            public void itemclick(int position) {
                String ch_name = repeat_list.get(position).getCh_name();
                ch_numtype = repeat_list.get(position).getCh_numtype();

                Log.i(TAG, "重复--ch_name--------------"+ch_name);
                Log.e(TAG, "重复--ch_numtype-----------"+ch_numtype);
                // Choosing none hides the end row and resets the end rule to never with an empty
                // concre, so no earlier end date or count is sent.
                if (ch_numtype == 0){
                    rl_repeat_end.setVisibility(View.GONE);
                    cfend_numtype = 0;
                    tv_repeat_end.setText("永不");
                    unclosure = "0";//0-永不 1-按日期 2-按次数关闭
                    concre = "";
                }else {
                    rl_repeat_end.setVisibility(View.VISIBLE);
                }

                tv_repeat.setText(ch_name);
                unrepeat = String.valueOf(ch_numtype);//0-不重复 1-每天
                repeatAdapter.setPostion(position);
                repeatAdapter.notifyDataSetChanged();
                popupWi.dismiss();
            }
        });


        // Focusable, unlike the picker popups, so it takes key input and the back key closes it;
        // the dismiss listener restores the 0.5f setting.
        popupWi = new PopupWindow(inflate, -1, -2);
        //获得焦点(这个很重要)
        popupWi.setFocusable(true);
        //点击外部消失
        popupWi.setOutsideTouchable(true);
        //PopupWindow的显示
        popupWi.showAtLocation(inflate, Gravity.BOTTOM,0,0);
        PublicUtils.getAttributes(this, 0.5f);

        popupWi.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.getAttributes(AddEventActivity.this, 1f);
            }
        });
        //关闭事件
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWi.dismiss();
            }
        });
    }
    /**
     * Count labels "1次" to "60次". The list is cleared and refilled on each repeatEndPup call, so
     * it always holds exactly 60 entries.
     */
    private ArrayList<String> ciList = new ArrayList<>();
    /**
     * Bottom popup for the end rule: never (0), by date (1) or by count (2). Each choice writes
     * cfend_numtype, unclosure, concre and the end label.
     */
    private void repeatEndPup() {



        ciList.clear();
        for (int i = 1; i <= 60; i++) {
            String cishu = String.format("%d次", i);
            ciList.add(cishu);
        }

        //填充布局
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_repeat_end, null);

        RelativeLayout rl_close = inflate.findViewById(R.id.rl_close);
        DatePicker data = inflate.findViewById(R.id.date_picker);
        WheelView ciwheelView = inflate.findViewById(R.id.main_wv);
        RelativeLayout rl_yongbu = inflate.findViewById(R.id.rl_yongbu);
        RelativeLayout rl_riqi = inflate.findViewById(R.id.rl_riqi);
        RelativeLayout rl_cishu = inflate.findViewById(R.id.rl_cishu);
        ImageView iv_select1 = inflate.findViewById(R.id.iv_select1);
        ImageView iv_select2 = inflate.findViewById(R.id.iv_select2);
        ImageView iv_select3 = inflate.findViewById(R.id.iv_select3);

        // Only the never state is marked here; for 1 or 2 the dots are not set by this code.
        if (cfend_numtype == 0){
            iv_select1.setImageResource(PublicUtils.getSelectItemBg());
            iv_select2.setImageResource(R.drawable.dot_default);
            iv_select3.setImageResource(R.drawable.dot_default);

        }

        ciwheelView.setOffset(1);//设置中间项前后的选项个数
        ciwheelView.setItems(ciList);//设置数据
        // The final array lets the wheel listener pass the last picked count and label to the
        // count option. Before any scroll it holds count "1" and "1次".
        final String[] ciPick = {"1", ciList.get(0)};
        ciwheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {//数据选择监听
            @SuppressLint("SetTextI18n")
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.e(TAG, "selectedIndex:----" + selectedIndex + ", item:----- " + item);
                // The wheel's index counts its offset padding too, so with offset 1 it is the count itself.
                concre = String.valueOf(selectedIndex);
                tv_repeat_end.setText("重复"+item+"后结束");
                ciPick[0] = concre;
                ciPick[1] = item;
            }
        });

        // Uses the same focusable bottom popup setup as repeatPup.
        popupWi_end = new PopupWindow(inflate, -1, -2);
        //获得焦点(这个很重要)
        popupWi_end.setFocusable(true);
        //点击外部消失
        popupWi_end.setOutsideTouchable(true);
        //PopupWindow的显示
        popupWi_end.showAtLocation(inflate, Gravity.BOTTOM,0,0);
        PublicUtils.getAttributes(this, 0.5f);

        popupWi_end.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.getAttributes(AddEventActivity.this, 1f);
            }
        });

        //关闭事件
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWi_end.dismiss();
            }
        });

        // Sets the end rule to never and closes the popup. The date and count choices keep the
        // popup open so a value can be picked.
        rl_yongbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cfend_numtype = 0;
                tv_repeat_end.setText("永不");
                unclosure = String.valueOf(cfend_numtype);//0-永不 1-按日期 2-按次数关闭
                iv_select1.setImageResource(PublicUtils.getSelectItemBg());
                iv_select2.setImageResource(R.drawable.dot_default);
                iv_select3.setImageResource(R.drawable.dot_default);
                popupWi_end.dismiss();
            }
        });


        // Switches to the date picker and presets the end date to today. concre gets "yyyy-MM-dd"
        // with hyphens while the label uses 年月日: month index 0 and day 5 give "-01-05" in concre
        // and "01月05日" in the label.
        rl_riqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cfend_numtype = 1;
                unclosure = String.valueOf(cfend_numtype);
                iv_select1.setImageResource(R.drawable.dot_default);
                iv_select2.setImageResource(PublicUtils.getSelectItemBg());
                iv_select3.setImageResource(R.drawable.dot_default);
                data.setVisibility(View.VISIBLE);
                ciwheelView.setVisibility(View.GONE);
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int monthOfYear = calendar.get(Calendar.MONTH);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                String result_monthOfYear = String.valueOf(monthOfYear +1);
                String result_dayOfMonth = String.valueOf(dayOfMonth);
                result_monthOfYear = monthOfYear + 1 < 10 ? "0" + result_monthOfYear : result_monthOfYear;
                result_dayOfMonth =  dayOfMonth < 10 ? "0" + result_dayOfMonth : result_dayOfMonth;

                String result_date = year + "年"+ result_monthOfYear+ "月" + result_dayOfMonth +"日";
                tv_repeat_end.setText(result_date);
                concre = year + "-"+ result_monthOfYear+ "-" + result_dayOfMonth ;

                Log.e(TAG,"concre-----------  " + concre);

                data.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {//通过init方法为DatePicker设置初始值，使之于系统时间相同
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        String result_monthOfYear = String.valueOf(monthOfYear +1);
                        String result_dayOfMonth = String.valueOf(dayOfMonth);
                        result_monthOfYear = monthOfYear + 1 < 10 ? "0" + result_monthOfYear : result_monthOfYear;
                        result_dayOfMonth =  dayOfMonth < 10 ? "0" + result_dayOfMonth : result_dayOfMonth;

                        String result_date = year + "年"+ result_monthOfYear+ "月" + result_dayOfMonth +"日";
                        tv_repeat_end.setText(result_date);
                        concre = year + "-"+ result_monthOfYear+ "-" + result_dayOfMonth ;
                        Log.e(TAG,"concre-选择----------  " + concre);

                    }

                });
            }
        });

        // Switches to the wheel and takes the count from ciPick. In a freshly opened popup with no
        // scroll this sends "1".
        rl_cishu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cfend_numtype = 2;
                unclosure = String.valueOf(cfend_numtype);
                iv_select3.setImageResource(PublicUtils.getSelectItemBg());
                iv_select2.setImageResource(R.drawable.dot_default);
                iv_select1.setImageResource(R.drawable.dot_default);
                data.setVisibility(View.GONE);
                ciwheelView.setVisibility(View.VISIBLE);
                concre = ciPick[0];
                tv_repeat_end.setText("重复"+ciPick[1]+"后结束");
            }
        });
    }

}
