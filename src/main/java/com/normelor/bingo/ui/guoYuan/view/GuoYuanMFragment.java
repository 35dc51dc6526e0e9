/*
 * Shows a scrolling list with an image banner in its header, acting as the IGuoYView that
 * GuoyuanPresenter reports back to. A request starts when the view is created and again on
 * pull-to-refresh. On success, listData caches the GmanInfo and stores it, then sends message 1 to
 * mHandler, which renders the banner, the adapter and the empty layout. On a network failure,
 * netError rebuilds the banner from the cached copy. Adapter clicks and banner taps pass a target
 * string to startActivityByTarget, which opens a screen, starts the red-pack request or opens a
 * web page. One shared MediaPlayer field plays audio picked by position.
 */
package com.normelor.bingo.ui.guoYuan.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.CacheKeys;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.guoYuan.adapter.GyMenAdapter;
import com.normelor.bingo.ui.guoYuan.bean.CardInfo;
import com.normelor.bingo.ui.guoYuan.bean.EvenInfo;
import com.normelor.bingo.ui.guoYuan.bean.GmanInfo;
import com.normelor.bingo.ui.guoYuan.presenter.GuoyuanPresenter;
import com.normelor.bingo.ui.pay.view.OpenSpecialRightAct;
import com.normelor.bingo.ui.pay.view.RechargeMoneyAct;
import com.normelor.bingo.ui.user.view.CommentActivity;
import com.normelor.bingo.ui.user.view.EarnMoneyActivity;
import com.normelor.bingo.ui.user.view.HelpActivity;
import com.normelor.bingo.ui.user.view.PurseManActivity;
import com.normelor.bingo.ui.user.view.PurseWomanActivity;
import com.normelor.bingo.ui.user.view.UserSettingActivity;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.ui.user.view.info.EditPersonalAct;
import com.normelor.bingo.ui.user.view.info.RealAuthActivity;
import com.normelor.bingo.ui.user.view.photo.PhotoGridActivity;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.normelor.bingo.wdiget.listview.XListView;
import com.normelor.bingo.wdiget.recyleBanner.ImageCycleView;
import com.normelor.bingo.wdiget.textview.RiseNumberTextView;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The MixedPage callbacks and onLoadMore have empty bodies. Only the GmanInfo path, the error
 * callbacks and the dialog methods do work.
 */
