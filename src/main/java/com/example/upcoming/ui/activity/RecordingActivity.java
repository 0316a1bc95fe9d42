/*
 * Records speech while a button is held, shows the recognized sentence, and on confirm parses it
 * into a reminder map that is returned to the caller. Touching the record image starts a speech
 * SDK session and a one-second stopwatch, and releasing stops both. The SDK reports back through
 * onEvent, which writes the final text into the log view. A background thread fills the month,
 * day, hour and minute word lists that parseDataToMapImprove scans, so parsing depends on that
 * thread having run. The confirm button hands the map back through setResult, and onDestroy
 * cancels recognition and releases the listener, handler callback and timer.
 */
package com.example.upcoming.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.aip.asrwakeup3.core.mini.AutoCheck;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.bean.RecognitionResult;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.util.ChineseNumToArabicNumUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用百度语音识别的录音页面
 */
public class RecordingActivity extends BaseActivity implements EventListener, View.OnClickListener {
    private static final String TAG = "RecordingActivity";
    /**
     * Speech recognition session created in viewsAddListener; every start, stop, cancel and unload
     * command goes through it, so it must exist before onPause or onDestroy run.
     */
    private EventManager eventManager;
    /**
     * When true, start adds decoder 2 to the start parameters and onDestroy also sends the
     * offline-engine unload command.
     */
    protected boolean enableOffline = false; // 测试离线命令词，需要改成true
    private Context mContext;
    private TextView mTime;
    private TextView mTvLog;
    private LinearLayout ll_start;
    private float startY;
    /**
     * Candidates from the latest asr.partial event; cleared in start so that a session with no
     * partial result falls back to the retry message.
     */
    private String[] arrayResult;
    /**
     * Created on the first press and reused for later presses; cancelled and set to null in
     * onDestroy.
     */
    private Timer timer;

    /**
     * Word lists filled once by prepareData and only read by parseDataToMapImprove; each holds its
     * values in ascending order, and the matching loops rely on that, so a longer word such as 12月
     * is reached after the shorter 2月 inside it has been skipped.
     */
    List<String> listMonth = new ArrayList<String>();// 月份 阿拉伯数字
    List<String> listMonthChinese = new ArrayList<String>();// 月份 中文

    List<String> listDate = new ArrayList<String>();// 日期
    List<String> listDateChinese = new ArrayList<String>();// 日期 中文

    List<String> listDateHao = new ArrayList<String>();// 日期 号
    List<String> listDateHaoChinese = new ArrayList<String>();// 日期号 中文

    List<String> listHour = new ArrayList<String>();// 小时
    List<String> listHourChinese = new ArrayList<String>();// 小时中文

    List<String> listMin = new ArrayList<String>();// 分钟
    List<String> listMinChinese = new ArrayList<String>();// 分钟 中文

