/*
 * Hosts two message lists, system and task messages, in one container and switches between them
 * with hide and show rather than replacing fragments. initFragment must run before any tab click,
 * because onClick uses the fragment manager and both fragment fields that it sets. The system tab
 * is active at start, which matches the highlight colour applied in initView. Leaving through the
 * header button or the back key sets result code 150 for the calling screen. Resume and pause also
 * report the screen to the analytics agent.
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
import com.example.upcoming.ui.fragment.SystemMessageFragment;
import com.example.upcoming.ui.fragment.TaskMessageFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Title: (消息提醒页面)</p>
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener {
    private TextView completed;
    private TextView incomplete;
    private FragmentManager fragmentManager;
    private SystemMessageFragment sysFragment;
    private TaskMessageFragment tmessFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        //初始化控件
        initView();
        initFragment();

    }

    private void initView() {
		//返回按钮
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
		//头部标题
        TextView tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
        tv_titile_name.setText(R.string.news);
        completed = (TextView) findViewById(R.id.completed);
        incomplete = (TextView) findViewById(R.id.incomplete);

        // Only the first tab gets the skin colour at start, because the system messages fragment
        // is the one shown first.
        completed.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        completed.setOnClickListener(this);
        incomplete.setOnClickListener(this);


    }

    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        // Looking the fragments up by tag reuses any the fragment manager restored after the
        // activity was recreated, so a second pair is not stacked into the same container.
        tmessFragment = (TaskMessageFragment) fragmentManager.findFragmentByTag("tmessFragment");
        sysFragment = (SystemMessageFragment) fragmentManager.findFragmentByTag("sysFragment");
        // If either fragment is missing, both are created and added again. Both then sit in the
        // container at once, and their visibility decides which list is on screen.
        if (tmessFragment == null || sysFragment == null) {
            tmessFragment = new TaskMessageFragment();
            sysFragment = new SystemMessageFragment();
            fragmentManager.beginTransaction().add(R.id.framelayout, tmessFragment, "tmessFragment").add(R.id.framelayout, sysFragment, "sysFragment").hide(tmessFragment).show(sysFragment).commit();
        } else {
            // Restored fragments may come back with any visibility, so the default system tab is
            // forced again here.
            fragmentManager.beginTransaction().hide(tmessFragment).show(sysFragment).commit();
        }
    }

    //友盟统计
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
            case R.id.completed:
                // Each tab click gives the chosen label the skin colour, greys the other label,
                // and shows its own fragment while hiding the other.
                completed.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
                incomplete.setTextColor(getResources().getColor(R.color.tab_303030));
                fragmentManager.beginTransaction().hide(tmessFragment).show(sysFragment).commit();
                break;
            case R.id.incomplete:
                incomplete.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
                completed.setTextColor(getResources().getColor(R.color.tab_303030));
                fragmentManager.beginTransaction().hide(sysFragment).show(tmessFragment).commit();
                break;
            case R.id.rl_back://返回
                // Both exit paths return result code 150 before finishing.
                setResult(150);
                finish();
                overridePendingTransition(0, R.anim.exitalpha);
                break;
        }
    }

    //监听返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the header back button: result 150, finish and fade-out.
        // Other keys use the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            setResult(150);
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
