package com.galtalin.renyi.view.inlargeimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image fitted into the view that can be pinched to zoom and dragged while zoomed. It tells
 * ImageShowViewPager when the pager may take the gesture over.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 3f;
    /** How far, in px, an edge may be from the view's edge and still count as touching it. */
    private static final float EDGE_SLOP = 1f;

    /** True while zoomed with the image's left edge at the view's left edge. */
    public boolean onLeftSide;
    /** True while zoomed with the image's right edge at the view's right edge. */
    public boolean onRightSide;

    private Matrix matrix;
    private ScaleGestureDetector scaleDetector;
    private final PointF last = new PointF();
    /** Zoom relative to the fitted image; 1 means not zoomed. */
    private float saveScale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * True when the image is not zoomed, so the pager may page freely.
     */
    public boolean pagerCanScroll() {
        return saveScale <= 1f;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may get here before the matrix exists.
        if (matrix != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && !pagerCanScroll()) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fixTranslation();
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Carry on dragging from the finger that stays down.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(remaining), event.getY(remaining));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Scales the image to fit the view and centres it, which also ends any zoom.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        saveScale = 1f;
        onLeftSide = false;
        onRightSide = false;
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        float scale = Math.min(getWidth() / width, getHeight() / height);
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - width * scale) / 2f, (getHeight() - height * scale) / 2f);
        setImageMatrix(matrix);
    }

    /**
     * Keeps the image covering the view along each side where it is larger than the view, and
     * centred where it is smaller, then updates onLeftSide and onRightSide.
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = fixOffset(rect.left, rect.right, getWidth());
        float dy = fixOffset(rect.top, rect.bottom, getHeight());
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
        boolean zoomed = !pagerCanScroll();
        onLeftSide = zoomed && rect.left + dx >= -EDGE_SLOP;
        onRightSide = zoomed && rect.right + dx <= getWidth() + EDGE_SLOP;
    }

    private static float fixOffset(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float newScale = Math.max(1f, Math.min(saveScale * detector.getScaleFactor(), MAX_SCALE));
            float factor = newScale / saveScale;
            saveScale = newScale;
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            fixTranslation();
            return true;
        }
    }
}