public class GuoYuanMFragment extends TFragment implements View.OnClickListener, GyMenAdapter.OnClickListener, IGuoYView,
		XListView.XListViewListener {
	/**
	 * 果园主界面
	 */
	private GuoyuanPresenter mPresenter;
	private Context mContext;
	private ImageCycleView rViewPager;
	/**
	 * These are the banner entries, replaced from each GmanInfo or from the cache. Banner taps
	 * index this list by position, so its order must match the URL list built in showBanner.
	 */
	private List<EvenInfo> imgList;
	/**
	 * This stays null until the first successful load, and the empty layout depends on it.
	 * netError never sets it, so cached data alone does not hide the empty layout.
	 */
	private GmanInfo gmanInfo;
	private XListView xList;
	/**
	 * The adapter is created on the first render and reused after that.
	 */
	private GyMenAdapter adapter;
	private LoadingDialog loadDialog;
	private Dialog outDialog;
	/**
	 * At most one player is held at a time. It is released in loadMedia before a new one is made,
	 * in onPause only while playing, and in onDestroy.
	 */
	private MediaPlayer mp;
	/**
	 * Holds the last good GmanInfo under CacheKeys.GMAN so that netError can restore the banner.
	 */
	private DataCache cache;
	private RelativeLayout empty_layout;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Sent only by listData after gmanInfo and imgList are set. The order matters:
				// showBanner reads imgList, and the two calls after it read gmanInfo.
				case 1:

					if (loadDialog != null)
						loadDialog.dismiss();
					showBanner();
					setAdapter();
					showEmptyLayout();
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		View view = inflater.inflate(R.layout.frg_home_guoyuan_men, viewGroup, false);
		// The fragment passes itself as the view, so the presenter's results arrive through the
		// IGuoYView methods below.
		mPresenter = new GuoyuanPresenter(getActivity(), this, "");
		cache = DataCache.getInstance(getActivity());
		loadDialog = new LoadingDialog(mContext, R.style.DialogNoTitleStyle);
		loadDialog.setLabel("加载中");
		loadDialog.setCancelable(true);
		// Cancelling only closes the dialog. Nothing here stops the request, so its callbacks
		// still arrive later.
		loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if (arg0 != null)
					arg0.dismiss();
			}
		});
		// initView must run before initData, because the callbacks touch xList, rViewPager and
		// empty_layout.
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ManMainPage");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ManMainPage");
		// A player that exists but is not playing is kept here. It is freed later by loadMedia or
		// onDestroy.
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.pause();
				mp.stop();
				mp.release();
				mp = null;
			}
		}
	}

	private void initView(View view) {
		empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
		xList = (XListView) view.findViewById(R.id.gy_list);
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.frg_guoyuan_man_header, null);
		rViewPager = (ImageCycleView) header.findViewById(R.id.guo_img);
		// The header is added before any adapter is set, which ListView requires on older Android
		// versions.
		xList.addHeaderView(header);
		xList.setXListViewListener(this);
		xList.setPullRefreshEnable(true);
		// Load-more is off, which is why onLoadMore does nothing.
		xList.setPullLoadEnable(false);

	}
	/**
	 * 无数据时显示空布局
	 */
	private void showEmptyLayout() {
		// Visible only while no GmanInfo has loaded in this fragment instance. After one success
		// it stays hidden, even if later requests fail.
		if(gmanInfo == null){
			empty_layout.setVisibility(View.VISIBLE);
		}else{
			empty_layout.setVisibility(View.GONE);
		}
	}
	private void initData() {
		// The outcome comes back through listData(GmanInfo) or netError.
		mPresenter.getGuoyuanManList();
	}

	private void setAdapter() {
		// The first call creates the adapter and attaches it. Later calls hand the new data to the
		// existing adapter, which keeps the list attached once.
		if (adapter == null) {
			adapter = new GyMenAdapter(getActivity(), gmanInfo, this);
			xList.setAdapter(adapter);
		} else {
			adapter.setGmanInfo(gmanInfo);
		}
	}

	private void showBanner() {
		// Titles are never filled, so the banner gets an empty title list.
		ArrayList<String> titleList = new ArrayList<>();
		ArrayList<String> imageUrlList = new ArrayList<>(imgList.size());
		for (int i = 0; i < imgList.size(); i++) {
			Logger.getInstance().log(" 显示 头部 banner : " + imgList.get(i).toString());
			// Index i in the URL list matches index i in imgList, which onImageClick relies on.
			imageUrlList.add(i,imgList.get(i).getUrl());
		}

		// An empty list hides the banner; a non-empty one loads it.
		if (imgList != null && imgList.size() != 0) {
			initCarsuelView(titleList, imageUrlList);
		} else {
			rViewPager.setVisibility(View.GONE);
		}

	}

	private void initCarsuelView(ArrayList<String> infos, ArrayList<String> imageUrls) {
		ImageCycleView.ImageClickListener client = new ImageCycleView.ImageClickListener() {

			@Override
			public void onImageClick(int position, View imageView) {
				// The position is looked up in the current imgList, so a tap always uses the
				// latest loaded entries.
				String target = imgList.get(position).getTarget();
				Logger.getInstance().log("showBanner----- getTarget : " + target);
				startActivityByTarget(getActivity(), target);
			}

			@Override
			public void displayImage(String imageURL, ImageView imageView) {
				try {
					// Each URL goes through encryptByUnicode before loading. If that or the load
					// throws, the trace is printed and the image view is left as it is.
					String uriKey = UserManager.getInstance().encryptByUnicode(imageURL);
					ImageLoader.getInstance().displayImage(uriKey, imageView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		rViewPager.setData(infos, imageUrls, client);
		// Auto-scroll is paused right after the data is set, so the banner does not advance on its
		// own.
		rViewPager.pauseAutoScroll();
	}

	@Override
	public void onClick(String type) {
		loadTaskData(type);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mp != null){
			mp.release();
		}
	}

	@Override
	public void onBaseRefresh() {
	}

	@Override
	public void listData(final GmanInfo info) {
		// The work is posted to mHandler so the list and cache updates run on the handler's
		// thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The refresh indicators stop even when info is null.
				onLoad();
				// A null result leaves the stored data and the screen unchanged, and message 1 is
				// not sent.
				if (info != null) {
					// The data is cached before rendering, so a later netError can fall back to
					// this result.
					cache.put(CacheKeys.GMAN, info);
					gmanInfo = info;
					imgList = info.getEvent();
					mHandler.sendEmptyMessage(1);
				}

			}
		});
	}

	private void onLoad() {
		xList.stopRefresh();
		xList.stopLoadMore();
	}

	private void loadRefreshError() {
		onLoad();
	}

	private void loadMoreError() {
		xList.loadMoreFailed();
	}

	private void loadMoreNotData() {
	}

	@Override
	public void onRefresh() {
		// The request is made after 200 ms, and onLoad stops the indicators straight away rather
		// than waiting for the result.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPresenter.getGuoyuanManList();
				onLoad();
			}
		}, 200);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void listData(MixedPage<CardInfo, EvenInfo> page, int totalCount) {

	}

	@Override
	public void netError() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (loadDialog != null)
					loadDialog.dismiss();

				// Only the banner is restored from the cache; gmanInfo stays as it was. For
				// example, a first load with no network but a cached entry shows the cached banner
				// above the visible empty layout.
				GmanInfo mien = (GmanInfo) cache.get(CacheKeys.GMAN);
				if (mien != null) {
					imgList = mien.getEvent();
					showBanner();
				} else {
					// An empty list makes showBanner hide the banner.
					imgList = new ArrayList<>();
					showBanner();
				}
				showEmptyLayout();
			}
		});
	}

	@Override
	public void pullListData(MixedPage<CardInfo, EvenInfo> page, int totalCount) {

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
	public void loadListData(MixedPage<CardInfo, EvenInfo> page, int totalCount) {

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
	 * Plays the URL stored under the preference key "VOCIE_" plus the position; for example, pos 3
	 * reads "VOCIE_3". Any earlier player is stopped and released first, so only one plays at a
	 * time.
	 */
	public void loadMedia(int pos) {
		try {

			if (mp != null) {
				if (mp.isPlaying()) {
					mp.pause();
					mp.stop();
				}
				mp.release();
				mp = null;
			}

			String name = "VOCIE_" + pos;
			String urlStr = PrefsHelper.getString(name);
			Uri.parse(urlStr);
			// The listener is set after prepareAsync; playback starts once preparation finishes,
			// and any failure is logged and the player is released.
			mp = new MediaPlayer();
			// An exception from setDataSource or prepareAsync goes to the catch block below.
			mp.setDataSource(urlStr);
			mp.prepareAsync();
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
					arg0.start();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
			if (mp != null) {
				mp.release();
				mp = null;
			}
		}
	}

	@Override
	public void showLoadDialog() {
		// The presenter calls this and dismissLoadDialog around its requests.
		loadDialog.show();

	}

	@Override
	public void dismissLoadDialog() {
		loadDialog.dismiss();
	}

	public void loadTaskData(String url) {
		startActivityByTarget(getActivity(), url);

	}

	/**
	 * Posts to ApiUrls.redWarsUrl and shows the result dialog on success. onException and onError
	 * do nothing, so a failed request shows nothing to the user.
	 */
	public void robMoney() {
		try {
			RequestManager.getInstance().requestJson(ApiUrls.redWarsUrl, null, new ResultListener() {
				private JSONObject jsonObject;

				@Override
				public void onSuccess(String result, String msg) {
					try {
						jsonObject = new JSONObject(result);
						// optString returns "" when "Money" is missing, and showSuccessDialog
						// treats that as nothing won.
						String money = jsonObject.optString("Money");
						// getActivity is null once the fragment is detached, and showSuccessDialog
						// then returns without showing anything.
						showSuccessDialog(getActivity(), money);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onException(String result, String msg) {

				}

				@Override
				public void onError(Exception e) {

				}

			}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showSuccessDialog(final Context context, String money) {
		// The context is cast to Activity, so only an Activity context may be passed.
		if (context == null || ((Activity) context).isFinishing())
			return;
		outDialog = new Dialog(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.rob_money_do, null);
		RelativeLayout rl_rob = (RelativeLayout) view.findViewById(R.id.rl_rob);
		RiseNumberTextView do_title = (RiseNumberTextView) view.findViewById(R.id.do_title);

		ImageView ok = (ImageView) view.findViewById(R.id.img_close);
		final ImageView img_folwer = (ImageView) view.findViewById(R.id.img_folwer);
		final ImageView img_light = (ImageView) view.findViewById(R.id.img_light);
		// parseInt is skipped for an empty amount; a non-numeric amount still throws here.
		if (!AppUtils.isEmptyValue(money)) {
			// The count-up starts only for a non-empty amount. When it ends, the flower is shown
			// and both images animate.
			do_title.setNumber(Integer.parseInt(money));
			do_title.start();
		}
		do_title.setOnEnd(new RiseNumberTextView.EndListener() {
			@Override
			public void onEndFinish() {
				img_folwer.setVisibility(View.VISIBLE);
				img_light.startAnimation(AnimationUtils.loadAnimation(context, R.anim.light_scale_img1));
				img_folwer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.flower_scale_img1));
			}
		});
		TextView do_finish = (TextView) view.findViewById(R.id.do_finish);
		TextView do_site = (TextView) view.findViewById(R.id.do_site);
		TextView do_content = (TextView) view.findViewById(R.id.do_content);

		// An empty amount or "0" shows the sold-out message. For example, "50" shows the amount in
		// the text and keeps the counter visible. Only the exact string "0" counts as nothing, so
		// "00" falls into the win branch.
		if (AppUtils.isEmptyValue(money) || "0".equals(money)) {
			do_finish.setVisibility(View.VISIBLE);
			do_title.setVisibility(View.GONE);
			do_site.setVisibility(View.GONE);
			do_content.setText("很遗憾，今天的金币被抢完了，记得明天早点来抢哦！");
		} else {
			do_content.setText("恭喜你获得" + money + "金币，记得明天再来领取哦！");
			do_finish.setVisibility(View.GONE);
			do_title.setVisibility(View.VISIBLE);
			do_site.setVisibility(View.VISIBLE);
		}


		outDialog.setContentView(view);
		outDialog.setCanceledOnTouchOutside(true);
		outDialog.setCancelable(true);
		// Each path that closes the dialog, cancel or the close button, ends this analytics page.
		MobclickAgent.onPageStart("RobredWarsPage");
		outDialog.show();
		rl_rob.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_in));
		outDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				MobclickAgent.onPageEnd("RobredWarsPage");
				outDialog.cancel();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onPageEnd("RobredWarsPage");
				outDialog.cancel();
			}
		});
	}

	/**
	 * Matches target by exact string and falls through to the final else for anything unlisted.
	 * Null or empty targets are ignored there. A target containing "$new" has every "$new" removed
	 * and opens as an ACTION_VIEW intent, so "abc$new" becomes "abc". Any other target opens in
	 * HelpActivity as a page.
	 */
	public void startActivityByTarget(Context context, String target) {

		if ("bingo://ui_pay".equals(target)) {// 充值
			RechargeMoneyAct.start(context, "1");
		} else if ("bingo://ui_privilege".equals(target)) {// 开通特权
			OpenSpecialRightAct.start(context, "2", "3");
		} else if ("bingo://ui_help".equals(target)) {// 帮助中心
			HelpActivity.start(context, context.getResources().getString(R.string.help), "http://www.sample-app.example/help/");
		} else if ("bingo://ui_getmoney".equals(target)) {// 赚钱
			EarnMoneyActivity.start(context);
		} else if ("bingo://ui_authe".equals(target)) {// 认证
			// An auth flag of "0" (not verified) or "3" (verification failed) opens
			// verification; any other value counts as already verified.
			String a = UserManager.getInstance().getUserBean().getUserinfo().getIsauth();
			if ("0".equals(a) || "3".equals(a)) {
				Intent verifyIntent = new Intent(context, RealAuthActivity.class);
				context.startActivity(verifyIntent);
			} else {
				ToastUtils.getInstance().showTipToast(context, "已认证成功！");
			}
		} else if ("bingo://ui_feedback".equals(target)) {// 意见反馈
			// The refreshing flag on UserManager is cleared before the chat session opens.
			UserManager.getInstance().refreshing = false;
			SessionHelper.startP2PSession(context, "bingo2");
		} else if ("bingo://ui_setting".equals(target)) {// 系统设置
			UserSettingActivity.start(context);
		} else if ("bingo://ui_photo".equals(target)) {// 我的相册
			PhotoGridActivity.startPhotoGridActivity(context, UserManager.getInstance().getUserId());
		} else if ("bingo://ui_edit".equals(target)) {// 完善资料
			EditPersonalAct.startEditPersonalAct(context);
		} else if ("bingo://ui_exchange".equals(target)) {// 金币兑换
			DrawMoneyActivity.startExchangeAct(context);
		} else if ("bingo://ui_boyearn".equals(target)) {// 男赚钱攻略
			HelpActivity.start(context, "攻略", ApiUrls.boyEarnUrl);
		} else if ("bingo://ui_girlearn".equals(target)) {// 女赚钱攻略
			HelpActivity.start(context, "攻略", ApiUrls.girlEarnUrl);
		} else if ("bingo://ui_wish".equals(target)) {// 果园心愿
			ReleasseWishAct.startGuoYuanInfoAct(context);
		} else if ("bingo://ui_invite".equals(target)) {// 邀请好友
			InvitationActivity.startInvitationActivity(context);
		} else if ("bingo://ui_redpack".equals(target)) {// 红包大战
			robMoney();
		} else if ("bingo://ui_wallet".equals(target)) {// 我的钱包
			// A sex value of 1 opens the woman wallet; any other value opens the man wallet. The
			// sex is passed as a string along with two 0f amounts.
			if (UserManager.getInstance().getUserDetail().sex == 1) {// 女性
				PurseWomanActivity.start(getActivity(), UserManager.getInstance().getUserDetail().sex + "", 0f, 0f);
			} else {// 男性
				PurseManActivity.start(getActivity(), UserManager.getInstance().getUserDetail().sex + "", 0f, 0f);
			}
		} else if ("bingo://ui_haoping".equals(target)) {// 好评
			CommentActivity.startCommentActivity(getActivity());
		} else if ("bingo://ui_person".equals(target)) { // 个人信息
			PersonActivity.startPersonInfoAct(context, UserManager.getInstance().getUserId());

		} else {
			// 活动页传过来 的 如果包含 外链 就用浏览器打开
			if (target == null || "".equals(target)) {
				return;
			}

			// "$new" may appear anywhere in the target, not just at its end.
			if (target.contains("$new")) {
				String url = target.replace("$new", "");
				Uri openLink = Uri.parse(url);
				Intent openlinkIntent = new Intent(Intent.ACTION_VIEW);
				openlinkIntent.setData(openLink);
				context.startActivity(openlinkIntent);
			} else {
				HelpActivity.start(context, "专题活动", target);
			}

		}
	}

}
