/*
 * Previews one named theme and applies the matching skin package. The preview depends on the theme
 * name passed in the intent, and whether seasonal themes can be applied depends on the user's VIP
 * flag. onCreate registers with EventBus and resolves the paths of ten skin packages through
 * MyApplication.prepare. initView picks the preview images from the name. onClick maps the name to
 * a skin index and a package path, sends a user without VIP status to RightBuyActivity for
 * seasonal themes, then posts a refresh event and closes. A VIPMembersBean event can update uvip
 * while the page is open, so a purchase made meanwhile takes effect on the next tap.
 */
package com.example.upcoming.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.bean.NotifyRefreshTabStyle;
import com.example.upcoming.model.bean.VIPMembersBean;
import com.example.upcoming.model.callbak.DateCallBack;
import com.example.upcoming.model.utils.PublicUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 皮肤选择页面
 */
public class ThemeSelectActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ThemeSelectActivity.class.getSimpleName();
    private String name;
    /**
     * Each field holds the path returned by MyApplication.prepare for one skin package. onClick
     * only reads these paths after onCreate has set them.
     */
    private String path_yellow, path_red, path_purple, path_blue, path_bluegray, path_green;
    private String path_spring, path_summer, path_autumn, path_winter;
    /**
     * The VIP flag starts from the intent and can be replaced later by onSuccess; "1" means VIP.
     */
    private String uvip;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_select);
        mContext = this;
        // Registered here and unregistered in onDestroy, so onSuccess only receives events while
        // this page exists.
        EventBus.getDefault().register(this);
        Intent i = getIntent();
        name = i.getStringExtra("name");
        uvip = i.getStringExtra("uvip");
        Log.i(TAG, "--name-------------- " + name);
        Log.i(TAG, "--uvip----------- " + uvip);
        // The path_bluegray path is prepared under the "skin_black" key. Later code only uses the
        // returned path.
        path_yellow = MyApplication.prepare("skin_yellow", "xskinloader-skin-apk-yellow-debug.apk");
        path_red = MyApplication.prepare("skin_red", "xskinloader-skin-apk-red-debug.apk");
        path_purple = MyApplication.prepare("skin_purple", "xskinloader-skin-apk-purple-debug.apk");
        path_blue = MyApplication.prepare("skin_blue", "xskinloader-skin-apk-blue-debug.apk");
        path_bluegray = MyApplication.prepare("skin_black", "xskinloader-skin-apk-bluegray-debug.apk");
        path_green = MyApplication.prepare("skin_green", "xskinloader-skin-apk-green-debug.apk");
        path_spring = MyApplication.prepare("skin_spring", "xskinloader-skin-apk-spring-debug.apk");
        path_summer = MyApplication.prepare("skin_summer", "xskinloader-skin-apk-summer-debug.apk");
        path_autumn = MyApplication.prepare("skin_autumn", "xskinloader-skin-apk-autumn-debug.apk");
        path_winter = MyApplication.prepare("skin_winter", "xskinloader-skin-apk-winter-debug.apk");
        initView();
    }

    private void initView() {
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_backg);
        RelativeLayout re_back = (RelativeLayout) findViewById(R.id.rl_back);
        re_back.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.tv_titile_name);
        textView.setText(R.string.theme_setting);
        ImageView iv_picture = (ImageView) findViewById(R.id.iv_picture);
        Button set_now = (Button) findViewById(R.id.set_now);
        // The button background is chosen from the same theme name as the preview.
        set_now.setBackgroundResource(PublicUtils.getThemeButtonBg(name));
        set_now.setOnClickListener(this);
        // Each recognised name sets its own page background and preview picture. An unknown or
        // null name leaves both as the layout defines them.
        if ("默认绿色".equals(name)) {
            ll_back.setBackgroundResource(R.drawable.my);
            iv_picture.setBackgroundResource(R.drawable.theme_bg_lvse);
        } else if ("主题紫色".equals(name)) {
            ll_back.setBackgroundResource(R.drawable.my_zise);
            iv_picture.setBackgroundResource(R.drawable.theme_bg_zise);
        } else if ("主题蓝色".equals(name)) {
            ll_back.setBackgroundResource(R.drawable.my_lanse);
            iv_picture.setBackgroundResource(R.drawable.theme_bg_lanse);
        } else if ("主题蓝灰色".equals(name)) {
            ll_back.setBackgroundResource(R.drawable.my_lanhuise);
            iv_picture.setBackgroundResource(R.drawable.theme_bg_huilanse);
        } else if ("主题粉色".equals(name)) {
            ll_back.setBackgroundResource(R.drawable.my_fense);
            iv_picture.setBackgroundResource(R.drawable.theme_bg_fense);
        } else if ("主题黄色".equals(name)) {
            ll_back.setBackgroundResource(R.drawable.my_haungse);
            iv_picture.setBackgroundResource(R.drawable.theme_bg_huangse);
        } else if ("春季".equals(name)) {
            ll_back.setBackgroundResource(R.drawable.my_spring);
            iv_picture.setBackgroundResource(R.drawable.theme_bg_spring);
        } else if ("夏季".equals(name)) {
            ll_back.setBackgroundResource(R.drawable.my_summer);
            iv_picture.setBackgroundResource(R.drawable.theme_bg_summer);
        } else if ("秋季".equals(name)) {
            ll_back.setBackgroundResource(R.drawable.my_autumn);
            iv_picture.setBackgroundResource(R.drawable.theme_bg_autumn);
        } else if ("冬季".equals(name)) {
            ll_back.setBackgroundResource(R.drawable.my_winter);
            iv_picture.setBackgroundResource(R.drawable.theme_bg_winter);
        }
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

    // 支付成功后更新会员身份
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(VIPMembersBean vipMembersBean) {
        // This runs on the main thread. Because it only replaces uvip, it changes what the next
        // tap on set_now does and leaves the current preview as it is.
        uvip = vipMembersBean.uvip;
        Log.e(TAG, "支付成功后成为会员 ----------------" + vipMembersBean.uvip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
                break;
            case R.id.set_now:
                // Basic themes map to skin indexes "1" to "6" and are applied before the VIP check
                // below. The seasonal names match none of these branches.
                if ("默认绿色".equals(name)) {
                    MyApplication.setSkinIndex("1");
                    MyApplication.changeSkin(path_green);
                } else if ("主题紫色".equals(name)) {
                    MyApplication.setSkinIndex("2");
                    MyApplication.changeSkin(path_purple);
                } else if ("主题蓝色".equals(name)) {
                    MyApplication.setSkinIndex("3");
                    MyApplication.changeSkin(path_blue);
                } else if ("主题蓝灰色".equals(name)) {
                    MyApplication.setSkinIndex("4");
                    MyApplication.changeSkin(path_bluegray);
                } else if ("主题粉色".equals(name)) {
                    MyApplication.setSkinIndex("5");
                    MyApplication.changeSkin(path_red);
                } else if ("主题黄色".equals(name)) {
                    MyApplication.setSkinIndex("6");
                    MyApplication.changeSkin(path_yellow);
                }
                //用户身份 1为VIP
                if (!PublicUtils.isEmpty(uvip)) {//非空不可少
                    if (uvip.equals("1")) {
                        // Seasonal themes get indexes "11" to "14". They are applied only when
                        // uvip is exactly "1".
                        if ("春季".equals(name)) {
                            MyApplication.setSkinIndex("11");
                            MyApplication.changeSkin(path_spring);
                        } else if ("夏季".equals(name)) {
                            MyApplication.setSkinIndex("12");
                            MyApplication.changeSkin(path_summer);
                        } else if ("秋季".equals(name)) {
                            MyApplication.setSkinIndex("13");
                            MyApplication.changeSkin(path_autumn);
                        } else if ("冬季".equals(name)) {
                            MyApplication.setSkinIndex("14");
                            MyApplication.changeSkin(path_winter);
                        }
                    } else {//普通用户
                        // Any non-empty uvip other than "1" opens the purchase page and returns
                        // early. The page stays open, and no refresh event or result is sent, even
                        // for a basic theme whose skin was already changed above.
                        Intent intent = new Intent(mContext, RightBuyActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                // Tells subscribers to refresh their tab style after a skin change, then calls
                // DateCallBack.showCallBack with 10.
                EventBus.getDefault().post(new NotifyRefreshTabStyle());
                DateCallBack.showCallBack(10);
                // Result code 100 is returned to a caller that started this page for a result,
                // before the page closes with the fade-out.
                setResult(100);
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate. Without it the EventBus
        // would keep a reference to the destroyed activity and keep sending it events.
        EventBus.getDefault().unregister(this);
    }
}
