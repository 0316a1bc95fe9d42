/*
 * Shows a collaboration screen for a user whose title, avatar, nickname and invite code come from
 * the launching intent's extras. When the avatar or nickname extra is empty, the logged-in user's
 * own values stored in MyApplication are used instead. Tapping the add row opens a bottom popup
 * with the invite code, a copy button, and a QR code built from MyServer.hezuo_url plus that code.
 * Its invite button opens a second bottom popup of share targets, and each target passes the same
 * URL to shareSuccess. That method sends the URL through Umeng sharing and reports the outcome
 * through the single shareListener field.
 */
package com.example.upcoming.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.utils.PublicUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 合作空间界面
 * */

public class HezuoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = HezuoActivity.class.getSimpleName();
    private Context mContext;
    /**
     * Stays null when the user is not logged in, because onCreate only assigns it after
     * MyApplication.isLogin() succeeds.
     */
    private String token;
    /**
     * Both popups are held in fields so that the close and cancel listeners created later can
     * dismiss them. Each field is replaced by a new PopupWindow every time its popup is opened.
     */
    private PopupWindow yaoPup,yaoqingPup;
    /**
     * Both are filled from the intent in initView. invitecode is read again later by hezuoPup to
     * build the share URL, fill the code text and drive the copy button.
     */
    private String uhead,invitecode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hezuo);
        mContext = this;
        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
        }
        // initView must run before any popup can open, since hezuoPup depends on the invitecode it
        // stores.
        initView();
    }

    private void initView() {

        Intent intent = getIntent();
        String titlename = intent.getStringExtra("title");
        invitecode = intent.getStringExtra("invitecode");
        String nickname = intent.getStringExtra("nickname");
        uhead = intent.getStringExtra("uhead");

        Log.e(TAG,"title ------------  " + titlename);
        Log.e(TAG,"invitecode ------------  " + invitecode);
        Log.e(TAG,"nickname ------------  " + nickname);
        Log.e(TAG,"uhead ------------  " + uhead);

        //返回
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        //标题
        TextView tv_titile_name = findViewById(R.id.tv_titile_name);
        // A null or empty title leaves the text that the layout already defines.
        if (!PublicUtils.isEmpty(titlename)) {
            tv_titile_name.setText(titlename);
        }

        //头像
        ImageView iv_head = findViewById(R.id.iv_head);
        //昵称
        TextView tv_username = findViewById(R.id.tv_username);
        TextView tv_addnew = findViewById(R.id.tv_addnew);
        // The text colour follows the current skin colour resource returned by PublicUtils.
        tv_addnew.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        RelativeLayout rl_add = findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        // An avatar URL passed in the intent wins. Only when it is empty is the stored avatar of
        // the logged-in user tried. If both are empty, the layout's default image stays.
        if (!PublicUtils.isEmpty(uhead)) {
            // While loading and on error the default head drawable is shown. The result is cropped
            // to a circle, and skipping the memory cache makes Glide load the image again instead
            // of reusing a bitmap held in memory.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.head)
                    .placeholder(R.drawable.head)
                    .override(iv_head.getWidth(), iv_head.getHeight())
                    .circleCrop()
                    .skipMemoryCache(true);
            //使用glide加载头像
            Glide.with(mContext)
                    .load(uhead)
                    .apply(options)
                    .into(iv_head);
        }else {
            String uheads = MyApplication.getUhead();
            Log.i(TAG, "uheads --自己的----------  " + uheads);
            if (!PublicUtils.isEmpty(uheads)) {
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.head)
                        .placeholder(R.drawable.head)
                        .override(iv_head.getWidth(), iv_head.getHeight())
                        .circleCrop()
                        .skipMemoryCache(true);
                //使用glide加载自己的头像
                Glide.with(mContext)
                        .load(uheads)
                        .apply(options)
                        .into(iv_head);
            }
        }
        // Same fallback order as the avatar: intent nickname first, then the stored nickname,
        // otherwise the layout's own text.
        if (!PublicUtils.isEmpty(nickname)) {
            tv_username.setText(nickname);
        } else {
            String nickName = MyApplication.getNickName();
            Log.i(TAG, "nickName --自己的----------  " + nickName);
            if (!PublicUtils.isEmpty(nickName)) {
                tv_username.setText(nickName);
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's resume to Umeng analytics. onPause reports the matching pause, so
        // time on the screen is measured between the two calls.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back row and the add row are registered with this listener. Any other id falls
        // through with no action.
        switch ((view.getId())) {
            case R.id.rl_back://返回
                finish();
                // Called right after finish() so that this transition uses no enter animation and
                // the exitalpha animation for the closing screen.
                overridePendingTransition(0, R.anim.exitalpha);
                break;
            case R.id.rl_add://弹窗加入合作
                hezuoPup();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the down event of the back key is consumed, closing the screen with the
                // same fade as the back row. Other keys go to the default handling.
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

    //弹窗加入合作
    private void hezuoPup() {

        // With a null parent, the root view's layout params from the XML are not applied. The
        // PopupWindow constructor below supplies the size instead.
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_hezuo, null);
        RelativeLayout rl_close = inflate.findViewById(R.id.rl_close);
        //二维码

        final String hezuoUrl = MyServer.hezuo_url + invitecode;
        Log.i(TAG, "hezuoUrl ------------  " + hezuoUrl);
        //邀请码
        TextView tv_yqm = inflate.findViewById(R.id.tv_yqm);
        tv_yqm.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        // An empty invite code leaves the layout's text in place, and the copy button then does
        // nothing.
        if (!PublicUtils.isEmpty(invitecode)){
            tv_yqm.setText(invitecode);
        }
        //复制
        ImageView iv_yqmcopy = inflate.findViewById(R.id.iv_yqmcopy);
        iv_yqmcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is copied through PublicUtils, and the toast appears only when there
                // was a code to copy.
                if (!PublicUtils.isEmpty(invitecode)){
                    PublicUtils.copy(invitecode, mContext);
                    Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageView iv_yqm = inflate.findViewById(R.id.iv_yqm);

        //生成二维码
        Bitmap mBitmap = CodeUtils.createImage(hezuoUrl, 300, 300, BitmapFactory.decodeResource(getResources(), R.drawable.tubiao));
        iv_yqm.setImageBitmap(mBitmap);

        TextView tv_yaoqing = inflate.findViewById(R.id.tv_yaoqing);
        tv_yaoqing.setBackgroundResource(PublicUtils.getButtonSkinBg());
        tv_yaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteMembers(hezuoUrl);
            }
        });

        //设置弹窗的View
        yaoqingPup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹窗可点击
        yaoqingPup.setFocusable(true);
        // Focusable together with outside touchable lets a tap outside the popup, or the back key,
        // close it. Closing that way also runs the dismiss listener below.
        yaoqingPup.setOutsideTouchable(true);

        yaoqingPup.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);

        //设置背景半透明
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is up. Only the dismiss
        // listener sets alpha back to 1.0, so every way of closing must go through dismiss() for
        // full brightness to return.
        attributes.alpha = 0.5f;
        getWindow().setAttributes(attributes);
        //关闭事件
        yaoqingPup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景恢复
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getWindow().setAttributes(attributes);
            }
        });

        // The close row dismisses through the same path, so the window brightness is restored here
        // as well.
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yaoqingPup.dismiss();
            }
        });

    }

    //邀请成员
    private void inviteMembers(String hezuoUrl) {
        // Builds a second bottom popup of share targets that opens above the invite popup. It does
        // not touch the window alpha, so the dimming set by hezuoPup stays unchanged.
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_invite_members, null);
        //分享到微信
        LinearLayout ll_weixin = inflate.findViewById(R.id.weixing);
        //分享到朋友圈
        LinearLayout ll_weixin_circle = inflate.findViewById(R.id.weixing_circle);
        //分享到QQ
        LinearLayout ll_qq = inflate.findViewById(R.id.qq);
        //分享到QQ空间
        LinearLayout ll_qqzone = inflate.findViewById(R.id.qqzone);
        //更多
        LinearLayout iv_more = inflate.findViewById(R.id.iv_more);
        //取消
        TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);

        //设置弹窗的View
        yaoPup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹窗可点击
        yaoPup.setFocusable(true);
        // Like the invite popup, a tap outside or the back key closes it. Its dismiss listener has
        // an empty body.
        yaoPup.setOutsideTouchable(true);

        yaoPup.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);

        //关闭事件
        yaoPup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yaoPup.dismiss();
            }
        });

        //分享到微信
        ll_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSuccess(HezuoActivity.this, hezuoUrl, SHARE_MEDIA.WEIXIN);
            }
        });
        //分享到朋友圈
        ll_weixin_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSuccess(HezuoActivity.this, hezuoUrl, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        //分享到QQ
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSuccess(HezuoActivity.this, hezuoUrl, SHARE_MEDIA.QQ);
            }
        });
        //分享到QQ空间
        ll_qqzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSuccess(HezuoActivity.this, hezuoUrl, SHARE_MEDIA.QZONE);
            }
        });

    }

    //友盟分享
    public void shareSuccess(Activity activity, String hezuoUrl, SHARE_MEDIA _type) {
        // Wraps the URL in a UMWeb with a fixed title and description, then starts a ShareAction
        // for the chosen platform. The outcome arrives later through shareListener, not as a
        // return value.
        UMWeb web = new UMWeb(hezuoUrl);//跳转链接
        web.setTitle("邀请码");//标题
        web.setDescription("邀请成员，共享我的清单");//描述
        new ShareAction(activity)
                .setPlatform(_type)
                .withMedia(web)
                .setCallback(shareListener).share();
    }

    /**
     * One listener serves every share. It logs each stage, but only result, error and cancel also
     * show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.i(TAG, "----分享开始的回调------------- ");
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.i(TAG, "----分享成功的回调------------- ");
            Toast.makeText(mContext, "成功了", Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.i(TAG, "----分享失败的回调------------- ");
            // The Throwable's message is appended to the failure toast.
            Toast.makeText(mContext, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.i(TAG, "----分享取消的回调------------- ");
            Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    };
}
