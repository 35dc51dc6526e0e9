/*
 * Withdrawal screen: the user picks one of three fixed amounts, enters a payout account, a name
 * and a phone number, and submits them to the server. onCreate wires the views and starts
 * getMoneyNumber, whose reply stores the available balance in deMoney and enables only the amounts
 * that balance covers. The radio-group listener keeps proid and proMoney in step with the checked
 * button. onClick reads that pair, checks the user's isauth value and the form, then calls
 * completeInfo. A successful submit reveals draw_success_layout with the amount and phone number.
 */
package com.normelor.bingo.ui.guoYuan.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.bean.UserDetail;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.user.view.info.RealAuthActivity;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.netease.nim.uikit.common.activity.UI;

import org.json.JSONObject;

/**
 * 
 * @description 现金提现
 */
public class DrawMoneyActivity extends UI implements View.OnClickListener {
	private Context mContext;
	private ImageView back_btn;
	private RadioGroup rg_money;
	private RadioButton choose_50, choose_100, choose_200;
	private EditText zhifubao_account,zhifubao_name,mobile_phone;
	private TextView btn_ok;
	private LinearLayout draw_success_layout;
	private TextView success_money,account;
	/**
	 * Available balance as text, taken from the server's "Income" field; it stays "0" until
	 * getMoneyNumber's reply arrives, so a submit before then fails the balance check for every
	 * amount.
	 */
	private String deMoney = "0";
	/**
	 * Code sent as "proid" for the chosen amount; empty means nothing is selected yet, and onClick
	 * then stops at the selection prompt.
	 */
	private String proid = "";
	/**
	 * Amount belonging to proid; it is compared with deMoney before submit and shown in
	 * success_money afterwards.
	 */
	private int proMoney = 0;
	