    /**
     * Start time of prepareData, used only to log how long the lists took to build.
     */
    long currentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording);
        mContext = this;
        // Views must exist before the touch handler can use them, and the event manager is created
        // before any touch can call start; the word lists are built in parallel.
        initPermission();
        initView();
        viewsAddListener();
        generatePrepareDate();

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView tv_titile_name = findViewById(R.id.tv_titile_name);
        tv_titile_name.setText("语音识别");
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setText("确定");
        tv_right.setOnClickListener(this);
        mTime = findViewById(R.id.time);
        ll_start = findViewById(R.id.ll_start);
        ImageView img_record = findViewById(R.id.img_record);
        ImageView iv_delete = findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        mTvLog = findViewById(R.id.tv_log);
        mTvLog.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        // Returning true consumes every event, so this view keeps receiving the UP or CANCEL that
        // stops recording.
        img_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                myOnTouch(motionEvent, action);
                // Action 0 is ACTION_DOWN; myOnTouch has just posted the stopwatch, but it runs
                // later on the main thread, so zeroing sec and min here still makes it start from
                // 0:00.
                if (action == 0) {
                    sec = 0;
                    min = 0;
                    if (timer == null) {
                        timer = new Timer();
                    }
                    // Schedules a task on the single timer thread to run 6 seconds after each
                    // press.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                        }
                    }, 6000L);
                }

                return true;
            }
        });
    }

    /**
     * Called once from generatePrepareDate; the lists are only appended to and never cleared.
     */
    private void prepareData() {
        System.out.println("=====准备数据开始=====");

        currentTime = System.currentTimeMillis();

        // Ranges are months 1 to 12, days 1 to 31 in both the 日 and 号 forms, hours 1 to 24 and
        // minutes 1 to 60; each number appears once in digits and once as produced by
        // ChineseNumToArabicNumUtil.
        for (int i = 1; i < 13; i++) {
            String month = ChineseNumToArabicNumUtil.arabicNumToChineseNum(i) + "月";
            listMonthChinese.add(month);
        }

        for (int i = 1; i < 13; i++) {
            String month = i + "月";
            listMonth.add(month);
        }

        for (int i = 1; i < 32; i++) {
            String date = ChineseNumToArabicNumUtil.arabicNumToChineseNum(i) + "日";
            listDateChinese.add(date);
        }

        for (int i = 1; i < 32; i++) {
            String date = i + "日";
            listDate.add(date);
        }

        for (int i = 1; i < 32; i++) {
            String date = ChineseNumToArabicNumUtil.arabicNumToChineseNum(i) + "号";
            listDateHaoChinese.add(date);
        }

        for (int i = 1; i < 32; i++) {
            String date = i + "号";
            listDateHao.add(date);
        }

        for (int i = 1; i < 25; i++) {
            String hour = i + "点";
            listHour.add(hour);
        }

        for (int i = 1; i < 25; i++) {
            String hour = ChineseNumToArabicNumUtil.arabicNumToChineseNum(i) + "点";
            listHourChinese.add(hour);
        }

        for (int i = 1; i < 61; i++) {
            String min = i + "分";
            listMin.add(min);
        }

        for (int i = 1; i < 61; i++) {
            String minChinese = ChineseNumToArabicNumUtil.arabicNumToChineseNum(i) + "分";
            listMinChinese.add(minChinese);
        }

        System.out.println("=====准备数据结束=====");

        long endTime = System.currentTimeMillis();
        long useTime = endTime - currentTime;
        System.out.println("=====准备数据耗时：" + useTime);
    }

    /**
     * Returns a map with the keys all_yuyin, month, date, hour, min, timeSection and things; on
     * empty input only all_yuyin is set. Each unit is looked for in its Chinese-numeral list first
     * and in its digit list only if that found nothing. Anything not found falls back to the
     * current month, day or hour, with minute 0. For 明天下午3点开会。 the result is tomorrow's month and
     * date, hour 3, min 0, timeSection 下午 and things 开会.
     */
    private Map parseDataToMapImprove(String strVoice) {
        System.out.println("=======================解析前的语音数据：" + strVoice);
        Log.i(TAG, "解析前的语音数据-------------:" + strVoice);
        Map<String, String> map = new HashMap<String, String>();
        // The raw input is kept as given; concatenating with an empty string turns null into the
        // text null.
        map.put("all_yuyin", strVoice + "");
        String substringBr = "";
        // These flags record which list produced a match; they choose the fallback chain and, at
        // the end, which marker the event text is cut after.
        boolean isMonthDigit = false;
        boolean isMonthCHinese = false;
        boolean isDateDigit = false;
        boolean isDateHaoDigit = false;
        boolean isDateChinese = false;
        boolean isDateHaoChinese = false;

        boolean isHourDigit = false;
        boolean isHourChinese = false;
        boolean isMinDigit = false;
        boolean isMinChinese = false;
        if (TextUtils.isEmpty(strVoice)) {
            return map;
        }
        // 获取当天日期和此刻时间
        Calendar calendar = Calendar.getInstance();
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDay = calendar.get(Calendar.DATE);
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);// 24小时
        int nowMin = calendar.get(Calendar.MINUTE);

        // The prefix is five characters long, so substring(5) drops exactly that prefix.
        if (strVoice.startsWith("识别结果:")) {// 去掉这个开始标记
            substringBr = strVoice.substring(5, strVoice.length());
        } else {
            substringBr = strVoice;
        }

        String substring = substringBr.replace(" ", "");// 去掉空格
        // Only one trailing punctuation mark is removed.
        if (substring.endsWith(",") || substring.endsWith("，") || substring.endsWith(";") || substring.endsWith("；")
                || substring.endsWith(".") || substring.endsWith("。")) {// 去掉 逗号 或 分号 或 句号 结尾的
            substring = substring.substring(0, substring.length() - 1);
        }
        // For 3点半 this yields 3点30分, which the minute lists then read as 30.
        if (substring.contains("点半")) {// 点半 -》30分钟
            substring = substring.replace("点半", "点30分");
        }

        // The text is rewritten to use 二 before the hour lists are scanned.
        if (substring.contains("两点")) {// 两点 -》二点
            substring = substring.replace("两点", "二点");
        }
        System.out.println("=======================解析前的语音数据222：" + substring);
        Log.i(TAG, "解析前的语音数据222-------------:" + substring);

        // 月
        for (String key : listMonthChinese) {
            // indexOf looks only at the first occurrence of the key; when the character before it
            // is a numeral, the key is skipped rather than searched again. Each key that does not
            // match writes the current month as a default, so that default stands unless a later
            // key matches and breaks out.
            if (substring.indexOf(key) != -1) {
                int frontIndex = substring.indexOf(key) - 1;// 前一个中文格式

                // 前一个字也是中文数字时跳过，如“十二月”中的“二月”
                if (frontIndex >= 0
                        && ChineseNumToArabicNumUtil.isChineseNum(substring.charAt(frontIndex))) {
                    continue;
                }
                // The numeral part before 月 is converted to digits for the stored month.
                map.put("month", ChineseNumToArabicNumUtil.chineseNumToArabicNum(key.split("月")[0]) + "");
                isMonthCHinese = true;
                break;
            } else {
                map.put("month", nowMonth + "");
            }
        }
        // Digit months are tried only when no Chinese month matched; for 12月 the key 2月 is found
        // first but skipped because 1 precedes it, and then 12月 matches.
        if (!isMonthCHinese) {
            for (String key : listMonth) {
                if (substring.indexOf(key) != -1) {
                    int frontIndex = substring.indexOf(key) - 1;// 前一个数字格式
                    if (frontIndex >= 0
                            && Character.isDigit(substring.charAt(frontIndex))) {
                        continue;
                    }
                    map.put("month", key.split("月")[0] + "");
                    isMonthDigit = true;
                    break;
                } else {
                    map.put("month", nowMonth + "");
                }
            }
        }

        // 日
        for (String key : listDateChinese) {
            if (substring.indexOf(key) != -1) {
                int frontIndex = substring.indexOf(key) - 1;// 前一个中文数字格式
                // 前一个字也是中文数字时跳过，如“十五日”中的“五日”
                if (frontIndex >= 0
                        && ChineseNumToArabicNumUtil.isChineseNum(substring.charAt(frontIndex))) {
                    continue;
                }
                map.put("date", ChineseNumToArabicNumUtil.chineseNumToArabicNum(key.split("日")[0]) + "");
                isDateChinese = true;
                break;
            } else {
                map.put("date", nowDay + "");
            }
        }
        // Day forms are tried in the order Chinese 日, digit 日, Chinese 号, digit 号; each later list
        // runs only if every earlier one failed, and the list that matches decides the date.
        if (!isDateChinese) {
            for (String key : listDate) {
                if (substring.indexOf(key) != -1) {
                    int frontIndex = substring.indexOf(key) - 1;// 前一个数字格式
                    if (frontIndex >= 0
                            && Character.isDigit(substring.charAt(frontIndex))) {
                        continue;
                    }
                    map.put("date", key.split("日")[0] + "");
                    isDateDigit= true;
                    break;
                } else {
                    map.put("date", nowDay + "");
                }
            }
        }
        if (!isDateChinese && !isDateDigit) {
            for (String key : listDateHaoChinese) {
                if (substring.indexOf(key) != -1) {
                    int frontIndex = substring.indexOf(key) - 1;// 前一个中文格式
                    // 前一个字也是中文数字时跳过，如“十五号”中的“五号”
                    if (frontIndex >= 0
                            && ChineseNumToArabicNumUtil.isChineseNum(substring.charAt(frontIndex))) {
                        continue;
                    }
                    map.put("date", ChineseNumToArabicNumUtil.chineseNumToArabicNum(key.split("号")[0]) + "");
                    isDateHaoChinese = true;
                    break;
                } else {
                    map.put("date", nowDay + "");
                }
            }
        }

        if (!isDateChinese && !isDateDigit && !isDateHaoChinese) {
            for (String key : listDateHao) {
                if (substring.indexOf(key) != -1) {
                    int frontIndex = substring.indexOf(key) - 1;// 前一个数字格式
                    // 前一个字也是数字时跳过，如“15号”中的“5号”
                    if (frontIndex >= 0
                            && Character.isDigit(substring.charAt(frontIndex))) {
                        continue;
                    }
                    map.put("date", key.split("号")[0] + "");
                    isDateHaoDigit = true;
                    break;
                } else {
                    map.put("date", nowDay + "");
                }
            }
        }

        // Relative-day words override any explicit month and day found above; the shared calendar
        // handles rollover, so 明天 on the last day of a month gives day 1 of the next month.
        if (substring.indexOf("明天") != -1) {
            calendar.add(Calendar.DATE, 1);
            nowMonth = calendar.get(Calendar.MONTH) + 1;
            nowDay = calendar.get(Calendar.DATE);
            map.put("month", nowMonth + "");
            map.put("date", nowDay + "");
        }
        // 后天 is also a substring of 大后天, so it is excluded here; otherwise two days would be added
        // before the three added below.
        if (substring.indexOf("后天") != -1 && substring.indexOf("大后天") == -1) {
            calendar.add(Calendar.DATE, 2);
            nowMonth = calendar.get(Calendar.MONTH) + 1;
            nowDay = calendar.get(Calendar.DATE);
            map.put("month", nowMonth + "");
            map.put("date", nowDay + "");
        }
        if (substring.indexOf("大后天") != -1) {
            calendar.add(Calendar.DATE, 3);
            nowMonth = calendar.get(Calendar.MONTH) + 1;
            nowDay = calendar.get(Calendar.DATE);
            map.put("month", nowMonth + "");
            map.put("date", nowDay + "");
        }

        // 小时
        for (String key : listHourChinese) {
            if (substring.indexOf(key) != -1) {
                int frontIndex = substring.indexOf(key) - 1;// 前一个中文格式
                // 前一个字是中文数字时跳过，如“十五点”中的“五点”
                if (frontIndex >= 0
                        && ChineseNumToArabicNumUtil.isChineseNum(substring.charAt(frontIndex))) {
                    continue;
                }
                map.put("hour", ChineseNumToArabicNumUtil.chineseNumToArabicNum(key.split("点")[0]) + "");
                // Matching an hour resets the minute to 0; the minute lists below overwrite it
                // only if a minute word is present.
                map.put("min", "0" + "");
                isHourChinese = true;
                break;
            } else {
                // Each key that does not match writes the current hour, so with no hour word the
                // hour is the current one and the minute is 0.
                map.put("hour", nowHour + "");
                map.put("min", 0 + "");
            }
        }
        if (!isHourChinese) {
            for (String key : listHour) {
                if (substring.indexOf(key) != -1) {
                    int frontIndex = substring.indexOf(key) - 1;// 前一个数字格式
                    if (frontIndex >= 0
                            && Character.isDigit(substring.charAt(frontIndex))) {
                        continue;
                    }
                    map.put("hour", key.split("点")[0] + "");
                    map.put("min", "0" + "");

                    isHourDigit = true;
                    break;
                } else {
                    map.put("hour", nowHour + "");
                    map.put("min", 0 + "");
                }
            }
        }

        // 分
        for (String key : listMinChinese) {
            if (substring.indexOf(key) != -1) {
                int frontIndex = substring.indexOf(key) - 1;// 前一个中文格式
                // 前一个字是中文数字时跳过，如“十五分”中的“五分”
                if (frontIndex >= 0
                        && ChineseNumToArabicNumUtil.isChineseNum(substring.charAt(frontIndex))) {
                    continue;
                }
                map.put("min", ChineseNumToArabicNumUtil.chineseNumToArabicNum(key.split("分")[0]) + "");
                isMinChinese = true;
                break;
            } else {
                // A missing minute word leaves min at 0, including after an hour matched.
                map.put("min", "0" + "");
            }
        }
        if (!isMinChinese) {
            for (String key : listMin) {
                if (substring.indexOf(key) != -1) {
                    int frontIndex = substring.indexOf(key) - 1;// 前一个数字格式
                    if (frontIndex >= 0
                            && Character.isDigit(substring.charAt(frontIndex))) {
                        continue;
                    }
                    map.put("min", key.split("分")[0] + "");

                    isMinDigit = true;
                    break;
                } else {
                    map.put("min", "0" + "");
                }
            }
        }

        // 上下午：通过hour判断或根据关键字来判断
        if (Integer.parseInt(map.get("hour")) >= 12) {
            // Hour 15 gives 下午 and hour 3 gives 上午 at this step.
            map.put("timeSection", "下午");
        } else if (Integer.parseInt(map.get("hour")) >= 12) {
            map.put("timeSection", "晚上");
        } else {
            map.put("timeSection", "上午");
        }
        // Explicit words override the hour-based guess; if several occur, the later check wins, so
        // 晚上 beats 下午 and 下午 beats 上午.
        if (substring.indexOf("上午") != -1) {
            map.put("timeSection", "上午");
        }
        if (substring.indexOf("下午") != -1) {
            map.put("timeSection", "下午");
        }
        if (substring.indexOf("晚上") != -1) {
            map.put("timeSection", "晚上");
        }
        // 截取时间之后的内容作为具体事项
        if (!isMinChinese && !isMinDigit) {
            // The finest unit that matched decides the cut. A minute cuts after the first 分;
            // otherwise an hour cuts after the first 点, then a 日 day after 日, then a 号 day after
            // 号, then a month after 月. With none matched, the whole text stays as the event.
            if (!isHourChinese && !isHourDigit) {
                if (!isDateDigit && !isDateChinese) {
                    if (isDateHaoChinese || isDateHaoDigit) {
                        substring = substring.substring(substring.indexOf("号") + 1);
                    } else if (isMonthDigit || isMonthCHinese) {
                        substring = substring.substring(substring.indexOf("月") + 1);
                    }
                } else {
                    substring = substring.substring(substring.indexOf("日") + 1);
                }
            } else {
                substring = substring.substring(substring.indexOf("点") + 1);
            }
        } else {
            // Example: 5月6号3点20分买书 is cut after the first 分, leaving 买书.
            substring = substring.substring(substring.indexOf("分") + 1);
        }


        Log.e("tag11", "parseDataToMapImprove: " + substring);
        // things holds what follows the time expression.
        map.put("things", substring);


        System.out.println("=======================解析后的数据======================");
        // Prints every entry to standard output; the map itself is not changed.
        Set set = map.entrySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
            String key2 = entry.getKey();
            String value = entry.getValue();
            System.out.println(key2 + ":" + value);
        }
        System.out.println("=======================解析后的数据======================");

        return map;
    }

    /**
     * 在子线程中准备解析用的日期时间词表
     */
    private void generatePrepareDate() {
        // Runs off the main thread so that building the lists does not delay onCreate; parsing on
        // the main thread later reads the same lists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                prepareData();
            }
        }).start();
    }

    private void initPermission() {
        // Only permissions not yet granted are requested, under request code 123; if all are
        // granted, nothing is asked.
        String permissions[] = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        ArrayList<String> toApplyList = new ArrayList<String>();
        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
            }
        }
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The session is cancelled and the offline engine unloaded while the listener is still
        // registered; only then is the listener removed and the stopwatch and timer stopped.
        eventManager.send("asr.cancel", "{}", null, 0, 0);
        if (enableOffline) {
            unloadOfflineEngine();
        }
        eventManager.unregisterListener(this);
        mHandler.removeCallbacks(runnable);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Stopwatch counters shown in mTime; they are reset on each press and when the text is
     * deleted.
     */
    int sec = 0;
    int min = 0;
    private Handler mHandler = new Handler();
    /**
     * Ticks once per second on the main thread and reposts itself until removed in myOnTouch or
     * onDestroy. It shows min:sec with a leading zero below 10, so min 1 and sec 5 show 1:05, and
     * 60 seconds carry into a minute.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (sec < 10) {
                mTime.setText(min + ":0" + sec);
            } else {
                mTime.setText(min + ":" + sec);
            }
            sec++;
            if (sec == 60) {
                min++;
                sec = 0;
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    protected void onPause() {
        super.onPause();
        // Cancelling when the activity leaves the foreground discards an unfinished session.
        eventManager.send("asr.cancel", "{}", null, 0, 0);
    }

    //百度返回值语音识别结果
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // Partial results only replace the stored candidates; the text view is updated once, on
        // asr.finish.
        if (name.equals("asr.partial")) {
            RecognitionResult result = RecognitionResult.parseJson(params);
            arrayResult = result.getResultsRecognition();
        } else if (name.equals("asr.finish")) {
            String resultBaidu = "";
            // The first candidate is read as JSON and its best_result field is shown; a candidate
            // that fails to parse yields an empty string.
            if (arrayResult != null && arrayResult.length > 0) {
                resultBaidu = parseResult(arrayResult[0]);
            } else {
                resultBaidu = "说的清晰一些！";
            }
            // The last character is dropped, so the fallback 说的清晰一些！ becomes 说的清晰一些, the exact
            // text onClick checks before asking for a retry; an empty result stays empty.
            String text = resultBaidu.length() > 0 ? resultBaidu.substring(0, resultBaidu.length() - 1) : resultBaidu;
            Log.i(TAG, "最终识别结果 --------------- " + text);
            mTvLog.setText(text);
        }
    }

    /**
     * Returns the best_result field of the JSON text, or an empty string when parsing fails or the
     * field is absent, since getString throws in both cases.
     */
    private String parseResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            return object.getString("best_result");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void viewsAddListener() {
        // Created once in onCreate; this activity receives every SDK callback through onEvent.
        eventManager = EventManagerFactory.create(this, "asr");
        eventManager.registerListener(this); //  EventListener 中 onEvent方法
    }

    /**
     * 开始识别，按下录音按钮时调用。
     */
    @SuppressLint("HandlerLeak")
    private void start() {
        // Clearing the old candidates means a session that produces no partial result shows the
        // retry message.
        arrayResult = null;
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        if (enableOffline) {
            params.put("decoder", 2);
        }
        // Parameters keep their insertion order and are serialized to JSON for the start command.
        params.put("accept-audio-volume", false); //可选：是否返回音量
        (new AutoCheck(getApplicationContext(), new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainErrorMessage();
                        Log.i(TAG, "message --------------- " + message);
                    }
                }


            }
        }, enableOffline)).checkAsr(params);

        String json = new JSONObject(params).toString();
        eventManager.send("asr.start", json, null, 0, 0);
        Log.i(TAG, "输入参数 --------------- " + json);

    }

    /**
     * 停止录音，SDK会识别此前的录音。松开录音按钮时调用。
     */
    private void stop() {
        Log.e("停止识别", "ASR_STOP");
        eventManager.send("asr.stop", null, null, 0, 0);
    }

    /**
     * 销毁时需要释放识别资源。
     */
    private void unloadOfflineEngine() {
        eventManager.send("asr.kws.unload", null, null, 0, 0);
    }

    //按下开始录音，抬起停止录音
    private void myOnTouch(MotionEvent event, int action) {

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "ACTION_DOWN --------------- 0");
                start();
                // With a delay of 0 the first tick shows at once; the touch handler zeroes the
                // counters before it runs.
                mHandler.postDelayed(runnable, 0);
                ll_start.setVisibility(View.VISIBLE);
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is handled like a release, so recording and the stopwatch both
            // stop.
            case MotionEvent.ACTION_CANCEL:
                Log.i(TAG, " ACTION_UP--------------- 1");
                stop();
                mHandler.removeCallbacks(runnable);
                ll_start.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
                break;
            case R.id.tv_right:
                Log.i(TAG, "确定 --mTvLog.getText(------------- " + mTvLog.getText().toString());
                // Parsing runs before the checks, so the map is built even when the text is then
                // rejected.
                Map map = parseDataToMapImprove(mTvLog.getText().toString());
                Log.i(TAG, "确定 --map------------- " + map);
                if (TextUtils.isEmpty(mTvLog.getText().toString())) {
                    Toast.makeText(this, "请说话！", Toast.LENGTH_SHORT).show();
                } else if (mTvLog.getText().toString().equals("说的清晰一些")) {
                    Toast.makeText(this, "请重新说！", Toast.LENGTH_SHORT).show();
                } else {
                    // The map is a HashMap, which is Serializable, so it can travel as the result
                    // extra under the key result.
                    map.put("fulltext", mTvLog.getText().toString());//全部文本
                    Intent intent = new Intent();
                    intent.putExtra("result", (Serializable) map);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    overridePendingTransition(0, R.anim.exitalpha);
                }
                break;
            case R.id.iv_delete:
                // Clearing the text also resets the stopwatch counters.
                mTvLog.setText("");
                sec = 0;
                min = 0;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key down with the same exit animation as the back button, and the
        // event is consumed so the default back handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_DOWN))) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
