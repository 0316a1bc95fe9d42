/*
 * Maps a Gregorian date to its lunar name: LunarCalendar.solarToLunar gives {year, month, day,
 * leap flag}, the month indexes MONTHS, dayName spells the day, and 闰 is prefixed for a leap
 * month.
 */
package com.example.upcoming.model.utils;

/**
 * 公历日期的农历写法，如 "腊月初八"、"闰四月十五"
 */
public class ChinaDate {
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * @param month 1-12
     */
    public static String oneDay(int year, int month, int day) {
        int[] lunar = LunarCalendar.solarToLunar(year, month, day);
        return (lunar[3] == 1 ? "闰" : "") + MONTHS[lunar[1] - 1] + "月" + dayName(lunar[2]);
    }

    //初一 … 初十、十一 … 十九、二十、廿一 … 廿九、三十
    private static String dayName(int d) {
        // d 15 gives 十 plus DIGITS[4], which is 十五; d 21 gives 廿一.
        if (d <= 10) {
            return "初" + DIGITS[d - 1];
        } else if (d < 20) {
            return "十" + DIGITS[d - 11];
        } else if (d == 20) {
            return "二十";
        } else if (d < 30) {
            return "廿" + DIGITS[d - 21];
        }
        return "三十";
    }
}
