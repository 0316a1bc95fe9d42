/*
 * Shows the signed-in user's messages in a vertical RecyclerView. onCreate reads the session
 * token, wires the adapter to the list field, and then sends one Retrofit request. A non-empty
 * result replaces the list contents and refreshes the adapter; a failure only shows a toast and
 * leaves the list as it was.
 */
package com.example.upcoming.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.adapter.MyMessageAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.MessageInfoBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/*
我的信息
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private RecyclerView mRlv;
    /**
     * The same list instance is handed to the adapter in initView and is changed in place when
     * data arrives.
     */
    private List<MessageInfoBean.ResultBean> list = new ArrayList<>();
    private MyMessageAdapter adapter;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        // The token is read only when a session exists; otherwise it stays null and null is what
        // getMessage receives.
        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
        }
        initView();
        // initView runs first so the adapter already exists when the asynchronous response
        // arrives.
        initData();
    }

    private void initView() {
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mRlv = findViewById(R.id.rlv);
        adapter = new MyMessageAdapter(this, list);
        mRlv.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRlv.setLayoutManager(manager);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.index_url)
                .build()
                .create(MyServer.class)
                .getMessage(token)
                .enqueue(new Callback<MessageInfoBean>() {
                    @Override
                    public void onResponse(Call<MessageInfoBean> call, Response<MessageInfoBean> response) {
                        // A null body comes from a non-2xx response or an empty reply; the HTTP
                        // code is logged to tell them apart.
                        if (response.body() == null) {
                            Log.e("kkkk", "messageInfoBean onResponse: code " + response.code());
                            Toast.makeText(MyMessageActivity.this, "获取消息失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.i("kkkk", "messageInfoBean onResponse: " + response.body().toString());
                        // An empty result leaves the list untouched (empty on first load), so old
                        // rows are replaced only when at least one message comes back.
                        if (response.body().getResult().size() > 0) {
                            if (list != null) {
                                list.clear();
                            }
                            list.addAll(response.body().getResult());
                            // setList receives the same list object the adapter already holds, and
                            // notifyDataSetChanged then redraws every row.
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageInfoBean> call, Throwable throwable) {
                        Log.e("kkkk", "messageInfoBean onFailure: " + throwable.getMessage());
                        Toast.makeText(MyMessageActivity.this, "获取消息失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
