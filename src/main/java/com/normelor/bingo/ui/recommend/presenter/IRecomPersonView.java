/*
 * Each load kind pairs a success callback, which carries the page and the page size, with a
 * failure callback: pull for refresh, load for the next page, and the plain pair for the list.
 */
package com.normelor.bingo.ui.recommend.presenter;

import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.ui.guoYuan.bean.EvenInfo;
import com.normelor.bingo.ui.recommend.bean.RecommendPersonInfo;

/**
 * Callbacks of RecommendPersonPresenter. They arrive on a worker thread.
 */
public interface IRecomPersonView {

    void listData(MixedPage<RecommendPersonInfo, EvenInfo> pager, int limit);

    void pullListData(MixedPage<RecommendPersonInfo, EvenInfo> pager, int limit);

    void loadListData(MixedPage<RecommendPersonInfo, EvenInfo> pager, int limit);

    void netError();

    void pullNetError();

    void loadNetError();
}
