/*
 * Shows a received payment-offer message in the chat list and lets the reader pay for it with
 * Alipay or WeChat Pay. bindContentView fills the card from EarnAttachment and wires the two pay
 * buttons. Each button checks that the payment app is installed, then asks the server for an order
 * using the product id and the sender's id. The Alipay path Base64-decodes the returned order
 * string and runs the SDK pay task on a worker thread. The WeChat path parses prepay fields into
 * PayInfoBean, installs a one-time result handler on WXPayEntryActivity and sends a PayReq. The
 * static wxApi is created in bindContentView and used by the static SetwxPay, so a bind must
 * happen before a WeChat payment starts.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestCallback;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.ui.message.EarnAttachment;
import com.normelor.bingo.ui.pay.bean.PayInfoBean;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.normelor.bingo.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

public class MsgViewHolderEarn extends MsgViewHolderBase {

    private LinearLayout llMessageLayout;
    private TextView tvNickname;
    private TextView tvCash, tvOld, tvOldprice, tvPrice, tvFav;
    private RelativeLayout rlAlipay, rlWechat;
    private ImageView ivAli, ivWechat;
    private EarnAttachment earnAttachment;
    /**
     * Static so that the static SetwxPay can use it; every bind replaces it with a new instance
     * for the current context.
     */
    private static IWXAPI wxApi;

    public MsgViewHolderEarn(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_earn;
    }


    @Override
    protected void inflateContentView() {
        llMessageLayout = findViewById(R.id.ll_message_layout);
        tvNickname = findViewById(R.id.tv_nickname);
        tvCash = findViewById(R.id.tv_cash);
        tvPrice = findViewById(R.id.tv_price);
        tvOld = findViewById(R.id.tv_old);
        tvOldprice = findViewById(R.id.tv_oldprice);
        tvFav = findViewById(R.id.tv_fav);
        rlAlipay = findViewById(R.id.rl_alipay);
        ivAli = findViewById(R.id.iv_ali);
        rlWechat = findViewById(R.id.rl_wechat);
        ivWechat = findViewById(R.id.iv_wechat);
    }


    @Override
    protected void bindContentView() {
        earnAttachment = (EarnAttachment) message.getAttachment();
        // Recreated on every bind, before the attachment checks, so SetwxPay has an API object
        // once any card of this type has been bound.
        wxApi = WXAPIFactory.createWXAPI(context, WXPayEntryActivity.APP_ID);
        // With no attachment or no product id, the layout's visibility is left as it was and no
        // click listeners are set.
        if (earnAttachment != null) {
            final String porid = earnAttachment.getPorid();
            if (porid != null) {
                // Only the receiving side sees the offer; the sender's own copy of the message
                // hides the whole layout.
                if (!isReceivedMessage()) {
                    llMessageLayout.setVisibility(View.GONE);
                } else {
                    llMessageLayout.setVisibility(View.VISIBLE);
                    tvNickname.setText(message.getFromNick() + "");
                    tvCash.setText(earnAttachment.getCash() + "");
                    tvPrice.setText("￥" + earnAttachment.getMoney());
                    // ORs strike-through into the existing paint flags, keeping any flags already
                    // set.
                    tvOldprice.setPaintFlags(tvOldprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvOldprice.setText("￥" + earnAttachment.getSubtitle());
                    String fav = earnAttachment.getLabel();
                    // The label row appears only for a non-empty label and is hidden otherwise, so
                    // it does not keep text from a previous bind.
                    if (!AppUtils.isEmptyString(fav)) {
                        tvFav.setVisibility(View.VISIBLE);
                        tvFav.setText(fav);
                    } else {
                        tvFav.setVisibility(View.GONE);
                    }


                    rlAlipay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks for the Alipay app by package name before any request;
                            // without it, only a toast is shown.
                            boolean yes = UserManager.getInstance().isPackageInstalled(context, "com.eg.android.AlipayGphone");
                            if (!yes) {
                                ToastUtils.showToast(context, "您还没有安装支付宝");
                            } else {
                                // porid and the sender account are read when the listener is
                                // built, so the click pays for the message this holder showed at
                                // bind time.
                                getAliPayInfo(context, porid, message.getFromAccount());
                            }


                        }
                    });
                    rlWechat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean yes = UserManager.getInstance().isPackageInstalled(context, "com.tencent.mm");
                            if (!yes) {
                                ToastUtils.showToast(context, "您还没有安装微信");
                            } else {
                                getWXInfo(context, porid, message.getFromAccount());
                            }
                        }
                    });


                }
            }
        }
    }

    /**
     * 获取支付宝支付信息并调起支付宝支付
     */
    public void getAliPayInfo(Context context, String porid, String fromAccount) {
        try {
            JSONObject jsonObject = new JSONObject();

            // Order request body. touserid is the sender account with every "bingo" substring
            // removed, so "bingo123" becomes "123".
            jsonObject.put("proid", porid);
            jsonObject.put("category", "pay");
            jsonObject.put("point", "2");
            jsonObject.put("touserid", fromAccount.replace("bingo", ""));
            // The server answers asynchronously. An error only shows a toast, and any parse
            // failure in onSuccess is printed and dropped without telling the user.
            RequestManager.getInstance().requestWithJson(com.normelor.bingo.common.ApiUrls.alipayUrl, jsonObject, new RequestCallback() {
                @Override
                protected void onError(String errorMsg) {
                    ToastUtils.showToast(context, "支付宝支付失败");
                }

                @Override
                protected void onSuccess(String data) {

                    try {
                        JSONObject jsonObject1 = new JSONObject(data);
                        // Reads the "Sign" field, which optString gives as empty when it is
                        // missing, and decodes it into the order string handed to the Alipay SDK.
                        String sign = jsonObject1.optString("Sign");
                        String sign_decoder = com.normelor.bingo.utils.Base64Util.decode(sign);
                        alipay(context, sign_decoder);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调起微信支付
     */
    public void getWXInfo(Context context, String porid, String fromAccount) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("proid", porid);
            jsonObject.put("category", "pay");
            jsonObject.put("point", "2");
            jsonObject.put("touserid", fromAccount.replace("bingo", ""));
            RequestManager.getInstance().requestWithJson(com.normelor.bingo.common.ApiUrls.weixinPayUrl, jsonObject, new RequestCallback() {
                @Override
                protected void onError(String errorMsg) {
                    ToastUtils.showToast(context, "微信支付失败");
                }

                @Override
                protected void onSuccess(String data) {
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject1 = new JSONObject(data);
                        // The "Result" field holds the prepay data as a JSON string, which Gson
                        // turns into PayInfoBean.
                        String result = jsonObject1.optString("Result");
                        PayInfoBean infoBean = gson.fromJson(result, new TypeToken<PayInfoBean>() {
                        }.getType());
                        // Uses the static wxApi set by an earlier bind.
                        SetwxPay(context, infoBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 调起支付宝支付
     */
    private static void alipay(final Context context, final String payInfo) {
        // payV2 blocks until the Alipay flow ends, which is why it runs on the separate thread
        // started below.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The cast requires context to be an Activity; any other Context throws
                // ClassCastException on the worker thread.
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Logger.getInstance().log("msp  " + result.toString());
                com.normelor.bingo.alipay.PayResult payResult = new com.normelor.bingo.alipay.PayResult(result);
                /**
                 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultStatus = payResult.getResultStatus();

                // Status "9000" takes the success branch and calls DialogHelper.getMoney. "8000"
                // shows a pending-confirmation toast, and any other status shows a failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    DialogHelper.getMoney();
                    // The worker thread has no Looper, so one is prepared before a toast is
                    // created on it.
                    Looper.prepare();
                    ToastUtils.showToast(context, "支付成功");
                    Looper.loop();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Looper.prepare();
                    ToastUtils.showToast(context, "支付结果确认中");
                    Looper.loop();
                } else {
                    Looper.prepare();
                    ToastUtils.showToast(context, "支付失败");
                    Looper.loop();
                }


            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();


    }

    private static void SetwxPay(final Context context, final PayInfoBean bean) {

        // Registers the app id with the shared API before the request is sent.
        wxApi.registerApp(WXPayEntryActivity.APP_ID);
        // The handler is installed before the request goes out, so the response always finds it.
        WXPayEntryActivity.setPayHandler(new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {

            }

            @Override
            public void onResp(BaseResp baseResp) {
                // Clears itself first, so each installed handler receives at most one response.
                WXPayEntryActivity.setPayHandler(null);
                Logger.getInstance().log("payway  onPayFinish, errCode = " + baseResp.errCode);
                // errCode 0 calls DialogHelper.getMoney, -1 shows a failure toast and -2 a cancel
                // toast; any other code is ignored.
                switch (baseResp.errCode) {
                    case 0:
                        DialogHelper.getMoney();
                        break;
                    case -1:
                        Looper.prepare();
                        ToastUtils.showToast(context, "支付失败");
                        Looper.loop();
                        break;
                    case -2:
                        Looper.prepare();
                        ToastUtils.showToast(context, "取消支付");
                        Looper.loop();
                        break;

                    default:
                        break;
                }

            }
        });


        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    PayReq request = new PayReq();
                    request.appId = WXPayEntryActivity.APP_ID;
                    request.nonceStr = bean.getNonce_str();
                    // Fixed package value used by WeChat Pay; the other fields come straight from
                    // the server's PayInfoBean.
                    request.packageValue = "Sign=WXPay";
                    request.partnerId = bean.getMch_id();
                    request.prepayId = bean.getPrepay_id();
                    request.timeStamp = bean.getTimestamp();
                    request.sign = bean.getSign();
                    wxApi.sendReq(request);
                } catch (Exception e) {
                    Logger.getInstance().log("payway   pay exception：" + e.getMessage());
                }

            }
        }).start();
    }


}