	/**
	 * Starts the screen with no extras; everything it shows is fetched in onCreate.
	 */
	public static void startExchangeAct(Context mContext) {
		Intent intent = new Intent(mContext, DrawMoneyActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_exchange_products_list);
		mContext = this;
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		rg_money = (RadioGroup) findViewById(R.id.rg_money);
		choose_50 = (RadioButton) findViewById(R.id.choose_50);
		choose_100 = (RadioButton) findViewById(R.id.choose_100);
		choose_200 = (RadioButton) findViewById(R.id.choose_200);
		zhifubao_account = (EditText) findViewById(R.id.zhifubao_account);
		zhifubao_name = (EditText) findViewById(R.id.zhifubao_name);
		mobile_phone = (EditText) findViewById(R.id.mobile_phone);
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		success_money = (TextView) findViewById(R.id.success_money);
		account = (TextView) findViewById(R.id.account);
		// The request is started before draw_success_layout is looked up; its reply only touches
		// the radio group and buttons found above.
		getMoneyNumber();
		draw_success_layout = (LinearLayout) findViewById(R.id.draw_success_layout);
		
		// Each branch sets proid and proMoney together, highlights the checked button and resets
		// the other two; rg_money.check calls elsewhere also run this listener, so those callers
		// get the pair set here.
		rg_money.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int _id) {
				// If no button is checked, none of the branches match and proid and proMoney keep
				// their previous values.
				int id = group.getCheckedRadioButtonId();
				if (id == R.id.choose_50) {
					proid = "1";
					proMoney = 50;
					choose_50.setTextColor(Color.parseColor("#FE9B00"));
					choose_100.setTextColor(Color.parseColor("#555555"));
					choose_200.setTextColor(Color.parseColor("#555555"));
					choose_50.setBackgroundResource(R.drawable.bg_border_feb62);
					choose_100.setBackgroundResource(R.drawable.bg_border_c7c3c3);
					choose_200.setBackgroundResource(R.drawable.bg_border_c7c3c3);
				}else if(id == R.id.choose_100){
					proid = "2";
					proMoney = 100;
					choose_50.setTextColor(Color.parseColor("#555555"));
					choose_100.setTextColor(Color.parseColor("#FE9B00"));
					choose_200.setTextColor(Color.parseColor("#555555"));
					choose_50.setBackgroundResource(R.drawable.bg_border_c7c3c3);
					choose_100.setBackgroundResource(R.drawable.bg_border_feb62);
					choose_200.setBackgroundResource(R.drawable.bg_border_c7c3c3);
				}else if(id == R.id.choose_200){
					proid = "3";
					proMoney = 200;
					choose_50.setTextColor(Color.parseColor("#555555"));
					choose_100.setTextColor(Color.parseColor("#555555"));
					choose_200.setTextColor(Color.parseColor("#FE9B00"));
					choose_50.setBackgroundResource(R.drawable.bg_border_c7c3c3);
					choose_100.setBackgroundResource(R.drawable.bg_border_c7c3c3);
					choose_200.setBackgroundResource(R.drawable.bg_border_feb62);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_ok:

			UserDetail detail = UserManager.getInstance().getUserDetail();
			// isauth "0" or "3" offers a dialog leading to RealAuthActivity, "2" only shows a
			// toast, and any other value goes on to the form checks.
			if ("0".equals(detail.isauth) || "3".equals(detail.isauth)) {
				DialogHelper.showVideoApproveDialog(this, "为了配合支付宝最新规定，通过认证方可进行提现，请大家积极配合，谢谢！", "去认证", new DialogHelper.IdConfirmListener() {
					@Override
					public void confirm(int flag) {
						Intent intent = new Intent(DrawMoneyActivity.this, RealAuthActivity.class);
						startActivity(intent);
					}
				});
				
			} else if ("2".equals(detail.isauth)) {
				ToastUtils.showShortToast(mContext, "您的资料正在审核中，请稍后重试");
			} else {
				String account = zhifubao_account.getText().toString().trim();
				String name = zhifubao_name.getText().toString().trim();
				String mobilePhone = mobile_phone.getText().toString().trim();
				
				// Checks run in order and the first failure shows its toast and returns, so
				// completeInfo is reached only with a selected amount, enough balance and
				// non-empty trimmed fields.
				if(AppUtils.isEmptyString(proid)){
					ToastUtils.showShortToast(mContext, "请选择提现金额");
					return;
				}
				// deMoney keeps its decimals here, unlike the whole-number cut in getMoneyNumber;
				// a balance of "150.75" passes for 100 but fails for 200.
				if(Double.parseDouble(deMoney) < proMoney){
					ToastUtils.showShortToast(mContext, "可提现金额不足！");
					return;
				}
				if(AppUtils.isEmptyString(account)){
					ToastUtils.showShortToast(mContext, "请输入支付宝账号");
					return;
				}
				if(AppUtils.isEmptyString(name)){
					ToastUtils.showShortToast(mContext, "请输入支付宝名称");
					return;
				}
				if(AppUtils.isEmptyString(mobilePhone)){
					ToastUtils.showShortToast(mContext, "请输入手机号码");
					return;
				}
				// Only the length is checked, so any 11-character trimmed string passes.
				if(mobilePhone.length() != 11){
					ToastUtils.showShortToast(mContext, "请输入正确的手机号码");
					return;
				}
				// proid is passed as a parameter, while proMoney is read from the field later in
				// the success callback.
				completeInfo(proid, account, name, mobilePhone);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取积分余额
	 * */
	public void getMoneyNumber() {
		try {
			RequestManager.getInstance().requestJson(ApiUrls.scoreSetUrl, null, new ResultListener(){
				JSONObject jsonObject;
				@Override
				public void onSuccess(String result, String executeStatus) {
					try {
						jsonObject = new JSONObject(result);
						Logger.getInstance().log("getMoneyNumber : " + result);
						deMoney = jsonObject.optString("Income");
						// Drops everything from the first '.' and parses the rest as a whole
						// number; "199.99" gives 199, which lands in the 100 band, so 200 stays
						// disabled. A non-numeric Income throws here, and the catch below leaves
						// the buttons as they were.
						int au = Integer.parseInt(deMoney.contains(".") ? deMoney.substring(0, deMoney.indexOf(".")) : deMoney);
						// Bands decide which amounts are enabled and which one is pre-checked: 200
						// and up and 100 to 199 both pre-check 100, 50 to 99 pre-checks 50, and
						// below 50 disables all three.
						if(au >= 200){
							choose_50.setEnabled(true);
							choose_100.setEnabled(true);
							choose_200.setEnabled(true);
							// Checking the button fires the group listener, which sets proid "2"
							// and proMoney 100.
							rg_money.check(R.id.choose_100);
							choose_50.setTextColor(Color.parseColor("#555555"));
							choose_100.setTextColor(Color.parseColor("#FE9B00"));
							choose_200.setTextColor(Color.parseColor("#555555"));
						}else if(au >= 100){
							Logger.getInstance().log("getMoneyNumber : 100");
							choose_50.setEnabled(true);
							choose_100.setEnabled(true);
							choose_200.setEnabled(false);
							choose_50.setTextColor(Color.parseColor("#555555"));
							choose_100.setTextColor(Color.parseColor("#FE9B00"));
							choose_200.setTextColor(Color.parseColor("#E6E6E6"));
							
							rg_money.check(R.id.choose_100);
						}else if(au >= 50){
							// Set here as well as by the listener that rg_money.check fires below;
							// both assign the same pair.
							proid = "1";
							proMoney = 50;
							rg_money.check(R.id.choose_50);
							choose_50.setBackgroundResource(R.drawable.bg_border_feb62);
							choose_100.setBackgroundResource(R.drawable.bg_border_c7c3c3);
							choose_50.setTextColor(Color.parseColor("#555555"));
							choose_100.setTextColor(Color.parseColor("#E6E6E6"));
							choose_200.setTextColor(Color.parseColor("#E6E6E6"));
							choose_50.setEnabled(true);
							choose_100.setEnabled(false);
							choose_200.setEnabled(false);
						}else{
							choose_100.setBackgroundResource(R.drawable.bg_border_c7c3c3);
							choose_50.setTextColor(Color.parseColor("#E6E6E6"));
							choose_100.setTextColor(Color.parseColor("#E6E6E6"));
							choose_200.setTextColor(Color.parseColor("#E6E6E6"));
							choose_50.setEnabled(false);
							choose_100.setEnabled(false);
							choose_200.setEnabled(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onException(String errorCode, String errorMsg) {
					// A server-side failure is shown as a toast with the returned message; the
					// buttons are left unchanged.
					ToastUtils.getInstance().showTipToast(DrawMoneyActivity.this, errorMsg);
				}

				@Override
				public void onError(Exception error) {
					error.printStackTrace();
				}

			}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 提交提现
	 * */
	private void completeInfo(String proid, String account, String name, final String mobilePhone) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("proid", proid);
			jsonObject.put("alipay", account);
			jsonObject.put("payname", name);
			jsonObject.put("paymobile", mobilePhone);
			RequestManager.getInstance().requestJson(ApiUrls.exchangeSetUrl, jsonObject, new ResultListener() {

				@Override
				public void onSuccess(String result, String executeStatus) {
					Logger.getInstance().d("completeInfo   result = " + result + "  executeStatus: " + executeStatus);
					// proMoney is read when the reply arrives, so it reflects the selection at
					// that moment.
					success_money.setText(proMoney + "元");
					// Qualified because the parameter account shadows the TextView field of the
					// same name.
					DrawMoneyActivity.this.account.setText(mobilePhone);
					draw_success_layout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onException(String errorCode, String errorMsg) {
					Logger.getInstance().d("completeInfo   errorCode = " + errorCode + "  errorMsg: " + errorMsg);
					ToastUtils.getInstance().showTipToast(mContext, errorMsg);
				}

				@Override
				public void onError(Exception error) {
				}
			}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
