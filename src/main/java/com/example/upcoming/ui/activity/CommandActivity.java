/*
 * Shows the comment thread for the item whose id arrives in the "jtid" intent extra. It covers a
 * paged list of top-level comments, a bottom popup with one comment's paged replies, and input
 * popups for commenting, replying to a comment and replying to a reply. Adapter callbacks copy the
 * chosen comment's id, nickname, text, time and avatar into activity fields, which the popup
 * builders and network callbacks read later. The refresh/page pair drives the comment list and the
 * refreshReplay/pageReplay pair drives the reply list; each flag decides whether the next response
 * replaces or appends, and which refresh-layout indicator is stopped. Every request builds its own
 * Retrofit client and runs asynchronously through enqueue, so responses arrive after the calling
 * method has returned.
 */
package com.example.upcoming.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.adapter.CommandAdapter;
import com.example.upcoming.model.adapter.ReplyAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.CommentBean;
import com.example.upcoming.model.bean.CommentParameterBean;
import com.example.upcoming.model.bean.DeleteCommandBean;
import com.example.upcoming.model.bean.LikeBean;
import com.example.upcoming.model.bean.PostCammandBean;
import com.example.upcoming.model.bean.ReplyBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

//评论详情页
public class CommandActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Log tag for every Log call in this class except postComment's response log.
     */
    private static final String TAG = CommandActivity.class.getSimpleName();
    private RecyclerView mRecycler;
    private Context mContext;
    /**
     * Stays "" when no user is logged in, and is then sent as-is with every list, like, delete and
     * post request.
     */
    private String token = "";
    private EditText mEtCommand;
    /**
     * Reply-input popup most recently opened by initCommandPop or initReplyPop; each call
     * overwrites it, and postCommand and postReply dismiss whichever one it holds.
     */
    private PopupWindow window;
    private ImageView head;
    private String uhead;
    private String nickname;
    private TextView content;
    /**
     * Reply-list popup created by initPop; the back key dismisses it before the activity finishes.
     */
    private PopupWindow popupWindow;
    private TextView time;
    private ImageView zan;
    private TextView like_count;
    private RecyclerView mRecyclerView;
    /**
     * Id of the top-level comment currently targeted; set by the adapter callbacks and read by
     * initPop's like button, the reply refresh/load-more listeners and postReply's reload.
     */
    private String id;
    private String ctime;
    /**
     * Thread id from the intent; sent with every comment-list request and every post.
     */
    private String jtid;
    private String nickname_yiji;
    private TextView name;
    private String comment;
    private CommandAdapter adapter;
    private CommentParameterBean cpBean;
    private ReplyAdapter replyAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private SmartRefreshLayout refreshLayout;
    private String comid;
    /**
     * The same instance is handed to CommandAdapter, so the code mutates it in place and then
     * notifies the adapter instead of replacing it.
     */
    private List<CommentBean.ResultBean> list = new ArrayList<>();
    /**
     * Backing list for ReplyAdapter, shared across every reply popup opened from this activity.
     */
    private List<ReplyBean.ResultBean> replyList = new ArrayList<>();
    /**
     * 1-based page number of the last comment page requested.
     */
    private int page = 1;
    private int pageReplay = 1;
    private boolean refresh = false; //是否是刷新
    private boolean refreshReplay = false; //是否是刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 控制输入框弹起布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_command);
        mContext = CommandActivity.this;
        // Only a logged-in user's token is read; otherwise requests go out with the empty default.
        if (MyApplication.isLogin()){
            token = MyApplication.getToken();
        }
        // initView must run before initData and before any adapter listener is set, because it
        // creates adapter and refreshLayout; the other order would throw NullPointerException.
        initView();
        // Marks the first load as a refresh, so its response replaces the list and finishRefresh
        // is the indicator stopped.
        refresh = true;
        initData(jtid, String.valueOf(page), token);
        /**
         *  评论 列表项 的点赞
         */
        adapter.setOnItem(new CommandAdapter.OnItem() {
            @Override
            public void onClick(int position, TextView tv , ImageView ivLike) {
                // The like count view's tag carries the comment id that getLike sends.
                String tag = tv.getTag().toString(); //获取tag
                // 调用点赞接口
                getLike(String.valueOf(1), tag);
                // The toggle is optimistic: the request is already sent and its result never
                // reverts it; the text must parse as an integer, e.g. "5" on an inactive view
                // becomes "6" and isthumbs "1".
                int num = Integer.parseInt(tv.getText().toString());
                if (!tv.isActivated()) {
                    tv.setActivated(true);
                    ivLike.setImageResource(R.drawable.like_select);
                    num++;
                    tv.setText(num+"");
                    // The new state is written back into the list item, so a later rebind of this
                    // row shows the toggled like.
                    list.get(position).setIsthumbs("1");
                    list.get(position).setComnumber(num+"");
                }else {
                    tv.setActivated(false);
                    ivLike.setImageResource(R.drawable.like);
                    num--;
                    tv.setText(num+"");
                    list.get(position).setIsthumbs("0");
                    list.get(position).setComnumber(num+"");
                }
            }
        });

        /**
         * 列表项 的长按删除
         */
        adapter.setOnItemLong(new CommandAdapter.onItemLong() {
            @Override
            public void onLongClick(int position) {
                //当前评论的用户id
                String uid =list.get(position).getUid();
                // The dialog is built for every long press but shown only for the user's own
                // comments; confirming deletes the comment at this position by its id.
                AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage("是否删除?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteSuccess(list.get(position).getId(), token);//删除评论
                    }
                }).setNegativeButton("取消", null).create();

                //是否为当前用户的评论，如果是当前用户的评论则弹出对话框删除，
                if (uid.equals(MyApplication.getId())){
                    dialog.show();
                }else {
                    //弹出window
                    id = list.get(position).getId();//一级评论id
                    // The same target fields as a tap on the reply control, so the input popup
                    // addresses this comment.
                    nickname_yiji = list.get(position).getNickname(); //一级评论昵称
                    initCommandPop();//评论一级评论
                }
            }
        });


        // Tapping a comment's reply control only sets the target id and nickname, then opens the
        // input popup for replying to that comment.
        adapter.setOnClick(new CommandAdapter.OnClick() {
            @Override
            public void onClck(int position) {
                id= list.get(position).getId();//一级评论id
                nickname_yiji= list.get(position).getNickname(); //一级评论昵称
                initCommandPop();//评论一级评论
            }
        });
        // Copies the tapped comment's fields into activity fields for initPop to read; initPop
        // must run before replyCommand because it creates the replyAdapter and mRefreshLayout that
        // the response uses.
        adapter.setOnItemClcik(new CommandAdapter.OnItemClcik() {
            @Override
            public void onClcik(int position) {
                id= list.get(position).getId();
                comment = list.get(position).getComment();
                ctime = list.get(position).getCtime();
                nickname = list.get(position).getNickname();
                uhead = list.get(position).getUhead();
                initPop(position);

                refreshReplay= true;
                // A new comment always starts from reply page 1 as a refresh, so replies from a
                // previously opened comment are cleared.
                pageReplay=1;
                replyCommand(id, "" + pageReplay);
            }
        });


    }

    /**
     * Fetches one comment page; a null body only stops the indicator, while a non-empty result
     * first clears the list if refresh is set and then appends. E.g. refresh with page 1 returning
     * 10 gives 10 rows, then load-more page 2 returning 10 gives 20.
     */
    private void initData(String jtid, String page, String token) {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.COMMENT_URL)
                .build();
        MyServer server = retrofit.create(MyServer.class);
        Call<CommentBean> call = server.getCommentList(jtid,page,token);
        call.enqueue(new Callback<CommentBean>() {
            @Override
            public void onResponse(Call<CommentBean> call, Response<CommentBean> response) {
                if (response.body() == null) {
                    finishCommentLoad();
                    return;
                }
                Log.i(TAG, "---评论列表-------------- " + response.body().toString());
                // An empty or null result leaves the list untouched, so loading past the last page
                // keeps the rows already shown.
                if (response.body().getResult() != null && response.body().getResult().size()>0){
                    if (refresh){
                        list.clear();
                    }
                    list.addAll(response.body().getResult());
                    adapter.setList(list);
                    adapter.setNums(10);
                    adapter.notifyDataSetChanged();
                }
                // Reached on every non-null response, so the pull indicator stops even when
                // nothing was added.
                finishCommentLoad();

            }

            @Override
            public void onFailure(Call<CommentBean> call, Throwable t) {
                finishCommentLoad();
                Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });



    }

    /**
     * Reads refresh when the response arrives, so it stops the indicator of the most recently
     * started comment request.
     */
    private void finishCommentLoad() {
        if (refresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Same choice for the reply popup's layout, which only exists after initPop has run.
     */
    private void finishReplyLoad() {
        if (refreshReplay) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Fetches one page of replies to top-level comment id; unlike initData, it clears on refresh
     * before checking the result, so a refresh that returns a null result still empties the list.
     */
    private void replyCommand(String id, String page) {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.COMMENT_URL)
                .build();
        MyServer server = retrofit.create(MyServer.class);
        Call<ReplyBean> call = server.getReply(id ,page);
        call.enqueue(new Callback<ReplyBean>() {
            @Override
            public void onResponse(Call<ReplyBean> call, Response<ReplyBean> response) {

                if (response.body() == null) {
                    finishReplyLoad();
                    return;
                }
                Log.i(TAG, "回复评论的列表 -----------  " + response.body().toString());
                // Clearing and notifying at once removes the previous comment's replies even when
                // the new result is empty.
                if (refreshReplay) {
                    replyList.clear();
                    replyAdapter.notifyDataSetChanged();
                }
                if (response.body().getResult() == null) {
                    finishReplyLoad();
                    return;
                }
                if (response.body().getResult() != null && response.body().getResult().size() > 0) {
                    replyList.addAll(response.body().getResult());
                    replyAdapter.setList(replyList);
                    replyAdapter.notifyDataSetChanged();
                }
                finishReplyLoad();

            }

            @Override
            public void onFailure(Call<ReplyBean> call, Throwable t) {
                finishReplyLoad();
            }
        });

    }

    /**
     * 初始化UI
     */
    private void initView() {

        // Missing extras come back as null and are passed on unchanged.
        Intent intent = getIntent();
        jtid = intent.getStringExtra("jtid");
        String comment = intent.getStringExtra("comment");
        String uhead = intent.getStringExtra("uhead");
        String nickname = intent.getStringExtra("nickname");
        String photourl = intent.getStringExtra("photourl");
        String week = intent.getStringExtra("week");
        String date = intent.getStringExtra("date");

        // Packs the thread's own post details, which CommandAdapter receives alongside the comment
        // list.
        cpBean = new CommentParameterBean();
        cpBean.setJtid(jtid);
        cpBean.setComment(comment);
        cpBean.setUhead(uhead);
        cpBean.setNickname(nickname);
        cpBean.setPhotourl(photourl);
        cpBean.setWeek(week);
        cpBean.setDate(date);
        Log.i(TAG, "cpBean----------------- " + cpBean);

        RelativeLayout relBack = findViewById(R.id.rl_back);
        relBack.setOnClickListener(this);

        TextView tvTitleName = findViewById(R.id.tv_titile_name);
        tvTitleName.setText(R.string.comment);

        mRecycler = findViewById(R.id.mRecycler);
        mEtCommand = findViewById(R.id.et_command);

        TextView post = findViewById(R.id.post);
        // The post button's text color follows the current skin's color resource.
        post.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));//设置皮肤对应的文字颜色
        post.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // The adapter is bound to the field list, which later loads fill in place.
        adapter = new CommandAdapter(this, list, cpBean);
        mRecycler.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(layoutManager);

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-down restarts at page 1 and sets refresh, so the response replaces the whole list.
        page = 1;
        refresh = true;
        initData(jtid, "" + page, token);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Increments before requesting, e.g. after page 2 the next load asks for "3";
        // refresh=false makes the response append and stop the load-more indicator.
        page++;
        refresh = false;
        initData(jtid, "" + page, token);
    }

    /**
     * 删除评论
     */
    private void deleteSuccess(String id, String token) {
        // Sends the delete request; only code 0 shows the server message and removes the entry
        // locally, while other codes, a null body or a failure change nothing and show nothing.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.COMMENT_URL)
                .build();
        MyServer server = retrofit.create(MyServer.class);
        Call<DeleteCommandBean> call = server.getDelete(id,token);
        call.enqueue(new Callback<DeleteCommandBean>() {
            @Override
            public void onResponse(Call<DeleteCommandBean> call, Response<DeleteCommandBean> response) {
                if (response.body() == null) {
                    return;
                }
                Log.i(TAG, "删除评论 ------ " + response.body().toString());
                if (response.body().getCode() == 0) {
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    // Linear search that removes only the first entry whose id matches.
                    for (int i = 0; i < list.size(); i++) {
                        if (id.equals(list.get(i).getId())) {
                            list.remove(i);
                            break;
                        }
                    }
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<DeleteCommandBean> call, Throwable t) {

            }
        });

    }


    /**
     * 点赞
     */
    private void getLike(String type, String id) {
        // Both callers pass type "1" and a comment id; the response only chooses a toast (state 0
        // liked, anything else unliked) and never changes the counts shown.
        Log.i(TAG, "type---点赞-------------- " + type);
        Log.i(TAG, "id---点赞-------------- " + id);
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.THUMBS_URL)
                .build();
        MyServer server = retrofit.create(MyServer.class);
        Call<LikeBean> call = server.getLike(type, id,token);
        call.enqueue(new Callback<LikeBean>() {
            @Override
            public void onResponse(Call<LikeBean> call, Response<LikeBean> response) {
                if (response.body() == null) {
                    return;
                }
                Log.i(TAG, "getMsg---点赞-------------- " + response.body().getMsg());
                if (response.body().getState() == 0) {
                    // 0 点赞成功，否则为取消点赞
                    Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(mContext, "取消点赞成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LikeBean> call, Throwable t) {

            }
        });

    }

    /**
     * 回复别人的评论弹窗
     */
    private void initPop(int position) {
        //1.创建popupWindow对象，指定宽度和高度
        View view = LayoutInflater.from(this).inflate(R.layout.comment_pop, null);
        ImageView cha = view.findViewById(R.id.cha);
        head = view.findViewById(R.id.head);
        name = view.findViewById(R.id.name);
        time = view.findViewById(R.id.time);
        content = view.findViewById(R.id.content);
        like_count = view.findViewById(R.id.like_count);
        zan = view.findViewById(R.id.zan);
        mRecyclerView = view.findViewById(R.id.rlv);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);

        // Pull-down in the popup reloads reply page 1 for the current target id.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshReplay=true;
                pageReplay=1;
                replyCommand(id, "" + pageReplay);
            }
        });
        // Load-more asks for the next reply page and appends it, using the same target id field.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshReplay = false;
                pageReplay++;
                replyCommand(id, "" + pageReplay);
            }
        });


        // Full width, height sized to its content, shown at the bottom of the screen.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);//不获取焦点
        popupWindow.setOutsideTouchable(true);//点击外部PopupWindow消失
        popupWindow.setAnimationStyle(R.style.popwin_anim);
        //2.指定popupWindow的位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        //3.设置背景颜色变暗
        final WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        // Dims the whole activity window to half opacity while the popup is up; the dismiss
        // listener restores it to 1.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                Log.i(TAG, "--------onDismiss-------------- " );
            }
        });

        cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });


        content.setText(comment);
        RequestOptions options = new RequestOptions().circleCrop().skipMemoryCache(true);//跳过内存缓存;//可以圆形图片
        Glide.with(this).load(uhead).apply(options).into(head);
        name.setText(nickname);
        time.setText(ctime);
        // The count comes from the list item, so it reflects any like toggled in the list.
        like_count.setText(list.get(position).getComnumber());


        // replyCommand later fills replyList and notifies this adapter, which is why the field is
        // reassigned here before the first reply load.
        replyAdapter = new ReplyAdapter(mContext, replyList);

        mRecyclerView.setAdapter(replyAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);

        // Tapping a reply opens the reply-to-reply input, using that reply's own jtid, id, comid
        // and nickname.
        replyAdapter.setOnItemClick(new ReplyAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // These locals shadow the fields of the same names, so the activity's target
                // comment stays unchanged.
                String nickname = replyList.get(position).getNickname();
                String comid = replyList.get(position).getComid();
                String id = replyList.get(position).getId();
                String jtid = replyList.get(position).getJtid();
                initReplyPop(jtid , id, comid, nickname);
            }
        });


        // Only isthumbs "1" shows the liked icon; any other value shows the unliked one, and a
        // null value would throw on equals.
        if (list.get(position).getIsthumbs().equals("1")) {
            //红色点赞
            zan.setImageResource(R.drawable.like_select);
            like_count.setActivated(true);
        }else {
            //灰色点赞
            zan.setImageResource(R.drawable.like);
            like_count.setActivated(false);
        }
        //点赞
        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the field id, which the item click set to this comment, and toggles
                // optimistically as in the list callback.
                getLike(String.valueOf(1), id);
               int num = Integer.parseInt(like_count.getText().toString());

                if (!like_count.isActivated()) {
                    like_count.setActivated(true);
                    zan.setImageResource(R.drawable.like_select);
                    num++;
                    like_count.setText(num+"");
                    list.get(position).setIsthumbs("1");
                    list.get(position).setComnumber(num+"");
                    // Writes the new state into the list and refreshes the row underneath so both
                    // views agree.
                    adapter.setList(list);
                    // Notifies position + 1, treating adapter positions as one ahead of list
                    // indexes.
                    adapter.notifyItemChanged(position + 1);//刷新adapter
                }else {
                    like_count.setActivated(false);
                    zan.setImageResource(R.drawable.like);

                    num--;
                    like_count.setText(num+"");
                    list.get(position).setIsthumbs("0");
                    list.get(position).setComnumber(num+"");
                    adapter.setList(list);
                    adapter.notifyItemChanged(position + 1);//刷新adapter
                }
            }
        });

    }


    /**
     * 回复一级评论弹窗
     */
    private void initCommandPop() {
        // Opens a focusable bottom input popup for replying to the top-level comment stored in id
        // and nickname_yiji.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        //参数1 弹窗布局  参数2 宽度  参数3 高度
        View popupView = inflater.inflate(R.layout.popwindowlayout, null);
        window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 点击空白区域消失 和设置背景图片  要一起使用  不然无效
        window.setFocusable(true);
        // 点击空白位置弹窗消失 需要设置
        window.setBackgroundDrawable(new BitmapDrawable());
        // 设置背景图片不影响  弹窗的宽高
        //设置进出动画
        window.setAnimationStyle(R.style.popwin_anim);
        //键盘弹出时调整布局
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to the decor view, so the popup sits at the bottom of the whole window.
        window.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        TextView send_msg = (TextView) popupView.findViewById(R.id.send);
        EditText content = (EditText) popupView.findViewById(R.id.content);
        Log.e(TAG, "nickname_yiji --回复一级评论------- : " +nickname_yiji);
        // The hint names the comment's author, so the user can see who the reply goes to.
        content.setHint("回复：" + nickname_yiji );
        // 获取焦点才能输入
        content.requestFocus();
        //自动提起软键盘
        getEdit();

        // Sends only non-empty text; otherwise it shows a toast and the popup stays open.
        send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getcontent = content.getText().toString();
                Log.e(TAG, "getcontent --回复一级评论------- : " + getcontent);
                if (PublicUtils.isEmpty(getcontent)) {
                    Toast.makeText(mContext, "内容不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // The target comment id is passed as both pid and comid, so the reply's parent
                    // and root are the same top-level comment.
                    postCommand(jtid, getcontent, id, id,token);

                }

            }
        });

        //弹窗消失
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard by the current focus, then resets window opacity to 1.
                if (imm != null) {
                    // 隐藏软键盘
                    hideSoftKeyboard(CommandActivity.this);
                }
                //屏幕恢复亮度
                backgroundAlpha(1f,CommandActivity.this);
                window.dismiss();
            }
        });

    }

    /**
     * 回复别人的回复弹窗
     */
    private void initReplyPop(String jtid , String id, String comid, String nickname) {
        // Same input popup as initCommandPop, but aimed at a reply: it dims the window to 0.65,
        // names the reply's author and posts through postReply.
        Log.i(TAG, "jtid------回复别人的回复----------- " + jtid);
        Log.i(TAG, "id----------------- " + id);
        Log.i(TAG, "comid----------------- " + comid);
        Log.i(TAG, "nickname----------------- " + nickname);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        //参数1 弹窗布局  参数2 宽度  参数3 高度
        View popupView = inflater.inflate(R.layout.popwindowlayout, null);
        // Overwrites window, so postReply's dismiss acts on this popup.
        window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 点击空白区域消失 和设置背景图片  要一起使用  不然无效
        window.setFocusable(true);
        // 点击空白位置弹窗消失 需要设置
        window.setBackgroundDrawable(new BitmapDrawable());
        // 设置背景图片不影响  弹窗的宽高
        backgroundAlpha(0.65f,this);
        //设置进出动画
        window.setAnimationStyle(R.style.popwin_anim);
        //键盘弹出时调整布局
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        TextView send_msg = (TextView) popupView.findViewById(R.id.send);
        EditText content = (EditText) popupView.findViewById(R.id.content);
        content.setHint("回复：" + nickname);
        // 获取焦点才能输入
        content.requestFocus();
        //自动提起软键盘
        getEdit();

        send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gcontent = content.getText().toString();
                Log.e(TAG, "gcontent --回复二级评论------- : " + gcontent);
                if (TextUtils.isEmpty(gcontent)) {
                    Toast.makeText(mContext, "内容不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // Uses the reply's jtid, id and comid captured as parameters, not the activity
                    // fields.
                    postReply(jtid, gcontent, id, comid, token);
                }

            }
        });

        //弹窗消失
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // 隐藏软键盘
                    hideSoftKeyboard(CommandActivity.this);
                }
                //屏幕恢复亮度
                backgroundAlpha(1f,CommandActivity.this);
                window.dismiss();
            }
        });

    }

    /**
     * 回复别人的回复
     */
    private void postReply(String jtid, String comment, String id, String comid, String token) {
        // Builds the form map with only non-empty values, keyed jtid, comment, pid (the replied-to
        // id) and comid; on code 0 it reloads reply page 1 and closes the input popup.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.COMMENT_URL)
                .build();
        MyServer server = retrofit.create(MyServer.class);
        Map<String,String> map = new HashMap<>();
        if (!StringUtils.isEmpty(jtid)) {
            map.put("jtid", jtid);
        }
        if (!StringUtils.isEmpty(comment)) {
            map.put("comment", comment);
        }
        if (!StringUtils.isEmpty(id)) {
            map.put("pid", id);
        }
        if (!StringUtils.isEmpty(comid)) {
            map.put("comid", comid);
        }
        Call<PostCammandBean> call = server.getPostCommand(map,token);
        call.enqueue(new Callback<PostCammandBean>() {
            @Override
            public void onResponse(Call<PostCammandBean> call, Response<PostCammandBean> response) {
                if (response.body() == null) {
                    return;
                }
                Log.i(TAG, "评论别人的评论 ----------  " + response.body().toString());
                if (response.body().getCode() == 0) {
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    //刷新评论回复列表
                    refreshReplay = true;
                    pageReplay = 1;
                    // The qualified this.id is needed because the parameter id shadows the field;
                    // the plain id would reload the replies of the reply instead of the top-level
                    // comment.
                    replyCommand(CommandActivity.this.id, "" + pageReplay);
                    replyAdapter.notifyDataSetChanged();
                    // Dismissing fires the popup's dismiss listener, which hides the keyboard and
                    // restores opacity.
                    window.dismiss();

                    //隐藏键盘
                    hideSoftKeyboard(CommandActivity.this);
                }
            }

            @Override
            public void onFailure(Call<PostCammandBean> call, Throwable t) {

            }
        });

    }

    /**
     * 回复一级评论
     */
    private void postCommand(String jtid, String comment, String id, String comid,String token) {
        // Same map building as postReply but checked with PublicUtils.isEmpty; on code 0 it
        // reloads comment page 1 as a refresh and closes the input popup.
        Log.e(TAG, "回复一级评论 ---jtid------ "+ jtid);
        Log.e(TAG, "回复一级评论 ---comment------ "+ comment);
        Log.e(TAG, "回复一级评论 ---id------ "+ id);
        Log.e(TAG, "回复一级评论 ---id1------ "+ comid);
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.COMMENT_URL)
                .build();
        MyServer server = retrofit.create(MyServer.class);
        Map<String, String> map = new HashMap<>();
        if (!PublicUtils.isEmpty(jtid)) {
            map.put("jtid", jtid);
        }
        if (!PublicUtils.isEmpty(comment)) {
            map.put("comment", comment);
        }
        if (!PublicUtils.isEmpty(id)) {
            map.put("pid", id);
        }
        if (!PublicUtils.isEmpty(comid)) {
            map.put("comid", comid);
        }

        Call<PostCammandBean> call = server.getPostCommand(map, token);
        call.enqueue(new Callback<PostCammandBean>() {
            @Override
            public void onResponse(Call<PostCammandBean> call, Response<PostCammandBean> response) {
                if (response.body() == null) {
                    return;
                }
                Log.e(TAG, "回复一级评论 --------- " + response.body().toString());
                if (response.body().getCode() == 0) {
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    //刷新评论列表页
                    page = 1;
                    refresh = true;
                    // The jtid parameter comes from the field in initCommandPop's only call, so
                    // this reloads the same thread.
                    initData(jtid, "" + page, token);
                    adapter.notifyDataSetChanged();
                    window.dismiss();
                    //隐藏键盘
                    hideSoftKeyboard(CommandActivity.this);
                }
            }

            @Override
            public void onFailure(Call<PostCammandBean> call, Throwable t) {

            }
        });

    }


    /**
     * Hides the keyboard using the focused view's window token; with no focused view nothing
     * happens.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 设置背景透明度
     */
    public void backgroundAlpha(float bgAlpha, Activity activity) {

        // Changes the opacity of the whole activity window; 1f restores full opacity.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    public void getEdit() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so it opens here because the popup's field
        // has just requested focus.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    public void onClick(View v) {
        // Handles the title bar's back area and the bottom post button.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
                break;
            case R.id.post:
                // Rejects only empty text; whitespace-only input still passes.
                if (TextUtils.isEmpty(mEtCommand.getText().toString())) {
                    Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    postComment(jtid, mEtCommand.getText().toString());

                }
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the reply-list popup first, then leaves with the same exit animation
        // as the back area.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * 给一级评论评论
     */
    private void postComment(String jtid, String comment) {
        // Posts a new top-level comment through the two-argument getPostCommand overload; on code
        // 0 it clears the input and reloads comment page 1.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.COMMENT_URL)
                .build();
        MyServer server = retrofit.create(MyServer.class);
        Call<PostCammandBean> call = server.getPostCommand(jtid, comment,token);
        call.enqueue(new Callback<PostCammandBean>() {
            @Override
            public void onResponse(Call<PostCammandBean> call, Response<PostCammandBean> response) {
                if (response.body() == null) {
                    return;
                }
                Log.i("kkkk", "postCammandBean onResponse: " + response.body().toString());
                if (response.body().getCode() == 0) {
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    // Result code 101 tells the launching screen a comment was added.
                    setResult(101);
                    mEtCommand.setText("");
                    page = 1;
                    refresh = true;
                    initData(jtid, String.valueOf(1), token);

                }
            }

            @Override
            public void onFailure(Call<PostCammandBean> call, Throwable t) {

            }
        });
    }

    /**
     * Adds space on the left, right and bottom of every item and on top only for the first, so
     * neighbours are separated by one space; e.g. with space 10 the first item gets top 10 and the
     * second top 0.
     */
    class ChatDetailItemDecoration extends RecyclerView.ItemDecoration{
        private int space;

        public ChatDetailItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The same space value is used on all padded sides.
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            //Add top margin only for the first item to avoid double space between items
            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }



}
