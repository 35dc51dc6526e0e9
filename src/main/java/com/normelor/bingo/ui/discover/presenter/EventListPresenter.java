/*
 * Fetches DiscoverBean lists from ApiUrls.newsListUrl on background threads and reports them to an
 * IEventView through three paths. asyncGetList and getList do the initial load,
 * pullRefreshProducts handles pull-to-refresh, and loadProducts fetches further pages. A request
 * can be narrowed by one of touserid, topicId or order, which the setters store beforehand. The
 * lastmodified field is the PrefsHelper key: its stored marker goes out with each request and is
 * overwritten by the marker from each successful reply.
 */
package com.normelor.bingo.ui.discover.presenter;

import android.content.Context;

import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.net.ApiClient;
import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.net.ResponseBean;
import com.normelor.bingo.ui.discover.bean.DiscoverBean;
import com.normelor.bingo.ui.discover.bean.ViewurlInfo;
import com.normelor.bingo.ui.discover.view.IEventView;
import com.normelor.bingo.utils.log.Logger;

import org.json.JSONObject;

/**
 * 活动资讯列表
 */
public class EventListPresenter {

    private Context mContext;
    private IEventView mView;
    /**
     * Starts at 0 and is set only by asyncGetList, so the pullRefreshProducts and loadProducts
     * overloads without a limit send limit 0 until asyncGetList has run.
     */
    private int LIMIT_NUMBER;
    /**
     * At most one of these three filters is sent per request, in the order touserid, then topicId,
     * then order; a null or empty value counts as absent.
     */
    private String touserid = "";
    private String lastmodified = "";
    private String topicId = "";
    private String order = "";

    public EventListPresenter(Context _context, IEventView _view, String lastmodified) {
        mContext = _context;
        mView = _view;
        this.lastmodified = lastmodified;
    }

    /**
     * Setters only store the value; the next request started after the call picks it up.
     */
    public void setTouserid(String touserid) {
        this.touserid = touserid;
    }

    public void setTopicId(String topicId){
        this.topicId = topicId;
    }

    public void setOrder(String order){
        this.order = order;
    }

    public void pullRefreshProducts() {
        pullRefreshProducts(LIMIT_NUMBER);
    }

    /**
     * Same request as getList, but the result goes to pullListData and failures to pullNetError.
     */
    public void pullRefreshProducts(final int limit) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    MixedPage<DiscoverBean, ViewurlInfo> pager = requestList(0, limit);
                    mView.pullListData(pager, limit);
                } catch (Exception ex) {
                    mView.pullNetError();
                    Logger.getInstance().d("productPres 68 下拉刷新list失败： " + ex.getMessage());
                }
            }
        }).start();


    }

    public void loadProducts(int offset) {
        loadProducts(offset, LIMIT_NUMBER);
    }

    /**
     * Sends offset i - 1, e.g. loadProducts(11, 10) requests offset 10; errors are only logged
     * here because moreRequestList calls netError itself.
     */
    public void loadProducts(final int i, final int limit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MixedPage<DiscoverBean, ViewurlInfo> pager = moreRequestList(i - 1, limit);
                    mView.loadListData(pager, limit);
                } catch (Exception ex) {
                    Logger.getInstance().d("productPres 90 加载更多list失败： " + ex.getMessage());
                }
            }
        }).start();
    }

    /**
     * Remembers limit as the default page size for the overloads that take none, then loads the
     * first page.
     */
    public void asyncGetList(int limit) {
        LIMIT_NUMBER = limit;
        getList(LIMIT_NUMBER);
    }

    public void getList(final int limit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MixedPage<DiscoverBean, ViewurlInfo> pager = requestList(0, limit);
                    mView.listData(pager, limit);
                } catch (Exception ex) {
                    // Catches server failures as well as local JSON errors.
                    mView.netError();
                    Logger.getInstance().d("productPres 115 获取list失败： " + ex.getMessage());
                }
            }
        }).start();
    }

    private MixedPage<DiscoverBean, ViewurlInfo> moreRequestList(int offset, int limit) throws Exception {

        JSONObject obj = new JSONObject();
        obj.put("limit", String.valueOf(limit));
        obj.put("offset", String.valueOf(offset));
        // The else-if chain means a non-empty touserid keeps topicId and order out of the request.
        if (touserid != null && !"".equals(touserid)) {
            obj.put("touserid", touserid);
        } else if (topicId != null && !"".equals(topicId)){
            obj.put("topicid", topicId);
        } else if (order != null && !"".equals(order)){
            obj.put("order", order);
        }
        Logger.getInstance().i("moreRequestList  : " + obj.toString());

        // Reads the marker under this presenter's key.
        ResponseBean<MixedPage<DiscoverBean, ViewurlInfo>> res = ApiClient.getInstance().request(ApiUrls.newsListUrl, obj, new ResponseBean<MixedPage<DiscoverBean, ViewurlInfo>>() {
        }, true, PrefsHelper.get(lastmodified));

        if (res != null && res.isSuccess()) {
            MixedPage<DiscoverBean, ViewurlInfo> pager = res.getValues();
            if (pager != null) {
                PrefsHelper.put(lastmodified, pager.getLastmodified() == null ? "0" : pager.getLastmodified());
            }
            return pager;
        } else {
            if (res != null) {
                String mallCd = res.getStatus();
                String mallEx = res.getMessage();
                Logger.getInstance().w("moreRequestList mallEx  " + mallCd + mallEx);
            }
            mView.netError();
            throw new Exception("网络异常");
        }
    }

    /**
     * Same request as moreRequestList apart from log text; both treat every non-success status as
     * an error.
     */
    private MixedPage<DiscoverBean, ViewurlInfo> requestList(int offset, int limit) throws Exception {

        JSONObject obj = new JSONObject();
        obj.put("limit", String.valueOf(limit));
        obj.put("offset", String.valueOf(offset));
        if (touserid != null && !"".equals(touserid)) {
            obj.put("touserid", touserid);
        } else if (topicId != null &&!"".equals(topicId)){
            obj.put("topicid", topicId);
        } else if (order != null && !"".equals(order)){
            obj.put("order", order);
        }
        Logger.getInstance().i("requestList  : " + obj.toString());

        ResponseBean<MixedPage<DiscoverBean, ViewurlInfo>> res = ApiClient.getInstance().request(ApiUrls.newsListUrl, obj, new ResponseBean<MixedPage<DiscoverBean, ViewurlInfo>>() {
        }, true, PrefsHelper.get(lastmodified));

        if (res != null && res.isSuccess()) {
            MixedPage<DiscoverBean, ViewurlInfo> pager = res.getValues();
            if (pager != null) {
                // A null marker is stored as "0"; a null page leaves the previous marker
                // untouched.
                PrefsHelper.put(lastmodified, pager.getLastmodified() == null ? "0" : pager.getLastmodified());
            }
            return pager;
        } else {
            if (res != null) {
                String mallCd = res.getStatus();
                String mallEx = res.getMessage();
                Logger.getInstance().w("requestList mallEx  " + mallCd + mallEx);
            }
            mView.netError();
            throw new Exception("网络异常");
        }
    }

}
