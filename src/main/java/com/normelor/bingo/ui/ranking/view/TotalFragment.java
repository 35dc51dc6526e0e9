/*
 * Shows one "total" ranking list, with the first three entries drawn in a header podium and the
 * rest in a pull-to-refresh list. The ranking kind comes from the "rk_tag_total" argument, which
 * picks both the KPI label and the tag passed to the presenter. Presenter callbacks arrive on any
 * thread and are reposted to the Handler, where each sorts the page by sortid, splits it into the
 * head three and the remainder, and sends message 1. That message fills the header, hands the
 * remainder to the adapter and toggles the empty view.
 */
package com.normelor.bingo.ui.ranking.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.ranking.adapter.RankInfoAdapter;
import com.normelor.bingo.ui.ranking.bean.RankingBean;
import com.normelor.bingo.ui.ranking.bean.RankingListBean;
import com.normelor.bingo.ui.ranking.presenter.RankingPresenter;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.normelor.bingo.wdiget.listview.XListView;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements IrankingView so RankingPresenter can push first-page, pulled, appended and error
 * results back into this fragment.
 */
public class TotalFragment extends TFragment implements View.OnClickListener,IrankingView, XListView.XListViewListener {

    private Context mContext;
	
    private RelativeLayout empty_layout;
	private XListView xList;
	/**
	 * Next page is requested as currentPage+1; it is set to 1 by a first or pulled load and
	 * incremented by each non-empty appended load.
	 */
	private int currentPage;
	
    private RankingPresenter mPresenter;
    private RankInfoAdapter adapter;
	/**
	 * Ranking kind from the fragment arguments, null when no arguments were given; it drives
	 * kpi_name, the adapter and every presenter request.
	 */
	private String tag;
	private int total;
	private String kpi_name;
	
	private List<RankingBean> mList;
	/**
	 * Accumulated, sortid-ordered rows; when three or fewer rows exist, hList is this same list
	 * object.
	 */
	private List<RankingBean> allList;//所有数据
	private List<RankingBean> hList;//前3条数据
	
