/*
 * Drives a screen where the user binds a phone number by entering it and an SMS code, then
 * confirming. Tapping the code button validates the number and asks LoginPresenter to send a code.
 * The presenter answers through the ILoginView callbacks here, where loginFirst starts a 60-second
 * resend countdown and loginError re-enables the button. Tapping the confirm button posts the
 * number, code, device id and stored openid straight through RequestManager. On success it opens
 * RealAuthImageActivity and closes this screen. Two text watchers cap the inputs at 11 and 6
 * characters and keep the code button's state in step with the number's length.
 */
package com.normelor.bingo.ui.user.view.info;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.SimpleTextWatcher;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.login.presenter.LoginPresenter;
import com.normelor.bingo.ui.login.view.ILoginView;
import com.normelor.bingo.ui.login.view.LoginActivity;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.netease.nim.uikit.common.activity.UI;

import org.json.JSONObject;

/**
 * 作用: 实名认证 - 绑定手机号
 */
public class RealAuthPhoneActivity extends UI implements View.OnClickListener, ILoginView {
    /**
     * Set to this activity in onCreate and used as the context for toasts and for starting the
     * next screen.
     */
    Context mContext;

    private ImageView back_btn;

    private EditText et_phone;

    private EditText et_chek;

    private TextView btn_checkno;

    private TextView btn_ok;

    private TextView phone_line, line_check;

    private LoadingDialog loadDialog;

    private LoginPresenter presenter;

    /**
     * Becomes true when the user cancels the loading dialog, and is then forwarded to the
     * presenter.
     */
    private boolean isInterruptLog = false;

    /**
     * Holds the running resend countdown, or null when none is active; cancelTimer clears it.
     */
    private CountDownTimer mCountTimer;

    public static void startRealAuthPhoneAct(Context context) {
        Intent intent = new Intent(context, RealAuthPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realauth_phone);
        mContext = this;
        // Passing this activity as the ILoginView routes the presenter's results back to
        // loginError, loginFirst and loginSuccess.
        presenter = new LoginPresenter(this, mContext);
        initView();
    }

