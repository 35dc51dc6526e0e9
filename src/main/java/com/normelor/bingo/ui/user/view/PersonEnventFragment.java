/*
 * Shows one user's event feed: an EventListPresenter fetches pages and calls back through the
 * IEventView methods. Each callback posts to mHandler, which puts mList into the adapter and
 * toggles the empty layout. First loads and pull-refreshes replace mList and set currentPage to 1,
 * while load-more replies append to it and advance the page. Each replacing reply is also cached
 * under a per-user key, and netError falls back on that cache. The fragment also opens the publish
 * flow, sends a daily "remind" request, plays voice clips and sends a paid request that lowers the
 * local balance.
 */
package com.normelor.bingo.ui.user.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.QuietlyInfo;
import com.normelor.bingo.c.ApiUrls;
import com.normelor.bingo.c.AppSession;
import com.normelor.bingo.c.DataCache;
import com.normelor.bingo.c.Prefs;
import com.normelor.bingo.e.DateUtil;
import com.normelor.bingo.e.ToastUtil;
import com.normelor.bingo.net.Pager;
import com.normelor.bingo.net.NetworkManager;
import com.normelor.bingo.net.RequestCallback;
import com.normelor.bingo.e.d.DebugLog;
import com.normelor.bingo.ui.SinglePreviewActivity;
import com.normelor.bingo.ui.discover.adapter.DiscoverPersonInfoAdapter;
import com.normelor.bingo.ui.discover.bean.DiscoverBean;
import com.normelor.bingo.ui.discover.bean.ViewurlInfo;
import com.normelor.bingo.ui.discover.presenter.EventListPresenter;
import com.normelor.bingo.ui.discover.view.IEventView;
import com.normelor.bingo.ui.discover.view.PublishEventAct;
import com.normelor.bingo.wdiget.b.DialogUtil;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人-聊天界面动态滚动UI
 */
