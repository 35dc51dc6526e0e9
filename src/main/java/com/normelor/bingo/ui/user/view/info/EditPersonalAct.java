/*
 * Lets the logged-in user view and edit their own profile: avatar, verification state, voice
 * signature, chat ability, nickname, job, text signature, city, height and birthday. onCreate
 * fills the views from the locally stored UserInfo row for the current user id and also asks
 * InfoPresenter for fresh data; its loginSuccess callback re-reads that row and redraws the same
 * views. Single-field edits either return from child activities through onActivityResult or come
 * from bottom popups that call editPersonal, which posts a one-key JSON object to
 * ApiUrls.updateSetUrl and updates the label on success. Avatar changes go through camera, gallery
 * and crop (or TakePhotoActivity's takeSuccess) and end in sendPersonalHeader. The voice signature
 * is recorded, played back and uploaded through the shared mediaRecorder, mediaPlayer and
 * audioFile fields, which onDestroy releases.
 */
package com.normelor.bingo.ui.user.view.info;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.bean.UserInfo;
import com.normelor.bingo.database.dao.UserInfoManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.login.view.CropActivity;
import com.normelor.bingo.ui.takephoto.TImage;
import com.normelor.bingo.ui.takephoto.TResult;
import com.normelor.bingo.ui.takephoto.TakePhotoActivity;
import com.normelor.bingo.ui.user.presenter.InfoPresenter;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.DateUtils;
import com.normelor.bingo.utils.PicIdStore;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.GifView;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.normelor.bingo.wdiget.address.AddressPickerPopup;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.normelor.bingo.wdiget.dialog.PhotoPickDialog;
import com.normelor.bingo.wdiget.popup.DatePickerPopup;
import com.normelor.bingo.wdiget.popup.HeightPickerPopup;
import com.bumptech.glide.Glide;
import com.kevin.crop.UCrop;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 编辑个人信息
 */
public class EditPersonalAct extends TakePhotoActivity implements OnClickListener,IUserInfoView {
	
	/**
	 * Request code for the gallery pick; onActivityResult acts on it only when the result code is
	 * RESULT_OK, and then hands the picked URI to the cropper.
	 */
	private static final int GALLERY_REQUEST_CODE = 0;

	/**
	 * Request code for the direct camera intent used below Android N; the photo is written to
	 * mTempPhotoPath rather than returned in the Intent.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;

	/**
	 * Starts this screen with no extras; everything it shows is loaded from the current user's
	 * stored data.
	 */
	public static void startEditPersonalAct(Context context){
		Intent intent = new Intent(context, EditPersonalAct.class);
		context.startActivity(intent);
	}
	
	private ImageView back_btn;
	private RelativeLayout edit_header;
	private RelativeLayout edit_name;
	private RelativeLayout edit_job;
	private RelativeLayout edit_sign;
	private RelativeLayout edit_address;
	private RelativeLayout edit_height;
	private RelativeLayout edit_birthday;
	private RelativeLayout edit_proving;
	private RelativeLayout rl_chat_ability;
	
	private RoundedImageView img_personal;
	private TextView proving_txt;
	private ImageView proving_icon;
	private TextView txt_name;
	private TextView txt_job;
	private TextView txt_sign;
	private TextView txt_adress;
	private TextView txt_height;
	private TextView txt_birthday;
	private TextView txt_chat_ability;
	
	private LinearLayout ll_top;
	/**
	 * Crop output target in the app cache directory, overwritten by every crop; set only at the
	 * end of initView, so it stays null if initView returns early.
	 */
	private Uri mDestinationUri;
	/**
	 * File the pre-N camera intent writes to; deleteTempPhotoFile removes it after every crop
	 * result or crop error.
	 */
	private String mTempPhotoPath;

	/**
	 * Request codes sent to child activities. REQUEST_CODE_NAME is shared by the name, job and
	 * sign editors, and onActivityResult tells them apart by result code (RESULT_OK, 3 and 4).
	 */
	public static final int REQUEST_CODE_ABILITY = 3;
	public static final int REQUEST_CODE_NAME = 10;
	public static final int REQUEST_CODE_FACE = 12;
	/**
	 * Set only after a successful birthday edit, as the current year minus the picked year, and
	 * returned as text from left(); it is "0" if no birthday was saved here.
	 */
	private int age;
	/**
	 * Nickname returned by the name editor; left() passes it back and it stays null if the name
	 * was not changed.
	 */
	private String name;
	private String filepath;
	/**
	 * Cached row for the current user, re-read in initView, after the verification screen returns
	 * and in loginSuccess.
	 */
	private UserInfo user;

	/**
	 * Last birthday picked in showWheelView; month is 1-based, and year is read again later in
	 * editPersonal's success callback to compute age.
	 */
	private int year;
	private int month;
	private int day;
	private DatePickerPopup wheel;
	private HeightPickerPopup wheel_one;
	
	private Context mContext;
	private BroadcastReceiver receiver;
	private InfoPresenter presenter;
	/**
	 * 修改语音签名
	 */
	private MediaRecorder mediaRecorder;
	/**
	 * One player shared by voice-signature playback (loadMedia) and recording playback
	 * (playAudioRecord); the voice_on tap, the completion listener, the dialog's stop and cancel
	 * buttons and onDestroy all check this field.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Most recent recording, created by startAudioecord; the reset and cancel buttons delete it,
	 * and the complete button uploads it only if it still exists.
	 */
	private File audioFile;
	/**
	 * Decides what the dialog's stop button does: the first press after a recording starts resets
	 * the recorder and sets this flag, and later presses stop playback instead.
	 */
	private boolean isPlayAudioRecord = false;
	
