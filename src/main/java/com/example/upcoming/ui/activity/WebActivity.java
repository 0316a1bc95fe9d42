/*
 * Opens the shared agreement screen with a fixed title and page by filling in the two intent
 * extras it reads.
 */
package com.example.upcoming.ui.activity;

import android.os.Bundle;

/**
 * 用户协议 (LoginActivity, AboutActivity): XieyiActivity with this page.
 */
public class WebActivity extends XieyiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras must be in place before super.onCreate, which reads them.
        getIntent().putExtra("titlename", "用户协议").putExtra("xieyi_url", "http://api.server.example/xieyi/index.html");
        super.onCreate(savedInstanceState);
    }
}
