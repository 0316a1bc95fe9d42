/*
 * Draws a ring chart: a light full circle with an arc over it covering progress percent.
 * setProgress clamps the value and asks for a redraw. onDraw fits the largest circle the view's
 * shorter side allows, centred, and reads the arc colour from PublicUtils.getRiliColor on every
 * draw.
 */
package com.example.upcoming.model.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.example.upcoming.model.utils.PublicUtils;

/**
 * 打卡完成率圆环：灰色底环上从 12 点方向顺时针画出 progress% 的皮肤色弧
 */
public class PercentCircleView extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress; //0-100

    public PercentCircleView(Context context) {
        this(context, null);
    }

    public PercentCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 8 * context.getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(0xFFEEEEEE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    //百分比，如 75.5
    public void setProgress(float progress) {
        // Values outside 0-100 are clamped, so 120 draws a full ring and -5 draws none;
        // postInvalidate allows calls from threads other than the UI thread.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke on each side so the stroke, centred on the oval's
        // edge, stays inside the view; e.g. a 200x150 view with a 16px stroke gets an oval from
        // (33,8) to (167,142).
        float half = bgPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half, top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        arcPaint.setColor(PublicUtils.getRiliColor());
        // 75 percent sweeps 270 degrees; the colour is read here so a theme change shows on the
        // next redraw.
        canvas.drawArc(oval, -90, 360 * progress / 100, false, arcPaint);
    }
}
