/*
 * Builds the user's own profile page. On the first onCreateView it inflates the layout, requests
 * the current balance and fills avatar, name, VIP badge, ID, verification state, chat rates,
 * wallet and visitor count from UserManager data. It then registers a broadcast receiver and an
 * incoming-message observer. Sex "1" selects the pink theme, the points wallet and the chat-rate
 * panel; any other value selects the blue theme, the coin wallet and the male panel. Clicks either
 * open other screens or toggle voice/video availability through setVoiceSwitch, which keeps a
 * preference flag and the server status in step; onDestroy undoes both registrations.
 */
package com.normelor.bingo.ui.user.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.bean.UserInfo2;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.pay.view.OpenSpecialRightAct;
import com.normelor.bingo.ui.pay.view.RechargeMoneyAct;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.ui.user.view.info.EditPersonalAct;
import com.normelor.bingo.ui.user.view.info.IUserInfoView;
import com.normelor.bingo.ui.user.view.info.RealAuthActivity;
import com.normelor.bingo.ui.user.view.photo.PhotoGridActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.normelor.bingo.wdiget.dialog.GoldSelectDialog;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the interface and base-class hooks here, only loginSuccess does any work; onBaseRefresh,
 * loginError, showLoadDialog and dismissLoadDialog are empty.
 */
public class UserFragment extends TFragment implements View.OnClickListener, IUserInfoView {

    private View view;
    private Context context;
    private TextView name, compile, visitor_count;
    private RoundedImageView img_personal;
    private LinearLayout man_show_layout, chat_rate_layout;
    private RelativeLayout rl_purse, voice_chat, video_chat, rl_img, open_vip_man,open_vip_women;
    private TextView video_auth;

    private CheckBox switchVoice;
    private CheckBox switchVideo;
    private TextView voice_glod;
    private TextView video_glod, purse_text;//钱包 男:有多少金币  女 :有多少积分

    /**
     * Passed to startActivityForResult when the edit button opens EditPersonalAct.
     */
    public static final int REQUEST_CODE_EDIT = 2;

    //用户当前信息
    private UserInfo2 useinfo;
    /**
     * Balance parsed from the scoreSetUrl response. Both stay 0.0 until that succeeds, so initView
     * first shows a wallet such as "0.0金币"; a later money of 100 displays as "100.0金币".
     */
    private float money,point;


    //个人中心背景图
    private ImageView zoomView;
    /**
     * Picks one of the three background indices (0 to 2) for the header image.
     */
    private Random random = new Random();
    private BroadcastReceiver receiver;
    private ImageView unread_explosion;

    /**
     * Indexed by the value stored under PREF_MAN_BG or PREF_WOMAN_BG, so onResume redraws the same
     * background that initView chose.
     */
    private int[] man_drawable = {R.drawable.small_man_bj1, R.drawable.small_man_bj2, R.drawable.small_man_bj3};
    private int[] woman_drawable = {R.drawable.small_woman_bj1, R.drawable.small_woman_bj2, R.drawable.small_woman_bj3};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();


