/*
 * Shows the signed-in user's event list, fetched with getUserInfo(token, 1), in a RecyclerView,
 * and lets the user delete an item or send is_finish "0" for it. Each change goes to the server
 * through a newly built Retrofit client. When it succeeds, the fragment posts NotifyDeleteCalend,
 * which its own subscriber receives and answers by reloading the list, so the screen follows the
 * server rather than a local edit. The fetched items live in one list field that the adapter wraps
 * and that the click handlers index by position. The token is read once in onCreateView and reused
 * by every later request.
 */
package com.example.upcoming.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.adapter.CompletedAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.DeleteRecordBean;
import com.example.upcoming.model.bean.GetUserInfoBean;
import com.example.upcoming.model.bean.IsFinishBean;
import com.example.upcoming.model.bean.NotifyDeleteCalend;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the adapter's row-click and image-click listener; both callbacks receive an adapter
 * position that is looked up in list.
 */
public class CompletedFragment extends Fragment implements CompletedAdapter.OnItemClick ,CompletedAdapter.OnItemImageClick{

    private static final String TAG = CompletedFragment.class.getSimpleName();
    private CompletedAdapter adapter;
    private RecyclerView mRlv;
    /**
     * Passed to the adapter's constructor, then only cleared and refilled in place, never
     * reassigned.
     */
    private List<GetUserInfoBean.ResultBean> list = new ArrayList<>();
    /**
     * Stays null unless the user was logged in when the view was created; a later
     * NotifyDeleteCalend still calls initData with it.
     */
    private String token;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_completed, null);
        //注册Enventbus
        EventBus.getDefault().register(this);
        initView(view);
        // Without a login no request is made, and the RecyclerView is left with no adapter or
        // layout manager.
        if(MyApplication.isLogin()){
            token = MyApplication.getToken();
            initData(token);
        }
        return view;
    }

    private void initView(View view) {
        mRlv = view.findViewById(R.id.rlv);

    }

    /**
     * Builds a fresh Retrofit client for each call and fetches asynchronously; Retrofit on Android
     * delivers these callbacks on the main thread, so views can be touched directly.
     */
    private void initData(String token) {
        Retrofit retrofit = new Retrofit.Builder().
                addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                addConverterFactory(GsonConverterFactory.create()).
                baseUrl(MyServer.event_url).build();
        MyServer myServer = retrofit.create(MyServer.class);
        Call<GetUserInfoBean> call = myServer.getUserInfo(token,1);
        call.enqueue(new Callback<GetUserInfoBean>() {
            @Override
            public void onResponse(Call<GetUserInfoBean> call, Response<GetUserInfoBean> response) {
                // A non-2xx reply or an empty body gives null here, and the list is then left as
                // it was.
                if (response.body() == null) {
                    return;
                }
                Log.i(TAG, "-获取待办事项列表----完成-------- "+response.body().toString());
                List<GetUserInfoBean.ResultBean> result = response.body().getResult();
                // A null result keeps the previous items on screen instead of clearing them.
                if(result == null){
                    return;
                }
                // Clearing before addAll makes each reload replace rather than append; for
                // example, 3 old items and 2 returned items leave exactly 2.
                if(list != null && list.size()>0){
                    list.clear();
                }
                list.addAll(response.body().getResult());
                // The adapter is created on the first usable response; later reloads reuse it and
                // only signal that the data changed.
                if(adapter == null ){
                    adapter = new CompletedAdapter(getActivity(),list);
                    mRlv.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
                // Runs on every response, so each reload installs a new LinearLayoutManager; both
                // listeners are likewise reattached each time.
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                mRlv.setLayoutManager(manager);
                adapter.setOnItemClick(CompletedFragment.this);
                adapter.setOnItemImageClick(CompletedFragment.this);
            }

            @Override
            public void onFailure(Call<GetUserInfoBean> call, Throwable t) {

            }
        });
    }

    /**
     * Runs on the main thread for every NotifyDeleteCalend posted on the default bus, including
     * the ones this fragment posts after a delete or a finish change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyDeleteCalend(NotifyDeleteCalend notifyDeleteCalend){
        initData(token);
    }

    /**
     * Only a reply with code 0 shows the server message and triggers the reload; any other code, a
     * null body or a network failure leaves the list unchanged.
     */
    private void deleteItem(String event_id,String token) {
        Retrofit retrofit = new Retrofit.Builder().
                addConverterFactory(GsonConverterFactory.create()).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                baseUrl(MyServer.event_url).build();
        MyServer myServer = retrofit.create(MyServer.class);
        Call<DeleteRecordBean> call = myServer.deleteUserInfo(event_id,token);
        call.enqueue(new Callback<DeleteRecordBean>() {
            @Override
            public void onResponse(Call<DeleteRecordBean> call, Response<DeleteRecordBean> response) {
                if (response.body() == null) {
                    return;
                }
                Log.i(TAG, "删除成功 ---------  "+response.body().toString());
                if(response.body().getCode() == 0){
                    // The reply can arrive after the fragment is detached, when getActivity()
                    // returns null; the toast is skipped then, but the event is still posted.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    EventBus.getDefault().post(new NotifyDeleteCalend());
                }
            }
    
            @Override
            public void onFailure(Call<DeleteRecordBean> call, Throwable t) {
    
            }
        });
    }
    @Override
    public void onClick(int position) {
        // The delete starts only from the positive button; the negative button has no listener, so
        // it just closes the dialog.
        new AlertDialog.Builder(getActivity()).setMessage("是否删除").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is read when the user confirms, from whatever item list holds at this
                // position at that moment.
                deleteItem(list.get(position).getId(),token);
            }
        }).setNegativeButton("取消",null).create().show();
    }
    
    @Override
    public void onImageClcik(int position, String image2) {
         // Tapping the row image sends is_finish "0" for that item's id.
         isUserFinish(list.get(position).getId(),"0");
    }
    
    /**
     * Unlike deleteItem, this posts NotifyDeleteCalend on any HTTP response, even one with a null
     * body; only a transport failure skips the reload.
     */
    private void isUserFinish(String event_id,String is_finish) {
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                baseUrl(MyServer.event_url).build();
        MyServer myServer = retrofit.create(MyServer.class);
        Call<IsFinishBean> call = myServer.isFinish(event_id,is_finish,token);
        call.enqueue(new Callback<IsFinishBean>() {
            @Override
            public void onResponse(Call<IsFinishBean> call, Response<IsFinishBean> response) {
                Log.i(TAG, "是否完成 ---------  "+response.body());
                EventBus.getDefault().post(new NotifyDeleteCalend());
            }
        
            @Override
            public void onFailure(Call<IsFinishBean> call, Throwable t) {
            
            }
        });
    }
    
    /**
     * Balances the register call in onCreateView so the default bus no longer holds this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //解绑Enventbus
        EventBus.getDefault().unregister(this);
    }
    class ChatDetailItemDecoration extends RecyclerView.ItemDecoration{

        private int space;

        public ChatDetailItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top margin only for the first item to avoid double space between items
            if(parent.getChildPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }

}
