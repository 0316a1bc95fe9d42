package com.example.upcoming.model.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一个命名的 SharedPreferences 文件：put 系列先写入编辑器，commit() 后保存；clear() 立即清空并保存。
 */
public class SharedPrefUtil {
    private final SharedPreferences sp;
    private final SharedPreferences.Editor editor;

    public SharedPrefUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public boolean commit() {
        return editor.commit();
    }

    //删除该文件中的所有键并保存
    public boolean clear() {
        return editor.clear().commit();
    }
}
