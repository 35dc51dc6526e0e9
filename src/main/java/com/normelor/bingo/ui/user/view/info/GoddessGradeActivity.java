/*
 * Shows the user's goddess level, a progress bar of the goddess value toward 2500, and the chat
 * rate limits of the current and next level, all read from the cached user data in onCreate. The
 * avatar is loaded asynchronously into a rounded image view. Level strings "1" to "5" select the
 * badge, title and texts. Each level subtracts the value from its threshold (1000, 1500, 2000,
 * 2500 and 2500 for levels 1 to 5) to show how much is still missing. Only the back button is
 * handled.
 */
package com.normelor.bingo.ui.user.view.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.UserInfo2;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GoddessGradeActivity extends UI implements View.OnClickListener {
	private ImageView back_btn;
	private RoundedImageView img_personal;
	private ProgressBar groddress_progress;
	private ImageView goddess_img;
	private TextView goddess_type, goddess_zhi, goddress_text01, goddress_text02;

	public static void start(Context context) {
		Intent intent = new Intent(context, GoddessGradeActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goddess_grade);

		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);

		goddess_img = (ImageView) findViewById(R.id.goddess_img);
		goddess_type = (TextView) findViewById(R.id.goddess_type);
		goddess_zhi = (TextView) findViewById(R.id.goddess_zhi);
		goddress_text01 = (TextView) findViewById(R.id.goddress_text01);
		goddress_text02 = (TextView) findViewById(R.id.goddress_text02);

		img_personal = (RoundedImageView) findViewById(R.id.img_personal);
		// 86 dp converted to pixels; together with centre crop this rounds the avatar's corners.
		img_personal.setCornerRadius(AppManager.dpToPx(this, 86.0F));
		img_personal.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The icon URL passes through encryptByUnicode before ImageLoader fetches it
		// asynchronously into the view.
		String icon = UserManager.getInstance().encryptByUnicode(UserManager.getInstance().getUserDetail().icon);
		
		ImageLoader.getInstance().displayImage(icon, img_personal);

		groddress_progress = (ProgressBar) findViewById(R.id.groddress_progress);
		UserInfo2 bean = UserManager.getInstance().getUserBean().getUserinfo();
		// Without a goddess value the method stops here, leaving the progress bar and all level
		// texts at their layout defaults.
		if (bean == null || bean.getGoddessval() == null || "".equals(bean.getGoddessval())) {
			return;
		}

		// Integer arithmetic runs before the float conversion, so the percentage is truncated:
		// 1999 gives 199900 / 2500 = 79, and values above 2500 give more than 100, which
		// setProgress clamps to the bar's maximum.
		float temp = Integer.parseInt(bean.getGoddessval()) * 100 / 2500;
		groddress_progress.setProgress((int) temp);

		// Level strings other than "1" to "5" leave the badge and texts unchanged.
		if (bean.getGoddess().equals("1")) {
			goddess_type.setText("普通女神");
			goddess_img.setImageResource(R.drawable.ordinary_goddess);
			// Example: a value of 800 at level 1 gives 1000 - 800 = 200 still needed.
			int ff = 1000 - Integer.parseInt(bean.getGoddessval());
			goddess_zhi.setText("我的女神值：" + bean.getGoddessval() + "    距铜牌女神还差" + ff + "女神值");
			goddress_text01.setText("可享受聊天资费设置每分钟≤20金币");
			goddress_text02.setText("升级为铜牌女神后可享受资费设置每分钟≤30金币\n最高可享受聊天资费设置每分钟100金币");

		} else if (bean.getGoddess().equals("2")) {
			goddess_type.setText("铜牌女神");
			goddess_img.setImageResource(R.drawable.copper_goddess);
			int ff = 1500 - Integer.parseInt(bean.getGoddessval());
			goddess_zhi.setText("我的女神值：" + bean.getGoddessval() + "    距银牌女神还差" + ff + "女神值");
			goddress_text01.setText("可享受聊天资费设置每分钟≤30金币");
			goddress_text02.setText("升级为银牌女神后可享受资费设置每分钟≤40金币\n最高可享受聊天资费设置每分钟100金币");
		} else if (bean.getGoddess().equals("3")) {
			goddess_type.setText("银牌女神");
			goddess_img.setImageResource(R.drawable.silver_goddess);
			int ff = 2000 - Integer.parseInt(bean.getGoddessval());
			goddess_zhi.setText("我的女神值：" + bean.getGoddessval() + "    距金牌女神还差" + ff + "女神值");
			goddress_text01.setText("可享受聊天资费设置每分钟≤40金币");
			goddress_text02.setText("升级为金牌女神后可享受资费设置每分钟≤60金币\n最高可享受聊天资费设置每分钟100金币");
		} else if (bean.getGoddess().equals("4")) {
			goddess_type.setText("金牌女神");
			goddess_img.setImageResource(R.drawable.gold_goddess);
			int ff = 2500 - Integer.parseInt(bean.getGoddessval());
			goddess_zhi.setText("我的女神值：" + bean.getGoddessval() + "    距皇冠女神还差" + ff + "女神值");
			goddress_text01.setText("可享受聊天资费设置每分钟≤60金币");
			goddress_text02.setText("升级为皇冠女神后可享受资费设置每分钟≤100金币\n最高可享受聊天资费设置每分钟100金币");
		} else if (bean.getGoddess().equals("5")) {
			goddess_type.setText("皇冠女神");
			goddess_img.setImageResource(R.drawable.crown_goddess);
			// Level 5 reuses the 2500 threshold; at 2500 or above, the texts below replace this
			// message, so 2600 never shows its difference of -100.
			int ff = 2500 - Integer.parseInt(bean.getGoddessval());
			goddess_zhi.setText("我的女神值：" + bean.getGoddessval() + "    距缤果MVP会员还差" + ff + "女神值");
			goddress_text01.setText("可享受聊天资费设置每分钟≤100金币");
			goddress_text02.setText("你已经是皇冠女神可享受资费设置每分钟≤100金币");
			if(Integer.parseInt(bean.getGoddessval()) >= 2500){
				goddess_zhi.setText("我的女神值：" + bean.getGoddessval() + "    你已经是缤果MVP会员");
				goddress_text02.setText("你已经是缤果MVP会员可享受资费设置每分钟≤100金币");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
