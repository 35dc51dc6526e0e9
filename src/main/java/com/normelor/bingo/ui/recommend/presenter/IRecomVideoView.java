/*
 * The same callback pairs as IRecomPersonView, for pages of ManVideo: pull, load and plain, each
 * with its own error callback.
 */
package com.normelor.bingo.ui.recommend.presenter;

import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.ui.guoYuan.bean.ManVideo;

/**
 * Callbacks of RecommendVideoPresenter. They arrive on a worker thread.
 */
public interface IRecomVideoView {

    void listData(ListPage<ManVideo> pager, int limit);

    void pullListData(ListPage<ManVideo> pager, int limit);

    void loadListData(ListPage<ManVideo> pager, int limit);

    void netError();

    void pullNetError();

    void loadNetError();
}
