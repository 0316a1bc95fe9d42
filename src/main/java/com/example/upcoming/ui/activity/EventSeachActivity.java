/*
 * Searches to-do items by keyword and shows the matches in three collapsible sections: overdue,
 * to-do and completed. onCreate reads the login token, the minimal-mode flag, and today's day of
 * year and year, and initView hands these to the three adapters. The search button calls
 * eventseach. It empties the three lists, sends the keyword and token to the server, sorts each
 * returned item into one list by its finish and state fields, then sets each section's count,
 * visibility and arrow. Clicking an item opens its details; a long press offers deletion; clicking
 * its image changes its finish flag. Deletion reruns the last search through the etsearch field
 * when the reply code is 0, and a finish change reruns it on any response.
 */
package com.example.upcoming.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.adapter.CalendarAdapter;
import com.example.upcoming.model.adapter.CalendarCompletedAdapter;
import com.example.upcoming.model.adapter.CalendarWeiAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.DeleteRecordBean;
import com.example.upcoming.model.bean.GetUserInfoBean;
import com.example.upcoming.model.bean.IsFinishBean;
import com.example.upcoming.model.bean.NotifyDeleteCalend;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.SharedPrefUtil;
import com.example.upcoming.model.view.MyZdyRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @name 待办搜索
 */

