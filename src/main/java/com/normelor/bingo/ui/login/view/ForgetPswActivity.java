/*
 * Runs the forgot-password screen, where the user enters a phone number, a verification code and a
 * new password. Text watchers cap each field's length and enable the code button once the phone
 * has 11 characters. Clicks are validated here and then handed to a LoginPresenter built with this
 * activity as its ILoginView. The view callbacks react to the outcome: loginFirst starts a
 * 60-second countdown on the code button, loginError re-enables it, and loginSuccess moves on to
 * LoginActivity. The countdown timer is shared state that startTimer, cancelTimer and onDestroy
 * all go through.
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

import com.normelor.bingo.R;
import com.normelor.bingo.common.SimpleTextWatcher;
import com.normelor.bingo.ui.login.presenter.LoginPresenter;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.netease.nim.uikit.common.activity.UI;

public class ForgetPswActivity extends UI implements View.OnClickListener, ILoginView{

	private EditText et_phone;
	private TextView btn_checkno;
	private TextView btn_ok;
	private ImageView back_btn;
	private TextView phone_line;
	private TextView line_check;
	private TextView pwd_line;

	private LoadingDialog loadDialog;
	private LoginPresenter presenter;
	private CountDownTimer mCountTimer;
	/**
	 * Becomes true when the loading dialog is cancelled and is forwarded to the presenter; nothing
	 * in this class sets it back to false.
	 */
	private boolean isInterruptLog = false;
	private EditText et_chek;
	private EditText et_psw;
    Context mContext;


    // 页面跳转
	public static void startForgetPswAct(Context context) {
		Intent intent = new Intent(context, ForgetPswActivity.class);
        context.startActivity(intent);
	}

	/**
	 * Exactly 11 characters enables the code button in orange. Longer input is cut to 11
	 * characters. Shorter input leaves the button's state as it was.
	 */
	private SimpleTextWatcher phoneTextWatcherImpl = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable edit) {
			String phone = et_phone.getText().toString().trim();
			if(phone.length() == 11){
				btn_checkno.setEnabled(true);
				btn_checkno.setTextColor(Color.parseColor("#FE9B00"));

			}else if (phone.length() > 11){
				btn_checkno.setEnabled(false);
				btn_checkno.setTextColor(getResources().getColor(R.color.gg_99));
			    ToastUtils.showShortToast(mContext, "请输入正确的手机号码！");
				// setText fires this watcher again. For example, pasting 12 digits truncates to
				// 11, the rerun sees length 11 and enables the button. setSelection then puts the
				// cursor back at the end, which setText had reset.
				et_phone.setText(phone.substring(0, 11));
				et_phone.setSelection(et_phone.getText().toString().length());
			}
		}
	};

	/**
	 * Caps the code at 6 characters, using the same truncate-and-rerun pattern as the phone
	 * watcher.
	 */
	private SimpleTextWatcher checkNoTextWatcherImpl = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable edit) {
			String phone = et_chek.getText().toString().trim();
			if (phone.length() > 6){
			    ToastUtils.showShortToast(mContext, "请输入正确的验证码！");
				et_chek.setText(phone.substring(0, 6));
				et_chek.setSelection(et_chek.getText().toString().length());
			}
		}
	};

	/**
	 * Only the 12-character upper limit is enforced while typing; the 6-character minimum is
	 * checked when the user submits.
	 */
	private SimpleTextWatcher newPswTextWatcherImpl = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable edit) {
			String phone = et_psw.getText().toString().trim();
			if (phone.length() > 12){
			    ToastUtils.showShortToast(mContext, "密码长度6-12位！");
				et_psw.setText(phone.substring(0, 12));
				et_psw.setSelection(et_psw.getText().toString().length());
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
        mContext = this;
		// The presenter receives this activity as its view, so its results come back through the
		// ILoginView methods below.
		presenter = new LoginPresenter(this,mContext);
		initView();
	}

	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);

		et_phone = (EditText) findViewById(R.id.et_phone);
		phone_line = (TextView) findViewById(R.id.phone_line);
        // Highlights the underline of the focused field and greys it back out when focus leaves.
        // The same pattern is repeated for the code and password fields.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View view, boolean b) {
            if(b) {
              phone_line.setBackgroundColor(Color.parseColor("#cfced3"));
            }else {
              phone_line.setBackgroundColor(Color.parseColor("#F0F0F0"));
            }
          }
        });

		et_chek = (EditText) findViewById(R.id.et_chek);
		line_check = (TextView) findViewById(R.id.line_check);
        et_chek.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View view, boolean b) {
            if(b) {
              line_check.setBackgroundColor(Color.parseColor("#cfced3"));
            }else {
              line_check.setBackgroundColor(Color.parseColor("#F0F0F0"));
            }
          }
        });
		et_psw = (EditText) findViewById(R.id.et_psw);
		pwd_line = (TextView) findViewById(R.id.pwd_line);
        et_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View view, boolean b) {
            if(b) {
              pwd_line.setBackgroundColor(Color.parseColor("#cfced3"));
            }else {
              pwd_line.setBackgroundColor(Color.parseColor("#F0F0F0"));
            }
          }
        });

		et_phone.addTextChangedListener(phoneTextWatcherImpl);
		et_chek.addTextChangedListener(checkNoTextWatcherImpl);
		et_psw.addTextChangedListener(newPswTextWatcherImpl);

		btn_checkno = (TextView) findViewById(R.id.btn_checkno);
		btn_checkno.setOnClickListener(this);

		btn_ok = (TextView) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		loadDialog = new LoadingDialog(this, R.style.DialogNoTitleStyle);
		loadDialog.setLabel("请求中...");
		loadDialog.setCancelable(true);

		// Cancelling the dialog, for example with the back key, closes it and tells the presenter
		// to treat the request as interrupted.
		loadDialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (dialog != null) {
					dialog.dismiss();
				}
		            isInterruptLog = true;
		            presenter.setInterruptLog(isInterruptLog);
			}
		});
	}


	@Override
	protected void onDestroy() {
		// Stops the countdown so it does not keep updating views after the activity is gone.
		cancelTimer();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn :
				finish();
				break;
			case R.id.btn_ok :
				// Checks run in a fixed order: phone empty, phone not 11 characters, code empty,
				// password empty, password outside 6–12 characters. The first failure shows a
				// toast and returns from onClick, so a 5-character password never reaches the
				// presenter.
				String phone = et_phone.getText().toString().trim();
				String checkNo = et_chek.getText().toString().trim();
				String newPsw = et_psw.getText().toString().trim();

				if(AppUtils.isEmptyString(phone)){
				    ToastUtils.showShortToast(mContext, "请输入手机号");
					return;
				}
				if(phone.length() != 11){
				    ToastUtils.showShortToast(mContext, "请输入正确的手机号码");
					return;
				}
				if(AppUtils.isEmptyString(checkNo)){
				    ToastUtils.showShortToast(mContext, "请输入验证码");
					return;
				}
				if(TextUtils.isEmpty(newPsw)){
					ToastUtils.showShortToast(mContext, "请输入密码");
					return;
				}
				if(newPsw.length() < 6 || newPsw.length() > 12){
					ToastUtils.showShortToast(mContext, "请输入正确的密码");
					return;
				}

				presenter.findNewPsw(phone,checkNo, newPsw);

				break;
			case R.id.btn_checkno :
				String tel_phone = et_phone.getText().toString().trim();
				if(!AppUtils.isEmptyString(tel_phone) && tel_phone.length() == 11){
					Logger.getInstance().log("btn_checkno  获取验证码");
					// Disabled at once so repeated taps don't send duplicate requests. The button
					// becomes usable again when loginError runs or when the countdown finishes.
					btn_checkno.setEnabled(false);
					presenter.getForgetCheckNo(tel_phone);
				}else{
                    ToastUtils.showShortToast(mContext, "请输入正确的手机号");
				}
				break;
		}
	}

	@Override
	public void showLoadDialog() {

	}

	@Override
	public void dismissLoadDialog() {

	}

	@Override
	public void loginError(String msg) {
		// Re-enables the code button so the user can retry after a failure.
		btn_checkno.setEnabled(true);
		Logger.getInstance().log("loginError : " + msg);
        ToastUtils.getInstance().showToastAboveBottom(mContext,msg);
	}

	@Override
	public void loginFirst() {
		// Starts the resend countdown, which also locks the phone field.
		startTimer();
	}

	@Override
	public void loginSuccess() {
		ToastUtils.showShortToast(this, "重置密码成功，请牢记新密码");
		// After 200 ms, opens LoginActivity with launcher_from set to 1, copies over this
		// activity's original extras, and finishes this screen.
		getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					Intent it = new Intent(ForgetPswActivity.this,LoginActivity.class);
					it.putExtra("launcher_from",1);

					Bundle bundle = getIntent().getExtras();
					if(bundle!=null){
						it.putExtras(bundle);
					}
					startActivity(it);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		},200);
	}

	protected void startTimer() {
		cancelTimer();
		// Runs for 60,000 ms with 1,000 ms ticks. The label shows whole seconds by integer
		// division, so 45,300 ms remaining shows as "45s". The phone field stays disabled until
		// onFinish runs.
		mCountTimer = new CountDownTimer(60 * 1000, 1000) {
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
	 * Calls onFinish before cancel so the button and phone field return to their idle state;
	 * cancel alone would leave them locked. This is what lets startTimer replace a running
	 * countdown cleanly.
	 */
	private void cancelTimer() {
		if (mCountTimer != null) {
			mCountTimer.onFinish();
			mCountTimer.cancel();
			mCountTimer = null;
		}
	}

}
