/*
 * Shows a month calendar plus three collapsible lists of to-do items for the selected day:
 * overdue, not completed and completed. A month change stores the month bounds in firstday and
 * lastday and asks the server which dates have items; holiday() then adds rest days and workdays
 * to jaiqi_list, and initdates turns that list into calendar markers. Selecting a day sets todays
 * and sends two list requests. State "0" items are split by time into overdue and not completed,
 * state "1" items are completed, and each reply decides from weiSize and wanSize whether the empty
 * layout shows. EventBus events for login, adding, deleting, finish changes, minimal mode and skin
 * changes rerun these same requests.
 */
package com.example.upcoming.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.upcoming.R;
import com.example.upcoming.model.adapter.CalendarAdapter;
import com.example.upcoming.model.adapter.CalendarCompletedAdapter;
import com.example.upcoming.model.adapter.CalendarWeiAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.AddItemsBean;
import com.example.upcoming.model.bean.CalendarModel;
import com.example.upcoming.model.bean.DeleteRecordBean;
import com.example.upcoming.model.bean.DetailEventBean;
import com.example.upcoming.model.bean.EventMsgRefreshRecord;
import com.example.upcoming.model.bean.GetUserInfoBean;
import com.example.upcoming.model.bean.HolidayBean;
import com.example.upcoming.model.bean.IsFinishBean;
import com.example.upcoming.model.bean.JiaqiBean;
import com.example.upcoming.model.bean.JijianSuccessBean;
import com.example.upcoming.model.bean.LoginSuccessBean;
import com.example.upcoming.model.bean.NotifyDeleteCalend;
import com.example.upcoming.model.bean.NotifyRefreshTabStyle;
import com.example.upcoming.model.callbak.RiliCallBack;
import com.example.upcoming.model.utils.Apiutils;
import com.example.upcoming.model.utils.MoveImageView;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.SharedPrefUtil;
import com.example.upcoming.model.utils.StatusBarUtil;
import com.example.upcoming.model.view.MyZdyRecyclerView;
import com.example.upcoming.ui.activity.AddEventActivity;
import com.example.upcoming.ui.activity.EventDetailsActivity;
import com.example.upcoming.ui.activity.LoginActivity;
import com.google.gson.Gson;
import com.haibin.calendarview.CalendarView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CalendarFragment extends Fragment implements View.OnClickListener, CalendarView.OnMonthChangeListener, CalendarView.OnDateSelectedListener, CalendarAdapter.OnItemLongClick, CalendarAdapter.OnItemClick, CalendarAdapter.OnItemImageClick, CalendarCompletedAdapter.OnItemClick, CalendarCompletedAdapter.OnItemLongClick, CalendarCompletedAdapter.OnItemImageClickss, CalendarWeiAdapter.OnItemClick, CalendarWeiAdapter.OnItemLongClick, CalendarWeiAdapter.OnItemImageClick_wei {

    private static final String TAG = "CalendarFragment";
    private TextView tv_title;
    private CalendarView mCalender;
    private TextView tv_yiyuqi_num;
    private TextView tv_yiwancheng_num;
    private TextView tv_weiwancheng_num;

    /**
     * Collapse state of each section header: true means a tap on the header hid its list and the
     * arrow points left. Only onClick toggles these flags.
     */
    private boolean is_yiyuqi = false;
    private boolean is_yiwancheng = false;
    private boolean is_weiwancheng = false;

    private RelativeLayout rl_line_yiyuqi;
    private RelativeLayout rl_line_yiwancheng;
    private RelativeLayout rl_line_weiwancheng;

    private MyZdyRecyclerView recyclerView;

    private MyZdyRecyclerView mRlv_complete;
    private MyZdyRecyclerView mRlv_wwc;

    private CalendarAdapter adapter;
    private CalendarCompletedAdapter calendarCompletedAdapter;
    /**
     * Backing lists for the three adapters, handed over once in initView and afterwards only
     * cleared and refilled in place. list holds overdue items, list_complete holds completed items
     * and list_nocomp holds items not yet completed.
     */
    private List<GetUserInfoBean.ResultBean> list;
    private List<GetUserInfoBean.ResultBean> list_complete;
    private List<GetUserInfoBean.ResultBean> list_nocomp;

    private ImageView iv_yiyuqi;
    private ImageView iv_yiwancheng;
    private ImageView iv_weiwancheng;
    /**
     * Item counts from the latest pending (state "0") and completed (state "1") replies. weiSize
     * counts every returned pending item, including any that are later dropped from both lists.
     * Each request resets its own count to 0 first.
     */
    private int weiSize;
    private int wanSize;
    private RelativeLayout rlNotdata;
    private ScrollView rl_data;
    private int year;
    private String token;
    /**
     * Selected day as "yyyy.MM.dd". Only onDateSelected sets it, and the add button, the refresh
     * events and the day-list requests all read it.
     */
    private String todays;
    /**
     * Bounds of the month being shown, both as "yyyy.MM.dd". onCreateView starts them at the
     * current month and onMonthChange replaces them.
     */
    private String firstday;
    private String lastday;
    private boolean jijianmoshi;
    /**
     * 10 when the last onDateSelected came from a tap, otherwise 0. The delayed list reload in
     * onMonthChange runs only while this is 0.
     */
    private int monthtype = 0;
    /**
     * Filled by the gethot handler from a JSON reply. arrayList gains each reply's data through
     * addAll and is not cleared in this class, and initdate reads from both fields.
     */
    public CalendarModel userm;
    private ArrayList<CalendarModel.data> arrayList = new ArrayList<>();
    private CalendarWeiAdapter wwcAdapter;

    /**
     * Today's day of the year as a zero-padded string, passed to all three adapters. It stays null
     * if the parse in onCreateView fails.
     */
    private String str_riqi;
    /**
     * Marker entries for the month being shown, each with a status code. "3" marks a date with
     * items, while "1" marks a rest day and "2" a workday, both added by holiday(). The month
     * reply clears the list, and initdates reads it.
     */
    private List<JiaqiBean> jaiqi_list = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_calendar, null);
        // Paired with the unregister in onDestroy. Every @Subscribe method below runs on the main
        // thread and updates views found in initView.
        EventBus.getDefault().register(this);

        StatusBarUtil.setTranslucentStatus(getActivity());

        StatusBarUtil.setStatusBarDarkTheme(getActivity(), true);


        //获取当前月的第一天和最后一天
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        // Setting DATE to 1 and then to getActualMaximum gives the first and last day of the
        // current month. For a February outside a leap year, lastday ends in ".02.28".
        Calendar costDate = Calendar.getInstance();
        costDate.add(Calendar.MONTH, 0);
        costDate.set(Calendar.DATE, 1);
        firstday = format.format(costDate.getTime());

        costDate.set(Calendar.DATE, costDate.getActualMaximum(Calendar.DATE));
        lastday = format.format(costDate.getTime());

        //读取极简模式设置
        jijianmoshi = new SharedPrefUtil(Objects.requireNonNull(getActivity()), "UserInfor").getBoolean("mini", false);
        Log.i(TAG, "----极简模式--------" + jijianmoshi);

        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        Log.i(TAG, "获取当前时间----------- " + date);
        String format1 = formatTime.format(date);
        // Formatting now as "yyyy-MM-dd" and parsing it back drops the time of day. "%tj" then
        // prints the day of the year padded to three digits, so the 45th day becomes "045".
        DateFormat date1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            //今天是当年的第几天
            Date dates = date1.parse(format1);
            String date_str = String.format("%tj", dates);
            str_riqi = date_str;
            Log.e(TAG, "----今天日期是在这年的第几天--------" + date_str);

        } catch (ParseException e1) {
            e1.printStackTrace();
        }


        // Only year is kept from these values and passed to the adapters. The other values are
        // local and not read afterwards.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        //得到年
        year = calendar.get(Calendar.YEAR);
        //得到这年的第几天
        int length = calendar.get(Calendar.DAY_OF_YEAR);
        //得到这年的第几周
        int week_of_year = calendar.get(Calendar.WEEK_OF_YEAR);
        // 获取本年的最大天数
        int dayOfyear = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);


        // Must run after str_riqi, year and jijianmoshi are set, because initView passes them to
        // the adapter constructors.
        initView(view);

        return view;
    }

    @SuppressLint("SetTextI18n")
    private void initView(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        MoveImageView iv_add = view.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
        mCalender = view.findViewById(R.id.calender);
        //日期选择和月份滑动
        mCalender.setOnDateSelectedListener(this);
        mCalender.setOnMonthChangeListener(this);

        // The title is year, "年", month, "月", with no zero padding, so month 3 appears as 3.
        int curYear = mCalender.getCurYear();
        Log.i(TAG, "----节假日--curYear----------- " + curYear);
        int curMonth = mCalender.getCurMonth();
        tv_title.setText(curYear + "年" + curMonth + "月");

        rlNotdata = view.findViewById(R.id.rl_notdata);
        rl_data = view.findViewById(R.id.rl_data);

        //横线布局
        rl_line_weiwancheng = view.findViewById(R.id.rl_line_weiwancheng);
        // All three headers take the same background from PublicUtils.getCompletedSkin().
        // NotifyRefreshTabStyle reapplies it after a skin change.
        rl_line_weiwancheng.setBackgroundResource(PublicUtils.getCompletedSkin());
        rl_line_yiwancheng = view.findViewById(R.id.rl_line_yiwancheng);
        rl_line_yiwancheng.setBackgroundResource(PublicUtils.getCompletedSkin());
        rl_line_yiyuqi = view.findViewById(R.id.rl_line_yiyuqi);
        rl_line_yiyuqi.setBackgroundResource(PublicUtils.getCompletedSkin());
        rl_line_yiwancheng.setOnClickListener(this);
        rl_line_yiyuqi.setOnClickListener(this);
        rl_line_weiwancheng.setOnClickListener(this);

        tv_weiwancheng_num = view.findViewById(R.id.tv_weiwancheng_num);
        tv_yiyuqi_num = view.findViewById(R.id.tv_yiyuqi_num);
        tv_yiwancheng_num = view.findViewById(R.id.tv_yiwancheng_num);


        iv_yiyuqi = view.findViewById(R.id.iv_yiyuqi);
        iv_weiwancheng = view.findViewById(R.id.iv_weiwancheng);
        iv_yiwancheng = view.findViewById(R.id.iv_yiwancheng);

        //已逾期
        recyclerView = view.findViewById(R.id.recyclerView);
        //设置 RecyclerView 管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        list = new ArrayList<>();


        // Each adapter gets its list, str_riqi, year and the minimal-mode flag, and this fragment
        // becomes its tap, long-press and image-tap listener. The type string an adapter passes
        // back selects which list the position indexes.
        adapter = new CalendarAdapter(getActivity(), list, str_riqi, year, jijianmoshi);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClick(this);
        adapter.setOnItemLongClick(this);
        adapter.setOnItemImageClick(this);

        //已完成
        mRlv_complete = view.findViewById(R.id.rlv_complete);
        //设置 RecyclerView 管理器
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        mRlv_complete.setLayoutManager(layoutManager2);
        list_complete = new ArrayList<>();
        calendarCompletedAdapter = new CalendarCompletedAdapter(getActivity(), list_complete, str_riqi, year, jijianmoshi);
        mRlv_complete.setAdapter(calendarCompletedAdapter);
        calendarCompletedAdapter.setOnItemClick(this);
        calendarCompletedAdapter.setOnItemLongClick(this);
        calendarCompletedAdapter.setOnItemImageClickss(this);


        //未完成
        mRlv_wwc = view.findViewById(R.id.rlv_weiwancheng);
        //设置 RecyclerView 管理器
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity());
        mRlv_wwc.setLayoutManager(layoutManager3);
        list_nocomp = new ArrayList<>();
        wwcAdapter = new CalendarWeiAdapter(getActivity(), list_nocomp, str_riqi, year, jijianmoshi);
        mRlv_wwc.setAdapter(wwcAdapter);
        wwcAdapter.setOnItemClick(this);
        wwcAdapter.setOnItemLongClick(this);
        wwcAdapter.setOnItemImageClick_wei(this);

        recyclerView.setNestedScrollingEnabled(false); // 禁止嵌套滑动
        mRlv_complete.setNestedScrollingEnabled(false); // 禁止嵌套滑动
        mRlv_wwc.setNestedScrollingEnabled(false); // 禁止嵌套滑动

        // When logged in, the month markers load at once. The day lists load only if a day is
        // already selected, because todays is set solely by onDateSelected and is empty until
        // then. When logged out, only the empty layout is shown.
        if (MyApplication.isLogin()) {

            Log.i(TAG, "当前月第一天-------- " + firstday + "；当前月最后一天-----" + lastday);
            Log.i(TAG, "今天-------- " + todays);

            token = MyApplication.getToken();
            getUserInfo(firstday, lastday, token);
            if (!PublicUtils.isEmpty(todays)) {
                getUserInfo(token, todays);
                userinfoCompleted(todays, token);
            }
            rlNotdata.setVisibility(View.GONE);
            rl_data.setVisibility(View.VISIBLE);
        } else {
            rlNotdata.setVisibility(View.VISIBLE);
            rl_data.setVisibility(View.GONE);
        }


    }


    /**
     * Asks for the dates in the month range that have items and rebuilds jaiqi_list from them with
     * status "3". It then chains holiday(), so rest-day and workday entries are appended before
     * the markers are drawn. A new Retrofit instance is built on every call.
     */
    private void getUserInfo(String firstday, String lastday, String token) {
        Retrofit retrofit = new Retrofit.Builder()
                //插入RxJava的适配器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.event_url)
                .build();
        MyServer myApi = retrofit.create(MyServer.class);
        Call<DetailEventBean> detailEvent = myApi.detailEvent(firstday, lastday, token);
        detailEvent.enqueue(new retrofit2.Callback<DetailEventBean>() {
            @Override
            public void onResponse(Call<DetailEventBean> call, Response<DetailEventBean> response) {
                if (response.body() == null) {
                    return;
                }
                Log.i(TAG, "获取当月所有有事项的日期------ " + response.body().toString());
                // The list is cleared when the reply arrives, not when the request is sent, so the
                // previous month's markers stay until then. A null body leaves jaiqi_list
                // untouched and skips holiday(), so the markers do not change.
                jaiqi_list.clear();
                List<String> result = new ArrayList<>();
                if (response.body().getResult().size() > 0) {
                    result = response.body().getResult();
                    for (int i = 0; i < result.size(); i++) {
                        JiaqiBean bean = new JiaqiBean();
                        bean.setDate(result.get(i));
                        bean.setStatus("3");
                        jaiqi_list.add(bean);
                    }
                }

                //获取节假日
                holiday();


            }

            // On failure, neither jaiqi_list nor the markers change.
            @Override
            public void onFailure(Call<DetailEventBean> call, Throwable t) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(LoginSuccessBean bean) {
        // After login, the empty layout is hidden immediately and markers and both day lists are
        // requested. The day-list replies then set the final empty state.
        rlNotdata.setVisibility(View.GONE);
        rl_data.setVisibility(View.VISIBLE);
        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
            getUserInfo(firstday, lastday, token);
            getUserInfo(token, todays);
            userinfoCompleted(todays, token);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyDeleteCalend(NotifyDeleteCalend bean) {
        // Posted after a successful delete and after any finish-state reply. Reloads the markers
        // for the month being viewed and both lists for the selected day.
        getUserInfo(firstday, lastday, token);
        getUserInfo(token, todays);
        userinfoCompleted(todays, token);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void JijianSuccess(JijianSuccessBean bean) {
        // Re-reads the "mini" preference instead of relying on the event, passes it to all three
        // adapters and redraws them. No data is fetched again.
        jijianmoshi = new SharedPrefUtil(Objects.requireNonNull(getActivity()), "UserInfor").getBoolean("mini", false);
        Log.i(TAG, "----极简选择完成回调--------" + jijianmoshi);
        if (jijianmoshi) {
            calendarCompletedAdapter.getJijian(true);
            adapter.getJijian(true);
            wwcAdapter.getJijian(true);
        } else {
            calendarCompletedAdapter.getJijian(false);
            adapter.getJijian(false);
            wwcAdapter.getJijian(false);

        }
        calendarCompletedAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        wwcAdapter.notifyDataSetChanged();
    }

    /**
     * A newly added item changes the selected day's lists and may add a marker, so the month
     * markers are reloaded too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addItemsBean(AddItemsBean bean) {

        getUserInfo(firstday, lastday, token);
        getUserInfo(token, todays);
        userinfoCompleted(todays, token);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NotifyRefreshTabStyle(NotifyRefreshTabStyle bean) {
        // After a skin change, the completed list reloads and the header backgrounds are
        // reapplied. The month markers reload last; initdates reads PublicUtils.getRiliColor()
        // every time it builds, so rest-day markers use its current value.
        userinfoCompleted(todays, token);
        rl_line_weiwancheng.setBackgroundResource(PublicUtils.getCompletedSkin());
        rl_line_yiwancheng.setBackgroundResource(PublicUtils.getCompletedSkin());
        rl_line_yiyuqi.setBackgroundResource(PublicUtils.getCompletedSkin());
        RiliCallBack.showCallBack(10);
        Log.e(TAG, "换主题皮肤后回调-当前月第一天-------- " + firstday + "；当前月最后一天-----" + lastday);
        Log.e(TAG, "换主题皮肤后回调-token-------- " + token);
        getUserInfo(firstday, lastday, token);
    }


    private void getUserInfo(String token, String todays) {
        // Old rows are cleared before the request, so a slow or failed reply never leaves the
        // previous day's pending items on screen. weiSize drops to 0, so a completed reply
        // arriving first sees no pending items.
        weiSize = 0;
        if (list != null && list.size() > 0) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        if (list_nocomp != null && list_nocomp.size() > 0) {
            list_nocomp.clear();
            wwcAdapter.notifyDataSetChanged();
        }
        Retrofit retrofit = new Retrofit.Builder()
                //插入RxJava的适配器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.event_url)
                .build();
        MyServer myApi = retrofit.create(MyServer.class);
        Call<GetUserInfoBean> userInfo = myApi.getUserInfo(todays, "0", token);
        userInfo.enqueue(new retrofit2.Callback<GetUserInfoBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<GetUserInfoBean> call, Response<GetUserInfoBean> response) {
                if (response.body() != null) {
                    Log.i(TAG, "未完成列表----------- " + response.body().toString());
                    List<GetUserInfoBean.ResultBean> result = response.body().getResult();
                    weiSize = result.size();
                    Log.i(TAG, "未完成列表数量-------- " + weiSize);
                    // Classification: state "1" goes to not completed. Any other non-empty state
                    // goes to overdue when PublicUtils.differTime returns a non-empty string for
                    // its date and time, and to not completed otherwise. Items with an empty state
                    // are skipped.
                    if (result.size() > 0) {
                        for (int i = 0; i < weiSize; i++) {
                            String state = result.get(i).getState();
                            if (!PublicUtils.isEmpty(state)) {
                                if (state.equals("1")) {
                                    list_nocomp.add(result.get(i));
                                } else {
                                    // Date and time are joined with a space and every dot becomes
                                    // a dash, so the "yyyy.MM.dd" date part reaches
                                    // PublicUtils.getDateTime as "yyyy-MM-dd". A dot inside the
                                    // time would be replaced as well.
                                    String stringToDate = result.get(i).getDate() + " " + result.get(i).getTime();

                                    String newst = stringToDate.replace(".", "-");

                                    long time = PublicUtils.getDateTime(newst);
                                    // A time of 0 or less keeps the item out of both lists,
                                    // although weiSize still counts it.
                                    if (time > 0) {

                                        String differTime = PublicUtils.differTime(time);

                                        if (!PublicUtils.isEmpty(differTime)) {
                                            list.add(result.get(i));
                                        } else {
                                            list_nocomp.add(result.get(i));
                                        }
                                    }
                                }
                            }

                        }


                        // Each section shows its header, count and list only when it has items. An
                        // empty section shows "0" and hides its header and list.
                        if (list != null && list.size() > 0) {
                            Log.e(TAG, "创建待办逾期数量----- " + list.size());
                            tv_yiyuqi_num.setText("" + list.size());
                            recyclerView.setVisibility(View.VISIBLE);
                            rl_line_yiyuqi.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            tv_yiyuqi_num.setText("0");
                            rl_line_yiyuqi.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        }

                        if (list_nocomp != null && list_nocomp.size() > 0) {
                            int i = list_nocomp.size();
                            Log.e(TAG, "创建待办未完成数量----- " + i);
                            tv_weiwancheng_num.setText("" + i);
                            rl_line_weiwancheng.setVisibility(View.VISIBLE);
                            mRlv_wwc.setVisibility(View.VISIBLE);
                            wwcAdapter.notifyDataSetChanged();

                        } else {
                            tv_weiwancheng_num.setText("0");
                            rl_line_weiwancheng.setVisibility(View.GONE);
                            mRlv_wwc.setVisibility(View.GONE);
                        }

                    } else {
                        // An empty reply hides both pending sections.
                        tv_weiwancheng_num.setText("" + 0);
                        rl_line_weiwancheng.setVisibility(View.GONE);
                        mRlv_wwc.setVisibility(View.GONE);

                        tv_yiyuqi_num.setText("0");
                        rl_line_yiyuqi.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    // Same empty-state rule as in userinfoCompleted, so whichever reply arrives
                    // second sees both counts. For example, 0 pending and 2 completed items keep
                    // the data view visible.
                    if (wanSize > 0 || weiSize > 0) {
                        rlNotdata.setVisibility(View.GONE);
                        rl_data.setVisibility(View.VISIBLE);
                    } else {
                        rlNotdata.setVisibility(View.VISIBLE);
                        rl_data.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetUserInfoBean> call, Throwable t) {
                // On failure, the lists stay cleared from request time, and the counts and empty
                // state keep their previous values.
                Log.i(TAG, "onFailure:-未完成-- " + t.getMessage());
            }
        });
    }

    /**
     * Loads state "1" items for the day straight into list_complete and updates the completed
     * count. The reset at request time and the empty-state rule mirror getUserInfo(token, todays).
     */
    private void userinfoCompleted(String todays, String token) {
        wanSize = 0;
        if (list_complete != null && list_complete.size() > 0) {
            list_complete.clear();
            calendarCompletedAdapter.notifyDataSetChanged();
        }


        Retrofit retrofit = new Retrofit.Builder()
                //插入RxJava的适配器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.event_url)
                .build();
        MyServer myApi = retrofit.create(MyServer.class);
        Call<GetUserInfoBean> userInfo = myApi.getUserInfo(todays, "1", token);
        userInfo.enqueue(new retrofit2.Callback<GetUserInfoBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<GetUserInfoBean> call, Response<GetUserInfoBean> response) {
                if (response.body() != null) {
                    Log.e(TAG, "根据日期获取已完成列表 ------ " + response.body().toString());
                    List<GetUserInfoBean.ResultBean> result = response.body().getResult();

                    wanSize = result.size();
                    Log.e(TAG, "已完成列表数量-------- " + wanSize);
                    if (wanSize > 0) {
                        tv_yiwancheng_num.setText("" + wanSize);
                        rl_line_yiwancheng.setVisibility(View.VISIBLE);
                        mRlv_complete.setVisibility(View.VISIBLE);
                        list_complete.addAll(result);
                        calendarCompletedAdapter.notifyDataSetChanged();
                    } else {
                        rl_line_yiwancheng.setVisibility(View.GONE);
                        mRlv_complete.setVisibility(View.GONE);
                        tv_yiwancheng_num.setText("0");
                    }
                    if (wanSize > 0 || weiSize > 0) {
                        rlNotdata.setVisibility(View.GONE);
                        rl_data.setVisibility(View.VISIBLE);
                    } else {
                        rlNotdata.setVisibility(View.VISIBLE);
                        rl_data.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(Call<GetUserInfoBean> call, Throwable t) {
                Log.i(TAG, "onFailure:-完成-- " + t.getMessage());
            }
        });
    }


    //清空列表并显示无数据布局
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsgRefreshRecord eventMsg) {
        rlNotdata.setVisibility(View.VISIBLE);
        rl_data.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        if (list_complete != null && list_complete.size() > 0) {
            list_complete.clear();
            calendarCompletedAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds a calendar-library day marker from year, month and day, with an empty scheme text and
     * one default Scheme added.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme("");
        calendar.addScheme(new com.haibin.calendarview.Calendar.Scheme());
        return calendar;
    }

    /**
     * Deletes one item by id using the application's current token. On code 0, it shows the
     * server's message and posts NotifyDeleteCalend, which notifyDeleteCalend here handles by
     * reloading. Any other code, a null body or a failure leaves the screen as it is.
     */
    private void deleteRecord(String Id) {
        Retrofit retrofit = new Retrofit.Builder()
                //插入RxJava的适配器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.event_url)
                .build();
        MyServer myApi = retrofit.create(MyServer.class);
        Call<DeleteRecordBean> deleteUserInfo = myApi.deleteUserInfo(Id, MyApplication.getToken());
        deleteUserInfo.enqueue(new retrofit2.Callback<DeleteRecordBean>() {
            @Override
            public void onResponse(Call<DeleteRecordBean> call, Response<DeleteRecordBean> response) {
                if (response.body() == null) {
                    return;
                }
                Log.i(TAG, "删除事项 ----------- " + response.body().toString());
                if (response.body().getCode() == 0) {
                    Toast.makeText(getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new NotifyDeleteCalend());
                }
            }

            @Override
            public void onFailure(Call<DeleteRecordBean> call, Throwable t) {
            }
        });
    }

    /**
     * Sends an item's finish state: "1" from the overdue and not-completed image taps, "0" from
     * the completed one. Any HTTP reply, whatever its body, posts NotifyDeleteCalend so everything
     * reloads, while a network failure posts nothing.
     */
    private void isUserFinish(String Id, String state) {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.event_url)
                .build();
        MyServer myApi = retrofit.create(MyServer.class);
        Call<IsFinishBean> isFinish = myApi.isFinish(Id, state, token);
        isFinish.enqueue(new retrofit2.Callback<IsFinishBean>() {
            @Override
            public void onResponse(Call<IsFinishBean> call, Response<IsFinishBean> response) {
                EventBus.getDefault().post(new NotifyDeleteCalend());
            }

            @Override
            public void onFailure(Call<IsFinishBean> call, Throwable t) {
            }
        });
    }

    /**
     * type is the section label sent by the tapped adapter and selects the list that position
     * indexes. The detail screen receives that item's id under "id". A type matching none of the
     * three labels still opens the screen, just without the id extra.
     */
    @Override
    public void onClcik(int position, String type) {
        Log.i(TAG, " --点击条目------------------- " + type);


        Intent intent = new Intent(getActivity(), EventDetailsActivity.class);

        if (type.equals("已逾期")) {

            String id = list.get(position).getId();

            intent.putExtra("id", id);
            Log.i(TAG, " --代办的ID---已逾期---------------- " + id);

        } else if (type.equals("已完成")) {

            String id = list_complete.get(position).getId();
            Log.e(TAG, " --代办的ID---已完成---------------- " + id);
            intent.putExtra("id", id);

        } else if (type.equals("未完成")) {

            String id = list_nocomp.get(position).getId();
            Log.e(TAG, " --代办的ID---未完成---------------- " + id);
            intent.putExtra("id", id);

        }

        startActivity(intent);
    }

    /**
     * The delete is confirmed in a dialog first. position and type are resolved only when the user
     * confirms, so the id comes from the list as it stands at that moment.
     */
    @Override
    public void onLongClick(int position, String type) {
        Log.i(TAG, " --条目长按------------------- " + type);
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("是否删除")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        if (type.equals("已逾期")) {

                            deleteRecord(list.get(position).getId());

                        } else if (type.equals("已完成")) {
                            deleteRecord(list_complete.get(position).getId());

                        } else if (type.equals("未完成")) {
                            deleteRecord(list_nocomp.get(position).getId());

                        }


                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    /**
     * Always indexes list, the overdue list behind CalendarAdapter, and sends finish state "1".
     * type is only logged.
     */
    @Override
    public void onImageClcik(int position, String type) {
        Log.i(TAG, " --点击条目头像------------------- " + type);

        isUserFinish(list.get(position).getId(), "1");
    }

    /**
     * The completed adapter's image tap sends finish state "0" for the list_complete item at that
     * position.
     */
    @Override
    public void onImageClcikss(int position) {

        isUserFinish(list_complete.get(position).getId(), "0");
    }

    /**
     * The not-completed adapter's image tap sends finish state "1" for the list_nocomp item at
     * that position.
     */
    @Override
    public void onImageClcik_wei(int position, String type) {

        isUserFinish(list_nocomp.get(position).getId(), "1");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add://增加日程


                Log.i(TAG, " --点击条目头像------------------- " + todays);
                if (MyApplication.isLogin()) {
                    // Passes todays, which is still unset if no day has been selected, and folder
                    // id "0" to the add screen. Logged-out users go to the login screen instead.
                    Intent intent = new Intent(getActivity(), AddEventActivity.class);
                    intent.putExtra("date", todays);
                    intent.putExtra("folderid", "0");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            // Each header tap switches its section between shown and collapsed. The flag is true
            // while collapsed, and the arrow image follows it.
            case R.id.rl_line_yiyuqi:
                if (is_yiyuqi) {
                    recyclerView.setVisibility(View.VISIBLE);
                    is_yiyuqi = false;
                    iv_yiyuqi.setImageResource(R.drawable.down_arrow);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    is_yiyuqi = true;
                    iv_yiyuqi.setImageResource(R.drawable.left_arrow);
                }
                break;
            case R.id.rl_line_yiwancheng:
                if (is_yiwancheng) {
                    mRlv_complete.setVisibility(View.VISIBLE);
                    is_yiwancheng = false;
                    iv_yiwancheng.setImageResource(R.drawable.down_arrow);
                } else {
                    mRlv_complete.setVisibility(View.GONE);
                    is_yiwancheng = true;
                    iv_yiwancheng.setImageResource(R.drawable.left_arrow);
                }

                break;
            case R.id.rl_line_weiwancheng:
                if (is_weiwancheng) {
                    mRlv_wwc.setVisibility(View.VISIBLE);
                    is_weiwancheng = false;
                    iv_weiwancheng.setImageResource(R.drawable.down_arrow);
                } else {
                    mRlv_wwc.setVisibility(View.GONE);
                    is_weiwancheng = true;
                    iv_weiwancheng.setImageResource(R.drawable.left_arrow);
                }

                break;
            default:
                break;
        }
    }


    //滑动月份时
    @SuppressLint("SetTextI18n")
    @Override
    public void onMonthChange(int year, int month) {

        // first and last are also stored in firstday and lastday, so the refresh events reload
        // the month being viewed.
        Log.i(TAG, "-year------月份滑动----------------" + year);
        Log.i(TAG, "-month-----月份滑动-----------------" + month);
        tv_title.setText(year + "年" + month + "月");

        // month is treated as 1-based, hence month - 1 for java.util.Calendar. DATE is set to 1
        // before getTime, so today's day of month cannot roll an overlong date into the next
        // month. Month 2 outside a leap year gives first ending ".02.01" and last ending ".02.28".
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        Calendar costDate = Calendar.getInstance();
        costDate.set(Calendar.YEAR, year);
        costDate.set(Calendar.MONTH, month - 1);
        costDate.set(Calendar.DATE, 1);
        String first = format.format(costDate.getTime());

        costDate.set(Calendar.DATE, costDate.getActualMaximum(Calendar.DATE));
        String last = format.format(costDate.getTime());
        firstday = first;
        lastday = last;

        Log.e(TAG, "first -----月份滑动------- " + first);
        Log.e(TAG, "last ------月份滑动------- " + last);
        Log.e(TAG, "monthtype ------月份滑动------- " + monthtype);
        // Markers for the new month are requested right away when logged in.
        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
            getUserInfo(first, last, token);
        }

        // After 500 ms, the lists reload for the first day of the new month unless monthtype is 10
        // by then, which means a tap selected a day. first is captured, so the delayed run uses
        // this month even if firstday changes again; todays is not updated by this path.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (MyApplication.isLogin()) {
                    Log.e(TAG, "monthtype ------月份滑动-11111111111------ " + monthtype);
                    Log.e(TAG, "todays ------月份滑动-11111111111------ " + todays);
                    if (monthtype == 0) {
                        token = MyApplication.getToken();
                        getUserInfo(token, first);
                        userinfoCompleted(first, token);
                    }
                }
            }
        };
        handler.postDelayed(runnable, 500);


    }

    //月份内点击某一日期的方法
    @Override
    public void onDateSelected(com.haibin.calendarview.Calendar calendar, boolean isClick) {


        // Month and day are padded to two digits, so month 3 and day 7 give the year followed by
        // ".03.07". This is the same "yyyy.MM.dd" form the list and add requests use.
        String str1 = String.valueOf(calendar.getMonth());
        String str2 = String.valueOf(calendar.getDay());
        String str3 = "0";
        if (calendar.getMonth() < 10) {
            str1 = str3 + str1;
        }

        if (calendar.getDay() < 10) {
            str2 = str3 + str2;
        }


        todays = calendar.getYear() + "." + str1 + "." + str2;
        Log.i(TAG, "-----月份内点击某一日期-----todays------------" + todays);

        // Only a tap reloads the day lists at once and sets monthtype to 10. Any other call just
        // resets monthtype to 0, leaving the reload to the delayed run in onMonthChange.
        if (isClick) {
            monthtype = 10;

            if (MyApplication.isLogin()) {
                token = MyApplication.getToken();
                getUserInfo(token, todays);
                userinfoCompleted(todays, token);
            }

        } else {
            monthtype = 0;
        }
        Log.i(TAG, "-----月份内点击某一日期-------isClick----------" + isClick);
        Log.i(TAG, "-----月份内点击某一日期-------monthtype----------" + monthtype);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销EventBus
        EventBus.getDefault().unregister(this);

    }


    /**
     * Runs on the looper of the thread that creates the fragment and receives the body string from
     * holidayS. A "code" of "1" parses the whole reply with Gson into userm, appends its data to
     * arrayList and draws the markers through initdate. Any other code shows "msg" in a toast.
     * JSON, parse and marker errors are all caught and printed.
     */
    @SuppressLint("HandlerLeak")
    public Handler gethot = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj != null) {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    String code = object.getString("code");
                    String msgstr = object.getString("msg");

                    if (code.equals("1")) {
                        Gson gson = new Gson();
                        userm = gson.fromJson(msg.obj.toString(), CalendarModel.class);

                        arrayList.addAll(userm.getData());

                        initdate();
                    } else {
                        Apiutils.SetToast(getActivity(), "" + msgstr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //节假日
    public void holidayS() {
        // Fetches a fixed holiday address with OkHttp; curYear is only logged. OkHttp runs its
        // callback off the main thread, so the body is handed to gethot as a Message rather than
        // touching views here. A failure does nothing.
        int curYear = mCalender.getCurYear();
        Log.i(TAG, "----节假日--curYear----------- " + curYear);

        String url = "https://calendar.example/holiday/index.html?year=2021&appflag=YOUR_APP_FLAG&version=1.0.3";

        OkHttpClient client2 = new OkHttpClient();

        Request request2 = new Request.Builder()
                .get()
                .url(url)
                .build();

        okhttp3.Call call = client2.newCall(request2);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                try {
                    // string() reads the whole body in one go; any error, including a missing
                    // body, is logged and printed, and nothing is sent to gethot.
                    String responseString = response.body().string();
                    Log.i(TAG, "----节假日------------- " + responseString);
                    Message message = new Message();
                    message.obj = responseString;
                    gethot.sendMessage(message);
                } catch (Exception e) {
                    Apiutils.SetLog("" + e.toString());
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Draws one marker per arrayList entry and replaces every marker previously set on mCalender.
     * Status "1" gets the label "休" and any other status gets "班", each with its own fixed color.
     */
    public void initdate() throws ParseException {
        //显示不同颜色的点
        List<com.haibin.calendarview.Calendar> schemes2 = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {

            // Parsing and then re-formatting pads each field to two digits, so the fixed substring
            // offsets work. A date written "…-3-7" becomes "…-03-07", which gives month 3 from
            // offsets 5–7 and day 7, held in yearStr, from offsets 8–10.
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
            //将String转成DateTime
            Date DateTime = sd.parse(userm.getData().get(i).getDate());
            //将时间转格式化
            Date date1 = new Date(DateTime.getTime());
            //获取时间的年月日
            String format1 = sd.format(date1);
            int finalyearStr = Integer.parseInt(format1.substring(0, 4));
            int month = Integer.parseInt(format1.substring(5, 7));
            int yearStr = Integer.parseInt(format1.substring(8, 10));
            if (arrayList.get(i).getStatus().equals("1")) {
                schemes2.add(Apiutils.getSchemeCalendar(finalyearStr, month, yearStr, -11702529, "休"));
            } else {
                schemes2.add(Apiutils.getSchemeCalendar(finalyearStr, month, yearStr, -180171, "班"));
            }
        }
        mCalender.setSchemeDate(schemes2);
    }


    //节假日
    private void holiday() {
        // Second step of a month reload: appends rest days ("1") and then workdays ("2") to
        // jaiqi_list after the status "3" dates, then draws the markers after 100 ms. Only a code
        // 0 reply with a non-null result draws anything; otherwise the markers already shown stay.
        Log.i(TAG, "---------节假日数据----- ");
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.index_url)
                .build();
        MyServer myApi = retrofit.create(MyServer.class);
        Call<HolidayBean> holiday = myApi.holiday();
        holiday.enqueue(new retrofit2.Callback<HolidayBean>() {
            @Override
            public void onResponse(Call<HolidayBean> call, Response<HolidayBean> response) {
                if (response.body() != null) {
                    Log.i(TAG, "节假日数据----- " + response.body().toString());
                    if (response.body().getCode() == 0) {
                        HolidayBean.ResultBean result = response.body().getResult();
                        if (result != null) {

                            List<String> ban = result.getBan();
                            List<String> xiu = result.getXiu();

                            for (int i = 0; i < xiu.size(); i++) {
                                JiaqiBean bean = new JiaqiBean();
                                bean.setDate(xiu.get(i));
                                bean.setStatus("1");
                                jaiqi_list.add(bean);
                            }

                            for (int i = 0; i < ban.size(); i++) {
                                JiaqiBean bean = new JiaqiBean();
                                bean.setDate(ban.get(i));
                                bean.setStatus("2");
                                jaiqi_list.add(bean);
                            }

                            // This Handler is created inside a Retrofit callback, which Android
                            // Retrofit delivers on the main thread, so initdates also runs there.
                            // A ParseException from initdates is only printed, and the previous
                            // markers stay.
                            Handler handler = new Handler();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        initdates();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            handler.postDelayed(runnable, 100);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HolidayBean> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds the whole marker set from jaiqi_list and passes it to setSchemeDate, replacing any
     * earlier markers.
     */
    public void initdates() throws ParseException {
        //显示不同颜色的点
        List<com.haibin.calendarview.Calendar> schemes2 = new ArrayList<>();
        for (int i = 0; i < jaiqi_list.size(); i++) {
            if (jaiqi_list.get(i).getStatus().equals("3")) {//有事项的时候

                // Item dates use the "yyyy.MM.dd" form. A bad one is caught here, so only that
                // marker is skipped.
                try {
                    Date parse = new SimpleDateFormat("yyyy.MM.dd").parse(jaiqi_list.get(i).getDate());
                    SimpleDateFormat formatYear = new SimpleDateFormat("yyyy");
                    SimpleDateFormat formatMonth = new SimpleDateFormat("MM");
                    SimpleDateFormat formatDay = new SimpleDateFormat("dd");

                    String yearS = formatYear.format(parse);
                    String monthS = formatMonth.format(parse);
                    String dayS = formatDay.format(parse);


                    schemes2.add(getSchemeCalendar(Integer.valueOf(yearS), Integer.valueOf(monthS), Integer.valueOf(dayS), -2157738, ""));

                } catch (ParseException e) {
                    e.printStackTrace();
                }


            } else {
                // Holiday dates use the "yyyy-MM-dd" form and are not caught here. One unparsable
                // date ends the loop, the exception reaches the caller and setSchemeDate is not
                // called.
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
                //将String转成DateTime
                Date DateTime = sd.parse(jaiqi_list.get(i).getDate());
                //将时间转格式化
                Date date1 = new Date(DateTime.getTime());
                //获取时间的年月日
                String format1 = sd.format(date1);
                int finalyearStr = Integer.parseInt(format1.substring(0, 4));
                int month = Integer.parseInt(format1.substring(5, 7));
                int yearStr = Integer.parseInt(format1.substring(8, 10));
                if (jaiqi_list.get(i).getStatus().equals("1")) {
                    // The rest-day color comes from PublicUtils.getRiliColor() each time the
                    // markers are built, while workdays use a fixed color.
                    schemes2.add(Apiutils.getSchemeCalendar(finalyearStr, month, yearStr, PublicUtils.getRiliColor() , "休"));
                } else {
                    schemes2.add(Apiutils.getSchemeCalendar(finalyearStr, month, yearStr, -180171, "班"));
                }
            }
        }
        mCalender.setSchemeDate(schemes2);
    }


}
