/*
 * Shows one discussion topic: a header with its image, title, description and participant count
 * sits above a pull-to-refresh list of posts under that topic. EventListPresenter fetches the
 * posts and answers through the IEventView callbacks. Those callbacks post onto mHandler before
 * touching mList or views, and message 1 then hands mList to the adapter. A refresh replaces mList
 * and resets currentPage to 1, while each load-more appends the next page and advances it. A
 * loading dialog covers the first fetch and is closed by a result or by a five-second timeout.
 */
package com.normelor.bingo.ui.discover.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.ui.SinglePreviewActivity;
import com.normelor.bingo.ui.discover.adapter.DiscoverListAdapter;
import com.normelor.bingo.ui.discover.bean.DiscoverBean;
import com.normelor.bingo.ui.discover.bean.TopicInfo;
import com.normelor.bingo.ui.discover.bean.ViewurlInfo;
import com.normelor.bingo.ui.discover.presenter.EventListPresenter;
import com.normelor.bingo.ui.user.view.HelpActivity;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.normelor.bingo.wdiget.listview.XListView;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DisTopicActivity extends UI implements View.OnClickListener, DiscoverListAdapter.ClickImageListener, IEventView,XListView.XListViewListener {
	private ImageView back_btn;
	private ImageView topic_image;
	private TextView title,display,join,publish;
	/**
	 * Posts shown by the adapter; a refresh swaps in the presenter's list object, so the adapter
	 * must be given mList again (message 1) after each change.
	 */
	private List<DiscoverBean> mList;
	private RelativeLayout empty_layout;
	private XListView xListView;
	private TopicInfo topicInfo;
	private DiscoverListAdapter adapter;
	private Dialog outDialog;
	private Context context;
	private EventListPresenter mPresenter;
	/**
	 * Last page loaded: 1 after a refresh and +1 per non-empty load-more, and the next load-more
	 * asks for currentPage+1; a failed or empty load leaves it, so the same page is asked for
	 * again.
	 */
	private int currentPage;
	private LoadingDialog loadDialog = null;

	/**
	 * Opens the activity with the topic as a Serializable extra under "topicInfo", which onCreate
	 * reads back.
	 */
	public static void start(Context context,TopicInfo topicInfo){
		Intent intent = new Intent(context,DisTopicActivity.class);
		intent.putExtra("topicInfo",topicInfo);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic);
		loadDialog = new LoadingDialog(this);
		loadDialog.setLabel("正在加载...");
		loadDialog.show();
		context = this;
		mList = new ArrayList<>();
		// Empties the stored string under KEY_TOPIC_EVENTS, the same key the presenter is built
		// with on the next line, before any fetch runs.
		PrefsHelper.putString(PrefsHelper.KEY_TOPIC_EVENTS,"");
		mPresenter = new EventListPresenter(context, this,PrefsHelper.KEY_TOPIC_EVENTS);
		Intent intent = getIntent();
		topicInfo = (TopicInfo)intent.getSerializableExtra("topicInfo");
		// initView reads topicInfo's fields, so the activity is meant to be opened through start
		// with a non-null topic; its id is handed to the presenter here.
		if(topicInfo != null){
			mPresenter.setTopicId(topicInfo.getId());
		}
		initView();
		getData();
	}
	public void getData(){
       mPresenter.pullRefreshProducts();
	}

	private void initView() {
		back_btn = (ImageView)findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		publish = (TextView)findViewById(R.id.publish);
		publish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPublishChoose(context);
			}
		});
		// Registers mHandler with the UserManager singleton; messages 2 and 3 are not sent from
		// within this activity.
		UserManager.getInstance().setHandler(mHandler);
		empty_layout = (RelativeLayout)findViewById(R.id.empty_layout);
		View header = LayoutInflater.from(context).inflate(R.layout.frg_topic_header, null);
		topic_image = (ImageView)header.findViewById(R.id.topic_image);
		title = (TextView)header.findViewById(R.id.title);
		display = (TextView)header.findViewById(R.id.display);
		join = (TextView)header.findViewById(R.id.join);
		// The header image address is run through UserManager.encryptByUnicode before ImageLoader
		// loads it into topic_image.
		String url = UserManager.getInstance().encryptByUnicode(topicInfo.getDispaly());
		ImageLoader.getInstance().displayImage(url,topic_image);
		title.setText(topicInfo.getTitle());
		display.setText(topicInfo.getDesc());
		// The header shows the count from topicInfo; case 1 of mHandler keeps it at that count.
		join.setText(topicInfo.getJoin()+"人参加");
		adapter = new DiscoverListAdapter(context,mList,this);
		adapter.setTopicTitle(topicInfo.getTitle());
		xListView = (XListView) findViewById(R.id.lv_pl);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		// The topic details are the list's header row, so they scroll away with the posts.
		xListView.addHeaderView(header);
		// Five seconds after setup, message 1005 closes the loading dialog if nothing closed it
		// yet, e.g. after a failed refresh, since the error callbacks leave the dialog open.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(1005);
			}
		},5000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onClick(View arg0) {

	}
	@Override
	public void clickImage(ArrayList<String> images, int postion) {
		Intent intent = new Intent(context,SinglePreviewActivity.class);
		intent.putExtra("images",images);
		intent.putExtra("position",postion);
		context.startActivity(intent);
		// Passing 0 for both animations opens the preview with no transition.
		overridePendingTransition(0, 0);
	}

	@Override
	public void clickUrl(String url) {
		HelpActivity.start(context,"动态链接",url);
	}

	@Override
	public void clickMore(int position) {
		// Toggles the post's expanded flag and re-sets the list so the adapter redraws that row;
		// position indexes mList directly.
		DiscoverBean bean = mList.get(position);
		bean.setMore(!bean.isMore());
		adapter.setList(mList);
	}

	private void showEmptyLayout(){
		if(mList.size() == 0 ){
			empty_layout.setVisibility(View.VISIBLE);
		}else{
			empty_layout.setVisibility(View.GONE);
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1:
					// Keeps the participant label at the topic's count from topicInfo.
					join.setText(topicInfo.getJoin()+"人参加");
					adapter.setList(mList);
					break;
				case 2:
					// Refreshes 200 ms later, the same way onRefresh does.
					mHandler.postDelayed(new Runnable() {
						@Override public void run() {
							mPresenter.pullRefreshProducts();
							onLoad();
						}
					}, 200);
					break;
				case 3://移除已删除的动态
					String dId  = (String) msg.obj;
					if(mList != null){
						// Stops at the first post whose id matches msg.obj; the break also ends
						// the for-each right after remove, which would otherwise throw
						// ConcurrentModificationException on the next step.
						for(DiscoverBean b : mList){
							if(b.getId().equals(dId)) {
								mList.remove(b);
								break;
							}
						}
						adapter.setList(mList);
					}
					break;
				case 1005://超时没有返回，关闭进度条
					// Does nothing when the activity is finishing or a result already closed the
					// dialog, e.g. a reply at 3 s leaves nothing to do at 5 s.
					if(!isFinishing() && loadDialog != null && loadDialog.isShowing()){
						loadDialog.dismiss();
					}
					break;
			}
		}
	};
	@Override
	public void listData(MixedPage<DiscoverBean, ViewurlInfo> pager, int netType) {
		// Unlike the other result callbacks, this one dismisses the dialog directly rather than
		// from the posted runnable.
		if(loadDialog != null && loadDialog.isShowing()){
			loadDialog.dismiss();
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
					// A null or empty page keeps the current posts; only a non-empty page replaces
					// them.
					if(pager != null && pager.getList() != null && pager.getList().size() > 0){
						mList = pager.getList();
						currentPage = 1;
						mHandler.sendEmptyMessage(1);
					}
			}
		});
	}

	@Override
	public void netError() {

	}
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// The fetch starts 200 ms after the pull gesture, and onLoad right after the request stops
		// the list's refresh and load indicators.
		mHandler.postDelayed(new Runnable() {
			@Override public void run() {
				mPresenter.pullRefreshProducts();
				onLoad();
			}
		}, 200);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override public void run() {
				// With currentPage 1 after a refresh this asks for page 2; loadListData moves
				// currentPage to 2 only if that page has posts.
				mPresenter.loadProducts(currentPage+1);
				onLoad();
			}
		}, 200);
	}

	@Override
	public void pullListData(MixedPage<DiscoverBean, ViewurlInfo> pager, int netType) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onLoad();
				if(loadDialog != null && loadDialog.isShowing()){
					loadDialog.dismiss();
				}
				// Same rule as listData: a null or empty page keeps the shown posts. Clearing
				// first empties the old list object before the reference moves to the new one.
				if(pager != null && pager.getList() != null && pager.getList().size() > 0){
					if(mList != null){
						mList.clear();
					}
					mList = pager.getList();
					currentPage = 1;
					mHandler.sendEmptyMessage(1);
				}

			}
		});
	}

	@Override
	public void loadListData(MixedPage<DiscoverBean, ViewurlInfo> pager, int netType) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onLoad();
				if(loadDialog != null && loadDialog.isShowing()){
					loadDialog.dismiss();
				}
				if(pager != null && pager.getList() != null && pager.getList().size() > 0){
					if(mList == null ){
						mList = new ArrayList<>();
					}
					// Appends to the current posts and re-enables pull-to-load so the following
					// page can be asked for.
					mList.addAll(pager.getList());
					currentPage++;
					xListView.setPullLoadEnable(true);
					mHandler.sendEmptyMessage(1);
				}

			}
		});
	}
	private void loadMoreError() {
		xListView.showLoadMoreError();
	}

	private void loadMoreNotData() {
		xListView.showNoMoreData();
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
	public void loadNetError() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				loadMoreError();
			}
		});
	}
	/**
	 * 发所选对话框
	 */
	public void showPublishChoose(final Context context) {
		// Builds a new dialog on each call and shows none once the activity is finishing.
		if (!isFinishing()) {
			outDialog = new Dialog(context, R.style.dialog);
			View view = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
			TextView do_title_1 = (TextView) view.findViewById(R.id.do_title_1);
			do_title_1.setText("发布话题");
			outDialog.setContentView(view);
			ImageView choose_close = (ImageView) view.findViewById(R.id.choose_close);
			choose_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					outDialog.cancel();
				}
			});
			LinearLayout btn_pic = (LinearLayout) view.findViewById(R.id.btn_pic);
			btn_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					outDialog.cancel();
					// The picture button passes type "1" with this topic to PublishEventAct; the
					// video button below passes "2".
					PublishEventAct.start(context,"1",topicInfo);
				}
			});
			LinearLayout btn_video = (LinearLayout) view.findViewById(R.id.btn_video);
			btn_video.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					outDialog.cancel();
					PublishEventAct.start(context,"2",topicInfo);
				}
			});
			outDialog.setCanceledOnTouchOutside(true);
			outDialog.setCancelable(true);
			outDialog.show();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
