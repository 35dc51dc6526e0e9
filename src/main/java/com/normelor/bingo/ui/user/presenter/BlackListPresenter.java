/*
 * Loads the black list page by page on new background threads and hands each result to an
 * IBlackView. getList, pullRefreshProducts and loadProducts each start a thread that calls
 * requestList or moreRequestList, which post limit and offset to blackUrl through ApiClient and
 * return the ListPage values. A stored last-modified value, selected by the constructor string, is
 * sent with every request and replaced after each successful one. asyncGetList must run first,
 * because it sets the page size the no-argument calls reuse.
 */
package com.normelor.bingo.ui.user.presenter;

import android.content.Context;

import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.net.ApiClient;
import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.net.ResponseBean;
import com.normelor.bingo.ui.user.bean.BlackListBean;
import com.normelor.bingo.ui.user.view.IBlackView;
import com.normelor.bingo.utils.log.Logger;

import org.json.JSONObject;

public class BlackListPresenter {
    private String id;
    private IBlackView mView;
    private Context mContext;
    /**
     * Zero until asyncGetList stores a limit; pullRefreshProducts() and loadProducts(page) read
     * it, so calling them first requests pages of size 0.
     */
    private int LIMIT_NUMBER;
    /**
     * Passed as the first argument to both PrefsHelper calls, so it selects which stored
     * last-modified value is read and overwritten.
     */
    private String lastmodified = "";

    public BlackListPresenter(Context context, IBlackView view,String lastmodified) {
        mContext = context;
        mView = view;
        this.lastmodified = lastmodified;
    }

    public void pullRefreshProducts() {
        pullRefreshProducts(LIMIT_NUMBER);
    }

    public void pullRefreshProducts(final int limit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ListPage<BlackListBean> temp = requestList(0, limit);
                    // View callbacks run on this worker thread, not on the Android main thread.
                    mView.pullListData(temp, limit);
                } catch (Exception e) {
                    // Also reached after requestList has already called netError on a failed
                    // response, so the view then sees netError followed by pullNetError.
                    mView.pullNetError();
                    Logger.getInstance().error("下拉刷新商城list失败： " + e.getMessage());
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
                    // A page number maps to an offset one lower: loadProducts(3, 20) sends offset
                    // "2" and limit "20".
                    ListPage<BlackListBean> temp = moreRequestList(page - 1, limit);
                    mView.loadListData(temp, limit);
                } catch (Exception e) {
                    // Only logs; a bad response has already called netError inside
                    // moreRequestList, but an exception thrown by the request itself reaches the
                    // view through no callback.
                    Logger.getInstance().error("加载更多商城list失败： " + e.getMessage());
                }
            }
        }).start();
    }

    public void asyncGetList(int limit) {
        LIMIT_NUMBER = limit;
        getList(LIMIT_NUMBER);
    }

    public void getList(final int limit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ListPage<BlackListBean> temp = requestList(0, limit);
                    mView.listData(temp, limit);
                } catch (Exception e) {
                    mView.netError();
                    Logger.getInstance().error("获取商城list失败： " + e.getMessage());
                }
            }
        }).start();
    }

    private ListPage<BlackListBean> moreRequestList(int offset, int limit) throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("limit", String.valueOf(limit));
        obj.put("offset", String.valueOf(offset));
        // The empty anonymous ResponseBean subclass records ListPage<BlackListBean> in its generic
        // superclass, keeping the full type visible at runtime despite erasure.
        ResponseBean<ListPage<BlackListBean>> respon = ApiClient.getInstance().request(ApiUrls.blackUrl,
                obj,
                new ResponseBean<ListPage<BlackListBean>>() {
                },
                true,
                PrefsHelper.getLastModified(this.lastmodified));
        // A null response and one whose isSuccess is false are handled alike: the view gets
        // netError and an Exception goes to the calling thread's catch block.
        if (respon == null || !respon.isSuccess()) {
            String status = respon.getStatus();
            String message = respon.getMessage();
            Logger.getInstance().debug("mallEx " + status + message);
            mView.netError();
            throw new Exception("网络异常");
        } else {
            ListPage<BlackListBean> data = respon.getValues();
            // The new stamp comes from the ResponseBean rather than the page and is saved only on
            // success, so a failed request leaves the previous stamp for the next call.
            PrefsHelper.saveLastModified(this.lastmodified,respon.getLastmodified());
            return data;
        }
    }

    /**
     * Same request as moreRequestList; callers always pass offset 0 here to fetch the first page.
     */
    private ListPage<BlackListBean> requestList(int offset, int limit) throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("limit", String.valueOf(limit));
        obj.put("offset", String.valueOf(offset));
        ResponseBean<ListPage<BlackListBean>> respon = ApiClient.getInstance().request(ApiUrls.blackUrl, obj, new ResponseBean<ListPage<BlackListBean>>() {
                },
                true,
                PrefsHelper.getLastModified(this.lastmodified));
        if (respon == null || !respon.isSuccess()) {
            String status = respon.getStatus();
            String message = respon.getMessage();
            Logger.getInstance().debug("mallEx  " + status + message);
            mView.netError();
            throw new Exception("网络异常");
        } else {
            ListPage<BlackListBean> data = respon.getValues();
            PrefsHelper.saveLastModified(this.lastmodified,respon.getLastmodified());
            return data;
        }
    }

}
