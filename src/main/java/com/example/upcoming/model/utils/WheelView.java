/*
 * Shows a vertical list of strings as a wheel picker inside a scroll view. setItems pads the list
 * with offset blank entries at each end and builds one TextView per entry. The first TextView
 * measured fixes itemHeight, which onMeasure uses to size the view to 2*offset+1 rows and draw
 * uses to place the two divider lines. Scrolling recolours the middle row through onScrollChanged.
 * When a finger lifts, onTouchEvent starts scrollerTask, which polls until scrolling stops, snaps
 * to the nearest row and reports it to the listener. Call setOffset before setItems, because the
 * padding uses the offset in force when setItems runs.
 */
package com.example.upcoming.model.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖排的 TextView 放在 ScrollView 里，中间一项为选中项，上下各显示 offset 项；
 * 滑动停下后对齐到最近的一项并回调 OnWheelViewListener。
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        //selectedIndex 为在补了前后 offset 个空项的列表中的位置：offset 为 1 时第一项是 1
        void onSelected(int selectedIndex, String item);
    }

    /**
     * One TextView per padded item; it is the scroll view's only child, so its height sets the
     * scroll range.
     */
    private final LinearLayout views;
    private final List<String> items = new ArrayList<>(); //前后各补 offset 个空项
    private final Paint linePaint = new Paint();
    private int offset = 1;
    /**
     * Pixel height of one row, taken from the first TextView ever created; it is zero until then,
     * and each use checks for that.
     */
    private int itemHeight;
    /**
     * Scroll position seen at the previous poll; scrollerTask compares the current position with
     * it to tell whether scrolling has stopped.
     */
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    //滑动停止检测：每 50ms 看一次 scrollY 是否还在变
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            if (itemHeight == 0) {
                return;
            }
            // Example: with itemHeight 100 and y 260, remainder is 60 and divided is 2; 60 is over
            // 50, so divided becomes 3 and the view snaps to 300.
            int remainder = y % itemHeight;
            int divided = y / itemHeight;
            if (remainder > itemHeight / 2) {
                divided++;
            }
            // When y already sits on a row boundary, no snap is started, but the listener is still
            // called.
            if (remainder != 0) {
                smoothScrollTo(0, divided * itemHeight);
            }
            if (onWheelViewListener != null) {
                // divided is the row at the top of the window, so the middle row lies offset rows
                // further down the padded list.
                onWheelViewListener.onSelected(divided + offset, items.get(divided + offset));
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    //中间选中项上下各显示的项数
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        // Returning to the top puts the first real item, padded index offset, in the middle row,
        // and colours it as selected.
        scrollTo(0, 0);
        refreshItemView(0);
        // A new measure is needed because itemHeight may have just been set, which changes the
        // fixed height.
        requestLayout();
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        tv.setText(item);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        // Only the first view created is measured; every later row, including rows from later
        // setItems calls, is assumed to share that height.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    //选中项用皮肤色，其余为灰色
    private void refreshItemView(int y) {
        // Rounds the scroll position to the nearest row, then adds offset to reach the middle row;
        // e.g. y 140 with itemHeight 100 rounds to 1, so child 2 is highlighted when offset is 1.
        int position = itemHeight == 0 ? offset : Math.round((float) y / itemHeight) + offset;
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == position ? PublicUtils.getRiliColor() : 0xFFBBBBBB);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    //高度固定为 (offset * 2 + 1) 项
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until a row has been measured, the parent's height spec is used unchanged.
        if (itemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //选中项上下的两条分隔线(不随内容滚动)
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (itemHeight > 0) {
            // The canvas is in content coordinates, so adding getScrollY keeps the lines fixed on
            // screen around the middle row.
            int top = getScrollY() + itemHeight * offset;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Polling starts from the position at lift-off; any pending check is removed first so
            // only one chain of checks runs.
            lastScrollY = getScrollY();
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }
}
