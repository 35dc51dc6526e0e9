/*
 * Fetches the data at ApiUrls.manUrl and pages of the list at ApiUrls.userListUrl on background
 * threads, and passes results or errors to an IGuoYView. Each public entry point starts a new
 * Thread that calls one private request method, and that method calls ApiClient synchronously, so
 * every view callback runs on that worker thread. Unlike the shop-list presenter, these list
 * requests neither send nor store a last-modified value. The page size is an instance field that
 * asyncGetList overwrites, so later calls to the overloads without a limit reuse the size set
 * there. On a failed response the request method calls mView.netError() and then throws, so the
 * caller's catch adds its own callback.
 */
package com.normelor.bingo.ui.guoYuan.presenter;

import android.content.Context;

import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.net.ApiClient;
import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.net.ResponseBean;
import com.normelor.bingo.ui.guoYuan.bean.CardInfo;
import com.normelor.bingo.ui.guoYuan.bean.EvenInfo;
import com.normelor.bingo.ui.guoYuan.bean.GmanInfo;
import com.normelor.bingo.ui.guoYuan.view.IGuoYView;
import com.normelor.bingo.utils.log.Logger;

import org.json.JSONObject;

public class GuoyuanPresenter {

    private Context mContext;

    private IGuoYView mView;
    /**
     * Default page size, which asyncGetList replaces; for example, after asyncGetList(20) a later
     * pullRefreshProducts() or loadProducts(2) asks for 20 items.
     */
    private int LIMIT_NUMBER = 10;

    public GuoyuanPresenter(Context context, IGuoYView mView,String isWomenMan) {
        mContext = context;
        this.mView = mView;
    }

    /**
     * Any failure, including the exception thrown by requestMainList, ends in pullNetError on the
     * worker thread.
     */
    public void getGuoyuanManList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GmanInfo list = requestMainList();
                    mView.listData(list);
                } catch (Exception e) {
                    mView.pullNetError();
                }
            }
        }).start();

    }

    /**
     * On success it logs the sizes of the new-user and event lists and returns the values;
     * otherwise it calls netError and throws.
     */
    private GmanInfo requestMainList() throws Exception {
        ResponseBean<GmanInfo> res = ApiClient.getInstance().request(ApiUrls.manUrl, null, new ResponseBean<GmanInfo>() {
        }, true);
        if (res != null && res.isSuccess()) {
            GmanInfo values = res.getValues();
            Logger.getInstance().info("mallEx  GmanInfo : " + values);
            Logger.getInstance().info("mallEx getNewuser : " + values.getNewuser().size());
            Logger.getInstance().info("mallEx getEvent: " + values.getEvent().size());
            return values;
        } else {
            String stat = res.getStatus();
            String message = res.getMessage();
            Logger.getInstance().info("mallEx : " + stat + message);
            mView.netError();
            throw new Exception("网络异常");
        }
    }

    public void pullRefreshProducts() {
        pullRefreshProducts(LIMIT_NUMBER);
    }

    /**
     * A refresh always starts at offset 0 and passes the limit on to pullListData.
     */
    public void pullRefreshProducts(final int limit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MixedPage<CardInfo, EvenInfo> page = requestList(0, limit);
                    mView.pullListData(page, limit);
                } catch (Exception e) {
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
     * Page numbers start at 1 here, and page - 1 becomes the offset, so loadProducts(3, 10) sends
     * offset "2" with limit "10".
     */
    public void loadProducts(final int page, final int limit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MixedPage<CardInfo, EvenInfo> list = moreRequestList(page-1, limit);
                    mView.loadListData(list, limit);
                } catch (Exception e) {
                    mView.loadNetError();
                    Logger.getInstance().error("加载更多商城list失败： " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Stores the limit before loading, which changes the default for every later call on this
     * instance.
     */
    public void asyncGetList(final int limit) {
        LIMIT_NUMBER = limit;
        getList(LIMIT_NUMBER);
    }

    /**
     * Calls showLoadDialog on the worker thread before the request; on failure it calls netError,
     * after the call requestList has already made.
     */
    public void getList(final int limit) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mView.showLoadDialog();
                    MixedPage<CardInfo, EvenInfo> page = requestList(0, limit);
                    mView.listData(page, limit);
                } catch (Exception e) {
                    mView.netError();
                    Logger.getInstance().error("productPres获取商城list失败： " + e.getMessage());
                }

            }
        }).start();
    }

    /**
     * Sends the same request as requestList, with different log text and level; loadProducts uses
     * it for later pages.
     */
    private MixedPage<CardInfo, EvenInfo> moreRequestList(int page, int limit) throws Exception {
        JSONObject param = new JSONObject();
        param.put("limit", String.valueOf(limit));
        param.put("offset", String.valueOf(page));
        String url = ApiUrls.userListUrl ;
        Logger.getInstance().info("GuoYuan  moreRequestList  page : "+ page +"   limit:"+ limit);
        ResponseBean<MixedPage<CardInfo, EvenInfo>> res = ApiClient.getInstance().request(url, param, new ResponseBean<MixedPage<CardInfo, EvenInfo>>() {
        }, true);

        if (res != null && res.isSuccess()) {
            MixedPage<CardInfo, EvenInfo> values = res.getValues();


            // The last-modified value is only logged here; it is neither stored nor sent.
            Logger.getInstance().info("last_gy  " + values.getLastmodified());

            return values;
        } else {
            String stat = res.getStatus();
            String message = res.getMessage();
            Logger.getInstance().warn("mallEx  " + stat + message);
            mView.netError();
            throw new Exception("网络异常");
        }
    }

    /**
     * Sends limit and offset as strings, with no last-modified value attached.
     */
    private MixedPage<CardInfo, EvenInfo> requestList(int page, int limit) throws Exception {

        JSONObject param = new JSONObject();
        param.put("limit", String.valueOf(limit));
        param.put("offset", String.valueOf(page));
        String url = ApiUrls.userListUrl ;
        Logger.getInstance().info("GuoYuan  requestList  page : "+ page +"   limit:"+ limit);
        ResponseBean<MixedPage<CardInfo, EvenInfo>> res = ApiClient.getInstance().request(url, param, new ResponseBean<MixedPage<CardInfo, EvenInfo>>() {
        }, true);
        if (res != null && res.isSuccess()) {
            MixedPage<CardInfo, EvenInfo> values = res.getValues();
            Logger.getInstance().info("last_gy : " + values.getLastmodified());
            return values;
        } else {
            String stat = res.getStatus();
            String message = res.getMessage();
            Logger.getInstance().info("mallEx : " + stat + message);
            mView.netError();
            throw new Exception("网络异常");
        }
    }


}
