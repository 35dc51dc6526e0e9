/*
 * Callbacks through which a presenter drives a list screen: showing and dismissing a loading
 * dialog, a GmanInfo result or its failure, and paged results for first, pull-refresh and
 * load-more requests, each with its own failure callback.
 */
package com.normelor.bingo.ui.guoYuan.view;

import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.ui.guoYuan.bean.CardInfo;
import com.normelor.bingo.ui.guoYuan.bean.EvenInfo;
import com.normelor.bingo.ui.guoYuan.bean.GmanInfo;

public interface IGuoYView {
    public void showLoadDialog();

    public void dismissLoadDialog();

    public void listData(GmanInfo info);

    public void netError();

    public void listData(MixedPage<CardInfo, EvenInfo> page, int totalCount);

    public void pullListData(MixedPage<CardInfo, EvenInfo> page, int totalCount);

    public void pullNetError();

    public void loadListData(MixedPage<CardInfo, EvenInfo> page, int totalCount);

    public void loadNetError();
}
