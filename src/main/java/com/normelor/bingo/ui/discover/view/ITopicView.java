/*
 * Callbacks for the topic square view. They deliver TopicInfo lists as ListPage results for load
 * and pull requests and report general, load and pull network errors separately.
 */
package com.normelor.bingo.ui.discover.view;

import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.ui.discover.bean.TopicInfo;

/**
 * @Description:话题广场
 */
public interface ITopicView {

    void loadListData(ListPage<TopicInfo> response, int method);

    void pullListData(ListPage<TopicInfo> response, int method);

    void netError();

    void loadNetError();

    void pullNetError();

}
