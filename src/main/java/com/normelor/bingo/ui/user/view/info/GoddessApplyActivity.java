/*
 * Shows whether the user has met each application requirement (profile, real-name video check,
 * photo album and chat ability) and submits the application once all are met. onCreate loads the
 * cached ability JSON and requests the current status from the server. Unless the cached user
 * already has an application pending, it shows a loading dialog that the response or a 5-second
 * handler fallback closes. The status callback stores the raw strings person, vauthen and photo.
 * getGoddessSumit checks these in order, together with the abilityId returned from
 * GoddessAbilityActivity. A successful submit marks the cached user as pending.
 */
package com.normelor.bingo.ui.user.view.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.ui.user.view.photo.PhotoGridActivity;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.netease.nim.uikit.common.activity.UI;

import org.json.JSONObject;

/**
 * Application screen that shows the completion state of each requirement and submits the
 * application once all of them report "1" or "3".
 */
public class GoddessApplyActivity extends UI implements View.OnClickListener {
	private ImageView back_btn;
	private TextView tv_title;
	private TextView btn_ok;

	private RelativeLayout rl_personal, rl_photo, rl_video_auth, rl_review_chat, success_layout;
	private TextView personal_text, photo_text, video_auth_text, review_chat_text, success_text;

	/**
	 * Request code for GoddessAbilityActivity; onActivityResult reads the extras only when this
	 * code comes back.
	 */
	public final static int REQUEST_CODE_ABILITY = 1001;
    /**
     * Raw status strings from the check response; they stay null until the response arrives, so
     * before that every submit check fails with its prompt.
     */
    private String person, vauthen, photo;
	/**
	 * The three ints hold the last parsed server state (0 to 3); the submit check compares the raw
	 * strings instead, so only the string values "1" and "3" unlock submission.
	 */
	private int personCheck, vauthenCheck, photoCheck;;
    /**
     * Ability list JSON handed to GoddessAbilityActivity; it starts from the value cached in
     * preferences and is replaced by the check response, and an empty value stops submission with
     * the checking-data prompt.
     */
    private String abilityJson = "";
    
    /**
     * Chosen ability id, set only by onActivityResult; submission requires it to be non-empty.
     */
    private String abilityId;
	private String abilityText;
	
	/**
	 * Created in onCreate after the status request has been sent, so both the response callback
	 * and the handler test it for null before dismissing.
	 */
	private LoadingDialog loadDialog = null;

	public static void start(Context context) {
		Intent intent = new Intent(context, GoddessApplyActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goddess_apply);

		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);

		rl_personal = (RelativeLayout) findViewById(R.id.rl_personal);
		rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
		rl_video_auth = (RelativeLayout) findViewById(R.id.rl_video_auth);
		rl_review_chat = (RelativeLayout) findViewById(R.id.rl_review_chat);
		personal_text = (TextView) findViewById(R.id.personal_text);
		photo_text = (TextView) findViewById(R.id.photo_text);
		video_auth_text = (TextView) findViewById(R.id.video_auth_text);
		review_chat_text = (TextView) findViewById(R.id.review_chat_text);
		btn_ok = (TextView) findViewById(R.id.btn_ok);

		rl_personal.setOnClickListener(this);
		rl_photo.setOnClickListener(this);
		rl_video_auth.setOnClickListener(this);
		rl_review_chat.setOnClickListener(this);
		btn_ok.setOnClickListener(this);

		success_layout = (RelativeLayout) findViewById(R.id.success_layout);
		success_text = (TextView) findViewById(R.id.success_text);
		
		// The cached value lets the ability screen open with a list before the new check response
		// arrives.
		abilityJson = PrefsHelper.getString("com.normelor.bing.ability", "");
		
		getGoddessCheck(UserManager.getInstance().getUserId());
		
