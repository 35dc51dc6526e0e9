package com.normelor.bingo.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.upgrade.UpgradeManager;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.activity.UI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 用于软件相关信息的设置
 */
public class AboutUsActivity extends UI implements View.OnClickListener,UpgradeManager.DownloadOverListener{
	private ImageView back_btn;
	private TextView txt_version;
	private TextView copyright;
    /**
     * All three rows use this activity as click listener and are dispatched in onClick.
     */
    private RelativeLayout rl_1,rl_help,rl_update;
	private WebView webView;
	
	 //升级相关信息 
	private String upgrateUrl="";
	/**
	 * Built in onCreate with this activity as both context and DownloadOverListener, so
	 * downloadOverCall arrives here.
	 */
	private UpgradeManager updateManager=null;
	/**
	 * Filled by getAppVersionInfo; they stay 0 and "" if the package lookup fails.
	 */
	private int versionCode=0;
	private String versionName="";
	
	public static void start(Context context) {
		context.startActivity(new Intent(context, AboutUsActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about_us);
		
		//升级的管理类
		updateManager=new UpgradeManager(this,this);
		
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		
		txt_version = (TextView) findViewById(R.id.txt_version);
		
		copyright = (TextView) findViewById(R.id.copyright);
		copyright.setText("Copyright©"+new SimpleDateFormat( "yyyy").format(new Date()));
		
		rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
		rl_1.setOnClickListener(this);
		
		rl_help = (RelativeLayout) findViewById(R.id.rl_help);
		rl_help.setOnClickListener(this);
		
		rl_update = (RelativeLayout) findViewById(R.id.rl_update);
		rl_update.setOnClickListener(this);
		
		webView=(WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		
		// Must run after txt_version is looked up, because it writes the version text into it.
		getAppVersionInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
		   finish();
			break;
		case R.id.rl_1://评论
			CommentActivity.startCommentActivity(this);
			break;
		case R.id.rl_update://升级
			getUpgradeInfo();
			break;
		case R.id.rl_help://帮助
		  // Opens HelpActivity with the localized help title and the fixed help URL.
		  HelpActivity.start(this, getResources().getString(R.string.help), "http://www.app.example/help/");
			break;
		}
	}
	

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	
	/**
	 * 获取版本信息
	 */
	public void getAppVersionInfo()
	{
	   PackageManager packageManager=this.getPackageManager();
	   PackageInfo packInfo;
	   try {
		packInfo=packageManager.getPackageInfo(this.getPackageName(), 0);
		 versionCode=packInfo.versionCode;
		 // The "V" prefix matters: getUpgradeInfo compares this string directly with the server's
		 // Version.
		 versionName="V"+packInfo.versionName;
		 txt_version.setText(versionName);
		 Logger.getInstance().info("-- versionCode : " + versionCode +"  --  versionName : " +versionName);
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
		}
	}
	
	/**
	 * 获取升级信息
	 */
	  public void getUpgradeInfo()
	 {
		 try {
			  // The upgrade query sends an empty JSON body.
			  JSONObject obj = new JSONObject();
			  RequestManager.getInstance().requestJson(ApiUrls.updateInfoUrl,obj, new ResultListener() {
			  public void onSuccess(String result, String executeStatus) {
				  
				  Logger.getInstance().info("getUpgradeInfo  onSuccess  result : " +result +" executeStatus : " +executeStatus);
				  
				  List<String> lists=new ArrayList<String>();
				  Gson gson=new Gson();
				  try {
					  JSONObject json=new JSONObject(result);
					  String update=json.optString("Update");
					  // The message is wrapped in a list because both dialogs take a list of
					  // lines.
					  lists.add(json.optString("Message"));
					  String version=json.optString("Version");
					  upgrateUrl=json.optString("Url");
					  updateManager.setDownloadUrl(upgrateUrl);
					  // Takes the characters at indexes 1 and 3 plus everything from index 5:
					  // "V1.2.3" gives "123", so upgradeCode is 123; "V1.2.10" gives "1210". A
					  // Version shorter than five characters, or non-digits, throws and lands in
					  // the empty catch below, so no toast or dialog appears.
					  String version_code=version.substring(1, 2)+version.substring(3,4)+version.substring(5);
					  int upgradeCode=Integer.parseInt(version_code);
					  Logger.getInstance().info("getUpgradeInfo Version : " +version +" upgradeCode : " +upgradeCode  +"  upgrateUrl : " +upgrateUrl);
					  
					  // An identical name means the installed build is current.
					  if(versionName.equals(version))//不需要升级
					   {
						    ToastUtils.getInstance().showLongToast(AboutUsActivity.this, getResources().getString(R.string.upgrade_new_prompt));
						    return;
					   }else//需要升级
					   {
						   // Only a strictly lower server code counts as current; an equal code
						   // with a different name still reaches the upgrade dialogs.
						   if(upgradeCode<versionCode)//不需要升级
						   {
							    ToastUtils.getInstance().showLongToast(AboutUsActivity.this, getResources().getString(R.string.upgrade_new_prompt));
							    return;
						   }else//需要升级
						   {
							   // For the forced dialog any confirm id starts the download; the
							   // optional dialog starts it only for upgrade_now.
							   if("2".equals(update))//需要强制升级
							    {
								    updateManager.showForcedUpgradeDialog(AboutUsActivity.this, version, lists, new DialogHelper.IdConfirmListener() {
									@Override
									public void confirm(int id) {
									  updateManager.showDownloadProgressDialog();
									}
									});
							    }else{
							    	updateManager.showUpgradeDialog(AboutUsActivity.this, version, lists, new DialogHelper.IdConfirmListener() {
										@Override
										public void confirm(int id) {
										  if (id == R.id.upgrade_now) {
										    updateManager.showDownloadProgressDialog();
										  }
										}
										});
							    	}
						    } 
					    }
				  } catch (Exception e) {}
			  }
			  public void onException(String errorCode, String errorMsg) {
			  Logger.getInstance().error("getUpgradeInfo  errorCode : " +errorCode+ "  errorMsg : " +errorMsg);
			  }
			  public void onError(Exception e) {
				  e.printStackTrace();
			  }
			  }, true);
			    } catch (Exception e) {
			    e.printStackTrace();
			  } 
     }
	
	/** 下载结束回调：结束全部Activity */
	@Override
	public void downloadOverCall() {
		// Closes every activity tracked by AppManager once UpgradeManager reports the download is
		// over.
		AppManager.finishAll();
	}
}
