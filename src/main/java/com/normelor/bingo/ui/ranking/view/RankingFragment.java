/*
 * Shows the ranking boards as one list, in which each row's data is a sub-list of ranking entries.
 * A RankingPresenter loads the data and calls back through the IrankingView methods. Each callback
 * posts its work to mHandler, rebuilds mList from the response through addBean, and then sends
 * message 1 to push mList into the adapter. Each successful response is stored in DataCache under
 * "ranking_list", and netError rebuilds the list from that stored copy. addBean sorts each board
 * by numeric sortid and pads it to at least three entries.
 */
package com.normelor.bingo.ui.ranking.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;

import com.normelor.bingo.R;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.ui.ranking.adapter.RankingListAdapter;
import com.normelor.bingo.ui.ranking.bean.RankingBean;
import com.normelor.bingo.ui.ranking.bean.RankingListBean;
import com.normelor.bingo.ui.ranking.presenter.RankingPresenter;
import com.normelor.bingo.wdiget.listview.XListView;
import com.normelor.bingo.wdiget.listview.XListView.XListViewListener;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 排行榜列表Fragment
 */
public class RankingFragment extends TFragment implements OnClickListener,IrankingView ,XListViewListener{

    private RankingPresenter mPresenter;             // 请求数据业务类生成的对象
	private XListView xlist;					     // listview 控件
	private RankingListAdapter adapter;				 // listview 的 adapter
	/**
	 * After a response it holds four boards, always in the order rich ("2"), goddess ("3"), male
	 * god ("4") and charm ("1").
	 */
	private List<List<RankingBean>> mList ;          // 排行列表
	private Context mContext;
	private DataCache cache;						// 缓存 对象
	private RelativeLayout empty_layout;			// listview 上空控件
	private int currentPage;                        // 当前页

