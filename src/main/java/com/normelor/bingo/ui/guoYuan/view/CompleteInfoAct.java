/*
 * Shows a form that collects a name, an 11-character mobile number and one field whose meaning
 * depends on the category, then posts them with a product id to ApiUrls.shopExchangeUrl. The
 * caller supplies the category and product id through startCompleteInfoAct, and onCreate reads
 * them before the layout is built. initView uses the category to choose the labels and to decide
 * whether the payment-method group is shown. onClick repeats the same category checks to validate
 * input, and completeInfo repeats them to build the request. After a successful post a dialog is
 * shown, and three seconds later this screen and any open GuoYuanInfoAct or DrawMoneyActivity
 * screens are finished.
 */
package com.normelor.bingo.ui.guoYuan.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.SimpleTextWatcher;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;

import org.json.JSONObject;

public class CompleteInfoAct extends UI implements View.OnClickListener {
    private Context mContext;
    private ImageView back_btn;
    private EditText et_name, et_mobile, et_send;
    private TextView btn_ok, phone_line, line_mobile, txt_send, line_pay, send_line, txt_1;
    private RadioGroup pay_way;
    private LinearLayout pay_w;
    /**
     * Category code from the intent: "3" selects the payment-account form, "2" the recharge-number
     * form, and anything else, including null, the shipping-address form.
     */
    private String category;
    private String pid;
    /**
     * Starts at "2", the value the radio listener gives radioButton2, and becomes empty when
     * neither known button is checked.
     */
    private String payWay = "2";
    private static AlertDialog outDialog;

