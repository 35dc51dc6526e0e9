/*
 * Second registration screen: it takes the profile values handed over by startRegiterAct, collects
 * phone number, verification code, password and an optional invite code, validates them, and hands
 * them to LoginPresenter together with the location held by UserManager. Baidu location is
 * configured and started in onCreate and stopped in onStop. The presenter answers through the
 * ILoginView callbacks. loginFirst starts a one-minute resend countdown, loginError re-enables the
 * code button, and loginSuccess opens MainActivity. Text watchers cap each field's length while
 * the user types.
 */
package com.normelor.bingo.ui.login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.BApplication;
import com.normelor.bingo.R;
import com.normelor.bingo.common.SimpleTextWatcher;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.login.presenter.LoginPresenter;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.netease.nim.uikit.common.activity.UI;

/**
 * 注册
 */
public class RegiterSecondActivity extends UI implements View.OnClickListener, ILoginView {

	private ImageView back_btn;
	private EditText et_phone;
	private EditText et_chek;
	private EditText et_psw;
	private EditText et_invite;

	private TextView btn_checkno;
	private TextView btn_ok;
	
	private TextView phone_line;
	private TextView line_check;
	private TextView no_line;

	private LocationClient mLocationClient;
	private LoadingDialog loadDialog;
	/**
	 * Set to true when the user cancels the loading dialog and passed to the presenter through
	 * setInterruptLog; nothing in this class sets it back to false.
	 */
	private boolean isInterruptLog = false;

	private LoginPresenter presenter;

	/**
	 * Read from the intent extras in onCreate and passed unchanged to presenter.regiterNo when the
	 * user confirms.
	 */
	private String picPath,sex,nickName,birth;

	private CountDownTimer mCountTimer;
	
	Context mContext;
	