        // The inflated view is kept in a field and reused. Setup, the balance request and both
        // registrations therefore run once per fragment instance, even when the view is requested
        // again.
        if (view == null) {
            view = inflater.inflate(R.layout.frg_home_user, container, false);

            // Started before initView, so its success callback relies on purse_text and useinfo
            // having been set by the time it runs.
            getMoneyNumber();
            initView(view);
            registerBrodcat();

            // Paired with registerObservers(false) in onDestroy.
            registerObservers(true);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Uses useinfo's sex when present and otherwise the user detail's sex converted to a
        // string. The stored index falls back to a fresh random pick only if nothing was saved.
        if ("1".equals(useinfo == null ? UserManager.getInstance().getUserDetail().sex + "" : useinfo.getSex())) {
            zoomView.setBackgroundResource(woman_drawable[PrefsHelper.getInt(PrefsHelper.PREF_WOMAN_BG, random.nextInt(3))]);
        } else {
            zoomView.setBackgroundResource(man_drawable[PrefsHelper.getInt(PrefsHelper.PREF_MAN_BG, random.nextInt(3))]);
        }

        // Maps isauth "1", "2", "3" and "0" to verified, in progress, re-verify and unverified.
        // Any other value leaves the previous text in place.
        if (UserManager.getInstance().getUserDetail().isauth.equals("1")) {
            video_auth.setText("已认证");
        } else if (UserManager.getInstance().getUserDetail().isauth.equals("2")) {
            video_auth.setText("认证中");
        } else if (UserManager.getInstance().getUserDetail().isauth.equals("3")) {
            video_auth.setText("重认证");
        } else if (UserManager.getInstance().getUserDetail().isauth.equals("0")) {
            video_auth.setText("未认证");
        }
        // Re-reads the icon on every resume, so an avatar changed on another screen shows up
        // without a broadcast.
        String icon = UserManager.getInstance().encryptByUnicode(UserManager.getInstance().getUserDetail().icon);
        ImageLoader.getInstance().displayImage(icon, img_personal);//设置用户 信息

        // Only the coin side is refreshed here, from the user detail's money. Sex "1" keeps the
        // points text set in initView or getMoneyNumber.
        if (!useinfo.getSex().equals("1")) {
            purse_text.setText(UserManager.getInstance().getUserDetail().money + "金币");
        }

        // Starts the "MineMainPage" page timing; onPause ends it, so the two calls must stay
        // paired.
        MobclickAgent.onPageStart("MineMainPage"); //统计页面，"MineMainPage"为页面名称

    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("MineMainPage"); // 结束页面统计
    }


    /**
     * Shows the unread badge when any message in a batch belongs to the "bingo2" session. Messages
     * for other sessions leave it unchanged, and an empty or null batch does nothing.
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {

            if (messages != null && !messages.isEmpty()) {

                Logger.getInstance().log("消息  incomingMessageObserver size： " + messages.size());
                int i;
                for (i = 0; i < messages.size(); i++) {
                    if ("bingo2".equals(messages.get(i).getSessionId())) {
                        unread_explosion.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Passing true subscribes and false unsubscribes the same observer instance, which is why the
     * observer is held in a field.
     */
    private void registerObservers(boolean register) {
        // 监听消息变化
        MsgServiceObserve service = (MsgServiceObserve) NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
    }



