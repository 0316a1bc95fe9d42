/*
 * Keeps the chosen ring's index and title for each to-do id in the "RingInfor" preferences, under
 * keys ring_index_<id> and ring_title_<id>. init must run before any read or write, because sp
 * stays null until then.
 */
package com.example.upcoming.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按待办 id 保存所选的提醒铃声(序号和名称)。使用前先 init。
 */
public class SaveRingUtil {
    private static final SaveRingUtil INSTANCE = new SaveRingUtil();
    private SharedPreferences sp;

    public static SaveRingUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("RingInfor", Context.MODE_PRIVATE);
    }

    public void setSelectRingInfo(String id, String index, String title) {
        // commit writes synchronously, so a read made straight after it sees both values.
        sp.edit().putString("ring_index_" + id, index).putString("ring_title_" + id, title).commit();
    }

    //没有保存过时为 ""
    public String getRingSelectTitle(String id) {
        return sp.getString("ring_title_" + id, "");
    }

    //没有保存过时为 0
    public int getRingSelectIndex(String id) {
        // The index is stored as a string and parsed back, and a stored value that is not an
        // integer throws NumberFormatException.
        return Integer.parseInt(sp.getString("ring_index_" + id, "0"));
    }
}
