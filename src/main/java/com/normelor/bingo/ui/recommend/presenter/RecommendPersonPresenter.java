/*
 * Both entry points start a new thread that calls requestList and hands the page to the matching
 * view callback. Any exception becomes pullNetError or loadNetError, including the one requestList
 * throws itself after a failed response. Calls are not queued, so overlapping requests run in
 * parallel and may report in either order.
 */
package com.normelor.bingo.ui.recommend.presenter;

import android.content.Context;

import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.net.ApiClient;
import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.net.ResponseBean;
import com.normelor.bingo.ui.guoYuan.bean.EvenInfo;
import com.normelor.bingo.ui.recommend.bean.RecommendPersonInfo;
import com.normelor.bingo.utils.log.Logger;

import org.json.JSONObject;

/**
 * Loads the recommended-users list page by page from the user list. Each call runs on its own
 * worker thread, so the view callbacks do too.
 */
public class RecommendPersonPresenter {

    /**
     * Sent as the limit and passed back to the view with every page.
     */
    private static final int LIMIT_NUMBER = 10;

    private Context mContext;
    private IRecomPersonView mView;

    public RecommendPersonPresenter(Context context, IRecomPersonView view) {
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
                    Logger.getInstance().error("recommend person refresh failed: " + e.getMessage());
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
                    // For example, page 3 sends offset "2" with limit "10".
                    mView.loadListData(requestList(page - 1, LIMIT_NUMBER), LIMIT_NUMBER);
                } catch (Exception e) {
                    Logger.getInstance().error("recommend person load more failed: " + e.getMessage());
                    mView.loadNetError();
                }
            }
        }).start();
    }

    private MixedPage<RecommendPersonInfo, EvenInfo> requestList(int page, int limit) throws Exception {
        JSONObject param = new JSONObject();
        param.put("limit", String.valueOf(limit));
        param.put("offset", String.valueOf(page));
        // An anonymous subclass is passed, so its class records the full generic type arguments.
        ResponseBean<MixedPage<RecommendPersonInfo, EvenInfo>> res = ApiClient.getInstance().request(ApiUrls.userListUrl, param,
                new ResponseBean<MixedPage<RecommendPersonInfo, EvenInfo>>() {
                }, true);
        if (res != null && res.isSuccess()) {
            return res.getValues();
        }
        // A server error also lets the view fall back to its cached page.
        Logger.getInstance().info("recommend person list: " + (res == null ? "no response" : res.getStatus() + res.getMessage()));
        // On a missing or failed response the view gets netError here and then, through the thrown
        // exception, pullNetError or loadNetError as well. Exceptions thrown by the request itself
        // skip netError.
        mView.netError();
        throw new Exception("网络异常");
    }
}
