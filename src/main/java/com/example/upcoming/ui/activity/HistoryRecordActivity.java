/*
 * Shows the user's clock-in history in a RecyclerView and lets a row be deleted after
 * confirmation. onCreate reads the token, builds the list and adapter in initView, then calls
 * initData to fetch page 1 through Retrofit. The rows returned are appended to the list field.
 * Deleting sends the row id and token, and when the reply code is 0 it removes the matching row
 * from that same list. The adapter holds the list field, so both callbacks change it in place and
 * then notify the adapter.
 */
package com.example.upcoming.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.example.upcoming.model.adapter.HistoryRecordAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.DeleteHistoryBean;
import com.example.upcoming.model.bean.HistoryRecordBean;
import com.example.upcoming.model.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 打卡历史界面
 * */

public class HistoryRecordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = HistoryRecordActivity.class.getSimpleName();
    private Context mContext;
    private HistoryRecordAdapter adapter;
    /**
     * Backing list shared with the adapter. Loads append to it and deletions remove from it in
     * place.
     */
    private List<HistoryRecordBean.ResultBean.DataBean> list = new ArrayList<>();
    private String token;
    /**
     * Page number sent, as a string, with the history request.
     */
    private int page = 1;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record);
        mContext = this;
        // The loading dialog is created before initData shows it. Only the history request's
        // callbacks dismiss it.
        dialog = new LoadingDialog(mContext);
        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
        }
        // initView must run first, because the load callback writes into the adapter that initView
        // creates.
        initView();
        initData();
    }

    private void initView() {
        //返回
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        //标题
        TextView tv_titile_name = findViewById(R.id.tv_titile_name);
        tv_titile_name.setText(R.string.clockout_history);

        RecyclerView rlv = findViewById(R.id.rlv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rlv.setLayoutManager(linearLayoutManager);
        adapter = new HistoryRecordAdapter(this, list);
        rlv.setAdapter(adapter);
        // A row click only asks for confirmation. The confirm button deletes the row, while the
        // cancel button just closes the dialog.
        adapter.setOnItemClick(new HistoryRecordAdapter.OnItemClick() {
            @Override
            public void onClick(int posotion) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HistoryRecordActivity.this);
                builder.setMessage("是否删除？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The id is looked up when confirm is tapped, using the position
                                // the adapter reported for the click.
                                String id = list.get(posotion).getId();
                                deleteItem(id, token);
                            }
                        }).setNegativeButton("取消", null)
                        .create()
                        .show();

            }
        });

    }

    private void initData() {
        dialog.show();
        // A new Retrofit client is built for each request, using Gson for bodies and the base URL
        // MyServer.EVENT_INFO. The call itself is enqueued as a plain Call.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.EVENT_INFO)
                .build();
        MyServer server = retrofit.create(MyServer.class);
        Call<HistoryRecordBean> call = server.getHistoryRecord(page + "", token);
        call.enqueue(new Callback<HistoryRecordBean>() {
            @Override
            public void onResponse(Call<HistoryRecordBean> call, Response<HistoryRecordBean> response) {
                // The dialog is dismissed before any check, so an empty or failed reply does not
                // leave it showing.
                if (dialog != null){
                    dialog.dismiss();
                }
                // A null body, or a body whose result is null, ends the callback with the list
                // unchanged and no message.
                if (response.body() == null){
                    return;
                }
                Log.i(TAG, "打卡历史 ------ "+response.body().toString() );
                if (response.body().getResult() == null){
                    return;
                }
                // Rows are appended rather than replaced, so a repeated load adds to what is
                // already shown.
                list.addAll(response.body().getResult().getData());
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<HistoryRecordBean> call, Throwable t) {
                if (dialog != null){
                    dialog.dismiss();
                }
                Log.i(TAG, "onFailure ------ " + t.getMessage());
                Toast.makeText(HistoryRecordActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void deleteItem(String id , String token) {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.EVENT_INFO)
                .build();
        MyServer myServer = retrofit.create(MyServer.class);
        Call<DeleteHistoryBean> call = myServer.deletHistory(id, token);
        call.enqueue(new Callback<DeleteHistoryBean>() {
            @Override
            public void onResponse(Call<DeleteHistoryBean> call, Response<DeleteHistoryBean> response) {
                if (response.body() == null){
                    return;
                }
                Log.i(TAG, "删除历史打卡记录 ------ " + response.body().toString());
                // Only code 0 counts as success. In that case the server's message is shown and
                // the local list is updated; any other code leaves the list as it is.
                if (response.body().getCode() == 0){
                    Toast.makeText(HistoryRecordActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    // Removes only the first row whose id matches, compared with TextUtils.equals,
                    // then stops. For example, with ids a, b, c, deleting b removes index 1 and
                    // leaves a, c.
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.equals(id, list.get(i).getId())) {
                            list.remove(i);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<DeleteHistoryBean> call, Throwable t) {
                Log.i(TAG, "onFailure ------ " + t.getMessage() );
                Toast.makeText(HistoryRecordActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back row is the only view registered with this listener.
        switch (view.getId()) {
            case R.id.rl_back://返回
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
                break;

        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Consumes the back key's down event and closes with the same fade as the back
                // row. Other keys use the default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finish();
                    overridePendingTransition(0, R.anim.exitalpha);
                    return true;
                }
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 间隔定义，令第一行的条目顶部留出空间
     */
    class ChatDetailItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Margin size, applied to the left, right and bottom of every item and to the top of the
         * first item.
         */
        private int space;

        public ChatDetailItemDecoration(int space) {
            this.space = space;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            // With space 8, each item gets 8 at the bottom and the first item also gets 8 on top.
            // Adjacent items are therefore separated by 8, not 16.
            outRect.bottom = space;

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildPosition(view) == 0)
                outRect.top = space;
        }
    }


}
