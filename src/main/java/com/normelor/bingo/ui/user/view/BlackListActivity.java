/*
 * Shows the user's blacklist as a grid of rows with four entries each, loaded page by page through
 * BlackListPresenter. Presenter callbacks are posted onto mHandler. There they rebuild rList, the
 * flat list of entries, and mList, the same entries cut into rows by handlerData; message 1 then
 * pushes mList into the adapter. Deleting an entry turns the adapter's row and column into a flat
 * index into rList. It calls the delete API and, on success, removes that entry and regroups the
 * rows. Pull-to-refresh reloads the first page, and load-more appends the next one.
 */
package com.normelor.bingo.ui.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.user.adater.BlackListAdapter;
import com.normelor.bingo.ui.user.bean.BlackListBean;
import com.normelor.bingo.ui.user.presenter.BlackListPresenter;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.wdiget.listview.XListView;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设置黑名单列表
 */
public class BlackListActivity extends UI implements View.OnClickListener, IBlackView, XListView.XListViewListener {
    private BlackListPresenter mPresenter;
    private XListView lv_pl;
    private BlackListAdapter adapter;
    private ImageView back_btn;//返回按钮
    private Context context;
    /**
     * Number of pages shown: reset to 1 by a first load or refresh, raised by each non-empty
     * load-more.
     */
    private int currentPage;
     /**
      * rList and mList must describe the same entries; the delete index computed from a grid row
      * assumes mList is rList split into rows of four.
      */
     private List<BlackListBean> rList;
     private List<List<BlackListBean>> mList;