	/**
	 * Request codes handled in onRequestPermissionsResult: a read grant retries the gallery pick
	 * and a write grant retries takePhoto.
	 */
	protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
	protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
	private LoadingDialog loadDialog = null;
	
	private TextView voice_no;
	private ImageView voice_get;
	private GifView voice_on;
	private ImageView voice_out;
	/**
	 * Voice-signature URL after encryptByUnicode; the voice_out tap streams it through loadMedia,
	 * and loginSuccess overwrites it.
	 */
	private String soundPath;
	
	/**
	 * 发表魅力
	 */
	private String abilityId;
	/**
	 * Set from the GoddessAbilityActivity result: the id is sent to the server, and the text is
	 * shown and copied into the cached login bean once the server accepts it.
	 */
	private String abilityText;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_personal);
		loadDialog=new LoadingDialog(this);
		presenter=new InfoPresenter(this,this);
		// Fetches fresh profile data for the current user; the result arrives through
		// loginSuccess, which redraws the views initView sets up.
		presenter.getOtherPersonInfo(UserManager.getInstance().getUserId());
		// Must be set before initView, which uses it for dpToPx, and before any toast callback
		// runs.
		mContext = this;
		initView();
	}

	private void initView() {

		// Looks up the stored row by user id. If none exists the method returns at once, leaving
		// every view field, listener, mDestinationUri and mTempPhotoPath unset.
		Map<String,String> wheres = new HashMap<>();
		wheres.put("userid", UserManager.getInstance().getUserId());
		user = UserInfoManager.getInstance().findUserInfo(wheres);
		if(user == null) return;

		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		edit_header = (RelativeLayout) findViewById(R.id.edit_header);
		edit_header.setOnClickListener(this);

		// Stored icon and voice values are passed through encryptByUnicode before being used as
		// load addresses.
		String icon = UserManager.getInstance().encryptByUnicode(user.icon);
        img_personal = (RoundedImageView) findViewById(R.id.img_personal);
		// A corner radius of 50dp converted to pixels, combined with CENTER_CROP to give a
		// rounded, filled avatar.
		img_personal.setCornerRadius(AppManager.dpToPx(mContext,50.0F));
		img_personal.setScaleType(ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(icon, img_personal);

		edit_proving = (RelativeLayout) findViewById(R.id.edit_proving);
		proving_icon = (ImageView) findViewById(R.id.proving_icon);
		edit_proving.setOnClickListener(this);
		proving_txt = (TextView) findViewById(R.id.proving_txt);
		String isAuth = user.isauth;
		
		// Verification mapping: "0" keeps the layout's default text at size 11 with no badge; "1"
		// shows its label and the badge; "2" and "3" show their labels without the badge; any
		// other value leaves the views untouched. The same mapping is repeated in onActivityResult
		// and loginSuccess, so keep all three in step.
		if("0".equals(isAuth)) {
			proving_txt.setTextSize(11);
			proving_icon.setVisibility(View.GONE);
		}else if("1".equals(isAuth)) {
			proving_txt.setTextSize(13);
			proving_txt.setText("已认证");
			proving_icon.setVisibility(View.VISIBLE);
		} else if("2".equals(isAuth)) {
			proving_txt.setTextSize(13);
			proving_txt.setText("认证中");
			proving_icon.setVisibility(View.GONE);
		}else if("3".equals(isAuth)) {
			proving_txt.setTextSize(13);
			proving_txt.setText("重认证");
			proving_icon.setVisibility(View.GONE);
		}
		
		//语音签名
		voice_on = (GifView) findViewById(R.id.voice_on);
		voice_out = (ImageView) findViewById(R.id.voice_out);
		voice_get = (ImageView) findViewById(R.id.voice_get);
		voice_no = (TextView) findViewById(R.id.voice_no);
		voice_get.setOnClickListener(this);

		Logger.getInstance().info("user.getVoicesign()---- : " + user.voicesign);
		soundPath = UserManager.getInstance().encryptByUnicode(user.voicesign);
		Logger.getInstance().info("soundPath---- : " + soundPath);
		if(soundPath.contains(".mp3")){
		}
		// With no voice signature only the voice_no hint shows. Otherwise voice_out, the play
		// control, is shown and voice_on gets its animated resource but keeps its visibility until
		// playback starts.
		if(soundPath == null || "".equals(soundPath)){
            voice_no.setVisibility(View.VISIBLE);
            voice_on.setVisibility(View.GONE);
            voice_out.setVisibility(View.GONE);
		}else{
			voice_out.setVisibility(View.VISIBLE);
	        voice_on.setMovieResource(R.drawable.play_h);
	        voice_no.setVisibility(View.GONE);
		}

		voice_out.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				loadMedia(soundPath);
			}
		});
		
		// Tapping the animated voice_on view stops and releases the current player and swaps back
		// to the play button. The work is posted to mHandler, so it runs on the main thread after
		// the current click event.
		voice_on.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						 if (mediaPlayer != null) {
							   if (mediaPlayer.isPlaying()) { 
								   mediaPlayer.pause();
							   }
			                   mediaPlayer.stop();
			                   mediaPlayer.release();
			                   mediaPlayer = null;
			                   voice_out.setVisibility(View.VISIBLE); 
			                   voice_on.setVisibility(View.GONE); 
						}
					}
				});
			}
		});
		

		//聊天能力
		rl_chat_ability = (RelativeLayout) findViewById(R.id.rl_chat_ability);
		txt_chat_ability = (TextView) findViewById(R.id.txt_chat_ability);
		rl_chat_ability.setOnClickListener(this);
		// The chat-ability row is shown only when sex is "1". The in-memory login bean is
		// preferred, and the stored row is the fallback; its sex is concatenated with "" so a
		// non-string field still compares as text.
		LoginInfo2 loginInfo = UserManager.getInstance().getUserBean();
		Logger.getInstance().info("loginInfo : " + loginInfo);
		if(loginInfo != null){
			if(loginInfo.getUserinfo().getGoddesability() != null){
				txt_chat_ability.setText(loginInfo.getUserinfo().getGoddesability());
			}
			
			Logger.getInstance().info("loginInfo getSex : " + loginInfo.getUserinfo().getSex());
			if("1".equals(loginInfo.getUserinfo().getSex())){
				rl_chat_ability.setVisibility(View.VISIBLE);
			}else{
				rl_chat_ability.setVisibility(View.GONE);
			}
		}else{
			if("1".equals(user.sex + "")){
				rl_chat_ability.setVisibility(View.VISIBLE);
			}else{
				rl_chat_ability.setVisibility(View.GONE);
			}
		}
		
		edit_name = (RelativeLayout) findViewById(R.id.edit_name);
		edit_name.setOnClickListener(this);
		txt_name = (TextView) findViewById(R.id.txt_name);
		String nickname = user.nickname;
		txt_name.setText(nickname);
		txt_name.setTextSize(13);
		
		edit_job = (RelativeLayout) findViewById(R.id.edit_job);
		edit_job.setOnClickListener(this);
		txt_job = (TextView) findViewById(R.id.txt_job);
		String job = user.job;
		// Empty fields keep the layout's default text at size 11, while filled fields show their
		// value at size 13. The same pattern is used for sign, city, height and birthday here and
		// in loginSuccess.
		if(AppUtils.isEmptyString(job)) {
			txt_job.setTextSize(11);
		}else {
			txt_job.setText(job);
			txt_job.setTextSize(13);
		}
		
		edit_sign = (RelativeLayout) findViewById(R.id.edit_sign);
		edit_sign.setOnClickListener(this);
		txt_sign = (TextView) findViewById(R.id.txt_sign);
		String sign = user.txtsign;
		if(AppUtils.isEmptyString(sign)) {
			txt_sign.setTextSize(11);
		}else {
			txt_sign.setText(sign);
			txt_sign.setTextSize(13);
		}

		edit_address = (RelativeLayout) findViewById(R.id.edit_address);
		edit_address.setOnClickListener(this);
		txt_adress = (TextView) findViewById(R.id.txt_adress);
		String adress = user.city;
		if(AppUtils.isEmptyString(adress)) {
			txt_adress.setTextSize(11);
		}else {
			txt_adress.setText(adress);
			txt_adress.setTextSize(13);
		}
		
		edit_height = (RelativeLayout) findViewById(R.id.edit_height);
		edit_height.setOnClickListener(this);
		txt_height = (TextView) findViewById(R.id.txt_height);
		String height = user.height;
		if(AppUtils.isEmptyString(height)) {
			txt_height.setTextSize(11);
		}else {
			txt_height.setText(height);
			txt_height.setTextSize(13);
		}
		
		edit_birthday = (RelativeLayout) findViewById(R.id.edit_birthday);
		edit_birthday.setOnClickListener(this);
		txt_birthday = (TextView) findViewById(R.id.txt_birthday);
		String birthday = user.birthday;
		if(AppUtils.isEmptyString(birthday)) {
			txt_birthday.setTextSize(11);
		}else {
			txt_birthday.setText(birthday);
			txt_birthday.setTextSize(13);
		}
	    
	    // Crop output always goes to cacheDir/cropImage.jpeg, and the camera photo to photo.jpeg
	    // in the external storage root; both names are fixed, so each new image replaces the last.
	    mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
		mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
	}


	/**
	 * Streams the voice signature from path. Any earlier player is stopped and released first; if
	 * isPlaying throws IllegalStateException, a fresh player is swapped in so the following
	 * release call has a valid object.
	 */
	public void loadMedia(String path){
		try {
		      if (mediaPlayer != null) {
		            try {
		                if (mediaPlayer.isPlaying()) {
		                    mediaPlayer.pause();
		                    mediaPlayer.stop();
		                }
		            } catch (IllegalStateException e) {
		                mediaPlayer = null;
		                mediaPlayer = new MediaPlayer();
		            }
		            mediaPlayer.release();
		            mediaPlayer = null;

		        }
		        mediaPlayer = new MediaPlayer();
		        mediaPlayer.setDataSource(path);
		        
        	// prepareAsync returns at once and playback begins in onPrepared, so the buttons swap
        	// to voice_on below before any sound plays.
        	mediaPlayer.prepareAsync();
        	mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
        	mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					// On completion the player is released and the mediaPlayer field is cleared
					// if it still holds it. The voice_on click handler checks that field.
					if (mp != null) {
						   if (mp.isPlaying()) { 
							   mp.pause();
						   }
		                   mp.stop();
		                   mp.release();
		                   if (mediaPlayer == mp) {
		                	   mediaPlayer = null;
		                   }
		                   voice_out.setVisibility(View.VISIBLE); 
		                   voice_on.setVisibility(View.GONE); 
					}
				}
			});
 
        	voice_on.setVisibility(View.VISIBLE); 
        	voice_out.setVisibility(View.GONE); 

	      } catch (Exception e) {
	          e.printStackTrace();
	      } 

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.edit_header:
			//更改头像
			photoDialogPop();
			break;
		case R.id.edit_proving:
			//修改真实认证
			String isAuth = user.isauth;
			if("0".equals(isAuth) || "3".equals(isAuth)) {
				Intent intent = new Intent(this, RealAuthActivity.class);
				startActivityForResult(intent, REQUEST_CODE_FACE);
			} else if("1".equals(isAuth)) {
				ToastUtils.getInstance().showTipToast(mContext, "你已经认证成功！");
			} else if("2".equals(isAuth)) {
				ToastUtils.getInstance().showTipToast(mContext, "认证中！");
			}
			break;
			
		case R.id.voice_get:
			//修改语音签名
			DialogHelper.showAudioRecordDialog(EditPersonalAct.this, new DialogHelper.IdConfirmListener() {
				
				@Override
				public void confirm(int id) {
					switch (id) {
					case R.id.audio_start:
						isPlayAudioRecord = false;
						startAudioecord();
						break;
					// The first press after recording resets the recorder, which ends the
					// recording but keeps audioFile on disk. With the flag set, later presses only
					// stop playback.
					case R.id.audio_stop:
						if(!isPlayAudioRecord) {
							isPlayAudioRecord = true;
							if(audioFile != null && audioFile.exists()) {
								mediaRecorder.reset();
							}
						}else {
							if(mediaPlayer != null) {
								if(mediaPlayer.isPlaying()) {
									mediaPlayer.stop();
								} 
							}
						}
						break;
					case R.id.audio_play:
						playAudioRecord();
						break;
					// Re-record: the previous file is deleted and a new temp file is made by
					// startAudioecord.
					case R.id.reset_layout:
						if(audioFile != null && audioFile.exists()) {
							audioFile.delete();
						}
						isPlayAudioRecord = false;
						startAudioecord();
						break;
					// Upload happens only when a recording file exists; on success
					// editPersonalVoice closes this dialog itself.
					case R.id.complete_layout:
						if(audioFile != null && audioFile.exists()) {
							editPersonalVoice(audioFile);
						}
						break;
					// Cancel discards the recording, resets the recorder if a file was made and
					// stops any playback; the dialog's own dismissal is left to DialogHelper.
					case R.id.btn_cannel:
						if(audioFile != null && audioFile.exists()) {
							audioFile.delete();
						}
						isPlayAudioRecord = false;
						if(mediaRecorder != null) {
							if(audioFile != null && audioFile.exists()) {
								mediaRecorder.reset();
							}
						}
						if(mediaPlayer != null) {
							if(mediaPlayer.isPlaying()) {
								mediaPlayer.stop();
							} 
						}
						break;

					default:
						break;
					}
				}
			});
			break;
		case R.id.rl_chat_ability:
			//发表魅力
			Intent intent = new Intent(this, GoddessAbilityActivity.class);
			// The ability editor gets an empty abilityJson extra; its reply is read under
			// REQUEST_CODE_ABILITY as abilityId and abilityText.
			intent.putExtra("abilityJson", "");
			startActivityForResult(intent, REQUEST_CODE_ABILITY);
			break;
		case R.id.edit_name:
			//修改昵称
			Intent intent_name = new Intent(this,EditNameAct.class);
			intent_name.putExtra("name", user.nickname);
			startActivityForResult(intent_name, REQUEST_CODE_NAME);
			break;
		case R.id.edit_job:
			//修改职业
			startActivityForResult(new Intent(this,EditJobAct.class), REQUEST_CODE_NAME);
			break;
		case R.id.edit_sign:
			//修改个人描述
			startActivityForResult(new Intent(this,EditSignAct.class), REQUEST_CODE_NAME);
			break;
		case R.id.edit_address:
			showCity();
			break;
		case R.id.edit_height:
			showHigh();
			break;
		case R.id.edit_birthday:
			showWheelView();
			break;
		default:
			break;
		}
	}


	/**
	 * 开始录音
	 */
	private void startAudioecord() {
		// Each call creates a new MediaRecorder. Source, output format and encoder are set in the
		// order MediaRecorder's state machine requires, before setOutputFile, prepare and start.
		try {
			if(UserManager.isStorageMounted()==false){
				// A toast duration of 0 is Toast.LENGTH_SHORT; no recording is started when
				// storage is not mounted.
				Toast.makeText(this, "SD不存在，不正常录音！！", 0).show();
			}else {
				mediaRecorder = new MediaRecorder();
				//设置音频录入方式
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);  //录音源为麦克风
				//设置录音的输出格式
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
				//设置音频的编码格式--录制时压缩格式编码
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
				//保存的文件路径
				audioFile = File.createTempFile("record_", ".amr", UserManager.getAudioDir());
				mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
				mediaRecorder.prepare();  
				mediaRecorder.start();
			}
		} catch (Exception e) {
			// Failures are only printed; a file created before the failure may remain empty and
			// still count as existing for play and upload.
			e.printStackTrace();
		}
	}
	
	/**
	 * 播放录音
	 */
	private void playAudioRecord() {
		// Resetting the recorder first ends any recording in progress so the file can be read.
		// prepare() blocks until the player is ready, so start can follow directly. The completion
		// listener only logs, so the player stays in mediaPlayer until stopped elsewhere or
		// released in onDestroy.
		try {
			if(mediaRecorder != null) {
				mediaRecorder.reset();
			}
			if(audioFile != null && audioFile.exists()) {
				Logger.getInstance().info("playAudioRecord 录音文件 : " + audioFile);
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(audioFile.getAbsolutePath());
				mediaPlayer.prepare();
				mediaPlayer.start();
				mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer arg0) {
						Logger.getInstance().info(">>>>>>>>>录音播放完毕");
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 修改个人语音
	 */
	public void editPersonalVoice(File file){
		// Uploads the file path under the key "voice" to updateSetUrl. On success it sets the
		// KEY_VOICE_SIGN_UPDATED preference and closes the recording dialog. On failure the dialog
		// stays open with the file kept, so the user can try again.
		try {
			if(loadDialog.isShowing()){
				loadDialog.dismiss();
			}
			loadDialog.setLabel("正在上传...");
			
			Map<String,String> params = new HashMap<String,String>();
			params.put("voice", file.getAbsolutePath());
			RequestManager.getInstance().uploadVoice(null, ApiUrls.updateSetUrl, params, new ResultListener() {
				
				@Override
				public void onSuccess(String code, String result) {
					if(loadDialog.isShowing()){
						loadDialog.dismiss();
					}
					PrefsHelper.putBoolean(PrefsHelper.KEY_VOICE_SIGN_UPDATED, true);
					ToastUtils.getInstance().showTipToast(mContext, "修改语音签名成功");

					DialogHelper.dismissCurrent();
				}
				
				@Override
				public void onException(String errorCode, String errorMsg) {
					if(loadDialog.isShowing()){
						loadDialog.dismiss();
					}
					ToastUtils.getInstance().showTipToast(mContext, errorMsg);
				}
				
				@Override
				public void onError(Exception e) {
					if(loadDialog.isShowing()){
						loadDialog.dismiss();
					}
					ToastUtils.getInstance().showTipToast(mContext, "修改语音签名失败");
				}
			});
		} catch (Exception e) {
			if(loadDialog.isShowing()){
				loadDialog.dismiss();
			}
			ToastUtils.getInstance().showTipToast(mContext, "修改语音签名失败");
			e.printStackTrace();
		}
	}
	
	
	/***
	 * 拍照选择弹框
	 */
	public void photoDialogPop() {
		// Any choice other than the R.string.take_pictuire label opens the gallery.
		PhotoPickDialog.show(this, new PhotoPickDialog.PhotoPickListener() {
			@Override
			public void confirm(String content) {
				if (content.equals(getResources().getString(R.string.take_pictuire))) {
					takePhoto();
				} else {
					pickFromGallery();
				}
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Each retry reads only the first grant result. Codes this class does not own go to
		// TakePhotoActivity.
		switch (requestCode) {
			case REQUEST_STORAGE_READ_ACCESS_PERMISSION:
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					pickFromGallery();
				}
				break;
			case REQUEST_STORAGE_WRITE_ACCESS_PERMISSION:
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					takePhoto();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void takePhoto() {
		// The camera permission is only checked here, not requested; when it is missing the user
		// just sees a tip.
		if(!checkCameraPermission()){
			showTip("摄像头权限未打开，请打开后再试");
		}else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				onCamerClick(getTakePhoto(), true);
			}else{
				// Determine Uri of camera image to  save.
				// Launch intent to take photo.
				final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTempPhotoPath)));
				startActivityForResult(intent, CAMERA_REQUEST_CODE);
			}
		}
	}

	private void pickFromGallery() {
		// Create an intent to "pick" a picture.
		final Intent intent = new Intent(Intent.ACTION_PICK, null);
		// Picks one image from external media; its content URI comes back as data.getData() under
		// GALLERY_REQUEST_CODE.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, GALLERY_REQUEST_CODE);
	}

	/**
	 * 开始裁剪
	 */
	public void startCropActivity(Uri data) {
		// Crops to a 1:1 square no larger than 512 by 512 pixels in CropActivity, writing to
		// mDestinationUri; the result returns through onActivityResult.
		UCrop.of(data, mDestinationUri)
				.withAspectRatio(1.0F, 1.0F)
				.withMaxResultSize(512, 512)
				.withTargetActivity(CropActivity.class)
				.start(this);
	}

	private void handleCropResult(Intent result) {
		// The camera temp file is no longer needed once cropping has ended, so it is deleted on
		// both the result and the error path.
		deleteTempPhotoFile();
		final Uri resultUri = UCrop.getOutput(result);
		if (resultUri != null) {
			Bitmap bitmap = null;
			try {
				// If decoding fails the bitmap stays null, but the URI is still handed on and
				// sendPersonalHeader decodes it again.
				bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			onPictureSelected(resultUri, bitmap);
		} else {
			Toast.makeText(mContext, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
		}
	}

	private void handleCropError(Intent result) {
		deleteTempPhotoFile();
		final Throwable cropError = UCrop.getError(result);
		if (cropError != null) {
			Logger.getInstance().error("handleCropError: " + cropError);
			Toast.makeText(mContext, cropError.getMessage(), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(mContext, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
		}
	}

	private void deleteTempPhotoFile() {
		File tempFile = new File(mTempPhotoPath);
		if (tempFile.exists() && tempFile.isFile()) {
			tempFile.delete();
		}
	}

	/**
	 * 选择拍照
	 */
	public void onPictureSelected(Uri uri, Bitmap bitmap) {
		img_personal.setImageBitmap(bitmap);
		filepath = Uri.decode(uri.getEncodedPath());
		filepath = "file://"+filepath;
		sendPersonalHeader(filepath);
	}

	private boolean checkCameraPermission() {
		// Checking with this process's own pid and uid tests whether this app holds the camera
		// permission.
		int perm = checkPermission(Manifest.permission.CAMERA,
				android.os.Process.myPid(), android.os.Process.myUid());
		if (perm != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The checks below are independent ifs, so one result can match several of them; the crop
		// and pick cases at the end run only for RESULT_OK.
		Logger.getInstance().info("onActivityResult  requestCode:" + requestCode + "  resultCode:" + resultCode);
		if(requestCode == REQUEST_CODE_NAME && resultCode == RESULT_OK){
			name = data.getStringExtra("name");
			txt_name.setText(name);
			txt_name.setTextSize(13);
		}
		// Job and sign share REQUEST_CODE_NAME with the name editor and are told apart by result
		// codes 3 and 4.
		if(requestCode == REQUEST_CODE_NAME && resultCode == 3){//修改职业
			String job = data.getStringExtra("job");
			txt_job.setText(job);
			txt_job.setTextSize(13);
		}
		if(requestCode == REQUEST_CODE_NAME && resultCode == 4){//修改描述
			String sign = data.getStringExtra("sign");
			txt_sign.setText(sign);
			txt_sign.setTextSize(13);
		}
		// The verification screen's result code is ignored; the stored row is simply re-read and
		// the badge redrawn.
		if(requestCode == REQUEST_CODE_FACE){//真实认证
			Map<String,String> where = new HashMap<>();
			where.put("userid", UserManager.getInstance().getUserId());
			user = UserInfoManager.getInstance().findUserInfo(where);
			if(user == null) return;
			
			String isAuth = user.isauth;
			if("0".equals(isAuth)) {
				proving_txt.setTextSize(11);
				proving_icon.setVisibility(View.GONE);
			}else if("1".equals(isAuth)) {
				proving_txt.setTextSize(13);
				proving_txt.setText("已认证");
				proving_icon.setVisibility(View.VISIBLE);
			} else if("2".equals(isAuth)) {
				proving_txt.setTextSize(13);
				proving_txt.setText("认证中");
				proving_icon.setVisibility(View.GONE);
			}else if("3".equals(isAuth)) {
				proving_txt.setTextSize(13);
				proving_txt.setText("重认证");
				proving_icon.setVisibility(View.GONE);
			}
		}
		// Any result that carries data is accepted, whatever its code; the chosen id goes to the
		// server as a type 4 edit and the text is shown right away.
		if(requestCode == REQUEST_CODE_ABILITY){//发表魅力反馈
			if(data == null){
				return;
			}
			abilityId = data.getStringExtra("abilityId");
			abilityText = data.getStringExtra("abilityText");
			
			txt_chat_ability.setText(abilityText);
			editPersonal(abilityId, 4);
			Logger.getInstance().info("onActivityResult abilityId :" + abilityId + "   abilityText:" + abilityText);
		}
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case GALLERY_REQUEST_CODE:// 选取本地图片进行裁剪
					startCropActivity(data.getData());
					break;
				case CAMERA_REQUEST_CODE: // 启动相机并获取拍照图片进行裁剪
					startCropActivity(Uri.fromFile(new File(mTempPhotoPath)));
					break;
				case 69://裁剪完成返回
					handleCropResult(data);
					break;
				case 96://裁剪出错
					handleCropError(data);
					break;
			}
		}
		// Always called last so TakePhotoActivity can handle the request codes it uses itself.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 修改个人头像
	 */
	public void sendPersonalHeader(String url){
		// Re-encodes the chosen image as a JPEG at quality 100 in the bg_image folder under
		// PicIdStore's root, named by the current time in milliseconds plus ".jpg", then uploads
		// that file's path under the key "pic".
		try {
			if(loadDialog.isShowing()){
				loadDialog.dismiss();
			}
			loadDialog.setLabel("正在上传...");
			// 从Uri得到bitmap
			Bitmap bmp = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.parse(url));
			String imgName = ".jpg";
			String filePath = PicIdStore.getRootPath() + "/bg_image/";
			File dir = new File(filePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			imgName = System.currentTimeMillis()+ imgName;
			final File file = new File(dir, imgName);
			FileOutputStream fout = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fout);// 压缩图片,输出流
			fout.flush();
			fout.close();
			
			Map<String,String> params = new HashMap<String,String>();
			params.put("pic", file.getAbsolutePath());
			RequestManager.getInstance().uploadPicture(null, ApiUrls.updateSetUrl, params, new ResultListener() {
				
				@Override
				public void onSuccess(String code, String result) {
					if(loadDialog.isShowing()){
						loadDialog.dismiss();
					}
					
					// After a successful upload the profile is fetched again, so loginSuccess
					// redraws the avatar from the server copy; the local JPEG is deleted only on
					// this path.
					presenter.getOtherPersonInfo(UserManager.getInstance().getUserId());
					ToastUtils.getInstance().showTipToast(mContext, "修改个人头像成功");
					Logger.getInstance().info("修改头像 result ：" + code);
					if(file.exists()){
						file.delete();
					}
				}
				
				@Override
				public void onException(String errorCode, String errorMsg) {
					Logger.getInstance().info("sendPersonalHeader errorCode ：" + errorCode + "  errorMsg:" + errorMsg);
					if(loadDialog.isShowing()){
						loadDialog.dismiss();
					}
					ToastUtils.getInstance().showTipToast(mContext, errorMsg);
				}
				
				@Override
				public void onError(Exception e) {
					if(loadDialog.isShowing()){
						loadDialog.dismiss();
					}
				}
			});		
		} catch (Exception e) {
			// Decode or write failures close the dialog and are printed, with no message to the
			// user.
			if(loadDialog.isShowing()){
				loadDialog.dismiss();
			}
			e.printStackTrace();
		}
	}
	
	@Override
	public void left(){
		Intent intent = new Intent();
		intent.putExtra("img_header", filepath);
		intent.putExtra("nick_name", name);
		intent.putExtra("update_age",age+"");
    	setResult(5,intent);
    	finish();
	}

	/**
	 * 选择年月弹框
	 */
	public void showWheelView(){
		// A new popup is built on each call. Calendar.MONTH is zero-based, hence the +1, and parts
		// are not zero-padded, so March 5 of year Y is sent as "Y-3-5".
		wheel = new DatePickerPopup(this,new OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar date = wheel.getSelectedDate();
				year = date.get(Calendar.YEAR);
				month = date.get(Calendar.MONTH) + 1;
				day = date.get(Calendar.DATE);
				editPersonal(year + "-" + month + "-" + day,3);
			}
		});
		wheel.showAtLocation(ll_top, Gravity.BOTTOM, 0, 0);
	}
	
	public void showHigh(){
		wheel_one = new HeightPickerPopup(this,new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int height = wheel_one.getSelectedHeight();
				// The picked number gets a "CM" suffix, e.g. 170 is sent and shown as "170CM".
				editPersonal(height + "CM",2);
			}
		});
		wheel_one.showAtLocation(ll_top, Gravity.BOTTOM, 0, 0);
	}
	
	public void showCity(){
		final AddressPickerPopup addressPicker = new AddressPickerPopup(this);
		// Opens on a default province and city; the county is never used.
		addressPicker.setDefaultAddress("广东", "深圳", null);
		addressPicker.setAddresskListener(new AddressPickerPopup.AddressSelectListener() {
			@Override
			public void onClick(String province, String city, String county) {
				String address = "";
				// Adds "省" to the province unless it already contains "省" or "市", and adds "市" to
				// the city unless it contains "市", "区" or "县". Parts are joined with a space, e.g.
				// "广东" and "深圳" give "广东省 深圳市", while "北京市" and "东城区" stay "北京市 东城区".
				if(!province.trim().contains("省") && !province.trim().contains("市")){
					address += province.trim() + "省";
				}else{
					address += "" + province.trim();
				}
				
				if(city.contains("市") || city.contains("区") || city.contains("县")){
					address += " " + city;
				}else{
					address += " " + city + "市";
				}
				
				editPersonal(address, 1);
			}
		});

		addressPicker.showAtLocation(ll_top, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 修改个人资料中的单项（1城市 2身高 3生日 4魅力）
	 */
	public void editPersonal(final String data, final int type){
		
		try{
			// Type picks the single JSON key: 1 city, 2 height, 3 birthday, 4 ability. Any other
			// type sends an empty object.
			final JSONObject obj = new JSONObject();
			if(type == 1){
				obj.put("city",data);
			}else if(type == 2){
				obj.put("height",data);
			}else if(type == 3){
				obj.put("birthday",data);
			}else if(type == 4){//发表魅力
				obj.put("ability",data);
			}
			
			Logger.getInstance().info("editPersonal  obj ：" + obj.toString());
			RequestManager.getInstance().requestWithJson(ApiUrls.updateSetUrl, obj, new ResultListener(){

				@Override
				public void onSuccess(String code, String result)
				{
					Logger.getInstance().info("editPersonal : onSuccess");
					// Labels change only after the server accepts the edit. A city change is also
					// broadcast with ACTION_UPDATE_ADDRESS so other screens can update.
					if(type == 1){
						txt_adress.setText(data);
						txt_adress.setTextSize(13);
						
						Intent intent = new Intent("com.normelor.bingo.ACTION_UPDATE_ADDRESS");
						intent.putExtra("update_address", data);
						sendBroadcast(intent);
					}else if(type == 2){
						txt_height.setText(data);
						txt_height.setTextSize(13);
					}else if(type == 3){
						// Age uses the year field stored by showWheelView before this request was
						// sent, not a value parsed from data.
						age = DateUtils.getCurrentYear()-year;
						txt_birthday.setText(data);
						txt_birthday.setTextSize(13);
					}else if(type == 4){
						// The cached login bean receives abilityText rather than the id that was
						// sent, so later screens show the chosen text.
						LoginInfo2 bean = UserManager.getInstance().getUserBean();
						if(bean != null){
							bean.getUserinfo().setGoddesability(abilityText);
						}
					}
				}

				@Override
				public void onException(String errorCode, String errorMsg)
				{
					Logger.getInstance().info("editPersonal  onException  errorCode:" + errorCode + " errorMsg:" + errorMsg);
					ToastUtils.getInstance().showTipToast(mContext, errorMsg);
				}

				@Override
				public void onError(Exception e)
				{
					// Network errors show a generic failure toast, and every label keeps its old
					// value.
					ToastUtils.getInstance().showTipToast(mContext,"添加失败");
				}			
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void loginError(String message) {
	}

	@Override
	public void loginSuccess(LoginInfo2 loginInfo) {
		
		// Most fields are redrawn from the stored row rather than from loginInfo, which is used
		// only for the chat-ability text and sex; the steps mirror initView and expect its views
		// to exist.
		Map<String,String> where = new HashMap<>();
		where.put("userid", UserManager.getInstance().getUserId());
		user = UserInfoManager.getInstance().findUserInfo(where);
		if(user == null) return;
		
		String icon = UserManager.getInstance().encryptByUnicode(user.icon);
		ImageLoader.getInstance().displayImage(icon, img_personal);
		
		String nickname = user.nickname;
		txt_name.setText(nickname);
		
		String isAuth = user.isauth;
		if("0".equals(isAuth)) {
			proving_txt.setTextSize(11);
			proving_icon.setVisibility(View.GONE);
		}else if("1".equals(isAuth)) {
			proving_txt.setTextSize(13);
			proving_txt.setText("已认证");
			proving_icon.setVisibility(View.VISIBLE);
		} else if("2".equals(isAuth)) {
			proving_txt.setTextSize(13);
			proving_txt.setText("认证中");
			proving_icon.setVisibility(View.GONE);
		}else if("3".equals(isAuth)) {
			proving_txt.setTextSize(13);
			proving_txt.setText("重认证");
			proving_icon.setVisibility(View.GONE);
		}
		
		// Reloads the voice URL, so the next voice_out tap plays the server's current signature.
		soundPath =  UserManager.getInstance().encryptByUnicode(user.voicesign);
		if(soundPath.contains(".mp3")){
		}
		
		if(soundPath == null || "".equals(soundPath)){
            voice_no.setVisibility(View.VISIBLE);
            voice_on.setVisibility(View.GONE);
            voice_out.setVisibility(View.GONE);
		}else{
			voice_out.setVisibility(View.VISIBLE);
	        voice_on.setMovieResource(R.drawable.play_h);
	        voice_no.setVisibility(View.GONE);
		}
		
		Logger.getInstance().info("loginInfo : " + loginInfo);
		if(loginInfo != null){
			if(loginInfo.getUserinfo().getGoddesability() != null){
				txt_chat_ability.setText(loginInfo.getUserinfo().getGoddesability());
			}
			
			Logger.getInstance().info("loginInfo getSex : " + loginInfo.getUserinfo().getSex());
			if("1".equals(loginInfo.getUserinfo().getSex())){
				rl_chat_ability.setVisibility(View.VISIBLE);
			}else{
				rl_chat_ability.setVisibility(View.GONE);
			}
		}else{
			if("1".equals(user.sex + "")){
				rl_chat_ability.setVisibility(View.VISIBLE);
			}else{
				rl_chat_ability.setVisibility(View.GONE);
			}
		}
		
		String job = user.job;
		if(AppUtils.isEmptyString(job)) {
			txt_job.setTextSize(11);
		}else {
			txt_job.setText(job);
			txt_job.setTextSize(13);
		}
		
		String sign = user.txtsign;
		if(AppUtils.isEmptyString(sign)) {
			txt_sign.setTextSize(11);
		}else {
			txt_sign.setText(sign);
			txt_sign.setTextSize(13);
		}
		
		String adress = user.city;
		if(AppUtils.isEmptyString(adress)) {
			txt_adress.setTextSize(11);
		}else {
			txt_adress.setText(adress);
			txt_adress.setTextSize(13);
		}
		
		String height = user.height;
		if(AppUtils.isEmptyString(height)) {
			txt_height.setTextSize(11);
		}else {
			txt_height.setText(height);
			txt_height.setTextSize(13);
		}
		
		String birthday = user.birthday;
		if(AppUtils.isEmptyString(birthday)) {
			txt_birthday.setTextSize(11);
		}else {
			txt_birthday.setText(birthday);
			txt_birthday.setTextSize(13);
		}
	}

	@Override
	public void showLoadDialog() {
	}

	@Override
	public void dismissLoadDialog() {
	}
	
	private void showTip(String tipContent){
		ToastUtils.getInstance().showTipToast(mContext, tipContent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver != null){
			unregisterReceiver(receiver);
			receiver = null;
		}
		
		if(mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					mediaPlayer.stop();
				}
			} catch (IllegalStateException e) {
				mediaPlayer = null;
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		if(mediaRecorder != null) {
			try {
				mediaRecorder.stop();
			} catch (IllegalStateException e) {
				mediaRecorder = null;
				mediaRecorder = new MediaRecorder();
			}
			mediaRecorder.release(); 
			mediaRecorder = null;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	@Override
	public void takeCancel() {
		super.takeCancel();
	}

	@Override
	public void takeFail(TResult result, String msg) {
		super.takeFail(result, msg);
	}

	@Override
	public void takeSuccess(TResult result) {
		super.takeSuccess(result);
		showImg(result.getImages());
	}

	private void showImg(ArrayList<TImage> list) {
		// Only the first image's compressed file is used. Glide shows it at once while
		// sendPersonalHeader re-encodes and uploads it from the same path.
		filepath = "file://"+list.get(0).getCompressPath();
		//更换头像
    	Glide.with(this).load(new File(list.get(0).getCompressPath())).into(img_personal);
    	sendPersonalHeader(filepath);
	}
}