	/**
	 * Handler() binds to the looper of the thread that creates the fragment. Message 1 hands mList
	 * to the adapter and updates the empty view, and every callback below runs its work through
	 * this handler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.setList(mList);
				showEmptyLayout();
				break;

			}
		}

	};

	/**
	 * 创建view
	 **/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=getActivity();
		View view  = inflater.inflate(R.layout.frg_home_ranking, container,false);
		// The presenter gets this fragment as its view, so its results come back through listData,
		// pullListData, netError and pullNetError.
		mPresenter = new RankingPresenter(mContext,this); //初始化表演层的变量
		cache = DataCache.getInstance(getActivity()); //缓存
		// Starts empty, so showEmptyLayout shows the empty view if a callback arrives without
		// data.
		mList = new ArrayList<List<RankingBean>>();
		initView(view);
		initData();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RankMainPage");
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RankMainPage");
	}

	/**
	 * 初始化控件
	 **/
	private void initView(View view){
		empty_layout=(RelativeLayout) view.findViewById(R.id.empty_layout);
		
		adapter=new RankingListAdapter(getActivity());

		xlist=(XListView) view.findViewById(R.id.ranking_list);
		xlist.setAdapter(adapter);
		xlist.setXListViewListener(this);
		xlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		
		xlist.setPullRefreshEnable(true);
		// Load-more is off because the whole set of boards arrives in one response; only
		// pull-to-refresh triggers a reload.
		xlist.setPullLoadEnable(false);
	}

	/**判断是否显示空布局**/
	private void showEmptyLayout(){
		// addBean never returns null, so after any response with data mList has four entries and
		// the empty view is hidden.
		if(mList!=null&&mList.size()==0){
			empty_layout.setVisibility(View.VISIBLE);
		}else{
			empty_layout.setVisibility(View.GONE);
		}
	}

	private void initData() {
		getProductData();
	}

	/** 获取排行数据 **/
	private void getProductData() {
		// Starts the initial load with two empty arguments.
		mPresenter.asyncGetList("","");
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBaseRefresh() {
		
	}

	private void onLoad() {
		xlist.stopRefresh();
		xlist.stopLoadMore();
	}
	
	private void loadRefreshError() {
		onLoad();
	}

	@Override
	public void onRefresh() {
		// Asks the presenter to refresh after 200 ms, then stops the refresh header right away;
		// pullListData calls onLoad again when the result comes back.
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

		
	}

	/**初始化排行数据**/
	@Override
	public void listData(final RankingListBean pager, int page) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(pager!=null){
					// Builds a fresh list on each call, unlike pullListData, which clears the
					// existing one.
					mList=new ArrayList<List<RankingBean>>();
					List<RankingBean> charmlist =pager.getCharmlist();//魅力榜
					List<RankingBean> moneylist =pager.getMoneylist();//富豪榜
					List<RankingBean> girllist =pager.getGirllist();//女神榜
					List<RankingBean> boylist =pager.getBoylist();//男神榜
					
					// Row position in the adapter follows this fixed order. The type strings are
					// the same tag values that RankInfoAct maps to board titles.
					mList.add(addBean(moneylist, "2"));
					mList.add(addBean(girllist, "3"));
					mList.add(addBean(boylist, "4"));
					mList.add(addBean(charmlist, "1"));
					
					// Stored so that netError can rebuild the list from the last good response.
					cache.put("ranking_list", pager);
				}
				// Sent even when pager is null, so the adapter is refreshed with the existing
				// mList and the empty view is updated.
				mHandler.sendEmptyMessage(1);
			}
		});
	}
	

	@Override
	public void loadListData(RankingListBean pager, int page) {
		
	}
	
	@Override
	public void netError() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Falls back to the cached response; if nothing is cached, only the empty view is
				// updated.
				RankingListBean pager=(RankingListBean) cache.get("ranking_list");
				if(pager!=null){
					mList=new ArrayList<List<RankingBean>>();
					List<RankingBean> charmlist =pager.getCharmlist();//魅力榜
					List<RankingBean> moneylist =pager.getMoneylist();//富豪榜
					List<RankingBean> girllist =pager.getGirllist();//女神榜
					List<RankingBean> boylist =pager.getBoylist();//男神榜
					List<RankingBean> talentlist =pager.getTalentlist();//草根才子
					mList.add(addBean(moneylist, "2"));
					mList.add(addBean(girllist, "3"));
					mList.add(addBean(boylist, "4"));
					mList.add(addBean(charmlist, "1"));
					adapter.setList(mList);
				}
				showEmptyLayout();
			}
		});
	}

	@Override
	public void pullListData(final RankingListBean pager, int page) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				onLoad();
				if(pager!=null){
					if(mList!=null){
						// Cleared in place instead of replaced, so the list object given to the
						// adapter earlier is reused.
						mList.clear();
					}
					cache.put("ranking_list", pager);
					List<RankingBean> charmlist =pager.getCharmlist();//魅力榜
					List<RankingBean> moneylist =pager.getMoneylist();//富豪榜
					List<RankingBean> girllist =pager.getGirllist();//女神榜
					List<RankingBean> boylist =pager.getBoylist();//男神榜
					List<RankingBean> talentlist =pager.getTalentlist();//草根才子
					
					mList.add(addBean(moneylist, "2"));
					mList.add(addBean(girllist, "3"));
					mList.add(addBean(boylist, "4"));
					mList.add(addBean(charmlist, "1"));
					
					currentPage = 1;
				}
				mHandler.sendEmptyMessage(1);
			}
		});
	}
	
	
	@Override
	public void pullNetError() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Stops both the refresh and load-more indicators so the list does not stay in its
				// loading state.
				loadRefreshError();
			}
		});
	}

	@Override
	public void loadNetError() {

		
	}
	

	/**
	 * 添加bean
	 */
	public List<RankingBean> addBean(List<RankingBean> list,String type){
		if(list!=null){
			if(list.size()>=2){
				Collections.sort(list,new Comparator<RankingBean>() {
					
					@Override
					public int compare(RankingBean lhs, RankingBean rhs) {
						// Compares sortid as integers in ascending order. For example, "2" against
						// "10" gives -1, so "2" comes first, whereas comparing them as strings
						// would put "10" first.
						return Integer.parseInt(lhs.getSortid())>Integer.parseInt(rhs.getSortid()) ? 1 : (Integer.parseInt(lhs.getSortid())==Integer.parseInt(rhs.getSortid())?0:-1);
					}
				});
			}
			// A list of one gets two more entries, a list of two gets one more, and an empty list
			// gets three, so every list returned has at least three entries.
			if(list.size()==1){
				RankingBean bean=new RankingBean(type);
				list.add(bean);
				RankingBean bean1=new RankingBean(type);
				list.add(bean);
			}else if(list.size()==2){
				RankingBean bean=new RankingBean(type);
				list.add(bean);
			}else if(list.size()==0){
				RankingBean bean=new RankingBean(type);
				list.add(bean);
				RankingBean bean1=new RankingBean(type);
				list.add(bean);
				RankingBean bea2=new RankingBean(type);
				list.add(bean);
			}else{
				// For three or more entries, only the third one gets the type tag; the others keep
				// their own tags.
				list.get(2).setTag(type);
			}
		}else{
			list=new ArrayList<RankingBean>();
			RankingBean bean=new RankingBean(type);
			list.add(bean);
			RankingBean bean1=new RankingBean(type);
			list.add(bean);
			RankingBean bean2=new RankingBean(type);
			list.add(bean);
		}
		return list;
	}
	
	
}
