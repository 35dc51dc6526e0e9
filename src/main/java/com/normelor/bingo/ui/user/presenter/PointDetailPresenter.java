/*
 * Loads a paged list of point-history entries from ApiUrls.incomeUrl on a new background thread
 * per call and hands each page to an IPointDetailView. A month set through
 * pullRefreshProducts(String) is kept and sent with every later request, including load-more
 * calls. Each request sends the last-modified value stored in PrefsHelper under the constructor's
 * key, and each successful page stores its own value back under that key. Because the work runs on
 * plain threads, every view callback, including netError, is invoked off the main thread.
 */
package com.normelor.bingo.ui.user.presenter;

import android.content.Context;

import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.net.ApiClient;
import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.net.ResponseBean;
import com.normelor.bingo.ui.user.bean.PointDetailBean;
import com.normelor.bingo.ui.user.view.IPointDetailView;
import com.normelor.bingo.utils.log.Logger;

import org.json.JSONObject;

/**
 * 积分历史
 */
public class PointDetailPresenter {

	private Context mContext;
	/**
	 * Null until pullRefreshProducts(String) runs; requestList then sends an empty month.
	 */
	private String month;
	private IPointDetailView mView;
	private int LIMIT_NUMBER = 20;
	/**
	 * Used as a PrefsHelper key, not as a timestamp itself.
	 */
	private String lastmodified = "";
	
	public PointDetailPresenter(Context context, IPointDetailView view, String lastmodified) {
		this.mContext = context;
		this.mView = view;
		this.lastmodified = lastmodified;
	}
	/**
	 * 按月份下拉刷新
	 */
	public void pullRefreshProducts(String month) {
		// Stored before the request so later loadProducts calls keep filtering by the same month.
		this.month = month;
		this.pullRefreshProducts(LIMIT_NUMBER);
	}
	/**
	 * 下拉刷新
	 */
	public void pullRefreshProducts(final int limit) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Offset 0 always requests the first page, so a refresh starts over.
					ListPage<PointDetailBean> pager = requestList(0, limit);
					mView.pullListData(pager, limit);
				} catch (Exception e) {
					Logger.getInstance().error("下拉刷新商城list失败： " + e.getMessage());
				}
			}
		}).start();
	}
	
	/**
	 * 加载更多
	 */
	public void loadProducts(int page) {
		this.loadProducts(page, LIMIT_NUMBER);
	}
	/**
	 * 加载更多
	 */
	public void loadProducts(final int page, final int limit) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Pages are 1-based for callers: loadProducts(3) sends offset 2.
					ListPage<PointDetailBean> pager = requestList(page - 1, limit);
					mView.loadListData(pager, limit);
				} catch (Exception e) {
					Logger.getInstance().error("加载更多商城list失败： " + e.getMessage());
				}
			}
		}).start();
	}
	
	
	/**
	 * 查询请求
	 */
	private ListPage<PointDetailBean> requestList(int offset, int limit) throws Exception {
		JSONObject obj = new JSONObject();
		// Limit and offset are both sent as strings rather than JSON numbers.
		obj.put("limit", String.valueOf(limit));
		obj.put("offset", String.valueOf(offset));
		obj.put("month", null == this.month ? "" : this.month);
		
		Logger.getInstance().info("requestList  obj : " +obj.toString());
		
		// The value last saved under the lastmodified key is passed along with each request.
		ResponseBean<ListPage<PointDetailBean>> response = ApiClient.getInstance().requestSync(ApiUrls.incomeUrl, obj, new ResponseBean<ListPage<PointDetailBean>>() {},true,PrefsHelper.get(lastmodified));
		if (response == null || !response.isSuccess()) {
			String mallEx = response != null ? response.getStatus() : null;
			String mallExMsg = response != null ? response.getMessage() : null;
			Logger.getInstance().info("mallEx  " + mallEx + mallExMsg);
			// netError is called before the throw so the view learns of the failure; the throw
			// skips pullListData or loadListData, and the calling thread only logs it.
			mView.netError();
			throw new Exception("网络异常");
		}
		ListPage<PointDetailBean> pager = response.getValues();
		// Saves this page's last-modified value so the next request sends it.
		PrefsHelper.put(lastmodified, pager.getLastmodified());
		return pager;
	}
}
