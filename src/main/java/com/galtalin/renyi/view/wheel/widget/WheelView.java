package com.galtalin.renyi.view.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalin.renyi.view.wheel.adapter.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * A picker wheel showing three rows with the middle one selected. It snaps to a row when the
 * scroll stops, and can drive a joined wheel whose list depends on this wheel's current item.
 */
public class WheelView<T> extends ListView implements AbsListView.OnScrollListener {

    public enum Skin { Holo }

    /**
     * Text sizes are in sp.
     */
    public static class WheelViewStyle {
        public int textSize = 16;
        public int selectedTextSize = 18;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
    }

    private static final int VISIBLE_ROWS = 2 * ArrayWheelAdapter.PADDING_ROWS + 1;
    private static final int SNAP_DURATION = 150;
    private static final int HOLO_LINE_COLOR = 0xFF83CDE6;

    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter<T> adapter;
    private Skin skin;
    private WheelViewStyle style = new WheelViewStyle();
    /** Index into the data list of the item in the centre row. */
    private int currentPosition;
    private WheelView<T> joinWheel;
    private HashMap<String, List<T>> joinMap;
    private String extraText;
    private int extraColor;
    private int extraTextSize;
    private int extraMargin;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = Math.round(ArrayWheelAdapter.ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        paint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        setDivider(null);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setCacheColorHint(Color.TRANSPARENT);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(this);
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> wheelAdapter) {
        adapter = wheelAdapter;
        setAdapter(wheelAdapter);
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        refreshRows();
    }

    /**
     * Replaces the items (null or empty is allowed) and moves to the first one.
     */
    public void setWheelData(List<T> list) {
        adapter.setData(list);
        super.setSelection(0);
        currentPosition = 0;
        onCurrentChanged();
    }

    /**
     * Moves the given data index, clamped to the list, into the centre row.
     */
    @Override
    public void setSelection(int position) {
        if (adapter == null) {
            super.setSelection(position);
            return;
        }
        int target = clamp(position);
        // With the blank rows above the data, the row at the top has the centre item's index.
        super.setSelection(target);
        updateCurrent(target);
    }

    public int getSelection() {
        return currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void join(WheelView<T> wheelView) {
        joinWheel = wheelView;
    }

    /**
     * The joined wheel shows the list stored under the current item's toString().
     */
    public void joinDatas(HashMap<String, List<T>> map) {
        joinMap = map;
    }

    /**
     * Draws text to the right of the centre row; textSize and margin (from the middle of the
     * wheel) are in px.
     */
    public void setExtraText(String text, int color, int textSize, int margin) {
        extraText = text;
        extraColor = color;
        extraTextSize = textSize;
        extraMargin = margin;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = VISIBLE_ROWS * itemHeight + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int top = getPaddingTop() + ArrayWheelAdapter.PADDING_ROWS * itemHeight;
        int bottom = top + itemHeight;
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo) {
            paint.setColor(HOLO_LINE_COLOR);
            canvas.drawLine(0, top, getWidth(), top, paint);
            canvas.drawLine(0, bottom, getWidth(), bottom, paint);
        }
        if (extraText != null) {
            paint.setColor(extraColor);
            paint.setTextSize(extraTextSize);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float baseline = (top + bottom) / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(extraText, getWidth() / 2f + extraMargin, baseline, paint);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        View first = getChildAt(0);
        if (scrollState != SCROLL_STATE_IDLE || first == null) {
            return;
        }
        // The first child may lie wholly above the top edge, so count whole rows off separately.
        int hidden = getPaddingTop() - first.getTop();
        int row = getFirstVisiblePosition() + hidden / itemHeight;
        int offset = hidden % itemHeight;
        boolean pastHalf = offset > itemHeight / 2;
        int target = clamp(pastHalf ? row + 1 : row);
        int distance = pastHalf ? itemHeight - offset : -offset;
        if (distance != 0 && isInTouchMode()) {
            // The state turns idle again once the snap is done, then with no distance left.
            updateCurrent(target);
            smoothScrollBy(distance, SNAP_DURATION);
        } else {
            // Also moves ListView's own selection here, which a layout out of touch mode
            // returns to.
            setSelection(target);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        refreshRows();
    }

    private int clamp(int position) {
        int size = adapter.getCount() - 2 * ArrayWheelAdapter.PADDING_ROWS;
        return Math.max(0, Math.min(position, size - 1));
    }

    private void updateCurrent(int position) {
        if (position != currentPosition) {
            currentPosition = position;
            onCurrentChanged();
        }
    }

    private void onCurrentChanged() {
        refreshRows();
        if (joinWheel != null && joinMap != null) {
            T item = adapter.getItem(currentPosition + ArrayWheelAdapter.PADDING_ROWS);
            joinWheel.setWheelData(item == null ? null : joinMap.get(item.toString()));
        }
    }

    /**
     * Styles the row crossing the middle of the wheel as selected and the others as plain.
     */
    private void refreshRows() {
        int middle = getPaddingTop() + ArrayWheelAdapter.PADDING_ROWS * itemHeight + itemHeight / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                boolean selected = child.getTop() <= middle && child.getBottom() > middle;
                TextView textView = (TextView) child;
                textView.setTextColor(selected ? style.selectedTextColor : style.textColor);
                textView.setTextSize(selected ? style.selectedTextSize : style.textSize);
            }
        }
    }
}
