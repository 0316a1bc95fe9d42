/*
 * Shows the logged-in user's purchase records in a vertical list. onCreate builds the view first,
 * so the adapter exists before initData starts the request. A response with records replaces the
 * contents of the shared list, passes it to the adapter and redraws. The title-bar back control
 * and the hardware Back key both finish with the exit animation.
 */
package com.example.upcoming.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.adapter.BuyRecordAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.BuyRecordBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BuyRecordActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRlv;
    /**
     * Initialized at declaration so the adapter created in initView holds the same instance that
     * initData later clears and refills.
     */
    private List<BuyRecordBean.ResultBean> list = new ArrayList<>();
    private BuyRecordAdapter adapter;
    /**
     * Stays null unless MyApplication.isLogin() is true in onCreate; getBuyRecord receives it
     * unchanged.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_record);

        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
        }
        initView();
        // Must come after initView, because the callback uses the adapter that initView assigns.
        initData();

    }

    private void initData() {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.WXPAY_URL)
                .build();
        MyServer request = retrofit.create(MyServer.class);
        Call<BuyRecordBean> call = request.getBuyRecord(token);
        call.enqueue(new retrofit2.Callback<BuyRecordBean>() {
            @Override
            public void onResponse(Call<BuyRecordBean> call, Response<BuyRecordBean> response) {
                // A null body, as for non-2xx responses, leaves the list unchanged.
                if (response.body() == null) {
                    return;
                }
                Log.i("kkkk", "buyRecordBean onResponse: " + response.body().toString());
                // An empty result leaves the current rows in place. For example, a reply with 3
                // records clears the list, adds those 3 and redraws them.
                if (response.body().getResult().size() > 0) {
                    if (list != null) {
                        // Clearing first keeps a repeated response from duplicating rows.
                        list.clear();
                    }
                    list.addAll(response.body().getResult());
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<BuyRecordBean> call, Throwable t) {

            }
        });
    }

    private void initView() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        TextView titleName = (TextView) findViewById(R.id.tv_titile_name);

        titleName.setText(R.string.purchase_records);

        mRlv = (RecyclerView) findViewById(R.id.rlv);
        adapter = new BuyRecordAdapter(this, list);
        mRlv.setAdapter(adapter);

        // A vertical LinearLayoutManager shows one record per row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRlv.setLayoutManager(linearLayoutManager);

        rl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
                break;
        }
    }

    //按钮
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
}
