/*
 * Shows the logged-in user's check-in items for one selected day, lets the user complete today's
 * items, and schedules reminder alarms for them. The selected day is kept as a "yyyy-MM-dd"
 * string. It is set to today when the view is created and replaced by the week calendar's date
 * callback. getCheckEvent reloads the list for that day with the saved token and is reached from
 * every refresh path. EventBus events for login, logout, an added item and a deleted detail
 * trigger a reload or clear the list, so the fragment registers when its view is created and
 * unregisters in onDestroy. Completing an item posts to the server, shows a result dialog and
 * reloads the list. That reload also finds the completed item by title, so the dialog's second
 * button can open its details.
 */
package com.example.upcoming.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.adapter.CheckEventListAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.CheckEventBean;
import com.example.upcoming.model.bean.CompleteCheckBean;
import com.example.upcoming.model.bean.DateBean;
import com.example.upcoming.model.bean.DeleteCheckBean;
import com.example.upcoming.model.bean.EventMsgRefreshRecord;
import com.example.upcoming.model.bean.FinishActivityBean;
import com.example.upcoming.model.bean.LoginSuccessBean;
import com.example.upcoming.model.bean.NotifyRefreshTabStyle;
import com.example.upcoming.model.bean.PopDissBean;
import com.example.upcoming.model.utils.AlarmTimer;
import com.example.upcoming.model.utils.MoveImageView;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.WeekCalendarView;
import com.example.upcoming.ui.activity.CheckInfoActivity;
import com.example.upcoming.ui.activity.HistoryRecordActivity;
import com.example.upcoming.ui.activity.LoginActivity;
import com.example.upcoming.ui.activity.NewClockActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

/**
 * Acts as the click handler for the history and add buttons and as the week calendar's listener,
 * so date picks reach onDataChange.
 */
public class CheckFragment extends Fragment implements View.OnClickListener, WeekCalendarView.IDateChangeListener {

