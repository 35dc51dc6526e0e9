/*
 * Mirrors IGuoYView for GWomenInfo and GyBean pages, without the loading-dialog methods. Each
 * request kind (first load, pull refresh, load more) has its own success and failure callback.
 */
package com.normelor.bingo.ui.guoYuan.view;

import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.ui.guoYuan.bean.EvenInfo;
import com.normelor.bingo.ui.guoYuan.bean.GWomenInfo;
import com.normelor.bingo.ui.guoYuan.bean.GyBean;

public interface IGuoguoView {

    public void listData(GWomenInfo info);

    public void netError();

    public void listData(MixedPage<GyBean, EvenInfo> page, int totalCount);

    public void pullListData(MixedPage<GyBean, EvenInfo> page, int totalCount);

    public void pullNetError();

    public void loadListData(MixedPage<GyBean, EvenInfo> page, int totalCount);

    public void loadNetError();
}
