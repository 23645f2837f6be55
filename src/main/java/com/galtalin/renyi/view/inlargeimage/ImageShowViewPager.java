/*
 * ViewPager that hands touches to the pager only when the current TouchImageView allows it. That
 * happens when the view reports pagerCanScroll(), or when it sits at an edge and the finger moves
 * outward. handleMotionEvent stores the DOWN point in "last" and returns the x/y offset from it
 * for MOVE and UP. onTouchEvent and onInterceptTouchEvent apply identical rules. mCurrentView must
 * be assigned before the first touch, because every event dereferences it.
 */
package com.galtalin.renyi.view.inlargeimage;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageShowViewPager extends ViewPager {
    /**
     * Set from outside to the page currently shown. It is read on every touch and intercept event.
     */
    public TouchImageView mCurrentView;

    public ImageShowViewPager(Context context) {
        super(context);
    }

    public ImageShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        // ACTION_UP always reaches the pager first, even when the rules below reject the gesture.
        // It may then be passed a second time if a branch accepts it.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onTouchEvent(event);
        }
        float[] delta = handleMotionEvent(event);
        if (mCurrentView.pagerCanScroll()) {
            ret = super.onTouchEvent(event);
        } else if (delta != null
                && mCurrentView.onRightSide
                && delta[0] < 0) {
            ret = super.onTouchEvent(event);
        } else if (delta != null
                && mCurrentView.onLeftSide
                && delta[0] > 0) {
            ret = super.onTouchEvent(event);
        } else if (delta == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
            ret = super.onTouchEvent(event);
        }
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // Interception follows the same rules as onTouchEvent above.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onInterceptTouchEvent(ev);
        }
        float[] delta = handleMotionEvent(ev);
        if (mCurrentView.pagerCanScroll()) {
            ret = super.onInterceptTouchEvent(ev);
        } else if (delta != null
                && mCurrentView.onRightSide
                && delta[0] < 0) {
            ret = super.onInterceptTouchEvent(ev);
        } else if (delta != null
                && mCurrentView.onLeftSide
                && delta[0] > 0) {
            ret = super.onInterceptTouchEvent(ev);
        } else if (delta == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
            ret = super.onInterceptTouchEvent(ev);
        }
        return ret;
    }

    /**
     * Touch-down point that later offsets are measured from. It stays null until the first
     * ACTION_DOWN.
     */
    PointF last;

    private float[] handleMotionEvent(MotionEvent ev) {
        float[] ret = null;
        int actionEvent = ev.getAction();
        switch (actionEvent & MotionEvent.ACTION_MASK) {
            // DOWN falls through to default and breaks, so it only records "last" and returns
            // null. Other unlisted actions also return null.
            case MotionEvent.ACTION_DOWN:
                last = new PointF(ev.getX(0), ev.getY(0));
            default:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the first pointer. A finger moving from x=300 to
                // x=250 gives dx = -50.
                PointF current = new PointF(ev.getX(0), ev.getY(0));
                ret = new float[]{current.x - last.x, current.y - last.y};
                break;
        }
        return ret;
    }
}
