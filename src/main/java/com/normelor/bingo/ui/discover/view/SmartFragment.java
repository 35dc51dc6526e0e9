/*
 * Declares the refresh and load-more hooks each subclass must implement, both receiving the
 * refresh layout.
 */
package com.normelor.bingo.ui.discover.view;

import com.netease.nim.uikit.common.fragment.TFragment;
import com.scwang.smartrefresh.layout.a.j;

public abstract class SmartFragment extends TFragment {

    public abstract void onRefresh(j refreshLayout);

    public abstract void onLoadMore(j refreshLayout);
}
