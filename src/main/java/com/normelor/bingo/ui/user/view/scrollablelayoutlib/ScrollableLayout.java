/*
 * Scrolls the whole layout through its own scrollY, between 0 (header fully shown) and maxY (the
 * header's height, header fully hidden), with clamping done in scrollTo. onInterceptTouchEvent
 * decides when a vertical drag belongs to the layout rather than to a child, onTouchEvent moves
 * the layout and ends with a Scroller fling, and computeScroll runs that fling and passes the
 * remainder of an upward fling to the page content through ScrollableHelper. The listener receives
 * every clamped position.
 */
package com.normelor.bingo.ui.user.view.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout of a header (first child) above a content view (second child, e.g. a
 * ViewPager) that fills the whole layout. Dragging up first scrolls the header away; dragging down
 * brings it back once the current page's content is at its top (see ScrollableHelper).
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /**
     * Handed out by getHelper so the host can set the current page; every isTop decision here
     * reads it.
     */
    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    /**
     * Obtained on the first touch event of a gesture and recycled at up or cancel, so each gesture
     * has its own tracker.
     */
    private VelocityTracker mVelocityTracker;
    private OnScrollListener onScrollListener;

    /**
     * Header height from the last measure pass; the scroll range is 0 to maxY, and it stays 0
     * until the first measure, which keeps scrolling pinned at 0.
     */
    private int maxY = 0;
    private float mDownY;
    private float mLastY;
    /**
     * Set once a move passes the slop in a direction the layout can take; cleared on down and on
     * up or cancel.
     */
    private boolean mDragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /** Pull to refresh may start only with the header fully shown and the content at its top. */
    public boolean canPtr() {
        // Example: at scrollY 40 the header is partly hidden, so this is false even when the
        // content is at its top.
        return getScrollY() == 0 && mHelper.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // Measured with an unspecified height so the header takes its natural height, which
            // becomes the scroll range.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = header.getMeasuredHeight();
        }
        // The content gets the layout's full height, so it fills the screen once the header is
        // scrolled away.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a 1000px-high layout with a 300px header is measured 1300px high, so at scrollY
        // 300 the 1000px below the header are what is visible.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both anchors are reset so the slop is measured from this down point and a drag
                // that starts later begins from here.
                mDownY = mLastY = ev.getY();
                mDragging = false;
                if (!mScroller.isFinished()) {
                    // A new touch stops a running fling so the finger takes over at the current
                    // position.
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy means the finger has moved up from the down point.
                float dy = mDownY - ev.getY();
                if (Math.abs(dy) > mTouchSlop) {
                    // Up: collapse the header first. Down: open it once the content is at its top.
                    if ((dy > 0 && getScrollY() < maxY) || (dy < 0 && getScrollY() > 0 && mHelper.isTop())) {
                        mDragging = true;
                        // Restarting from the current point keeps the slop distance from making
                        // the layout jump once dragging begins.
                        mLastY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                // Claiming the down lets this view receive the following moves when no child takes
                // the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (mLastY - ev.getY());
                mLastY = ev.getY();
                // scrollBy goes through the clamped scrollTo, so a drag past either end stops at 0
                // or maxY.
                scrollBy(0, delta);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                // Negated because a finger moving up gives a negative tracker velocity, while the
                // scroll offset has to grow.
                int velocityY = (int) -mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) > mMinimumVelocity) {
                    // The fling is bounded to 0..maxY on the y axis; postInvalidate starts the
                    // computeScroll loop.
                    mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxY);
                    postInvalidate();
                }
                // Recycled and cleared so the next gesture obtains a fresh tracker.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            // True only when the layout has reached maxY and the fling was aimed there; a downward
            // fling ending at 0 keeps animating normally.
            if (getScrollY() >= maxY && mScroller.getFinalY() >= maxY) {
                // The header is gone: the rest of an upward fling goes to the content.
                int velocity = (int) mScroller.getCurrVelocity();
                mScroller.abortAnimation();
                mHelper.smoothScrollBy(velocity);
            } else {
                // Requests frames until the Scroller reports that it is finished.
                postInvalidate();
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every position change, whether from a drag or a Scroller step, is clamped here; e.g. y
        // -20 becomes 0, and y 350 with maxY 300 becomes 300.
        int target = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, target);
        if (onScrollListener != null) {
            // Called on every scrollTo, even when the position does not change.
            onScrollListener.onScroll(target, maxY);
        }
    }
}
