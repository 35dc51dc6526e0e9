/*
 * Callbacks through which a presenter hands a footprint list screen its first, refreshed or
 * appended page of FeetBean items, or reports which of those requests failed.
 */
package com.normelor.bingo.ui.user.view;

import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.ui.user.bean.FeetBean;

public interface IFeetView {
    public void listData(ListPage<FeetBean> allModels, int maxId);
    public void loadListData(ListPage<FeetBean> allModels, int maxId);
    public void pullListData(ListPage<FeetBean> allModels, int maxId);
    public void pullNetError();
    public void loadNetError();
    public void netError();
}
