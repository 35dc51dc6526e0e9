/*
 * Shows a wallet screen with three balances loaded from the server and sends taps on its
 * registered views to recharge, withdraw, income detail, earning, help and goddess-application
 * screens. onCreate inflates the layout, binds views in initView, starts the balance request in
 * getMoneyNumber and then decides whether the goddess-application entry is visible. getMoneyNumber
 * parses the JSON reply into string fields, writes money and Isauth into the cached UserDetail and
 * the user bean, and fills the three labels. Screens opened for a result trigger the same request
 * again when they return, so balances reload after a recharge or withdrawal.
 */
package com.normelor.bingo.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.database.dao.UserDetailManager;
import com.normelor.bingo.database.dao.UserInfoManager;
import com.normelor.bingo.database.bean.UserDetail;
import com.normelor.bingo.database.bean.UserInfo;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.guoYuan.view.DrawMoneyActivity;
import com.normelor.bingo.ui.pay.view.RechargeMoneyAct;
import com.normelor.bingo.ui.user.view.info.GoddessApplyActivity;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.ToastUtils;
import com.netease.nim.uikit.common.activity.UI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurseWomanActivity extends UI implements View.OnClickListener {

    /**
     * Recharge and withdraw both start their screens with this one code, and onActivityResult does
     * not check which of them returned.
     */
    public static final int REQUEST_CODE_EDIT = 2;
    private ImageView back_btn;
    private Context context;
    private String sex;
    private TextView mymoney;
    private TextView myglod;
    private TextView mypoint;
    private TextView pointDetail;
    private ImageView recharge;
    private ImageView withdraw;
    private String money;
    private String point;
    private String Income;
    private RelativeLayout gress_money;
    private RelativeLayout earn_money;
    private String goddess = "0";
    private RelativeLayout questions;
    private String Isauth;

    /**
     * Packs sex as a String extra and money and point as float extras into an explicit intent for
     * this activity, started from the caller's context.
     */
    public static void start(Context context, String sex, float money, float point) {
        Intent intent = new Intent(context, PurseWomanActivity.class);
        intent.putExtra("sex", sex);
        intent.putExtra("money", money);
        intent.putExtra("point", point);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous request callbacks and EarnMoneyActivity.start can use the activity
        // as a Context.
        context = this;
        setContentView(R.layout.activity_purse_woman);
        sex = getIntent().getStringExtra("sex");
        // Must run before the visibility check below, which dereferences gress_money; that field
        // is only assigned in initView.
        initView();
        getMoneyNumber();
        // 未认证女神时显示申请入口
        UserDetail userDetail = UserManager.getInstance().getUserDetail();
        // With no cached UserDetail, gress_money keeps whatever visibility the layout gives it.
        if (userDetail != null) {
            Map<String, String> params = new HashMap<>();
            // The local lookup key is the userid with a "bingo" prefix, so userid 42 is looked up
            // as "bingo42".
            params.put("accid","bingo"+userDetail.userid);
            UserInfo userInfo = UserInfoManager.getInstance().findUserInfo(params);
            // The locally stored UserInfo flag wins; the user bean's flag is used only when no
            // record is found. Only an exact "0" shows the entry, so any other value, null
            // included, hides it.
            if("0".equals(userInfo == null ? UserManager.getInstance().getUserBean().getUserinfo().getGoddess() : userInfo.goddess)){
                gress_money.setVisibility(View.VISIBLE);
            }else {
                gress_money.setVisibility(View.GONE);
            }
        }
    }

    public void initView() {
        back_btn = findViewById(R.id.back_btn);
        // The back button has its own listener, so the shared onClick switch has no case for it.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        myglod = findViewById(R.id.myglod);
        mymoney = findViewById(R.id.mymoney);
        mypoint = findViewById(R.id.mypoint);
        pointDetail = findViewById(R.id.pointDetail);
        recharge = findViewById(R.id.recharge);
        withdraw = findViewById(R.id.withdraw);
        gress_money = findViewById(R.id.gress_money);
        earn_money = findViewById(R.id.earn_money);
        questions = findViewById(R.id.questions);
        // These six views share this activity's onClick, which dispatches on the view id.
        recharge.setOnClickListener(this);
        withdraw.setOnClickListener(this);
        pointDetail.setOnClickListener(this);
        gress_money.setOnClickListener(this);
        earn_money.setOnClickListener(this);
        questions.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:  //赚钱
                EarnMoneyActivity.start(context);
                break;
            case R.id.recharge:     //充值
                Intent intent = new Intent(this, RechargeMoneyAct.class);
                intent.putExtra("category", "1");
                startActivityForResult(intent, REQUEST_CODE_EDIT);
                break;
            case R.id.withdraw:
                Intent mIntent = new Intent(PurseWomanActivity.this, DrawMoneyActivity.class);
                startActivityForResult(mIntent, REQUEST_CODE_EDIT);
                break;
            case R.id.pointDetail:  //收益明细
                PointDetailActivity.startDrawRecordActivity(this);
                break;
            case R.id.gress_money:  //女神申请页面
                GoddessApplyActivity.start(this);
                break;
            case R.id.earn_money:  //赚钱页面
                EarnMoneyActivity.start(context);
                break;
            case R.id.questions:
                // The help page gets its title and the page address from ApiUrls.payViewUrl.
                HelpActivity.start(this, "常见问题", ApiUrls.payViewUrl);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().log(" requestCode : " + requestCode);
        Logger.getInstance().log(" resultCode : " + resultCode);
        // Reloads for every request and result code, cancellations included.
        getMoneyNumber();
    }

    /**
     * 获取用户金币/暖心值/总收益数量
     */
    public void getMoneyNumber() {
        try {
            // Sends no parameters. The outer catch covers only exceptions thrown by requestJson
            // itself; parse errors in onSuccess are handled by the inner catch.
            RequestManager.getInstance().requestJson(ApiUrls.scoreSetUrl, null, new ResultListener() {
                // Replaced on each successful reply.
                private JSONObject jsonObject;

                @Override
                public void onSuccess(String result, String executeStatus) {

                    Logger.getInstance().log("getMoneyNumber  result----- : " + result + "  executeStatus----- : " + executeStatus);
                    try {
                        jsonObject = new JSONObject(result);
                        // optString yields an empty string for a missing key, so a reply without
                        // Point or Income leaves those labels empty, while a missing Money fails
                        // parseInt whenever a UserDetail is cached.
                        money = jsonObject.optString("Money");
                        point = jsonObject.optString("Point");
                        Income = jsonObject.optString("Income");
                        Isauth = jsonObject.optString("Isauth");

                        // As in onCreate, the cached UserDetail is updated only when one exists.
                        UserDetail userDetail = UserManager.getInstance().getUserDetail();
                        // Money must be an integer string such as "120"; an empty or decimal value
                        // like "12.5" throws NumberFormatException, which is caught below, so
                        // neither the cache nor the labels update.
                        if (userDetail != null) {
                            userDetail.money = Integer.parseInt("" + money);
                            userDetail.isauth = Isauth;
                            UserDetailManager.getInstance().save(userDetail);
                        }

                        // Stored as a string, so with no cached UserDetail a value like "12.5"
                        // still reaches the bean and the label.
                        UserManager.getInstance().getUserBean().getUserinfo().setMoney("" + money);
                        UserManager.getInstance().getUserBean().getUserinfo().setIsauth(Isauth);
                        // Money goes to myglod, Point to mypoint and Income to mymoney.
                        myglod.setText("" + money);
                        mypoint.setText("" + point);
                        mymoney.setText("" + Income);

                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onException(String uri, String error) {
                    // onException shows the error text it receives and onError a fixed message; in
                    // both cases the labels keep their earlier values.
                    ToastUtils.getInstance().showTipToast(context, error);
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

}
