package com.example.upcoming.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.baidu.speech.EventListener;
import com.example.upcoming.R;
import com.example.upcoming.model.adapter.RepeatAdapter;
import com.example.upcoming.model.adapter.UpComingAdapter;
import com.example.upcoming.model.adapter.UpComingCompletedAdapter;
import com.example.upcoming.model.adapter.WeiwcComingAdapter;
import com.example.upcoming.model.bean.RepeatEvent;
import com.example.upcoming.model.utils.ChinaDate;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.WheelView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fragment that acts as the click, long-click, image and arrow listener for all three list
 * adapters and as the speech EventListener. The repeat choice and repeat-end choice are kept in
 * fields so both pop-ups can see the last selection.
 */
public class UpcomingFragment extends Fragment implements View.OnClickListener, UpComingAdapter.OnitemClick,
        UpComingAdapter.OnItemLongClick, UpComingAdapter.OnItemImageClick, UpComingCompletedAdapter.OnItemImageClick,
        UpComingCompletedAdapter.OnitemClick, UpComingCompletedAdapter.OnItemLongClick,
        UpComingAdapter.OnItemArrowClick, UpComingCompletedAdapter.OnItemArrowClick, WeiwcComingAdapter.OnitemClick,
        WeiwcComingAdapter.OnItemLongClick, WeiwcComingAdapter.OnItemImageClick, WeiwcComingAdapter.OnItemArrowClick,
        EventListener {

    private static final String TAG;
    public static String[] WEEK;
    private Context mContext;
    private Date date;
    private String id;
    private int yearfen, monthfen_s, dayfen, week_ofmonth;
    private int day_ofweek, ch_numtype, cfend_numtype;
    private String newtimes, xingqi, nongli_riqi, unrepeat, ch_name, unclosure, concre;
    /**
     * chaTimeStamp is the offset of the picked time from startTimeStamp_1. It stays 0 when no time
     * has been picked.
     */
    private long startTimeStamp_1, chaTimeStamp;
    private List<RepeatEvent> repeat_list;
    private PopupWindow popupWi, popupWi_end;
    private RepeatAdapter repeatAdapter;
    private RelativeLayout rl_repeat_end;
    private TextView tv_repeat, tv_repeat_end;
    /**
     * Reused by every repeatEndPup call, so it is cleared before being refilled.
     */
    private ArrayList<String> ciList = new ArrayList<String>();

    /**
     * init  --增加pop
     * 重复周期弹框
     **/
    private void repeatPup() {
        // Reset first, so an empty newtimes leaves an offset of 0 rather than a value from an
        // earlier pick.
        chaTimeStamp = 0;

        Log.e(TAG, " ------------------------------------*********\u70b9\u51fb\u91cd\u590d\u5f39\u6846\u7684\u4e00\u4e9b\u65e5\u5fd7**********------------- ");
        Log.i(TAG, " ---\u9009\u62e9\u540e\u7684\u65f6\u95f4-------- " + newtimes);
        if (!PublicUtils.isEmpty(newtimes)) {
            long newtimestamp = PublicUtils.getDateTimes(newtimes);
            Log.i(TAG, " ---\u9009\u62e9\u540e\u7684\u65f6\u95f4\u8f6c\u6210\u65f6\u95f4\u6233-------- " + newtimestamp);
            chaTimeStamp = newtimestamp - startTimeStamp_1;
            Calendar calendar = Calendar.getInstance();
            Date date = new Date(newtimestamp);
            Log.i(TAG, " -date----------  " + date);
            calendar.setTime(date);
            // When newtimes is empty this block is skipped, and week_ofmonth and day_ofweek keep
            // whatever values they held before.
            week_ofmonth = calendar.get(Calendar.WEEK_OF_MONTH);
            day_ofweek = calendar.get(Calendar.DAY_OF_WEEK);
            Log.i(TAG, " -\u4e00\u6708\u7b2c\u51e0\u5468----------  " + week_ofmonth);
            Log.i(TAG, " -\u661f\u671f\u51e0\u7684\u7f16\u53f7----------  " + day_ofweek);
        }
        //星期几
        if (day_ofweek >= 1 && day_ofweek <= 7) {
            xingqi = WEEK[day_ofweek - 1];
        }
        // Treats Sunday as the end of the previous week rather than the start of a new one. For
        // example, a Sunday that WEEK_OF_MONTH reports as week 3 is labelled week 2.
        if (day_ofweek == 1) {
            week_ofmonth = week_ofmonth - 1;
        }

        Log.e(TAG, " ---\u4eca\u5929\u661f\u671f\u51e0-------- " + xingqi);
        Log.e(TAG, " ---\u4e00\u6708\u7b2c\u51e0\u5468-------- " + week_ofmonth);
        Log.e(TAG, " ---\u4e00\u6708\u7b2c\u51e0\u53f7-------- " + dayfen);
        Log.e(TAG, " ---\u5e74-------- " + yearfen);
        Log.e(TAG, " ---\u6708-------- " + monthfen_s);
        Log.e(TAG, " ---\u65e5-------- " + dayfen);
        // The lunar label uses yearfen, monthfen_s and dayfen, not the date parsed from newtimes
        // above.
        nongli_riqi = ChinaDate.oneDay(yearfen, monthfen_s, dayfen);
        Log.e(TAG, " ---\u519c\u5386\u65e5\u671f--------:" + nongli_riqi);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_repeat, null);

        RelativeLayout rl_close =  contentView.findViewById(R.id.rl_close);
        // Rebuilt on every call so the labels pick up the current weekday, day and lunar date.
        repeat_list = new ArrayList<>();
        //增加集合数据
        for (int i = 0; i < 8; i++) {
            RepeatEvent repeatEvent = new RepeatEvent();

            if (i == 0) {
                repeatEvent.setCh_name("\u65e0");
                repeatEvent.setCh_numtype(0);
            } else if (i == 1) {
                repeatEvent.setCh_name("\u6bcf\u5929");
                repeatEvent.setCh_numtype(1);
            } else if (i == 2) {
                repeatEvent.setCh_name("\u6bcf\u5468\u5de5\u4f5c\u65e5(\u5468\u4e00\u81f3\u5468\u4e94)");
                repeatEvent.setCh_numtype(2);
            } else if (i == 3) {
                repeatEvent.setCh_name("\u6bcf\u5468(" + xingqi + ")");
                repeatEvent.setCh_numtype(3);
            } else if (i == 4) {
                repeatEvent.setCh_name("\u6bcf\u6708(" + dayfen + "\u53f7)");
                repeatEvent.setCh_numtype(7);
            } else if (i == 5) {
                repeatEvent.setCh_name("\u6bcf\u6708(\u7b2c" + week_ofmonth + "\u4e2a" + xingqi + ")");
                repeatEvent.setCh_numtype(4);
            } else if (i == 6) {
                repeatEvent.setCh_name("\u6bcf\u5e74(" + monthfen_s + "\u6708" + dayfen + "\u53f7)");
                repeatEvent.setCh_numtype(5);
            } else {
                repeatEvent.setCh_name("\u6bcf\u5e74(" + nongli_riqi + ")");
                repeatEvent.setCh_numtype(6);
            }
            repeat_list.add(repeatEvent);
        }

        RecyclerView recyclerView =contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        Log.i(TAG, "\u91cd\u590d--ch_numtype----1111111-------" + ch_numtype);
        // The adapter receives the current type code as a string, not a list position.
        repeatAdapter = new RepeatAdapter(mContext, repeat_list, ch_numtype + "");
        recyclerView.setAdapter(repeatAdapter);
        //点击事件的回调
        //--需要判断 是否是永不
        //ch_numtype 7按照月的某一天 6按照农历年的某一天 5按照年的几月几号 4按照月的第几个星期几 3每周星期几 2工作日(除去周末) 1每天 0无
        //cfend_numtype 2按照次数 1按照日期 0永不

        repeatAdapter.setOnitem(new RepeatAdapter.Onitem() {
            @Override
            public void itemclick(int postion) {

          ch_name = repeat_list.get(postion).getCh_name();
          ch_numtype = repeat_list.get(postion).getCh_numtype();

          Log.i(TAG, "\u91cd\u590d--ch_name--------------" + ch_name);
          Log.e(TAG, "\u91cd\u590d--ch_numtype-----------" + ch_numtype);
          //在这里判断是否显示
          if (ch_numtype == 0) {
              rl_repeat_end.setVisibility(View.GONE);
              cfend_numtype = 0;
              tv_repeat_end.setText("\u6c38\u4e0d");
              unclosure = String.valueOf(cfend_numtype);
              concre = "";
          } else {
              rl_repeat_end.setVisibility(View.VISIBLE);
          }

          tv_repeat.setText(ch_name);
          // unrepeat carries the type code as text for later use. ch_numtype keeps the int form
          // for the next time the pop-up opens.
          unrepeat = String.valueOf(ch_numtype);
          repeatAdapter.setPostion(postion);
          repeatAdapter.notifyDataSetChanged();
          popupWi.dismiss();
            }
        });

        popupWi = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the pop-up dismiss it.
        popupWi.setFocusable(true);
        popupWi.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        popupWi.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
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

    /**
     * init  --增加pop
     * 重复结束弹框
     **/
    private void repeatEndPup() {
        // Counts 1 to 60. Clearing first prevents duplicate entries when the pop-up is opened
        // again.
        ciList.clear();
        for (int i = 1; i <= 60; i++) {
            ciList.add(String.format("%d次", i));

        }
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_repeat_end, null);
        //关闭
        RelativeLayout rl_close = (RelativeLayout) contentView.findViewById(R.id.rl_close);

        DatePicker dp = (DatePicker) contentView.findViewById(R.id.date_picker);
        WheelView main_wv = (WheelView) contentView.findViewById(R.id.main_wv);

        RelativeLayout rl_yongbu = (RelativeLayout) contentView.findViewById(R.id.rl_yongbu);
        RelativeLayout rl_riqi = (RelativeLayout) contentView.findViewById(R.id.rl_riqi);
        RelativeLayout rl_cishu = (RelativeLayout) contentView.findViewById(R.id.rl_cishu);

        final ImageView iv_select1 = (ImageView) contentView.findViewById(R.id.iv_select1);
        final ImageView iv_select2 = (ImageView) contentView.findViewById(R.id.iv_select2);
        final ImageView iv_select3 = (ImageView) contentView.findViewById(R.id.iv_select3);
        // Only the "never" state sets the indicators here. For the other states the layout
        // defaults stay until a row is tapped.
        if (cfend_numtype == 0) {
            iv_select1.setImageResource(PublicUtils.getSelectItemBg());
            iv_select2.setImageResource(R.drawable.dot_default);
            iv_select3.setImageResource(R.drawable.dot_default);
        }
        main_wv.setOffset(1);
        main_wv.setItems(ciList);
        main_wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.e(TAG, "selectedIndex:----" + selectedIndex + ", item:----- " + item);
                // concre stores the wheel's selected index, not the item text. Consumers must map
                // it back to a count through ciList.
                concre = String.valueOf(selectedIndex);
                tv_repeat_end.setText("\u91cd\u590d" + item + "\u540e\u7ed3\u675f");
            }
        });


        popupWi_end = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWi_end.setFocusable(true);
        popupWi_end.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        popupWi_end.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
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


        rl_yongbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cfend_numtype = 0;
                tv_repeat_end.setText("\u6c38\u4e0d");
                unclosure = String.valueOf(cfend_numtype);
                iv_select1.setImageResource(PublicUtils.getSelectItemBg());
                iv_select2.setImageResource(R.drawable.dot_default);
                iv_select3.setImageResource(R.drawable.dot_default);
                popupWi_end.dismiss();
            }
        });
        rl_riqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Date mode sets concre to today straight away, so a value exists even if the
                // picker is never moved.
                cfend_numtype = 1;
                unclosure = String.valueOf(cfend_numtype);
                iv_select1.setImageResource(R.drawable.dot_default);
                iv_select2.setImageResource(PublicUtils.getSelectItemBg());
                iv_select3.setImageResource(R.drawable.dot_default);
                dp.setVisibility(View.VISIBLE);
                main_wv.setVisibility(View.GONE);

                java.util.Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mmMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based, hence the +1. Month and day are zero-padded to two
                // digits, so month 3, day 7 gives "03" and "07" in the yyyy-MM-dd form.
                int monthnum = mmMonth + 1;
                String mMonth = String.valueOf(monthnum);
                String mDays = String.valueOf(mDay);
                if (monthnum < 10) {
                    mMonth = "0" + mMonth;
                }
                if (mDay < 10) {
                    mDays = "0" + mDays;
                }
                String timesToStr = mYear + "\u5e74" + mMonth + "\u6708" + mDays + "\u65e5";
                tv_repeat_end.setText(timesToStr);
                concre = mYear + "-" + mMonth + "-" + mDays;
                Log.e(TAG, "concre-----------  " + concre);
                //初始化现实年月和日
                dp.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // The listener also reports a zero-based month, so the same +1 and padding
                        // are applied.
                        int monthnum = (month + 1);
                        String mMonth = String.valueOf(monthnum);
                        String mDay = String.valueOf(dayOfMonth);
                        if (monthnum < 10) {
                            mMonth = "0" + mMonth;
                        }
                        if (dayOfMonth < 10) {
                            mDay = "0" + mDay;
                        }
                        // 更新界面上TextView控件的日期显示
                        String timesToStr = year + "\u5e74" + mMonth + "\u6708" + mDay + "\u65e5";
                        tv_repeat_end.setText(timesToStr);
                        concre = year + "-" + mMonth + "-" + mDay;
                        Log.e(TAG, "concre-\u9009\u62e9----------  " + concre);
                    }
                });


            }
        });
        rl_cishu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Count mode does not touch concre. It keeps its previous value until the wheel
                // reports a selection.
                cfend_numtype = 2;
                unclosure = String.valueOf(cfend_numtype);
                iv_select3.setImageResource(PublicUtils.getSelectItemBg());
                iv_select2.setImageResource(R.drawable.dot_default);
                iv_select1.setImageResource(R.drawable.dot_default);

                dp.setVisibility(View.GONE);
                main_wv.setVisibility(View.VISIBLE);
            }
        });
    }


}
