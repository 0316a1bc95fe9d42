/*
 * Shows one to-do item, whose id arrives as the "id" intent extra, and saves each edit to the
 * server as it happens. eventxq loads the item into shared fields (date, time, state, unrepeat,
 * priority, fini, folder, assignee) and into the sub-item, label, photo and audio lists.
 * timeZhanshi then turns date and time into the header text and into the derived year_, month_s,
 * day_, week_ofmonth, xingqi and nongli_riqi that the repeat labels reuse. Most features open a
 * PopupWindow that dims the window and restores alpha 1.0 on dismiss, and its handlers call one
 * Retrofit endpoint with the token read in onCreate. Write calls either reload the item through
 * eventxq or post an EventBus event, and the reminder popups only change fields until the date
 * popup's confirm sends them through eventixingtime.
 */
package com.example.upcoming.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.adapter.AddEditLabelAdpter;
import com.example.upcoming.model.adapter.ChengYuanAdapter;
import com.example.upcoming.model.adapter.ClassifyAdapter;
import com.example.upcoming.model.adapter.CommentAdapter;
import com.example.upcoming.model.adapter.LogAdapter;
import com.example.upcoming.model.adapter.PhotoAdapter;
import com.example.upcoming.model.adapter.PriorityAdapter;
import com.example.upcoming.model.adapter.RepeatAdapter;
import com.example.upcoming.model.adapter.SlabelsAdapter;
import com.example.upcoming.model.adapter.YinpinAdapter;
import com.example.upcoming.model.adapter.ZiEventAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.AddcomBean;
import com.example.upcoming.model.bean.DetailEventBean;
import com.example.upcoming.model.bean.EventaddlabelSuccessBean;
import com.example.upcoming.model.bean.EventcomlistBean;
import com.example.upcoming.model.bean.EventupSuccessBean;
import com.example.upcoming.model.bean.EventxqBean;
import com.example.upcoming.model.bean.IsFinishBean;
import com.example.upcoming.model.bean.LoglistBean;
import com.example.upcoming.model.bean.NotifyDeleteCalend;
import com.example.upcoming.model.bean.PriorityEvent;
import com.example.upcoming.model.bean.RepeatEvent;
import com.example.upcoming.model.bean.SlabelsBean;
import com.example.upcoming.model.bean.SuccessBean;
import com.example.upcoming.model.bean.UploadPicBean;
import com.example.upcoming.model.bean.UserInfoBean;
import com.example.upcoming.model.bean.UserlistBean;
import com.example.upcoming.model.bean.YfolderBean;
import com.example.upcoming.model.utils.ChinaDate;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.WheelView;
import com.example.upcoming.model.view.SlideRecyclerView;
import com.example.upcoming.model.view.WordWrapView;
import com.example.upcoming.util.SaveRingUtil;
import com.haibin.calendarview.CalendarView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 代办详情
 */
