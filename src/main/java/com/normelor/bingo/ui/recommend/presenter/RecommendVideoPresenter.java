/*
 * Each entry point starts its own thread and sends the page from requestList to pullListData or
 * loadListData. Any exception, including the one requestList throws after a failed response,
 * becomes pullNetError or loadNetError. Parallel calls are not ordered.
 */
package com.normelor.bingo.ui.recommend.presenter;

import android.content.Context;

import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.net.ApiClient;
import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.net.ResponseBean;
import com.normelor.bingo.ui.guoYuan.bean.ManVideo;
import com.normelor.bingo.utils.log.Logger;

import org.json.JSONObject;

/**
 * Loads the recommended-videos list page by page. Each call runs on its own worker thread, so the
 * view callbacks do too.
 */
public class RecommendVideoPresenter {

    /**
     * Sent as the limit and returned to the view with every page.
     */
    private static final int LIMIT_NUMBER = 10;

    private Context mContext;
    private IRecomVideoView mView;

    public RecommendVideoPresenter(Context context, IRecomVideoView view) {
        mContext = context;
        mView = view;
    }

    /** Loads the first page again (pull to refresh, and the first load). */
    public void pullRefreshProducts() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mView.pullListData(requestList(0, LIMIT_NUMBER), LIMIT_NUMBER);
                } catch (Exception e) {
                    Logger.getInstance().error("recommend video refresh failed: " + e.getMessage());
                    mView.pullNetError();
                }
            }
        }).start();
    }

    /** page is 1-based; the request offset is the 0-based page index. */
    public void loadProducts(final int page) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // For example, page 2 sends offset "1" with limit "10".
                    mView.loadListData(requestList(page - 1, LIMIT_NUMBER), LIMIT_NUMBER);
                } catch (Exception e) {
                    Logger.getInstance().error("recommend video load more failed: " + e.getMessage());
                    mView.loadNetError();
                }
            }
        }).start();
    }

    private ListPage<ManVideo> requestList(int page, int limit) throws Exception {
        JSONObject param = new JSONObject();
        param.put("limit", String.valueOf(limit));
        param.put("offset", String.valueOf(page));
        // The anonymous subclass keeps the ListPage<ManVideo> type arguments in its class.
        ResponseBean<ListPage<ManVideo>> res = ApiClient.getInstance().request(ApiUrls.newsVideoUrl, param,
                new ResponseBean<ListPage<ManVideo>>() {
                }, true);
        if (res != null && res.isSuccess()) {
            return res.getValues();
        }
        // A server error also lets the view fall back to its cached page.
        Logger.getInstance().info("recommend video list: " + (res == null ? "no response" : res.getStatus() + res.getMessage()));
        // A failed response reaches the view twice: netError here, then the caller's error
        // callback once the exception is caught. Request exceptions reach only the caller's
        // callback.
        mView.netError();
        throw new Exception("网络异常");
    }
}