	/**
	 * The bundle keys used here must match the ones onCreate reads back.
	 */
	public static void startRegiterAct(Context context, String path,String sex,String nickName,String birth) {
		Intent intent = new Intent(context, RegiterSecondActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("path", path);
		bundle.putString("sex", sex);
		bundle.putString("nickName", nickName);
		bundle.putString("birth", birth);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regiter_2);
        // The client is held by the application object, so InitLocation configures that shared
        // instance before start() begins requesting positions.
        mLocationClient = ((BApplication) getApplication()).locationClient;
        InitLocation();
        mLocationClient.start();
		mContext = this;
		try {
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				finish();
			}
			picPath = extras.getString("path");
			sex = extras.getString("sex");
			nickName = extras.getString("nickName");
			birth = extras.getString("birth");
			
		} catch (Exception e) {
		}
		// Created after the extras are read and before initView, so the click handlers and the
		// dialog's cancel listener find it set.
		presenter = new LoginPresenter(this, mContext);
		initView();
		initData();
	}

    private void InitLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode( LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A scan span of 1000 ms asks for a new fix about once a second while the client runs;
        // "bd09ll" selects Baidu's latitude/longitude coordinates.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }
	
	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		
		et_phone = (EditText) findViewById(R.id.et_phone);
		phone_line = (TextView) findViewById(R.id.phone_line);
		// The underline under a field turns darker (#555555) while that field has focus and
		// lighter (#999999) otherwise. The code and password fields repeat this; the invite field
		// has no underline handling.
		et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					phone_line.setBackgroundColor(Color.parseColor("#555555"));
				}
				else {
					phone_line.setBackgroundColor(Color.parseColor("#999999"));
				}	
			}
		});
		
		et_chek = (EditText) findViewById(R.id.et_chek);
		line_check =  (TextView) findViewById(R.id.line_check);
		et_chek.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					line_check.setBackgroundColor(Color.parseColor("#555555"));
				}
				else {
					line_check.setBackgroundColor(Color.parseColor("#999999"));
				}
			}
		});
		et_psw = (EditText) findViewById(R.id.et_psw);
		no_line =  (TextView) findViewById(R.id.no_line);
		et_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					no_line.setBackgroundColor(Color.parseColor("#555555"));
				}
				else {
					no_line.setBackgroundColor(Color.parseColor("#999999"));
				}
			}
		});
		et_invite = (EditText) findViewById(R.id.et_invite);
		
		et_phone.addTextChangedListener(phoneTextWatcherImpl);
		et_chek.addTextChangedListener(checkNoTextWatcherImpl);
		et_psw.addTextChangedListener(newPswTextWatcherImpl);
		et_invite.addTextChangedListener(newInviteTextWatcherImpl);
		
		btn_checkno = (TextView) findViewById(R.id.btn_checkno);
		btn_checkno.setOnClickListener(this);
		
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		
		loadDialog = new LoadingDialog(this, R.style.DialogNoTitleStyle);
		loadDialog.setLabel("注册中");
		// Cancelling with back or an outside touch is allowed; the cancel listener then tells the
		// presenter to interrupt the request.
		loadDialog.setCancelable(true);
		loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				if (dialog != null) {
					dialog.dismiss();
				}
				isInterruptLog = true;
				presenter.setInterruptLog(isInterruptLog);
			}
		});
	}

	private void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
        // onResume does not restart the client, so after onStop no further location updates are
        // requested by this screen.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancelTimer also runs the countdown's finish step, restoring the code button and phone
		// field before the timer is dropped.
		cancelTimer();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_ok:
			
			Logger.getInstance().log("onClick()"+"   "+"latitude : "+com.normelor.bingo.common.UserManager.getInstance().getLatitude()+"  longitude : "+com.normelor.bingo.common.UserManager.getInstance().getLongitude()+"  addressInfo : "+com.normelor.bingo.common.UserManager.getInstance().getRemark());

			
			// A rapid repeated tap skips the whole block, so at most one registration attempt
			// starts per tap burst.
			if (!AppManager.isRapidClick()) {
				String phone = et_phone.getText().toString().trim();
				String checkNo = et_chek.getText().toString().trim();
				String passNo = et_psw.getText().toString().trim();
				String invite = et_invite.getText().toString().trim();
				
				// The checks run in order and each failure shows one toast and breaks out of the
				// case, so only the first problem is reported; e.g. a 10-digit phone passes the
				// empty check and stops at the length check.
				if (TextUtils.isEmpty(phone)) {
					com.normelor.bingo.utils.ToastUtils.showShortToast(mContext, "请输入手机号！");
					break;
				}
				if(phone.length()!=11){
					com.normelor.bingo.utils.ToastUtils.showShortToast(mContext, "请输入正确的手机号码！");
					break;
				}
				if (TextUtils.isEmpty(checkNo)) {
					com.normelor.bingo.utils.ToastUtils.showShortToast(mContext, "请输入验证码！");
					break;
				}
				if (TextUtils.isEmpty(passNo)) {
					com.normelor.bingo.utils.ToastUtils.showShortToast(mContext, "请输入密码！");
					break;
				}
				// Trimmed length must be 6 to 12 inclusive: "abc12" (5) is rejected, a
				// 12-character password is accepted.
				if(passNo.length()<6||passNo.length()>12){
					com.normelor.bingo.utils.ToastUtils.showShortToast(mContext, "请输入6到12位密码！");
					break;
				}
				
				// The invite code is optional: empty passes, otherwise the trimmed length must be
				// 4 to 11; "123" is rejected, "1234" accepted. Only the length is checked, not
				// whether it is digits.
				if(invite.length()>0&&(invite.length()<4||invite.length()>11)){
					com.normelor.bingo.utils.ToastUtils.showShortToast(mContext, "邀请码为4-11位数字！");
					break;
				}

				// Without a network nothing further happens here.
				if (AppManager.checkNetwork(this)) {
					Logger.getInstance().log("  "+"phone : "+phone+"  checkNo : "+checkNo+"  picPath : "+picPath+"  sex : "+sex
							+"  nickName : "+nickName+"  birth : "+birth+"  latitude : "+com.normelor.bingo.common.UserManager.getInstance().getLatitude()+"  longitude : "+com.normelor.bingo.common.UserManager.getInstance().getLongitude());
					// Latitude, longitude and remark are read from UserManager at tap time, so
					// they reflect whatever location was stored last.
					presenter.regiterNo(phone, checkNo, passNo, picPath,sex,nickName,birth,com.normelor.bingo.common.UserManager.getInstance().getLatitude(),com.normelor.bingo.common.UserManager.getInstance().getLongitude(),com.normelor.bingo.common.UserManager.getInstance().getRemark(),invite);
				}
			}
			break;
		case R.id.btn_checkno:
			String phone = et_phone.getText().toString().trim();
			// The request is refused when the number is empty or its length is not 11; any other
			// input is sent on to the presenter.
			if(AppUtils.isEmptyString(phone)||phone.length()!=11){
				com.normelor.bingo.utils.ToastUtils.showShortToast(mContext, "请输入正确的手机号");
				break;
			}
			
			Logger.getInstance().log("btn_checkno" + "  " + "获取验证码");
			// The button stays disabled until loginError enables it again, or until the countdown
			// that loginFirst starts comes to its end.
			btn_checkno.setEnabled(false);
			presenter.getCheckNo(phone);
			break;
		}

	}

	@SuppressLint("NewApi")
	public void checkBtnUse() {
		String phone = et_phone.getText().toString().trim();
		String checkNo = et_chek.getText().toString().trim();
		String passNo = et_psw.getText().toString().trim();
	}

	private SimpleTextWatcher phoneTextWatcherImpl = new SimpleTextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			
			String phone  = et_phone.getText().toString().trim();
			// Exactly 11 characters enable the code button. More than 11 disable it and cut the
			// text to 11, and that setText fires this watcher again, which then sees 11 and
			// enables it. Pasting 12 digits thus ends enabled with the first 11 kept. Shorter
			// lengths leave the button as it was.
			if(phone.length()==11){
				btn_checkno. setEnabled(true);
				btn_checkno.setTextColor(getResources().getColor(R.color.gg_titile));
				btn_checkno.setBackgroundResource(R.drawable.buk1);
			}else if(phone.length()>11){
				btn_checkno.setEnabled(false);
				btn_checkno.setTextColor(getResources().getColor(R.color.gg_88));
				btn_checkno.setBackgroundResource(R.drawable.buk);
				com.normelor.bingo.utils.ToastUtils.showShortToast(mContext, "请输入正确的手机号码！");
				et_phone.setText(phone.substring(0,11));
				// setText puts the cursor at the start, so it is moved back to the end for
				// continued typing.
				et_phone.setSelection(et_phone.getText().toString().length());
			}
		}
	};

	private SimpleTextWatcher checkNoTextWatcherImpl = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			String checkNo = et_chek.getText().toString().trim();
			
			// The code is capped at 6 characters; the cut text is the trimmed value, so
			// surrounding spaces are dropped too.
			if(checkNo.length()>6){
				com.normelor.bingo.utils.ToastUtils.showShortToast(mContext, "请输入正确的验证码！");
				et_chek.setText(checkNo.substring(0,6));
				et_chek.setSelection(et_chek.getText().toString().length());
			}
			
			checkBtnUse();
		}
	};

	private SimpleTextWatcher newPswTextWatcherImpl = new SimpleTextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {

			String psw = et_psw.getText().toString().trim();
			// Passwords longer than 12 are cut to their first 12 trimmed characters; the minimum
			// of 6 is only checked on confirm.
			if (psw.length()>12) {
				com.normelor.bingo.utils.ToastUtils.showShortToast(mContext, "密码长度6-12位！");
				et_psw.setText(psw.substring(0,12));
				et_psw.setSelection(et_psw.getText().toString().length());
			}

			checkBtnUse();
		}
	};
	
	private SimpleTextWatcher newInviteTextWatcherImpl = new SimpleTextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {

			String invite = et_invite.getText().toString().trim();
			// Invite codes are cut to 11 characters; the minimum of 4 is only checked on confirm.
			if (invite.length()>11) {
				com.normelor.bingo.utils.ToastUtils.showShortToast(mContext, "邀请码为4-11位数字！");
				et_invite.setText(invite.substring(0,11));
				et_invite.setSelection(et_invite.getText().toString().length());
			}

		}
	};

	@Override
	public void showLoadDialog() {
		if (loadDialog != null) {
			loadDialog.show();
		}
	}

	@Override
	public void dismissLoadDialog() {
		dismissPostingDialog();
	}
	
	@Override
	public void loginError(String msg) {
		// Re-enables the button the code click disabled, so a failed request can be retried.
		btn_checkno.setEnabled(true);
		com.normelor.bingo.utils.ToastUtils.showShortToast(mContext, msg);
	}

	@Override
	public void loginFirst() {
		startTimer();
	}

	@Override
	public void loginSuccess() {
		// After 200 ms the dialog is closed, MainActivity is opened with launcher_from set to 1
		// plus this screen's own extras (path, sex, nickName, birth), and this screen finishes.
		// Exceptions are only printed.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				try {
					dismissPostingDialog();
					Intent intent = new Intent(RegiterSecondActivity.this, MainActivity.class);
					intent.putExtra("launcher_from", 1);
					Bundle extras = getIntent().getExtras();
					if(extras != null){
						intent.putExtras(extras);
					}
					startActivity(intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 200);
	}


	private void dismissPostingDialog() {
		synchronized (loadDialog) {
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		};
	};

	protected void startTimer() {
		// Cancelling first keeps a single countdown running when loginFirst is called again.
		cancelTimer();
		// 6000 * 10 = 60000 ms, ticking every 1000 ms. Each tick shows the remaining whole
		// seconds, e.g. 45300 ms left shows 45.
		mCountTimer = new CountDownTimer(6000 * 10, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				btn_checkno.setText(millisUntilFinished / 1000 + "秒后重发");
				btn_checkno.setBackgroundDrawable(getResources().getDrawable(R.drawable.buk));
				btn_checkno.setTextColor(Color.WHITE);
				btn_checkno.setClickable(false);
				// The phone field stays locked during the countdown, so the number the code was
				// sent to cannot change.
				et_phone.setEnabled(false);
			}

			@Override
			public void onFinish() {
				btn_checkno.setText("获取验证码");
				btn_checkno.setTextColor(Color.WHITE);
				btn_checkno.setBackgroundDrawable(getResources().getDrawable(R.drawable.buk1));
				btn_checkno.setClickable(true);
				btn_checkno.setEnabled(true);
				et_phone.setEnabled(true);
			}
		}.start();
	}

	private void cancelTimer() {
		if (mCountTimer != null) {
			// CountDownTimer.cancel() does not call onFinish, so it is called directly to restore
			// the button text, state and phone field.
			mCountTimer.onFinish();
			mCountTimer.cancel();
			mCountTimer = null;
		}
	}

}
