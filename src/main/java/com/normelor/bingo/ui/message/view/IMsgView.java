/*
 * Callbacks for a paged FoucusBean list: a first load, a load-more page and a pull refresh, each
 * with its own network-error method.
 */
package com.normelor.bingo.ui.message.view;

import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.ui.message.bean.FoucusBean;

public interface IMsgView {

    void listData(ListPage<FoucusBean> listAccidBean, int currentPage);
    void loadListData(ListPage<FoucusBean> listAccidBean, int currentPage);
    void pullListData(ListPage<FoucusBean> listAccidBean, int currentPage);
    void netError();
    void loadNetError();
    void pullNetError();
}
