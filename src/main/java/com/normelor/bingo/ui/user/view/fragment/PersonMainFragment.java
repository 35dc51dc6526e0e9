/*
 * Shows a user's profile page with a header, chat and call buttons, and a tabbed pager below it.
 * On creation it reads the profile owner's id from the host activity's intent and sets `from` to
 * "1" for the signed-in user's own profile or "2" for anyone else's. It then asks the presenter
 * for that user's data. The presenter answers through loginSuccess, which stores userinfo and
 * posts message 1. That message builds the tab fragments, binds the header and pager, and sizes
 * the tab indicator. mHandler is the hub for UI updates: timer hearts (0), view setup (1),
 * loading-dialog timeout (1005), follow and unfollow results (2, 3) and edit results (4 to 6). The
 * fragment also plays a voice signature, opens chat and audio or video calls through a P2P
 * container, and posts follow, block, report and share-image requests.
 */
package com.normelor.bingo.ui.user.view.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.bean.UserInfo2;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.OnChildClickListener;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.UserChatInfo;
import com.normelor.bingo.database.bean.UserInfo;
import com.normelor.bingo.database.dao.UserInfoManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.message.view.FansFoucusActivity;
import com.normelor.bingo.ui.user.BigImageActivity;
import com.normelor.bingo.ui.user.presenter.InfoPresenter;
import com.normelor.bingo.ui.discover.adapter.DisMainFragmentAdapter;
import com.normelor.bingo.ui.user.view.fragment.base.ScrollAbleFragment;
import com.normelor.bingo.ui.user.view.info.EditPersonalAct;
import com.normelor.bingo.ui.user.view.info.GoddessApplyActivity;
import com.normelor.bingo.ui.user.view.info.GoddessGradeActivity;
import com.normelor.bingo.ui.user.view.info.GoddessTurnActivity;
import com.normelor.bingo.ui.user.view.info.IUserInfoView;
import com.normelor.bingo.ui.user.view.scrollablelayoutlib.ScrollableLayout;
import com.normelor.bingo.ui.user.view.scrollablelayoutlib.ScrollableLayout.OnScrollListener;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.GifView;
import com.normelor.bingo.wdiget.HeartView.PeriscopeLayout;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.normelor.bingo.wdiget.popup.BottomSelectPopup;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.demo.session.action.AVChatAction;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as the InfoPresenter's view through the IUserInfoView callbacks and as the scroll listener
 * for the header layout. It is also the ModuleProxy passed in when p2pContainer is built, so
 * sendMessage below is the proxy's send path.
 */
public class PersonMainFragment extends TFragment implements OnClickListener, IUserInfoView, OnScrollListener,ModuleProxy {
	/**
	 * Cached root view; once set, onCreateView returns it as is, so the setup below runs once per
	 * fragment instance.
	 */
	private View view;
	private RelativeLayout top_layout, info_head, rl_img, goddess_layout, add_focus_layout;
	private ImageView btn_more,  img_btn, sex_img, goddess_icon;
	/**
	 * Index of the selected pager tab, written by onPageSelected. Pull-to-refresh uses it to pick
	 * which tab to reload, and the indicator math in onPageScrolled uses it too.
	 */
	public int currentIndex;
	public InfoPresenter infoPresenter;
	private LinearLayout voice_chat, video_chat, voice_video_chat, focus_layout,
			fans_layout, sex_layout;
	private GifView gy_voice_on;
	private TextView nav_tv_title, nav_tv_edit, person_name, txt_age, txt_lv,
			attention_count, fans_count, add_focus, tab_line_main, free_type_main,
			hot_type_main, nearby_type_main, goddess, voice_video_text;
	private PeriscopeLayout periscope;
	private LoadingDialog loadDialog;
	private Context mContext;
	private RoundedImageView img_personal;
	private ImageView gy_voice, person_vip, nav_left_img;
	private MediaPlayer mediaPlayer;
	private LoginInfo2  loginInfo;
	/**
	 * isFollow is "0" while the viewer does not follow this user; it is loaded from userinfo,
	 * flipped by handler messages 2 and 3, and read by the add_focus click to choose follow or
	 * unfollow.
	 */
	private String isFollow, nickName, newAge;
	/**
	 * Profile owner's id from the intent extra "id"; prefixed with "bingo" it becomes the chat
	 * account id used for the session, calls and the local user lookup.
	 */
	private String userId = "";
	private Dialog outDialog;
	/**
	 * Avatar path returned by the edit screen, read by handler message 4.
	 */
	private String path;
	public static final int REQUEST_CODE_EDIT = 2;

	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * Stays null until loginSuccess runs; initView returns at once while it is null, and several
	 * click cases read it directly.
	 */
	private UserInfo2 userinfo;
	private Container p2pContainer;
	private ScrollableLayout mScrollLayout;
	private ViewPager viewPager;
	/**
	 * Stays "" unless the profile has a voice signature; initView shows the play button only when
	 * this contains ".mp3".
	 */
	private String soundPath = "";// 语音签名
	BottomSelectPopup pickDlg = null;
	private int reportId;
	/**
	 * Three header backgrounds per sex, indexed by random, so random must stay within 0 to 2.
	 */
	private int[] man_drawable = {R.drawable.man_bg1,R.drawable.man_bg2,R.drawable.man_bg3};
	private int[] woman_drawable = {R.drawable.woman_bj1,R.drawable.woman_bj2,R.drawable.woman_bj3};
	/**
	 * Set once in onCreateView to (int)(Math.random() * 3); Math.random() is below 1, so the
	 * result is 0, 1 or 2 (for example 0.99 * 3 = 2.97 truncates to 2).
	 */
	private int random=0;
	private GoogleApiClient client;
	/**
	 * Initial share image URL, replaced by the decoded result of getShareImgUrl when that request
	 * succeeds.
	 */
	private String shareUrl = "http://share.example";// 分享封面的URL
	private Timer timer = null;
	/**
	 * Pager pages in display order, shared by the adapter and setTextViewColor; initFragment fills
	 * it with either one page or three.
	 */
	private List<ScrollAbleFragment> fragmentList = new ArrayList<ScrollAbleFragment>();