	private LinearLayout ll_3,ll_1;
	private RelativeLayout rl_3,rl_2,rl_1,rl_per1;
	RoundedImageView img_person3,img_person2,img_person1;
	ImageView img_ranking3,img_ranking2,img_ranking1;
	ImageView ranking_proving_3,ranking_proving_2,ranking_proving_1;
	TextView txt_3,txt_2,txt_1;
	LinearLayout sex_layout_3,sex_layout_2,sex_layout_1;
	ImageView sex_img_3,sex_img_2,sex_img_1;
	TextView txt_age_3,txt_age_2,txt_age_1;
	TextView txt_lv_3,txt_lv_2,txt_lv_1;
	private TextView txt_kpi_3,txt_kpi_2,txt_kpi_1;
	private View headerView;
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
        // The no-argument Handler is bound to the looper of the thread that built the fragment, so
        // the UI work below runs there.
        public void handleMessage(Message msg) {
            // Results can arrive after the fragment has left its activity, and touching views then
            // would use a dead context, so the message is dropped.
            if (null==getActivity()||getActivity().isFinishing()) {
                return;
            }
            switch(msg.what) {
                case 1:
                	// Message 1 is the single refresh signal sent after any list callback has
                	// rebuilt hList and mList.
                	initHeadData();//前3条数据赋值
                	adapter.setList(mList);//剩余的数据
                	showEmptyLayout();
                    break;
                default:
                    break;
            }
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Argument reading follows; the tag must be known before initView, because both the
		// adapter and the header placeholder text use it.
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.frgment_ranking_total,
				container, false);
		Bundle bundle = getArguments();
		if (bundle != null) {
			tag = bundle.getString("rk_tag_total");
		}
		// Tags "1" to "4" each pick their own label; any other value, null included, falls through
		// to the last label.
		if ("1".equals(tag)) {
			kpi_name="魅力指数";
		} else if ("2".equals(tag)) {
			kpi_name="慷慨指数";
		} else if ("3".equals(tag)) {
			kpi_name="女神指数";
		} else if ("4".equals(tag)) {
			kpi_name="男神指数";
		} else {
			kpi_name="才华指数";
		}
        // mContext must be set before initView, since initHeadLayout converts dp to pixels with
        // it.
        mContext = getActivity();
		mPresenter = new RankingPresenter(mContext, this);
		initView(view);
		// Starts the first load; the result returns asynchronously through one of the list
		// callbacks.
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	
	private void initView(View view) {
		// The header must be inflated first because it is added to the list before the adapter is
		// set.
		initHeadLayout();
		empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
		adapter = new RankInfoAdapter(getActivity(),tag);
		xList = (XListView) view.findViewById(R.id.lv_pl);
		xList.addHeaderView(headerView);
		xList.setAdapter(adapter);
		xList.setXListViewListener(this);
		// Header taps are handled by the listeners set in initHeadData, so list item taps do
		// nothing here.
		xList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				/**
				 * 前3条，头部就做了点击处理
				 */
			}
		});
		xList.setPullRefreshEnable(true);
		xList.setPullLoadEnable(true);
	}
	
	private void showEmptyLayout(){
		// The empty view is shown only when mList exists and holds no rows; with mList still null,
		// for example before a split has built it, the view stays hidden.
		if (mList==null||mList.size()!=0) {
			empty_layout.setVisibility(View.GONE);
		}else{
			empty_layout.setVisibility(View.VISIBLE);
		}
	}
	
	//加载头部控件
	private void initHeadLayout(){
		// Inflated with a null parent, so the header root gets no layout params from a container.
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.ranking_heade_total, null);
		
		rl_3 = (RelativeLayout) headerView.findViewById(R.id.rl_3);
		img_person3 = (RoundedImageView) headerView.findViewById(R.id.img_person3);
		// Second and third places use a 60dp corner radius, first place 65dp, giving the winner a
		// larger round avatar.
		img_person3.setCornerRadius(AppManager.dpToPx(mContext, 60.0F));
		img_person3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img_ranking3 = (ImageView) headerView.findViewById(R.id.img_ranking3);
		ranking_proving_3 = (ImageView) headerView.findViewById(R.id.ranking_proving_3);
		txt_3 = (TextView) headerView.findViewById(R.id.txt_3);
		sex_layout_3 = (LinearLayout) headerView.findViewById(R.id.sex_layout_3);
		sex_img_3 = (ImageView) headerView.findViewById(R.id.sex_img_3);
		txt_age_3 = (TextView) headerView.findViewById(R.id.txt_age_3);
		txt_lv_3 = (TextView) headerView.findViewById(R.id.txt_lv_3);
		txt_kpi_3 = (TextView) headerView.findViewById(R.id.txt_kpi_3);
		// Shows the chosen label with a zero score until real data arrives.
		txt_kpi_3.setText(kpi_name+"  "+0);
		ll_3 = (LinearLayout) headerView.findViewById(R.id.ll_3);
		
		rl_2 = (RelativeLayout) headerView.findViewById(R.id.rl_2);
		img_person2 = (RoundedImageView) headerView.findViewById(R.id.img_person2);
		img_person2.setCornerRadius(AppManager.dpToPx(mContext, 60.0F));
		img_person2.setScaleType(ImageView.ScaleType.FIT_XY);
		img_ranking2 = (ImageView) headerView.findViewById(R.id.img_ranking2);
		ranking_proving_2 = (ImageView) headerView.findViewById(R.id.ranking_proving_2);
		txt_2 = (TextView) headerView.findViewById(R.id.txt_2);
		sex_layout_2 = (LinearLayout) headerView.findViewById(R.id.sex_layout_2);
		sex_img_2 = (ImageView) headerView.findViewById(R.id.sex_img_2);
		txt_age_2 = (TextView) headerView.findViewById(R.id.txt_age_2);
		txt_lv_2 = (TextView) headerView.findViewById(R.id.txt_lv_2);
		txt_kpi_2 = (TextView) headerView.findViewById(R.id.txt_kpi_2);
		txt_kpi_2.setText(kpi_name+"  "+0);
		// ll_1 is used as the tap target for second place in initHeadData.
		ll_1 = (LinearLayout) headerView.findViewById(R.id.ll_1);
		
		rl_per1 = (RelativeLayout) headerView.findViewById(R.id.rl_per1);
		img_person1 = (RoundedImageView) headerView.findViewById(R.id.img_person1);
		img_person1.setCornerRadius(AppManager.dpToPx(mContext, 65.0F));
		img_person1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img_ranking1 = (ImageView) headerView.findViewById(R.id.img_ranking1);
		ranking_proving_1 = (ImageView) headerView.findViewById(R.id.ranking_proving_1);
		txt_1 = (TextView) headerView.findViewById(R.id.txt_1);
		sex_layout_1 = (LinearLayout) headerView.findViewById(R.id.sex_layout_1);
		sex_img_1 = (ImageView) headerView.findViewById(R.id.sex_img_1);
		txt_age_1 = (TextView) headerView.findViewById(R.id.txt_age_1);
		txt_lv_1 = (TextView) headerView.findViewById(R.id.txt_lv_1);
		txt_kpi_1 = (TextView) headerView.findViewById(R.id.txt_kpi_1);
		txt_kpi_1.setText(kpi_name+"  "+0);
		rl_1 = (RelativeLayout) headerView.findViewById(R.id.rl_1);
	}
	
	
	/**
	 * 初始化头部数据
	 */
	private void initHeadData(){
		// If hList is still null, size() throws and the catch below logs it, leaving the header
		// placeholders unchanged.
		try {
			//第1名
			if (hList.size()>=1) {
				final RankingBean f1 = hList.get(0);
				// The icon URL is passed through UserManager before ImageLoader fetches and shows
				// it.
				String icon1=UserManager.getInstance().encryptByUnicode(f1.getIcon());
				ImageLoader.getInstance().displayImage(icon1,img_person1);
				rl_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PersonActivity.startPersonInfoAct(mContext, f1.getUserid());
					}
				});
				txt_1.setText(f1.getNickname());
				txt_age_1.setText(f1.getAge());
				String index_one=f1.getKpi();
				// A missing KPI is shown as "0" rather than as an empty score.
				if (AppUtils.isEmptyString(index_one)) {
					index_one="0";
				}
				txt_kpi_1.setText(kpi_name+" "+index_one);
				// Sex "1" selects the pink styling; every other value, null included, gets the
				// blue styling.
				if("1".equals(f1.getSex())){
					rl_per1.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_pink));
					sex_img_1.setImageResource(R.drawable.img_women_age);
					sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan2);
					txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
				}else{
					rl_per1.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
					sex_img_1.setImageResource(R.drawable.img_men_age);
					sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan3);
					txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
				}
				txt_lv_1.setText("LV."+f1.getLevel());
				// The verified badge shows only when isauth equals "1".
				if ("1".equals(f1.getIsauth())) {
					ranking_proving_1.setVisibility(View.VISIBLE);
				}else{
					ranking_proving_1.setVisibility(View.GONE);
				}
			}
			//第2名
			if (hList.size()>=2) {
				final RankingBean f2 = hList.get(1);
				String icon2=UserManager.getInstance().encryptByUnicode(f2.getIcon());
				ImageLoader.getInstance().displayImage(icon2,img_person2);
				// Tapping this slot opens the profile of the second-place user, captured in the
				// final local f2.
				ll_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PersonActivity.startPersonInfoAct(mContext, f2.getUserid());
					}
				});
				txt_2.setText(f2.getNickname());
				txt_age_2.setText(f2.getAge());
				String index_one=f2.getKpi();
				if (AppUtils.isEmptyString(index_one)) {
					index_one="0";
				}
				txt_kpi_2.setText(kpi_name+" "+index_one);
				if("1".equals(f2.getSex())){
					rl_2.setBackgroundResource(R.drawable.abc_oval_gg_pink);
					sex_img_2.setImageResource(R.drawable.img_women_age);
					sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan2);
					txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
				}else{
					rl_2.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
					sex_img_2.setImageResource(R.drawable.img_men_age);
					sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan3);
					txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
				}
				txt_lv_2.setText("LV."+f2.getLevel());
				if ("1".equals(f2.getIsauth())) {
					ranking_proving_2.setVisibility(View.VISIBLE);
				}else{
					ranking_proving_2.setVisibility(View.GONE);
				}
			}
			//第3名
			if (hList.size()>=3) {
				final RankingBean f3 = hList.get(2);
				String icon3=UserManager.getInstance().encryptByUnicode(f3.getIcon());
				ImageLoader.getInstance().displayImage(icon3,img_person3);
				txt_3.setText(f3.getNickname());
				txt_age_3.setText(f3.getAge());
				String index_one=f3.getKpi();
				if (AppUtils.isEmptyString(index_one)) {
					index_one="0";
				}
				txt_kpi_3.setText(kpi_name+" "+index_one);
				// Third place uses ll_3 as its tap target.
				ll_3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PersonActivity.startPersonInfoAct(mContext, f3.getUserid());
					}
				});
				if("1".equals(f3.getSex())){
					rl_3.setBackgroundResource(R.drawable.abc_oval_gg_pink);
					sex_img_3.setImageResource(R.drawable.img_women_age);
					sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan2);
					txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
				}else{
					rl_3.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
					sex_img_3.setImageResource(R.drawable.img_men_age);
					sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan3);
					txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
				}
				txt_lv_3.setText("LV."+f3.getLevel());
				if ("1".equals(f3.getIsauth())) {
					ranking_proving_3.setVisibility(View.VISIBLE);
				}else{
					ranking_proving_3.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initData() {
		this.getProductData();
	}

    private void getProductData() {
        // Requests the "total" list for this fragment's tag.
        mPresenter.asyncGetList("total", tag);
    }
    
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }   
    
    @Override
	public void onBaseRefresh() {

	} 
    
    /**
     * Stops both the refresh and load-more indicators of the list.
     */
    private void onLoad() {
		xList.stopRefresh();
		xList.stopLoadMore();
	}

	private void loadRefreshError() {
		this.onLoad();
	}
    
	@Override
	public void onRefresh() {
		// The 200 ms delay runs the request on the Handler thread; onLoad then stops the indicator
		// right after the request is issued, not when its result arrives.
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
				// Asks for the page after currentPage; the callbacks below update currentPage only
				// when data comes back.
				mPresenter.loadProducts(currentPage+1);
				onLoad();
			}
		}, 200);
	}
	
	@Override
	public void listData(final RankingListBean pager, int next_page) {
		// Reposted so the list fields and views are only touched on the Handler's thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (pager!=null) {
					// A first-page result replaces allList with the sorted page.
					allList = getNeedList(pager, tag);
					if (allList!=null&&allList.size()!=0) {
						// With five rows, for example, hList gets rows 0-2 and mList gets rows
						// 3-4; with three or fewer, hList is allList and mList keeps its previous
						// value.
						if (allList.size()<=3) {
							hList=allList;
						}else{
							hList=new ArrayList<RankingBean>();
							mList=new ArrayList<RankingBean>();
							for (int i = 0; i < 3; i++) {
								hList.add(i, allList.get(i));
							}
							for (int i = 3; i < allList.size(); i++) {
								mList.add(i-3, allList.get(i));
							}
						}
					}
					// Reset to 1 whenever a page object arrives, even an empty one.
					currentPage =1;
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}
	
	@Override
	public void loadListData(final RankingListBean pager, int next_page) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (pager!=null) {
					// Returns the page's own list, sorted in place, or null when the page carries
					// none.
					List<RankingBean> pageList = getNeedList(pager, tag);
					if (allList==null) {
						allList = new ArrayList<RankingBean>();
					}
					// When allList was null it starts empty and this page is appended once; a page
					// with no list adds nothing.
					if (pageList!=null) {
						allList.addAll(pageList);
					}
					// The head/remainder split is rebuilt over the whole accumulated list, so a
					// new page can only add to mList after the first three.
					if (allList!=null&&allList.size()!=0) {
						if (allList.size()<=3) {
							hList=allList;
						}else{
							hList=new ArrayList<RankingBean>();
							mList=new ArrayList<RankingBean>();
							for (int i = 0; i < 3; i++) {
								hList.add(i, allList.get(i));
							}
							for (int i = 3; i < allList.size(); i++) {
								mList.add(i-3, allList.get(i));
							}
						}
						// Advances only when the list is non-empty, so an empty first append
						// leaves the page counter as it was.
						currentPage++;
					}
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
				// Only toggles the empty view from the current mList; no request is retried.
				showEmptyLayout();
			}
		});
	}
	
	@Override
	public void pullListData(final RankingListBean pager, int next_page) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (pager!=null) {
					if (allList!=null) {
						// When allList is the same object as hList, clearing it also empties hList
						// until the split below assigns new lists.
						allList.clear();
					}
					allList = getNeedList(pager, tag);
					if (allList!=null&&allList.size()!=0) {
						if (allList.size()<=3) {
							hList=allList;
						}else{
							hList=new ArrayList<RankingBean>();
							mList=new ArrayList<RankingBean>();
							for (int i = 0; i < 3; i++) {
								hList.add(i, allList.get(i));
							}
							for (int i = 3; i < allList.size(); i++) {
								mList.add(i-3, allList.get(i));
							}
						}
						// Unlike listData, the counter resets only when the pulled list has rows.
						currentPage =1;
					}
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}
	
	@Override
	public void pullNetError() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// A failed pull only stops the indicators; the shown data stays as it was.
				loadRefreshError();
			}
		});
	}
	
	private void loadMoreError() {
		// Puts the list footer into its load-more error state.
		xList.showLoadMoreError();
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
	
	/**
	 * Sorts the page's list in place and returns it; lists of zero or one row and null lists are
	 * returned as they are.
	 */
	public List<RankingBean> getNeedList(RankingListBean plBean, String tag) {
		List<RankingBean> list = plBean.getList();
		if (list!=null&&list.size()>=2) {
            // 按sortid升序排序
            Collections.sort(list, new Comparator<RankingBean>() {
                public int compare(RankingBean oj1, RankingBean oj2) {
                	// sortid is compared as an integer, so "2" sorts before "10"; a non-numeric or
                	// null sortid makes parseInt throw out of the sort.
                	if(Integer.parseInt(oj1.getSortid())>Integer.parseInt(oj2.getSortid())){
                		return 1;
                	}else if(Integer.parseInt(oj1.getSortid())==Integer.parseInt(oj2.getSortid())){
                		return 0;
                	}else{
                		return -1;
                	}
                }
            });
		}
		return list;
	}

}
