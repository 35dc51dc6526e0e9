/*
 * Fetches the data at ApiUrls.womanUrl and pages of the shop list at ApiUrls.shopListUrl on
 * background threads, and passes results or errors to an IGuoguoView. Each public entry point
 * starts a new Thread that calls one private request method, and that method calls ApiClient
 * synchronously, so every view callback runs on that worker thread. The list requests share two
 * pieces of state. One is the static isExchange flag, which the boolean overloads set before they
 * delegate. The other is the last-modified value kept in PrefsHelper, which each successful list
 * response overwrites and the next list request sends back. On a failed response the request
 * method calls mView.netError() and then throws, so the caller's catch adds its own error
 * callback.
 */
package com.normelor.bingo.ui.guoYuan.presenter;

import android.content.Context;

import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.net.ApiClient;
import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.net.ResponseBean;
import com.normelor.bingo.ui.guoYuan.bean.EvenInfo;
import com.normelor.bingo.ui.guoYuan.bean.GWomenInfo;
import com.normelor.bingo.ui.guoYuan.bean.GyBean;
import com.normelor.bingo.ui.guoYuan.view.IGuoguoView;
import com.normelor.bingo.utils.log.Logger;

import org.json.JSONObject;

public class GuoGuolPresenter {

    private Context mContext;

    private IGuoguoView mView;
    /**
     * Page size used by the overloads that take no limit; it is static, so all instances share it.
     */
    private static int LIMIT_NUMBER = 10;
    /**
     * Static, so one value is shared by every instance and thread: the boolean overloads write it
     * on the calling thread, and requestList and moreRequestList read it later on worker threads,
     * so a request sees whichever value was set last.
     */
    private static boolean isExchange = false;

    public GuoGuolPresenter(Context context, IGuoguoView mView) {
        mContext = context;
        this.mView = mView;
    }

