/*
 * Registration screen that collects a phone number, SMS code and password, checks them locally,
 * and passes them to LoginPresenter together with the location values held by UserManager. It also
 * offers social sign-in through Umeng's auth API. onCreate configures and starts the shared Baidu
 * location client before building the views. The presenter reports back through the ILoginView
 * callbacks: loginFirst starts the 60-second resend countdown, loginError re-enables the code
 * button, and loginSuccess routes to the main screen or the profile-completion screen. Text
 * watchers cap each field's length while typing, and a cancellable loading dialog sets the
 * presenter's interrupt flag.
 */
package com.normelor.bingo.ui.login.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.BApplication;
import com.normelor.bingo.R;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.SimpleTextWatcher;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.login.presenter.LoginPresenter;
import com.normelor.bingo.ui.user.view.HelpActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.netease.nim.uikit.common.activity.UI;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements ILoginView so that the LoginPresenter created in onCreate can call back into this
 * screen, and handles every button click through the single onClick below.
 */
public class RegiterActivity extends  UI implements View.OnClickListener, ILoginView{

    /**
     * The resend countdown. It is null whenever no countdown has been started or cancelTimer has
     * cleared it, and cancelTimer relies on that null check.
     */
    private CountDownTimer mCountTimer;
    private TextView btn_ok;
    private TextView btn_checkno;
    private TextView protocol_text;
    private EditText et_phone;
    private EditText et_chek;
    private EditText et_psw;
    /**
     * Taken from the application object rather than created here. This activity sets its options,
     * starts it in onCreate and stops it in onStop.
     */
    private LocationClient mLocationClient;
    private ImageView clearPhone;

    /**
     * Launches the screen with an intent that carries no extras, so the extras bundle that
     * loginSuccess forwards is null and skipped when the screen is opened this way.
     */
    public static void startRegiterAct(Context context) {
        Intent intent = new Intent(context, RegiterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regiter);
        mLocationClient = ((BApplication) getApplication()).locationClient;
        // Options must be applied before start() so that the session that begins on the next line
        // uses them.
        InitLocation();
        mLocationClient.start();
        // mContext must be set before the presenter and views are created, because the presenter
        // receives it and every toast in this class uses it.
        mContext = this;
        presenter = new LoginPresenter(this, mContext);
        initView();

    }

