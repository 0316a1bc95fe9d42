/*
 * Places children left to right in rows and starts a new row when the next child would overflow
 * the content width. onMeasure and onLayout run the same wrapping loop, so they must stay in step.
 * Measuring sums the row heights and finds the widest row, and layout places each child where that
 * loop puts it. GONE children take no space.
 */
package com.example.upcoming.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的标签容器：子 View 从左到右排，一行放不下就换到下一行
 */
public class WordWrapView extends ViewGroup {
    private final int spacing; //子 View 之间的横向、纵向间距

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 6dp converted to pixels and rounded to the nearest whole pixel.
        spacing = (int) (6 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every child fits on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0, lineHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The x > 0 test puts a child wider than the whole line on a line of its own instead
            // of leaving an empty line first; e.g. content width 300, spacing 12 and 160px
            // children: the second starts at 172, 172 + 160 > 300, so it wraps.
            if (x > 0 && x + w > contentWidth) { //换行
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += w;
            // widest is taken before the spacing is added, so a line's trailing gap does not count
            // toward the width.
            widest = Math.max(widest, x);
            x += spacing;
            lineHeight = Math.max(lineHeight, h);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // Unless the width is exact, the view shrinks to its widest line plus padding, capped by
        // the limit.
        int width = widthMode == MeasureSpec.EXACTLY ? maxWidth
                : Math.min(maxWidth, widest + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows break against the width actually assigned, using the same test as onMeasure.
        int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > contentWidth) {
                y += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
