/*
 * Keeps one row view per visible row as children and rebuilds them from the adapter whenever the
 * current item, adapter, row count or cyclic mode changes. setCurrentItem is the single place the
 * current item changes, and it is what tells the changing listeners. Touch moves add up in
 * dragOffset, and each whole row height of travel becomes one setCurrentItem call. The two lines
 * drawn after the children mark the middle row.
 */
package com.normelor.bingo.wdiget.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.normelor.bingo.wdiget.wheelView.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker. It shows visibleItems rows of the adapter with the current item in the
 * middle, between two lines. Dragging moves the current item one row per row height; every change
 * goes to the changing listeners, and the start and end of a drag to the scrolling listeners.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /**
     * With an even count the current item sits just below the middle, e.g. row 2 of rows 0 to 3.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private Paint linePaint;
    private int touchSlop;
    private float lastY;
    /** Finger travel not yet turned into whole rows. */
    private float dragOffset;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // The middle lines are 1 dp thick.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Replaces the items. A current item beyond the new range moves to the last item.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        // Old rows are dropped so views built by the previous adapter are never passed to the new
        // one for reuse.
        removeAllViews();
        int count = adapter.getItemsCount();
        if (currentItem >= count) {
            // E.g. current 12 with a new 4-item adapter becomes 3; an empty adapter gives 0.
            currentItem = Math.max(0, count - 1);
        }
        rebuild();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Selects index (wrapped when cyclic; ignored when outside the items otherwise). The change is
     * shown at once: animated only tells that the user asked for it.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Works for negative indexes too, e.g. -1 with 7 items becomes ((-1 % 7) + 7) % 7 = 6.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        // Choosing the item already current tells no listener.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Iterates over a copy, so a listener may add listeners while being told.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Fills the rows with the items around the current one. Rows before the first or after the
     * last item (when not cyclic) keep an invisible item, so the current row stays in the middle.
     */
    private void rebuild() {
        if (viewAdapter == null) {
            return;
        }
        if (viewAdapter.getItemsCount() == 0) {
            removeAllViews();
            return;
        }
        int half = visibleItems / 2;
        for (int i = 0; i < visibleItems; i++) {
            // E.g. 5 rows, current 0, not cyclic: rows show items -2, -1, 0, 1, 2, and the first
            // two are -1 (none).
            int index = itemIndex(currentItem - half + i);
            View old = i < getChildCount() ? getChildAt(i) : null;
            // A row with no item still gets item 0's view, only hidden, so it keeps the row's
            // height; the row's current child is offered for reuse.
            View view = viewAdapter.getItem(index >= 0 ? index : 0, old, this);
            view.setVisibility(index >= 0 ? VISIBLE : INVISIBLE);
            // When the adapter hands back the same view, the row is updated in place without
            // removing and re-adding it.
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(view, i);
            }
        }
        // Drops the rows left over when the visible count has shrunk.
        while (getChildCount() > visibleItems) {
            removeViewAt(getChildCount() - 1);
        }
        invalidate();
    }

    /** Item shown at position i of the wheel, or -1 for none. */
    private int itemIndex(int i) {
        int count = viewAdapter.getItemsCount();
        if (cyclic) {
            return ((i % count) + count) % count;
        }
        return i >= 0 && i < count ? i : -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Null when there are no rows yet, e.g. before an adapter is set.
        View center = getChildAt(visibleItems / 2);
        if (center != null) {
            canvas.drawLine(0, center.getTop(), getWidth(), center.getTop(), linePaint);
            canvas.drawLine(0, center.getBottom(), getWidth(), center.getBottom(), linePaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Rows are only pictures of the items; every touch drives the wheel.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no adapter or no rows the touch gets the default LinearLayout handling.
        if (viewAdapter == null || getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragOffset = 0;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag once it starts here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // The drag only starts after the finger moves more than the touch slop, so a tap
                // is not a scroll.
                if (!scrolling && Math.abs(dragOffset) > touchSlop) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // E.g. a 250 px tall wheel with 5 rows gives 50 px rows; 0 before layout skips
                // stepping.
                int rowHeight = getHeight() / visibleItems;
                if (scrolling && rowHeight > 0) {
                    // E.g. an offset of 130 px with 50 px rows gives 2 steps and leaves 30 px; the
                    // cast truncates toward zero, so -130 gives -2.
                    int steps = (int) (dragOffset / rowHeight);
                    if (steps != 0) {
                        dragOffset -= steps * rowHeight;
                        // Dragging down brings the items above into the middle.
                        int target = currentItem - steps;
                        if (!cyclic) {
                            // At either end the target is clamped, so further dragging leaves the
                            // same item and setCurrentItem tells no one.
                            target = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, target));
                        }
                        setCurrentItem(target, true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The finish call is paired with a start, so a tap with no drag tells the
                // scrolling listeners nothing.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
