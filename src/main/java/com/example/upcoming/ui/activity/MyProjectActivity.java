/*
 * Hosts two tab fragments in one container, with unfinished items shown first and completed items
 * on the other tab. initFragment reuses fragments the manager restored by tag, or adds both fresh,
 * so each tag maps to a single instance. onClick then shows one fragment and hides the other while
 * recolouring the two tab labels.
 */
package com.example.upcoming.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.ui.fragment.CompletedFragment;
import com.example.upcoming.ui.fragment.UnDoneFragment;
import com.umeng.analytics.MobclickAgent;

/*
我的项目，包含完成和未完成
 */
public class MyProjectActivity extends BaseActivity implements View.OnClickListener {
    private TextView completed, incomplete;
    /**
     * The manager and both fragment instances are kept so that onClick hides and shows the same
     * objects initFragment added or found.
     */
    private FragmentManager fragmentManager;
    private CompletedFragment doneFragment;
    private UnDoneFragment unDoneFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_project);
        initView();
        initFragment();
    }

    private void initView() {
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView tv_titile_name = findViewById(R.id.tv_titile_name);
        tv_titile_name.setText(R.string.my_project);
        completed = findViewById(R.id.completed);
        incomplete = findViewById(R.id.incomplete);
        // The incomplete tab starts highlighted with the skin colour from PublicUtils, matching
        // unDoneFragment being shown first.
        incomplete.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        completed.setOnClickListener(this);
        incomplete.setOnClickListener(this);
    }

    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        // After recreation the manager restores fragments under these tags; looking them up first
        // avoids stacking duplicates in the container.
        unDoneFragment = (UnDoneFragment) fragmentManager.findFragmentByTag("unDone");
        doneFragment = (CompletedFragment) fragmentManager.findFragmentByTag("done");
        // If either tag is missing, both fragments are created and added in one transaction, with
        // done hidden and unDone shown.
        if (unDoneFragment == null || doneFragment == null) {
            unDoneFragment = new UnDoneFragment();
            doneFragment = new CompletedFragment();
            fragmentManager.beginTransaction().add(R.id.framelayout, unDoneFragment, "unDone")
                    .add(R.id.framelayout, doneFragment, "done")
                    .hide(doneFragment).show(unDoneFragment).commit();
        } else {
            // When both are restored, only visibility is reset, so the screen always reopens on
            // the unfinished tab to match the label colours set in initView.
            fragmentManager.beginTransaction().hide(doneFragment).show(unDoneFragment).commit();
        }
    }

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
    public void onClick(View v) {
        switch (v.getId()) {
            //点击完成
            case R.id.completed:
                // The selected label takes the skin colour and the other takes tab_303030; the
                // fragment swap happens in one transaction.
                completed.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
                incomplete.setTextColor(getResources().getColor(R.color.tab_303030));
                fragmentManager.beginTransaction().hide(unDoneFragment).show(doneFragment).commit();
                break;
            //点击未完成
            case R.id.incomplete:
                incomplete.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
                completed.setTextColor(getResources().getColor(R.color.tab_303030));
                fragmentManager.beginTransaction().hide(doneFragment).show(unDoneFragment).commit();
                break;
            //点击返回
            case R.id.rl_back:
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes with the same exit animation as rl_back and consumes the event;
        // other keys fall through to the default.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