    /**
     * 用户信息相关
     */
    private void initView(View view) {
        // One try block covers all setup. Any exception stops the remaining steps, and the views
        // after the failing line are left unset.
        try {
            //编辑个人信息
            compile = (TextView) view.findViewById(R.id.compile);
            compile.setOnClickListener(this);
            //用户基本信息
            String sex;
            useinfo = UserManager.getInstance().getUserBean().getUserinfo();
            sex = useinfo.getSex();
            zoomView = (ImageView) view.findViewById(R.id.zoomView);//本界面背景图

            // Chooses a fresh random background for each new view and saves its index under the
            // key for the user's sex, e.g. a pick of 2 with sex "1" stores 2 under PREF_WOMAN_BG
            // and shows small_woman_bj3.
            if ("1".equals(sex)) {
                int i = random.nextInt(3);
                PrefsHelper.putInt(PrefsHelper.PREF_WOMAN_BG, i);
                zoomView.setBackgroundResource(woman_drawable[i]);
            } else {
                int i = random.nextInt(3);
                PrefsHelper.putInt(PrefsHelper.PREF_MAN_BG, i);
                zoomView.setBackgroundResource(man_drawable[i]);
            }

            rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
            rl_img.setOnClickListener(this);
            img_personal = (RoundedImageView) view.findViewById(R.id.img_personal);// 人物头像
            // A radius of 72dp is converted to pixels for the current screen density.
            img_personal.setCornerRadius(AppManager.dpToPx(getActivity(), 72.0F));
            img_personal.setScaleType(ImageView.ScaleType.CENTER_CROP);


            String icon = UserManager.getInstance().encryptByUnicode(UserManager.getInstance().getUserDetail().icon);
            ImageLoader.getInstance().displayImage(icon, img_personal);//设置用户 信息

            // Gives the avatar a pink oval ring for sex "1" and a blue oval ring otherwise.
            if ("1".equals(sex)) {
                rl_img.setBackgroundResource(R.drawable.abc_oval_gg_pink);
            } else {
                rl_img.setBackgroundResource(R.drawable.abc_oval_gg_blue);
            }

            name = (TextView) view.findViewById(R.id.name_personal); //名字
            name.setText(useinfo.getNickname());
            ImageView vip_image = (ImageView) view.findViewById(R.id.person_vip);
            String vip = useinfo.getIsvip();
            Logger.getInstance().log("Isvip ----------- : " + vip);
            // Made visible first and hidden only in the final branch, so isvip values other than
            // "1" to "4" show no badge.
            vip_image.setVisibility(View.VISIBLE);
            if ("1".equals(vip)) {
                vip_image.setImageResource(R.drawable.img_silver_right);
            } else if ("2".equals(vip)) {
                vip_image.setImageResource(R.drawable.img_gold_right);
            } else if ("3".equals(vip)) {
                vip_image.setImageResource(R.drawable.img_diamond_right);
            } else if ("4".equals(vip)) {
                vip_image.setImageResource(R.drawable.icon_mvp);
            } else {
                vip_image.setVisibility(View.GONE);
            }
            TextView id_person = (TextView) view.findViewById(R.id.id_person); //ID
            id_person.setText("ID:" + useinfo.getUserid());
            man_show_layout = (LinearLayout) view.findViewById(R.id.man_show_layout);  //男生显示数据部位;男
            open_vip_man = (RelativeLayout) view.findViewById(R.id.open_vip_man);
            open_vip_women = (RelativeLayout) view.findViewById(R.id.open_vip_women);
            rl_purse = (RelativeLayout) view.findViewById(R.id.rl_purse);  //男 点击钱包
            open_vip_man.setOnClickListener(this);
            open_vip_women.setOnClickListener(this);
            rl_purse.setOnClickListener(this);
            view.findViewById(R.id.more_info).setOnClickListener(this);//更多信息
            view.findViewById(R.id.purseOrEarn).setOnClickListener(this);//钱包或者赚金币
            view.findViewById(R.id.upload_album).setOnClickListener(this);//上传相册
            view.findViewById(R.id.rl_video).setOnClickListener(this);//视频认证
            view.findViewById(R.id.in_money).setOnClickListener(this);//充值
            view.findViewById(R.id.place_address).setOnClickListener(this);//脚印
            view.findViewById(R.id.rl_rule).setOnClickListener(this);//规则
            view.findViewById(R.id.setting_function).setOnClickListener(this);//设置

            //language&video sevice switch
            switchVoice = (CheckBox) view.findViewById(R.id.voice_switch); //语音服务开关
            switchVideo = (CheckBox) view.findViewById(R.id.video_switch);//视频服务开关
            switchVoice.setOnClickListener(this);
            switchVideo.setOnClickListener(this);
            // A server status of "0" means enabled and is stored as true. Any other value is
            // stored as false, and the checkboxes below read these just-written values.
            if (useinfo.getVostatus().equals("0")) {
                PrefsHelper.putBoolean(PrefsHelper.PREF_VOICE_SWITCH, true);
            } else {
                PrefsHelper.putBoolean(PrefsHelper.PREF_VOICE_SWITCH, false);
            }

            if (useinfo.getVistatus().equals("0")) {
                PrefsHelper.putBoolean(PrefsHelper.PREF_VIDEO_SWITCH, true);
            } else {
                PrefsHelper.putBoolean(PrefsHelper.PREF_VIDEO_SWITCH, false);
            }
            switchVoice.setChecked(PrefsHelper.getBoolean(PrefsHelper.PREF_VOICE_SWITCH, true));
            switchVideo.setChecked(PrefsHelper.getBoolean(PrefsHelper.PREF_VIDEO_SWITCH, true));


            chat_rate_layout = (LinearLayout) view.findViewById(R.id.chat_rate_layout);
            voice_chat = (RelativeLayout) view.findViewById(R.id.voice_chat);
            video_chat = (RelativeLayout) view.findViewById(R.id.video_chat);
            voice_chat.setOnClickListener(this);
            video_chat.setOnClickListener(this);

            voice_glod = (TextView) view.findViewById(R.id.voice_glod);//语音聊天费率
            video_glod = (TextView) view.findViewById(R.id.video_glod);//视频聊天费率

            voice_glod.setText(useinfo.getVorates() + "金币/分钟");
            video_glod.setText(useinfo.getVirates() + "金币/分钟");
            // A rate of exactly "0" replaces the per-minute text with "免费"; other values, such as
            // "5", show "5金币/分钟".
            if ("0".equals(useinfo.getVorates()))
                voice_glod.setText("  免费");
            if ("0".equals(useinfo.getVirates()))
                video_glod.setText("  免费");
            purse_text = (TextView) view.findViewById(R.id.purse_text); //钱包  男金币,女积分
            // Sex "1" gets the points wallet, the bag icon, the chat-rate panel and the women's
            // VIP entry. Other values get coins, the earn-coins entry, the male panel and the
            // men's VIP entry.
            if (useinfo.getSex().equals("1")) {// 女生
                purse_text.setText(point + "积分");
                ((ImageView) view.findViewById(R.id.purseOrEarn_img)).setImageResource(R.drawable.userinfor_bag);
                ((TextView) view.findViewById(R.id.purseOrEarn_txt)).setText("钱包");
                chat_rate_layout.setVisibility(View.VISIBLE);
                man_show_layout.setVisibility(View.GONE);
                open_vip_man.setVisibility(View.GONE);
                open_vip_women.setVisibility(View.VISIBLE);
            } else { // 男生
                chat_rate_layout.setVisibility(View.GONE);
                man_show_layout.setVisibility(View.VISIBLE);
                open_vip_man.setVisibility(View.VISIBLE);
                open_vip_women.setVisibility(View.GONE);
                purse_text.setText(money + "金币");
                ((TextView) view.findViewById(R.id.purseOrEarn_txt)).setText("赚金币");
                ((ImageView) view.findViewById(R.id.purseOrEarn_img)).setImageResource(R.drawable.userinfor_zhuanjinbi);
            }

            video_auth = (TextView) view.findViewById(R.id.video_auth);  //是否认证
            if (UserManager.getInstance().getUserDetail().isauth.equals("1")) {
                video_auth.setText("已认证");
            } else if (UserManager.getInstance().getUserDetail().isauth.equals("2")) {
                video_auth.setText("认证中");
            } else if (UserManager.getInstance().getUserDetail().isauth.equals("3")) {
                video_auth.setText("重认证");
            } else if (UserManager.getInstance().getUserDetail().isauth.equals("0")) {
                video_auth.setText("未认证");
            }

            visitor_count = (TextView) view.findViewById(R.id.visitor_count);   //新增浏览
            //vip等级为2、3、4的用户不显示新增浏览数
            if ("2".equals(vip) || "3".equals(vip) || "4".equals(vip)) {
                // VIP levels "2", "3" and "4" never see the visitor counter.
                visitor_count.setVisibility(View.GONE);
            } else {

                // Needs exactly two footval entries; only the second is used, as the upper bound.
                String[] config = UserManager.getInstance().getUserBean().getSystem().getFootval();
                if (config != null && config.length == 2) {
                    double i = Math.random();
                    // Gives a value from 10 up to config[1]. With config[1] = "50" and i = 0.5,
                    // (int)(41 * 0.5) = 20 plus 10 gives 30, and i near 1 gives (int)40.99 + 10 =
                    // 50. A non-numeric bound throws and is caught by the outer catch.
                    int count = (int) ((Integer.parseInt(config[1]) - 9) * i) + 10;
                    visitor_count.setText("+" + count);
                    // Stores the shown count in UserManager, or 0 when the counter is not
                    // configured.
                    UserManager.getInstance().setCounter(count);
                    visitor_count.setVisibility(View.VISIBLE);
                } else {
                    visitor_count.setVisibility(View.GONE);
                    UserManager.getInstance().setCounter(0);
                }
            }

            unread_explosion = (ImageView) view.findViewById(R.id.unread_explosion);
            // Starts the badge from UserManager's shared refreshing flag, which the "bingo2"
            // session click and the feedback broadcast also read or clear.
            if (UserManager.getInstance().refreshing) {
                unread_explosion.setVisibility(View.VISIBLE);
            } else {
                unread_explosion.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Every branch reads useinfo or starts a screen, so clicks assume initView completed.
        switch (v.getId()) {
            case R.id.rl_img:
                PersonActivity.startPersonInfoAct(getActivity(), useinfo.getUserid());
                break;
            case R.id.rl_video:
                String isauth = UserManager.getInstance().getUserBean().getUserinfo().getIsauth();
                // Only "0" and "3" open the verification screen; "1" and "2" just show a toast.
                // This value comes from the user bean's userinfo, whereas the label uses the user
                // detail's isauth.
                if ("0".equals(isauth) || "3".equals(isauth)) {
                    startActivity(new Intent(getActivity(), RealAuthActivity.class));
                } else if ("1".equals(isauth)) {
                    ToastUtils.showShortToast(context, "你已经认证成功！");
                } else if ("2".equals(isauth)) {
                    ToastUtils.showShortToast(context, "认证中！");
                }
                break;
            case R.id.purseOrEarn:
                // Sex "1" opens the women's wallet with the current money and point. Other values
                // open the earn-coins screen.
                if (useinfo.getSex().equals("1")) {
                    PurseWomanActivity.start(getActivity(), useinfo.getSex(), money,point);
                } else {
                    EarnMoneyActivity.start(context);
                }
                break;

            case R.id.upload_album:
                PhotoGridActivity.startPhotoGridActivity(context, useinfo.getUserid());
                break;

            case R.id.compile:
                Intent intentCompile = new Intent(getActivity(), EditPersonalAct.class);
                startActivityForResult(intentCompile, UserFragment.REQUEST_CODE_EDIT);
                break;
            case R.id.more_info:// 更多信息
                PersonActivity.startPersonInfoAct(getActivity(), useinfo.getUserid());
                break;
            case R.id.voice_chat:// 语言聊天
                new GoldSelectDialog(getActivity(), useinfo, "voice").show();
                break;
            case R.id.voice_switch:// 语言开关 true是开启，false是关闭
                // The stored flag is flipped before the request is sent. Going from false to true
                // sends "0" (enabled), and going from true to false sends "1" (disabled), matching
                // the mapping used in initView.
                if (!PrefsHelper.getBoolean(PrefsHelper.PREF_VOICE_SWITCH, false)) {
                    PrefsHelper.putBoolean(PrefsHelper.PREF_VOICE_SWITCH, true);
                    setVoiceSwitch("voice", "0");
                } else {
                    PrefsHelper.putBoolean(PrefsHelper.PREF_VOICE_SWITCH, false);
                    setVoiceSwitch("voice", "1");
                }
                break;
            case R.id.video_chat:// 视频聊天
                new GoldSelectDialog(getActivity(), useinfo, "video").show();
                break;

            case R.id.video_switch:// 视频开关  true是开启，false是关闭
                if (!PrefsHelper.getBoolean(PrefsHelper.PREF_VIDEO_SWITCH, false)) {
                    PrefsHelper.putBoolean(PrefsHelper.PREF_VIDEO_SWITCH, true);
                    setVoiceSwitch("video", "0");
                } else {
                    PrefsHelper.putBoolean(PrefsHelper.PREF_VIDEO_SWITCH, false);
                    setVoiceSwitch("video", "1");
                }

                break;
            case R.id.rl_purse:// 男 钱包，
                Logger.getInstance().log("onActivityResult  男 钱包 ");
                PurseManActivity.start(getActivity(), useinfo.getSex(), money,point);
                break;

            case R.id.in_money:  //充值
                RechargeMoneyAct.start(context, "1");
                break;
            case R.id.open_vip_man:// 开通特权
                OpenSpecialRightAct.start(getActivity(), "2", "3");
                break;
            case R.id.place_address://脚印
                FeetOnActivity.startFeetOnAct(getActivity());
                break;

            case R.id.open_vip_women:// 开通特权
                OpenSpecialRightAct.start(getActivity(), "2", "3");
                break;

            case R.id.rl_rule:  //规则
                // Clears the badge and the shared refreshing flag before opening the "bingo2"
                // chat, so a later feedback broadcast keeps the badge hidden until the flag is set
                // again.
                unread_explosion.setVisibility(View.GONE);
                UserManager.getInstance().refreshing = false;
                SessionHelper.startP2PSession(getActivity(), "bingo2");
                break;
            case R.id.setting_function://设置界面
                UserSettingActivity.start(getActivity());
                break;
        }
    }

    /**
     * The receiver updates the avatar, name, badge or chat rates depending on the action. It is
     * registered on the host activity, so it needs an attached activity here and in onDestroy.
     */
    private void registerBrodcat() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                // Reloads the avatar from the user detail instead of reading the intent, so the
                // detail must be updated before this broadcast is sent.
                if (action.equals("com.normelor.bingo.ACTION_UPDATE_IMG")) {
                    String icon = UserManager.getInstance().encryptByUnicode(UserManager.getInstance().getUserDetail().icon);
                    ImageLoader.getInstance().displayImage(icon, img_personal);
                } else if (action.equals("com.normelor.bingo.ACTION_UPDATE_NAME")) {
                    String name2 = intent.getStringExtra("update_name");
                    name.setText(name2);
                } else if (action.equals("com.normelor.feedback")) {
                    // Mirrors the shared refreshing flag, the same rule initView applies.
                    if (UserManager.getInstance().refreshing) {
                        unread_explosion.setVisibility(View.VISIBLE);
                    } else {
                        unread_explosion.setVisibility(View.GONE);
                    }
                } else if (action.equals("com.normelor.bingo.ACTION_SET_VOICE_RATE")) {//获取并设置 语言，视频聊天费率
                    // Replaces the cached useinfo with the current UserManager copy before
                    // redrawing the rates with the same free-rate rule as initView.
                    useinfo = UserManager.getInstance().getUserBean().getUserinfo();

                    voice_glod.setText(useinfo.getVorates() + "金币/分钟");
                    video_glod.setText(useinfo.getVirates() + "金币/分钟");
                    if ("0".equals(useinfo.getVorates()))
                        voice_glod.setText("  免费");
                    if ("0".equals(useinfo.getVirates()))
                        video_glod.setText("  免费");
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.normelor.bingo.ACTION_UPDATE_IMG");
        filter.addAction("com.normelor.bingo.ACTION_UPDATE_NAME");
        filter.addAction("com.normelor.bingo.ACTION_UPDATE_ADDRESS");
        filter.addAction("com.normelor.feedback");
        filter.addAction("com.normelor.bingo.ACTION_SET_VOICE_RATE");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the message observer added in onCreateView.
        registerObservers(false);

        if (receiver != null) {
            // Nulling the field keeps a second onDestroy call from unregistering the receiver
            // twice.
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onBaseRefresh() {

    }


    @Override
    public void loginError(String json) {

    }

    @Override
    public void loginSuccess(final LoginInfo2 status) {
        // Posts the login-info update to the handler's looper, which is the thread that
        // constructed this fragment.
        mHandler.post(new Runnable() {
            @Override
            public void run() { // 刷新本地账号信息
                UserManager.getInstance().setLoginInfo(status);
            }
        });
    }

    /**
     * Used only as the posting target for loginSuccess; handleMessage reacts to no message codes.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        private int fans;
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


            }
        }

    };

    @Override
    public void showLoadDialog() {

    }

    @Override
    public void dismissLoadDialog() {

    }

    /**
     * 获取用户当前余额，金币和积分
     */
    public void getMoneyNumber() {
        try {
            // Requests the balance with no body. On success it fills money and point and rewrites
            // the wallet text for the user's sex.
            RequestManager.getInstance().requestJson(ApiUrls.scoreSetUrl, null, new ResultListener() {
                private JSONObject jsonObject;

                @Override
                public void onSuccess(String result, String executeStatus) {
                    try {
                        jsonObject = new JSONObject(result);

                        // A missing "Money" or "Point" key yields an empty string, and
                        // Float.parseFloat then throws NumberFormatException, which is
                        // caught and printed below.
                        money = Float.parseFloat(jsonObject.optString("Money"));
                        // Stores the raw "Money" string in UserManager, not the parsed float.
                        UserManager.getInstance().setMoney2(jsonObject.optString("Money"));

                        point = Float.parseFloat(jsonObject.optString("Point"));

                        // Sex "1" shows points, e.g. "30.0积分"; other values show coins.
                        if (useinfo.getSex().equals("1")) { // 女生
                            purse_text.setText(point + "积分");
                        } else {
                            purse_text.setText(money + "金币");
                        }
                        Logger.getInstance().log(" money----- : " + money + "  point----- : " + point);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    // Server-side errors show the server's message, and transport failures show a
                    // fixed failure toast.
                    ToastUtils.showShortToast(context, errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.showShortToast(context, "获取数据失败");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置语音/视频聊天开关
     *
     * @param keyStatus "video" 为视频，其他为语音
     * @param status    "0" 开启，"1" 关闭
     */
    public void setVoiceSwitch(final String keyStatus, final String status) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Only one field is sent per call, e.g. {"vostatus":"1"} to disable voice chat.
            if (keyStatus.equals("video")) {
                jsonObject.put("vistatus", status);
            } else {
                jsonObject.put("vostatus", status);
            }

            RequestManager.getInstance().requestWithJson(ApiUrls.updateSetUrl, jsonObject, new ResultListener() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    Logger.getInstance().log(keyStatus + " onSuccess   result: " + result + "   executeStatus : " + executeStatus);
                    if (keyStatus.equals("video")) {
                        // On success the new status is written to the fragment's useinfo and to
                        // UserManager's userinfo, and a toast reports whether chat is now on ("0")
                        // or off.
                        useinfo.setVistatus(status);
                        if ("0".equals(status)) {
                            ToastUtils.showShortToast(getActivity(), "视频聊天已开启");
                        } else {
                            ToastUtils.showShortToast(getActivity(), "视频聊天已关闭");
                        }
                        UserManager.getInstance().getUserBean().getUserinfo().setVistatus(status);
                    } else {
                        useinfo.setVostatus(status);
                        if ("0".equals(status)) {
                            ToastUtils.showShortToast(getActivity(), "语音聊天已开启");
                        } else {
                            ToastUtils.showShortToast(getActivity(), "语音聊天已关闭");
                        }
                        UserManager.getInstance().getUserBean().getUserinfo().setVostatus(status);
                    }
                }

                // Both failure paths only log. The preference flipped in onClick stays as written,
                // and the checkbox keeps its new state.
                @Override
                public void onException(String errorCode, String errorMsg) {
                    Logger.getInstance().log("onException  errorCode : " + errorCode + "   errorMsg : " + errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    Logger.getInstance().log("onError : " + e);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
