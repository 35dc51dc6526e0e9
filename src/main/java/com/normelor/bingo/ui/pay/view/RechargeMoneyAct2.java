/*
 * Shows a recharge screen with a product list, the user's balance and points, a choice between
 * Alipay ("2") and WeChat Pay ("3"), an optional points deduction footer and a web banner in the
 * list header. onCreate finds the views, then initData shows products from a local cache and
 * always asks the server for a fresh list, which replaces the shown list, rewrites the cache and
 * redraws the footer. The fields payWay, productId, position, ratio1, ratio2, point and isRecharge
 * carry the current selection between the list callback, the footer and the pay button. Pressing
 * OK requests signed order data for productId and hands it to the Alipay PayTask on a worker
 * thread or to the WeChat API; both results come back to the main thread, and a success reloads
 * the balance.
 */
package com.normelor.bingo.ui.pay.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.normelor.bingo.R;
import com.normelor.bingo.a.a_2;
import com.normelor.bingo.b.e;
import com.normelor.bingo.b.k;
import com.normelor.bingo.b.m;
import com.normelor.bingo.net.b_2;
import com.normelor.bingo.net.c_2;
import com.normelor.bingo.ui.discover.bean.ViewurlInfo;
import com.normelor.bingo.ui.pay.adapter.RechargeListAdapter;
import com.normelor.bingo.ui.pay.bean.PayInfoBean;
import com.normelor.bingo.ui.pay.bean.RechargeBean;
import com.normelor.bingo.utils.l;
import com.normelor.bingo.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.activity.UI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the back button, the pay-way radio buttons, the OK button and the deduction checkbox in
 * the single onClick below.
 */
public class RechargeMoneyAct2 extends UI implements View.OnClickListener {

    /**
     * Message 'what' used by the Alipay worker thread to post its result map to mHandler; it must
     * differ from 10 and 11, which the same handler uses for list events.
     */
    private static final int SDK_PAY_FLAG = 1;
    private Context context;
    private ImageView backBtn;
    private ListView list;
    private TextView moneyCount, btnOk;
    private RadioButton radioButton1, radioButton2;
    private View tab1, tab2;
    // 支付方式  2支付宝 3微信

    private String payWay = "2";
    private RechargeListAdapter listAdapter;
    /**
     * Balance parsed from the "Money" field of the balance response and shown in the header.
     */
    private float money;
    private IWXAPI wxApi;
    private RelativeLayout rechargePoint;
    private CheckBox rechargeSelect;
    /**
     * isRecharge mirrors the deduction checkbox and decides whether orders send point "1" or "2".
     * isDefault turns true on the first product tap, after which handlerData keeps the tapped
     * productId selected instead of picking a default.
     */
    private boolean isRecharge = false, isDefault = false;
    /**
     * Point balance from the server; it stays 0 until getMoneyNumber returns, so footer math done
     * earlier compares against 0.
     */
    private float point;
    /**
     * ratio1 and ratio2 come from the selected product's Ratio string split on '#'. position
     * indexes the filtered rechargeList; tempPosition is the index recorded for the product whose
     * Chooseid equals its Porid.
     */
    private int ratio1, ratio2, position, tempPosition;
    /**
     * productId is the Porid sent when paying; tempProductId holds the Chooseid default that
     * handlerData may fall back to.
     */
    private String productId, category, tempProductId;
    private TextView rechargeText, rechargeMoney;
    private SpannableString msp = null;
    private FrameLayout webParent;
    /**
     * rechargeList is the filtered list given to the adapter; reList holds the unfiltered products
     * of the last server reply.
     */
    private List<RechargeBean> rechargeList, reList;
    /**
     * Read at startup under the keys "RECHATGE" (raw product array) and "RECHATGE_BANNER" (banner
     * info), and written under both after each successful fetch.
     */
    private com.normelor.bingo.b.a_2 cache;
    private ViewurlInfo viewurlInfo;
    private WebView webView;

