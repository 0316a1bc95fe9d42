package com.example.upcoming.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.baidu.speech.EventListener;
import com.blankj.utilcode.util.StringUtils;
import com.example.upcoming.model.adapter.UpComingAdapter;
import com.example.upcoming.model.adapter.UpComingCompletedAdapter;
import com.example.upcoming.model.adapter.WeiwcComingAdapter;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.AddItemsBean;
import com.example.upcoming.model.bean.AddUpComingEventBean;
import com.example.upcoming.model.utils.AlarmTimer;
import com.example.upcoming.model.utils.DateTimeUtil;
import com.example.upcoming.model.utils.LunarCalendar;
import com.example.upcoming.model.utils.PublicUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpcomingFragment extends Fragment implements View.OnClickListener, UpComingAdapter.OnitemClick, UpComingAdapter.OnItemLongClick, UpComingAdapter.OnItemImageClick, UpComingCompletedAdapter.OnItemImageClick, UpComingCompletedAdapter.OnitemClick, UpComingCompletedAdapter.OnItemLongClick, UpComingAdapter.OnItemArrowClick, UpComingCompletedAdapter.OnItemArrowClick, WeiwcComingAdapter.OnitemClick, WeiwcComingAdapter.OnItemLongClick, WeiwcComingAdapter.OnItemImageClick, WeiwcComingAdapter.OnItemArrowClick, EventListener{

    private static final String TAG;

    String ctime="";

    private PopupWindow addDaibanPop;
    private boolean checked;
    private int selectSoundIndex=0;
    private String selectSoundTitle="0";
    private List<String> yueri_list=new ArrayList<>();
    private List<String> nian_list=new ArrayList<>();
    private int ling_monthfen_s;
    private List<String> getzhou_list=new ArrayList<>();
    private int week_ofmonth;
    private String zhou_time;

    private void addEvent(String str_upevent, String str_remark, String str_date, String str_time, String str_state, String str_priority, String str_substance, String str_folderId, String str_unrepeat, String str_unclosure, String str_concre, String token) {

        // A new Retrofit client is built on every call.
        MyServer myServer = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://dbapi.todo-service.example/event/")
                .build()
                .create(MyServer.class);

        // Null or empty arguments are left out, so the server receives only the fields that were
        // set.
        Map<String, String> map = new HashMap<>();
        if (!StringUtils.isEmpty(str_upevent)) {
            map.put("upevent", str_upevent);
        }
        if (!StringUtils.isEmpty(str_remark)) {
            map.put("remark", str_remark);
        }
        if (!StringUtils.isEmpty(str_date)) {
            map.put("date", str_date);
        }
        if (!StringUtils.isEmpty(str_time)) {
            map.put("time", str_time);
        }
        if (!StringUtils.isEmpty(str_state)) {
            map.put("state", str_state);
        }
        if (!PublicUtils.isEmpty(str_priority)) {
            map.put("priority", str_priority);
        }
        if (!PublicUtils.isEmpty(str_substance)) {
            map.put("substance", str_substance);
        }
        if (!PublicUtils.isEmpty(str_folderId)) {
            map.put("folderid", str_folderId);
        }
        if (!PublicUtils.isEmpty(str_unrepeat)) {
            map.put("unrepeat", str_unrepeat);
        }
        if (!PublicUtils.isEmpty(str_unclosure)) {
            map.put("unclosure", str_unclosure);
        }
        if (!PublicUtils.isEmpty(str_concre)) {
            map.put("concre", str_concre);
        }
        // "mini" is always sent as "1", whatever the caller passes.
        map.put("mini","1");
        myServer.addComingEvent(map, token).enqueue(new retrofit2.Callback<AddUpComingEventBean>() {

            @Override
            public void onResponse(Call<AddUpComingEventBean> call, Response<AddUpComingEventBean> response) {
                if (response.body() != null) {
                    Log.i(TAG, "添加待办事项 ---------- " + response.body().toString());

                    String msg = response.body().getMsg();
                    int code = response.body().getCode();
                    AddUpComingEventBean.ResultBean result = response.body().getResult();
                    // With no result, the method returns before the toast, and the popup stays
                    // open.
                    if(result==null)return;
                    String addid=result.getId();
                    String up_events=response.body().getResult().getUpevent();
                    String ctime_reminder=result.getDate();
                    String ctime_reminder_s=result.getTime();
                    // Date and time are joined with one space, the same "date time" form used for
                    // the repeat lists below. If either is missing, nothing further happens: no
                    // alarm, no toast, no dismissal.
                    if(ctime_reminder!=null && ctime_reminder_s!=null) {
                        ctime = ctime_reminder + " " + ctime_reminder_s;
                        Log.e(TAG, "提醒时间------- " + ctime);
                        // An unparsable reminder time aborts the whole response handling,
                        // including the toast and closing the popup.
                        if (DateTimeUtil.str2Date(ctime) == null) {
                            Log.e(TAG, "提醒时间获取为NULL了！！！！");
                            return;
                        }
                        Log.e(TAG, "checked ---------- " + checked);
                        Log.e(TAG, "addid ---------- " + addid);
                        Log.e(TAG, "upevents ---------- " + up_events);
                        Log.e(TAG, "selectSoundIndex ---------- " + selectSoundIndex);
                        Log.e(TAG, "selectSoundTitle ---------- " + selectSoundTitle);

                        long timestampReminder = DateTimeUtil.str2Date(ctime).getTime();
                        Log.e(TAG, "提醒日期时间的时间戳 ---------- " + timestampReminder);

                        // Alarms are scheduled only when checked is true. The toast and the
                        // success handling below still run either way.
                        if (checked) {
                            Log.i(TAG, "--------------------------------------------------******--插入提醒的计算--******----------------------");
                            Log.e(TAG, "unrepeat ---------- " + str_unrepeat);
                            if (str_unrepeat.equals("0")) {
                                // A one-shot alarm at the reminder time. The id field must be a
                                // decimal integer string, or Integer.parseInt throws
                                // NumberFormatException.
                                AlarmTimer.setAlarmTimer(mContext.getApplicationContext(), DateTimeUtil.str2Date(ctime).getTime(), Integer.parseInt(id), up_events);
                            }else{
                                //重复提醒
                                Calendar calendar=Calendar.getInstance();
                                calendar.setTime(new Date(System.currentTimeMillis()));
                                ling_year = calendar.get(Calendar.YEAR);  //获取年
                                ling_monthfen_s = calendar.get(Calendar.MONTH);    //获取月份，0表示1月份
                                int mDay = calendar.get(Calendar.DAY_OF_MONTH);  //获取当前天数
                                // Calendar.MONTH is zero-based, so 1 is added before the value is
                                // used as a calendar month.
                                ling_monthfen_s=ling_monthfen_s+1;
                                ling_month = String.valueOf(ling_monthfen_s);
                                ling_day = String.valueOf(mDay);
                                // Zero-pads month and day to two digits, e.g. 3 becomes "03" and 7
                                // becomes "07", to match the "yyyy.MM.dd" form of the reminder
                                // strings.
                                if (ling_monthfen_s < 10) {
                                    ling_month = "0" + ling_month;
                                }
                                if (mDay < 10) {
                                    ling_day = "0" + ling_day;
                                }
                                Log.i(TAG, " ---年-------- " + ling_year);
                                Log.i(TAG, " ---月-------- " + ling_month);
                                Log.i(TAG, " ---日-------- " + ling_day);
                                Log.i(TAG, " ---ch_name--- ----- " + ch_name);
                                Log.i(TAG, " ---ch_numtype--- ----- " + ch_numtype);
                                Log.i(TAG, " ---选择后的时间减去当前时间--- ----- " + chaTimeStamp);
                                if (str_unrepeat.equals("1")) {
                                    //每天
                                    jiangeTime=chaTimeStamp+86400000;
                                    AlarmTimer.setRepeatingAlarmTimer(mContext, timestampReminder, jiangeTime, AlarmTimer.action, Integer.parseInt(id),up_events);
                                } else if (str_unrepeat.equals("2")) {
                                    jiangeTime=chaTimeStamp+86400000;
                                    AlarmTimer.setRepeatingAlarmTimer(mContext,timestampReminder,jiangeTime,AlarmTimer.action, Integer.parseInt(id),up_events);

                                } else if (str_unrepeat.equals("3")) {
                                    //每周
                                    jiangeTime=chaTimeStamp+86400000*7;
                                    AlarmTimer.setRepeatingAlarmTimer(mContext,timestampReminder,jiangeTime,AlarmTimer.action, Integer.parseInt(id),up_events);
                                } else if (str_unrepeat.equals("4")) {
                                    // 每月第几个星期几：先算出各月对应的日期
                                   getdates(ling_year,ling_month,ling_day,week_ofmonth);
                                    Log.i(TAG, " ---每月第" + week_ofmonth + "个" + xingqi + "所有的日期-------- " + getzhou_list);
                                    // One one-shot alarm per date from getzhou_list, each at
                                    // str_time. All of them share the same id.
                                    for (String date : getzhou_list) {
                                        zhou_time = date + " " + str_time;
                                        Log.e(TAG, " ---每月第" + week_ofmonth + "个" + xingqi + "-------- " + zhou_time);
                                        if (DateTimeUtil.str2Date(zhou_time) == null) {
                                            Log.e(TAG, "提醒时间获取为NULL了！！！！");
                                            return;
                                        }
                                        AlarmTimer.setAlarmTimer(mContext, DateTimeUtil.str2Date(zhou_time).getTime(), Integer.parseInt(id),up_events);

                                    }

                                } else if (str_unrepeat.equals("5")) {
                                    //每年同一月同一天
                                    if (nian_list != null && nian_list.size() > 0) {
                                        // The list is a field, so it is cleared first; otherwise a
                                        // second save would add duplicate alarms.
                                        nian_list.clear();
                                    }
                                    // Eleven yearly alarms, from the current year through ten
                                    // years ahead inclusive. Each "%d" is filled with the year.
                                    for (int i = ling_year; i <= ling_year+10;i++) {
                                        nian_list.add(String.format("%d." + ling_month + "." + ling_day + " "+str_time, i));
                                    }

                                    if (nian_list != null && nian_list.size() > 0) {
                                        for (String month : nian_list) {
                                            Log.e(TAG, " ---每年同一月同一天--- ----- " + month);
                                            // The first entry that does not parse returns at once.
                                            // Alarms already set stay set, and the toast and popup
                                            // dismissal are skipped.
                                            if (DateTimeUtil.str2Date(month) == null) {
                                                Log.e(TAG, "提醒时间获取为NULL了！！！！");
                                                return;
                                            }
                                            AlarmTimer.setAlarmTimer(mContext,DateTimeUtil.str2Date(month).getTime(),Integer.parseInt(id),up_events);
                                        }
                                    }

                                } else if (str_unrepeat.equals("6")) {
                                    int[] lunarToSolar = LunarCalendar.lunarToSolar(2021, 1, 20, false);
                                    Log.e(TAG, " ---将农历日期转换为公历日期--- ----- " + lunarToSolar);
                                    Log.e(TAG, " ---将农历日期转换为公历日期---0 ----- " + lunarToSolar[0]);
                                    Log.e(TAG, " ---将农历日期转换为公历日期---1 ----- " + lunarToSolar[1]);
                                    Log.e(TAG, " ---将农历日期转换为公历日期---2 ----- " + lunarToSolar[2]);
                                } else if (str_unrepeat.equals("7")) {
                                    //每月同一天
                                    if (yueri_list != null && yueri_list.size() > 0) {
                                        yueri_list.clear();
                                    }
                                    // Covers only the current month through December of the
                                    // current year.
                                    for (int i = ling_monthfen_s; i <= 12;i++) {
                                        yueri_list.add(String.format(ling_year + ".0%d." + ling_day+" "+str_time, i));
                                    }
                                    if (yueri_list != null && yueri_list.size() > 0) {
                                        for (String month : yueri_list) {
                                            Log.e(TAG, " ---每月同一天--- ----- " + month);
                                            if (DateTimeUtil.str2Date(month) == null) {
                                                Log.e(TAG, "提醒时间获取为NULL了！！！！");
                                                return;
                                            }
                                            AlarmTimer.setAlarmTimer(mContext, DateTimeUtil.str2Date(month).getTime(), Integer.parseInt(id),up_events);
                                        }
                                    }
                                }
                            }

                        }

                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();


                        // Only code 0 counts as success. It notifies subscribers through
                        // AddItemsBean and closes the popup. Any other code leaves the popup open
                        // after showing the server message.
                        if (code == 0) {
                            EventBus.getDefault().post(new AddItemsBean());
                            addDaibanPop.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AddUpComingEventBean> call, Throwable t) {
                // Failures are only logged. No alarm is set and the popup stays open.
                Log.i(TAG, "addUpComingEventBean onFailure: " + t.getMessage());
            }
        });
    }

    private Context mContext;
    private int year;
    private String id;
    private long chaTimeStamp;
    private Date date;
    private String xingqi;
    private int ch_numtype;
    private String ch_name;
    private int ling_year;
    private String ling_day;
    private String ling_month;
    private long jiangeTime;
    private String str_riqi;
    private TextView tv_datetime;

    @SuppressLint("SetTextI18n")
    private void setDatetime(String date2) {
        String date3 = date2.replace(".", "-");
        Log.e(TAG, "----subdate--------" + date3);
        String str_year = date3.substring(0, 4);
        String str_md = date3.substring(5, 10);
        String str_time = date3.substring(date3.length() - 5);
        Log.e(TAG, "----获取年份--------：" + str_year);
        Log.e(TAG, "----获取月日--------：" + str_md);
        Log.e(TAG, "----获取时间--------：" + str_time);
        // Dates in the current year get a relative label. Any other year shows the full dashed
        // string.
        if (str_year.equals(String.valueOf(year))) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;

            try {
                // DateFormat.parse reads only the leading "yyyy-MM-dd" and ignores the trailing
                // time, so the full string can be passed.
                date = df.parse(date3);
                // 一年中的第几天
                String time = String.format("%tj", date);

                Log.e(TAG, "----得到time日期是在这年的第几天--------" + time);
                // %tj gives the day of the year zero-padded to three digits, so the 32nd day is
                // "032" and parses to 32. The difference is 0 for the same day as str_riqi, 1 for
                // the day before it and -1 for the day after it. It only holds inside one year,
                // which the year check above ensures.
                int i = Integer.parseInt(str_riqi) - Integer.parseInt(time);
                Log.i(TAG, "------------" + i);
                if (i == 0) {
                    tv_datetime.setText("今天，" + str_time);
                } else if (i == 1) {
                    tv_datetime.setText("昨天，" + str_time);
                } else if (i == -1) {
                    tv_datetime.setText("明天，" + str_time);
                }else {
                    tv_datetime.setText(str_md + " " + str_time);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            tv_datetime.setText(date3);
        }
    }

    /**
     * @param date 在当前时间上增加的分钟数
     * @return 格式为 yyyy.MM.dd HH:mm 的时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String time1(int date) {
        Calendar cal = Calendar.getInstance();
        // Calendar is lenient by default, so minutes past 59 carry over: 10:50 plus 20 gives
        // 11:10, and a carry can move to the next day. A negative value goes back in time.
        cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String format = sdf.format(cal.getTime());
        return format;
    }

}
