/*
 * Holds the page container that ScrollableLayout currently shows and asks that container for its
 * scrolling view on every call, so answers follow the page as soon as
 * setCurrentScrollableContainer is called again.
 */
package com.normelor.bingo.ui.user.view.scrollablelayoutlib;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Tells ScrollableLayout whether the current page's scrolling view is at its top, and hands the
 * rest of a fling over to that view.
 */
public class ScrollableHelper {

    /** A page inside ScrollableLayout names the view that scrolls its content. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    /**
     * Must be updated whenever the visible page changes; while it is null, isTop reports true and
     * smoothScrollBy does nothing.
     */
    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.mCurrentScrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        return mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
    }

    /** True when the page's content cannot scroll further up (or there is no page). */
    public boolean isTop() {
        View view = getScrollableView();
        // canScrollVertically(-1) is false when the view is already at its top edge.
        return view == null || !view.canScrollVertically(-1);
    }

    /** Continues a fling that the layout could not use up, inside the page's content. */
    public void smoothScrollBy(int velocityY) {
        View view = getScrollableView();
        // Only AbsListView and ScrollView receive the fling; for any other view type the call has
        // no effect.
        if (view instanceof AbsListView) {
            ((AbsListView) view).fling(velocityY);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        }
    }
}
