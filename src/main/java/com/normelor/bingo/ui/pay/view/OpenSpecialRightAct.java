/*
 * Screen that lets the user pick a membership tier, shows that tier's products and perk images,
 * and pays for the chosen product through Alipay or WeChat. onCreate reads category and way from
 * the launching intent, builds the views, then requests the product list. The reply is stored in
 * reList, filtered by way into rightList, and shown when a handler message reaches the main
 * thread. Tier tabs re-filter reList and swap the tab styling and image pager. On a successful
 * payment, way is written into the cached and stored user records and broadcast.
 */
package com.normelor.bingo.ui.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.normelor.bingo.R;
import com.normelor.bingo.alipay.PayResult;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.dao.UserDetailManager;
import com.normelor.bingo.database.bean.UserDetail;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.pay.adapter.RightListAdapter;
import com.normelor.bingo.ui.pay.adapter.RightViewPageAdapter;
import com.normelor.bingo.ui.pay.bean.PayInfoBean;
import com.normelor.bingo.ui.pay.bean.RechargeBean;
import com.normelor.bingo.utils.Base64Util;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.listview.NoScrollListview;
import com.normelor.bingo.wdiget.recyleBanner.ViewPager.SwViewPager;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSpecialRightAct extends UI implements View.OnClickListener {

    /**
     * Same object as this activity; used for toasts and for the list adapter.
     */
    private Context context;
    /**
     * Created in onCreate; registerApp is called again before each WeChat payment.
     */
    private IWXAPI wxApi;
    private ImageView back_btn;
    /**
     * Sent as the only field of the product list request.
     */
    private String category;
    /**
     * Full product list from the server. It stays null until the reply arrives and is only
     * filtered, never changed in length.
     */
    private List<RechargeBean> reList;
    /**
     * Products for the current tier. Their checked flags drive the row selection, and position
     * indexes into this list.
     */
    private List<RechargeBean> rightList;
    private RightListAdapter adapter;

    private RelativeLayout rl_rank_gold;//显示金钻
    private RelativeLayout rl_rank;  //显示钻石
    private RelativeLayout rl_rank_silver;//显示银钻

    private RelativeLayout damon_right;//切换钻石
    private TextView lin_1;//钻石图标 标识
    private TextView txt_damon;

    private RelativeLayout gold_right; //切换金钻
    private TextView lin_2; //金钻图标 标识
    private TextView txt_gold;

    private RelativeLayout silver_right; //切换银钻
    private TextView lin_3; //银钻图标 标识
    private TextView txt_silver;

    private NoScrollListview listview;

    /**
     * Tier code: "1" silver, "2" gold, anything else diamond (the diamond tab sets "3"). After a
     * successful payment it becomes the user's isvip value.
     */
    private String way;
    /**
     * Index of the last tapped row in rightList. It starts at 0 and is set only by the row
     * callback.
     */
    private int position = 0;

    /**
     * Message code for Alipay results; the product list reply uses 10 on the same handler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private ImageView bt_ali;
    private ImageView bt_wx;

    private SwViewPager viewpager;//钻石权限
    private SwViewPager viewpager_gold; //金钻权限
    private SwViewPager viewpager_silver;//银钻权限

    /**
     * 付费 钻石 权限图片布局
     */
    private RightViewPageAdapter rAdapter;
    /**
     * 付费 金钻 权限图片布局
     */
    private RightViewPageAdapter gAdapter;
    /**
     * 付费 银钻 权限图片布局
     */
    private RightViewPageAdapter sAdapter;

    /**
     * Launches this screen; way picks the tab shown first and category picks the product set
     * fetched.
     */
    public static void start(Context context, String category, String way) {
        Intent intent = new Intent(context, OpenSpecialRightAct.class);
        intent.putExtra("category", category);
        intent.putExtra("way", way);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_open_special_right);
        wxApi = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.APP_ID);
        // Both extras are read before initView because setTab, the adapter and showViewPager all
        // depend on way.
        category = getIntent().getStringExtra("category");
        way = getIntent().getStringExtra("way");
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so time on this screen is
        // counted only while it is in the foreground.
        MobclickAgent.onPageStart("PayPrivilegePage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PayPrivilegePage");
    }

    private void initView() {
        //标题
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenSpecialRightAct.this.finish();
            }
        });

        //切换钻石Icon
        damon_right = (RelativeLayout) findViewById(R.id.damon_right);
        damon_right.setOnClickListener(this);
        lin_1 = (TextView) findViewById(R.id.lin_1);
        txt_damon = (TextView) findViewById(R.id.txt_damon);

        //切换金钻Icon
        gold_right = (RelativeLayout) findViewById(R.id.gold_right);
        gold_right.setOnClickListener(this);
        lin_2 = (TextView) findViewById(R.id.lin_2);
        txt_gold = (TextView) findViewById(R.id.txt_gold);

        //切换银钻Icon
        silver_right = (RelativeLayout) findViewById(R.id.silver_right);
        silver_right.setOnClickListener(this);
        lin_3 = (TextView) findViewById(R.id.lin_3);
        txt_silver = (TextView) findViewById(R.id.txt_silver);

        //设置Tab
        setTab(way);

        //赞助ListView
        listview = (NoScrollListview) findViewById(R.id.listview);
        // rightList has not been loaded yet at this point; the rows appear later, when handler
        // message 10 calls setList.
        adapter = new RightListAdapter(context, rightList, way, false);
        adapter.setTextCallback(new RightListAdapter.TextCallback() {
            @Override
            public void onListen(int postion, boolean isChoose) {
                Logger.getInstance().debug("setTextCallback : " + postion + " isChoose : " + isChoose);
                OpenSpecialRightAct.this.position = postion;
                for (int i = 0; i < rightList.size(); i++) {
                    if (i == position) {
                        rightList.get(position).setChecked(isChoose);
                    } else {
                        rightList.get(i).setChecked(false);
                    }
                }
                // Pushes the updated checked flags back to the adapter so the rows redraw.
                adapter.setList(rightList);
            }
        });
        listview.setAdapter(adapter);

        //显示钻石图层
        rl_rank = (RelativeLayout) findViewById(R.id.rl_rank);
        viewpager = (SwViewPager) findViewById(R.id.viewpager);
        // getAdData is called twice, once for the adapter and once for the page count. Each call
        // builds a new list of the same size, so the count matches: 2 pages for diamond, 1 for the
        // others.
        rAdapter = new RightViewPageAdapter(this, getAdData("3"));
        viewpager.setPageCount(getAdData("3").size());
        viewpager.setAdapter(rAdapter);
        // Auto play is stopped so the perk images only change when swiped.
        viewpager.stopAutoPlay();

        //显示银钻图层
        rl_rank_silver = (RelativeLayout) findViewById(R.id.rl_rank_silver);
        viewpager_silver = (SwViewPager) findViewById(R.id.viewpager_silver);
        sAdapter = new RightViewPageAdapter(this, getAdData("1"));
        viewpager_silver.setPageCount(getAdData("1").size());
        viewpager_silver.setAdapter(sAdapter);
        viewpager_silver.stopAutoPlay();

        //显示金钻图层
        rl_rank_gold = (RelativeLayout) findViewById(R.id.rl_rank_gold);
        viewpager_gold = (SwViewPager) findViewById(R.id.viewpager_gold);
        gAdapter = new RightViewPageAdapter(this, getAdData("2"));
        viewpager_gold.setPageCount(getAdData("2").size());
        viewpager_gold.setAdapter(gAdapter);
        viewpager_gold.stopAutoPlay();

        // Only the pager matching the starting tier is left visible.
        showViewPager(way);

        //支付回调按钮
        bt_ali = (ImageView) findViewById(R.id.bt_ali);
        bt_ali.setOnClickListener(this);
        bt_wx = (ImageView) findViewById(R.id.bt_wx);
        bt_wx.setOnClickListener(this);
    }

    /**
     * Highlights one tab by showing its marker and using the title colour, and greys the other
     * two. Any way other than "1" or "2", null included, highlights the diamond tab.
     */
    public void setTab(String way) {
        if ("1".equals(way)) {         //银钻
            lin_1.setVisibility(View.INVISIBLE);
            txt_damon.setTextColor(getResources().getColor(R.color.gg_99));
            lin_2.setVisibility(View.INVISIBLE);
            txt_gold.setTextColor(getResources().getColor(R.color.gg_99));
            lin_3.setVisibility(View.VISIBLE);
            txt_silver.setTextColor(getResources().getColor(R.color.gg_titile));
        } else if ("2".equals(way)) {     //金钻
            lin_1.setVisibility(View.INVISIBLE);
            txt_damon.setTextColor(getResources().getColor(R.color.gg_99));
            lin_2.setVisibility(View.VISIBLE);
            txt_gold.setTextColor(getResources().getColor(R.color.gg_titile));
            lin_3.setVisibility(View.INVISIBLE);
            txt_silver.setTextColor(getResources().getColor(R.color.gg_99));
        } else {                      //钻石
            lin_1.setVisibility(View.VISIBLE);
            txt_damon.setTextColor(getResources().getColor(R.color.gg_titile));
            lin_2.setVisibility(View.INVISIBLE);
            txt_gold.setTextColor(getResources().getColor(R.color.gg_99));
            lin_3.setVisibility(View.INVISIBLE);
            txt_silver.setTextColor(getResources().getColor(R.color.gg_99));
        }
    }

    /**
     * Uses the same tier mapping as setTab. GONE, not INVISIBLE, is used so the hidden pagers take
     * no layout space.
     */
    public void showViewPager(String way) {
        if ("1".equals(way)) {// 显示银钻的图片
            rl_rank.setVisibility(View.GONE);
            rl_rank_gold.setVisibility(View.GONE);
            rl_rank_silver.setVisibility(View.VISIBLE);
        } else if ("2".equals(way)) {// 显示金钻的图片
            rl_rank.setVisibility(View.GONE);
            rl_rank_gold.setVisibility(View.VISIBLE);
            rl_rank_silver.setVisibility(View.GONE);
        } else {// 显示钻石的图片
            rl_rank.setVisibility(View.VISIBLE);
            rl_rank_gold.setVisibility(View.GONE);
            rl_rank_silver.setVisibility(View.GONE);
        }
    }

    /**
     * The product request is the only data load; the image pagers use local drawables.
     */
    private void initData() {
        getRechargeList(category);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //权限点击
            case R.id.damon_right:
                // Each tab case runs the same steps: store way, restyle the tabs, re-filter reList
                // (handlerData pre-checks the first product), tell the adapter the tier and list,
                // then swap the pager.
                this.way = "3";
                setTab(way);
                // If the product reply has not arrived, reList is null and handlerData returns an
                // empty list, so the pay buttons then do nothing.
                rightList = handlerData(reList, way);
                adapter.setWay(way);
                adapter.setList(rightList);
                showViewPager(way);
                break;
            case R.id.gold_right:
                this.way = "2";
                setTab(way);
                rightList = handlerData(reList, way);
                adapter.setWay(way);
                adapter.setList(rightList);
                showViewPager(way);
                break;
            case R.id.silver_right:
                this.way = "1";
                setTab(way);
                rightList = handlerData(reList, way);
                adapter.setWay(way);
                adapter.setList(rightList);
                showViewPager(way);
                break;
            //支付回调
            case R.id.bt_ali://支付宝支付
                // With no products for this tier, the click ends without any message.
                if (rightList == null || rightList.size() == 0) {
                    return;
                }
                // The product is taken from the row at position, whatever that row's checked flag
                // is.
                String porid = rightList.get(position).getPorid();
                // An empty porid shows a "please choose a product" toast instead of starting a
                // payment.
                if (AppUtils.isEmptyValue(porid)) {
                    ToastUtils.getInstance().showTipToast(context, "请选择一件商品");
                } else {
                    getAliPayInfo(porid);
                }
                break;
            case R.id.bt_wx:
                //微信支付
                if (rightList == null || rightList.size() == 0)
                    return;
                String porids = rightList.get(position).getPorid();
                if (AppUtils.isEmptyValue(porids)) {
                    ToastUtils.getInstance().showTipToast(context, "请选择一件商品");
                } else {
                    getWXInfo(porids);
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 拉取产品列表
     */
    public void getRechargeList(String category) {
        // Posts {"category": category}. The reply's "Productlist" array is parsed into reList and
        // filtered by the tier current when the reply arrives, so a tab switched before then is
        // respected.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("category", category);

            RequestManager.getInstance().requestJson(ApiUrls.productListUrl, jsonObject, new ResultListener() {
                private JSONObject jsonObject;

                @Override
                public void onSuccess(String msg, String originalResponse) {
                    Gson gson = new Gson();
                    try {
                        jsonObject = new JSONObject(msg);
                        // optString gives an empty string when the key is absent, rather than
                        // throwing.
                        String result = jsonObject.optString("Productlist");

                        reList = gson.fromJson(result, new TypeToken<List<RechargeBean>>() {
                        }.getType());
                        rightList = handlerData(reList, way);
                        // The adapter is updated through mHandler, which was created with the
                        // activity on the main thread. This way setList runs there, whatever
                        // thread delivers the reply.
                        mHandler.sendEmptyMessage(10);

                    } catch (JSONException e) {
                        // A malformed reply is only logged; the list on screen stays as it was and
                        // no toast is shown.
                        e.printStackTrace();
                    }
                }


                @Override
                public void onException(String errorCode, String errorMsg) {
                    ToastUtils.getInstance().showTipToast(context, errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.getInstance().showTipToast(context, "获取数据失败");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2 in alipay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // "9000" shows the success toast and upgrades the local user records. "8000"
                    // only shows the pending-confirmation toast and changes nothing. Any other
                    // status shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.getInstance().showTipToast(OpenSpecialRightAct.this, "支付成功");

                        // The user bean gets way as a string, while the detail record gets its
                        // integer form and is saved to the database. For example, way "2" becomes
                        // isvip 2.
                        UserManager.getInstance().getUserBean().getUserinfo().setIsvip(way);
                        // The null and empty check keeps Integer.parseInt from being called on a
                        // missing tier.
                        if (way != null && !"".equals(way)) {
                            UserDetail userDetailBean = UserManager.getInstance().getUserDetail();
                            userDetailBean.isvip = Integer.parseInt(way);
                            UserManager.getInstance().setUserDetail(userDetailBean);
                            UserDetailManager.getInstance().save(userDetailBean);
                        }
                        // The broadcast carries the purchased tier as right_lv for any registered
                        // receiver.
                        Intent m = new Intent("com.normelor.bingo.ACTION_OPEN_RIGHT_WX");
                        m.putExtra("right_lv", way);
                        sendBroadcast(m);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.getInstance().showTipToast(OpenSpecialRightAct.this, "支付结果确认中");
                    } else {
                        ToastUtils.getInstance().showTipToast(OpenSpecialRightAct.this, "支付失败");
                    }
                    break;
                }
                case 10:
                    adapter.setList(rightList);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 拉取Ali 支付信息并回调
     */
    public void getAliPayInfo(String proId) {
        // Posts the product id with category "pay". The reply's "Sign" field is Base64-decoded,
        // trimmed, and passed to alipay as the order string.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("proid", proId);
            jsonObject.put("category", "pay");

            RequestManager.getInstance().requestJson(ApiUrls.alipayUrl, jsonObject, new ResultListener() {
                private JSONObject jsonObject;

                @Override
                public void onSuccess(String msg, String originalResponse) {
                    try {
                        jsonObject = new JSONObject(msg);
                        String result = jsonObject.optString("Sign");
                        alipay(Base64Util.decode(result).trim());
                    } catch (Exception e) {
                        // Any decode or parse failure is only logged, so the user sees no message
                        // and no payment screen.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    ToastUtils.getInstance().showTipToast(context, errorMsg);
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
     * payV2 blocks until the payment flow finishes, so it runs on a new thread. Its result map is
     * sent back to mHandler as an SDK_PAY_FLAG message, and the UI work happens there.
     */
    private void alipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OpenSpecialRightAct.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Logger.getInstance().debug("msp  s" + result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 拉取微信支付信息并回调
     */
    public void getWXInfo(String proId) {
        // Same request shape as getAliPayInfo, sent to the WeChat endpoint. The reply's "Result"
        // object is parsed into a PayInfoBean and passed to SetwxPay.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("proid", proId);
            jsonObject.put("category", "pay");

            RequestManager.getInstance().requestJson(ApiUrls.weixinPayUrl, jsonObject, new ResultListener() {
                private JSONObject jsonObject;

                @Override
                public void onSuccess(String msg, String originalResponse) {
                    Gson gson = new Gson();
                    try {
                        jsonObject = new JSONObject(msg);
                        String result = jsonObject.optString("Result");
                        PayInfoBean weixin = gson.fromJson(result, new TypeToken<PayInfoBean>() {
                        }.getType());

                        SetwxPay(weixin);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    ToastUtils.getInstance().showTipToast(context, errorMsg);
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
     * Installs a result handler in WXPayEntryActivity first and only then sends the pay request,
     * so the handler is in place before WeChat can report back.
     */
    private void SetwxPay(final PayInfoBean bean) {
        wxApi.registerApp(WXPayEntryActivity.APP_ID);

        WXPayEntryActivity.setPayHandler(new IWXAPIEventHandler() {
            @Override
            public void onResp(BaseResp resp) {
                // The handler clears itself first, so it answers one payment only and later
                // responses are not routed here.
                WXPayEntryActivity.setPayHandler(null);
                Logger.getInstance().debug("payway  onPayFinish, errCode = " + resp.errCode);
                // 0 is success, -1 is failure and -2 is user cancel, each with its own toast; any
                // other code is ignored without a message.
                switch (resp.errCode) {
                    case 0:
                        ToastUtils.getInstance().showTipToast(OpenSpecialRightAct.this, "支付成功");
                        // Same tier update as the Alipay success path: string isvip on the user
                        // bean, integer isvip on the saved detail record.
                        UserManager.getInstance().getUserBean().getUserinfo().setIsvip(way);
                        if (way != null && !"".equals(way)) {
                            UserDetail userDetailBean = UserManager.getInstance().getUserDetail();
                            userDetailBean.isvip = Integer.parseInt(way);
                            UserManager.getInstance().setUserDetail(userDetailBean);
                            UserDetailManager.getInstance().save(userDetailBean);
                        }
                        // On success this path also broadcasts the purchased tier as right_lv.
                        Intent m = new Intent("com.normelor.bingo.ACTION_OPEN_RIGHT_ALI");
                        m.putExtra("right_lv", way);
                        sendBroadcast(m);
                        break;
                    case -1:
                        ToastUtils.getInstance().showTipToast(OpenSpecialRightAct.this, "支付失败");
                        break;
                    case -2:
                        ToastUtils.getInstance().showTipToast(OpenSpecialRightAct.this, "取消支付");
                        break;
                }
            }

            @Override
            public void onReq(BaseReq baseReq) {

            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every field except appId and the fixed "Sign=WXPay" package comes from the
                    // server reply, including sign, which is not computed on the device.
                    PayReq request = new PayReq();
                    request.appId = WXPayEntryActivity.APP_ID;
                    request.nonceStr = bean.getNonce_str();
                    request.packageValue = "Sign=WXPay";
                    request.partnerId = bean.getMch_id();
                    request.prepayId = bean.getPrepay_id();
                    request.timeStamp = bean.getTimestamp();
                    request.sign = bean.getSign();
                    wxApi.sendReq(request);
                } catch (Exception e) {
                    // A failure to build or send the request is only logged; the installed handler
                    // then stays set until a response arrives.
                    Logger.getInstance().error("payway  pay exception：" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 开通权限页 展示图片
     */
    public static List<Integer> getAdData(String category) {
        // Returns drawable ids for a tier's perk pages: one image for "1", one for "2", and two
        // for anything else. It is static and reads no activity state.
        List<Integer> result = new ArrayList<>();
        if ("1".equals(category)) {
            result.add(R.drawable.tequan_baiying);
        } else if ("2".equals(category)) {
            result.add(R.drawable.tequan_huangjin);
        } else {
            result.add(R.drawable.tequan_diamond);
            result.add(R.drawable.tequan_zuanshi2);
        }

        return result;
    }

    /**
     * 处理数据分划对应Vip 权限列表
     */
    private List<RechargeBean> handlerData(List<RechargeBean> reList, String way) {
        // Builds a new list holding the same bean objects as reList whose grade contains the tier
        // digit. Because it tests containment, a bean with grade "1,2" appears under both the
        // silver and gold tabs.
        List<RechargeBean> rightList = new ArrayList<>();
        // A null reList, which happens before the reply arrives, yields an empty list.
        if (reList != null) {
            if ("1".equals(way)) {
                for (int i = 0; i < reList.size(); i++) {
                    RechargeBean bean = reList.get(i);
                    if (bean.getGrade().contains("1")) {
                        rightList.add(reList.get(i));
                    }
                }
            } else if ("2".equals(way)) {
                for (int i = 0; i < reList.size(); i++) {
                    RechargeBean bean = reList.get(i);
                    if (bean.getGrade().contains("2")) {
                        rightList.add(reList.get(i));
                    }
                }
            } else {
                for (int i = 0; i < reList.size(); i++) {
                    RechargeBean bean = reList.get(i);
                    if (bean.getGrade().contains("3")) {
                        rightList.add(reList.get(i));
                    }
                }
            }
            // The first product is pre-checked to match position's starting value of 0. The beans
            // are shared with reList, so checked flags set under one tier remain on those objects
            // when another tier is shown.
            if (!rightList.isEmpty()) {
                rightList.get(0).setChecked(true);
            }
        }
        return rightList;
    }
}
