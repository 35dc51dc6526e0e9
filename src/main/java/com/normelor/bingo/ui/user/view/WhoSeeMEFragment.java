/*
 * Shows the list of people who viewed the current user, or, depending on the user's vip, sex and
 * auth values, a prompt to buy a vip right or to get authenticated. A presenter fetches pages and
 * calls back into the IFeetView methods, and each callback posts its work onto mHandler, which
 * updates the adapter and the visitor-count banner. mList holds the items on screen and
 * currentPage holds the last page loaded; a first page or a refresh sets currentPage to 1, and
 * each load-more appends items and advances it. The last first page is cached under FOOT_PRINT and
 * is shown when the first fetch fails.
 */
package com.normelor.bingo.ui.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.UserInfo2;
import com.normelor.bingo.common.CacheKeys;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.ui.pay.view.OpenSpecialRightAct;
import com.normelor.bingo.ui.user.adater.FootPrintAdapter;
import com.normelor.bingo.ui.user.bean.FeetBean;
import com.normelor.bingo.ui.user.presenter.OnFeetPresenter;
import com.normelor.bingo.ui.user.view.info.RealAuthActivity;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.listview.XListView;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 看过我的页面
 *
 */
public class WhoSeeMEFragment extends TFragment implements View.OnClickListener, IFeetView, XListView.XListViewListener {
	private Context context;
	private XListView listView;
	private FootPrintAdapter adapter;
	private UserInfo2 userinfo;
	private OnFeetPresenter mPresenter;
	private TextView btn_ok;
	private TextView open_vip;
	private LinearLayout open_auth_layout;
	private RelativeLayout open_vip_layout;
	private TextView foot_text;
	/**
	 * This is set to 1 after a first page or a refresh, and load-more requests the page after it.
	 */
	private int currentPage;
	private List<FeetBean> mList;
	/**
	 * The count banner is written only when this array has exactly two entries.
	 */
	private String[] footval;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		View view = inflater.inflate(R.layout.frg_myself_footprint, container, false);
		userinfo = UserManager.getInstance().getUserBean().getUserinfo();
		footval = UserManager.getInstance().getUserBean().getSystem().getFootval();
		// The presenter is given the FEET_TYPE list type and reports back through this fragment's
		// IFeetView callbacks.
		mPresenter = new OnFeetPresenter(getActivity(), this, PrefsHelper.FEET_TYPE);
		// This is fetched before getData so the callbacks can read and write the cache.
		cache = DataCache.getInstance(context);
		initView(view);
		getData();
		return view;
	}

	public void getData() {
		// Passes 10 and the current user's id; the results arrive through listData or netError.
		mPresenter.asyncGetList(10, userinfo.getUserid());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the list and shows the vip prompt when isvip is none of 2, 3 or 4 and the user is
		// not both sex 1 and authenticated according to userinfo; otherwise the list is shown.
		if (!"2".equals(userinfo.getIsvip()) && !"3".equals(userinfo.getIsvip()) && !"4".equals(userinfo.getIsvip())
				&& (!"1".equals(userinfo.getSex()) || !"1".equals(userinfo.getIsauth()))) {
			listView.setVisibility(View.GONE);
			open_vip_layout.setVisibility(View.VISIBLE);
			if (footval != null && footval.length == 2) {
				int i = UserManager.getInstance().getCounter();
				// The number is UserManager's counter. For example, nickname Amy and a count of 12
				// give a prefix of hi，Amy, a newline and 有, which is 8 chars, so the colour span
				// covers indices 8 to 10, the digits 12.
				SpannableString str = new SpannableString("hi，" + UserManager.getInstance().getUserDetail().nickname
						+ "\n" + "有" + i + "人来看过你哦");
				int length = ("hi，" + UserManager.getInstance().getUserDetail().nickname + "\n" + "有").length();
				int length2 = ("hi，" + UserManager.getInstance().getUserDetail().nickname + "\n" + "有" + i).length();
				str.setSpan(new ForegroundColorSpan(Color.parseColor("#FF585A")), length, length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				foot_text.setText(str);
			}
		} else {
			listView.setVisibility(View.VISIBLE);
			open_vip_layout.setVisibility(View.GONE);
		}
		Logger.getInstance().log("listView ---- : " + "onResume" + UserManager.getInstance().getUserDetail().sex + userinfo.getIsauth());
		// This check runs after the one above and overrides it for users whose UserDetail sex is
		// the int 1: authenticated users see the list, and others see the auth prompt with the
		// list and the vip prompt hidden.
		if (1 == UserManager.getInstance().getUserDetail().sex && "1".equals(userinfo.getIsauth())) {
			listView.setVisibility(View.VISIBLE);
			open_vip_layout.setVisibility(View.GONE);
			open_vip_layout.setVisibility(View.GONE);
		} else if (1 == UserManager.getInstance().getUserDetail().sex && !"1".equals(userinfo.getIsauth())) {
			listView.setVisibility(View.GONE);
			open_auth_layout.setVisibility(View.VISIBLE);
			open_vip_layout.setVisibility(View.GONE);
		}
	}

	private void initView(View view) {
		open_vip_layout = (RelativeLayout) view.findViewById(R.id.open_vip_layout);
		open_auth_layout = (LinearLayout) view.findViewById(R.id.open_auth_layout);
		foot_text = (TextView) view.findViewById(R.id.foot_text);
		btn_ok = (TextView) view.findViewById(R.id.btn_ok);
		open_vip = (TextView) view.findViewById(R.id.open_vip);
		open_vip.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		adapter = new FootPrintAdapter(context);
		listView = (XListView) view.findViewById(R.id.footprint_list);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		// Pulling down triggers onRefresh and pulling up triggers onLoadMore.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			startActivity(new Intent(getActivity(), RealAuthActivity.class));
			break;
		case R.id.open_vip:
			OpenSpecialRightAct.start(context, "2", "2");
			break;

		default:
			break;
		}
	}
	
	private DataCache cache;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBaseRefresh() {
		getData();
	}

	@Override
	public void listData(final ListPage<FeetBean> pager, int upOrUp) {
		// The work is posted to mHandler so the views are touched on the thread whose looper the
		// handler was created with.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// An empty or missing page leaves the current list and the page counter unchanged.
				if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
					mList = pager.getList();
					// 设置缓存
					cache.put(CacheKeys.FOOT_PRINT, pager);
					currentPage = 1;
					// Message 1 passes mList to the adapter and may redraw the count banner.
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
				// Falls back to the last page cached by listData or pullListData, or to an empty
				// list when nothing is cached, so the adapter always receives a list.
				ListPage<FeetBean> list = (ListPage<FeetBean>) cache.get(CacheKeys.FOOT_PRINT);
				if (list != null) {
					mList = list.getList();
					adapter.setList(mList);
				} else {
					mList = new ArrayList<FeetBean>();
					adapter.setList(mList);
				}
			}

		});
	}

	/**
	 * Stops both the pull-to-refresh and the load-more indicators, whichever one was running.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void pullListData(final ListPage<FeetBean> pager, int upOrUp) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onLoad();
				// Works like listData but first stops the indicators; the old items are emptied
				// and replaced by the new page, which is also cached.
				if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
					if (mList != null)
						mList.clear();
					cache.put(CacheKeys.FOOT_PRINT, pager);
					mList = pager.getList();
					currentPage = 1;
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}

	private void loadMoreError() {
		listView.stopLoadMoreError();
	}

	private void loadMoreNotData() {
		listView.setNoMoreData();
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
	public void loadListData(final ListPage<FeetBean> pager, int upOrUp) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onLoad();
				// Appends to the existing items and creates a list if none was loaded yet.
				// currentPage advances only when the page had items, so after an empty page the
				// next load-more asks for the same page again.
				if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
					if (mList == null) {
						mList = new ArrayList<FeetBean>();
					}
					mList.addAll(pager.getList());
					currentPage++;
					listView.setPullLoadEnable(true);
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
		// Waits 200 ms before asking the presenter to refresh; the indicators are stopped right
		// after the request and again when pullListData or pullNetError arrives.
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
				// Requests the page after currentPage; for example, after the first page and one
				// load-more, currentPage is 2 and page 3 is requested.
				mPresenter.loadProducts(currentPage + 1);
				onLoad();
			}
		}, 200);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//非VIP
				if ("0".equals("" + UserManager.getInstance().getUserDetail().isvip)) {
					if (footval != null && footval.length == 2) {
						int i = UserManager.getInstance().getCounter();

						SpannableString str = new SpannableString("hi，" + UserManager.getInstance().getUserDetail().nickname + "\n" + "有" + i + "人来看过你哦");
						int length = ("hi，" + UserManager.getInstance().getUserDetail().nickname + "\n" + "有").length();
						int length2 = ("hi，" + UserManager.getInstance().getUserDetail().nickname + "\n" + "有" + i).length();
						str.setSpan(new ForegroundColorSpan(Color.parseColor("#FF585A")), length, length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						foot_text.setText(str);
					}
				}
				// This runs for every message 1, whether or not the user is a vip.
				adapter.setList(mList);
				break;
			default:
				break;
			}
		};
	};
}
