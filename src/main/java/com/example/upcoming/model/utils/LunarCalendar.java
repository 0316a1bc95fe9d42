/*
 * Converts both ways through one day count measured from the base date. Solar to lunar turns the
 * date into that count with epochDay, then subtracts whole lunar years and months read from
 * LUNAR_INFO until the remainder falls inside one month. Lunar to solar adds the lengths back up
 * and turns the count into a Gregorian date with the inverse of epochDay.
 */
package com.example.upcoming.model.utils;

/**
 * 农历(1900-2100)与公历互换。农历 1900 年正月初一即公历 1900-01-31。
 */
public class LunarCalendar {
    /**
     * 每年一项：低 4 位为闰月月份(0 表示无闰月)；第 5-16 位(0x8000 为正月 … 0x10 为腊月)为 1 表示该月 30 天、0 表示 29 天；
     * 0x10000 位为 1 表示闰月 30 天。
     */
    static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, //1900-1909
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, //1910-1919
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, //1920-1929
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, //1930-1939
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, //1940-1949
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, //1950-1959
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, //1960-1969
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, //1970-1979
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, //1980-1989
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, //1990-1999
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, //2000-2009
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, //2010-2019
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, //2020-2029
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, //2030-2039
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, //2040-2049
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, //2050-2059
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, //2060-2069
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, //2070-2079
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, //2080-2089
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, //2090-2099
            0x0d520 //2100
    };
    /**
     * Year of LUNAR_INFO[0]; every lookup subtracts it, so a year outside 1900 to 2100 throws
     * ArrayIndexOutOfBoundsException.
     */
    static final int MIN_YEAR = 1900;

    //农历某年的闰月月份，没有闰月为 0
    static int leapMonth(int year) {
        return LUNAR_INFO[year - MIN_YEAR] & 0xf;
    }

    //农历某年闰月的天数
    static int leapDays(int year) {
        return leapMonth(year) == 0 ? 0 : ((LUNAR_INFO[year - MIN_YEAR] & 0x10000) != 0 ? 30 : 29);
    }

    //农历某年某个(非闰)月的天数
    static int monthDays(int year, int month) {
        // 0x10000 shifted right by the month number picks the bit, so month 1 tests 0x8000 and
        // month 12 tests 0x10; month must be 1 to 12.
        return (LUNAR_INFO[year - MIN_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    //农历某年的总天数
    static int yearDays(int year) {
        int sum = 0;
        for (int m = 1; m <= 12; m++) {
            sum += monthDays(year, m);
        }
        return sum + leapDays(year);
    }

    //公历日期距 1900-01-31 的天数
    static int daysFromBase(int year, int month, int day) {
        return (int) (epochDay(year, month, day) - epochDay(1900, 1, 31));
    }

    //公历日期到 1970-01-01 的天数(格里历)
    private static long epochDay(int y, int m, int d) {
        // Years are counted from March so the leap day ends each year, and January and February
        // belong to the year before. For 1970-01-01: y becomes 1969, era 4, yoe 369, doy 306 and
        // doe 135080, and 4 * 146097 + 135080 = 719468, which the return subtracts to give 0.
        y -= m <= 2 ? 1 : 0;
        long era = Math.floorDiv(y, 400);
        long yoe = y - era * 400;
        // Day of the March-based year: 1 March is 0 and 1 January is 306.
        long doy = (153L * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        return era * 146097 + doe - 719468;
    }

    /**
     * 农历转公历
     *
     * @param isLeap 是否为该年的闰月
     * @return {年, 月(1-12), 日}
     */
    public static int[] lunarToSolar(int year, int month, int day, boolean isLeap) {
        int offset = 0;
        for (int y = MIN_YEAR; y < year; y++) {
            offset += yearDays(y);
        }
        int leap = leapMonth(year);
        for (int m = 1; m < month; m++) {
            offset += monthDays(year, m);
            // The leap month follows the regular month with the same number, so its days count
            // once that month is passed: with leap 4, target month 5 adds months 1 to 4 and the
            // leap fourth month.
            if (m == leap) {
                offset += leapDays(year);
            }
        }
        // A leap target first skips the regular month of the same number; isLeap is ignored when
        // month is not this year's leap month.
        if (isLeap && month == leap) {
            offset += monthDays(year, month);
        }
        offset += day - 1;
        // 由 1900-01-31 起算的天数反推公历年月日
        long z = epochDay(1900, 1, 31) + offset + 719468;
        // Inverse of epochDay. For 1970-01-01, z = 719468 gives era 4, doe 135080, yoe 369, doy
        // 306 and mp 10, so d is 1, m is 1 and y is 1970.
        long era = Math.floorDiv(z, 146097);
        long doe = z - era * 146097;
        long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        long mp = (5 * doy + 2) / 153;
        int d = (int) (doy - (153 * mp + 2) / 5 + 1);
        int m = (int) (mp < 10 ? mp + 3 : mp - 9);
        int y = (int) (yoe + era * 400 + (m <= 2 ? 1 : 0));
        return new int[]{y, m, d};
    }

    /**
     * 公历转农历
     *
     * @return {年, 月, 日, 是否闰月(1 是 0 否)}
     */
    static int[] solarToLunar(int year, int month, int day) {
        // The date must be on or after 1900-01-31, so that offset is not negative.
        int offset = daysFromBase(year, month, day);
        int y = MIN_YEAR;
        while (offset >= yearDays(y)) {
            offset -= yearDays(y);
            y++;
        }
        int leap = leapMonth(y);
        int m = 1;
        int isLeap = 0;
        // Walks months in calendar order: the leap month comes right after regular month leap with
        // the same m, and only then does m move on. The loop stops when offset fits the current
        // month, so offset + 1 is the day, from 1 to 29 or 30.
        while (true) {
            int days = isLeap == 1 ? leapDays(y) : monthDays(y, m);
            if (offset < days) {
                break;
            }
            offset -= days;
            if (isLeap == 0 && m == leap) {
                isLeap = 1;
            } else {
                isLeap = 0;
                m++;
            }
        }
        return new int[]{y, m, offset + 1, isLeap};
    }
}
