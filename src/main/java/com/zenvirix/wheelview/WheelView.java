/*
 * Draws a five-row wheel with the current item in a ruled middle row, and lets a vertical drag
 * change that item. Dragging adds up scrollOffset; each time it passes half a row, currentItem
 * steps by one and the offset is wound back by a row. Lifting the finger drops the offset so the
 * current item sits centred again. setCurrentItem clamps to the adapter and notifies the changing
 * listeners only when the index changes. An adapter must be set before setCurrentItem, which reads
 * its item count.
 */
package com.zenvirix.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：上下拖动选择一项，中间一行为当前项，松手后停在最近的一项
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One row is 36 dp, converted to pixels.
     */
    private final int itemHeight;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private WheelAdapter adapter;
    /**
     * Index into the adapter, kept within 0 to count-1 by setCurrentItem.
     */
    private int currentItem;
    private String label = "";
    // 拖动的距离，正数为内容向下移动
    private float scrollOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (36 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the text follow the user's font-size setting; the 1 dp stroke is for
        // the two divider lines.
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setStrokeWidth(density);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    /**
     * @param label 显示在当前项后面的单位
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter.getItemsCount();
        // Clamp example: with 12 items, 15 becomes 11 and -2 becomes 0; with no items, the index
        // becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        // Listeners hear only real changes, but the view is redrawn in every case.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed to five rows (180 dp) whatever the parent offers; the width follows
        // the spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), itemHeight * VISIBLE_ITEMS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float centerY = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        // Lines half a row above and below the centre frame the current item.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        // ascent is negative, so subtracting this half-sum puts the text's visual middle on each
        // row's centre.
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        // VISIBLE_ITEMS/2 is 2, so rows -3 to 3 are drawn. The extra row above and below means
        // rows sliding in during a drag are already there.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Only the centre row carries the label.
            String text = i == 0 ? adapter.getItem(index) + label : adapter.getItem(index);
            canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight + scrollOffset - textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps parents from taking the vertical drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down, which moves the content down toward earlier
                // items.
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                float half = itemHeight / 2f;
                // Example with 36 px rows: an offset of 25 passes the 18 px half, so the item goes
                // back by one and the offset becomes -11.
                while (scrollOffset > half && currentItem > 0) {
                    scrollOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollOffset < -half && currentItem < adapter.getItemsCount() - 1) {
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                // At the first or last item the loops stop, so the offset is held within half a
                // row.
                scrollOffset = Math.max(-half, Math.min(half, scrollOffset));
                invalidate();
                break;
            default:
                // Up, cancel and any other action drop the leftover offset, so the current item
                // settles in the centre.
                scrollOffset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
