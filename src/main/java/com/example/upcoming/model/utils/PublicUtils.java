/*
 * Static helpers for an Android app: empty-string checks, dp-to-pixel conversion, window alpha and
 * keyboard control, centred toasts, clipboard copy, date and duration parsing and formatting, and
 * copying a content Uri into the cache directory. Most methods turn the current skin index from
 * MyApplication.getSkinIndex() into a drawable id, color id or ARGB value. Each of those reads the
 * index fresh on every call, treats an empty index as "1" through isEmpty, and returns for an
 * unknown index the same value it gives "1". No other state is shared, so the methods can be
 * called in any order; hideSoftKeyboard(Context, List) and dateDiff need an instance.
 */
package com.example.upcoming.model.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.example.upcoming.R;
import com.example.upcoming.model.api.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PublicUtils {

    /**
     * Log tag, used only by differTime.
     */
    private static final String TAG = PublicUtils.class.getSimpleName();

    public static boolean isEmpty(String string) {
        // Null, the empty string and the literal text "null" all count as empty, so a value that
        // went through String.valueOf(null) is caught too; whitespace such as " " is not treated
        // as empty.
        if (string == null || "null".equals(string) || "".equals(string) || string.length() == 0) return true;
        return false;
    }

    public static int dip2px(Context context, float f) {
        // Scales by the display density and adds 0.5 before the int cast truncates, which rounds
        // positive results to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so
        // 28.
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    //调整透明度
    public static void getAttributes(Activity mActivity, float bgAlpha) {
        // Sets the whole window's alpha, from 0 for fully transparent to 1 for opaque; the change
        // takes effect only when the params are written back by setAttributes. FLAG_DIM_BEHIND is
        // added on each call and is not cleared here.
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = bgAlpha;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(params);
    }

    // 隐藏虚拟键盘
    public static void hideShowKeyboard(Activity mActivity) {
        // Works like hideSoftKeyboard(Activity) but fetches the manager before the focus check;
        // nothing happens when no view has focus, and HIDE_NOT_ALWAYS leaves open a keyboard that
        // was shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = mActivity.getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //有焦点时隐藏软键盘
    public static void hideSoftKeyboard(Activity activity) {
        // The manager is looked up only when a focused view exists, because
        // hideSoftInputFromWindow needs that view's window token.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Instance method, unlike the other keyboard helpers; a null list is ignored, but a null
     * element inside the list would throw on getWindowToken.
     */
    public void hideSoftKeyboard(Context context, List<View> viewlist) {
        if (viewlist == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Views in the same window share one token, so several of them just repeat the same hide
        // request.
        for (View view : viewlist) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //皮肤按钮变换
    public static int getButtonSkinBg() {
        // Indexes "2" to "6" are the colour skins and "11" to "14" the seasonal ones. Matching is
        // on the exact string, so "06", " 6" or "7" to "10" fall through to the default green
        // shape.
        String skinType = MyApplication.getSkinIndex();
        if (isEmpty(skinType)) {
            skinType = "1";
        }

        if (skinType.equals("6")) { //黄
            return R.drawable.shape_huangse_bg;
        } else if (skinType.equals("5")) { //粉
            return R.drawable.shape_fense_bg;
        } else if (skinType.equals("2")) { //紫
            return R.drawable.shape_zise_bg;
        } else if (skinType.equals("3")) {  // 蓝
            return R.drawable.shape_lanse_bg;
        } else if (skinType.equals("4")) {  // 蓝灰
            return R.drawable.shape_huilanse_bg;
        } else if (skinType.equals("1")) {
            return R.drawable.shape_lvse_bg;
        } else if (skinType.equals("11")) { //春
            return R.drawable.shape_spring_bg;
        } else if (skinType.equals("12")) { //夏
            return R.drawable.shape_summer_bg;
        } else if (skinType.equals("13")) { //秋
            return R.drawable.shape_autumn_bg;
        } else if (skinType.equals("14")) { //冬
            return R.drawable.shape_winter_bg;
        } else {
            return R.drawable.shape_lvse_bg;
        }
    }

    //皮肤滑动开关变换
    public static int getSwitchSkinBg() {
        // Has no branch for "1": that index reaches the else and gets the unsuffixed selector,
        // which is also the result for any unknown index.
        String skinType = MyApplication.getSkinIndex();
        if (isEmpty(skinType)) {
            skinType = "1";
        }

        if (skinType.equals("6")) { //黄
            return R.drawable.switch_track_selector_huanse;
        } else if (skinType.equals("5")) { //粉
            return R.drawable.switch_track_selector_fense;
        } else if (skinType.equals("2")) { //紫
            return R.drawable.switch_track_selector_zise;
        } else if (skinType.equals("3")) {  // 蓝
            return R.drawable.switch_track_selector_lanse;
        } else if (skinType.equals("4")) {  // 蓝灰
            return R.drawable.switch_track_selector_huilanse;
        } else if (skinType.equals("11")) { //春
            return R.drawable.switch_track_selector_spring;
        } else if (skinType.equals("12")) { //夏
            return R.drawable.switch_track_selector_summer;
        } else if (skinType.equals("13")) { //秋
            return R.drawable.switch_track_selector_autumn;
        } else if (skinType.equals("14")) { //冬
            return R.drawable.switch_track_selector_winter;
        } else {
            return R.drawable.switch_track_selector;
        }
    }

    //皮肤字体颜色变换
    public static int getTextviewSkin() {
        // Returns a color resource id, not a color value, so callers must resolve it through
        // Resources or ContextCompat before use; getRiliColor returns ready ARGB values instead.
        String skinType = MyApplication.getSkinIndex();
        if (isEmpty(skinType)) {
            skinType = "1";
        }

        if (skinType.equals("6")) { //黄
            return R.color.color_huangse;
        } else if (skinType.equals("5")) { //粉
            return R.color.color_fense;
        } else if (skinType.equals("2")) { //紫
            return R.color.color_zise;
        } else if (skinType.equals("3")) {  // 蓝
            return R.color.color_lanse;
        } else if (skinType.equals("4")) {  // 蓝灰
            return R.color.color_huilanse;
        } else if (skinType.equals("1")) {
            return R.color.tab_10a88d;
        } else if (skinType.equals("11")) { //春
            return R.color.color_spring;
        } else if (skinType.equals("12")) { //夏
            return R.color.color_summer;
        } else if (skinType.equals("13")) { //秋
            return R.color.color_autumn;
        } else if (skinType.equals("14")) { //冬
            return R.color.color_winter;
        } else {
            return R.color.tab_10a88d;
        }
    }

    public static int getThemeButtonBg(String name) {
        // Keyed by the Chinese theme display name rather than the skin index, yet mapped to the
        // same shapes as getButtonSkinBg. The literal is the receiver of equals, so a null name
        // just reaches the default green shape, as any unmatched name does.
        if ("默认绿色".equals(name)) { //默认
            return R.drawable.shape_lvse_bg;
        } else if ("主题紫色".equals(name)) { //紫
            return R.drawable.shape_zise_bg;
        } else if ("主题蓝色".equals(name)) {  // 蓝
            return R.drawable.shape_lanse_bg;
        } else if ("主题蓝灰色".equals(name)) {  // 蓝灰
            return R.drawable.shape_huilanse_bg;
        } else if ("主题粉色".equals(name)) { //粉
            return R.drawable.shape_fense_bg;
        } else if ("主题黄色".equals(name)) { //黄
            return R.drawable.shape_huangse_bg;
        } else if ("春季".equals(name)) {  //春
            return R.drawable.shape_spring_bg;
        } else if ("夏季".equals(name)) {  //夏
            return R.drawable.shape_summer_bg;
        } else if ("秋季".equals(name)) {  //秋
            return R.drawable.shape_autumn_bg;
        } else if ("冬季".equals(name)) {  //冬
            return R.drawable.shape_winter_bg;
        } else {
            return R.drawable.shape_lvse_bg;
        }
    }

    //皮肤打卡按钮变换
    public static int getClockSkinBg() {
        // Same index mapping as getButtonSkinBg, returning the clock-in selector drawables.
        String skinType = MyApplication.getSkinIndex();
        if (isEmpty(skinType)) {
            skinType = "1";
        }

        if (skinType.equals("6")) { //黄
            return R.drawable.shape_clockin_select_huangse;
        } else if (skinType.equals("5")) { //粉
            return R.drawable.shape_clockin_select_fense;
        } else if (skinType.equals("2")) { //紫
            return R.drawable.shape_clockin_select_zise;
        } else if (skinType.equals("3")) {  //蓝
            return R.drawable.shape_clockin_select_lanse;
        } else if (skinType.equals("4")) {  //蓝灰
            return R.drawable.shape_clockin_select_huilanse;
        } else if (skinType.equals("1")) {
            return R.drawable.shape_clockin_select_lvse;
        } else if (skinType.equals("11")) { //春
            return R.drawable.shape_clockin_select_spring;
        } else if (skinType.equals("12")) { //夏
            return R.drawable.shape_clockin_select_summer;
        } else if (skinType.equals("13")) { //秋
            return R.drawable.shape_clockin_select_autumn;
        } else if (skinType.equals("14")) { //冬
            return R.drawable.shape_clockin_select_winter;
        } else {
            return R.drawable.shape_clockin_select_lvse;
        }
    }

    //计算两个时间相差的天数（不足一天按1天，结束早于开始或解析失败为0）
    public long dateDiff(String startTime, String endTime, String format) {
        // 按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat sd = new SimpleDateFormat(format);
        // The difference is in whole days truncated toward zero, and the hour, minute and second
        // parts feed only the printed line. With format "HH:mm", start "08:00" and end "20:00"
        // give 12 hours, day 0, result 1. The same values swapped give -12 hours, which also
        // truncates to day 0 and returns 1; only an end at least one full day earlier returns 0.
        // An invalid pattern throws from the SimpleDateFormat constructor, before the try.
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        long diff;
        long day = 0;
        // 获得两个时间的毫秒时间差异
        try {
            // Both strings are parsed with the same pattern in the default time zone; if either
            // fails to parse, the catch below returns 0.
            diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
            day = diff / nd;// 计算差多少天
            long hour = diff % nd / nh;// 计算差多少小时
            long min = diff % nd % nh / nm;// 计算差多少分钟
            long sec = diff % nd % nh % nm / ns;// 计算差多少秒//输出结果
            System.out.println("时间相差：" + day + "天" + hour + "小时" + min + "分钟" + sec + "秒。");
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        // Day counts of 1 or more are returned as they are, so 47 hours still yields 1.
        if (day >= 1) {
            return day;
        } else if (day == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    //date to long
    public static long getDateTime(String time) {
        // When parsing fails, dt keeps the Date created just before, so a bad string returns the
        // current time rather than an error and callers cannot tell the two apart.
        // DateFormat.parse(String) ignores text after the matched part, so "... 08:30:45" reads as
        // 08:30.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt = new Date();
        try {
            dt = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt.getTime();
    }

    public static long getDateTimes(String time) {
        // Same behaviour as getDateTime, but with dots between year, month and day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Date dt = new Date();
        try {
            dt = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt.getTime();
    }

    // 时间戳转换成字符窜
    public static String timeStampToDate(long times, String... pattern) {
        SimpleDateFormat simpleDateFormat;
        // With no pattern argument, the default year-month-day pattern with Chinese unit
        // characters is used; only the first pattern is read and any extra ones are ignored.
        if (pattern.length < 1) {
            simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());
        } else {
            simpleDateFormat = new SimpleDateFormat(pattern[0], Locale.getDefault());
        }
        // The long is boxed to a Long, which DateFormat.format(Object) takes as epoch
        // milliseconds.
        return simpleDateFormat.format(times);
    }

    public static String getDateToString(long time, String str) {
        Date d = new Date(time);
        // Formats in the default time zone; a malformed pattern throws IllegalArgumentException.
        SimpleDateFormat sf = new SimpleDateFormat(str);
        return sf.format(d);
    }

    public static String getDateString(long time) {
        Date d = new Date(time);
        // Fixed slash-separated pattern with seconds, in the default time zone.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return sf.format(d);
    }

    // 时间戳相差（多少天，多少小时，多少分钟）
    public static String differTime(long starttime){
        long currentime = System.currentTimeMillis();
        // A positive differ means starttime is in the past; both values are epoch milliseconds.
        long differ = currentime - starttime;

        Log.i(TAG, "当前时间戳减去传递的时间戳的相差时间---------- " + differ);//相差时间单位毫秒

        // The day, hour and minute are peeled off in turn by division and subtraction. For
        // example, 25 hours gives day 1, so "1天"; 2.5 hours gives day 0 and hour 2, so "2小时".
        long day = differ/(24 * 3600 * 1000);
        long part = differ - day * (24 * 3600 * 1000);
        long hour = part/(3600 * 1000);
        long part1 = part - hour * (3600 * 1000);
        long minute = part1/(60 * 1000);

        //定义一个结果
        String result = null;
        // Only the largest non-zero unit is reported. A difference under one minute, or a
        // starttime in the future (all parts zero or negative), leaves result null, so callers
        // must handle null.
        if (day > 0){
            result = day + "天";
        }else if (hour > 0){
            result = hour + "小时";
        }else if (minute > 0){
            result = minute + "分钟";
        }
        return result;
    }

    public static void   toastCenter(Context context, String title) {
        // Toast.makeText needs a thread with a Looper, normally the main thread; setGravity
        // centres the toast instead of the default bottom position.
        Toast toast = Toast.makeText(context, title, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    //个性主题浅色变换
    public static int getCompletedSkin() {
        // Returns the pale color resource id for the current skin, with the same index mapping as
        // getTextviewSkin.
        String skinType = MyApplication.getSkinIndex();
        if (isEmpty(skinType)) {
            skinType = "1";
        }

        if (skinType.equals("6")) { //黄
            return R.color.shallow_huangse;
        } else if (skinType.equals("5")) { //粉
            return R.color.shallow_fense;
        } else if (skinType.equals("2")) { //紫
            return R.color.shallow_zise;
        } else if (skinType.equals("3")) {  //蓝
            return R.color.shallow_lanse;
        } else if (skinType.equals("4")) {  //蓝灰
            return R.color.shallow_huilanse;
        } else if (skinType.equals("1")) {
            return R.color.shallow_lvse;
        } else if (skinType.equals("11")) { //春
            return R.color.shallow_spring;
        } else if (skinType.equals("12")) { //夏
            return R.color.shallow_summer;
        } else if (skinType.equals("13")) { //秋
            return R.color.shallow_autumn;
        } else if (skinType.equals("14")) { //冬
            return R.color.shallow_winter;
        } else {
            return R.color.shallow_lvse;
        }
    }

    public static String getDateToString(long time) {
        // Date-only overload of getDateToString, using a fixed dash pattern in the default time
        // zone.
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }

    /**
     * Accepts "HH:MM:SS" (length 8) or "MM:SS" (length 5) and returns 0 for any other length; a
     * null argument throws at the first length check.
     */
    public static int getSecond(String duration) {

        int hour = 0, minute = 0, second = 0;
        int time_index1, time_index2;
        if (duration.length() == 8) {
            // The colon positions are found by search, so the hour part may be one or three digits
            // as long as the total length is 8: "01:02:03" gives 3600 + 120 + 3 = 3723.
            time_index1 = duration.indexOf(":");
            time_index2 = duration.indexOf(":", time_index1 + 1);
            hour = Integer.parseInt(duration.substring(0, time_index1));
            minute = Integer.parseInt(duration.substring(time_index1 + 1, time_index2));
            second = Integer.parseInt(duration.substring(time_index2 + 1));
            second = hour * 3600 + minute * 60 + second;
        }

        // Fixed positions: the first two characters are minutes and the last two seconds, so
        // "04:05" gives 245. A non-digit in either part throws NumberFormatException.
        if (duration.length() == 5) {
            minute = Integer.parseInt(duration.substring(0, 2));
            second = Integer.parseInt(duration.substring(duration.length() - 2));
            second = minute * 60 + second;
        }


        return second;
    }

    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever clip is current with plain text that has no label.
        cmb.setPrimaryClip(ClipData.newPlainText(null, content));
    }

    /**
     * Same index mapping, returning the selected-dot drawables.
     */
    public static int getSelectItemBg() {
        String skinType = MyApplication.getSkinIndex();
        if (isEmpty(skinType)) {
            skinType = "1";
        }

        if (skinType.equals("6")) { //黄
            return R.drawable.dot_select_huang;
        } else if (skinType.equals("5")) { //粉
            return R.drawable.dot_select_fen;
        } else if (skinType.equals("2")) { //紫
            return R.drawable.dot_select_zi;
        } else if (skinType.equals("3")) {  //蓝
            return R.drawable.dot_select_lan;
        } else if (skinType.equals("4")) {  //蓝灰
            return R.drawable.dot_select_huilan;
        } else if (skinType.equals("1")) {
            return R.drawable.dot_select_lv;
        } else if (skinType.equals("11")) { //春
            return R.drawable.dot_select_chun;
        } else if (skinType.equals("12")) { //夏
            return R.drawable.dot_select_xia;
        } else if (skinType.equals("13")) { //秋
            return R.drawable.dot_select_qiu;
        } else if (skinType.equals("14")) { //冬
            return R.drawable.dot_select_dong;
        } else {
            return R.drawable.dot_select_lv;
        }
    }

    /**
     * Same index mapping, returning the tag shape drawables.
     */
    public static int getBiaoqianBg() {
        String skinType = MyApplication.getSkinIndex();
        if (isEmpty(skinType)) {
            skinType = "1";
        }

        if (skinType.equals("6")) { //黄
            return R.drawable.shape_biaoqian_huang;
        } else if (skinType.equals("5")) { //粉
            return R.drawable.shape_biaoqian_fen;
        } else if (skinType.equals("2")) { //紫
            return R.drawable.shape_biaoqian_zi;
        } else if (skinType.equals("3")) {  //蓝
            return R.drawable.shape_biaoqian_lan;
        } else if (skinType.equals("4")) {  //蓝灰
            return R.drawable.shape_biaoqian_huilan;
        } else if (skinType.equals("1")) {
            return R.drawable.shape_biaoqian_lv;
        } else if (skinType.equals("11")) { //春
            return R.drawable.shape_biaoqian_chun;
        } else if (skinType.equals("12")) { //夏
            return R.drawable.shape_biaoqian_xia;
        } else if (skinType.equals("13")) { //秋
            return R.drawable.shape_biaoqian_qiu;
        } else if (skinType.equals("14")) { //冬
            return R.drawable.shape_biaoqian_dong;
        } else {
            return R.drawable.shape_biaoqian_lv;
        }
    }

    /**
     * Same index mapping; index "1" and unknown indexes share the unsuffixed seekbar style.
     */
    public static int getYinpinBg() {
        String skinType = MyApplication.getSkinIndex();
        if (isEmpty(skinType)) {
            skinType = "1";
        }

        if (skinType.equals("6")) { //黄
            return R.drawable.seekbar_style_huang;
        } else if (skinType.equals("5")) { //粉
            return R.drawable.seekbar_style_fen;
        } else if (skinType.equals("2")) { //紫
            return R.drawable.seekbar_style_zi;
        } else if (skinType.equals("3")) {  //蓝
            return R.drawable.seekbar_style_lan;
        } else if (skinType.equals("4")) {  //蓝灰
            return R.drawable.seekbar_style_huilan;
        } else if (skinType.equals("1")) {
            return R.drawable.seekbar_style;
        } else if (skinType.equals("11")) { //春
            return R.drawable.seekbar_style_chun;
        } else if (skinType.equals("12")) { //夏
            return R.drawable.seekbar_style_xia;
        } else if (skinType.equals("13")) { //秋
            return R.drawable.seekbar_style_qiu;
        } else if (skinType.equals("14")) { //冬
            return R.drawable.seekbar_style_dong;
        } else {
            return R.drawable.seekbar_style;
        }
    }

    /**
     * Same index mapping, returning the completed-state drawables.
     */
    public static int getCompletedBg() {
        String skinType = MyApplication.getSkinIndex();
        if (isEmpty(skinType)) {
            skinType = "1";
        }

        if (skinType.equals("6")) { //黄
            return R.drawable.completed_huang;
        } else if (skinType.equals("5")) { //粉
            return R.drawable.completed_fen;
        } else if (skinType.equals("2")) { //紫
            return R.drawable.completed_zi;
        } else if (skinType.equals("3")) {  //蓝
            return R.drawable.completed_lan;
        } else if (skinType.equals("4")) {  //蓝灰
            return R.drawable.completed_huilan;
        } else if (skinType.equals("1")) {
            return R.drawable.completed_lv;
        } else if (skinType.equals("11")) { //春
            return R.drawable.completed_chun;
        } else if (skinType.equals("12")) { //夏
            return R.drawable.completed_xia;
        } else if (skinType.equals("13")) { //秋
            return R.drawable.completed_qiu;
        } else if (skinType.equals("14")) { //冬
            return R.drawable.completed_dong;
        } else {
            return R.drawable.completed_lv;
        }
    }

    /**
     * Same index mapping, returning the add-button drawables.
     */
    public static int getAddBg() {
        String skinType = MyApplication.getSkinIndex();
        if (isEmpty(skinType)) {
            skinType = "1";
        }

        if (skinType.equals("6")) { //黄
            return R.drawable.add_huang;
        } else if (skinType.equals("5")) { //粉
            return R.drawable.add_fen;
        } else if (skinType.equals("2")) { //紫
            return R.drawable.add_zi;
        } else if (skinType.equals("3")) {  //蓝
            return R.drawable.add_lan;
        } else if (skinType.equals("4")) {  //蓝灰
            return R.drawable.add_huilan;
        } else if (skinType.equals("1")) {
            return R.drawable.add_lv;
        } else if (skinType.equals("11")) { //春
            return R.drawable.add_chun;
        } else if (skinType.equals("12")) { //夏
            return R.drawable.add_xia;
        } else if (skinType.equals("13")) { //秋
            return R.drawable.add_qiu;
        } else if (skinType.equals("14")) { //冬
            return R.drawable.add_dong;
        } else {
            return R.drawable.add_lv;
        }
    }

    /**
     * Same index mapping, returning the calendar selection backgrounds.
     */
    public static int getRiliBg() {
        String skinType = MyApplication.getSkinIndex();
        if (isEmpty(skinType)) {
            skinType = "1";
        }

        if (skinType.equals("6")) { //黄
            return R.drawable.bg_select_huang;
        } else if (skinType.equals("5")) { //粉
            return R.drawable.bg_select_fen;
        } else if (skinType.equals("2")) { //紫
            return R.drawable.bg_select_zi;
        } else if (skinType.equals("3")) {  //蓝
            return R.drawable.bg_select_lan;
        } else if (skinType.equals("4")) {  //蓝灰
            return R.drawable.bg_select_huilan;
        } else if (skinType.equals("1")) {
            return R.drawable.bg_select_lv;
        } else if (skinType.equals("11")) { //春
            return R.drawable.bg_select_chun;
        } else if (skinType.equals("12")) { //夏
            return R.drawable.bg_select_xia;
        } else if (skinType.equals("13")) { //秋
            return R.drawable.bg_select_qiu;
        } else if (skinType.equals("14")) { //冬
            return R.drawable.bg_select_dong;
        } else {
            return R.drawable.bg_select_lv;
        }
    }

    /**
     * Returns packed ARGB ints with a fully opaque alpha byte, so the result goes straight into
     * setTextColor or similar calls with no resource lookup; the values follow the same index
     * order as the other skin methods.
     */
    public static int getRiliColor() {
        String skinType = MyApplication.getSkinIndex();
        if (isEmpty(skinType)) {
            skinType = "1";
        }

        if (skinType.equals("6")) { //黄
            return 0xffe28e4c;
        } else if (skinType.equals("5")) { //粉
            return 0xffe45f81;
        } else if (skinType.equals("2")) { //紫
            return 0xff5548e8;
        } else if (skinType.equals("3")) {  //蓝
            return 0xff035eff;
        } else if (skinType.equals("4")) {  //蓝灰
            return 0xff182151;
        } else if (skinType.equals("1")) {
            return 0xff10a88d;
        } else if (skinType.equals("11")) { //春
            return 0xff1ebd7a;
        } else if (skinType.equals("12")) { //夏
            return 0xff22b1e5;
        } else if (skinType.equals("13")) { //秋
            return 0xffad86c6;
        } else if (skinType.equals("14")) { //冬
            return 0xff739cb1;
        } else {
            return 0xff10a88d;
        }
    }

    /**
     * Behaves like toastCenter but takes a CharSequence, so styled text can be shown.
     */
    public static void initToast(Context context, CharSequence text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static File copyUriToCache(Context context, Uri uri) {
        // The name comes from the current millisecond, so two calls within the same millisecond
        // write to the same file. The .jpg suffix is used whatever the source content is.
        File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        // Try-with-resources closes both streams even when a read or write fails; if
        // openInputStream returns null, in.read throws and the catch below handles it.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             FileOutputStream fos = new FileOutputStream(copy)) {
            // Copies in 8 KB chunks, writing only the n bytes each read returned, so the last
            // short chunk is not padded.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                fos.write(buf, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields a File with an empty path instead of throwing, and a partly
            // written copy may stay in the cache, so callers have to check the returned file
            // before using it.
            return new File("");
        }
        return copy;
    }
}
