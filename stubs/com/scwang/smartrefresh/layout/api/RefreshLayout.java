// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): what a listener gets.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    boolean autoRefresh();

    boolean autoLoadMore();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
