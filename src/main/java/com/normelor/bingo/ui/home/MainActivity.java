/*
 * Hosts the app's five-tab home screen and the session work around it. onCreate configures the tab
 * icons and fragments, registers the IM login-status observer and a broadcast receiver, starts the
 * version check, permission request and sync wait, and shows the startup popups. When "shield"
 * mode is on ("1" in the login info's system block), tabs 0, 2 and 3 get other fragments, labels
 * and icons. Tabs switch through showTab, which shows one fragment and hides the rest. Broadcasts,
 * intent extras and in-app target strings (startActivityByTarget) all lead into showTab, other
 * screens, or a logout and app restart.
 */
package com.normelor.bingo.ui.home;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.BApplication;
import com.normelor.bingo.R;
import com.normelor.bingo.bean.IconInfo;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.bean.UserInfo2;
import com.normelor.bingo.bean.WindownBean;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.bean.UserDetail;
import com.normelor.bingo.database.dao.UserDetailManager;
import com.normelor.bingo.download.DownloadHelper;
import com.normelor.bingo.net.NetBroadcastReceiver;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.discover.view.DisPersonFragment;
import com.normelor.bingo.ui.discover.view.DiscoverFragmentMain;
import com.normelor.bingo.ui.discover.view.DiscoverFragmentOther;
import com.normelor.bingo.ui.guoYuan.view.DrawMoneyActivity;
import com.normelor.bingo.ui.guoYuan.view.GuoYuanMFragment;
import com.normelor.bingo.ui.guoYuan.view.GuoYuanWFragment;
import com.normelor.bingo.ui.guoYuan.view.InvitationActivity;
import com.normelor.bingo.ui.guoYuan.view.ReleasseWishAct;
import com.normelor.bingo.ui.login.presenter.LoginPresenter;
import com.normelor.bingo.ui.login.view.ILoginView;
import com.normelor.bingo.ui.message.view.NewFoucusFragment;
import com.normelor.bingo.ui.message.view.NewMessageFragment;
import com.normelor.bingo.ui.pay.view.OpenSpecialRightAct;
import com.normelor.bingo.ui.pay.view.RechargeMoneyAct;
import com.normelor.bingo.ui.ranking.view.RankingFragment;
import com.normelor.bingo.ui.recommend.fragment.PersonFragment;
import com.normelor.bingo.ui.recommend.fragment.VideoFragment;
import com.normelor.bingo.ui.user.presenter.InfoPresenter;
import com.normelor.bingo.ui.user.view.CommentActivity;
import com.normelor.bingo.ui.user.view.EarnMoneyActivity;
import com.normelor.bingo.ui.user.view.HelpActivity;
import com.normelor.bingo.ui.user.view.PurseManActivity;
import com.normelor.bingo.ui.user.view.PurseWomanActivity;
import com.normelor.bingo.ui.user.view.UserFragment;
import com.normelor.bingo.ui.user.view.UserSettingActivity;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.ui.user.view.info.EditPersonalAct;
import com.normelor.bingo.ui.user.view.info.IUserInfoView;
import com.normelor.bingo.ui.user.view.info.RealAuthActivity;
import com.normelor.bingo.ui.user.view.photo.PhotoGridActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.badge.launcher.BadgeHelper;
import com.normelor.bingo.utils.image.ImageLoader2;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.upgrade.UpgradeManager;
import com.normelor.bingo.utils.utilseverywhere.SettingsHelper;
import com.normelor.bingo.wdiget.dialog.HelloRecommendDialog;
import com.normelor.bingo.wdiget.dialog.PhotoPickDialog;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.normelor.bingo.wdiget.textview.RiseNumberTextView;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nim.demo.login.LogoutHelper;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the login and user-info view callbacks so the two presenters can report back, and the
 * upgrade download callback so the app can close once an upgrade download finishes.
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class MainActivity extends UI implements ILoginView, IUserInfoView,
		UpgradeManager.DownloadOverListener {

	// Extra key that onParseIntent treats as a quit request: it logs out of the IM service, wipes
	// stored passwords and user data, then restarts the app.
	private static final String EXTRA_APP_QUIT = "APP_QUIT";
	// Static reference to the last created instance; set in onCreate.
	public static Activity activity;

	// 组件字段
	private TextView tab_menu01, tab_menu03, tab_menu04;
	// Red unread-count badge on the message tab; setUnreadnum_layout decides whether it or the
	// tab_menu03 label is visible.
	private RelativeLayout unreadnum_layout;
	private TextView unread_number_tip;
	// Static context set to this activity in onCreate; the rob dialog, the upgrade dialogs, the
	// hello dialog and the tab sizing code use it.
	private static Context mContext;
	// Clickable container of each tab; the same index as fragments, mTabIcon and mTabBtn, filled
	// by initTab.
	private RelativeLayout mTablay[];

	// One fragment per tab, in the same order as the ID arrays below; initViews builds the five
	// entries and showTab shows one of them.
	private TFragment fragments[];
	// Static flag chosen by initData from the user's sex; initViews reads it to pick the first
	// tab's fragment.
	public static boolean isMan = true;

	// The three ID arrays run in parallel; their length (5) sets the size of every per-tab array,
	// so a new tab needs an entry in each.
	private int[] mTabIconIds = new int[] { R.id.tab_icon01, R.id.tab_icon02,
			R.id.tab_icon03, R.id.tab_icon04, R.id.tab_icon05 };
	private int[] mTabBtnIds = new int[] { R.id.tab_menu01, R.id.tab_menu02,
			R.id.tab_menu03, R.id.tab_menu04, R.id.tab_menu05 };
	private int[] mTablayIds = new int[] { R.id.tab_lay01, R.id.tab_lay02,
			R.id.tab_lay03, R.id.tab_lay04, R.id.tab_lay05 };
	private ImageView mTabIcon[];
	private TextView mTabBtn[];
	// Local icons for unselected tabs; onCreate swaps in the shield set before initViews, which
	// runs showTab, first reads them.
	private int[] iconRes = new int[] { R.drawable.tab_gy_no,
			R.drawable.tab_msg_no, R.drawable.tab_discover_no,
			R.drawable.tab_ranking_no, R.drawable.tab_self_no };
	// Selected-state counterparts of iconRes, matched by index.
	private int[] iconResChecked = new int[] { R.drawable.tab_gy_checked,
			R.drawable.tab_msg_checked, R.drawable.tab_discover_checked,
			R.drawable.tab_ranking_checked, R.drawable.tab_self_checked };

	// Location client taken from the application object; onResume sets its options and starts it,
	// and onStop stops it.
	private LocationClient mLocationClient;

	// Drops any message once the activity is finishing; at present every message falls through to
	// the default case.
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (MainActivity.this.isFinishing()) {

				return;
			}
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	private ImageLoader2 mLoader;
	// Index of the last tab showTab displayed; -1 until the first call.
	private int previousTabIndex = -1;

	private FragmentManager mFragmentManager;
	// Fragment made current by the last showFragment; left, right, search and clickTab hand their
	// events to it.
	private TFragment mCurFragment;
	private InfoPresenter presenter;
	private BroadcastReceiver receiver;

	private LoginPresenter mLoginPresenter;

	// Request code that ties the permission result to the annotated success and failure methods
	// below.
	private final int BASIC_PERMISSION_REQUEST_CODE = 100;

	// Storage, camera, phone state, microphone and location permissions, requested together at
	// startup.
	private final String[] BASIC_PERMISSIONS = new String[] {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,

	};

	// Last rob result dialog; its cancel and close handlers cancel this field, so a newer dialog
	// replaces the reference.
	private Dialog outDialog;

	// setIntent must come first, because jumpManager reads getIntent(); without it a relaunch that
	// carries a tab_num would act on the old intent.
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		jumpManager();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Preferences must be ready before the popup counter and the daily hello date are read
		// further down.
		PrefsHelper.init();

		// 获得baiduMapSDK提供的mLocationClient
		mLocationClient = ((BApplication) getApplication()).locationClient;

		// The layout must be set before initViews looks up the tab views.
		setContentView(R.layout.layout_cust_main);

		MobclickAgent.setScenarioType(this,
				MobclickAgent.EScenarioType.E_UM_NORMAL);

		mLoader = new ImageLoader2(mContext);

		presenter = new InfoPresenter(this, this);

		updateManager = new UpgradeManager(this, this);

		mLoginPresenter = new LoginPresenter(this, this);

		// 屏蔽模式下替换tab图标
		LoginInfo2 loginInfo = UserManager.getInstance().getUserBean();
		// In shield mode (system shield "1") every tab icon, selected and unselected, is replaced
		// with the alternate set.
		if (loginInfo != null && loginInfo.getSystem() != null
				&& "1".equals(loginInfo.getSystem().getShield())) {
			iconRes[0] = R.drawable.tab_gy_no_;
			iconRes[1] = R.drawable.tab_msg_no_;
			iconRes[2] = R.drawable.tab_discover_no_;
			iconRes[3] = R.drawable.tab_ranking_no_;
			iconRes[4] = R.drawable.tab_self_no_;

			iconResChecked[0] = R.drawable.tab_gy_checked_;
			iconResChecked[1] = R.drawable.tab_msg_checked_;
			iconResChecked[2] = R.drawable.tab_discover_checked_;
			iconResChecked[3] = R.drawable.tab_ranking_checked_;
			iconResChecked[4] = R.drawable.tab_self_checked_;

			// Under request code 2000 the middle tab gets the square icons, to match the
			// DisPersonFragment that initViews puts there.
			if (UserManager.requestCode == 2000) {
				iconRes[2] = R.drawable.tab_gc_n;
				iconResChecked[2] = R.drawable.tab_gc_s;
			}

		}

		// The same observer instance is passed with false in onDestroy, so registration and
		// removal stay paired.
		registerAuthObservers(true); // 登录状态监听
		// 获取应用版本信息
		getAppVersionInfo();
		// The app version is read on the line above before this request goes out, so versionCode
		// is set by the time the response is compared with it.
		getUpgradeInfo();
		// The order matters: initData sets isMan before initViews picks fragments, and initViews
		// builds the arrays that jumpManager's showTab uses.
		mContext = this;
		activity = this;
		initData();
		initViews();
		registerReceiver();
		jumpManager();
		NetBroadcastReceiver.addListener(this);
		requestBasicPermission();
		onParseIntent();
		// begin: 和云信集成
		boolean syncCompleted = LoginSyncDataStatusObserver.getInstance()
				.observeSyncDataCompletedEvent(new Observer<Void>() {
					// Runs when the IM data sync finishes: it applies the no-disturb setting and
					// closes the progress dialog opened below.
					@Override
					public void onEvent(Void v) {
						syncPushNoDisturb(UserPreferences.getStatusConfig());
						DialogMaker.dismissProgressDialog();

					}
				});

		Logger.getInstance().log("sync completed = " + syncCompleted);
		// If the sync is still running, a progress dialog that cannot be dismissed by touching
		// outside blocks the screen until the observer above closes it; otherwise the setting is
		// applied now.
		if (!syncCompleted) {
			DialogMaker.showProgressDialog(this,
					getString(R.string.prepare_data)).setCanceledOnTouchOutside(
					false);
		} else {
			syncPushNoDisturb(UserPreferences.getStatusConfig());
		}
		// end: 和云信集成
		presenter.getOtherPersonInfo(UserManager.getInstance().getUserId());

		// 活动弹窗
		if (UserManager.getInstance().getUserBean() != null) {
			// The activity popup is shown only when the login info carries a non-empty "time"
			// value, which is the maximum number of launches that show it.
			WindownBean windown = UserManager.getInstance().getUserBean()
					.getWindown();
			if (windown != null && windown.getTime() != null
					&& !"".equals(windown.getTime())) {
				final String target = windown.getTarget();
				// The launch count is saved across runs; with time "3", launches 1 to 3 show the
				// popup and raise the count to 3, then it stops.
				int count = PrefsHelper.getInt("com.normelor.bingo_activity", 0);
				if (count < Integer.parseInt(windown.getTime())) {
					count++;
					PrefsHelper.putInt("com.normelor.bingo_activity", count);
					// Confirming the popup sends its target string to startActivityByTarget.
					PhotoPickDialog.show(this, windown,
							new PhotoPickDialog.ConfirmListener() {
								@Override
								public void confirm(int index) {
									loadTaskData(target);
								}
							});

				}
			}
		}

		// 消息数目
		int unReadNum = NIMClient.getService(MsgService.class)
				.getTotalUnreadCount();
		// The badge text is capped at two digits: 150 unread shows "99"; at 0 the text is left as
		// is and setUnreadnum_layout hides the badge.
		if (unReadNum != 0) {
			if (unReadNum > 99) {

				unread_number_tip.setText("99");
			} else {

				unread_number_tip.setText(unReadNum + "");
			}
		}

		// The launcher icon badge gets the raw count, without the 99 cap.
		setUnreadnum_layout(unReadNum);

		// 桌面图标显示
		BadgeHelper.setBadgeCount(MainActivity.this, unReadNum);

		// notice may show the login notice dialog; loginSuccess calls it again after a later
		// login.
		notice();

		// 每日打招呼列表
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Logger.getInstance().log("Hello---- : " + sf.format(new Date()));

		Logger.getInstance().log("Hello---- : " + PrefsHelper.getString("Hello", ""));
		// A yyyy-MM-dd string makes this run once per calendar day: the first launch of the day
		// saves today's date and loads the hello list, and later launches that day match it and
		// skip.
		if (!sf.format(new Date()).equals(PrefsHelper.getString("Hello", ""))) {
			PrefsHelper.putString("Hello", sf.format(new Date()));
			getHelloUsers();
		}

	}

	// With a count of 0, only the badge is hidden and tab_menu03 keeps its state. With a nonzero
	// count, the badge shows and the tab_menu03 label is hidden, except in shield mode, where the
	// badge stays hidden and the label stays visible.
	private void setUnreadnum_layout(int unReadNum) {

		if (unReadNum == 0) {
			 unreadnum_layout.setVisibility(View.GONE);
			
		} else {

			tab_menu03.setVisibility(View.VISIBLE);
			unreadnum_layout.setVisibility(View.VISIBLE);

			// 屏蔽模式
			LoginInfo2 loginInfo = UserManager.getInstance().getUserBean();
			if (loginInfo != null && loginInfo.getSystem() != null
					&& "1".equals(loginInfo.getSystem().getShield())) {
				unreadnum_layout.setVisibility(View.GONE);
				tab_menu03.setVisibility(View.VISIBLE);
			} else {
				tab_menu03.setVisibility(View.GONE);
			}

		}
	}

	// Callback entry point for popup buttons; passes the target on unchanged.
	public void loadTaskData(String target) {
		startActivityByTarget(MainActivity.this, target);
	}

	/**
	 * 抢红包
	 */
	public void robMoney() {

		// The reply's "Money" field, read as a string, feeds showSuccessDialog; the exception and
		// error callbacks do nothing, so the user sees no dialog when the request fails.
		try {

			RequestManager.getInstance().requestJson(ApiUrls.redWarsUrl, null,
					new ResultListener() {
						private JSONObject jsonObject;

						@Override
						public void onSuccess(String info, String errorMsg) {
							try {
								jsonObject = new JSONObject(info);
								String money = jsonObject.optString("Money");
								showSuccessDialog(mContext, money);

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onException(String errorCode, String message) {

						}

						@Override
						public void onError(Exception e) {

						}
					}, true);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示抢红包结果弹窗
	 * 
	 * @param context
	 * @param money
	 */
	public void showSuccessDialog(Context context, String money) {
		// Returns early when the activity is finishing, since showing a dialog on a finishing
		// activity can fail.
		if (isFinishing()) {
			return;
		}
		// A new dialog is built on every call and stored in outDialog.
		outDialog = new Dialog(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.rob_money_do, null);
		RelativeLayout rl_rob = (RelativeLayout) view
				.findViewById(R.id.rl_rob);
		RiseNumberTextView do_title = (RiseNumberTextView) view
				.findViewById(R.id.do_title);
		ImageView img_close = (ImageView) view.findViewById(R.id.img_close);

		final ImageView img_folwer = (ImageView) view
				.findViewById(R.id.img_folwer);
		final ImageView img_light = (ImageView) view
				.findViewById(R.id.img_light);

		// An empty amount animates from 0; otherwise the counter rises to the parsed amount.
		do_title.setNumber(TextUtils.isEmpty(money) ? 0 : Integer.parseInt(money));
		do_title.start();

		// When the rising number stops, the flower appears and the light and flower scale
		// animations start.
		do_title.setOnEnd(new RiseNumberTextView.EndListener() {
			@Override
			public void onEndFinish() {
				img_folwer.setVisibility(View.VISIBLE);
				Animation amin = AnimationUtils.loadAnimation(context,
						R.anim.light_scale_img1);
				img_light.startAnimation(amin);
				Animation amin2 = AnimationUtils.loadAnimation(context,
						R.anim.flower_scale_img1);
				img_folwer.startAnimation(amin2);

			}
		});

		TextView do_finish = (TextView) view.findViewById(R.id.do_finish);
		TextView do_site = (TextView) view.findViewById(R.id.do_site);
		TextView do_content = (TextView) view
				.findViewById(R.id.do_content);

		// An empty amount or "0" means nothing was won: the sold-out text shows and the number and
		// its label are hidden.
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

		// Starts analytics page timing for the dialog; the cancel listener and the close button
		// both end it.
		MobclickAgent.onPageStart("RobredWarsPage");
		outDialog.show();
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.push_top_in);
		rl_rob.startAnimation(anim);
		// Touching outside or pressing back cancels the dialog and ends the page timing.
		outDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				MobclickAgent.onPageEnd("RobredWarsPage");
				outDialog.cancel();
			}
		});

		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onPageEnd("RobredWarsPage");
				outDialog.cancel();
			}
		});
	}

	/**
	 * 同步免打扰设置
	 */
	private void syncPushNoDisturb(StatusBarNotificationConfig config) {
		// Writes the no-disturb window only when the push service has none stored yet and the
		// local toggle is on, so an existing push setting is never overwritten.
		if (!NIMClient.getService(MixPushService.class)
				.isPushNoDisturbConfigExist() && config.downTimeToggle) {
			NIMClient
					.getService(MixPushService.class)
					.setPushNoDisturbConfig(config.downTimeToggle,
							config.downTimeBegin, config.downTimeEnd);
		}
	}

	/**
	 * 基本权限管理
	 */

	private void requestBasicPermission() {
		// Logs which permissions are missing, then asks for the whole set; the result comes back
		// through onRequestPermissionsResult.
		MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
		MPermission.with(MainActivity.this)
				.setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
				.permissions(BASIC_PERMISSIONS).request();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Hands the result to the permission helper, which calls the method annotated with the
		// matching request code.
		MPermission.onRequestPermissionsResult(this, requestCode, permissions,
				grantResults);
	}

	// Called when every requested permission is granted; it only logs.
	@OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
	public void onBasicPermissionSuccess() {
		MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
		Logger.getInstance().log("MainFragmentActivity-------授权成功");
	}

	// Called on a denial or on "never ask again"; the app carries on, and only the log records the
	// partial grant.
	@OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
	@OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
	public void onBasicPermissionFailed() {
		MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
		Logger.getInstance()
				.log("MainFragmentActivity-------未全部授权，部分功能可能无法正常运行！");

	}

	@Override
	public void onNetChange() {
		super.onNetChange();

	}

	/**
	 * 跳转管理
	 */

	private void jumpManager() {
		// A tab_num extra jumps to that tab; -1, or a missing extra, leaves the current tab alone.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			bundle.getString("route");
			int tabNum = bundle.getInt("tab_num", -1);
			if (tabNum != -1) {
				showTab(tabNum);
			}
		}
	}

	/**
	 * 注册主页广播接收器
	 */
	private void registerReceiver() {
		// The receiver object is created once, but every call registers it again with a new
		// filter.
		if (receiver == null) {
			receiver = new BroadcastReceiver() {
				// home key
				String SYSTEM_REASON = "reason";
				String SYSTEM_HOME_KEY = "homekey";
				String SYSTEM_HOME_KEY_LONG = "recentapps";

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// Switches tabs by starting this activity with a tab_num extra, so the tab
					// change goes through jumpManager; a missing number gives tab 0.
					if (action
							.equals("cn.ddhl.cust.ACTION_MAIN_TAB_SWITCH")) {
						int mainTabNum = intent.getIntExtra(
								"KEY_MAIN_TAB_SWITCH_NUM", 0);
						Intent intent1 = new Intent(MainActivity.this,
								MainActivity.class);
						intent1.putExtra("tab_num", mainTabNum);
						startActivity(intent1);
					} else if (action
							.equals("com.normelor.bingo.USER_LOGIN_AGAIN")) {

						// After a new login, the tab views are rebound and tab 2 is shown again.
						initTab();
					} else if (action
							.equals("com.normelor.bingo.ACTION_UNREAD_NUMBER")) {
						// Same capping as in onCreate: 120 unread shows "99"; the launcher badge
						// is updated only for a positive count.
						int unReadNum = intent.getIntExtra(
								"unreadnumber", 0);

						Logger.getInstance().log("红点显示 unReadNum：" + unReadNum);
						if (unReadNum != 0) {

							if (unReadNum > 99) {
								unread_number_tip.setText("99");
							} else {

								unread_number_tip.setText(unReadNum + "");
							}

							if (unReadNum > 0) {
								BadgeHelper.setBadgeCount(MainActivity.this, unReadNum);
							}

						}

						setUnreadnum_layout(unReadNum);

					} else if (action.equals("com.normelor.go.show")) {

						Logger.getInstance().log(
								"ACTION_GO_SHOW : "
										+ intent.getStringExtra("index"));
						// Both extras are read as strings and default to "2" when absent.
						int index = Integer
								.parseInt(intent.getStringExtra("index") == null ? "2"
										: intent.getStringExtra("index"));
						int indexItem = Integer
								.parseInt(intent.getStringExtra("indexItem") == null ? "2"
										: intent.getStringExtra("indexItem"));

						showTab(index);
						// DiscoverFragmentMain gets the page as indexItem - 1, so the default "2"
						// selects page 1.
						if (fragments[2] instanceof DiscoverFragmentMain) {

							((DiscoverFragmentMain) fragments[2])
									.setPageCurrentItem(indexItem - 1);
						} else if (fragments[2] instanceof DiscoverFragmentOther) {

							((DiscoverFragmentOther) fragments[2])
									.setPageCurrentItem(indexItem - 1);
						}

					} else if (action.equals("com.normelor.go.chat")) {
						Logger.getInstance().log(
								"textAttachment.getTarget : "
										+ "ACTION_GO_CHAT");
						// Unlike the show action, this passes indexItem to DiscoverFragmentMain
						// unchanged (default 2) and subtracts 1 only for DiscoverFragmentOther.
						int index = Integer
								.parseInt(intent.getStringExtra("index") == null ? "2"
										: intent.getStringExtra("index"));
						int indexItem = Integer
								.parseInt(intent.getStringExtra("indexItem") == null ? "2"
										: intent.getStringExtra("indexItem"));

						showTab(index);
						if (fragments[2] instanceof DiscoverFragmentMain) {

							((DiscoverFragmentMain) fragments[2])
									.setPageCurrentItem(indexItem);
						} else if (fragments[2] instanceof DiscoverFragmentOther) {

							((DiscoverFragmentOther) fragments[2])
									.setPageCurrentItem(indexItem - 1);
						}
					}

					else if (action
							.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
						// A home press turns downloads on in UserManager; a recent-apps press does
						// nothing.
						String reason = intent.getStringExtra(SYSTEM_REASON);
						if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
							// home键
							UserManager.downloadEnabled = true;

						} else if (TextUtils.equals(reason,
								SYSTEM_HOME_KEY_LONG)) {
							// 长按home键

						}
					} else if (action
							.equals("com.normelor.bingo.relogin")) {
						// The account and password come from the stored user detail, or else from
						// the login bean; if neither exists, both stay empty strings.
						UserDetail currUser = UserManager.getInstance()
								.getUserDetail();
						String account = "";
						String password = "";
						if (currUser != null) {
							// 使用当前账号登陆
							account = currUser.account;
							password = currUser.password;
						} else {
							LoginInfo2 current = UserManager.getInstance()
									.getUserBean();
							if (current != null) {
								account = current.getAccount();
								password = current.getPassword();
							}
						}

						// A saved open id is passed along with the credentials; otherwise an empty
						// open id is sent.
						if (!"".equals(PrefsHelper
								.getString("KEY_LOGIN_OPENID", ""))) {
							mLoginPresenter.goLogin(account, password, false,
									PrefsHelper.getString(
											"KEY_LOGIN_OPENID", ""));
						} else {

							mLoginPresenter.goLogin(account, password, false,
									"");
						}
					}

				}
			};
		}
		// The filter lists every action the receiver handles; an action missing here never reaches
		// onReceive.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		intentFilter.addAction("cn.ddhl.cust.ACTION_MAIN_TAB_SWITCH");
		intentFilter.addAction("com.normelor.bingo.USER_LOGIN_AGAIN");
		intentFilter.addAction("com.normelor.bingo.ACTION_UNREAD_NUMBER");
		intentFilter.addAction("com.normelor.go.show");
		intentFilter.addAction("com.normelor.go.chat");
		intentFilter.addAction("com.normelor.bingo.relogin");
		// From API 33 a dynamic receiver must state whether it is exported; as not exported, other
		// apps cannot send it these actions.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
	}

	// ----------------- 和网易云信集成-------------------
	private void onParseIntent() {
		// The extras are checked in order and only the first match acts: notification message,
		// quit, video call, then P2P jump.
		Intent intent = getIntent();
		if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {

			// Only a one-to-one message opens a session; other session types fall through and the
			// activity stays as it is.
			if (getIntent().getSerializableExtra(
					"com.netease.nim.EXTRA.NOTIFY_CONTENT") instanceof IMMessage) {

				IMMessage message = (IMMessage) getIntent()
						.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
				switch (message.getSessionType()) {
				case P2P:
					SessionHelper.startP2PSession(this, message.getSessionId());

					break;

				default:
					break;
				}
			}

		} else if (intent.hasExtra(EXTRA_APP_QUIT)) {

			// Quit path: IM logout, empty token, passwords wiped in the saved user record,
			// in-memory user data cleared, then restart and finish.
			LogoutHelper.logout();

			PrefsHelper.init();
			Preferences.saveUserToken("");

			NIMClient.getService(AuthService.class).logout();
			UserDetail users = UserManager.getInstance().getUserDetail();
			if (users != null) {
				users.currpassword = "";
				users.password = "";
				UserDetailManager.getInstance().save(users);
			}
			UserManager.getInstance().clear();// 清空用户信息

			AppManager.restartApp(this);
			finish();

		} else if (intent.hasExtra("INTENT_ACTION_AVCHAT")) {
			// Opens the call screen only when a call is still in progress; otherwise the extra is
			// ignored.
			if (AVChatProfile.getInstance().isAVChatting()) {
				Intent avChatIntent = new Intent();
				avChatIntent.setClass(this, AVChatActivity.class);
				startActivity(avChatIntent);
			}

		}
		else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
			// The account sits in a nested intent under "data"; an empty account opens nothing.
			Intent data = intent.getParcelableExtra("data");
			String account = data.getStringExtra("account");
			if (!TextUtils.isEmpty(account)) {

				SessionHelper.startP2PSession(this, account);
			}
		}
	}

	// Passing true registers the status observer and false removes it; the same field is used both
	// times so removal matches.
	private void registerAuthObservers(boolean register) {
		NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(
				userStatusObserver, register);
	}

	// Logs out only for statuses after which the IM SDK will not log in again on its own; network
	// loss, connecting and logging-in states do nothing here.
	Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
		@Override
		public void onEvent(StatusCode code) {
			if (code.wontAutoLogin()) {
				kickOut(code);
			} else {
				if (code == StatusCode.NET_BROKEN) {
				} else if (code == StatusCode.UNLOGIN) {
				} else if (code == StatusCode.CONNECTING) {
				} else if (code == StatusCode.LOGINING) {
				}
			}
		}
	};

	// The token is cleared before anything else; only a kick-out shows a toast, and a wrong
	// password just logs, before the shared logout.
	private void kickOut(StatusCode code) {
		Preferences.saveUserToken("");
		Logger.getInstance().log("kickOut  code = " + code);

		if (code == StatusCode.PWD_ERROR) {
			Logger.getInstance().log("user password error");
		} else if (code == StatusCode.KICKOUT) {
			ToastUtils.showLongToast(this,
					getResources().getString(R.string.kick_out));

		}

		onLogout();
	}

	// Clears the IM session and the stored passwords, then restarts; unlike the quit path it does
	// not call UserManager.clear().
	private void onLogout() {
		// 清理缓存&注销监听&清除状态
		LogoutHelper.logout();
		Preferences.saveUserToken("");

		NIMClient.getService(AuthService.class).logout();

		UserDetail users = UserManager.getInstance().getUserDetail();
		if (users != null) {
			users.currpassword = "";
			users.password = "";
			UserDetailManager.getInstance().save(users);
		}

		AppManager.restartApp(this);
		finish();

	}

	// -----------end---------

	/**
	 * 初始化数据
	 */
	private void initData() {

		// Sex 1 selects the women's first tab; with no stored user detail, isMan keeps its
		// previous static value (true by default).
		if (UserManager.getInstance().getUserDetail() != null) {
			if (UserManager.getInstance().getUserDetail().sex == 1) {
				isMan = false;
			} else {
				isMan = true;
			}
		}
	}

	/**
	 * 初始化视图和各个tab页
	 */
	private void initViews() {

		tab_menu01 = (TextView) findViewById(R.id.tab_menu01);
		tab_menu03 = (TextView) findViewById(R.id.tab_menu03);
		tab_menu04 = (TextView) findViewById(R.id.tab_menu04);
		unreadnum_layout = (RelativeLayout) findViewById(R.id.unreadnum_layout);
		unread_number_tip = (TextView) findViewById(R.id.unread_number_tip);
		mFragmentManager = getSupportFragmentManager();
		Logger.getInstance()
				.log("mainfrag  Fragments:" + mFragmentManager.getFragments());
		// After the activity is recreated, the fragment manager may still hold old tab fragments;
		// removing them stops old and new ones from stacking in the container.
		if (null != mFragmentManager.getFragments()
				&& 0 != mFragmentManager.getFragments().size()) {
			Logger.getInstance().log(
					"mainfrag  Fragments size:"
							+ mFragmentManager.getFragments().size());

			FragmentTransaction transaction = mFragmentManager
					.beginTransaction();

			for (Fragment tmp : mFragmentManager.getFragments()) {
				Logger.getInstance().log("mainfrag  Fragment" + tmp);
				if (null != tmp) {
					transaction.remove(tmp);
				}
			}
			// Running the pending removal right away makes it finish before showTab adds the new
			// fragments.
			transaction.commitAllowingStateLoss();
			mFragmentManager.executePendingTransactions();
		}

		// 装载
		fragments = new TFragment[mTabIconIds.length];

		// 第一页
		if (MainActivity.isMan) {
			fragments[0] = new GuoYuanMFragment();
		} else {
			fragments[0] = new GuoYuanWFragment();
		}
		// The same login info drives both the discover choice and the shield block below.
		LoginInfo2 loginInfo = UserManager.getInstance().getUserBean();
		// 第二页
		fragments[1] = new NewMessageFragment();

		// 第三页

		if ((UserManager.requestCode == 2005
				|| UserManager.requestCode == 2000
				|| UserManager.requestCode == 2001)
				&& loginInfo != null
				&& loginInfo.getSystem() != null
				&& loginInfo.getSystem().getShield() != null
				&& "1".equals(loginInfo.getSystem().getShield())) {
			// DiscoverFragmentOther is chosen only for request codes 2005, 2000 or 2001 with
			// shield "1"; every other case uses DiscoverFragmentMain.
			fragments[2] = new DiscoverFragmentOther();
		} else {
			fragments[2] = new DiscoverFragmentMain();
		}

		// 第四页
		fragments[3] = new RankingFragment();
		// 第五页
		fragments[4] = new UserFragment();
		// The middle label is hidden by default and shown only in shield mode.
		tab_menu03.setVisibility(View.GONE);
		// 屏蔽模式
		if (loginInfo != null && loginInfo.getSystem() != null
				&& "1".equals(loginInfo.getSystem().getShield())) {
			// Shield mode swaps tabs 0, 2 and 3 for follow, video and recommend, and renames their
			// labels to match.
			fragments[0] = new NewFoucusFragment(); // 关注
			fragments[2] = new VideoFragment();
			fragments[3] = new PersonFragment(); // 推荐

			tab_menu01.setText("关注");
			tab_menu03.setText("视频");
			tab_menu04.setText("推荐");
			tab_menu03.setVisibility(View.VISIBLE);

			// Request code 2000 puts the square page in the middle tab instead of video.
			if (UserManager.requestCode == 2000) {
				fragments[2] = new DisPersonFragment();
				tab_menu03.setText("广场");
			}

		}

		// Sized from the ID arrays; initTab fills them.
		mTabIcon = new ImageView[mTabIconIds.length];
		mTabBtn = new TextView[mTabIconIds.length];
		mTablay = new RelativeLayout[mTabIconIds.length];

		// initTab ends by showing tab 2, so the middle tab is the first one shown on startup.
		initTab();

	}

	// Two size sets: one for icons loaded from the server (isHaveTabIcon) and one for local
	// drawables. In both, index 2 is drawn larger than the others.
	private void initTab() {
		// 更换tab
		if (isHaveTabIcon()) {
			for (int i = 0; i < mTabIconIds.length; i++) {
				mTabIcon[i] = (ImageView) getViewById(mTabIconIds[i]);
				// The centre tab is 40x45 dp with a 1.5 dp top margin, against 27x33 dp and 2 dp
				// for the other remote icons.
				if (i == 2) {
					RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
							mTabIcon[i].getLayoutParams());
					rl.setMargins(0, AppManager.dpToPx(mContext, 1.5f), 0, 0);
					rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
					rl.height = AppManager.dpToPx(mContext, 45);
					rl.width = AppManager.dpToPx(mContext, 40);

					mTabIcon[i].setLayoutParams(rl);
					mTabBtn[i] = (TextView) getViewById(mTabBtnIds[i]);
					mTablay[i] = (RelativeLayout) getViewById(mTablayIds[i]);
					mTablay[i].setOnClickListener(new TabListener(i));
				} else {
					RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
							mTabIcon[i].getLayoutParams());
					rl.setMargins(0, AppManager.dpToPx(mContext, 2), 0, 0);
					rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
					rl.height = AppManager.dpToPx(mContext, 33);
					rl.width = AppManager.dpToPx(mContext, 27);
					mTabIcon[i].setLayoutParams(rl);
					mTabBtn[i] = (TextView) getViewById(mTabBtnIds[i]);
					mTablay[i] = (RelativeLayout) getViewById(mTablayIds[i]);
					mTablay[i].setOnClickListener(new TabListener(i));
				}

			}
		} else {
			for (int i = 0; i < mTabIconIds.length; i++) {
				mTabIcon[i] = (ImageView) getViewById(mTabIconIds[i]);
				if (i == 2) {
					RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
							mTabIcon[i].getLayoutParams());
					rl.setMargins(0, AppManager.dpToPx(mContext, 1.6f), 0, 0);
					rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
					rl.height = AppManager.dpToPx(mContext, 47);
					rl.width = AppManager.dpToPx(mContext, 42);

					mTabIcon[i].setLayoutParams(rl);
				} else {
					RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
							mTabIcon[i].getLayoutParams());
					rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
					// Local icons each have their own size: tab 1 is 22x19 dp with an 11 dp
					// margin, tabs 0, 3 and 4 use a 10 dp margin.
					if (i == 1) {
						rl.setMargins(0, AppManager.dpToPx(mContext, 11), 0, 0);
						rl.width = AppManager.dpToPx(mContext, 22);
						rl.height = AppManager.dpToPx(mContext, 19);
					} else if (i == 3) {
						rl.setMargins(0, AppManager.dpToPx(mContext, 10), 0, 0);
						rl.height = AppManager.dpToPx(mContext, 23);
						rl.width = AppManager.dpToPx(mContext, 20);

					} else if (i == 4) {
						rl.setMargins(0, AppManager.dpToPx(mContext, 10), 0, 0);
						rl.width = AppManager.dpToPx(mContext, 20.5f);
						rl.height = AppManager.dpToPx(mContext, 22);

					} else {
						rl.setMargins(0, AppManager.dpToPx(mContext, 10), 0, 0);
						rl.height = AppManager.dpToPx(mContext, 21);
						rl.width = AppManager.dpToPx(mContext, 20.5f);

					}

					mTabIcon[i].setLayoutParams(rl);
				}

				mTabBtn[i] = (TextView) getViewById(mTabBtnIds[i]);
				mTablay[i] = (RelativeLayout) getViewById(mTablayIds[i]);
				mTablay[i].setOnClickListener(new TabListener(i));
			}
		}

		// Calling initTab again, for example from the login-again broadcast, always returns to tab
		// 2.
		showTab(2);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Options are set again on every resume before start, so the client runs with the current
		// settings.
		InitLocation();
		if (mLocationClient != null) {
			mLocationClient.start();
		}

		// 消息数目
		int unReadNum = NIMClient.getService(MsgService.class)
				.getTotalUnreadCount();
		// Refreshes only the badge visibility; the badge text set earlier stays as it is.
		setUnreadnum_layout(unReadNum);

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mLocationClient != null) {
			// Stops location updates while the activity is not visible; onResume starts them
			// again.
			mLocationClient.stop();
		}
		Logger.getInstance().log("-----------------MainActivity- onStop()");

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 切换到指定tab
	 * 
	 * @param position
	 *            tab下标
	 */
	private void showTab(int position) {
		// Tab 2 is shown without the scale bounce.
		if (position != 2) {
			showTabAnim(position);
		}

		for (int i = 0; i < mTabIconIds.length; i++) {
			if (i == position) {
				// Only the chosen fragment is shown; every other tab's fragment is hidden and its
				// label turns grey.
				showFragment(fragments[i]);
				mTabBtn[i].setTextColor(getResources().getColor(
						R.color.gg_titile));

				if (isHaveTabIcon()) {
					// With remote icons, selected and unselected tabs load the same URL, so only
					// the label colour marks the selection.
					String tabIcon[] = changeTab();

					mLoader.displayImage(tabIcon[i], mTabIcon[i]);
				} else {
					mTabIcon[i].setImageResource(iconResChecked[i]);
				}

			} else {
				hideFragment(fragments[i]);
				mTabBtn[i]
						.setTextColor(getResources().getColor(R.color.gg_99));

				if (isHaveTabIcon()) {
					String tabIcon[] = changeTab();

					mLoader.displayImage(tabIcon[i], mTabIcon[i]);
				} else {
					mTabIcon[i].setImageResource(iconRes[i]);
				}
			}
		}
		// previousTabIndex is written here and never read inside this class.
		previousTabIndex = position;

	}

	@SuppressLint("NewApi")
	private void showTabAnim(int position) {
		// Scales the tapped tab's container in both axes between 1.0 and 1.1 over 200 ms.
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(200);
		animatorSet.playTogether(ObjectAnimator.ofFloat(mTablay[position],
				"scaleX", 1.0f, 1.1f), ObjectAnimator.ofFloat(
				mTablay[position], "scaleY", 1.0f, 1.1f));
		animatorSet.playTogether(ObjectAnimator.ofFloat(mTablay[position],
				"scaleX", 1.1f, 1.0f), ObjectAnimator.ofFloat(
				mTablay[position], "scaleY", 1.1f, 1.0f));
		animatorSet.start();
	}

	/**
	 * 隐藏fragment
	 * 
	 * @param fragment
	 */
	private void hideFragment(TFragment fragment) {

		// A fragment that was never added is skipped; one already hidden still gets an empty
		// commit.
		if (fragment.isAdded()) {
			FragmentTransaction transaction = mFragmentManager
					.beginTransaction();
			if (!fragment.isHidden()) {
				transaction.hide(fragment);
			}
			transaction.commitAllowingStateLoss();
			mFragmentManager.executePendingTransactions();
		}
	}

	/**
	 * 显示fragment
	 * 
	 * @param fragment
	 */
	private void showFragment(TFragment fragment) {
		// The first show adds the fragment to the container; a fragment returning from hidden also
		// gets onBaseRefresh, which the first add does not.
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		if (!fragment.isAdded()) {
			transaction.add(R.id.fragment_lay, fragment);
		}
		if (fragment.isHidden()) {
			transaction.show(fragment);
			fragment.onBaseRefresh();
		}
		transaction.commitAllowingStateLoss();
		// The transaction runs right away, so the fragment's added and hidden state is current for
		// the next showTab.
		mFragmentManager.executePendingTransactions();
		// Later toolbar events go to this fragment.
		mCurFragment = fragment;
	}

	// Back sends the task to the background instead of finishing, so the home screen stays alive.
	@Override
	public void back() {
		// 退到后台

		moveTaskToBack(true);

	}

	// Toolbar callbacks are passed to the current tab's fragment and ignored when no tab has been
	// shown.
	@Override
	public void left() {
		if (null != mCurFragment) {
			mCurFragment.left();
		}
	}

	@Override
	public void right() {
		if (null != mCurFragment) {
			mCurFragment.right();
		}
	}

	// The fragment handles search first, then the base class.
	@Override
	public void search() {
		if (null != mCurFragment) {
			mCurFragment.search();
		}
		super.search();
	}

	// Returns the current fragment's answer, or false when no fragment is current.
	@Override
	public boolean clickTab(int position) {

		if (null != mCurFragment) {
			return mCurFragment.clickTab(position);
		}
		return false;

	}

	/**
	 * 按钮切换
	 */

	class TabListener implements View.OnClickListener {
		/**
		 * Tab index this listener switches to; fixed when initTab creates it.
		 */
		int index;

		public TabListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			Logger.getInstance().log("TabListener: " + index);
			// Before the switch, the discover fragment's person page is told whether it is on
			// screen, and UserManager.enabled follows it: tapping tab 2 sets both to true, tapping
			// any other tab sets them to false. When tab 2 holds neither discover type, as in
			// shield mode, nothing is set.
			if (index == 2
					&& fragments[2] instanceof DiscoverFragmentMain) {
				if (((DiscoverFragmentMain) fragments[2]).disPersonFragment != null) {
					((DiscoverFragmentMain) fragments[2]).disPersonFragment.isPageOnScreen = true;
				}
				UserManager.getInstance().enabled = true;
			} else if (fragments[2] instanceof DiscoverFragmentMain) {
				if (((DiscoverFragmentMain) fragments[2]).disPersonFragment != null) {
					((DiscoverFragmentMain) fragments[2]).disPersonFragment.isPageOnScreen = false;
				}
				UserManager.getInstance().enabled = false;
			} else if (index == 2
					&& fragments[2] instanceof DiscoverFragmentOther) {
				if (((DiscoverFragmentOther) fragments[2]).disPersonFragment != null) {
					((DiscoverFragmentOther) fragments[2]).disPersonFragment.isPageOnScreen = true;
				}
				UserManager.getInstance().enabled = true;

			} else if (fragments[2] instanceof DiscoverFragmentOther) {
				if (((DiscoverFragmentOther) fragments[2]).disPersonFragment != null) {
					((DiscoverFragmentOther) fragments[2]).disPersonFragment.isPageOnScreen = false;
				}
				UserManager.getInstance().enabled = false;

			}

			showTab(index);

		}
	}

	/*
	 * 启动主页
	 * 
	 * @param context
	 */
	public static void start(Context context) {
		// Starts the home screen with no extras, so it opens on the default tab.
		Intent intent = new Intent(context, MainActivity.class);

		context.startActivity(intent);
	}

	// True when the login info has a remote icon set; both initTab and showTab use it to choose
	// between URLs and local drawables.
	public static boolean isHaveTabIcon() {
		LoginInfo2 userBean = UserManager.getInstance().getUserBean();
		if (userBean != null && userBean.getIcon() != null) {
			return true;
		}
		return false;
	}

	// Calls getUserBean().getIcon() without a null check, so callers first check isHaveTabIcon;
	// each of the five icons is passed through encryptByUnicode before use.
	public String[] changeTab() {
		String tabIcon[] = new String[mTabIconIds.length];

		IconInfo iconInfo = UserManager.getInstance().getUserBean().getIcon();

		tabIcon[0] = UserManager.getInstance().encryptByUnicode(
				iconInfo.getOne());
		tabIcon[1] = UserManager.getInstance().encryptByUnicode(
				iconInfo.getTwo());
		tabIcon[2] = UserManager.getInstance().encryptByUnicode(
				iconInfo.getThree());
		tabIcon[3] = UserManager.getInstance().encryptByUnicode(
				iconInfo.getFour());
		tabIcon[4] = UserManager.getInstance().encryptByUnicode(
				iconInfo.getFive());

		return tabIcon;
	}

	// Login and loading callbacks required by the interfaces; the relogin broadcast calls the
	// presenter, but the result is not acted on here.
	@Override
	public void loginError(String error) {

	}

	@Override
	public void loginSuccess(LoginInfo2 obj) {

	}

	@Override
	public void showLoadDialog() {
	}

	@Override
	public void dismissLoadDialog() {
	}

	/**
	 * 设置定位参数
	 */

	private void InitLocation() {
		// High-accuracy mode with the bd09ll coordinate type and a 1000 ms scan span, so the
		// client sends a fix about every second while started, with address, description and
		// nearby points.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开gps
		option.setLocationNotify(true);// 设置是否当GPS有效时输出GPS结果
		option.setIsNeedLocationDescribe(true);// 设置需要位置语义化结果
		option.setIsNeedLocationPoiList(true);// 设置需要POI结果
		option.setIgnoreKillProcess(false);// 设置stop的时候不忽略杀死定位进程
		option.SetIgnoreCacheException(false);// 设置不忽略CRASH信息收集
		option.setEnableSimulateGps(false);// 设置不使用GPS仿真结果
		mLocationClient.setLocOption(option);
	}

	// Created in onCreate; the upgrade response sets its download URL before any upgrade dialog
	// can open.
	private UpgradeManager updateManager = null;
	private String upgrateUrl = "";

	public void getUpgradeInfo() {
		try {

			JSONObject requestBody = new JSONObject();

			// An empty JSON body is sent; the reply gives the update mode, message, version and
			// download URL.
			RequestManager.getInstance().requestJson(ApiUrls.updateInfoUrl,
					requestBody, new ResultListener() {

						@Override
						public void onSuccess(String result, String executeStatus) {
							Logger.getInstance().log("getUpgradeInfo  onSuccess  "
									+ " result : " + result
									+ " executeStatus : " + executeStatus);
							List<String> messages = new ArrayList<String>();
							Gson gson = new Gson();
							try {
								JSONObject responseJson = new JSONObject(result);
								// An "Update" value of "2" shows the forced dialog and "1" the
								// optional one; any other value shows nothing even when the
								// version is newer.
								String visionInfo = responseJson
										.optString("Update");
								String message = responseJson
										.optString("Message");
								messages.add(message);
								String visionName = responseJson
										.optString("Version");
								upgrateUrl = responseJson.optString("Url");
								updateManager.setDownloadUrl(upgrateUrl);
								Logger.getInstance()
										.log("getUpgradeInfo  upgrateUrl : "
												+ upgrateUrl);
								// The digits are taken from fixed positions: "V1.2.10" gives "1",
								// "2" and "10", which join to 1210 and are compared with the
								// installed versionCode.
								int versioncodelatest = Integer
										.parseInt(visionName.substring(1, 2)
												+ visionName.substring(3, 4)
												+ visionName.substring(5));
								Logger.getInstance()
										.log("getUpgradeInfo Version : "
												+ visionName
												+ " upgradeCode : "
												+ versioncodelatest
												+ "  upgrateUrl : "
												+ upgrateUrl);
								// Only a server version above the installed code opens a dialog,
								// and in both dialogs only the upgrade-now button starts the
								// download progress.
								if (versioncodelatest > versionCode) {
									if ("2".equals(visionInfo)) {
										updateManager.showForcedUpgradeDialog(
												mContext, visionName, messages,
												new DialogHelper.IdConfirmListener() {
													@Override
													public void confirm(
															int id) {
														if (id == R.id.upgrade_now) {
															updateManager
																	.showDownloadProgressDialog();
														}
													}

												});

									} else if ("1".equals(visionInfo)) {
										updateManager.showUpgradeDialog(
												mContext, visionName, messages,
												new DialogHelper.IdConfirmListener() {
													@Override
													public void confirm(
															int id) {
														if (id == R.id.upgrade_now) {
															updateManager
																	.showDownloadProgressDialog();
														}
													}

												});

									}
								}

							} catch (Exception e) {
							}

						}

						@Override
						public void onException(String errorCode,
								String errorMsg) {
							Logger.getInstance().log(
									"getUpgradeInfo  errorCode : " + errorCode
											+ "  errorMsg : " + errorMsg);

						}

						@Override
						public void onError(Exception e) {
							e.printStackTrace();
						}
					}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Stays 0 until getAppVersionInfo runs; with 0, any positive server version counts as newer.
	private int versionCode = 0;
	private String versionName = "";

	public void getAppVersionInfo() {
		PackageManager pm = getPackageManager();
		try {

			// The version name is stored with a "V" prefix, the same shape the server version
			// string has.
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(), 0);
			versionCode = pinfo.versionCode;
			versionName = "V" + pinfo.versionName;
			Logger.getInstance().log(
					"-- versionCode : " + versionCode + "  --  versionName : "
							+ versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	// When the upgrade download ends, every activity is finished.
	@Override
	public void downloadOverCall() {
		AppManager.finishAll();
	}

	@Override
	public void loginFirst() {

	}

	// After a login, notice is shown again with the fresh user data.
	@Override
	public void loginSuccess() {
		notice();

	}

	/**
	 * 公告
	 */
	private void notice() {
		// No notice shows nothing; a notice with no button text is a plain dialog; with button
		// text, the button opens the notice target and closes this activity.
		LoginInfo2 userBean = UserManager.getInstance().getUserBean();
		Logger.getInstance().log("Main Notice -- " + userBean);
		if (userBean == null || userBean.getNotice() == null) {

			return;
		}

		Logger.getInstance().log("Main Notice : " + userBean.getNotice().toString());
		if (userBean.getNotice().getButton() == null
				|| "".equals(userBean.getNotice().getButton())) {
			new AlertDialog.Builder(this)
					.setTitle(userBean.getNotice().getTitle())
					.setMessage(userBean.getNotice().getMessgae()).show();
			return;
		}
		final String url = userBean.getNotice().getTarget();
		new AlertDialog.Builder(this)
				.setTitle(userBean.getNotice().getTitle())
				.setMessage(userBean.getNotice().getMessgae())
				.setPositiveButton(userBean.getNotice().getButton(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startActivityByTarget(MainActivity.this, url);
								finish();
							}
						}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregistered only when it was created, matching registerReceiver.
		if (receiver != null) {
			unregisterReceiver(receiver); // 注销广播
		}

		// Removes the status observer so it stops getting IM events after the activity is gone.
		registerAuthObservers(false);

		DownloadHelper.getInstance().release();

		// 友盟统计
		MobclickAgent.onKillProcess(MainActivity.this);
	}

	// Target strings are matched exactly against fixed app routes. An empty or null target does
	// nothing. Any other target containing "$new" has it removed and opens in an external viewer;
	// anything left opens as an in-app web page titled for a special event.
	public void startActivityByTarget(Context mContext, String target) {
		if ("bingo://ui_pay".equals(target)) {
			RechargeMoneyAct.start(mContext, "1");

		} else if ("bingo://ui_privilege".equals(target)) {
			// 会员特权
			OpenSpecialRightAct.start(mContext, "2", "3");

		} else if ("bingo://ui_help".equals(target)) {
			HelpActivity.start(mContext, mContext.getResources().getString(
					R.string.help), "http://www.help-site.example/help/");
		}
		else if ("bingo://ui_getmoney".equals(target)) {
			// 赚金币
			EarnMoneyActivity.start(mContext);

		}
		else if ("bingo://ui_authe".equals(target)) {
			// 实名认证
			String a = UserManager.getInstance().getUserBean()
					.getUserinfo().getIsauth();
			// Opens real-name authentication only when the status is "0" or "3"; any other status
			// shows an already-verified toast.
			if ("0".equals(a) || "3".equals(a)) {
				mContext.startActivity(new Intent(mContext,
						RealAuthActivity.class));
			} else {
				ToastUtils.getInstance().showTipToast(mContext, "已认证成功！");
			}

		} else if ("bingo://ui_feedback".equals(target)) {
			// 意见反馈

			UserManager.getInstance().refreshing = false;
			// Feedback opens a chat with a fixed account after UserManager.refreshing is set to
			// false.
			SessionHelper.startP2PSession(mContext, "bingo2");

		} else if ("bingo://ui_set".equals(target)) {
			// 设置
			SettingsHelper.openSettings();

		} else if ("bingo://ui_setting".equals(target)) {
			// 设置
			UserSettingActivity.start(mContext);

		} else if ("bingo://ui_photo".equals(target)) {
			// 相册
			PhotoGridActivity.startPhotoGridActivity(mContext, UserManager
					.getInstance().getUserId());

		} else if ("bingo://ui_edit".equals(target)) {
			// 编辑个人资料
			EditPersonalAct.startEditPersonalAct(mContext);

		} else if ("bingo://ui_exchange".equals(target)) {
			// 提现
			DrawMoneyActivity.startExchangeAct(mContext);
		} else if ("bingo://ui_boyearn".equals(target)) {
			// 男生赚钱攻略
			HelpActivity.start(mContext, "攻略", ApiUrls.boyEarnUrl);
		} else if ("bingo://ui_girlearn".equals(target)) {
			// 女生赚钱攻略
			HelpActivity.start(mContext, "攻略", ApiUrls.girlEarnUrl);
 		}else if ("bingo://ui_wish".equals(target)) {
			// 发送果愿
 			ReleasseWishAct.startGuoYuanInfoAct(mContext);
		}else if ("bingo://ui_news".equals(target)) {
 			// 消息
 			Intent i = new Intent("com.normelor.go.show");
 			// The news route uses the show-tab broadcast, which moves to tab 2 and, for
 			// DiscoverFragmentMain, to page 1.
 			int index =  2,indexItem=2;
 			i.putExtra("index", index);
 			i.putExtra("indexItem", indexItem);
 			
			mContext.sendBroadcast(i);
		}else if ("bingo://ui_invite".equals(target)) {
 			// 我的推广
 			InvitationActivity.startInvitationActivity(mContext);
		}else if ("bingo://ui_redpack".equals(target)) {
 			// 抢红包
			robMoney();

		}else if ("bingo://ui_wallet".equals(target)) {
			// 钱包
 			if(UserManager.getInstance().getUserDetail().sex==1){
 				
 				// Sex 1 opens the women's purse screen and any other value the men's; both get the
 				// sex as a string and zeros for the other two arguments.
 				PurseWomanActivity.start(this,UserManager.getInstance().getUserDetail().sex+"", 0, 0);  // 个人
 			}else{
 				PurseManActivity.start(this,UserManager.getInstance().getUserDetail().sex+"", 0, 0);  // 个人
 			}
		} else if ("bingo://ui_haoping".equals(target)) {
			// 我要好评
			CommentActivity.startCommentActivity(this);

		}else if ("bingo://ui_person".equals(target)) {
			// 个人中心
			PersonActivity.startPersonInfoAct(mContext, UserManager
					.getInstance().getUserId());

		}else if (target == null || "".equals(target)) {
			// 无操作
			return;
		} else if (target != null && target.contains("$new")) {
			// 网址
			target = target.replace("$new", "");
			// For a target such as "page$new", the marker is removed and the remaining "page" is
			// opened with ACTION_VIEW.
			Uri uri = Uri.parse(target);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			mContext.startActivity(intent);
			return;
		} else {
			// 一个H5
			HelpActivity.start(mContext, "专题活动", target);
			return;
		}

	}
	
	
	/******************* 每日打招呼 ****************/
	
	public void getHelloUsers() {
		try {
 			
			Logger.getInstance().log("getHelloUsers  获取打招呼列表 ");
			
			// The reply's "Recommend" array is parsed by Gson into a list of users and shown in
			// the hello dialog; parse failures are caught and nothing is shown.
			RequestManager.getInstance()
					.requestJson(
							ApiUrls.recommendSetUrl,
							null,
							new ResultListener() {

								@Override
								public void onSuccess(String info, String errorMsg) {

									Logger.getInstance().log("getHelloUsers  onSuccess " + "  result :" + info + "   executeStatus:" + errorMsg);
 									Gson gson = new Gson();
									try {
										String result = new JSONObject(info).optString("Recommend");
										Logger.getInstance().log("getHelloUsers Recommend : " + result);

										List<UserInfo2> helloUsers = gson.fromJson(result, new TypeToken<List<UserInfo2>>() {
										}.getType());
 										// The dialog is shown even for an empty list; its contents
 										// come straight from the parsed users.
 										new HelloRecommendDialog(mContext, helloUsers).show();
 
									} catch (Exception e) {
 									}
								}

								@Override
								public void onException(String errorCode, String message) {
 									Logger.getInstance().log("getHelloUsers onException  errorCode :" + errorCode + "   errorMsg:" + message);

								}
 								
								@Override
								public void onError(Exception e) {
									// Network errors are only logged; today's date is already
									// saved, so the list is not asked for again until the next
									// day.
									Logger.getInstance().error("onError  e :" + e.getMessage());
								}
							}, true); 
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
