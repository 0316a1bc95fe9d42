/*
 * Lists system notices. initView builds a RecyclerView whose adapter shares the fragment's list,
 * then requests type "0" notices from the notice server with the token read at view creation. A
 * successful, non-empty reply replaces the list content and refreshes the adapter. Tapping an
 * item's image reads its jump value: "1" opens the membership purchase screen, while "0" and other
 * values do nothing.
 */
package com.example.upcoming.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.adapter.SystemMessageAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.NewsBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.ui.activity.RightBuyActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description：系统消息
 */
public class SystemMessageFragment extends Fragment {
    private static final String TAG=SystemMessageFragment.class.getSimpleName();

    private Context mContext;
    private SystemMessageAdapter adapter;
    /**
     * The same list instance is given to the adapter, so changing it and notifying the adapter
     * updates the screen.
     */
    private List<NewsBean.ResultBean.ListBean> list;
    /**
     * Null when not logged in; it is sent to the server unchanged.
     */
    private String token;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout parameters declared on the layout's root
        // element are not applied.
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
        adapter=new SystemMessageAdapter(getActivity(),list);
        rlv.setAdapter(adapter);
        adapter.setOnItemImageClick(new SystemMessageAdapter.OnItemImageClick() {
            @Override
            public void onImageClcik(int position) {
                //jump    状态值：1：跳转到兑换会员；
                String jump = list.get(position).getJump();
                Log.i(TAG,"系统消息--position--- "+position);
                Log.i(TAG,"系统消息--jump--- "+jump);

                // Items with an empty jump value do not navigate.
                if (!PublicUtils.isEmpty(jump)){
                    if ("0".equals(jump)){

                    }else if ("1".equals(jump)){
                        Intent intent_rightBuy=new Intent(getActivity(), RightBuyActivity.class);
                        startActivity(intent_rightBuy);
                    }

                }
            }
        });
        //获取消息列表0 系统消息 1任务信息
        noticelist("0");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    //获取消息列表0 系统消息 1 任务信息
    private void noticelist(String type) {
        // A new Retrofit instance is built per call. Code 0 counts as success, and only a non-null
        // result with a non-empty list replaces the content; an empty list or another code keeps
        // what is already shown.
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
                Log.i(TAG,"获取消息列表--系统消息--- " + response.body().toString());
                if (response.body().getCode()==0){
                    NewsBean.ResultBean result = response.body().getResult();
                    if (result==null){
                        return;
                    }
                    List<NewsBean.ResultBean.ListBean> lists = result.getList();
                    if (lists!=null && lists.size()>0){
                        // Clearing before addAll keeps a repeated load from doubling the entries.
                        if (list!=null && list.size()>0){
                            list.clear();
                        }
                        list.addAll(lists);
                        // The adapter already holds this list, so passing it again only reasserts
                        // the same reference before the refresh.
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                    }

                }


            }

            @Override
            public void onFailure(Call<NewsBean> call, Throwable t) {
                // On failure the error is logged and the displayed list is left as it was.
                Log.e(TAG,"获取消息列表--系统消息--失败--- ", t);
            }
        });
    }
}
