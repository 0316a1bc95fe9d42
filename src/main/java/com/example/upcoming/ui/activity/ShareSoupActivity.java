/*
 * Shows a share card for one item and sends a picture of that card to a social platform. onCreate
 * copies the card data from the launch intent into fields. initView loads the images, writes the
 * texts and draws a QR code into the layout. A tap on a platform turns the laid-out card view into
 * a bitmap and passes it to shareSuccess. The shared shareListener gets the result. Only a
 * successful share calls postShareCount, which reports the item's jtid to the server.
 */
package com.example.upcoming.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.ShareBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.RoundedCornersTransform;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 分享页面
 */
public class ShareSoupActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ShareSoupActivity.class.getSimpleName();
    private String nickname;//用户名
    private String photourl;//分享图片
    private String date;//日
    private String week;//周
    private String comment;//汤说文字
    private String uhead;//用户头像
    private Context mContext;
    /**
     * The item id comes from the launch intent and is read later by the share listener, which
     * passes it to postShareCount.
     */
    private String jtid;
    /**
     * Set only for a logged-in user; no code shown here sends it.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_soup);
        mContext = this;
        if (MyApplication.isLogin())
            token = MyApplication.getToken();
        // Every card value is a string extra, so any extra the caller leaves out is null. The
        // matching view then shows nothing.
        Intent i = getIntent();
        jtid = i.getStringExtra("jtid");
        comment = i.getStringExtra("comment");
        uhead = i.getStringExtra("uhead");
        nickname = i.getStringExtra("nickname");
        photourl = i.getStringExtra("photourl");
        week = i.getStringExtra("week");
        date = i.getStringExtra("date");
        initView();
    }

    private void initView() {
        RelativeLayout re_back = (RelativeLayout) findViewById(R.id.rl_back);
        re_back.setOnClickListener(this);
        TextView tv_title_name = (TextView) findViewById(R.id.tv_titile_name);
        tv_title_name.setText(R.string.share);
        ImageView iv_photourl = (ImageView) findViewById(R.id.iv_photourl);
        // The transform rounds the top two corners with a 24dp radius converted to pixels, and
        // leaves the bottom corners square.
        RoundedCornersTransform transform = new RoundedCornersTransform(mContext, PublicUtils.dip2px(mContext, 24.0F));
        transform.setNeedCorner(true, true, false, false);
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.tab_white)
                .transform(transform);
        // The card picture is loaded only when a URL was passed. Otherwise the view keeps its
        // layout background.
        if (!PublicUtils.isEmpty(photourl))
            Glide.with(mContext).asBitmap().load(photourl).apply(options).into(iv_photourl);
        TextView tv_cal = (TextView) findViewById(R.id.tv_cal);
        tv_cal.setText(date);
        tv_cal.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        TextView tv_mownday = (TextView) findViewById(R.id.monday);
        tv_mownday.setText(week);
        tv_mownday.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        TextView content = (TextView) findViewById(R.id.content);
        content.setText(comment);
        ImageView iv_uhead = (ImageView) findViewById(R.id.iv_uhead);
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .skipMemoryCache(true);
        // The avatar is cropped to a circle. It skips the memory cache, so a changed avatar at the
        // same URL is not served from memory.
        Glide.with(mContext).load(uhead).apply(requestOptions).into(iv_uhead);
        TextView tv_name = (TextView) findViewById(R.id.name);
        tv_name.setText(nickname);
        // The QR code encodes this fixed URL with the app icon drawn in its center, so every card
        // shows the same code whatever the item.
        String url = "http://admin.upcoming.example/down/index.html";
        Bitmap mBitmap = CodeUtils.createImage(url, 40, 43, BitmapFactory.decodeResource(getResources(), R.drawable.tubiao));
        ImageView iv_zxing = (ImageView) findViewById(R.id.zxing);
        iv_zxing.setImageBitmap(mBitmap);
        LinearLayout weixing = (LinearLayout) findViewById(R.id.weixing);
        LinearLayout weixing_circle = (LinearLayout) findViewById(R.id.weixing_circle);
        LinearLayout qq = (LinearLayout) findViewById(R.id.qq);
        LinearLayout qqzone = (LinearLayout) findViewById(R.id.qqzone);
        LinearLayout iv_more = (LinearLayout) findViewById(R.id.iv_more);
        weixing.setOnClickListener(this);
        weixing_circle.setOnClickListener(this);
        qq.setOnClickListener(this);
        qqzone.setOnClickListener(this);
        iv_more.setOnClickListener(this);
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
                overridePendingTransition(0, R.anim.exitalpha);
                break;
            case R.id.weixing:
                // Each platform branch captures the ll_share view as it is drawn now, so the
                // shared image matches what is on screen, with the QR code included.
                Bitmap weixing = getViewBp(findViewById(R.id.ll_share));
                shareSuccess(this, weixing, SHARE_MEDIA.WEIXIN, jtid);
                break;
            case R.id.weixing_circle:
                Bitmap weixing_circle = getViewBp(findViewById(R.id.ll_share));
                shareSuccess(this, weixing_circle, SHARE_MEDIA.WEIXIN_CIRCLE, jtid);
                break;
            case R.id.qq:
                Bitmap qq = getViewBp(findViewById(R.id.ll_share));
                shareSuccess(this, qq, SHARE_MEDIA.QQ, jtid);
                break;
            case R.id.qqzone:
                Bitmap qqzone = getViewBp(findViewById(R.id.ll_share));
                shareSuccess(this, qqzone, SHARE_MEDIA.QZONE, jtid);
                break;
        }
    }

    /**
     * 按返回
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取bitmap
     */
    public static Bitmap getViewBp(View view) {
        //设置是否可以进行绘图缓存
        view.setDrawingCacheEnabled(true);
        //强制构建绘图缓存
        view.buildDrawingCache();
        //由绘图缓存生成位图
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        //清除绘图缓存
        view.setDrawingCacheEnabled(false);
        // The order matters: the cache must be turned on and built before it is read. It is
        // cleared only after the region of the view's measured size has been copied, and the copy
        // is what gets returned. The view must already be measured and laid out, or the width and
        // height are 0.
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * The bitmap is wrapped as share media and sent to the chosen platform. Results come back
     * through shareListener. The jtid argument is not used here; the listener reads the field
     * instead.
     */
    public void shareSuccess(Activity activity, Bitmap bitmap, SHARE_MEDIA media, String jtid) {
        UMImage image = new UMImage(activity, bitmap);
        ShareAction shareAction = new ShareAction(activity).setPlatform(media)
                .withMedia(image)
                .setCallback(shareListener);
        shareAction.share();
    }

    /**
     * One listener is shared by all platform buttons. Only onResult reports to the server, so a
     * cancelled or failed share is never counted.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            Log.i(TAG, "----分享开始的回调------------- ");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The field jtid from the intent is reported before the success toast is shown.
            postShareCount(jtid);
            Log.i(TAG, "----分享成功的回调------------- ");
            Toast.makeText(mContext, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.i(TAG, "----分享失败的回调------------- ");
            // The toast text adds the throwable's message to the failure text.
            Toast.makeText(mContext, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.i(TAG, "----分享取消的回调------------- ");
            Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    private void postShareCount(String jtid) {
        Log.i(TAG, "分享----jtid------------- " + jtid);
        // A new Retrofit client using the MyServer.THUMBS_URL base URL is built for each report.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.THUMBS_URL)
                .build();
        MyServer server = retrofit.create(MyServer.class);
        Call<ShareBean> call = server.getShare(jtid);
        call.enqueue(new Callback<ShareBean>() {
            @Override
            public void onResponse(Call<ShareBean> call, Response<ShareBean> response) {
                // An empty body or a transport failure is ignored without any message, so a failed
                // report is invisible to the user.
                if (response.body() == null) {
                    return;
                }
                Log.i(TAG, "分享----------------- " + response.body().toString());
                // The server message is shown only for code 0. Any other code is logged and
                // nothing more.
                if (response.body().getCode() == 0) {
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShareBean> call, Throwable t) {

            }
        });
    }
}
