/*
 * Builds a small dialog that shows only a text message over the screen without dimming it; callers
 * construct it and then call setMessage.
 */
package com.normelor.bingo.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.bingo.R;

public class ToastDialog extends Dialog {

	private LinearLayout container;
	private TextView loadLabel;
	
	public ToastDialog(Context context) {
        super(context);
        initView();
    }
	
	private void initView() {
		// Window setup runs before setContentView because requestFeature is refused once content
		// has been added.
		Window win = getWindow();
		//去掉title
		win.requestFeature(Window.FEATURE_NO_TITLE);
		//去除win黑暗
		win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		setContentView(R.layout.toast_dialog);
		
		findViewById(R.id.load_progressbar).setVisibility(View.GONE);
		loadLabel = (TextView) findViewById(R.id.load_lable);
		container = (LinearLayout) findViewById(R.id.container_layout);
	}
	
	public void setMessage(String message){
		loadLabel.setText(message);
		// The label is set to 12 sp on every call.
		loadLabel.setTextSize(12.0f);
	}
}