    private void initView() {
        //后退按钮
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        //手机号码
        et_phone = (EditText) findViewById(R.id.et_phone);
        phone_line = (TextView) findViewById(R.id.phone_line);
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phone_line.setBackgroundColor(Color.parseColor("#cfced3"));
                } else {
                    phone_line.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
            }
        });

        //验证码
        et_chek = (EditText) findViewById(R.id.et_chek);
        line_check = (TextView) findViewById(R.id.line_check);
        et_chek.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line_check.setBackgroundColor(Color.parseColor("#cfced3"));
                } else {
                    line_check.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
            }
        });
        // The watcher fields are initialised when the activity is constructed, so they are already
        // set when initView runs.
        et_phone.addTextChangedListener(phoneTextWatcherImpl);
        et_chek.addTextChangedListener(checkNoTextWatcherImpl);

        //获取验证码
        btn_checkno = (TextView) findViewById(R.id.btn_checkno);
        btn_checkno.setOnClickListener(this);

        //确定按钮
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        // This dialog is shown only by phoneBinding. Because showLoadDialog and dismissLoadDialog
        // are empty, presenter requests show no dialog here.
        loadDialog = new LoadingDialog(this, R.style.DialogNoTitleStyle);
        loadDialog.setLabel("正在请求...");
        loadDialog.setCancelable(true);
        loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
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
        // Stopping the countdown before teardown keeps its callbacks from touching this activity's
        // views after destroy.
        cancelTimer();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_ok:
                String phoneStr = et_phone.getText().toString().trim();
                String chekNoStr = et_chek.getText().toString().trim();
                if (AppUtils.isEmptyString(phoneStr)) {
                    ToastUtils.showShortToast(mContext, "请输入手机号");
                    return;
                }
                // The trimmed number must be exactly 11 characters. For example, a 10-digit entry
                // is rejected here even though it is not empty.
                if (phoneStr.length() != 11) {
                    ToastUtils.showShortToast(mContext, "请输入正确的手机号码");
                    return;
                }
                if (AppUtils.isEmptyString(chekNoStr)) {
                    ToastUtils.showShortToast(mContext, "请输入验证码");
                    return;
                }
                // The code's length is not checked here because the code watcher already truncates
                // it to 6 characters.
                phoneBinding(phoneStr, chekNoStr);
                break;
            case R.id.btn_checkno:
                String phoneStr1 = et_phone.getText().toString().trim();
                if (AppUtils.isEmptyString(phoneStr1) || phoneStr1.length() != 11) {
                    ToastUtils.showShortToast(mContext, "请输入正确的手机号");
                    return;
                }
                Logger.getInstance().log("btn_checkno  获取验证码");
                // The button stays disabled until the presenter replies. loginError re-enables it,
                // or loginFirst starts the countdown, whose onFinish re-enables it.
                btn_checkno.setEnabled(false);
                presenter.getAuthCheckNo(phoneStr1);
                break;
        }
    }


    /**
     * Left empty, so the presenter's requests show no loading UI on this screen.
     */
    @Override
    public void showLoadDialog() {

    }

    @Override
    public void dismissLoadDialog() {

    }

    @Override
    public void loginError(String msg) {
        // Restores the code button that onClick disabled, so the user can request again after a
        // failure.
        btn_checkno.setEnabled(true);
        Logger.getInstance().log("loginError : " + msg);
        ToastUtils.getInstance().showToastAboveBottom(mContext, msg);
    }

    @Override
    public void loginFirst() {
        // This is the only caller of startTimer, so the countdown starts only when the presenter
        // invokes this callback.
        startTimer();
    }

    @Override
    public void loginSuccess() {
        ToastUtils.showShortToast(this, "重置密码成功，请牢记新密码");
        // After a 200 ms delay on the UI handler, this opens LoginActivity with launcher_from set
        // to 1. It also copies every extra this activity was started with, then finishes.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent lIntent = new Intent(RealAuthPhoneActivity.this, LoginActivity.class);
                    lIntent.putExtra("launcher_from", 1);
                    Bundle args = getIntent().getExtras();
                    if (args != null) {
                        lIntent.putExtras(args);
                    }
                    startActivity(lIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);
    }

    protected void startTimer() {
        cancelTimer();
        // Runs for 60 seconds and ticks each second. Integer division turns, for example, 59000 ms
        // into "59s". Each tick keeps the button unclickable and the phone field disabled, so the
        // number cannot change while a code is pending.
        mCountTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_checkno.setText(millisUntilFinished / 1000 + "s");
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
     * CountDownTimer.cancel does not call onFinish. It is called by hand first, so the button
     * text, colour, clickability and the phone field are restored before the timer is dropped.
     */
    private void cancelTimer() {
        if (mCountTimer != null) {
            mCountTimer.onFinish();
            mCountTimer.cancel();
            mCountTimer = null;
        }
    }

    /**
     * Exactly 11 characters enables the code button in orange. Fewer leaves its state unchanged,
     * and more than 11 disables it, warns, truncates and moves the cursor to the end.
     */
    private SimpleTextWatcher phoneTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String filtercontent = et_phone.getText().toString().trim();
            if (filtercontent.length() == 11) {
                btn_checkno.setEnabled(true);
                btn_checkno.setTextColor(Color.parseColor("#FE9B00"));
            } else {
                if (filtercontent.length() > 11) {
                    btn_checkno.setEnabled(false);
                    btn_checkno.setTextColor(getResources().getColor(R.color.gg_99));
                    ToastUtils.showShortToast(mContext, "请输入正确的手机号码！");
                    // setText fires this watcher again with 11 characters, so the length-11 branch
                    // re-enables the button. Pasting 12 digits therefore ends with 11 digits and
                    // an enabled button.
                    et_phone.setText(filtercontent.substring(0, 11));
                    et_phone.setSelection(et_phone.getText().toString().length());
                }
            }
        }
    };
    /**
     * Truncates the code to 6 characters. The re-entrant call caused by setText sees 6 characters
     * and does nothing.
     */
    private SimpleTextWatcher checkNoTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String filtercontent = et_chek.getText().toString().trim();
            if (filtercontent.length() > 6) {
                ToastUtils.showShortToast(mContext, "请输入正确的验证码！");
                et_chek.setText(filtercontent.substring(0, 6));
                et_chek.setSelection(et_chek.getText().toString().length());
            }
        }
    };

    /**
     * Called from onClick only after the phone and code have passed validation. The dialog is
     * dismissed and shown again so a previous instance is reset rather than stacked.
     */
    public void phoneBinding(final String phone, final String chekNo) {
        try {
            if (loadDialog != null) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                loadDialog.show();
            }
            JSONObject join = new JSONObject();
            join.put("udid", AppUtils.getDeviceId2());
            // Uses the openid saved in preferences, or an empty string when none is stored.
            join.put("openid", PrefsHelper.getString("KEY_LOGIN_OPENID", ""));
            join.put("mobile", phone);
            join.put("code", chekNo);
            RequestManager.getInstance().requestJson(ApiUrls.bindingSetUrl, join, new ResultListener() {
                private JSONObject jsonObject;

                @Override
                public void onSuccess(String errorCode, String errorMsg) {
                    Logger.getInstance().log("phoneBinding : onSuccess");
                    dismissBindingDialog();
                    ToastUtils.showShortToast(mContext, "绑定成功");
                    RealAuthImageActivity.startRealAuthAct(mContext);
                    finish();
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    Logger.getInstance().log("phoneBinding  onException  errorCode:" + errorCode + " errorMsg:" + errorMsg);
                    dismissBindingDialog();
                    ToastUtils.showShortToast(mContext, errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    Logger.getInstance().log("phoneBinding  onError : " + e);
                    dismissBindingDialog();
                    ToastUtils.showShortToast(mContext, "请求失败，请稍后重试");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
            dismissBindingDialog();
        }
    }

    /**
     * Safe to call whether or not the dialog is open, which lets every result path call it.
     */
    private void dismissBindingDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

}
