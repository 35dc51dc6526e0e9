/*
 * Keeps the logged-in user's session in one lazily created instance. It holds a static token,
 * account and uid, a cached UserDetail loaded from UserDetailManager, and a LoginInfo2 stored in
 * DataCache under CacheKeys.USER_BEAN. The getters for id, accid, sex, vip and money read the
 * UserDetail first when it is loaded, and otherwise fall back to their own fields or the login
 * bean. Media paths are decrypted, and outgoing strings encrypted, with keys taken from the
 * detail's unicode and token, so those calls need a loaded detail. It also offers storage,
 * permission and installed-package helpers, and the coin-grab dialog that fetches redWarsUrl and
 * then shows the amount.
 */
package com.normelor.bingo.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.BApplication;
import com.normelor.bingo.R;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.database.UserChatInfo;
import com.normelor.bingo.database.bean.UserDetail;
import com.normelor.bingo.database.bean.UserInfo;
import com.normelor.bingo.database.dao.UserDetailManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.utils.AesUtils;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.textview.RiseNumberTextView;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {
	private static UserManager instance = null;
	private com.normelor.bingo.bean.LoginInfo2 userBean;
	public static int requestCode = 2002;
	public static String token;
	public static String account;
	public static String uid;
	private String accid = "", userId, sex, vip;
	public static boolean	paused	= false;
	public static boolean	downloadEnabled = false;
	public static Map<String, String> stringCache = new HashMap<String, String>();
	public static int mode = 2;
	
	private String			pendingUrl;
	public boolean			refreshing		= false;
	public String			lastTag			= "";
	public String			lastMessage		= "";
	public boolean			enabled			= false;
	/**
	 * Taken from BApplication.appContext when the instance is built. dataCache is created from it
	 * at the same moment, and getUserBean and setUserBean fetch dataCache again if it is null.
	 */
	public Context			context			= BApplication.appContext;
	private DataCache		dataCache		= DataCache.get(context);
	private String keyword = "";
	private String pageTitle = "";
	private String	extraInfo;
	private String	remark;
	private boolean	rewardEnabled	= false;
	private String	channel;
	private String	referrer;
	private Handler handler;
	private int counter;
	private String signature;
	private double latitude,longitude;
	private String location;
	public Map<String, View> viewCache = new HashMap<String, View>();
	/**
	 * Static, so every path shares one detail: setUserDetail writes here through this, and clear()
	 * empties it.
	 */
	private static UserDetail userDetail;
	private UserInfo userInfo;
	private String money;
	private UserChatInfo userChatInfo;
	/**
	 * Appended to the external storage root by getAudioDir.
	 */
	static String audioDirName ="/AudioRecord";

	
	
	
	/**
	 * Clears the in-memory session, so the next getUserDetail queries the database again and the
	 * next getUserBean reads DataCache again. It does not remove the DataCache entry, and it
	 * leaves sex, vip, money and the other fields as they are. After this, getAccid returns null,
	 * not "".
	 */
	public void clear() {
		userDetail = null;
		userBean = null;
		userId = null;
		uid = null;
		accid = null;
		account = null;
		token = null;
		
	}

	
	/**
	 * Builds the instance on the first call inside a class-level lock. Every later call returns
	 * that same object.
	 */
	public static UserManager getInstance() {
		if (instance == null) {
			synchronized (UserManager.class) {
				if (instance == null) {
					instance = new UserManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Loads the detail lazily with a null argument. If the manager returns null, nothing is
	 * cached, so each call queries again.
	 */
	public UserDetail getUserDetail() {
		if(userDetail == null){
			userDetail = UserDetailManager.getInstance().findUserDetail(null);
		}
		return userDetail;
	}
	
	public void setUserDetail(UserDetail userDetail) {
		this.userDetail = userDetail;
	}
	public String getToken() {
		return token;
	}

	public String getAccount() {
		return account;
	}

	public String getUid() {
		return uid;
	}


	/**
	 * Reads the static field directly instead of calling getUserDetail, so until a detail is
	 * loaded it returns whatever setAccid stored, or the initial "".
	 */
	public String getAccid(){
		if(userDetail != null){
			accid = userDetail.accid;
		}
		return accid;
	}
	/**
	 * Once userId is non-null it is kept, so a value from setUserId takes priority over any detail
	 * loaded later.
	 */
	public String getUserId() {
		if (userId == null && getUserDetail() != null) {
			userId = getUserDetail().userid;
		}
	
		return userId;
	}
	
	// unicode 中 $ 之后的部分
	public String getUnicodeTail() throws Exception {
		// For unicode "abc$xyz" this returns "xyz". With no "$", indexOf gives -1 and the whole
		// string comes back. Throws NullPointerException if no detail is loaded.
		String unicode = userDetail.unicode;
		return unicode.substring(unicode.indexOf("$")+1, unicode.length());
	}
	
	// unicode 中 $ 之前的部分
	public String getUnicodeHead() throws Exception {
		String unicode = userDetail.unicode;
		// For "abc$xyz" this returns "abc". With no "$" it calls substring(0,-1), which throws.
		return unicode.substring(0,unicode.indexOf("$"));
	}
	/**
	 * Runs AesUtils.decryptAes, with the head as the second argument and the tail as the third,
	 * and trims the result. Any failure, such as no detail or no "$", is printed and yields "".
	 */
	public String encryptByUnicode(String encryptString){
		String string = "";
		try {
			String str = AesUtils.decryptAes(encryptString, getUnicodeHead(), getUnicodeTail()).toString().trim();
			string =str;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}
	
	/**
	 * Uses the detail's token as the key and its first 16 characters as the third argument. A
	 * token shorter than 16 characters, or no detail, throws; the exception is caught and the
	 * method returns "".
	 */
	public String encryptWithToken(String encryptString){
		String string = "";
		try {
			Logger.getInstance().log("giftWallUrl  encryptString : "+encryptString);
			String str = AesUtils.encryptString(encryptString,userDetail.token,userDetail.token.substring(0,16));
			string =str;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}
	/**
	 * 服务器给出的媒体地址（加密串）解成可用的完整地址
	 */
	public String getFullUrl(String path){
		return encryptByUnicode(path);
	}

	public String getVersionName(){
		return getPackageInfo2().versionName;
	}
	/**
	 * Looks up this app's own package. On any exception it prints the error and returns null.
	 */
	private PackageInfo getPackageInfo2() {
		PackageInfo info = null;
		try {
			PackageManager pkgManager = context.getPackageManager();
			info = pkgManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	

	/** 登录用户的 id */
	public String getLoginId() {
		return getUserId();
	}

	/**
	 * Checks only the loaded detail's userid, so a value set through setUserId alone does not make
	 * this true.
	 */
	public boolean hasUserId() {
		UserDetail detail = getUserDetail();
		return detail != null && !AppUtils.isEmptyString(detail.userid);
	}

	/**
	 * Reads the bean from DataCache once, casting it to LoginInfo2, and then serves it from memory
	 * until clear() or setUserBean.
	 */
	public com.normelor.bingo.bean.LoginInfo2 getUserBean() {
		if (userBean == null) {
			if (dataCache == null) {
				dataCache = DataCache.get(context);
			}
			userBean = (LoginInfo2) dataCache.getAsObject(CacheKeys.USER_BEAN);
		}
		return userBean;
	}

	public com.normelor.bingo.bean.LoginInfo2 getBaseUserBean() {
		return getUserBean();
	}

	/** 登录（或重新登录）后保存服务器返回的账号信息 */
	public void setLoginInfo(LoginInfo2 loginInfo) {
		setUserBean(loginInfo);
	}

	public void setUserInfo(LoginInfo2 loginInfo) {
		setUserBean(loginInfo);
	}

	/**
	 * Keeps the bean in memory and also writes it to DataCache under USER_BEAN, so getUserBean can
	 * read it back after clear().
	 */
	public void setUserBean(com.normelor.bingo.bean.LoginInfo2 userBean) {
		this.userBean = userBean;
		if (dataCache == null) {
			dataCache = DataCache.get(context);
		}
		dataCache.put(CacheKeys.USER_BEAN, userBean);
	}
	
	/**
	 * Uses the loaded detail's integer money turned into text. With no detail it falls back to the
	 * login bean's userinfo, which needs a bean in memory or in DataCache.
	 */
	public String getMoney2() {
		if(userDetail != null){
			money = userDetail.money+"";
		}else {
			money = getUserBean().getUserinfo().getMoney();
		}
		return money;
	}
		
	/**
	 * Loads the detail if needed, then stores the amount in three places. The value must parse as
	 * an int: "120" works, but "12.5" throws NumberFormatException before anything is saved. The
	 * bean's money is changed in memory only and is not written back to DataCache.
	 */
	public void setMoney2(String money) {
		userDetail = getUserDetail();
		userDetail.money = Integer.parseInt(money);
		UserDetailManager.getInstance().save(userDetail);
		getUserBean().getUserinfo().setMoney(money);
		
		this.money = money;
	}

	public void setMoney(String money) {
		setMoney2(money);
	}

	public UserChatInfo getUserChatInfo() {
		return userChatInfo;
	}

	public void setUserChatInfo(UserChatInfo userChatInfo) {
		this.userChatInfo = userChatInfo;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAccid(String accid) {
		this.accid = accid;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	/**
	 * Rebuilt from the detail on each call. The set value is returned only while no detail can be
	 * loaded.
	 */
	public String getSex() {
		if(getUserDetail() != null){
			sex = getUserDetail().sex + "";
		}
		return sex;
	}
	
	/**
	 * Same pattern as getSex: the detail's isvip is turned into text, and the stored value is used
	 * otherwise.
	 */
	public String getVip() {
		if(getUserDetail() != null){
			vip = getUserDetail().isvip + "";
		}
		return vip;
	}
	public String getKeyword() {
		return keyword;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}


	public UserInfo getUserInfo() {
		return userInfo;
	}


	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}


	public double getLongitude() {
		return longitude;
	}


	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}


	public double getLatitude() {
		return latitude;
	}


	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}


	public String getLocation() {
		return location;
	}


	public void setLocation(String location) {
		this.location = location;
	}


	/** 将要打开的聊天对象的昵称；聊天界面不读它，故不保存 */
	public void setChatNickname(String chatNickname) {
	}

	public void setPendingUrl(String url) {
		pendingUrl = url;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * Never returns null; an unset remark becomes "" and is kept as "".
	 */
	public String getRemark() {
		if (remark == null) {
			remark = "";
		}
		return remark;
	}

	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	

	public boolean isRewardEnabled() {
		return rewardEnabled;
	}

	
	public void setRewardEnabled(boolean rewardEnabled) {
		this.rewardEnabled = rewardEnabled;
	}



	public String getChannel() {
		return channel;
	}



	public void setChannel(String channel) {
		this.channel = channel;
	}



	
	public String getReferrer() {
		return referrer;
	}



	
	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}


	public Handler getHandler() {
		return handler;
	}


	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}


	public int getCounter() {
		return counter;
	}


	
	public void setCounter(int counter) {
		this.counter = counter;
	}


	public String getSignature() {
		return signature;
	}


	
	public void setSignature(String signature) {
		this.signature = signature;
	}
	
	public static boolean isStorageMounted() {
		boolean mounted;
		// True only when the external storage state equals MEDIA_MOUNTED.
		mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		return mounted;
	}
	
	public static String getStoragePath() {
		File root = Environment.getExternalStorageDirectory();
		String path = root.getAbsolutePath();
		return path;
	}
	
	public static File getAudioDir() {
		// mkdir creates only the last folder under the storage root. The File is returned whether
		// or not it exists.
		File file = new File(UserManager.getStoragePath() + audioDirName);
		if (!file.exists()) {
			file.mkdir();
		}
		return file;
	}
	
	public static boolean isDownTimeEnabled() {
		// True only when both the preference toggle and the static downloadEnabled flag are on.
		return UserPreferences.getDownTimeToggle() && downloadEnabled;
	}
	
	/**
	 * 请求外部存储读取权限
	 */
	public void requestReadStorage(Context context,int requestCode){
		// Runtime permission requests exist from API 23 onward; below that, and when the
		// permission is already granted, this does nothing. context must be an Activity because of
		// the cast. The answer arrives in that activity's onRequestPermissionsResult with
		// requestCode.
		if (Build.VERSION.SDK_INT >= 23) {   
		    int checkCallPhonePermission = ContextCompat.checkSelfPermission(context,Manifest.permission.READ_EXTERNAL_STORAGE);   
		    if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){   
		        ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},requestCode);   
		        return;   
		    }   
		}   
	}
	/**
	 * 请求外部存储写入权限
	 */
	public void requestWriteStorage(Context context,int requestCode){
		// Same flow as requestReadStorage, for write access.
		if (Build.VERSION.SDK_INT >= 23) {   
		    int checkCallPhonePermission = ContextCompat.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE);   
		    if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){   
		        ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},requestCode);   
		        return;   
		    } 
		}
	}
	
	/**
	 * Sends a request to redWarsUrl with no parameters. On success it reads the "Money" field,
	 * where optString gives "" when the field is absent, and opens the dialog with it. Server
	 * errors and exceptions are dropped without feedback.
	 */
	public void requestMoneyAndShow(final Context context){
		try {
			RequestManager.getInstance().requestJson(ApiUrls.redWarsUrl,null, new ResultListener() {
				private JSONObject	json;
				
				@Override
				public void onSuccess(String data, String url) {
					try {
						json = new JSONObject(data);
						String money2 = json.optString("Money");
						showRobMoneyDialog(context, money2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
		
				@Override
				public void onException(String status, String message) {
				}
		
				@Override
				public void onError(Exception error) {
				}
			},true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showRobMoneyDialog(Context context,String numbs){
		// context must be an Activity because of the cast. A null or finishing activity skips the
		// dialog entirely.
		if (context == null || ((Activity)context).isFinishing()) {
			return;
		}
		
		final Dialog dialog = new Dialog(context,R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.rob_money_do, null);
		final RelativeLayout robMoney  = (RelativeLayout)view.findViewById(R.id.rl_rob);
		
		final RiseNumberTextView doTitle = (RiseNumberTextView)view.findViewById(R.id.do_title);
		ImageView imgClose = (ImageView)view.findViewById(R.id.img_close);
		final ImageView imgFolwer = (ImageView)view.findViewById(R.id.img_folwer);
		final ImageView imgLight = (ImageView)view.findViewById(R.id.img_light);
		
		// An empty value counts as 0, and non-numeric text throws. For "35" the counter animates
		// up to 35.
		int number = AppUtils.isEmptyValue(numbs) ? 0 : Integer.parseInt(numbs);
		doTitle.setNumber(number);
		doTitle.start();
		// After the count finishes, the flower is made visible and the light and flower scale
		// animations start.
		doTitle.setOnEnd(new RiseNumberTextView.EndListener() {
			
			@Override
			public void onEndFinish() {
				imgFolwer.setVisibility(View.VISIBLE);
				imgLight.startAnimation(AnimationUtils.loadAnimation(context, R.anim.light_scale_img1));
				imgFolwer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.flower_scale_img1));
			}
		});
		
		TextView doFinish = (TextView)view.findViewById(R.id.do_finish);
		TextView doSite = (TextView)view.findViewById(R.id.do_site);
		TextView doContent = (TextView)view.findViewById(R.id.do_content);
		// The sold-out text shows only for an empty value or exactly "0". For example, "00" parses
		// to 0 above but still takes the congratulation branch.
		if(AppUtils.isEmptyValue(numbs)||"0".equals(numbs)){
			doFinish.setVisibility(View.VISIBLE);
			doTitle.setVisibility(View.GONE);
			doSite.setVisibility(View.GONE);
			doContent.setText("很遗憾，今天的金币被抢完了，记得明天早点来抢哦！");
		}else{
			doContent.setText("恭喜你获得"+numbs+"金币，记得明天再来领取哦！");
			doFinish.setVisibility(View.GONE);
			doTitle.setVisibility(View.VISIBLE);
			doSite.setVisibility(View.VISIBLE);
		}
		
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
	
		// The analytics page starts before the dialog shows, and both the cancel listener and the
		// close button end it.
		MobclickAgent.onPageStart("RobredWarsPage");
		
		dialog.show();
		robMoney.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_in));
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				MobclickAgent.onPageEnd("RobredWarsPage");
				dialog.cancel();
			}
		});
		
		imgClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onPageEnd("RobredWarsPage");
				dialog.cancel();
			}
		});
	}
	
	/**  
	 * 手机是否安装了某个app  
	 */  
	public boolean isPackageInstalled(Context context, String packageName) {
		//获取packagemanager  
		final PackageManager packageManager = context.getPackageManager();
		//获取所有已安装程序的包信息  
		List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
		//用于存储所有已安装程序的包名  
		List<String> pName = new ArrayList<String>();
		//从installedPackages中将包名字逐一取出，压入pName list中  
		if (installedPackages != null) {
			for (int i = 0; i < installedPackages.size(); i++) {
				String pn = installedPackages.get(i).packageName;
				pName.add(pn);
				Logger.getInstance().log("packageName : " + pn);
			}
		}
		//判断pName中是否有目标程序的包名，有TRUE，没有FALSE  
		return pName.contains(packageName) ? true : false;
	}

}