    /**
     * Requests high-accuracy fixes every 1000 ms in bd09ll coordinates, with address, location
     * description and POI data switched on, and hands the options to the shared client.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.
                Hight_Accuracy
        );//可选，设置定位模式
//LocationMode.Hight_Accuracy：高精度；

        option.setCoorType("bd09ll");
//可选，设置返回经纬度坐标类型
//bd09ll：百度经纬度坐标；

        option.setScanSpan(1000);
//可选，设置发起定位请求的间隔，int类型，单位ms

        option.setIsNeedAddress(true);
//可选，设置是否使用地址信息

        option.setOpenGps(true);
//可选，设置是否使用gps

        option.setLocationNotify(true);
//可选，设置是否当GPS有效时输出GPS结果

        option.setIsNeedLocationDescribe(true);
//可选，设置是否需要位置描述信息

        option.setIsNeedLocationPoiList(true);
//可选，设置是否需要POI结果，可以在BDLocation.getPoiList()中得到

        option.setIgnoreKillProcess(false);
//可选，设置是否在stop的时候杀死定位进程

        option.SetIgnoreCacheException(false);
//可选，设置是否收集Crash信息

        option.setEnableSimulateGps(false);
//可选，设置是否需要过滤GPS仿真结果

        mLocationClient.setLocOption(option);
    }

    private TextView phone_line;
    private TextView line_check;
    private TextView pwd_line;
    /**
     * Looks up and wires every view. Each of the three input fields gets the same focus listener
     * pattern, which darkens the line under the field on focus and lightens it on blur.
     */
    private void initView(){
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        phone_line = (TextView)findViewById(R.id.phone_line);

        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    phone_line.setBackgroundColor(Color.parseColor("#cfced3"));
                } else {
                    phone_line.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
            }
        });

        clearPhone = (ImageView) findViewById(R.id.clearPhone);
        // Clearing the text also makes the phone watcher run with empty text, and that watcher
        // would hide this button too. Hiding it here makes the change immediate.
        clearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_phone.setText("");
                clearPhone.setVisibility(View.GONE);
            }
        });
        et_chek = (EditText) findViewById(R.id.et_chek);
        line_check = (TextView)findViewById(R.id.line_check);

        et_chek.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    line_check.setBackgroundColor(Color.parseColor("#cfced3"));
                } else {
                    line_check.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
            }
        });

        et_psw = (EditText) findViewById(R.id.et_psw);
        pwd_line = (TextView)findViewById(R.id.pwd_line);

        et_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    pwd_line.setBackgroundColor(Color.parseColor("#cfced3"));
                } else {
                    pwd_line.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
            }
        });
        // The watchers are instance fields initialised at construction, so they already exist
        // here. Each watcher reads its own EditText field, so all three fields must be found
        // before any typing can happen.
        et_phone.addTextChangedListener(phoneTextWatcherImpl);
        et_chek.addTextChangedListener(checkNoTextWatcherImpl);
        et_psw.addTextChangedListener(newPswTextWatcherImpl);
        btn_checkno = (TextView) findViewById(R.id.btn_checkno);
        btn_checkno.setOnClickListener(this);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        protocol_text = (TextView)findViewById(R.id.protocol_text);
        btn_ok.setOnClickListener(this);
        protocol_text.setOnClickListener(this);

        login_qq = (ImageView) findViewById(R.id.login_qq);
        login_sina = (ImageView) findViewById(R.id.login_sina);
        login_wx = (ImageView) findViewById(R.id.login_wx) ;

        login_qq.setOnClickListener(this);
        login_sina.setOnClickListener(this);
        login_wx.setOnClickListener(this);

        // Being cancellable lets the user back out of a slow registration. On cancel the dialog is
        // dismissed and the interrupt flag is pushed to the presenter. Nothing in this class
        // resets the flag afterwards.
        loadDialog = new LoadingDialog(this, R.style.DialogNoTitleStyle);
        loadDialog.setLabel("注册中");
        loadDialog.setCancelable(true);
        loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(dialog != null) {
                    dialog.dismiss();
                }
                isInterruptLog = true;
                presenter.setInterruptLog(isInterruptLog);
            }
        });
    }
    private ImageView back_btn;
    private ImageView login_qq;
    private ImageView login_sina;
    private ImageView login_wx;
    Context mContext;
    private LoadingDialog loadDialog;
    private boolean isInterruptLog = false;
    private LoginPresenter presenter;

    /**
     * Dispatches on view id. Validation failures show a toast and return early, without calling
     * the presenter.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_ok:
                Logger.getInstance().log("onClick()   latitude : " + UserManager.getInstance().getLongitude() +
                        "  longitude : " + UserManager.getInstance().getLatitude() +
                        "  addressInfo : " + UserManager.getInstance().getRemark());
                // Drops repeated taps before any field is read, so a double tap cannot submit the
                // registration twice.
                if (AppManager.isRapidClick()){
                    return;
                }
                String phoneNumber = et_phone.getText().toString().trim();
                String checkNumber = et_chek.getText().toString().trim();
                String pswNumber = et_psw.getText().toString().trim();
                // Checks run in order and the first failure stops the submit. For example,
                // "1381234567" (10 digits) passes the empty check but fails the 11-digit rule. A
                // 5-character password fails the 6 to 12 range. A 13-character password cannot
                // normally reach this point, because the password watcher trims it to 12.
                if(TextUtils.isEmpty(phoneNumber)){
                    ToastUtils.showShortToast(mContext,"请输入手机号！");
                    return;
                }
                if(phoneNumber.length() != 11){
                    ToastUtils.showShortToast(mContext,"请输入正确的手机号码！");
                    return;
                }
                if(TextUtils.isEmpty(checkNumber)){
                    ToastUtils.showShortToast(mContext,"请输入验证码！");
                    return;
                }
                if(TextUtils.isEmpty(pswNumber)){
                    ToastUtils.showShortToast(mContext,"请输入密码！");
                    return;
                }
                if(pswNumber.length() < 6 || pswNumber.length() > 12){
                    ToastUtils.showShortToast(mContext,"请输入6到12位密码！");
                } else {
                    if(AppManager.checkNetwork(this)){
                        // The null arguments fill the presenter's remaining parameters. The
                        // location values come from UserManager at the moment of the tap.
                        presenter.regiterNo(phoneNumber,checkNumber,pswNumber,null,null,null,null,
                                UserManager.getInstance().getLongitude(),
                                UserManager.getInstance().getLatitude(),
                                UserManager.getInstance().getRemark(),null);
                    }
                }
                break;
            case R.id.login_qq:
                // Each social button first checks that the platform's app is installed. It then
                // records openidtype, which onDestroy uses to delete that platform's OAuth, and
                // asks Umeng for the user's info. The result arrives in authListener.
                boolean hasqq = UserManager.getInstance().isPackageInstalled(mContext, "com.tencent.mobileqq");
                if (!hasqq) {
                    ToastUtils.showShortToast(mContext, "您还没有安装QQ App");
                    return;
                }
                openidtype = SHARE_MEDIA.QQ;
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.login_sina:
                boolean hassina = UserManager.getInstance().isPackageInstalled(mContext, "com.sina.weibo");
                if (!hassina) {
                    ToastUtils.showShortToast(mContext, "您还没有安装新浪微博APP");
                    return;
                }
                openidtype = SHARE_MEDIA.SINA;
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                break;
            case R.id.login_wx:
                boolean haswx = UserManager.getInstance().isPackageInstalled(mContext, "com.tencent.mm");
                if (!haswx) {
                    ToastUtils.showShortToast(mContext, "您还没有安装微信APP");
                    return;
                }
                openidtype = SHARE_MEDIA.WEIXIN;
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.btn_checkno:
                String phone = et_phone.getText().toString().trim();
                // Uses the same 11-character rule as the submit path.
                if (AppUtils.isEmptyString(phone) || phone.length() != 11) {
                    ToastUtils.showShortToast(mContext, "请输入正确的手机号");
                } else {
                    Logger.getInstance().log("btn_checkno  获取验证码");
                    // Disabled before the request so the user cannot send duplicate code requests.
                    // It is re-enabled either by loginError or when the countdown finishes.
                    btn_checkno.setEnabled(false);
                    presenter.getCheckNo(phone);
                }
                break;
            case R.id.protocol_text:
                HelpActivity.start(this, "用户注册许可协议", ApiUrls.bgViewUrl);
                break;

        }
    }

    /**
     * Stays null until one of the social buttons is tapped, and is passed to deleteOauth in
     * onDestroy as it stands.
     */
    private SHARE_MEDIA openidtype;
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();
    /**
     * Source list for initPlatforms, which converts each entry except GENERIC into an SnsPlatform.
     */
    private SHARE_MEDIA[] list = new SHARE_MEDIA[]{
            SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TWITTER, SHARE_MEDIA.LINKEDIN,
            SHARE_MEDIA.KAKAO, SHARE_MEDIA.VKONTAKTE, SHARE_MEDIA.DROPBOX
    };

    @Override
    public void showLoadDialog() {
        if (null != loadDialog) {
            loadDialog.show();
        }
    }

    @Override
    public void dismissLoadDialog() {
        dismissPostingDialog();
    }

    /**
     * Re-enables the code button, which the btn_checkno click disabled before calling the
     * presenter, then shows the message.
     */
    @Override
    public void loginError(String errorMessage) {
        btn_checkno.setEnabled(true);
        ToastUtils.showShortToast(mContext, errorMessage);
    }

    @Override
    public void loginFirst() {
        startTimer();
    }

    @Override
    public void loginSuccess() {
        // Runs after 200 ms on the activity's handler. It dismisses the dialog and then branches.
        // The user goes to MainActivity, with launcher_from set to 1 and this screen's extras
        // copied over, when the stored user bean is null, its userinfo is null, or getIsok() is
        // anything other than "0". Otherwise CompleteInfoActivity opens. If an exception is thrown
        // before finish(), it is only printed and this screen stays open.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dismissPostingDialog();
                    dismissPostingDialog();
                    LoginInfo2 d = UserManager.getInstance().getUserBean();
                    if (d == null || d.getUserinfo() == null || !"0".equals(d.getUserinfo().getIsok())) {
                        Intent intent = new Intent(RegiterActivity.this, MainActivity.class);
                        intent.putExtra("launcher_from", 1);
                        Bundle bundle = getIntent().getExtras();
                        if (bundle != null) {
                            intent.putExtras(bundle);
                        }
                        startActivity(intent);
                    } else {
                        CompleteInfoActivity.startActivity(RegiterActivity.this);
                    }
                    RegiterActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);
    }

    private void dismissPostingDialog() {
        // Locks on the dialog instance. The same instance is created once in initView and never
        // replaced.
        synchronized (loadDialog) {
            if (null != loadDialog)
                loadDialog.dismiss();
        }
    }

    /**
     * Any running countdown is cancelled first, so two timers never update the button at once. The
     * timer runs for 60000 ms with 1000 ms ticks, and the label shows whole seconds left; a tick
     * at 59999 ms shows "59s". While it runs, each tick keeps the button unclickable and the phone
     * field locked, so the number cannot change while a code is pending.
     */
    protected void startTimer() {
        cancelTimer();
        mCountTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_checkno.setText((millisUntilFinished / 1000) + "s");
                btn_checkno.setTextColor(Color.parseColor("#999999"));
                btn_checkno.setClickable(false);
                et_phone.setEnabled(false);
            }

            @Override
            public void onFinish() {
                btn_checkno.setText("获取验证码");
                btn_checkno.setTextColor(Color.parseColor("#C3C4CA"));
                btn_checkno.setClickable(true);
                btn_checkno.setEnabled(true);
                et_phone.setEnabled(true);
            }
        }.start();
    }

    /**
     * onFinish is called by hand because CountDownTimer.cancel() does not invoke it. Without that
     * call, a cancelled countdown would leave the button unclickable and the phone field disabled.
     */
    private void cancelTimer() {
        if (null != mCountTimer) {
            mCountTimer.onFinish();
            mCountTimer.cancel();
            mCountTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Location updates stop whenever the screen leaves view. They are started only in onCreate.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * Receives the social profile after a platform button is tapped. The error, start and cancel
     * callbacks do nothing.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Caches the returned profile map, keyed by the platform's string form.
            platformList.put("" + platform, data);
            // For SINA the user id is read from the "id" key; for every other platform it is read
            // from "openid". Gender and name are passed along either way.
            if(platform == SHARE_MEDIA.SINA) {
                presenter.goLoginSocial(data.get("id"),
                        "" + platform,
                        data.get("gender"),
                        data.get("name"));
            } else {
                presenter.goLoginSocial(data.get("openid"),
                        "" + platform,
                        data.get("gender"),
                        data.get("name"));
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * Written only by authListener and not read anywhere in this class.
     */
    private Map<String, Map<String, String>> platformList = new HashMap<>();
    /**
     * Serves only as the required callback for deleteOauth in onDestroy. All of its methods are
     * empty.
     */
    UMAuthListener authListener2 = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Rebuilds platforms from list. It clears first so that repeated calls do not add duplicates.
     */
    private void initPlatforms() {
        platforms.clear();
        for (SHARE_MEDIA e : list) {
            if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                platforms.add(e.toSnsPlatform());
            }
        }
    }


    /**
     * Works on the trimmed phone text. At exactly 11 characters the code button is enabled. Above
     * 11 the button is disabled, a warning is shown, and the text is cut to its first 11
     * characters. Below 11 the button's state is left as it is.
     */
    private SimpleTextWatcher phoneTextWatcherImpl = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            String tipStrs = et_phone.getText().toString().trim();
            if (tipStrs.length() == 11) {
                btn_checkno.setEnabled(true);
                btn_checkno.setTextColor(Color.parseColor("#FE9B00"));
            } else if (tipStrs.length() > 11) {
                btn_checkno.setEnabled(false);
                btn_checkno.setTextColor(getResources().getColor(R.color.gg_99));
                ToastUtils.showShortToast(mContext, "请输入正确的手机号码！");
                // setText makes this watcher run again. For example, pasting 12 digits truncates
                // them to 11, and the second pass sees length 11 and re-enables the button. The
                // cursor is then moved to the end.
                et_phone.setText(tipStrs.substring(0, 11));
                et_phone.setSelection(et_phone.getText().toString().length());
            }

            // The clear button is visible only while the trimmed text is non-empty.
            if(tipStrs.length() > 0){
                clearPhone.setVisibility(View.VISIBLE);
            } else {
                clearPhone.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Caps the verification code at 6 characters; for example, "1234567" becomes "123456" and the
     * cursor moves to the end.
     */
    private SimpleTextWatcher checkNoTextWatcherImpl = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            String tipStrs = et_chek.getText().toString().trim();
            if (tipStrs.length() > 6) {
                ToastUtils.showShortToast(mContext, "请输入正确的验证码！");
                et_chek.setText(tipStrs.substring(0, 6));
                et_chek.setSelection(et_chek.getText().toString().length());
            }
        }
    };

    /**
     * Caps the password at 12 characters, the upper bound that the submit check also enforces.
     */
    private SimpleTextWatcher newPswTextWatcherImpl = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            String tipStrs = et_psw.getText().toString().trim();
            if (tipStrs.length() > 12) {
                ToastUtils.showShortToast(mContext, "密码长度6-12位！");
                et_psw.setText(tipStrs.substring(0, 12));
                et_psw.setSelection(et_psw.getText().toString().length());
            }
        }
    };

    /**
     * Forwards activity results to Umeng so that auth flows which open another activity can
     * deliver their result to authListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled first so its callbacks stop touching views after destruction.
        // Umeng's resources are then released and the OAuth for the recorded platform is deleted,
        // all before super.onDestroy().
        cancelTimer();
        UMShareAPI.get(this).release();
        UMShareAPI.get(mContext).deleteOauth(this, openidtype, authListener2);
        super.onDestroy();
    }
}
