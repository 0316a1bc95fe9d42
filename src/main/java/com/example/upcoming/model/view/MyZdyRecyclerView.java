/*
 * Makes a RecyclerView take the full height of its content by replacing the height spec it is
 * measured with.
 */
package com.example.upcoming.model.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 放在 ScrollView 或列表项里的 RecyclerView：高度按全部子项展开，不自己滚动
 */
public class MyZdyRecyclerView extends RecyclerView {
    public MyZdyRecyclerView(Context context) {
        super(context);
    }

    public MyZdyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyZdyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 still fits in a MeasureSpec's size bits and is too large to limit
        // any real content, so AT_MOST lets the list grow to the height its items need, whatever
        // the parent asked.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
