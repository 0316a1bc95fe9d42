/*
 * Lets the user create a new list or rename an existing one by entering a title and choosing an
 * icon from a grid. The launching intent sets the mode: a non-empty "id" extra makes the complete
 * button send an edit request through folderxg, otherwise folderadd creates a new entry. The grid
 * starts empty and is filled when iconlist's request returns. Both a tap and the initial
 * preselection write the chosen icon string into the icon field, which the save requests send. A
 * successful save sets result code 100 for create or 110 for edit, then finishes, so the caller
 * can tell the two outcomes apart.
 */
package com.example.upcoming.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.adapter.IconlistAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.IconlistBean;
import com.example.upcoming.model.bean.NotifyRefreshTabStyle;
import com.example.upcoming.model.bean.SuccessBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AddListActivity";
    /**
     * Holds this activity; used for toasts and for building the adapter and layout manager.
     */
    private Context mContext;
    //输入标题
    private EditText et_search;
    //完成添加列表
    private Button btn_complete;
    private IconlistAdapter adapter;
    /**
     * Backing list shared by reference with the adapter: iconlist appends into it and item taps
     * read from it by position, so adapter positions and list indexes must stay aligned.
     */
    private List<String> list;
    //icon
    private String icon;
    /**
     * Stays null unless MyApplication.isLogin() is true in onCreate, and is then passed as-is to
     * both save requests.
     */
    private String token;
    /**
     * Taken from the "id" extra; onClick uses it to choose between editing an existing entry and
     * creating a new one.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addlist);
        mContext = this;
        // Paired with the unregister in onDestroy; while registered, NotifyRefreshTabStyle
        // repaints the complete button.
        EventBus.getDefault().register(this);

        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
        }

        initView();
    }


    private void initView() {
        Intent intent = getIntent();
        // A missing extra leaves these values null; the mode test in onClick and the title prefill
        // both go through PublicUtils.isEmpty.
        id = intent.getStringExtra("id");
        String title = intent.getStringExtra("title");
        icon = intent.getStringExtra("photo");

        Log.e(TAG, "----------------id---- " + id);
        Log.e(TAG, "----------------title---- " + title);
        Log.e(TAG, "----------------icon---- " + icon);

        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        TextView tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
        tv_titile_name.setText(R.string.add_list);

        et_search = (EditText) findViewById(R.id.et_search);
        //添加列表 标题
        if (!PublicUtils.isEmpty(title)) {
            et_search.setText(title);
        }

        //完成添加列表
        btn_complete = (Button) findViewById(R.id.btn_complete);
        // Background comes from the current skin; the same call is repeated in
        // NotifyRefreshTabStyle when the skin changes.
        btn_complete.setBackgroundResource(PublicUtils.getButtonSkinBg());
        btn_complete.setOnClickListener(this);

        //默认图标
        RecyclerView mRvDefaultIcon = (RecyclerView) findViewById(R.id.recyclerView);
        //网格
        GridLayoutManager manager = new GridLayoutManager(mContext, 6);
        mRvDefaultIcon.setLayoutManager(manager);

        // Created empty before the adapter so the adapter, the tap callback and iconlist all share
        // this one instance.
        list = new ArrayList<>();
        adapter = new IconlistAdapter(mContext, list);
        mRvDefaultIcon.setAdapter(adapter);

        //点击事件
        adapter.setOnitem(new IconlistAdapter.Onitem() {
            @Override
            public void itemclick(int position) {
                //点击
                icon = list.get(position);
                Log.e(TAG, "icon--图标-------------- " + icon);
                // The adapter marks the selection by icon string, not by position; the full redraw
                // moves the highlight to the new icon.
                adapter.setCheckPostion(icon);
                adapter.notifyDataSetChanged();
            }
        });

        //默认图标
        iconlist();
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

    //EventBus  换肤
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NotifyRefreshTabStyle(NotifyRefreshTabStyle notify) {
        btn_complete.setBackgroundResource(PublicUtils.getButtonSkinBg());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            //返回
            case R.id.rl_back:
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
                break;

            //完成添加列表
            case R.id.btn_complete:
                String title = et_search.getText().toString();
                // An empty title only shows a toast; no request is sent.
                if (!PublicUtils.isEmpty(title)) {
                    if (!PublicUtils.isEmpty(id)) {
                        //编辑分类名称
                        folderxg(title);
                    } else {
                        //创建分类
                        folderadd(title);
                    }
                } else {
                    Toast.makeText(mContext, "请输入名称", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finish();
                    overridePendingTransition(0, R.anim.exitalpha);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so EventBus stops delivering events to, and holding,
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    //默认图标
    private void iconlist() {
        // Each request builds its own Retrofit instance; all three in this class use
        // MyServer.db_url as the base.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.db_url)
                .build();
        MyServer request = retrofit.create(MyServer.class);
        Call<IconlistBean> call = request.iconlist();
        call.enqueue(new retrofit2.Callback<IconlistBean>() {
            @Override
            public void onResponse(Call<IconlistBean> call, Response<IconlistBean> response) {
                // Retrofit leaves body null for non-2xx HTTP responses, and in that case nothing
                // is shown.
                if (response.body() != null) {
                    Log.i(TAG, "80个icon----- " + response.body().toString());
                    // Code 0 means success; any other code shows the server's message.
                    if (response.body().getCode() == 0) {

                        List<String> result = response.body().getResult();
                        if (result != null) {
                            if (result.size() > 0) {
                                // Appends the server icons to the shared list; setList is given
                                // that same list.
                                list.addAll(result);
                                adapter.setList(list);
                                // With no icon passed in, the first server icon is preselected so
                                // a save works without a tap. For example, with result [a, b, c]
                                // and an empty icon, icon becomes a and a is highlighted.
                                if (PublicUtils.isEmpty(icon)) {
                                    icon = list.get(0);
                                    if (!PublicUtils.isEmpty(icon)) {
                                        adapter.setCheckPostion(icon);
                                    }
                                } else {
                                    //默认带过来
                                    adapter.setCheckPostion(icon);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<IconlistBean> call, Throwable t) {

            }
        });
    }

    //创建计划分类名称
    private void folderadd(String title) {
        Log.i(TAG, "创建分类-title---- " + title);
        Log.i(TAG, "创建分类-icon---- " + icon);
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.db_url)
                .build();
        MyServer request = retrofit.create(MyServer.class);
        // token may be null here if the user is not logged in.
        Call<SuccessBean> call = request.folderadd(title, icon, token);
        call.enqueue(new retrofit2.Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                if (response.body() != null) {
                    Log.i(TAG, "创建分类----- " + response.body().toString());
                    if (response.body().getCode() == 0) {
                        Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        // Result code 100 tells the caller a new entry was created; this path
                        // finishes without the exit animation used by Back.
                        setResult(100);
                        finish();
                    } else {
                        Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {
                Toast.makeText(mContext, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }//创建分类end

    //编辑分类名称
    private void folderxg(String title) {
        Log.i(TAG, "编辑分类名称-id---- " + id);
        Log.i(TAG, "编辑分类名称-title---- " + title);
        Log.i(TAG, "编辑分类名称-icon---- " + icon);
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.db_url)
                .build();
        MyServer request = retrofit.create(MyServer.class);
        // id identifies the entry to change; title and icon carry the new values.
        Call<SuccessBean> call = request.folderxg(id, title, icon, token);
        call.enqueue(new retrofit2.Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                if (response.body() != null) {
                    Log.i(TAG, "编辑分类名称----- " + response.body().toString());
                    if (response.body().getCode() == 0) {
                        Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        // Result code 110 distinguishes an edit from a create (100) for the
                        // caller.
                        setResult(110);
                        finish();
                    } else {
                        Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {
                Toast.makeText(mContext, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }//编辑分类名称end


}
