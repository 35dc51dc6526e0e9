/*
 * Fetches footprint pages from footprintUrl on new background threads and delivers them to an
 * IFeetView. Each public entry point starts a thread that calls requestList or moreRequestList;
 * both build a body of limit, offset and, when an id is set, visitedid, and send it through
 * ApiClient with the stored last-modified value. asyncGetList stores the page size and id that
 * later calls reuse, so it must run before the no-argument refresh and load methods. After a
 * successful response the page's own Lastmodified replaces the stored value.
 */
package com.normelor.bingo.ui.user.presenter;

import android.content.Context;

import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.net.ApiClient;
import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.net.ResponseBean;
import com.normelor.bingo.ui.user.bean.FeetBean;
import com.normelor.bingo.ui.user.view.IFeetView;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.log.Logger;

import org.json.JSONObject;

/**
 * Loads footprints in pages on background threads; an optional visited id filters all page
 * requests.
 */
public class OnFeetPresenter {
    /**
     * Set only by asyncGetList; while AppUtils.isEmptyString reports it empty, requests leave out
     * visitedid.
     */
    private String id;
    private IFeetView mView;
    private Context mContext;
    /**
     * Zero until asyncGetList runs.
     */
    private int LIMIT_NUMBER;
    /**
     * Names the PrefsHelper entry read before and written after each request.
     */
    private String lastmodified = "";

    public OnFeetPresenter(Context context, IFeetView view,String lastmodified) {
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
                    ListPage<FeetBean> temp = requestList(0, limit);
                    // Runs on the worker thread, so the view receives this call off the main
                    // thread.
                    mView.pullListData(temp, limit);
                } catch (Exception e) {
                    // A bad response has already triggered netError inside requestList, so the
                    // view gets both callbacks.
                    mView.pullNetError();
                    Logger.getInstance().error("下拉刷新商城list失败： " + e.getMessage());
                }
            }
        }).start();
    }

    public void loadProducts(final int page) {
        loadProducts(page, LIMIT_NUMBER);
    }

    /**
     * Uses page - 1 as the offset, and moreRequestList applies the same visitedid filter.
     */
    public void loadProducts(final int page, final int limit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ListPage<FeetBean> temp = moreRequestList(page - 1, limit);
                    mView.loadListData(temp, limit);
                } catch (Exception e) {
                    // Only logged; the view hears about a bad response solely through the netError
                    // inside moreRequestList.
                    Logger.getInstance().error("加载更多商城list失败： " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Stores the size and visited id before the first fetch: asyncGetList(20, "42") makes every
     * later request send limit "20" and visitedid "42".
     */
    public void asyncGetList(int limit,String id) {
        LIMIT_NUMBER = limit;
        this.id = id;
        getList(LIMIT_NUMBER);
    }

    public void getList(final int limit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ListPage<FeetBean> temp = requestList(0, limit);
                    mView.listData(temp, limit);
                } catch (Exception e) {
                    mView.netError();
                    Logger.getInstance().error("获取商城list失败： " + e.getMessage());
                }
            }
        }).start();
    }

    private ListPage<FeetBean> moreRequestList(int offset, int limit) throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("limit", String.valueOf(limit));
        obj.put("offset", String.valueOf(offset));
        if (!AppUtils.isEmptyString(id)){
            obj.put("visitedid", this.id);
        }
        ResponseBean<ListPage<FeetBean>> respon = ApiClient.getInstance().request(
                ApiUrls.footprintUrl, obj,
                new ResponseBean<ListPage<FeetBean>>() {
                },
                true,
                PrefsHelper.getLastModified(this.lastmodified));
        // Treats null and unsuccessful responses alike: netError, then an Exception for the
        // thread's catch block.
        if (respon == null || !respon.isSuccess()) {
            String status = respon.getStatus();
            String message = respon.getMessage();
            Logger.getInstance().debug("mallEx  " + status + message);
            mView.netError();
            throw new Exception("网络异常");
        } else {
            ListPage<FeetBean> data = respon.getValues();
            // Unlike BlackListPresenter, the stamp is read from the ListPage, not the
            // ResponseBean; it is saved only on success.
            PrefsHelper.saveLastModified(this.lastmodified,data.getLastmodified());
            return data;
        }
    }

    /**
     * Always called with offset 0, so it fetches the first page for both the initial load and
     * pull-to-refresh.
     */
    private ListPage<FeetBean> requestList(int offset, int limit) throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("limit", String.valueOf(limit));
        obj.put("offset", String.valueOf(offset));
        if (!AppUtils.isEmptyString(id)){
            obj.put("visitedid", this.id);
        }
        // The empty anonymous subclass keeps ListPage<FeetBean> as a runtime generic type.
        ResponseBean<ListPage<FeetBean>> respon = ApiClient.getInstance().request(ApiUrls.footprintUrl, obj, new ResponseBean<ListPage<FeetBean>>() {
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
            ListPage<FeetBean> data = respon.getValues();
            PrefsHelper.saveLastModified(this.lastmodified,data.getLastmodified());
            return data;
        }
    }

}
