/*
 * Launch screen that decides where the app goes next and then finishes itself. onCreate stops at
 * once when the launch only brings an existing task forward. Otherwise init requests runtime
 * permissions and picks a route from the state held by UserManager: no cached user bean leads to
 * the guide page, and a missing account leads to goLogin, which signs in again from stored
 * UserDetail rows or an open id. Routes end in a message to mHandler, whose what code (1 login, 2
 * profile completion, 3 main screen, 4 guide page) starts the next activity and finishes this one.
 * Login presenter callbacks feed the same handler, and location updates run between onResume and
 * onStop.
 */
package com.normelor.bingo.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.normelor.bingo.BApplication;
import com.normelor.bingo.R;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.bean.UserDetail;
import com.normelor.bingo.database.dao.UserDetailManager;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.login.presenter.LoginPresenter;
import com.normelor.bingo.ui.login.view.CompleteInfoActivity;
import com.normelor.bingo.ui.login.view.ILoginView;
import com.normelor.bingo.ui.login.view.LoginActivity;
import com.normelor.bingo.ui.user.presenter.InfoPresenter;
import com.normelor.bingo.ui.user.view.info.IUserInfoView;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushService;

import java.util.Collections;
import java.util.List;

public class LoadingActivity2 extends UI implements ILoginView, IUserInfoView {
    /**
     * Created in init right after the permission request; init is the only place that uses it, to
     * fetch the stored user's info.
     */
    private InfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_ACTIVITY_BROUGHT_TO_FRONT is set when a launch only brings an already running task
        // forward. Finishing here, before DemoCache is flagged or the layout is set, leaves the
        // existing screens in place and starts no routing.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        hideBottomUIMenu();

