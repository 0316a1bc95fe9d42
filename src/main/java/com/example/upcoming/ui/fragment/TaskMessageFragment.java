/*
 * Lists task notices. It builds a RecyclerView over a list shared with the adapter, then requests
 * type "1" notices from the notice server using the token read at view creation. A successful,
 * non-empty reply replaces the list content; tapping an item only logs its position.
 */
package com.example.upcoming.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.adapter.TaskMessageAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description：任务信息
 */
public class TaskMessageFragment extends Fragment {

    private static final String TAG=TaskMessageFragment.class.getSimpleName();
    private Context mContext;
    private TaskMessageAdapter adapter;
    /**
     * The adapter holds this same instance, so filling it and notifying the adapter redraws the
     * rows.
     */
    private List<NewsBean.ResultBean.ListBean> list;
    /**
     * Null for guests and passed to the server as-is.
     */
    private String token;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A null parent means the root element's layout parameters are not applied.
        View root=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news,null);
        mContext = getActivity();
        if (MyApplication.isLogin()){
            token = MyApplication.getToken();
        }

        initView(root);
        return root;
    }

    private void initView(View root) {
        RecyclerView rlv = (RecyclerView) root.findViewById(R.id.rlv);
        //设置RecyclerView管理器
        rlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        list=new ArrayList<>();
        //设置适配器
        adapter=new TaskMessageAdapter(getActivity(),list);
        rlv.setAdapter(adapter);
        // The click handler only writes the tapped position to the log.
        adapter.setOnItemClick(new TaskMessageAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                Log.i(TAG,"任务消息--position--- "+position);
            }
        });
        //获取消息列表0 系统消息 1任务信息
        noticelist("1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    //获取消息列表0 系统消息 1 任务信息
    private void noticelist(String type) {
        // Same request as the system list but with type "1". Only code 0 with a non-null result
        // and a non-empty list changes the display; any other reply leaves it unchanged.
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.noticelist_url)
                .build();
        MyServer myServer = retrofit.create(MyServer.class);
        Call<NewsBean> call = myServer.noticelist(type,token);
        call.enqueue(new Callback<NewsBean>() {
            @Override
            public void onResponse(Call<NewsBean> call, Response<NewsBean> response) {
                if (response.body()==null){
                    return;
                }
                Log.i(TAG,"获取消息列表----- " + response.body().toString());
                if (response.body().getCode()==0){
                    NewsBean.ResultBean result = response.body().getResult();
                    if (result==null){
                        return;
                    }
                    List<NewsBean.ResultBean.ListBean> lists = result.getList();
                    if (lists!=null && lists.size()>0){
                        // Clearing first means a repeated load replaces the entries instead of
                        // appending duplicates.
                        if (list!=null && list.size()>0){
                            list.clear();
                        }
                        list.addAll(lists);
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                    }

                }


            }

            @Override
            public void onFailure(Call<NewsBean> call, Throwable t) {
                // The error is only logged; the list keeps its previous content.
                Log.e(TAG,"获取消息列表失败----- ", t);
            }
        });
    }
}
