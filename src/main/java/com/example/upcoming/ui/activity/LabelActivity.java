/*
 * Shows the user's labels in a list and lets the user create, rename and delete them, and opens a
 * bottom popup listing the to-do items filed under a tapped label. Each server operation builds
 * its own Retrofit client on a base URL from MyServer and enqueues an asynchronous call. When the
 * create, delete or rename callbacks get a body, they reload the labels through slabels(); create
 * and delete also post an EventupSuccessBean on the default EventBus. State shared across
 * callbacks includes label_list, which the label adapter also holds, the edit_id/edit_title pair
 * written by the edit click and read on confirm, and the to-do list and adapter that are rebuilt
 * each time the popup opens.
 */
package com.example.upcoming.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.adapter.LabelAdapter;
import com.example.upcoming.model.adapter.LabelDaibanAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.EventupSuccessBean;
import com.example.upcoming.model.bean.LableEventBean;
import com.example.upcoming.model.bean.SlabelsBean;
import com.example.upcoming.model.bean.SuccessBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.view.SlideRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Also acts as the click listener for the back and add-label rows registered in initView.
 */
public class LabelActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "LabelActivity";
    private Context mContext;
    /**
     * Stays null when the user is not logged in, and is sent as-is with every request below.
     */
    private String token;//token令牌
    /**
     * Set by the edit click and read later by the edit popup's confirm handler, so it keeps the
     * last edited label until another edit click overwrites it.
     */
    private String edit_id;
    private String edit_title;

    /**
     * This same instance is handed to LabelAdapter, so adapter positions index straight into it
     * and slabels() must mutate it in place rather than replace it.
     */
    private List<SlabelsBean.ResultBean> label_list;
    private LabelAdapter labelAdapter;

    /**
     * Popups are held in fields because their button listeners dismiss them after the creating
     * method has returned.
     */
    private PopupWindow addpopu;
    private PopupWindow daibanPup;

    /**
     * Replaced by a fresh list every time the to-do popup opens, so the async labellist() callback
     * appends only to the list of the popup currently shown.
     */
    private List<LableEventBean.ResultBean> daiban_list;
    private LabelDaibanAdapter daibanAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        mContext = this;
        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
        }
        // initView must run first because the slabels() callback writes into label_list and
        // labelAdapter, which initView creates.
        initView();
        slabels();
    }

    private void initView() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
        tv_titile_name.setText(R.string.label);

        //新建标签
        RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        TextView tv_add_newbq = (TextView) findViewById(R.id.tv_add_newbq);
        tv_add_newbq.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));


        //标签列表
        SlideRecyclerView recyclerView = (SlideRecyclerView) findViewById(R.id.recyclerView);
        // This list's own vertical scrolling is switched off by the overridden layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;//设置为true就竖向滑动，设置为false就禁止竖向滑动
            }
        });

        label_list = new ArrayList<SlabelsBean.ResultBean>();
        labelAdapter = new LabelAdapter(mContext, label_list);
        recyclerView.setAdapter(labelAdapter);

        //代办列表
        labelAdapter.setOnitem(new LabelAdapter.Onitem() {
            @Override
            public void itemclick(int position) {
                Log.e(TAG, "position------------ " + position);
                // The position is valid for label_list because the adapter renders that very list.
                String label_id = label_list.get(position).getId();          //标签ID
                String label_title = label_list.get(position).getTitle();    //标签标题

                //代办列表
                daibanlistPup(label_id, label_title);
            }
        });


        labelAdapter.setDeleteOnItemClick(new LabelAdapter.DeleteClick() {
            @Override
            public void onDeleteClick(int position) {
                Log.e(TAG, "po-----删除标签------- " + position);
                String id = label_list.get(position).getId();
                // A label without an id is not sent to the server, so the tap does nothing.
                if (!PublicUtils.isEmpty(id)) {
                    labeldel(id);
                }
            }
        });

        labelAdapter.setEditOnItemClick(new LabelAdapter.EditClick() {
            @Override
            public void onEditClick(int position) {
                Log.e(TAG, "po-----编辑标签------- " + position);
                // Stored in fields rather than passed, because the popup's confirm listener runs
                // later and reads them there.
                edit_id = label_list.get(position).getId();
                edit_title = label_list.get(position).getTitle();

                //编辑标签
                addBiaoqianPup(10);
            }
        });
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                // A 0 enter animation plus exitalpha as the exit animation gives only a fade-out;
                // the back key handler below repeats the same pair.
                overridePendingTransition(0, R.anim.exitalpha);
                break;

            case R.id.rl_add:
                //新建标签
                addBiaoqianPup(11);
                break;
        }
    }

    /**
     * 标签列表
     */
    private void slabels() {
        //获取Retrofit对象
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(MyServer.slabels_url)  //设置基地址
                .build();
        //创建实例
        MyServer itemServer = retrofit.create(MyServer.class);
        // Requests the labels for this token; a null token is passed through unchanged.
        Call<SlabelsBean> call = itemServer.slabels(token);
        call.enqueue(new Callback<SlabelsBean>() {
            @Override
            public void onResponse(Call<SlabelsBean> call, Response<SlabelsBean> response) {
                // With Retrofit, body() is null for a non-2xx HTTP status, so such responses are
                // dropped without a message.
                if (response.body() != null) {
                    Log.i(TAG, "标签列表------------ " + response.body().toString());
                    // Code 0 means success; any other code shows the server's msg text as a toast.
                    if (response.body().getCode() == 0) {
                        List<SlabelsBean.ResultBean> result = response.body().getResult();
                        if (result != null) { // an empty list too: the last label was deleted
                            // Clearing and refilling, instead of assigning the result, keeps
                            // label_list the same object the adapter and the click handlers use.
                            if (label_list != null && label_list.size() > 0) {
                                label_list.clear();
                            }
                            label_list.addAll(result);
                            labelAdapter.setList(label_list);
                            labelAdapter.notifyDataSetChanged();
                        }

                    } else {
                        Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SlabelsBean> call, Throwable t) {
            }
        });
    }

    /**
     * 新建标签
     */
    private void labeladd(String title) {
        Log.i(TAG, "title-----------" + title);
        //获取Retrofit对象
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(MyServer.labeladd_url)  //设置基地址
                .build();
        //创建实例
        MyServer itemServer = retrofit.create(MyServer.class);
        // Sends the typed title with the token; the popup has already rejected empty titles before
        // this is called.
        Call<SuccessBean> call = itemServer.labeladd(title, token);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                // The reload and event run whenever a body arrives, whatever its code, so the list
                // reflects the server's current state.
                if (response.body() != null) {
                    Log.i(TAG, "新建标签----- " + response.body().toString());
                    //重新加载标签列表
                    slabels();

                    //更新事件
                    EventupSuccessBean eventupSuccessBean = new EventupSuccessBean();
                    // Lets any EventBus subscriber registered elsewhere react to the label change.
                    EventBus.getDefault().post(eventupSuccessBean);
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {
                Log.e(TAG, "新建标签失败----- ", t);
                // Network or parse failures are logged with the throwable and reported to the user
                // by a short toast.
                Toast.makeText(mContext, "新建标签失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //新建/编辑标签弹窗，num为10时编辑
    private void addBiaoqianPup(int num) {
        Log.e(TAG, "-----num------- " + num);
        // Inflated with a null root, so the layout's own root attributes decide how the view sizes
        // inside the popup.
        View popView = LayoutInflater.from(LabelActivity.this).inflate(R.layout.popup_add_biaoqian, null);
        final EditText et_biaoqian = (EditText) popView.findViewById(R.id.et_biaoqian);       //编辑框
        // In create mode the field is left blank; in edit mode an empty stored title also leaves
        // it blank.
        if (num == 10) {
            //编辑
            if (!PublicUtils.isEmpty(edit_title)) {
                et_biaoqian.setText(edit_title);
            }
        }

        TextView tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);                   //取消
        TextView tv_determine = (TextView) popView.findViewById(R.id.tv_determine);             //确定
        tv_determine.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));

        // Full-screen in both directions, so the popup layout covers the whole window around its
        // dialog.
        addpopu = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the EditText take keyboard input and lets the back key dismiss the popup.
        addpopu.setFocusable(true);
        addpopu.setOutsideTouchable(true);
        addpopu.showAtLocation(popView, Gravity.CENTER, 0, 0);
        addpopu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addpopu.dismiss();
            }
        });

        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the text is read; the EditText keeps its content,
                // so reading it afterwards still works.
                addpopu.dismiss();

                String newbiaoqian = et_biaoqian.getText().toString();
                // Empty input is dropped silently, with the popup already closed. Example: editing
                // "Work" to "Home" with num 10 calls labelup(edit_id, "Home").
                if (!PublicUtils.isEmpty(newbiaoqian)) {
                    if (num == 10) {
                        //编辑标签列表
                        labelup(edit_id, newbiaoqian);
                    } else {
                        labeladd(newbiaoqian);
                    }
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键退出并播放退出动画
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 标签列表删除
     *
     * @param id 标签ID
     */
    private void labeldel(String id) {
        Log.i(TAG, "id----标签列表删除标签-------" + id);
        //获取Retrofit对象
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(MyServer.babel_url)  //设置基地址
                .build();
        //创建实例
        MyServer itemServer = retrofit.create(MyServer.class);
        // Deletes by label id; the id was checked as non-empty by the delete click before this
        // call.
        Call<SuccessBean> call = itemServer.labeldel(id, token);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                // As with create, a reload and an EventBus post follow any response that has a
                // body.
                if (response.body() != null) {
                    Log.i(TAG, "标签列表删除标签----- " + response.body().toString());
                    //重新加载标签列表
                    slabels();

                    //更新事件
                    EventupSuccessBean eventupSuccessBean = new EventupSuccessBean();
                    EventBus.getDefault().post(eventupSuccessBean);
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {
            }
        });
    }

    /**
     * 标签列表-编辑标签
     */
    private void labelup(String id, String title) {
        Log.i(TAG, "title----编辑标签-------" + title);
        Log.i(TAG, "id----编辑标签-------" + id);
        //获取Retrofit对象
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(MyServer.babel_url)  //设置基地址
                .build();
        //创建实例
        MyServer itemServer = retrofit.create(MyServer.class);
        // Sends the new title for the stored id; edit_id comes from the most recent edit click.
        Call<SuccessBean> call = itemServer.labelup(id, title, token);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                // Unlike create and delete, a rename only reloads the labels and posts no EventBus
                // event.
                if (response.body() != null) {
                    Log.i(TAG, "编辑标签----- " + response.body().toString());
                    //重新加载标签列表
                    slabels();
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {
            }
        });
    }

    /**
     * 标签下的代办列表
     *
     * @param id 标签ID
     */
    private void labellist(String id) {
        Log.i(TAG, "id----标签下的代办列表-------" + id);
        //获取Retrofit对象
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(MyServer.babel_url)  //设置基地址
                .build();
        //创建实例
        MyServer itemServer = retrofit.create(MyServer.class);
        // Fetches the to-do items for one label id.
        Call<LableEventBean> call = itemServer.labellist(id, token);
        call.enqueue(new Callback<LableEventBean>() {
            @Override
            public void onResponse(Call<LableEventBean> call, Response<LableEventBean> response) {
                if (response.body() != null) {
                    Log.i(TAG, "标签下的代办列表----- " + response.body().toString());
                    List<LableEventBean.ResultBean> result = response.body().getResult();
                    // A null or empty result leaves the popup list empty.
                    if (result != null && result.size() > 0) {
                        // Appends rather than clearing, relying on daibanlistPup having just
                        // created an empty daiban_list for this popup.
                        daiban_list.addAll(result);
                        daibanAdapter.setList(daiban_list);
                        daibanAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<LableEventBean> call, Throwable t) {
            }
        });
    }

    //代办列表
    private void daibanlistPup(String id, String title) {
        // Inflated fresh on every tap, so each to-do popup gets its own views and RecyclerView.
        View daibanPopView = LayoutInflater.from(LabelActivity.this).inflate(R.layout.layout_label_daiban_list, null);
        RelativeLayout rl_close = (RelativeLayout) daibanPopView.findViewById(R.id.rl_close);             //关闭
        TextView tv_title = (TextView) daibanPopView.findViewById(R.id.tv_title);                 //标题
        if (!PublicUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        RecyclerView recyclerView = (RecyclerView) daibanPopView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // New list and adapter each time, so results from an earlier label are not carried into
        // this popup.
        daiban_list = new ArrayList<LableEventBean.ResultBean>();
        daibanAdapter = new LabelDaibanAdapter(mContext, daiban_list);
        recyclerView.setAdapter(daibanAdapter);
        //标签下的代办列表
        labellist(id);

        // Full width and as tall as its content, anchored to the bottom of the screen by the
        // gravity below.
        daibanPup = new PopupWindow(daibanPopView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        daibanPup.setFocusable(true);
        daibanPup.setOutsideTouchable(true);

        daibanPup.showAtLocation(daibanPopView, Gravity.BOTTOM, 0, 0);

        // 设置背景颜色变暗
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to half opacity while the popup is open; the dismiss listener
        // restores 1f, which covers the close button, an outside touch and the back key alike.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        daibanPup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here triggers the dismiss listener, which undims the window.
                daibanPup.dismiss();
            }
        });
    }
}
