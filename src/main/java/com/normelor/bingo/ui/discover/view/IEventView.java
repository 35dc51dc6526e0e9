/*
 * Callbacks for the event detail view. Three methods receive MixedPage pages of DiscoverBean items
 * with ViewurlInfo, each tagged with an int method, and three methods report network errors for
 * the general, load and pull cases.
 */
package com.normelor.bingo.ui.discover.view;

import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.ui.discover.bean.DiscoverBean;
import com.normelor.bingo.ui.discover.bean.ViewurlInfo;

/**
 * @Description:动态详情页
 */
public interface IEventView {

    void loadListData(MixedPage<DiscoverBean, ViewurlInfo> response, int method);

    void pullListData(MixedPage<DiscoverBean, ViewurlInfo> response, int method);

    void listData(MixedPage<DiscoverBean, ViewurlInfo> response, int method);

    void netError();

    void loadNetError();

    void pullNetError();

}
