/*
 * Fixes the column count at 2 through PLA_AbsListView's constructor. It also adapts the scroll
 * listener type so callers receive this list instead of the AbsListView argument.
 */
package com.normelor.bingo.wdiget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * Two-column pull-to-refresh list (goods and video grids).
 */
public class MultiColumnPullToRefreshListView extends PLA_AbsListView {

    public MultiColumnPullToRefreshListView(Context context) {
        super(context, 2);
    }

    public MultiColumnPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs, 2);
    }

    /**
     * Wraps the listener in an XScrollListener. Each callback forwards with this list as the view,
     * except onXScrolling, which passes its own view argument on. The listener is dereferenced on
     * every callback, so it must not be null.
     */
    public void setOnScrollListener(final OnXScrollListener listener) {
        setOnScrollListener(new XScrollListener() {
            @Override
            public void onXScrolling(View view) {
                listener.onXScrolling(view);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listener.onScrollStateChanged(MultiColumnPullToRefreshListView.this, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScroll(MultiColumnPullToRefreshListView.this, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
        });
    }

    /**
     * Alias for showLoadMoreError.
     */
    public void showLoadMoreFailed() {
        showLoadMoreError();
    }

    /**
     * Told when the list is pulled to refresh or to load more.
     */
    public interface IXListViewListener extends XListViewListener {
    }

    /**
     * Scroll listener of this list; also told while the header or footer is being pulled.
     */
    public interface OnXScrollListener {
        /**
         * view is this list when the listener was set through setOnScrollListener above.
         */
        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onXScrolling(View view);
    }
}
