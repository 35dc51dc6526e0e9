/*
 * Screen where the signed-in user pays coins to push another user off a ranking: it shows both
 * users, derives the coin amount and its yuan price, and starts an Alipay or WeChat Pay purchase.
 * The target user and their id arrive through the Intent that start() builds, and are read in
 * onCreate before any view setup that uses them. The coin count lives only in txt_number; the +/-
 * buttons and the confirm button all read it back from there. Alipay runs its blocking call on a
 * worker thread and posts the result to mHandler. WeChat registers a response callback with
 * WXPayEntryActivity before sending its request, and either success path ends in showSuccessView.
 */
package com.normelor.bingo.ui.pay.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.normelor.bingo.R;
import com.normelor.bingo.alipay.PayResult;
import com.normelor.bingo.bean.DevoteInfo;
import com.normelor.bingo.bean.UserInfo2;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.pay.bean.PayInfoBean;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.Base64Util;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.normelor.bingo.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

/**
 * 踢榜
 */
public class KickPlayListAct extends UI implements View.OnClickListener {

    /**
     * Back arrow; tapping it calls left().
     */
    private ImageView nav_left_img;
    /**
     * Id of the target user. It comes from the "Userid" extra and is appended after "$" in every
     * payment proid.
     */
    private String id;
    /**
     * The user to be pushed off the ranking. Its index sets the minimum coin amount, and its
     * profile fills the second card.
     */
    private DevoteInfo info;
    /**
     * txt_number holds the current coin amount as plain integer text, and the price shown in
     * text_money is derived from it.
     */
    private TextView txt_age, txt_age_1, txt_number, txt_tag, name_personal, name_personal_1, money_count, text_money;
    /**
     * The form panels, shown at start and hidden by showSuccessView, plus the success panel, which
     * does the reverse.
     */
    private RelativeLayout rl_img, rl_img_1, rl_success, rl_1, rl_no, rl_3, ll_money, rl_bn;
    private RoundedImageView img_personal, img_personal_1;
    private ImageView person_right, person_right_1, my_proving, my_proving_1, img_success;
    private TextView txt_add, txt_reduce;

    private Button btn_ok;
    private RadioGroup pay_way;
    /**
     * Set to "3" in initView to match the initially checked radioButton1.
     */
    private String payWay;// 3：支付宝  2：微信支付
    Context context;
    /**
     * Message code that routes the Alipay result from the worker thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private boolean isC;
    private int position;
    private String money;
    /**
     * Created in onCreate and used by SetwxPay to register the app and send the payment request.
     */
    private IWXAPI wxApi;

