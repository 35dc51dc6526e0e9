/*
 * Collects search filters for finding chat partners: a type, a chat mode, optional abilities and
 * an optional nearby location. Confirm sends them as extras of a
 * "com.normelor.bingo.ACTION_CHOOSE_CHAT" broadcast and finishes. onCreate requests the ability
 * JSON from photoCheckUrl and meanwhile reads the cached copy from PrefsHelper. The ability row
 * uses that JSON to open SearchChatAbilityActivity for a result, which fills abilityId and the
 * shown text. A receiver for the right-opening broadcasts rebuilds the view. Location uses the
 * application's shared Baidu LocationClient, and a GoogleApiClient records an App Indexing view
 * between onStart and onStop.
 */
package com.normelor.bingo.ui.discover.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.BApplication;
import com.normelor.bingo.R;
import com.normelor.bingo.bean.UserInfo2;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.netease.nim.uikit.common.activity.UI;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class SearchChatSpaceActivity extends UI {
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int REQUEST_CODE_ABILITY = 1001; //聊天能力
    private ImageView back_btn;
    private TextView confirm;
    private UserInfo2 userinfo;//当前用户
    private RadioButton goddess_new;
    private RadioButton goddess_recommend;
    private RadioButton goddess_all;
    /**
     * "1", "2" or "3" as set in initView; sent as "choose_goddess_type".
     */
    private String goddessType;//查找女神类型
    private String chatType;//聊天类型
    private RadioGroup rg_chat;
    private RadioGroup rg_goddess;
    private RelativeLayout rl_1;
    private RelativeLayout rl_chat_ability;//技能
    private RadioButton choose_all;//全部
    private RadioButton choose_voice;//语音
    private RadioButton choose_video;//视频
    private TextView selectChatAbility;
    private CheckBox check_nearby;
    private Context context;
    /**
     * True while the nearby box is checked; decides whether confirm sends coordinates or an empty
     * string.
     */
    private boolean deLocation;
    /**
     * Taken from BApplication, so the client is shared; this screen sets its options, starts it
     * and stops it.
     */
    private LocationClient mLocationClient;//声明LocationClient类

    //监听开通权益的广播
    private BroadcastReceiver receiver;
    /**
     * Starts as the cached prefs value and is replaced when the request succeeds; the ability row
     * opens only while it is non-empty.
     */
    private String abilityJson = "";

    /**
     * Stays null until the ability screen returns a selection, and is sent as
     * "choose_chat_ability" either way.
     */
    private String abilityId;
    private String abilityText;

    private GoogleApiClient client;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchChatSpaceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_search_chatspace);

        // The cast requires the application object to be a BApplication.
        mLocationClient = ((BApplication) getApplication()).locationClient;

        // The request is asynchronous, so the cached value read next lets the ability row work
        // before the response arrives; a successful response overwrites both the field and the
        // cache.
        getGoddessCheck(UserManager.getInstance().getUserId());
        abilityJson = PrefsHelper.getString("com.normelor.bing.ability", "");

        initView();
        // Registered after initView because the receiver calls initView again; unregistered in
        // onDestroy.
        registerBrodcat();

        // Built here, connected in onStart and disconnected in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.normelor.bingo.ACTION_CHOOSE_CHAT");
                //获取本人的选择信息
                intent.putExtra("choose_goddess_type", goddessType);
                intent.putExtra("choose_chat_type", chatType);
                intent.putExtra("choose_chat_ability", abilityId);
                if(deLocation) {
                    // Location is sent as "latitude$longitude" read from UserManager at confirm
                    // time, not from mLocationClient directly.
                    intent.putExtra("choose_location", UserManager.getInstance().getLatitude() + "$" + UserManager.getInstance().getLongitude());
                }else{
                    intent.putExtra("choose_location", "");
                }
                sendBroadcast(intent);
                finish();
            }
        });

        // Assumes UserManager already holds a user bean, otherwise getUserBean() would have to be
        // checked first.
        userinfo = UserManager.getInstance().getUserBean().getUserinfo();

        rg_goddess = (RadioGroup) findViewById(R.id.rg_goddess);
        goddess_new = (RadioButton) findViewById(R.id.goddess_new);//新晋
        goddess_recommend = (RadioButton) findViewById(R.id.goddess_recommend);//推荐
        goddess_all = (RadioButton) findViewById(R.id.goddess_all);//全部
        // Default is "3" with the third button highlighted; this styling duplicates the listener's
        // goddess_all branch and must be kept in step with it.
        goddessType = "3"; //1-新晋 2-推荐 3-全部
        goddess_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
        goddess_all.setTextColor(Color.WHITE);
        goddess_new.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
        goddess_new.setTextColor(getResources().getColor(R.color.col_cccccc));
        goddess_recommend.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
        goddess_recommend.setTextColor(getResources().getColor(R.color.col_cccccc));
        // Each branch stores the code for the checked button, gives it the tuo_yuan_kongxin_1
        // background with white text, and resets the other two to the outline style.
        rg_goddess.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int id = group.getCheckedRadioButtonId();
                if (id == R.id.goddess_all) {
                    goddessType = "3";
                    goddess_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
                    goddess_all.setTextColor(Color.WHITE);
                    goddess_new.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    goddess_new.setTextColor(getResources().getColor(R.color.col_cccccc));
                    goddess_recommend.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    goddess_recommend.setTextColor(getResources().getColor(R.color.col_cccccc));
                } else if (id == R.id.goddess_new) {
                    goddessType = "1";
                    goddess_new.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
                    goddess_new.setTextColor(Color.WHITE);
                    goddess_recommend.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    goddess_recommend.setTextColor(getResources().getColor(R.color.col_cccccc));
                    goddess_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    goddess_all.setTextColor(getResources().getColor(R.color.col_cccccc));
                } else if (id == R.id.goddess_recommend) {
                    goddessType = "2";
                    goddess_recommend.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
                    goddess_recommend.setTextColor(Color.WHITE);
                    goddess_new.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    goddess_new.setTextColor(getResources().getColor(R.color.col_cccccc));
                    goddess_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    goddess_all.setTextColor(getResources().getColor(R.color.col_cccccc));
                }
            }
        });

        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);

        rg_chat = (RadioGroup) findViewById(R.id.rg_chat);
        choose_all = (RadioButton) findViewById(R.id.choose_all);//全部
        choose_voice = (RadioButton) findViewById(R.id.choose_voice);//语音
        choose_video = (RadioButton) findViewById(R.id.choose_video);//视频
        // Codes here differ in order from goddessType: "3" is all, "1" voice, "2" video.
        chatType = "3"; //3-全部 1-语音 2-视频
        choose_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
        choose_all.setTextColor(Color.WHITE);
        choose_voice.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
        choose_voice.setTextColor(getResources().getColor(R.color.col_cccccc));
        choose_video.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
        choose_video.setTextColor(getResources().getColor(R.color.col_cccccc));
        rg_chat.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int id = group.getCheckedRadioButtonId();
                if (id == R.id.choose_all) {
                    chatType = "3";
                    choose_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
                    choose_all.setTextColor(Color.WHITE);
                    choose_voice.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    choose_voice.setTextColor(getResources().getColor(R.color.col_cccccc));
                    choose_video.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    choose_video.setTextColor(getResources().getColor(R.color.col_cccccc));
                } else if (id == R.id.choose_voice) {
                    chatType = "1";
                    choose_voice.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
                    choose_voice.setTextColor(Color.WHITE);
                    choose_video.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    choose_video.setTextColor(getResources().getColor(R.color.col_cccccc));
                    choose_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    choose_all.setTextColor(getResources().getColor(R.color.col_cccccc));
                } else if (id == R.id.choose_video) {
                    chatType = "2";
                    choose_video.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
                    choose_video.setTextColor(Color.WHITE);
                    choose_voice.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    choose_voice.setTextColor(getResources().getColor(R.color.col_cccccc));
                    choose_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    choose_all.setTextColor(getResources().getColor(R.color.col_cccccc));
                }
            }
        });

        selectChatAbility = (TextView)findViewById(R.id.selectChatAbility);
        rl_chat_ability = (RelativeLayout)findViewById(R.id.rl_chat_ability);
        rl_chat_ability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ability screen gets the JSON as an extra so it skips its own request;
                // without it a toast is shown instead.
                if (abilityJson != null && !"".equals(abilityJson)) {
                    Intent intent = new Intent(SearchChatSpaceActivity.this, SearchChatAbilityActivity.class);
                    intent.putExtra("abilityJson", abilityJson);
                    startActivityForResult(intent, REQUEST_CODE_ABILITY);
                } else {
                    ToastUtils.showShortToast(SearchChatSpaceActivity.this, "正在检测数据...");
                }
            }
        });

        check_nearby = (CheckBox) findViewById(R.id.check_nearby);//查看女神附近
        check_nearby.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) { //用户选择开启定位功能
                    // Options are applied before start() because InitLocation only configures the
                    // client.
                    InitLocation();
                    mLocationClient.start();
                    check_nearby.setChecked(true);
                    deLocation = true;

                } else {
                    // Unchecking only clears deLocation; the client keeps running until onStop
                    // stops it.
                    check_nearby.setChecked(false);
                    deLocation = false;

                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not checked. The ability screen attaches data only on a valid confirm, so
        // a back press yields null data and is ignored here.
        if (requestCode == REQUEST_CODE_ABILITY && data != null) {
            abilityId = data.getStringExtra("abilityId");
            abilityText = data.getStringExtra("abilityText");
            selectChatAbility.setText(abilityText);
            Logger.getInstance().info("onActivityResult abilityId :" + abilityId + "   abilityText:" + abilityText);
        }
    }

    /**
     * Listens for the two right-opening actions; when "right_lv" is non-empty the whole view is
     * rebuilt. That rebuild resets goddessType and chatType to "3" and rebinds every listener,
     * while abilityId is kept.
     */
    private void registerBrodcat() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((action.equals("com.normelor.bingo.ACTION_OPEN_RIGHT_ALI")
                        || action.equals("com.normelor.bingo.ACTION_OPEN_RIGHT_WX"))) {
                    if (!AppUtils.isEmptyString(intent.getStringExtra("right_lv"))) {
                        initView();
                    }
                }
            }
        };
        IntentFilter intent2 = new IntentFilter();
        intent2.addAction("com.normelor.bingo.ACTION_OPEN_RIGHT_WX");
        intent2.addAction("com.normelor.bingo.ACTION_OPEN_RIGHT_ALI");
        registerReceiver(receiver, intent2);

    }

    /**
     * 获取用户聊天能力
     *
     * @param userId 用户ID
     */
    public void getGoddessCheck(final String userId) {
        try {
            JSONObject object = new JSONObject();
            object.put("userid", userId);
            Logger.getInstance().info("getGoddessCheck 请求聊天能力 ");
            // Unlike the ability screen's version, success here only stores the JSON; nothing is
            // parsed or shown.
            RequestManager.getInstance().requestJson(ApiUrls.photoCheckUrl, object, new ResultListener() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    Logger.getInstance().info("onSuccess  result :" + result + "   executeStatus:" + executeStatus);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Logger.getInstance().info(" onSuccess   : " + jsonObject.toString());
                        // optString yields "" when "ability" is missing, which keeps the ability
                        // row showing its toast.
                        abilityJson = jsonObject.optString("ability");
                        PrefsHelper.putString("com.normelor.bing.ability", abilityJson);
                        Logger.getInstance().info("ability : " + abilityJson);

                    } catch (Exception e) {

                    }

                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    Logger.getInstance().info("onException  errorCode :" + errorCode + "   errorMsg:" + errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    Logger.getInstance().error("onError  e :" + e.getMessage());
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause so the analytics page span covers the visible period.
        MobclickAgent.onPageStart("SearchUserPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchUserPage");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering keeps a second onDestroy path from unregistering
        // twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void right() {

    }

    /**
     * Configures high-accuracy, bd09ll-coordinate location with address, POI and description
     * results. The 1000 ms scan span makes the client request a fix every second while it is
     * started.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        int span = 1000;
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Ends the indexing action before disconnecting the client, mirroring onStart's connect
        // then start. The location client is stopped even if it was never started.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        if (mLocationClient != null)
            mLocationClient.stop();
        client.disconnect();
    }

    public Action getIndexApiAction() {
        // Describes this page as the object of the VIEW action that App Indexing records.
        Thing object = new Thing.Builder()
                .setName("SearchChatSpace Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before AppIndexApi.start is called with it.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }
}
