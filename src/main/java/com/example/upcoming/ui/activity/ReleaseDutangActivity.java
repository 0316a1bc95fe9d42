/*
 * Shows the logged-in user's own soup entries in a vertical list. onCreate reads the session
 * token, builds the list UI around one shared ArrayList, then sends one asynchronous Retrofit
 * request. The request's callback appends the server result to that same list and refreshes the
 * adapter. The back control and the hardware back key both finish the screen with the same exit
 * fade.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.adapter.ReleaseDutangAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.ReleaseDutangBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReleaseDutangActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private static final String TAG = ReleaseDutangActivity.class.getSimpleName();
    private RecyclerView recycler;
    private ReleaseDutangAdapter adapter;
    /**
     * The adapter shares this list from initView onward, so the callback fills it in place.
     */
    private List<ReleaseDutangBean.ResultBean> list = new ArrayList<>();
    private RelativeLayout rl_notdata;
    /**
     * Stays null when nobody is logged in, and usersouplist still sends the request with that
     * value.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_dutang);
        mContext = this;
        if (MyApplication.isLogin()){
            token = MyApplication.getToken();

            // Only whether a token exists is logged, masked as asterisks.
            Log.e(TAG, "token ---------- : "+ (token != null ? "***" : null) );
        }
        // initView must run first, because the response callback uses recycler, rl_notdata and
        // adapter, which are only assigned there.
        initView();
        usersouplist();
    }

    private void initView() {
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView tv_titile_name = findViewById(R.id.tv_titile_name);
        tv_titile_name.setText(R.string.release_dutang);
        recycler = findViewById(R.id.recycler);
        rl_notdata = findViewById(R.id.rl_notdata);
        adapter = new ReleaseDutangAdapter(mContext, list);
        recycler.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler.setLayoutManager(manager);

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
            case R.id.rl_back:
                finish();
                // An enter animation of 0 shows the screen underneath without animation while this
                // one fades out with exitalpha.
                overridePendingTransition(0, R.anim.exitalpha);
                break;
        }
    }

    private void usersouplist() {
        // Clearing first keeps a repeated load from appending the same entries twice.
        if (list != null && list.size() > 0) {
            list.clear();
        }
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.SOUP_URL)
                .build();
        MyServer getusersouplist = retrofit.create(MyServer.class);
        Call<ReleaseDutangBean> call = getusersouplist.usersouplist(token);
        call.enqueue(new Callback<ReleaseDutangBean>() {
            @Override
            public void onResponse(Call<ReleaseDutangBean> call, Response<ReleaseDutangBean> response) {
                // An HTTP error or an unparsable reply gives a null body, and the screen then
                // stays unchanged with no message.
                if (response.body() == null) {
                    return;
                }
                Log.i(TAG, "-用户的鸡汤列表---------------  "+response.body().toString());
                List<ReleaseDutangBean.ResultBean> result = response.body().getResult();
                // A null result with code 0 leaves the list and the no-data view as they were.
                if (result == null && response.body().getCode() == 0) {
                    return;
                }
                int code = response.body().getCode();
                // Code 0 hides the no-data view and appends the entries. Any other code shows the
                // server's msg as a toast. For example, code 0 with three results leaves
                // list.size() at 3.
                if (code == 0) {
                    rl_notdata.setVisibility(View.GONE);
                    Log.i(TAG, "size----------------  "+response.body().getResult().size());
                    list.addAll(result);
                    Log.i(TAG,"list----------------  "+String.valueOf(list));
                    adapter.setList(list);
                    recycler.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReleaseDutangBean> call, Throwable t) {
                // String.valueOf yields a non-null text even when the throwable has no message.
                Toast.makeText(mContext, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //点击返回键的方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The method finishes on ACTION_DOWN of the back key and returns true, so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
