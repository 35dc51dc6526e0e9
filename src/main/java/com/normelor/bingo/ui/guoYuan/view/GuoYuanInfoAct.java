/*
 * Detail screen for one item: it shows four images, a name, a score and a count that were passed
 * in through startGuoYuanInfoAct, and routes the confirm button by the user's isauth value.
 * onCreate copies the extras into fields and reads the screen width. initView then finds the views
 * and initData fills them. Each image view is stretched to the screen width, keeping an aspect
 * ratio that setLayoutParams parses from the image URL. Depending on isauth, the button opens an
 * auth dialog, starts CompleteInfoAct with the item's id, shows a toast or does nothing.
 */
package com.normelor.bingo.ui.guoYuan.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ImageConfig;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.user.view.info.RealAuthActivity;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.PhotoPickDialog;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GuoYuanInfoAct extends UI implements View.OnClickListener {

	private Context mContext;
	private ImageView back_btn;
	private ImageView imageView,imageView1,imageView2,imageView3;
	private WindowManager wm;
	private int screenWidth = 0;
	private LinearLayout.LayoutParams lp;
	private String pid,score,name,path1,path2,path3,path4,count;
	private TextView tv_content;
	private TextView btn_ok,tx_score;
	private TextView tx_money;
	
	/**
	 * Packs every argument as a string under a fixed key, with pid stored as "id"; onCreate reads
	 * these same keys, so the screen depends on being started through here.
	 */
	public static void startGuoYuanInfoAct(Context mContext,
			String pid,String name,String path1,String path2,String path3,String path4,String score,String count
	) {
		Intent intent = new Intent(mContext, GuoYuanInfoAct.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", pid);
		bundle.putString("name", name);
		bundle.putString("path1", path1);
		bundle.putString("path2", path2);
		bundle.putString("path3", path3);
		bundle.putString("path4", path4);
		bundle.putString("score", score);
		bundle.putString("count", count);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mContext = this;
		// getExtras must return the bundle built by startGuoYuanInfoAct; without extras the
		// getString calls below fail.
		Bundle bundle = getIntent().getExtras();
		pid = bundle.getString("id");
		name = bundle.getString("name");
		path1 = bundle.getString("path1");
		path2 = bundle.getString("path2");
		path3 = bundle.getString("path3");
		path4 = bundle.getString("path4");
		score = bundle.getString("score");
		count = bundle.getString("count");
		setContentView(R.layout.activity_gy_shops_info);
		
		wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Width in pixels used by setLayoutParams; a value of 0 skips resizing.
		screenWidth = wm.getDefaultDisplay().getWidth();

		initView();
		initData();
	}

	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		imageView = (ImageView) findViewById(R.id.imageView);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tx_score = (TextView) findViewById(R.id.tx_score);
		tx_money = (TextView) findViewById(R.id.tx_money);
		back_btn.setOnClickListener(this);
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

	private void initData() {
		// Any exception ends the whole block, so an image size that fails to parse in
		// setLayoutParams also leaves the texts below unset.
		try {
			String url1 = UserManager.getInstance().encryptByUnicode(path1);
			String url2 = UserManager.getInstance().encryptByUnicode(path2);
			String url3 = UserManager.getInstance().encryptByUnicode(path3);
			String url4 = UserManager.getInstance().encryptByUnicode(path4);
			ImageLoader.getInstance().displayImage(url1, imageView, ImageConfig.displayOptions);
			ImageLoader.getInstance().displayImage(url2, imageView1, ImageConfig.displayOptions);
			ImageLoader.getInstance().displayImage(url3, imageView2, ImageConfig.displayOptions);
			ImageLoader.getInstance().displayImage(url4, imageView3, ImageConfig.displayOptions);
			
			// Sizes are parsed from the encoded URLs, not from the raw paths.
			setLayoutParams(screenWidth, url1, imageView);
			setLayoutParams(screenWidth,url2,imageView1);
			setLayoutParams(screenWidth,url3,imageView2);
			setLayoutParams(screenWidth,url4,imageView3);
			
			Logger.getInstance().log("url1 : " + url1);
			Logger.getInstance().log("url2 : " + url2);
			Logger.getInstance().log("url3 : " + url3);
			Logger.getInstance().log("url4 : " + url4);
			
			tv_content.setText(name);
			tx_score.setText(score);
			tx_money.setText("已兑换: " + count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新设置ImageView的宽度及高度
	 */
	private void setLayoutParams(int screenWidth, String path, ImageView imageview) {
		// Expects a form like "name#w640#h480": after the first '#' one more character is skipped,
		// the width runs up to the next '#', and the height starts two characters after the last
		// '#'. With that path and a 1080-pixel screen, width 640 and height 480 give a view height
		// of 1080 * 480 / 640 = 810.
		if (path.indexOf("#") != -1) {
			String temp = path.substring(path.indexOf("#") + 2);
			// Paths with a single '#' keep their layout size.
			if (temp.indexOf("#") != -1) {
				int imgWidth = Integer.parseInt(temp.substring(0, temp.indexOf("#")));
				int imgHeight = Integer.parseInt(temp.substring(temp.lastIndexOf("#") + 2));

				Logger.getInstance().log("getTask  imgWidth: " + imgWidth + "  imgHeight : " + imgHeight);

				if (screenWidth != 0 && imgWidth != 0 && imgHeight != 0) {
					// The cast requires the image view's parent to be a LinearLayout.
					lp = (LinearLayout.LayoutParams) imageview.getLayoutParams();
					lp.width = screenWidth;
					// Multiplying before dividing limits integer truncation; a zero width or
					// height is excluded above, which avoids division by zero.
					lp.height = lp.width * imgHeight / imgWidth;
					imageview.setLayoutParams(lp);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_ok:

			// isauth is read at tap time: "0" or "3" shows the dialog, "1" opens CompleteInfoAct
			// with "1" and the item id, "2" shows a toast, and any other value does nothing.
			String isauth = UserManager.getInstance().getUserBean().getUserinfo().getIsauth();
			if ("0".equals(isauth) || "3".equals(isauth)) {
				// 弹出认证
				PhotoPickDialog.showAuthDialog(this,new PhotoPickDialog.ConfirmListener() {
					@Override
					public void confirm(int flag) {
						// isauth is read again on confirm, so "0" or "3" opens RealAuthActivity. Any
						// other value sees the already-authenticated toast instead.
						String authNow = UserManager.getInstance().getUserBean().getUserinfo().getIsauth();
						if ("0".equals(authNow) || "3".equals(authNow)) {
							Intent intent = new Intent(GuoYuanInfoAct.this, RealAuthActivity.class);
							startActivity(intent);
						} else {
							ToastUtils.getInstance().showTipToast(mContext, "已认证成功！");
						}
					}
				});
			} else if ("1".equals(isauth)) {
				CompleteInfoAct.startCompleteInfoAct(mContext, "1", pid);
			} else if("2".equals(isauth)){
				ToastUtils.getInstance().showTipToast(this, "认证中！");
			}

			break;

		default:
			break;
		}
	}
	
}
