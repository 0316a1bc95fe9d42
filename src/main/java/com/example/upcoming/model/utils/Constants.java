/*
 * Holds shared string keys, display strings, date-format patterns and integer flags used across
 * the app. Nothing here has behaviour, so a value means only what the code that compares or stores
 * it makes of it; nested interfaces group related int codes.
 */
package com.example.upcoming.model.utils;

/**
 * 常量类
 */
public class Constants {
    public static final String CEHUAINFOR = "CehuaInfor";
    public static final String DAIBANLIST_INFOR = "DaibanListInfor";
    public static final String DIBIANLAN_INFOR = "DibainlanInfor";
    //存储用户信息的文件
    public static final String USERINFOR = "UserInfor";
    //用户
    public static final String USER_ID = "user_id";
    public static final String USER_PHONE = "phone";
    public static final String USER_PASSWORD = "password";
    public static final String USER_MINI = "mini";
    public static final String USER_NICKNAME = "nickname";
    public static final String USER_UHEAD = "uhead";
    public static final String USER_UVIP = "uvip";
    //用户token
    public static final String USER_TOKEN = "token";
    public static final int HANDLER_FAILED = 0x00;
    public static final int HANDLER_SUCCESS = 0x01;
    public static final String EMPTY = "";
    //待办列表状态
    public static final String DAIBAN_WEIWANCHENG = "未完成";
    public static final String DAIBAN_COMPLETED = "已完成";
    public static final String DAIBAN_INCOMPLETE = "已逾期";
    public static final String CEHUA_TITLE = "cehua_title";
    public static final String CEHUA_ID = "cehua_id";
    public static final String DAIBAN_PAIXUN = "daiban_paixu";
    public static final String DI_RILI = "di_rili";
    public static final String DI_DAIBAN = "di_daiban";
    public static final String DI_ALL = "di_all";
    public static final String DI_DUTANG = "di_dutang";
    public static final String DI_WODE = "di_wode";
    public static final String DI_DAKA = "di_daka";
    /**
     * Theme values are literal Chinese display text, so code matching on them compares that exact
     * text; editing a label changes what matches.
     */
    public static final String THEME_LVSE = "默认绿色";
    public static final String THEME_FENSE = "主题粉色";
    public static final String THEME_HUANGSE = "主题黄色";
    public static final String THEME_ZISE = "主题紫色";
    public static final String THEME_LANSE = "主题蓝色";
    public static final String THEME_LANHUISE = "主题蓝灰色";
    public static final String THEME_SPRING = "春季";
    public static final String THEME_SUMMER = "夏季";
    public static final String THEME_AUTUMN = "秋季";
    public static final String THEME_WINTER = "冬季";
    /**
     * Patterns use SimpleDateFormat letters: HH is the 24-hour hour, MM the month and mm the
     * minutes, so swapping MM and mm swaps month and minute.
     */
    public static final String DEFAULT_TIME_FORMAT = "yyyy.MM.dd HH:mm";
    public static final String DEFAULT_CHINESE_TIME_FORMAT = "yyyy年MM月dd日 HH:mm";
    public static final String TIME_FORMAT = "HH:mm";
    public static final String CLOCKIN_TYPE = "clockin_type";
    /**
     * Intent action string; a sender and a receiver filter must use this exact value to match.
     */
    public static final String CLOCK_RECEIVER_ACTION = "cn.sample.memo.action.CLOCK_RECEIVER";

    public interface MemoIconTag {
        int FIRST = 0x01;
        int OTHER = 0x02;
    }

    /**
     * CLOCKED is 0x0a, which is 10, and NONE is 0.
     */
    public interface EventClockFlag {
        int NONE = 0x00;
        int CLOCKED = 0x0a;
    }

    public interface EventFlag {
        int NORMAL = 0x00;
        int IMPORTANT = 0x01;
    }
}
