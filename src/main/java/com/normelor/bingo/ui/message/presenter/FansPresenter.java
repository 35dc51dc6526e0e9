/*
 * Loads pages of fan profiles (FoucusBean) from the friend-list endpoint on new threads and pushes
 * the results to an IMsgView. Call asyncGetList first: it stores the page size and the optional
 * followed id that every later request reuses. The first load and pull-to-refresh ask for offset
 * 0, while load-more derives the offset from a page number. Each successful response's
 * last-modified value is saved in preferences under the fans key and sent with the next request.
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
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.log.Logger;

import org.json.JSONObject;

public class FansPresenter {
	private Context mContext;
	private IMsgView mView;

	/**
	 * Page size used by the no-argument refresh and load-more overloads. An int field starts at 0,
	 * so calling those overloads before asyncGetList sends a limit of 0.
	 */
	private int LIMIT_NUMBER;//每次加载的条目数
	/**
	 * When non-empty, this id is sent as followedid; otherwise the key is left out of the request.
	 */
	private String id;

	public FansPresenter(Context mContext, IMsgView mView) {
		this.mContext = mContext;
		this.mView = mView;
	}


	public void pullRefreshProducts() {
		pullRefreshProducts(LIMIT_NUMBER);
	}

	/**
	 * Runs the request on its own thread and calls the view from that thread. On failure the view
	 * gets netError from requestList and then pullNetError here.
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
					Logger.getInstance().logError("下拉刷新list失败： " + ex.getMessage());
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
					// The offset sent is page - 1, so page 1 sends 0 and page 3 sends 2.
					ListPage<FoucusBean> mgood = moreRequestList(page - 1, limit);//获取下一页数据
					mView.loadListData(mgood, limit);

				} catch (Exception ex) {
					// Only logs here; the view learns of a failed load-more solely through the
					// netError call inside moreRequestList.
					Logger.getInstance().logError("加载更多list失败： " + ex.getMessage());
				}
			}
		}).start();
	}


	public void asyncGetList(int limt, String id) {
		LIMIT_NUMBER = limt;
		this.id = id;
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

	private ListPage<FoucusBean> moreRequestList(int start, int limit) throws Exception {
		JSONObject obj = new JSONObject();
		obj.put("limit", String.valueOf(limit));// 条目数
		obj.put("offset", String.valueOf(start));// 偏移量
		if (!AppUtils.isEmptyString(id)) {
			obj.put("followedid", id);
		}
		ResponseBean<ListPage<FoucusBean>> res = ApiClient.getInstance().request(ApiUrls.friendUrl, obj,
				new ResponseBean<ListPage<FoucusBean>>() {
				}, true, PrefsHelper.getString(PrefsHelper.FANS_LAST_MODIFIED));
		if (res != null && res.isSuccess()) {
			ListPage<FoucusBean> page = res.getValues();
			// Saved before returning, so the next request of either kind sends this value back.
			PrefsHelper.putString(PrefsHelper.FANS_LAST_MODIFIED, page.getLastmodified());
			return page;
		} else {
			String code = res.getStatus();
			String msg = res.getMessage();
			Logger.getInstance().logInfo("mallEx : " + code + msg);
			// The view is told before the exception is thrown, so getList's catch adds a second
			// netError and a refresh adds pullNetError.
			mView.netError();
			throw new Exception("网络异常");
		}
	}

	private ListPage<FoucusBean> requestList(int start, int limit) throws Exception {
		JSONObject obj = new JSONObject();
		obj.put("limit", String.valueOf(limit));// 条目数
		obj.put("offset", String.valueOf(start));// 偏移量
		if (!AppUtils.isEmptyString(id)) {
			obj.put("followedid", id);
		}
		ResponseBean<ListPage<FoucusBean>> res = ApiClient.getInstance().request(ApiUrls.friendUrl, obj,
				new ResponseBean<ListPage<FoucusBean>>() {
				}, true,PrefsHelper.getString(PrefsHelper.FANS_LAST_MODIFIED));
		if (res != null && res.isSuccess()) {
			ListPage<FoucusBean> page = res.getValues();
			PrefsHelper.putString(PrefsHelper.FANS_LAST_MODIFIED, page.getLastmodified());
			return page;
		} else {
			String code = res.getStatus();
			String msg = res.getMessage();
			Logger.getInstance().logInfo("mallEx  " + code + msg);
			mView.netError();
			throw new Exception("网络异常");
		}

	}

}
