/*
 * Sells recharge products and pays for them through Alipay or WeChat Pay. On creation it asks the
 * server for the user's balance and points, and for the product list of the given category. The
 * product list is then filtered by the chosen pay channel, and one item is preselected. A points
 * row shows how much of the selected product's price points can cover. Both the in-page and the
 * floating pay-method radio groups write the shared payWay field, and a main-thread Handler
 * applies balance, list and radio updates. The confirm button fetches signed order data from the
 * server and hands it to the matching payment SDK, whose result refreshes the balance on success.
 */
package com.normelor.bingo.ui.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.normelor.bingo.R;
import com.normelor.bingo.alipay.PayResult;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.pay.adapter.RechargeListAdapter;
import com.normelor.bingo.ui.pay.bean.PayInfoBean;
import com.normelor.bingo.ui.pay.bean.RechargeBean;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.Base64Util;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.MyScrollView;
import com.normelor.bingo.wdiget.listview.NoScrollListview;
import com.normelor.bingo.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.activity.UI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeMoneyAct extends UI implements View.OnClickListener, MyScrollView.OnScrollListener {

	/**
	 * Tags the message the Alipay worker thread posts with its result map; mHandler also handles
	 * the plain codes 9, 10 and 11.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private Context context;
	private ImageView back_btn;// 返回
	private TextView money_count;// 余额 --
	private NoScrollListview listview;
	private RechargeListAdapter adapter;// adapter
	private TextView btn_ok;// 确定支付
	/**
	 * The list the adapter shows and that position indexes, rebuilt from reList by handlerData
	 * whenever payWay changes; reList keeps the server's full product list as parsed.
	 */
	private List<RechargeBean> rechargeList;// 购买需要支付的的钱
	private List<RechargeBean> reList;// 购买需要支付的的钱
	private RadioGroup pay_way;
	/**
	 * Read by onClick to pick the SDK, by handlerData to filter products and by onScrollchanged to
	 * place the floating underline; both radio groups write it.
	 */
	private String payWay = "2";// 支付方式：2支付宝3微信
	private CheckBox recharge_select;// 积分
	private float money;// 用户金额
	private float point;// 积分
	/**
	 * Sent to the payment requests as "point" = "1" when set and "2" otherwise.
	 */
	private boolean isRecharge = false;// 是否选择积分购买
	private TextView recharge_text, recharge_money;
	private RelativeLayout recharge_point;// 积分
	/**
	 * productId is the product btn_ok pays for; tempProductId keeps the product whose chooseid
	 * equals its porid, which handlerData uses as the fallback selection.
	 */
	private String productId, tempProductId;
	private String category;
	/**
	 * Index into rechargeList of the selected product, used by the points checkbox to read that
	 * product's price.
	 */
	private int position, tempPosition;
	private int ratio1;// 多少积分抵扣一元
	private int ratio2;// 可用积分抵扣的金额百分比
	/**
	 * Becomes true on the first product tap and is never reset here; from then on handlerData
	 * keeps productId selected instead of choosing a seckill or default item.
	 */
	private boolean isDefault = false;
	private SpannableString msp = null;
	private IWXAPI wxApi;
	private MyScrollView my_scroll;
	/**
	 * mHead and nhead are the fixed layout heights of the floating header and rl_1, and they feed
	 * the scroll threshold in onScrollchanged.
	 */
	private int mHead;
	private RelativeLayout ll_money_1;
	private RelativeLayout rl_1;
	private RadioGroup pay_way_1;
	private long countDownTime;
	private int topHeight;

	private TextView lin_2, lin_3;
	private TextView line_3, line_4;
	private int nhead;

	/**
	 * Launches this screen; the category extra is read in onCreate and sent as the product-list
	 * request filter.
	 */
	public static void start(Context context, String category) {
		Intent intent = new Intent(context, RechargeMoneyAct.class);
		intent.putExtra("category", category);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_recharge_money);
		// The balance callback touches money_count and recharge_point, which initView looks up
		// below.
		getMoneyNumber();
		// Kept for SetwxPay, which registers the app and sends the pay request through it.
		wxApi = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.APP_ID);
		category = getIntent().getStringExtra("category");
		initView();
		initData();

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PayMoneyPage");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PayMoneyPage");
	}

	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		// 滚动时显示悬浮标题
		my_scroll = (MyScrollView) findViewById(R.id.my_scroll);
		my_scroll.setOnScrollListener(this);
		// 获得头部高度
		ll_money_1 = (RelativeLayout) findViewById(R.id.ll_money_1);
		// Reads the height from the layout params rather than a measured size, so it is the value
		// declared in the layout.
		mHead = ll_money_1.getLayoutParams().height;
		rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
		nhead = rl_1.getLayoutParams().height;
		payWay = "2";// 默认使用支付宝支付
		pay_way_1 = (RadioGroup) findViewById(R.id.pay_way_1);
		pay_way_1.check(R.id.radioButton_1);
		lin_2 = (TextView) findViewById(R.id.lin_2);
		lin_3 = (TextView) findViewById(R.id.lin_3);
		lin_2.setVisibility(View.VISIBLE);
		lin_3.setVisibility(View.INVISIBLE);
		// Handles the floating header's radio group and mirrors the choice into pay_way and its
		// underlines, so both groups always show the same channel.
		pay_way_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				if (radioButtonId == R.id.radioButton_1) {
					payWay = "2";
					lin_2.setVisibility(View.VISIBLE);
					lin_3.setVisibility(View.INVISIBLE);
					// This fires pay_way's own listener, which posts message 11 back to this
					// group. RadioGroup.check ignores the id that is already checked, so the
					// mirroring stops after one round.
					pay_way.check(R.id.radioButton1);
					line_3.setVisibility(View.VISIBLE);
					line_4.setVisibility(View.INVISIBLE);
				} else if (radioButtonId == R.id.radioButton_2) {
					payWay = "3";
					lin_2.setVisibility(View.INVISIBLE);
					lin_3.setVisibility(View.VISIBLE);
					pay_way.check(R.id.radioButton2);
					line_3.setVisibility(View.INVISIBLE);
					line_4.setVisibility(View.VISIBLE);
				}
				// Products list the channels they accept, so switching the channel can change
				// which items are shown and which one is selected.
				rechargeList = handlerData(reList, payWay);
				mHandler.sendEmptyMessage(10);
			}
		});
		// The floating header stays hidden until onScrollchanged passes its threshold.
		ll_money_1.setVisibility(View.GONE);

		money_count = (TextView) findViewById(R.id.money_count);
		money_count.setText(money + "");

		pay_way = (RadioGroup) findViewById(R.id.pay_way);
		line_3 = (TextView) findViewById(R.id.line_3);
		line_4 = (TextView) findViewById(R.id.line_4);
		pay_way.check(R.id.radioButton1);
		line_3.setVisibility(View.VISIBLE);
		line_4.setVisibility(View.INVISIBLE);
		pay_way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				if (radioButtonId == R.id.radioButton1) {
					payWay = "2";
					line_3.setVisibility(View.VISIBLE);
					line_4.setVisibility(View.INVISIBLE);

				} else if (radioButtonId == R.id.radioButton2) {
					payWay = "3";
					line_3.setVisibility(View.INVISIBLE);
					line_4.setVisibility(View.VISIBLE);
				}
				// Message 11 sets pay_way_1 to match payWay; it is posted rather than done inline,
				// so it runs after this listener returns.
				mHandler.sendEmptyMessage(11);
				rechargeList = handlerData(reList, payWay);
				mHandler.sendEmptyMessage(10);
			}
		});

		// 购买需要支付的的钱
		listview = (NoScrollListview) findViewById(R.id.listview);
		// rechargeList is still null here; items arrive later through adapter.setList when message
		// 10 is handled.
		adapter = new RechargeListAdapter(context, rechargeList, false, mHandler);
		adapter.setTextCallback(new RechargeListAdapter.TextCallback() {
			@Override
			public void onListen(int position, boolean flag) {
				isDefault = true;
				RechargeMoneyAct.this.position = position;
				for (int i = 0; i < rechargeList.size(); i++) {
					if (i == RechargeMoneyAct.this.position) {
						rechargeList.get(RechargeMoneyAct.this.position).setChecked(flag);
					} else {
						rechargeList.get(i).setChecked(false);
					}
				}
				// Choosing another product clears the points checkbox and isRecharge, so isRecharge
				// only changes again on the next checkbox click.
				recharge_select.setChecked(false);
				isRecharge = false;
				productId = rechargeList.get(RechargeMoneyAct.this.position).getPorid();
				adapter.setList(rechargeList);
				String ratio = rechargeList.get(RechargeMoneyAct.this.position).getRatio();
				// The ratio string is split on '#' into points per yuan and the percent of the
				// price points may cover. For example "100#50" gives ratio1 = 100 and ratio2 = 50.
				// A string without '#' or with a non-integer part throws here.
				String[] ss = ratio.split("#");
				ratio1 = Integer.parseInt(ss[0]);
				ratio2 = Integer.parseInt(ss[1]);
				recharge_point.setVisibility(View.VISIBLE);
				float proMoney = Float.parseFloat(rechargeList.get(RechargeMoneyAct.this.position).getMoney());

				// With price 30, ratio2 50 and ratio1 100, the cap is 15 yuan, costing 1500
				// points. With 2000 points the text offers 15 yuan. With 800 points the else
				// branch offers 800/100 = 8 yuan. With 50 points, 0.5 < 1 and the row is hidden.
				if ((proMoney * ratio2 / 100) * ratio1 < point) {
					// 只能抵扣proMoney * ratio2 /100 元
					recharge_text.setText("可用积分抵扣" + (int) (proMoney * ratio2 / 100) + "元");
					recharge_money.setText("仅需支付" + proMoney + "元");

				} else {
					if ((float) point / ratio1 < 1) {
						// 不能抵扣
						recharge_point.setVisibility(View.GONE);

					} else {
						// 只能抵扣point/ratio1 元
						recharge_text.setText("可用积分抵扣" + (int) ((float) point / ratio1) + "元");
						recharge_money.setText("仅需支付" + proMoney + "元");

					}

				}
				if (recharge_point.getVisibility() == View.VISIBLE) {
					msp = new SpannableString(recharge_money.getText().toString());
					// The span starts at index 4, just after the four-character prefix 仅需支付, and
					// ends before the last 元, so only the amount turns red.
					msp.setSpan(new ForegroundColorSpan(Color.parseColor("#F85A5B")), 4, recharge_money.getText().toString().lastIndexOf("元"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					recharge_money.setText(msp);
				}
			}
		});
		listview.setAdapter(adapter);
		// Looked up after the adapter callback is set, which is fine because that callback only
		// reads these views on a later tap.
		recharge_point = (RelativeLayout) findViewById(R.id.recharge_point);
		recharge_select = (CheckBox) findViewById(R.id.recharge_select);
		recharge_text = (TextView) findViewById(R.id.recharge_text);
		recharge_money = (TextView) findViewById(R.id.recharge_money);
		recharge_select.setOnClickListener(this);
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		back_btn.setOnClickListener(this);
	}

	private void initData() {
		getRechargeList(category);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_ok:// 确认支付
			// Routes by payWay: "2" goes to Alipay and "3" to WeChat. Without a selected productId
			// it only shows a "please pick a product" toast.
			if ("2".equals(payWay)) {
				if (!AppUtils.isEmptyValue(productId)) {
					getAliPayInfo(productId);
				} else {
					ToastUtils.getInstance().showTipToast(context, "请选择一件商品");
				}
			} else if ("3".equals(payWay)) {
				if (!AppUtils.isEmptyValue(productId)) {
					getWXInfo(productId);
				} else {
					ToastUtils.getInstance().showTipToast(context, "请选择一件商品");
				}
			}

			break;

		case R.id.recharge_select:// 积分
			// Unlike a product tap, this branch subtracts the deduction when the box is checked.
			// Price 30 with the 15-yuan cap gives 30 - 15 = 15.0. With 800 points and ratio1 100
			// it gives 30 - 8 = 22.0.
			isRecharge = recharge_select.isChecked();
			float proMoney = Float.parseFloat(rechargeList.get(position).getMoney());

			if ((proMoney * ratio2 / 100) * ratio1 < point) {
				// 只能抵扣proMoney * ratio2 /100 元
				recharge_text.setText("可用积分抵扣" + (int) (proMoney * ratio2 / 100) + "元");
				recharge_money.setText("仅需支付" + (proMoney - (int) (proMoney * ratio2 / 100)) + "元");

			} else {
				if ((float) point / ratio1 < 1) {
					// 不能抵扣
					recharge_point.setVisibility(View.GONE);

				} else {
					// 只能抵扣point/ratio1 元
					recharge_text.setText("可用积分抵扣" + (int) ((float) point / ratio1) + "元");
					recharge_money.setText("仅需支付" + (proMoney - (int) ((float) point / ratio1)) + "元");
				}

			}
			// Unchecking restores the full price, while the row still shows the deduction that is
			// available.
			if (isRecharge == false) {
				recharge_money.setText("仅需支付" + proMoney + "元");

			}
			if (recharge_point.getVisibility() == View.VISIBLE) {
				msp = new SpannableString(recharge_money.getText().toString());
				msp.setSpan(new ForegroundColorSpan(Color.parseColor("#F85A5B")), 4, recharge_money.getText().toString().lastIndexOf("元"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				recharge_money.setText(msp);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sets up the points row for the product at position. Does nothing until rechargeList has
	 * items; position must be valid and the ratio must be "int#int", or this throws.
	 */
	private void initButtom() {
		// Both the balance and the product-list callbacks call this, so whichever finishes first
		// without a list returns here and the other call fills the row.
		if (rechargeList == null || rechargeList.isEmpty()) {
			return;
		}
		productId = this.rechargeList.get(position).getPorid();
		adapter.setList(rechargeList);
		String ratio = this.rechargeList.get(position).getRatio();
		String[] ss = ratio.split("#");
		ratio1 = Integer.parseInt(ss[0]);
		ratio2 = Integer.parseInt(ss[1]);
		Logger.getInstance().log("money : " + position);
		float proMoney = Float.parseFloat(this.rechargeList.get(position).getMoney());
		Logger.getInstance().log("money : " + proMoney);
		recharge_point.setVisibility(View.VISIBLE);
		Logger.getInstance().log("   proMoney : " + proMoney + "  ratio2 : " + ratio2 + "  ratio1 : " + ratio1);
		// Uses the same cap-or-points rule as the item tap: the smaller of the price cap and the
		// points balance, shown as whole yuan, with the full price on the payable line.
		if ((proMoney * ratio2 / 100) * ratio1 < point) {
			// 只能抵扣proMoney * ratio2 /100 元
			recharge_text.setText("可用积分抵扣" + (int) (proMoney * ratio2 / 100) + "元");
			recharge_money.setText("仅需支付" + proMoney + "元");

		} else {
			if ((float) point / ratio1 < 1) {
				// 不能抵扣
				Logger.getInstance().log("   point : " + point);
				recharge_point.setVisibility(View.GONE);

			} else {
				// 只能抵扣point/ratio1 元
				recharge_text.setText("可用积分抵扣" + (int) ((float) point / ratio1) + "元");
				recharge_money.setText("仅需支付" + proMoney + "元");

			}

		}
		if (recharge_point.getVisibility() == View.VISIBLE) {
			msp = new SpannableString(recharge_money.getText().toString());
			msp.setSpan(new ForegroundColorSpan(Color.parseColor("#F85A5B")), 4, recharge_money.getText().toString().lastIndexOf("元"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			recharge_money.setText(msp);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);   // the list's countdown ticks
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// msg.obj is the map payV2 returned, and PayResult turns it into a status string.
			case SDK_PAY_FLAG: {
				// 支付宝支付结果
				if (msg != null && msg.obj != null) {
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					payResult.parseResult();
					String resultStatus = payResult.getResultStatus();
					// Status 9000 is treated as paid and refreshes the balance, 8000 shows a
					// "confirming" toast, and any other status shows a failure toast.
					if (TextUtils.equals(resultStatus, "9000")) {
						// 支付成功
						ToastUtils.getInstance().showTipToast(RechargeMoneyAct.this, "支付成功");
						getMoneyNumber();
					} else {
						if (TextUtils.equals(resultStatus, "8000")) {
							// 支付结果确认中
							ToastUtils.getInstance().showTipToast(RechargeMoneyAct.this, "支付结果确认中");

						} else {
							// 支付失败
							ToastUtils.getInstance().showTipToast(RechargeMoneyAct.this, "支付失败");
						}
					}
				}
				break;
			}
			// 9 re-shows money, 10 pushes rechargeList into the adapter, and 11 syncs the floating
			// radio group with payWay.
			case 9:
				money_count.setText(money + "");
				break;
			case 10:
				adapter.setList(rechargeList);
				break;
			case 11:
				if (payWay.equals("2")) {
					pay_way_1.check(R.id.radioButton_1);
				} else {
					pay_way_1.check(R.id.radioButton_2);
				}
				break;
			default:
				break;
			}
		};

	};

	/**
	 * 余额
	 */
	public void getMoneyNumber() {
		try {
			// Asks the server for the balance and points. Success updates money, point, the stored
			// user money and the points row, then posts message 9.
			RequestManager.getInstance().requestJson(ApiUrls.scoreSetUrl, null, new ResultListener() {
				private JSONObject jsonObject;

				@Override
				public void onSuccess(String json, String error) {
					try {
						jsonObject = new JSONObject(json);
						money = Float.parseFloat(jsonObject.optString("Money"));
						money_count.setText(money + "");
						UserManager.getInstance().setMoney2(jsonObject.optString("Money"));
						// A missing or non-numeric field makes Float.parseFloat throw
						// NumberFormatException, which the JSONException catch here does not
						// cover.
						point = Float.parseFloat(jsonObject.optString("Point"));
						// 如果没有积分，不显示此部分
						if (point == 0) {
							recharge_point.setVisibility(View.GONE);
						} else {
							// 设置底部信息
							initButtom();
						}
						mHandler.sendEmptyMessage(9);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onException(String errorCode, String errorMsg) {
					ToastUtils.getInstance().showTipToast(context, errorMsg);
				}

				@Override
				public void onError(Exception error) {
					ToastUtils.getInstance().showTipToast(context, "获取数据失败");
				}
			}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取充值价格列表
	 */
	public void getRechargeList(String category) {
		try {
			JSONObject jo = new JSONObject();
			// Requests only the products of the category passed to start.
			jo.put("category", category);
			RequestManager.getInstance().requestJson(ApiUrls.productListUrl, jo, new ResultListener() {
				JSONObject jsonObject;

				@Override
				public void onSuccess(String json, String error) {
					Gson gson = new Gson();
					try {
						jsonObject = new JSONObject(json);
						String Productlist = jsonObject.optString("Productlist");
						Logger.getInstance().log("Productlist : " + Productlist);
						// Gson maps the Productlist JSON array string onto RechargeBean items;
						// reList keeps this unfiltered copy for later channel switches.
						reList = gson.fromJson(Productlist, new TypeToken<List<RechargeBean>>() {
						}.getType());
						// Filters for the current channel, which also sets position and productId;
						// then fills the points row and posts message 10 to redraw the list.
						rechargeList = handlerData(reList, payWay);
						// 设置底部信息
						initButtom();
						mHandler.sendEmptyMessage(10);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onException(String errorCode, String errorMsg) {
					ToastUtils.getInstance().showTipToast(context, errorMsg);
				}

				@Override
				public void onError(Exception error) {
					ToastUtils.getInstance().showTipToast(context, "获取数据失败");
				}
			}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理数据：按支付方式筛选商品并确定选中项
	 */
	private List<RechargeBean> handlerData(List<RechargeBean> tempList, String payType) {
		// Builds a new list of the items whose paytype contains payType, and sets the checked
		// flags, position and productId on the shared RechargeBean objects. Seckill items ("1") go
		// to the front. Before the user picks a product, a seckill item wins, and otherwise the
		// chooseid default does. Once isDefault is set, the user's productId is kept.
		List<RechargeBean> newList = new ArrayList<RechargeBean>();
		if (tempList != null) {
			if ("2".equals(payType)) {
				for (int i = 0; i < tempList.size(); i++) {
					// A seckill item is checked and becomes productId even if the channel filter
					// below drops it.
					if ((tempList.get(i).getSeckill() != null && "1".equals(tempList.get(i).getSeckill())) && !isDefault) {
						productId = tempList.get(i).getPorid();
						tempList.get(i).setChecked(true);
					} else if (tempList.get(i).getChooseid().equals(tempList.get(i).getPorid()) && !isDefault) {
						// tempPosition can go stale when a later seckill item is inserted at index
						// 0; the final choice therefore searches tempProductId with indexOfPorid.
						tempPosition = newList.size();
						tempProductId = tempList.get(i).getPorid();
					} else if (isDefault && productId.equals(tempList.get(i).getPorid())) {
						// 保持用户已选的商品
						tempList.get(i).setChecked(true);
						productId = tempList.get(i).getPorid();
						position = newList.size();
					} else {
						// 否则，不选择
						tempList.get(i).setChecked(false);
					}
					if (tempList.get(i).getPaytype().contains("2")) {
						if (tempList.get(i).getSeckill() != null && "1".equals(tempList.get(i).getSeckill())) {
							// Seckill items are inserted at index 0, pushing earlier items down;
							// without a user pick, position follows them to 0.
							newList.add(0, tempList.get(i));
							if (!isDefault) {
								position = 0;
							}
						} else {
							newList.add(tempList.get(i));
						}
					}

				}
				// When the user has not picked a product and the first filtered item is not a
				// seckill item, the chooseid default (or else the first item) becomes the selection.
				if (!newList.isEmpty() && !isDefault && (newList.get(0).getSeckill() == null || "0".equals(newList.get(0).getSeckill()))) {
					position = Math.max(indexOfPorid(newList, tempProductId), 0);
					productId = newList.get(position).getPorid();
					newList.get(position).setChecked(true);
				}
			} else {

				// Same selection rules for WeChat ("3"), except that the user-pick branch also
				// checks that productId is not null.
				for (int i = 0; i < tempList.size(); i++) {
					if ((tempList.get(i).getSeckill() != null && "1".equals(tempList.get(i).getSeckill())) && !isDefault) {
						productId = tempList.get(i).getPorid();
						tempList.get(i).setChecked(true);
					} else if (tempList.get(i).getChooseid().equals(tempList.get(i).getPorid()) && !isDefault) {
						tempPosition = newList.size();
						tempProductId = tempList.get(i).getPorid();
					} else if (isDefault && productId != null && productId.equals(tempList.get(i).getPorid())) {
						// 保持用户已选的商品
						tempList.get(i).setChecked(true);
						productId = tempList.get(i).getPorid();
						position = newList.size();
					} else {
						tempList.get(i).setChecked(false);
					}
					if (tempList.get(i).getPaytype().contains("3")) {
						if (tempList.get(i).getSeckill() != null && "1".equals(tempList.get(i).getSeckill())) {
							newList.add(0, tempList.get(i));
							if (!isDefault) {
								position = 0;
							}
						} else {
							newList.add(tempList.get(i));
						}
					}
				}
				if (!newList.isEmpty() && !isDefault && (newList.get(0).getSeckill() == null || "0".equals(newList.get(0).getSeckill()))) {
					position = Math.max(indexOfPorid(newList, tempProductId), 0);
					productId = newList.get(position).getPorid();
					newList.get(position).setChecked(true);
				}
			}

		}
		return newList;
	}

	/**
	 * Linear search by porid that returns -1 when absent; TextUtils.equals lets a null porid match
	 * a null entry.
	 */
	private int indexOfPorid(List<RechargeBean> list, String porid) {
		for (int i = 0; i < list.size(); i++) {
			if (TextUtils.equals(list.get(i).getPorid(), porid)) {
				return i;
			}
		}
		return -1;
	}

	// ----------------------------------------滚动监听
	@Override
	public void onScrollchanged(int x, int y) {

		// Both branches apply the same rule: the floating header shows once x reaches the
		// threshold, with the underline under the current channel. Equal x and y leave it as it
		// is.
		int oldScroll = y;
		int newScroll = x;

		if (newScroll > oldScroll) {
			// The threshold is nhead plus three times mHead plus topHeight plus 42 dp, converted
			// to pixels by AppManager.dpToPx.
			if (newScroll >= nhead + mHead * 3 + topHeight + AppManager.dpToPx(context, 42.0F)) {
				// 显示头部
				ll_money_1.setVisibility(View.VISIBLE);
				if (payWay.equals("2")) {
					lin_2.setVisibility(View.VISIBLE);
					lin_3.setVisibility(View.INVISIBLE);
				} else {
					lin_2.setVisibility(View.INVISIBLE);
					lin_3.setVisibility(View.VISIBLE);
				}
			} else {
				// 隐藏头部
				ll_money_1.setVisibility(View.GONE);
			}
		} else if (newScroll < oldScroll) {
			if (newScroll >= nhead + mHead * 3 + topHeight + AppManager.dpToPx(context, 42.0F)) {
				// 显示头部
				ll_money_1.setVisibility(View.VISIBLE);
				if (payWay.equals("2")) {
					lin_2.setVisibility(View.VISIBLE);
					lin_3.setVisibility(View.INVISIBLE);
				} else {
					lin_2.setVisibility(View.INVISIBLE);
					lin_3.setVisibility(View.VISIBLE);
				}
			} else {
				// 隐藏头部
				ll_money_1.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Required by MyScrollView.OnScrollListener; nothing on this screen reacts to over-scroll or
	 * touch events.
	 */
	@Override
	public void onOverScroll(int y) {
	}

	public void onTouchUp() {
	}

	public void onTouchDown() {
	}

	/**
	 * 支付宝支付
	 */
	public void getAliPayInfo(String proid) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("proid", proid);
			jo.put("category", "pay");
			// The server learns from this flag whether to apply points to the order.
			if (isRecharge) {
				jo.put("point", "1");
			} else {
				jo.put("point", "2");
			}
			RequestManager.getInstance().requestJson(ApiUrls.alipayUrl, jo, new ResultListener() {
				private JSONObject jsonObject;

				@Override
				public void onSuccess(String json, String error) {
					try {
						jsonObject = new JSONObject(json);
						String endsign = jsonObject.optString("Sign");
						// The server's Sign field is Base64-encoded; the decoded text is the order
						// string given to the Alipay SDK.
						String payInfo = Base64Util.decode(endsign);
						alipay(payInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onException(String errorCode, String errorMsg) {
					ToastUtils.getInstance().showTipToast(context, errorMsg);
				}

				@Override
				public void onError(Exception error) {
					ToastUtils.getInstance().showTipToast(context, "支付宝支付失败");
				}
			}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 支付宝Alipay
	 * 
	 * @param payInfo 订单信息
	 */
	private void alipay(final String payInfo) {
		// PayTask.payV2 blocks until the user finishes in the Alipay flow, so it runs on its own
		// thread and the result goes back through mHandler.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(RechargeMoneyAct.this);
				// The second argument asks the SDK to show its loading UI while paying.
				Map<String, String> result = alipay.payV2(payInfo, true);
				Logger.getInstance().log("msp  " + result.toString());
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 微信支付
	 */
	public void getWXInfo(String proid) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("proid", proid);
			jo.put("category", "pay");
			if (isRecharge) {
				jo.put("point", "1");
			} else {
				jo.put("point", "2");
			}
			RequestManager.getInstance().requestJson(ApiUrls.weixinPayUrl, jo, new ResultListener() {
				private JSONObject jsonObject;

				@Override
				public void onSuccess(String json, String error) {
					Gson gson = new Gson();
					try {
						jsonObject = new JSONObject(json);
						// The Result field holds the prepay parameters that SetwxPay copies into
						// the WeChat PayReq.
						PayInfoBean bean = gson.fromJson(jsonObject.optString("Result"), new TypeToken<PayInfoBean>() {
						}.getType());
						SetwxPay(bean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onException(String errorCode, String errorMsg) {
					Logger.getInstance().log("getWXInfo---onException-- errorCode:" + errorCode + "  errorMsg:" + errorMsg);
					ToastUtils.getInstance().showTipToast(context, errorMsg);
				}

				@Override
				public void onError(Exception error) {
					Logger.getInstance().log("getWXInfo----- onError:" + error);
					ToastUtils.getInstance().showTipToast(context, "微信支付失败");
				}
			}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 进行微信支付
	 * 
	 * @param bean 预支付订单信息
	 */
	private void SetwxPay(final PayInfoBean bean) {
		// Registers the app id before sending, so the WeChat client accepts the request.
		wxApi.registerApp(WXPayEntryActivity.APP_ID);
		// Installs a one-time result handler on WXPayEntryActivity, which receives WeChat's pay
		// callback.
		WXPayEntryActivity.setPayHandler(new IWXAPIEventHandler() {

			@Override
			public void onResp(BaseResp resp) {
				// Clears itself on the first response, so a later payment starts with a fresh
				// handler.
				WXPayEntryActivity.setPayHandler(null);
				Logger.getInstance().log("payway  onPayFinish, errCode = " + resp.errCode);
				// errCode 0 refreshes the balance; -1 and -2 show failure and cancel toasts, and
				// other codes are ignored.
				switch (resp.errCode) {
				case -2:
					ToastUtils.getInstance().showTipToast(RechargeMoneyAct.this, "取消支付");
					break;
				case -1:
					ToastUtils.getInstance().showTipToast(RechargeMoneyAct.this, "支付失败");
					break;
				case 0:
					ToastUtils.getInstance().showTipToast(RechargeMoneyAct.this, "支付成功");
					getMoneyNumber();
					break;
				default:
					break;
				}
			}

			@Override
			public void onReq(BaseReq req) {
			}
		});
		// The request is sent from a worker thread, and any exception while building or sending it
		// is only logged.
		new Thread(new Runnable() {
			public void run() {
				try {
					PayReq request = new PayReq();
					request.appId = WXPayEntryActivity.APP_ID;
					request.nonceStr = bean.getNonce_str();
					// A fixed package value that the WeChat SDK expects for app payments, while
					// the signature comes from the server in sign.
					request.packageValue = "Sign=WXPay";
					request.partnerId = bean.getMch_id();
					request.prepayId = bean.getPrepay_id();
					request.timeStamp = bean.getTimestamp();
					request.sign = bean.getSign();
					wxApi.sendReq(request);
				} catch (Exception e) {
					Logger.getInstance().log("payway   pay exception：" + e.getMessage());
				}
			}
		}).start();
	}
}