    /**
     * These extra keys must match the ones read in onCreate.
     */
    public static void startCompleteInfoAct(Context context, String category, String productId) {
        Intent intent = new Intent(context, CompleteInfoAct.class);
        intent.putExtra("category", category);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Read before setContentView and initView, because initView branches on the category.
        category = getIntent().getStringExtra("category");
        pid = getIntent().getStringExtra("productId");
        setContentView(R.layout.activity_complete_info);

        initView();
    }


    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        txt_1 = (TextView) findViewById(R.id.txt_1);
        et_name = (EditText) findViewById(R.id.et_name);
        phone_line = (TextView) findViewById(R.id.phone_line);
        // Each input shows its focus by switching the background color of the line view under it
        // between two colors.
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phone_line.setBackgroundColor(Color.parseColor("#555555"));
                } else
                    phone_line.setBackgroundColor(Color.parseColor("#999999"));
            }
        });
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        line_mobile = (TextView) findViewById(R.id.line_mobile);
        et_mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line_mobile.setBackgroundColor(Color.parseColor("#555555"));
                } else
                    line_mobile.setBackgroundColor(Color.parseColor("#999999"));
            }
        });
        pay_w = (LinearLayout) findViewById(R.id.pay_w);
        line_pay = (TextView) findViewById(R.id.line_pay);
        pay_way = (RadioGroup) findViewById(R.id.pay_way);

        txt_send = (TextView) findViewById(R.id.txt_send);
        et_send = (EditText) findViewById(R.id.et_send);
        send_line = (TextView) findViewById(R.id.send_line);
        et_send.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    send_line.setBackgroundColor(Color.parseColor("#555555"));
                } else
                    send_line.setBackgroundColor(Color.parseColor("#999999"));
            }
        });

        // Only category "3" shows the payment-method group and the other categories hide it, which
        // is why onClick checks payWay only for "3".
        if ("3".equals(category)) {
            pay_w.setVisibility(View.VISIBLE);
            txt_send.setText("收款账号");
            txt_1.setText("请填写真实有效的收款人信息，以便收款无误\n");
        }else {
            pay_w.setVisibility(View.GONE);
            if ("2".equals(category)) {
                txt_1.setText("请填写真实有效的信息，并核对被充值的手机号码，以便充值无误\n");
                txt_send.setText("充值手机号");
            } else {
                txt_1.setText("请填写真实有效的收货信息，以便收货无误\n");
                txt_send.setText("收货地址");
            }
        }

        // Maps the checked button to a code: radioButton1 gives "3", radioButton2 gives "2", and
        // any other id clears it.
        pay_way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int id = radioGroup.getCheckedRadioButtonId();
                if (id == R.id.radioButton1) {
                    payWay = "3";
                } else if (id == R.id.radioButton2) {
                    payWay = "2";
                } else {
                    payWay = "";
                }
            }
        });
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        et_name.addTextChangedListener(nameTextWatcherImpl);
        et_mobile.addTextChangedListener(phoneTextWatcherImpl);
        et_send.addTextChangedListener(sendTextWatcherImpl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back finishes without sending anything; submit validates the three trimmed fields and calls
     * completeInfo only when every check passes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            // The checks run in a fixed order and stop at the first failure with a toast, so only
            // one message shows per tap.
            case R.id.btn_ok:
                String mobile = et_mobile.getText().toString().trim();
                String name = et_name.getText().toString().trim();
                String send = et_send.getText().toString().trim();

                if (AppUtils.isEmptyString(name)) {
                    ToastUtils.showShortToast(mContext, "请输入真是姓名");
                    return;
                }
                if (AppUtils.isEmptyString(mobile)) {
                    ToastUtils.showShortToast(mContext, "请输入手机号码");
                    return;
                }
                // Only the trimmed length is checked, not the characters, so any 11 characters
                // pass.
                if (mobile.length() != 11) {
                    ToastUtils.showShortToast(mContext, "请输入正确的手机号码");
                    return;
                }
                if ("3".equals(category)) {
                    if (AppUtils.isEmptyString(payWay)) {
                        ToastUtils.showShortToast(mContext, "请选择收款方式");
                        return;
                    }
                }
                // The message for an empty third field follows the same category split as the
                // labels set in initView.
                if (AppUtils.isEmptyString(send)) {
                    if ("3".equals(category)) {
                        ToastUtils.showShortToast(mContext, "请填写收款账号");
                    } else if ("2".equals(category)) {
                        ToastUtils.showShortToast(mContext, "请填写充值手机号");
                    }else {
                        ToastUtils.showShortToast(mContext, "请填写收货地址");
                    }
                    return;
                }
                completeInfo(pid, name, mobile, payWay, send, category);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request body: proid, contacts and contactphone always, then one key chosen by
     * category, filled from the third field: paytype "2" plus payaccount for "3", paymobile for
     * "2", and contactadders otherwise.
     */
    private void completeInfo(String productId, String contacts, String phone, String payWay, String payAccount, String category) {
        try {
            JSONObject param = new JSONObject();
            param.put("proid", productId);
            param.put("contacts", contacts);
            param.put("contactphone", phone);
            if ("3".equals(category)) {
                param.put("paytype", "2");
                param.put("payaccount", payAccount);
            } else  if ("2".equals(category)){
                param.put("paymobile", payAccount);
            } else {
                param.put("contactadders", payAccount);
            }

            RequestManager.getInstance().requestJson(ApiUrls.shopExchangeUrl, param, new ResultListener() {

                @Override
                public void onSuccess(String result, String msg) {
                    Logger.getInstance().error("CompleteInfoAct_result   result=" + result);

                    // The success dialog stays up for 3 * 1000L ms, three seconds, before the
                    // delayed task dismisses it and closes the screens.
                    DialogHelper.showSuccessDialog(mContext);
                    //退出多个Activity
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.dismissCurrent();
                            // Iterates over a clone, so the loop does not walk the same list that
                            // removeActivity may change during it.
                            for (Activity a : (ArrayList<Activity>) AppManager.getActivities().clone()) {
                                // Compares exact classes, so instances of subclasses of these two
                                // activities stay open.
                                if (a.getClass() == GuoYuanInfoAct.class || a.getClass() == DrawMoneyActivity.class) {
                                    a.finish();
                                    AppManager.removeActivity(a);
                                }
                            }
                            // This screen is finished last, after the matching screens.
                            finish();
                        }
                    }, 3 * 1000L);
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    // Shows errorMsg as a toast; the form stays open, so the user can correct it
                    // and submit again.
                    ToastUtils.getInstance().showTipToast(mContext, errorMsg);
                }

                @Override
                public void onError(Exception e) {
                }
            }, true);

        } catch (Exception e) {
            // Any exception while building the JSON or starting the request is only printed, so
            // the user sees nothing.
            e.printStackTrace();
        }
    }

    private SimpleTextWatcher nameTextWatcherImpl = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private SimpleTextWatcher phoneTextWatcherImpl = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private SimpleTextWatcher sendTextWatcherImpl = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
