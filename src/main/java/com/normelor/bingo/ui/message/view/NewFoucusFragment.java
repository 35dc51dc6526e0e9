/*
 * Shows the user's follow list in a pull-to-refresh XListView: a cached page is shown at once, and
 * the presenter then delivers fresh data through the IMsgView callbacks. Each callback posts its
 * work to mHandler, replaces or extends mList, and sends message 1, which rebinds the adapter and
 * shows or hides the empty layout. A long press asks for confirmation and then calls the unfollow
 * endpoint; on success it lowers the stored follow count and removes the row. currentPage holds
 * the last page loaded: full loads set it to 1 and load-more raises it by one.
 */
package com.normelor.bingo.ui.message.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.CacheKeys;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.ui.message.adapter.FansAdapter;
import com.normelor.bingo.ui.message.bean.FoucusBean;
import com.normelor.bingo.ui.message.presenter.FoucusPresenter;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.normelor.bingo.wdiget.listview.XListView;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewFoucusFragment extends TFragment implements View.OnClickListener, IMsgView, XListView.XListViewListener{
    
    private FansAdapter adapter;
    private Context context;
    private XListView lv_pl;
	private RelativeLayout empty_layout;
    private List<FoucusBean> mList; 
    private FoucusPresenter mPresenter;
    private int currentPage;
    
    private DataCache cache;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		View view = inflater.inflate(R.layout.frg_msg_foucus, container, false);
		 mPresenter = new FoucusPresenter(getActivity(), this);
		cache = DataCache.get(context);
		initView(view);
		// The request starts before the cache is read, so the cached page is only a placeholder
		// until listData replaces mList with fresh data.
		getData();
		
		ListPage pager = (ListPage) cache
				.getAsObject(CacheKeys.FOLLOW_LIST);
		// The cached page is bound straight to the adapter without showEmptyLayout, so the empty
		// layout keeps whatever visibility the layout file gives it until message 1 arrives.
		if(pager != null && pager.getList() != null){
			mList = (List<FoucusBean>)pager.getList();
			adapter.setList(mList);
		}
		
		return view;
	}
	/**
	 * 获得数据
	 */
	public void getData(){
		int firstCode = 10;
		mPresenter.asyncGetList(firstCode);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The same page name is passed to onPageStart here and to onPageEnd in onPause, so the
		// Umeng page session opens and closes as a pair.
		MobclickAgent.onPageStart("FollowPage");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FollowPage");
	}

	private void initView(View rootView) {
		UserManager um = UserManager.getInstance();
		um.getUserBean();

		empty_layout=(RelativeLayout) rootView.findViewById(R.id.empty_layout);
		
		adapter = new FansAdapter(context);
		lv_pl = (XListView) rootView.findViewById(R.id.foucus_list);
		lv_pl.setAdapter(adapter);

		lv_pl.setXListViewListener(this);
		lv_pl.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, final int position, long id) {
				// Position 0 is the XListView header row, which has no entry in mList.
				if (mList == null || position < 1) {
					return false;
				}
				DialogHelper.showVideoApproveDialog(
						NewFoucusFragment.this.getActivity(), "要取消关注吗？", "确定",
						new DialogHelper.IdConfirmListener() {
							@Override
							public void confirm(int msgId) {
								Logger.getInstance().log("取消关注 ： "+mList.get(position-1).getNickname());
								// The index shifts by one past the header: a long press on row 3
								// removes mList.get(2).
								cancleTakeCare(position-1,mList.get(position-1).getUserid());
							}
						});
				// Returning false leaves the long press unconsumed even after the dialog has been
				// shown.
				return false;
			}
		});
		lv_pl.setPullRefreshEnable(true);
		lv_pl.setPullLoadEnable(true);
	}
	private void showEmptyLayout() {
		// Only message 1 calls this, and every path that sends message 1 first sets mList to a
		// non-null list.
		if(mList.size()==0) {
			empty_layout.setVisibility(View.VISIBLE);
		}else{
			empty_layout.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.setList(mList);
				showEmptyLayout();
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * The position is an mList index, not a list row. On success the stored FOLLOW_COUNT drops by
	 * one (5 becomes 4, or -1 if nothing was stored), the entry is removed and the list is
	 * redrawn. On a server error code, errorCode is shown as a toast; onError does nothing.
	 */
	private void cancleTakeCare(final int position, String userid) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("followedid", userid);
			Logger.getInstance().log("取消关注 :"+jsonObj.toString());
			RequestManager.getInstance().requestJson(
					ApiUrls.unfollowSetUrl, jsonObj,
					new com.normelor.bingo.net.ResultListener() {

						@Override
						public void onSuccess(String action, String result) {
							int count = PrefsHelper.getInt(
									PrefsHelper.FOLLOW_COUNT, 0)
									- 1;
							ToastUtils.getInstance().showTipToast(context, "取消关注成功！");
							PrefsHelper.putInt(
									PrefsHelper.FOLLOW_COUNT, count);
							// The position is the one taken when the dialog was confirmed, so it
							// names the intended follower only while mList is unchanged in
							// between.
							mList.remove(position);
							mHandler.sendEmptyMessage(1);
						}

						@Override
						public void onException(String action,
								String errorCode) {
							Logger.getInstance().log(
									"取消关注 errorCode ：" + action
											+ "  errorMsg:"
											+ errorCode);
							ToastUtils.getInstance().showTipToast(context,errorCode);
						}

						@Override
						public void onError(Exception error) {
						}
					}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBaseRefresh() {
		
	}


	
	@Override
	public void listData(final ListPage<FoucusBean> pager, int masterId) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (pager != null && pager.getList() != null) {
					// This is the first load, so the page is cached for the next onCreateView or
					// netError, and currentPage is reset to 1.
					mList = pager.getList();
					cache.put(CacheKeys.FOLLOW_LIST,
							pager);
					currentPage = 1;
					mHandler.sendEmptyMessage(1);
				} 
			}
		});
	}

	@Override
	public void netError() {
		// When the network fails, the fragment falls back to the last cached page. If that page
		// has no list, an empty list is used, so message 1 shows the empty layout. With no cache
		// at all, nothing changes.
		ListPage pager = (ListPage) cache
				.getAsObject(CacheKeys.FOLLOW_LIST);
		if(pager != null){
			if(mList != null){
				mList.clear();
			}
			if(pager.getList() == null){
				mList = new ArrayList<FoucusBean>();
			}else{
				mList = pager.getList();
			}
			mHandler.sendEmptyMessage(1);
		}
	}
	private void onLoad() {
		lv_pl.stopRefresh();
		lv_pl.stopLoadMore();
	}
	
	
	@Override
	public void pullListData(final ListPage<FoucusBean> pager, int masterId) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The refresh indicators stop before the null check, so a failed or empty pull
				// still ends the spinner.
				onLoad();
				if (pager != null && pager.getList() != null) {
					if(mList != null){
						mList.clear();
					}
					cache.put(CacheKeys.FOLLOW_LIST,
							pager);
					mList = pager.getList();
					currentPage = 1;
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}

	private void loadMoreError() {
		lv_pl.showLoadMoreError();
	}

	private void loadMoreNotData() {
		lv_pl.showNoMoreData();
	}

	private void loadRefreshError() {
		onLoad();
	}

	@Override
	public void pullNetError() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				loadRefreshError();
			}
		});
	}

	@Override
	public void loadListData(final ListPage<FoucusBean> pager, int masterId) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onLoad();
				// An empty or null page only stops the indicators and leaves currentPage
				// unchanged, so the next load-more asks for the same page again.
				if (pager != null && pager.getList() != null
						&& pager.getList().size() > 0) {
					if(mList == null){
						mList = new ArrayList<FoucusBean>();
					}
					// currentPage 0 means no page has been loaded yet, so any leftover rows are
					// dropped before appending. For example, after page 1, page 2 is appended and
					// currentPage becomes 2.
					if(currentPage == 0){
						mList.clear();
					}
					mList.addAll(pager.getList());
					++currentPage;
					lv_pl.setPullLoadEnable(true);
					mHandler.sendEmptyMessage(1);
				} 
			}
		});
	}

	@Override
	public void loadNetError() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				loadMoreError();
			}
		});
	}
	@Override
	public void onRefresh() {
		// After 200 ms the presenter request is sent, and onLoad stops the indicators straight
		// away; pullListData or pullNetError calls onLoad again when the result arrives.
		mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
            	mPresenter.pullRefreshProducts();
                onLoad();
            }
        }, 200);
		
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
            	// Asks for the page after the last one loaded, so currentPage 1 requests page 2.
            	mPresenter.loadProducts(currentPage+1);
                onLoad();
            }
        }, 200);
		
	}
}
