/*
 * Shows the user's wallet: coin and point balances, a pulsing wave decoration and a two-slice
 * chart of each balance's share. onCreate first fills the labels and chart from the balances
 * passed to start(), then calls getMoneyNumber. When that request succeeds, its callback
 * overwrites the money and point fields and reruns initData, so the labels and chart show the
 * server values. The sex flag decides which buttons appear and which screen onClick opens.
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
import com.normelor.bingo.c.UserManager;
import com.normelor.bingo.c.Urls;
import com.normelor.bingo.e.DisplayUtils;
import com.normelor.bingo.e.d.Logger;
import com.normelor.bingo.e.ToastUtils;
import com.normelor.bingo.net.HttpClient;
import com.normelor.bingo.net.RequestCallback;
import com.normelor.bingo.ui.guoYuan.view.ExchangetProductsActivity;
import com.normelor.bingo.ui.pay.view.RechargeMoneyAct;
import com.normelor.bingo.wdiget.MyView;
import com.normelor.bingo.wdiget.WaveView;
import com.normelor.bingo.wdiget.HistogramData;
import com.netease.nim.uikit.common.activity.UI;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPurseActivity extends UI implements View.OnClickListener{

    private Context context;
    private WaveView mWaveView;
    private String sex;
    private float money;
    private float point;
    private ImageView back_btn;
    private TextView btn_pay;
    private TextView btn_change;
    private TextView useinfor_jifen;
    private TextView useinfor_coin;
    private TextView tv_point;
    private TextView tv_money;

    private ArrayList<HistogramData> histogramDatas;
    private MyView img_1;

    private RelativeLayout rl_gong;
    /**
     * The extra keys "sex", "money" and "point" must match the ones onCreate reads back, and the
     * balances are stored as float extras so getFloatExtra finds them.
     */
    public static void start(Context context, String sex, float money, float point) {
        Intent intent = new Intent(context, MyPurseActivity.class);
        intent.putExtra("sex", sex);
        intent.putExtra("money", money);
        intent.putExtra("point", point);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.act_my_purse);

        sex = getIntent().getStringExtra("sex");
        // A missing extra falls back to 0, which sends initData down its zero branch until the
        // server values arrive.
        money = getIntent().getFloatExtra("money", 0);
        point = getIntent().getFloatExtra("point", 0);

        useinfor_jifen = (TextView)findViewById(R.id.useinfor_jifen);
        useinfor_coin = (TextView)findViewById(R.id.useinfor_coin);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money.setText(money + "");
        tv_point = (TextView)findViewById(R.id.tv_point);
        tv_point.setText(point + "");
        btn_pay = (TextView)findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        btn_change = (TextView)findViewById(R.id.btn_change);
        btn_change.setOnClickListener(this);
        // Button text follows the stored profile's numeric sex, whereas visibility and the
        // btn_change route follow the sex string from the intent.
        if (UserManager.getInstance().getUserInfo().sex == 1){
            btn_pay.setText("赚金币");
            btn_change.setText("积分兑换");
        }else {
            btn_change.setText("充值金币");
        }
        // img_1 and the percentage labels must be bound before initData runs, because it writes to
        // all of them.
        rl_gong = (RelativeLayout)findViewById(R.id.rl_gong);
        img_1 = (MyView) findViewById(R.id.img_1);
        initWaveView();
        if ("1".equals(sex)){
            btn_pay.setVisibility(View.VISIBLE);
            rl_gong.setVisibility(View.VISIBLE);
            rl_gong.setOnClickListener(this);
        }else {
            btn_pay.setVisibility(View.GONE);
            rl_gong.setVisibility(View.GONE);
        }
        // The first chart comes from the intent values; the request callback redraws it once fresh
        // balances are parsed.
        getMoneyNumber();
        initData();

    }

    public void initWaveView(){
        back_btn = (ImageView)findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mWaveView = (WaveView) findViewById(R.id.img_water);
        // Each ripple grows from a 38dp to a 60dp radius over 2000 ms, speeding up as it expands.
        mWaveView.setInitialRadius(DisplayUtils.dp2px(context, 38f));
        mWaveView.setMaxRadius(DisplayUtils.dp2px(context, 60f));
        mWaveView.setDuration(2000L);
        mWaveView.setStyle(Paint.Style.FILL);
        mWaveView.setColor(getResources().getColor(R.color.gg_yellow_main));
        mWaveView.setInterpolator(new AccelerateInterpolator(1.2f));
        mWaveView.start();
    }

    public void initData(){

        Logger.getInstance().log("initData   money-----" + " : " + money + "  point-----" + " : " + point);
        // Each balance is truncated to int before adding, so 0.4 coins and 0.5 points give a sum
        // of 0 and take the zero branch even though both are positive.
        int sumValue = (int) money + (int)point;
        Logger.getInstance().log("initData   sumValue-----" + " : " + sumValue);
        histogramDatas = new ArrayList<>();
        float percentage = 0;
        float percentage1 = 0;
        // Slice values handed to the chart for coins and points
        float angle = 100;
        float angle1 = 0;
        // percentage is still 0 here, so both slices get an angle of 0 and both labels read 0%.
        if (sumValue == 0){
            Logger.getInstance().log("initData   sumValue == 0");
            histogramDatas.add(new HistogramData((int)money, "金币", percentage * 360f));
            histogramDatas.add(new HistogramData((int)point, "积分", percentage * 360f));
            Logger.getInstance().log("percentage" + " : " + percentage + "   percentage1" + " : " + percentage1);
            img_1.setData(histogramDatas);
            useinfor_coin.setText("0%");
            useinfor_jifen.setText("0%");
        }else {
            Logger.getInstance().log("initData   sumValue != 0");
            // For example, 30 coins and 10 points give shares of 0.75 and 0.25, angles of 270 and
            // 90, and labels "75.0%" and "25.0%". The "#.0" pattern drops a zero integer part, so
            // 0.5 would print as ".5".
            if (money > 0 && point > 0){
                percentage = money / (money + point);
                percentage1 = point / (money + point);
                angle1 = percentage1 * 360f;
                Logger.getInstance().log("percentage" + " : " + percentage + "   percentage1" + " : " + percentage1);
                double result = money / (money + point) * 100;
                double result1 = point / (money + point) * 100;
                DecimalFormat df = new DecimalFormat("#.0");

                useinfor_coin.setText(df.format(result) + "%");
                useinfor_jifen.setText(df.format(result1) + "%");
                angle = percentage * 360f;
            }else if (point > 0){
                useinfor_jifen.setText("100%");
                useinfor_coin.setText("0%");
                angle = 0;
                angle1 = 100;
            }else if (money > 0){
                useinfor_jifen.setText("0%");
                useinfor_coin.setText("100%");
            }else {
                useinfor_jifen.setText("0%");
                useinfor_coin.setText("0%");
                angle = 0;
            }

            // Each entry carries the truncated balance, its label and the slice value picked
            // above.
            histogramDatas.add(new HistogramData((int)money, "金币", angle));
            histogramDatas.add(new HistogramData((int)point, "积分", angle1));
            img_1.setData(histogramDatas);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_pay:
                EarnMoneyActivity.start(context);
                break;
            case R.id.btn_change:
                // The same button opens product exchange when the intent's sex is "1" and coin
                // recharge otherwise.
                if ("1".equals(sex)){
                    ExchangetProductsActivity.startExchangeAct(context);
                }else {
                    RechargeMoneyAct.start(context, "1");
                }
                break;
            case R.id.rl_gong:
                RechargeMoneyAct.start(context, "1");
                break;
        }
    }

    public void getMoneyNumber(){
        try {
            // The request passes no parameters. The callback updates this activity's fields
            // directly, so it shares state with initData.
            HttpClient.getInstance().request(Urls.MONEY_NUMBER_URL, null, new RequestCallback() {
                private JSONObject jsonObject;
                @Override
                public void onSuccess(String object, String message) {
                    try {
                        jsonObject = new JSONObject(object);
                        // If "Money" parses but "Point" then fails, money and the stored profile
                        // balance are already updated, while the chart and text views keep their
                        // old values.
                        money = Float.parseFloat(jsonObject.optString("Money"));
                        UserManager.getInstance().setMoney(jsonObject.optString("Money"));
                        point = Float.parseFloat(jsonObject.optString("Point"));
                        // initData builds a new list each time, so repeated refreshes replace the
                        // chart entries rather than adding to them.
                        initData();
                        tv_money.setText(money + "");
                        tv_point.setText(point + "");
                        Logger.getInstance().log(" money-----" + " : " + money + "  point-----" + " : " + point);

                    } catch (JSONException | NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onException(String error, String message) {
                    // Shows the server-supplied message, unlike onError, which shows a fixed
                    // failure text.
                    ToastUtils.getInstance().showToast(context,message);
                }


                @Override
                public void onError(Exception e1) {
                    ToastUtils.getInstance().showToast(context,"获取数据失败");
                }
            }, true);
        } catch (Exception e) {
            // Catches only exceptions thrown while the request is being issued; failures reported
            // later go to the callback methods.
            e.printStackTrace();
        }
    }
}
