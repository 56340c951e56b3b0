/*
 * A vertical picker wheel that draws the current item, with its label, between two neighbours on
 * each side. The adapter supplies the text and item count, and currentItem selects the centre.
 * Vertical drags are turned into whole-row steps through setCurrentItem, which wraps the index
 * when cyclic and clamps it otherwise. Scroll listeners hear a touch going down as the start and
 * going up or being cancelled as the end. The wheel does no fling or snapping.
 */
package com.weltetia.common.ui;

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
 * A vertical picker wheel: shows the current item (with its label) between its neighbours; a drag
 * moves one item per row height, and the scroll listeners hear the start and the end of a drag.
 */
public class WheelView extends View {
    /**
     * Rows drawn: the current item plus two above and two below. It also sets the measured height.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private String label;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Y of the last touch event, used to compute each move's delta.
     */
    private float lastY;
    /**
     * Drag distance in pixels not yet turned into steps; upward finger movement makes it positive.
     */
    private float dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextSize(16 * density);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setColor(Color.BLACK);
        currentPaint.setTextSize(18 * density);
        currentPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Pulls currentItem back onto the last item of a smaller adapter, or to 0 when the adapter
        // is empty.
        if (currentItem >= count()) {
            currentItem = Math.max(0, count() - 1);
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int n = count();
        if (n == 0) {
            return;
        }
        if (cyclic) {
            // Wraps around in both directions. With n = 10, -1 becomes ((-1 % 10) + 10) % 10 = 9,
            // and 12 becomes 2.
            index = ((index % n) + n) % n;
        } else {
            // Non-cyclic wheels stop at the first and last items.
            index = Math.max(0, Math.min(n - 1, index));
        }
        if (index != currentItem) {
            currentItem = index;
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic) {
        // Does not redraw; the new setting shows at the next draw or touch.
        this.cyclic = cyclic;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float rowHeight() {
        // Twice the current item's text size. At density 2 that is 36 px text, giving 72 px rows
        // and a 360 px wheel.
        return currentPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * VISIBLE_ITEMS);
        // resolveSize lets the parent's spec shrink or fix the five-row height.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // VISIBLE_ITEMS / 2 is 2, so the offsets run from -2 to 2.
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = currentItem + offset;
            if (cyclic) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            String text = adapter.getItem(index);
            if (offset == 0 && label != null) {
                // The label is added only to the centre item.
                text = text + label;
            }
            // Adding a third of the text size to the baseline roughly centres the text in its row.
            canvas.drawText(text, cx, cy + offset * rowHeight() + currentPaint.getTextSize() / 3,
                    offset == 0 ? currentPaint : itemPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch going down starts a fresh drag with no remainder.
                lastY = event.getY();
                dragged = 0;
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up increases dragged, which moves the wheel toward later items.
                dragged += lastY - event.getY();
                lastY = event.getY();
                // The int cast truncates toward zero. With 72 px rows, 150 px gives 2 steps and
                // -100 px gives -1.
                int steps = (int) (dragged / rowHeight());
                if (steps != 0) {
                    // Keeps the remainder, 6 px and -28 px in the two examples, for the next move.
                    dragged -= steps * rowHeight();
                    // Out-of-range steps on a non-cyclic wheel are clamped, but their distance is
                    // still consumed.
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both lifting the finger and a cancelled gesture end the scroll; the wheel stays
                // on its current item.
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
