/*
 * Shows a modal dialog for choosing a video or voice rate on a wheel of options: "免费", then steps
 * of 5 coins. initData must run before init, because the wheel adapter and its first position come
 * from arrProvinces and strProvince. Wheel changes update strProvince and resize the item texts,
 * and they may pop a GradeShowDialog when the choice passes the user's level. OK then either saves
 * the rate through setVoiceRate or opens GoddessTurnActivity. A successful save updates the cached
 * user info, sends a broadcast and closes the dialog.
 */
package com.normelor.bingo.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.b.ApiConstants;
import com.normelor.bingo.b.DataManager;
import com.normelor.bingo.bean.UserInfo;
import com.normelor.bingo.net.HttpManager;
import com.normelor.bingo.net.RequestCallback;
import com.normelor.bingo.ui.user.view.info.GoddessGradeActivity;
import com.normelor.bingo.ui.user.view.info.GoddessTurnActivity;
import com.normelor.bingo.utils.ToastUtil;
import com.normelor.bingo.utils.c.LogUtil;
import com.normelor.bingo.wdiget.wheelView.OnWheelChangedListener;
import com.normelor.bingo.wdiget.wheelView.OnWheelScrollListener;
import com.normelor.bingo.wdiget.wheelView.WheelView;
import com.normelor.bingo.wdiget.wheelView.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 资费设置对话框
 */
public class RateSettingDialog extends Dialog {

	private Context context;
	private TextView btnCancel;
	private TextView btnOk;
	private TextView do_prompt;//设置资费会达到的标准
	/**
	 * Options in wheel order, with index 0 always "免费". getProvinceItem maps text back to an
	 * index.
	 */
	private ArrayList<String> arrProvinces = new ArrayList<String>();
	private WheelView wvProvince;
	private AddressTextAdapter provinceAdapter;
	/**
	 * Text of the current choice. Written by initData and the wheel listener, and read by OK.
	 */
	private String strProvince = "免费";
	private ImageView btn_close;
	private int maxsize = 20;
	private int minsize = 15;

	private UserInfo userinfo;
	private GradeShowDialog gradeShowDialog;//看等级的设置 资费够不够的
	/**
	 * "video" selects virates. Any other value selects vorates when saving.
	 */
	private String rateType = "";

	/**
	 * type and coin are set only for goddess levels "1" to "5". Otherwise coin stays "", and the
	 * wheel listener then uses the fixed threshold of 20.
	 */
	private String type = "";
	private String coin = "";

	public RateSettingDialog(Context context,
							 UserInfo userinfo, String rateType ) {
		super(context, R.style.dialog);
		this.context = context;
		this.userinfo = userinfo;
		this.rateType = rateType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		init();
	}

	private void initData() {
		// Number of 5-coin steps offered. Levels 1 to 5 give 4, 6, 8, 12 or 20 steps, that is 20,
		// 30, 40, 60 or 100 coins. A null or "0" level gives 20 steps, and an unlisted level keeps
		// 1 step.
		int number = 1;
		if(userinfo != null && userinfo.getGoddess() != null && !"0".equals(userinfo.getGoddess())){
			if(userinfo.getGoddess().equals("1")){
				number = 4;
			}else if(userinfo.getGoddess().equals("2")){
				number = 6;
			}else if(userinfo.getGoddess().equals("3")){
				number = 8;
			}else if(userinfo.getGoddess().equals("4")){
				number = 12;
			}else if(userinfo.getGoddess().equals("5")){
				number = 20;
			}
		}else{
			number = 20;
		}
		arrProvinces.add("免费");
		for(int i = 1; i<= number ;i++){
			arrProvinces.add(i*5 + "金币");
			// Preselect the option equal to the user's current rate. For sephoto and sevideo every
			// pass overwrites the choice, so the last, highest option wins. Without a match, video
			// and voice keep "免费".
			if(rateType.equals("video") && userinfo != null && userinfo.getVirates().equals(i*5 + "")){
				strProvince = i*5 + "金币";
			}else if(rateType.equals("voice") && userinfo != null && userinfo.getVorates().equals(i*5 + "")){
				strProvince = i*5 + "金币";
			}else if(rateType.equals("sephoto")){
				strProvince = i*5 + "金币";
			}else if(rateType.equals("sevideo")){
				strProvince = i*5 + "金币";
			}
		}

	}

