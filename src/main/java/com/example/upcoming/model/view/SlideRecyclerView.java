/*
 * Lets a row be dragged sideways to show the part of its layout beyond its right edge. On a press,
 * onInterceptTouchEvent picks the row under the finger, closes any other open row and measures how
 * far its children extend past the row. Once a move passes startSlide, the list takes the gesture
 * and onTouchEvent scrolls the row between 0 and menuWidth. On release, the Scroller animates the
 * row open or shut, and computeScroll applies each step. flingView and sliding carry the state
 * between these callbacks.
 */
package com.example.upcoming.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可左滑出菜单(如删除按钮)的列表：行布局里超出行宽、排在右侧屏幕外的部分就是菜单，
 * 向左拖动该行可露出它，松手时过半则展开、否则收回；按到别的行时已展开的行收回。
 */
public class SlideRecyclerView extends RecyclerView {
    private final int touchSlop;
    private final Scroller scroller;
    private ViewGroup flingView; //正在拖动或已展开的行
    /**
     * How far the row may scroll: the widest overhang of its children past the row's width, or 0
     * when nothing overhangs, which turns sliding off for that row.
     */
    private int menuWidth;
    private float downX, downY, lastX;
    private boolean sliding;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Stops any open or close animation still running so it does not fight the new
            // gesture.
            scroller.abortAnimation();
            View row = findChildViewUnder(e.getX(), e.getY());
            if (flingView != null && flingView != row) {
                flingView.scrollTo(0, 0); //收回上一行
            }
            if (row instanceof ViewGroup) {
                flingView = (ViewGroup) row;
                menuWidth = 0;
                for (int i = 0; i < flingView.getChildCount(); i++) {
                    // E.g. a row 1080 wide whose last child ends at 1320 gives menuWidth 240.
                    menuWidth = Math.max(menuWidth, flingView.getChildAt(i).getRight() - flingView.getWidth());
                }
            } else {
                flingView = null;
            }
            downX = lastX = e.getX();
            downY = e.getY();
            sliding = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && startSlide(e)) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    //横向拖动超过 touchSlop 且比纵向多时开始滑动该行
    private boolean startSlide(MotionEvent e) {
        float dx = Math.abs(e.getX() - downX);
        if (!sliding && flingView != null && menuWidth > 0 && dx > touchSlop && dx > Math.abs(e.getY() - downY)) {
            sliding = true;
            lastX = e.getX();
            // Stops ancestors from intercepting the rest of this gesture once the row has taken
            // it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && startSlide(e)) {
            // Moving the finger left raises scrollX; e.g. scrollX 50, lastX 400 and a move to 380
            // give 70, which is then clamped to 0..menuWidth.
            int scrollX = (int) (flingView.getScrollX() + lastX - e.getX());
            flingView.scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
            lastX = e.getX();
            return true;
        }
        if (sliding && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            int from = flingView.getScrollX();
            int to = from > menuWidth / 2 ? menuWidth : 0; //过半展开，否则收回
            // invalidate leads to computeScroll, which moves the row one animation step per frame.
            scroller.startScroll(from, 0, to - from, 0);
            invalidate();
            sliding = false;
            return true;
        }
        // 列表本身不能滚动时也要收下按下事件，后续的拖动才会传到这里
        return super.onTouchEvent(e) || action == MotionEvent.ACTION_DOWN && flingView != null && menuWidth > 0;
    }

    @Override
    public void computeScroll() {
        // A press on no row clears flingView, so the animation then has no row to move.
        if (scroller.computeScrollOffset() && flingView != null) {
            flingView.scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    //数据变化重新布局后(如删除了一行)，复用的行不再保持展开
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Skipped while a drag is in progress, so a layout pass during the gesture does not snap
        // the dragged row shut.
        if (!sliding && flingView != null) {
            scroller.abortAnimation();
            flingView.scrollTo(0, 0);
        }
    }
}
