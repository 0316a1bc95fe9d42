package com.example.upcoming.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.baidu.aip.asrwakeup3.core.mini.AutoCheck;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.example.upcoming.R;
import com.example.upcoming.model.adapter.UpComingAdapter;
import com.example.upcoming.model.adapter.UpComingCompletedAdapter;
import com.example.upcoming.model.adapter.WeiwcComingAdapter;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.RecognitionResult;
import com.example.upcoming.model.bean.UserPicBean;
import com.example.upcoming.model.utils.PublicUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpcomingFragment extends Fragment implements View.OnClickListener, UpComingAdapter.OnitemClick, UpComingAdapter.OnItemLongClick, UpComingAdapter.OnItemImageClick, UpComingCompletedAdapter.OnItemImageClick, UpComingCompletedAdapter.OnitemClick, UpComingCompletedAdapter.OnItemLongClick, UpComingAdapter.OnItemArrowClick, UpComingCompletedAdapter.OnItemArrowClick, WeiwcComingAdapter.OnitemClick, WeiwcComingAdapter.OnItemLongClick, WeiwcComingAdapter.OnItemImageClick, WeiwcComingAdapter.OnItemArrowClick, EventListener {


    private static final String TAG;

    
    private EventManager eventManager;
    private String[] arrayResult;
    
    private Context mContext;
    
    private PopupWindow popDateTime;
    
    private TextView tv_select_time;
    
    private int day_ofweek;
    private int week_ofmonth;
    private int  yearfen;
    private int monthfen;
    private int monthfen_s;
    private int dayfen;

    
    private String id;
    private String newtimes;
    private long startTimeStamp_1;
    private long chaTimeStamp;
    
    private String select_date;
    private String select_time;

    
    private List<String> zhou1_list = new ArrayList<>();
    private List<String>  zhou2_list = new ArrayList<>();
    private List<String>  zhou3_list = new ArrayList<>();
    private List<String>  zhou4_list = new ArrayList<>();
    private List<String>  zhou5_list = new ArrayList<>();
    private List<String>  zhou6_list = new ArrayList<>();
    private List<String>  zhou7_list = new ArrayList<>();
    private List<String> getzhou_list = new ArrayList<>();

    // 是否使用离线命令词功能
    protected boolean enableOffline = false ;
    
   

    // 初始化日期时间选择器
    private void initPop() {
        // Reset on every open so an offset from a previous popup does not carry over.
        chaTimeStamp = 0;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_date_time, null);
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);
        DatePicker dp = view.findViewById(R.id.data);
        TimePicker timePicker = view.findViewById(R.id.timepicker);
        // A 24-hour view makes hourOfDay run 0–23 with no AM/PM step, matching the "HH" field
        // built below.
        timePicker.setIs24HourView(true);
        //修改TimePicker和DatePicker的宽度
        resizePikcer(dp);
        resizePikcer(timePicker);
        popDateTime = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a touch outside the popup close it, in
        // addition to rl_close.
        popDateTime.setFocusable(true);
        popDateTime.setOutsideTouchable(true);
        popDateTime.setAnimationStyle(R.style.popwin_anim);
        popDateTime.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popDateTime.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));

        day_ofweek = cal.get(Calendar.DAY_OF_WEEK);//一周的第几天
        week_ofmonth  = cal.get(Calendar.WEEK_OF_MONTH);//一个月的第几周
        yearfen = cal.get(Calendar.YEAR);//年
        monthfen = cal.get(Calendar.MONTH);//月
        dayfen  = cal.get(Calendar.DATE);//日
        int shi  = cal.get(Calendar.HOUR_OF_DAY);//时
        int fen = cal.get(Calendar.MINUTE);

        Log.i(TAG, " ---一周第几天---1111111----- " +day_ofweek);
        Log.i(TAG, " ---一月第几周---1111111----- " + week_ofmonth);
        Log.i(TAG, " ---yearfen---1111111----- " + yearfen);
        Log.i(TAG, " ---monthfen---1111111----- " + monthfen);
        Log.i(TAG, " ---shi---1111111----- " + shi);
        Log.i(TAG, " ---fen---1111111----- " +fen);

        // Calendar.MONTH is zero-based; monthfen keeps that value and monthfen_s is the one-based
        // month. For example, month index 2 becomes 3, padded to "03".
        monthfen_s = monthfen + 1;
        String month_fen  = String.valueOf(monthfen_s);
        String day_fen = String.valueOf(dayfen);
        // Zero-padding gives fixed-width fields, so a 3 becomes "03" and the date string matches
        // the "yyyy.MM.dd" pattern used in getdates.
        if(monthfen_s < 10){
            month_fen = "0" + month_fen;
        }

        if(dayfen < 10){
            day_fen = "0" + day_fen;
        }

        String shi_ss = String.valueOf(shi);
        String fen_ss = String.valueOf(fen);

        if(shi < 10){
            shi_ss = "0" + shi_ss;
        }
        if(fen < 10){
            fen_ss = "0" + fen_ss;
        }

        select_date = yearfen + "." + month_fen + "." + day_fen;
        String now_time = shi_ss + ":" + fen_ss;

        Log.i(TAG, " ---日期-------- " + select_date);
        Log.i(TAG, " ---时间-------- " + now_time);

        String time_1 = time1(2);
        Log.i(TAG, " ---当前时间往后推2分钟-------- " + time_1);
        startTimeStamp_1 = PublicUtils.getDateTimes(time_1);
        tv_select_time.setText(time_1);
        setDatetime(time_1);

        // Takes the last five characters, so time_1 must end in "HH:mm"; for example, "... 14:07"
        // gives "14:07". This keeps select_time in the form the TimePicker listener writes.
        select_time = time_1.substring(time_1.length() -  5);
        Log.i(TAG, " ---截取的时间--------" +select_time);

        // The picker starts on today. monthOfYear in the callback is zero-based like
        // Calendar.MONTH, hence the +1.
        dp.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                yearfen = year;
                monthfen_s = monthOfYear + 1;
                dayfen = dayOfMonth;

                Log.i(TAG, " -选择--year--------  " + year);
                Log.i(TAG, " -选择--monthOfYear--------  " + monthOfYear);
                Log.i(TAG, " -选择--dayOfMonth--------  " + dayOfMonth);

                String month_str = String.valueOf(monthfen_s);
                String day_str = String.valueOf(dayOfMonth);
                if(monthfen_s < 10){
                    month_str = "0" + month_str;
                }
                if(dayOfMonth < 10){
                    day_str = "0" + day_str;
                }

                select_date = year + "."  + month_str + "." + day_str;
                Log.i(TAG, " -选择日期----------  " + select_date);

                // A date change keeps the last chosen time, and a time change keeps the current
                // date. Both sides must stay in the "yyyy.MM.dd" and "HH:mm" forms that
                // PublicUtils.getDateTimes parses here.
                newtimes = select_date + " " + select_time;
                Log.i(TAG, " ----选择的日期时间------- " +newtimes);
                tv_select_time.setText(newtimes);
                long newTimeStamp = PublicUtils.getDateTimes(newtimes);
                Log.i(TAG, " ---选择后的时间转成时间戳-------- " + newTimeStamp);
                // Offset of the chosen date and time from the starting time, which is two minutes
                // ahead of now. It is 0 until a picker changes, and it goes negative for an
                // earlier choice.
                chaTimeStamp = newTimeStamp - startTimeStamp_1;

                setDatetime(newtimes);
            }


        });

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                Log.e(TAG, " -选择--hourOfDay--------  " + hourOfDay);
                Log.e(TAG, " -选择--minute--------  " + minute);

                String hourOfDay_str = String.valueOf(hourOfDay);
                String minute_str = String.valueOf(minute);

                if(hourOfDay < 10){
                    hourOfDay_str = "0" + hourOfDay_str;
                }

                if(minute < 10){
                    minute_str = "0" + minute_str;
                }

                select_time = hourOfDay_str + ":" + minute_str;
                Log.e(TAG, " -选择时间--select_time--------  " + select_time);

                newtimes = select_date + " " + select_time;
                Log.e(TAG, " ----选择的日期时间------- " +newtimes);
                tv_select_time.setText(newtimes);

                long newTimeStamp = PublicUtils.getDateTimes(newtimes);
                Log.i(TAG, " ---选择后的时间转成时间戳-------- " + newTimeStamp);

                chaTimeStamp = newTimeStamp - startTimeStamp_1;

                setDatetime(newtimes);

            }
        });


        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDateTime.dismiss();
            }
        });
    }

    private void resizePikcer(FrameLayout tp) {
        List<NumberPicker> npList = findNumberPicker(tp);
        for (NumberPicker np : npList) {
            resizeNumberPicker(np);
        }
    }

    /**
     * 得到viewGroup里面的numberpicker组件
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        // Depth-first search. Direct NumberPicker children are collected, but the first nested
        // LinearLayout that yields any picker is returned at once, so its later siblings are not
        // searched. A null or empty group gives an empty list.
        List<NumberPicker> npList = new ArrayList<>();
        //ViewGroup.getChildCount():Returns the number of children in the group.
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }


    /**
     * 调整numberpicker大小
     */
    private void resizeNumberPicker(NumberPicker np) {
        // Width 140 and margins of 10 are raw pixels, not dp, so the size on screen varies with
        // density. These params replace the picker's existing ones.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(140, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        np.setLayoutParams(params);
    }

    /**
     * 按下开始识别，抬起停止识别
     */

    private void myOnTouch(MotionEvent event,int index ){

        // index is the action code; only down starts and only up stops recording, so other
        // actions, such as a cancelled gesture, leave recognition running.
        switch (index) {
            case MotionEvent.ACTION_DOWN:// 按下事件，开始录音
                Log.i(TAG, "ACTION_DOWN --------------- " + index);
                start();
                break;

            case MotionEvent.ACTION_UP:
                Log.i(TAG, " ACTION_UP--------------- " +index);
                stop();
                break;

            default:
                break;
        }


    }

    /**
     * Must run before start/stop, which use eventManager. It is paired with unregisterListener in
     * onDestroy.
     */
    private void viewsAddListener() {

        // 初始化EventManager对象
        eventManager = EventManagerFactory.create(mContext, "asr");
        // 注册自己的输出事件类
        eventManager.registerListener(this); //  EventListener 中 onEvent方法
    }

    /**
     * 动态申请权限
     */
    private void initPermission() {
        String[] permissions = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        ArrayList<String> toApplyList = new ArrayList<>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, perm)) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.

            }
        }
        String[] tmpList = new String[toApplyList.size()];
        // Only missing permissions are requested, under request code 123; when all are granted
        // nothing is requested.
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), toApplyList.toArray(tmpList), 123);
        }

    }

    @SuppressLint("HandlerLeak")
    private void start() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        if (enableOffline) {
            // The decoder parameter is sent only when offline mode is on. enableOffline also
            // decides whether onDestroy unloads the offline engine.
            params.put("decoder", 2);
        }
        params.put("accept-audio-volume", false);

        // AutoCheck reports through this handler with what == 100. Its error message is read under
        // a lock on the AutoCheck object.
        AutoCheck autoCheckTask = new AutoCheck(mContext,new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck)msg.obj;
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainErrorMessage();
                        Log.i(TAG, "message --------------- " + message);
                    }
                }
            }
        },enableOffline);
        // Parameters are checked before being serialized, so any change the check makes to the map
        // is included in the JSON sent with asr.start.
        autoCheckTask.checkAsr(params);
        String json = new JSONObject(params).toString();
        eventManager.send("asr.start", json, null, 0, 0);
        Log.i(TAG, "输入参数 --------------- " + json);
    }

    private void stop() {
        Log.e("停止识别", "ASR_STOP");
        eventManager.send("asr.stop", null, null, 0, 0);
    }


    /**
     * 识别监听回调
     */
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // arrayResult keeps only the latest partial result, and asr.finish reads it. It is not
        // cleared after a finish, so it keeps an earlier session's text until a new partial
        // arrives. If no partial has ever arrived it is null, and finish falls back to the prompt
        // text.
        if (name.equals("asr.partial")) {
            //识别到的中间结果
            arrayResult = RecognitionResult.parseJson(params).getResultsRecognition();

        } else if (name.equals("asr.finish")) {
            // 识别结束
            Log.i(TAG, "arrayResult--------------- " + arrayResult);
            String result;
            if (arrayResult != null && arrayResult.length > 0) {
                result = parseResult(arrayResult[0]);
                Log.i(TAG, "result--------------- " + result);
                if(PublicUtils.isEmpty(result)){
                    return;
                }
            } else {
                result = "说得清晰一些~";
            }
            // Drops the last character of the result. The fallback text loses its trailing "~",
            // and a five-character result keeps its first four. A recognized result reaches this
            // point only after the isEmpty check above, because a zero-length string would make
            // substring(0, -1) throw.
            String text = result.substring(0,(result.length() -1));
            Log.i(TAG, "最终识别结果--------------- " + text);

        }

    }

    /**
     * 解析json，获取百度返回的最终文字结果
     */
    private String parseResult(String json) {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing "best_result" key or malformed JSON is caught, and an empty string is
            // returned.
            value = jsonObject.getString("best_result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消订阅事件
        EventBus.getDefault().unregister(this);

        // Cancels any running recognition and unloads the offline engine before the listener is
        // removed, so events from the cancel can still reach onEvent.
        eventManager.send("asr.cancel", "{}", null, 0, 0);
        if (enableOffline) {
            unloadOfflineEngine();
        }
        // 与registerListener成对调用
        eventManager.unregisterListener(this);

    }

    /**
     * 卸载离线命令词引擎
     */
    private void unloadOfflineEngine() {

        eventManager.send("asr.kws.unload", null, null, 0, 0);
    }

    /**
     * 收集从开始日期起两年内、位于一月第 week_of_month 周的日期，按星期几分组
     */
    private void getdates(int year , String start_month , String  start_date , int week_of_month ) {


        zhou1_list.clear();
        zhou2_list.clear();
        zhou3_list.clear();
        zhou4_list.clear();
        zhou5_list.clear();
        zhou6_list.clear();
        zhou7_list.clear();
        getzhou_list.clear();

        Log.i(TAG, " ---一月第几周-------- " + week_of_month);
        Log.i(TAG, " ---day_ofweek-------- " + day_ofweek);

        String startDate = year+"."+start_month+"."+start_date;
        Log.i(TAG, " ---startDate-------- " + startDate);
        String endDate = (year + 2) +"."+start_month+"."+start_date;
        Log.i(TAG, " ---endDate-------- " + endDate);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Calendar calendar = Calendar.getInstance();
        // On a parse failure the calendar stays at the current time, and the loop runs from now
        // instead of from startDate.
        try {
            calendar.setTime(sdf.parse(startDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar endCal = Calendar.getInstance();
        try {
            endCal.setTime(sdf.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sdf.applyPattern("yyyy.MM.dd");


        while(calendar.before(endCal)) {
            if ( calendar.get(Calendar.WEEK_OF_MONTH) == week_of_month ) {


                if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ){
                    zhou1_list.add(sdf.format(calendar.getTime()));
                }

                if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY ){
                    zhou2_list.add(sdf.format(calendar.getTime()));
                }

                if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY ){
                    zhou3_list.add(sdf.format(calendar.getTime()));
                }

                if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY ){
                    zhou4_list.add(sdf.format(calendar.getTime()));
                }

                if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ){
                    zhou5_list.add(sdf.format(calendar.getTime()));
                }

                if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ){
                    zhou6_list.add(sdf.format(calendar.getTime()));
                }

                if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ){
                    zhou7_list.add(sdf.format(calendar.getTime()));
                }

            }
            // 天数递增
            calendar.add(Calendar.DATE, 1);
        }

        // Calendar.DAY_OF_WEEK runs 1 = Sunday to 7 = Saturday, so 1 maps to the Sunday list.
        // getzhou_list then refers to that same list object, not a copy, and the clear at the top
        // of the next call empties it too.
        if(day_ofweek == 1){
            getzhou_list = zhou7_list;
        }

        if(day_ofweek == 2){
            getzhou_list = zhou1_list;
        }
        if(day_ofweek == 3){
            getzhou_list = zhou2_list;
        }

        if(day_ofweek == 4){
            getzhou_list = zhou3_list;
        }

        if(day_ofweek == 5){
            getzhou_list = zhou4_list;
        }

        if(day_ofweek == 6){
            getzhou_list = zhou5_list;
        }

        if(day_ofweek == 7){
            getzhou_list = zhou6_list;
        }
    }

    /**
     * Prints Wednesdays and Thursdays that fall in week 1 of a month, and Tuesdays and Fridays in
     * week 3, between two fixed bounds.
     */
    private void getdates() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse("2021年03月06日"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar endCal = Calendar.getInstance();
        try {
            endCal.setTime(sdf.parse("2022年01月01日"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sdf.applyPattern("yyyy年MM月dd日");
        while(calendar.before(endCal)) {


            if ( calendar.get(Calendar.WEEK_OF_MONTH) == 1 ) {

                // 如果日历的一天的日期为星期三
                if ( calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY ) {
                    System.out.println(sdf.format(calendar.getTime()));
                    Log.e(TAG, "星期三--------------- " +sdf.format(calendar.getTime()));
                }

                // 如果日历的一天的日期为星期四
                if ( calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY ) {
                    System.out.println(sdf.format(calendar.getTime()));
                    Log.i(TAG, "星期四--------------- " +sdf.format(calendar.getTime()));
                }
            }

            if ( calendar.get(Calendar.WEEK_OF_MONTH) == 3 ) {

                // 如果日历的一天的日期为星期二
                if ( calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY ) {
                    System.out.println(sdf.format(calendar.getTime()));
                }

                // 如果日历的一天的日期为星期五
                if ( calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ) {
                    System.out.println(sdf.format(calendar.getTime()));
                }
            }
            // 天数递增
            calendar.add(Calendar.DATE, 1);
        }
    }


    private void jijian(String createdate ,String level){
        // A new Retrofit instance and service are built on every call.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://dbapi.app.example/user/")
                .build();
        MyServer myServer =retrofit.create(MyServer.class);
        Call<UserPicBean> call = myServer.getJijian(createdate,level);
        call.enqueue(new retrofit2.Callback<UserPicBean>() {
            @Override
            public void onResponse(Call< UserPicBean > call, Response<UserPicBean> response) {
                // A null body is ignored. A non-zero status shows a failure toast, and network
                // failures are silently dropped.
                if (response.body() != null) {

                    Log.e(TAG, "修改极简模式 ---------- : " + response.body());
                    if(response.body().getStatus()!= 0){
                        Toast.makeText(mContext,"修改极简模式失败",Toast.LENGTH_SHORT ).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserPicBean> call, Throwable t) {
            }
        });
    }

}
