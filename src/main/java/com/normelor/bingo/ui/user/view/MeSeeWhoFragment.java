/*
 * Shows a pull-to-refresh, load-more list of FeetBean entries that OnFeetPresenter fills. The
 * IFeetView callbacks post their work onto mHandler, so mList, currentPage and the adapter change
 * on that handler's thread. Message 1 pushes mList to the adapter and message 2 empties the list.
 * Each non-empty first or refreshed page is also stored in DataCache under FEET_LIST, and netError
 * falls back to that entry. A broadcast with the clear action removes the cache entry and empties
 * the list.
 */
package com.normelor.bingo.ui.user.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.CacheKeys;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.ui.user.adater.FootPrintAdapter;
import com.normelor.bingo.ui.user.bean.FeetBean;
import com.normelor.bingo.ui.user.presenter.OnFeetPresenter;
import com.normelor.bingo.wdiget.listview.XListView;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.ArrayList;
import java.util.List;

public class MeSeeWhoFragment extends TFragment implements View.OnClickListener,IFeetView,XListView.XListViewListener {

	private FootPrintAdapter adapter;
	private List<FeetBean> mList;
	private XListView lv_pl;
	/**
	 * Number of the last page merged into mList. A first or refreshed page resets it to 1, each
	 * appended page raises it by one, and load more asks for the page after it.
	 */
	private int currentPage;
	private OnFeetPresenter mPresenter;
	private Context context;
	private DataCache cache;
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment; every list and adapter update goes through it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				adapter.setList(mList);
				break;
			case 2:
				mList = new ArrayList<>();
				adapter.setList(mList);
			default:
				break;
			}
		};
	};
	private BroadcastReceiver receiver;
	
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        View v = inflater.inflate(
				R.layout.frg_myself_footprint, container, false);
        mPresenter=new OnFeetPresenter(getActivity(),this, PrefsHelper.FOOTPRINT);
        cache= DataCache.get(context);
        initView(v);
        getData();
        registerBrodcat();
        return v;
    }
    
    public void getData(){
    		mPresenter.asyncGetList( 10,"");
        	
    }

    
    @Override
    public void onResume() {
    	super.onResume();
	}


	private void initView(View v) {
		adapter = new FootPrintAdapter(context);
		v.findViewById(R.id.open_vip_layout).setVisibility(View.GONE);
		lv_pl=(XListView) v.findViewById(R.id.footprint_list);
		lv_pl.setAdapter(adapter);
		lv_pl.setXListViewListener(this);
		lv_pl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		lv_pl.setPullRefreshEnable(true);
		lv_pl.setPullLoadEnable(true);
		
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver was registered on the activity in onCreateView, so it is removed there, and
		// clearing the field makes a second call do nothing.
		if(receiver!=null){
			getActivity().unregisterReceiver(receiver);
			receiver=null;
		}
	}

	

	@Override
	public void onBaseRefresh() {
		
		
	}

	@Override
	public void listData(ListPage<FeetBean> allModels, int maxId) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// An empty or missing first page is ignored and the list keeps what it showed;
				// only a non-empty page replaces mList, is cached and resets paging to page 1.
				if(allModels!=null&&allModels.getList()!=null&&allModels.getList().size()>0){
					
					mList =allModels.getList();
					cache.put(CacheKeys.FEET_LIST, allModels);
					currentPage=1;
					
					mHandler.sendEmptyMessage(1);
				}
				
			}
		});
		
				
	}

	@Override
	public void netError() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Offline fallback: show the last cached first or refreshed page, or an empty list
				// when nothing is cached.
				ListPage<FeetBean> page=(ListPage<FeetBean>) cache.getAsObject(CacheKeys.FEET_LIST);
				if(page!=null){
					mList = page.getList();
					adapter.setList(mList);
				}else{
					mList = new ArrayList<>();
					adapter.setList(mList);
				}
					
				
			}
		});
		
		
	}
	
private void onLoad() {
		
		lv_pl.stopRefresh();
		lv_pl.stopLoadMore();
	}
	@Override
	public void pullListData(ListPage<FeetBean> allModels, int maxId) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				onLoad();
				// A refreshed page replaces the list and becomes the new cache entry; an empty
				// refresh only stops the indicators and leaves the old rows.
				if (allModels != null && allModels.getList() != null
						&& allModels.getList().size() > 0) {
					if (mList!=null) {
						mList.clear();
					}
					cache.put(CacheKeys.FEET_LIST,allModels);
					mList =  allModels.getList();
					currentPage = 1;
					mHandler.sendEmptyMessage(1);
				} 

			}
		});
		
	}
	private void loadMoreError() {
		lv_pl.showLoadMoreError();
	}
	
	private void loadMoreNotData(){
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
	public void loadListData(ListPage<FeetBean> allModels, int maxId) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				onLoad();
				if (allModels != null && allModels.getList() != null
						&& allModels.getList().size() > 0) {
					// Appends rather than replaces, e.g. with pages of 10, after page 1 and two
					// loads mList holds 30 rows and currentPage is 3, so the next onLoadMore asks
					// for page 4.
					if (mList==null) {
						mList = new ArrayList<>();
					}
					mList.addAll(allModels.getList());
					currentPage += 1;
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
		// The request starts 200 ms after the gesture, and onLoad right after it stops the
		// indicator without waiting for the answer; the pull callbacks call onLoad again when they
		// run.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				//刷新操作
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
				// currentPage only advances in loadListData, so after a failed load the next
				// attempt asks for the same page again.
				mPresenter.loadProducts(currentPage+1);
				onLoad();
			}
		}, 200);
		
	}
	
	private void registerBrodcat() {
		// 实例化BroadcastReceiver
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 查看是那个意图发来的广播
				if (intent.getAction().equals("com.normelor.bingo.ACTION_CLEAR_WHO_SEE_ME")) {
					cache.remove(CacheKeys.FEET_LIST);
					mHandler.sendEmptyMessage(2);		
				}
			}
		};
		// 定义个IntentFilter
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.normelor.bingo.ACTION_CLEAR_WHO_SEE_ME");
		// 注册
		getActivity().registerReceiver(receiver, filter);
	}

}
