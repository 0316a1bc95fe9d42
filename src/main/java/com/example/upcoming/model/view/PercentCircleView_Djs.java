/*
 * Adds an entry point to the ring chart that takes seconds instead of a percentage.
 */
package com.example.upcoming.model.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 专注倒计时圆环：已用时间占总时长的比例画成弧，可在计时线程里调用
 */
public class PercentCircleView_Djs extends PercentCircleView {
    public PercentCircleView_Djs(Context context) {
        super(context);
    }

    public PercentCircleView_Djs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentCircleView_Djs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param elapsed 已过秒数
     * @param total   总秒数
     * @param time    剩余时间文字(由旁边的 TextView 显示，此处不画)
     */
    public void setProgress_djs(int elapsed, int total, String time) {
        // A total of zero or less draws an empty ring instead of an infinite or undefined
        // percentage; e.g. 90 of 300 seconds gives 30 percent.
        setProgress(total <= 0 ? 0 : elapsed * 100f / total);
    }
}
