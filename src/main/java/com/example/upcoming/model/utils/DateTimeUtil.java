/*
 * Parses reminder times with a new SimpleDateFormat on each call, so no formatter is shared; any
 * exception, a null string included, gives null.
 */
package com.example.upcoming.model.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

    /**
     * 把 "yyyy.MM.dd HH:mm" 形式的提醒时间(如 "2021.03.05 08:30")转成 Date，解析不了时返回 null。
     */
    public static Date str2Date(String str) {
        try {
            return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA).parse(str);
        } catch (Exception e) {
            return null;
        }
    }
}
