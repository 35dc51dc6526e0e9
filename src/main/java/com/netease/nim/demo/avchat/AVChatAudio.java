/*
 * Runs the audio-call screen. It binds views from the supplied root view, updates them as the
 * caller reports call-state changes, and forwards user actions (accept, refuse, hang up, mute,
 * speaker) to the AVChatUIListener. During a call it loads a gift catalogue by category, shows it
 * in a paged popup, sends the chosen gift, takes the cost from a locally held coin balance and
 * adds the gift to an in-call list. One Handler, bound to the thread that builds the object,
 * brings network results, chronometer ticks and delayed timeouts back to the views.
 * onCallStateChange must first be called with an audio state, because findViews creates the views,
 * the gift list and its adapter that the other methods use.
 */
package com.netease.nim.demo.avchat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.database.dao.UserInfoManager;
import com.normelor.bingo.database.bean.UserInfo;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.ui.discover.adapter.EventSendGiftViewPageAdapter;
import com.normelor.bingo.ui.message.GiftAttachment;
import com.normelor.bingo.ui.message.adapter.AvchatGiftAdapter;
import com.normelor.bingo.ui.message.bean.AvchatGiftBean;
import com.normelor.bingo.ui.pay.view.RechargeMoneyAct;
import com.normelor.bingo.ui.user.adater.SendGiftViewPageAdapter;
import com.normelor.bingo.ui.user.bean.GiftBean;
import com.normelor.bingo.wdiget.HorizontaScrollMenu.HorizontalScrollMenu;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.normelor.bingo.wdiget.dialog.ToastDialog;
import com.normelor.bingo.wdiget.phone.CallToggleButton;
import com.normelor.bingo.wdiget.recyleBanner.Vp.SviewPager;
import com.normelor.bingo.wdiget.ripple.RippleBackground;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.avchat.constant.CallStateEnum;
import com.netease.nim.demo.avchat.widgets.ToggleListener;
import com.netease.nim.demo.avchat.widgets.ToggleState;
import com.netease.nim.demo.avchat.widgets.ToggleView;
import com.netease.nim.uikit.CustomPushContentProvider;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音界面布局：头像，昵称，通话时间，扬声器切换，关闭按钮，静音按钮，等待对方接听文案提示
 */