    /**
     * Keys "Devoteinfo" and "Userid" must match the ones onCreate reads. DevoteInfo is passed as a
     * Serializable extra and cast back on arrival.
     */
    public static void start(Context context, DevoteInfo info, String id) {
        Intent starter = new Intent(context, KickPlayListAct.class);
        starter.putExtra("Devoteinfo", info);
        starter.putExtra("Userid", id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_kick_play_list);
        // Created before initView so it exists by the time a WeChat payment is confirmed.
        wxApi = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.APP_ID);
        id = getIntent().getStringExtra("Userid");
        // Must be read before initView, because initPointView and the price setup dereference info
        // without a null check.
        info = (DevoteInfo) getIntent().getSerializableExtra("Devoteinfo");
        initView();
    }

    /**
     * Resets every panel to the purchase state and fills both user cards. It then seeds the coin
     * amount from the target's index and wires up the step buttons, the payment-method radio group
     * and the confirm button.
     */
    private void initView() {
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.userinfor_tibang_bg));
        rl_no = (RelativeLayout) findViewById(R.id.rl_no);
        rl_no.setVisibility(View.VISIBLE);
        rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        rl_3.setVisibility(View.VISIBLE);
        ll_money = (RelativeLayout) findViewById(R.id.ll_money);
        ll_money.setVisibility(View.VISIBLE);
        rl_bn = (RelativeLayout) findViewById(R.id.rl_bn);
        rl_bn.setVisibility(View.VISIBLE);
        img_success = (ImageView) findViewById(R.id.img_success);
        img_success.setVisibility(View.GONE);
        rl_success = (RelativeLayout) findViewById(R.id.rl_success);
        rl_success.setVisibility(View.GONE);
        nav_left_img = (ImageView) findViewById(R.id.nav_left_img);
        nav_left_img.setOnClickListener(this);
        initMyView();
        initPointView();
        txt_reduce = (TextView) findViewById(R.id.txt_reduce);
        txt_reduce.setOnClickListener(this);
        txt_number = (TextView) findViewById(R.id.txt_number);
        txt_tag = (TextView) findViewById(R.id.txt_tag);
        txt_tag.setVisibility(View.VISIBLE);
        text_money = (TextView) findViewById(R.id.text_money);
        // The minimum amount is the index plus 100 coins, truncated to an int, and the price is
        // coins / 10 with integer division. Example: index "250.7" gives 350.7, cast to 350 coins,
        // shown as "¥  35".
        String ss = info.getIndex();
        if (!AppUtils.isEmptyString(ss)) {
            float numb = Float.parseFloat(ss);
            int number = (int) (numb + 100);
            txt_number.setText("" + number);
            txt_tag.setText("您的积分不足，只需" + number + "金币就可将" + info.getNickname() + "踢下榜哦！");
            int gold = number / 10;
            text_money.setText("¥  " + gold);
        } else {
            txt_number.setText("0");
            txt_tag.setText("您的积分不足，只需100金币就可将" + info.getNickname() + "踢下榜哦！");
            text_money.setText("¥  " + 10);
        }
        txt_add = (TextView) findViewById(R.id.txt_add);
        txt_add.setOnClickListener(this);
        payWay = "3";
        pay_way = (RadioGroup) findViewById(R.id.pay_way);
        pay_way.check(R.id.radioButton1);
        pay_way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This local id shadows the field, so the target user id is not touched here. An
                // id other than the two buttons leaves payWay unchanged.
                int id = group.getCheckedRadioButtonId();
                if (id == R.id.radioButton1) {
                    payWay = "3";
                } else {
                    if (id == R.id.radioButton2) {
                        payWay = "2";
                    }
                }
            }
        });
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    /**
     * Final state after a confirmed payment: hides every form panel and the tip, shows the success
     * panel, and pops the success image in.
     */
    public void showSuccessView() {
        rl_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.userinfor_tibang_success));
        rl_no.setVisibility(View.GONE);
        txt_tag.setVisibility(View.GONE);
        rl_3.setVisibility(View.GONE);
        ll_money.setVisibility(View.GONE);
        rl_bn.setVisibility(View.GONE);
        rl_success.setVisibility(View.VISIBLE);
        img_success.setVisibility(View.VISIBLE);
        AnimatorSet animSet = new AnimatorSet();//设置动画事件
        // The duration set on the AnimatorSet applies to every child animator, so each scale
        // animation runs for 200 ms.
        animSet.setDuration(200);
        animSet.playTogether(ObjectAnimator.ofFloat(img_success, "scaleX", 0.3f, 1.1f),
                ObjectAnimator.ofFloat(img_success, "scaleY", 0.3f, 1.1f));//从0.3倍放大到1.1倍
        animSet.playTogether(ObjectAnimator.ofFloat(img_success, "scaleX", 1.1f, 1.0f),
                ObjectAnimator.ofFloat(img_success, "scaleY", 1.1f, 1.0f));//缩放回原来的一倍
        animSet.start();
    }

    /**
     * Fills the first card with the signed-in user from UserManager. The local info shadows the
     * target-user field, so nothing here reads the target.
     */
    private void initMyView() {
        UserInfo2 info = UserManager.getInstance().getUserBean().getUserinfo();
        String sex = info.getSex();
        rl_img = (RelativeLayout) findViewById(R.id.rl_img);
        txt_age = (TextView) findViewById(R.id.txt_age);
        txt_age.setText(info.getAge());
        // Sex "1" picks the pink styling and female age icon; any other value, including null,
        // gets the blue styling.
        if ("1".equals(sex)) {
            rl_img.setBackground(getResources().getDrawable(R.drawable.abc_oval_gg_pink));
            Drawable drawable = getResources().getDrawable(R.drawable.img_women_age);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // from its intrinsic minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txt_age.setCompoundDrawables(drawable, null, null, null);
            txt_age.setBackgroundDrawable(getResources().getDrawable(R.drawable.tuo_yuan2));
            txt_age.setTextColor(getResources().getColor(R.color.gg_pink_can));
        } else {
            rl_img.setBackground(getResources().getDrawable(R.drawable.abc_oval_gg_blue));
            Drawable drawable = getResources().getDrawable(R.drawable.img_men_age);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txt_age.setCompoundDrawables(drawable, null, null, null);
            txt_age.setBackgroundDrawable(getResources().getDrawable(R.drawable.tuo_yuan3));
            txt_age.setTextColor(getResources().getColor(R.color.gg_blue_can));
        }
        img_personal = (RoundedImageView) findViewById(R.id.img_personal);
        String plaintext = info.getIcon();
        // The icon string is passed through UserManager.encryptByUnicode, and the result is what
        // ImageLoader loads as the URL.
        String url = UserManager.getInstance().encryptByUnicode(plaintext);
        img_personal.setCornerRadius(AppManager.dpToPx(this, 80.0F));
        img_personal.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(url, img_personal);
        person_right = (ImageView) findViewById(R.id.person_right);
        String line = info.getIsvip();
        person_right.setVisibility(View.VISIBLE);
        // isvip levels "4" to "1" each select a badge drawable; any other value, including null,
        // hides the badge.
        if ("4".equals(line)) {
            person_right.setImageResource(R.drawable.icon_mvp);
        } else if ("3".equals(line)) {
            person_right.setImageResource(R.drawable.img_diamond_right);
        } else if ("2".equals(line)) {
            person_right.setImageResource(R.drawable.img_gold_right);
        } else if ("1".equals(line)) {
            person_right.setImageResource(R.drawable.img_silver_right);
        } else {
            person_right.setVisibility(View.GONE);
        }
        name_personal = (TextView) findViewById(R.id.name_personal);
        name_personal.setText(info.getNickname());
        my_proving = (ImageView) findViewById(R.id.my_proving);
        if ("1".equals(info.getIsvip())) {
            my_proving.setVisibility(View.VISIBLE);
        } else {
            my_proving.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same layout logic as initMyView, but fed from the target user in the info field and writing
     * to the "_1" views of the second card.
     */
    private void initPointView() {
        String sex = info.getSex();
        txt_age_1 = (TextView) findViewById(R.id.txt_age_1);
        txt_age_1.setText(info.getAge());
        rl_img_1 = (RelativeLayout) findViewById(R.id.rl_img_1);
        if ("1".equals(sex)) {
            rl_img_1.setBackground(getResources().getDrawable(R.drawable.abc_oval_gg_pink));
            Drawable drawable = getResources().getDrawable(R.drawable.img_women_age);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txt_age_1.setCompoundDrawables(drawable, null, null, null);
            txt_age_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tuo_yuan2));
            txt_age_1.setTextColor(getResources().getColor(R.color.gg_pink_can));
        } else {
            rl_img_1.setBackground(getResources().getDrawable(R.drawable.abc_oval_gg_blue));
            Drawable drawable = getResources().getDrawable(R.drawable.img_men_age);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txt_age_1.setCompoundDrawables(drawable, null, null, null);
            txt_age_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tuo_yuan3));
            txt_age_1.setTextColor(getResources().getColor(R.color.gg_blue_can));
        }
        img_personal_1 = (RoundedImageView) findViewById(R.id.img_personal_1);
        String plaintext = info.getIcon();
        String url = UserManager.getInstance().encryptByUnicode(plaintext);
        img_personal_1.setCornerRadius(AppManager.dpToPx(this, 80.0F));
        img_personal_1.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(url, img_personal_1);
        person_right_1 = (ImageView) findViewById(R.id.person_right_1);
        String line = info.getIsvip();
        person_right_1.setVisibility(View.VISIBLE);
        if ("4".equals(line)) {
            person_right_1.setImageResource(R.drawable.icon_mvp);
        } else if ("3".equals(line)) {
            person_right_1.setImageResource(R.drawable.img_diamond_right);
        } else if ("2".equals(line)) {
            person_right_1.setImageResource(R.drawable.img_gold_right);
        } else if ("1".equals(line)) {
            person_right_1.setImageResource(R.drawable.img_silver_right);
        } else {
            person_right_1.setVisibility(View.GONE);
        }
        name_personal_1 = (TextView) findViewById(R.id.name_personal_1);
        name_personal_1.setText(info.getNickname());
        my_proving_1 = (ImageView) findViewById(R.id.my_proving_1);
        if ("1".equals(info.getIsvip())) {
            my_proving_1.setVisibility(View.VISIBLE);
        } else {
            my_proving_1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes the clicks for back, the two step buttons and confirm. Every amount is re-parsed from
     * txt_number's text, so the text must stay a plain integer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left_img:
                left();
                break;
            case R.id.txt_reduce:
                // Steps down by 100 but never below index + 100. Example: index 250 gives a floor
                // of 350. From 550 the count drops to 450 (¥45); from 400 the result 300 is below
                // the floor, so a toast appears and the count resets to 350 (¥35).
                int number2 = Integer.parseInt(txt_number.getText().toString().trim()) - 100;
                float n2 = Float.parseFloat(info.getIndex());
                int number3 = (int) (n2 + 100);
                if (number2 < number3) {
                    ToastUtils.getInstance().showTipToast(context, "您最少需要" + number3 + "金币才能踢榜成功哦！");
                    txt_number.setText("" + number3);
                    int number4 = number3 / 10;
                    text_money.setText("¥  " + number4);
                } else {
                    txt_number.setText("" + number2);
                    int number4 = number2 / 10;
                    text_money.setText("¥  " + number4);
                }
                break;
            case R.id.txt_add:
                // Steps up by 100 with no upper bound. Example: 350 becomes 450, priced at 450 /
                // 10 = ¥45.
                int number = Integer.parseInt(txt_number.getText().toString().trim()) + 100;
                txt_number.setText("" + number);
                int gold = number / 10;
                text_money.setText("¥  " + gold);
                break;
            case R.id.btn_ok:
                // This is the coin count, not the yuan price. The server receives it joined to the
                // target id, e.g. "350$" followed by the id.
                String money = txt_number.getText().toString().trim();
                if ("3".equals(payWay)) {
                    getAliPayInfo(money + "$" + id);
                } else if ("2".equals(payWay)) {
                    getWXInfo(money + "$" + id);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts {"proid", "category": "pk"} to the Alipay order endpoint. On success it Base64-decodes
     * the "Sign" field of the response and passes the decoded text to alipay as the order string.
     */
    public void getAliPayInfo(final String proid) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("proid", proid);
            jsonObject.put("category", "pk");
            RequestManager.getInstance().requestJson(ApiUrls.alipayUrl, jsonObject, new ResultListener() {
                private JSONObject jsonObject;

                @Override
                public void onSuccess(String json, String token) {
                    try {
                        jsonObject = new JSONObject(json);
                        // optString returns "" when "Sign" is absent. Any exception while parsing
                        // or decoding is only printed, so the user sees no message.
                        String sealKey = jsonObject.optString("Sign");
                        String key = Base64Util.decode(sealKey);
                        alipay(key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(String error, String errorCode) {
                    // Only the error code is shown to the user; the error text is dropped.
                    ToastUtils.getInstance().showTipToast(context, errorCode);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.getInstance().showTipToast(context, "支付宝支付失败");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow finishes, so it runs on a new thread. Its result
     * map is handed back through mHandler, because showSuccessView changes views and must run on
     * the main thread.
     */
    private void alipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(KickPlayListAct.this);
                Map<String, String> result = aliPay.payV2(payInfo, true);
                Logger.getInstance().log("msp  " + result.toString());
                // msg.obj carries the raw result map, which handleMessage casts back to
                // Map<String, String>.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult wraps the SDK result map. Only resultStatus decides the outcome;
                    // resultInfo is read but not used.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showSuccessView();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.getInstance().showTipToast(KickPlayListAct.this, "支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败
                            ToastUtils.getInstance().showTipToast(KickPlayListAct.this, "支付失败");
                        }
                    }
                    break;
                }
                case 9: {
                    money_count.setText(money);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * WeChat counterpart of getAliPayInfo: same request body, sent to the WeChat Pay endpoint. The
     * "Result" field of the response is parsed with Gson into a PayInfoBean.
     */
    public void getWXInfo(String proid) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("proid", proid);
            jsonObject.put("category", "pk");
            RequestManager.getInstance().requestJson(ApiUrls.weixinPayUrl, jsonObject, new ResultListener() {
                private JSONObject jsonObject;

                @Override
                public void onSuccess(String json, String token) {
                    Gson gson = new Gson();
                    try {
                        jsonObject = new JSONObject(json);
                        // If "Result" is missing, optString yields "", and Gson returns null for
                        // empty input. A null info then fails inside SetwxPay's worker thread,
                        // where the failure is only logged.
                        PayInfoBean info = gson.fromJson(jsonObject.optString("Result"),
                                new TypeToken<PayInfoBean>() {
                                }.getType());
                        SetwxPay(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(String error, String errorCode) {
                    ToastUtils.getInstance().showTipToast(context, errorCode);

                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.getInstance().showTipToast(context, "微信支付失败");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the app and installs the response callback on WXPayEntryActivity before sending
     * the request, so the callback is in place when the payment result comes back.
     */
    private void SetwxPay(final PayInfoBean info) {
        wxApi.registerApp(WXPayEntryActivity.APP_ID);
        WXPayEntryActivity.setPayHandler(new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp baseResp) {
                // The callback clears itself on its first response, so a later payment response is
                // not delivered to this activity.
                WXPayEntryActivity.setPayHandler(null);
                Logger.getInstance().log("payway  onPayFinish, errCode = " + baseResp.errCode);
                // 0 shows the success view, -1 a failure toast and -2 a cancel toast. Any other
                // code is only logged.
                switch (baseResp.errCode) {
                    case 0:
                        showSuccessView();
                        break;
                    case -1:
                        ToastUtils.getInstance().showTipToast(KickPlayListAct.this, "支付失败");
                        break;
                    case -2:
                        ToastUtils.getInstance().showTipToast(KickPlayListAct.this, "取消支付");
                        break;
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Builds the WeChat PayReq from the server's prepay data. "Sign=WXPay" is the
                    // fixed package value the WeChat SDK uses for app payments. Exceptions are
                    // logged and not shown to the user.
                    PayReq req = new PayReq();
                    req.appId = WXPayEntryActivity.APP_ID;
                    req.nonceStr = info.getNonce_str();
                    req.packageValue = "Sign=WXPay";
                    req.partnerId = info.getMch_id();
                    req.prepayId = info.getPrepay_id();
                    req.timeStamp = info.getTimestamp();
                    req.sign = info.getSign();
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    Logger.getInstance().logError("payway  pay exception：" + e.getMessage());
                }
            }
        }).start();
    }
}
