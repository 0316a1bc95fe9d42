/*
 * Static helpers for a short toast, an error-level log under the Apiutils tag, and a calendar-view
 * Calendar that marks one day with a scheme colour and text.
 */
package com.example.upcoming.model.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.haibin.calendarview.Calendar;

public class Apiutils {
    private static final String TAG = "Apiutils";

    public static void SetToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void SetLog(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * 日历上要标记的一天
     *
     * @param month 1-12
     * @param color 标记颜色(ARGB)
     * @param text  标记文字，如 "休"、"班"
     */
    public static Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        // Only these five values are set on a fresh Calendar, and none is validated.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }
}
