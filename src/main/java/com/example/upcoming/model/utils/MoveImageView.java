/*
 * ImageView that is moved by setting its frame directly: setLocation puts its bottom-left corner
 * at (x, y) and keeps its size, and autoMouse does this for each ACTION_MOVE event, returning true
 * only for moves.
 */
package com.example.upcoming.model.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MoveImageView extends ImageView {
    public MoveImageView(Context context) {
        super(context);
    }

    public MoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MoveImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Example: a 40x30 view moved to (100, 200) gets left 100, top 170, right 140, bottom 200.
     */
    public void setLocation(int x, int y) {
        setFrame(x, y - getHeight(), getWidth() + x, y);
    }

    public boolean autoMouse(MotionEvent me) {
        if (me.getAction() == MotionEvent.ACTION_MOVE) {
            int x = (int) me.getX();
            int y = (int) me.getY();
            setLocation(x, y);
            return true;
        }
        return false;
    }
}
