/*
 * Collects the old password, a new password and its confirmation, checks them locally, then asks
 * the server to change the password. The checks in onClick run in a fixed order and stop at the
 * first failure with a toast: old password present; new password present and 6 to 20 characters;
 * confirmation present and 6 to 20 characters; then both new entries equal. Only when all of them
 * pass does uppassword send the request with the token read in onCreate. A code 0 reply finishes
 * the screen; any other code leaves the form open with the server's message.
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

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.SetPasswordBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ChangePasswordActivity";
    private Context mContext;
    private EditText et_oldpwd;
    private EditText et_newpwd;
    private EditText et_newpwd_again;
    /**
     * Stays null unless MyApplication.isLogin() is true in onCreate; uppassword receives it as a
     * parameter.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        mContext = this;

        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
        }

        initView();

    }

    private void initView() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        TextView tv_title_name = (TextView) findViewById(R.id.tv_titile_name);
        tv_title_name.setText(R.string.change_password);

        et_oldpwd = (EditText) findViewById(R.id.et_oldpwd);
        et_newpwd = (EditText) findViewById(R.id.et_newpwd);
        et_newpwd_again = (EditText) findViewById(R.id.et_newpwd_again);

        Button btn_complete = (Button) findViewById(R.id.complete);
        btn_complete.setBackgroundResource(PublicUtils.getButtonSkinBg());

        rl_back.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.rl_back:
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
                break;

            //完成更改
            case R.id.complete:
                String oldpassword = et_oldpwd.getText().toString();
                String newpassword = et_newpwd.getText().toString();
                String newpassword_again = et_newpwd_again.getText().toString();
                // Each failed check shows its toast and returns, so later checks and the request
                // do not run.
                if (PublicUtils.isEmpty(oldpassword)) {
                    Toast.makeText(mContext, R.string.enter_old_password, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (PublicUtils.isEmpty(newpassword)) {
                    Toast.makeText(mContext, R.string.enter_new_password, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Length counts Java chars: "abc12" (5) is rejected, "abc123" (6) passes and 21
                // characters are rejected.
                if (newpassword.length() < 6 || newpassword.length() > 20) {
                    Toast.makeText(mContext, "新密码长度为6~20个字符", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (PublicUtils.isEmpty(newpassword_again)) {
                    Toast.makeText(mContext, R.string.enter_new_password_again, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The confirmation must also be 6 to 20 characters. This check runs before the
                // equality test, so a too-short confirmation gets the length message rather than
                // the mismatch message.
                if (newpassword_again.length() < 6 | newpassword_again.length() > 20) {
                    Toast.makeText(mContext, "再次输入新密码长度为6~20个字符", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The match is exact, so case and spaces count: "abc123" and "abc123 " are treated
                // as different.
                if (newpassword.equals(newpassword_again)) {
                    uppassword(oldpassword, newpassword, token);
                } else {
                    Toast.makeText(mContext,  R.string.password_inconsistency, Toast.LENGTH_SHORT).show();
                }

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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On ACTION_DOWN, Back finishes with the exit animation and consumes the key;
                // other keys go to the superclass.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finish();
                    overridePendingTransition(0, R.anim.exitalpha);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    //更改密码
    private void uppassword(String oldpassword, String newpassword, String token) {
        // Uses MyServer.USER_INFO as the base for the password request.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.USER_INFO)
                .build();
        MyServer request = retrofit.create(MyServer.class);
        Call<SetPasswordBean> call = request.uppassword(oldpassword, newpassword, token);
        call.enqueue(new retrofit2.Callback<SetPasswordBean>() {
            @Override
            public void onResponse(Call<SetPasswordBean> call, Response<SetPasswordBean> response) {
                // A null body, as for non-2xx responses, returns without any toast, leaving the
                // form as typed.
                if (response.body() == null) {
                    return;
                }
                Log.i(TAG, "更改密码------ " + response.body().toString());
                if (response.body().getCode() == 0) {
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    // On success the server message is shown and the screen closes with the same
                    // exit animation as Back; no result code is set.
                    finish();
                    overridePendingTransition(0, R.anim.exitalpha);
                } else {
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SetPasswordBean> call, Throwable t) {
                // A transport failure shows a generic toast and keeps the entered passwords so the
                // user can retry.
                Toast.makeText(mContext, "更改密码失败", Toast.LENGTH_SHORT).show();
            }
        });
    }//更改密码end


}
