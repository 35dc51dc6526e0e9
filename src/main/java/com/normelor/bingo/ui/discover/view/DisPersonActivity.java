/*
 * Shows a people-search screen: pressing the keyboard's search action clears the list and passes
 * the trimmed keyword to PersonListPresenter, and pull-to-refresh and load-more on the XListView
 * ask the presenter for pages. Presenter callbacks are posted to mHandler, so mList, currentPage
 * and the views are only changed inside handler runnables or messages. Each successful callback
 * rebuilds mList and then sends message 1, which gives the list to the adapter and shows the empty
 * layout only when the list is empty. currentPage is 0 until a page arrives, and load-more asks
 * for the page with that number.
 */
package com.normelor.bingo.ui.discover.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.ui.discover.adapter.PersonSearchAdapter;
import com.normelor.bingo.ui.discover.bean.Personinfo;
import com.normelor.bingo.ui.discover.presenter.PersonListPresenter;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.listview.XListView;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

public class DisPersonActivity extends UI implements IPersonView, XListView.XListViewListener {

	private PersonListPresenter mPresenter;
	private XListView listView;
	private PersonSearchAdapter adapter;
	/**
	 * Number of pages held in mList; 0 means the next loadListData result replaces the list
	 * instead of being appended.
	 */
	private int currentPage = 0;
	private BroadcastReceiver receiver;
	private EditText editView;
	/**
	 * Backing list given to the adapter; item clicks index into it, so it must match what the
	 * adapter shows.
	 */
	private List<Personinfo> mList;
	private RelativeLayout empty_layout;
	private ImageView search_delete;
	private TextView btn_cannel;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// refresh the list and the empty view
			case 1:
				adapter.setList(mList);
				showEmptyLayout();
				break;
			// toggle the soft keyboard
			case 2:
				((InputMethodManager) DisPersonActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_search_person);
		mPresenter = new PersonListPresenter(this, this, PrefsHelper.K);
		currentPage = 0;
		initView();
	}

	public static void startDisPersonActivity(Context ctx) {
		ctx.startActivity(new Intent(ctx, DisPersonActivity.class));

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		mList = new ArrayList<Personinfo>();
		empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
		btn_cannel = (TextView) findViewById(R.id.btn_cannel);
		btn_cannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		search_delete = (ImageView) findViewById(R.id.search_delete);
		search_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears only the input text; the current results stay until the next search.
				editView.setText("");
			}
		});
		adapter = new PersonSearchAdapter(this);
		listView = (XListView) findViewById(R.id.dis_list);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is offset by the list header; taps on the header itself are ignored
				if (mList != null && position >= 1) {
					PersonActivity.startPersonInfoAct(DisPersonActivity.this, mList.get(position - 1).getUserid());
				}

			}
		});
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);

		editView = (EditText) findViewById(R.id.editText);
		editView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Empties the visible results before the new search so stale rows are not
					// shown while it runs.
					if (mList != null) {
						mList.clear();
						adapter.setList(mList);
					}
					String searchKey = editView.getText().toString().trim();
					adapter.setKeywords(searchKey);
					// Only the last argument carries the keyword; the other filters are passed as
					// empty strings.
					mPresenter.asyncGetList("", "", "", "", "", searchKey);
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});

		// Toggles the keyboard 300 ms after setup, so it opens once the layout is in place.
		mHandler.sendEmptyMessageDelayed(2, 300);
	}

	private void showEmptyLayout() {
		if (mList != null && mList.size() == 0) {
			empty_layout.setVisibility(View.VISIBLE);
		} else {
			empty_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void netError() {
		if (mList != null) {
			mList.clear();
		}
		adapter.setList(mList);
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	private void loadMoreError() {
		listView.setLoadMoreError();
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
	public void pullListData(final ListPage<Personinfo> pager, int total) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onLoad();
				if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
					if (mList != null) {
						mList.clear();
					} else {
						mList = new ArrayList<Personinfo>();
					}
					currentPage = 1;
					Logger.getInstance().log(" pager.getList() ： " + pager.getList().size());
					mList.addAll(pager.getList());
					mHandler.sendEmptyMessage(1);
				} else {
					// An empty or null page still clears the list, so message 1 then shows the
					// empty layout.
					if (mList != null) {
						mList.clear();
					} else {
						mList = new ArrayList<Personinfo>();
					}
					mHandler.sendEmptyMessage(1);

				}
			}
		});
	}

	@Override
	public void loadListData(final ListPage<Personinfo> pager, int total) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onLoad();
				if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
					if (mList == null) {
						mList = new ArrayList<Personinfo>();
					}
					// With no page loaded yet, the first result replaces whatever is listed
					// instead of being appended.
					if (currentPage == 0) {
						mList.clear();
					}
					Logger.getInstance().log(" pager.getList() currentPage ： " + currentPage);
					if (currentPage == 0) {
						mList.clear();
					}
					currentPage += 1;
					mList.addAll(pager.getList());
					listView.setPullLoadEnable(true);
					mHandler.sendEmptyMessage(1);
				} else {
					// An empty page after earlier pages keeps the rows already loaded; only with
					// currentPage 0 is the list cleared.
					if (mList == null) {
						mList = new ArrayList<Personinfo>();
					} else if (currentPage == 0) {
						mList.clear();
					}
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
				mPresenter.loadProducts(currentPage);
				onLoad();
			}
		}, 200);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
