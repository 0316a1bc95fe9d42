/*
 * Builds its whole view in code: a vertical, centred panel with a spinner above white text on a
 * rounded, semi-transparent black background. The 20dp padding and 8dp corner radius are converted
 * to pixels through PublicUtils.dip2px.
 */
package com.example.upcoming.model.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加 "加载中..."，点外部不消失
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Must run before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = PublicUtils.dip2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(PublicUtils.dip2px(context, 8));
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        // Half the panel padding, 10dp, separates the text from the spinner.
        text.setPadding(0, pad / 2, 0, 0);
        layout.addView(text);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // Clears the default window background so only the rounded panel shows.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
