/*
 * Shows a full-screen image: Glide loads the URL passed in the "conurl" extra into one ImageView,
 * and tapping the image closes the screen.
 */
package com.example.upcoming.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.utils.PublicUtils;
import com.umeng.analytics.MobclickAgent;

/*
 * 查看大图，点击图片关闭
 * */
public class SeeBigPictureActivity extends BaseActivity {

    private static final String TAG = SeeBigPictureActivity.class.getSimpleName();
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_big_picture);
        this.mContext = this;
        initView();
    }

    private void initView() {
        String conurl = getIntent().getStringExtra("conurl");
        ImageView imageView = findViewById(R.id.iv_picture);
        // getStringExtra gives null when the extra is absent. When the URL counts as empty, no
        // load starts, but the tap-to-close listener is still attached.
        if (!PublicUtils.isEmpty(conurl)) {
            Glide.with(mContext).load(conurl).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics session starts and stops with onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
