/*
 * Shows one day's post in a date-paged feed. The day comes from the bean passed to setItemBean.
 * initView binds the views and fetches that date's post from the soup server, filling text,
 * author, image and counters. It then asks the thumbs server whether the current token has liked
 * the post, to set the heart icon. initView runs after activity creation, after a LoginSuccessBean
 * event, and when the comment screen returns result 101. The like, comment and share controls send
 * a logged-out user to login; otherwise like toggles through getLike, while comment and share
 * forward the cached post fields to other activities.
 */
package com.example.upcoming.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.upcoming.R;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.IsLikeClickBean;
import com.example.upcoming.model.bean.LikeBean;
import com.example.upcoming.model.bean.LoginSuccessBean;
import com.example.upcoming.model.bean.NotifyRefreshTabStyle;
import com.example.upcoming.model.bean.SoupBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.ui.activity.CommandActivity;
import com.example.upcoming.ui.activity.LoginActivity;
import com.example.upcoming.ui.activity.ShareSoupActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SoupContentItemFragment extends Fragment implements View.OnClickListener {

    private static final String TAG=SoupContentItemFragment.class.getSimpleName();

    /**
     * Bound in initView and updated by both the like and like-state callbacks; both stay null
     * until initView has run.
     */
    private ImageView like_img;
    private TextView like_count;

    private TextView mMonday;
    private TextView tv_cal;
    private TextView mContent;


    /**
     * Read at view creation only when logged in, and refreshed by the login event; for a guest it
     * stays null and is passed as-is to the like-state query.
     */
    private String token;

    /**
     * Must be set before onActivityCreated, otherwise initView is skipped and the page stays
     * blank; it supplies the date used as the query parameter and the weekday and date labels.
     */
    private ToxicSoupFragment.TimeContentBean bean;
    public void setItemBean(ToxicSoupFragment.TimeContentBean bean) {
        this.bean = bean;
    }

    /**
     * The post id and the fields below are cached from the latest soup response and forwarded to
     * the comment and share screens; jtid starts empty, the others null until a response arrives.
     */
    private String jtid = "";
    /**
     * Like count as a decimal string: getLike parses it and writes back the adjusted value, and
     * onClick treats null as not loaded yet.
     */
    private String thnumber;
    private String ctime;
    private String uhead;
    private String comment;
    private String nickname;
    private String photourl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.soup_item_lay, container, false);
        // onCreateView can run again for the same instance when its view is recreated, and
        // EventBus throws if one subscriber registers twice, so registration is checked first.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
        }



        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a view or a date bean there is nothing to bind or query.
        if (null == getView() || null == bean){
            return;
        }
        initView(getView());


    }


    /**
     * After a login the token changes, so the whole page is reloaded to refetch the post and the
     * like state for the new user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(LoginSuccessBean bean){
        Log.e(TAG," ------------ 登录成功----------------");
        token = MyApplication.getToken();
        if (null == getView() || null == this.bean){
            return;
        }
        initView(getView());

    }


    /**
     * Re-running this (on login or return from comments) rebinds the listeners and refetches, so
     * all counters are restored from the server instead of from local edits.
     */
    private void initView(View root) {
        like_img = (ImageView) root.findViewById(R.id.like_img);
        like_img.setOnClickListener(this);


        like_count = (TextView) root.findViewById(R.id.like_count);
        LinearLayout message = (LinearLayout)  root.findViewById(R.id.message);
        message.setOnClickListener(this);
        LinearLayout share = (LinearLayout)   root.findViewById(R.id.share);
        share.setOnClickListener(this);

        mMonday = (TextView) root.findViewById(R.id.monday);
        tv_cal = (TextView) root.findViewById(R.id.tv_cal);

        final String param = bean.timeNormal;
        Log.e(TAG, "param是日期----------------- " + param);
        getSoup(param,root);



    }

    /**
     * Recolours the date labels with the current skin colour; it relies on mMonday and tv_cal
     * having been bound by initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NotifyRefreshTabStyle(NotifyRefreshTabStyle event){
        tv_cal.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        mMonday.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));

    }



    /**
     * A new Retrofit instance is built on each call; Retrofit delivers enqueue callbacks on the
     * Android main thread, so the views can be touched directly, and root is passed in so lookups
     * hit the view that made the request.
     */
    private void getSoup(String param,View root) {

        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.SOUP_URL)
                .build();
        MyServer myServer = retrofit.create(MyServer.class);
        Call<SoupBean> call = myServer.getSoup(param);
        call.enqueue(new Callback<SoupBean>() {
            @Override
            public void onResponse(Call<SoupBean> call, Response<SoupBean> response) {
                // The reply can arrive after the fragment is detached, when getResources and
                // getActivity are no longer usable, so such replies are dropped.
                if (response.body() == null || !isAdded()) {
                    return;
                }
                Log.e(TAG,"鸡汤首页----------------- " + response.body().toString());
                // The id is also stored as the root view's tag and used at once to query the like
                // state, so that request runs while the rest of the fields are copied.
                jtid = response.body().getResult().getId();
                root.setTag(jtid);
                isUserLike("0",jtid,token);

                thnumber = response.body().getResult().getThnumber();
                uhead = response.body().getResult().getUhead();
                nickname = response.body().getResult().getNickname();
                ctime = response.body().getResult().getCtime();
                comment = response.body().getResult().getComment();
                photourl = response.body().getResult().getPhotourl();

                // Date labels come from the bean, not the response, and take the skin colour
                // current at the time the reply arrives.
                mMonday.setText(bean.weekCN);
                mMonday.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
                tv_cal.setText(bean.timeNormal);
                tv_cal.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));


                mContent = (TextView) root.findViewById(R.id.content);
                // Example: the first tap clears the ellipsis and leaves single-line mode so the
                // full text shows; the next tap restores the end ellipsis. flag lives in the
                // listener, so every fetch installs a fresh one starting at true.
                mContent.setOnClickListener(new View.OnClickListener() {
                    Boolean flag=true;
                    @Override
                    public void onClick(View view) {
                        if (flag == true) {
                            flag = false;
                            mContent.setEllipsize(null); // 展开
                            mContent.setSingleLine(flag);
                        } else {
                            flag = true;
                            mContent.setEllipsize(TextUtils.TruncateAt.END);// 收缩
                        }

                    }
                });
                TextView share_count = (TextView) root.findViewById(R.id.share_count);
                TextView command_count = (TextView) root.findViewById(R.id.command_count);
                // Same view id as the field like_count, so this finds the same TextView the like
                // toggle later updates.
                TextView like_count = (TextView) root.findViewById(R.id.like_count);
                ImageView iv_heard = (ImageView) root.findViewById(R.id.iv_uhead);
                // This local view shadows the nickname String field, which is why the field is
                // reached through SoupContentItemFragment.this below.
                TextView nickname = (TextView) root.findViewById(R.id.name);
                ImageView iv_photourl = (ImageView) root.findViewById(R.id.iv_photourl);
                // With an empty URL the image view keeps whatever it showed before.
                if (!TextUtils.isEmpty(photourl)) {
                    Glide.with(getActivity()).load(photourl).into(iv_photourl);
                }

                //设置文字内容
                mContent.setText(comment);

                // The counters come straight from the response, not from the cached thnumber.
                share_count.setText(response.body().getResult().getFornumber());
                command_count.setText(response.body().getResult().getComnumber());
                like_count.setText(response.body().getResult().getThnumber());
                nickname.setText(SoupContentItemFragment.this.nickname);

                // Avatars are circle-cropped and skip Glide's memory cache, so a changed avatar
                // behind the same URL is fetched again rather than served from memory.
                RequestOptions options = new RequestOptions().circleCrop().skipMemoryCache(true);
                Glide.with(getActivity())
                        .load(response.body().getResult().getUhead())
                        .apply(options)
                        .into(iv_heard);

            }

            @Override
            public void onFailure(Call<SoupBean> call, Throwable t) {

            }
        });

    }


    //点赞(收藏)/取消点赞(收藏)
    private void getLike(String type, String jtid) {
        // Sends type, post id and the token field to the thumbs server. State 0 means the post is
        // now liked: count plus one and a filled heart; any other state means count minus one and
        // an empty heart. Example: thnumber "12" and state 0 shows 13 and stores "13"; a second
        // tap with a non-zero state goes back to 12.
        Log.i(TAG,"点赞----jtid------------- " + jtid);
        Retrofit build = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.THUMBS_URL)
                .build();
        MyServer myServer = build.create(MyServer.class);
        Call<LikeBean> call = myServer.getLike(type, jtid, token);
        call.enqueue(new Callback<LikeBean>() {
            @Override
            public void onResponse(Call<LikeBean> call, Response<LikeBean> response) {
                if (response.body() == null || !isAdded()) {
                    return;
                }
                Log.i(TAG,"点赞----------------- " + response.body().toString());
                // onClick only calls this once thnumber is non-null, which is the case after a
                // soup response.
                int i = Integer.parseInt(thnumber);
                int j;
                if (response.body().getState() == 0) {
                    j = i + 1;
                    like_count.setText(j + "");
                    like_img.setImageResource(R.drawable.like_select);
                    thnumber = j + "";
                    Toast.makeText(getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    j = i - 1;
                    like_count.setText(j + "");
                    like_img.setImageResource(R.drawable.like);
                    thnumber = j + "";
                    Toast.makeText(getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LikeBean> call, Throwable t) {

            }
        });
    }

    /**
     * 用户是否点赞过文章
     */
    private void isUserLike(String type, String jtid , String token) {

        // Sets the heart from isthumbs: 1 gives the filled icon and any other value the empty one;
        // the token parameter is null for guests.
        Retrofit build = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.THUMBS_URL)
                .build();
        MyServer myServer = build.create(MyServer.class);
        Call<IsLikeClickBean> call = myServer.isLikeClick(type, jtid, token);
        call.enqueue(new Callback<IsLikeClickBean>() {
            @Override
            public void onResponse(Call<IsLikeClickBean> call, Response<IsLikeClickBean> response) {
                Log.i(TAG,"用户是否点赞过----------------- " + response.body());
                // Without a body or result the icon is left as it was.
                if (response.body() == null || response.body().getResult()==null){
                    return;
                }
                int isthumbs = response.body().getResult().getIsthumbs();
                if (isthumbs == 1){
                    like_img.setImageResource(R.drawable.like_select);
                }else{
                    like_img.setImageResource(R.drawable.like);
                }


            }

            @Override
            public void onFailure(Call<IsLikeClickBean> call, Throwable t) {

            }
        });
    }


    /**
     * 点击控件的事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.like_img:
                if (!MyApplication.isLogin()){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else if (thnumber != null){
                    getLike("0", jtid);
                }

                break;
            case R.id.message:
                if (!MyApplication.isLogin()){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    // The comment screen receives every cached field plus the bean's date; it is
                    // started with request code 10, matched in onActivityResult.
                    Intent intent_message=new Intent(getActivity(), CommandActivity.class);
                    intent_message.putExtra("jtid",jtid);
                    intent_message.putExtra("ctime", ctime);
                    intent_message.putExtra("thum", thnumber);
                    intent_message.putExtra("comment", comment);
                    intent_message.putExtra("uhead", uhead);
                    intent_message.putExtra("nickname", nickname);
                    intent_message.putExtra("photourl", photourl);
                    intent_message.putExtra("week", bean.weekCN);
                    intent_message.putExtra("date", bean.timeNormal);
                    startActivityForResult(intent_message,10);


                }

                break;
            case R.id.share:
                if (!MyApplication.isLogin()){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    // The share screen gets the same fields minus ctime and the like count, and is
                    // started without expecting a result.
                    Intent intent_share=new Intent(getActivity(), ShareSoupActivity.class);
                    intent_share.putExtra("jtid",jtid);
                    intent_share.putExtra("comment", comment);
                    intent_share.putExtra("uhead", uhead);
                    intent_share.putExtra("nickname", nickname);
                    intent_share.putExtra("photourl", photourl);
                    intent_share.putExtra("week", bean.weekCN);
                    intent_share.putExtra("date", bean.timeNormal);
                    startActivity(intent_share);


                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy rather than onDestroyView, so events can arrive while the view
        // is gone; onSuccess checks getView for that case.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 101 from the comment screen (request 10) triggers a full reload so the counters
        // reflect changes made there.
        if (requestCode==10 && resultCode==101){
            initView(getView());
        }
    }
}