    private static final String TAG = CheckFragment.class.getSimpleName();
    private RecyclerView mRlvRecord;
    private RelativeLayout rl_notdata;
    /**
     * Stays empty until a login check succeeds; the add-item and delete-detail handlers still
     * reload with whatever value it holds.
     */
    private String token = "";
    /**
     * The same list object is passed to the adapter at creation and again through setList, and it
     * is only changed in place with clear and addAll, so item positions from adapter clicks index
     * into it.
     */
    private List<CheckEventBean.ResultBean>resultBeans=new ArrayList<>();
    private CheckEventListAdapter listAdapter;
    /**
     * Always holds a "yyyy-MM-dd" string, so it can be compared directly with today's date
     * formatted the same way.
     */
    private String date;
    /**
     * Title of the item from the last completion response; the next list load compares each item's
     * title with it to pick getClickinInfo.
     */
    private String clockintitle;
    /**
     * Kept as a field so the dialog's button listeners can dismiss it; each showDialog call
     * replaces it.
     */
    private AlertDialog dialog;
    /**
     * Remains null until a list load, after a completion, finds an item with a matching title; the
     * dialog's "see" button returns early while it is null.
     */
    private CheckEventBean.ResultBean getClickinInfo;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_* attributes from XML are ignored; the
        // SuppressLint above silences the lint warning for this.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_check, null);
        // onCreateView can run again for the same fragment instance, and EventBus throws if an
        // already registered subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        Calendar calendar= Calendar.getInstance();
        Date date = calendar.getTime();
        // Uses the same pattern as onDataChange, so the equality check in the check-in click
        // compares like with like.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        this.date = formatter.format(date);
        // When not logged in, no request is made and the list stays empty until a LoginSuccessBean
        // event arrives.
        boolean b = MyApplication.isLogin();
        if (b) {
            token = MyApplication.getToken();

            getCheckEvent(this.date,token);
        }
        return view;
    }
    private void initView(View view) {
        ImageView ivHistory = (ImageView) view.findViewById(R.id.history);
        MoveImageView mIvAdd = (MoveImageView) view.findViewById(R.id.iv_add);
        ivHistory.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        WeekCalendarView weekCalendarView = (WeekCalendarView) view.findViewById(R.id.weekCalendarView);
        // The calendar range runs from 7 days before to 3 days after the moment initView runs.
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DATE, -7);
        Calendar after = Calendar.getInstance();
        after.add(Calendar.DATE, 3);
        weekCalendarView.setRange(before, after);
        weekCalendarView.setIDateChangeListener(this);
        mRlvRecord = (RecyclerView) view.findViewById(R.id.rlv_record);
        listAdapter = new CheckEventListAdapter(getActivity(),resultBeans);
        mRlvRecord.setAdapter(listAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRlvRecord.setLayoutManager(manager);
        rl_notdata = (RelativeLayout) view.findViewById(R.id.rl_notdata);
        // A row tap opens the item's details, copying each needed field into a string-keyed extra.
        listAdapter.setOnItem(new CheckEventListAdapter.OnItem() {
            @Override
            public void onItemClick(int position) {
                Intent intent1 = new Intent(getActivity(), CheckInfoActivity.class);
                intent1.putExtra("id",resultBeans.get(position).getId());
                intent1.putExtra("fre",resultBeans.get(position).getFrequency());
                intent1.putExtra("title",resultBeans.get(position).getTitle());
                intent1.putExtra("state",resultBeans.get(position).getState());
                intent1.putExtra("time",resultBeans.get(position).getRemindtime());
                intent1.putExtra("urge",resultBeans.get(position).getUrge());
                intent1.putExtra("month",resultBeans.get(position).getCtime());
                intent1.putExtra("photo",resultBeans.get(position).getPhoto());
                startActivity(intent1);
            }
        });
        listAdapter.setOnItemClcik(new CheckEventListAdapter.OnItemClcik() {
            @Override
            public void onClick(int position) {
                Calendar calendar= Calendar.getInstance();
                Date date = calendar.getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String d = formatter.format(date);
                // Check-in is allowed only when the item's cecc is "0" and the selected day equals
                // today's formatted date. If the user selected yesterday, the strings differ and
                // the toast is shown even for an item whose cecc is "0".
                if (resultBeans.get(position).getCecc().equals("0")&&CheckFragment.this.date.equals(d)){
                    //完成打卡
                    completeCheck(resultBeans.get(position).getId(),token);
                }else {
                    Toast.makeText(getActivity(),"只有当天才可以打卡哦！",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * After a login, re-reads the token and loads the list for the currently selected day.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(LoginSuccessBean bean) {
        boolean b = MyApplication.isLogin();
        if (b) {
            token = MyApplication.getToken();
            Log.e(TAG, " -主界面-打卡--登录成功--------------");
            getCheckEvent(this.date,token);
        }
    }

    /**
     * On logout, empties the shared list and refreshes the adapter; the empty-state view's
     * visibility is left as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsgRefreshRecord event) {
        Log.i(TAG, "-打卡界面-----退出成功回调------- "+event);
        if (resultBeans!=null&&resultBeans.size()>0){
            resultBeans.clear();
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * After an item is added elsewhere, reloads the current day so the new item appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void popDissmess(PopDissBean bean) {
        Log.i(TAG, "--添加打卡事项回调--------------"+bean.getId());
        getCheckEvent(this.date, token);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NotifyRefreshTabStyle(NotifyRefreshTabStyle bean) {
    }

    /**
     * Overloads onSuccess; EventBus routes by parameter type, so this one runs only for
     * FinishActivityBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(FinishActivityBean bean) {
        Log.i(TAG, "--删除打卡详情回调--------------");
        getCheckEvent(this.date, token);
    }
    /**
     * Builds a fresh Retrofit client on each call. A response with no body is ignored; otherwise
     * the consecutive and total counts go to the dialog.
     */
    private void completeCheck(String id, String token) {
        Retrofit retrofit=new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.EVENT_INFO)
                .build();
        MyServer myServer = retrofit.create(MyServer.class);
        myServer.getCompleteCheck(id, token).enqueue(new Callback<CompleteCheckBean>() {
            @Override
            public void onResponse(Call<CompleteCheckBean> call, Response<CompleteCheckBean> response) {
                if (response.body() == null) return;
                Log.i(TAG, "打卡 -------  "
                        + response.body().toString());
                String number = response.body().getResult().getSeries();
                String number_all = response.body().getResult().getColicknumber();
                // Must be stored before the reload below, because that reload's loop reads it to
                // choose getClickinInfo.
                clockintitle = response.body().getResult().getTitle();
                showDialog(number,number_all);
                // Reloads so the completed item's new state shows and getClickinInfo is refreshed.
                getCheckEvent(CheckFragment.this.date, token);
            }

            @Override
            public void onFailure(Call<CompleteCheckBean> call, Throwable t) {
                if (getActivity() != null) Toast.makeText(getActivity(), "打卡失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a new dialog for each completion. A count that PublicUtils.isEmpty reports as empty
     * leaves that TextView with its layout text.
     */
    private void showDialog(String number, String number_all) {
        // 创建对话框
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        // 自定义布局
        View view = View.inflate(getActivity(), R.layout.layout_check_success, null);
        builder.setView(view);
        dialog = builder.create();
        ImageView iv_off = (ImageView) view.findViewById(R.id.off);
        TextView mTvNumberAll = (TextView) view.findViewById(R.id.total);
        TextView mTvNumber = (TextView) view.findViewById(R.id.continuous);
        if (!PublicUtils.isEmpty(number)) mTvNumber.setText(number);
        if (!PublicUtils.isEmpty(number_all)) mTvNumberAll.setText(number_all);
        TextView mTvSee = (TextView) view.findViewById(R.id.tv_see);
        iv_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mTvSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Null when no item from a reload after a completion has matched the completed
                // title.
                if (getClickinInfo == null) return;
                Intent intent1 = new Intent(getActivity(), CheckInfoActivity.class);
                intent1.putExtra("id",getClickinInfo.getId());
                intent1.putExtra("fre",getClickinInfo.getFrequency());
                intent1.putExtra("title",getClickinInfo.getTitle());
                intent1.putExtra("state",getClickinInfo.getState());
                intent1.putExtra("time",getClickinInfo.getRemindtime());
                intent1.putExtra("urge",getClickinInfo.getUrge());
                intent1.putExtra("month",getClickinInfo.getCtime());
                intent1.putExtra("photo",getClickinInfo.getPhoto());
                startActivity(intent1);
            }
        });
        // 取消系统默认背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 设置对话框的位置，要在show()之前设置
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    //删除打卡
    private void DeleteCheck(String id, String token) {
        Retrofit retrofit=new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.EVENT_INFO)
                .build();
        MyServer myServer = retrofit.create(MyServer.class);
        myServer.deleteCheck(id,token).enqueue(new Callback<DeleteCheckBean>() {
            @Override
            public void onResponse(Call<DeleteCheckBean> call, Response<DeleteCheckBean> response) {
                Log.i("kkkk", "deleteCheckBean onResponse: "+response.body().toString());
                int code = response.body().getCode();
                if (code==0){
                    Toast.makeText(getActivity(),response.body().getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DeleteCheckBean> call, Throwable t) {
            }
        });
    }

    //查询打卡事项
    private void getCheckEvent(String date, String token) {
        Log.e(TAG, "day--打卡事项列表--------------" + date);
        Log.e(TAG, "token--打卡事项列表--------------");
        Retrofit build = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.EVENT_INFO)
                .build();
        MyServer myServer = build.create(MyServer.class);
        Call<CheckEventBean> checkEventListCall = myServer.getCheckEventList(date,token);
        checkEventListCall.enqueue(new Callback<CheckEventBean>() {
            @Override
            public void onResponse(Call<CheckEventBean> call, Response<CheckEventBean> response) {
                // The response can arrive after the fragment has left its activity; returning
                // early avoids touching views or getActivity() then.
                if (getActivity() == null || response.body() == null) return;
                Log.e(TAG, "--打卡事项列表--------------" + response.body().toString());
                // A non-empty result shows the list and hides the empty-state layout; a null or
                // empty result does the reverse.
                if (response.body().getResult()!=null&&response.body().getResult().size()>0){
                    rl_notdata.setVisibility(View.GONE);
                    mRlvRecord.setVisibility(View.VISIBLE);
                    resultBeans.clear();
                    resultBeans.addAll(response.body().getResult());
                    listAdapter.setList(resultBeans);
                    listAdapter.notifyDataSetChanged();
                    //打卡设置闹钟
                    for (int i = 0; i < response.body().getResult().size(); i++) {
                        if (!PublicUtils.isEmpty(clockintitle)&&clockintitle.equals(response.body().getResult().get(i).getTitle()))
                          getClickinInfo = response.body().getResult().get(i);
                        String id = response.body().getResult().get(i).getId();
                        String remindtime = response.body().getResult().get(i).getRemindtime();
                        String title = response.body().getResult().get(i).getTitle();
                        String unremind = response.body().getResult().get(i).getUnremind();
                        int dayci = response.body().getResult().get(i).getDayci();
                        String frequency = response.body().getResult().get(i).getFrequency();
                        String state = response.body().getResult().get(i).getState();

                        if (remindtime == null) {

                            continue;
                        }
                        boolean canalarm = true;
                        // Only items whose state is "0" can have an alarm.
                        if (!state.equals("0")) {
                            canalarm = false;
                        }
                        Log.i("zzxx", "canalarm0:" + canalarm);
                        // The day count is compared as text with frequency; for example, dayci 3
                        // and frequency "3" match, so no alarm is set.
                        if (String.valueOf(dayci).equals(frequency)) {
                            canalarm = false;
                        }
                        Log.i("zzxx", "canalarm1:" + canalarm);
                        // An unremind value of "0" turns the alarm off for this item.
                        if (unremind.equals("0")) {
                            canalarm = false;
                        }
                        Log.i("zzxx", "canalarm2:" + canalarm);
                        SharedPreferences preferences = getActivity().getSharedPreferences(
                                "user", Context.MODE_PRIVATE);
                        // A global switch stored as "flag" in the "user" preferences; when the key
                        // is absent the default is true, so alarms stay on.
                        if (! preferences.getBoolean("flag", true)) {
                            canalarm = false;
                        }
                        Log.i("zzxx", "canalarm3:" + canalarm);
                        if (canalarm) {
                            // Starts from the current moment and replaces only hour and minute
                            // from an "HH:mm" remind time. For "08:30" that gives today at 8:30,
                            // keeping the current seconds, even when another day is selected.
                            Calendar sysTime = Calendar.getInstance();
                            sysTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(remindtime.split(":")[0]));//小时
                            sysTime.set(Calendar.MINUTE, Integer.parseInt(remindtime.split(":")[1]));//分钟
                            // 设置闹钟
                            try {
                                // The item id, parsed as an int, is passed with the title. A
                                // non-numeric id throws inside the try, so only that item's alarm
                                // is skipped.
                                AlarmTimer.setAlarmTimerForCheck(getActivity()
                                        .getApplicationContext(), sysTime
                                        .getTimeInMillis(), Integer.parseInt(id), title);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }else {
                    mRlvRecord.setVisibility(View.GONE);
                    rl_notdata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<CheckEventBean> call, Throwable t) {
                if (getActivity() != null) Toast.makeText(getActivity(), "获取打卡事项失败，请检查网络", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Both buttons open their screen only when logged in; otherwise they open the login screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history:
                boolean login = MyApplication.isLogin();
                if (login) {
                    Intent intent = new Intent(getActivity(), HistoryRecordActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent1);
                }

                break;
            case R.id.iv_add:
                boolean login1 = MyApplication.isLogin();
                if (login1) {
                    Intent intent = new Intent(getActivity(), NewClockActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so EventBus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDataChange(DateBean date) {
        Calendar calendar= Calendar.getInstance();
        int year2 = date.getYear();
        int month2 = date.getMonth();
        int day2 = date.getDay();
        calendar.set(Calendar.YEAR, year2);
        calendar.set(Calendar.MONTH, month2 - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day2);
        Date date1 = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        this.date = formatter.format(date1);
        boolean b = MyApplication.isLogin();
        if (b) {
            // Reloads only when logged in; it reuses the stored token and does not re-read it.
            getCheckEvent(this.date,token);
        }
    }
}
