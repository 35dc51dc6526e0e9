/*
 * Shows at most one child: a card built from adapter position 0. It rebuilds that card in onLayout
 * whenever setAdapter or the data-set observer marks the data as changed. Touch handling records
 * the down point and leaves taps to the card's own children. It takes over the gesture once
 * horizontal movement passes the touch slop. Moves then shift and tilt the card and report
 * progress; a release either flings the card, snaps it back or reports a tap. A fling never
 * removes views itself: the listener drops item 0 from the adapter, and the resulting change
 * notification builds the next card.
 */
package com.normelor.bingo.wdiget.cardView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;

/**
 * Card stack: shows the first item of its adapter as a card. Dragging the card sideways past a
 * quarter of the width throws it out: the fling listener is asked to remove the first item and
 * told which way it left. A tap on the card goes to the item click listener.
 */
public class SwipeFlingAdapterView extends CardAdapterView {

    private Adapter adapter;
    private DataSetObserver dataObserver;
    private FlingListener flingListener;
    private ItemClickListener itemClickListener;
    /**
     * The only child, or null while the adapter is missing or empty.
     */
    private View topCard;
    /**
     * Minimum movement in pixels before a move counts as a drag, scaled by the platform for this
     * display.
     */
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * True once the current gesture has passed the slop; cleared on down, up and cancel.
     */
    private boolean dragging;
    /**
     * Set by setAdapter and by data notifications, and consumed in onLayout to rebuild topCard
     * from position 0.
     */
    private boolean dataChanged;

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlingListener(FlingListener listener) {
        flingListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter newAdapter) {
        // Unregisters from the old adapter so its later notifications no longer mark this view as
        // changed.
        if (adapter != null && dataObserver != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        // Forces the next layout to rebuild, even for a null adapter, which leaves the view empty.
        dataChanged = true;
        if (adapter != null) {
            dataObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    dataChanged = true;
                    // Only a layout pass rebuilds the card, so a data change must request one.
                    requestLayout();
                    // One card left (or none) counts as about to be empty.
                    if (flingListener != null && adapter.getCount() <= 1) {
                        // Fires on every change notification while the count is 0 or 1, so the
                        // listener may be told more than once.
                        flingListener.onAdapterAboutToEmpty(adapter.getCount());
                    }
                }

                @Override
                public void onInvalidated() {
                    dataChanged = true;
                    requestLayout();
                }
            };
            adapter.registerDataSetObserver(dataObserver);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilds only when the data changed or no card exists. Otherwise the current card is
        // just measured and placed again, and any drag translation it carries is kept.
        if (dataChanged || topCard == null) {
            dataChanged = false;
            // The in-layout variants add and remove children without requesting another layout
            // during this pass.
            removeAllViewsInLayout();
            topCard = null;
            if (adapter == null || adapter.getCount() == 0) {
                return;
            }
            // convertView is always null here, so the adapter builds a fresh card on each rebuild.
            topCard = adapter.getView(0, null, this);
            LayoutParams newLp = topCard.getLayoutParams();
            if (newLp == null) {
                // A card without layout params fills this view.
                newLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(topCard, 0, newLp, true);
        }
        LayoutParams lp = topCard.getLayoutParams();
        int width = right - left;
        int height = bottom - top;
        // Uses this view's size as an exact parent spec: MATCH_PARENT yields the full size and
        // WRAP_CONTENT at most that size.
        topCard.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0, lp.width),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, lp.height));
        // Centers the card: width 1080 with a card measured at 900 gives cardLeft 90.
        int cardLeft = (width - topCard.getMeasuredWidth()) / 2;
        int cardTop = (height - topCard.getMeasuredHeight()) / 2;
        topCard.layout(cardLeft, cardTop, cardLeft + topCard.getMeasuredWidth(), cardTop + topCard.getMeasuredHeight());
    }

    private void fling(boolean right) {
        // Does nothing without an adapter item or a listener.
        if (adapter == null || adapter.getCount() == 0 || flingListener == null) {
            return;
        }
        // Item 0 is read before the listener removes it, so the exit callback still gets the
        // object that left.
        Object item = adapter.getItem(0);
        flingListener.removeFirstObjectInAdapter();
        if (right) {
            flingListener.onRightCardExit(item);
        } else {
            flingListener.onLeftCardExit(item);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taps stay with the card's own buttons; a sideways drag takes the card.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here as well because once this view intercepts, onTouchEvent gets no
                // down event for that gesture and relies on these values.
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts; returning true hands the rest of the gesture to
                // onTouchEvent.
                return Math.abs(ev.getX() - downX) > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a card nothing is consumed, so touches pass to whatever lies underneath.
        if (topCard == null) {
            return false;
        }
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A gesture that arrives here through interception has already passed the slop, so
                // dragging starts on its first move.
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    topCard.setTranslationX(dx);
                    topCard.setTranslationY(event.getY() - downY);
                    // Rotation grows with the offset: on a 1080 px view, dx 270 gives 15 × 270 /
                    // 1080 = 3.75 degrees.
                    topCard.setRotation(15f * dx / getWidth());
                    if (flingListener != null) {
                        // Progress is dx divided by a quarter of the width, clamped to −1..1: on
                        // 1080 px, dx 135 gives 0.5 and dx 400 gives 1.
                        float progress = Math.max(-1f, Math.min(1f, dx / (getWidth() / 4f)));
                        flingListener.onScroll(progress, event.getY() - downY);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release without a drag counts as a tap on item 0; with no click listener it
                // does nothing.
                if (!dragging) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClicked(event, topCard, adapter.getItem(0));
                    }
                } else if (Math.abs(dx) > getWidth() / 4f) {
                    // The throw threshold is the same quarter width at which progress reaches ±1,
                    // so a card reported at full progress leaves on release; the sign of dx picks
                    // the side, positive meaning right.
                    fling(dx > 0);
                } else {
                    resetCard();
                }
                dragging = false;
                return true;
            // Cancel, for example when a parent takes over the gesture, always snaps the card
            // back.
            case MotionEvent.ACTION_CANCEL:
                resetCard();
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Clears the drag transform and reports zero progress, so a listener tracking progress sees
     * the drag end.
     */
    private void resetCard() {
        topCard.setTranslationX(0);
        topCard.setTranslationY(0);
        topCard.setRotation(0);
        if (flingListener != null) {
            flingListener.onScroll(0, 0);
        }
    }

    /**
     * Told about the top card leaving and about the adapter running out of cards.
     */
    public interface FlingListener {
        /** The top card has left: remove the first item from the adapter. */
        void removeFirstObjectInAdapter();

        /**
         * Receives the item that the preceding removeFirstObjectInAdapter call was asked to
         * remove.
         */
        void onLeftCardExit(Object dataObject);

        /**
         * Receives the item that the preceding removeFirstObjectInAdapter call was asked to
         * remove.
         */
        void onRightCardExit(Object dataObject);

        /**
         * itemsInAdapter is 0 or 1 when this is called.
         */
        void onAdapterAboutToEmpty(int itemsInAdapter);

        /** Drag progress from -1 (left) to 1 (right), and the vertical offset. */
        void onScroll(float scrollProgressPercent, float scrollYOffset);
    }

    /**
     * Told when the top card is tapped.
     */
    public interface ItemClickListener {
        /**
         * v is the top card and dataObject is adapter item 0.
         */
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }
}
