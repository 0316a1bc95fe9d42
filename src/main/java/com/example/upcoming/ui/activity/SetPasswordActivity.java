/*
 * Lets the user choose a new password, check it on the device and send it to the server. onCreate
 * reads the session token and wires the title bar, the optional skip label and the complete
 * button. onClick checks both fields in order, then calls setuppw, which posts the password with
 * the token. Only a response with code 0 stores a SHA-256 hash of the password locally and closes
 * the page. Any other outcome shows a toast and leaves the page open for another try.
 */
package com.example.upcoming.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.EncryptUtils;
import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.SetPasswordBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.SharedPrefUtil;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 设置新密码页面
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SetPasswordActivity.class.getSimpleName();
    private EditText et_newpwd, et_newpwd_again;
    /**
     * Holds the session token only when a user is logged in; otherwise it stays null and setuppw
     * sends null.
     */
    private String token;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        mContext = this;
        // The token is read once here, before any click can reach setuppw.
        if (MyApplication.isLogin()) token = MyApplication.getToken();
        initView();
    }

    private void initView() {
        // The caller chooses the mode through this extra; a missing extra defaults to 0, which
        // keeps the title bar's right text as the layout sets it.
        int pwd_tpye = getIntent().getIntExtra("pwd_tpye", 0);
        Log.e(TAG, "pwd_tpye---------- " + pwd_tpye);
        RelativeLayout re_back = (RelativeLayout) findViewById(R.id.rl_back);
        TextView textView = (TextView) findViewById(R.id.tv_titile_name);
        textView.setText(R.string.set_password);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        // Only mode 10 turns the right text into a skip label. Because tv_right gets a click
        // listener in every mode, tapping it always closes the page.
        if (pwd_tpye == 10) {//10 时显示跳过文本
            tv_right.setText(R.string.skip);
        }
        et_newpwd = (EditText) findViewById(R.id.et_newpwd);
        et_newpwd_again = (EditText) findViewById(R.id.et_newpwd_again);
        Button complete = (Button) findViewById(R.id.complete);
        complete.setBackgroundResource(PublicUtils.getButtonSkinBg());
        re_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {//点击事件
        switch (v.getId()) {
            // Back and skip share one path: close the page with the same fade-out exit animation
            // that onKeyDown uses.
            case R.id.rl_back://返回键
            case R.id.tv_right://跳过键
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
                break;
            case R.id.complete://设置密码
                String newpwd = et_newpwd.getText().toString();
                String newpwd_again = et_newpwd_again.getText().toString();
                // The checks run in a fixed order and stop at the first failure, so the user sees
                // one toast at a time: first field empty, first field length, second field empty,
                // second field length, then whether the two match.
                if (PublicUtils.isEmpty(newpwd)) {
                    Toast.makeText(mContext, R.string.enter_new_password, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Lengths of 6 to 20 pass. For example "abc12" (5 characters) is rejected here
                // before the second field is even read.
                if (newpwd.length() < 6 || newpwd.length() > 20) {
                    Toast.makeText(mContext, "新密码长度为6~20个字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (PublicUtils.isEmpty(newpwd_again)) {
                    Toast.makeText(mContext, R.string.enter_new_password_again, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newpwd_again.length() < 6 | newpwd_again.length() > 20) {
                    Toast.makeText(mContext, "再次输入新密码长度为6~20个字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only two equal strings that both passed the checks reach the network call. A
                // mismatch only shows a toast.
                if (newpwd.equals(newpwd_again)) {
                    setuppw(newpwd, token);
                } else {
                    Toast.makeText(mContext, R.string.password_inconsistency, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 按返回
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of the back key is consumed, so it closes the page once with the
        // fade-out. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置密码
     */
    private void setuppw(String newpwd, String token) {
        // A new Retrofit client is built on each submit. It uses the MyServer.USER_INFO base URL
        // and parses the reply with Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.USER_INFO)
                .build();
        MyServer server = retrofit.create(MyServer.class);
        Call<SetPasswordBean> call = server.setuppw(newpwd, token);
        call.enqueue(new Callback<SetPasswordBean>() {
            @Override
            public void onResponse(Call<SetPasswordBean> call, Response<SetPasswordBean> response) {
                // A reply with no parsed body, such as an HTTP error, is reported like a network
                // failure.
                if (response.body() == null) {
                    Toast.makeText(SetPasswordActivity.this.mContext, "设置密码失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i(TAG, "设置密码------ " + response.body().toString());
                // Code 0 means success. On success the server message is shown and the hash is
                // saved before the page closes. Any other code shows the server message and keeps
                // the page open.
                if (response.body().getCode() == 0) {
                    Toast.makeText(SetPasswordActivity.this.mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    SharedPrefUtil mySharedPref = new SharedPrefUtil(mContext, "UserInfor");
                    // Only the SHA-256 hex digest of the new password is written, under the
                    // "password" key of the "UserInfor" preferences. It is committed before the
                    // page closes.
                    mySharedPref.putString("password", EncryptUtils.encryptSHA256ToString(newpwd));
                    mySharedPref.commit();
                    SetPasswordActivity.this.finish();
                    overridePendingTransition(0, R.anim.exitalpha);
                } else {
                    Toast.makeText(SetPasswordActivity.this.mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SetPasswordBean> call, Throwable t) {
                // A transport failure gets the same generic failure toast as an empty body.
                Toast.makeText(SetPasswordActivity.this.mContext, "设置密码失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
