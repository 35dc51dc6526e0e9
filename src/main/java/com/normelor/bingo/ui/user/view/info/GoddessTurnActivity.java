/*
 * Shows two texts from the system section of the cached login data and offers a button that opens
 * GoddessApplyActivity; the back button closes the screen.
 */
package com.normelor.bingo.ui.user.view.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.common.UserManager;
import com.netease.nim.uikit.common.activity.UI;

public class GoddessTurnActivity extends UI implements View.OnClickListener {
	private ImageView back_btn;
	private TextView goddess_power_text, goddess_own_text;
	private TextView btn_ok;

	public static void start(Context context) {
		Intent intent = new Intent(context, GoddessTurnActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goddess_turn);

		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		
		goddess_power_text = (TextView)findViewById(R.id.goddess_power_text);
		goddess_own_text = (TextView)findViewById(R.id.goddess_own_text);
		btn_ok = (TextView)findViewById(R.id.btn_ok);
		
		btn_ok.setOnClickListener(this);
		
		LoginInfo2 loginInfo = UserManager.getInstance().getUserBean();
		// Each text replaces the layout default only when the cached login data exists and the
		// value is non-null.
		if(loginInfo != null && loginInfo.getSystem().getGoddesspower() != null){
			goddess_power_text.setText(loginInfo.getSystem().getGoddesspower());
		}
		if(loginInfo != null && loginInfo.getSystem().getGoddessown() != null){
			goddess_own_text.setText(loginInfo.getSystem().getGoddessown());
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;	
		case R.id.btn_ok:
			// The apply screen is started on top of this one without finishing it, so going back
			// from it returns here.
			GoddessApplyActivity.start(GoddessTurnActivity.this);
			break;

		default:
			break;
		}

	}

}
