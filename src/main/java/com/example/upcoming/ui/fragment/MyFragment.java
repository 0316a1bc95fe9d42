/*
 * Builds the account screen: the login name, avatar and VIP badge, a notification switch stored in
 * the "user" preferences, and rows that open other activities. Profile data comes first from
 * MyApplication and then from a getUserAllInfo request, whose uvip value drives the badge and is
 * later handed to the settings and theme screens. The fragment also reacts to EventBus messages. A
 * login success reruns initData, a profile edit redraws the name and avatar, a VIP purchase
 * refetches user info, a theme change reapplies skins, and a logout event resets the screen.
 * Logging out clears stored login data after a one-second delay and then posts that logout event,
 * which this fragment also receives.
 */
package com.example.upcoming.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.upcoming.R;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.EventMsgRefreshRecord;
import com.example.upcoming.model.bean.LoginSuccessBean;
import com.example.upcoming.model.bean.NotifyRefreshTabStyle;
import com.example.upcoming.model.bean.PersonalDataSuccessBean;
import com.example.upcoming.model.bean.UserInfoBean;
import com.example.upcoming.model.bean.VIPMembersBean;
import com.example.upcoming.model.utils.LoadingDialog;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.SharedPrefUtil;
import com.example.upcoming.model.utils.StatusBarUtil;
import com.example.upcoming.ui.activity.AboutActivity;
import com.example.upcoming.ui.activity.FeedBackActivity;
import com.example.upcoming.ui.activity.FillinInvitationCodeActivity;
import com.example.upcoming.ui.activity.LoginActivity;
import com.example.upcoming.ui.activity.MyProjectActivity;
import com.example.upcoming.ui.activity.PersonalDataActivity;
import com.example.upcoming.ui.activity.ReleaseDutangActivity;
import com.example.upcoming.ui.activity.RightBuyActivity;
import com.example.upcoming.ui.activity.SettingActivity;
import com.example.upcoming.ui.activity.ThemeSettingActivity;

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
 * Serves as the single click listener for every row and button wired up in initView, dispatching
 * on the view id.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = MyFragment.class.getSimpleName();
    /**
     * The host activity captured in onCreateView; it is used by the loading dialog, toasts, the
     * logout preference clearing and isHostAlive.
     */
    private Context mContext;
    private Switch mOpenSwitch;
    private Button mExitLogin;
    private Button mLogin;
    private TextView mLoginName;
    /**
     * Set only in initData's logged-in branch; the VIP event handler and later getUserAllInfo
     * calls reuse it.
     */
    private String token;
    private ImageView iv_head_vip;
    /**
     * Last VIP value returned by the server, null until a getUserAllInfo response with a result
     * arrives; forwarded as the "uvip" extra to SettingActivity and ThemeSettingActivity.
     */
    private String uvip;
    /**
     * Shown for the one-second delay before logout takes effect.
     */
    private LoadingDialog dialog;
    private ImageView iv_head;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        //动态权限管理
        String[] per = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        // Asks the host activity for these permissions with request code 100; ActivityCompat
        // delivers the result to the activity's onRequestPermissionsResult, not to this fragment.
        ActivityCompat.requestPermissions(getActivity(),per,100);
        //注册Enventbus
        EventBus.getDefault().register(this);
        // mContext is assigned before the LoadingDialog is built and before initData, whose later
        // handlers use it; initView must likewise run before initData and initLisnter, which write
        // to the views it finds.
        mContext = getActivity();
        //实例化对象
        dialog = new LoadingDialog(mContext);
        //初始化控件
        initView(view);
        //设置状态栏的颜色
        StatusBarUtil.setTranslucentStatus(getActivity());
        StatusBarUtil.setStatusBarDarkTheme(getActivity(),true);
        //初始化数据
        initData();
        //初始化监听
        initLisnter();
        return view;
    }

    /**
     * Looks up the views and makes this fragment their click listener; the login and logout
     * buttons and the switch track take their drawables from the current skin in PublicUtils.
     */
    private void initView(View view) {
        RelativeLayout rl_setting = view.findViewById(R.id.rl_infor);
        iv_head_vip = view.findViewById(R.id.iv_head_vip);
        iv_head = view.findViewById(R.id.iv_head);
        mLoginName = view.findViewById(R.id.login_name);
        RelativeLayout rl_yaoqingma = view.findViewById(R.id.rl_yaoqingma);
        RelativeLayout rl_project = view.findViewById(R.id.rl_project);
        RelativeLayout rl_dutang = view.findViewById(R.id.rl_dutang);
        RelativeLayout rl_problem_feedback = view.findViewById(R.id.rl_problem_feedback);
        RelativeLayout rl_about = view.findViewById(R.id.rl_about);
        RelativeLayout theme_setting = view.findViewById(R.id.theme_setting);
        mExitLogin = view.findViewById(R.id.exit_login);
        mLogin = view.findViewById(R.id.login);
        mLogin.setBackgroundResource(PublicUtils.getButtonSkinBg());
        mExitLogin.setBackgroundResource(PublicUtils.getButtonSkinBg());
        mExitLogin.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mOpenSwitch = view.findViewById(R.id.open_switch);
        mOpenSwitch.setTrackResource(PublicUtils.getSwitchSkinBg());
        RelativeLayout become_vip = view.findViewById(R.id.rl_become_vip);
        ImageView iv_setting = view.findViewById(R.id.iv_setting);
        rl_setting.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        rl_yaoqingma.setOnClickListener(this);
        rl_project.setOnClickListener(this);
        rl_dutang.setOnClickListener(this);
        rl_problem_feedback.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        theme_setting.setOnClickListener(this);
        become_vip.setOnClickListener(this);
    }

    /**
     * Refreshes the screen from the login state held in MyApplication; called at creation and
     * again on every LoginSuccessBean.
     */
    private void initData() {
        if(MyApplication.isLogin()){
            mLogin.setVisibility(View.GONE);
            mExitLogin.setVisibility(View.VISIBLE);
            //获取用户的数据
            token = MyApplication.getToken();
            String uhead = MyApplication.getUhead();
            String nickname = MyApplication.getNickName();
            String phoneNum = MyApplication.getPhoneNum();

            // The name falls back from nickname to phone number; if both are empty, the text view
            // keeps whatever it showed before.
            if(!PublicUtils.isEmpty(nickname)){
                mLoginName.setText(nickname);
            }else if(PublicUtils.isEmpty(nickname) && !PublicUtils.isEmpty(phoneNum)){
                mLoginName.setText(phoneNum);
            }
            if(!PublicUtils.isEmpty(uhead)){
                // Loads the avatar as a circle, with the default head drawable while loading and
                // on error; skipMemoryCache(true) keeps Glide from taking it out of or putting it
                // into its in-memory cache.
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.head)
                        .placeholder(R.drawable.head)
                        .override(iv_head.getWidth(),iv_head.getHeight())
                        .circleCrop()
                        .skipMemoryCache(true);
                Glide.with(getActivity()).
                        load(uhead).
                        apply(options).
                        into(iv_head);
            }

            //请求网络：获取用户所有的个人信息
            getUserAllInfo(token);
        }else{
            mLoginName.setText("未登录");
            mExitLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the logout broadcast, which this fragment also posts itself; beyond what the logout
     * click already did, it hides the VIP badge and shows the login button again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsgRefreshRecord eventMsgRefreshRecord){
        mLoginName.setText("未登录");
        iv_head_vip.setVisibility(View.GONE);
        mExitLogin.setVisibility(View.GONE);
        mLogin.setVisibility(View.VISIBLE);
        // No placeholder or error image is set, because the default head drawable is loaded
        // directly.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .skipMemoryCache(true);
        Glide.with(mContext).
                load(R.drawable.head).
                apply(options).
                into(iv_head);
    }

    /**
     * Rereads the name and avatar from MyApplication rather than from the event, so MyApplication
     * must already hold the new values when PersonalDataSuccessBean is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PersonalDataSuccess(PersonalDataSuccessBean bean){
        Log.e(TAG, " ------------ 修改个人资料成功回调 ----------------");
        String uhead = MyApplication.getUhead();
        String nickname = MyApplication.getNickName();
        String phoneNum = MyApplication.getPhoneNum();

        if(!PublicUtils.isEmpty(nickname)){
            mLoginName.setText(nickname);
        }else if(PublicUtils.isEmpty(nickname) && !PublicUtils.isEmpty(phoneNum)){
            mLoginName.setText(phoneNum);
        }
        if(!PublicUtils.isEmpty(uhead)){
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.head)
                    .placeholder(R.drawable.head)
                    .override(iv_head.getWidth(),iv_head.getHeight())
                    .circleCrop()
                    .skipMemoryCache(true);
            Glide.with(getActivity()).
                    load(uhead).
                    apply(options).
                    into(iv_head);
        }
    }

    /**
     * A login success simply reruns initData, which also starts a new getUserAllInfo request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(LoginSuccessBean loginSuccessBean){
        Log.e(TAG, " ------------ 登录成功 ----------------");
        initData();
    }

    //获取用户的个人信息：头像、用户名等等
    private void getUserAllInfo(String token) {
        // Uses the base URL MyServer.USER_INFO rather than the event URL; the reply updates only
        // the name, uvip and the badge, not the avatar.
        Retrofit retrofit = new Retrofit.Builder().
                addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                addConverterFactory(GsonConverterFactory.create()).
                baseUrl(MyServer.USER_INFO).build();
        MyServer myServer = retrofit.create(MyServer.class);
        Call<UserInfoBean> call = myServer.getUserAllInfo(token);
        call.enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                // A null body, which includes any non-2xx reply, or a null result leaves the
                // screen unchanged.
                if(response.body() == null){
                    return;
                }
                Log.e(TAG, "获取用户所有信息 -主界面-我的---------------"+response.body().toString());
                UserInfoBean.ResultBean result = response.body().getResult();
                if(result == null){
                    return;
                }
                String nickname = response.body().getResult().getNickname();
                String phone = response.body().getResult().getPhone();
                if(!PublicUtils.isEmpty(nickname)){
                    mLoginName.setText(nickname);
                }else if(PublicUtils.isEmpty(nickname) && !PublicUtils.isEmpty(phone)){
                    mLoginName.setText(phone);
                }
                // uvip is stored even when empty, so a later settings or theme click forwards that
                // value. The badge shows only for the string "1" and hides for any other non-empty
                // value. It is left as it was when uvip is null or empty.
                uvip = response.body().getResult().getUvip();
                if(!PublicUtils.isEmpty(uvip)){
                    if(uvip.equals("1")){
                        iv_head_vip.setVisibility(View.VISIBLE);
                    }else{
                        iv_head_vip.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {

            }
        });
    }

    /**
     * Restores the notification switch from the "flag" key in the "user" preferences, defaulting
     * to on when the key is absent.
     */
    private void initLisnter() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        if(sharedPreferences != null){
            boolean flag = sharedPreferences.getBoolean("flag",true);
            // Set before the listener is attached, so restoring the saved state neither shows the
            // toast nor rewrites the preference.
            mOpenSwitch.setChecked(flag);
        }
        // Each user toggle writes the new state back synchronously with commit; switching off also
        // shows a warning toast.
        mOpenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(mOpenSwitch.isChecked()){
                    mOpenSwitch.setChecked(true);
                }else{
                    Toast.makeText(getActivity(),"将不会有任何提示！",Toast.LENGTH_SHORT).show();
                }
                if(isChecked){
                    SharedPreferences ss = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = ss.edit();
                    edit.putBoolean("flag",true);
                    edit.commit();
                }else{
                    SharedPreferences ss = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = ss.edit();
                    edit.putBoolean("flag",false);
                    edit.commit();
                }

            }
        });
    }

    /**
     * 通知 各分页刷新主题
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NotifyRefreshTabStyle(NotifyRefreshTabStyle notifyRefreshTabStyle){
        // Reapplies the current skin's drawables to both buttons and the switch track whenever a
        // theme change is posted.
        mLogin.setBackgroundResource(PublicUtils.getButtonSkinBg());
        mExitLogin.setBackgroundResource(PublicUtils.getButtonSkinBg());
        mOpenSwitch.setTrackResource(PublicUtils.getSwitchSkinBg());
    }

    /**
     * 成为VIP会员
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(VIPMembersBean vipMembersBean){
        //请求网络：获取用户所有的个人信息
        getUserAllInfo(token);
    }


    @Override
    public void onClick(View view) {
        // Most rows open their screen only when logged in and otherwise send the user to
        // LoginActivity.
        switch (view.getId()) {
            //退出登录
            case R.id.exit_login:
                dialog.show();
                // The logout itself runs 1000 ms later on a Handler bound to the main thread while
                // the loading dialog is up. The host may be gone by then, hence the isHostAlive
                // checks around the dialog and around Glide, which refuses loads for a destroyed
                // activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(dialog != null && isHostAlive()){
                            dialog.dismiss();
                        }
                        // Clears the login data held by MyApplication and the preferences file
                        // named "CehuaInfor".
                        MyApplication.clearLoginInfo();
                        new SharedPrefUtil(mContext,"CehuaInfor").clear();
                        mExitLogin.setVisibility(View.GONE);
                        mLogin.setVisibility(View.VISIBLE);
                        mLoginName.setText("未登录");
                        RequestOptions options = new RequestOptions()
                                .circleCrop()
                                .skipMemoryCache(true);
                        if(isHostAlive()){
                            Glide.with(mContext).
                                    load(R.drawable.head).
                                    apply(options).
                                    into(iv_head);
                        }
                        Toast.makeText(mContext,"退出成功",Toast.LENGTH_LONG).show();
                        // Tells other subscribers that the user logged out; this fragment receives
                        // it too, which also hides the VIP badge.
                        EventBus.getDefault().post(new EventMsgRefreshRecord());
                    }
                },1000);
                break;
            //设置
            case R.id.iv_setting:
                // Forwards the last uvip value, which is null if no getUserAllInfo result has
                // arrived.
                if(MyApplication.isLogin()){
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    intent.putExtra("uvip",uvip);
                    startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            //登录
            case R.id.login:
                // The login button opens LoginActivity with no check.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;

            //点击进入个人信息界面
            case R.id.rl_infor:
                if(MyApplication.isLogin()){
                    startActivity(new Intent(getActivity(), PersonalDataActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            //填写邀请码
            case R.id.rl_yaoqingma:
                if(MyApplication.isLogin()){
                    startActivity(new Intent(getActivity(), FillinInvitationCodeActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            //定制项目
            case R.id.rl_project:
                if(MyApplication.isLogin()){
                    startActivity(new Intent(getActivity(), MyProjectActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_dutang:
                if(MyApplication.isLogin()){
                    startActivity(new Intent(getActivity(), ReleaseDutangActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            //问题反馈
            case R.id.rl_problem_feedback:
                if(MyApplication.isLogin()){
                    startActivity(new Intent(getActivity(), FeedBackActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            //关于我们
            case R.id.rl_about:
                // Among the rows, only About opens without a login check.
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;

            //成为VIP会员
            case R.id.rl_become_vip:
                if(MyApplication.isLogin()){
                    startActivity(new Intent(getActivity(), RightBuyActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            //主题设置
            case R.id.theme_setting:
                if(MyApplication.isLogin()){
                    // Forwards uvip the same way as the settings click.
                    Intent intent = new Intent(getActivity(), ThemeSettingActivity.class);
                    intent.putExtra("uvip",uvip);
                    startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
        }
    }

    /**
     * True only when mContext is an Activity that has not been destroyed; checked by the delayed
     * logout task before it dismisses the dialog and before it loads with Glide.
     */
    private boolean isHostAlive() {
        return mContext instanceof Activity && !((Activity) mContext).isDestroyed();
    }

    /**
     * Unregisters from the default bus, balancing the register call in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //解绑Enventbus
        EventBus.getDefault().unregister(this);
    }
}