public class AVChatAudio implements View.OnClickListener,AvchatGiftAdapter.OnclickSendGift, HorizontalScrollMenu.OnMenuSelectListener
        ,SviewPager.SviewPageListener,ToggleListener {
    /**
     * Root of the audio layout. Every view is looked up inside it, and setRoot toggles its
     * visibility. If it is null, findViews returns without binding anything.
     */
    private View rootView;

    /**
     * Supplies the peer account through getAccount() and accId. The profile, the fallback names
     * and the IM gift message all use these.
     */
    private AVChatUI manager;
    /**
     * Receives every call action this screen triggers: onReceive, onRefuse, onCanal, onHangUp,
     * toggleMute and toggleSpeaker.
     */
    public AVChatUIListener listener;

    // constant
    private static final int[] NETWORK_GRADE_DRAWABLE = {
            R.drawable.network_grade_0,
            R.drawable.network_grade_1,
            R.drawable.network_grade_2,
            R.drawable.network_grade_3,
    };

    private static final int[] NETWORK_GRADE_LABEL = {
            R.string.avchat_network_grade_0,
            R.string.avchat_network_grade_1,
            R.string.avchat_network_grade_2,
            R.string.avchat_network_grade_3,
    };
    // view
    private RelativeLayout avchat_audio_layout;
    private HeadImageView headImg;
    private TextView nickNameTV;
    private Chronometer chronometer;
    /**
     * Visible call-time label. The chronometer itself stays hidden, and each tick sends the
     * formatted time here through handler message 0.
     */
    private TextView avchat_audio_time2;
    private TextView notifyTV;
    private ToggleView muteToggle;
    private ToggleView speakerToggle;
    private View hangup;
    /**
     * Category menu inside the gift popup. initViewMenu rebinds it each time a popup is built.
     */
    private HorizontalScrollMenu hsm_container;

    private View refuse_receive;
    private Context mContext;
    /**
     * Resolves to the same view as rippleBackground (both use ripple_layout). It is shown before
     * the call connects and hidden once the call is accepted or connected.
     */
    protected RelativeLayout nothronth_layout;
    /**
     * Layout shown once the call is connected, holding the peer nickname, the rate label, the
     * close button and the gift list.
     */
    private RelativeLayout thronth_layout;
    private TextView thronth_nickname;
    private TextView thronth_coin;
    private ImageView shutdown;
    private ImageView send_gift;
    private ListView giftListview;
    protected RippleBackground rippleBackground;
    private AvchatGiftAdapter giftAdapter;
    /**
     * Rows of the in-call gift list. Index 0 is a header row that carries only the peer nickname.
     * Later rows are gifts marked "send" or "recive".
     */
    private List<AvchatGiftBean> giftBeanList;
    private CountDownTimer mCountTimer;
    /**
     * Makes findViews bind only once. closeSession does nothing until it is true.
     */
    private boolean init = false;
    /**
     * Coin balance, read once from the user detail in the constructor. It is then lowered on the
     * client after each confirmed gift send; it is never re-read from the server here.
     */
    private int money = 0;
    /**
     * Affordable call minutes, computed as money divided by the per-minute rate with integer
     * division. For example, 125 coins at rate 10 gives 12. The tick listener hangs up once
     * elapsed time reaches this many minutes.
     */
    private int totalMin = 0;
    private UserInfo userInfo = null;
    /**
     * True while this side placed the call. showNotify sets it for the waiting text and clears it
     * for the incoming-request text. It decides whether the per-minute charge limit and the
     * minutes recount apply.
     */
    private boolean isBool = false;
    private LoadingDialog loadDialog = null;
    /**
     * Dialog shown 20 s into an unanswered outgoing call and dismissed on connect, on hangup or by
     * the 60 s timeout.
     */
    private ToastDialog toastDialog = null;

    /**
     * 起初定义初始化信息
     *
     * @param rootView 被观察的view
     * @param listener 接口回调
     * @param manager  实现类
     */
    public AVChatAudio(Context mContext, View rootView, AVChatUIListener listener, AVChatUI manager) {
        this.rootView = rootView;
        this.listener = listener;
        this.manager = manager;
        this.mContext = mContext;

        // Looks the peer up in the local user database by accid. The literal prefix is added only
        // when accId lacks it, so an id that already contains it is used as is.
        Map<String, String> params = new HashMap<String, String>();
        params.put("accid", manager.accId.contains("bingo")?manager.accId:"bingo"+manager.accId);
        Logger.getInstance().log("voiceChat : " + params.toString());
        userInfo = UserInfoManager.getInstance().findUserInfo(params);
        Logger.getInstance().log("voiceChat : userInfo  " + userInfo);

        // Starts the catalogue request for category "1" straight away, so giftList is usually
        // filled before the user opens the popup. The reply arrives asynchronously.
        getGiftData("1");
        // A snapshot of the balance. Later deductions change only this field.
        money = com.normelor.bingo.common.UserManager.getInstance().getUserDetail().money;
        loadDialog = new LoadingDialog(mContext);
        loadDialog.setLabel("正在加载...");
        toastDialog = new ToastDialog(mContext);
        toastDialog.setMessage("对方手机可能不在身边，建议稍后再次尝试");
    }

    /**
     * 语音对话接到的是礼物Ｊｓｏｎ数据  需要解析出来
     */
    public void reciveGift(String attachment) {
        // The attachment must be JSON whose "data" field holds JSON text with giftUrl, giftTitle,
        // giftId and giftNums. A missing "data" field yields an empty string, the nested parse
        // then throws, and the catch block prints the error.
        try {
            Logger.getInstance().log("语音收到礼物 ： " + attachment);
            if (attachment != null && !"".equals(attachment.trim())) {
                JSONObject jsonTemp = new JSONObject(attachment);
                String json = jsonTemp.optString("data");
                JSONObject jsonData = new JSONObject(json);
                if (giftBeanList == null) {
                    giftBeanList = new ArrayList<>();
                }
                AvchatGiftBean giftBean = new AvchatGiftBean();
                giftBean.setGiftUrl(jsonData.optString("giftUrl"));
                giftBean.setGiftTitle(jsonData.optString("giftTitle"));
                giftBean.setGiftId(jsonData.optString("giftId"));
                // Received gifts are labelled with the peer nickname currently shown on the
                // connected layout, so thronth_nickname must already be bound.
                giftBean.setNickName(thronth_nickname.getText().toString());
                giftBean.setGiftNums(jsonData.optString("giftNums"));
                giftBean.setFrom("recive");
                giftBeanList.add(giftBean);
                // giftAdapter exists only after findViews, so this refresh depends on the screen
                // having been bound.
                giftAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null) {
            nickNameTV.setText(userInfo.nickname);
            thronth_nickname.setText(userInfo.nickname);
            // Replaces the header row only when it still holds a prefixed account id, which
            // happens when findViews had no userInfo and fell back to a display name. The new row
            // is appended with add, so it lands after any gift rows already listed.
            if (giftBeanList.get(0).getNickName().contains("bingo")) {
                giftBeanList.remove(0);
                AvchatGiftBean giftBean = new AvchatGiftBean();
                giftBean.setNickName(userInfo.nickname);
                giftBeanList.add(giftBean);
                giftAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Any audio-mode state binds the views first. A non-audio state skips binding, and setRoot at
     * the end hides the root.
     */
    public void onCallStateChange(CallStateEnum callstate) {
        if (CallStateEnum.isAudioMode(callstate)) {
            findViews();
        }

        switch (callstate) {
            case OUTGOING_AUDIO_CALLING:
                showProfile(); // 显示头像、昵称
                showNotify(R.string.avchat_wait_recieve); // 显示提示信息
                setMuteSpeakerHangupControl(true); // 显示挂断按钮
                setRefuseReceive(false); // 接听、拒绝
                // An outgoing call arms two timeouts. After 20 s, message 4 shows the toast. After
                // 60 s, message 5 dismisses it and cancels the call. Both are removed when the
                // call connects (AUDIO) or when the user hangs up.
                mHandler.sendEmptyMessageDelayed(4,20000);
                mHandler.sendEmptyMessageDelayed(5,60000);
                break;
            case INCOMING_AUDIO_CALLING:
                showProfile(); // 显示头像、昵称
                showNotify(R.string.avchat_audio_call_request); // 显示邀请通话
                setMuteSpeakerHangupControl(false); // 隐藏挂断按钮
                setRefuseReceive(true); // 接听、拒绝
                break;
            case AUDIO:
                // Always passes grade 1 here, whatever the actual link quality.
                showNetworkCondition(1);
                showProfile(); // 更新头像、昵称
                hideNotify(); // 去掉提示
                // Swaps to the connected layout and restarts the chronometer, which begins the
                // elapsed-time display and the charge-limit checks.
                setTime(true);// 设置为计时view
                if (toastDialog != null && toastDialog.isShowing()) {
                    toastDialog.dismiss();
                }
                // Cancels the pending timeouts so a connected call is never cancelled by the 60 s
                // message.
                mHandler.removeMessages(4);
                mHandler.removeMessages(5);
                break;
            case AUDIO_CONNECTING:
                showNotify(R.string.avchat_connecting);
                break;
        }
        setRoot(CallStateEnum.isAudioMode(callstate));
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        // Message codes: 0 sets the time text, 1 rebuilds the gift pager, 2 finishes a confirmed
        // send, 3 shows the recharge prompt, 4 shows the unanswered toast, and 5 dismisses that
        // toast and cancels the call.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // obj carries the "HH:mm:ss" string built in the chronometer tick listener.
                    String time = (String) msg.obj;
                    avchat_audio_time2.setText(time);
                    break;
                case 1:
                    // Builds a pager adapter over giftList with one page per inner list, the same
                    // layout the popup builds directly.
                    SendGiftViewPageAdapter adapter = new SendGiftViewPageAdapter(mContext, giftList, giftList.size());
                    adapter.setTextCallback(new SendGiftViewPageAdapter.TextCallback() {
                        @Override
                        public void onGiftListen(int postion, int itemPostion) {
                            // The selection is stored as a page index plus an item index inside
                            // that page. The send button reads both.
                            mPosition = postion;
                            itemPosition = itemPostion;
                            Logger.getInstance().log("sendGift------success : " + giftList.get(mPosition).get(itemPosition).getTitle());
                        }
                    });
                    viewpager.setPageCount(giftList.size());
                    viewpager.setAdapter(adapter);
                    viewpager.stopAutoPlay();
                    break;
                case 2:
                    // Runs only after the server confirms the send. sendBean and giftCount still
                    // hold what the user chose.
                    GiftBean giftBean = sendBean;
                    String price = giftBean.getPrice();
                    // Takes the unit price times the count. For example, price "20" with giftCount
                    // 10 lowers money by 200.
                    money = money - Integer.parseInt(price) * giftCount;
                    // Recounts the affordable minutes only for a call this side placed with a
                    // non-empty, non-zero rate. For example, 300 coins left at rate 15 gives 20
                    // minutes, which moves the hangup point of the tick listener.
                    if (userInfo != null && isBool && !"".equals(userInfo.vorates) && !"0".equals(userInfo.vorates)) {
                        totalMin = money / Integer.parseInt(userInfo.vorates);
                    }
                    recharge_money.setText(mContext.getResources().getString(R.string.recharge)+money);
                    // 发送成功后加入下边的礼物列表
                    sendImMessage(giftBean);
                    // A gift can be sent before the list exists, so the list is created here if it
                    // is missing.
                    if (giftBeanList == null) {
                        giftBeanList = new ArrayList<>();
                    }
                    AvchatGiftBean giftsBean = new AvchatGiftBean();
                    giftsBean.setGiftUrl(giftBean.getPicurl());
                    giftsBean.setGiftTitle(giftBean.getTitle());
                    giftsBean.setGiftId(giftBean.getGiftid());
                    giftsBean.setGiftNums(giftCount+"");
                    giftsBean.setNickName(thronth_nickname.getText().toString());
                    giftsBean.setFrom("send");
                    giftBeanList.add(giftsBean);
                    giftAdapter.notifyDataSetChanged();
                    // Closes the popup once the gift is recorded, so the next send builds a fresh
                    // popup with giftCount reset to 1.
                    if (mPopWindow != null && mPopWindow.isShowing()) {
                        mPopWindow.dismiss();
                    }
                    break;
                case 3:
                    // Reached when the balance is below the unit price or when the send request
                    // reports an exception.
                    DialogHelper.showCompleteDialogWithRecharge(mContext, R.drawable.icon_pop_tips, "抱歉！您的金币还差一点点，赶紧去充值金币吧！", "去充值", "取消",false);
                    break;
                case 4:
                    // show() can throw if the window has gone away, and the exception is swallowed
                    // so the handler keeps running.
                    try {
                        toastDialog.show();
                    } catch (Exception e) {

                    }
                    break;
                case 5:
                    try {
                        if (toastDialog != null && toastDialog.isShowing()) {
                            toastDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    Logger.getInstance().log("AUDIO-----------listener.onCanal();");
                    // Cancels the outgoing call after 60 s with no answer.
                    listener.onCanal();
                    break;
            }

        }

        ;
    };

    private void findViews() {
        // Binding happens once. Later audio states reuse the same views and the same gift list.
        if (init) {
            return;
        }

        // A null root returns before init is set, so every later audio state tries to bind again.
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            return;
        }

        avchat_audio_layout = (RelativeLayout) rootView.findViewById(R.id.avchat_audio_layout);
        nothronth_layout = (RelativeLayout) rootView.findViewById(R.id.ripple_layout);
        rippleBackground = (RippleBackground) rootView.findViewById(R.id.ripple_layout);
        headImg = (HeadImageView) rootView.findViewById(R.id.avchat_audio_head);
        nickNameTV = (TextView) rootView.findViewById(R.id.avchat_audio_nickname);
        chronometer = (Chronometer) rootView.findViewById(R.id.avchat_audio_time);
        // The chronometer is hidden and serves only as the source of ticks. The text is rendered
        // by avchat_audio_time2.
        chronometer.setVisibility(View.GONE);

        avchat_audio_time2 = (TextView ) rootView.findViewById(R.id.avchat_audio_time2);
        avchat_audio_time2.setVisibility(View.VISIBLE);
        chronometer.setFormat("00:00:00");
        // The tick listener is attached in a posted Runnable, so it takes effect on the next pass
        // of the message loop rather than inside this call.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        // setTime sets the base to currentTimeMillis, so this difference is
                        // wall-clock milliseconds since the call connected. Formatting it as UTC
                        // HH:mm:ss turns 3,723,000 ms into "01:02:03".
                        long time = System.currentTimeMillis() - chronometer.getBase();
                        Date d = new Date(time);
                        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss", Locale.US);
                        sdf2.setTimeZone(TimeZone.getTimeZone("UTC"));
                        android.os.Message msg = mHandler.obtainMessage();
                        msg.obj = sdf2.format(d);
                        msg.sendToTarget();

                        // Charge limit for calls placed by this side with a non-zero rate. Hangup
                        // happens once elapsed time reaches totalMin × 60,000 ms; for example,
                        // totalMin 12 ends the call at 720,000 ms. A totalMin of 0 hangs up on the
                        // first tick. Hangup is skipped when the request code is 2005 and the
                        // shield flag is "1".
                        if (isBool && userInfo != null && !"0".equals(userInfo.vorates)) {
                            if (time >= (totalMin * 60 * 1000)) {
                                money = 0;
                                LoginInfo2 loginInfo = com.normelor.bingo.common.UserManager.getInstance().getUserBean();
                                Logger.getInstance().log("voiceChat : loginInfo  " + loginInfo);
                                if (com.normelor.bingo.common.UserManager.requestCode == 2005 && loginInfo != null && loginInfo.getSystem().getShield() != null && "1".equals(loginInfo.getSystem().getShield())) {

                                } else {
                                    listener.onHangUp();
                                }
                            }
                        }
                    }
                });

            }
        });
        // setTime replaces this initial base with wall-clock time before it starts the
        // chronometer.
        chronometer.setBase(SystemClock.elapsedRealtime());



        notifyTV = (TextView) rootView.findViewById(R.id.avchat_audio_notify);
        rippleBackground.startRippleAnimation();

        View muteToggleView = rootView.findViewById(R.id.avchat_audio_mute);
        // Both toggles start OFF. Their on and off callbacks go through onClick, which picks the
        // action by view id.
        muteToggle = new ToggleView(muteToggleView, ToggleState.OFF, this);//静音按钮

        View speakerToggleView = rootView.findViewById(R.id.avchat_audio_speaker);
        speakerToggle = new ToggleView(speakerToggleView, ToggleState.OFF, this); // 扬声器按钮

        hangup = rootView.findViewById(R.id.avchat_audio_hangup);//挂断按钮
        hangup.setOnClickListener(this);

        thronth_layout = (RelativeLayout) rootView.findViewById(R.id.thronth_layout);
        thronth_nickname = (TextView) rootView.findViewById(R.id.thronth_nickname);
        thronth_coin = (TextView) rootView.findViewById(R.id.thronth_coin);
        shutdown = (ImageView) rootView.findViewById(R.id.shutdown);
        shutdown.setOnClickListener(this);

        send_gift = (ImageView) rootView.findViewById(R.id.send_gift);
        send_gift.setOnClickListener(this);
        giftListview = (ListView) rootView.findViewById(R.id.giftListview);
        //初始化列表，先添加一条对方昵称
        giftBeanList = new ArrayList<>();
        AvchatGiftBean giftBean = new AvchatGiftBean();
        if (userInfo != null) {
            giftBean.setNickName(userInfo.nickname);
        } else {
            giftBean.setNickName(NimUserInfoCache.getInstance().getUserDisplayName(manager.getAccount()));
        }
        giftBeanList.add(giftBean);
        giftAdapter = new AvchatGiftAdapter(mContext, giftBeanList, this);
        giftListview.setAdapter(giftAdapter);

        refuse_receive = rootView.findViewById(R.id.avchat_audio_refuse_receive); // 拒绝/接听
        ((CallToggleButton) refuse_receive.findViewById(R.id.toggleButton)).setOnEvent(new CallToggleButton.OnToggleListener() {
            @Override
            public void onSlideToEnd() {
                nothronth_layout.setVisibility(View.GONE);
                thronth_layout.setVisibility(View.VISIBLE);
                listener.onReceive(); // 接听
            }

            @Override
            public void onSlideToStart() {
                listener.onRefuse(); // 拒绝
            }
        });
        init = true;
    }

    /**
     * userInfo takes priority, supplying both the avatar account and the nickname. Without it, the
     * manager account and its cached display name are used.
     */
    private void showProfile() {
        String account = manager.getAccount();
        if (userInfo != null) {
            account = userInfo.accid;
            headImg.loadBuddyAvatar(userInfo.accid);
        } else {
            headImg.loadBuddyAvatar(account);
        }
        if (userInfo != null) {
            nickNameTV.setText(userInfo.nickname);
            thronth_nickname.setText(userInfo.nickname);
        } else {
            nickNameTV.setText(NimUserInfoCache.getInstance().getUserDisplayName(account));
            thronth_nickname.setText(NimUserInfoCache.getInstance().getUserDisplayName(account));
        }
    }

    private void showNotify(int resId) {
        notifyTV.setText(resId);
        // Incoming request: the caller name is put before the request text, and the nickname line
        // and the hangup button are hidden because the slider handles answering. isBool is
        // cleared, so no charge limit applies to this side.
        if (resId == R.string.avchat_audio_call_request) {
            isBool = false;
            String account = manager.getAccount();
            String name;
            if (userInfo != null) {
                name = userInfo.accid;
                name = userInfo.nickname + notifyTV.getText().toString();
            } else {
                name = NimUserInfoCache.getInstance().getUserDisplayName(account) + notifyTV.getText().toString();
            }
            notifyTV.setText(name);
            nickNameTV.setVisibility(View.GONE);
            hangup.setVisibility(View.GONE);
            thronth_coin.setVisibility(View.VISIBLE);
        } else {
            nickNameTV.setVisibility(View.VISIBLE);
            hangup.setVisibility(View.VISIBLE);
        }
        // Outgoing wait: the rate and the affordable minutes are added to the text when userInfo
        // is known. For example, money 125 with vorates "10" shows 12 as the call time and sets
        // totalMin to 12. An empty, "0" or null rate shows the free-call wording instead.
        if (resId == R.string.avchat_wait_recieve) {
            isBool = true;
            if (userInfo != null) {
                String val = notifyTV.getText().toString()+mContext.getResources().getString(R.string.pay_to_other);
                if (userInfo.vorates != null && !"".equals(userInfo.vorates) && !"0".equals(userInfo.vorates)) {
                    val += userInfo.vorates+mContext.getResources().getString(R.string.coin_time)+ "\n"+mContext.getResources().getString(R.string.call_time)+(money / Integer.parseInt(userInfo.vorates))+mContext.getResources().getString(R.string.duration);
                    totalMin = money / Integer.parseInt(userInfo.vorates);
                } else {
                    val += mContext.getResources().getString(R.string.free_money)+ "\n"+mContext.getResources().getString(R.string.call_time)+mContext.getResources().getString(R.string.free_money);
                }
                notifyTV.setText(val);
                thronth_coin.setVisibility(View.VISIBLE);
                // The coin label shows the rate unless it is exactly "0". The free wording is used
                // only in that case.
                if (!"0".equals(userInfo.vorates)) {
                    thronth_coin.setText(userInfo.vorates+mContext.getResources().getString(R.string.coin_time));
                } else {
                    thronth_coin.setText(mContext.getResources().getString(R.string.free_money));
                }
            }
        }
        notifyTV.setVisibility(View.VISIBLE);

        // When the request code is 2005 and the login's shield flag is "1", both the notify text
        // and the coin label are hidden, whichever branch ran above.
        LoginInfo2 loginInfo = com.normelor.bingo.common.UserManager.getInstance().getUserBean();
        if (com.normelor.bingo.common.UserManager.requestCode == 2005 && loginInfo != null && loginInfo.getSystem() != null && loginInfo.getSystem().getShield() != null && "1".equals(loginInfo.getSystem().getShield())) {
            notifyTV.setVisibility(View.GONE);
            thronth_coin.setVisibility(View.GONE);
        }
    }

    private void hideNotify() {
        notifyTV.setVisibility(View.GONE);
    }

    public void showNetworkCondition(int networkState) {
        // Only indexes 0 to 3 are accepted. Anything outside that range returns at once.
        if (networkState < 0 || networkState >= NETWORK_GRADE_DRAWABLE.length) {
            return;
        }
        Drawable drawable = DemoCache.getContext().getResources().getDrawable(NETWORK_GRADE_DRAWABLE[networkState]);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    private void setRoot(boolean show) {
        rootView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setMuteSpeakerHangupControl(boolean show) {
        hangup.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setRefuseReceive(boolean show) {
        refuse_receive.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Besides toggling the time label, showing it swaps to the connected layout and starts the
     * chronometer with a wall-clock base. The tick listener measures from that base.
     */
    private void setTime(boolean show) {
        avchat_audio_time2.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            nothronth_layout.setVisibility(View.GONE);
            thronth_layout.setVisibility(View.VISIBLE);

            chronometer.setBase(System.currentTimeMillis());
            chronometer.start();
        }
    }

    @Override
    public void onclickSendGift() {
        showPopupWindow();
    }

    @Override
    public void onclickSetVisiable() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears both pending timeouts before cancelling the call, so the 60 s message cannot
            // call onCanal a second time.
            case R.id.avchat_audio_hangup:
                if (toastDialog != null && toastDialog.isShowing()) {
                    toastDialog.dismiss();
                }
                mHandler.removeMessages(4);
                mHandler.removeMessages(5);
                listener.onCanal();
                break;
            // Close button on the connected layout. It ends an active call with onHangUp, not
            // onCanal.
            case R.id.shutdown:
                listener.onHangUp();
                break;
            // The mute and speaker ids arrive through toggleOn and toggleOff, so each state change
            // makes one toggle call on the listener.
            case R.id.avchat_audio_mute:
                listener.toggleMute();
                break;
            case R.id.send_gift:
                showPopupWindow();
                break;
            case R.id.avchat_audio_speaker:
                Log.i("lzy", "audio----扬声器");
                listener.toggleSpeaker();
                break;
            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void showPopupWindow() {
        // Every call inflates a new popup and new views and resets the count to 1. Fields such as
        // viewpager and recharge_money therefore always point at the latest popup.
        giftCount = 1;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        contentView = LayoutInflater.from(mContext).inflate(R.layout.event_pupwindow_send_gift, null);
        // The popup is focusable and can be dismissed by touching outside it. Setting a background
        // drawable lets PopupWindow dismiss on outside touches.
        mPopWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        viewpager = (SviewPager) contentView.findViewById(R.id.viewpager);
        viewpager.setPageChangeListener(this);
        container_layout = (RelativeLayout) contentView.findViewById(R.id.container_layout);
        // Tapping the surrounding container dismisses the popup.
        container_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        recharge_money = (TextView) contentView.findViewById(R.id.recharge_money);
        // Shows the current local balance. Handler message 2 refreshes it after each confirmed
        // send.
        recharge_money.setText(mContext.getResources().getString(R.string.recharge)+money);
        rechare_layout = (RelativeLayout) contentView.findViewById(R.id.rechare_layout);
        rechare_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeMoneyAct.start(mContext, "1");
                mPopWindow.dismiss();
            }
        });
        // Colours only the digits. For giftCount 520 the text is "送520个", and the span runs from
        // index 1 to the length of "送520", which is 4, covering "520".
        msp = new SpannableString("送" + giftCount + "个");
        msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gg_yellow_main)),
                1, ("送" + giftCount).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeLayout gift_count_layout = (RelativeLayout) contentView.findViewById(R.id.gift_count_layout);
        final TextView gift_count_text = (TextView) contentView.findViewById(R.id.gift_count_text);
        gift_count_text.setText(msp);
        gift_count_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count dialog maps its layout ids to preset counts of 1, 10, 30, 66, 188, 520
                // or 1314. An id it does not recognise leaves the count unchanged. The label is
                // rebuilt with the same span rule.
                com.normelor.bingo.wdiget.dialog.PhotoPickDialog.showGiftCountDialog(mContext, new com.normelor.bingo.wdiget.dialog.PhotoPickDialog.ConfirmListener() {
                    @Override
                    public void confirm(int id) {
                        switch (id) {
                            case R.id.layout1314:
                                giftCount = 1314;
                                break;
                            case R.id.layout520:
                                giftCount = 520;
                                break;
                            case R.id.layout188:
                                giftCount = 188;
                                break;
                            case R.id.layout66:
                                giftCount = 66;
                                break;
                            case R.id.layout30:
                                giftCount = 30;
                                break;
                            case R.id.layout10:
                                giftCount = 10;
                                break;
                            case R.id.layout1:
                                giftCount = 1;
                                break;
                        }
                        msp = new SpannableString("送" + giftCount + "个");
                        msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gg_yellow_main)),
                                1, ("送" + giftCount).length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        gift_count_text.setText(msp);
                    }
                });
            }
        });
        Button send_gift = (Button) contentView.findViewById(R.id.send_gift);
        send_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until userInfo and the catalogue are both loaded. The check
                // compares the balance with one unit's price. The send then posts the chosen count
                // with scene "6", and the outcome arrives as handler message 2 or 3.
                if (userInfo != null && giftList != null) {
                    if (money >= Integer.parseInt(giftList.get(mPosition).get(itemPosition).getPrice())) {
                        sendBean = giftList.get(mPosition).get(itemPosition);
                        sendGift(userInfo.userid, "6", sendBean.getGiftid(), "" + giftCount);
                    } else {
                        mHandler.sendEmptyMessage(3);
                    }
                }
            }
        });

        // If the catalogue is already loaded, the menu and pager are built now. Otherwise a
        // loading dialog shows for up to 5 s, and getGiftData fills this popup when its reply
        // arrives while the popup is showing.
        if (giftList != null && giftList.size() > 0) {
            initViewMenu(contentView);
            EventSendGiftViewPageAdapter adapter = new EventSendGiftViewPageAdapter(mContext, giftList, giftList.size());
            adapter.setTextCallback(new EventSendGiftViewPageAdapter.TextCallback() {
                @Override
                public void onGiftListen(int postion, int itemPostion) {
                    mPosition = postion;
                    itemPosition = itemPostion;
                    Logger.getInstance().log("sendGift------success : " + giftList.get(mPosition).get(itemPosition).getTitle());
                }
            });
            viewpager.setPageCount(giftList.size());
            viewpager.setAdapter(adapter);
            viewpager.stopAutoPlay();
        } else {
            loadDialog.show();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                }
            }, 5000);
        }

        // Anchored to the bottom of the audio layout, full width and as tall as its content.
        mPopWindow.showAtLocation(avchat_audio_layout, Gravity.BOTTOM, 0, 0);
    }
    private SviewPager viewpager;

    private PopupWindow mPopWindow;
    private RelativeLayout container_layout;
    private RelativeLayout rechare_layout;
    private TextView recharge_money;

    private SpannableString msp = null;
    /**
     * Shared by the popup label, the send request, the deduction in handler message 2 and the gift
     * row and IM message that record the send.
     */
    private int giftCount = 1;
    private View contentView;
    /**
     * Category names in the order the server returned them, with empty categories removed. The
     * menu shows them, and onPageSelected maps pages back to their index.
     */
    private List<String> giftTypeList;

    /**
     * Swiping is turned off, so the pager alone moves between pages. Categories change through
     * menu selection or pager callbacks.
     */
    public void initViewMenu(View v) {
        hsm_container = (HorizontalScrollMenu) v.findViewById(R.id.hsm_container);
        hsm_container.setOnSelectListener(this);
        hsm_container.setSwiped(false);
        hsm_container.setAdapter(new MenuAdapter());
    }

    /**
     * Current selection as a page in giftList and an item within it. It defaults to the first gift
     * of the first page.
     */
    private int mPosition = 0;
    private int itemPosition = 0;
    /**
     * Last page the pager reported. onPageSelected compares against it to detect a change of
     * category.
     */
    private int currentPage = 0;
    /**
     * Gift chosen when send was pressed. Handler message 2 reads it after the server confirms.
     */
    private GiftBean sendBean;

    @Override
    public void onSelectType(String type) {
        // A category's pages are consecutive, so the first page whose first gift has that type is
        // the category's first page.
        for (int i = 0; i < giftList.size(); i++) {
            if (type.equals(giftList.get(i).get(0).getGiftType())) {
                viewpager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The menu moves only when the new page belongs to a different category than the previous
        // one. Its index is looked up in giftTypeList, which stays aligned because empty
        // categories are removed from both lists.
        String typeCurrent = giftList.get(currentPage).get(0).getGiftType();
        Logger.getInstance().log("onPageSelected 1: "+ typeCurrent);
        if (!typeCurrent.equals(giftList.get(position).get(0).getGiftType())) {
            int pos = giftTypeList.indexOf(giftList.get(position).get(0).getGiftType());
            Logger.getInstance().log("onPageSelected 2: "+ pos);
            hsm_container.setPageChange(pos);
        }
        currentPage = position;
        Logger.getInstance().log("onPageSelected : " + position);
    }


    /**
     * Supplies one label view per category, in giftTypeList order. Page changes need no extra
     * handling here.
     */
    class MenuAdapter extends com.normelor.bingo.wdiget.HorizontaScrollMenu.HorizontalMenuAdapter {

        @Override
        public List<String> getMenuItems() {
            return giftTypeList;
        }

        @Override
        public List<View> getContentViews() {
            List<View> views = new ArrayList<View>();
            for (String type : giftTypeList) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.content_view,
                        null);
                TextView cieView = (TextView) view
                        .findViewById(R.id.tv_content);
                cieView.setText(type);
                views.add(view);
            }
            return views;
        }

        @Override
        public void onPageChanged(int position, boolean isSelected) {
        }

    }

    /**
     * Posts {"category": type} to the gift list endpoint. The error and exception callbacks do
     * nothing, so a failed load leaves giftList as it was.
     */
    public void getGiftData(String type) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("category",type);
            com.normelor.bingo.net.RequestManager.getInstance().requestJson(ApiUrls.giftListUrl ,obj, new com.normelor.bingo.net.ResultListener() {
                private JSONObject jsonObject;

                @Override
                public void onError(Exception ex) {

                }

                @Override
                public void onSuccess(String result, String info) {
                    Logger.getInstance().log("getGiftData------result : " + result.toString());

                    // Each successful reply replaces both lists, so the popup always sees the
                    // latest catalogue.
                    giftTypeList = new ArrayList<>();
                    giftList = new ArrayList<>();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    try {
                        jsonObject = new JSONObject(result);
                        // "Giftlist" is an object whose keys are category names and whose values
                        // are JSON arrays of gifts.
                        String gifts = jsonObject.optString("Giftlist");
                        if (!com.normelor.bingo.utils.AppUtils.isEmptyString(gifts)) {
                            JSONObject jsonObjects = new JSONObject(gifts);
                            Iterator<String> ites = jsonObjects.keys();
                            while (ites.hasNext()) {
                                String t = ites.next();
                                String gs = jsonObjects.optString(t);
                                giftTypeList.add(t);
                                List<GiftBean> gList = (List<GiftBean>) gson.fromJson(gs, new com.google.gson.reflect.TypeToken<List<GiftBean>>() {
                                }.getType());
                                // Empty categories are removed from the menu and get no pages,
                                // which keeps menu indexes and page categories in step.
                                if (gList.isEmpty()) {
                                    giftTypeList.remove(t);
                                    continue;
                                }
                                for (GiftBean gift : gList) {
                                    gift.setGiftType(t);
                                }
                                // Sorted by ascending price, so the cheapest gifts fill the first
                                // page.
                                Collections.sort(gList, new order());
                                Logger.getInstance().log("getGiftData 礼物节点：" + t + "   " + gList.size() + "  礼物：" + gs);
                                // 每页最多 8 个礼物
                                if (gList.size() <= 8) {
                                    // Pages are views over gList. For example, 20 gifts become
                                    // pages [0,8), [8,16) and [16,20), while 12 gifts become [0,8)
                                    // and [8,12).
                                    giftList.add(gList);
                                    Logger.getInstance().log("getGiftData 礼物节点 <= 8");
                                } else {
                                    Logger.getInstance().log("getGiftData 礼物节点 > 8");
                                    giftList.add(gList.subList(0,8));
                                }
                                if (gList.size() > 8 && gList.size() < 16) {
                                    giftList.add(gList.subList(8, gList.size()));
                                    Logger.getInstance().log("getGiftData 礼物节点  > 8 && < 16 ");
                                } else if (gList.size() > 8 && gList.size() >= 16) {
                                    giftList.add(gList.subList(8,16));
                                    Logger.getInstance().log("getGiftData 礼物节点  > 8 && >= 16 ");
                                }
                                // Everything past the sixteenth gift goes onto one third page, so
                                // 30 gifts leave 14 on that page.
                                if (gList.size() > 16) {
                                    Logger.getInstance().log("getGiftData 礼物节点  > 16 ");
                                    giftList.add(gList.subList(16, gList.size()));
                                }
                                Logger.getInstance().log("getGiftData 礼物节点 giftList: " + giftList.size());
                            }
                            // If a popup opened while loading, its loading dialog is dismissed and
                            // its menu and pager are filled now.
                            if (mPopWindow != null && mPopWindow.isShowing()) {
                                if (loadDialog != null && loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                initViewMenu(contentView);
                                EventSendGiftViewPageAdapter adapter = new EventSendGiftViewPageAdapter(mContext, giftList, giftList.size());
                                adapter.setTextCallback(new EventSendGiftViewPageAdapter.TextCallback() {
                                    @Override
                                    public void onGiftListen(int postion, int itemPostion) {
                                        mPosition = postion;
                                        itemPosition = itemPostion;
                                        Logger.getInstance().log("sendGift------success : " + giftList.get(mPosition).get(itemPosition).getTitle());
                                    }
                                });
                                viewpager.setPageCount(giftList.size());
                                viewpager.setAdapter(adapter);
                                viewpager.stopAutoPlay();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(String error, String info) {
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private List<List<GiftBean>> giftList;

    /**
     * Posts the scene, the recipient user id, the gift id and the count. The reply reaches the UI
     * through handler message 2 on success or message 3 on exception. onError does nothing.
     */
    public void sendGift(String userId, String category, String giftId, final String number) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("scene", category);
            obj.put("touserid", userId);
            obj.put("giftid", giftId);
            obj.put("number", number);
            Log.i("lzy", "sendGift------obj : " + obj.toString());

            com.normelor.bingo.net.RequestManager.getInstance().requestJson(ApiUrls.giftSendUrl, obj, new com.normelor.bingo.net.ResultListener() {
                @Override
                public void onError(Exception ex) {
                }

                @Override
                public void onSuccess(String result, String info) {
                    // Adds one to the persisted sent-gift counter per successful request, whatever
                    // the gift count.
                    int size = PrefsHelper.getInt(PrefsHelper.KEY_SENT_GIFT_COUNT, 0);
                    PrefsHelper.putInt(PrefsHelper.KEY_SENT_GIFT_COUNT, size+1);
                    mHandler.sendEmptyMessage(2);
                }

                @Override
                public void onException(String error, String info) {
                    mHandler.sendEmptyMessage(3);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知对方收到礼物：广播或发送云信自定义消息
     */
    public boolean sendImMessage(GiftBean giftBean) {
        // Tells the peer about the gift in one of two ways. When rewards are enabled, the gift
        // fields go out as a local broadcast. Otherwise a custom P2P message is sent to
        // manager.accId, with the gift title as its text. It returns false only when
        // isAllowSendMessage refuses. Exceptions are printed and still return true.
        try {
            if (com.normelor.bingo.common.UserManager.getInstance().isRewardEnabled()) {
                Intent intent = new Intent("com.normelor.bingo.msg_send_gift_success");
                intent.putExtra("giftId", giftBean.getGiftid());
                intent.putExtra("giftTitle", giftBean.getTitle());
                intent.putExtra("giftUrl", giftBean.getPicurl());
                intent.putExtra("giftNums", "" + giftCount);
                mContext.sendBroadcast(intent);
            } else {
                GiftAttachment attachment = new GiftAttachment();
                attachment.setGiftId(giftBean.getGiftid());
                attachment.setGiftTitle(giftBean.getTitle());
                attachment.setGiftUrl(giftBean.getPicurl());
                attachment.setGiftNums("" + giftCount);
                IMMessage message = MessageBuilder.createCustomMessage(manager.accId, SessionTypeEnum.P2P,
                        attachment.getGiftTitle(), attachment);
                if (!isAllowSendMessage(message)) {
                    return false;
                }
                // Adds push content and payload from the UI kit's custom provider when one is
                // registered.
                appendPushConfig(message);
                NIMClient.getService(MsgService.class).sendMessage(message, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Hook that decides whether the IM message may be sent. Here it always allows it.
     */
    protected boolean isAllowSendMessage(final IMMessage message) {
        return true;
    }

    private void appendPushConfig(IMMessage message) {
        CustomPushContentProvider customConfig = NimUIKit.getCustomPushContentProvider();
        if (customConfig != null) {
            String content = customConfig.getPushContent(message);
            Map<String, Object> pushPayload = customConfig.getPushPayload(message);
            message.setPushContent(content);
            message.setPushPayload(pushPayload);
        }
    }

    private Dialog outDialog;
    /* 成功礼物动画 */
    public void showSuccessDialog(Context context, String url) {
        if (context == null) {
            return;
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        if (outDialog != null) {
            outDialog = null;
        }
        outDialog = new Dialog(context, R.style.dialog);
        View outView = LayoutInflater.from(context).inflate(R.layout.send_gift_success, null);
        ImageView giftSuccess = (ImageView) outView.findViewById(R.id.gift_success);
        String iamageUrl = com.normelor.bingo.common.UserManager.getInstance().getFullUrl(url);
        ImageLoader.getInstance().displayImage(iamageUrl, giftSuccess);
        outDialog.setContentView(outView);
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
        // Cancelling the dialog clears the field, so a later call starts with no dialog.
        outDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (outDialog != null) {
                    outDialog.cancel();
                    outDialog = null;
                }
            }
        });
    }

    /**
     * 启动倒计时，2秒自动消失
     */
    protected void startTimer() {
        // Any running countdown is ended first. The new one lasts 2 s with 1 s ticks: each tick
        // shows the success dialog again, and the finish dismisses it.
        cancelTimer();
        mCountTimer = new CountDownTimer(2 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (outDialog != null) {
                    outDialog.show();
                }
            }

            @Override
            public void onFinish() {
                if (outDialog != null) {
                    outDialog.dismiss();
                }
            }
        }.start();
    }

    private void cancelTimer() {
        if (mCountTimer != null) {
            // Calls onFinish directly so the dialog is dismissed before the countdown is
            // cancelled.
            mCountTimer.onFinish();
            mCountTimer.cancel();
            mCountTimer = null;
        }
    }

    /**
     * 关闭通话时停止计时并禁用按钮
     *
     * @param exitCode 关闭类型
     */
    public void closeSession(int exitCode) {
        // Does nothing if the views were never bound. Stopping the chronometer also stops the tick
        // listener, so the charge-limit hangup can no longer fire.
        if (!init) {
            return;
        }
        chronometer.stop();
        muteToggle.disable(false);
        speakerToggle.disable(false);
        hangup.setEnabled(false);
    }

    @Override
    public void toggleOn(View v) {
        onClick(v);
    }

    @Override
    public void toggleOff(View v) {
        onClick(v);
    }

    @Override
    public void toggleDisable(View v) {

    }

    /**
     * Orders gifts by ascending price by subtracting the parsed integer prices. Prices must be
     * numeric strings.
     */
    public class order implements Comparator<GiftBean> {

        @Override
        public int compare(GiftBean object1, GiftBean object2) {
            return Integer.parseInt(object1.getPrice()) - Integer.parseInt(object2.getPrice());
        }
    }
}
