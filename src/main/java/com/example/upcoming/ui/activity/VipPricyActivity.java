/*
 * Opens the shared agreement screen on the membership rules page.
 */
package com.example.upcoming.ui.activity;

import android.os.Bundle;

/**
 * 会员规则 (RightBuyActivity): XieyiActivity with this page.
 */
public class VipPricyActivity extends XieyiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are added before super.onCreate, so they are already on the intent when
        // XieyiActivity's onCreate runs.
        getIntent().putExtra("titlename", "会员规则").putExtra("xieyi_url", "http://api.server.example/xieyi/vip.html");
        super.onCreate(savedInstanceState);
    }
}
