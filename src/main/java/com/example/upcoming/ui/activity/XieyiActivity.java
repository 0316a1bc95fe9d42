/*
 * Shows one web page inside the app under a title bar. onCreate reads the "titlename" and
 * "xieyi_url" intent extras, so callers (or subclasses, before calling super.onCreate) must put
 * them there first. The back arrow and the hardware back key both close the screen with the same
 * exitalpha exit animation.
 */
package com.example.upcoming.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;

/**
 * Title: (协议页面) shows the page named by the "xieyi_url" extra under the "titlename" title.
 * WebActivity, Web1Activity and VipPricyActivity are this screen with a fixed title and page.
 */
public class XieyiActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        //返回
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        //设置头部标题
        TextView tv_titile_name = findViewById(R.id.tv_titile_name);
        tv_titile_name.setText(getIntent().getStringExtra("titlename"));
        //显示webview
        WebView webview = findViewById(R.id.webview);
        // A plain WebViewClient makes link taps load inside this WebView instead of being handed
        // to a browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("xieyi_url"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
            // The enter animation 0 leaves the screen underneath unanimated, and only this page
            // fades out.
            overridePendingTransition(0, R.anim.exitalpha);
        }
    }

    //监听返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is handled on ACTION_DOWN and returns true, so the default back handling does
        // not also run and the exit gets the same animation as the back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