    /**
     * Loads the single-object response on a new thread; any failure, including the exception
     * thrown by requestMainList, ends in pullNetError.
     */
    public void getGuoyuanWomenList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GWomenInfo list = requestMainList();
                    mView.listData(list);
                } catch (Exception e) {
                    mView.pullNetError();
                }
            }
        }).start();

    }

    /**
     * Sends no parameters; on success it logs the event count and returns the values, otherwise it
     * calls netError and throws, so the caller also reports pullNetError.
     */
    private GWomenInfo requestMainList() throws Exception {
        ResponseBean<GWomenInfo> res = ApiClient.getInstance().request(ApiUrls.womanUrl, null, new ResponseBean<GWomenInfo>() {
        }, true);
        if (res != null && res.isSuccess()) {
            GWomenInfo values = res.getValues();
            Logger.getInstance().info("mallEx  GmanInfo : " + values);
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

    /**
     * Sets the exchange flag before the refresh starts, because requestList reads it, then
     * refreshes with the default size of 10.
     */
    public void pullRefreshProducts(boolean exchanged) {
        isExchange = exchanged;
        pullRefreshProducts(LIMIT_NUMBER);
    }

    /**
     * A refresh always asks for offset 0, and the same limit is passed on to pullListData.
     */
    public void pullRefreshProducts(final int limit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MixedPage<GyBean, EvenInfo> page = requestList(0, limit);
                    mView.pullListData(page, limit);
                } catch (Exception e) {
                    mView.pullNetError();
                    Logger.getInstance().error("下拉刷新商城list失败： " + e.getMessage());
                }
            }
        }).start();
    }

    public void loadProducts(final int page, boolean exchanged) {
        isExchange = exchanged;
        loadProducts(page, LIMIT_NUMBER);
    }

    /**
     * The page is turned into an offset as page - 1, so page 1 sends offset "0" and page 3 sends
     * offset "2".
     */
    public void loadProducts(final int page, final int limit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MixedPage<GyBean, EvenInfo> list = moreRequestList(page - 1, limit);
                    mView.loadListData(list, limit);
                } catch (Exception e) {
                    mView.loadNetError();
                    Logger.getInstance().error("加载更多商城list失败： " + e.getMessage());
                }
            }
        }).start();
    }

    public void asyncGetList(boolean exchanged) {
        isExchange = exchanged;
        asyncGetList(LIMIT_NUMBER);
    }

    /**
     * Makes the same request as a refresh, at offset 0, but success goes to listData and failure
     * to netError instead of the pull callbacks.
     */
    public void asyncGetList(final int limit) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MixedPage<GyBean, EvenInfo> page = requestList(0, limit);
                    mView.listData(page, limit);
                } catch (Exception e) {
                    mView.netError();
                    Logger.getInstance().error("获取商城list失败： " + e.getMessage());
                }
            }
        }).start();
    }

    private MixedPage<GyBean, EvenInfo> requestList(int page, int limit) throws Exception {

        // Both values are sent as strings, and page is used as the offset unchanged.
        JSONObject param = new JSONObject();
        param.put("limit", String.valueOf(limit));
        param.put("offset", String.valueOf(page));
        String url = ApiUrls.shopListUrl;
        // In exchange mode the category query is appended and the stored last-modified value is
        // overwritten with "" before it is read below, so the previous response's value is not
        // sent with this request.
        if (isExchange) {
            url = url + "?category=6";
            PrefsHelper.putString(PrefsHelper.KEY_LAST_MODIFIED, "");
        }

        // The anonymous ResponseBean subclass carries the generic type, and the stored
        // last-modified value goes along with the request.
        ResponseBean<MixedPage<GyBean, EvenInfo>> res = ApiClient.getInstance().request(url, param, new ResponseBean<MixedPage<GyBean, EvenInfo>>() {
        }, true, PrefsHelper.getString(PrefsHelper.KEY_LAST_MODIFIED));
        if (res != null && res.isSuccess()) {
            MixedPage<GyBean, EvenInfo> values = res.getValues();
            // Stores the response's last-modified value so the next list request sends it back.
            PrefsHelper.putString(PrefsHelper.KEY_LAST_MODIFIED, values.getLastmodified());
            Logger.getInstance().info("last_gg  " + values.getLastmodified());
            return values;

        } else {
            Logger.getInstance().info("GuoGuo 获取数据 女性用户 res.isSuccess() : " + res.isSuccess());
            String stat = res.getStatus();
            Logger.getInstance().info("GuoGuo 获取数据 女性用户 status : " + stat);
            String message = res.getMessage();
            Logger.getInstance().info("mallEx " + stat + message);
            // Notifies the view, then throws, so the calling thread's catch runs its own error
            // callback as well.
            mView.netError();
            throw new Exception("网络异常");
        }
    }

    /**
     * Sends the same request with the same last-modified handling as requestList; loadProducts
     * uses it for later pages.
     */
    private MixedPage<GyBean, EvenInfo> moreRequestList(int page, int limit) throws Exception {

        JSONObject param = new JSONObject();
        param.put("limit", String.valueOf(limit));
        param.put("offset", String.valueOf(page));
        String url = ApiUrls.shopListUrl;
        if (isExchange) {
            url = url + "?category=6";
            PrefsHelper.putString(PrefsHelper.KEY_LAST_MODIFIED, "");
        }

        ResponseBean<MixedPage<GyBean, EvenInfo>> res = ApiClient.getInstance().request(url, param, new ResponseBean<MixedPage<GyBean, EvenInfo>>() {
        }, true, PrefsHelper.getString(PrefsHelper.KEY_LAST_MODIFIED));
        if (res != null && res.isSuccess()) {
            MixedPage<GyBean, EvenInfo> values = res.getValues();
            PrefsHelper.putString(PrefsHelper.KEY_LAST_MODIFIED, values.getLastmodified());
            Logger.getInstance().info("last_gg  " + values.getLastmodified());
            return values;
        } else {
            String stat = res.getStatus();
            String message = res.getMessage();
            Logger.getInstance().info("mallEx  " + stat + message);
            mView.netError();
            throw new Exception("网络异常");
        }
    }

}
