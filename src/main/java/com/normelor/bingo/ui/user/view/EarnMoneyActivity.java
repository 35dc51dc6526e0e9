/*
 * Shows a task screen where the user claims points for one-time profile tasks and for daily tasks,
 * and keeps every task's state in PrefsHelper flags and counters. initView and initDayView read
 * those flags and give each button one of three looks: go to the task, claim, or already claimed.
 * They run at creation and again after a claim, a finished share, a return from a task screen or a
 * photo-added broadcast. A claim click calls haveMoney, which posts the category to the server; on
 * success getMoneySuccess sets the matching DONE flag and a handler message redraws the screen.
 * Shares go through the Umeng share SDK: a successful share marks its platform PENDING unless it
 * is already DONE, and a later share claim turns one pending platform into DONE. Daily flags and
 * counters are wiped once LAST_TASK_TIME falls on an earlier day.
 */
package com.normelor.bingo.ui.user.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.dao.UserInfoManager;
import com.normelor.bingo.database.bean.UserInfo;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.discover.view.PublishEventAct;
import com.normelor.bingo.ui.user.view.info.EditPersonalAct;
import com.normelor.bingo.ui.user.view.info.EditSignAct;
import com.normelor.bingo.ui.user.view.info.RealAuthActivity;
import com.normelor.bingo.ui.user.view.photo.PhotoGridActivity;
import com.normelor.bingo.utils.DateUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.uikit.common.activity.UI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EarnMoneyActivity extends UI {

	/**
	 * Request code for the identity-verification screen; onActivityResult redraws the tasks when
	 * that screen returns.
	 */
	public static final int REQUEST_CODE_FACE = 0x0d;
	/**
	 * Shared request code for the photo, voice and text task screens. Its value 0x0e equals the
	 * literal 14 that onActivityResult checks, so returns from all three screens trigger a redraw.
	 */
	public static final int REQUEST_CODE_NAME= 0x0e;
	private String categroy_type = ""; // 领取积分类型
	/**
	 * Listens for the photo-added broadcast. registerBrodcat creates it and onDestroy unregisters
	 * it and clears it to null.
	 */
	private BroadcastReceiver receiver;
	/**
	 * Progress labels beside the gift, follow and message daily tasks; they are only written when
	 * the stored count is above zero.
	 */
	private TextView giftCount,focusCount,messageCount;
	/**
	 * Buttons for the daily tasks; initDayView resets their state once per new day.
	 */
	private TextView newsTaskBtn, giftTaskBtn, followTaskBtn, messageTaskBtn,shareTaskBtn;
	/**
	 * Buttons for the one-time tasks (verification, photos, voice, text). Each is drawn from its
	 * own DONE and READY flags.
	 */
	private TextView btn_1,btn_2,btn_3,btn_4;
	private TextView commentBtn;
	private ImageView back_btn;
	private Context context;
	/**
	 * Holds the publish-choice dialog from showPublishChoose and is replaced on each call.
	 * showShareDialog uses its own local dialog of the same name.
	 */
	private Dialog outDialog;
	/**
	 * Overwritten together with shareContent by getShareImgUrl when the server reply holds a link.
	 * Until that reply arrives, the share options use these defaults.
	 */
	private String shareUrl = "http://app.share-demo.example";  // 默认
	private String shareContent = "趣聊交友，一切将在这里发生。"; // 默认

	// 当前用户基本信息
    private UserInfo userInfo = null;
    
    /**
     * Plain launcher with no extras; the screen reads the current user from UserManager itself.
     */
    public static void start(Context context){
    	context.startActivity(new Intent(context, EarnMoneyActivity.class));
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earn_money);
		// Looks up the stored record of the logged-in user by id; the photo task later passes its
		// userid to PhotoGridActivity.
		Map<String, String> map = new HashMap<>();
        map.put("userid", UserManager.getInstance().getUserDetail().userid);
        userInfo = UserInfoManager.getInstance().findUserInfo(map);
        context = this;
		//第一次进入，记录时间
		if (!PrefsHelper.getBoolean(PrefsHelper.FIRST_ENTER, false)) {
			// Runs only while FIRST_ENTER is unset. Stamping now as the last task day makes the
			// first initDayView take its same-day branch and draw from the default flags.
			long currentTimeMillis = System.currentTimeMillis();
			PrefsHelper.setLong(PrefsHelper.LAST_TASK_TIME, currentTimeMillis);
		}
		// Set after the check, so the stamp above happens only while this flag has never been
		// stored.
		PrefsHelper.setBoolean(PrefsHelper.FIRST_ENTER, true);
		// Must come after the first-visit stamp, because initView ends with initDayView reading
		// LAST_TASK_TIME.
		initView();
		
		// Registered once per creation; the receiver redraws the tasks when a photo is added
		// elsewhere in the app.
		registerBrodcat();
		
		//获取服务器 分享的URL
		getShareImgUrl(UserManager.getInstance().getUserDetail().userid, "text");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page timing for Umeng analytics. onPause must end the same page name so the start and
		// end calls pair up.
		MobclickAgent.onPageStart("EarnCoinsPage");
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EarnCoinsPage");
	}
	/**
	 * Redraws all one-time task buttons and then the daily ones from preferences. It runs again on
	 * every refresh, and each run rebinds the click listeners, so a button's action matches the
	 * state drawn last. For each task the order of checks is DONE, then READY, then go to the
	 * task.
	 */
	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EarnMoneyActivity.this.finish();
			}
		});
		
		giftCount = (TextView) findViewById(R.id.giftCount);
		focusCount = (TextView) findViewById(R.id.focusCount);
		messageCount = (TextView) findViewById(R.id.messageCount);
		
		btn_1 = (TextView) findViewById(R.id.btn_1);
		// DONE is checked before READY, so a task whose reward was claimed stays greyed out even
		// if its READY flag is still set.
		if (PrefsHelper.getBoolean(PrefsHelper.VIDEO_TASK_DONE, false)) {  // 视频任务已领取
			btn_1.setBackgroundResource(R.drawable.earn_buk_hui);
			btn_1.setText("已领取");
			btn_1.setTextColor(getResources().getColor(R.color.gg_99));
			// The greyed button stops taking clicks. DONE is only set by getMoneySuccess, after
			// the server accepts the claim or reports it was claimed earlier.
			btn_1.setClickable(false);
		} else if (PrefsHelper.getBoolean(PrefsHelper.VIDEO_TASK_READY, false)){  //视频任务可领取
			btn_1.setBackgroundResource(R.drawable.earn_buk);
			btn_1.setText("领取");
			categroy_type = "video";
			btn_1.setTextColor(getResources().getColor(R.color.gg_titile));
			btn_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					haveMoney("video");
				}
			});
		} else { // 视频任务未完成
			btn_1.setBackgroundResource(R.drawable.earn_money_kong);
			btn_1.setText("前往");
			btn_1.setTextColor(getResources().getColor(R.color.gg_yellow_main));
			btn_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				// Opens identity verification when the stored isauth value is "0" or "3" (failed). Any
				// other value just shows a toast.
				String a = UserManager.getInstance().getBaseUserBean().getUserinfo().getIsauth();
				if("0".equals(a) || "3".equals(a)) {
					Intent intent = new Intent(EarnMoneyActivity.this, RealAuthActivity.class);
					EarnMoneyActivity.this.startActivityForResult(intent,REQUEST_CODE_FACE);
				} else {
					ToastUtils.getInstance().showTipToast(EarnMoneyActivity.this, "已认证成功！");
				}
				}
			});
		}
		
		btn_2 = (TextView) findViewById(R.id.btn_2);
		if (PrefsHelper.getBoolean(PrefsHelper.PHOTO_TASK_DONE, false)){ // 照片任务已领取
			btn_2.setBackgroundResource(R.drawable.earn_buk_hui);
			btn_2.setText("已领取");
			btn_2.setTextColor(getResources().getColor(R.color.gg_99));
			btn_2.setClickable(false);
		}else if (PrefsHelper.getBoolean(PrefsHelper.PHOTO_TASK_READY, false)){//照片任务可领取
			btn_2.setBackgroundResource(R.drawable.earn_buk);
			btn_2.setText("领取");
			categroy_type = "photo";
			btn_2.setTextColor(getResources().getColor(R.color.gg_titile));
			btn_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					haveMoney("photo");
				}
			});
		} else { // 照片任务未完成
			btn_2.setBackgroundResource(R.drawable.earn_money_kong);
			btn_2.setText("前往");
			btn_2.setTextColor(getResources().getColor(R.color.gg_yellow_main));
			btn_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens the photo grid for the current user's id. The grid's result (code 14)
					// and the photo-added broadcast both lead back to initView.
					Intent intent = new Intent(context, PhotoGridActivity.class);
					intent.putExtra("userId", userInfo.userid);
					EarnMoneyActivity.this.startActivityForResult(intent,REQUEST_CODE_NAME);
				}
			});
			}
		
		btn_3 = (TextView) findViewById(R.id.btn_3);
		if (PrefsHelper.getBoolean(PrefsHelper.VOICE_TASK_DONE, false)){ // 音频任务已领取
			btn_3.setBackgroundResource(R.drawable.earn_buk_hui);
			btn_3.setText("已领取");
			btn_3.setTextColor(getResources().getColor(R.color.gg_99));
			btn_3.setClickable(false);
		}else if (PrefsHelper.getBoolean(PrefsHelper.VOICE_TASK_READY, false)){ // 音频任务可领取
			btn_3.setBackgroundResource(R.drawable.earn_buk);
			btn_3.setText("领取");
			categroy_type = "voice";
			btn_3.setTextColor(getResources().getColor(R.color.gg_titile));
			btn_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					haveMoney("voice");
				}
			});
		} else { // 声音任务未完成
			btn_3.setBackgroundResource(R.drawable.earn_money_kong);
			btn_3.setText("前往");
			btn_3.setTextColor(getResources().getColor(R.color.gg_yellow_main));
			btn_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The voice task is done on the personal-info editor; it returns with the
					// shared request code, which makes onActivityResult redraw.
					Intent intent = new Intent(context, EditPersonalAct.class);
					EarnMoneyActivity.this.startActivityForResult(intent,REQUEST_CODE_NAME);
				}
			});
		}
			
		btn_4 = (TextView) findViewById(R.id.btn_4);
		if (PrefsHelper.getBoolean(PrefsHelper.TXT_TASK_DONE, false)){ // 文字任务已领取
			btn_4.setBackgroundResource(R.drawable.earn_buk_hui);
			btn_4.setText("已领取");
			btn_4.setTextColor(getResources().getColor(R.color.gg_99));
			btn_4.setClickable(false);
		} else {
			if (PrefsHelper.getBoolean(PrefsHelper.TXT_TASK_READY, false)){ // 文字任务可领取
				btn_4.setBackgroundResource(R.drawable.earn_buk);
				btn_4.setText("领取");
				categroy_type = "txt";
				btn_4.setTextColor(getResources().getColor(R.color.gg_titile));
				btn_4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						haveMoney("txt");
					}
				});
			} else { // 文字任务未完成
				btn_4.setBackgroundResource(R.drawable.earn_money_kong);
				btn_4.setText("前往");
				btn_4.setTextColor(getResources().getColor(R.color.gg_yellow_main));
				btn_4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(EarnMoneyActivity.this, EditSignAct.class);
						EarnMoneyActivity.this.startActivityForResult(intent,REQUEST_CODE_NAME);
					}
				});
			}
		}
		
		// The comment task keeps no state on this screen; its button always opens CommentActivity.
		commentBtn = (TextView) findViewById(R.id.b_5);
		commentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommentActivity.startCommentActivity(EarnMoneyActivity.this);
			}
		});
		
		
		// Daily tasks are drawn last, after the one-time tasks.
		initDayView();
	}
	
	/**
	 * Daily tasks take their state from LAST_TASK_TIME. When the stored time is not today, every
	 * daily count, DONE and PENDING flag is cleared and the time is stamped again. Otherwise the
	 * buttons are drawn from the stored flags.
	 */
	private void initDayView(){
		newsTaskBtn = (TextView) findViewById(R.id.b_1);
		giftTaskBtn = (TextView) findViewById(R.id.b_2);
		followTaskBtn = (TextView) findViewById(R.id.b_3);
		messageTaskBtn = (TextView) findViewById(R.id.b_4);
		shareTaskBtn = (TextView) findViewById(R.id.b_6);
		
		long lastTaskTime = PrefsHelper.getLong(PrefsHelper.LAST_TASK_TIME, 0L);
		long currentTimeMillis = System.currentTimeMillis();
		if (!DateUtils.isSameDay(lastTaskTime, currentTimeMillis)) {  // 重置每日任务状态
			// The stamp is written first, so later runs on the same day take the else branch and
			// keep the progress made after this reset.
			PrefsHelper.setLong(PrefsHelper.LAST_TASK_TIME, currentTimeMillis);
			
			PrefsHelper.setBoolean(PrefsHelper.NEWS_TASK_READY, false);
			newsTaskBtn.setBackgroundResource(R.drawable.earn_money_kong);
			newsTaskBtn.setText("前往");
			newsTaskBtn.setTextColor(getResources().getColor(R.color.gg_yellow_main));
			newsTaskBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showPublishChoose(context);
				}
			});
			
			// Counters are zeroed, but the progress labels keep the text they already had. In the
			// in-progress state the gift, follow and message buttons get no click listener.
			PrefsHelper.setInt(PrefsHelper.GIFT_COUNT, 0);
			giftTaskBtn.setBackgroundResource(R.drawable.earn_money_kong);
			giftTaskBtn.setText("进行中");
			giftTaskBtn.setTextColor(getResources().getColor(R.color.gg_yellow_main));
			
			PrefsHelper.setInt(PrefsHelper.FOLLOW_COUNT, 0);
			followTaskBtn.setBackgroundResource(R.drawable.earn_money_kong);
			followTaskBtn.setText("进行中");
			followTaskBtn.setTextColor(getResources().getColor(R.color.gg_yellow_main));
			
			PrefsHelper.setInt(PrefsHelper.MESSAGE_COUNT, 0);
			messageTaskBtn.setBackgroundResource(R.drawable.earn_money_kong);
			messageTaskBtn.setText("进行中");
			messageTaskBtn.setTextColor(getResources().getColor(R.color.gg_yellow_main));
			
			PrefsHelper.setBoolean(PrefsHelper.SHARE_FRIEND_PENDING, 	false);
			shareTaskBtn.setBackgroundResource(R.drawable.earn_money_kong);
			shareTaskBtn.setText("前往");
			shareTaskBtn.setTextColor(getResources().getColor(R.color.gg_yellow_main));
			shareTaskBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showShareDialog();
				}

			});
			
			// Clears the DONE flags of the daily tasks and of all five share platforms, then every
			// PENDING flag. Each platform can then earn a share reward again today.
			PrefsHelper.setBoolean(PrefsHelper.NEWS_TASK_DONE, false);
			PrefsHelper.setBoolean(PrefsHelper.GIFT_TASK_DONE, false);
			PrefsHelper.setBoolean(PrefsHelper.FOLLOW_TASK_DONE, false);
			PrefsHelper.setBoolean(PrefsHelper.MESSAGE_TASK_DONE, false);
			PrefsHelper.setBoolean(PrefsHelper.SHARE_WEIXIN_DONE, false);
			PrefsHelper.setBoolean(PrefsHelper.SHARE_FRIEND_DONE, false);
			PrefsHelper.setBoolean(PrefsHelper.SHARE_QQ_DONE, false);
			PrefsHelper.setBoolean(PrefsHelper.SHARE_QZONE_DONE, false);
			PrefsHelper.setBoolean(PrefsHelper.SHARE_SINA_DONE, false);
			
			PrefsHelper.setBoolean(PrefsHelper.SHARE_WEIXIN_PENDING, 	false);
			PrefsHelper.setBoolean(PrefsHelper.SHARE_FRIEND_PENDING, 	false);
			PrefsHelper.setBoolean(PrefsHelper.SHARE_QQ_PENDING, 	false);
			PrefsHelper.setBoolean(PrefsHelper.SHARE_QZONE_PENDING, 	false);
			PrefsHelper.setBoolean(PrefsHelper.SHARE_SINA_PENDING, false);
			
		} else { // 根据保存的状态显示每日任务按钮
			// Same-day path: each daily task is drawn from its flags, DONE first.
			if (PrefsHelper.getBoolean(PrefsHelper.NEWS_TASK_DONE, false)) {
				newsTaskBtn.setBackgroundResource(R.drawable.earn_buk_hui);
				newsTaskBtn.setText("已领取");
				newsTaskBtn.setTextColor(getResources().getColor(R.color.gg_99));
				newsTaskBtn.setClickable(false);
			} else if (PrefsHelper.getBoolean(PrefsHelper.NEWS_TASK_READY, false)) {
				newsTaskBtn.setBackgroundResource(R.drawable.earn_buk);
				newsTaskBtn.setText("领取");
				categroy_type = "news";
				newsTaskBtn.setTextColor(getResources().getColor(R.color.gg_titile));
				newsTaskBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						haveMoney("news");
					}
				});
			} else { //前往
				newsTaskBtn.setBackgroundResource(R.drawable.earn_money_kong);
				newsTaskBtn.setText("前往");
				newsTaskBtn.setTextColor(getResources().getColor(R.color.gg_yellow_main));
				newsTaskBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showPublishChoose(context);
					}
				});
			}
			
			if (PrefsHelper.getBoolean(PrefsHelper.GIFT_TASK_DONE, false)) {
				giftTaskBtn.setBackgroundResource(R.drawable.earn_buk_hui);
				giftTaskBtn.setText("已领取");
				giftTaskBtn.setTextColor(getResources().getColor(R.color.gg_99));
				giftTaskBtn.setClickable(false);
			} else {
				// Example: 13 stored gifts clamp to 10, show （10/10） and reach the claim state. A
				// count of 4 shows （4/10） and stays in progress. A count of 0 leaves the label
				// untouched.
				int count = PrefsHelper.getInt(PrefsHelper.GIFT_COUNT, 0);
				if(count>0){
					if(count > 10){
						count = 10;
					}
					giftCount.setText("（"+count+"/10）");
				}
				if (count >= 10) { //领取
					giftTaskBtn.setBackgroundResource(R.drawable.earn_buk);
					giftTaskBtn.setText("领取");
					categroy_type = "gift";
					giftTaskBtn.setTextColor(getResources().getColor(R.color.gg_titile));
					giftTaskBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							haveMoney("gift");
						}
					});
				} else {
					giftTaskBtn.setBackgroundResource(R.drawable.earn_money_kong);
					giftTaskBtn.setText("进行中");
					giftTaskBtn.setTextColor(getResources().getColor(R.color.gg_yellow_main));
				}
			}
			
			if (PrefsHelper.getBoolean(PrefsHelper.FOLLOW_TASK_DONE, false)) {
				followTaskBtn.setBackgroundResource(R.drawable.earn_buk_hui);
				followTaskBtn.setText("已领取");
				followTaskBtn.setTextColor(getResources().getColor(R.color.gg_99));
				followTaskBtn.setClickable(false);
			} else {
				// Same pattern as gifts, with a target of 10 follows; the clamp keeps the label
				// from showing more than 10.
				int count = PrefsHelper.getInt(PrefsHelper.FOLLOW_COUNT, 0);
				if(count>0){
					if(count>10){
						count = 10;
					}
					focusCount.setText("（"+count+"/10）");
				}
				if (count >= 10) {//领取
					followTaskBtn.setBackgroundResource(R.drawable.earn_buk);
					followTaskBtn.setText("领取");
					categroy_type = "follow";
					followTaskBtn.setTextColor(getResources().getColor(R.color.gg_titile));
					followTaskBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							haveMoney("follow");
						}
					});
				} else {
					followTaskBtn.setBackgroundResource(R.drawable.earn_money_kong);
					followTaskBtn.setText("进行中");
					followTaskBtn.setTextColor(getResources().getColor(R.color.gg_yellow_main));
				}
			}
			
			if (PrefsHelper.getBoolean(PrefsHelper.MESSAGE_TASK_DONE, false)) {
				messageTaskBtn.setBackgroundResource(R.drawable.earn_buk_hui);
				messageTaskBtn.setText("已领取");
				messageTaskBtn.setTextColor(getResources().getColor(R.color.gg_99));
				messageTaskBtn.setClickable(false);
			} else {
			    // Messages need 20: a count of 25 shows （20/20） and can be claimed, while 19 shows
			    // （19/20） and stays in progress.
			    int count = PrefsHelper.getInt(PrefsHelper.MESSAGE_COUNT, 0);
			    if (count > 0) {
                    if (count > 20) {
                        count = 20;
                    }
                    messageCount.setText("（" + count + "/20）");
			    }
				if (count >= 20) { //领取
					messageTaskBtn.setBackgroundResource(R.drawable.earn_buk);
					messageTaskBtn.setText("领取");
					categroy_type = "message";
					messageTaskBtn.setTextColor(getResources().getColor(R.color.gg_titile));
					messageTaskBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							haveMoney("message");
						}
					});
				} else {
					messageTaskBtn.setBackgroundResource(R.drawable.earn_money_kong);
					messageTaskBtn.setText("进行中");
					messageTaskBtn.setTextColor(getResources().getColor(R.color.gg_yellow_main));
				}
			}
			
			// All five platforms are claimed. The button goes back to 前往, but onResult skips
			// platforms already DONE, so new shares today add no PENDING flag and no new claim.
			if(inviteFriended()){ // 全部分享过了
				Logger.getInstance().log(" inviteFriended（） == true "  );
				shareTaskBtn.setBackgroundResource(R.drawable.earn_money_kong);
				shareTaskBtn.setText("前往");
				shareTaskBtn.setTextColor(getResources().getColor(R.color.gg_yellow_main));
				shareTaskBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showShareDialog();
					}
	
				});
				
			}else{
				Logger.getInstance().log(" inviteFriended（） == false "  );
				// Any platform with a successful share that is not yet claimed enables one claim.
				// Each claim settles only one platform, so two pending platforms need two claims.
				if (shareSuccessed()) {  // 只要有一个分享成功
					Logger.getInstance().log(" shareSuccessed（） == true "  );
					shareTaskBtn.setBackgroundResource(R.drawable.earn_buk);
					shareTaskBtn.setText("领取");
					categroy_type = "share";
					shareTaskBtn.setTextColor(getResources().getColor(R.color.gg_titile));
					shareTaskBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							haveMoney("share");
						}
					});
				} else { // 还有没分享成功的
					Logger.getInstance().log(" shareSuccessed（） == false "  );
					shareTaskBtn.setBackgroundResource(R.drawable.earn_money_kong);
					shareTaskBtn.setText("前往");
					shareTaskBtn.setTextColor(getResources().getColor(R.color.gg_yellow_main));
					shareTaskBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							showShareDialog();
						}
		
					});
				}
			}
		}
	}
	
	/**
	 * Asks the server for the share text and link of this user and category. The reply is one
	 * string: text first, then the link starting at the first occurrence of http. Example: if http
	 * starts at index 12, characters 0 to 11 become shareContent and the rest becomes shareUrl.
	 */
	public void getShareImgUrl(String useId,String category) {
		Log.e("devlog","getShareImgUrl  useId : " + useId );
		try {
			JSONObject json = new JSONObject();
			json.put("userid", useId);
			json.put("category", category);
			RequestManager.getInstance().requestJson(ApiUrls.shareSetUrl, json, new ResultListener() {

				@Override
				public void onSuccess(String result, String executeStatus) {
					// A reply with no http leaves both defaults in place.
					if(result!=null&&result.contains("http")){
						int httpIndex = result.indexOf("http");
						if(httpIndex!=-1){
							shareUrl = result.substring(httpIndex);
							shareContent =  result.substring(0, httpIndex);
							
						}
					}
					Logger.getInstance().log("getShareImgUrl  onSuccess  result : " + result + " executeStatus : " + executeStatus);
				}

				@Override
				public void onException(String errorCode, String errorMsg) {
					Logger.getInstance().log("getShareImgUrl  errorCode : " + errorCode + "  errorMsg : " + errorMsg);


				}

				@Override
				public void onError(Exception e) {
					e.printStackTrace();
				}
			}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and reset keep a second onDestroy pass from unregistering the receiver
		// twice.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it handles
	 * messages on the main thread. Network and share callbacks send message 1 here to redraw the
	 * task buttons.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A full initView also runs initDayView, so one message refreshes both one-time
				// and daily tasks.
				initView(); 
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Claims the reward for one category; only the category goes into the request body. Success
	 * and an already-claimed server error both mark the task DONE locally and redraw. Any other
	 * failure only shows a toast and leaves the flags as they were, so the user can try again.
	 */
	public void haveMoney(final String category) {
		try {
			JSONObject json = new JSONObject();
			json.put("category", category);
			RequestManager.getInstance().requestJson(ApiUrls.collectSetUrl, json, new ResultListener() {

				@Override
				public void onSuccess(String result, String executeStatus) {
					ToastUtils.getInstance().showTipToast(context,"领取成功");
					getMoneySuccess(category);
					mHandler.sendEmptyMessage(1);
				}

				@Override
				public void onException(String errorCode, String errorMsg) {
					Logger.getInstance().log("haveMoney  onException"  +
							" errorCode : " + errorCode +
							"  errorMsg : " + errorMsg);
					// Matches on the error text, so a claim the server already recorded still
					// brings the local flags in line and greys out the button.
					if (errorMsg!=null && errorMsg.contains("已领取")) {
						ToastUtils.getInstance().showTipToast(context,errorMsg);
						getMoneySuccess(category);
						mHandler.sendEmptyMessage(1);
					} else {
						ToastUtils.getInstance().showTipToast(context,"领取失败");
					}
				}

				@Override
				public void onError(Exception e) {
					ToastUtils.getInstance().showTipToast(context,"领取失败");
				}
			}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 领取积分成功
	 * @param category
	 */
	private void getMoneySuccess(String category) {
		// Maps each category string to its DONE flag; an unknown category changes nothing. The
		// share category instead settles one pending platform through getMoneyByShare.
		if ("video".equals(category)) {  // VIDEO
			PrefsHelper.setBoolean(PrefsHelper.VIDEO_TASK_DONE, true);
		} else if ("photo".equals(category)) {  // PHOTO
			PrefsHelper.setBoolean(PrefsHelper.PHOTO_TASK_DONE, true);
		} else if ("voice".equals(category)) {  // VOICE
			PrefsHelper.setBoolean(PrefsHelper.VOICE_TASK_DONE, true);
		} else if ("txt".equals(category)) {  // TXT
			PrefsHelper.setBoolean(PrefsHelper.TXT_TASK_DONE, true);
		} else if ("news".equals(category)) { // NEWS
			PrefsHelper.setBoolean(PrefsHelper.NEWS_TASK_DONE, true);
		} else if ("gift".equals(category)) { // GIFT
			PrefsHelper.setBoolean(PrefsHelper.GIFT_TASK_DONE, true);
		} else if ("follow".equals(category)) { // FOLLOW
			PrefsHelper.setBoolean(PrefsHelper.FOLLOW_TASK_DONE, true);
		} else if ("message".equals(category)) { // MESSAGE
			PrefsHelper.setBoolean(PrefsHelper.MESSAGE_TASK_DONE, true);
		} else if ("share".equals(category)) { // SHARE
			getMoneyByShare();
		}
	}
	
	
	
    /**
     * True only when all five platforms are DONE. It checks WeChat, WeChat moments (the FRIEND
     * flags), QQ, Qzone and Sina in that order and stops at the first one not done.
     */
    private boolean inviteFriended() {
    	boolean result = true;
    	
    	boolean isDoWeixin = PrefsHelper.getBoolean(PrefsHelper.SHARE_WEIXIN_DONE, false);
    	Logger.getInstance().log("inviteFriended WEIXIN" + isDoWeixin);
    	if (!isDoWeixin) {
    		result = false;
    		return result;
    	}
    	
    	boolean isDoFriend = PrefsHelper.getBoolean(PrefsHelper.SHARE_FRIEND_DONE, false);
    	Logger.getInstance().log("inviteFriended FRIEND" + isDoFriend);
    	if (!isDoFriend) {
    		result = false;
    		return result;
    	}
    	
    	boolean isDoQq = PrefsHelper.getBoolean(PrefsHelper.SHARE_QQ_DONE, false);
    	Logger.getInstance().log("inviteFriended QQ" + isDoQq);
    	if (!isDoQq) {
    		result = false;
    		return result;
    	}
    	
    	boolean isDoZone = PrefsHelper.getBoolean(PrefsHelper.SHARE_QZONE_DONE, false);
    	Logger.getInstance().log("inviteFriended QZONE" + isDoZone);
        if (!isDoZone) {
            result = false;
            return result;
        }
        
        boolean isDoSina = PrefsHelper.getBoolean(PrefsHelper.SHARE_SINA_DONE, false);
        Logger.getInstance().log("inviteFriended SINA" + isDoSina);
        if (!isDoSina) {
            result = false;
            return result;
        }
        
        
		return result;
	}
    
    /**
     * True as soon as any platform's PENDING flag is set, scanning in the same order as
     * inviteFriended.
     */
    private boolean shareSuccessed() {
    	boolean result = false;
    	
    	boolean isDoWeixin = PrefsHelper.getBoolean(PrefsHelper.SHARE_WEIXIN_PENDING, false);
    	Logger.getInstance().log("shareSuccessed WEIXIN" + isDoWeixin);
    	if (isDoWeixin) {
    		result = true;
    		return result;
    	}
    	
    	boolean isDoFriend = PrefsHelper.getBoolean(PrefsHelper.SHARE_FRIEND_PENDING, false);
    	Logger.getInstance().log("shareSuccessed FRIEND" + isDoFriend);
    	if (isDoFriend) {
    		result = true;
    		return result;
    	}
    	
    	boolean isDoQq = PrefsHelper.getBoolean(PrefsHelper.SHARE_QQ_PENDING, false);
    	Logger.getInstance().log("shareSuccessed QQ" + isDoQq);
    	if (isDoQq) {
    		result = true;
    		return result;
    	}
    	
    	boolean isDoZone = PrefsHelper.getBoolean(PrefsHelper.SHARE_QZONE_PENDING, false);
    	Logger.getInstance().log("shareSuccessed QZONE" + isDoZone);
        if (isDoZone) {
            result = true;
            return result;
        }
        
        boolean isDoSina = PrefsHelper.getBoolean(PrefsHelper.SHARE_SINA_PENDING, false);
        Logger.getInstance().log("shareSuccessed SINA" + isDoSina);
        if (isDoSina) {
            result = true;
            return result;
        }
        
		return result;
	}
    
    /**领取分享到平台的积分**/
	private void getMoneyByShare() {
		// Settles only the first pending platform in the fixed order and turns its PENDING flag
		// into DONE. Example: with QQ and Sina pending, one claim marks QQ done; Sina stays
		// pending, so after the redraw the button shows 领取 again.
		if (PrefsHelper.getBoolean(PrefsHelper.SHARE_WEIXIN_PENDING, false)) {
			Logger.getInstance().log("getMoneyByShare WEIXIN");
			PrefsHelper.setBoolean(PrefsHelper.SHARE_WEIXIN_DONE, true);
			PrefsHelper.setBoolean(PrefsHelper.SHARE_WEIXIN_PENDING, false);
		} else if (PrefsHelper.getBoolean(PrefsHelper.SHARE_FRIEND_PENDING, false)) {
			Logger.getInstance().log("getMoneyByShare FRIEND");
			PrefsHelper.setBoolean(PrefsHelper.SHARE_FRIEND_DONE, true);
			PrefsHelper.setBoolean(PrefsHelper.SHARE_FRIEND_PENDING, false);
		} else if (PrefsHelper.getBoolean(PrefsHelper.SHARE_QQ_PENDING, false)) {
			Logger.getInstance().log("getMoneyByShare QQ");
			PrefsHelper.setBoolean(PrefsHelper.SHARE_QQ_DONE, true);
			PrefsHelper.setBoolean(PrefsHelper.SHARE_QQ_PENDING, false);
		} else if (PrefsHelper.getBoolean(PrefsHelper.SHARE_QZONE_PENDING, false)) {
			Logger.getInstance().log("getMoneyByShare QZONE");
			PrefsHelper.setBoolean(PrefsHelper.SHARE_QZONE_DONE, true);
			PrefsHelper.setBoolean(PrefsHelper.SHARE_QZONE_PENDING, false);
		} else if (PrefsHelper.getBoolean(PrefsHelper.SHARE_SINA_PENDING, false)) {
		    Logger.getInstance().log("getMoneyByShare SINA");
	        PrefsHelper.setBoolean(PrefsHelper.SHARE_SINA_DONE, true);
	        PrefsHelper.setBoolean(PrefsHelper.SHARE_SINA_PENDING, false);
	    }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns from verification (0x0d) or from the photo, voice and text screens (14, the
		// value of REQUEST_CODE_NAME) redraw the tasks and stop here. Every other result goes to
		// UMShareAPI, so the share SDK receives the results of the screens it started.
		if(requestCode == REQUEST_CODE_FACE || requestCode == 14){ // 从任务页面返回，刷新状态
			initView();
			return;
		}
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 注册广播
	 */
	private void registerBrodcat() {
		// Broadcasts registered this way are delivered on the main thread, so initView is called
		// directly without going through mHandler.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.normelor.bingo.ACTION_ADD_PHOTO")) {
					initView();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.normelor.bingo.ACTION_ADD_PHOTO");
		registerReceiver(receiver, filter);
	}
	/**
	 * 选择发图片或视频
	 */
	public void showPublishChoose(final Context context){
		// Nothing is shown while the activity is finishing, so no dialog is attached to a window
		// that is going away.
		if (isFinishing()) {
			return;
		}
		
		outDialog = new Dialog(context, R.style.dialog);
		View outView = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
		outDialog.setContentView(outView);
		// 关闭
		ImageView imv = (ImageView) outView.findViewById(R.id.choose_close);
		imv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				outDialog.cancel();
			}
		});
		//图片发通告
		LinearLayout btn = (LinearLayout) outView.findViewById(R.id.btn_pic);
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				outDialog.cancel();
				// Closes the dialog before starting the publish screen. The first argument picks
				// the picture option here and the video option below.
				PublishEventAct.start(context, "1",null);
			}});
		//视频发通告
		btn = (LinearLayout) outView.findViewById(R.id.btn_video);
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				outDialog.cancel();
				PublishEventAct.start(context, "2",null);
			}});
		
		outDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		outDialog.setCancelable(true);
		outDialog.show();
	}
	
	public void showShareDialog() {
		if (isFinishing()) {
			return;
		}

		// This local dialog hides the field of the same name, so each share option cancels only
		// this instance.
		final Dialog outDialog = new Dialog(this, R.style.dialog);
		View outView = LayoutInflater.from(this).inflate(R.layout.earn_money_share, null);
		outDialog.setContentView(outView);

		RelativeLayout wchatFriendLayout = (RelativeLayout) outView.findViewById(R.id.wchat_friend_layout);
		wchatFriendLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Built at click time, so it uses whatever shareUrl and shareContent hold at that
				// moment, including a server reply that arrived after the dialog opened. Title and
				// description both use shareContent; the thumbnail is the app logo.
				UMWeb web = new UMWeb(shareUrl);
				web.setTitle(shareContent);//标题
				web.setThumb(new UMImage(EarnMoneyActivity.this, R.drawable.app_logo));  //缩略图
				web.setDescription(shareContent);//描述
				new ShareAction(EarnMoneyActivity.this)
				.setPlatform(SHARE_MEDIA.WEIXIN)
				.withMedia(web)
				.setCallback(umShareListener)
				.share();

				outDialog.cancel();
			}
		});
		
		RelativeLayout wchatGroupLayout = (RelativeLayout) outView.findViewById(R.id.wchat_group_layout);
		wchatGroupLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same card sent to WeChat moments; in umShareListener its success sets the FRIEND
				// flags.
				UMWeb web = new UMWeb(shareUrl);
				web.setTitle(shareContent);//标题
				web.setThumb(new UMImage(EarnMoneyActivity.this, R.drawable.app_logo));  //缩略图
				web.setDescription(shareContent);//描述
				new ShareAction(EarnMoneyActivity.this)
				.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
				.withMedia(web)
				.setCallback(umShareListener)
				.share();

				outDialog.cancel();
			}
		});
		
		RelativeLayout sinaLayout = (RelativeLayout) outView.findViewById(R.id.sina_layout);
		sinaLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same card sent to Sina; its success sets the SINA flags.
				UMWeb web = new UMWeb(shareUrl);
				web.setTitle(shareContent);//标题
				web.setThumb(new UMImage(EarnMoneyActivity.this, R.drawable.app_logo));  //缩略图
				web.setDescription(shareContent);//描述
				new ShareAction(EarnMoneyActivity.this)
				.setPlatform(SHARE_MEDIA.SINA)
				.withMedia(web)
				.setCallback(umShareListener)
				.share();

				outDialog.cancel();
			}
		});

		RelativeLayout qqFriendLayout = (RelativeLayout) outView.findViewById(R.id.qq_friend_layout);
		qqFriendLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same card sent to QQ friends; its success sets the QQ flags.
				UMWeb web = new UMWeb(shareUrl);
				web.setTitle(shareContent);//标题
				web.setThumb(new UMImage(EarnMoneyActivity.this, R.drawable.app_logo));  //缩略图
				web.setDescription(shareContent);//描述
				new ShareAction(EarnMoneyActivity.this)
				.setPlatform(SHARE_MEDIA.QQ)//传入平台
				.withMedia(web)//分享内容
				.setCallback(umShareListener)
				.share();

				outDialog.cancel();
			}
		});

		RelativeLayout qqZoneLayout = (RelativeLayout) outView.findViewById(R.id.qq_zone_layout);
		qqZoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same card sent to Qzone; its success sets the QZONE flags.
				UMWeb web = new UMWeb(shareUrl);
				web.setTitle(shareContent);//标题
				web.setThumb(new UMImage(EarnMoneyActivity.this, R.drawable.app_logo));  //缩略图
				web.setDescription(shareContent);//描述
				new ShareAction(EarnMoneyActivity.this)
				.setPlatform(SHARE_MEDIA.QZONE)//传入平台
				.withMedia(web)//分享内容
				.setCallback(umShareListener)//回调监听器
				.share();

				outDialog.cancel();
			}
		});

		RelativeLayout copyUrlLayout = (RelativeLayout) outView.findViewById(R.id.copy_url_layout);
		copyUrlLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Copying the link is not a share: it sets no flags and enables no claim.
				ClipboardManager clipboard =
						(ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(shareUrl.trim());
				showTip("已复制到剪切板");
				outDialog.cancel();
			}
		});
		outDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		outDialog.setCancelable(true);

		// 宽度铺满，从底部弹出
		WindowManager.LayoutParams p = outDialog.getWindow().getAttributes();
		// Applied before show: the sheet is full width and as tall as its content, and it is
		// anchored to the bottom with the mystyle animation.
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		outDialog.getWindow().setAttributes(p);
		Window window = outDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// 设置显示动画
		window.setWindowAnimations(R.style.mystyle);
		outDialog.show();
	}

	/**
	 * Shared by every share option. Only onResult changes task state; error and cancel just inform
	 * the user.
	 */
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			showTip("分享成功");
			if (platform == SHARE_MEDIA.WEIXIN) {
				Logger.getInstance().log("分享成功 WEIXIN");
				// A platform already claimed today is not marked pending again, so it cannot
				// become claimable again before the daily reset.
				if (!PrefsHelper.getBoolean(PrefsHelper.SHARE_WEIXIN_DONE, false)) {
					PrefsHelper.setBoolean(PrefsHelper.SHARE_WEIXIN_PENDING, 	true);
				}
			} else if(platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
				Logger.getInstance().log("分享成功 WEIXIN_CIRCLE");
				if (!PrefsHelper.getBoolean(PrefsHelper.SHARE_FRIEND_DONE, false)) {
					PrefsHelper.setBoolean(PrefsHelper.SHARE_FRIEND_PENDING, 	true);
				}
			} else if(platform == SHARE_MEDIA.QQ) {
				Logger.getInstance().log("分享成功 QQ");
				if (!PrefsHelper.getBoolean(PrefsHelper.SHARE_QQ_DONE, false)) {
					PrefsHelper.setBoolean(PrefsHelper.SHARE_QQ_PENDING, 	true);
				}
			} else if(platform == SHARE_MEDIA.QZONE) {
				Logger.getInstance().log("分享成功 QZONE");
				if (!PrefsHelper.getBoolean(PrefsHelper.SHARE_QZONE_DONE, false)) {
					PrefsHelper.setBoolean(PrefsHelper.SHARE_QZONE_PENDING, 	true);
				}
			} else if(platform == SHARE_MEDIA.SINA) {
                Logger.getInstance().log("分享成功 SINA");
                if (!PrefsHelper.getBoolean(PrefsHelper.SHARE_SINA_DONE, false)) {
                    PrefsHelper.setBoolean(PrefsHelper.SHARE_SINA_PENDING,  true);
                }
            }
			
			// Redraws so the share button can switch to 领取 once a pending platform exists.
			mHandler.sendEmptyMessage(1);
			Logger.getInstance().log("分享成功 platform" + platform);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// Failure leaves all share flags untouched, so the platform can be shared again.
			showTip("分享失败");
			if(t!=null){
				Logger.getInstance().log("throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			showTip("分享取消");
			Logger.getInstance().log("分享取消");
		}
	};
    /**
     * Short toast used for the copy and share results.
     */
    private void showTip(String info) {
        ToastUtils.showShortToast(this,info);
    }
}
