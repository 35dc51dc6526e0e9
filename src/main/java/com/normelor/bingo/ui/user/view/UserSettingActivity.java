/*
 * Shows the user settings screen, where a single onClick switch sends each row to another settings
 * screen, to a clear-cache confirmation dialog, or to a logout confirmation. onCreate stores the
 * activity as its context and fetches the DataCache singleton before it builds the views, because
 * the clear-cache dialog uses both. Confirming logout clears the local session from several stores
 * and then restarts the app.
 */
package com.normelor.bingo.ui.user.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.bean.UserDetail;
import com.normelor.bingo.database.dao.UserDetailManager;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.demo.login.LogoutHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

public class UserSettingActivity extends UI implements View.OnClickListener {

	private Context context;
	private Dialog outDialog;
	/**
	 * This field and versionName keep their defaults of 0 and an empty string if the package
	 * lookup in getAppVersionInfo fails.
	 */
	private int versionCode = 0;// 保存版本号
	private String versionName = "";// 保存版本名称
	private ImageView back_btn;

	private DataCache cache;
	/**
	 * 启动此活动的方法
	 * @param context 传入活动的页面
	 *  
	 **/
	public static void start(Context context) {
		// The intent carries no extras, so onCreate reads nothing from it.
		Intent intent = new Intent(context, UserSettingActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set first because the DataCache lookup below and the dialog built in showDialog
		// both use this context.
		context = this;
		setContentView(R.layout.activity_user_setting);
		cache = DataCache.getInstance(context);

		// This runs before initView; it only fills versionCode and versionName and touches no
		// views.
		getAppVersionInfo();
		initView();
	}

	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		// 消息推送
		RelativeLayout rl_msg_but = (RelativeLayout) findViewById(R.id.rl_msg);
		rl_msg_but.setOnClickListener(this);
		// 消息免打扰

		RelativeLayout rl_never_but = (RelativeLayout) findViewById(R.id.rl_never);
		rl_never_but.setOnClickListener(this);

		RelativeLayout rl_cache_but = (RelativeLayout) findViewById(R.id.rl_cache);
		rl_cache_but.setOnClickListener(this);

		RelativeLayout rl_private_but = (RelativeLayout) findViewById(R.id.rl_private);
		rl_private_but.setOnClickListener(this);

		RelativeLayout rl_blake_but = (RelativeLayout) findViewById(R.id.rl_blake);
		rl_blake_but.setOnClickListener(this);

		RelativeLayout rl_about_but = (RelativeLayout) findViewById(R.id.rl_about);
		rl_about_but.setOnClickListener(this);

		RelativeLayout rl_update_but = (RelativeLayout) findViewById(R.id.rl_out);
		rl_update_but.setOnClickListener(this);
		
		

	}

	/**
	 * 得到应用版本的信息
	 */
	public void getAppVersionInfo() {
		PackageManager manager = this.getPackageManager();
		// 得到应用信息
		try {
			// Looks up this app's own package with no flags, then prefixes the version name with
			// V, so 1.2 is stored as V1.2.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// 版本号
			versionCode = info.versionCode;
			// 版本名称
			versionName = "V" + info.versionName;
			Logger.getInstance().log("-- versionCode : " + versionCode + "  --  versionName : " + versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// Every row registered in initView arrives here; an id that is not listed falls to default
		// and does nothing.
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.rl_msg:
			MsgNotifyActivity.start(UserSettingActivity.this);
			break;
		case R.id.rl_never://通知免打扰
			NoDisturbActivity.start(UserSettingActivity.this);
			break;
		case R.id.rl_cache:
			showDialog();
			break;
		case R.id.rl_private:
			PersonalPrivateActivity.start(UserSettingActivity.this);
			break;
		case R.id.rl_blake://黑名单列表
			BlackListActivity.start(UserSettingActivity.this);
			break;
		case R.id.rl_about:
			AboutUsActivity.start(UserSettingActivity.this);
			break;
		// The rl_out row, which initView holds as rl_update_but, opens a logout confirmation
		// instead of ending the session at once.
		case R.id.rl_out://注销登录
			// 退出登录
			logout();
			break;
		default:
			break;
		}

	}

	/**
	 * 退出登录
	 */
	private void logout() {
		// The teardown runs only when the single item is chosen.
		final CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setTitle("退出登录吗？");
		dialog.addItem("退出", new CustomAlertDialog.onSeparateItemClickListener() {

			@Override
			public void onClick() {
				// Session state is cleared one store at a time: the helper, the preferences, the
				// saved token, and then the SDK's AuthService session.
				LogoutHelper.logout();
				PrefsHelper.clear();
				Preferences.saveUserToken("");
				NIMClient.getService(AuthService.class).logout();

				//修改用户数据库的密码
				UserDetail user = UserManager.getInstance().getUserDetail();
				if (user != null) {
					user.currpassword = "";
					user.password = "";
					UserDetailManager.getInstance().save(user);
				}

				// UserManager is cleared only after the record it supplied has been saved, and the
				// restart then starts the app again from the cleared state.
				UserManager.getInstance().clear();
				AppManager.restartApp(UserSettingActivity.this);
				
			}
		});
		dialog.show();
	}

	public void showDialog() {
		// No dialog is built once the activity is finishing.
		if (!isFinishing()) {
			outDialog = new Dialog(context, R.style.dialog);

			View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_do_make_sure, null);

			outDialog.setContentView(contentView);

			TextView btn_cancel = (TextView) contentView.findViewById(R.id.btn_cancle);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					outDialog.cancel();
				}
			});
			TextView btn_ok = (TextView) contentView.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Closes the dialog, then clears both PrefsHelper and the DataCache fetched in
					// onCreate.
					outDialog.cancel();
					PrefsHelper.clear();
					cache.clear();
				}
			});
			// Because touching outside and pressing back are both disabled, only the two buttons
			// can close the dialog.
			outDialog.setCanceledOnTouchOutside(false);

			outDialog.setCancelable(false);
			outDialog.show();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
