/*
 * ScrollView that passes each scroll change to one optional listener, new vertical offset first
 * and old second. It also tells the listener the offset when a scroll is clamped at the top or
 * bottom edge.
 */
package com.normelor.bingo.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position to a listener.
 */
public class MyScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // The horizontal offsets l and oldl are dropped, and only the vertical ones are passed
            // on.
            onScrollListener.onScrollchanged(t, oldt);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedY is true when the requested offset was cut back to the scroll range, so the
        // content is at its top or bottom. The listener receives the clamped offset.
        if (clampedY && onScrollListener != null) {
            onScrollListener.onOverScroll(scrollY);
        }
    }

    /**
     * Told the new and old vertical scroll offsets, and when scrolling hits the top or bottom.
     */
    public interface OnScrollListener {
        void onScrollchanged(int scrollY, int oldScrollY);

        void onOverScroll(int scrollY);
    }
}