public class PersonEnventFragment extends TFragment implements View.OnClickListener,
		DiscoverPersonInfoAdapter.ClickImageListener,IEventView {
	
	private View view;
	private ImageView btn_publish;
	//container_layout：默认列表 ，empty_layout:空数据
	private LinearLayout container_layout;
	private ListView listView;
	private DiscoverPersonInfoAdapter adapter;
	/**
	 * Backing list for the adapter; callbacks reassign it to the pager's own list, so the adapter
	 * must be handed it again through setList after each swap.
	 */
	private List<DiscoverBean> mList = new ArrayList<DiscoverBean>();
	/**
	 * Holds at most one item, the first event, which is what the adapter shows on the very first
	 * delivery.
	 */
	private List<DiscoverBean> tempList = new ArrayList<DiscoverBean>();
	private Context context;
	private DataCache cache;
	private RelativeLayout empty_layout,publish_layout,remind_layout;
	/**
	 * Read from the "info_from" argument: "2" hides the publish button and "1" keeps the empty
	 * layout hidden.
	 */
	private String from = "";
	/**
	 * Target user from the "info_userId" argument; it is part of the cache key and the reminder
	 * pref key, and is sent as touserid.
	 */
	private String userId = "";
	private EventListPresenter mPresenter;
	public static final int REQUEST_CODE_PUBLISH = 101;
	/**
	 * Set when the publish dialog launches PublishEventAct, so that onResume refreshes the feed
	 * once on return.
	 */
	private boolean isPublish = false;
	/**
	 * limit is the page size; currentPage is the last page merged into mList.
	 */
	private int limit = 10,currentPage;
	private TextView btn_remind;
	private boolean isloadOver = false;
	private MediaPlayer mediaPlayer;
	private Dialog outDialog;
	
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		// Main UI switch: 1 renders mList, 2 renders tempList only, and 3 removes one event whose
		// id is passed as a String in msg.obj.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mList.size() > 0) {
					// On the first delivery tempList is empty, so only the first event is rendered
					// (via message 2). Later deliveries find it filled and render the full list.
					if (tempList.size()==0) {
						tempList.clear();
						tempList.add(mList.get(0));
						mHandler.sendEmptyMessage(2);
					}else{
						tempList.clear();
						tempList.add(mList.get(0));
						adapter.setList(mList);
					}
				}
				showEmptyLayout();
				break;
			case 2:
				if (adapter!=null && tempList != null) {
					adapter.setList(tempList);
				}
				break;
			case 3://刷新删除
				String id = (String)msg.obj;

				// Removes only the first event with a matching id, then breaks at once so the
				// for-each iterator is not used after the removal.
				for(DiscoverBean bean : mList){
					if(bean.getId().equals(id)){
						mList.remove(bean);
						break;
					}
				}

				adapter.setList(mList);
				showEmptyLayout();
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onBaseRefresh() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the inflated view when the fragment's view is recreated, so listView and adapter
		// can survive too.
		if (view == null)
			view = inflater.inflate(R.layout.frg_people_dynamic, container, false);

		mPresenter = new EventListPresenter(getActivity(), PersonEnventFragment.this, Prefs.EVENT_LIST_TYPE);
		Bundle bundle = getArguments();
		if (null != bundle) {
			this.from = bundle.getString("info_from");
			this.userId = bundle.getString("info_userId");
			mPresenter.setTouserid(userId);
		}
		DebugLog.getInstance().log("EnventFragment  userId : "+userId);
		
		context = getActivity();
		cache = DataCache.getInstance(context);
		initView(view);
		// Fetches only when nothing is loaded yet, so returning to a kept fragment does not reload
		// the feed.
		if (mList == null || mList.size() == 0) {
			getData();
		}
		return view;
	}
	
	/**
	 * Queues the first-page request on mHandler instead of calling the presenter directly.
	 */
	public void getData(){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mPresenter.asyncGetList(limit);
			}
		});
	}

	public void onResume(){
		super.onResume();
		// Refreshes after any trip to the publish screen, whatever its result, because
		// onActivityResult only logs.
		if(isPublish){
			isPublish = false;
			mPresenter.pullRefreshProducts();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void initView(View view) {
		// Registers this fragment's handler with the session so that messages such as 3 (delete by
		// id) can reach it.
		AppSession.getInstance().addHandler(mHandler);
		
		publish_layout = (RelativeLayout) view.findViewById(R.id.publish_layout);
		//发布动态只有自己日志可以
		if ("2".equals(from)) {
			publish_layout.setVisibility(View.GONE);
		}
		btn_publish = (ImageView) view.findViewById(R.id.btn_publish);
		btn_publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPublishChoose(getActivity());
			}
		});
		
		container_layout = (LinearLayout) view.findViewById(R.id.container_layout);
		// Looked up only once, which keeps the same ListView and adapter when the view is reused.
		if (listView == null) listView = (ListView) view.findViewById(R.id.listView);
		listView.setFocusable(false);
		if (adapter==null) {
			DebugLog.getInstance().log("adapter  : 1 " );
			adapter = new DiscoverPersonInfoAdapter(context,mList,this);
			listView.setAdapter(adapter);
		}
		
		empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
		remind_layout = (RelativeLayout) view.findViewById(R.id.remind_layout);
		btn_remind = (TextView) view.findViewById(R.id.btn_remind);
		//提醒自己的时候隐藏
		if (this.userId.equals(AppSession.getInstance().getUserId())) {
			btn_remind.setVisibility(View.GONE);
		}
		
		//判断当前用户本地是否已经提醒过一次（按天算）
		if(!DateUtil.isDifferentDay(Prefs.getLong(PersonEnventFragment.class+userId,0L),System.currentTimeMillis())){
			btn_remind.setTextColor(getResources().getColor(R.color.gg_99));
			remind_layout.setBackgroundResource(R.drawable.buk);
			btn_remind.setText("今日已提醒");
			btn_remind.setEnabled(false);
		}else{
			btn_remind.setEnabled(true);
			btn_remind.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					QuietlyInfo quietlyInfo = AppSession.getInstance().getConfig().getSystem().getQuietly();
					//打赏提醒ta购买动态币
					if(quietlyInfo!=null && quietlyInfo.getNews()!=null && !"0".equals(quietlyInfo.getNews())){
						DialogUtil.showRewardDialog(getActivity(), "打赏可以增加TA发动态的几率哦！", quietlyInfo.getNews(), new DialogUtil.ConfirmListener() {
							@Override
							public void confirm(int confirmType,Object data) {
								setQuietlyUser(); //提醒ta购买动态币
							}
						});
					}else{
						setQuietlyUser(); //提醒ta购买动态币
					}

				}
			});
		}
	}
	
	@Override
	public void clickImage(ArrayList<String> images, int position) {
		Intent intent = new Intent(context,SinglePreviewActivity.class);
		intent.putExtra("images", images);
		intent.putExtra("position", position);
		context.startActivity(intent);
		// Passing 0, 0 turns off the enter and exit animations for the preview.
		getActivity().overridePendingTransition(0, 0);
	}

	@Override
	public void clickUrl(String url) {
		HelpActivity.start(context,"动态链接",url);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void loadData() {
		DebugLog.getInstance().log("是否滚动到底部  loadData ："  );
		// Asks for the next page only when at least one full page (10 items) is loaded. For
		// example, 10 items on page 1 ask for page 2.
		if (mList != null && mList.size() >= limit) {
			mPresenter.loadProducts(currentPage+1);
		}
	}

	@Override
	public void listData(final Pager<DiscoverBean, ViewurlInfo> pager,final int limit) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				DebugLog.getInstance().log("EnventFragment  listData : " );
				if (pager != null && pager.getList() != null && pager.getList().size()>0) {
					mList = pager.getList();
					// Both branches cache the reply, even an empty or null pager, which netError
					// then has to check.
					cache.put("DISCOVER_PERSON_EVENT_LIST"+userId, pager);
					if(mList.size()<limit){
						isloadOver = true;
					}
					currentPage = 1;
					mHandler.sendEmptyMessage(1);
				}else{
					// Empty replies clear the current list in place, so message 1 shows the empty
					// layout.
					if (mList!=null) {
						mList.clear();
					}
					mHandler.sendEmptyMessage(1);
					cache.put("DISCOVER_PERSON_EVENT_LIST"+userId, pager);
				}
			}
		});
	};
	
	private void loadMoreError() {
	}

	@Override
	public void netError() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				DebugLog.getInstance().log("EnventFragment  netError : " );
				@SuppressWarnings("unchecked")
				Pager<DiscoverBean,ViewurlInfo> cachePager = (Pager<DiscoverBean,ViewurlInfo>)cache.get("DISCOVER_PERSON_EVENT_LIST"+userId);
				// An empty reply may have cached a pager with a null list; that counts as no cache.
				if (cachePager != null && cachePager.getList() != null) {
					mList = cachePager.getList();
					mHandler.sendEmptyMessage(1);
				}else{
					mList = new ArrayList<DiscoverBean>();
					mHandler.sendEmptyMessage(1);
				}
				showEmptyLayout();
			}
		});
	}
	private void showEmptyLayout() {
		// Visible only when the list is empty and from is not "1"; a null mList also hides it.
		if (!"1".equals(from) && mList != null && mList.size() == 0) {
			empty_layout.setVisibility(View.VISIBLE);
		}else{
			empty_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void pullListData(final Pager<DiscoverBean, ViewurlInfo> pager,final int limit) {
		DebugLog.getInstance().log("pullListData-----" );
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (pager != null && pager.getList()!=null && pager.getList().size()>0) {
					if (mList != null) {
						mList.clear();
					}
					cache.put("DISCOVER_PERSON_EVENT_LIST"+userId, pager);
					mList = pager.getList();
					if(pager.getList().size()<limit){
						isloadOver = true;
					}
					currentPage = 1;
					mHandler.sendEmptyMessage(1);
				}else{
					if (mList!=null) {
						mList.clear();
					}
					mHandler.sendEmptyMessage(1);
					cache.put("DISCOVER_PERSON_EVENT_LIST"+userId, pager);
				}
			}
		});
	}
	
	private void loadRefreshError() {
		//如果是下啦刷新加载网络出错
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
	public void loadListData(final Pager<DiscoverBean, ViewurlInfo> pager,final int limit) {
		DebugLog.getInstance().log("loadListData-----" );
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (pager != null && pager.getList()!=null && pager.getList().size()>0) {
					if (mList == null) {
						mList = new ArrayList<DiscoverBean>();
					}
					// Compared against the field, not the parameter. For example, a page of 4
					// after 10 items sets isloadOver, mList becomes 14 items and currentPage
					// becomes 2.
					if (pager.getList().size() < PersonEnventFragment.this.limit) {
						isloadOver = true;
					}
					mList.addAll(pager.getList());
					currentPage ++ ;
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}
	
	private void loadMoreNotData() {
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
	
	//语音播放
	public void loadMedia(int position){
		try {
			// A clip that is still playing is stopped and released before a new player is made. A
			// paused or finished player is simply replaced.
			if (mediaPlayer!=null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			// The clip URL is looked up in prefs by position under the "VOCIE_" prefix.
			String photoUrl = Prefs.getString("VOCIE_"+position);
			Uri.parse(photoUrl);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(photoUrl);//initialized
			// Preparing runs in the background; playback starts in onPrepared, and any failure
			// here is only printed.
			mediaPlayer.prepareAsync();//preparing
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();//started
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mediaPlayer!=null) {
			mediaPlayer.release();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DebugLog.getInstance().log("发布动态返回结果-----" );
		if (requestCode == REQUEST_CODE_PUBLISH) {
			DebugLog.getInstance().log("发布动态返回结果-----" );
		}
	}
	
	//选择发布
	public void showPublishChoose(Context context) {
		// The context must be an Activity because of the cast, and nothing is shown once it is
		// finishing.
		if (context == null || ((Activity)context).isFinishing()) return;
		outDialog = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.publish_dailog_choose_or, null);
		outDialog.setContentView(view);
		ImageView choose_close = (ImageView) view.findViewById(R.id.choose_close);
		choose_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				outDialog.cancel();
			}
		});
		LinearLayout btn_pic = (LinearLayout) view.findViewById(R.id.btn_pic);
		btn_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				outDialog.cancel();
				isPublish = true;
				Intent intent = new Intent(context, PublishEventAct.class);
				// Tag "1" is sent from the btn_pic entry and "2" from btn_video, so
				// PublishEventAct knows which kind of post to open.
				intent.putExtra("tag", "1");
				startActivityForResult(intent,REQUEST_CODE_PUBLISH);
			}
		});
		LinearLayout btn_video = (LinearLayout) view.findViewById(R.id.btn_video);
		btn_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				outDialog.cancel();
				isPublish = true;
				Intent intent = new Intent(context, PublishEventAct.class);
				intent.putExtra("tag", "2");
				startActivityForResult(intent,REQUEST_CODE_PUBLISH);
			}
		});
		outDialog.setCanceledOnTouchOutside(true);
		outDialog.setCancelable(true);
		outDialog.show();
	}

	public void sendMoney(String picid,final String cost,boolean isShowProgress){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("picid", picid);
			// The request names the picture, the target user from the arguments and the cost as
			// given.
			jsonObject.put("touserid", userId);
			jsonObject.put("cost", cost);
			NetworkManager.getInstance().request(ApiUrls.SEND_GIFT_URL, jsonObject, new RequestCallback() {
				@Override
				public void onSuccess(String response, String timestamp) {
					//刷新余额
					AppSession.getInstance().setBalance((Integer.parseInt(AppSession.getInstance().getBalance()) - Integer.parseInt(cost))+"");
					DialogUtil.dismissDialog();
					ToastUtil.getInstance().show(getActivity(),"送礼成功");
				}

				@Override
				public void onException(String exceptionCode, String message) {
					ToastUtil.getInstance().show(getActivity(),message);
				}

				@Override
				public void onError(Exception e) {
					ToastUtil.getInstance().show(getActivity(),"送礼失败");
				}
			}, true);
		}catch (Exception e){
			ToastUtil.getInstance().show(getActivity(),"送礼失败");
			e.printStackTrace();
		}
	}


	//提醒ta购买动态币
	public void setQuietlyUser(){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("touserid", userId);
			jsonObject.put("mode", "News");
			NetworkManager.getInstance().request(ApiUrls.SET_QUIETLY_URL, jsonObject, new RequestCallback() {
				@Override
				public void onSuccess(String response, String timestamp) {
					ToastUtil.showTip(getActivity(),"提醒成功");
					Prefs.putLong(PersonEnventFragment.class+userId,System.currentTimeMillis());

					btn_remind.setText("今日已提醒");
					btn_remind.setTextColor(btn_remind.getResources().getColor(R.color.gg_99));
					remind_layout.setBackgroundResource(R.drawable.buk);
					btn_remind.setEnabled(false);
				}

				@Override
				public void onException(String exceptionCode, String message) {
					ToastUtil.showTip(getActivity(),message);
				}

				@Override
				public void onError(Exception e) {
					ToastUtil.showTip(getActivity(),"提醒失败");
				}
			}, true);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
