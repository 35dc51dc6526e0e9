/*
 * Callbacks for a view that receives chat-space results as MixedPage pages of ChatSpaceBean items
 * with ViewurlInfo, for load and pull requests, plus an error callback that takes a method string.
 */
package com.normelor.bingo.ui.discover.view;

import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.ui.discover.bean.ChatSpaceBean;
import com.normelor.bingo.ui.discover.bean.ViewurlInfo;

/**
 * @Description:话题空间
 */
public interface IChatView {

    void loadListData(MixedPage<ChatSpaceBean, ViewurlInfo> response, int method);

    void pullListData(MixedPage<ChatSpaceBean, ViewurlInfo> response, int method);

    void netError(String method);

}
