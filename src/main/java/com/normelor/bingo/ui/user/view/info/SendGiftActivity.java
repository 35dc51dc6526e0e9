/*
 * Shows a gift-sending screen for one recipient: onCreate reads the recipient's id, name, sex,
 * avatar url and scene from the launching intent, then requests the user's coin balance and the
 * gift list. Each network callback posts a numbered message to mHandler, so views are changed on
 * the main thread. The gift list arrives grouped by type and is cut into pages of up to nine
 * gifts. Those pages are shown in a ViewPager, and the current page is kept in step with a
 * HorizontalScrollMenu of type names in both directions. Tapping a gift checks the local balance
 * and sends it; on success the price is deducted, a success dialog is shown and closed by a
 * two-second timer, and in scene "1" the sent gift is broadcast.
 */
package com.normelor.bingo.ui.user.view.info;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.pay.view.RechargeMoneyAct;
import com.normelor.bingo.ui.user.adater.SendGiftViewPageAdapter;
import com.normelor.bingo.ui.user.bean.GiftBean;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.sql.EmptyValueUtils;
import com.normelor.bingo.wdiget.GifView;
import com.normelor.bingo.wdiget.HorizontaScrollMenu.HorizontalMenuAdapter;
import com.normelor.bingo.wdiget.HorizontaScrollMenu.HorizontalScrollMenu;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGiftActivity extends UI implements ViewPager.OnPageChangeListener,View.OnClickListener,HorizontalScrollMenu.OnMenuSelectListener{

	private Context context;
	private ImageView msg_back_btn;
	private RelativeLayout rl_broder;
	private RoundedImageView img_personal;
	private TextView txt_name,money_count;
	private ViewPager viewpager;
	/**
	 * mPosition is the ViewPager page currently shown, kept by onPageSelected; itemPosition is the
	 * index of the last tapped gift within that page.
	 */
	private int mPosition = 0,itemPosition = 0;
	
	//礼物列表核心数据
	private List<List<GiftBean>> giftList;
	private HorizontalScrollMenu hsm_container;
	/**
	 * Type keys in the order the gift-list JSON yields them; a type whose list is empty is
	 * removed, so every entry has at least one page in giftList.
	 */
	private List<String> giftTypeList;
	private CountDownTimer mCountTimer;
	private Dialog outDialog;

	/**
	 * scene is sent with each gift request: "2" adds sceneid to the request, and "1" makes a
	 * successful send broadcast the gift details.
	 */
	private String from,userId,name,sex,url,scene = "",sceneid;
	private GifView gif_id;
	/**
	 * Coin balance kept locally; it stays 0 until getMoneyNumber's reply arrives and is reduced by
	 * each successful send.
	 */
	private int money;
	/**
	 * Gift recorded at tap time and read by handler message 2 once the server confirms the send.
	 */
	private GiftBean sendBean;
	
	/**
	 * Puts the recipient data under the extra keys that onCreate reads back; a sex of "1" later
	 * selects the pink avatar border, and any other value selects the blue one.
	 */
	public static void startSendGiftAct(Context mContext,String from,String id,String name,String sex,String url,String scene,String sceneid) {
		Intent intent = new Intent(mContext, SendGiftActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		intent.putExtra("sex", sex);
		intent.putExtra("url", url);
		intent.putExtra("scene", scene);
		intent.putExtra("sceneid", sceneid);
		mContext.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.context = this;
		setContentView(R.layout.activity_send_gift);
		// The balance request starts before the views are bound; its result reaches money_count
		// only through handler message 4.
		getMoneyNumber();
		from = getIntent().getStringExtra("from");
		userId = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		sex = getIntent().getStringExtra("sex");
		url = getIntent().getStringExtra("url");
		scene = getIntent().getStringExtra("scene");
		sceneid = getIntent().getStringExtra("sceneid");
		Logger.getInstance().log("url -----------: "+url);
		
		// Both lists are created before initData, because the gift-list callback appends to them.
		giftTypeList = new ArrayList<String>();
		giftList = new ArrayList<List<GiftBean>>();
		// initView must run before the gift list can arrive, since handler message 1 uses
		// viewpager and the other bound views.
		initView();
		initData();
	}

	private void initView() {
		msg_back_btn = (ImageView) findView(R.id.msg_back_btn);
		msg_back_btn.setOnClickListener(this);
		
		rl_broder = (RelativeLayout) findViewById(R.id.rl_broder);
		if("1".equals(sex)){
			rl_broder.setBackgroundResource(R.drawable.abc_oval_gg_pink);
		}else{
			rl_broder.setBackgroundResource(R.drawable.abc_oval_gg_blue);
		}
		img_personal = (RoundedImageView) findViewById(R.id.img_personal);
		img_personal.setCornerRadius(AppManager.dpToPx(context,55.0F));
		img_personal.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(url, img_personal);
		
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_name.setText(name);
		
		money_count = (TextView) findViewById(R.id.money_count);
		
		gif_id = (GifView) findViewById(R.id.gif_id);
		gif_id.setMovieResource(R.drawable.gift_recharge);
		gif_id.setOnClickListener(this);
		
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)viewpager.getLayoutParams();
		// Makes the pager as tall as the screen is wide, giving each page of up to nine gifts a
		// square area.
		layout.height = wm.getDefaultDisplay().getWidth();
		viewpager.setLayoutParams(layout);
		viewpager.setOnPageChangeListener(this);
	}
	

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		Logger.getInstance().log("onPageSelected : "+arg0);
	}

	@Override
	public void onPageSelected(int position) {
		
		// Compares the gift type of the page being left with that of the new page; every page is
		// non-empty, so get(0) always has a gift.
		String giftType = giftList.get(mPosition).get(0).getGiftType();
		Logger.getInstance().log("onPageSelected 1: "+giftType);
		
		// Example: with pages [A, A, B], moving from page 1 to page 2 changes the type from A to
		// B, so the menu is moved to B's index in giftTypeList. Moving from page 0 to page 1
		// leaves the menu alone.
		if(!giftType.equals(giftList.get(position).get(0).getGiftType())){
			
			int n = giftTypeList.indexOf(giftList.get(position).get(0).getGiftType());
			Logger.getInstance().log("onPageSelected 2: "+n);
			
			hsm_container.setPageChange(n);
		}
		
		// mPosition is updated last, so the comparison above still sees the previous page.
		mPosition = position;
		Logger.getInstance().log("onPageSelected : "+position);
		
	}

	private void initData() {
		getGiftData(scene);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SendGiftPage");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SendGiftPage");
	}
	
	@Override
	protected void onDestroy() {
		cancelTimer();
		super.onDestroy();
	}
	
	/**
	 * Called only after the gift list has been parsed, so the adapter below builds one menu entry
	 * per loaded type.
	 */
	public void initViewMenu() {
		hsm_container =(HorizontalScrollMenu) findViewById(R.id.hsm_container);
		hsm_container.setOnSelectListener(this);
		hsm_container.setSwiped(false);
		hsm_container.setAdapter(new MenuAdapter());// 设置菜单的adapter
	}

	/**
	 * Supplies the menu with one inflated view per gift type, titled with the type key, in
	 * giftTypeList order.
	 */
	class MenuAdapter extends HorizontalMenuAdapter {

		@Override
		public List<View> getContentViews() {
			List<View> viewList = new ArrayList<View>();
			for (String ac : giftTypeList) {
				View contentView = LayoutInflater.from(context).inflate(R.layout.content_view, null);
				TextView title = (TextView)contentView.findViewById(R.id.tv_content);
				title.setText(ac);
				viewList.add(contentView);
			}
			return viewList;
		}

		@Override
		public List<String> getMenuItems() {
			return giftTypeList;
		}

		@Override
		public void onPageChanged(int position, boolean isByMenu) {
			
		}
	}

	/**
	 * Menu-to-pager direction: jumps to the first page whose gifts have the chosen type. Since
	 * pages of one type are adjacent, this is that type's first page.
	 */
	@Override
	public void onSelectType(String type) {
		for (int i = 0; i < giftList.size(); i++) {
			if(type.equals(giftList.get(i).get(0).getGiftType())){
				viewpager.setCurrentItem(i);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_back_btn:
			finish();
			break;
		case R.id.gif_id:
			// Opens the recharge screen with the argument "1".
			RechargeMoneyAct.start(context,"1");
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Sends one gift request; sceneid is included only when scene is "2". On success it increments
	 * the stored gift counter, broadcasts a person-update action and posts message 2; both failure
	 * paths only show a toast.
	 */
	public void sendGift(final String touserid,final String scene,String giftid,final String number){
		try {
			final JSONObject obj = new JSONObject();
			obj.put("scene", scene);
			obj.put("touserid", touserid);
			obj.put("giftid", giftid);
			obj.put("number", number);
			if (scene.equals("2")) {
				obj.put("sceneid", sceneid);
			}
			Logger.getInstance().log("sendGift------obj : "+obj.toString());
			RequestManager.getInstance().requestJson(ApiUrls.giftSendUrl, obj, new ResultListener() {
				@Override
				public void onSuccess(String result, String msg) {
					int num = PrefsHelper.getInt(PrefsHelper.giftCountKey, 0);
					PrefsHelper.putInt(PrefsHelper.giftCountKey, num+1);
					Intent sendMsgIntent = new Intent("com.normelor.bingo.ACTION_UPDATE_PERSON");
					context.sendBroadcast(sendMsgIntent);
					mHandler.sendEmptyMessage(2);
				}

				@Override
				public void onException(String errorCode, String errorMsg) {
					Logger.getInstance().log("sendGift------errorCode : "+errorCode +"  errorMsg:"+errorMsg);
					ToastUtils.getInstance().showTipToast(context, "送礼礼物失败");
				}

				@Override
				public void onError(Exception exception) {
					ToastUtils.getInstance().showTipToast(context, "送礼礼物失败");
				}
			}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the gift list for the given category. Its "Giftlist" field is a JSON object mapping
	 * each type key to a JSON array of gifts. Each array is parsed with Gson, every gift is tagged
	 * with its key, the gifts are sorted by price and then split into pages. Message 1 is posted
	 * after parsing, even when the field is blank and no pages were added.
	 */
	public void getGiftData(String category){
		try {
			JSONObject obj = new JSONObject();
			obj.put("category", category);
			RequestManager.getInstance().requestJson(ApiUrls.giftListUrl, obj, new ResultListener() {
				private JSONObject jsonObject;
				
				@Override
				public void onSuccess(String result, String msg) {
					Logger.getInstance().log("getGiftData------result : "+result.toString());
					Gson gson = new Gson();
					try {
						jsonObject = new JSONObject(result);
						String gifts = jsonObject.optString("Giftlist");

						if(!EmptyValueUtils.isBlank(gifts)){
							JSONObject jsonObject1 = new JSONObject(gifts);
							
							Iterator iterator = jsonObject1.keys();
							while (iterator.hasNext()) {
								String key = (String) iterator.next();
								String value = jsonObject1.optString(key);
								giftTypeList.add(key);
								
								List<GiftBean> g = gson.fromJson(value, new TypeToken<List<GiftBean>>() {}.getType());
								
								for (GiftBean bean : g) {
									bean.setGiftType(key);
								}
								
								Collections.sort(g, new order());
								
								Logger.getInstance().log("getGiftData 礼物节点："+key+"   "+g.size()+"  礼物："+value);
								
								if(g.isEmpty()){
									// The key was added before the list was checked, so it is
									// removed again to keep the menu free of types with no pages.
									giftTypeList.remove(key);
									continue;
								}
								
								// Pages hold at most 9 gifts each, so one type with g.size() 20
								// yields pages 0–8, 9–17 and 18–19, each tagged with that type; a
								// type with an empty list is skipped.
								if(g.size() <= 9){
									giftList.add(g);
									Logger.getInstance().log("getGiftData 礼物节点 <= 9");
								}else{
									Logger.getInstance().log("getGiftData 礼物节点 > 9");
									giftList.add(g.subList(0, 9));
								}
								
								if(g.size()>9 && g.size() < 18){
									giftList.add(g.subList(9, g.size()));
									Logger.getInstance().log("getGiftData 礼物节点  > 9 && < 18 ");
								}else if(g.size()>9 && g.size() >= 18){
									giftList.add(g.subList(9, 18));
									Logger.getInstance().log("getGiftData 礼物节点  > 9 && >= 18 ");
								}
								
								if(g.size()>18){
									Logger.getInstance().log("getGiftData 礼物节点  > 18 ");
									giftList.add(g.subList(18, g.size()));
								}
								
								Logger.getInstance().log("getGiftData 礼物节点 giftList: "+giftList.size());
							}
							
						}
						mHandler.sendEmptyMessage(1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onException(String errorCode, String errorMsg) {
					ToastUtils.getInstance().showTipToast(context,errorMsg);
				}

				@Override
				public void onError(Exception exception) {
					ToastUtils.getInstance().showTipToast(context,"获取礼物列表失败" );
				}
			}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs every UI change on the main thread. Message 1 builds the menu and pager, 2 applies a
	 * confirmed send, 3 prompts for recharge and 4 shows the fetched balance.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initViewMenu();
				SendGiftViewPageAdapter adap = new SendGiftViewPageAdapter(context,giftList,giftList.size());
				adap.setTextCallback(new SendGiftViewPageAdapter.TextCallback() {
					
					@Override
					public void onGiftListen(int position,int itemPosition) {
						
						SendGiftActivity.this.itemPosition = itemPosition;
						// The page index comes from mPosition rather than the callback's position
						// argument, so it relies on onPageSelected having tracked the visible
						// page.
						GiftBean bean=giftList.get(mPosition).get(SendGiftActivity.this.itemPosition);
						
						Logger.getInstance().log("sendGift------success : "+bean.toString());
						
						// Example: with money 20 and a price of "30", 20 < 30 posts message 3 and
						// nothing is sent. Before the balance reply arrives, money is 0, so any
						// gift with a positive price gets this prompt.
						if(money < Integer.parseInt(bean.getPrice())){
							mHandler.sendEmptyMessage(3);
						}else{
							sendBean = bean;
							// Always sends a quantity of "1", matching the single price deducted
							// in message 2.
							sendGift(userId, scene, bean.getGiftid(), "1");
						}
						
					}
				});
				viewpager.setAdapter(adap);
				break;
			case 2:
				// Uses the gift recorded when it was tapped, so a swipe before the server reply
				// does not change which gift is charged.
				GiftBean bean=sendBean;
				String price = bean.getPrice();
				// Example: a balance of 100 and a price of "30" leave 70, which is shown at once
				// without a new balance request.
				money = money - Integer.parseInt(price);
				money_count.setText(""+money);
				showSuccessDialog(context, bean.getPicurl());
				if (scene.equals("1")) {
					Intent sendMsgIntent = new Intent("com.normelor.bingo.msg_send_gift_success");
					sendMsgIntent.putExtra("giftId", bean.getGiftid());
					sendMsgIntent.putExtra("giftTitle", bean.getTitle());
					sendMsgIntent.putExtra("giftUrl", bean.getPicurl());
					Logger.getInstance().log("送出礼物："+bean.getPicurl());
					sendMsgIntent.putExtra("giftNums", "1");
					sendBroadcast(sendMsgIntent);
				}
				// Starts the two-second timer that dismisses the success dialog shown just above.
				startTimer();
				break;
			//弹框提示充值
			case 3:
				DialogHelper.showCompleteDialogWithRecharge(context, R.drawable.icon_pop_tips, "抱歉！您的金币还差一点点，赶紧去充值金币吧！", "去充值", "取消", false);
				break;
			case 4:
				money_count.setText(""+money);
				break;
			default:
				break;
				
			}
		}
		
	};
	
	/**
	 * Sorts gifts by ascending numeric price; for example, prices "5" and "20" give 5 - 20 = -15,
	 * so the 5-coin gift comes first. Prices must parse as integers, or parseInt throws.
	 */
	public class order implements Comparator<GiftBean>{

		@Override
		public int compare(GiftBean weightVo, GiftBean weightVo2) {
			return Integer.parseInt(weightVo.getPrice())- Integer.parseInt(weightVo2.getPrice());
		}
		
	}
	
	

	/**
	 * Does nothing once the activity is finishing. Otherwise it builds a new cancelable dialog
	 * showing the gift picture, whose url is first passed through UserManager.encryptByUnicode.
	 */
	public void showSuccessDialog(Context ctx, String mPicUrl) {
		if (isFinishing()) {
			return;
		}

		if( outDialog != null){
			outDialog = null;
		}
		outDialog = new Dialog(ctx, R.style.dialog);
		View contirmDigView = LayoutInflater.from(ctx).inflate(R.layout.send_gift_success, null);
		ImageView gift_success = (ImageView) contirmDigView.findViewById(R.id.gift_success);
		mPicUrl = UserManager.getInstance().encryptByUnicode(mPicUrl);
		ImageLoader.getInstance().displayImage(mPicUrl, gift_success);
		
		outDialog.setContentView(contirmDigView);
		outDialog.setCanceledOnTouchOutside(true);
		outDialog.setCancelable(true);
		
		outDialog.show();
		// When the dialog is cancelled, outDialog is cleared, so the timer callbacks, which check
		// for null, no longer show or dismiss it.
		outDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (outDialog != null) {
					outDialog.cancel();
					outDialog = null;
				}
			}
		});
		
		
	}
	
	/**
	 * 两秒后关闭送礼成功弹框
	 */
	protected void startTimer() {
		cancelTimer();
		// Counts down 2000 ms in 1000 ms ticks. Each tick re-shows the dialog while the activity
		// is alive, and onFinish dismisses it.
		mCountTimer = new CountDownTimer(1000 * 2, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				if (outDialog != null && !isFinishing()) {
					outDialog.show();
				}
			}

			@Override
			public void onFinish() {
				if (outDialog != null) {
					outDialog.dismiss();
				}

			}
		}.start();
	}
	
	/**
	 * 取消计时器
	 */
	private void cancelTimer(){
		if (mCountTimer != null) {
			// onFinish is called by hand before cancel, so a dialog still on screen is dismissed
			// at once. This covers both onDestroy and a new send that restarts the timer.
			mCountTimer.onFinish();
			mCountTimer.cancel();
			mCountTimer = null;
		}		
	}
	
	/**
	 * 获取用户当前金额
	 */
	public void getMoneyNumber() {
		 try {
	            RequestManager.getInstance().requestJson(ApiUrls.scoreSetUrl, null, new ResultListener() {
	            	private JSONObject jsonObject;

	                @Override
	                public void onSuccess(String result, String msg) {
	                	try {
	                		
	                		jsonObject = new JSONObject(result);//转化为jsonObject
	                		money = Integer.parseInt(jsonObject.optString("Money"));
	                		UserManager.getInstance().setMoney2(jsonObject.optString("Money"));
	                		mHandler.sendEmptyMessage(4);
	                	} catch (JSONException e) {
	                		e.printStackTrace();
	                	}
						
	                }

	                @Override
	                public void onException(String errorCode, String errorMsg) {
	                	ToastUtils.getInstance().showTipToast(context,errorMsg);
	                }

	                @Override
	                public void onError(Exception exception) {
	                	ToastUtils.getInstance().showTipToast(context,"获取数据失败" );
	                }
	            }, true);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	}
}
