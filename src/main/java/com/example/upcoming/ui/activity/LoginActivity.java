/*
 * Lets the user sign in with a phone number plus either an SMS code or a password, switching
 * between three panels inside one layout. Taps on every wired view arrive in onClick, which swaps
 * panel visibility, records the phone sub-mode in login_type, or checks the input before calling
 * postLogin or pwdlogin. On a usable result, both login calls store the session in MyApplication,
 * save the password and mini flag to "UserInfor" preferences, post a LoginSuccessBean on EventBus
 * and close the screen. Asking for a code also starts a 60-second countdown driven by handler.
 */
package com.example.upcoming.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.LoginBean;
import com.example.upcoming.model.bean.LoginSuccessBean;
import com.example.upcoming.model.bean.MsgBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.SharedPrefUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/*
登录
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The two tab buttons; the selected one gets the select shape and black text, and the other
     * gets the default shape and white text.
     */
    private Button fast_landing, mobile_login;
    /**
     * The three panels; every tab or mode tap leaves exactly one of them visible.
     */
    private RelativeLayout rl_fast_landing, rl_mobile_login, rl_password;
    /**
     * mPhone and mEtCode belong to the code panel, and phone_mm and et_password to the password
     * panel; each login path reads only its own panel's fields, so a number typed in one panel is
     * not used by the other.
     */
    private EditText mPhone, mEtCode, phone_mm, et_password;
    private TextView mPhoneCode, mUseragreement, mPrivacy;
    private Context mContext;
    private CheckBox mUser;
    /**
     * Set from the result's mini value: true for "0" and false for anything else. When mini is
     * null or empty it is left unchanged, so it keeps its false default or the value from an
     * earlier response in this activity.
     */
    private boolean isMima;
    /**
     * Holds Settings.Secure.ANDROID_ID, read once in onCreate and sent only with the code login
     * request.
     */
    private String szImei;
    /**
     * 0 until the user picks a mode, 1 after password_login is tapped, 2 after code_login; the
     * mobile_login tab reads it to reopen the last chosen mode.
     */
    private int login_type;
    private static final String TAG = LoginActivity.class.getSimpleName();

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window so the focused field stays above the keyboard without
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_login);
        mContext = this;
        // Read once per creation and reused for every code login request made from this screen.
        szImei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        initView();
    }


    private void initView() {
        RelativeLayout rl_parent = findViewById(R.id.rl_parent);
        // The root layout takes clicks so that tapping empty space hides the keyboard, handled by
        // the rl_parent case.
        rl_parent.setOnClickListener(this);
        ImageView iv_return = findViewById(R.id.iv_return);
        fast_landing = findViewById(R.id.fast_landing);
        mobile_login = findViewById(R.id.mobile_login);
        iv_return.setOnClickListener(this);
        fast_landing.setOnClickListener(this);
        mobile_login.setOnClickListener(this);

        rl_fast_landing = findViewById(R.id.rl_fast_landing);
        rl_mobile_login = findViewById(R.id.rl_mobile_login);
        mPhone = findViewById(R.id.phone);
        mEtCode = findViewById(R.id.et_code);
        mPhoneCode = findViewById(R.id.phone_code);
        mPhoneCode.setOnClickListener(this);
        Button login_ok = findViewById(R.id.login_ok);
        login_ok.setOnClickListener(this);

        rl_password = findViewById(R.id.rl_password);
        phone_mm = findViewById(R.id.phone_mm);
        et_password = findViewById(R.id.et_password);
        Button login_ok_mm = findViewById(R.id.login_ok_mm);
        login_ok_mm.setOnClickListener(this);
        TextView password_login = findViewById(R.id.password_login);
        password_login.setOnClickListener(this);
        TextView forget_password = findViewById(R.id.forget_password);
        forget_password.setOnClickListener(this);
        TextView code_login = findViewById(R.id.code_login);
        code_login.setOnClickListener(this);

        mUser = findViewById(R.id.user);
        mUser.setOnClickListener(this);
        mUseragreement = findViewById(R.id.useragreement);
        mUseragreement.setOnClickListener(this);
        mPrivacy = findViewById(R.id.privacy);
        mPrivacy.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //点击父容器去除键盘
            case R.id.rl_parent:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the tapped root view's window token; flag 0 requests no special hide
                // conditions.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            //点击返回关闭
            case R.id.iv_return:
                finish();
                // Enter animation 0 plus the exitalpha exit animation; every close path in this
                // class uses the same pair.
                overridePendingTransition(0, R.anim.exitalpha);
                break;
            //点击手机登录
            case R.id.mobile_login:
                rl_fast_landing.setVisibility(View.GONE);
                rl_password.setVisibility(View.GONE);
                rl_mobile_login.setVisibility(View.VISIBLE);
                // The code panel is shown first as the default, then login_type can override it: 0
                // keeps the code panel, 1 swaps in the password panel, and 2 keeps the code panel
                // again.
                if (login_type == 1) {
                    rl_password.setVisibility(View.VISIBLE);
                    rl_mobile_login.setVisibility(View.GONE);
                } else if (login_type == 2) {
                    rl_password.setVisibility(View.GONE);
                    rl_mobile_login.setVisibility(View.VISIBLE);
                }
                mobile_login.setBackgroundResource(R.drawable.shape_mobile_select);
                fast_landing.setBackgroundResource(R.drawable.shape_fast_landing_default);
                mobile_login.setTextColor(getResources().getColor(R.color.tab_black));
                fast_landing.setTextColor(getResources().getColor(R.color.tab_white));
                break;
            //点击快捷登录
            case R.id.fast_landing:
                // Both phone panels are hidden whatever login_type holds, so returning to the
                // phone tab later restores the mode through the login_type check above.
                rl_mobile_login.setVisibility(View.GONE);
                rl_password.setVisibility(View.GONE);
                rl_fast_landing.setVisibility(View.VISIBLE);
                fast_landing.setBackgroundResource(R.drawable.shape_fast_landing_select);
                mobile_login.setBackgroundResource(R.drawable.shape_mobile_default);
                fast_landing.setTextColor(getResources().getColor(R.color.tab_black));
                mobile_login.setTextColor(getResources().getColor(R.color.tab_white));
                break;
            //点击登录按钮
            case R.id.login_ok:
                initLogin();
                break;
            //点击法律条款
            case R.id.privacy:
                startActivity(new Intent(mContext, Web1Activity.class));
                break;
            //点击用户协议
            case R.id.useragreement:
                startActivity(new Intent(mContext, WebActivity.class));
                break;
            //点击验证码
            case R.id.phone_code:
                getSmgCode();
                break;
            //点击密码登录
            case R.id.password_login:
                // Only the panel inside the phone tab changes; the tab button styling is left as
                // it is.
                login_type = 1;
                rl_mobile_login.setVisibility(View.GONE);
                rl_password.setVisibility(View.VISIBLE);
                break;
            //点击验证码登录
            case R.id.code_login:
                login_type = 2;
                rl_password.setVisibility(View.GONE);
                rl_mobile_login.setVisibility(View.VISIBLE);
                break;
            //点击忘记密码
            case R.id.forget_password:
                startActivity(new Intent(mContext, ForgetPasswordActivity.class));
                break;
            //密码登录点击确定
            case R.id.login_ok_mm:
                // Password login is checked inline here, while code login is checked in initLogin.
                // The phone is tested before the password so only one toast appears, and return
                // leaves onClick exactly as break would.
                String phone = phone_mm.getText().toString();
                String password = et_password.getText().toString();
                if (PublicUtils.isEmpty(phone)) {
                    Toast.makeText(mContext, R.string.enter_phone_number, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (PublicUtils.isEmpty(password)) {
                    Toast.makeText(mContext, R.string.enter_password, Toast.LENGTH_SHORT).show();
                    return;
                }
                pwdlogin(phone, password);
                break;
        }
    }

    /*
    点击登录按钮，加载数据,登录
     */
    private void initLogin() {
        // Reads the code panel fields only; an empty phone is reported before an empty code, and
        // nothing is sent unless both are non-empty.
        String phone = mPhone.getText().toString();
        String code = mEtCode.getText().toString();
        if (PublicUtils.isEmpty(phone)) {
            Toast.makeText(mContext, R.string.enter_phone_number, Toast.LENGTH_SHORT).show();
            return;
        }
        if (PublicUtils.isEmpty(code)) {
            Toast.makeText(mContext, R.string.enter_verification_code, Toast.LENGTH_SHORT).show();
            return;
        }
        postLogin(phone, code);
    }

    private void postLogin(String phone, String code) {
        Log.i(TAG, "phone---------- " + phone);
        // A new Retrofit instance is built on every call. enqueue returns at once, and on Android
        // Retrofit delivers onResponse or onFailure on the main thread, which is why the callbacks
        // can show toasts and call finish.
        new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.USER_INFO)
                .build()
                .create(MyServer.class)
                .getLogin(phone, code, szImei)
                .enqueue(new Callback<LoginBean>() {
                    @Override
                    public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                        // body() is null for a non-2xx response or an empty body; both cases end
                        // with the generic failure toast and the screen stays open.
                        if (response.body() != null) {
                            Log.i(TAG, "验证码登录------ " + response.body().toString());
                            LoginBean.ResultBean result = response.body().getResult();
                            // A body with no result counts as a rejected login: the server's msg
                            // is shown and the user can retry without leaving the screen.
                            if (result == null) {
                                Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String phone = result.getPhone();
                            String nickname = result.getNickname();
                            String uhead = result.getUhead();
                            String mini = result.getMini();
                            // Example: mini "0" sets isMima true, "1" sets it false, and null or
                            // "" skips both branches and keeps the previous value.
                            if (!PublicUtils.isEmpty(mini)) {
                                if (mini.equals("0")) {
                                    isMima = true;
                                } else {
                                    isMima = false;
                                }
                            }
                            String id = result.getId();
                            String token = result.getToken();
                            // These static session values are set before LoginSuccessBean is
                            // posted below, so anything reacting to that event can already read
                            // them.
                            MyApplication.setId(id);
                            MyApplication.setToken(token);
                            MyApplication.setUhead(uhead);
                            MyApplication.setNickName(nickname);
                            MyApplication.setPhoneNum(phone);
                            String password = result.getPassword();
                            // Both the password and the mini flag are put into "UserInfor" before
                            // a single commit.
                            SharedPrefUtil mySharedPref = new SharedPrefUtil(mContext, "UserInfor");
                            mySharedPref.putString("password", password);
                            mySharedPref.putBoolean("mini", isMima);
                            mySharedPref.commit();
                            Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new LoginSuccessBean());
                            // When the returned password is empty, SetPasswordActivity is started
                            // with extra pwd_tpye 10 before this screen finishes, so the user
                            // lands there and not on the previous screen.
                            if (PublicUtils.isEmpty(password)) {
                                Intent intent = new Intent(mContext, SetPasswordActivity.class);
                                intent.putExtra("pwd_tpye", 10);
                                startActivity(intent);
                            }
                            // Runs for every non-null result, whether or not SetPasswordActivity
                            // was started.
                            finish();
                            overridePendingTransition(0, R.anim.exitalpha);
                        } else {
                            Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginBean> call, Throwable throwable) {
                        // Called for network errors or a body Gson could not convert; the user
                        // only sees the generic failure toast.
                        Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void pwdlogin(String phone, String password) {
        Log.e(TAG, "phone---------- " + phone);
        // The success and failure handling matches postLogin step for step. Only the server method
        // (pwdlogin with phone and password, no szImei) and the log text differ, so any change to
        // the handling must be made in both places.
        new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.USER_INFO)
                .build()
                .create(MyServer.class)
                .pwdlogin(phone, password)
                .enqueue(new Callback<LoginBean>() {
                    @Override
                    public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                        if (response.body() != null) {
                            Log.i(TAG, "密码登录------ " + response.body().toString());
                            LoginBean.ResultBean result = response.body().getResult();
                            if (result == null) {
                                Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String phone = result.getPhone();
                            String nickname = result.getNickname();
                            String uhead = result.getUhead();
                            String mini = result.getMini();
                            Log.e(TAG, "mini----------------" + mini);
                            if (!PublicUtils.isEmpty(mini)) {
                                if (mini.equals("0")) {
                                    isMima = true;
                                } else {
                                    isMima = false;
                                }
                            }
                            String id = result.getId();
                            String token = result.getToken();
                            MyApplication.setId(id);
                            MyApplication.setToken(token);
                            MyApplication.setUhead(uhead);
                            MyApplication.setNickName(nickname);
                            MyApplication.setPhoneNum(phone);
                            String password = result.getPassword();
                            SharedPrefUtil mySharedPref = new SharedPrefUtil(mContext, "UserInfor");
                            mySharedPref.putString("password", password);
                            mySharedPref.putBoolean("mini", isMima);
                            mySharedPref.commit();
                            Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new LoginSuccessBean());
                            if (PublicUtils.isEmpty(password)) {
                                Intent intent = new Intent(mContext, SetPasswordActivity.class);
                                intent.putExtra("pwd_tpye", 10);
                                startActivity(intent);
                            }
                            finish();
                            overridePendingTransition(0, R.anim.exitalpha);
                        } else {
                            Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginBean> call, Throwable throwable) {
                        Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /*
    获得验证码
     */
    private void getSmgCode() {
        //判断是否为空
        if (TextUtils.isEmpty(mPhone.getText().toString())) {
            // The phone comes from the code panel field, so a number typed on the password panel
            // is not used for the SMS request.
            Toast.makeText(mContext, R.string.enter_phone_number, Toast.LENGTH_SHORT).show();
            return;
        }
        // The request is sent before the countdown starts, and the countdown runs whether or not
        // the send succeeds. Disabling mPhoneCode right away stops a second tap from starting a
        // second countdown chain.
        getSupportPhone(mPhone.getText().toString());
        //执行倒计时
        mPhoneCode.setEnabled(false);
        Message message = new Message();
        message.what = 1;
        // The first tick comes one second later; after that, handler reschedules itself on each
        // tick.
        handler.sendEmptyMessageDelayed(1, 1000);
    }


    /*
   获得验证码
    */
    private void getSupportPhone(String phone) {
        // Uses the MSG_URL base, not USER_INFO; the outcome is only reported by toast, and nothing
        // is stored.
        new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.MSG_URL)     //基础域名
                .build()
                .create(MyServer.class)
                .getMsg(phone)
                .enqueue(new Callback<MsgBean>() {
                    @Override
                    public void onResponse(Call<MsgBean> call, Response<MsgBean> response) {
                        // A null body, from a non-2xx response or an empty reply, is shown as a
                        // send failure.
                        if (response.body() == null) {
                            Toast.makeText(mContext, "发送失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.i(TAG, "获取验证码------ " + response.body().toString());
                        Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<MsgBean> call, Throwable throwable) {
                        Toast.makeText(mContext, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Seconds left in the code countdown; it goes back to 60 when the countdown ends so the next
     * request starts a full count.
     */
    int time = 60;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Trace: the first tick shows "60" and leaves time at 59; the sixtieth tick shows
                // "1" and leaves time at 0; the sixty-first tick, about 61 seconds after the tap,
                // restores the label and enables the view.
                if (time >= 1) {
                    mPhoneCode.setText(time + "");
                    time--;
                    mPhoneCode.setEnabled(false);
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    mPhoneCode.setText("获取验证码");
                    mPhoneCode.setEnabled(true);
                    time = 60;
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The analytics agent's session calls are paired: onResume here and onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown message so handler does not touch views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key acts like iv_return, closing with the same exit animation and consuming the
        // event; all other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