public class EventSeachActivity extends BaseActivity implements View.OnClickListener,
        CalendarAdapter.OnItemLongClick, CalendarAdapter.OnItemClick, CalendarAdapter.OnItemImageClick,
        CalendarCompletedAdapter.OnItemClick, CalendarCompletedAdapter.OnItemLongClick,
        CalendarCompletedAdapter.OnItemImageClickss, CalendarWeiAdapter.OnItemClick,
        CalendarWeiAdapter.OnItemLongClick, CalendarWeiAdapter.OnItemImageClick_wei {
    private static final String TAG = "EventSeachActivity";
    private Context mContext;
    private EditText et_search;
    private int year;//获取年份
    /**
     * Day of the year as three zero-padded digits from %tj; for example, the 45th day gives "045".
     * It is passed to every adapter together with year.
     */
    private String str_riqi;//当前哪一天
    private RelativeLayout rl_line_yiyuqi, rl_line_yiwancheng;
    //已逾期判断是否点击展示
    private boolean is_yiyuqi = false;
    //已完成判断是否点击展示
    private boolean is_yiwancheng = false;
    //未完成判断是否点击展示
    private boolean is_weiwancheng = false;
    private ImageView iv_yiyuqi, iv_yiwancheng;
    private TextView tv_yiyuqi_num, tv_yiwancheng_num;
    private String token;
    private RelativeLayout rl_line_weiwancheng;
    private ImageView iv_weiwancheng;
    private TextView tv_weiwancheng_num;
    /**
     * list holds overdue items, list_nocomp holds to-do items and list_complete holds completed
     * ones. The positions passed to the click callbacks are used as indexes into these lists, in
     * the order the search response filled them.
     */
    private List<GetUserInfoBean.ResultBean> list, list_nocomp, list_complete;
    private CalendarCompletedAdapter calendarCompletedAdapter;
    private CalendarWeiAdapter wwcAdapter;
    private CalendarAdapter adapter;
    private MyZdyRecyclerView mRlv_complete, mRlv_wwc;
    private MyZdyRecyclerView recyclerView;
    private RelativeLayout rl_notdata;
    /**
     * Last submitted keyword. deleteRecord and isUserFinish reuse it to refresh the results after
     * a change.
     */
    private String etsearch;
    private ScrollView scrollView;
    /**
     * Read once in onCreate from the UserInfor preferences, key mini, default false, and passed to
     * each adapter's constructor.
     */
    private boolean jijianmoshi;//是否是极简模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventseach);
        mContext = this;
        // When not logged in, token stays null, and eventseach and isUserFinish send the field as
        // it is.
        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
        }
        //是否是极简模式
        SharedPrefUtil sp = new SharedPrefUtil(mContext, "UserInfor");
        jijianmoshi = sp.getBoolean("mini", false);
        Log.i(TAG, "----极简模式--------" + jijianmoshi);

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date time = new Date(System.currentTimeMillis());
        Log.i(TAG, "获取当前时间----------- " + time);
        String date = df.format(time);
        DateFormat str = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Formatting the current time and parsing it back yields a Date at the start of today;
            // %tj then renders its day of year.
            Date date1 = str.parse(date);
            str_riqi = String.format("%tj", date1);
            Log.e(TAG, "----今天日期是在这年的第几天--------" + str_riqi);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        // year comes from the same instant as str_riqi, so both describe the day the activity was
        // created; neither is updated later.
        year = calendar.get(Calendar.YEAR);
        calendar.get(Calendar.DAY_OF_YEAR);
        calendar.get(Calendar.WEEK_OF_YEAR);
        calendar.getActualMaximum(Calendar.DAY_OF_YEAR);

        // initView must run after str_riqi, year and jijianmoshi are set, because the adapters
        // receive them in their constructors.
        initView();
    }

    private void initView() {
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView tv_titile_name = findViewById(R.id.tv_titile_name);
        tv_titile_name.setText(R.string.search_todo);

        et_search = findViewById(R.id.et_search);
        RelativeLayout rl_determine = findViewById(R.id.rl_determine);
        rl_determine.setOnClickListener(this);
        rl_notdata = findViewById(R.id.rl_notdata);
        scrollView = findViewById(R.id.scrollView);
        //待完成
        rl_line_weiwancheng = findViewById(R.id.rl_line_weiwancheng);
        // All three header rows use the same background, taken from PublicUtils.getCompletedSkin.
        rl_line_weiwancheng.setBackgroundResource(PublicUtils.getCompletedSkin());
        //已完成
        rl_line_yiwancheng = findViewById(R.id.rl_line_yiwancheng);
        rl_line_yiwancheng.setBackgroundResource(PublicUtils.getCompletedSkin());
        //已逾期
        rl_line_yiyuqi = findViewById(R.id.rl_line_yiyuqi);
        rl_line_yiyuqi.setBackgroundResource(PublicUtils.getCompletedSkin());

        rl_line_yiwancheng.setOnClickListener(this);
        rl_line_yiyuqi.setOnClickListener(this);
        rl_line_weiwancheng.setOnClickListener(this);
        tv_weiwancheng_num = findViewById(R.id.tv_weiwancheng_num);
        //已逾期数量
        tv_yiyuqi_num = findViewById(R.id.tv_yiyuqi_num);
        //已完成数量
        tv_yiwancheng_num = findViewById(R.id.tv_yiwancheng_num);
        //是否点击展开图标
        iv_yiyuqi = findViewById(R.id.iv_yiyuqi);
        iv_weiwancheng = findViewById(R.id.iv_weiwancheng);
        iv_yiwancheng = findViewById(R.id.iv_yiwancheng);
        //已逾期列表
        recyclerView = findViewById(R.id.recyclerView);
        //设置LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        //在RecyclerView上使用LinearLayoutManager
        recyclerView.setLayoutManager(layoutManager);
        //创建适配器
        list = new ArrayList<>();
        // Overdue section: its list starts empty, and eventseach fills it and then calls
        // notifyDataSetChanged.
        adapter = new CalendarAdapter(mContext, list, str_riqi, year, jijianmoshi);
        //将适配器添加到RecyclerView中
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClick(this);
        adapter.setOnItemLongClick(this);
        adapter.setOnItemImageClick(this);

        //已完成列表
        mRlv_complete = findViewById(R.id.rlv_complete);
        LinearLayoutManager layoutManager_2 = new LinearLayoutManager(mContext);
        //在RecyclerView上使用LinearLayoutManager
        mRlv_complete.setLayoutManager(layoutManager_2);
        //创建适配器
        list_complete = new ArrayList<>();
        // Completed section: it is filled the same way, and its image callback is onImageClcikss.
        calendarCompletedAdapter = new CalendarCompletedAdapter(mContext, list_complete, str_riqi, year, jijianmoshi);
        //将适配器添加到RecyclerView中
        mRlv_complete.setAdapter(calendarCompletedAdapter);
        //监听事项点击
        calendarCompletedAdapter.setOnItemClick(this);
        //监听长按事件
        calendarCompletedAdapter.setOnItemLongClick(this);
        //监听事项头像点击事件
        calendarCompletedAdapter.setOnItemImageClickss(this);

        //未完成成列表
        mRlv_wwc = findViewById(R.id.rlv_weiwancheng);
        LinearLayoutManager layoutManager_3 = new LinearLayoutManager(mContext);
        //在RecyclerView上使用LinearLayoutManager
        mRlv_wwc.setLayoutManager(layoutManager_3);
        //创建适配器
        list_nocomp = new ArrayList<>();
        // To-do section: its image callback is onImageClcik_wei, which marks the item finished.
        wwcAdapter = new CalendarWeiAdapter(mContext, list_nocomp, str_riqi, year, jijianmoshi);
        //将适配器添加到RecyclerView中
        mRlv_wwc.setAdapter(wwcAdapter);
        wwcAdapter.setOnItemClick(this);
        wwcAdapter.setOnItemLongClick(this);
        wwcAdapter.setOnItemImageClick_wei(this);
        //以下设置可以同滚
        recyclerView.setNestedScrollingEnabled(false);
        mRlv_complete.setNestedScrollingEnabled(false);
        mRlv_wwc.setNestedScrollingEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page start to MobclickAgent analytics; onPause reports the matching end.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
                break;

            case R.id.rl_determine:
                // The keyword is stored in etsearch before the search so later refreshes reuse the
                // same text. An entry that PublicUtils.isEmpty rejects only shows a prompt and
                // leaves the current results on screen.
                etsearch = et_search.getText().toString();
                if (!PublicUtils.isEmpty(etsearch)) {
                    eventseach(etsearch);
                } else {
                    Toast.makeText(mContext, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.rl_line_weiwancheng:
                // For each section, a false flag means the list is shown. A click while the flag
                // is false hides the list, sets the flag to true and shows down_arrow; a click
                // while it is true shows the list again with left_arrow. eventseach sets the flag
                // back to false whenever it shows a section.
                if (is_weiwancheng) {
                    mRlv_wwc.setVisibility(View.VISIBLE);
                    is_weiwancheng = false;
                    iv_weiwancheng.setImageResource(R.drawable.left_arrow);
                } else {
                    mRlv_wwc.setVisibility(View.GONE);
                    is_weiwancheng = true;
                    iv_weiwancheng.setImageResource(R.drawable.down_arrow);
                }
                break;
            case R.id.rl_line_yiwancheng:
                if (is_yiwancheng) {
                    mRlv_complete.setVisibility(View.VISIBLE);
                    is_yiwancheng = false;
                    iv_yiwancheng.setImageResource(R.drawable.left_arrow);
                } else {
                    mRlv_complete.setVisibility(View.GONE);
                    is_yiwancheng = true;
                    iv_yiwancheng.setImageResource(R.drawable.down_arrow);
                }
                break;
            case R.id.rl_line_yiyuqi:
                if (is_yiyuqi) {
                    recyclerView.setVisibility(View.VISIBLE);
                    is_yiyuqi = false;
                    iv_yiyuqi.setImageResource(R.drawable.left_arrow);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    is_yiyuqi = true;
                    iv_yiyuqi.setImageResource(R.drawable.down_arrow);
                }
                break;
        }
    }

    /**
     * 重写onKeyDown，当面键盘事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key the same way as rl_back: it finishes with the exitalpha animation
        // and consumes the event by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 搜索待办事项
     */
    private void eventseach(String etsearch) {
        // The old results are cleared and each adapter is notified first, so earlier matches leave
        // the screen while the new request is pending.
        if (list != null && list.size() > 0) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        if (list_nocomp != null && list_nocomp.size() > 0) {
            list_nocomp.clear();
            wwcAdapter.notifyDataSetChanged();
        }
        if (list_complete != null && list_complete.size() > 0) {
            list_complete.clear();
            calendarCompletedAdapter.notifyDataSetChanged();
        }

        Log.i(TAG, "搜索待办事项-etsearch---- " + etsearch);
        // A new Retrofit client is built for each search, based on MyServer.eventseach_url. The
        // call runs through enqueue, so the callback arrives later on the main thread, where it
        // can update the views.
        MyServer iRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.eventseach_url)
                .build()
                .create(MyServer.class);
        iRetrofit.eventseach(etsearch, token).enqueue(new Callback<GetUserInfoBean>() {
            @Override
            public void onResponse(Call<GetUserInfoBean> call, Response<GetUserInfoBean> response) {
                // A null body, as with an HTTP error status, leaves the screen as it is and shows
                // no message.
                if (response.body() != null) {
                    Log.i(TAG, "搜索待办事项----- " + response.body().toString());
                    // Code 0 marks success; any other code shows the server's msg as a toast.
                    if (response.body().getCode() == 0) {
                        List<GetUserInfoBean.ResultBean> result = response.body().getResult();
                        if ((result != null && result.size() > 0)) {
                            //列表有数据，隐藏没有加数据的提示
                            rl_notdata.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            // Each item goes into at most one list. finish "1" means completed,
                            // and finish "0" with state "1" means to-do. finish "0" with any other
                            // non-empty state is checked against its due time. Items with an empty
                            // finish or state, or another finish value, are not shown.
                            for (int i = 0; i < result.size(); i++) {
                                String pai = result.get(i).getState();
                                String finish = result.get(i).getFinish();
                                if (!PublicUtils.isEmpty(finish)) {
                                    if ("1".equals(finish)) {//finish ／／是否完成0:未完成，1：完成
                                        list_complete.add(result.get(i));
                                    } else if ("0".equals(finish)) {
                                        if (!PublicUtils.isEmpty(pai)) {
                                            if (pai.equals("1")) {//pai 0:已逾期，1：待完成
                                                list_nocomp.add(result.get(i));
                                            } else {//已逾期的
                                                String gettime = result.get(i).getDate();
                                                String gettimes = result.get(i).getTime();
                                                // Joins the date and time with a space and turns
                                                // dots into hyphens, so a date written as yyyy.MM.dd
                                                // becomes yyyy-MM-dd before PublicUtils.getDateTime
                                                // parses it.
                                                String gettiem_ = (gettime + " " + gettimes).replace(".", "-");
                                                //根据事项时间判断是否逾期
                                                long time = PublicUtils.getDateTime(gettiem_);
                                                // If the time is not above 0, the item goes into no
                                                // list. Otherwise a non-empty differTime result
                                                // counts it as overdue, and an empty one puts it
                                                // under to-do, even though its state was not "1".
                                                if (time > 0) {
                                                    String s = PublicUtils.differTime(time);
                                                    if (!PublicUtils.isEmpty(s)) {//s为逾期时间，为空则代表没有逾期
                                                        list.add(result.get(i));
                                                    } else {//待完成
                                                        list_nocomp.add(result.get(i));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            //已完成
                            if (list_complete != null && list_complete.size() > 0) {
                                // Showing a section also resets its toggle to expanded, so an
                                // earlier collapse does not carry over to new results.
                                tv_yiwancheng_num.setText(list_complete.size() + "");
                                rl_line_yiwancheng.setVisibility(View.VISIBLE);
                                is_yiwancheng = false;
                                iv_yiwancheng.setImageResource(R.drawable.left_arrow);
                                mRlv_complete.setVisibility(View.VISIBLE);
                                calendarCompletedAdapter.notifyDataSetChanged();
                            } else {
                                rl_line_yiwancheng.setVisibility(View.GONE);
                                mRlv_complete.setVisibility(View.GONE);
                                tv_yiwancheng_num.setText("0");
                            }
                            //已逾期
                            if (list != null && list.size() > 0) {
                                int size = list.size();
                                Log.e(TAG, "创建待办逾期数量----- " + size);
                                tv_yiyuqi_num.setText(list.size() + "");
                                //list集合中有数据，添加数据，显示
                                recyclerView.setVisibility(View.VISIBLE);
                                rl_line_yiyuqi.setVisibility(View.VISIBLE);
                                is_yiyuqi = false;
                                iv_yiyuqi.setImageResource(R.drawable.left_arrow);
                                adapter.notifyDataSetChanged();
                            } else {
                                tv_yiyuqi_num.setText("0");
                                rl_line_yiyuqi.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            //待完成
                            if (list_nocomp != null && list_nocomp.size() > 0) {
                                int size = list_nocomp.size();
                                Log.e(TAG, "创建待办未完成数量----- " + size);
                                tv_weiwancheng_num.setText(size + "");
                                rl_line_weiwancheng.setVisibility(View.VISIBLE);
                                is_weiwancheng = false;
                                iv_weiwancheng.setImageResource(R.drawable.left_arrow);
                                mRlv_wwc.setVisibility(View.VISIBLE);
                                wwcAdapter.notifyDataSetChanged();
                            } else {
                                tv_weiwancheng_num.setText("0");
                                rl_line_weiwancheng.setVisibility(View.GONE);
                                mRlv_wwc.setVisibility(View.GONE);
                            }
                        } else {
                            // With no results the whole scrollView is hidden, so only the no-data
                            // hint stays visible.
                            scrollView.setVisibility(View.GONE);
                            //列表没有数据，显示提示，隐藏列表
                            tv_weiwancheng_num.setText("0");
                            rl_line_weiwancheng.setVisibility(View.GONE);
                            mRlv_wwc.setVisibility(View.GONE);
                            tv_yiyuqi_num.setText("0");
                            rl_line_yiyuqi.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);

                            rl_notdata.setVisibility(View.VISIBLE);
                            Toast.makeText(mContext, "未搜到相关待办", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetUserInfoBean> call, Throwable t) {
                // A network failure only shows a toast; the lists stay empty from the clearing at
                // the start of the search.
                Toast.makeText(mContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 删除待办事项
     */
    private void deleteRecord(String id) {
        Log.i(TAG, "删除事项 --id--------- " + id);
        // Deletion is based on MyServer.event_url and reads the token from MyApplication at call
        // time, not from the token field.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.event_url)
                .build();
        MyServer iRetrofit = retrofit.create(MyServer.class);
        iRetrofit.deleteUserInfo(id, MyApplication.getToken()).enqueue(new Callback<DeleteRecordBean>() {
            @Override
            public void onResponse(Call<DeleteRecordBean> call, Response<DeleteRecordBean> response) {
                if (response.body() != null) {
                    Log.i(TAG, "删除事项 ----------- " + response.body().toString());
                    String msg = response.body().getMsg();
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    // The server message is shown for any reply with a body. Only code 0 posts
                    // NotifyDeleteCalend on the EventBus and reruns the last search, so the
                    // removed item drops out.
                    if (response.body().getCode() == 0) {
                        //重新请求
                        EventBus.getDefault().post(new NotifyDeleteCalend());
                        eventseach(etsearch);
                    }
                }
            }

            @Override
            public void onFailure(Call<DeleteRecordBean> call, Throwable t) {

            }
        });
    }

    /**
     * @name 设置事项完成状态
     */
    private void isUserFinish(String id, String s) {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.event_url)
                .build();
        MyServer iRetrofit = retrofit.create(MyServer.class);
        // s is the new finish value: "1" from overdue and to-do image clicks, "0" from completed
        // ones.
        iRetrofit.isFinish(id, s, token).enqueue(new Callback<IsFinishBean>() {
            @Override
            public void onResponse(Call<IsFinishBean> call, Response<IsFinishBean> response) {
                // The response body and code are not read: any HTTP response posts
                // NotifyDeleteCalend and reruns the search, while onFailure does nothing.
                EventBus.getDefault().post(new NotifyDeleteCalend());
                eventseach(etsearch);
            }

            @Override
            public void onFailure(Call<IsFinishBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClcik(int position, String type) {
        Log.i(TAG, " --点击条目------------------- " + type);
        Intent intent = new Intent(mContext, EventDetailsActivity.class);
        // type names the section the click came from and picks the list that position indexes. For
        // any other type the intent is started without an id.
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

    @Override
    public void onLongClick(int position, String str) {
        Log.i(TAG, " --条目长按------------------- " + str);
        // The deletion request is sent only after the user confirms; "取消" closes the dialog
        // without a request.
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("是否删除")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // As in onClcik, the section label picks the list that the position refers
                        // to.
                        if (str.equals("已逾期")) {
                            //删除
                            deleteRecord(list.get(position).getId());
                        } else if (str.equals("已完成")) {
                            deleteRecord(list_complete.get(position).getId());
                        } else if (str.equals("未完成")) {
                            deleteRecord(list_nocomp.get(position).getId());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    @Override
    public void onImageClcik(int position, String str) {
        Log.i(TAG, " --点击条目头像------------------- " + str);
        // Clicking the image of an overdue item sends "1", marking it finished.
        String id = list.get(position).getId();
        isUserFinish(id, "1");
    }

    @Override
    public void onImageClcikss(int position) {
        // Clicking the image of a completed item sends "0", marking it not finished again.
        String id = list_complete.get(position).getId();
        isUserFinish(id, "0");
    }

    @Override
    public void onImageClcik_wei(int position, String type) {

        // Clicking the image of a to-do item sends "1", marking it finished.
        String id = list_nocomp.get(position).getId();
        isUserFinish(id, "1");
    }
}