public class EventDetailsActivity extends BaseActivity implements View.OnClickListener, CalendarView.OnDateSelectedListener, CalendarView.OnMonthChangeListener {
    private static final String TAG = "EventDetailsActivity";
    public static final int WEEKDAYS = 7;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because that field runs from 1 (Sunday) to 7
     * (Saturday). For example, DAY_OF_WEEK 2 selects index 1, the Monday label.
     */
    public static String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private Context mContext;
    private RelativeLayout rl_chongfu,rl_hezuo,rl_no_comment,rl_repeat_end;
    private TextView titile_name,tv_datetime,tv_add_zirenwu,tv_getdate;
    private ImageView iv_priority,iv_datetime,iv_title,iv_image;
    private TextView tv_select_time,tv_repeat,tv_repeat_end,tv_chongfu;
    /**
     * Popup handles are fields so that click handlers created inside each builder method, and the
     * back handling, can dismiss them later. Each builder replaces its field with a new window
     * every time it runs.
     */
    private PopupWindow commentPup,logPup,chengyuanPopu,yaoPup,classify_popu,popu_addbq,popupWindow,datePop,popu,
            priorityPop,popu_fj,datPopupWindow,fujianPop,popupWi_end,popupWi;
    private EditText et_comment,et_remark,et_eventname;
    private CommentAdapter commentAdapter;
    private List<EventcomlistBean.ResultBean> comment_list;
    private LogAdapter logAdapter;
    private List<LoglistBean.ResultBean> log_list;
    private List<RepeatEvent> repeat_list;
    private ClassifyAdapter classifyAdapter;
    private List<YfolderBean.ResultBean> classify_list;
    private PriorityAdapter priAdapter;
    private List<PriorityEvent> priority_list;
    private ChengYuanAdapter cyAdapter;
    private List<UserlistBean.ResultBean> cy_list;
    private WordWrapView wordWrapView;
    private AddEditLabelAdpter biaoqianAdapter;
    private SlabelsAdapter slaAdapter;
    private List<SlabelsBean.ResultBean> slabels_lis;
    private PhotoAdapter photoAdapter;
    private List<EventxqBean.ResultBean.PhotoBean> photo_list;
    private YinpinAdapter yinpinAdapter;
    private List<EventxqBean.ResultBean.YinpinBean> yinpin_list;
    private ZiEventAdapter ziAdapter;
    private ZiEventAdapter.HeadClick headClick;
    private List<EventxqBean.ResultBean.ZiBean> zi_list;
    private RepeatAdapter repeatAdapter;
    private MediaPlayer mediaPlayer;
    /**
     * Playback gate. 10 means idle and lets a tap start a new MediaPlayer. 11 means a clip is
     * playing, and further taps are ignored until stopYinpin sets it back to 10.
     */
    private int bofang_num = 10;
    private SlideRecyclerView recyclerView;
    /**
     * Item state that eventxq loads and the popups change. The reminder set (date, time, state,
     * unrepeat, unclosure, concre) is sent together by eventixingtime. upevent and remark are also
     * the baseline that the text watchers compare typed text against.
     */
    private String daiban_id,remark,token,time,title,date,state,unrepeat,unclosure,concre,folderid,invitecode,nickname,uhead,
            priority,xingqi,xingqi_s,now,nongli_riqi,lastday,firstday,fini,uvip,upevent,pr_priority;
    /**
     * Parts of the reminder date that timeZhanshi derives. month_s is 1-based (Calendar.MONTH 2
     * gives 3), and these values feed the calendar scroll target and the repeat option labels.
     */
    private int year_,month_s,day_,week_ofmonth;
    /**
     * Index and title of the chosen sound, filled from the result for request code 100.
     */
    private int selectSoundIndex;
    private String selectSoundTitle = "";
    /**
     * Result map delivered under the "result" extra for request code 101. The keys month, date,
     * hour, min, timeSection and fulltext are read from it there.
     */
    private Map<String, String> voiceResultMap = new HashMap<>();
    /**
     * Target file of the last camera launch. photograph creates it, and the request-code-15 result
     * uploads its path, so it has to stay set while the camera app is in front.
     */
    private File currentImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        mContext = EventDetailsActivity.this;
        // Created here because biaoqianPup only clears this list and never allocates it.
        bq_list = new ArrayList<>();
        // The item id passed by the caller. The detail, edit, comment, log, sub-item, attachment
        // and label calls are all keyed by it.
        daiban_id = getIntent().getStringExtra("id");
        Log.e(TAG,"--代办的ID-----------"+daiban_id);
        //显示当月的开始时间和结束时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Calendar calendar = Calendar.getInstance();//获取当前日期
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);//设置为1号,当前日期既为本月第一天
        firstday = sdf.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));//获得当月最后一天
        lastday = sdf.format(calendar.getTime());

        //语音
        SaveRingUtil.getInstance().init(this);

        // Without a login, token stays null, and that null is still passed to every request below.
        if (MyApplication.isLogin()){
            token = MyApplication.getToken();
        }
        // Views and adapters must exist before eventxq runs, because its callback writes into the
        // lists and adapters that initView builds.
        initView();
        eventxq(daiban_id);

    }

    @Override
    public void onResume() {
        // The user record is fetched on every resume so uvip stays current, for example after
        // coming back from RightBuyActivity; the attachment button branches on uvip.
        super.onResume();
        MobclickAgent.onResume(this);
        getUserAllInfo(token);
    }


    /**
     * Hides the keyboard through the window token of whichever view has focus. With no focused
     * view there is no token, and nothing happens.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // The player is released before the adapter timer is cancelled and the Activity is
        // destroyed, so no clip keeps playing after the screen closes.
        if (mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        yinpinAdapter.cancelTimer();
        super.onDestroy();
    }

    //音频播放结束或出错，释放播放器并恢复状态
    private void stopYinpin(){
        // Shared end path for completion, playback errors and a failing setDataSource. It frees
        // the player, reopens the gate at 10, and clears the adapter's playing row by setting
        // position -1.
        if (mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        bofang_num = 10;
        yinpinAdapter.setPosition(-1);
        yinpinAdapter.notifyDataSetChanged();
    }

    //用户全部信息
    private void getUserAllInfo(String token){
        // Fetches the user record and keeps only uvip. A missing body or result leaves uvip as it
        // was, and failures are ignored. Like every request in this class it builds its own
        // Retrofit instance, and enqueue delivers the callback on the main thread, so views can be
        // touched directly.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.USER_INFO)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);
        Call<UserInfoBean> call = myServer.getUserAllInfo(token);

        call.enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {

                if (response.body() != null){
                    Log.e(TAG,"获取用户所有信息 ----------------"+response.body().toString());
                    UserInfoBean.ResultBean result = response.body().getResult();
                    if (result == null){
                        return;
                    }
                    // uvip "1" opens the attachment menu in onClick. Any other non-empty value
                    // shows the upgrade prompt from fjPup.
                    uvip = response.body().getResult().getUvip();  // 是否是VIP  0-否 1-是
                    Log.e(TAG,"获取用户所有信息 -----uvip-----------"+uvip);

                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {

            }
        });

    }


    /**
     * 日期选择器
     */
    @SuppressLint("InflateParams")
    private void initDatePop(){

        View view = LayoutInflater.from(this).inflate(R.layout.layout_data,null);
        final DatePicker datePicker = view.findViewById(R.id.data);
        TextView tv_complete = view.findViewById(R.id.complete);
        tv_complete.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        TextView tv_cancle = view.findViewById(R.id.cancle);
        datPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        datPopupWindow.setFocusable(false);
        datPopupWindow.setOutsideTouchable(true);
        datPopupWindow.setAnimationStyle(R.style.popwin_anim);
        datPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        PublicUtils.getAttributes(this,0.5f);
        datPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupWindow隐藏时需要回调此方法
                PublicUtils.getAttributes(EventDetailsActivity.this,1.0f);

            }
        });
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month_value = (month+1);
        String month_s = String.valueOf(month_value);
        String day_s = String.valueOf(day);
        if (month_value < 10){
            month_s = "0" + month_s;
        }
        if (day < 10){
            day_s = "0" + day_s;
        }
        result_date = year + "." +  month_s + "." + day_s;
        datePicker.init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year1, int monthOfYear, int dayOfMonth) {
                int month_value = monthOfYear+1;
                String month = String.valueOf(month_value);
                String day_s = String.valueOf(dayOfMonth);
                if (month_value < 10){
                    month = "0" + month;
                }
                if (dayOfMonth < 10){
                    day_s = "0" + day_s;
                }
                result_date = year1 + "." +  month + "." + day_s;
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datPopupWindow.dismiss();
            }
        });
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datPopupWindow.dismiss();
            }
        });

    }


    /**
     * Holds a yyyy.MM.dd string; the voice result for request code 101 writes it.
     */
    private String result_date;
    /**
     * 时间选择器
     */
    @SuppressLint("InflateParams")
    private void initPop(){

        // Opens a full-screen time picker. The selected time is kept in the shared time field, so
        // the date popup's confirm later sends it through eventixingtime.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_select_time,null);
        final TimePicker timePicker = view.findViewById(R.id.timepicker);
        TextView tv_complete = view.findViewById(R.id.complete);
        tv_complete.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        TextView tv_cancle = view.findViewById(R.id.cancle);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Before any wheel movement, time is set to the current clock time zero-padded to HH:mm,
        // which matches where the TimePicker starts. For 9:05 this gives "09:05". Cancel does not
        // restore the earlier value.
        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        String hour = String.valueOf(h);
        String minutes = String.valueOf(m);
        if (h < 10){
            hour = "0" + hour;
        }
        if (m < 10){
            minutes = "0" + minutes;
        }
        time = hour +":"+ minutes;
        Log.e(TAG,"time----1111111111-----" + time);
        // Each wheel change rewrites time with the same padding, so hour 7 and minute 3 become
        // "07:03".
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int h1, int m1) {
                String hour1 = String.valueOf(h1);
                String minutes1 = String.valueOf(m1);
                if (h1 < 10){
                    hour1 = "0" + hour1;
                }
                if (m1 < 10){
                    minutes1 = "0" + minutes1;
                }
                time = hour1 + ":" + minutes1;
                Log.e(TAG,"time----222222222-----" + time);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Only Complete copies time into tv_select_time. The server is updated later, when the
        // date popup is confirmed.
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_select_time.setText(time);
                popupWindow.dismiss();
            }
        });

    }


    private void initView(){
        // Finds the page views, tints them with the skin colour from PublicUtils, and builds the
        // sub-item, photo and audio lists. Their adapters start empty and are filled by eventxq.
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        RelativeLayout rl_titlename = findViewById(R.id.rl_titlename);
        rl_back.setOnClickListener(this);
        rl_titlename.setOnClickListener(this);
        titile_name = findViewById(R.id.tv_titile_name);
        iv_title = findViewById(R.id.iv_title);
        iv_title.setOnClickListener(this);
        RelativeLayout rl_priority = findViewById(R.id.rl_priority);
        rl_priority.setOnClickListener(this);
        iv_priority = findViewById(R.id.iv_priority);
        iv_datetime = findViewById(R.id.iv_datetime);
        iv_datetime.setBackgroundResource(PublicUtils.getTextviewSkin());
        tv_datetime = findViewById(R.id.tv_datetime);
        tv_datetime.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        tv_add_zirenwu = findViewById(R.id.tv_add_zirenwu);
        tv_add_zirenwu.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));

        rl_chongfu = findViewById(R.id.rl_chongfu);
        ImageView iv_chongfu = findViewById(R.id.iv_chongfu);
        iv_chongfu.setBackgroundResource(PublicUtils.getTextviewSkin());
        tv_chongfu = findViewById(R.id.tv_chongfu);
        tv_chongfu.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));


        RelativeLayout rl_image = findViewById(R.id.rl_image);
        iv_image = findViewById(R.id.iv_image);
        tv_datetime.setOnClickListener(this);
        rl_image.setOnClickListener(this);
        et_eventname = findViewById(R.id.et_eventname);
        et_remark =  findViewById(R.id.et_remark);
        RelativeLayout rl_add_subtask = findViewById(R.id.rl_add_subtask);
        rl_add_subtask.setOnClickListener(this);
        RelativeLayout rl_pinglun = findViewById(R.id.rl_pinglun);
        RelativeLayout rl_zhuanzhu = findViewById(R.id.rl_zhuanzhu);
        RelativeLayout rl_fujian = findViewById(R.id.rl_fujian);
        RelativeLayout rl_biaoqian = findViewById(R.id.rl_biaoqian);
        rl_hezuo = findViewById(R.id.rl_hezuo);
        RelativeLayout rl_rizhi = findViewById(R.id.rl_rizhi);
        rl_pinglun.setOnClickListener(this);
        rl_zhuanzhu.setOnClickListener(this);
        rl_fujian.setOnClickListener(this);
        rl_biaoqian.setOnClickListener(this);
        rl_hezuo.setOnClickListener(this);
        rl_rizhi.setOnClickListener(this);

        //子事项
        recyclerView = findViewById(R.id.rlv_list);
        // Vertical scrolling is turned off on this and the other list managers here, so none of
        // these lists scrolls on its own.
        zi_list = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // The adapter shares zi_list with the Activity, so the callbacks below read and change the
        // same objects the adapter draws.
        ziAdapter = new ZiEventAdapter(mContext,zi_list,110,"");
        recyclerView.setAdapter(ziAdapter);
        //修改子任务
        ziAdapter.setOnItemClick(new ZiEventAdapter.OnItemClick() {
            @Override
            public void onClick(int po, String content) {
                Log.i(TAG,"po ---修改子任务-------------  "+po);
                Log.i(TAG,"content ---修改子任务-------------  "+content);
               EventxqBean.ResultBean.ZiBean bean = zi_list.get(po);
                bean.setSubstance(content);
                zi_list.set(po,bean);
                Log.i(TAG,"list --修改子任务----  "+String.valueOf(zi_list));
                Log.i(TAG,"list -数量-修改子任务----  "+ zi_list.size());
                String id = bean.getId();   //子项目的ID
                String complete = bean.getComplete();   // 0-未完成 1-完成
                eventzfedt(id,content,complete);
            }
        });

        //删除
        ziAdapter.setDeleteOnItemClick(new ZiEventAdapter.DeleteClick() {
            @Override
            public void onDeleteClick(int po) {
                Log.i(TAG,"po --删除----------  "+po);
                String id = zi_list.get(po).getId();
                Log.i(TAG,"id ---删除--子项目的ID-------  "+ id);
                zi_list.remove(po);
                Log.i(TAG,"zi_list ---删除---------  "+ String.valueOf(zi_list));
                Log.i(TAG,"zi_list -数量--删除---------  "+ zi_list.size());
                ziAdapter.setAdd(100);
                ziAdapter.notifyDataSetChanged();
                eventzfdel(id,"1");
            }
        });
        //是否完成
        ziAdapter.setHeadClick(headClick = new ZiEventAdapter.HeadClick() {
            @Override
            public void onheadclick(int po) {
                Log.i(TAG,"po --是否完成----------  "+po);
                String id = zi_list.get(po).getId();
                String complete = zi_list.get(po).getComplete();
                String substance = zi_list.get(po).getSubstance();
                Log.i(TAG,"id --是否完成----------  "+id);
                Log.i(TAG,"complete --是否完成----------  "+complete);
                // Flips completion: "0" is saved as "1" and "1" as "0", each with the current
                // text, and then mirrored into the local bean. An empty or any other flag changes
                // nothing.
                if (!PublicUtils.isEmpty(complete)){
                    if ("0".equals(complete)){
                        eventzfedt(id,substance,"1");
                        EventxqBean.ResultBean.ZiBean bean = zi_list.get(po);
                        bean.setComplete("1");
                        zi_list.set(po,bean);
                        ziAdapter.notifyDataSetChanged();
                    }else if ("1".equals(complete)){
                        eventzfedt(id,substance,"0");
                        EventxqBean.ResultBean.ZiBean bean = zi_list.get(po);
                        bean.setComplete("0");
                        zi_list.set(po,bean);
                        ziAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        //标签
        wordWrapView = findViewById(R.id.wordwrap);
        // Created here so eventxq can clear and refill it when it redraws the label chips.
        biaoqian_list = new ArrayList<>();
        //图片
        SlideRecyclerView photoRecy = findViewById(R.id.photo_rlv);
        photo_list = new ArrayList<>();
        LinearLayoutManager layoutManagerPhoto = new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        photoRecy.setLayoutManager(layoutManagerPhoto);
        photoAdapter = new PhotoAdapter(mContext,photo_list);
        photoRecy.setAdapter(photoAdapter);
        photoAdapter.setDeleteOnItemClick(new PhotoAdapter.DeleteClick() {
            @Override
            public void onDeleteClick(int po) {
                Log.e(TAG,"-po---删除图片--------"+po);
                // An entry is always removed from the local list. Only an entry with a non-empty
                // server id is also deleted on the server with fen "0" (attachment).
                if (photo_list != null && photo_list.size() > 0){
                    String id = photo_list.get(po).getId();
                    Log.e(TAG,"-id---删除图片--------"+id);
                    if (!PublicUtils.isEmpty(id)){
                        eventzfdel(id,"0");
                    }

                    photo_list.remove(po);
                    photoAdapter.notifyDataSetChanged();
                }else {
                    Log.e(TAG,"----图片没有了--------");
                }

            }
        });

        //大图
        photoAdapter.setOnItemClick(new PhotoAdapter.OnItemClick() {
            @Override
            public void onClick(int po) {
                // Opens SeeBigPictureActivity with the photo's conurl in the "conurl" extra.
                if (photo_list != null && photo_list.size() > 0){
                    String conurl = photo_list.get(po).getConurl();
                    Intent intent = new Intent(mContext,SeeBigPictureActivity.class);
                    intent.putExtra("conurl",conurl);
                    startActivity(intent);
                }
            }
        });

        //音频
        SlideRecyclerView yinpinRecy = findViewById(R.id.yinpin_rlv);
        yinpin_list = new ArrayList<>();
        LinearLayoutManager layoutManagerYinpin = new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        yinpinRecy.setLayoutManager(layoutManagerYinpin);
        yinpinAdapter = new YinpinAdapter(mContext,yinpin_list);
        yinpinRecy.setAdapter(yinpinAdapter);
        //删除
        yinpinAdapter.setDeleteOnItemClick(new YinpinAdapter.DeleteClick() {
            @Override
            public void onDeleteClick(int po) {
                Log.e(TAG,"-po---删除音频--------"+po);
                if (yinpin_list != null && yinpin_list.size() > 0){
                    String id = yinpin_list.get(po).getId();
                    Log.e(TAG,"-id---删除音频--------"+id);
                    if (!PublicUtils.isEmpty(id)){
                        eventzfdel(id,"0");
                    }
                    yinpin_list.remove(po);
                    yinpinAdapter.notifyDataSetChanged();
                }else {
                    Log.e(TAG,"----删除音频没有了--------");
                }
            }
        });
        //音频播放
        yinpinAdapter.setOnItemClick(new YinpinAdapter.OnItemClick() {
            @Override
            public void onClick(int po) {
                // Runs only while the gate is idle. It marks row po as playing, streams conurl
                // through a new MediaPlayer and starts it in onPrepared, so prepareAsync buffers
                // without blocking the main thread.
                if(bofang_num == 10) {
                    bofang_num = 11;
                    yinpinAdapter.setPosition(po);
                    yinpinAdapter.notifyDataSetChanged();
                    Log.e(TAG,"----音频播放--------"+po);
                    String conurl =yinpin_list.get(po).getConurl();
                    Log.e(TAG,"----音频播放-conurl-------"+conurl);
                    try {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(conurl);
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener for it.
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                stopYinpin();
                                return true;
                            }
                        });
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                Log.e(TAG,"----录音播放完毕--------");
                                stopYinpin();
                            }
                        });
                        // Asynchronous prepare: the onPrepared listener above starts playback once
                        // buffering is done.
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        // setDataSource can throw before preparing, and stopYinpin reopens the
                        // gate so the next tap can try again.
                        e.printStackTrace();
                        stopYinpin();
                    }
                }
            }
        });
        //音频播放状态
        yinpinAdapter.setBofangOnItemClick(new YinpinAdapter.BofangOnItemClick() {
            @Override
            public void bofangonClick(int po) {
                Log.i(TAG,"----音频播放状态--------"+po);
            }
        });


        //监听待办事项名称内容变化
        et_eventname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole name is sent as type "upevent" on each edit that differs from the
                // upevent value loaded by eventxq. The setText in eventxq produces exactly that
                // value, so loading the item sends nothing.
                String event = s.toString();
                Log.e(TAG,"-upevent----待办事项名称，监听内容变化-------"+upevent);
                Log.e(TAG,"-event----待办事项名称，监听内容变化-------"+event);
                if (!event.equals(upevent)){
                    eventup(daiban_id,event,"upevent");
                }
            }
        });

        //监听待办事项备注
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               // Same rule for the remark. Each edit that differs from the loaded remark is saved
               // with type "remark", and the programmatic setText in eventxq matches it and is
               // skipped.
               String rema = s.toString();
                Log.e(TAG,"-rema----监听待办事项备注-------"+rema);
                Log.e(TAG,"-remark----监听待办事项备注-------"+remark);
                if (!rema.equals(remark)){
                    eventup(daiban_id,rema,"remark");
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches every view that registered this Activity as its click listener. Most branches
        // hide the keyboard and open a popup. The branches that change data do so through the
        // server calls further down.
        switch (v.getId()){
            case R.id.btn_complete:  //拼接子任务内容
                String substance = "";
                if (zi_list != null && zi_list.size() > 0){
                    if (zi_list.size() == 1){
                        substance = zi_list.get(0).getSubstance();
                        Log.e(TAG,"substance --222222222222----  "+substance);
                    }else{
                        for (int i = 0; i < zi_list.size(); i++){
                            substance = substance + "-@-" + zi_list.get(i).getSubstance();
                            Log.e(TAG,"substance --3333333333----  "+substance);
                        }
                        substance = substance.substring(3).trim();
                        Log.e(TAG,"substance --6666666666----  "+substance);
                    }
                }else{
                    Log.e(TAG,"substance --1111111111----  "+"");
                }
                break;
            case R.id.rl_back:  //退出关闭弹窗
                // Back dismisses the date and time pickers if they were ever created, then
                // finishes with only the exitalpha exit animation.
                if (datPopupWindow != null){
                    datPopupWindow.dismiss();
                }
                if (popupWindow != null){
                    popupWindow.dismiss();
                }
                finish();
                overridePendingTransition(0,R.anim.exitalpha); //清除退出动画
                break;
            // Opens the group chooser. Picking a group there saves it straight away through
            // eventup with type "folderid".
            case R.id.rl_titlename:  //移动分组
                PublicUtils.hideSoftKeyboard(this);
                classifyPup();
                break;
            // Opens the member dropdown under the tapped avatar view. Choosing a member saves the
            // assignee with type "fenid".
            case R.id.iv_title:  //成员修改
                chengyuanPup(v);
                break;
            case R.id.rl_priority:  //优先级
                PublicUtils.hideSoftKeyboard(this);
                priorityPup();
                break;
            case R.id.tv_datetime:  //时间
                PublicUtils.hideSoftKeyboard(this);
                selectDatePup();
                break;

            case R.id.rl_image:   //完成代办

                PublicUtils.hideSoftKeyboard(this);
                Log.i(TAG," --daiban_id--------------- "+daiban_id);
                Log.i(TAG," --fini--------------- "+fini);
                //0 未完成  1 已完成
                if ("0".equals(fini)){
                    isUserFinish(daiban_id,"1",0);
                }else if("1".equals(fini)){
                    isUserFinish(daiban_id,"0",0);
                }


                break;
            case R.id.rl_add_subtask:  //添加子任务
               // Allows at most 10 sub-items. The blank row is shown at once and an empty,
               // unfinished sub-item is created on the server. The reload in eventziadd's callback
               // then replaces the local row with the server copy, which carries a real id.
               if (zi_list.size() < 10){
                    //添加子项目
                    EventxqBean.ResultBean.ZiBean bean = new EventxqBean.ResultBean.ZiBean();
                    bean.setSubstance("");
                    zi_list.add(bean);
                    Log.i(TAG,"zi_list ---添加子任务---------  "+ String.valueOf(zi_list));
                    Log.i(TAG,"zi_list -数量--添加子任务---------  "+ zi_list.size());
                    // A new adapter in "add" mode replaces the old one, so every callback has to
                    // be registered again below; the earlier listeners belong to the discarded
                    // adapter.
                    ziAdapter = new ZiEventAdapter(mContext,zi_list,110,"add");
                    recyclerView.setAdapter(ziAdapter);
                    //添加子项目接口   id=待办的ID  substance=子代办的内容
                    eventziadd(daiban_id,"","0"); //0-未完成 1-完成
                    //添加和修改子任务
                    ziAdapter.setOnItemClick(new ZiEventAdapter.OnItemClick() {
                        @Override
                        public void onClick(int po, String content) {
                            Log.e(TAG,"po -------添加和修改子任务---------  "+po);
                            Log.e(TAG,"content -----添加和修改子任务-----------  "+content);
                            EventxqBean.ResultBean.ZiBean bean = zi_list.get(po);
                            bean.setSubstance(content);
                            zi_list.set(po,bean);
                            Log.e(TAG,"zi_list ---添加和修改子任务---  "+ String.valueOf(zi_list));
                            Log.e(TAG,"zi_list -数量-添加和修改子任务----  "+ zi_list.size());
                            String id = bean.getId();   //子项目的ID
                            String complete = bean.getComplete();   // 0-未完成 1-完成
                            eventzfedt(id,content,complete);
                        }
                    });

                    //删除
                    ziAdapter.setDeleteOnItemClick(new ZiEventAdapter.DeleteClick() {
                        @Override
                        public void onDeleteClick(int po) {
                            Log.e(TAG,"po --删除----------  "+po);
                            String id = zi_list.get(po).getId();
                            Log.e(TAG,"id ---删除--子项目的ID-------  "+ id);
                            zi_list.remove(po);
                            Log.e(TAG,"zi_list ---删除---------  "+ String.valueOf(zi_list));
                            Log.e(TAG,"zi_list -数量--删除---------  "+ zi_list.size());
                            ziAdapter.setAdd(100);
                            ziAdapter.notifyDataSetChanged();
                            eventzfdel(id,"1");
                        }
                    });
                    //是否完成
                    ziAdapter.setHeadClick(headClick);

               }

                break;
            case R.id.rl_pinglun:  //评论
                commentPup();
                break;
            case R.id.rl_zhuanzhu:  //专注
                // AbsorbedActivity receives only the item name, in the "upevent" extra.
                Intent it = new Intent(mContext,AbsorbedActivity.class);
                it.putExtra("upevent",upevent);  //代办名称
                startActivity(it);
                break;
            case R.id.rl_fujian:  //附件
                // Nothing happens until getUserAllInfo has filled uvip.
                if (!PublicUtils.isEmpty(uvip)){
                    if (uvip.equals("1")){
                        fujianP();
                    }else{
                        fjPup();
                    }
                }

                break;
            case R.id.rl_biaoqian:  //标签
                biaoqianPup();
                break;
            case R.id.rl_hezuo:  //组员头像
                // HezuoActivity gets the group title, invite code and the assignee's nickname and
                // avatar as extras.
                Intent intentu = new Intent(mContext,HezuoActivity.class);
                intentu.putExtra("title",title);
                intentu.putExtra("invitecode",invitecode);
                intentu.putExtra("nickname",nickname);
                intentu.putExtra("uhead",uhead);
                startActivity(intentu);
                break;
            case R.id.rl_rizhi: //操作记录
                logPup();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles results from the screens this Activity starts (10 AddListActivity, 18
        // RecordActivity, 15 camera, 16 gallery) as well as request codes 100 and 101.
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG," ---requestCode--------- "+requestCode);
        Log.i(TAG," ---resultCode--------- "+resultCode);
        Log.i(TAG," ---data--------- "+data);

        // Keeps the chosen sound index (default 0) and title. An absent title becomes the empty
        // string so later string use does not meet null.
        if (requestCode == 100) { //铃声

            if (data != null) {
                selectSoundIndex = data.getIntExtra("selectSoundIndex", 0);
                selectSoundTitle = data.getStringExtra("selectSoundTitle");
                if (selectSoundTitle == null)
                    selectSoundTitle = "";
            }
        } else if (requestCode == 101) { //语音进来
            if(null!=data) {
                // The map is cast without a check. Every value read below is expected to be a
                // numeric string, except timeSection and fulltext.
                voiceResultMap = (Map<String, String>)data.getSerializableExtra("result");
                if (null != voiceResultMap) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    // Builds result_date as year.MM.dd from the current year and the spoken month
                    // and day, adding a leading zero below 10. Month "3" and date "7" give the
                    // year followed by ".03.07".
                    result_date = year + "." +
                            (Integer.parseInt(voiceResultMap.get("month"))<10?("0"+voiceResultMap.get("month")):voiceResultMap.get("month")) +
                            "." +
                            (Integer.parseInt(voiceResultMap.get("date"))<10?("0"+voiceResultMap.get("date")):voiceResultMap.get("date"));

                    // A default HH:mm is built first. An hour below 10 is padded, and minutes
                    // below 10 get a leading zero, so hour "9" and min "5" give "09:05".
                    time = (Integer.parseInt(voiceResultMap.get("hour"))<10?("0"+voiceResultMap.get("hour")):voiceResultMap.get("hour")) +
                            ":" +
                            ((Integer.parseInt(voiceResultMap.get("min"))>=10) && (Integer.parseInt(voiceResultMap.get("min"))!=0)?voiceResultMap.get("min"):"0"+voiceResultMap.get("min"));
                    // The "上午" (morning) branch keeps the padded form. Otherwise an hour above 12
                    // is used as given, and an hour of 12 or less has 12 added, so hour "3" with
                    // min "5" becomes "15:05".
                    if(voiceResultMap.get("timeSection").equals("上午")){
                        time = (Integer.parseInt(voiceResultMap.get("hour"))<10?("0"+voiceResultMap.get("hour")):voiceResultMap.get("hour")) +
                                ":" +
                                ((Integer.parseInt(voiceResultMap.get("min"))>=10) && (Integer.parseInt(voiceResultMap.get("min"))!=0)?voiceResultMap.get("min"):"0"+voiceResultMap.get("min"));
                    }else {
                        //表示下午，但是只是12小时制
                        if(Integer.parseInt(voiceResultMap.get("hour"))>12){
                            //正常大于12
                            time = voiceResultMap.get("hour") +"" +
                                    ":" +
                                    (Integer.valueOf(voiceResultMap.get("min"))<10?("0"+voiceResultMap.get("min")):voiceResultMap.get("min"));
                        }else {
                            //增加12小时
                            String s1 = Integer.parseInt(voiceResultMap.get("hour")) + 12 + "";
                            time = s1 + "" +
                                    ":" +
                                    (Integer.valueOf(voiceResultMap.get("min"))<10?("0"+voiceResultMap.get("min")):voiceResultMap.get("min"));

                        }
                    }

                    String remark = voiceResultMap.get("fulltext");
                    remark = remark.replace(",", "");

                }
            }
        }

        Log.e(TAG,"requestCode---------------- "+requestCode);
        Log.e(TAG,"resultCode---------------- "+resultCode);
        // Refreshes the group list when AddListActivity answers request 10 with result code 100.
        if (requestCode == 10 && resultCode == 100){
            //获取移动分类的列表
            yfolder();
        }
        // RecordActivity answering request 18 with 180 triggers a full reload of the item, which
        // includes its audio list.
        if (requestCode == 18 && resultCode == 180){
            eventxq(daiban_id);
        }
        if (requestCode == 15){  //拍照进来
            // The camera wrote into currentImageFile, so that path is uploaded. "mounted" is the
            // value of Environment.MEDIA_MOUNTED.
            if (resultCode == Activity.RESULT_OK) {
                String state = Environment.getExternalStorageState();
                if (state.equals("mounted")) {
                    //上传图片接口
                    String picturePath =  currentImageFile.getAbsolutePath();
                    Log.i(TAG,"拍照原图------------  "+picturePath);
                    if (!PublicUtils.isEmpty(picturePath)){
                        uploadPic(picturePath);
                    }else{
                        Toast.makeText(mContext,"图片不存在，请重新拍照",Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, "SD card is not avaiable/writeable right now.", Toast.LENGTH_SHORT).show();
                }
            }
        }else if (requestCode == 16){
            // The picked content Uri is turned into a File by uri2File, and the file's path is
            // uploaded.
            if (data != null){
                Uri uri = data.getData();
                File file = uri2File(uri);
                Log.i(TAG,"file-------------- "+file);
                String picturePath = file.getPath();
                Log.i(TAG,"相册图片-------------- "+picturePath);
                if (!PublicUtils.isEmpty(picturePath)){
                    uploadPic(picturePath);
                }else{
                    Toast.makeText(mContext,"图片不存在，请重新选择",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the two picker popups, finishes with the exitalpha animation and consumes
        // the key. Other keys and key-up events go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (datPopupWindow != null){
                datPopupWindow.dismiss();
            }
            if (popupWindow != null){
                popupWindow.dismiss();
            }
            finish();
            overridePendingTransition(0,R.anim.exitalpha); //清除退出动画
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Labels of the current item, drawn as chips inside wordWrapView by eventxq.
     */
    private List<EventxqBean.ResultBean.LaBean> biaoqian_list;
    //代办详情
    private void eventxq(String id){

        // Loads the whole item. It is the common refresh after attachments, sub-items, labels and
        // the reminder are saved: every field below is overwritten from the result, and the UI is
        // rebuilt from those fields.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.event_url)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);

        retrofit2.Call<EventxqBean> call = myServer.eventxq(id,token);
        call.enqueue(new Callback<EventxqBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(retrofit2.Call<EventxqBean> call, Response<EventxqBean> response) {

                if (response.body() != null){
                   Log.i(TAG,"代办详情页面----- "+response.body().toString());
                   EventxqBean.ResultBean result = response.body().getResult();
                   // A body without a result leaves the screen and the fields unchanged.
                   if (result == null){
                       return;
                   }
                    // The fields are assigned before any view is touched, because timeZhanshi and
                    // the popups read them afterwards.
                    folderid = result.getFolderid(); //待办分组ID
                    title = result.getTitle();  //待办分组名称
                    upevent = result.getUpevent();  //代办名称
                    remark = result.getRemark();  //代办备注
                    date = result.getDate(); //提醒日期
                    time = result.getTime(); //提醒时间
                    priority = result.getPriority();  // 优先级  0-无优先级 1-低 2-中 3-高
                    fini = result.getFinish(); //是否完成  0 未完成  1 已完成
                    unrepeat = result.getUnrepeat();  //是否重复 0 从不重复  1 每天  2 每周一至周五  3 每周  4 每月  5 每年  6 每年（农历） 7 每月（号）
                    unclosure = result.getUnclosure();  //重复后结束类型 0 永不结束  1 日期结束 2 次数
                    concre = result.getConcre();  //结束时间或次数
                    state = result.getState();  // 1 静音  0 铃声
                    invitecode = result.getInvitecode(); //团队的邀请码
                    nickname = result.getNickname(); //别名
                    uhead = result.getUhead();//别名头像
                    String fenid = result.getFenid();

                    //代办分组名称
                    if (!PublicUtils.isEmpty(title)){
                        titile_name.setText(title);
                    }

                    //时间
                   timeZhanshi(date,time);
                    //代办名称
                    if (!PublicUtils.isEmpty(upevent)){
                        // setText fires the name watcher, which compares the text with the upevent
                        // just assigned and so sends nothing.
                        et_eventname.setText(upevent);
                    }
                    //备注
                    if (!PublicUtils.isEmpty(remark)){
                        et_remark.setText(remark);
                    }

                    //完成
                    if (!PublicUtils.isEmpty(fini)){
                        if ("0".equals(fini)){
                            iv_image.setImageResource(R.drawable.daiban_item_pic);
                            iv_image.setBackgroundResource(PublicUtils.getTextviewSkin());
                        }else{
                            iv_image.setImageResource(R.drawable.wancheng_list_icon);
                            iv_image.setBackgroundResource(R.color.tab_white);
                        }
                    }

                    //优先级
                    if (!PublicUtils.isEmpty(priority)){
                       if ("0".equals(priority)){
                           iv_priority.setImageResource(R.drawable.priority_wu_yxj);
                       }else if ("1".equals(priority)){
                           iv_priority.setImageResource(R.drawable.priority_di_yxj);
                       }else if ("2".equals(priority)){
                           iv_priority.setImageResource(R.drawable.priority_zhong_yxj);
                       }else if ("3".equals(priority)){
                           iv_priority.setImageResource(R.drawable.priority_gao_yxj);
                       }
                    }

                    //团队的邀请码
                   if (!PublicUtils.isEmpty(invitecode)){
                       if ("000000".equals(invitecode)){  //邀请码000000
                            rl_hezuo.setVisibility(View.GONE);
                            iv_title.setVisibility(View.GONE);
                       }else{
                            rl_hezuo.setVisibility(View.VISIBLE);
                            iv_title.setVisibility(View.VISIBLE);
                       }
                   }

                   //别名头像
                   if (!PublicUtils.isEmpty(uhead)){
                        // Glide loads the assignee avatar as a circle sized to iv_title, with the
                        // head drawable as placeholder and error image, and skips the memory
                        // cache. No avatar shows the event_nodata drawable.
                        RequestOptions options = new RequestOptions()
                                .error(R.drawable.head)
                                .placeholder(R.drawable.head)
                                .override(iv_title.getWidth(),iv_title.getHeight())
                                .circleCrop()
                                .skipMemoryCache(true);
                        Glide.with(mContext).load(uhead).apply(options).into(iv_title);
                   } else {
                       iv_title.setImageResource(R.drawable.event_nodata);
                   }


                    //子事项
                    List<EventxqBean.ResultBean.ZiBean> zi = result.getZi();
                    // The list is replaced only when the server returns items. An empty or missing
                    // list leaves the current rows in place, and the photo and audio lists below
                    // follow the same rule.
                    if (zi != null && zi.size() > 0){
                        if (zi_list != null && zi_list.size() > 0){
                            zi_list.clear();
                        }
                        zi_list.addAll(zi);
                        ziAdapter.setList(zi_list);
                        ziAdapter.notifyDataSetChanged();
                    }

                    //标签
                    List<EventxqBean.ResultBean.LaBean> la = result.getLa();
                    // The chips are rebuilt from scratch. Each chip is a small skin-coloured
                    // TextView padded with spaces, and tapping it opens the label chooser.
                    if (la != null && la.size() > 0){
                        if (wordWrapView != null){
                            wordWrapView.removeAllViews();
                        }
                        // A single label is drawn only when its title is non-empty. In that case
                        // the chip area has already been cleared, so it stays empty.
                        if (la.size() == 1){
                            String title = la.get(0).getTitle();
                            if (!PublicUtils.isEmpty(title)){
                                if (biaoqian_list != null && biaoqian_list.size() > 0){
                                    biaoqian_list.clear();
                                }
                                biaoqian_list.addAll(la);
                                //添加标签
                                for (int i = 0; i < biaoqian_list.size(); i++){
                                    TextView textView = new TextView(getApplicationContext());
                                    textView.setBackgroundResource(PublicUtils.getBiaoqianBg());
                                    textView.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
                                    textView.setTextSize(9);
                                    String titl = "   " + biaoqian_list.get(i).getTitle() + "   ";
                                    textView.setText(titl);
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            biaoqianPup();
                                        }
                                    });
                                    wordWrapView.addView(textView);
                                }
                            }
                        }else if (la.size() > 1){
                            if (biaoqian_list != null && biaoqian_list.size() > 0){
                                biaoqian_list.clear();
                            }
                            biaoqian_list.addAll(la);
                            //添加标签
                            for (int i = 0; i < biaoqian_list.size(); i++){
                                TextView textView = new TextView(getApplicationContext());
                                textView.setBackgroundResource(PublicUtils.getBiaoqianBg());
                                textView.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
                                textView.setTextSize(9);
                                String titl = "   " + biaoqian_list.get(i).getTitle() + "   ";
                                textView.setText(titl);
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        biaoqianPup();
                                    }
                                });
                                wordWrapView.addView(textView);
                            }
                        }
                    }

                    //图片
                    List<EventxqBean.ResultBean.PhotoBean> photo = result.getPhoto();
                    // Photos shown by photoAdapter; each entry's id is used for deletion and its
                    // conurl for the full-size view.
                    Log.i(TAG,"photo----- "+photo);
                    if (photo != null && photo.size() > 0){
                        if (photo_list != null && photo_list.size() > 0){
                            photo_list.clear();
                        }
                        photo_list.addAll(photo);
                        photoAdapter.setList(photo_list);
                        photoAdapter.notifyDataSetChanged();
                    }

                    //语音
                    List<EventxqBean.ResultBean.YinpinBean> yinpin = result.getYinpin();
                    // Audio entries whose conurl is streamed by the play callback in initView.
                    Log.i(TAG,"yinpin----- "+yinpin);
                    if (yinpin != null && yinpin.size() > 0){
                        if (yinpin_list != null && yinpin_list.size() > 0){
                            yinpin_list.clear();
                        }
                        yinpin_list.addAll(yinpin);
                        yinpinAdapter.setList(yinpin_list);
                        yinpinAdapter.notifyDataSetChanged();
                    }

                }

            }

            @Override
            public void onFailure(retrofit2.Call<EventxqBean> call, Throwable t) {

            }
        });

    }


    /**
     * 时间展示
     * @param date 提醒日期
     * @param time 提醒时间
     */
    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    private void timeZhanshi(String date,String time){

        // The current year lets the header drop the year for items due this year.
        Date day = new Date(System.currentTimeMillis());
        Calendar ca = Calendar.getInstance();
        ca.setTime(day);
        int year = ca.get(Calendar.YEAR);
        Log.e(TAG,"----year--------" + year);
        // Reformats yyyy.MM.dd to yyyy年MM月dd日. A null or unparsable date sets now to null, and
        // then no header text is written.
        try {
            Date dates=new SimpleDateFormat("yyyy.MM.dd").parse(date);
            now = new SimpleDateFormat("yyyy年MM月dd日").format(dates);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            now = null;
        }
        //获取年份
        String n_year = now == null ? null : now.substring(0,4);
        //获取月日
       String n_date = now == null ? null : now.substring(5);
        Log.e(TAG,"----获取年份--------" + n_year);
        Log.e(TAG,"----获取月日--------" + n_date);

        // Header rules: finished items, and unfinished items with state "1" (mute), show date and
        // time in the skin colour. Unfinished items with sound get the overdue check below. Other
        // fini values write nothing.
        if (now != null && !PublicUtils.isEmpty(fini)){

            if ("1".equals(fini)){
                tv_datetime.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
                if (n_year.equals(String.valueOf(year))){
                    tv_datetime.setText(n_date + "，" + time);
                }else{
                    tv_datetime.setText(now + "，" + time);
                }
            }else if("0".equals(fini)){
                // An empty state writes no header text for an unfinished item.
                if (!PublicUtils.isEmpty(state)){
                    if (state.equals("1")){
                        tv_datetime.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
                        if (n_year.equals(String.valueOf(year))){
                            tv_datetime.setText(n_date + "，" + time);
                        }else{
                            tv_datetime.setText(now + "，" + time);
                        }
                    }else{
                        // date and time become "yyyy-MM-dd HH:mm" for PublicUtils.getDateTime. A
                        // result of zero or less skips the header update entirely.
                        String datetimes = date + " " + time;
                        datetimes = datetimes.replace(".","-");
                        long timel = PublicUtils.getDateTime(datetimes);   //提醒时间
                        if (timel > 0){
                            //逾期
                            String m = PublicUtils.differTime(timel);
                            if (!PublicUtils.isEmpty(m)){
                                tv_datetime.setTextColor(getResources().getColor(R.color.tab_C42823));
                                if (n_year.equals(String.valueOf(year))){
                                    tv_datetime.setText(n_date + "，" + time + "，"+ "逾期"+m);
                                }else{
                                    tv_datetime.setText(now + "，" + time);
                                }
                            }else{
                                // An empty differTime result keeps the normal skin colour and the
                                // same year-dependent format.
                                tv_datetime.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
                                if (n_year.equals(String.valueOf(year))){
                                    tv_datetime.setText(n_date + "，" + time);
                                }else{
                                    tv_datetime.setText(now + "，" + time);
                                }
                            }
                        }

                    }
                }
            }
        }

        Log.e(TAG," 重复---unrepeat--*****************------ "+unrepeat);
        //重复
        if (!PublicUtils.isEmpty(unrepeat)){
            // Code "0" hides the repeat row, and any other code shows it. The derived values below
            // are still computed in both cases.
            if (unrepeat.equals("0")){
                rl_chongfu.setVisibility(View.GONE);

            }else{
                rl_chongfu.setVisibility(View.VISIBLE);
            }

            // The derived values are kept in fields because selectDatePup, repeatPup and the
            // calendar scroll read them later.
            String newtimes = date + " " + time;
            Log.e(TAG," 重复---newtimes-------- "+newtimes);
            if (!PublicUtils.isEmpty(newtimes)){
                long dates2 = PublicUtils.getDateTimes(newtimes);
                Log.e(TAG," ---时间戳-------- "+dates2);
                Calendar calendar = Calendar.getInstance();
                Date date2 = new Date(dates2);
                Log.e(TAG," -date----------  "+date2);
                calendar.setTime(date2);
                 // Calendar.MONTH is 0-based, so month_s adds one.
                 year_ = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                 day_ = calendar.get(Calendar.DAY_OF_MONTH);
                // WEEK_OF_MONTH fills the number in the monthly label for code 4 and in
                // repeatPup's matching row.
                week_ofmonth = calendar.get(Calendar.WEEK_OF_MONTH);
                int week_of_day = calendar.get(Calendar.DAY_OF_WEEK);
                 month_s = month + 1;
                //一周中的第几天
                Log.i(TAG," ---一周第几天-------- "+week_of_day);
                //获取一月中的和周
                Log.i(TAG," ---一月第几周-------- "+week_ofmonth);
                Log.i(TAG," ---获取年份--------"+year_);
                Log.i(TAG," ---获取月--------"+month);
                Log.i(TAG," ---获取月--month_s------"+month_s);
                Log.i(TAG," ---获取日--------"+ day_);
                // The range check keeps the WEEK lookup within its seven entries. Otherwise xingqi
                // keeps its earlier value.
                if(week_of_day >= 1 && week_of_day <= 7){
                    xingqi = WEEK[week_of_day - 1];
                }
                Log.i(TAG," ---今天星期几-------- "+xingqi);
                // ChinaDate.oneDay receives the 1-based month, and its text labels the yearly
                // option of code 6.
                nongli_riqi = ChinaDate.oneDay(year_,month_s,day_);
                Log.i(TAG," ---农历日期-------- "+nongli_riqi);
                // Codes 1 to 7 each get a label built from the derived values. Code 4 uses the
                // week count and weekday, code 5 month and day, and code 7 only the day of the
                // month.
                if (unrepeat.equals("1")){
                    tv_chongfu.setText("每天");
                }else if(unrepeat.equals("2")){
                    tv_chongfu.setText("每周工作日(周一至周五)");
                }else if(unrepeat.equals("3")){
                    tv_chongfu.setText("每周"+"("+xingqi+")");
                }else if(unrepeat.equals("4")){
                    tv_chongfu.setText("每月"+"(第"+week_ofmonth+"个"+xingqi+")");
                }else if(unrepeat.equals("5")){
                    tv_chongfu.setText("每年"+"("+month_s+"月"+day_+"号)");
                }else if(unrepeat.equals("6")){
                    tv_chongfu.setText("每年"+"("+nongli_riqi+")");
                }else if(unrepeat.equals("7")){
                    tv_chongfu.setText("每月"+"("+day_+"号)");
                }
            }

        }else{
            // A missing unrepeat hides the repeat row and leaves the derived fields as they were.
            rl_chongfu.setVisibility(View.GONE);
        }


    }

    /**
     * 评论界面
     */
    private void commentPup(){
        // Each opening inflates a new view and builds a fresh list and adapter, then fetches the
        // comments into them. The window is focusable so et_comment can take keyboard input.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_comment,null);
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);
        et_comment = view.findViewById(R.id.et_comment);
        TextView tv_determine = view.findViewById(R.id.tv_determine);
         rl_no_comment = view.findViewById(R.id.rl_no_comment);
        TextView tv_no_comment = view.findViewById(R.id.tv_no_comment);
        tv_no_comment.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // comment_list and commentAdapter are replaced on each opening, so eventcomlist always
        // fills the popup that is currently shown.
        comment_list = new ArrayList<>();
        commentAdapter = new CommentAdapter(mContext,comment_list);
        recyclerView.setAdapter(commentAdapter);
        //获取评论列表
        eventcomlist(daiban_id);
        commentPup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commentPup.setFocusable(true);
        commentPup.setOutsideTouchable(true);
        commentPup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Dims the Activity window to half opacity while the popup is up; the dismiss listener
        // restores 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha=0.5f;
        getWindow().setAttributes(lp);
        commentPup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupWindow隐藏时需要回调此方法
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentPup.dismiss();
            }
        });
        // An empty comment only shows a hint. Otherwise addcom posts it, and the list reloads when
        // the post succeeds.
        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_comment.getText().toString();
                if (!PublicUtils.isEmpty(content)){
                    addcom(daiban_id,content);
                }else{
                    Toast.makeText(mContext,"请输入您的评论哦",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    // id=待办id
    private void eventcomlist(String id){

        // Fetches the comments of item id. The result fills comment_list and switches the
        // empty-state row of the open popup.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.event_url)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);

        retrofit2.Call<EventcomlistBean> call = myServer.eventcomlist(id,token);
        call.enqueue(new Callback<EventcomlistBean>() {
            @Override
            public void onResponse(retrofit2.Call<EventcomlistBean> call, Response<EventcomlistBean> response) {
                if (response.body() != null){
                    Log.i(TAG,"评论列表----- "+response.body().toString());
                    List<EventcomlistBean.ResultBean> result = response.body().getResult();
                    // A non-empty result replaces the list and hides the empty-state row. An empty
                    // or missing result shows that row and keeps whatever the list had.
                    if (result != null && result.size() > 0){
                        rl_no_comment.setVisibility(View.GONE);
                        if (comment_list != null && comment_list.size() > 0){
                            comment_list.clear();
                        }
                        comment_list.addAll(result);
                        Log.i(TAG,"comment_list----- "+ String.valueOf(comment_list));
                        commentAdapter.setList(comment_list);
                        commentAdapter.notifyDataSetChanged();
                    }else{
                        rl_no_comment.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<EventcomlistBean> call, Throwable t) {

            }
        });

    }

    //id=待办id conmm=评论内容
    private void addcom(String bid,String content){

        // Posts one comment under the COMMENT_URL base, sending the item id and text with the
        // token.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.COMMENT_URL)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);

        retrofit2.Call<AddcomBean> call = myServer.addcom(bid,content,token);
        call.enqueue(new Callback<AddcomBean>() {
            @Override
            public void onResponse(retrofit2.Call<AddcomBean> call, Response<AddcomBean> response) {
                if (response.body() != null){
                    Log.e(TAG,"待办评论------------------ "+response.body().toString());
                    String msg = response.body().getMsg();
                    String code = response.body().getCode();
                    // code is a string here. "0" counts as success: it clears the input and
                    // reloads the list. Any other code shows msg, and an empty code does nothing.
                    if (!PublicUtils.isEmpty(code)){
                        if ("0".equals(code)){
                            Toast.makeText(mContext,"评论成功",Toast.LENGTH_SHORT).show();
                            et_comment.setText("");
                            eventcomlist(daiban_id);
                        }else{
                            Toast.makeText(mContext,""+msg,Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<AddcomBean> call, Throwable t) {

            }
        });

    }

    /**
     * 日志页面
     */
    private void logPup(){
        // Read-only popup listing the item's operation records, fetched by loglist into a list
        // created on each opening.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_log,null);
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // A fresh list on each opening matters because loglist appends rather than replaces.
        log_list = new ArrayList<>();
        logAdapter = new LogAdapter(mContext,log_list);
        recyclerView.setAdapter(logAdapter);
        //获取日志列表
        loglist(daiban_id);
         logPup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logPup.setFocusable(true);
        logPup.setOutsideTouchable(true);
        logPup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha=0.5f;
        getWindow().setAttributes(lp);
        logPup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupWindow隐藏时需要回调此方法
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logPup.dismiss();
            }
        });

    }
    //操作记录  id=待办id
    private void loglist(String id){

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.babel_url)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);

        retrofit2.Call<LoglistBean> call = myServer.loglist(id,token);
        call.enqueue(new Callback<LoglistBean>() {
            @Override
            public void onResponse(retrofit2.Call<LoglistBean> call, Response<LoglistBean> response) {
                if (response.body() != null){
                    Log.e(TAG,"操作记录------------------ "+response.body().toString());
                   List<LoglistBean.ResultBean> result = response.body().getResult();
                   if (result != null && result.size() > 0){
                       // Appends the records to log_list; an empty or missing result leaves the
                       // popup list empty.
                       log_list.addAll(result);
                       logAdapter.setList(log_list);
                       logAdapter.notifyDataSetChanged();
                   }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LoglistBean> call, Throwable t) {

            }
        });

    }

    /**
     * 优先级
     */
    @SuppressLint({"InflateParams", "SetTextI18n"})
    private void priorityPup(){

        View view = LayoutInflater.from(this).inflate(R.layout.layout_priority,null);
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);
        RelativeLayout rl_determine = view.findViewById(R.id.rl_determine);

        // Four fixed options whose list index equals the priority code, 0 (none) to 3 (high),
        // matching the icons that eventxq shows.
        priority_list = new ArrayList<>();
        for (int p =0; p < 4; p++){
            PriorityEvent p_event = new PriorityEvent();
            if (p == 0){
                p_event.setPr_name("无优先级");
                p_event.setPr_pic(R.drawable.priority_wu_yxj);
                p_event.setPr_priority("0");
            }else if(p == 1){
                p_event.setPr_name("低优先级");
                p_event.setPr_pic(R.drawable.priority_di_yxj);
                p_event.setPr_priority("1");
            } else if(p == 2){
                p_event.setPr_name("中优先级");
                p_event.setPr_pic(R.drawable.priority_zhong_yxj);
                p_event.setPr_priority("2");
            } else{
                p_event.setPr_name("高优先级");
                p_event.setPr_pic(R.drawable.priority_gao_yxj);
                p_event.setPr_priority("3");
            }
            priority_list.add(p_event);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // pr_priority holds the pending choice. Closing the popup discards it, because only the
        // confirm button copies it into priority.
        pr_priority = priority;
        priAdapter = new PriorityAdapter(mContext,priority_list,priority);
        recyclerView.setAdapter(priAdapter);

        //点击切换优先级选中状态
        priAdapter.setOnitem(new PriorityAdapter.Onitem() {
            @Override
            public void itemclick(int po) {
                // A tap only moves the highlight in the adapter; nothing is sent until confirm.
                pr_priority = priority_list.get(po).getPr_priority();
                Log.e(TAG,"--pr_priority-----------"+ pr_priority);
                priAdapter.setPriority(pr_priority);
                priAdapter.notifyDataSetChanged();

            }
        });

        priorityPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        priorityPop.setFocusable(true);
        priorityPop.setOutsideTouchable(true);
        priorityPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha=0.5f;
        getWindow().setAttributes(lp);
        priorityPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupWindow隐藏时需要回调此方法
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priorityPop.dismiss();
            }
        });

        rl_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits the choice locally and to the server with type "priority" without
                // waiting for the reply, then updates the header icon.
                priority = pr_priority;
                eventup(daiban_id,pr_priority,"priority");
                if (!PublicUtils.isEmpty(pr_priority)){
                    if ("0".equals(pr_priority)){
                        iv_priority.setImageResource(R.drawable.priority_wu_yxj);
                    }else if ("1".equals(pr_priority)){
                        iv_priority.setImageResource(R.drawable.priority_di_yxj);
                    }else if ("2".equals(pr_priority)){
                        iv_priority.setImageResource(R.drawable.priority_zhong_yxj);
                    }else if ("3".equals(pr_priority)){
                        iv_priority.setImageResource(R.drawable.priority_gao_yxj);
                    }
                }
                priorityPop.dismiss();
            }
        });

    }

    //编辑代办事项  id=待办id conmm=内容 type=字段类型
    private void eventup(String id,String conmm,String type){
        Log.i(TAG,"id-----------"+id);
        Log.i(TAG,"conmm-----------"+conmm);
        Log.i(TAG,"type-----------"+type);

        // Generic field update: type names the field and conmm is its new value. This screen uses
        // "upevent", "remark", "priority", "folderid" and "fenid".
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.event_url)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);

        retrofit2.Call<SuccessBean> call = myServer.eventup(id,conmm,type,token);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(retrofit2.Call<SuccessBean> call, Response<SuccessBean> response) {
                // Any response body, whatever its code, posts EventupSuccessBean on the default
                // EventBus.
                if (response.body() != null){
                    Log.i(TAG,"编辑代办事项（标题、移动分组、指派任务、备注、优先级）----- "+response.body().toString());
                    EventBus.getDefault().post(new EventupSuccessBean());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<SuccessBean> call, Throwable t) {
                // Among the Retrofit callbacks here, only this failure is reported to the user;
                // the others ignore onFailure.
                Toast.makeText(mContext,"保存失败，请检查网络",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 分类界面
     */
    private void classifyPup(){
        // Group chooser. The adapter highlights the row whose title equals the current title, and
        // the list is filled by yfolder.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_classify,null);

        RelativeLayout rl_close = view.findViewById(R.id.rl_close);
        RelativeLayout rl_add = view.findViewById(R.id.rl_add);
        TextView tv_add_qingdan = view.findViewById(R.id.tv_add_qingdan);
        tv_add_qingdan.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        classify_list = new ArrayList<>();
        classifyAdapter = new ClassifyAdapter(mContext,classify_list,title);
        recyclerView.setAdapter(classifyAdapter);
        classifyAdapter.setOnitem(new ClassifyAdapter.Onitem() {
            @Override
            public void itemclick(int po) {
                String classify = classify_list.get(po).getTitle();
                String fid = classify_list.get(po).getFolderid();   //分组id
                Log.i(TAG,"移动分类的列表弹框-----------"+classify);
                titile_name.setText(classify);
                title = classify;
                folderid = fid;
                eventup(daiban_id,fid,"folderid");

                classifyAdapter.setTitle(classify);
                classifyAdapter.notifyDataSetChanged();
                classify_popu.dismiss();
            }
        });

        //获取用户所有有权限的分组列表
        yfolder();

         // yfolder was started just before the window was built, so its reply fills the adapter
         // created above.
         classify_popu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        classify_popu.setFocusable(true);
        classify_popu.setOutsideTouchable(true);
        classify_popu.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha=0.5f;
        getWindow().setAttributes(lp);
        classify_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupWindow隐藏时需要回调此方法
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classify_popu.dismiss();
            }
        });
        // AddListActivity is started for request 10, and a result code of 100 makes
        // onActivityResult call yfolder again.
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,AddListActivity.class);
                startActivityForResult(intent,10);
            }
        });

    }

    //获取移动分类的列表
    private void yfolder(){
        Log.i(TAG,"标签列表---------- ");

        // Fetches the groups the user may move items into, using only the token.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.db_url)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);

        retrofit2.Call<YfolderBean> call = myServer.yfolder(token);
        call.enqueue(new Callback<YfolderBean>() {
            @Override
            public void onResponse(retrofit2.Call<YfolderBean> call, Response<YfolderBean> response) {

                if (response.body() != null){
                    Log.i(TAG,"移动分类的列表------------ "+response.body().toString());
                    // code is an int here. 0 replaces the list when it is non-empty, and any other
                    // code shows msg.
                    if (response.body().getCode() == 0){
                        List<YfolderBean.ResultBean> result = response.body().getResult();
                        if (result != null && result.size() > 0){
                            if (classify_list != null && classify_list.size() > 0){
                                classify_list.clear();
                            }
                            classify_list.addAll(result);
                            classifyAdapter.setList(classify_list);
                            classifyAdapter.notifyDataSetChanged();

                        }
                    }else{  //错误提示
                        Toast.makeText(mContext,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onFailure(retrofit2.Call<YfolderBean> call, Throwable t) {

            }
        });
    }

    //finish 1-完成  0-未完成
    private void isUserFinish(String id2, String finish, int paramz){
        Log.e(TAG," --id--------------- "+id2);
        Log.e(TAG," --finish--------------- "+finish);
        Log.e(TAG," --nums--------------- "+paramz);
        // paramz picks the follow-up. 10 reloads the whole item; anything else (onClick passes 0)
        // stores finish in fini and swaps the icon, so the next tap sends the opposite value.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.event_url)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);

        Call<IsFinishBean> call = myServer.isFinish(id2,finish,token);
        call.enqueue(new Callback<IsFinishBean>() {
            @Override
            public void onResponse(Call<IsFinishBean> call, Response<IsFinishBean> response) {
                if (response.body() != null){
                    String json = response.body().toString();
                    Log.i(TAG,"是否完成-------- "+json);
                    // NotifyDeleteCalend is posted for every response body, before the local
                    // update.
                    EventBus.getDefault().post(new NotifyDeleteCalend());
                    if (paramz == 10){
                        eventxq(daiban_id);
                    }else{
                        fini = finish;
                        if (!PublicUtils.isEmpty(finish)){
                            if ("0".equals(finish)){
                                iv_image.setImageResource(R.drawable.daiban_item_pic);
                                iv_image.setBackgroundResource(PublicUtils.getTextviewSkin());
                            }else{
                                iv_image.setImageResource(R.drawable.wancheng_list_icon);
                                iv_image.setBackgroundResource(R.color.tab_white);
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<IsFinishBean> call, Throwable t) {

            }
        });

    }

    //id=子项目的ID  substance=子项目内容
    private void eventzfedt(String id,String substance,String complete){
        Log.i(TAG,"id--子项目ID---------"+id);
        Log.i(TAG,"substance--子项目内容---------"+substance);
        // Saves one sub-item's text and completion flag by its id. The callers have already
        // updated the local list, so the reply only posts NotifyDeleteCalend.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.event_url)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);

        Call<SuccessBean> call = myServer.eventzfedt(id,substance,complete,token);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                if (response.body() != null){
                    Log.i(TAG,"编辑子项目------- "+response.body().toString());
                    EventBus.getDefault().post(new NotifyDeleteCalend());
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {

            }
        });

    }

    //添加子项目
    private void eventziadd(String id,String substance,String complete){
        Log.e(TAG,"id 代办的id---------"+id);
        Log.e(TAG,"substance 子代办的内容---------"+substance);
        Log.e(TAG,"complete 0-未完成 1-完成---------"+complete);
        // Creates a sub-item under item id. The reply reloads the item so the new row gets its
        // server id, and posts NotifyDeleteCalend.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.event_url)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);

        Call<SuccessBean> call = myServer.eventziadd(id,substance,complete,token);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                // The reload replaces the placeholder row added locally in onClick.
                if (response.body() != null){
                    Log.e(TAG,"添加子项目------- "+response.body().toString());
                    //获取代办详情页
                    eventxq(daiban_id);
                    EventBus.getDefault().post(new NotifyDeleteCalend());

                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {

            }
        });

    }

    //删除子项目或者附件  id=子项目或者附件的ID  fen 0-附件 1-子项目
    private void eventzfdel(String id,String fen){
        Log.e(TAG,"id 子项目或者附件的ID---------"+id);
        Log.e(TAG,"fen 0-附件 1-子项目---------"+fen);
        // Deletes by id; fen "0" means an attachment (photo or audio) and "1" a sub-item. Callers
        // remove the local row before this request runs.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.event_url)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);

        // The reply only posts NotifyDeleteCalend; nothing is reloaded, because the local list
        // already shows the deletion.
        Call<SuccessBean> call = myServer.eventzfdel(id,fen,token);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                if (response.body() != null){
                    Log.e(TAG,"删除子项目或者附件------- "+response.body().toString());
                    EventBus.getDefault().post(new NotifyDeleteCalend());
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {

            }
        });

    }

    /**
     * 附件弹窗：拍照、相册、录音
     */
    @SuppressLint("InflateParams")
    private void fujianP(){
        // Attachment menu for users with uvip "1": camera, gallery or recording. It dims the
        // window to 0.6 while shown.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_fujian_pop,null);
        TextView tv_take = view.findViewById(R.id.take);
        TextView tv_photo = view.findViewById(R.id.photo);
        TextView tv_cancel = view.findViewById(R.id.cancel);
        TextView tv_luyin = view.findViewById(R.id.tv_luyin);
        fujianPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fujianPop.setFocusable(true);
        fujianPop.setOutsideTouchable(true);
        fujianPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha=0.6f;
        getWindow().setAttributes(lp);
        fujianPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupWindow隐藏时需要回调此方法
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // The camera path first checks the runtime permission in showCamer.
        tv_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCamer();
                fujianPop.dismiss();
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhoto();
                fujianPop.dismiss();
            }
        });
        // RecordActivity gets the item id and name and is started for request 18. A 180 reply
        // reloads the item in onActivityResult.
        tv_luyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,RecordActivity.class);
                intent.putExtra("daiban_id",daiban_id);
                intent.putExtra("upevent",upevent);
                startActivityForResult(intent,18);
                fujianPop.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fujianPop.dismiss();
            }
        });

    }

    //打开相册
    private void openPhoto(){
        // ACTION_PICK on the external images collection. The chosen image comes back with request
        // code 16.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 16);
    }

    //相册返回的uri转成文件
    private File uri2File(Uri uri){
        String img_path;
        // Asks the media provider for the "_data" file-path column of the Uri. Without a cursor,
        // the Uri's own path is used instead.
        String[] proj = {"_data"};
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        if (cursor == null){
            img_path = uri.getPath();
        }else{
            int column_index = cursor.getColumnIndexOrThrow("_data");
            // An empty cursor gives a null path, which leads to the copy fallback below.
            img_path = cursor.moveToFirst() ? cursor.getString(column_index) : null;
        }
        // When no path is known, PublicUtils.copyUriToCache produces a File from the Uri's
        // content.
        if (img_path == null){
            return PublicUtils.copyUriToCache(this, uri);
        }
        return new File(img_path);
    }

    //拍照前检查相机权限
    private void showCamer(){
        // Runtime permissions exist from Android 6.0 (M). A missing CAMERA grant is requested with
        // code 300, and onRequestPermissionsResult continues from there. Older versions go
        // straight to the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            String[] permissions = {"android.permission.CAMERA"};
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED){
                Log.i(TAG," ---1--------- ");
                ActivityCompat.requestPermissions(this, permissions, 300);
            }else{
                Log.i(TAG," ---2--------- ");
                photograph();
            }
        }else{
            photograph();
        }
    }

    //拍照
    private void photograph(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)){
            Log.e(TAG,"state------------ "+sdState);
            // Photos go into a "DoneEvent" folder on external storage, which is created on first
            // use.
            File dir = new File(Environment.getExternalStorageDirectory(), "DoneEvent");
            if (!dir.exists()){
                dir.mkdirs();
            }
            // The name is the current time to the second, so two shots within the same second
            // reuse one file name.
            String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            currentImageFile = new File(dir, fileName + ".jpg");
            if (!currentImageFile.exists()){
                try {
                    currentImageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Launches only if some app handles ACTION_IMAGE_CAPTURE. EXTRA_OUTPUT makes it write
            // the full image into currentImageFile, and the result returns with code 15.
            if (intent.resolveActivity(getPackageManager()) != null){
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentImageFile));
                startActivityForResult(intent, 15);
            }
        }else{
            Toast.makeText(this,"内存不可用",Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i(TAG," ---3--------- "+requestCode);
        // Only a grant for request 300 retries the camera. A denial does nothing further.
        if (requestCode == 300 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            photograph();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //上传图片
    private void uploadPic(String path){
        // Uploads the image file as multipart part "file" with the text "picture" as a second
        // body. RxJava runs the call on the io scheduler and delivers on the main thread.
        File file = new File(path);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyServer.USER_INFO)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        MyServer myServer = retrofit.create(MyServer.class);

        // The part is always labelled image/jpg, whether it came from the camera or the gallery.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        myServer.upload(RequestBody.create(MediaType.parse("multipart/form-data"), "picture"), part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadPicBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UploadPicBean upLoadBean) {
                        // A non-empty returned url is attached to the item as a picture, typelei
                        // "0", with empty size and duration.
                        if (upLoadBean != null){
                            Log.e(TAG,"上传图片--upLoadBean------------ "+upLoadBean);
                            String urlPic = upLoadBean.getUrl();
                            if (!PublicUtils.isEmpty(urlPic)){
                                Log.i(TAG,"上传图片--urlPic------------ "+urlPic);
                                //添加附件  0-图片
                                eventfuadd(daiban_id,urlPic,"0","","");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Upload failures are only logged; the user sees no message.
                        Log.e("tag","====>"+e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //添加附件  typelei 1-音频 0-图片
    private void eventfuadd(String id,String conurl,String typelei,String size,String duration){
        Log.e(TAG,"id 代办的id---------"+id);
        Log.e(TAG,"conurl 附件地址---------"+conurl);
        Log.e(TAG,"typelei 附件类型 1-音频 0-图片---------"+typelei);
        Log.e(TAG,"size 音频大小（音频）---------"+size);
        Log.e(TAG,"duration 音频时长（音频）---------"+duration);
        // typelei "0" is a picture and "1" audio. Size and duration describe audio and are sent
        // empty for pictures. Success reloads the item so the new attachment appears.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.event_url)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);

        // The attachment record links the already uploaded conurl to item id.
        Call<SuccessBean> call = myServer.eventfuadd(id,conurl,typelei,size,duration,token);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                if (response.body() != null){
                    Log.e(TAG,"添加附件------- "+response.body().toString());
                    eventxq(daiban_id);
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {

            }
        });

    }

    private CalendarView mCalender;
    @SuppressLint("SetTextI18n")
    private void selectDatePup() {
        // Reminder editor: a calendar at the loaded date, the time row, a sound switch, and the
        // repeat and end rows. All edits stay in fields until confirm.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_select_date, null);
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);
        RelativeLayout rl_determine = view.findViewById(R.id.rl_determine);
        tv_getdate = view.findViewById(R.id.tv_getdate);
        Switch laba_switch = view.findViewById(R.id.open_switch);
        laba_switch.setTrackResource(PublicUtils.getSwitchSkinBg());
        RelativeLayout rl_select_time = view.findViewById(R.id.rl_select_time);
        tv_select_time = view.findViewById(R.id.tv_select_time);
        // The time row starts from the shared time field, so a value set by the time picker or by
        // the voice result shows here.
        if (!PublicUtils.isEmpty(time)){
            tv_select_time.setText(time);
        }
        RelativeLayout rl_repeat = view.findViewById(R.id.rl_repeat);
        tv_repeat = view.findViewById(R.id.tv_repeat);
        rl_repeat_end = view.findViewById(R.id.rl_repeat_end);
        tv_repeat_end = view.findViewById(R.id.tv_repeat_end);

        TextView tv_tixing = view.findViewById(R.id.tv_tixing);
        TextView tv_shijian = view.findViewById(R.id.tv_shijian);
        TextView tv_cf = view.findViewById(R.id.tv_chongfu);
        TextView tv_jscf = view.findViewById(R.id.tv_jieshu_chongfu);
        ImageView img_chongfu = view.findViewById(R.id.iv_repeat);
        ImageView img_jscf = view.findViewById(R.id.iv_jieshu_repeat);
        tv_tixing.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        tv_shijian.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        tv_cf.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        tv_jscf.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        img_chongfu.setBackgroundResource(PublicUtils.getTextviewSkin());
        img_jscf.setBackgroundResource(PublicUtils.getTextviewSkin());



       // scrollToCalendar takes a 1-based month, so month_s from timeZhanshi is passed along with
       // year_ and day_. This Activity receives both date taps and month changes.
       mCalender = view.findViewById(R.id.calender);
        //跳转到指定日期
        mCalender.scrollToCalendar(year_,month_s,day_);
        mCalender.setOnDateSelectedListener(this);
        mCalender.setOnMonthChangeListener(this);
        tv_getdate.setText(mCalender.getCurMonth() + "月");
        // state "0" (sound) turns the switch on and "1" (mute) turns it off. Other values leave
        // the layout default.
        if ("0".equals(state)){
            laba_switch.setChecked(true);
        }else if ("1".equals(state)){
            laba_switch.setChecked(false);
        }

        //重复
        if (!PublicUtils.isEmpty(unrepeat)){
            if (unrepeat.equals("0")){
                tv_repeat.setText("永不");
                rl_repeat_end.setVisibility(View.GONE);
            }else{
                rl_repeat_end.setVisibility(View.VISIBLE);
                //结束类型
                if (!PublicUtils.isEmpty(unclosure)){
                    if(unclosure.equals("0")){  //永不
                        tv_repeat_end.setText("永不");
                    }else if(unclosure.equals("1")){   //日期
                        tv_repeat_end.setText(concre);
                    }else if(unclosure.equals("2")){  //重复几次后结束
                        tv_repeat_end.setText("重复"+concre+"次后结束");
                    }
                }

                if (unrepeat.equals("1")){
                    tv_repeat.setText("每天");
                }else if(unrepeat.equals("2")){
                    tv_repeat.setText("每周工作日(周一至周五)");
                }else if(unrepeat.equals("3")){
                    tv_repeat.setText("每周"+"("+xingqi+")");
                }else if(unrepeat.equals("4")){
                    tv_repeat.setText("每月"+"(第"+week_ofmonth+"个"+xingqi+")");
                }else if(unrepeat.equals("5")){
                    tv_repeat.setText("每年"+"("+month_s+"月"+ day_+"号)");
                }else if(unrepeat.equals("6")){
                    tv_repeat.setText("每年"+"("+nongli_riqi+")");
                }else if(unrepeat.equals("7")){
                    tv_repeat.setText("每月"+"("+day_+"号)");
                }
            }

        }

        // Checked means sound (state "0") and unchecked means mute (state "1"). The choice is also
        // stored as the boolean "flag" in the "user" preferences with a synchronous commit.
        laba_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){//有声,开启提示音状态
                    state = "0";   // 1 静音  0 铃声
                    SharedPreferences.Editor editor = getSharedPreferences("user", 0).edit();
                    editor.putBoolean("flag", true);
                    editor.commit();
                }else {//静音状态
                       state = "1";   // 1 静音  0 铃声
                       SharedPreferences.Editor editor = getSharedPreferences("user", 0).edit();
                       editor.putBoolean("flag", false);
                       editor.commit();
                   }
            }
        });

        // Focusable bottom sheet with the shared slide animation. The window stays at half opacity
        // until dismiss.
        datePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        datePop.setFocusable(true);
        datePop.setOutsideTouchable(true);
        datePop.setAnimationStyle(R.style.popwin_anim);
        datePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        datePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupWindow隐藏时需要回调此方法
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        rl_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatPup();
            }
        });
        rl_repeat_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatEndPup();
            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePop.dismiss();
            }
        });
        // Redraws the header from the edited date and time, then sends all reminder fields
        // together. The reply reloads the item and posts EventupSuccessBean.
        rl_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePop.dismiss();
                Log.e(TAG,"新的日期时间---------"+date+" "+ time);
                timeZhanshi(date,time);
                //编辑提醒时间  state 1-静音 0-铃声  repeat 重复 0到7  closure 结束类型 0-永不结束 1-日期结束 2-次数
                Log.i(TAG,"----------------**********编辑提醒时间参数**********------------------");
                Log.e(TAG,"daiban_id---------"+daiban_id);
                Log.e(TAG,"date---------"+date);
                Log.e(TAG,"time---------"+time);
                Log.e(TAG,"state---------"+state);
                Log.e(TAG,"unrepeat---------"+unrepeat);
                Log.e(TAG,"unclosure---------"+unclosure);
                Log.e(TAG,"concre---------"+concre);
                eventixingtime(daiban_id,date,time,state,unrepeat,unclosure,concre);
            }
        });

        // Opens the time picker on top of this popup; its Complete button writes into
        // tv_select_time here.
        rl_select_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPop();
            }
        });
    }


    private void getUserInfo(String syue, String tyue, String mToken){
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.event_url)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);



        Call<DetailEventBean> call = myServer.detailEvent(syue,tyue, mToken);
        call.enqueue(new Callback<DetailEventBean>() {
            @Override
            public void onResponse(Call<DetailEventBean> call, Response<DetailEventBean> response) {

                if (response.body()!=null){
                    Log.e(TAG,"获取当月所有有事项的日期------ "+response.body().toString());
                    List<String> result = response.body().getResult();
                    if (result == null){
                        mCalender.clearSchemeDate();
                        return;
                    }
                    List<com.haibin.calendarview.Calendar> list = new ArrayList<com.haibin.calendarview.Calendar>();
                    if (result.size() > 0){
                        for (int p = 0; p < result.size(); p++){
                            String datetime = result.get(p);
                            try {
                                SimpleDateFormat sdf1 =  new SimpleDateFormat("yyyy.MM.dd");
                                Date dstart = sdf1.parse(datetime);
                                SimpleDateFormat year =  new SimpleDateFormat("yyyy");
                                SimpleDateFormat month =  new SimpleDateFormat("MM");
                                SimpleDateFormat day =  new SimpleDateFormat("dd");
                                String y1 = year.format(dstart);
                                String m1 = month.format(dstart);
                                String d1 = day.format(dstart);
                                list.add(getSchemeCalendar(Integer.valueOf(y1), Integer.valueOf(m1), Integer.valueOf(d1), 0xFFDF1356, ""));
                                mCalender.setSchemeDate(list);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        mCalender.clearSchemeDate();
                    }

                }
            }

            @Override
            public void onFailure(Call<DetailEventBean> call, Throwable t) {

            }
        });

    }
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme("");
        calendar.addScheme(new com.haibin.calendarview.Calendar.Scheme());
        return calendar;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onMonthChange(int year, int month) {
        // The calendar library passes a 1-based month, so month - 1 converts it to
        // java.util.Calendar's 0-based MONTH. first and last are only logged.
        tv_getdate.setText(month + "月");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String first = sdf.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));//获得当月最后一天
        String last = sdf.format(calendar.getTime());
        Log.e(TAG,"first -----月份滑动------- "+first);
        Log.e(TAG,"last ------月份滑动------- "+last);

    }

    /**
     * Wheel items "1次" to "60次", rebuilt each time repeatEndPup opens.
     */
    private ArrayList<String> ciList = new ArrayList<String>();
    @SuppressLint("SetTextI18n")
    @Override
    public void onDateSelected(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // Builds date as yyyy.MM.dd from the tapped day, padding month and day below 10 (month 3
        // and day 7 give "03" and "07"), and redraws the header at once. The server sees the
        // change only on confirm.
        String month = String.valueOf(calendar.getMonth());
        String day = String.valueOf(calendar.getDay());
        if (calendar.getMonth() < 10){ //月位数为1
            month = "0" + month;
        }
        if (calendar.getDay() < 10){   //日位数为1
            day = "0" + day;
        }
        // Writing date here also makes timeZhanshi refresh year_, month_s, day_, week_ofmonth,
        // xingqi and nongli_riqi, which repeatPup reads for its labels.
        date = calendar.getYear() + "." + month + "." + day;
        Log.i(TAG,"-----月份内点击某一日期-------------"+date);
        Log.i(TAG,"新的日期时间---------"+date+" "+ time);
        timeZhanshi(date,time);

        // Recomputes weekday, week of month and lunar label from the new date into locals and
        // xingqi_s, so tv_repeat follows the tapped day.
        String newtime = date + " " + time;
        if (!PublicUtils.isEmpty(newtime)){
            long dates2 = PublicUtils.getDateTimes(newtime);
            Calendar calendar2 = Calendar.getInstance();
            Date date2 = new Date(dates2);
            calendar2.setTime(date2);
            int year = calendar2.get(Calendar.YEAR);//获取年份
            int month2 = calendar2.get(Calendar.MONTH);//获取月份
            int day2 = calendar2.get(Calendar.DAY_OF_MONTH);//获取日期
            int week = calendar2.get(Calendar.WEEK_OF_MONTH);
            int week_of_day = calendar2.get(Calendar.DAY_OF_WEEK);
            int month_s = month2 + 1;
            if(week_of_day >= 1 && week_of_day <= 7){
                xingqi_s = WEEK[week_of_day - 1];
            }
            Log.i(TAG," ---今天星期几-------- "+xingqi);
            String nong = ChinaDate.oneDay(year,month_s,day2);
            Log.i(TAG," ---农历日期-------- "+nong);

            // unrepeat must be non-null here. Codes 1 to 7 map to the same labels as in
            // timeZhanshi, and "0" leaves tv_repeat untouched.
            if (unrepeat.equals("1")){
                tv_repeat.setText("每天");
            }else if(unrepeat.equals("2")){
                tv_repeat.setText("每周工作日(周一至周五)");
            }else if(unrepeat.equals("3")){
                tv_repeat.setText("每周"+"("+xingqi_s+")");
            }else if(unrepeat.equals("4")){
                tv_repeat.setText("每月"+"(第"+week+"个"+xingqi_s+")");
            }else if(unrepeat.equals("5")){
                tv_repeat.setText("每年"+"("+month_s+"月"+ day2+"号)");
            }else if(unrepeat.equals("6")){
                tv_repeat.setText("每年"+"("+nong+")");
            }else if(unrepeat.equals("7")){
                tv_repeat.setText("每月"+"("+day2+"号)");
            }

        }

    }


    //编辑提醒时间  state 1-静音 0-铃声  repeat 重复 0到7  closure 结束类型 0-永不结束 1-日期结束 2-次数
    private void eventixingtime(String id,String day,String clock,String state,String repeat,String closure,String concre){
        // day is yyyy.MM.dd, clock is HH:mm, state is 0 for sound or 1 for mute, and repeat is 0
        // to 7. closure 0 never ends, 1 ends at the date in concre, and 2 ends after the count in
        // concre.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.event_url)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);

        Call<SuccessBean> call = myServer.eventixingtime(id,day,clock,state,repeat,closure,concre,token);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                // A response body reloads the item, so the header and repeat labels show what the
                // server stored.
                if (response.body() != null){
                    Log.e(TAG,"编辑提醒时间------- "+response.body().toString());
                    eventxq(daiban_id);
                    EventBus.getDefault().post(new EventupSuccessBean());
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {

            }
        });
    }

    //获取分组的成员列表
    private void incode(String id){
        Log.e(TAG,"folderid---获取分组的成员列表------"+id);
        // Fetches the members of folder id under the userlist_URL base.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.userlist_URL)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);

        retrofit2.Call<UserlistBean> call = myServer.userlist(id,token);
        call.enqueue(new Callback<UserlistBean>() {
            @Override
            public void onResponse(retrofit2.Call<UserlistBean> call, Response<UserlistBean> response) {
                if (response.body() != null){
                    Log.i(TAG,"获取分类的成员列表----- "+response.body().toString());
                    List<UserlistBean.ResultBean> result = response.body().getResult();
                    // Appends to cy_list, after the placeholder row that chengyuanPup put first.
                    if (result != null && result.size() > 0){
                        cy_list.addAll(result);
                        cyAdapter.setList(cy_list);
                        cyAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<UserlistBean> call, Throwable t) {

            }
        });

    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    private void chengyuanPup(View view){
        // cy_list is cleared and then replaced by a new list below, so each opening starts from
        // just the placeholder.
        if (cy_list != null && cy_list.size() > 0){
            cy_list.clear();
        }
        // The invite link is the hezuo_url base followed by this item's invite code. It is
        // captured for the invite button.
        String url = MyServer.hezuo_url+invitecode;
        Log.i(TAG,"hezuoUrl ------------  "+url);
        View view2 = LayoutInflater.from(this).inflate(R.layout.layout_chengyuan,null);
        RelativeLayout rl_add = view2.findViewById(R.id.rl_add);
        TextView tv_yaoqing_xcy = view2.findViewById(R.id.tv_yaoqing_xcy);
        tv_yaoqing_xcy.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));

        RecyclerView recyclerView = view2.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        cy_list = new ArrayList<>();
        // Row 0 is a local placeholder named "无" with uid "0" and no avatar; the members from
        // incode follow it.
        UserlistBean.ResultBean bean = new UserlistBean.ResultBean();
        bean.setUid("0");
        bean.setUhead("");
        bean.setNickname("无");
        cy_list.add(bean);
        cyAdapter = new ChengYuanAdapter(mContext,cy_list,uhead);
        recyclerView.setAdapter(cyAdapter);

        //选择成员
        cyAdapter.setOnitem(new ChengYuanAdapter.Onitem() {
            @Override
            public void itemclick(int pos) {
                Log.e(TAG,"position------------ "+pos);
                // Picking a row updates uhead and nickname, the adapter highlight and the header
                // avatar. It then saves the row's uid as the "fenid" field and closes the
                // dropdown.
                UserlistBean.ResultBean result = cy_list.get(pos);
                String uid = result.getUid();
                Log.e(TAG,"uid------------ "+uid);
                uhead = result.getUhead();
                nickname = result.getNickname();
                Log.e(TAG,"uheads------------ "+uhead);
                Log.e(TAG,"nickname------------ "+nickname);
                cyAdapter.setUheads(uhead);
                cyAdapter.notifyDataSetChanged();
                //别名头像
                if (!PublicUtils.isEmpty(uhead)){
                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.head)
                            .placeholder(R.drawable.head)
                            .circleCrop()
                            .skipMemoryCache(true);
                    Glide.with(mContext).load(uhead).apply(options).into(iv_title);
                }else{
                    iv_title.setImageResource(R.drawable.event_nodata);
                }
               //修改成员接口   id=代办id     conmm 用户id 0为不分配
                eventup(daiban_id,uid,"fenid");
                chengyuanPopu.dismiss();
            }
        });

        //获取分类的成员列表
        incode(folderid);

        // Focusable dropdown anchored under the tapped view. A background drawable is set so
        // touches outside can dismiss it.
        chengyuanPopu = new PopupWindow(view2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        chengyuanPopu.setTouchable(true);
        //设置PopupWindow弹出窗体的背景
        chengyuanPopu.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        chengyuanPopu.showAsDropDown(view);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha=0.5f;
        getWindow().setAttributes(lp);
        chengyuanPopu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupWindow隐藏时需要回调此方法
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // Closes the member list before opening the share sheet for the invite link.
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chengyuanPopu.dismiss();
                inviteMembers(url);
            }
        });

    }

    @SuppressLint("InflateParams")
    private void inviteMembers(String hezuoUrl){
        //显示提示框
        View view = LayoutInflater.from(this).inflate(R.layout.layout_invite_members_event, null);
        // Share sheet with four platform buttons, each calling shareSuccess with the invite link.
        // The more button gets no handler here.
        LinearLayout weixing = view.findViewById(R.id.weixing);
        LinearLayout weixing_circle = view.findViewById(R.id.weixing_circle);
        LinearLayout qq = view.findViewById(R.id.qq);
        LinearLayout qzone = view.findViewById(R.id.qqzone);
        LinearLayout iv_more = view.findViewById(R.id.iv_more);

        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

         // Bottom sheet at half window opacity; cancel only dismisses it.
         yaoPup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        yaoPup.setFocusable(true);
        yaoPup.setOutsideTouchable(true);
        yaoPup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha=0.5f;
        getWindow().setAttributes(lp);
        yaoPup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupWindow隐藏时需要回调此方法
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yaoPup.dismiss();
            }
        });

        weixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSuccess(EventDetailsActivity.this,hezuoUrl,SHARE_MEDIA.WEIXIN);
            }
        });

        weixing_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSuccess(EventDetailsActivity.this,hezuoUrl,SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSuccess(EventDetailsActivity.this,hezuoUrl,SHARE_MEDIA.QQ);
            }
        });
        qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSuccess(EventDetailsActivity.this,hezuoUrl,SHARE_MEDIA.QZONE);
            }
        });



    }
    /**
     * 回调监听器
     */
    private UMShareListener shareListener = new UMShareListener() {

        // Each callback logs; success, error and cancel also toast, and the error toast includes
        // the throwable's message.
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.i(TAG,"----分享开始的回调------------- ");
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.i(TAG,"----分享成功的回调------------- ");
            Toast.makeText(mContext,"成功了",Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.i(TAG,"----分享失败的回调------------- ");
            Toast.makeText(mContext,"失败"+t.getMessage(),Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.i(TAG,"----分享取消的回调------------- ");
            Toast.makeText(mContext,"取消了",Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 调用分享的操作
     * @param activity
     * @param url
     * @param share_media
     */
    public void shareSuccess(Activity activity, String url, SHARE_MEDIA share_media) {
        // Wraps the invite URL as a web card with a fixed title and description and shares it to
        // the given platform, reporting through shareListener.
        UMWeb web = new UMWeb(url);
        web.setTitle("邀请码");//标题
        web.setDescription("邀请成员，共享我的清单");//描述
        new ShareAction(activity)
                .setPlatform(share_media )
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }


    /**
     * Shown instead of the attachment menu when uvip is not "1". Confirm closes it and opens
     * RightBuyActivity.
     */
    private void fjPup(){
        View view = LayoutInflater.from(this).inflate(R.layout.popup_fj,null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_determine = view.findViewById(R.id.tv_determine);
        tv_determine.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
         popu_fj = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popu_fj.setFocusable(true);
        popu_fj.setOutsideTouchable(true);
        popu_fj.showAtLocation(view, Gravity.CENTER, 0, 0);
        popu_fj.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu_fj.dismiss();
            }
        });
        // Dismisses first, then starts RightBuyActivity without waiting for a result; onResume
        // refreshes uvip on return.
        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu_fj.dismiss();
                Intent intent = new Intent(mContext,RightBuyActivity.class);
                startActivity(intent);
            }
        });

    }
    /**
     * 清单标签
     */
    private List<SlabelsBean.ResultBean> bq_list;
    @SuppressLint("SetTextI18n")
    private void biaoqianPup(){

        // bq_list is emptied on each opening, so confirm sends only the labels switched on during
        // this opening.
        if (bq_list != null && bq_list.size() > 0){
            bq_list.clear();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_biaoqian,null);
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);
        RelativeLayout rl_determine = view.findViewById(R.id.rl_determine);
        RelativeLayout rl_add = view.findViewById(R.id.rl_add);
        TextView tv_add_newbq = view.findViewById(R.id.tv_add_newbq);
        tv_add_newbq.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // A fresh list and adapter per opening. slabels fills them from the server.
        slabels_lis = new ArrayList<>();
        slaAdapter = new SlabelsAdapter(mContext,slabels_lis);
        recyclerView.setAdapter(slaAdapter);

        //选中事件
        slaAdapter.setOnitem(new SlabelsAdapter.Onitem() {
            @Override
            public void itemclick(int po) {
                Log.e(TAG,"position------------ "+po);
                SlabelsBean.ResultBean result = slabels_lis.get(po);
                String title = result.getTitle();
                Log.i(TAG,"getTitle------------ "+ title);
                Log.i(TAG,"isSelect------------ "+ result.isSelect); // 是否选中
                // Toggles the row's isSelect flag and adds or removes that same object in bq_list,
                // so removal matches by the stored reference.
                if (result.isSelect()){
                    result.setSelect(false);
                    bq_list.remove(result);
                    Log.i(TAG,"bq_list---删除--------- "+ String.valueOf(bq_list));
                }else{
                    result.setSelect(true);
                    bq_list.add(result);
                    Log.i(TAG,"bq_list---添加--------- "+ String.valueOf(bq_list));
                }
                slaAdapter.notifyDataSetChanged();
            }
        });

        //获取现有标签列表
        slabels();

         popu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.setFocusable(true);
        popu.setOutsideTouchable(true);
        popu.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha=0.5f;
        getWindow().setAttributes(lp);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupWindow隐藏时需要回调此方法
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu.dismiss();
            }
        });

        rl_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu.dismiss();
                // The ids are joined with commas: ids 3 and 7 first give ",3,7", and substring(1)
                // leaves "3,7". One id is sent as is, and none sends the empty string.
                String labelid = "";
                if (bq_list != null && bq_list.size() > 0){
                    if (bq_list.size() == 1){
                        labelid = bq_list.get(0).getId();
                        Log.e(TAG,"labelid --222222222222----  "+labelid);
                    }else{
                        for (int i = 0; i < bq_list.size(); i++){
                            labelid = labelid +","+ bq_list.get(i).getId();
                            Log.e(TAG,"labelid --3333333333----  "+labelid);
                        }
                        labelid = labelid.substring(1).trim();
                        Log.e(TAG,"labelid --6666666666----  "+labelid);
                    }
                }else{
                    Log.e(TAG,"labelid --1111111111----  "+"");
                }
                //新选中的标签
               eventaddlabel(labelid);
            }
        });

        // Opens the new-label dialog on top of this popup; a created label shows up through
        // slabels.
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBiaoqianPup();
            }
        });

    }

    //获取标签列表
    private void slabels(){
        Log.i(TAG,"标签列表---------- ");

        // Fetches the user's labels with the token only.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.slabels_url)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);

        retrofit2.Call<SlabelsBean> call = myServer.slabels(token);
        call.enqueue(new Callback<SlabelsBean>() {
            @Override
            public void onResponse(retrofit2.Call<SlabelsBean> call, Response<SlabelsBean> response) {

                if (response.body() != null){
                    Log.i(TAG,"标签列表------------ "+response.body().toString());
                    // code 0 replaces the rows when the result is non-empty. Any other code shows
                    // msg.
                    if (response.body().getCode() == 0){
                        List<SlabelsBean.ResultBean> result = response.body().getResult();
                        if (result != null && result.size() > 0){
                            if (slabels_lis != null && slabels_lis.size() > 0){
                                slabels_lis.clear();
                            }
                            slabels_lis.addAll(result);
                            slaAdapter.setList(slabels_lis);
                            slaAdapter.notifyDataSetChanged();
                        }
                    }else{  //错误提示
                        Toast.makeText(mContext,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onFailure(retrofit2.Call<SlabelsBean> call, Throwable t) {

            }
        });
    }


    //待办id,标签id
    private void eventaddlabel(String id){
        Log.i(TAG,"id -标签ID组合 1,2,3…-----------  "+id);
        Log.i(TAG,"daiban_id --代办的ID----------  "+daiban_id);
        // Sends the comma-joined label ids and the item id together. The reply reloads the item so
        // the chips are redrawn.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.eventaddlabel_url)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);

        // The first argument is the label id list and the second the item id.
        Call<EventaddlabelSuccessBean> call = myServer.eventaddlabel(id,daiban_id,token);
        call.enqueue(new Callback<EventaddlabelSuccessBean>() {
            @Override
            public void onResponse(Call<EventaddlabelSuccessBean> call, Response<EventaddlabelSuccessBean> response) {
                if (response.body() != null){
                    Log.i(TAG,"代办添加标签----- "+response.body().toString());
                    eventxq(daiban_id);
                }
            }

            @Override
            public void onFailure(Call<EventaddlabelSuccessBean> call, Throwable t) {

            }
        });

    }

    //添加标签
    @SuppressLint("InflateParams")
    private void addBiaoqianPup(){

        // Centered full-screen dialog with one text field for a new label name.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_add_biaoqian,null);
        final EditText et_biaoqian = view.findViewById(R.id.et_biaoqian);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_determine = view.findViewById(R.id.tv_determine);
        tv_determine.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
         popu_addbq = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popu_addbq.setFocusable(true);
        popu_addbq.setOutsideTouchable(true);
        popu_addbq.showAtLocation(view, Gravity.CENTER, 0, 0);
        popu_addbq.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu_addbq.dismiss();
            }
        });
        // Dismisses and hides the keyboard before reading the text. A blank name sends nothing.
        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu_addbq.dismiss();
                hideSoftKeyboard(EventDetailsActivity.this);
                String b = et_biaoqian.getText().toString();
                if (!PublicUtils.isEmpty(b)){
                    labeladd(b);
                }
            }
        });

    }

    private void labeladd(String title){
        Log.i(TAG,"title-----------" + title);
        // Creates a label by title under the labeladd_url base.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.labeladd_url)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);

        Call<SuccessBean> call = myServer.labeladd(title,token);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                // Any response body refetches the label list, replacing the rows in the open label
                // popup.
                if (response.body() != null){
                    Log.i(TAG,"新建标签----- "+response.body().toString());
                    //刷新标签列表
                    slabels();
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {

            }
        });

    }


    private void repeatPup(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_repeat,null);
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);

        // Eight rows, but a row's position is not its repeat code: rows 4 and 5 carry codes 7 and
        // 4, so the stored value comes from ch_numtype. The labels use the values derived in
        // timeZhanshi.
        repeat_list = new ArrayList<>();
        for (int i = 0; i < 8; i++){
            RepeatEvent repeatEvent = new RepeatEvent();
            if (i == 0){
                repeatEvent.setCh_name("无");
                repeatEvent.setCh_numtype(0);
            }else if (i == 1){
                repeatEvent.setCh_name("每天");
                repeatEvent.setCh_numtype(1);
            }else if (i == 2){
                repeatEvent.setCh_name("每周工作日(周一至周五)");
                repeatEvent.setCh_numtype(2);
            }else if (i == 3){
                repeatEvent.setCh_name("每周"+"("+xingqi+")");
                repeatEvent.setCh_numtype(3);
            }else if (i == 4){
                repeatEvent.setCh_name("每月"+"("+day_+"号)");
                repeatEvent.setCh_numtype(7);
            }else if (i == 5){
                repeatEvent.setCh_name("每月"+"(第"+week_ofmonth+"个"+xingqi+")");
                repeatEvent.setCh_numtype(4);
            }else if (i == 6){
                repeatEvent.setCh_name("每年"+"("+month_s+"月"+ day_+"号)");
                repeatEvent.setCh_numtype(5);
            }else{
                repeatEvent.setCh_name("每年"+"("+nongli_riqi+")");
                repeatEvent.setCh_numtype(6);
            }
            repeat_list.add(repeatEvent);
        }

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        Log.i(TAG,"重复--unrepeat-----------" + unrepeat);
        // The adapter receives the current unrepeat code to mark the active row.
        repeatAdapter = new RepeatAdapter(mContext,repeat_list,unrepeat);
        recyclerView.setAdapter(repeatAdapter);

        //重复选择
        repeatAdapter.setOnitem(new RepeatAdapter.Onitem() {
            @Override
            public void itemclick(int position) {
                String name = repeat_list.get(position).getCh_name();
                int numtype = repeat_list.get(position).getCh_numtype();
                Log.i(TAG,"重复--ch_name--------------"+name);
                Log.e(TAG,"重复--ch_numtype-----------"+numtype);
                // Choosing code 0 also resets the end rule to never with an empty concre and hides
                // the end row. Any other code shows the end row and keeps the existing end rule.
                if (numtype == 0){
                    rl_repeat_end.setVisibility(View.GONE);
                    tv_repeat_end.setText("永不");
                    unclosure = "0";
                    concre = "";
                }else{
                    rl_repeat_end.setVisibility(View.VISIBLE);
                }
                tv_repeat.setText(name);
                // Only the field changes here; eventixingtime sends it when the date popup is
                // confirmed.
                unrepeat = String.valueOf(numtype);

                repeatAdapter.setPostion(position);
                repeatAdapter.notifyDataSetChanged();

                popupWi.dismiss();
            }
        });

        popupWi = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWi.setFocusable(true);
        popupWi.setOutsideTouchable(true);
        popupWi.setAnimationStyle(R.style.popwin_anim);
        popupWi.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWi.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWi.dismiss();
            }
        });


    }



    private void repeatEndPup(){

        // Cleared first so repeated openings do not add duplicate entries.
        ciList.clear();
        for (int p = 1; p <= 60; p++) {
            ciList.add(String.format("%d次", p));
        }


        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_repeat_end,null);
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);
        DatePicker datePicker = view.findViewById(R.id.date_picker);
        WheelView wheelView = view.findViewById(R.id.main_wv);
        RelativeLayout rl_yongbu = view.findViewById(R.id.rl_yongbu);
        RelativeLayout rl_riqi = view.findViewById(R.id.rl_riqi);
        RelativeLayout rl_cishu = view.findViewById(R.id.rl_cishu);
        ImageView iv_select1 = view.findViewById(R.id.iv_select1);
        ImageView iv_select2 = view.findViewById(R.id.iv_select2);
        ImageView iv_select3 = view.findViewById(R.id.iv_select3);
        // Marks which of the three end rules is active: 0 never, 1 date, 2 count. An empty
        // unclosure leaves all three dots at their layout default.
        if (!PublicUtils.isEmpty(unclosure)){
            if(unclosure.equals("0")){  //永不
                iv_select1.setImageResource(PublicUtils.getSelectItemBg());
                iv_select2.setImageResource(R.drawable.dot_default);
                iv_select3.setImageResource(R.drawable.dot_default);
            }else if(unclosure.equals("1")){   //日期
                iv_select1.setImageResource(R.drawable.dot_default);
                iv_select2.setImageResource(PublicUtils.getSelectItemBg());
                iv_select3.setImageResource(R.drawable.dot_default);

            }else if(unclosure.equals("2")){  //重复几次后结束
                iv_select1.setImageResource(R.drawable.dot_default);
                iv_select2.setImageResource(R.drawable.dot_default);
                iv_select3.setImageResource(PublicUtils.getSelectItemBg());

            }
        }


        // The WheelView receives the count strings after the offset is set.
        wheelView.setOffset(1);
        wheelView.setItems(ciList);
        // ciPick holds the last wheel pick as an index string and a label. It starts at "1" and
        // the first item, so choosing count mode before turning the wheel stores "1".
        final String[] ciPick = {"1", ciList.get(0)};

        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSelected( int selectedIndex, String item) {
                Log.e(TAG, "selectedIndex:----" + selectedIndex + ", item:----- " + item);
                // The wheel's selectedIndex, not the item text, becomes concre, and the end label
                // shows the item text.
                concre = String.valueOf(selectedIndex);
                tv_repeat_end.setText("重复"+item+"后结束");
                ciPick[0] = concre;
                ciPick[1] = item;
            }
        });


         popupWi_end = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWi_end.setFocusable(true);
        popupWi_end.setOutsideTouchable(true);
        popupWi_end.setAnimationStyle(R.style.popwin_anim);
        popupWi_end.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWi_end.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWi_end.dismiss();
            }
        });
        // Never ending stores closure "0" with an empty concre and closes the popup.
        rl_yongbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tv_repeat_end.setText("永不");
                unclosure = "0";
                concre = "";
                iv_select1.setImageResource(PublicUtils.getSelectItemBg());
                iv_select2.setImageResource(R.drawable.dot_default);
                iv_select3.setImageResource(R.drawable.dot_default);
                popupWi_end.dismiss();
            }
        });
        // Date mode shows the DatePicker and hides the wheel. concre defaults to today as
        // yyyy-MM-dd with dashes, while the label shows 年, 月 and 日; each picker change rewrites
        // both.
        rl_riqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                unclosure = "1";
                iv_select1.setImageResource(R.drawable.dot_default);
                iv_select2.setImageResource(PublicUtils.getSelectItemBg());
                iv_select3.setImageResource(R.drawable.dot_default);
                datePicker.setVisibility(View.VISIBLE);
                wheelView.setVisibility(View.GONE);
                Calendar calendar = Calendar.getInstance();  //得到当前时间，这里得到的是年月日时分秒
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                int month_s = (month + 1);
                String m = String.valueOf(month_s);
                String d = String.valueOf(day);
                if (month_s < 10){
                    m = "0" + m;
                }
                if (day < 10){
                    d = "0" + d;
                }

                tv_repeat_end.setText(year+"年"+m+"月"+d+"日");
                // concre uses dashes here, whereas the reminder date field uses dots.
                concre = year + "-" + m + "-" + d;
                Log.e(TAG,"concre-----------  "+concre);

                datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int years, int monthOfYear, int dayOfMonth) {
                        int month_s = (monthOfYear + 1);
                        String m = String.valueOf(month_s);
                        String d = String.valueOf(dayOfMonth);
                        if (month_s < 10){
                            m = "0" + m;
                        }
                        if (dayOfMonth < 10){
                            d = "0" + d;
                        }
                        tv_repeat_end.setText(years+"年"+m+"月"+d+"日");

                            concre = years + "-" + m + "-" + d;
                            Log.e(TAG,"concre-选择----------  "+concre);

                    }
                });


            }
        });
        // Count mode shows the wheel, hides the date picker, and restores concre and the label
        // from the last wheel pick kept in ciPick.
        rl_cishu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unclosure = "2";
                iv_select3.setImageResource(PublicUtils.getSelectItemBg());
                iv_select2.setImageResource(R.drawable.dot_default);
                iv_select1.setImageResource(R.drawable.dot_default);
                datePicker.setVisibility(View.GONE);
                wheelView.setVisibility(View.VISIBLE);
                // Until the wheel is turned in this opening, this stores "1" with the first wheel
                // item.
                concre = ciPick[0];
                tv_repeat_end.setText("重复"+ciPick[1]+"后结束");
            }
        });

    }
}
