/*
 * Callbacks for a view that receives Personinfo lists as ListPage results for load and pull
 * requests, plus three separate network-error callbacks.
 */
package com.normelor.bingo.ui.discover.view;

import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.ui.discover.bean.Personinfo;

public interface IPersonView {

    void loadListData(ListPage<Personinfo> response, int method);

    void pullListData(ListPage<Personinfo> response, int method);

    void netError();

    void loadNetError();

    void pullNetError();

}
