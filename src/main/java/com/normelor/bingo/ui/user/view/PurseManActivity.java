/*
 * Wallet screen that shows the user's coins and points, with a chart of how the total splits
 * between them. It first draws the amounts passed in the intent, then getMoneyNumber fetches fresh
 * values from the server, stores them in the user record and the in-memory user bean, and redraws
 * through initData. initData turns money and point into degree shares for MyView and percentage
 * labels. Which buttons appear and where btn_change leads depend on the "sex" extra, while the
 * button labels depend on the stored user's sex. A recharge started with REQUEST_CODE_PURSE
 * triggers a fresh fetch when it returns.
 */
package com.normelor.bingo.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.dao.UserDetailManager;
import com.normelor.bingo.database.bean.UserDetail;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.guoYuan.view.DrawMoneyActivity;
import com.normelor.bingo.ui.pay.view.RechargeMoneyAct;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.HistogramData;
import com.normelor.bingo.wdiget.MyView;
import com.normelor.bingo.wdiget.WaveView;
import com.netease.nim.uikit.common.activity.UI;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PurseManActivity extends UI implements View.OnClickListener {
    /**
     * Request code for the recharge screen; onActivityResult fetches the balances again whenever
     * this code returns, whatever the result code.
     */
    public static final int REQUEST_CODE_PURSE = 11;
    private Context context;
    private MyView img_1;
    /**
     * String from the "sex" extra; only the value "1" is checked.
     */
    private String sex;
    private RelativeLayout rl_gong;
    private TextView btn_pay;
    private TextView btn_change;
    private TextView consume_detail;
    private ArrayList<HistogramData> histogramDatas;
    private TextView useinfor_jifen;
    private TextView useinfor_coin;
    private ImageView back_btn;
    private WaveView mWaveView;
    private float money;
    private float point;
    private TextView tv_money;
    private TextView tv_point;
    private String Isauth;

    /**
     * onCreate reads these extras; if money or point is missing it falls back to 0f.
     */
    public static void start(Context context, String sex, float money, float point) {
        Intent intent = new Intent(context, PurseManActivity.class);
        intent.putExtra("sex", sex);
        intent.putExtra("money", money);
        intent.putExtra("point", point);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_purse_man);
        sex = getIntent().getStringExtra("sex");
        money = getIntent().getFloatExtra("money",0f);
        point = getIntent().getFloatExtra("point",0f);
        consume_detail = (TextView) findViewById(R.id.consume_detail);
        consume_detail.setOnClickListener(this);
        useinfor_jifen = (TextView) findViewById(R.id.useinfor_jifen);
        useinfor_coin = (TextView) findViewById(R.id.useinfor_coin);
        tv_money = (TextView) findViewById(R.id.tv_money);
        // Shows the values passed in the intent until the server reply overwrites them.
        tv_money.setText(money + "");
        tv_point = (TextView) findViewById(R.id.tv_point);
        tv_point.setText(point + "");
        btn_pay = (TextView) findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        btn_change = (TextView) findViewById(R.id.btn_change);
        btn_change.setOnClickListener(this);
        // The labels come from the stored user's int sex, while visibility and the btn_change
        // target below come from the "sex" extra. The two are read separately.
        if (UserManager.getInstance().getUserDetail().sex == 1) {
            btn_pay.setText("赚金币");
            btn_change.setText("积分兑换");
        }else{
            btn_change.setText("充值金币");
        }
        rl_gong = (RelativeLayout) findViewById(R.id.rl_gong);
        img_1 = (MyView) findViewById(R.id.img_1);
        initWaveView();
        // Only sex "1" shows btn_pay and rl_gong, and rl_gong gets its click listener only in that
        // case.
        if ("1".equals(sex)) {
            btn_pay.setVisibility(View.VISIBLE);
            rl_gong.setVisibility(View.VISIBLE);
            rl_gong.setOnClickListener(this);
        } else {
            btn_pay.setVisibility(View.GONE);
            rl_gong.setVisibility(View.GONE);
        }
        // getMoneyNumber runs asynchronously, so initData first draws the intent values and the
        // server reply redraws them.
        getMoneyNumber();
        initData();
    }

    public void initWaveView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWaveView = (WaveView) findViewById(R.id.img_water);
        // The wave grows from a 38dp to a 60dp radius over 2000 ms, speeding up as it goes.
        mWaveView.setInitialRadius(AppManager.dpToPx(context, 38f));
        mWaveView.setMaxRadius(AppManager.dpToPx(context, 60f));
        mWaveView.setDuration(2000);
        mWaveView.setStyle(Paint.Style.FILL);
        mWaveView.setColor(getResources().getColor(R.color.gg_yellow_main));
        mWaveView.setInterpolator(new AccelerateInterpolator(1.2f));
        mWaveView.start();
    }

    public void initData() {
        float percentage;
        float percentage1;
        Logger.getInstance().log("initData   money----- : " + money + "  point----- : " + point);
        // Each amount is truncated to int before summing. For example, money 0.4 and point 0.5
        // give 0, so the zero branch runs even though both are positive.
        int sumMoney = (int)money + (int)point;
        Logger.getInstance().log("initData   sumValue----- : " + sumMoney);
        histogramDatas = new ArrayList<>();
        // In this branch histogramDatas is still empty when it is drawn. Two zero-angle entries
        // are then added after the if, and setData runs again.
        if (sumMoney == 0) {
            Logger.getInstance().log("initData   sumValue == 0");
            percentage = 0 / 1f;
            percentage1 = 0 / 1f;
            percentage = 360f * percentage;
            percentage1 = 360f * percentage1;
            Logger.getInstance().log("percentage : " + percentage + "   percentage1 : " + percentage1);
            img_1.setData(histogramDatas);
            useinfor_coin.setText(0 + "%");
            useinfor_jifen.setText(0 + "%");
        } else {
            Logger.getInstance().log("initData   sumValue != 0");
            // Each amount gets its share of 360 degrees. For example, money 30 and point 10 give
            // 270 and 90, and the labels read 75.0% and 25.0%. The "#.0" pattern drops the leading
            // zero below 1, so 0.5 shows as ".5".
            if (money > 0 && point > 0) {
                percentage = money / (money + point);
                percentage = 360f * percentage;
                percentage1 = point / (money + point);
                percentage1 = 360f * percentage1;
                Logger.getInstance().log("percentage : " + (money / (money + point)) + "   percentage1 : " + (point / (money + point)));
                double doublemoney = (money / (money + point)) * 100;
                double doublepoint = (point / (money + point)) * 100;
                DecimalFormat df = new DecimalFormat("#.0");
                useinfor_coin.setText(df.format(doublemoney) + "%");
                useinfor_jifen.setText(df.format(doublepoint) + "%");
            }else if(point > 0){
                useinfor_jifen.setText( 100 + "%");
                useinfor_coin.setText(0 + "%");
                percentage = 0f;
                percentage1 = 360f;
            }else if(money > 0){
                useinfor_jifen.setText( 0 + "%");
                useinfor_coin.setText(100 + "%");
                percentage = 360f;
                percentage1 = 0f;
            }else{
                useinfor_jifen.setText( 0 + "%");
                useinfor_coin.setText(0 + "%");
                percentage = 0f;
                percentage1 = 0f;
            }

        }
        // Each chart entry holds the truncated amount, its label and its angle in degrees.
        histogramDatas.add(new HistogramData((int) money, "金币", percentage));
        histogramDatas.add(new HistogramData((int) point, "积分", percentage1));
        img_1.setData(histogramDatas);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // rl_gong and btn_change for a sex other than "1" open the same recharge screen with
            // category "1", expecting a result.
            case R.id.rl_gong:
                Logger.getInstance().log("onActivityResult " + " requestCode " );
                Intent intent1 = new Intent(context, RechargeMoneyAct.class);
                intent1.putExtra("category", "1");
                startActivityForResult(intent1, REQUEST_CODE_PURSE);
                break;
            case R.id.btn_pay:
                EarnMoneyActivity.start(context);
                break;
            case R.id.btn_change:
                // The exchange screen is not started for a result, so returning from it does not
                // fetch the balances again.
                if ("1".equals(sex)) {
                    DrawMoneyActivity.startExchangeAct(context);
                } else {
                    Logger.getInstance().log("onActivityResult " + " requestCode " );
                    Intent intent = new Intent(context, RechargeMoneyAct.class);
                    intent.putExtra("category", "1");
                    startActivityForResult(intent, REQUEST_CODE_PURSE);
                }
                break;
            case R.id.consume_detail:
                PointDetailActivity.startDrawRecordActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().log("onActivityResult " + " requestCode:" + requestCode + "  resultCode:" + resultCode);
        // super is called after the fetch is started, for every request code.
        if (requestCode == REQUEST_CODE_PURSE) {
            getMoneyNumber();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void getMoneyNumber() {
        try {
            RequestManager.getInstance().requestJson(ApiUrls.scoreSetUrl, null, new ResultListener() {
                private JSONObject jsonObject;

                @Override
                public void onSuccess(String result, String executeStatus) {
                    try {
                        Logger.getInstance().log("getMoneyNumber  result----- : " + result + "  executeStatus----- : " + executeStatus);
                        jsonObject = new JSONObject(result);
                        // The labels show the server's raw strings; money and point hold the
                        // parsed floats used by initData.
                        tv_money.setText(jsonObject.optString("Money"));
                        tv_point.setText(jsonObject.optString("Point"));
                        money = Float.parseFloat(jsonObject.optString("Money"));
                        point = Float.parseFloat(jsonObject.optString("Point"));
                        Isauth = jsonObject.optString("Isauth");

                        // The stored user record gets the truncated money and the auth flag, then
                        // is saved.
                        UserDetail load = UserManager.getInstance().getUserDetail();
                        if (load != null) {
                            // Money is stored as an int, so a decimal Money value is truncated
                            // before the user record is saved.
                            load.money = (int) money;
                            load.isauth = Isauth;
                            Logger.getInstance().log("getMoneyNumber " + " isbind ----- : " + load.isbind);
                            UserDetailManager.getInstance().save(load);
                        }

                        // The in-memory bean gets the float as text, e.g. "12.5", while the stored
                        // record holds 12.
                        UserManager.getInstance().getUserBean().getUserinfo().setMoney("" + money);
                        UserManager.getInstance().getUserBean().getUserinfo().setIsauth(Isauth);
                        // Redraws the chart and percentage labels from the server values.
                        initData();
                        Logger.getInstance().log("getMoneyNumber 2 money----- : " + money + "  point----- : " + point);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(String error_no, String error_msg) {
                    // Server-reported failures show the server's message; transport errors in
                    // onError show a fixed message.
                    ToastUtils.getInstance().showTipToast(context, error_msg);
                }

                @Override
                public void onError(Exception exception) {
                    ToastUtils.getInstance().showTipToast(context, "获取数据失败");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
