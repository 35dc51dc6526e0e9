/*
 * Fetches ranking pages from the top-users endpoint on background threads and passes them to an
 * IrankingView. Every public method starts a new Thread that runs requestList, which builds JSON
 * parameters, sends them through ApiClient and unwraps a RankingListBean. Results or errors go to
 * paired callbacks: listData/netError for the first load, pullListData/pullNetError for
 * pull-to-refresh, loadListData/loadNetError for load-more. The period and category saved by
 * asyncGetList(String, String) apply to all later requests.
 */
package com.normelor.bingo.ui.ranking.presenter;

import android.content.Context;

import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.net.ApiClient;
import com.normelor.bingo.net.ResponseBean;
import com.normelor.bingo.ui.ranking.bean.RankingListBean;
import com.normelor.bingo.ui.ranking.view.IrankingView;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.log.Logger;

import org.json.JSONObject;

public class RankingPresenter {

    /**
     * Page size used when no limit is given; it is sent as the limit parameter.
     */
    private static int LIMIT_NUMBER = 20;

    private Context mContext;
    private IrankingView mView;

    /**
     * Set on the calling thread and read by worker threads in requestList; null until
     * asyncGetList(String, String) is called.
     */
    private  String period;
    private String category;

    public RankingPresenter(Context mContext, IrankingView mView) {

        this.mContext = mContext;
        this.mView = mView;
    }

    /**
     * 下拉刷新
     */
    public void pullRefreshProducts(){
        pullRefreshProducts(LIMIT_NUMBER);
    }

    /**
     * 下拉刷新
     */
    public void pullRefreshProducts( final int limit){

        // Callbacks on mView run on this new thread rather than the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RankingListBean rankingListBean =
                            requestList(0, limit);
                    mView.pullListData(rankingListBean, limit);
                } catch (Exception e) {
                    mView.pullNetError();
                    Logger.getInstance().error("下拉刷新商城list失败： " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 上划加载更多
     */
    public void loadProducts(int page) {
        loadProducts(page, LIMIT_NUMBER);
    }

    /**
     * 上划加载更多
     */
    public void loadProducts(final int page, final int limit) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Offset is the page minus one: page 2 with limit 20 sends offset "1" and
                    // limit "20".
                    RankingListBean rankingListBean =
                            requestList(page - 1, limit);
                    mView.loadListData(rankingListBean, limit);
                } catch (Exception e) {
                    mView.loadNetError();
                    Logger.getInstance().error("加载更多商城list失败： " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 异步获取list数据
     */
    public void asyncGetList(String period,String category) {
        this.category = category;
        this.period = period;
        asyncGetList(LIMIT_NUMBER);
    }

    /**
     * 异步获取list数据
     */
    public void asyncGetList(final int limit) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RankingListBean rankingListBean = requestList(0, limit);
                    mView.listData(rankingListBean, limit);
                } catch (Exception e) {
                    mView.netError();
                    Logger.getInstance().error("获取商城list失败： " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 网络请求
     */
    private RankingListBean requestList(int offset, int limit) throws Exception {
        JSONObject params = new JSONObject();
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        // Both filters are sent together only when neither is empty per AppUtils.isEmptyString;
        // otherwise neither is sent.
        if (!AppUtils.isEmptyString(period)&&!AppUtils.isEmptyString(category)){
            params.put("category",category);
            params.put("period",period);
        }
        Logger.getInstance().info("requestList : " + params.toString());
        ApiClient apiClient = ApiClient.getInstance();
        ResponseBean<RankingListBean> responseBean =
                apiClient.request(ApiUrls.topUsersUrl,params,
                        new ResponseBean<RankingListBean>(){}, true);
        if (responseBean != null && responseBean.isSuccess()){
            RankingListBean rankingListBean = responseBean.getValues();
            return rankingListBean;
        } else {
            String status = responseBean.getStatus();
            String message = responseBean.getMessage();
            Logger.getInstance().info("mallEx  "+status+message);

            // netError is reported here before the throw; the caller's catch then reports its own
            // error callback as well, so a failed asyncGetList reaches netError twice.
            mView.netError();
            throw new Exception("网络异常");
        }
    }

}
