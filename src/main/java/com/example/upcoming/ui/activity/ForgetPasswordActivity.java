/*
 * Resets a password using the phone number and an SMS verification code. Tapping phone_code runs
 * getSmgCode, which calls getMsg to request the SMS, disables the button and starts a one-second
 * Handler countdown that shows the seconds left. The countdown re-enables the button when it ends,
 * and the shared time field is reset to 60. Tapping complete checks all fields in order and then
 * calls disspw, which closes the screen on code 0. onDestroy drops pending countdown messages.
 */
package com.example.upcoming.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.upcoming.model.bean.MsgBean;
import com.example.upcoming.model.bean.SetPasswordBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = ForgetPasswordActivity.class.getSimpleName();
    private Context mContext;
    private EditText et_mobile,et_code,et_newpwd,et_newpwd_again;
    private String mobile;
    private TextView phone_code;
    /**
     * Seconds left in the countdown. It is shared between getSmgCode's start and each Handler
     * tick, and set back to 60 when the countdown ends.
     */
    int time = 60;//用来动态显示获取验证码的变化
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        mContext = this;
        if(MyApplication.isLogin()){
            token = MyApplication.getToken();
        }
        initView();
    }

    private void initView() {
       RelativeLayout rl_back =  (RelativeLayout) findViewById(R.id.rl_back);
        TextView tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
        tv_titile_name.setText(R.string.forget_password);
         et_mobile = (EditText) findViewById(R.id.et_mobile);
         et_code = (EditText) findViewById(R.id.et_code);
        phone_code = (TextView) findViewById(R.id.phone_code);
         et_newpwd = (EditText) findViewById(R.id.et_newpwd);
         et_newpwd_again = (EditText) findViewById(R.id.et_newpwd_again);
        Button complete = (Button) findViewById(R.id.complete);
        rl_back.setOnClickListener(this);
        phone_code.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
                break;
            //获取验证码
            case R.id.phone_code:
                getSmgCode();
                break;
            //完成
            case R.id.complete:
                 // Stored in the field as well as used locally, overwriting the value getSmgCode
                 // may have saved.
                 mobile = et_mobile.getText().toString();
                String code = et_code.getText().toString();
                String newpassword = et_newpwd.getText().toString();
                String newpassworda = et_newpwd_again.getText().toString();

                //提交前检查信息
                if (PublicUtils.isEmpty(mobile)) {
                    Toast.makeText(mContext, R.string.enter_phone_number, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (PublicUtils.isEmpty(code)) {
                    Toast.makeText(mContext, R.string.enter_verification_code, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (PublicUtils.isEmpty(newpassword)) {
                    Toast.makeText(mContext, R.string.enter_new_password, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The range is inclusive: 5 characters are rejected, 6 and 20 are accepted, and 21
                // is rejected.
                if (newpassword.length() < 6 || newpassword.length() > 20) {
                    Toast.makeText(mContext, "新密码长度为6~20个字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (PublicUtils.isEmpty(newpassworda)) {
                    Toast.makeText(mContext, R.string.enter_new_password_again, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same 6 to 20 rule as above, applied to the repeated entry.
                if (newpassworda.length() < 6 | newpassworda.length() > 20) {
                    Toast.makeText(mContext, "再次输入新密码长度为6~20个字符", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The match is checked only after both entries pass the length checks, so a
                // mismatch toast always refers to two valid-length passwords.
                if (!newpassword.equals(newpassworda)) {
                    Toast.makeText(mContext, R.string.password_inconsistency, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the first password entry is sent, because the repeated one serves only for
                // this local check.
                disspw(mobile,code,newpassword);
                break;
        }
    }
    //获取验证码后的相关操作
    private void getSmgCode() {
        mobile = et_mobile.getText().toString();
        // Only emptiness is checked here, not the number's format.
        if(PublicUtils.isEmpty(mobile)){
            Toast.makeText(mContext, R.string.enter_phone_number, Toast.LENGTH_SHORT).show();
            return;
        }
        //在这里调用服务器的接口，获取验证码、
        getMsg(mobile);
        // Disabled so repeated taps cannot start more countdowns or send more SMS requests while
        // one is running.
        phone_code.setEnabled(false);
        //在1秒之后发送handler消息，并且传递一个1的值
        Message message = new Message();
        message.what = 1;
        // The first tick arrives after one second. Each tick schedules the next one itself.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    //获取验证码
    private void getMsg(String phone){
        Log.i(TAG,"获取验证码---phone--- "+phone);
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.MSG_URL)
                .build();
        MyServer server = retrofit.create(MyServer.class);
        Call<MsgBean> call = server.getMsg(phone);
        call.enqueue(new retrofit2.Callback<MsgBean>() {
            @Override
            public void onResponse(Call<MsgBean> call, Response<MsgBean> response) {
                if (response.body() == null) {
                    Toast.makeText(mContext,"发送失败",Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i(TAG,"获取验证码------ "+response.body().toString());
                Toast.makeText(mContext,response.body().getMsg(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<MsgBean> call, Throwable t) {
                Toast.makeText(mContext,"发送失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Removes all pending ticks so the Handler does not update views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Trace: starting at 60, ticks show 59s down to 0s. On the next tick time is 0, so
                // the else branch restores the label, re-enables the button and resets time to 60.
                if (time >= 1) {
                    time--;
                    phone_code.setText(time + "s");
                    phone_code.setEnabled(false);
                    // Each tick schedules the next, so the countdown stops only in the else branch
                    // or in onDestroy.
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    phone_code.setText("获取验证码");
                    phone_code.setEnabled(true);
                    time = 60;
                }
            }
        }
    };

    /**
     * Sends phone, code and the new password to USER_INFO without the token, so it works when the
     * user is logged out.
     */
    private void disspw(String phone,String code,String newpw) {
        Log.e(TAG, "phone---------- " + phone);
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.USER_INFO)
                .build();
        MyServer server = retrofit.create(MyServer.class);
        Call<SetPasswordBean> call = server.disspw(phone,code,newpw);
        call.enqueue(new retrofit2.Callback<SetPasswordBean>() {
            @Override
            public void onResponse(Call<SetPasswordBean> call, Response<SetPasswordBean> response) {
                if (response.body() == null) {
                    Toast.makeText(mContext,"设置失败",Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i(TAG,"忘记密码------ "+response.body().toString());
                // Code 0 means the reset succeeded. The screen closes with the same exit animation
                // as the back button.
                if(response.body().getCode()==0){
                    Toast.makeText(mContext,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(0, R.anim.exitalpha);
                }else{
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SetPasswordBean> call, Throwable t) {
                Toast.makeText(mContext,"设置失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same behaviour as rl_back. Returning true consumes the back key so the default handling
        // does not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);

        }
    }
}