	public void init() {
		final View view = LayoutInflater.from(context).inflate(R.layout.dialog_do_complete_or_not, null);
		btn_close = (ImageView) view.findViewById(R.id.btn_close);
		btnCancel = (TextView) view.findViewById(R.id.btn_cancle);
		btnOk = (TextView) view.findViewById(R.id.btn_ok);//保存
		do_prompt = (TextView) view.findViewById(R.id.do_prompt);

		// Goddess users get the close button, a cap prompt, and a cancel button that opens the
		// grade page. Other users get a cancel button that only dismisses.
		if(userinfo != null && userinfo.getGoddess() != null && !"0".equals(userinfo.getGoddess())){
			btn_close.setVisibility(View.VISIBLE);
			do_prompt.setVisibility(View.VISIBLE);
			if(userinfo.getGoddess().equals("1")){
				type = "普通";
				coin = "20";
			}else if(userinfo.getGoddess().equals("2")){
				type = "铜牌";
				coin = "30";
			}else if(userinfo.getGoddess().equals("3")){
				type = "银牌";
				coin = "40";
			}else if(userinfo.getGoddess().equals("4")){
				type = "金牌";
				coin = "60";
			}else if(userinfo.getGoddess().equals("5")){
				type = "皇冠";
				coin = "100";
			}
			btnCancel.setText("设置更多资费");
			do_prompt.setText("您是"+type +"女神设置资费最高为"+ coin +"金币");
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoddessGradeActivity.start(context);
				}
			});
		}else{
			btn_close.setVisibility(View.GONE);
			do_prompt.setVisibility(View.GONE);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dissmisDialog();
				}
			});
		}
		wvProvince = (WheelView) view.findViewById(R.id.gold_select);
		// The adapter is given the starting index so it can size the current item's text.
		provinceAdapter = new AddressTextAdapter(context, arrProvinces,getProvinceItem(strProvince), maxsize, minsize);
		wvProvince.setVisibleItems(3);
		wvProvince.setViewAdapter(provinceAdapter);
		wvProvince.setCurrentItem(getProvinceItem(strProvince));
		wvProvince.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The text is read from the wheel's current item, and that same value becomes
				// strProvince.
				String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
				strProvince = currentText;
				setTextviewSize(currentText, provinceAdapter);
				// Prompt only for a paid choice, and only when no grade dialog is already visible.
				if((gradeShowDialog == null || !gradeShowDialog.isShowing()) && !"免费".equals(strProvince)){
					if(coin != null && !"".equals(coin)){
						// Goddess users are prompted only when the choice is strictly above their
						// level's cap in coin.
						if(Integer.parseInt(strProvince.replace("金币","")) > Integer.parseInt(coin)){
							// Show after 500 ms. A single GradeShowDialog is created lazily and
							// reused.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(gradeShowDialog == null){
										gradeShowDialog = new GradeShowDialog(context);
									}
									gradeShowDialog.show();
								}
							},500);
						}
					}else{
						// Non-goddess users are prompted at 20 coins or more. For example, 15
						// gives no prompt and 20 does.
						if(Integer.parseInt(strProvince.replace("金币","")) >= 20){
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(gradeShowDialog == null){
										gradeShowDialog = new GradeShowDialog(context);
									}
									gradeShowDialog.show();
								}
							},500);
						}
					}
				}
			}
		});
		
		wvProvince.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {

			}

			public void onScrollingFinished(WheelView wheel) {
				// Apply the sizes again once scrolling stops, so the item that settles in the
				// centre is the enlarged one.
				String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, provinceAdapter);
			}
		});
		
		
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissmisDialog();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goddess users save any choice directly, with "免费" sent as "0". Other users can
				// save only free or 5 coins. A higher choice opens GoddessTurnActivity and leaves
				// the dialog open.
				if(userinfo != null && userinfo.getGoddess() != null && !"0".equals(userinfo.getGoddess())){
					if("免费".equals(strProvince)){
						setVoiceRate(context, "0");
					}else{
						setVoiceRate(context, strProvince.replace("金币", ""));
					}
				}else{
					if("免费".equals(strProvince)){
						setVoiceRate(context, "0");
					}else{
						if(Integer.parseInt(strProvince.replace("金币","")) > 5){
							GoddessTurnActivity.start(context);
						}else{
							setVoiceRate(context, strProvince.replace("金币", ""));
						}
					}
				}
			}
		});

		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setContentView(view);
	}

	/**
	 * Wheel adapter over arrProvinces that puts each option's text into the tempValue view of
	 * item_birth_year.
	 */
	private class AddressTextAdapter extends AbstractWheelTextAdapter1 {
		ArrayList<String> list;

		protected AddressTextAdapter(Context context, ArrayList<String> list,
				int currentItem, int maxsize, int minsize) {
			super(context, R.layout.item_birth_year, 0, currentItem,
					maxsize, minsize);
			this.list = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index) + "";
		}
	}

	public int getProvinceItem(String str) {
		// Returns the index of the first option equal to str. If none matches, it sets strProvince
		// to "5金币" and returns 0.
		int i = 0;
		for (String item : arrProvinces) {
			if (str.equals(item)) {
				return i;
			} else {
				i++;
			}
		}
		// 默认选择项，找不到默认显示
		strProvince = "5金币";
		return 0;
	}

	public void setTextviewSize(String curriteItem, AddressTextAdapter adapter) {
		// Walks the text views the adapter has created and compares them by their text. The
		// current item gets size 20 and all others get 15, matching maxsize and minsize.
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItem.equals(currentText)) {
				textvew.setTextSize(20);
			} else {
				textvew.setTextSize(15);
			}
		}
	}

	/**
	 * 设置资费
	 * @param rate 要修改的资费
	 */
	public void setVoiceRate(final Context context, final String rate) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			if(rateType.equals("video")){
				map.put("virates",rate);
			}else{
				map.put("vorates",rate);
			}


			HttpManager.getInstance().request(ApiConstants.EDIT_PERSONAL, map, "", "URL_EDIT_PERSONAL",
					new RequestCallback() {
						@Override
						protected void onSuccess(String result) {
							ToastUtil.getInstance().showToast(context, "设置资费成功");
							Intent intent = new Intent("com.normelor.bingo.ACTION_SET_VOICE_RATE");
							// The rate is copied into the cached user info so the next dialog
							// preselects it. Listeners then get the rate in the broadcast extra.
							if(rateType.equals("video")) {
								DataManager.getInstance().getUserManager().getUserinfo().setVirates(rate);
							}else{
								DataManager.getInstance().getUserManager().getUserinfo().setVorates(rate);
							}
							intent.putExtra("voice_rate", rate);
							context.sendBroadcast(intent);
							dissmisDialog();
						}

						@Override
						protected void onError(String errorMsg) {
							LogUtil.getInstance().info("onException errorMsg : " + errorMsg);
							// On failure the dialog stays open so the user can choose again.
							ToastUtil.getInstance().showToast(context, "设置资费失败");
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dissmisDialog() {
		// Guarded because it is reached both from buttons and from the asynchronous success
		// callback.
		if (isShowing()) {
			dismiss();
		}
	}

}
