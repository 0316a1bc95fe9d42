/*
 * Lets the user enter an invitation code and send it with their login token. Tapping post checks
 * that the field is not empty, then incode sends the request. On code 0 it shows the server
 * message, posts a CebianlanSuccessBean on the default EventBus so subscribers can react, and
 * closes. On any other code it shows the server message and stays open so the user can retry.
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
import com.example.upcoming.model.bean.CebianlanSuccessBean;
import com.example.upcoming.model.bean.IncodeBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class FillinInvitationCodeActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = FillinInvitationCodeActivity.class.getSimpleName();
    private Context mContext;
    private EditText et_comment;
    /**
     * Set only when MyApplication reports a login, otherwise null in the request.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fillin_invitation_code);
        mContext=this;
        if(MyApplication.isLogin()){
            token = MyApplication.getToken();
        }
        initView();
    }

    private void initView() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
        tv_titile_name.setText(R.string.fillin_invitation_code);
        et_comment = (EditText) findViewById(R.id.et_comment);
        Button post = (Button) findViewById(R.id.post);
        // The button background comes from the current skin through PublicUtils.
        post.setBackgroundResource(PublicUtils.getButtonSkinBg());
        post.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //完成
            case R.id.post:
                String yq_comment = et_comment.getText().toString(); //邀请码
                // Blocks the request when the field is empty, so the server never receives an
                // empty code from this screen.
                if(PublicUtils.isEmpty(yq_comment)){
                    Toast.makeText(mContext,"请填写验证码",Toast.LENGTH_SHORT).show();
                    return ;
                }
                incode(yq_comment);
                break;
            case R.id.rl_back:
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
                break;
        }

    }

    /**
     * 输入邀请码添加
     */

    private void incode(String code){
        // A new Retrofit instance is built per submission, with INCODE_URL as the base URL.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.INCODE_URL)
                .build();
        MyServer server = retrofit.create(MyServer.class);
        Call<IncodeBean> call = server.incode(code,token);
        call.enqueue(new retrofit2.Callback<IncodeBean>() {
            @Override
            public void onResponse(Call<IncodeBean> call, Response<IncodeBean> response) {
                // A null body, for example on an HTTP error status, shows nothing and leaves the
                // screen open.
                if(response.body()!=null){
                    Log.i(TAG,"输入邀请码添加-----"+" "+response.body().toString());
                    if(response.body().getCode()==0){
                        Toast.makeText(mContext,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                        // The event is posted before finish so that subscribers see it even though
                        // this activity is closing.
                        EventBus.getDefault().post(new CebianlanSuccessBean());
                        // Unlike the back paths, this close does not override the transition
                        // animation.
                        finish();
                    }else{
                        Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<IncodeBean> call, Throwable t) {
                // t.getMessage() may be null, which string concatenation logs as "null".
                Log.e(TAG,"输入邀请码添加失败-----"+" "+t.getMessage());
                Toast.makeText(mContext,"网络请求失败，请稍后重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key the same way as rl_back and consumes it by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);

        }
    }
}
