/*
 * The application class for the app. It keeps a static reference to itself and, in onCreate, sets
 * up the utility library, the QR scanner, analytics and social sharing, and the skin loader. Its
 * static helpers read myApplication, so they work only once the application object exists. Skin
 * files are copied from assets into the cache directory by prepare and then applied through
 * SkinManager. The chosen skin index lives in the utility disk cache. Login data (token, user id,
 * phone, nickname, avatar) lives in the "UserInfor" preferences through SharedPrefUtil.
 */
package com.example.upcoming.model.api;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.Utils;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.SharedPrefUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.wind.me.xskinloader.SkinInflaterFactory;
import com.wind.me.xskinloader.SkinManager;
import com.wind.me.xskinloader.util.AssetFileUtils;

import java.io.File;

public class MyApplication extends Application {
    private static final String TAG = MyApplication.class.getSimpleName();
    /**
     * Set in the constructor and again in onCreate. Every static helper below reads it.
     */
    public static MyApplication myApplication;
    //全局皮肤列表
    public static final String THEME_GREEN = "1";
    public static final String THEME_PURPLE = "2";
    public static final String THEME_BLUE = "3";
    public static final String THEME_GRAY_BLUE = "4";
    public static final String THEME_PINK = "5";
    public static final String THEME_YELLOW = "6";

    public static final String THEME_SPRING = "11";
    public static final String THEME_SUMMER = "12";
    public static final String THEME_AUTUMN = "13";
    public static final String THEME_WINTER = "14";

    /**
     * Setting the reference here makes it available before onCreate, including during
     * attachBaseContext.
     */
    public MyApplication() {
        myApplication = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing multidex in attachBaseContext loads the secondary dex files before onCreate
        // touches any class that may live in them.
        MultiDex.install(this);
    }

    public static MyApplication getMyApplication() {
        return myApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
        Utils.init(this);
        ZXingLibrary.initDisplayOpinion(this);

        // Stays null if the manifest has no meta-data or no UMENG_CHANNEL entry. That null is then
        // passed on as the channel.
        String channelName = null;
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                if (applicationInfo.metaData != null) {
                    channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Starts analytics with the app key, the channel read above, the phone device type and an
        // empty push secret. It then turns on the SDK's logging.
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", channelName, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(true);
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APPID", "YOUR_WEIXIN_APPSECRET");
        //QQ appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APPID", "YOUR_QQ_APPKEY");

        // The factory goes onto the application-context inflater before SkinManager is
        // initialised, so both are in place before any skin is loaded.
        SkinInflaterFactory.setFactory(LayoutInflater.from(this));
        SkinManager.get().init(this);

        ZXingLibrary.initDisplayOpinion(this);
    }

    /**
     * 复制皮肤到缓存目录下
     *
     * @return 皮肤路径 (前提是你是放到 cache目录下)
     */
    public static String prepare(String filename, String assetPath) {
        // For example, prepare("green", "green.skin") copies the asset "skins/green.skin" into
        // cacheDir/skins as "/green.skin". It returns ".../skins/green.skin", because File
        // collapses the doubled separator.
        String save_dir = getMyApplication().getCacheDir().getAbsolutePath() + "/skins";
        Log.e("AA", "saveDir-------------- " + save_dir);
        String save_filename = "/" + filename + ".skin";
        Log.e("AA", "savefileName-------------- " + save_filename);
        String asset_dir = "skins/" + assetPath;
        Log.e("AA", "asset_dir-------------- " + asset_dir);
        File file = new File(save_dir + File.separator + save_filename);
        Log.e("AA", "file-------------- " + file);
        // The copy happens only when the file is missing. A cached file is reused as it is on
        // later calls.
        if (!file.exists()) {
            AssetFileUtils.copyAssetFile(getMyApplication(), asset_dir, save_dir, save_filename);
        }
        Log.e("AA", "file.getAbsolutePath()-------------- " + file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /**
     * 更改皮肤方法
     *
     * @param skinPath 皮肤文件路径
     */
    public static void changeSkin(String skinPath) {
        // Expects a path such as the one returned by prepare.
        SkinManager.get().loadSkin(skinPath);
    }

    /**
     * 恢复默认皮肤
     */
    private static void restoreDefaultSkin() {
        SkinManager.get().restoreToDefaultSkin();
    }

    //判断是否登录
    public static boolean isLogin() {
        // The user counts as logged in exactly when a non-empty token is stored.
        return !PublicUtils.isEmpty(new SharedPrefUtil(getMyApplication(), "UserInfor")
                .getString("token", null));
    }

    //设置当前皮肤
    public static void setSkinIndex(String index) {
        // The skin index is kept in the disk cache, not in "UserInfor", so logging out does not
        // reset the chosen skin.
        CacheDiskStaticUtils.put("skin", index);
    }

    //获取当前皮肤
    public static String getSkinIndex() {
        return CacheDiskStaticUtils.getString("skin", "");
    }

    //登出
    public static void clearLoginInfo() {
        // Wipes every key in "UserInfor" (token, user_id, phone, nickname and uhead) together,
        // which makes isLogin false.
        new SharedPrefUtil(myApplication, "UserInfor").clear();
    }

    //手机号
    public static void setPhoneNum(String phone) {
        Log.e(TAG, "--登录成功phone-----------  " + phone);
        SharedPrefUtil prefUtil = new SharedPrefUtil(myApplication, "UserInfor");
        prefUtil.putString("phone", phone);
        prefUtil.commit();
    }

    public static String getPhoneNum() {
        SharedPrefUtil prefUtil = new SharedPrefUtil(myApplication, "UserInfor");
        // Returns an empty string when no phone is stored, unlike getId and getToken, which return
        // null.
        return prefUtil.getString("phone", "");
    }

    //昵称
    public static void setNickName(String nickName) {
        Log.e(TAG, "--登录成功nickname-----------  " + nickName);
        SharedPrefUtil prefUtil = new SharedPrefUtil(myApplication, "UserInfor");
        prefUtil.putString("nickname", nickName);
        prefUtil.commit();
    }

    public static String getNickName() {
        SharedPrefUtil prefUtil = new SharedPrefUtil(myApplication, "UserInfor");
        return prefUtil.getString("nickname", "");
    }

    //头像
    public static void setUhead(String uhead) {
        Log.e(TAG, "--登录成功uhead------------  " + uhead);
        SharedPrefUtil prefUtil = new SharedPrefUtil(myApplication, "UserInfor");
        prefUtil.putString("uhead", uhead);
        prefUtil.commit();
    }

    public static String getUhead() {
        SharedPrefUtil prefUtil = new SharedPrefUtil(myApplication, "UserInfor");
        return prefUtil.getString("uhead", "");
    }

    /**
     * Returns null until setId has stored an id.
     */
    public static String getId() { //用户ID
        return new SharedPrefUtil(getMyApplication(), "UserInfor").getString("user_id",
                null);
    }

    public static void setId(String Id) {
        Log.e(TAG, "--登录成功id------------  " + Id);
        SharedPrefUtil prefUtil = new SharedPrefUtil(getMyApplication(), "UserInfor");
        prefUtil.putString("user_id", Id);
        prefUtil.commit();
    }

    public static String getToken() {
        return new SharedPrefUtil(getMyApplication(), "UserInfor").getString("token",
                null);
    }

    public static void setToken(String token) {
        // Unlike the other setters, this one logs only the event and not the token's value.
        Log.e(TAG, "--登录成功token------------  ");
        SharedPrefUtil prefUtil = new SharedPrefUtil(getMyApplication(), "UserInfor");
        prefUtil.putString("token", token);
        prefUtil.commit();
    }
}
