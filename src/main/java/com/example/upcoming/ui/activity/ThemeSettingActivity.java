/*
 * Builds two theme grids, six colours in three columns and four seasons in two, and opens
 * ThemeSelectActivity for a tapped theme. addTheme makes each entry from a preview drawable, a
 * display name and a numtype. The colour grid marks the stored skin index, and initSolid rebuilds
 * it when the select screen reports a theme applied. The season grid shows the VIP state in uvip,
 * which starts from the intent and is updated by VIPMembersBean events on EventBus. The
 * registration made in onCreate is undone in onDestroy.
 */
package com.example.upcoming.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.adapter.ThemeSeasonAdapter;
import com.example.upcoming.model.adapter.ThemeSolidColorAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.bean.ThemeSettingBean;
import com.example.upcoming.model.bean.VIPMembersBean;
import com.example.upcoming.model.utils.PublicUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题设置: the colour themes and the season themes (VIP). A tap opens ThemeSelectActivity with the
 * theme's name; it applies the theme (or sends a non-VIP user to the purchase screen).
 */
public class ThemeSettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ThemeSettingActivity.class.getSimpleName();
    /**
     * Request code checked in onActivityResult to recognise a result from ThemeSelectActivity.
     */
    private static final int REQUEST_THEME = 10;
    private Context mContext;
    /**
     * VIP flag as the intent delivered it; null when the extra is missing.
     */
    private String uvip;
    private RecyclerView rlv_solid;
    private List<ThemeSettingBean> list_solid = new ArrayList<>();
    private List<ThemeSettingBean> list_season = new ArrayList<>();
    private ThemeSeasonAdapter seasonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_setting);
        mContext = this;
        // Registering here lets onSuccess receive payment results for as long as this screen
        // exists; onDestroy unregisters.
        EventBus.getDefault().register(this);
        uvip = getIntent().getStringExtra("uvip");
        Log.i(TAG, "--uvip----------- " + uvip);
        initView();
    }

    private void initView() {
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView tv_titile_name = findViewById(R.id.tv_titile_name);
        tv_titile_name.setText(R.string.theme_setting);

        // Names and numtypes are the ones ThemeSelectActivity and MyApplication's skin index use.
        addTheme(list_solid, R.drawable.shape_lvse_bg, "默认绿色", MyApplication.THEME_GREEN);
        addTheme(list_solid, R.drawable.shape_zise_bg, "主题紫色", MyApplication.THEME_PURPLE);
        addTheme(list_solid, R.drawable.shape_lanse_bg, "主题蓝色", MyApplication.THEME_BLUE);
        addTheme(list_solid, R.drawable.shape_huilanse_bg, "主题蓝灰色", MyApplication.THEME_GRAY_BLUE);
        addTheme(list_solid, R.drawable.shape_fense_bg, "主题粉色", MyApplication.THEME_PINK);
        addTheme(list_solid, R.drawable.shape_huangse_bg, "主题黄色", MyApplication.THEME_YELLOW);
        addTheme(list_season, R.drawable.theme_bg_spring, "春季", MyApplication.THEME_SPRING);
        addTheme(list_season, R.drawable.theme_bg_summer, "夏季", MyApplication.THEME_SUMMER);
        addTheme(list_season, R.drawable.theme_bg_autumn, "秋季", MyApplication.THEME_AUTUMN);
        addTheme(list_season, R.drawable.theme_bg_winter, "冬季", MyApplication.THEME_WINTER);

        rlv_solid = findViewById(R.id.rlv_solid);
        rlv_solid.setLayoutManager(new GridLayoutManager(mContext, 3));
        initSolid();

        RecyclerView rlv_season = findViewById(R.id.rlv_season);
        rlv_season.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The season adapter gets uvip when it is built; onSuccess pushes later changes into it.
        seasonAdapter = new ThemeSeasonAdapter(mContext, list_season, uvip);
        rlv_season.setAdapter(seasonAdapter);
        seasonAdapter.setOnitem(new ThemeSeasonAdapter.Onitem() {
            @Override
            public void itemclick(int position) {
                // uvip is read at tap time, so a membership bought while this screen is open is
                // sent along.
                toSelect(list_season.get(position).getTheme_name(), uvip);
            }
        });
    }

    /**
     * Appends one theme; list order is grid order and matches the positions the click listeners
     * look up.
     */
    private void addTheme(List<ThemeSettingBean> list, int picture, String name, String numtype) {
        ThemeSettingBean bean = new ThemeSettingBean();
        bean.setTheme_picture(picture);
        bean.setTheme_name(name);
        bean.setNumtype(numtype);
        list.add(bean);
    }

    /**
     * The colour adapter takes the skin index once, so it is built again after a theme is applied.
     * No stored index means the green default, as in PublicUtils.
     */
    private void initSolid() {
        String skinIndex = MyApplication.getSkinIndex();
        if (PublicUtils.isEmpty(skinIndex)) {
            skinIndex = MyApplication.THEME_GREEN;
        }
        // A new adapter replaces the old one, with the current skin index and a fresh click
        // listener on list_solid.
        ThemeSolidColorAdapter solidAdapter = new ThemeSolidColorAdapter(mContext, list_solid, skinIndex);
        rlv_solid.setAdapter(solidAdapter);
        solidAdapter.setOnitem(new ThemeSolidColorAdapter.Onitem() {
            @Override
            public void itemclick(int position) {
                toSelect(list_solid.get(position).getTheme_name(), null);
            }
        });
    }

    /** Only the season themes pass uvip: ThemeSelectActivity sends any uvip but "1" to the purchase screen. */
    private void toSelect(String name, String uvip) {
        Intent intent = new Intent(mContext, ThemeSelectActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("uvip", uvip);
        startActivityForResult(intent, REQUEST_THEME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ThemeSelectActivity answers 100 once a theme is applied.
        if (requestCode == REQUEST_THEME && resultCode == 100) {
            initSolid();
        }
    }

    // 支付成功后更新会员身份
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(VIPMembersBean vipMembersBean) {
        // Stores the new flag for later season taps, then redraws the season grid with it.
        uvip = vipMembersBean.uvip;
        seasonAdapter.setUvip(uvip);
        seasonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            // Closes with the fade-out exit; the back key below does the same.
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