        // Set true here and reset in onDestroy, so the flag spans this screen's whole life.
        DemoCache.setMainTaskLaunching(true);
        setContentView(R.layout.loading_activity);
        init();
    }

    /**
     * Location client owned by BApplication. It may be null, which is why onResume and onStop
     * check it before use.
     */
    private AMapLocationClient mLocationClient;

    private void init() {

        mLocationClient = ((BApplication) getApplication()).mlocationClient;

        // The permission request is asynchronous. Routing below goes ahead without waiting for the
        // result, and a refusal only logs a message.
        requestBasicPermission();
        presenter = new InfoPresenter(this, this);

        if (UserManager.getInstance().getUserBean() == null) {
            Message message = new Message();
            message.what = 4;
            // The queue is cleared first so that only this navigation is pending, and the screen
            // stays up for one second before the guide page opens.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendMessageDelayed(message, 1000);
        } else {

            try {
                // Any exception from PrefsHelper.init is swallowed so that startup continues to
                // the routing below.
                PrefsHelper.init();
            } catch (Exception e) {

            }

            String userId = UserManager.getInstance().getUserId();
            if (AppUtils.isEmptyString(UserManager.getInstance().getAccount())) {
                goLogin();
            } else {
                // With a stored account, the info for userId is requested through InfoPresenter,
                // and goLogin is not called on this path.
                presenter.getOtherPersonInfo(userId);
            }

        }
        // When key "170" is stored with any other value, the data cache is cleared once and then "170" is written.
        // Later launches skip this block. It is also skipped when the key is absent.
        if (PrefsHelper.getString("170") != null && !"170".equals(PrefsHelper.getString("170"))) {
            DataCache.get(this).clear();

            PrefsHelper.init();
            PrefsHelper.putString("170", "170");
            Logger.getInstance().log("170 ------------------ 170 ");
        }

    }

    /**
     * Picks the credentials sign-in stored (UserDetail rows) in this order: the newest row of the
     * account KEY_LOGIN_NAME, or else the newest row; then an open id; then the login page (what 1).
     * With no rows at all it goes to the guide page (what 4).
     */
    private void goLogin() {
        List<UserDetail> list = UserDetailManager.getInstance().queryUserDetails(null);
        if (list != null && list.size() > 0) {
            // This activity is passed in as the ILoginView, so the outcome is reported through
            // loginSuccess or loginError below.
            LoginPresenter presenter = new LoginPresenter(this, this);
            UserDetail login_user = null;
            if (AppUtils.isEmptyString(PrefsHelper.getString("KEY_LOGIN_NAME", ""))) {
                // With no remembered login name, the newest row is used.
                login_user = list.get(0);
            } else {
                // Looks up the row whose account column matches the remembered name. A null result
                // falls through to the open-id branch below.
                login_user = UserDetailManager.getInstance().findUserDetail(
                        Collections.singletonMap("account", PrefsHelper.getString("KEY_LOGIN_NAME", "")));
            }
            if (login_user != null && !AppUtils.isEmptyValue(login_user.account)) {
                // A row with an empty password (signed out) falls back to the password kept under KEY_PSW.
                if (AppUtils.isEmptyValue(login_user.password)) {
                    login_user.password = PrefsHelper.getString("KEY_PSW", "");
                }
                presenter.goLogin(login_user.account, login_user.password, false, "");
            } else {
                if (!"".equals(PrefsHelper.getString("KEY_LOGIN_OPENID", ""))) {
                    // Passes empty account and password, with the stored open id as the fourth
                    // argument.
                    presenter.goLogin("", "", false, PrefsHelper.getString("KEY_LOGIN_OPENID", ""));
                } else {
                    Message message = new Message();
                    message.what = 1;//去登录注册表
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendMessageDelayed(message, 1000);
                }
            }
        } else {
            Message message = new Message();
            message.what = 4;//去引导页面
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendMessageDelayed(message, 1000);
        }
    }

    // Basic权限申请
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    private void requestBasicPermission() {
        MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(LoadingActivity2.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to MPermission, which calls whichever annotated method below
        // matches request code 100 and the outcome.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
        Logger.getInstance().log("MainFragmentActivity-------授权成功");
    }

    /**
     * Both plain denial and never-ask-again land here. Neither one stops the routing already under
     * way.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
        Logger.getInstance().log("MainFragmentActivity-------未全部授权，部分功能可能无法正常运行！");
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Must run before startLocation so the client uses these options.
        if (mLocationClient != null) {
            // Options are rebuilt and applied on every resume, and updates stop again in onStop.
            InitLocation();
            mLocationClient.startLocation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    private void InitLocation() {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000L);
        mLocationOption.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(mLocationOption);
    }

    @Override
    public void loginSuccess(LoginInfo2 loginInfo) {
        // Goes on only when the signed-in id equals the id cached in UserManager and the cached
        // bean already has both its system and userinfo parts. Otherwise the login page opens at
        // once, with no delay.
        if (loginInfo.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId()) && UserManager.getInstance().getUserBean().getSystem() != null
                && UserManager.getInstance().getUserBean().getUserinfo() != null) {
            UserManager.getInstance().setUserId(loginInfo.getUserinfo().getUserid());
            // Money is stored as text; for example, 35 becomes "35".
            UserManager.getInstance().setMoney2("" + loginInfo.getUserinfo().getMoney());
            // The IM account id is the user id with the prefix "bingo", so user id 1024 becomes
            // "bingo1024". DisPersonAdapter opens chat sessions with the same prefix.
            UserManager.getInstance().setAccid("bingo" + loginInfo.getUserinfo().getUserid());
            UserManager.getInstance().setSex(loginInfo.getUserinfo().getSex());
            UserManager.getInstance().setVip(loginInfo.getUserinfo().getIsvip());
            LoginInfo2 cachedInfo = UserManager.getInstance().getUserBean();
            if (cachedInfo != null && cachedInfo.getSystem() != null) {
                // Only the userinfo part of the cached bean is replaced, so its system part is
                // kept when the bean is saved back.
                cachedInfo.setUserinfo(loginInfo.getUserinfo());
                UserManager.getInstance().setUserBean(cachedInfo);
            } else {
                goLogin();
            }
            // An isok of "0" sends the user to profile completion after one second; any other
            // value opens the main screen at once. When isok is empty, the cached int isok from
            // user detail decides in the same way.
            if (!AppUtils.isEmptyString(loginInfo.getUserinfo().getIsok())) {
                if (loginInfo.getUserinfo().getIsok().equals("0")) {
                    Message message = new Message();
                    message.what = 2;//去信息完善界面
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendMessageDelayed(message, 1000);
                } else {
                    Message message = new Message();
                    message.what = 3;//去主表单
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendMessage(message);
                }
            } else if (UserManager.getInstance().getUserDetail() != null && UserManager.getInstance().getUserDetail().isok == 0) {
                Message message = new Message();
                message.what = 2;//去信息完善界面
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendMessageDelayed(message, 1000);
            } else {
                Message message = new Message();
                message.what = 3;//去主表单
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendMessage(message);
            }
        } else {
            Message message = new Message();
            message.what = 1;//去登录注册表
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Routes from cached state alone. With no user detail, the login page opens. Otherwise the
     * bean's isok picks the target: "0" opens profile completion after one second, and any other
     * value opens the main screen. A missing bean, a missing userinfo or an empty isok also opens
     * the main screen.
     */
    @Override
    public void loginSuccess() {
        if (UserManager.getInstance().getUserDetail() == null) {
            Message message = new Message();
            message.what = 1;//去登录注册表
            mHandler.sendMessage(message);
        } else {
            //判断是否第一次登陆，完善信息
            if (UserManager.getInstance().getUserBean()!= null && UserManager.getInstance().getUserBean().getUserinfo() != null && !AppUtils.isEmptyString(UserManager.getInstance().getUserBean().getUserinfo().getIsok())) {
                if (UserManager.getInstance().getUserBean().getUserinfo().getIsok().equals("0")) {
                    Message message = new Message();
                    message.what = 2;//去信息完善界面
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendMessageDelayed(message, 1000);
                } else {
                    Message message = new Message();
                    message.what = 3;//去主表单
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                message.what = 3;//去主表单
                mHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void loginError(String msg) {
        // Every sign-in failure goes to the login page after one second, whatever msg says; msg is
        // not used.
        Logger.getInstance().log("loginError !!!");
        Message message = new Message();
        message.what = 1;//去登录注册表
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(message, 1000);
    }

    @Override
    public void loginFirst() {

    }

    @Override
    public void showLoadDialog() {

    }

    @Override
    public void dismissLoadDialog() {

    }


    /**
     * Copies the do-not-disturb window from config to the push service only when the toggle is on
     * and the service has no such setting yet, so an existing setting is never overwritten here.
     */
    private void syncPushNoDisturb(StatusBarNotificationConfig config) {
        boolean isNoDisturbConfigExist = NIMClient.getService(MixPushService.class).isPushNoDisturbConfigExist();
        if (!isNoDisturbConfigExist && config.downTimeToggle) {
            NIMClient.getService(MixPushService.class).setPushNoDisturbConfig(config
                    .downTimeToggle, config.downTimeBegin, config.downTimeEnd);
        }
    }

    /**
     * Every message, including one with an unknown what code, finishes this activity after it is
     * handled, so the first message to run ends the launch screen.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    LoginActivity.start(LoadingActivity2.this);
                    break;
                case 2:
                    CompleteInfoActivity.startActivity(LoadingActivity2.this);
                    break;
                case 3:
                    //去主页面
                    Intent startIntent = new Intent(LoadingActivity2.this, MainActivity.class);
                    // Adds launcher_from = 1 and forwards any extras this activity was launched
                    // with to MainActivity. With no extras, only launcher_from is sent.
                    startIntent.putExtra("launcher_from", 1);
                    Bundle bun = LoadingActivity2.this.getIntent().getExtras();
                    if (bun != null) {
                        startIntent.putExtras(bun);
                    }
                    LoadingActivity2.this.startActivity(startIntent);
                    break;
                case 4:
                    //去引导页面
                    Intent startIntent4 = new Intent(LoadingActivity2.this, WelcomeActivity.class);
                    LoadingActivity2.this.startActivity(startIntent4);
                    break;
                default:
                    break;
            }
            finish();
        }
    };

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // From API 19 the navigation and status bars are hidden, and IMMERSIVE_STICKY lets a
            // swipe show them briefly before they hide again. At API 11 and below nothing changes.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        DemoCache.setMainTaskLaunching(false);
        // Removing the queued messages stops a delayed navigation from starting another activity
        // after this one is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
