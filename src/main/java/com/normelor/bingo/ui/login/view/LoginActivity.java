/*
 * Checks that both fields are filled, hands the sign-in to LoginPresenter and reacts to its
 * ILoginView callbacks. The loading dialog is shown and dismissed through those callbacks, errors
 * become a toast, and success picks the next screen from the stored user profile.
 */
package com.normelor.bingo.ui.login.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.login.presenter.LoginPresenter;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.netease.nim.uikit.common.activity.UI;

/**
 * Sign in with phone number and password. Links to registration (which also holds the
 * third-party sign-in) and to password recovery. On success it routes like the launch screen:
 * to profile completion when the account is not complete yet, else to the main screen.
 */
public class LoginActivity extends UI implements View.OnClickListener, ILoginView {

    private EditText et_phone;
    private EditText et_psw;
    private LoadingDialog loadDialog;
    private LoginPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_login);
        // This activity is passed both as the Context and as the ILoginView that receives the
        // results.
        presenter = new LoginPresenter(this, this);

        et_phone = (EditText) findViewById(R.id.login_phone);
        et_psw = (EditText) findViewById(R.id.login_password);
        // The last number typed on any sign-in screen is filled in again.
        et_phone.setText(PrefsHelper.getString("KEY_LOGIN_NAME", ""));
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_forget).setOnClickListener(this);

        loadDialog = new LoadingDialog(this, R.style.DialogNoTitleStyle);
        loadDialog.setLabel("登录中");
        // Cancelable lets back hide the dialog. No cancel listener is set, so nothing here stops a
        // request that is already running.
        loadDialog.setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn) {
            // Both values are trimmed, so a password of only spaces counts as empty and
            // surrounding spaces are never sent.
            String phone = et_phone.getText().toString().trim();
            String psw = et_psw.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShortToast(this, "请输入手机号！");
                return;
            }
            if (TextUtils.isEmpty(psw)) {
                ToastUtils.showShortToast(this, "请输入密码！");
                return;
            }
            // true: the presenter also signs in to the IM service before loginSuccess.
            presenter.goLogin(phone, psw, true, "");
        } else if (id == R.id.login_register) {
            RegiterActivity.startRegiterAct(this);
        } else if (id == R.id.login_forget) {
            ForgetPswActivity.startForgetPswAct(this);
        }
    }

    @Override
    public void showLoadDialog() {
        // Skipped while the activity is finishing, because a dialog cannot be shown on a window
        // that is going away.
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
    }

    @Override
    public void dismissLoadDialog() {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void loginError(String msg) {
        // A null or empty message falls back to the fixed failure text.
        dismissLoadDialog();
        ToastUtils.showShortToast(this, TextUtils.isEmpty(msg) ? "登录失败" : msg);
    }

    @Override
    public void loginFirst() {
    }

    @Override
    public void loginSuccess() {
        dismissLoadDialog();
        LoginInfo2 bean = UserManager.getInstance().getUserBean();
        // Only an explicit isok of "0" leads to profile completion. A missing bean, missing
        // userinfo or any other value goes to the main screen.
        if (bean != null && bean.getUserinfo() != null && "0".equals(bean.getUserinfo().getIsok())) {
            CompleteInfoActivity.startActivity(this);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // Same as the launch screen: launcher_from 1 plus every extra this screen got.
            intent.putExtra("launcher_from", 1);
            // The extras are copied after launcher_from is set, so an incoming extra with that
            // name replaces it.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(intent);
        }
        // Runs after both branches, so back from the next screen does not return to sign-in.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that may still be open, so its window is not left on a destroyed
        // activity.
        dismissLoadDialog();
        super.onDestroy();
    }
}
