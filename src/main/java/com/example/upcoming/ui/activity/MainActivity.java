/*
 * Hosts the main screen: a bottom bar of five tabs that swap fragments inside super_content, two
 * extra button bars whose visibility is driven by events, and a left drawer menu. onCreate
 * registers the activity on the default EventBus, runs first-start work, builds the views through
 * initView, and then applies or preloads a skin chosen by MyApplication.getSkinIndex(). The
 * @Subscribe handlers let other screens open or close the drawer, show the extra bars, grey or
 * colour their buttons and hide tabs. Taps on those buttons go back out as events. Skin state is
 * shared through the daiban to colors resource fields, which initTabDrawable fills and onClick and
 * NotifyRefreshTabStyle read.
 */
package com.example.upcoming.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.StringUtils;
import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.DaibanPilaingSuccessBean;
import com.example.upcoming.model.bean.DibianlanBean;
import com.example.upcoming.model.bean.DrawerLayoutCloseSuccessBean;
import com.example.upcoming.model.bean.GetUserBean;
import com.example.upcoming.model.bean.LeftMenuBean;
import com.example.upcoming.model.bean.LjxDaibanPilaingSuccessBean;
import com.example.upcoming.model.bean.LjxPiliangBianjiBean;
import com.example.upcoming.model.bean.LjxPiliangBianjiClickBean;
import com.example.upcoming.model.bean.NotifyRefreshTabStyle;
import com.example.upcoming.model.bean.PiliangBianjiBean;
import com.example.upcoming.model.bean.PiliangBianjiClickBean;
import com.example.upcoming.model.bean.TabRefrushSuccessBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.SharedPrefUtil;
import com.example.upcoming.model.utils.StatusBarUtil;
import com.example.upcoming.ui.fragment.CalendarFragment;
import com.example.upcoming.ui.fragment.CheckFragment;
import com.example.upcoming.ui.fragment.LeftMenuFragment;
import com.example.upcoming.ui.fragment.MyFragment;
import com.example.upcoming.ui.fragment.ToxicSoupFragment;
import com.example.upcoming.ui.fragment.UpcomingFragment;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Static, so it is not tied to a single instance. initView reassigns it on every creation, and
     * setChioceItem must not run before that assignment.
     */
    private static FragmentManager fManager;
    /**
     * The five tab fragments stay null until their tab is first chosen or until initView finds a
     * restored instance. hideFragments and setChioceItem test for null to tell these cases apart.
     */
    private UpcomingFragment upcomingFragment;
    private CalendarFragment calendarFragment;
    private CheckFragment checkFragment;
    private ToxicSoupFragment toxicFragment;
    private MyFragment myFragment;
    /**
     * These hold resource ids, not image or colour values: daiban through wode are the selected
     * drawable of each tab, and colors is the colour resource for its label, all chosen by
     * initTabDrawable for the current skin. colors must pass through getResources().getColor
     * before it is used as a colour.
     */
    private int daiban, rili, daka, dutang, wode, colors;
    private String channelNumber, version;
    private RelativeLayout rl_daka, rl_rili, rl_dutang, rl_wode;
    private ImageView iv_daiban, iv_rili, iv_daka, iv_dutang, iv_wode, iv_qingdan, iv_youxianji, iv_shanchu, iv_ljx_huifu, iv_ljx_shanchu;
    private TextView tv_daiban, tv_rili, tv_daka, tv_dutang, tv_wode, tv_qingdan, tv_youxianji, tv_shanchu, tv_ljx_huifu, tv_ljx_shanchu;
    private LinearLayout ll_bottom1, ll_ljx_bottom;

    /**
     * Time of the last back press that showed the exit toast, in System.currentTimeMillis units.
     * Starting at zero makes the very first press always take the toast branch of onKeyDown.
     */
    private long exitTime = 0;

    private DrawerLayout mDrawerLayout;
    private LeftMenuFragment leftMenuFragment;//左边侧滑
    /**
     * Kept as a field so the click listeners created in xieyiPup can dismiss the same popup.
     */
    private PopupWindow popupW;

    /**
     * Set to this in onCreate and used wherever an anonymous listener needs the activity as a
     * Context, since inside those classes this refers to the listener.
     */
    private Context mContext;


    /**
     * 侧滑菜单界面回调到本界面关闭侧滑菜单
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DrawerLayoutCloseSuccess(DrawerLayoutCloseSuccessBean event) {
        // closeDrawers closes every open drawer, and onDrawerClosed then locks the left drawer
        // closed again.
        Log.e(TAG, "-侧滑菜单界面回调到本界面关闭侧滑菜单-----------");
        mDrawerLayout.closeDrawers();
    }

    /**
     * 打开左侧滑菜单
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ModifyDataSuccess(LeftMenuBean event) {
        Log.e(TAG, "-首页侧滑菜单-----------");
        // Opening goes through OpenLeftMenu so the drawer is also unlocked while it is open,
        // letting user gestures act on it.
        OpenLeftMenu();
    }


    /**
     * 回调-----代办-批量编辑是否可点
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DaibanPilaingSuccess(DaibanPilaingSuccessBean event) {
        // isok chooses between the active look and grey for rl_qingdan, rl_youxianji and
        // rl_shanchu. The active look passes PublicUtils.getTextviewSkin() both as an icon
        // background resource and as a label colour resource, so that id must be valid for both
        // uses.
        boolean isok = event.isIsok();
        Log.e(TAG, "----isok--------" + isok);
        if (isok) {
            iv_qingdan.setBackgroundResource(PublicUtils.getTextviewSkin());
            tv_qingdan.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
            iv_youxianji.setBackgroundResource(PublicUtils.getTextviewSkin());
            tv_youxianji.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
            iv_shanchu.setBackgroundResource(PublicUtils.getTextviewSkin());
            tv_shanchu.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        } else {
            // tab_a7a7a7 is the inactive look. Only appearance changes here, because onClick posts
            // PiliangBianjiClickBean for these buttons whatever their colour.
            iv_qingdan.setBackgroundResource(R.color.tab_a7a7a7);
            tv_qingdan.setTextColor(getResources().getColor(R.color.tab_a7a7a7));
            iv_youxianji.setBackgroundResource(R.color.tab_a7a7a7);
            tv_youxianji.setTextColor(getResources().getColor(R.color.tab_a7a7a7));
            iv_shanchu.setBackgroundResource(R.color.tab_a7a7a7);
            tv_shanchu.setTextColor(getResources().getColor(R.color.tab_a7a7a7));
        }

    }

    /**
     * 回调-----打开代办-批量编辑
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PiliangBianji(PiliangBianjiBean event) {
        boolean isopen = event.isIsopen();
        Log.e(TAG, "-批量编辑---isopen--------" + isopen);
        // Showing the bar does not touch the button colours, which keep whatever the last
        // DaibanPilaingSuccessBean set.
        if (isopen) {
            ll_bottom1.setVisibility(View.VISIBLE);
        } else {
            // Before the bar is hidden, a DaibanPilaingSuccessBean(false) is posted so the buttons
            // are grey the next time it appears. This runs on the main thread and the handler uses
            // ThreadMode.MAIN, so this activity's own handler runs at once, before the bar is
            // hidden. Every other subscriber to that event is told as well.
            EventBus.getDefault().post(new DaibanPilaingSuccessBean(false));
            ll_bottom1.setVisibility(View.GONE);
        }

    }

    /**
     * 回调-----打开/关闭垃圾箱批量编辑
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LjxPiliangBianji(LjxPiliangBianjiBean event) {
        boolean isopen = event.isIsopen();
        Log.e(TAG, "-垃圾箱批量编辑---isopen--------" + isopen);
        if (isopen) {
            ll_ljx_bottom.setVisibility(View.VISIBLE);
        } else {
            // Same pattern as PiliangBianji, applied to ll_ljx_bottom. The greying event reaches
            // DaibanPilaingSuccess(LjxDaibanPilaingSuccessBean) synchronously, and only then is
            // the bar hidden.
            EventBus.getDefault().post(new LjxDaibanPilaingSuccessBean(false));
            ll_ljx_bottom.setVisibility(View.GONE);
        }

    }

    /**
     * 回调-----垃圾箱是否可点
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DaibanPilaingSuccess(LjxDaibanPilaingSuccessBean event) {
        // EventBus picks this overload for LjxDaibanPilaingSuccessBean. It mirrors the handler
        // above but covers only the rl_ljx_huifu and rl_ljx_shanchu icons and labels.
        boolean isok = event.isIsok();
        Log.e(TAG, "----isok--------" + isok);
        if (isok) {
            iv_ljx_huifu.setBackgroundResource(PublicUtils.getTextviewSkin());
            tv_ljx_huifu.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
            iv_ljx_shanchu.setBackgroundResource(PublicUtils.getTextviewSkin());
            tv_ljx_shanchu.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        } else {
            iv_ljx_huifu.setBackgroundResource(R.color.tab_a7a7a7);
            tv_ljx_huifu.setTextColor(getResources().getColor(R.color.tab_a7a7a7));
            iv_ljx_shanchu.setBackgroundResource(R.color.tab_a7a7a7);
            tv_ljx_shanchu.setTextColor(getResources().getColor(R.color.tab_a7a7a7));
        }
    }


    /**
     * 切换皮肤成功刷新tab样式
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NotifyRefreshTabStyle(NotifyRefreshTabStyle event) {
        //初始化tab图标样式默认为绿色
        initTabDrawable();
        // initTabDrawable has just reloaded the resource fields for the new skin, and only the
        // wode tab is repainted with them. The other tabs keep their previous drawables until the
        // next tab tap runs getBackGround and a highlight.
        iv_wode.setImageResource(wode);
        tv_wode.setTextColor(getResources().getColor(colors));
    }

    /**
     * 底边栏动态可选择是否可见/隐藏
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Dibianlan(DibianlanBean event) {

        // numtype is only logged. Which tabs show depends entirely on the stored flags, so a
        // sender must save the di_* keys before posting this event for the change to appear.
        int numtype = event.getNumtype();
        Log.i(TAG, "------底边栏回调--------- "+numtype);
        // Reads the same DibainlanInfor file and keys that initView writes. A missing key counts
        // as false and hides its tab. rl_daiban has no flag and keeps whatever visibility it
        // already has.
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(mContext, "DibainlanInfor");
        boolean di_rili = sharedPrefUtil.getBoolean("di_rili", false);
        boolean di_daka = sharedPrefUtil.getBoolean("di_daka", false);
        boolean di_dutang = sharedPrefUtil.getBoolean("di_dutang", false);
        boolean di_wode = sharedPrefUtil.getBoolean("di_wode", false);
        Log.e(TAG, "------di_rili--------- "+di_rili );
        Log.e(TAG, "------di_daka--------- "+di_daka );
        Log.e(TAG, "------di_dutang--------- "+di_dutang );
        Log.e(TAG, "------di_wode--------- "+di_wode );

        // Same mapping as the block near the end of initView, so any change to the key set has to
        // be made in both places.
        if (di_rili) {
            rl_rili.setVisibility(View.VISIBLE);
        } else {
            rl_rili.setVisibility(View.GONE);
        }
        if (di_daka) {
            rl_daka.setVisibility(View.VISIBLE);
        } else {
            rl_daka.setVisibility(View.GONE);
        }
        if (di_dutang) {
            rl_dutang.setVisibility(View.VISIBLE);
        } else {
            rl_dutang.setVisibility(View.GONE);
        }
        if (di_wode) {
            rl_wode.setVisibility(View.VISIBLE);
        } else {
            rl_wode.setVisibility(View.GONE);
        }

    }

    /**
     * Pairs with the register call in onCreate. Without it EventBus would keep a reference to the
     * destroyed activity and keep delivering events to its views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView and every findViewById call, because before the
        // layout is inflated those calls return null.
        setContentView(R.layout.activity_main);
        mContext = this;
        // Registration happens before the views exist. Events posted from other threads to
        // ThreadMode.MAIN handlers are queued on the main thread, so they run only after onCreate
        // returns, by which time initView has filled the view fields.
        EventBus.getDefault().register(this);
        //状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //状态栏字体黑色设置
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        //屏幕竖向
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The boolean result is not used here. What matters are the side effects on a first run:
        // the agreement dialog and the device request. At most one launch per stored preferences
        // file takes that path.
        isFirstStart(this);
        // Runtime permission requests exist only from API 23 (M). 123 is the request code that
        // onRequestPermissionsResult checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new
                    String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS}, 123);
        }
        // initView calls initTabDrawable, which calls equals directly on
        // MyApplication.getSkinIndex(). That value must therefore be non-null at this point, even
        // though the check below also accepts null.
        initView();
        Log.i(TAG, "------getSkinIndex--------- "+MyApplication.getSkinIndex() );
        // A non-blank index applies one skin: the value that prepare returns for the skin name and
        // apk file name is passed to changeSkin. Each index string pairs with one skin, for
        // example "3" with skin_blue, and an index that matches no branch applies nothing.
        // initTabDrawable maps the same strings to tab drawables, so a new skin needs a branch in
        // both places.
        if(!StringUtils.isTrimEmpty(MyApplication.getSkinIndex())){
            if (MyApplication.getSkinIndex().equals("6")) {
                MyApplication.changeSkin(MyApplication.prepare("skin_yellow", "xskinloader-skin-apk-yellow-debug.apk"));
                return;
            } else if (MyApplication.getSkinIndex().equals("5")) {
                MyApplication.changeSkin(MyApplication.prepare("skin_red", "xskinloader-skin-apk-red-debug.apk"));
                return;
            } else if (MyApplication.getSkinIndex().equals("2")) {
                MyApplication.changeSkin(MyApplication.prepare("skin_purple", "xskinloader-skin-apk-purple-debug.apk"));
                return;
            } else if (MyApplication.getSkinIndex().equals("3")) {
                MyApplication.changeSkin(MyApplication.prepare("skin_blue", "xskinloader-skin-apk-blue-debug.apk"));
                return;
            } else if (MyApplication.getSkinIndex().equals("4")) {
                MyApplication.changeSkin(MyApplication.prepare("skin_bluegray", "xskinloader-skin-apk-bluegray-debug.apk"));
                return;
            } else if (MyApplication.getSkinIndex().equals("1")) {
                MyApplication.changeSkin(MyApplication.prepare("skin_green", "xskinloader-skin-apk-green-debug.apk"));
                return;
            }else if (MyApplication.getSkinIndex().equals("11")) {
                MyApplication.changeSkin(MyApplication.prepare("skin_spring", "xskinloader-skin-apk-spring-debug.apk"));
                return;
            }else if (MyApplication.getSkinIndex().equals("12")) {
                MyApplication.changeSkin(MyApplication.prepare("skin_summer", "xskinloader-skin-apk-summer-debug.apk"));
                return;
            }else if (MyApplication.getSkinIndex().equals("13")) {
                MyApplication.changeSkin(MyApplication.prepare("skin_autumn", "xskinloader-skin-apk-autumn-debug.apk"));
                return;
            }else if (MyApplication.getSkinIndex().equals("14")) {
                MyApplication.changeSkin(MyApplication.prepare("skin_winter", "xskinloader-skin-apk-winter-debug.apk"));
                return;
            }
        }else {
            // When the index is null, empty or whitespace only, all ten skins go through prepare
            // but changeSkin is never called.
            MyApplication.prepare("skin_yellow", "xskinloader-skin-apk-yellow-debug.apk");
            MyApplication.prepare("skin_red", "xskinloader-skin-apk-red-debug.apk");
            MyApplication.prepare("skin_purple", "xskinloader-skin-apk-purple-debug.apk");
            MyApplication.prepare("skin_blue", "xskinloader-skin-apk-blue-debug.apk");
            MyApplication.prepare("skin_bluegray", "xskinloader-skin-apk-bluegray-debug.apk");
            MyApplication.prepare("skin_green", "xskinloader-skin-apk-green-debug.apk");
            MyApplication.prepare("skin_spring", "xskinloader-skin-apk-spring-debug.apk");
            MyApplication.prepare("skin_summer", "xskinloader-skin-apk-summer-debug.apk");
            MyApplication.prepare("skin_autumn", "xskinloader-skin-apk-autumn-debug.apk");
            MyApplication.prepare("skin_winter", "xskinloader-skin-apk-winter-debug.apk");


        }

    }


    /**
     * 判断程序是否首次启动
     * 创建字符串SHARE_APP_TAG 的文件保存app其它信息
     * 创建字符类型标签FIRSTStart用于判断
     * 并且是Boolean类型，默认为true
     */
    public boolean isFirstStart(Context context) {
        // FIRSTStart is absent on a fresh install, so the default true marks the first run.
        SharedPreferences preferences = context.getSharedPreferences("SHARE_APP_TAG", MODE_PRIVATE);
        Boolean isFirstRun = preferences.getBoolean("FIRSTStart", true);
        if (isFirstRun) {//第一次打开
            // commit writes synchronously, so the false flag is on disk before the dialog and
            // network request start. A later launch takes the false branch even if this one ends
            // early.
            preferences.edit().putBoolean("FIRSTStart", false).commit();//表示之后不是初次打开
            xieyiDialog();
            // Build.MODEL fills phonemodel and the Settings.Secure ANDROID_ID fills idfa.
            // getUserIdfa below takes them in the opposite order.
            initFirst(Build.MODEL, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取用户id
     */
    private void initFirst(String phonemodel, String idfa) {
        // A new Retrofit client is built on each call, with MyServer.USER_INFO as the base URL and
        // Gson for the body. It is only reached from the first-run branch of isFirstStart.
        MyServer myServer = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.USER_INFO)
                .build()
                .create(MyServer.class);
        retrofit2.Call<GetUserBean> call = myServer.getUserIdfa(idfa, phonemodel);
        // enqueue runs the request off the main thread and returns at once, and on Android
        // Retrofit delivers the callbacks on the main thread. The body is only logged and
        // onFailure does nothing. A failed request is not tried again on later launches, because
        // FIRSTStart is already false.
        call.enqueue(new retrofit2.Callback<GetUserBean>() {
            @Override
            public void onResponse(retrofit2.Call<GetUserBean> call, Response<GetUserBean> response) {
                Log.i(TAG, "--获取用户idfa------------- " + String.valueOf(response.body()));
            }

            @Override
            public void onFailure(Call<GetUserBean> call, Throwable t) {

            }
        });

    }

    /**
     * Back must be pressed twice within 2000 ms to finish. Example: with exitTime 0, a press at
     * t=10000 gives 10000 > 2000, so the toast shows and exitTime becomes 10000. A press at 11500
     * then gives 1500 and finishes, while a press at 12500 would give 2500 and only show the toast
     * again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key in both branches, so super.onKeyDown never sees
            // it and cannot finish the activity on its own.
            return true;
        }
        // Every other key keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are called as a pair from the matching lifecycle
        // methods, so the analytics library sees where each visible session starts and ends.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {

        // rl_daiban stays a local variable because nothing later changes it: it has no visibility
        // flag, and its clicks are routed by id through onClick.
        RelativeLayout rl_daiban = (RelativeLayout) findViewById(R.id.rl_daiban);
        rl_rili = (RelativeLayout) findViewById(R.id.rl_rili);
        rl_daka = (RelativeLayout) findViewById(R.id.rl_daka);
        rl_dutang = (RelativeLayout) findViewById(R.id.rl_dutang);
        rl_wode = (RelativeLayout) findViewById(R.id.rl_wode);
        rl_daiban.setOnClickListener(this);
        rl_rili.setOnClickListener(this);
        rl_daka.setOnClickListener(this);
        rl_dutang.setOnClickListener(this);
        rl_wode.setOnClickListener(this);
        iv_daiban = (ImageView) findViewById(R.id.iv_daiban);
        iv_rili = (ImageView) findViewById(R.id.iv_rili);
        iv_daka = (ImageView) findViewById(R.id.iv_daka);
        iv_dutang = (ImageView) findViewById(R.id.iv_dutang);
        iv_wode = (ImageView) findViewById(R.id.iv_wode);
        tv_daiban = (TextView) findViewById(R.id.tv_daiban);
        tv_rili = (TextView) findViewById(R.id.tv_rili);
        tv_daka = (TextView) findViewById(R.id.tv_daka);
        tv_dutang = (TextView) findViewById(R.id.tv_dutang);
        tv_wode = (TextView) findViewById(R.id.tv_wode);

        // The two bars are fields because PiliangBianji and LjxPiliangBianji toggle them. Their
        // RelativeLayouts only need click wiring and stay local, while the icons and labels become
        // fields so the DaibanPilaingSuccess handlers can recolour them.
        ll_bottom1 = (LinearLayout) findViewById(R.id.ll_bottom1);
        ll_ljx_bottom = (LinearLayout) findViewById(R.id.ll_ljx_bottom);
        RelativeLayout rl_qingdan = (RelativeLayout) findViewById(R.id.rl_qingdan);
        RelativeLayout rl_youxianji = (RelativeLayout) findViewById(R.id.rl_youxianji);
        RelativeLayout rl_shanchu = (RelativeLayout) findViewById(R.id.rl_shanchu);
        rl_qingdan.setOnClickListener(this);
        rl_youxianji.setOnClickListener(this);
        rl_shanchu.setOnClickListener(this);

        RelativeLayout rl_ljx_huifu = (RelativeLayout) findViewById(R.id.rl_ljx_huifu);
        RelativeLayout rl_ljx_shanchu = (RelativeLayout) findViewById(R.id.rl_ljx_shanchu);
        rl_ljx_huifu.setOnClickListener(this);
        rl_ljx_shanchu.setOnClickListener(this);

        iv_qingdan = (ImageView) findViewById(R.id.iv_qingdan);
        tv_qingdan = (TextView) findViewById(R.id.tv_qingdan);
        iv_youxianji = (ImageView) findViewById(R.id.iv_youxianji);
        tv_youxianji = (TextView) findViewById(R.id.tv_youxianji);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        tv_shanchu = (TextView) findViewById(R.id.tv_shanchu);
        iv_ljx_huifu = (ImageView) findViewById(R.id.iv_ljx_huifu);
        tv_ljx_huifu = (TextView) findViewById(R.id.tv_ljx_huifu);
        iv_ljx_shanchu = (ImageView) findViewById(R.id.iv_ljx_shanchu);
        tv_ljx_shanchu = (TextView) findViewById(R.id.tv_ljx_shanchu);
        //初始化tab图标样式默认为绿色
        initTabDrawable();
        // The first tab starts highlighted to match setChioceItem(1) below. The other four tabs
        // are not touched here.
        iv_daiban.setImageResource(daiban);
        tv_daiban.setTextColor(getResources().getColor(colors));

        //使用管理器
        fManager = getSupportFragmentManager();
        // After recreation the manager already holds the tab fragments, so reuse them.
        for (Fragment f : fManager.getFragments()) {
            // Without this reuse, setChioceItem would see null fields and add a second copy of
            // each restored fragment on top of the one the manager already holds. Fragments of any
            // other type, such as the left menu, match no branch and are left alone.
            if (f instanceof UpcomingFragment) {
                upcomingFragment = (UpcomingFragment) f;
            } else if (f instanceof CalendarFragment) {
                calendarFragment = (CalendarFragment) f;
            } else if (f instanceof CheckFragment) {
                checkFragment = (CheckFragment) f;
            } else if (f instanceof ToxicSoupFragment) {
                toxicFragment = (ToxicSoupFragment) f;
            } else if (f instanceof MyFragment) {
                myFragment = (MyFragment) f;
            }
        }
        // Shows tab 1. On a fresh start this adds a new UpcomingFragment; after recreation it
        // hides the restored tab fragments and shows the restored upcoming one.
        setChioceItem(1);

        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(mContext, "DibainlanInfor");
        boolean di_all = sharedPrefUtil.getBoolean("di_all", false);
        Log.e(TAG, "------di_all--------- "+di_all );
        // While di_all is false or absent, every creation resets the four tab flags to true, so
        // tabs hidden earlier reappear. The stored flags survive a launch only once di_all is
        // saved as true in this same DibainlanInfor file.
        if (!di_all) {
            sharedPrefUtil.putBoolean("di_rili", true);
            sharedPrefUtil.putBoolean("di_daka", true);
            sharedPrefUtil.putBoolean("di_dutang", true);
            sharedPrefUtil.putBoolean("di_wode", true);
            sharedPrefUtil.commit();
        }
        boolean di_rili = sharedPrefUtil.getBoolean("di_rili", false);
        boolean di_daka = sharedPrefUtil.getBoolean("di_daka", false);
        boolean di_dutang = sharedPrefUtil.getBoolean("di_dutang", false);
        boolean di_wode = sharedPrefUtil.getBoolean("di_wode", false);
        Log.e(TAG, "------di_rili--------- "+di_rili );
        Log.e(TAG, "------di_daka--------- "+di_daka );
        Log.e(TAG, "------di_dutang--------- "+di_dutang );
        Log.e(TAG, "------di_wode--------- "+di_wode );

        // Same rule as Dibianlan: a true flag shows the tab's RelativeLayout, and false removes it
        // from the bar with GONE.
        if (di_rili) {
            rl_rili.setVisibility(View.VISIBLE);
        } else {
            rl_rili.setVisibility(View.GONE);
        }
        if (di_daka) {
            rl_daka.setVisibility(View.VISIBLE);
        } else {
            rl_daka.setVisibility(View.GONE);
        }
        if (di_dutang) {
            rl_dutang.setVisibility(View.VISIBLE);
        } else {
            rl_dutang.setVisibility(View.GONE);
        }
        if (di_wode) {
            rl_wode.setVisibility(View.VISIBLE);
        } else {
            rl_wode.setVisibility(View.GONE);
        }



        // The drawer starts locked closed, so edge swipes cannot open it. Only OpenLeftMenu opens
        // it and unlocks it, and onDrawerClosed locks it again.
        mDrawerLayout = findViewById(R.id.id_drawerLayout);
        //禁止手势滑动
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
        /*
         * 获取路由器，并且找到leftmenu的fragment，为啥要找到，因为是fragment的，
         * 事件处理在fragment那边，为了在leftmenu显示接收MyEvent事件，所以找到这个控件
         */
        leftMenuFragment = (LeftMenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_leftmenu);
        // initEvent uses mDrawerLayout, so it must stay after the findViewById above.
        initEvent();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_daiban:
                // getBackGround first resets all five tabs to the unselected look, and only then
                // is the tapped tab given the skin's drawable and colour. In the reverse order
                // every tab would end up unselected.
                getBackGround();
                iv_daiban.setImageResource(daiban);
                tv_daiban.setTextColor(getResources().getColor(colors));
                // After the fragment switch is queued, a TabRefrushSuccessBean is posted on every
                // tap of this tab, including when it is already showing.
                setChioceItem(1);
                //代办tab点击回调刷新
                EventBus.getDefault().post(new TabRefrushSuccessBean());

                break;
            case R.id.rl_rili:
                getBackGround();
                iv_rili.setImageResource(rili);
                tv_rili.setTextColor(getResources().getColor(colors));
                setChioceItem(2);
                break;
            case R.id.rl_daka:
                getBackGround();
                iv_daka.setImageResource(daka);
                tv_daka.setTextColor(getResources().getColor(colors));
                setChioceItem(3);
                break;
            case R.id.rl_dutang:
                getBackGround();
                iv_dutang.setImageResource(dutang);
                tv_dutang.setTextColor(getResources().getColor(colors));
                setChioceItem(4);
                break;
            case R.id.rl_wode:
                getBackGround();
                iv_wode.setImageResource(wode);
                tv_wode.setTextColor(getResources().getColor(colors));
                setChioceItem(5);
                break;
            // The extra bar buttons act only through events. They post a numbered click event (1,
            // 2 or 3 for rl_qingdan, rl_youxianji and rl_shanchu; 1 or 2 for the rl_ljx_*
            // buttons), and the subscribers decide what each number does.
            case R.id.rl_qingdan:
                EventBus.getDefault().post(new PiliangBianjiClickBean(1));
                break;
            case R.id.rl_youxianji:
                EventBus.getDefault().post(new PiliangBianjiClickBean(2));
                break;
            case R.id.rl_shanchu:
                EventBus.getDefault().post(new PiliangBianjiClickBean(3));
                break;
            case R.id.rl_ljx_huifu:
                EventBus.getDefault().post(new LjxPiliangBianjiClickBean(1));
                break;
            case R.id.rl_ljx_shanchu:
                EventBus.getDefault().post(new LjxPiliangBianjiClickBean(2));
                break;
        }
    }

    /**
     * Resets every tab to its fixed unselected drawable and the tabcolor label colour, neither of
     * which depends on the skin. Only the selected look comes from initTabDrawable.
     */
    private void getBackGround() {
        iv_daiban.setImageResource(R.drawable.main_daiban);
        iv_rili.setImageResource(R.drawable.main_rili);
        iv_daka.setImageResource(R.drawable.main_daka);
        iv_dutang.setImageResource(R.drawable.main_dutang);
        iv_wode.setImageResource(R.drawable.main_wode);
        tv_daiban.setTextColor(getResources().getColor(R.color.tabcolor));
        tv_rili.setTextColor(getResources().getColor(R.color.tabcolor));
        tv_daka.setTextColor(getResources().getColor(R.color.tabcolor));
        tv_dutang.setTextColor(getResources().getColor(R.color.tabcolor));
        tv_wode.setTextColor(getResources().getColor(R.color.tabcolor));
    }

    // 选择
    public void setChioceItem(int index) {
        // 开启事务
        FragmentTransaction fTransaction = fManager.beginTransaction();
        // 隐藏原来的fragment
        hideFragments(fTransaction);
        // Index 1 to 5 follows the tab order used in onClick. A fragment is created and added to
        // super_content only on its first selection and is only shown after that. Example: the
        // first tap on the third tab hides the existing fragments, creates CheckFragment and adds
        // it, and a later tap just shows it. Any other index leaves every tab fragment hidden.
        switch (index) {
            case 1:

                if (upcomingFragment == null) {
                    upcomingFragment = new UpcomingFragment();
                    fTransaction.add(R.id.super_content, upcomingFragment);
                } else {
                    fTransaction.show(upcomingFragment);
                }
                break;
            case 2:
                if (calendarFragment == null) {
                    calendarFragment = new CalendarFragment();
                    fTransaction.add(R.id.super_content, calendarFragment);
                } else {
                    fTransaction.show(calendarFragment);
                }
                break;
            case 3:
                if (checkFragment == null) {
                    checkFragment = new CheckFragment();
                    fTransaction.add(R.id.super_content, checkFragment);
                } else {
                    fTransaction.show(checkFragment);
                }
                break;
            case 4:
                if (toxicFragment == null) {
                    toxicFragment = new ToxicSoupFragment();
                    fTransaction.add(R.id.super_content, toxicFragment);
                } else {
                    fTransaction.show(toxicFragment);
                }
                break;
            case 5:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    fTransaction.add(R.id.super_content, myFragment);
                } else {
                    fTransaction.show(myFragment);
                }
                break;
        }
        // commitAllowingStateLoss does not throw when the activity has already saved its state.
        // The cost is that a change committed then can be lost if the activity is restored.
        fTransaction.commitAllowingStateLoss();
    }

    // 隐藏fragment
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // Only fragments that exist are hidden. A null field means that tab was never added, so
        // there is nothing to hide.
        if (upcomingFragment != null) {
            fragmentTransaction.hide(upcomingFragment);
        }
        if (calendarFragment != null) {
            fragmentTransaction.hide(calendarFragment);
        }
        if (checkFragment != null) {
            fragmentTransaction.hide(checkFragment);
        }
        if (toxicFragment != null) {
            fragmentTransaction.hide(toxicFragment);
        }
        if (myFragment != null) {
            fragmentTransaction.hide(myFragment);
        }

    }



    //初始化tab图标样式默认为绿色
    private void initTabDrawable() {
        Log.i(TAG, "------getSkinIndex--------- "+MyApplication.getSkinIndex() );
        // Maps the skin index string to five selected-tab drawables and one label colour. Example:
        // "3" picks the *_lanse drawables and color_lanse. "1" and any unmatched value both fall
        // back to the plain *_select drawables with tab_10a88d.
        if (MyApplication.getSkinIndex().equals("6")) {
            daiban = R.drawable.main_daiban_select_huangse;
            rili = R.drawable.main_rili_select_huangse;
            daka = R.drawable.main_daka_select_huangse;
            dutang = R.drawable.main_dutang_select_huangse;
            wode = R.drawable.main_wode_select_huangse;
            colors = R.color.color_huangse;
        } else if (MyApplication.getSkinIndex().equals("5")) {
            daiban = R.drawable.main_daiban_select_fense;
            rili = R.drawable.main_rili_select_fense;
            daka = R.drawable.main_daka_select_fense;
            dutang = R.drawable.main_dutang_select_fense;
            wode = R.drawable.main_wode_select_fense;
            colors = R.color.color_fense;
        } else if (MyApplication.getSkinIndex().equals("2")) {
            daiban = R.drawable.main_daiban_select_zise;
            rili = R.drawable.main_rili_select_zise;
            daka = R.drawable.main_daka_select_zise;
            dutang = R.drawable.main_dutang_select_zise;
            wode = R.drawable.main_wode_select_zise;
            colors = R.color.color_zise;
        } else if (MyApplication.getSkinIndex().equals("3")) {
            daiban = R.drawable.main_daiban_select_lanse;
            rili = R.drawable.main_rili_select_lanse;
            daka = R.drawable.main_daka_select_lanse;
            dutang = R.drawable.main_dutang_select_lanse;
            wode = R.drawable.main_wode_select_lanse;
            colors = R.color.color_lanse;
        } else if (MyApplication.getSkinIndex().equals("4")) {
            daiban = R.drawable.main_daiban_select_huilanse;
            rili = R.drawable.main_rili_select_huilanse;
            daka = R.drawable.main_daka_select_huilanse;
            dutang = R.drawable.main_dutang_select_huilanse;
            wode = R.drawable.main_wode_select_huilanse;
            colors = R.color.color_huilanse;
        } else if (MyApplication.getSkinIndex().equals("1")) {
            daiban = R.drawable.main_daiban_select;
            rili = R.drawable.main_rili_select;
            daka = R.drawable.main_daka_select;
            dutang = R.drawable.main_dutang_select;
            wode = R.drawable.main_wode_select;
            colors = R.color.tab_10a88d;
        } else if (MyApplication.getSkinIndex().equals("11")) {
            daiban = R.drawable.main_daiban_select_spring;
            rili = R.drawable.main_rili_select_spring;
            daka = R.drawable.main_daka_select_spring;
            dutang = R.drawable.main_dutang_select_spring;
            wode = R.drawable.main_wode_select_spring;
            colors = R.color.color_spring;
        }else if (MyApplication.getSkinIndex().equals("12")) {
            daiban = R.drawable.main_daiban_select_summer;
            rili = R.drawable.main_rili_select_summer;
            daka = R.drawable.main_daka_select_summer;
            dutang = R.drawable.main_dutang_select_summer;
            wode = R.drawable.main_wode_select_summer;
            colors = R.color.color_summer;
        }else if (MyApplication.getSkinIndex().equals("13")) {
            daiban = R.drawable.main_daiban_select_autumn;
            rili = R.drawable.main_rili_select_autumn;
            daka = R.drawable.main_daka_select_autumn;
            dutang = R.drawable.main_dutang_select_autumn;
            wode = R.drawable.main_wode_select_autumn;
            colors = R.color.color_autumn;
        }else if (MyApplication.getSkinIndex().equals("14")) {
            daiban = R.drawable.main_daiban_select_winter;
            rili = R.drawable.main_rili_select_winter;
            daka = R.drawable.main_daka_select_winter;
            dutang = R.drawable.main_dutang_select_winter;
            wode = R.drawable.main_wode_select_winter;
            colors = R.color.color_winter;
        }else {
            daiban = R.drawable.main_daiban_select;
            rili = R.drawable.main_rili_select;
            daka = R.drawable.main_daka_select;
            dutang = R.drawable.main_dutang_select;
            wode = R.drawable.main_wode_select;
            colors = R.color.tab_10a88d;
        }
    }


    private void initEvent() {

        //设置滑动监听器
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {


            //在滑动的时候调用
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                Log.w("onDrawerSlide", "slideOffset=" + slideOffset);
                // getChildAt(0) is the content view, since DrawerLayout expects the main content
                // as its first child. Moving it makes the page slide along with the drawer.
                View content = mDrawerLayout.getChildAt(0);
                // Every drawer view must carry a tag, because equals is called directly on
                // getTag(). "LEFT" selects the left-drawer effects, and any other tag gets the
                // mirrored movement.
                if (drawerView.getTag().equals("LEFT")) {
                    //设置渐变范围在0.6~1f
                    ViewHelper.setAlpha(drawerView, 0.4f * slideOffset + 0.6f);

                    // Alpha runs from 0.6 when closed to 1.0 when open; for example, slideOffset
                    // 0.5 gives 0.4*0.5+0.6 = 0.8. The content shifts right by the drawer width
                    // times the offset, so an 800 px drawer at 0.5 moves it 400 px and the content
                    // stays beside the drawer edge.
                    ViewHelper.setTranslationX(content, drawerView.getMeasuredWidth() * slideOffset);
                    content.invalidate();
                } else {

                    // For any other tag the content moves left by the same amount, and the
                    // drawer's alpha is left unchanged.
                    ViewHelper.setTranslationX(content, -drawerView.getMeasuredWidth() * slideOffset);
                    content.invalidate();
                }
            }

            //当抽屉完全打开的时候执行的方法
            @Override
            public void onDrawerOpened(View drawerView) {
                drawerView.getTag().equals("LEFT");
            }


            //当抽屉完全关闭的时候执行的方法
            @Override
            public void onDrawerClosed(View drawerView) {

                //菜单关闭后重新禁止手势滑动
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * 打开左侧滑菜单
     */
    public void OpenLeftMenu() {
        // openDrawer works even while the drawer is locked closed, because the program calls it
        // rather than a gesture. The unlock that follows lets the user swipe the open drawer shut,
        // and onDrawerClosed restores the lock.
        mDrawerLayout.openDrawer(Gravity.LEFT);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 123 matches the request code passed in onCreate. grantResults is not read, so the same
        // line is logged whatever the user allowed.
        if (requestCode == 123) {
            Log.e(TAG, "------获取权限成功---------");
        }

    }


    /**
     * 协议中间弹框
     */
    private void xieyiDialog() {

        // Built with the activity context, which a dialog needs for its window. This method is
        // only called from the first-run branch of isFirstStart.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        // layout_first_app must contain tv_yonghu, tv_yinsi, tv_zanbu and tv_tongyi. Otherwise
        // findViewById returns null and the setOnClickListener calls below throw.
        View view = View.inflate(this, R.layout.layout_first_app, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        final TextView tv_yonghu = (TextView) view.findViewById(R.id.tv_yonghu);
        final TextView tv_yinsi = (TextView) view.findViewById(R.id.tv_yinsi);
        final TextView tv_zanbu = (TextView) view.findViewById(R.id.tv_zanbu);
        final TextView tv_tongyi = (TextView) view.findViewById(R.id.tv_tongyi);

        //关闭对话框
        tv_tongyi.setOnClickListener(new View.OnClickListener() {
            // Dismissing is the only effect, and no preference is written, because FIRSTStart was
            // already stored before the dialog was built.
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_zanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Both link buttons open XieyiActivity with a title in the titlename extra and a page
        // address in xieyi_url. The dialog is not dismissed, so it is still showing when the user
        // returns.
        tv_yonghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(mContext, XieyiActivity.class);
                intent1.putExtra("titlename", "用户协议");
                intent1.putExtra("xieyi_url", "http://api.todo-app.example/xieyi/index.html");
                startActivity(intent1);
            }
        });
        tv_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(mContext, XieyiActivity.class);
                intent1.putExtra("titlename", "隐私政策");
                intent1.putExtra("xieyi_url", "http://api.todo-app.example/xieyi/policy.html");
                startActivity(intent1);
            }
        });

        // show comes last, so every listener is in place before the user can tap.
        dialog.show();
    }

    /**
     * 协议底部弹框
     */
    private void xieyiPup() {

        // Popup form of the same layout. It dims the window while shown and restores full opacity
        // when dismissed.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_first_app, null);
        TextView pupWindow_tv_yonghu = ((TextView) view.findViewById(R.id.tv_yonghu));
        TextView pupWindow_tv_yinsi = ((TextView) view.findViewById(R.id.tv_yinsi));
        TextView pupWindow_tv_zanbu = ((TextView) view.findViewById(R.id.tv_zanbu));
        TextView pupWindow_tv_tongyi = ((TextView) view.findViewById(R.id.tv_tongyi));


        // Spans the full width and uses the layout's own height. Because it is both focusable and
        // outside-touchable, a tap outside or the back key dismisses it, which also runs the
        // dismiss listener below.
        popupW = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupW.setFocusable(true);//获取焦点
        popupW.setOutsideTouchable(true);//点击周围消失

        popupW.showAtLocation(view, Gravity.CENTER, 0, 0);

        // Dimming sets the activity window's alpha to 0.5. Only the dismiss listener undoes it, so
        // every way of closing the popup must go through dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;//窗口半透明
        getWindow().setAttributes(lp);
        popupW.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = getWindow().getAttributes();
            lp1.alpha = 1f;
            getWindow().setAttributes(lp1);
        });

        // tv_tongyi and tv_zanbu only dismiss, which restores the window alpha through the
        // listener above.
        pupWindow_tv_tongyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupW.dismiss();
            }
        });

        pupWindow_tv_zanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupW.dismiss();
            }
        });
        // Same extras as in xieyiDialog. The popup stays open behind XieyiActivity.
        pupWindow_tv_yonghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(mContext, XieyiActivity.class);
                intent1.putExtra("titlename", "用户协议");
                intent1.putExtra("xieyi_url", "http://api.todo-app.example/xieyi/index.html");
                startActivity(intent1);
            }
        });
        pupWindow_tv_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(mContext, XieyiActivity.class);
                intent1.putExtra("titlename", "隐私政策");
                intent1.putExtra("xieyi_url", "http://api.todo-app.example/xieyi/policy.html");
                startActivity(intent1);
            }
        });

    }


}
