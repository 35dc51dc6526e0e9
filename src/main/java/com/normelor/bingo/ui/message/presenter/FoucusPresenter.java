/*
 * Loads pages of followed users (FoucusBean) from the friend-list endpoint on new threads and
 * delivers them to an IMsgView. asyncGetList sets the page size used by the no-argument overloads
 * and starts the first load at offset 0. Unlike FansPresenter, requests carry only limit and
 * offset, with no followedid. The last-modified value is kept under the focus preference key,
 * separate from the fans one, and each successful response replaces it.
 */
package com.normelor.bingo.ui.message.presenter;

import android.content.Context;

import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.net.ApiClient;
import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.net.ResponseBean;
import com.normelor.bingo.ui.message.bean.FoucusBean;
import com.normelor.bingo.ui.message.view.IMsgView;
import com.normelor.bingo.utils.log.Logger;

import org.json.JSONObject;

public class FoucusPresenter {
    private Context mContext;
    private IMsgView mView;

    /**
     * Page size shared by the no-argument overloads; it is 0 until asyncGetList runs, so earlier
     * calls ask for zero rows.
     */
    private int LIMIT_NUMBER;//每次加载的条目数

    public FoucusPresenter(Context mContext, IMsgView mView) {
        this.mContext = mContext;
        this.mView = mView;
    }


    public void pullRefreshProducts() {
        pullRefreshProducts(LIMIT_NUMBER);
    }

    /**
     * The request and the view callbacks both run on the new thread. On failure the view first
     * gets netError from requestList, then pullNetError from the catch below.
     */
    public void pullRefreshProducts(final int limit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ListPage<FoucusBean> mgood = requestList(0, limit);
                    mView.pullListData(mgood, limit);
                } catch (Exception ex) {
                    mView.pullNetError();
                    Logger.getInstance().logError("productPres  下拉刷新list失败： " + ex.getMessage());
                }
            }
        }).start();
    }


    public void loadProducts(final int page) {
        loadProducts(page, LIMIT_NUMBER);
    }

    public void loadProducts(final int page, final int limit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Offset is page - 1, e.g. page 2 sends offset 1 with the same limit.
                    ListPage<FoucusBean> mgood = moreRequestList(page - 1, limit);//获取下一页数据
                    mView.loadListData(mgood, limit);

                } catch (Exception ex) {
                    // Only logs; any view notification for a failed load-more comes from the
                    // netError inside moreRequestList.
                    Logger.getInstance().logError("加载更多list失败： " + ex.getMessage());
                }
            }
        }).start();
    }



    /**
     * Stores limt before starting the request, so later refresh and load-more calls reuse the same
     * page size.
     */
    public void asyncGetList(int limt) {
        LIMIT_NUMBER = limt;
        getList(LIMIT_NUMBER);
    }

    public void getList(final int limit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ListPage<FoucusBean> mgood = requestList(0, limit);
                    mView.listData(mgood, limit);
                } catch (Exception ex) {
                    mView.netError();
                    Logger.getInstance().logError("获取list失败： " + ex.getMessage());
                }
            }
        }).start();
    }

    /**
     * Builds the same request as requestList. Both methods read and write the same focus
     * last-modified value, so a load-more response also changes what the next refresh sends.
     */
    private ListPage<FoucusBean> moreRequestList(int start, int limit) throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("limit", String.valueOf(limit));// 条目数
        obj.put("offset", String.valueOf(start));// 偏移量
        ResponseBean<ListPage<FoucusBean>> res = ApiClient.getInstance().request(ApiUrls.friendUrl, obj,
                new ResponseBean<ListPage<FoucusBean>>() {
                }, true, PrefsHelper.getString(PrefsHelper.FOCUS_LAST_MODIFIED));
        if (res != null && res.isSuccess()) {
            ListPage<FoucusBean> page = res.getValues();
            // Stored before returning, so the following request of either kind carries it.
            PrefsHelper.putString(PrefsHelper.FOCUS_LAST_MODIFIED, page.getLastmodified());
            return page;
        } else {
            String code = res.getStatus();
            String msg = res.getMessage();
            Logger.getInstance().logWarn("mallEx " + code + msg);
            // netError is called here and the exception then reaches the caller's catch, which in
            // getList calls netError again.
            mView.netError();
            throw new Exception("网络异常");
        }
    }

    private ListPage<FoucusBean> requestList(int start, int limit) throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("limit", String.valueOf(limit));// 条目数
        obj.put("offset", String.valueOf(start));// 偏移量
        ResponseBean<ListPage<FoucusBean>> res = ApiClient.getInstance().request(ApiUrls.friendUrl, obj,
                new ResponseBean<ListPage<FoucusBean>>() {
                }, true, PrefsHelper.getString(PrefsHelper.FOCUS_LAST_MODIFIED));
        if (res != null && res.isSuccess()) {
            ListPage<FoucusBean> page = res.getValues();
            PrefsHelper.putString(PrefsHelper.FOCUS_LAST_MODIFIED, page.getLastmodified());
            return page;
        } else {
            String code = res.getStatus();
            String msg = res.getMessage();
            Logger.getInstance().logWarn("mallEx  " + code + msg);
            mView.netError();
            throw new Exception("网络异常");
        }

    }

}
