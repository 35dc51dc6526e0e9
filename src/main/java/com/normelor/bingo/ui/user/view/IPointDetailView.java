/*
 * Callbacks for a point-detail list, which receives refreshed or appended pages of PointDetailBean
 * items with a size value or is told of a network error.
 */
package com.normelor.bingo.ui.user.view;

import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.ui.user.bean.PointDetailBean;

public interface IPointDetailView {
    public void pullListData(ListPage<PointDetailBean> allModels, int size);
    public void loadListData(ListPage<PointDetailBean> allModels, int size);
    public void netError();
}
