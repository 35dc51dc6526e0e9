/*
 * Shows a title-less loading dialog with a transparent background and a label whose text can be
 * set by string or resource id.
 */
package com.normelor.bingo.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Window;
import android.widget.TextView;

import com.normelor.bingo.R;

/**
 * 加载进度对话框
 */
public class LoadDialog extends Dialog {
	public LoadDialog(Context context) {
		super(context);
		init();
	}

	public LoadDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	private void init(){
		Window window = this.getWindow();
		// This must come before setContentView in this method, because a window feature cannot be
		// requested after content is added.
		window.requestFeature(Window.FEATURE_NO_TITLE);//去掉标题
		window.setBackgroundDrawable(new BitmapDrawable());//设置透明背景
		setContentView(R.layout.load_dialog);
	}

	/**
	 * Works in either constructor because init has already set the layout that holds the label.
	 */
	public void setText(String text){
		((TextView)findViewById(R.id.load_lable)).setText(text);
	}

	public void setText(int textId){
		((TextView)findViewById(R.id.load_lable)).setText(textId);
	}
}