	public static void start(Context context) {
		context.startActivity(new Intent(context, BlackListActivity.class));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.setting_black_list);
		mPresenter = new BlackListPresenter(this, this,PrefsHelper.BLACK_LIST_KEY);
		initView();
		getData();
	}

	public void getData(){
		// The initial fetch asks for 10 entries.
		mPresenter.asyncGetList(10);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				BlackListActivity.this.finish();
			}
		});
		
		adapter = new BlackListAdapter(context);
		lv_pl = (XListView) findViewById(R.id.balck_list);
		lv_pl.setAdapter(adapter);
		lv_pl.setXListViewListener(this);
		
		lv_pl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		lv_pl.setPullRefreshEnable(true);
		lv_pl.setPullLoadEnable(true);
		
		adapter.setTextCallback(new BlackListAdapter.TextCallback() {
			@Override
			public void onBlackListen(int position,int order) {
				// Rows hold four entries, so row 2, column 3 gives index 11. The size check
				// rejects columns past the end of a short last row.
				int index = position *4 + order;
				if(index < rList.size()){
					String blackid = rList.get(index).getId();
					delBlack(blackid,index);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void listData(ListPage<BlackListBean> pager,final int limit) {
		// Presenter callbacks may come from a worker thread; posting to mHandler moves the list
		// updates onto the thread that created the activity.
		mHandler.post(new Runnable() {
			public void run() {
				// An empty or missing page leaves the current list unchanged.
				if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
					// rList holds the flat list behind the grid; load-more appends later pages to it,
					// so the flat indexes used for deletion cover every loaded page.
					rList = pager != null ? pager.getList() : null;
					mList= handlerData(rList);
					currentPage = 1;
					mHandler.sendEmptyMessage(1);
				} 
			}
		});
	}

	@Override
	public void netError() {
		mHandler.post(new Runnable() {
			public void run() {
				// A network error clears the grid instead of keeping stale rows.
				mList = new ArrayList<List<BlackListBean>>();
				adapter.setList(mList);
			}
		});
	}
	
	private void onLoad() {
		lv_pl.stopRefresh();
		lv_pl.stopLoadMore();
	}
	
	@Override
	public void pullListData(ListPage<BlackListBean> pager,final int limit) {
		mHandler.post(new Runnable() {
			public void run() {
				onLoad();
				if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
					// A refresh replaces rList with just the new page, dropping any pages loaded
					// before.
					if(mList != null)
						mList.clear();
					rList = (pager != null ? pager.getList() : null);
					mList= handlerData(rList);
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
	public void loadListData(ListPage<BlackListBean> pager,final int limit) {
		mHandler.post(new Runnable() {
			public void run() {
				onLoad();
				if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
					if(mList == null)
						mList = new ArrayList<List<BlackListBean>>();
					// Builds a new combined list, old entries first and then the new page, and
					// regroups all of it, so flat indexes stay continuous across pages.
					List<BlackListBean> all = new ArrayList<BlackListBean>();
					if (rList != null)
						all.addAll(rList);
					all.addAll(pager.getList());
					rList = all;
					mList = handlerData(rList);
					// Incremented only when the page had entries, so an empty reply does not skip
					// a page number.
					currentPage++;
					lv_pl.setPullLoadEnable(true);
					mHandler.sendEmptyMessage(1);
				} 
			}
		});
	}
	
	@Override
	public void loadNetError() {
		mHandler.post(new Runnable() {
			public void run() {
				loadMoreError();
			}
		});
	}
	
	@Override
	public void onRefresh() {
		// The request starts 200 ms after the gesture, and onLoad stops the indicator right away;
		// the result callback calls onLoad again.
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
				// With currentPage 1 this requests page 2.
				mPresenter.loadProducts(currentPage + 1);
				onLoad();
			}
		}, 200);
	}
	
    /**
     * Message 1 shows the current mList; message 2 resets the grid to empty.
     */
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                	adapter.setList(mList);
                    break;
                case 2:
                	mList = new ArrayList<List<BlackListBean>>();
                	adapter.setList(mList);
                    break;
                default:
                    break;
            }
        }
    };
 


	/**
	 * Splits the flat list into rows of four, with a shorter last row. For 10 entries length is 3:
	 * the loop builds rows 0–3 and 4–7, and the tail row holds 8 and 9. For 8 entries length is 2,
	 * and the tail row holds 4–7. A null or empty list gives an empty result.
	 */
	public List<List<BlackListBean>> handlerData(List<BlackListBean> list) {
		List<List<BlackListBean>> baby2 = new ArrayList<List<BlackListBean>>();
		if (null != list && list.size() != 0) {
			int length;
			int tempNo = 4;// 每行显示的对象个数
			if (list.size() % tempNo == 0) {
				length = (list.size() / tempNo);
			} else {
				// The integer division already floors, so this is the row count rounded up.
				length = (int) Math.floor(list.size() / tempNo) + 1;

			}
			// 每行显示tempNo个，分解成length行
			for (int i = 1; i < length; i++) {
				List<BlackListBean> list1 = new ArrayList<BlackListBean>();
				for (int j = (i - 1) * tempNo; j < i * tempNo; j++) {
					list1.add(list.get(j));
				}
				// Rows are built in order, so inserting at i - 1 appends.
				baby2.add(i - 1, list1);
			}
			List<BlackListBean> list2 = new ArrayList<BlackListBean>();
			for (int i = (length - 1) * tempNo; i < list.size(); i++) {
				list2.add(list.get(i));
			}
			baby2.add(length - 1, list2);
		}
		return baby2;
	}

	/**
	 * Sends the delete request for blackid; only on success is the entry at the flat index postion
	 * removed from rList and the grid rebuilt. Errors show a toast and leave the list unchanged.
	 */
	public void delBlack(String blackid,int postion) {
	     try{
	    	JSONObject obj = new JSONObject();
	    	obj.put("blackid", blackid);
	    	 
	    	RequestManager.getInstance().requestJson(ApiUrls.delBlackSetUrl,obj, new ResultListener() {
				public void onSuccess(String result, String executeStatus) {
					ToastUtils.getInstance().showTipToast(context, "删除成功");
					
					// The loop removes at most one entry, the one at postion.
					for(int i = 0;i < rList.size() ;i++){
						if(i ==  postion){
							rList.remove(i);
						}
					}
					mList = handlerData(rList);
					// The rebuilt rows are shown through message 1 on mHandler.
					mHandler.sendEmptyMessage(1);
				}
				public void onException(String errorCode, String errorMsg) {
					ToastUtils.getInstance().showTipToast(context, errorMsg);
				}
				public void onError(Exception e) {
					ToastUtils.getInstance().showTipToast(context, "删除失败");
				}
			}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}       
	}
}
