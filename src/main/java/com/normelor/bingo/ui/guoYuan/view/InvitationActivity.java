/*
 * Shows an invite-friends screen with three buttons that send one share text to WeChat, SMS or
 * QZone, plus a rules panel that folds open and shut. onCreate first asks the server for share
 * settings through getShareImgUrl, then wires the views. Each button reads shareContent when it is
 * tapped, so it uses the server's text once that has arrived and the built-in default before that.
 * WeChat and QZone shares report back through umShareListener, which shows a toast and may set a
 * per-platform reward flag in shared preferences. onResume and onPause mark the start and end of
 * the page for analytics under a single page name.
 */
package com.normelor.bingo.ui.guoYuan.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 邀请好友
 */
public class InvitationActivity extends AppCompatActivity {
    private ImageView back_btn;

    private TextView award_rules;

    private LinearLayout award_rules_layout;
    private ImageView award_rules_arrow;

    private ImageView invitation_weichat;
    private ImageView invitation_message;
    private ImageView invitation_zone;
    /**
     * Default share text. getShareImgUrl replaces it with the raw result string on success; on an
     * exception or error it keeps its previous value.
     */
    private String shareContent = "缤果交友，一切将在这里发生。";


    /**
     * Entry point for callers; only a Context is needed and no extras are put on the Intent.
     */
    public static void startInvitationActivity(Context context) {
        Intent intent = new Intent(context, InvitationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        // The request starts before the views exist, which is fine because its success callback
        // only writes shareContent and touches no view.
        getData();
        initView();
    }

    /**
     * 页面统计 友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics can
        // pair the start and end of each visit.
        MobclickAgent.onPageStart("InvitePage");
    }

    /**
     * 页面统计 友盟统计
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvitePage");
    }


    private void getData() {
        getShareImgUrl();
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        award_rules = (TextView) findViewById(R.id.award_rules);
        award_rules_arrow = (ImageView) findViewById(R.id.award_rules_arrow);
        invitation_weichat = (ImageView) findViewById(R.id.invitation_weichat);
        invitation_message = (ImageView) findViewById(R.id.invitation_message);
        invitation_zone = (ImageView) findViewById(R.id.invitation_zone);
        award_rules_layout = (LinearLayout) findViewById(R.id.award_rules_layout);

        // The WeChat and QZone shares use the same ShareAction chain and differ only in platform;
        // both report to umShareListener, whose onResult branches on that platform value.
        invitation_weichat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(InvitationActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText(shareContent)
                        .setCallback(umShareListener).share();
            }
        });

        invitation_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fixed number only has to pass the format check in doSendSMSTo, because the
                // SMS intent built there carries no recipient.
                InvitationActivity.this.doSendSMSTo("13100001111", shareContent);//短信 发送
            }
        });

        invitation_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(InvitationActivity.this)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withText(shareContent)
                        .setCallback(umShareListener).share();
            }
        });

        // Tapping the title or the arrow runs the same toggle: VISIBLE becomes GONE with the
        // closed arrow, and GONE becomes VISIBLE with the open arrow. A layout that is INVISIBLE
        // matches neither branch, so the tap does nothing.
        award_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (award_rules_layout.getVisibility() == View.VISIBLE) {
                    award_rules_layout.setVisibility(View.GONE);
                    award_rules_arrow.setImageResource(R.drawable.raiders_arrow_close);
                } else if (award_rules_layout.getVisibility() == View.GONE) {
                    award_rules_layout.setVisibility(View.VISIBLE);
                    award_rules_arrow.setImageResource(R.drawable.raiders_arrow_open);
                }
            }
        });
        // Same toggle as the title listener, so both views keep the panel and the arrow icon in
        // step.
        award_rules_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (award_rules_layout.getVisibility() == View.VISIBLE) {
                    award_rules_layout.setVisibility(View.GONE);
                    award_rules_arrow.setImageResource(R.drawable.raiders_arrow_close);
                } else if (award_rules_layout.getVisibility() == View.GONE) {
                    award_rules_layout.setVisibility(View.VISIBLE);
                    award_rules_arrow.setImageResource(R.drawable.raiders_arrow_open);
                }
            }
        });

    }

    //短信 发送
    public void doSendSMSTo(String phoneNumber, String message) {
        // The check only gates the intent. The smsto: URI has no recipient, so when phoneNumber
        // passes, the messaging app opens with the message prefilled through the sms_body extra
        // and the user picks the contact. When it fails, nothing happens and no toast is shown.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", message);
            startActivity(intent);
        }
    }


    /**
     * 获取邀请分享配置信息
     */
    public void getShareImgUrl() {
        try {
            // Sends a null body to the invite settings URL. The whole result string becomes the
            // share text, with no parsing.
            RequestManager.getInstance().requestJson(ApiUrls.inviteSetUrl, null, new ResultListener() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    shareContent = result;
                    Logger.getInstance().log("getShareImgUrl  onSuccess  " + "result : " + result + " executeStatus : " + executeStatus);

                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    Logger.getInstance().log("getShareImgUrl  " + "errorCode : " + errorCode + "  errorMsg : " + errorMsg);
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


    //分享
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showTip("分享成功");
            if (platform == SHARE_MEDIA.WEIXIN) {
                Logger.getInstance().log("分享成功 WEIXIN");
                // The reward flag is set only when the platform's share flag, read with default
                // false, is not yet true. This class reads the share flag but never writes it.
                // Shares to any other platform are only logged.
                if (!PrefsHelper.getBoolean(PrefsHelper.KEY_SHARE_WEIXIN, false)) {
                    PrefsHelper.putBoolean(PrefsHelper.KEY_WEIXIN_REWARD, true);
                }
            } else if (platform == SHARE_MEDIA.QZONE) {
                Logger.getInstance().log("分享成功 QZONE");
                if (!PrefsHelper.getBoolean(PrefsHelper.KEY_SHARE_QZONE, false)) {
                    PrefsHelper.putBoolean(PrefsHelper.KEY_QZONE_REWARD, true);
                }
            }
            Logger.getInstance().log("分享成功 platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showTip("分享失败");
            // The Throwable may be null, so its message is logged only when one is present.
            if (t != null) {
                Logger.getInstance().log("throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showTip("分享取消");
            Logger.getInstance().log("分享取消");
        }
    };

    private void showTip(String msg) {
        ToastUtils.showShortToast(InvitationActivity.this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
