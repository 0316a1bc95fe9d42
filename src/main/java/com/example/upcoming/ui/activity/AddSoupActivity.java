/*
 * Posts a single piece of text to the server from a one-screen form. The post button requires
 * non-empty text and hands it to postCommant, which sends it with the login token. That request
 * finishes the activity only when the server answers with code 0; other codes and network failures
 * keep the text in place and show a toast. The title-bar back control and the hardware Back key
 * both finish with the same exit animation.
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
import com.example.upcoming.model.bean.WriteSoupBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddSoupActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AddSoupActivity";
    private Context mContext;
    private EditText et_comment;
    //登录后的token
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_soup);
        mContext = this;

        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
        }
        initView();
    }

    private void initView() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        TextView tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
        tv_titile_name.setText(R.string.add_soup);

        Button btn_post = (Button) findViewById(R.id.post);
        // Set once from the current skin. This screen does not subscribe to skin-change events, so
        // it keeps the background chosen at creation.
        btn_post.setBackgroundResource(PublicUtils.getButtonSkinBg());

        et_comment = (EditText) findViewById(R.id.et_comment);

        rl_back.setOnClickListener(this);
        btn_post.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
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
            //返回
            case R.id.rl_back:
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
                break;

            //发表
            case R.id.post:
                String comment = et_comment.getText().toString();

                // Empty text only shows a hint toast; no request is made.
                if (!PublicUtils.isEmpty(comment)) {
                    postCommant(comment);
                } else {
                    Toast.makeText(mContext, "请发表文字，留住灵感！", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }


    //发布文字
    private void postCommant(String comment) {
        // Uses MyServer.SOUP_URL as the base rather than the URLs used by the other screens.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.SOUP_URL)
                .build();
        MyServer request = retrofit.create(MyServer.class);
        Call<WriteSoupBean> call = request.getWriteSoup(comment, token);
        call.enqueue(new retrofit2.Callback<WriteSoupBean>() {
            @Override
            public void onResponse(Call<WriteSoupBean> call, Response<WriteSoupBean> response) {
                // A null body, as Retrofit gives for non-2xx responses, returns silently with no
                // toast.
                if (response.body() == null) {
                    return;
                }
                Log.i(TAG, "创作鸡汤----- " + response.body().toString());
                // Code 0 shows the server message and finishes without setting a result code;
                // other codes show the message and leave the form open.
                if (response.body().getCode() == 0) {
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<WriteSoupBean> call, Throwable t) {
                // A transport failure is logged with its message, and the user sees a network hint
                // while the typed text stays.
                Log.e(TAG, "创作鸡汤失败----- " + t.getMessage());
                Toast.makeText(mContext, "发表失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    } //发布文字end

    //按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On ACTION_DOWN, Back finishes with the exit animation and returns true to
                // consume the key; everything else falls through to the superclass.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finish();
                    overridePendingTransition(0, R.anim.exitalpha);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


}
