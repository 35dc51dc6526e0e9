/*
 * Shows the list of discussion topics with pull-to-refresh and load-more, and opens
 * DisTopicActivity for a tapped topic. The last page received is kept in DataCache under
 * "DISCOVER_TOPIC_LIST"; initView shows it at once and netError falls back to it, while
 * onCreateView also starts a fresh pull through TopicPresenter. The ITopicView callbacks post onto
 * mHandler, and message 1 pushes mList to the adapter and updates the empty view. currentPage is 1
 * after a refresh and grows by one per non-empty load-more page.
 */
package com.normelor.bingo.ui.discover.view;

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
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.ui.discover.adapter.TopicAdapter;
import com.normelor.bingo.ui.discover.bean.TopicInfo;
import com.normelor.bingo.ui.discover.presenter.TopicPresenter;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.listview.XListView;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DisTopticFragment extends TFragment implements View.OnClickListener, ITopicView, XListView.XListViewListener {
	private XListView xListView;
	private List<TopicInfo> mList;
	private RelativeLayout empty_layout;
	private TopicAdapter topicAdapter;
	private TopicPresenter topicPresenter;
	private DataCache cache;
	private Context context;
	/**
	 * Page counter: 0 until the first refresh succeeds, so a load-more before that asks for page
	 * 1.
	 */
	private int currentPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.frg_dis_topic, container,false);
		topicPresenter= new TopicPresenter(getActivity(),this,PrefsHelper.KEY_TOPICS);
		context = getActivity();
		cache = DataCache.get(context);
		mList = new ArrayList<>();
		currentPage = 0;
		initView(view);
		topicPresenter.pullRefreshProducts();
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so Umeng analytics times how long TopicPage is visible.
		MobclickAgent.onPageStart("TopicPage");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TopicPage");
	}
	private void initView(View view) {
		empty_layout = (RelativeLayout)view.findViewById(R.id.empty_layout);
		xListView = (XListView)view.findViewById(R.id.lv_pl);
		topicAdapter  = new TopicAdapter(getActivity());
		xListView.setAdapter(topicAdapter);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
				if(mList != null && postion >= 1){
					// Subtracts 1 because XListView puts its refresh header at position 0; taps on
					// that header are ignored.
					DisTopicActivity.start(context, mList.get(postion - 1));
				}
			}
		});
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		// Shows the cached page at once, before the refresh started in onCreateView has replied.
		ListPage<TopicInfo> listPage = (ListPage<TopicInfo>) cache.getAsObject("DISCOVER_TOPIC_LIST");
		if(listPage != null){
			mList = listPage.getList();
			topicAdapter.setList(mList);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Stays hidden while mList is null; shown only for a non-null empty list.
	 */
	private void showEmptyLayout(){
		if(mList != null && mList.size() == 0 ){
			empty_layout.setVisibility(View.VISIBLE);
		}else{
			empty_layout.setVisibility(View.GONE);
		}
	}
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Drops messages once the fragment is detached or its activity is finishing, so no
			// view is touched afterwards.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			switch (msg.what){

				case 1:
					topicAdapter.setList(mList);
					showEmptyLayout();
					break;
			}
		}
	};
	@Override
	public void onClick(View v) {

	}

	@Override
	public void pullListData(ListPage<TopicInfo> pager, int netType) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onLoad();
				if(pager != null && pager.getList() != null && pager.getList().size() > 0){
					if(mList != null){
						mList.clear();
					}else{
						mList = new ArrayList<>();
					}
					// The cache holds only the page that arrived last: after a refresh and one
					// load-more it holds page 2 alone, which is what initView and netError
					// restore.
					cache.put("DISCOVER_TOPIC_LIST",pager);
					currentPage = 1;
					Logger.getInstance().log(" pager.getList() ： " + pager.getList().size());
					mList.addAll(pager.getList());
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}

	@Override
	public void loadListData(ListPage<TopicInfo> pager, int netType) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
					onLoad();
					if(pager != null && pager.getList() != null && pager.getList().size() > 0){
						if(mList == null ){
							mList = new ArrayList<>();
						}
						cache.put("DISCOVER_TOPIC_LIST",pager);
						// Counts only non-empty pages; an empty reply leaves currentPage, so the
						// next load-more asks for the same page.
						currentPage = currentPage + 1;
						mList.addAll(pager.getList());
						xListView.setPullLoadEnable(true);
						mHandler.sendEmptyMessage(1);
					}

			}
		});
	}

	@Override
	public void netError() {
		onLoad();
		mHandler.post(new Runnable() {
			@Override public void run() {
				// Falls back to the cached page; without one the current list stays and the empty
				// view is set from it.
				ListPage<TopicInfo> listPage = (ListPage<TopicInfo>) cache.getAsObject("DISCOVER_TOPIC_LIST");
				if(listPage != null){
					mList = listPage.getList();
					mHandler.sendEmptyMessage(1);
				}
				showEmptyLayout();
			}
		});
	}

	@Override
	public void pullNetError() {
		onLoad();
	}

	@Override
	public void loadNetError() {
		onLoad();
	}
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override public void run() {
				// onLoad runs right after the request starts, so the indicators stop without
				// waiting for the reply.
				topicPresenter.pullRefreshProducts();
				onLoad();
			}
		}, 200);
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override public void run() {
				topicPresenter.loadProducts(currentPage+1);
				onLoad();
			}
		}, 200);
	}
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}
}
