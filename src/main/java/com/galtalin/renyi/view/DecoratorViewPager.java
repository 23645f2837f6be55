/*
 * Records where each touch goes down. On a move that has gone farther sideways than vertically
 * from that point, it asks the ancestors not to intercept until the finger lifts or the gesture is
 * cancelled. Every event still reaches ViewPager's own handling.
 */
package com.galtalin.renyi.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * A ViewPager for use inside vertical scrolling parents: once a drag turns sideways it keeps the
 * gesture from them until the finger lifts.
 */
public class DecoratorViewPager extends ViewPager {

    private float downX;
    private float downY;

    public DecoratorViewPager(Context context) {
        super(context);
    }

    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a touch down at (100, 200) that moves to (130, 210) gives 30 over 10,
                // so the parents are blocked; a move to (105, 240) leaves them free. Equal
                // distances do not count.
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    disallowParentIntercept(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                disallowParentIntercept(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
