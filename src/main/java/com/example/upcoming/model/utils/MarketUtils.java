package com.example.upcoming.model.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MarketUtils {

    /**
     * 获取 手机系统 设备型号  系统版本
     *
     * @return
     */
    public static String getSystemVersion() {
        // Gson maps field names to keys, giving JSON such as {"sysVersion":"Android
        // 29","deviceModel":...} with the model string from DeviceUtils.
        String sysVersion = "Android " + Build.VERSION.SDK_INT;
        String deviceModel = DeviceUtils.getDeviceModel(); // 手机型号
        DeviceSysVersion deviceSysVersion = new DeviceSysVersion(sysVersion, deviceModel);
        String info = new Gson().toJson(deviceSysVersion);
        Log.i("dInfo", info);
        return info;
    }


    private final static String TODO = "MarketUtil";

    /**
     * 唯一识别码(硬件)！
     *
     * @return
     */
    public final static String getUniqueID(Context context) {
        if (context == null) {
            return null;
        }
        context = context.getApplicationContext();

        // 获取 IMEI：
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
            // here to request the missing permissions, and then overriding
            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                          int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
            return TODO;
        }
        // The "" + prefix turns a null result into the text "null" instead of throwing, so each
        // hashCode call below has a string to work on.
        String szImei = "" + tm.getDeviceId();

        // 获取 SIM 卡序列号：
        String szImci = "" + tm.getSimSerialNumber();

        // 获取 ANDROID_ID：
        String szAndroidid = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The high 64 bits come from the ANDROID_ID hash and the low 64 bits combine the IMEI hash
        // shifted up with the SIM serial hash; the same three inputs give the same UUID on every
        // call.
        UUID uuid = new UUID( (long)szAndroidid.hashCode(), ((long)szImei.hashCode() << 32) | szImci.hashCode());
        String uniqueId = uuid.toString();
        Log.i("uniqueId", uniqueId);

        return uniqueId;
    }

    /**
     * 版本号获取！
     *
     * @param context
     * @return
     */
    public final static String getAppVersionInfo(Context context, TYPE_VERSION type) {
        if (context == null) {
            return null;
        }
        context = context.getApplicationContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        String version = null;
        String versionCode = null;
        // If the package is not found, both values stay null and null is returned.
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
            versionCode = "" + pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The enum has only TYPE_VERSION_CODE, so the one other possible argument, null, yields
        // versionName.
        if (type == TYPE_VERSION.TYPE_VERSION_CODE) {
            Log.i("versionCode", versionCode);
            return versionCode;
        } else {
            Log.i("versionName", version);
            return version;
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a long toast and cancels it after time ms; the Handler is created inside
     * runOnUiThread, so the cancel also runs on the UI thread.
     */
    public static void showToastOther(final Activity context, final String msg, final long time) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                toast.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.cancel();
                    }
                }, time);
            }
        });
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 检查版本是不是有更新版本
     *
     * @param currVersion 当前版本
     * @param newVersion  新的版本
     * @return
     */
    public static boolean hasNewVersion(String currVersion, String newVersion) {
        if (currVersion == null) {
            return false;
        }
        if (newVersion == null) {
            return false;
        }
        // Dots become underscores so split can use "_": String.split takes a regex, and a bare "."
        // would match every character.
        currVersion = currVersion.replace(".", "_");
        newVersion = newVersion.replace(".", "_");

        //参数校验
        if (TextUtils.isEmpty(currVersion) || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        String[] currparts = currVersion.split("_");
        String[] newparts = newVersion.split("_");
        try {
            //数组长度<=0
            if (currparts.length <= 0 || newparts.length <= 0) {
                return false;
            }
            int currLen = currparts.length;
            int newLen = newparts.length;
            int value1, value2;
            boolean hasNew = false;
            // Compares part by part over the new version's length, reading missing current parts
            // as 0; the first unequal part decides. Example: "1.2" vs "1.10" is equal at 1, then
            // 10 > 2 gives true; "1.2" vs "1.2.1" reads the missing third part as 0 and gives
            // true; "1.2.1" vs "1.2" stops after two equal parts and gives false.
            for (int i = 0; i < newLen; i++) {
                if (currLen > i) {
                    value1 = Integer.parseInt(currparts[i]);
                } else {
                    value1 = 0;
                }
                value2 = Integer.parseInt(newparts[i]);
                if (value2 > value1) {
                    hasNew = true;
                    break;
                } else if (value2 < value1) {
                    hasNew = false;
                    break;
                }
            }
            return hasNew;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /***
     * 判断手机上是否有此应用程序
     *
     * @param context
     * @param packageName 应用名称
     * @return
     */
    public static boolean hasApp(Context context, String packageName) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        // Collects each installed app's display label from loadLabel, so packageName is matched
        // against those labels rather than against package names.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String appName = packageInfos.get(i).applicationInfo.loadLabel(pm).toString();
                pName.add(appName);
            }
        }
        return pName.contains(packageName);
    }


    /***
     * 跳转到应用商店
     * @param context
     */
    public static void toMarket(Context context) {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(context, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 版本信息类型
     */
    public enum TYPE_VERSION {
        TYPE_VERSION_CODE
    }

}
