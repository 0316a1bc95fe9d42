/*
 * Runs the left drawer of the app: a header with the user's name, avatar and VIP state, a row of
 * shortcut icons, and a server-backed list of categories that the user can select, long-press to
 * edit or delete, or add to. On creation it registers with EventBus, reads the stored category id
 * from the "CehuaInfor" preferences and, if logged in, fetches user info, the category list and
 * the unread-message flag, each through a freshly built Retrofit client that uses the shared token
 * field. Events from other screens (login, logout, profile edits, item changes, VIP purchase, skin
 * change) trigger refreshes of parts of this state. Selection and drawer closing go back out as
 * DrawerLayoutSuccessBean and DrawerLayoutCloseSuccessBean posts.
 */
package com.example.upcoming.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.upcoming.R;
import com.example.upcoming.model.adapter.CebianlanAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.AddItemsBean;
import com.example.upcoming.model.bean.CebianlanBean;
import com.example.upcoming.model.bean.CebianlanSuccessBean;
import com.example.upcoming.model.bean.DrawerLayoutCloseSuccessBean;
import com.example.upcoming.model.bean.DrawerLayoutSuccessBean;
import com.example.upcoming.model.bean.EventMsgRefreshRecord;
import com.example.upcoming.model.bean.EventupSuccessBean;
import com.example.upcoming.model.bean.LajixiangDeleteBean;
import com.example.upcoming.model.bean.LoginSuccessBean;
import com.example.upcoming.model.bean.MeassageBean;
import com.example.upcoming.model.bean.NotifyDeleteCalend;
import com.example.upcoming.model.bean.NotifyRefreshTabStyle;
import com.example.upcoming.model.bean.PersonalDataSuccessBean;
import com.example.upcoming.model.bean.SuccessBean;
import com.example.upcoming.model.bean.UserInfoBean;
import com.example.upcoming.model.bean.VIPMembersBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.SharedPrefUtil;
import com.example.upcoming.model.utils.StatusBarUtil;
import com.example.upcoming.ui.activity.AddListActivity;
import com.example.upcoming.ui.activity.ErWeimaJiexiActivity;
import com.example.upcoming.ui.activity.EventSeachActivity;
import com.example.upcoming.ui.activity.LabelActivity;
import com.example.upcoming.ui.activity.LoginActivity;
import com.example.upcoming.ui.activity.NewsActivity;
import com.example.upcoming.ui.activity.RightBuyActivity;
import com.example.upcoming.ui.activity.SettingActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LeftMenuFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = LeftMenuFragment.class.getSimpleName();

    private TextView mLoginName;
    private TextView tv_zhifu;
    private ImageView up_head_pic;
    /**
     * Backing list for the adapter; it is only cleared and refilled in place, never replaced, so
     * the adapter always sees the same instance.
     */
    private List<CebianlanBean.ResultBean> list_cbl;
    private CebianlanAdapter adapter;
    /**
     * Session token sent with every server call; set by initData when logged in and set to null by
     * the logout event, so calls made after logout carry a null token.
     */
    private String token;
    private ImageView iv_head_vip, iv_shouye_vip;
    /**
     * Last "uvip" value from the user-info call; "1" marks a VIP, and it is passed on to
     * SettingActivity as is.
     */
    private String uvip;
    private RelativeLayout rl_infors;
    private Context mContext;
    /**
     * Used both as the permission request code and as the request code of the QR scanner activity,
     * so onRequestPermissionsResult and onActivityResult each react to 123.
     */
    private static final int REQUEST_CODE = 123;
    /**
     * Currently selected category id as stored under "cehua_id"; sidebar re-reads it on each call,
     * and an empty value means no category has been chosen yet.
     */
    private String id;
    /**
     * Holds the edit/delete popup so its button listeners can dismiss it; each long press replaces
     * it with a new window.
     */
    private PopupWindow popupWi;
    private ImageView iv_message;

    /**
     * Inflates the drawer, sets the status bar style, registers this fragment with EventBus
     * (unregistered in onDestroy), asks for runtime permissions on API 23+ and then wires views
     * and loads data.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_left_menu, container, false);
        mContext=getActivity();
        // Reads the stored selection before any request so a later sidebar call knows whether a
        // default category must be picked.
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(getActivity(), "CehuaInfor");
        id=sharedPrefUtil.getString("cehua_id","");
        StatusBarUtil.setTranslucentStatus(getActivity());
        StatusBarUtil.setStatusBarDarkTheme(getActivity(), true);
        // 注册EventBus
        EventBus.getDefault().register(this);

        // 以下针对6.0进行判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e(TAG, "erweima----1111111111-----");
            // On API 23 and up these permissions are requested in one batch with REQUEST_CODE; the
            // answer arrives in onRequestPermissionsResult.
            String[] permissions = {
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.CALL_PHONE,
                    android.Manifest.permission.READ_LOGS,
                    android.Manifest.permission.READ_PHONE_STATE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.SET_DEBUG_APP,
                    android.Manifest.permission.SYSTEM_ALERT_WINDOW,
                    android.Manifest.permission.GET_ACCOUNTS,
                    android.Manifest.permission.WRITE_APN_SETTINGS,};

            ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()), permissions, REQUEST_CODE);
        }

        // initView must run first: initData writes into mLoginName, up_head_pic and the adapter,
        // which initView assigns.
        initView(root);
        initData();
        return root;
    }

    /**
     * After an item is deleted or marked done elsewhere, reloads the category list, which carries
     * the per-category data from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyDeleteCalend(NotifyDeleteCalend notifyDeleteCalend) {
        Log.e(TAG, " ------------ 删除事项成功、是否完成回调 ----------------");
        sidebar();
    }
    /**
     * Re-applies name and avatar from MyApplication after a profile edit, using the same rules as
     * initData, without a network call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PersonalDataSuccess(PersonalDataSuccessBean personalDataSuccessBean) {
        Log.e(TAG, " ------------ 修改个人资料成功回调 ----------------");
        String uhead =  MyApplication.getUhead();
        String nickName = MyApplication.getNickName();
        String phoneNum = MyApplication.getPhoneNum();

        // Nickname wins over phone number; if both are empty the label keeps its previous text.
        if (!PublicUtils.isEmpty(nickName)) {
            mLoginName.setText(nickName);
        } else if (!PublicUtils.isEmpty(phoneNum)) {
            mLoginName.setText(phoneNum);
        }

        // The avatar is loaded only when a URL exists; Glide shows the default head while loading
        // and on error, crops to a circle and skips the memory cache so a changed picture at the
        // same URL is not served from memory.
        if (!PublicUtils.isEmpty(uhead)) {
            RequestOptions options = new RequestOptions().
                    error(R.drawable.head).
                    placeholder(R.drawable.head).
                    override(up_head_pic.getWidth(), up_head_pic.getHeight()).
                    circleCrop().skipMemoryCache(true);
            Glide.with(mContext).load(uhead).apply(options).into(up_head_pic);
        }

    }
    /**
     * After login, runs the full initData path again, which now takes the logged-in branch and
     * fetches user info, categories and the message flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(LoginSuccessBean loginSuccessBean) {
        Log.e(TAG, " ------------ 登录成功 ----------------");
        initData();
    }

    /**
     * Logout resets the drawer to its logged-out look: default label, no token, hidden VIP badges,
     * "成为VIP" button text, default avatar and an empty category list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsgRefreshRecord eventMsgRefreshRecord) {
        Log.e(TAG, " ------------ 退出登录 ----------------");
        mLoginName.setText("未登录");
        // Clearing the token means any later call from this fragment goes out without a session
        // until the next login.
        token = null;
        iv_head_vip.setVisibility(View.GONE);
        iv_shouye_vip.setVisibility(View.GONE);
        tv_zhifu.setText("成为VIP");
        RequestOptions options = new RequestOptions().circleCrop().skipMemoryCache(true);
        Glide.with(mContext).load(R.drawable.head).apply(options).into(up_head_pic);
        // The list is cleared in place and the adapter notified, so no stale categories from the
        // previous account remain visible.
        list_cbl.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * The handlers from here down to EventupSuccess each only call sidebar, so any of these events
     * leads to one full reload of the category list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CebianlanSuccess(CebianlanSuccessBean cebianlanSuccessBean) {
        Log.e(TAG, " ------------ 隐藏或显示侧边栏回调函数 ----------------");
        sidebar(); // 隐藏/显示
    }

    /**
     * Re-applies the skin background when the tab style changes, using the same PublicUtils lookup
     * as initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NotifyRefreshTabStyle(NotifyRefreshTabStyle notifyRefreshTabStyle) {
        rl_infors.setBackgroundResource(PublicUtils.getTextviewSkin());
    }

    /**
     * The two addItemsBean methods are distinct subscribers because EventBus dispatches by
     * parameter type: one for AddItemsBean, one for LajixiangDeleteBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addItemsBean(AddItemsBean itemsBean) {
        sidebar(); // 显示/隐藏
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addItemsBean(LajixiangDeleteBean msg) {
        sidebar(); // 显示/隐藏
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventupSuccess(EventupSuccessBean msg) {
        sidebar();
    }

    /**
     * Binds header views and shortcut icons to this fragment's onClick, and sets up the category
     * RecyclerView with click and long-press handlers that read from list_cbl by position.
     */
    private void initView(View root) {
        rl_infors = root.findViewById(R.id.rl_infors);
        rl_infors.setBackgroundResource(PublicUtils.getTextviewSkin()); // 设置背景换肤

        RelativeLayout rl_add = root.findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);

        // 头像标签
        iv_head_vip = root.findViewById(R.id.iv_head_vip);
        // 登录头像
        up_head_pic = root.findViewById(R.id.iv_head);
        // 登录名称
        mLoginName = root.findViewById(R.id.login_name);
        // 书写VIP
        iv_shouye_vip = root.findViewById(R.id.iv_shouye_vip);
        tv_zhifu = root.findViewById(R.id.tv_zhifu);
        tv_zhifu.setOnClickListener(this);

        ImageView iv_search = root.findViewById(R.id.iv_search); // 搜索
        ImageView iv_erweima = root.findViewById(R.id.iv_erweima); // 二维码
        iv_message = root.findViewById(R.id.iv_message); // 消息
        ImageView iv_setting = root.findViewById(R.id.iv_setting); // 设置
        iv_search.setOnClickListener(this);
        iv_erweima.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        iv_setting.setOnClickListener(this);

        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);

        //创建不可纵向滚动的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext) {
            // Turns off vertical scrolling in the layout manager, so the RecyclerView never
            // scrolls its own rows.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        list_cbl = new ArrayList<>();

        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the same list instance that sidebar later clears and fills, so
        // notifyDataSetChanged is enough to show new data.
        adapter = new CebianlanAdapter(mContext, list_cbl);
        recyclerView.setAdapter(adapter);

        adapter.setOnitem(new CebianlanAdapter.Onitem() {
            @Override
            public void itemclick(int i) {
                // Position i indexes list_cbl directly, so the adapter's positions must match this
                // list.
                String title = list_cbl.get(i).getTitle();
                String idd = list_cbl.get(i).getId();
                Log.e(TAG, "id---------------- " + idd);
                Log.e(TAG, "title---------------- " + title);
                // 判断是否是标签item
                if ("标签".equals(title)) {
                    // A row titled "标签" opens the label screen instead of becoming the selected
                    // category, and nothing is saved or posted for it.
                    Intent intent = new Intent(getActivity(), LabelActivity.class);
                    startActivity(intent);
                } else {
                    // 保存数据到sp文件里
                    SharedPrefUtil sharedPreUtil = new SharedPrefUtil(mContext, "CehuaInfor");
                    // Saving id and title first means the next sidebar call sees a non-empty id
                    // and does not override the user's choice with the first row.
                    sharedPreUtil.putString("cehua_id", idd);
                    sharedPreUtil.putString("cehua_title", title);
                    sharedPreUtil.commit();

                    // Posts the selection first and then the close request, so listeners get the
                    // new category before the drawer closes.
                    EventBus.getDefault().post(new DrawerLayoutSuccessBean(idd, title));
                    EventBus.getDefault().post(new DrawerLayoutCloseSuccessBean());
                }
            }
        });

        // A long press opens the edit/delete popup only for rows whose nueditor is "0"; for "1",
        // an empty value or any other value nothing happens.
        adapter.setLongPressOnitem(new CebianlanAdapter.LongPressOnitem() {
            @Override
            public void longpressitemclick(int i) {
                final String id = list_cbl.get(i).getId();
                final String title = list_cbl.get(i).getTitle();
                final String photo = list_cbl.get(i).getPhoto();
                final String nueditor = list_cbl.get(i).getNueditor(); // 是否可以编辑 0可以编辑 1不可编辑

                Log.e(TAG, "长按--id-------------- " + id);
                Log.e(TAG, "长按--标题-------------- " + title);
                Log.e(TAG, "长按--photo-------------- " + photo);
                Log.e(TAG, "长按--nueditor---0-可以 1-不可以编辑----------- " + nueditor);

                if (!PublicUtils.isEmpty(nueditor) && "0".equals(nueditor)) {
                    Log.i(TAG, "长按------------可以编辑----------- ");
                    initPop(id, title, photo);
                }

            }
        });
    }

    /**
     * When logged in, fills the header from values cached in MyApplication, then starts three
     * independent async calls (user info, categories, unread flag) whose callbacks update the
     * views in whatever order they return; when logged out only the label is set.
     */
    private void initData() {
        // 判断是否登录
        if (MyApplication.isLogin()) {
            // The token is cached in the field here so that later calls from event handlers and
            // clicks reuse it without asking MyApplication again.
            token =  MyApplication.getToken();
            // 获取登录头像
            String uhead = MyApplication.getUhead();
            String nickName = MyApplication.getNickName();
            String phoneNum = MyApplication.getPhoneNum();

            if (!PublicUtils.isEmpty(nickName)) {
                mLoginName.setText(nickName);
            } else if (!PublicUtils.isEmpty(phoneNum)) {
                mLoginName.setText(phoneNum);
            }

            if (!PublicUtils.isEmpty(uhead)) {
                RequestOptions options = new RequestOptions().
                        error(R.drawable.head).
                        placeholder(R.drawable.head).
                        override(up_head_pic.getWidth(), up_head_pic.getHeight()).
                        circleCrop().skipMemoryCache(true);
                Glide.with(mContext).load(uhead).apply(options).into(up_head_pic);
            }
            //获取用户所有信息
            getUserAllInfo(token);

            // 获取侧边栏
            sidebar();
            // The message icon only changes when this call answers; until then it keeps whatever
            // image it had.
            isMwessage();//判断有无未读消息


        } else { // 未登录
            mLoginName.setText("未登录");
        }
    }


    /**
     * Fetches the full user profile and updates name and VIP state; a missing body or missing
     * result stops early, and network failures are ignored, leaving the header as it was.
     */
    private void getUserAllInfo(String token) {
        new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())    //配置RxJava
                .addConverterFactory(GsonConverterFactory.create())    //配置解析
                .baseUrl(MyServer.USER_INFO)   //配置主机地址
                .build()
                .create(MyServer.class)
                .getUserAllInfo(token)
                .enqueue(new Callback<UserInfoBean>() {
                    @Override
                    public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                        // Return before any getter so a null body (for example a non-2xx response)
                        // cannot throw in the log line.
                        if (response.body() == null) return;
                        Log.e(TAG, "获取用户所有信息---------------" + response.body().toString());
                        UserInfoBean.ResultBean result = response.body().getResult();
                        if (result == null) return;
                        String nickname = response.body().getResult().getNickname();
                        String phone = response.body().getResult().getPhone();
                        // Server nickname beats phone, the same precedence as the cached values;
                        // if both are empty the cached label from initData stays.
                        if (!PublicUtils.isEmpty(nickname)) {
                            mLoginName.setText(nickname);
                        } else if (!PublicUtils.isEmpty(phone)) {
                            mLoginName.setText(phone);
                        }

                        // The value is kept in the field even when empty, so SettingActivity may
                        // receive an empty or null uvip.
                        uvip = response.body().getResult().getUvip();
                        if (!PublicUtils.isEmpty(uvip)) {
                            // "1" shows both VIP badges and the renew text; any other non-empty
                            // value hides them and shows the become-VIP text; an empty value
                            // leaves the views unchanged.
                            if (uvip.equals("1")) {   // 是vip
                                iv_head_vip.setVisibility(View.VISIBLE);
                                iv_shouye_vip.setVisibility(View.VISIBLE);
                                tv_zhifu.setText("立即续费");
                            } else {
                                iv_head_vip.setVisibility(View.GONE);
                                iv_shouye_vip.setVisibility(View.GONE);
                                tv_zhifu.setText("成为VIP");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserInfoBean> call, Throwable t) {

                    }
                });
    }

    /**
     * After a VIP purchase, re-fetches user info so the badges and button text follow the new
     * uvip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(VIPMembersBean vipMembersBean) {
        getUserAllInfo(token);
    }

    /**
     * Every shortcut first checks login; logged-out users are sent to LoginActivity instead. Most
     * targets also post DrawerLayoutCloseSuccessBean, but the scanner and add screens do not; for
     * the scanner, onActivityResult posts it later.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_search: // 搜索
                if (MyApplication.isLogin()) {
                    intent = new Intent(getActivity(), EventSeachActivity.class);
                    startActivity(intent);
                    EventBus.getDefault().post(new DrawerLayoutCloseSuccessBean());
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_erweima: // 二维码
                if (MyApplication.isLogin()) {
                    // The scanner is started for result with REQUEST_CODE; its answer is handled
                    // in the REQUEST_CODE branch of onActivityResult.
                    intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_message: // 消息
                if (MyApplication.isLogin()) {
                    intent = new Intent(getActivity(), NewsActivity.class);
                    // Request code 15 pairs with result code 150 in onActivityResult, which then
                    // re-checks unread messages.
                    startActivityForResult(intent, 15);
                    EventBus.getDefault().post(new DrawerLayoutCloseSuccessBean());
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_setting: // 设置
                if (MyApplication.isLogin()) {
                    intent = new Intent(getActivity(), SettingActivity.class);
                    intent.putExtra("uvip",uvip);
                    startActivity(intent);
                    EventBus.getDefault().post(new DrawerLayoutCloseSuccessBean());
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_add: // 添加
                if (MyApplication.isLogin()) {
                    intent = new Intent(getActivity(), AddListActivity.class);
                    // Request code 10 pairs with result code 100 in onActivityResult, which then
                    // reloads the categories.
                    startActivityForResult(intent, 10);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_zhifu:
                if (MyApplication.isLogin()) {
                    intent = new Intent(getActivity(), RightBuyActivity.class);
                    startActivity(intent);
                    EventBus.getDefault().post(new DrawerLayoutCloseSuccessBean());
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Any permission answer with REQUEST_CODE opens the scanner; grantResults is not read, so the
     * scanner opens no matter which permissions were granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            Log.e(TAG, "获取权限成功---------");
            // The launch waits 100 ms on a Handler bound to the calling thread's looper, which
            // here is the main thread delivering this callback.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }, 100);
        }
    }

    /**
     * Unregisters from EventBus here, pairing with the register call in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取侧边栏
     */
    private void sidebar() {
        // Re-reads the stored selection on every call, because a row click may have changed it
        // since the fragment was created.
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(getActivity(), "CehuaInfor");
        id=sharedPrefUtil.getString("cehua_id","");
        Log.i(TAG, "侧边栏-id---- " + id);

        // Requests the category list for the current token; on code 0 the list is replaced with
        // the server result, on any other code the server's msg is toasted, and a null body does
        // nothing.
        new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())    //配置解析
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())    //配置RxJava
                .baseUrl(MyServer.sidebar_url)   //配置主机地址
                .build()
                .create(MyServer.class)
                .sidebar(token)
                .enqueue(new Callback<CebianlanBean>() {
                    @Override
                    public void onResponse(Call<CebianlanBean> call, Response<CebianlanBean> response) {
                        if (response.body() != null) {
                            Log.i(TAG, "侧边栏----- " + response.body().toString());
                            // Only code 0 counts as success; getState is called but its value is
                            // not used.
                            if (response.body().getCode() == 0) { // 请求成功
                                response.body().getState();
                                List<CebianlanBean.ResultBean> result = response.body().getResult();

                                // Clearing before checking the result means an empty or null
                                // result empties the drawer list instead of keeping the old rows.
                                if (list_cbl != null && list_cbl.size() > 0) {
                                    list_cbl.clear(); // 清除集合
                                }
                                if (result != null && result.size() > 0) {

                                    // Default selection: with no stored id and a result like [A,
                                    // B], A's id and title are posted as DrawerLayoutSuccessBean.
                                    // Nothing is written to preferences here, so this repeats on
                                    // each reload until the user taps a row.
                                    if(PublicUtils.isEmpty(id)){
                                        String idd = result.get(0).getId();
                                        String title = result.get(0).getTitle();
                                        EventBus.getDefault().post(new DrawerLayoutSuccessBean(idd, title));
                                    }

                                    list_cbl.addAll(result); // 集合添加元素
                                }
                                // setList receives the same instance the adapter already holds,
                                // and notifyDataSetChanged redraws all rows.
                                adapter.setList(list_cbl);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CebianlanBean> call, Throwable t) {
                        // Network failures only show a toast; the list keeps its previous
                        // contents.
                        Toast.makeText(mContext, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * 处理回调数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request/result pairs 10/100 (add) and 11/110 (edit) reload the categories, and 15/150
        // rechecks messages. The scanner check that follows is a separate if, so REQUEST_CODE is
        // handled whatever happened above.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "requestCode---------------- " + requestCode);
        Log.e(TAG, "resultCode---------------- " + resultCode);

        if (requestCode == 10 && resultCode == 100) {
            sidebar(); //  添加
        } else if (requestCode == 11 && resultCode == 110) {
            sidebar(); // 编辑
        } else if (requestCode == 15 && resultCode == 150) {
            isMwessage();//判断有无未读消息
        }
        // Scanner result: result_type 1 with a non-empty string opens ErWeimaJiexiActivity and
        // closes the drawer, 2 shows a parse-failure toast, and any other type does nothing.
        if (requestCode == REQUEST_CODE) { //  二维码
            //处理扫描结果
            if (data != null) {
                Bundle b = data.getExtras();
                // A result intent without extras ends handling here, with no toast and no drawer
                // close.
                if (b == null) {
                    return;
                }
                // result_type: 1 解析成功, 2 解析失败
                if (b.getInt("result_type") == 1) {
                    String result = b.getString("result_string");
                    Log.e(TAG, " ------------ 解析结果 ----------------" + result);

                    if (!PublicUtils.isEmpty(result)) {
                        Intent intent1 = new Intent(mContext, ErWeimaJiexiActivity.class);
                        intent1.putExtra("result", result);
                        startActivity(intent1);
                        EventBus.getDefault().post(new DrawerLayoutCloseSuccessBean());
                    }
                } else if (b.getInt("result_type") == 2) {
                    Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            } else {
                // With no data at all, for example when the scanner is left with back, a toast is
                // shown and the drawer is still asked to close.
                Log.e(TAG, "----数据为空----------- ");
                Toast.makeText(getActivity(), "数据为空", Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(new DrawerLayoutCloseSuccessBean());
            }
        }

    }

    /**
     * Shows a centered edit/delete/cancel popup for one category and dims the host window to alpha
     * 0.5 while it is open; every way of dismissing it, by button or outside touch, goes through
     * the dismiss listener that restores alpha 1.
     */
    private void initPop(final String id,final String title,final String photo) {
        //利用layoutInflater获得View
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.layout_cbl_edit_delete, null);

        TextView tv_edit = view.findViewById(R.id.tv_edit);  // 编辑
        TextView tv_delete = view.findViewById(R.id.tv_delete);  // 删除
        TextView cancel = view.findViewById(R.id.cancel);  // 取消

        // Focusable plus outside-touchable lets a tap outside or the back key close the popup,
        // which still runs the dismiss listener.
        popupWi = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWi.setFocusable(true);// 可获取焦点
        popupWi.setOutsideTouchable(true);// 设置外部可以点击
        popupWi.showAtLocation(view, Gravity.CENTER, 0, 0);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dimming is done on the activity window's attributes, so the whole screen, not only the
        // drawer, darkens.
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        popupWi.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismiss path, so the window alpha always returns to 1 once the
                // popup closes.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        // 编辑
        tv_edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddListActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                intent.putExtra("photo", photo);
                // Editing reuses AddListActivity with the category's id, title and photo; request
                // code 11 pairs with result 110 in onActivityResult to reload the list.
                startActivityForResult(intent, 11);
                popupWi.dismiss();
            }
        });

        // 删除
        tv_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The delete request is sent right away with no confirmation step, and the popup
                // closes without waiting for the server.
                folderdel(id);
                 popupWi.dismiss();
            }
        });

        // 取消
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                popupWi.dismiss();
            }
        });
    }

    /**
     * 分类删除
     */
    private void folderdel(String folderId) {
        // Deletes one category by id with the current token; on code 0 and on network failure the
        // list is reloaded, while a non-zero code only toasts the server message.
        Log.i(TAG, "删除分类-id---- " + folderId);

        new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())    //配置解析
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())    //配置RxJava
                .baseUrl(MyServer.db_url)   //配置主机地址
                .build()
                .create(MyServer.class)
                .folderdel(folderId, token)
                .enqueue(new Callback<SuccessBean>() {
                    @Override
                    public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                        if (response.body() != null) {
                            Log.i(TAG, "删除分类----- " + response.body().toString());
                            // Both branches toast the server msg; only code 0 also reloads the
                            // list.
                            if (response.body().getCode() == 0) { // 请求成功
                                Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                sidebar();
                            } else {
                                Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessBean> call, Throwable t) {
                        Toast.makeText(mContext, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                        // Reloading after a failure re-syncs the drawer with whatever the server
                        // now holds, in case the delete went through before the connection failed.
                        sidebar();

                    }
                });
    }

    /**
     * 判断是否有未读消息
     */
    private void isMwessage() {
        // Asks the server whether unread messages exist and swaps the message icon; a missing body
        // or result and any network failure leave the icon as it was.
        new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())    //配置解析
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())    //配置RxJava
                .baseUrl(MyServer.ISMESSAGE)   //配置主机地址
                .build()
                .create(MyServer.class)
                .isMessage(token)
                .enqueue(new Callback<MeassageBean>() {
                    @Override
                    public void onResponse(Call<MeassageBean> call, Response<MeassageBean> response) {
                        if (response.body() != null) {
                            Log.i(TAG, "有无未读消息----- " + response.body().toString());
                            MeassageBean.ResultBean result = response.body().getResult();
                            if (result != null) {
                                int state = result.getState();
                                // Only state 1 shows the unread icon; 0 or any other value shows
                                // the plain one.
                                if (state == 1) { // 有未读消息

                                    iv_message.setImageResource(R.drawable.mine_message_have);

                                } else {// 没有未读消息

                                    iv_message.setImageResource(R.drawable.mine_message);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MeassageBean> call, Throwable t) {

                    }
                });
    }
}