    /**
     * Launches this screen; category is forwarded to the server when the product list is
     * requested.
     */
    public static void start(Context context, String category) {
        Intent intent = new Intent(context, RechargeMoneyAct2.class);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_money_act2);
        context = this;
        // Null when the extra is absent; org.json's put with a null value then leaves "category"
        // out of the request.
        category = getIntent().getStringExtra("category");
        // initView must run first because initData and the network callbacks write into the views
        // it finds.
        initView();
        initData();
    }

    private void initData() {
        // 获取余额
        getMoneyNumber();
        // The WeChat API object is created here with the app id from WXPayEntryActivity.a and
        // registered later, in SetwxPay.
        wxApi = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.a);
        cache = com.normelor.bingo.b.a_2.a(context);
        // Holds the raw Productlist array stored at the end of the last successful fetch.
        JSONArray mMDArray = cache.b("RECHATGE");
        viewurlInfo = (ViewurlInfo) com.normelor.bingo.b.a_2.a(context).d("RECHATGE_BANNER");
        // This local list shadows the field; the field is assigned only after filtering.
        List<RechargeBean> rechargeList = new ArrayList<>();

        if (mMDArray != null && mMDArray.length() > 0) {
            for (int i = 0; i < mMDArray.length(); i++) {
                try {
                    // getString throws JSONException when a key is missing, so one entry without
                    // any of these keys is not added.
                    JSONObject object = mMDArray.getJSONObject(i);
                    String paymark = object.getString("Paymark");
                    String chooseid = object.getString("Chooseid");
                    String ratio = object.getString("Ratio");
                    String porid = object.getString("Porid");
                    String appid = object.getString("Appid");
                    String title = object.getString("Title");
                    String subtitle = object.getString("Subtitle");
                    String tmatch = object.getString("Tmatch");
                    String smatch = object.getString("Smatch");
                    String label = object.getString("Label");
                    String tags = object.getString("Tags");
                    String countdown = object.getString("Countdown");
                    String seckill = object.getString("Seckill");
                    String desc = object.getString("Desc");
                    String ico = object.getString("Ico");
                    String paytype = object.getString("Paytype");
                    String money = object.getString("Money");
                    String cash = object.getString("Cash");
                    String grade = object.getString("grade");

                    rechargeList.add(new RechargeBean(paymark, porid, appid, title, subtitle,
                            desc, ico, paytype, money, ratio, chooseid, tags, grade,
                            countdown, tmatch, smatch, cash,label,seckill));
                } catch (JSONException e) {
                    // An entry that lacks a key triggers a server request right here; the request
                    // at the end of the method is made as well.
                    getRechargeList(category);
                }
            }
            // Cached products are drawn at once so the screen has content before the server
            // answers.
            if (rechargeList != null && rechargeList.size() > 0) {
                // handlerData also sets productId and position, which initButtom reads next, so
                // filtering must come first.
                this.rechargeList = handlerData(rechargeList, payWay);
                initButtom();
                initAdapter();
                if (viewurlInfo != null) {
                    showBanner(viewurlInfo);
                }
            }

        }
        // The server is always asked, even when the cache produced a list; its reply replaces what
        // was drawn above.
        getRechargeList(category);
    }

    /**
     * Posts the category to endpoint m.I. On success it parses Productlist into reList, reads the
     * Viewurl banner, stores both in the cache, then filters and redraws exactly as initData does
     * for cached data.
     */
    public void getRechargeList(String category) {
        try {
            JSONObject params = new JSONObject();
            params.put("category", category);
            c_2.a().a(m.I, params, new b_2() {
                @Override
                protected void onError(String errMsg) {
                    l.a().c(context, "获取数据失败");
                }

                @Override
                protected void onSuccess(String result) {
                    // Stores e.a().G() under k.X, the same key whose value is passed as the last
                    // argument of this request.
                    k.a(k.X, e.a().G());
                    try {
                        reList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray array = jsonObject.optJSONArray("Productlist");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject mObj = array.getJSONObject(i);
                            String paymark = mObj.getString("Paymark");
                            String chooseid = mObj.getString("Chooseid");
                            String ratio = mObj.getString("Ratio");
                            String porid = mObj.getString("Porid");
                            String appid = mObj.getString("Appid");
                            String title = mObj.getString("Title");
                            String subtitle = mObj.getString("Subtitle");
                            String tmatch = mObj.getString("Tmatch");
                            String smatch = mObj.getString("Smatch");
                            String label = mObj.getString("Label");
                            String tags = mObj.getString("Tags");
                            String countdown = mObj.getString("Countdown");
                            String seckill = mObj.getString("Seckill");
                            String desc = mObj.getString("Desc");
                            String ico = mObj.getString("Ico");
                            String paytype = mObj.getString("Paytype");
                            String money = mObj.getString("Money");
                            String cash = mObj.getString("Cash");
                            String grade = mObj.getString("grade");

                            reList.add(new RechargeBean(paymark, porid, appid, title, subtitle,
                                    desc, ico, paytype, money, ratio, chooseid, tags, grade,
                                    countdown, tmatch, smatch, cash,label,seckill));
                        }

                        JSONObject urlObject = jsonObject.optJSONObject("Viewurl");

                        viewurlInfo = new ViewurlInfo();
                        viewurlInfo.setHeight(urlObject.getString("height"));
                        viewurlInfo.setStatus(urlObject.getString("status"));
                        viewurlInfo.setTitle(urlObject.getString("title"));
                        viewurlInfo.setUrl(urlObject.getString("url"));

                        // The raw array is cached, not the filtered list, so the next start
                        // filters again by whatever payWay is then current.
                        cache.a("RECHATGE", array);
                        cache.a("RECHATGE_BANNER", viewurlInfo);
                        // handlerData reads isDefault and productId, so a product tapped while
                        // this request was pending stays selected.
                        rechargeList = handlerData(reList, payWay);
                        initButtom();
                        initAdapter();
                        if (viewurlInfo != null) {
                            showBanner(viewurlInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, true, k.a(k.X));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call builds the adapter with mHandler, through which list events can reach handler
     * messages 10 and 11; later calls only hand the adapter the new list.
     */
    private void initAdapter() {
        if (listAdapter == null) {
            listAdapter = new RechargeListAdapter(context, rechargeList, false, mHandler);
            list.setAdapter(listAdapter);
            listAdapter.setTextCallback(new RechargeListAdapter.TextCallback() {
                @Override
                public void onListen(int p, boolean b) {
                    // From now on handlerData keeps this product selected instead of choosing a
                    // seckill or Chooseid default.
                    isDefault = true;
                    position = p;
                    // Single selection: only the tapped row takes the new state b, all others are
                    // cleared.
                    for (int j = 0; j < rechargeList.size(); j++) {
                        if (j == position) {
                            rechargeList.get(position).setChecked(b);
                        } else {
                            rechargeList.get(j).setChecked(false);
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                    // A new product starts without deduction, so the footer shows the full price
                    // until the box is ticked again.
                    rechargeSelect.setChecked(false);
                    isRecharge = false;
                    productId = rechargeList.get(position).getPorid();
                    String s = rechargeList.get(position).getRatio();
                    // Ratio must look like "a#b" with two integers, e.g. "100#10" gives ratio1 100
                    // and ratio2 10.
                    String[] ratio = s.split("#");
                    ratio1 = Integer.parseInt(ratio[0]);
                    ratio2 = Integer.parseInt(ratio[1]);
                    rechargePoint.setVisibility(View.VISIBLE);
                    float proMoney = Float.parseFloat(rechargeList.get(position).getMoney());
                    // Same footer rule as initButtom; see the worked example there.
                    if (proMoney * ratio2 / 100 * ratio1 < point) {
                        rechargeText.setText("可用积分抵扣" + (int) (proMoney * ratio2 / 100) + "元");
                        // The full price is shown here because the checkbox was just cleared;
                        // onClick for recharge_select shows the reduced price.
                        rechargeMoney.setText("仅需支付" + proMoney + "元");
                    } else {
                        if (point / ratio1 < 1) {
                            rechargePoint.setVisibility(View.GONE);
                        } else {
                            rechargeText.setText("可用积分抵扣" + (int) (point / ratio1) + "元");
                            rechargeMoney.setText("仅需支付" + proMoney + "元");
                        }
                    }
                    if (rechargePoint.getVisibility() == View.VISIBLE) {
                        msp = new SpannableString(rechargeMoney.getText().toString());
                        // The span runs from index 4, just past the four-character prefix 仅需支付, to
                        // the last 元, so in "仅需支付30.0元" only "30.0" turns red.
                        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#F85A5B")), 4, rechargeMoney.getText().toString().lastIndexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        rechargeMoney.setText(msp);
                    }
                }
            });
        } else {
            listAdapter.setList(rechargeList);
        }
    }

    /**
     * Builds the list for one pay way: only products whose Paytype contains the way's digit,
     * seckill=="1" products moved to the front, and one product marked checked. Before any tap a
     * seckill product is preselected, else the Chooseid product recorded in the loop; after a tap
     * the product matching productId is checked and its index stored in position. Checked flags
     * are set on the shared bean objects themselves.
     */
    private List<RechargeBean> handlerData(List<RechargeBean> list, String payWay) {
        List<RechargeBean> rechargeList = new ArrayList<>();
        if (list != null) {
            // Any payWay other than "2" goes to the WeChat branch and is filtered by "3".
            if ("2".equals(payWay)) {  // 支付宝
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getSeckill() != null && "1".equals(list.get(i).getSeckill()) && !isDefault) {
                        productId = list.get(i).getPorid();
                        list.get(i).setChecked(true);
                    } else if (list.get(i).getChooseid().equals(list.get(i).getPorid()) && !isDefault) {
                        // rechargeList.size() here is the index this product gets if it is
                        // appended below.
                        tempPosition = rechargeList.size();
                        tempProductId = list.get(i).getPorid();
                    } else if (isDefault && productId.equals(list.get(i).getPorid())) {
                        list.get(i).setChecked(true);
                        productId = list.get(i).getPorid();
                        position = rechargeList.size();
                    } else {
                        list.get(i).setChecked(false);
                    }

                    // The test is a substring match, so a product whose Paytype contains both
                    // digits appears under both ways.
                    if (list.get(i).getPaytype().contains("2")) {
                        if (list.get(i).getSeckill() != null && "1".equals(list.get(i).getSeckill())) {
                            // Inserting at index 0 puts seckill products first; with several, the
                            // last one seen ends up at the front.
                            rechargeList.add(0, list.get(i));
                            if (!isDefault) {
                                position = 0;
                            }
                        } else {
                            rechargeList.add(list.get(i));
                        }
                    }
                }
                // Reads the front item, so at least one product must pass the Paytype filter. When
                // this condition holds, productId and position are replaced by the Chooseid
                // default recorded in the loop.
                if (!isDefault && rechargeList.get(0).getSeckill() == null || "0".equals(rechargeList.get(0).getSeckill())) {
                    productId = tempProductId;
                    position = tempPosition;
                    rechargeList.get(position).setChecked(true);
                }
            } else { // 微信
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getSeckill() != null && "1".equals(list.get(i).getSeckill()) && !isDefault) {
                        productId = list.get(i).getPorid();
                        list.get(i).setChecked(true);
                    } else if (list.get(i).getChooseid().equals(list.get(i).getPorid()) && !isDefault) {
                        tempPosition = rechargeList.size();
                        tempProductId = list.get(i).getPorid();
                    } else if (isDefault && productId != null && productId.equals(list.get(i).getPorid())) {
                        list.get(i).setChecked(true);
                        productId = list.get(i).getPorid();
                        position = rechargeList.size();
                    } else {
                        list.get(i).setChecked(false);
                    }
                    // Same filtering as the Alipay branch, keyed on "3".
                    if (list.get(i).getPaytype().contains("3")) {  // 3 微信
                        if (list.get(i).getSeckill() != null && "1".equals(list.get(i).getSeckill())) {
                            rechargeList.add(0, list.get(i));
                            if (!isDefault) {
                                position = 0;
                            }
                        } else {
                            rechargeList.add(list.get(i));
                        }
                    }
                }
                // Same fallback to the Chooseid default as above, again reading the front item.
                if (rechargeList.get(0).getSeckill() == null || "0".equals(rechargeList.get(0).getSeckill())) {
                    productId = tempProductId;
                    position = tempPosition;
                    rechargeList.get(position).setChecked(true);
                }
            }
        }
        return rechargeList;
    }

    /**
     * Requests m.F without parameters; the reply carries "Money" and "Point" as strings that are
     * parsed to floats.
     */
    public void getMoneyNumber() {
        try {
            c_2.a().a(m.F, null, new b_2() {
                @Override
                protected void onError(String errMsg) {
                    l.a().c(context, "获取数据失败");
                }

                @Override
                protected void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        money = Float.parseFloat(jsonObject.optString("Money"));
                        moneyCount.setText(money + "");
                        // The new balance is also written through e.a() into the objects returned
                        // by m() and c(), so they hold the same value as the header.
                        e.a().e(money + "");
                        e.a().m().getUserinfo().setMoney(money + "");
                        e.a().c().setMoney(money);
                        point = Float.parseFloat(jsonObject.optString("Point"));

                        // No points hides the deduction footer; otherwise initButtom recomputes it
                        // with the new point value and returns early if no products have arrived
                        // yet.
                        if (point == 0) {
                            rechargePoint.setVisibility(View.GONE);
                        } else {
                            initButtom();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the deduction footer for the product at position. Nothing happens until a filtered
     * list exists; position must then be a valid index, which handlerData ensures by setting it.
     */
    private void initButtom() {
        if (rechargeList == null || rechargeList.size() == 0) {
            return;
        }
        productId = rechargeList.get(position).getPorid();
        String s = rechargeList.get(position).getRatio();
        String[] ratio = s.split("#");
        ratio1 = Integer.parseInt(ratio[0]);
        ratio2 = Integer.parseInt(ratio[1]);
        com.normelor.bingo.utils.c.a_2.a().a("money : " + position);
        float proMoney = Float.parseFloat(rechargeList.get(position).getMoney());
        com.normelor.bingo.utils.c.a_2.a().a("money : " + proMoney);
        rechargePoint.setVisibility(View.VISIBLE);
        com.normelor.bingo.utils.c.a_2.a().a("   proMoney : " + proMoney + "  ratio2 : " + ratio2 + "  ratio1 : " + ratio1);
        // Worked example with price 30, ratio2 10 and ratio1 100: at most 30*10/100 = 3 yuan may
        // be deducted, which costs 3*100 = 300 points. With 500 points the first branch shows 3
        // yuan; with 250 points the else branch shows (int)(250/100) = 2 yuan; with fewer than 100
        // points the footer is hidden.
        if (proMoney * ratio2 / 100 * ratio1 < point) {
            rechargeText.setText("可用积分抵扣" + (int) (proMoney * ratio2 / 100) + "元");
            rechargeMoney.setText("仅需支付" + proMoney + "元");
        } else {
            // Fewer points than one yuan's worth (point < ratio1) means nothing can be deducted,
            // so the footer is hidden.
            if (point / ratio1 < 1) {
                com.normelor.bingo.utils.c.a_2.a().a("   point : " + point);
                rechargePoint.setVisibility(View.GONE);
            } else {
                rechargeText.setText("可用积分抵扣" + (int) (point / ratio1) + "元");
                rechargeMoney.setText("仅需支付" + proMoney + "元");
            }
        }
        // The red span is applied only while the footer is visible; see the index example in
        // initAdapter.
        if (rechargePoint.getVisibility() == View.VISIBLE) {
            msp = new SpannableString(rechargeMoney.getText().toString());
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#F85A5B")), 4, rechargeMoney.getText().toString().lastIndexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rechargeMoney.setText(msp);
        }
    }

    /**
     * The header is added here, before initAdapter calls setAdapter, an order older Android
     * versions require for ListView headers; balance, pay-way radios and banner therefore scroll
     * with the list.
     */
    private void initView() {
        backBtn = (ImageView) findViewById(R.id.back_btn);
        list = (ListView) findViewById(R.id.list);
        btnOk = (TextView) findViewById(R.id.btn_ok);
        rechargePoint = (RelativeLayout) findViewById(R.id.recharge_point);
        rechargeSelect = (CheckBox) findViewById(R.id.recharge_select);
        rechargeText = (TextView) findViewById(R.id.recharge_text);
        rechargeMoney = (TextView) findViewById(R.id.recharge_money);

        rechargeSelect.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        View header_view = LayoutInflater.from(context).inflate(R.layout.layout_recharge_header, null);
        initHeaderView(header_view);
        list.addHeaderView(header_view);
    }

    private void initHeaderView(View header_view) {

        moneyCount = (TextView) header_view.findViewById(R.id.money_count);
        radioButton1 = (RadioButton) header_view.findViewById(R.id.radioButton1);
        radioButton2 = (RadioButton) header_view.findViewById(R.id.radioButton2);
        tab1 = header_view.findViewById(R.id.tab1);
        tab2 = header_view.findViewById(R.id.tab2);

        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);

        // Starts on Alipay, matching the initial payWay "2".
        radioButton1.setChecked(true);
        radioButton2.setChecked(false);
        tab1.setVisibility(View.VISIBLE);
        tab2.setVisibility(View.INVISIBLE);

        webView = (WebView) header_view.findViewById(R.id.webView);
        webParent = (FrameLayout) header_view.findViewById(R.id.web_parent);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());

        // Replaces the plain client set just above. Returning true stops the WebView from
        // navigating itself; each link opened in the banner is passed to
        // com.normelor.bingo.utils.m.a instead.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                com.normelor.bingo.utils.c.a_2.a().a("showBanner 0 url : " + url);

                com.normelor.bingo.utils.m.a(RechargeMoneyAct2.this, url);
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
            // Switching the way changes only payWay and the indicators here; handlerData and
            // handler message 11 read the new value when they run.
            case R.id.radioButton1: //支付宝
                payWay = "2";
                radioButton1.setChecked(true);
                tab1.setVisibility(View.VISIBLE);

                radioButton2.setChecked(false);
                tab2.setVisibility(View.INVISIBLE);


                break;
            case R.id.radioButton2: // 微信
                payWay = "3";
                radioButton2.setChecked(true);
                tab2.setVisibility(View.VISIBLE);
                radioButton1.setChecked(false);
                tab1.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_ok:

                if ("2".equals(payWay)) { // 支付宝

                    // When utils.m.a returns true for productId, the user is asked to pick a
                    // product and no order is requested.
                    if (com.normelor.bingo.utils.m.a((Object) productId)) {
                        l.a().c(context, "请选择一件商品");
                    } else {
                        // When e.a().b returns false for this package name a notice is shown, yet
                        // the order request below is still made.
                        if (!e.a().b(context, "com.eg.android.AlipayGphone")) {
                            l.d(context, "您还没有安装支付宝");
                        }
                        // 设置支付宝获取支付信息
                        getAliPayInfo(productId);
                    }


                } else if ("3".equals(payWay)) { // 微信
                    if (com.normelor.bingo.utils.m.a((Object) productId)) {
                        l.a().c(context, "请选择一件商品");
                    } else {
                        // Same check for the WeChat package; the order request below runs either
                        // way.
                        if (!e.a().b(context, "com.tencent.mm")) {
                            l.d(context, "您还没有安装微信");
                        }
                        // 设置微信获取支付信息
                        getWXInfo(productId);
                    }
                }
                break;
            // Ticking the box shows the price after deduction, unticking restores the full price.
            // Using the example from initButtom with 500 points, the footer reads 3 yuan deducted
            // and "仅需支付27.0元" (30.0 minus the int 3).
            case R.id.recharge_select:
                isRecharge = rechargeSelect.isChecked();
                // position must point into rechargeList, which holds once a list has been
                // filtered.
                float proMoney = Float.parseFloat(rechargeList.get(position).getMoney());
                if (proMoney * ratio2 / 100 * ratio1 < point) {
                    rechargeText.setText("可用积分抵扣" + (int) (proMoney * ratio2 / 100) + "元");
                    rechargeMoney.setText("仅需支付" + (proMoney - (int) (proMoney * ratio2 / 100)) + "元");
                } else {
                    if (point / ratio1 < 1) {
                        rechargePoint.setVisibility(View.GONE);
                    } else {
                        rechargeText.setText("可用积分抵扣" + (int) (point / ratio1) + "元");
                        rechargeMoney.setText("仅需支付" + (proMoney - (int) (point / ratio1)) + "元");
                    }
                }
                // Overrides the reduced price set above whenever the box is unticked.
                if (!isRecharge) {
                    rechargeMoney.setText("仅需支付" + proMoney + "元");
                }
                if (rechargePoint.getVisibility() == View.VISIBLE) {
                    msp = new SpannableString(rechargeMoney.getText().toString());
                    msp.setSpan(new ForegroundColorSpan(Color.parseColor("#F85A5B")), 4, rechargeMoney.getText().toString().lastIndexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rechargeMoney.setText(msp);
                }
                break;
        }
    }

    /**
     * 设置支付宝获取支付信息
     */
    public void getAliPayInfo(String proId) {
        // Sends proid, category "pay" and point "1" (deduct) or "2" (no deduction) to m.J; the
        // reply's "Sign" field is passed through utils.b_2.a and then to alipay.
        try {
            JSONObject params = new JSONObject();
            params.put("proid", proId); // 商品ID
            params.put("category", "pay");
            if (isRecharge) {
                params.put("point", "1");  // 1 使用积分抵扣
            } else {
                params.put("point", "2");
            }
            c_2.a().a(m.J, params, new b_2() {
                @Override
                protected void onError(String errMsg) {
                    l.a().c(context, "支付宝支付失败");
                }

                @Override
                protected void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String payInfo = jsonObject.optString("Sign");
                        alipay(com.normelor.bingo.utils.b_2.a(payInfo));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);   // the list's countdown ticks
    }

    /**
     * Created during construction on the main thread, so it runs on the main looper; worker
     * threads post payment results here so the toasts and balance refresh happen on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    if (msg != null && msg.obj != null) {
                        // a_2 wraps the PayTask result map; a() gives the status compared below
                        // and b() the result text.
                        a_2 payResult = new a_2((Map<String, String>) msg.obj);
                        String resultInfo = payResult.b();
                        String resultStatus = payResult.a();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            l.a().c(RechargeMoneyAct2.this, "支付成功");
                            // A successful payment reloads balance and points, which also redraws
                            // the footer.
                            getMoneyNumber();

                        } else {
                            // “8000”代表支付结果还在等待确认
                            if (TextUtils.equals(resultStatus, "8000")) {
                                l.a().c(RechargeMoneyAct2.this, "支付结果确认中");
                            } else {
                                // 其他值判断为支付失败
                                l.a().c(RechargeMoneyAct2.this, "支付失败");
                            }
                        }
                    }
                    break;
                }

                // Neither 10 nor 11 is sent from this class; the adapter receives mHandler when it
                // is built.
                case 10:

                    // Hands the current filtered list back to the adapter so its rows redraw.
                    listAdapter.setList(rechargeList);
                    break;

                case  11:
                    // Resyncs the radio buttons and tab indicators to payWay.
                    if(payWay.equals("2")){
                        radioButton1.setChecked(true);
                        radioButton2.setChecked(false);
                        tab1.setVisibility(View.VISIBLE);
                        tab2.setVisibility(View.INVISIBLE);
                    }else {
                        radioButton1.setChecked(false);
                        radioButton2.setChecked(true);
                        tab2.setVisibility(View.VISIBLE);
                        tab1.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; true asks the
     * SDK to show its loading view, and the result map is posted to mHandler as SDK_PAY_FLAG.
     */
    private void alipay(final String payInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                // 构造PayTask 对象
                PayTask alipay = new PayTask(RechargeMoneyAct2.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo, true);
                com.normelor.bingo.utils.c.a_2.a().a("msp  " + result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 设置微信获取支付信息
     */
    public void getWXInfo(String proId) {
        // Same request shape as getAliPayInfo, sent to m.K; errors show the server's message, and
        // the reply's "Result" field is a JSON string that Gson maps into PayInfoBean.
        try {
            JSONObject params = new JSONObject();
            params.put("proid", proId); // 商品ID
            params.put("category", "pay");
            if (isRecharge) {
                params.put("point", "1");  // 1 使用积分抵扣
            } else {
                params.put("point", "2");
            }
            c_2.a().a(m.K, params, new b_2() {
                @Override
                protected void onError(String errMsg) {
                    l.a().c(context, errMsg + "");
                }

                @Override
                protected void onSuccess(String result) {
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String payInfo = jsonObject.optString("Result");
                        PayInfoBean payInfoBean = gson.fromJson(payInfo, new TypeToken<PayInfoBean>() {
                        }.getType());
                        SetwxPay(payInfoBean);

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
     * Registers the app id, installs a callback on WXPayEntryActivity for the payment result, then
     * sends the PayReq from a worker thread.
     */
    private void SetwxPay(final PayInfoBean bean) {
        wxApi.registerApp(WXPayEntryActivity.a);
        WXPayEntryActivity.a(new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {

            }

            @Override
            public void onResp(BaseResp baseResp) {

                // The callback removes itself before handling, so one payment result is handled
                // once; codes other than 0, -1 and -2 show nothing.
                WXPayEntryActivity.a(null);
                com.normelor.bingo.utils.c.a_2.a().a("payway  onPayFinish, errCode = " + baseResp.errCode);
                switch (baseResp.errCode) {
                    case 0: //表示支付成功
                        l.a().c(RechargeMoneyAct2.this, "支付成功");
                        // 刷新余额
                        getMoneyNumber();
                        break;
                    case -1: //支付失败
                        l.a().c(RechargeMoneyAct2.this, "支付失败");
                        break;
                    case -2: //取消支付
                        l.a().c(RechargeMoneyAct2.this, "取消支付");
                        break;
                }
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //调用微信支付的SDK来实现支付操作
                    PayReq request = new PayReq();
                    request.appId = WXPayEntryActivity.a;
                    request.nonceStr = bean.getNonce_str();
                    // The WeChat app-pay request uses this fixed package value; the other fields
                    // come straight from the server's PayInfoBean.
                    request.packageValue = "Sign=WXPay";
                    request.partnerId = bean.getMch_id();
                    request.prepayId = bean.getPrepay_id();
                    request.timeStamp = bean.getTimestamp();
                    request.sign = bean.getSign();
                    wxApi.sendReq(request);
                } catch (Exception e) {
                    com.normelor.bingo.utils.c.a_2.a().a("payway   pay exception：" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Shows the banner unless its status is "1". Height is parsed with Integer.parseInt and used
     * as the container height, with the value of utils.m.c(context, 10.0F) as margin on all four
     * sides.
     */
    private void showBanner(final ViewurlInfo viewurls) {

        if (viewurls != null) {
            com.normelor.bingo.utils.c.a_2.a().a("showBanner height :  " + viewurls.getHeight() + "   " + viewurls.getUrl());
        }

        if (viewurls != null && !"1".equals(viewurls.getStatus())) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Integer.parseInt(viewurls.getHeight()));
            int padding = com.normelor.bingo.utils.m.c(context, 10.0F);
            params.setMargins(padding, padding, padding, padding);
            webParent.setLayoutParams(params);
            webView.setVisibility(View.VISIBLE);

            // Five values joined by '#' with fixed parts "Android" and "bingo"; e.a().d turns this
            // string into the sid sent with the URL.
            String dataToken = e.a().h() + "#" + e.a().c().getAccount() + "#Android#" + e.a().k() + "#" + e.b + "#bingo";
            String sid = e.a().d(dataToken);

            // token and sid are appended after '?', so the banner URL is used without an existing
            // query string.
            String url = viewurls.getUrl() + "?token=" + e.a().c().token + "&sid=" + sid;
            com.normelor.bingo.utils.c.a_2.a().a("showBanner : " + viewurls.getUrl());
            webView.loadUrl(url);
            // Replaces the client set in initHeaderView; links are again handed to utils.m.a
            // rather than loaded in the WebView.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    com.normelor.bingo.utils.c.a_2.a().a("showBanner 1 url : " + url);
                    com.normelor.bingo.utils.m.a(context, url);
                    return true;
                }
            });
        } else {

            // A status of "1" or no banner info leaves the WebView hidden.
            webView.setVisibility(View.GONE);
        }

    }
}
