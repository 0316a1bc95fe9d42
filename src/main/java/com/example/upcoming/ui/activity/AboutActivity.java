/*
 * Shows the about screen: a title bar, the installed version label and three tappable rows, with
 * each tap routed through onClick to the store listing, the privacy page or the question page.
 * When the user is logged in, onCreate calls MyApplication.getToken() before the views are built.
 * Both the on-screen back button and the hardware back key close the screen with the same exit
 * fade.
 */
package com.example.upcoming.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.utils.MarketUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们页面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used to build the Intents in onClick; set in onCreate before any click can arrive.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        mContext = this;
        if (MyApplication.isLogin()) {
            MyApplication.getToken();
        }
        initView();
    }

    private void initView() {
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView tv_titile_name = findViewById(R.id.tv_titile_name);
        tv_titile_name.setText(R.string.about_us);
        TextView version = findViewById(R.id.version);
        version.setText(getVersion());
        TextView to_score = findViewById(R.id.to_score);
        to_score.setOnClickListener(this);
        TextView privacy_clause = findViewById(R.id.privacy_clause);
        privacy_clause.setOnClickListener(this);
        TextView common_problem = findViewById(R.id.common_problem);
        common_problem.setOnClickListener(this);
    }

    /**
     * MobclickAgent.onResume here and onPause below are paired per screen for the analytics
     * session, so keep both if either changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                // 0 gives the screen revealed underneath no enter animation, while this one fades
                // out with exitalpha.
                overridePendingTransition(0, R.anim.exitalpha);
                break;
            case R.id.to_score:
                MarketUtils.toMarket(this);
                break;
            case R.id.privacy_clause:
                startActivity(new Intent(mContext, WebActivity.class));
                break;
            case R.id.common_problem:
                startActivity(new Intent(mContext, QuestionActivity.class));
                break;
        }
    }

    /**
     * Reads versionName of this app's own package, so a versionName of 1.2.0 gives "版本  1.2.0".
     * Any exception is printed and the fallback text is returned, so initView always has text to
     * show.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return "版本  " + version;

        } catch (Exception e) {
            e.printStackTrace();
            return "找不到版本号";
        }
    }

    /**
     * Consumes only the back key's down event and finishes with the same fade as rl_back; every
     * other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
