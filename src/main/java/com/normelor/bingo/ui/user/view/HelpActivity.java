package com.normelor.bingo.ui.user.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.guoYuan.view.DrawMoneyActivity;
import com.normelor.bingo.ui.guoYuan.view.InvitationActivity;
import com.normelor.bingo.ui.guoYuan.view.ReleasseWishAct;
import com.normelor.bingo.ui.pay.view.OpenSpecialRightAct;
import com.normelor.bingo.ui.pay.view.RechargeMoneyAct;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.ui.user.view.info.EditPersonalAct;
import com.normelor.bingo.ui.user.view.info.GoddessGradeActivity;
import com.normelor.bingo.ui.user.view.info.RealAuthActivity;
import com.normelor.bingo.ui.user.view.photo.PhotoGridActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.utilseverywhere.SettingsHelper;
import com.normelor.bingo.utils.utilseverywhere.WindowUtil;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.common.activity.UI;

public class HelpActivity extends UI implements View.OnClickListener{
	private WebView webView;
    private String title = "";
    private String target = "";
	private ImageView back_btn;
	private TextView tv_title;

    /**
     * title labels the bar; target is the URL to show, except when the title marks the help page.
     */
    public static void start(Context context, String title, String target) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("target", target);
        context.startActivity(intent);
    }

	@JavascriptInterface
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_title);

		webView = (WebView) findViewById(R.id.webView);
		// JavaScript is enabled for every page, whether or not initView runs.
		webView.getSettings().setJavaScriptEnabled(true);
		webView = (WebView) findViewById(R.id.webView);

        title = getIntent().getStringExtra("title");
        target = getIntent().getStringExtra("target");
		// initView runs only with a non-empty title, so the zoom and scroll settings depend on a
		// title being given.
		if ((title != null) && !title.equals("")) {
			tv_title.setText(title);
			initView();
		}
        if ((target != null) && !target.equals("")) {
            // A title containing the R.string.help text always shows the help centre, whatever
            // target says; a null or empty target falls back to the same page.
            if (title != null && title.contains(getResources().getString(R.string.help))) {
                webView.loadUrl("http://www.help-center.example/help/");
            } else {
                webView.loadUrl(target);
            }
        } else {
            webView.loadUrl("http://www.help-center.example/help/");
        }

		webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.getInstance().log("showBanner  url : " + url);
                startActivityByTarget(HelpActivity.this, url);
                return true;
            }
        });
		WindowUtil.init(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView(){

		webView.requestFocus();
		webView.setHorizontalScrollBarEnabled(true);//水平滚动条显示
		webView.setVerticalScrollBarEnabled(true);//竖直滚动条显示
        WebSettings setting = webView.getSettings();
        //支持js
		setting.setJavaScriptEnabled(true);
		//设置是否支持用手指缩放页面
		setting.setBuiltInZoomControls(true);
		//设置是否显示缩放控制按钮
		setting.setSupportZoom(true);
		// Pages that declare no charset are decoded as UTF-8.
		setting.setDefaultTextEncodingName("utf-8");

		//覆盖加载url的方法
		webView.setWebViewClient(new WebViewClient(){
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent("com.normelor.go.show");
				intent.putExtra("index", 2);
				intent.putExtra("indexItem", 2);
				sendBroadcast(intent);
				for (Activity a : AppManager.getActivities()) {
					if (a instanceof P2PMessageActivity) {
						a.finish();
					}
				}
				HelpActivity.this.finish();
			 return true;

			 }
		});

	}

	@Override
	public void onClick(View v) {
	       switch (v.getId()) {
	           case R.id.back_btn:
	               finish();
	               break;
	           default:
	               break;
	       }

	}



    public void startActivityByTarget(Context context, String target) {
        if ("bingo://ui_pay".equals(target)) {
            RechargeMoneyAct.start(context,"1");
        } else if ("bingo://ui_privilege".equals(target)) {
            OpenSpecialRightAct.start(context, "2", "3");
        } else if ("bingo://ui_help".equals(target)) {
            HelpActivity.start(context, context.getResources().getString(R.string.help), "http://www.help-center.example/help/");
        } else if ("bingo://ui_getmoney".equals(target)) {
            EarnMoneyActivity.start(context);
        } else if ("bingo://ui_authe".equals(target)) {
            // isauth "0" or "3" opens real-name verification; any other value, including null,
            // shows the already-verified toast.
            String a = UserManager.getInstance().getUserBean().getUserinfo().getIsauth();
            if ("0".equals(a) || "3".equals(a)) {
                context.startActivity(new Intent(context, RealAuthActivity.class));
            } else {
                ToastUtils.getInstance().showTipToast(context, "已认证成功！");
            }
        } else if ("bingo://ui_feedback".equals(target)) {
            // refreshing is cleared before the chat session with account bingo2 starts.
            UserManager.getInstance().refreshing = false;
            SessionHelper.startP2PSession(context, "bingo2");
        } else if ("bingo://ui_setting".equals(target)) {
            UserSettingActivity.start(context);
        } else if ("bingo://ui_set".equals(target)) {
            SettingsHelper.openSettings();
        } else if ("bingo://ui_photo".equals(target)) {
            PhotoGridActivity.startPhotoGridActivity(context, UserManager.getInstance().getUserId());
        } else if ("bingo://ui_edit".equals(target)) {
            EditPersonalAct.startEditPersonalAct(context);
        } else if ("bingo://ui_exchange".equals(target)) {
            DrawMoneyActivity.startExchangeAct(context);
        } else if ("bingo://ui_boyearn".equals(target)) {
            HelpActivity.start(context, "攻略", ApiUrls.boyEarnUrl);
        } else if ("bingo://ui_girlearn".equals(target)) {
            HelpActivity.start(context, "攻略", ApiUrls.girlEarnUrl);
        } else if ("bingo://ui_wish".equals(target)) {
            ReleasseWishAct.startGuoYuanInfoAct(context);
        } else if ("bingo://ui_invite".equals(target)) {
            InvitationActivity.startInvitationActivity(context);
        } else if ("bingo://ui_redpack".equals(target)) {

        } else if ("bingo://ui_goddgrade".equals(target)) {
            GoddessGradeActivity.start(this);
        } else if ("bingo://ui_news".equals(target)) {
            // The news and chat links broadcast to the main screen with index and indexItem set to
            // 2, then close this page.
            Intent intent0 = new Intent("com.normelor.go.show");
            intent0.putExtra("index", 2);
            intent0.putExtra("indexItem", 2);
            context.sendBroadcast(intent0);
            this.finish();
        } else if ("bingo://ui_chat".equals(target)) {
            Intent intent1= new Intent("com.normelor.go.chat");
            intent1.putExtra("index", 2);
            intent1.putExtra("indexItem", 2);
            context.sendBroadcast(intent1);
            this.finish();
        } else if ("bingo://ui_wallet".equals(target)) {
            // sex 1 opens PurseWomanActivity and any other value opens PurseManActivity; both
            // receive the sex as text plus 0f, 0f.
            if (UserManager.getInstance().getUserDetail().sex == 1) {
                PurseWomanActivity.start(this, UserManager.getInstance().getUserDetail().sex + "", 0f, 0f);
            } else {
                PurseManActivity.start(this, UserManager.getInstance().getUserDetail().sex + "", 0f, 0f);
            }
        } else if ("bingo://ui_haoping".equals(target)) {
            CommentActivity.startCommentActivity(HelpActivity.this);
        } else if ("bingo://ui_person".equals(target)) {
            PersonActivity.startPersonInfoAct(context, UserManager.getInstance().getUserId());
        } else if (target != null && !"".equals(target)) {
            // A link containing $new has every $new removed and then opens in whichever app
            // handles ACTION_VIEW for it.
            if(target.contains("$new")){
                target = target.replace("$new", "");
                Uri uri = Uri.parse(target);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                context.startActivity(intent);
            } else {
                // Otherwise the link opens in a new HelpActivity titled 专题活动, whose own links
                // again pass through this method.
                HelpActivity.start(context, "专题活动", target);
            }
        }
    }
}
