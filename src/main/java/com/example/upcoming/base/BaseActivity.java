/*
 * Base activity for subclasses to extend: it installs the skin inflater factory, runs the normal
 * AppCompat creation, then makes the status bar translucent and calls setStatusBarDarkTheme with
 * true.
 */
package com.example.upcoming.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.upcoming.model.utils.StatusBarUtil;
import com.wind.me.xskinloader.SkinInflaterFactory;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Skin factory has to be installed before super.onCreate
        SkinInflaterFactory.setFactory(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this,true);
    }
}