	private PersonEnventFragment enventFragment;
	private SelfInfoFragment infoFragment;
	private PhotoFragment photoFragment;
	private InfoPresenter presenter;
	/**
	 * "1" when viewing one's own profile, "2" for someone else's; decides visible buttons, the
	 * heart animation and the photo tab's "info_from" argument.
	 */
	private String from = "1";
	private int tabCount = 3;
	private int screenWidth;
	/**
	 * Tab indicator width computed in initTabLineWidth, reused as an offset in onPageScrolled.
	 */
	private int leftStartMargin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returning the cached view keeps listeners, the timer and the pending info request from
		// being set up a second time.
		if (null != this.view) {
			return view;
		} else {
			view = inflater.inflate(R.layout.person_main_fragment, null);
			nav_left_img = (ImageView) view.findViewById(R.id.nav_left_img);
			nav_left_img.setOnClickListener(this);
			// Signed-in user's data; its system shield flag and the static UserManager.requestCode
			// together decide whether the reduced one-tab layout is used.
			loginInfo = UserManager.getInstance().getUserBean();
			infoPresenter = new InfoPresenter(this,getActivity());
			view.findViewById(R.id.invis).setVisibility(View.GONE);
			tab_line_main = (TextView) view.findViewById(R.id.tab_line_main);
			free_type_main = (TextView) view.findViewById(R.id.free_type_main);
			hot_type_main = (TextView) view.findViewById(R.id.hot_type_main);
			nearby_type_main = (TextView) view.findViewById(R.id.nearby_type_main);
			free_type_main.setOnClickListener(this);
			hot_type_main.setOnClickListener(this);
			nearby_type_main.setOnClickListener(this);
			PrefsHelper.getString(PrefsHelper.KEY_TEMP_STRING, "");
			mContext = getActivity();
			// The id comes from the host activity's intent, so this fragment must be hosted by an
			// activity started with an "id" extra.
			userId = getActivity().getIntent().getStringExtra("id");
			// Builds the P2P container for account "bingo" + userId with this fragment as proxy;
			// the call actions in onClick run through it.
			p2pContainer = new Container(getActivity(), "bingo" + userId, SessionTypeEnum.P2P, PersonMainFragment.this);
			// Starts the share-image request early so shareUrl is usually updated before the share
			// dialog is opened.
			getShareImgUrl(userId, "pic");
			presenter = new InfoPresenter(this,getActivity());
			loadDialog = new LoadingDialog(getActivity(), R.style.DialogNoTitleStyle);
			loadDialog.setLabel("加载中");
			loadDialog.setCancelable(true);
			// Dismisses the dialog when the user cancels it; the dialog is also closed by
			// loginSuccess, dismissLoadDialog or the 5-second 1005 message.
			loadDialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface di) {
					if (di != null) {
						di.dismiss();
					}
				}
			});
			random = (int) (Math.random()* 3);
			top_layout = (RelativeLayout) view.findViewById(R.id.top_layout);
			info_head = (RelativeLayout) view.findViewById(R.id.info_head);
			voice_chat = (LinearLayout) view.findViewById(R.id.voice_chat);
			video_chat = (LinearLayout) view.findViewById(R.id.video_chat);
			voice_video_chat = (LinearLayout) view.findViewById(R.id.voice_video_chat);
			voice_video_text = (TextView) view.findViewById(R.id.voice_video_text);
			voice_chat.setOnClickListener(this);
			video_chat.setOnClickListener(this);
			voice_video_chat.setOnClickListener(this);
			img_btn = (ImageView) view.findViewById(R.id.img_btn);
			img_btn.setOnClickListener(this);
			periscope = (PeriscopeLayout) view.findViewById(R.id.periscope);
			periscope.setVisibility(View.VISIBLE);
			btn_more = (ImageView) view.findViewById(R.id.btn_more);
			btn_more.setOnClickListener(this);
			nav_tv_title = (TextView) view.findViewById(R.id.nav_tv_title);
			nav_tv_edit = (TextView) view.findViewById(R.id.nav_tv_edit);
			nav_tv_edit.setOnClickListener(this);
			nav_left_img = (ImageView) view.findViewById(R.id.nav_left_img);
			nav_left_img.setOnClickListener(this);
			rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
			img_personal = (RoundedImageView) view.findViewById(R.id.img_personal);
			img_personal.setCornerRadius(AppManager.dpToPx(mContext, 86));
			img_personal.setScaleType(ScaleType.CENTER_CROP);
			person_vip = (ImageView) view.findViewById(R.id.person_vip);
			person_name = (TextView) view.findViewById(R.id.person_name);
			sex_layout = (LinearLayout) view.findViewById(R.id.sex_layout);
			sex_img = (ImageView) view.findViewById(R.id.sex_img);
			txt_age = (TextView) view.findViewById(R.id.txt_age);
			txt_lv = (TextView) view.findViewById(R.id.txt_lv);
			attention_count = (TextView) view.findViewById(R.id.attention_count);
			fans_count = (TextView) view.findViewById(R.id.fans_count);
			focus_layout = (LinearLayout) view.findViewById(R.id.focus_layout);
			fans_layout = (LinearLayout) view.findViewById(R.id.fans_layout);
			goddess_layout = (RelativeLayout) view.findViewById(R.id.goddess_layout);
			goddess_icon = (ImageView) view.findViewById(R.id.goddess_icon);
			goddess = (TextView) view.findViewById(R.id.goddess);
			gy_voice = (ImageView) view.findViewById(R.id.gy_voice);
			gy_voice_on = (GifView) view.findViewById(R.id.gy_voice_on);
			add_focus_layout = (RelativeLayout) view.findViewById(R.id.add_focus_layout);
			add_focus = (TextView) view.findViewById(R.id.add_focus);
			add_focus.setOnClickListener(this);
			viewPager = (ViewPager) view.findViewById(R.id.viewpager);
			mScrollLayout = (ScrollableLayout) view.findViewById(R.id.scrollableLayout);
			Logger.getInstance().info("userId : " + userId + "   Configuration:" + UserManager.getInstance().getUserId());
			// A null userId fails this check, so a missing extra falls into the other-user branch.
			if (userId != null && UserManager.getInstance().getUserId().equals(userId)) {
				// Own profile: call, follow and chat controls are hidden, and the edit button is
				// shown in place of the more menu.
				from = "1";
				voice_chat.setVisibility(View.GONE);// 语音聊天
				video_chat.setVisibility(View.GONE);// 视频聊天
				voice_video_chat.setVisibility(View.GONE);
				add_focus_layout.setVisibility(View.GONE);
				img_btn.setVisibility(View.GONE);
				periscope.setVisibility(View.GONE);
				nav_tv_edit.setVisibility(View.VISIBLE);
				btn_more.setVisibility(View.GONE);
			} else {
				// Other user's profile: the chat button, hearts, follow control and more menu are
				// shown, and edit is hidden; the call buttons are sorted out later in initView
				// from the user's call statuses.
				from = "2";
				img_btn.setVisibility(View.VISIBLE);
				periscope.setVisibility(View.VISIBLE);
				add_focus_layout.setVisibility(View.VISIBLE);
				nav_tv_edit.setVisibility(View.GONE);
				btn_more.setVisibility(View.VISIBLE);
			}
			loginInfo = UserManager.getInstance().getUserBean();
			// The task runs on the timer's own thread every 500 ms after a 500 ms delay and only
			// posts message 0, so the heart animation itself runs on mHandler's thread.
			timer = new Timer();
			timer.schedule(task, 500, 500);
			// The answer comes back through loginSuccess, or through loginError, which retries on
			// codes containing "888".
			initData();
			// Built here and connected in onStart, so onStart must not run before this view setup.
			client = new GoogleApiClient.Builder(getActivity()).addApi(AppIndex.API).build();
			setupPullToRefresh(view);
			return view;
		}
	}
	/**
	 * Requests the profile owner's info; it is called from onCreateView and again from loginError
	 * on a retry.
	 */
	private void initData(){
		presenter.getOtherPersonInfo(userId);
	}
	/**
	 * fragmentList must be filled before initView gives it to the pager adapter, and the indicator
	 * is sized after the views are bound.
	 */
	private void startInitView(){
		initFragment();
		initView();
		initTabLineWidth();
	}
	/**
	 * Sizes the tab indicator from the screen width. For example, a 1080 px screen at 3 px per dp
	 * has 30 dp = 90 px margins, so (1080 - 180) / (3 * 1.5 - 1) = 900 / 3.5 = 257.14, truncated
	 * to 257 px.
	 */
	private void initTabLineWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screenWidth = dm.widthPixels;
		LayoutParams layoutParams = (LayoutParams) tab_line_main.getLayoutParams();
		leftStartMargin = (int) ((screenWidth * 1.0 - AppManager.dpToPx(mContext, 30) * 2) / (tabCount * 1.5 - 1f));
		layoutParams.width = leftStartMargin;
		tab_line_main.setLayoutParams(layoutParams);
	}
	/**
	 * The top bar is visible only when the first argument is 0, and hidden for any other value.
	 */
	public void onScroll(int maxY, int currentY) {
		if (maxY > currentY) {
			float scale = maxY * 1f / 700;
			scale = scale > 1 ? 1 : scale;
			int a = (int) ((scale <= 0 ? 0 : scale) * 255);
		} else if (maxY < currentY) {
			float scale = maxY * 1f / 700;
			scale = scale > 1 ? 1 : scale;
			int a = (int) ((scale <= 0 ? 0 : scale) * 255);
		}
		if (maxY == 0) {
			top_layout.setVisibility(View.VISIBLE);
		} else
			top_layout.setVisibility(View.GONE);
		Logger.getInstance().info("onScrollchanged  t : " + maxY + "   oldt : " + currentY);
	}
	/**
	 * Wires the pull-to-refresh frame around the scrollable layout; a refresh reloads only the
	 * selected tab's data.
	 */
	private void setupPullToRefresh(View view) {
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				Logger.getInstance().info("mPtrFrame : -- checkCanDoRefresh --");
				if (mScrollLayout == null)
					mScrollLayout = (ScrollableLayout) PersonMainFragment.this.view
							.findViewById(R.id.scrollableLayout);
				// The scrollable layout decides whether a pull may start; the view is looked up
				// again in case the field was not yet set.
				return mScrollLayout.canPtr();
			}
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// After 100 ms the selected tab's presenter is asked for fresh data, and
				// refreshComplete is called right after that request starts, not when its data
				// arrives.
				mPtrFrame.postDelayed(new Runnable() {
					@Override
					public void run() {
						Logger.getInstance().info("mPtrFrame : -- onRefreshBegin --");
						// Index 0, 1 and 2 map to the event, info and photo fragments, as in the
						// three-tab list; each call is made only when its fragment exists.
						if (currentIndex == 0 && enventFragment != null) {
							enventFragment.mPresenter.pullRefreshProducts();
						} else if (currentIndex == 1 && infoFragment != null) {
							infoFragment.mPresenter.getOtherPersonInfo(userId);
						} else if (currentIndex == 2 && photoFragment != null) {
							photoFragment.mPresenter.getPhotoList(userId);
						}
						mPtrFrame.refreshComplete();
					}
				}, 100);
			}
		});
		// Pull resistance 1.7; a pull must reach 1.2 times the header height to trigger; the frame
		// closes in 200 ms and the header in 1000 ms; refresh fires on release rather than
		// mid-pull; and the header stays shown while refreshing.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	/**
	 * Timer callback that only posts message 0, because it runs off the main thread.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(0);
		}
	};


	/**
	 * Builds the tab fragments, each given the profile owner's id under "info_userId", and
	 * schedules the loading-dialog timeout.
	 */
	private void initFragment() {

		// After 5 seconds, message 1005 closes the loading dialog unless the activity is already
		// finishing.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (getActivity() == null || !getActivity().isFinishing()) {
					mHandler.sendEmptyMessage(1005);
				}
			}
		}, 5000);
		// The info fragment is created in every case and is the only page in the one-tab layout.
		infoFragment = new SelfInfoFragment();
		Bundle bundle3 = new Bundle();
		bundle3.putString("info_userId", userId);
		infoFragment.setArguments(bundle3);
		// With requestCode 2005 or 2000 and the shield flag "1", only the info tab is added and
		// the "invis" view stays hidden; any other combination adds the event, info and photo tabs
		// in that order and shows "invis".
		if(UserManager.requestCode == 2005 || UserManager.requestCode == 2000) {
			if(loginInfo != null && loginInfo.getSystem().getShield() != null
					&& "1".equals(loginInfo.getSystem().getShield()) ) {
				fragmentList.add(infoFragment);
				view.findViewById(R.id.invis).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.invis).setVisibility(View.VISIBLE);
				enventFragment = new PersonEnventFragment();
				Bundle bundle = new Bundle();
				bundle.putString("info_userId", userId);
				Logger.getInstance().info("PersoInfoAct  userId : " + userId);
				enventFragment.setArguments(bundle);
				photoFragment = new PhotoFragment();
				Bundle bundle2 = new Bundle();
				bundle2.putString("info_userId", userId);
				// The photo tab also gets `from`, so it knows whether this is the viewer's own
				// profile.
				bundle2.putString("info_from", from);
				photoFragment.setArguments(bundle2);
				fragmentList.add(enventFragment);
				fragmentList.add(infoFragment);
				fragmentList.add(photoFragment);
			}
		}else {
			view.findViewById(R.id.invis).setVisibility(View.VISIBLE);
			enventFragment = new PersonEnventFragment();
			Bundle bundle = new Bundle();
			bundle.putString("info_userId", userId);
			Logger.getInstance().info("PersoInfoAct  userId : " + userId);
			enventFragment.setArguments(bundle);
			photoFragment = new PhotoFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putString("info_userId", userId);
			bundle2.putString("info_from", from);
			photoFragment.setArguments(bundle2);
			fragmentList.add(enventFragment);
			fragmentList.add(infoFragment);
			fragmentList.add(photoFragment);
		}
	}

	/**
	 * Besides recolouring the three tab labels, this points the scrollable layout's helper at the
	 * selected fragment so header scrolling follows the visible page; index must be below
	 * fragmentList.size().
	 */
	private void setTextViewColor(int index) {
		mScrollLayout.getHelper().setCurrentScrollableContainer(
				fragmentList.get(index));
		if (index == 0) {
			free_type_main.setTextColor(getResources().getColor(
					R.color.gg_titile));
			hot_type_main.setTextColor(Color.parseColor("#6c6c6c"));
			nearby_type_main.setTextColor(Color.parseColor("#6c6c6c"));
		} else if (index == 1) {
			free_type_main.setTextColor(Color.parseColor("#6c6c6c"));
			hot_type_main
					.setTextColor(getResources().getColor(R.color.gg_titile));
			nearby_type_main.setTextColor(Color.parseColor("#6c6c6c"));
		} else if (index == 2) {
			free_type_main.setTextColor(Color.parseColor("#6c6c6c"));
			hot_type_main.setTextColor(Color.parseColor("#6c6c6c"));
			nearby_type_main.setTextColor(getResources().getColor(
					R.color.gg_titile));
		}
	}
	/**
	 * Binds userinfo to the header, goddess badge, voice signature and call buttons, then sets up
	 * the pager; loginSuccess triggers it through message 1 and startInitView.
	 */
	public void initView() {
		if (userinfo == null) {
			return;
		}
		// Any exception while binding fields is printed and swallowed, so the pager setup after
		// this block still runs.
		try {
			isFollow = userinfo.getIsfollow();
			// Only "0" counts as not following; any other value, including null, shows the
			// followed label.
			if ("0".equals(isFollow)) {
				add_focus.setText("+ 关注");
			} else {
				add_focus.setText("已关注");
			}
			// The title text is made fully transparent (alpha 0) here; handler message 5 later
			// sets its text.
			nav_tv_title.setTextColor(Color.argb(0, 0, 0, 0));
			// Icon and voice paths from the server go through encryptByUnicode before use, both
			// here and for the voice signature below.
			String personUrl = UserManager.getInstance().encryptByUnicode(userinfo.getIcon());
			Logger.getInstance().info(userId + "  personUrl : " + personUrl);
			ImageLoader.getInstance().displayImage(personUrl, img_personal);
			img_personal.setOnClickListener(this);
			String isvip = userinfo.getIsvip();
			Logger.getInstance().info("Isvip ----------- : " + isvip);
			// VIP levels "1" to "4" pick a badge image; any other value hides the badge.
			if ("1".equals(isvip)) {
				person_vip.setImageResource(R.drawable.img_silver_right);
			} else if ("2".equals(isvip)) {
				person_vip.setImageResource(R.drawable.img_gold_right);
			} else if ("3".equals(isvip)) {
				person_vip.setImageResource(R.drawable.img_diamond_right);
			}else if ("4".equals(isvip)) {
				person_vip.setImageResource(R.drawable.icon_mvp);
			} else {
				person_vip.setVisibility(View.GONE);
			}
			person_name.setText(userinfo.getNickname());
			txt_age.setText(userinfo.getAge());
			// Sex "1" uses the pink scheme and a female background chosen by random, saving that
			// index under the female key; every other value uses the male set and key.
			if ("1".equals(userinfo.getSex())) {
				PrefsHelper.putInt(PrefsHelper.KEY_FEMALE_BG, random);
				info_head.setBackgroundResource(woman_drawable[random]);
				rl_img.setBackgroundResource(R.drawable.abc_oval_gg_pink);
				sex_img.setImageResource(R.drawable.img_women_age);
				sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
				txt_age.setTextColor(mContext.getResources().getColor(
						R.color.gg_pink_can));
			} else {
				PrefsHelper.putInt(PrefsHelper.KEY_MALE_BG, random);
				info_head.setBackgroundResource(man_drawable[random]);
				rl_img.setBackgroundResource(R.drawable.abc_oval_gg_blue);
				sex_img.setImageResource(R.drawable.img_men_age);
				sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
				txt_age.setTextColor(mContext.getResources().getColor(
						R.color.gg_blue_can));
			}
			txt_lv.setText("LV." + userinfo.getLevel());
			attention_count.setText(userinfo.getFollow());
			fans_count.setText(userinfo.getFans());
			// Only on one's own profile do the follow and fan counters open their lists.
			if (userId.equals(UserManager.getInstance().getUserId())) {
				focus_layout.setOnClickListener(this);
				fans_layout.setOnClickListener(this);
			}
			goddess_layout.setVisibility(View.VISIBLE);
			goddess_layout.setOnClickListener(this);
			// On one's own profile with sex "1" and a non-null goddess value, "1" to "5" show a
			// tier and anything else shows the "become" prompt, while sex "2" hides the section.
			// On another profile, sex "2" or an unknown tier hides it, and a null goddess value
			// leaves the layout's default content showing.
			if (userinfo.getUserid().equals(
					UserManager.getInstance().getUserId())) {
				if (userinfo.getGoddess() != null&&userinfo.getSex().equals("1")) {
					if (userinfo.getGoddess().equals("1")) {
						goddess_icon.setImageResource(R.drawable.ordinary_goddess);
						goddess.setText("普通女神");
					} else if (userinfo.getGoddess().equals("2")) {
						goddess_icon.setImageResource(R.drawable.copper_goddess);
						goddess.setText("铜牌女神");
					} else if (userinfo.getGoddess().equals("3")) {
						goddess_icon.setImageResource(R.drawable.silver_goddess);
						goddess.setText("银牌女神");
					} else if (userinfo.getGoddess().equals("4")) {
						goddess_icon.setImageResource(R.drawable.gold_goddess);
						goddess.setText("金牌女神");
					} else if (userinfo.getGoddess().equals("5")) {
						goddess_icon.setImageResource(R.drawable.crown_goddess);
						goddess.setText("皇冠女神");
					} else {
						goddess_icon.setImageResource(R.drawable.become_goddess);
						goddess.setText("成为女神");
					}
				}
				if(userinfo.getSex().equals("2")){
					goddess_layout.setVisibility(View.GONE);
				}
			} else {
				if(userinfo.getSex().equals("2")){
					goddess_layout.setVisibility(View.GONE);
				}else if (userinfo.getGoddess() != null) {
					if (userinfo.getGoddess().equals("1")) {
						goddess_icon.setImageResource(R.drawable.ordinary_goddess);
						goddess.setText("普通女神");
					} else if (userinfo.getGoddess().equals("2")) {
						goddess_icon.setImageResource(R.drawable.copper_goddess);
						goddess.setText("铜牌女神");
					} else if (userinfo.getGoddess().equals("3")) {
						goddess_icon.setImageResource(R.drawable.silver_goddess);
						goddess.setText("银牌女神");
					} else if (userinfo.getGoddess().equals("4")) {
						goddess_icon.setImageResource(R.drawable.gold_goddess);
						goddess.setText("金牌女神");
					} else if (userinfo.getGoddess().equals("5")) {
						goddess_icon.setImageResource(R.drawable.crown_goddess);
						goddess.setText("皇冠女神");
					} else {
						goddess_layout.setVisibility(View.GONE);
					}
				}
			}
			// soundPath is set only for a non-empty voice signature, so without one it stays ""
			// and the check below hides both voice icons.
			if (userinfo.getVoicesign() != null && !"".equals(userinfo.getVoicesign())) {
				soundPath = UserManager.getInstance().encryptByUnicode(userinfo.getVoicesign());
			}
			if ((soundPath.contains(".mp3")) == false) {
				gy_voice.setVisibility(View.GONE);
				gy_voice_on.setVisibility(View.GONE);
			} else {
				gy_voice.setVisibility(View.VISIBLE);
				gy_voice_on.setMovieResource(R.drawable.play_h);
				gy_voice_on.setVisibility(View.GONE);
			}
			// Tapping the idle icon starts playback; loadMedia then swaps it for the animated
			// icon.
			gy_voice.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadMedia(soundPath);
				}
			});
			// Tapping the animated icon stops and releases the player on the handler thread and
			// restores the idle icon; nothing happens if no player exists.
			gy_voice_on.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (null != mediaPlayer) {
								if (mediaPlayer.isPlaying()) {
									mediaPlayer.pause();
								}
								mediaPlayer.stop();
								mediaPlayer.release();
								mediaPlayer = null;
								gy_voice.setVisibility(View.VISIBLE);
								gy_voice_on.setVisibility(View.GONE);
							}
						}
					});
				}
			});
			Logger.getInstance().info("usetinfo : " + userinfo.toString());
			// For another user, call statuses decide the buttons. Both "0" shows separate voice
			// and video buttons, both "1" shows none, and any other mix shows one combined button.
			// For example, voice "1" with video "0" shows the combined button labelled as a video
			// call.
			if("2".equals(from)){
				if("0".equals(userinfo.getVostatus()) && "0".equals(userinfo.getVistatus())){
					voice_chat.setVisibility(View.VISIBLE);// 语音聊天
					video_chat.setVisibility(View.VISIBLE);// 视频聊天
					voice_video_chat.setVisibility(View.GONE);
				}else if("1".equals(userinfo.getVostatus()) && "1".equals(userinfo.getVistatus())){
					voice_chat.setVisibility(View.GONE);// 语音聊天
					video_chat.setVisibility(View.GONE);// 视频聊天
					voice_video_chat.setVisibility(View.GONE);
				}else{
					voice_video_chat.setVisibility(View.VISIBLE);
					voice_chat.setVisibility(View.GONE);// 语音聊天
					video_chat.setVisibility(View.GONE);// 视频聊天
					if("0".equals(userinfo.getVostatus())){
						voice_video_text.setText("语音聊天");
					}else if("0".equals(userinfo.getVistatus())){
						voice_video_text.setText("视频聊天");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<String> titleList = new ArrayList<String>();
		titleList.add("动态");
		titleList.add("个人资料");
		titleList.add("相册");
		// The layout reports scroll changes to onScroll, which shows the top bar only when the
		// reported value is 0.
		mScrollLayout.setOnScrollListener((OnScrollListener) this);
		viewPager.setAdapter(new DisMainFragmentAdapter(
				getChildFragmentManager(), fragmentList, titleList));
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int pos) {
				Logger.getInstance().info("onPageScrollStateChanged------- " + pos);
			}
			// Moves the indicator as the pager is dragged. `curr` slides it right from the current
			// tab as the offset grows, and `next` is used when the visible page sits left of the
			// current tab. For example, at 1080 px and 3 px per dp, leftStartMargin2 is (1080 -
			// 36) / 3 = 348 and the shared offset is (348 - 257) / 3 = 30. On tab 0 at offset 0.5,
			// curr = 180 + 0 + 24 + 30 = 234. On tab 1 at offset 0.5, next = -180 + 360 + 30 - 8 =
			// 202.
			public void onPageScrolled(int pos, float feat, int pos2) {
				LayoutParams layoutParams = (LayoutParams) tab_line_main
						.getLayoutParams();
				Logger.getInstance().info(feat + "");
				int leftStartMargin2 = (int) ((screenWidth * 1.0 - AppManager.dpToPx(mContext, 6) * 2) / tabCount);
				int curr = (int) ((feat * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3))
						+ AppManager.dpToPx(mContext, 8) + ((leftStartMargin2 - leftStartMargin) / 3));
				int next = (int) (((-1 + feat) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3))
						+ ((leftStartMargin2 - leftStartMargin) / 3) - AppManager
						.dpToPx(mContext, 8) / 3);
				// Only these four tab and page pairs move the indicator; any other pair keeps its
				// current margin.
				if (currentIndex == 0 && pos == 0) {
					layoutParams.leftMargin = curr;
				} else if (currentIndex == 1 && pos == 0) {
					layoutParams.leftMargin = next;
				} else if (currentIndex == 1 && pos == 1) {
					layoutParams.leftMargin = curr;
				} else if (currentIndex == 2 && pos == 1) {
					layoutParams.leftMargin = next;
				}
				tab_line_main.setLayoutParams(layoutParams);
			}
			@Override
			public void onPageSelected(int pos) {
				switch (pos) {
				case 0:
					setTextViewColor(0);
					break;
				case 1:
					setTextViewColor(1);
					break;
				case 2:
					setTextViewColor(2);
					break;
				}
				currentIndex = pos;
			}

		});
		// Opens on the second page, the info tab in the three-tab layout; selecting it fires
		// onPageSelected, which sets currentIndex.
		viewPager.setCurrentItem(1);
		mHandler.sendEmptyMessage(1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Passes the avatar's screen position and size to BigImageActivity; for one's own profile
		// it uses the cached user detail icon, which reflects edits, rather than the loaded
		// userinfo icon.
		case R.id.img_personal:
			int[] location = new int[2];
			img_personal.getLocationOnScreen(location); // 获取相对于屏幕左上角的位
			int location1 = location[0];
			int location2 = location[1];
			int iconWidth = img_personal.getWidth();
			int iconHeight = img_personal.getHeight();
			if (userinfo.getUserid().equals(UserManager.getInstance().getUserId())) {
				String Icon = UserManager.getInstance().getUserDetail().icon;
				onOnclickGift(UserManager.getInstance().encryptByUnicode(Icon),location1, location2, iconWidth, iconHeight);
			} else {
				onOnclickGift(UserManager.getInstance().encryptByUnicode(userinfo.getIcon()),
								location1, location2, iconWidth, iconHeight);
			}
			break;
		case R.id.nav_left_img:
			back();
			break;
		case R.id.img_btn:
			if (userinfo != null) {
				// The chat screen title is set to the peer's nickname before the session opens.
				UserManager.getInstance().setPageTitle(userinfo.getNickname());
				// The chat's picture gate reads the peer's private-photo price from the chat info.
				UserChatInfo chatInfo = new UserChatInfo();
				// The chat info is stored in UserManager before the P2P session starts, so it is
				// in place when the chat screen opens.
				chatInfo.accid = "bingo" + userId;
				chatInfo.userid = userinfo.getUserid();
				chatInfo.icon = userinfo.getIcon();
				chatInfo.vorates = userinfo.getVorates();
				chatInfo.vostatus = userinfo.getVostatus();
				chatInfo.virates = userinfo.getVirates();
				chatInfo.vistatus = userinfo.getVistatus();
				chatInfo.Secretphoto = userinfo.getSecretphoto();
				UserManager.getInstance().setUserChatInfo(chatInfo);
				SessionHelper.startP2PSession(getActivity(), "bingo" + userId);
			}
			break;
		case R.id.voice_chat:
			// Looks up the locally stored user for account "bingo" + userId and stores it in
			// UserManager if found, then starts an audio call through the P2P container; a missing
			// record does not stop the call.
			Map<String,String> infoMap = new HashMap<String,String>();
			infoMap.put("accid", "bingo" + userId);
			UserInfo info = UserInfoManager.getInstance().findUserInfo(infoMap);
			if(info != null) {
				UserManager.getInstance().setUserInfo(info);
			}
			AVChatAction audioAction = new AVChatAction(AVChatType.AUDIO);
			audioAction.setIndex(0);
			audioAction.setContainer(p2pContainer);
			audioAction.onClick();
			break;
		case R.id.video_chat:

			// Same sequence as voice_chat, but starts a video call.
			Map<String,String> infoMap2 = new HashMap<String,String>();
			infoMap2.put("accid", "bingo" + userId);
			UserInfo info2 = UserInfoManager.getInstance().findUserInfo(infoMap2);
			if(info2 != null) {
				UserManager.getInstance().setUserInfo(info2);
			}
			AVChatAction videotAction = new AVChatAction(AVChatType.VIDEO);
			videotAction.setIndex(0);
			videotAction.setContainer(p2pContainer);
			videotAction.onClick();
			break;
		case R.id.goddess_layout:
			// Acts only on one's own profile. A goddess value other than null or "0" opens the
			// grade screen. Otherwise a goddess status of "1" opens the apply screen and any other
			// status the become-goddess screen. Nothing opens when no login bean is cached.
			if (userinfo.getUserid().equals(
					UserManager.getInstance().getUserId())) {
				if (userinfo.getGoddess() != null && !userinfo.getGoddess().equals("0")) {
					GoddessGradeActivity.start(getActivity());
				}else{
					LoginInfo2 currentLogin = UserManager.getInstance().getUserBean();
					if (currentLogin != null) {
						if(currentLogin.getUserinfo().getGoddesstatus() != null && "1".equals(currentLogin.getUserinfo().getGoddesstatus())){
							GoddessApplyActivity.start(getActivity());
						}else{
							GoddessTurnActivity.start(getActivity());
						}
					}
				}
			}
			break;
		case R.id.focus_layout:
			// Under the same requestCode and shield condition used in initFragment, the click does
			// nothing; otherwise it opens the follow and fan list screen on page 0 (fans_layout
			// below uses page 1).
			if(UserManager.requestCode == 2005 || UserManager.requestCode == 2000) {
				if(loginInfo != null && loginInfo.getSystem().getShield() != null
						&& "1".equals(loginInfo.getSystem().getShield()) ) {
				}else {
					FansFoucusActivity.startFansFoucusActivity(getActivity(), 0);
				}
			} else {
				FansFoucusActivity.startFansFoucusActivity(getActivity(), 0);
			}
			break;
		case R.id.fans_layout:
			if(UserManager.requestCode == 2005 || UserManager.requestCode == 2000) {
				if(loginInfo != null && loginInfo.getSystem().getShield() != null
						&& "1".equals(loginInfo.getSystem().getShield()) ) {
				}else {
					FansFoucusActivity.startFansFoucusActivity(getActivity(), 1);
				}
			} else {
				FansFoucusActivity.startFansFoucusActivity(getActivity(), 1);
			}
			break;
		case R.id.add_focus:
			// isFollow decides the request; on success, handler message 2 or 3 flips it so the
			// next click does the opposite.
			if ("0".equals(isFollow)) {
				onTakeCare(userId);
			} else {
				cancleTakeCare(userId);
			}
			break;
		// Tab labels select pages 0 to 2 directly; onPageSelected then does the recolouring.
		case R.id.free_type_main:
			viewPager.setCurrentItem(0);
			break;
		case R.id.hot_type_main:
			viewPager.setCurrentItem(1);
			break;
		case R.id.nearby_type_main:
			viewPager.setCurrentItem(2);
			break;
		case R.id.btn_more:
			showDialog();
			break;
		case R.id.nav_tv_edit:
			Intent editIntent = new Intent(getActivity(), EditPersonalAct.class);
			// The edit screen's result comes back through onActivityResult with REQUEST_CODE_EDIT.
			startActivityForResult(editIntent, REQUEST_CODE_EDIT);
			break;
			case R.id.voice_video_chat:
					Map<String,String> infoMap3 = new HashMap<String,String>();
					infoMap3.put("accid", "bingo" + userId);
					UserInfo info3 = UserInfoManager.getInstance().findUserInfo(infoMap3);
					if(info3 != null) {
						UserManager.getInstance().setUserInfo(info3);
					}
					// Audio takes priority when the voice status is "0"; video is started only
					// when voice is not "0" and video is.
					if("0".equals(userinfo.getVostatus())){
						AVChatAction audioAction2 = new AVChatAction(AVChatType.AUDIO);
						audioAction2.setIndex(0);
						audioAction2.setContainer(p2pContainer);
						audioAction2.onClick();
					}else if("0".equals(userinfo.getVistatus())){
						AVChatAction videotAction2 = new AVChatAction(AVChatType.VIDEO);
						videotAction2.setIndex(0);
						videotAction2.setContainer(p2pContainer);
						videotAction2.onClick();
					}
				break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.getInstance().info(" requestCode : " + requestCode);
		Logger.getInstance().info(" resultCode : " + resultCode);
		if (requestCode == REQUEST_CODE_EDIT) {
			if (data != null) {
				path = data.getStringExtra("img_header");// 得到新Activity关闭后返回的数据
				if (!AppUtils.isEmptyString(path)) {
					mHandler.sendEmptyMessage(4);
				}
				nickName = data.getStringExtra("nick_name");
				if (!AppUtils.isEmptyString(nickName)) {
					mHandler.sendEmptyMessage(5);
				}
				newAge = data.getStringExtra("update_age");
				if (!AppUtils.isEmptyString(newAge)) {
					mHandler.sendEmptyMessage(6);
				}
			}
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Last fan count this handler showed, recomputed by messages 2 and 3.
		private int fans;

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Hearts float only on another user's profile, and not under the requestCode
					// and shield condition.
					if("2".equals(from)){
						if (((UserManager.requestCode == 2005 || UserManager.requestCode == 2000)
								&& (loginInfo != null && loginInfo.getSystem().getShield() != null && "1".equals(loginInfo.getSystem().getShield()))) ){

						}else{
							if(periscope != null){
								periscope.addHeart();
							}
						}
					}
					break;
				case 1:
					// Sent by loginSuccess once userinfo is set; builds fragments and views.
					startInitView();
					break;
				case 1005:
					if (loadDialog != null && loadDialog.isShowing()) {
						loadDialog.dismiss();
					}
					break;
				case 2:
					// The next add_focus click will unfollow. For example, fans "12" loaded while
					// not following shows 13; if the profile was loaded already followed, it stays
					// 12.
					isFollow = "1";
					// Shows the server count plus one when the profile was loaded unfollowed,
					// without changing userinfo. getFans must be numeric or parseInt throws.
					fans = Integer.parseInt(userinfo.getFans()) + ("0".equals(userinfo.getIsfollow()) ? 1 : 0);
					fans_count.setText("" + fans);
					add_focus.setText("已关注");
					break;
				case 3:
					// The next add_focus click will follow again. For example, fans "12" loaded
					// while following shows 11; if loaded while not following, it shows 12.
					isFollow = "0";
					// Shows the loaded count without this user's follow.
					fans = Integer.parseInt(userinfo.getFans()) - ("0".equals(userinfo.getIsfollow()) ? 0 : 1);
					fans_count.setText("" + fans);
					add_focus.setText("+ 关注");
					break;
				case 4:
					ImageLoader.getInstance().displayImage(path, img_personal);
					break;
				case 5:
					// The new nickname goes to both the header name and the title.
					person_name.setText(nickName);
					nav_tv_title.setText(nickName);
					break;
				case 6:
					txt_age.setText(newAge);
					break;
			}
		}
	};


	/**
	 * Opens the full-size image viewer with the source view's screen rectangle; the zero
	 * transition after startActivity stops the system animation from playing over the opening.
	 */
	public void onOnclickGift(String url, int location1, int location2,
			int width, int height) {
		Logger.getInstance().info("  url：" + url + " location1:" + location1 + " location2:" + location2 + " width:" + width + " height:" + height);
		Intent of = new Intent(getActivity(), BigImageActivity.class);
		of.putExtra("giftUrl", url);
		of.putExtra("locationX", location1);
		of.putExtra("locationY", location2);
		of.putExtra("width", width);
		of.putExtra("height", height);
		startActivity(of);
		getActivity().overridePendingTransition(0, 0);
	}

	@Override
	public boolean sendMessage(IMMessage msg) {
		appendPushConfig(msg);
		UserManager.getInstance().lastTag = msg.getUuid();
		NIMClient.getService(MsgService.class).sendMessage(msg, false);
		return false;
	}
	/**
	 * Push content and payload are set only when the UI kit has a custom provider registered;
	 * otherwise the message is left as is.
	 */
	private void appendPushConfig(IMMessage message) {
		CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
		if (customConfig != null) {
			String content = customConfig.getPushContent(message);
			Map<String, Object> payload = customConfig.getPushPayload(message);
			message.setPushContent(content);
			message.setPushPayload(payload);
		}
	}
	@Override
	public void onInputPanelExpand() {

	}
	@Override
	public void shouldCollapseInputPanel() {

	}
	@Override
	public boolean isLongClickEnabled() {
		return false;
	}
	@Override
	public void onItemFooterClick(IMMessage message) {

	}
	@Override
	public void loginError(String errorCode) {
		if (errorCode.contains("888")) {
			if (loadDialog != null && !loadDialog.isShowing()) {
				loadDialog.show();
			}
			initData();
		}
	}
	@Override
	public void loginSuccess(final LoginInfo2 loginInfo) {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				userinfo = loginInfo.getUserinfo();
				Logger.getInstance().info("userinfo:" + userinfo.toString());
				mHandler.sendEmptyMessage(1);
			}
		});
	}
	@Override
	public void showLoadDialog() {
		loadDialog.show();
	}
	@Override
	public void dismissLoadDialog() {
		loadDialog.dismiss();
	}
	/**
	 * Replaces any existing player with a new one for `path` and starts it once asynchronous
	 * preparation completes. If isPlaying throws IllegalStateException, a fresh player is put in
	 * its place so the release below has an object to act on.
	 */
	public void loadMedia(String path) {
		try {
			if (null != mediaPlayer) {
				try {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						mediaPlayer.stop();
					}
				} catch (IllegalStateException e) {
					mediaPlayer = null;
					mediaPlayer = new MediaPlayer();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(path);
			// Listeners are attached right after prepareAsync starts, on the same thread.
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				public void onPrepared(MediaPlayer arg) {
					arg.start();
				}
			});
			mediaPlayer
					.setOnCompletionListener(new OnCompletionListener() {
						// On completion the finished player is stopped and released and the idle
						// icon comes back.
						public void onCompletion(MediaPlayer arg) {
							if (null != arg) {
								if (arg.isPlaying()) {
									arg.pause();
								}
								arg.stop();
								arg.release();
								gy_voice.setVisibility(View.VISIBLE);
								gy_voice_on.setVisibility(View.GONE);
							}
						}
					});
			// The animated icon appears as soon as preparation starts; if setDataSource throws, as
			// for an empty path, this is skipped and the idle icon stays.
			gy_voice_on.setVisibility(View.VISIBLE);
			gy_voice.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Posts a follow request with the owner's id as "followedid". On success it increments the
	 * stored follow count, posts message 2 and shows a toast. On a server exception it shows the
	 * server's message, and on a network error a generic failure toast.
	 */
	private void onTakeCare(String userid) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("followedid", userid);
			Logger.getInstance().info("关注 :" + jsonObject.toString());
			RequestManager.getInstance().requestJson(ApiUrls.followSetUrl,
					jsonObject, new ResultListener() {
						@Override
						public void onSuccess(String result, String executeStatus) {
							int num = PrefsHelper.getInt(PrefsHelper.KEY_FOLLOW_COUNT, 0);
							PrefsHelper.putInt(PrefsHelper.KEY_FOLLOW_COUNT, num+1);
							mHandler.sendEmptyMessage(2);
							ToastUtils.getInstance().showTipToast(mContext,"关注成功！");
						}
						@Override
						public void onException(String errorCode, String errorMsg) {
							Logger.getInstance().info("关注 errorCode ：" + errorCode + "  errorMsg:" + errorMsg);
							ToastUtils.getInstance().showTipToast(mContext,errorMsg);
						}
						@Override
						public void onError(Exception volleyError) {
							ToastUtils.getInstance().showTipToast(mContext,"关注失败！");
						}
					}, true);
		} catch (Exception e) {
			ToastUtils.getInstance().showTipToast(mContext,"关注失败！");
			e.printStackTrace();
		}
	}
	/**
	 * Mirrors onTakeCare for unfollowing: on success it stores the follow count minus one and
	 * posts message 3.
	 */
	private void cancleTakeCare(String userid) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("followedid", userid);
			Logger.getInstance().info("取消关注 :" + jsonObject.toString());
			RequestManager.getInstance().requestJson(ApiUrls.unfollowSetUrl,
					jsonObject, new ResultListener() {
						@Override
						public void onSuccess(String result, String executeStatus) {
							int num = PrefsHelper.getInt(
									PrefsHelper.KEY_FOLLOW_COUNT, 0);
							num = num-1;
							mHandler.sendEmptyMessage(3);
							ToastUtils.getInstance().showTipToast(mContext,"取消关注成功！");
							PrefsHelper.putInt(PrefsHelper.KEY_FOLLOW_COUNT, num);
						}

						@Override
						public void onException(String errorCode, String errorMsg) {
							Logger.getInstance().info("取消关注 errorCode ：" + errorCode
									+ "  errorMsg:" + errorMsg);
							ToastUtils.getInstance().showTipToast(mContext,errorMsg);
						}

						@Override
						public void onError(Exception volleyError) {
							ToastUtils.getInstance().showTipToast(mContext,"取消关注失败！");
						}
					}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Blocks the profile owner with "touserid"; the outcome is reported only by toast, and the
	 * page state is left unchanged.
	 */
	private void pullIntoBlack(String userid) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("touserid", userid);
			RequestManager.getInstance().requestJson(ApiUrls.blackSetUrl,
					jsonObject, new ResultListener() {
						@Override
						public void onSuccess(String result, String executeStatus) {
							ToastUtils.getInstance().showTipToast(mContext,"拉黑成功！");
						}

						@Override
						public void onException(String errorCode, String errorMsg) {
							ToastUtils.getInstance().showTipToast(mContext,errorMsg);
						}

						@Override
						public void onError(Exception volleyError) {
							ToastUtils.getInstance().showTipToast(mContext,"拉黑失败！");
						}
					}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 举报
	private void reportPeople(String userid, String classid) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("touserid", userid);
			jsonObject.put("classid", classid);
			RequestManager.getInstance().requestJson(ApiUrls.reportSetUrl,
					jsonObject, new ResultListener() {
						@Override
						public void onSuccess(String result, String executeStatus) {
							ToastUtils.getInstance().showTipToast(mContext,"举报成功！");
						}

						@Override
						public void onException(String errorCode, String errorMsg) {
							ToastUtils.getInstance().showTipToast(mContext,errorMsg);
						}

						@Override
						public void onError(Exception volleyError) {
							ToastUtils.getInstance().showTipToast(mContext,"举报失败！");
						}
					}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Bottom sheet with report, block and share; each option cancels the sheet before acting, and
	 * nothing shows if the activity is finishing.
	 */
	public void showDialog() {
		if (!getActivity().isFinishing()) {
			outDialog = new Dialog(getActivity(), R.style.dialog);
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.dialog_do_choose, null);
			outDialog.setContentView(view);
			RelativeLayout rl_report = (RelativeLayout) view
					.findViewById(R.id.rl_report);
			rl_report.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					outDialog.cancel();
					pickDialogPop();
				}
			});
			RelativeLayout rl_black = (RelativeLayout) view
					.findViewById(R.id.rl_black);
			rl_black.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					outDialog.cancel();
					pullIntoBlack(userId);
				}
			});
			RelativeLayout rl_share = (RelativeLayout) view
					.findViewById(R.id.rl_share);
			rl_share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					outDialog.cancel();
					showShareDialog();
				}
			});
			// 设置点击外边可以消失
			outDialog.setCanceledOnTouchOutside(true);
			outDialog.setCancelable(true);
			// 设置宽度可以充满屏幕
			WindowManager.LayoutParams wl = outDialog.getWindow().getAttributes();
			wl.width = WindowManager.LayoutParams.MATCH_PARENT;
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
			outDialog.getWindow().setAttributes(wl);
			// Docked to the bottom of the screen with the app's own window animation.
			final Window window = outDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			outDialog.show();
		}
	}
	/**
	 * Shared by both share targets; it only shows toasts and logs the result.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			ToastUtils.showShortToast(mContext, "分享成功");
			Logger.getInstance().info("分享成功 platform" + platform);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtils.showShortToast(mContext, "分享失败");
			if(t!=null){
				Logger.getInstance().info("throw:" + t.getMessage());
			}
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtils.showShortToast(mContext, "分享取消");
			Logger.getInstance().info("onCancel  分享取消");
		}
	};

	/**
	 * On success shareUrl becomes the decoded result; on any failure it keeps its previous value.
	 */
	public void getShareImgUrl(String userid, String category) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userid", userid);
			jsonObject.put("category", category);
			RequestManager.getInstance().requestJson(ApiUrls.shareSetUrl,
					jsonObject, new ResultListener() {
						@Override
						public void onSuccess(String result, String executeStatus) {
							shareUrl = UserManager.getInstance().encryptByUnicode(result);
							Logger.getInstance().info("getShareImgUrl  onSuccess  result : " + shareUrl
									+ " executeStatus : " + executeStatus);
						}
						@Override
						public void onException(String errorCode, String errorMsg) {
							Logger.getInstance().error("getShareImgUrl  errorCode : " + errorCode + "  errorMsg : " + errorMsg);
						}
						@Override
						public void onError(Exception volleyError) {
							volleyError.printStackTrace();
						}
					}, true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Offers two targets, WEIXIN and WEIXIN_CIRCLE, each sharing the image at shareUrl; the URL is
	 * trimmed at click time, so the latest value is used.
	 */
	public void showShareDialog() {
		if (!getActivity().isFinishing()) {
			final Dialog shareDialog = new Dialog(getActivity(), R.style.dialog);
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_do_share, null);
			shareDialog.setContentView(view);
			RelativeLayout rl_wx = (RelativeLayout) view.findViewById(R.id.rl_wx);
			rl_wx.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UMImage image = new UMImage(getActivity(), shareUrl.trim());
					new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image)
							.setCallback(umShareListener).share();
					shareDialog.cancel();
				}
			});
			RelativeLayout wchat_group_layout = (RelativeLayout) view.findViewById(R.id.wchat_group_layout);
			wchat_group_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UMImage image = new UMImage(getActivity(), shareUrl.trim());
					new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image)
							.setCallback(umShareListener).share();
					shareDialog.cancel();
				}
			});
			shareDialog.setCanceledOnTouchOutside(true);
			shareDialog.setCancelable(true);
			WindowManager.LayoutParams wl = shareDialog.getWindow().getAttributes();
			wl.width = WindowManager.LayoutParams.MATCH_PARENT;
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
			shareDialog.getWindow().setAttributes(wl);
			final Window window = shareDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			shareDialog.show();
		}
	}
	/**
	 * The reason picker is built once and reused. Positions 0 to 3 send report ids 1 to 4, and any
	 * other position sends 5. It is shown at the bottom of the screen, anchored on rl_img.
	 */
	public void pickDialogPop() {
		if (pickDlg == null) {
			pickDlg = new BottomSelectPopup(getActivity(), new String[] { "广告欺骗", "淫秽色情", "骚扰詈骂",
					"反动政治", "其他内容" }, "选择举报的原因：");
			pickDlg.setOnItemClickListener(new OnChildClickListener() {

				@Override
				public void onItemClick(View recycler, View itemView, int position) {

					if (position == 0) {
						reportId = 1;
						reportPeople(userId, "" + reportId);
					} else if (position == 1) {
						reportId = 2;
						reportPeople(userId, "" + reportId);
					} else if (position == 2) {
						reportId = 3;
						reportPeople(userId, "" + reportId);
					} else if (position == 3) {
						reportId = 4;
						reportPeople(userId, "" + reportId);
					} else {
						reportId = 5;
						reportPeople(userId, "" + reportId);
					}
				}
			});
		}
		pickDlg.showAtLocation(rl_img, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Builds a completed view action for App Indexing; a new object is built for each call, once
	 * in onStart and once in onStop.
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("PersonInfo Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();
		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}

	@Override
	public void onStart() {
		super.onStart();

		client.connect();
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	public void onStop() {
		super.onStop();
		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShowPersonalPage");
		//友盟统计
		if (img_personal != null) {
			if(userId.equals(UserManager.getInstance().getUserId())){
				String Icon = UserManager.getInstance().getUserDetail().icon;
				String encryptIcon = UserManager.getInstance().encryptByUnicode(Icon);
	 			ImageLoader.getInstance().displayImage(encryptIcon, img_personal);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowPersonalPage");
		if (null != mediaPlayer) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					mediaPlayer.stop();
				}
			} catch (IllegalStateException e) {
				mediaPlayer = null;
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.release();
			mediaPlayer = null;
			gy_voice.setVisibility(View.VISIBLE);
			gy_voice_on.setVisibility(View.GONE);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if(periscope != null && periscope.isActivated()){
			periscope.removeAllViews();
			periscope.clearAnimation();
			periscope = null;
		}
	}
}
