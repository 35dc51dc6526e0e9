/*
 * Loads pages of TopicInfo from ApiUrls.newsTopicUrl on background threads, ten at a time and with
 * no filters. asyncGetList loads offset 0 through loadProducts, and pullRefreshProducts reloads
 * offset 0 with the pull callbacks. loadProducts fetches whatever offset it is given, unchanged.
 * Each request sends the marker stored in PrefsHelper under the key in lastmodified and replaces
 * it with the marker from a successful reply.
 */
package com.normelor.bingo.ui.discover.presenter;

import android.content.Context;

import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.net.ApiClient;
import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.net.ResponseBean;
import com.normelor.bingo.ui.discover.bean.TopicInfo;
import com.normelor.bingo.ui.discover.view.ITopicView;
import com.normelor.bingo.utils.log.Logger;

import org.json.JSONObject;

/**
 * 话题列表
 */
public class TopicPresenter {

    private Context mContext;
    private ITopicView mView;
    /**
     * Page size used for every request and passed to the view with each page.
     */
    private int LIMIT_NUMBER = 10;
    private String lastmodified = "";
    public TopicPresenter(Context _context, ITopicView _view, String lastmodified) {
        mContext = _context;
        mView = _view;
        this.lastmodified = lastmodified;
    }

    public void asyncGetList() {
        // 加载列表
        Logger.getInstance().d("话题  请求数据 ");
        // Goes through loadProducts, so the first page reaches loadListData, not pullListData.
        this.loadProducts(0);
    }

    public void pullRefreshProducts() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    ListPage<TopicInfo> pager = requestList(0, LIMIT_NUMBER);
                    mView.pullListData(pager, LIMIT_NUMBER);
                } catch (Exception ex) {
                    mView.pullNetError();
                    Logger.getInstance().d("topic  下拉刷新list失败： " + ex.getMessage());
                }
            }
        }).start();
    }

    /**
     * Failures are only logged here; the view learns of a server failure through the netError call
     * inside requestList.
     */
    public void loadProducts(final int offset) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ListPage<TopicInfo> pager = requestList(offset, LIMIT_NUMBER);
                    mView.loadListData(pager, LIMIT_NUMBER);
                } catch (Exception ex) {
                    Logger.getInstance().d("topic  加载更多list失败： " + ex.getMessage());
                }
            }
        }).start();
    }

    private ListPage<TopicInfo> requestList(int offset, int limit) throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("offset", String.valueOf(offset));
        obj.put("limit", String.valueOf(limit));

        Logger.getInstance().i("requestList  obj : " + obj.toString());

        ResponseBean<ListPage<TopicInfo>> res = ApiClient.getInstance().request(ApiUrls.newsTopicUrl, obj,
                new ResponseBean<ListPage<TopicInfo>>() {
                }, true, PrefsHelper.get(lastmodified));
        Logger.getInstance().i("requestList  res : " + res.toString());

        if (res != null && res.isSuccess()) {
            ListPage<TopicInfo> pager = res.getValues();
            // Stored as returned, with no substitute for a missing marker.
            PrefsHelper.put(lastmodified, pager.getLastmodified());
            return pager;
        } else {
            String mallCd = res.getStatus();
            String mallEx = res.getMessage();
            Logger.getInstance().w("mallEx " + mallCd + mallEx);
            mView.netError();
            throw new Exception("网络异常");
        }
    }
}
