/*
 * Shows the user's feedback history in a RecyclerView and submits new feedback through one
 * endpoint that does both jobs. onCreate calls getFeedBack("") to load the history, and the commit
 * button calls getFeedBack(text) to post the text and get back the refreshed list. The activity
 * and FeedBackAdapter share a single list: it is cleared before each request and refilled on a
 * code 0 response. feedxcode hides the server message on the first successful response and shows
 * it on every later one.
 */
package com.example.upcoming.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.adapter.FeedBackAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.FeedBackBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = FeedBackActivity.class.getSimpleName();

    private Context mContext;
    private EditText mEtContent;
    private RecyclerView lvFeed;
    private FeedBackAdapter adapter;
    /**
     * Null when the user is not logged in, and then passed as null into every request.
     */
    private String token;
    private RelativeLayout rl_notdata;
    /**
     * 0 until the first response with code 0, then 1 for the rest of the activity's life.
     */
    private int feedxcode=0;
    /**
     * The same instance is handed to the adapter in initView, so clearing or filling it here
     * changes what the adapter shows once it is notified.
     */
    private List<FeedBackBean.ResultBean> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window so the focused input stays visible above the keyboard,
        // without resizing the layout.
        this.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_feed_back);
        mContext = this;
        if(MyApplication.isLogin()){
            token = MyApplication.getToken();
        }
        initView();
        // An empty advice string only fetches the existing history, with nothing new submitted.
        getFeedBack("");
    }

    private void initView() {
        RelativeLayout rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
        tv_titile_name.setText(R.string.feedback);
        mEtContent = (EditText) findViewById(R.id.et_content);
        lvFeed = (RecyclerView) findViewById(R.id.lv_feed);
        TextView commit = (TextView) findViewById(R.id.commit);
        commit.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        commit.setOnClickListener(this);
        rl_notdata= (RelativeLayout) findViewById(R.id.rl_notdata);
        adapter = new FeedBackAdapter(mContext,list);
        lvFeed.setAdapter(adapter);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        lvFeed.setLayoutManager(manager);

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
            //点击提交意见
            case R.id.commit:
                // TextUtils.isEmpty rejects only null or zero-length text, so input of only spaces
                // is still sent.
                if(TextUtils.isEmpty((mEtContent.getText().toString()))){
                    Toast.makeText(mContext,"请填写您宝贵的意见！",Toast.LENGTH_SHORT).show();
                    return;
                }
                getFeedBack(mEtContent.getText().toString());
                break;
            //返回
            case R.id.rl_back:
                finish();
                // 0 means no enter animation, and exitalpha plays as this activity closes.
                overridePendingTransition(0, R.anim.exitalpha);
                break;
        }

    }

    //获取反馈信息以及提交意见
    private void getFeedBack(String advice){

        // Clearing happens before the request, so the null-body and failure paths call
        // notifyDataSetChanged to show the now-empty list instead of stale rows.
        if(list != null && list.size() > 0){
            list.clear();
        }

        // A new Retrofit instance is built for every call, with FEED_CAMMAND as the base URL.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.FEED_CAMMAND)
                .build();
        final MyServer server = retrofit.create(MyServer.class);
        Call<FeedBackBean> call = server.getFeedBack(advice,token);
        // enqueue runs the request off the main thread. Retrofit on Android delivers these
        // callbacks on the main thread, so they can touch views directly.
        call.enqueue(new retrofit2.Callback<FeedBackBean>() {
            @Override
            public void onResponse(Call<FeedBackBean> call, Response<FeedBackBean> response) {
                if(response.body()==null){
                    adapter.notifyDataSetChanged();
                    Toast.makeText(mContext,"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i(TAG,"response-意见反馈---------------  "+response.body().toString());
                List<FeedBackBean.ResultBean> result = response.body().getResult();
                if(result==null){
                    return;
                }
                if(response.body().getCode()==0){
                    rl_notdata.setVisibility(View.GONE);
                    // Clears the input so text that was just submitted is not sent again by the
                    // next tap.
                    mEtContent.setText("");
                    Log.i(TAG,"size----------------  "+response.body().getResult().size());
                    list.addAll(result);
                    Log.i(TAG,"list----------------  "+String.valueOf(list));
                    adapter.setList(list);
                    lvFeed.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Example: the load from onCreate succeeds with feedxcode 0, so no toast shows
                    // and feedxcode becomes 1. A later successful commit then shows the server
                    // message.
                    if(feedxcode==1){
                        Toast.makeText(mContext,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                    }
                    feedxcode=1;
                }else{
                    // On a non-zero code the list stays cleared and the empty-state view keeps its
                    // current visibility.
                    Toast.makeText(mContext,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FeedBackBean> call, Throwable t) {
                Log.e(TAG,"意见反馈请求失败",t);
                adapter.notifyDataSetChanged();
                Toast.makeText(mContext,"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key like rl_back, with the same exit animation. Returning true stops
        // the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);

        }
    }
}
