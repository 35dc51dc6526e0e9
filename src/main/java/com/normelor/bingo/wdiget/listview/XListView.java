/*
 * Tracks one touch at a time in lastY and turns finger travel into header height or footer pull,
 * both divided by PULL_RATIO. The flags refreshing, loading and noMoreData gate which actions may
 * start, and only the caller's stop or failure calls clear them. The list registers itself as its
 * own scroll listener, so a listener set by the caller is kept aside and both scroll callbacks are
 * forwarded to it. The footer row is only added by the first setAdapter call.
 */
package com.normelor.bingo.wdiget.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header and a load-more footer. The header is always the
 * first row, so a list position is one higher than the adapter index. Pulling the header down
 * far enough and letting go calls onRefresh; pulling up at the end of the list, or tapping the
 * footer, calls onLoadMore. The caller ends both with stopRefresh / stopLoadMore, or tells the
 * footer that loading failed or that there is no more data.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger travel is divided by this, e.g. a 90 px drag moves the header 50 px.
     */
    private static final float PULL_RATIO = 1.8f;

    private OnScrollListener scrollListener;
    private XListViewListener listViewListener;
    /**
     * -1 means no touch is in progress.
     */
    private float lastY = -1;
    private float density;

    private TextView headerText;
    /** Pull distance in pixels past which letting go refreshes. */
    private int refreshHeight;
    private int headerHeight;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;

    private LinearLayout footerView;
    private TextView footerText;
    private boolean footerAdded;
    private boolean pullLoadEnable;
    private boolean loading;
    private boolean noMoreData;
    /** How far the list end has been pulled up during the current touch. */
    private float footerPull;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        // The release threshold is 60 dp, e.g. 180 px at density 3.
        refreshHeight = (int) (60 * density);
        // Goes through super because this class's setOnScrollListener only stores the caller's
        // listener.
        super.setOnScrollListener(this);

        LinearLayout headerView = new LinearLayout(context);
        headerText = newStateText(context);
        // A height of 0 keeps the header row collapsed until it is pulled.
        headerView.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView);

        footerView = new LinearLayout(context);
        footerText = newStateText(context);
        footerText.setMinHeight((int) (48 * density));
        // The footer row is present but empty until setPullLoadEnable(true) shows its text.
        footerText.setVisibility(View.GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap goes through the same guards as a pull-up, so it does nothing while
                // loading, disabled or out of data.
                startLoadMore();
            }
        });
        footerView.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private TextView newStateText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        text.setTextSize(14);
        return text;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the first adapter, so it stays the last row.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(XListViewListener listener) {
        listViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            // Turning refresh off also collapses an open header.
            setHeaderHeight(0);
        }
    }

    /**
     * Shows (true) or hides the footer. Showing it also clears an earlier failure or "no more
     * data" state.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Both flags are cleared whichever way it is switched, so a later pull or tap can load
        // again.
        loading = false;
        noMoreData = false;
        if (enable) {
            footerText.setText("点击加载更多");
            footerText.setVisibility(View.VISIBLE);
        } else {
            footerText.setVisibility(View.GONE);
        }
    }

    public void stopRefresh() {
        // Does nothing unless a refresh was started by a pull, and then collapses the header.
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        // Only a load in progress is ended, so a failure or no-more-data text set earlier stays.
        if (loading) {
            loading = false;
            footerText.setText("点击加载更多");
        }
    }

    /** Ends loading with a failure; tapping the footer tries again. */
    public void showLoadMoreError() {
        loading = false;
        footerText.setText("加载失败，点击重试");
        footerText.setVisibility(View.VISIBLE);
    }

    /**
     * Same as showLoadMoreError, as are the three methods below.
     */
    public void loadMoreFailed() {
        showLoadMoreError();
    }

    public void setLoadMoreError() {
        showLoadMoreError();
    }

    public void stopLoadMoreError() {
        showLoadMoreError();
    }

    public void loadError() {
        showLoadMoreError();
    }

    /** Ends loading for good: the footer says so and no longer loads. */
    public void showNoMoreData() {
        loading = false;
        noMoreData = true;
        footerText.setText("没有更多数据了");
        footerText.setVisibility(View.VISIBLE);
    }

    /**
     * Same as showNoMoreData, as is noMoreData below.
     */
    public void setNoMoreData() {
        showNoMoreData();
    }

    public void noMoreData() {
        showNoMoreData();
    }

    private void startLoadMore() {
        // Ignored while disabled, already loading or out of data, so onLoadMore is never called
        // twice for one load.
        if (!pullLoadEnable || loading || noMoreData) {
            return;
        }
        // The footer shows its loading text even with no listener, until a stop or failure call
        // clears it.
        loading = true;
        footerText.setText("正在加载...");
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        // Clamped at 0, so dragging up on an open header shrinks it but never below collapsed.
        headerHeight = Math.max(0, height);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        lp.height = headerHeight;
        headerText.setLayoutParams(lp);
        if (refreshing) {
            headerText.setText("正在刷新...");
        } else {
            // The release text shows only above the refresh threshold, e.g. above 180 px at
            // density 3.
            headerText.setText(headerHeight > refreshHeight ? "松开刷新" : "下拉刷新");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Screen coordinates are used, so the header growing and pushing the list content
                // does not feed back into the deltas.
                lastY = ev.getRawY();
                footerPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    // A move that arrives with no down before it starts measuring here, so its
                    // first delta is 0.
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header grows only while the header row is at the top and either it is
                // already open or the finger moves down.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || deltaY > 0)) {
                    // E.g. a 36 px downward move adds 20 px of header.
                    setHeaderHeight(headerHeight + (int) (deltaY / PULL_RATIO));
                    invokeOnScrolling();
                } else if (getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1
                        && deltaY < 0) {
                    // deltaY is negative for an upward move, so the pull grows as the finger goes
                    // up.
                    footerPull -= deltaY / PULL_RATIO;
                    invokeOnScrolling();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // Letting go past the threshold holds the header at refreshHeight and starts a
                // refresh; any smaller pull collapses it.
                if (headerHeight > 0 && !refreshing) {
                    if (pullRefreshEnable && headerHeight > refreshHeight) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // The threshold is 50 dp of pull, e.g. 100 px at density 2, which needs 180 px of
                // upward finger travel.
                if (footerPull > 50 * density) {
                    startLoadMore();
                }
                footerPull = 0;
                break;
            default:
                break;
        }
        // The event always reaches ListView too, so the list still scrolls normally during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Keeps the caller's listener without replacing this list's own registration, which
        // forwards to it below.
        scrollListener = listener;
    }

    private void invokeOnScrolling() {
        // Only listeners that also implement XScrollListener hear about header and footer pulls.
        if (scrollListener instanceof XScrollListener) {
            ((XScrollListener) scrollListener).onXScrolling(this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Told when the list is pulled to refresh or to load more.
     */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Scroll listener that is also told while the header or footer is being pulled.
     */
    public interface XScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }
}
