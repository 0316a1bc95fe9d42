/*
 * Runs the member center: it shows the user's membership state, lists the goods for sale in a
 * three-column grid, and starts a WeChat or Alipay payment for the selected good. onCreate
 * registers with EventBus, reads the token, head image and nickname from the login session, then
 * starts the user-info and goods requests. The field id holds the selected good: the goods
 * callback sets it and item taps change it, and the payment dialog reads it. A PaySuccessBean
 * event or an Alipay 9000 result sets payType to 10 and reruns getUserInfo, which then broadcasts
 * the refreshed state as a VIPMembersBean.
 */
package com.example.upcoming.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.AuthTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.adapter.GoodListAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.GoodListBean;
import com.example.upcoming.model.bean.PayResult;
import com.example.upcoming.model.bean.PaySuccessBean;
import com.example.upcoming.model.bean.UserInfoBean;
import com.example.upcoming.model.bean.VIPMembersBean;
import com.example.upcoming.model.bean.WxPayBean;
import com.example.upcoming.model.bean.ZhiFuBaoBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/*
 * 会员中心界面
 * */

public class RightBuyActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = RightBuyActivity.class.getSimpleName();
    private Context mContext;
    private Button mRightBuy;
    /**
     * Null when not logged in. It is passed as is to the user-info request and to both payment
     * requests.
     */
    private String token;
    private RecyclerView mRlv;
    /**
     * initData's callback fills this list, and GoodListAdapter shares it. The positions passed to
     * itemclick index into it.
     */
    private List<GoodListBean.ResultBean> list = new ArrayList<>();
    private GoodListAdapter adapter;
    // 是否是会员
    private String uvip;
    private TextView tv_viptime;
    private ImageView iv_vipmem;
    private String uhead;
    // 用户昵称
    private String nickname;
    /**
     * The selected good's id. It stays null until the goods callback sets it to the first good,
     * and item taps change it after that.
     */
    private String id;
    /**
     * Used both to create the IWXAPI and to register the app with it before each WeChat payment.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // IWXAPI 是第三方app和微信通信的openapi接口
    public IWXAPI msgApi;
    // 微信支付
    private PayReq req;
    /**
     * activateNow and mRightBuy share one click branch. getUserInfo makes one of them visible and
     * hides the other, depending on uvip.
     */
    private Button activateNow;
    // 支付宝支付
    private String orderInfo;
    // 判断支付类型，如果微信，支付宝支付成功就会是10，否则会是0，不发送会员状态通知
    private int payType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_right_buy);
        this.mContext = this;
        // EventBus 注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws if the same subscriber registers twice, so the isRegistered check
            // guards against a second registration.
            EventBus.getDefault().register(this);
        }
        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
            uhead = MyApplication.getUhead();
            nickname = MyApplication.getNickName();
        }
        // initView must run before both requests, because their callbacks write to views it
        // assigns. It in turn needs nickname and uhead, which are read just above.
        initView();
        // The two requests run at the same time, and their callbacks may arrive in either order.
        // They touch separate views.
        getUserInfo(token);
        initData();
    }

    // 控件初始化
    private void initView() {
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView tv_name = findViewById(R.id.tv_titile_name);
        tv_name.setText(R.string.member_center);
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setText(R.string.purchase_records);
        tv_right.setOnClickListener(this);
        ImageView iv_head = findViewById(R.id.iv_login_head);
        mRlv = findViewById(R.id.rlv);
        TextView tv_nickname = findViewById(R.id.tv_usernick);
        tv_nickname.setText(nickname);
        iv_vipmem = findViewById(R.id.iv_vipmem);
        tv_viptime = findViewById(R.id.tv_viptime); //用户会员有效期
        TextView pricy = findViewById(R.id.pricy); //资费标准
        pricy.setOnClickListener(this);
        TextView vip_pricy = findViewById(R.id.vip_pricy); //会员价格
        vip_pricy.setOnClickListener(this);
        activateNow = findViewById(R.id.activate_now);
        activateNow.setOnClickListener(this);
        mRightBuy = findViewById(R.id.right_buy);
        mRightBuy.setOnClickListener(this);

        // No head image request is made when uhead is empty. Glide shows R.drawable.head while
        // loading and on error, crops the image to a circle, and does not serve it from the
        // in-memory cache.
        if (!TextUtils.isEmpty(uhead)) {
            //加载，占位，裁剪，图片跳过缓存
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.head)
                    .placeholder(R.drawable.head)
                    .override(iv_head.getWidth(), iv_head.getHeight())
                    .circleCrop()
                    .skipMemoryCache(true);
            Glide.with(mContext).load(uhead).apply(options).into(iv_head);
        }
    }

    // EventBus 回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(PaySuccessBean paySuccessBean) {
        // Runs on the main thread for every PaySuccessBean, including the one this activity posts
        // after an Alipay 9000 result. Setting payType before getUserInfo makes that refresh
        // broadcast the member state.
        Log.e(TAG, " ------------ 微信支付成功 ----------------");
        payType = 10;
        getUserInfo(token);
    }

    @Override
    public void onClick(View v) {
        // Apart from the two buy buttons, each branch either closes the screen or opens another
        // screen.
        switch (v.getId()) {
            case R.id.rl_back: // 返回
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
                break;
            case R.id.tv_right: // 购买记录
                Intent intent = new Intent(mContext, BuyRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.pricy: // 资费标准
                Intent intent1 = new Intent(mContext, Web1Activity.class);
                startActivity(intent1);
                break;
            case R.id.vip_pricy: // 会员规则
                Intent intent2 = new Intent(mContext, VipPricyActivity.class);
                startActivity(intent2);
                break;
            case R.id.right_buy: // 购买会员
            case R.id.activate_now:
                Log.i(TAG, "立即开通 --id---------- " + id);
                // The payment dialog opens only once the goods callback or a tap has given id a
                // value.
                if (!PublicUtils.isEmpty(id)) {
                    initDialog();
                } else {
                    Toast.makeText(this, "请选择您要购买的商品！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // 选择支付方式的对话框
    private void initDialog() {
        // Builds the payment-method dialog from layout_dialog. Each of its three controls
        // dismisses it, and two of them first start a payment.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //加载布局
        View view = View.inflate(this, R.layout.layout_dialog, null);
        ImageView off = view.findViewById(R.id.off);
        RelativeLayout wechat = view.findViewById(R.id.wechat); //微信支付
        RelativeLayout zhifubao = view.findViewById(R.id.zhifubao); //支付宝支付

        //设置布局
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        //取消
        off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //微信支付
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The API object is created and registered before wxPay, because wxPay's response
                // callback sends the request through msgApi.
                msgApi = WXAPIFactory.createWXAPI(RightBuyActivity.this, APP_ID, false);
                msgApi.registerApp(APP_ID);
                wxPay();
                dialog.dismiss();
            }
        });
        //支付宝支付
        zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "点击商品列表 --id---- " + id);
                // id is read at the moment of the tap, so this pays for whatever good is selected
                // then.
                initPay(id);
                dialog.dismiss();
            }
        });
        //Dialog背景透明问题
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //显示
        dialog.show();
    }

    // 获取用户信息
    private void getUserInfo(String token) {
        // A new Retrofit client is built for each call, here against USER_INFO, and the callback
        // runs on the main thread.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.USER_INFO)
                .build();
        MyServer getUserInfo = retrofit.create(MyServer.class);
        Call<UserInfoBean> call = getUserInfo.getUserAllInfo(token);
        call.enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                Log.i(TAG, "获取用户所有信息 ----  " + response.body().toString());
                UserInfoBean.ResultBean result = response.body().getResult();
                // A missing result leaves the member views as they were, and so does an empty
                // uvip.
                if (result == null) {
                    return;
                }
                uvip = result.getUvip();
                if (PublicUtils.isEmpty(uvip)) {
                    return;
                }
                // A uvip of "1" marks a member: the badge, the expiry date from getTotime and
                // mRightBuy are shown. Any other value shows the not-member text and activateNow.
                if (uvip.equals("1")) {
                    iv_vipmem.setVisibility(View.VISIBLE);
                    tv_viptime.setText("会员有效期至：" + response.body().getResult().getTotime());// 到期时间
                    activateNow.setVisibility(View.GONE);
                    mRightBuy.setVisibility(View.VISIBLE);
                } else {
                    iv_vipmem.setVisibility(View.GONE);
                    tv_viptime.setText("尚未成为会员");
                    mRightBuy.setVisibility(View.GONE);
                    activateNow.setVisibility(View.VISIBLE);
                }
                // 是否是会员，0：普通用户，1：会员。根据 payType 来做判断，发送的类型
                Log.i(TAG, "payType ------ " + payType);
                // Once a payment success has set payType to 10, each later user-info response on
                // this screen posts the current uvip as a VIPMembersBean for other subscribers.
                if (payType == 10 && !PublicUtils.isEmpty(uvip)) {
                    EventBus.getDefault().post(new VIPMembersBean(uvip));
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {

            }
        });
    }

    // 获取商品列表
    private void initData() {
        // The goods request sends no token.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.GOOP_LIST)
                .build();
        MyServer getGoodList = retrofit.create(MyServer.class);
        Call<GoodListBean> call = getGoodList.getGoodList();
        call.enqueue(new Callback<GoodListBean>() {
            @Override
            public void onResponse(Call<GoodListBean> call, Response<GoodListBean> response) {
                if (response.body() == null) {
                    return;
                }
                Log.i(TAG, "商品列表 ------ " + response.body().toString());
                List<GoodListBean.ResultBean> result = response.body().getResult();
                // When the goods list is missing or empty, the grid stays empty and id stays null.
                if (result == null || result.size() <= 0) {
                    return;
                }
                list.addAll(result);
                // 设置第一个选中的默认颜色，值取商品的id值
                id = list.get(0).getId();
                //设置商品列表数据
                adapter = new GoodListAdapter(mContext, list, id);
                // The adapter is created here rather than in initView, and it is given the first
                // good's id so that item starts out highlighted.
                mRlv.setAdapter(adapter);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                mRlv.setLayoutManager(gridLayoutManager);
                //item 点击事件，背景(颜色改变)
                adapter.setOnitem(new GoodListAdapter.Onitem() {
                    @Override
                    public void itemclick(int position) {
                        // 记录选中商品的 id，支付时使用
                        id = list.get(position).getId();
                        // Example: tapping position 2 sets id to list.get(2).getId(), passes the
                        // same id to setCheckStyle, and redraws every row.
                        Log.i(TAG, "点击商品列表 --id---------- " + id);
                        adapter.setCheckStyle(id);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(Call<GoodListBean> call, Throwable t) {

            }
        });
    }

    // 支付宝支付
    private void initPay(String goodId) {
        // Fetches an Alipay order string for goodId, with platform "android" and the token, from
        // ZHIFUBAO_URL, then hands it to the Alipay SDK.
        Log.e(TAG, "id ---------- " + goodId);
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.ZHIFUBAO_URL)
                .build();
        MyServer payResult = retrofit.create(MyServer.class);
        Call<ZhiFuBaoBean> call = payResult.getZhiFuBao(goodId, "android", token);
        call.enqueue(new Callback<ZhiFuBaoBean>() {
            @Override
            public void onResponse(Call<ZhiFuBaoBean> call, Response<ZhiFuBaoBean> response) {
                Log.i(TAG, "支付宝支付 ------ " + response.body().toString());
                // The order string is kept in a field so the background Runnable can read it.
                orderInfo = response.body().getResult();
                Log.i(TAG, "orderInfo ---------- " + orderInfo);
                // authV2 returns its result map synchronously, so it runs on a new thread to keep
                // the main thread free.
                Runnable authRunnable = new Runnable() {
                    @Override
                    public void run() {
                        //构造AuthTask 对象
                        AuthTask authTask = new AuthTask(RightBuyActivity.this);
                        //调用授权接口，获取授权结果
                        Map<String, String> result = authTask.authV2(orderInfo, true);
                        Log.i(TAG, "Map ------ " + result.toString());
                        Message message = new Message();
                        message.what = 1;
                        message.obj = result;
                        // Message what 1 carries the result map to mHandler on the main thread,
                        // where Toasts and getUserInfo can run.
                        mHandler.sendMessage(message);
                    }
                };
                Thread authThread = new Thread(authRunnable);
                authThread.start();
            }

            @Override
            public void onFailure(Call<ZhiFuBaoBean> call, Throwable t) {

            }
        });
    }

    /**
     * This handler is created during field initialization on the main thread, so the no-argument
     * Handler binds to the main looper. The anonymous subclass keeps a reference to this activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled. msg.obj is always the Map built by the Alipay thread.
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    //判断resultStatus 为"9000"则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                        // 发送支付成功的消息
                        EventBus.getDefault().post(new PaySuccessBean());
                        // The post above already ran onSuccess on this thread, which set payType
                        // and called getUserInfo. With the call below, an Alipay success therefore
                        // sends two user-info requests.
                        payType = 10;
                        // 获取用户详情
                        getUserInfo(token);
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // Any status other than 9000 or 8000 counts as a failure, a null
                            // status included.
                            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    // 微信支付
    private void wxPay() {
        // Requests the signed WeChat prepay fields for the current id from WXPAY_URL.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.WXPAY_URL)
                .build();
        MyServer getWxPay = retrofit.create(MyServer.class);
        Call<WxPayBean> call = getWxPay.getWxPay(id, "android", token);
        call.enqueue(new Callback<WxPayBean>() {
            @Override
            public void onResponse(Call<WxPayBean> call, Response<WxPayBean> response) {
                Log.i(TAG, "微信支付 ---------- " + String.valueOf(response.body()));
                // com.tencent.mm.opensdk.modelpay.PayReq 微信内置的传递参数
                req = new PayReq();
                // With a null body, nothing is sent to WeChat and no message is shown.
                if (response.body() != null) {
                    req.appId = response.body().getAppid();
                    req.nonceStr = response.body().getNoncestr();
                    // packageValue is the fixed "Sign=WXPay", and timeStamp is the server's number
                    // turned into a string. The other fields are copied from the response
                    // unchanged.
                    req.packageValue = "Sign=WXPay";
                    req.partnerId = response.body().getPartnerid();
                    req.prepayId = response.body().getPrepayid();
                    req.timeStamp = response.body().getTimestamp() + "";
                    req.sign = response.body().getSign();
                    // 发送请求到微信，等待微信返回 onResp
                    msgApi.sendReq(req);
                }
            }

            @Override
            public void onFailure(Call<WxPayBean> call, Throwable t) {

            }
        });
    }

    //点击返回键的方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled the same way as the back control: the key's ACTION_DOWN is consumed, and the
        // screen finishes with the fade.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so EventBus no longer holds this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
