package com.example.upcoming.ui.activity;

import android.os.Bundle;

/**
 * 法律条款 and fees (LoginActivity, RightBuyActivity): XieyiActivity with this page.
 */
public class Web1Activity extends XieyiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("titlename", "法律条款").putExtra("xieyi_url", "http://api.server.example/xieyi/terms.html");
        super.onCreate(savedInstanceState);
    }
}
