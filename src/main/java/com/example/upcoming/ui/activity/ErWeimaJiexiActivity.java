/*
 * Takes scanned text from the intent, pulls out the invitation code and submits it to the server.
 * onCreate finds the text after foldergx?incode=, then either calls incode or shows a
 * not-recognised message. incode sends the code and the login token through Retrofit and shows the
 * server's message. A reply with code 0 posts CebianlanSuccessBean on EventBus and closes the
 * screen; any other outcome leaves it open with a message.
 */
package com.example.upcoming.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.CebianlanSuccessBean;
import com.example.upcoming.model.bean.IncodeBean;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 二维码解析: the scanned text (extra "result") is a list's invitation link, ".../foldergx?incode=CODE"
 * as HezuoActivity builds it. The code is sent to incode, as FillinInvitationCodeActivity does with
 * a typed code, and the answer is shown.
 */
public class ErWeimaJiexiActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ErWeimaJiexiActivity.class.getSimpleName();
    private static final String INCODE_KEY = "foldergx?incode=";
    private Context mContext;
    private String token;
    private TextView tv_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erweima_jiexi);
        mContext = this;
        // token stays null when the user is not logged in, and is sent that way.
        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
        }
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView tv_titile_name = findViewById(R.id.tv_titile_name);
        tv_titile_name.setText("扫码加入");
        tv_result = findViewById(R.id.tv_result);

        String result = getIntent().getStringExtra("result");
        Log.i(TAG, "扫码结果-----" + result);
        // A missing extra is handled like text without the key.
        int index = result == null ? -1 : result.indexOf(INCODE_KEY);
        // Everything after the key is taken as the code, e.g. ".../foldergx?incode=AB12" gives
        // "AB12"; text ending right at the key gives an empty code and the error message.
        String code = index < 0 ? "" : result.substring(index + INCODE_KEY.length());
        if (code.isEmpty()) {
            tv_result.setText("无法识别的二维码");
            Toast.makeText(mContext, "无法识别的二维码", Toast.LENGTH_SHORT).show();
        } else {
            tv_result.setText("正在加入清单…");
            incode(code);
        }
    }

    /**
     * 扫码邀请码添加
     */
    private void incode(String code) {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.INCODE_URL)
                .build();
        MyServer server = retrofit.create(MyServer.class);
        Call<IncodeBean> call = server.incode(code, token);
        // enqueue runs the request off the main thread, and on Android Retrofit delivers the
        // callbacks on the main thread, so views can be updated in them.
        call.enqueue(new retrofit2.Callback<IncodeBean>() {
            @Override
            public void onResponse(Call<IncodeBean> call, Response<IncodeBean> response) {
                // Error HTTP statuses still arrive in onResponse, with a null body, and are shown
                // as a failed join.
                if (response.body() != null) {
                    Log.i(TAG, "扫码邀请码添加-----" + response.body().toString());
                    tv_result.setText(response.body().getMsg());
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    // Code 0 marks success: subscribers to CebianlanSuccessBean are told before
                    // the screen closes.
                    if (response.body().getCode() == 0) {
                        EventBus.getDefault().post(new CebianlanSuccessBean());
                        finish();
                    }
                } else {
                    tv_result.setText("加入失败");
                }
            }

            @Override
            public void onFailure(Call<IncodeBean> call, Throwable t) {
                // Network and conversion errors end up here; the screen stays open with this text.
                tv_result.setText("加入失败，请检查网络");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
            // The fade-out replaces the default close animation; the back key below does the same.
            overridePendingTransition(0, R.anim.exitalpha);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