		loadDialog = new LoadingDialog(GoddessApplyActivity.this);
    	loadDialog.setLabel("正在检测数据...");
    	LoginInfo2 goddessBean = UserManager.getInstance().getUserBean();
		// A goddess status of "1" on the cached user means an application is already under review:
		// the overlay is shown and no loading dialog is started.
		if(goddessBean != null && goddessBean.getUserinfo().getGoddesstatus() != null && "1".equals(goddessBean.getUserinfo().getGoddesstatus())){
			success_layout.setVisibility(View.VISIBLE);
			success_text.setText("审核中");
			tv_title.setText("审核中");
		}else{
    	loadDialog.show();
    	// Fallback: after 5000 ms the handler dismisses the dialog if the check response has not,
    	// since the exception and error callbacks never close it.
    	mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mHandler.sendEmptyMessage(0);
				}
			}, 5000);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.rl_personal:
			EditPersonalAct.startEditPersonalAct(GoddessApplyActivity.this);
			break;
		case R.id.rl_photo:
			PhotoGridActivity.startPhotoGridActivity(GoddessApplyActivity.this, UserManager.getInstance().getUserId());
			break;
		case R.id.rl_video_auth:
			// isauth "0" or "3" opens the real-name check, "1" and "2" only show a toast, and any
			// other value does nothing.
			String isauth = UserManager.getInstance().getUserDetail().isauth;
			if("0".equals(isauth) || "3".equals(isauth)){
				Intent intent = new Intent(this, RealAuthActivity.class);
				startActivity(intent);
			}else if("1".equals(isauth)){
				ToastUtils.showShortToast(this, "你已经认证成功！");
			}else if("2".equals(isauth)){
				ToastUtils.showShortToast(this, "认证中！");
			}
			break;
		case R.id.rl_review_chat:
			Intent intent = new Intent(GoddessApplyActivity.this, GoddessAbilityActivity.class);
			// The ability screen receives the JSON list and returns the chosen id and text through
			// onActivityResult.
			intent.putExtra("abilityJson", abilityJson);
			startActivityForResult(intent, REQUEST_CODE_ABILITY);
			break;
		case R.id.btn_ok:
			getGoddessSumit();
			break;

		default:
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so any returned Intent with this request code replaces the
		// chosen ability, and a missing extra sets abilityId to null.
		if (requestCode == REQUEST_CODE_ABILITY && data != null) {
			abilityId = data.getStringExtra("abilityId");
			abilityText = data.getStringExtra("abilityText");
			review_chat_text.setText(abilityText);
			Logger.getInstance().info("onActivityResult abilityId :"+abilityId+"   abilityText:"+abilityText);
		}
	}

	/**
	 * 查询申请条件的完成状态
	 */
	public void getGoddessCheck(String userid) {
		try {
			JSONObject paramJson = new JSONObject();
			paramJson.put("userid", userid);
			RequestManager.getInstance().requestJson(ApiUrls.photoCheckUrl, paramJson, new ResultListener() {
				@Override
				public void onSuccess(String result, String executeStatus) {
					// If the delayed handler message already closed the dialog, isShowing() is
					// false and nothing happens here.
					if(loadDialog != null && loadDialog.isShowing()){
		                loadDialog.dismiss();
					}
					Logger.getInstance().info("onSuccess  result :" + result + "   executeStatus:" + executeStatus);
					try {
						JSONObject jsonObject = new JSONObject(result);
						Logger.getInstance().info(" onSuccess   : " + jsonObject.toString());
						person = jsonObject.optString("person");
						// optString returns an empty string for a missing key, so an absent field
						// leaves its int and label unchanged; a non-numeric value throws, and the
						// empty catch then skips every later field, including the ability JSON.
						if(person != null && !"".equals(person)){
							personCheck = Integer.parseInt(person);
							setPerson(personCheck);
						}
						vauthen = jsonObject.optString("vauthen");
						if(vauthen != null && !"".equals(vauthen)){
							vauthenCheck = Integer.parseInt(vauthen);
							setVauthen(vauthenCheck);
						}
						photo = jsonObject.optString("photo");
						if(photo != null && !"".equals(photo)){
							photoCheck = Integer.parseInt(photo);
							setPhoto(photoCheck);
						}
						// Replaces any ability text already shown with the prompt label.
						review_chat_text.setText("去完成");

						// Stored in preferences so the next launch starts with this list.
						abilityJson = jsonObject.optString("ability");
						PrefsHelper.putString("com.normelor.bing.ability", abilityJson);
						Logger.getInstance().info("ability : " + abilityJson);

					} catch (Exception e) {

					}
				}

				@Override
				public void onException(String errorCode, String errorMsg) {
					Logger.getInstance().info("onException  errorCode :" + errorCode + "   errorMsg:" + errorMsg);
				}

				@Override
				public void onError(Exception e) {
					Logger.getInstance().error("onError  e :" + e.getMessage());
				}
			}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps states 0 to 3 to the prompt, completed, rejected and passed labels, and any other value
	 * leaves the label as it is; setPhoto and setVauthen apply the same mapping to their own rows.
	 */
	private void setPerson(int state) {
		switch (state) {
		case 0:
			personal_text.setText("去完成");
			break;
		case 1:
			personal_text.setText("已完成");
			break;
		case 2:
			personal_text.setText("未通过");
			break;
		case 3:
			personal_text.setText("已通过");
			break;
		default:
			break;
		}
	}

	private void setPhoto(int state) {
		switch (state) {
		case 0:
			photo_text.setText("去完成");
			break;
		case 1:
			photo_text.setText("已完成");
			break;
		case 2:
			photo_text.setText("未通过");
			break;
		case 3:
			photo_text.setText("已通过");
			break;
		default:
			break;
		}
	}

	private void setVauthen(int state) {
		switch (state) {
		case 0:
			video_auth_text.setText("去完成");
			break;
		case 1:
			video_auth_text.setText("已完成");
			break;
		case 2:
			video_auth_text.setText("未通过");
			break;
		case 3:
			video_auth_text.setText("已通过");
			break;
		default:
			break;
		}
	}

	/**
	 * 提交申请服务
	 */
	public void getGoddessSumit() {
		try {
			// An empty ability JSON means no check response has been parsed yet; from here on the
			// checks stop at the first failure, so the user sees one prompt at a time.
			if(abilityJson == null || "".equals(abilityJson)){
				ToastUtils.showShortToast(GoddessApplyActivity.this, "正在检测数据...");
				return;
			}
			// State 1 (completed) and state 3 (passed) both let submission continue.
			if(person == null || !("1".equals(person) || "3".equals(person))){
				ToastUtils.showShortToast(GoddessApplyActivity.this, "您的个人资料还不完善哦");
				return;
			}
			if(vauthen == null || !("1".equals(vauthen) || "3".equals(vauthen))){
				ToastUtils.showShortToast(GoddessApplyActivity.this, "您还没有实名认证哦");
				return;
			}
			if(photo == null || !("1".equals(photo) || "3".equals(photo))){
				ToastUtils.showShortToast(GoddessApplyActivity.this, "您还没有上传相册哦");
				return;
			}
			if(abilityId == null || "".equals(abilityId)){
				ToastUtils.showShortToast(GoddessApplyActivity.this, "您还没有选择聊天能力哦");
				return;
			}
			
			JSONObject paramJson = new JSONObject();
			if(abilityId != null) paramJson.put("abilityid", abilityId);
			
			RequestManager.getInstance().requestJson(ApiUrls.submitSetUrl, paramJson, new ResultListener() {
				@Override
				public void onSuccess(String result, String executeStatus) {
					Logger.getInstance().info("onSuccess  onSuccess  result : " + result + " executeStatus : " + executeStatus);
					LoginInfo2 loginInfo = UserManager.getInstance().getUserBean();
					// Marking the cached user as pending makes later launches show the review
					// overlay instead of the loading dialog.
					loginInfo.getUserinfo().setGoddesstatus("1");
		            UserManager.getInstance().setUserBean(loginInfo);
		            success_layout.setVisibility(View.VISIBLE);
					success_text.setText("审核中");
					tv_title.setText("审核中");
				}

				@Override
				public void onException(String errorCode, String errorMsg) {
					ToastUtils.showShortToast(GoddessApplyActivity.this, errorMsg);
					// The server error text is matched against the review phrases; if one is
					// found, the screen switches to the review overlay, but the cached status is
					// left unchanged.
					if(errorMsg != null && (errorMsg.contains("审核中") || errorMsg.contains("正在审核"))){
						success_layout.setVisibility(View.VISIBLE);
						success_text.setText("审核中");
						tv_title.setText("审核中");
					}
					Logger.getInstance().info("onException  errorCode : " + errorCode + "  errorMsg : " + errorMsg);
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
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the activity, which is the main thread; any message dismisses the dialog unless the activity
	 * is finishing.
	 */
	private Handler mHandler = new Handler() {
	    
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        if (!isFinishing() && loadDialog != null && loadDialog.isShowing()){
	            loadDialog.dismiss();
	        }
	    }
	
	};

}
