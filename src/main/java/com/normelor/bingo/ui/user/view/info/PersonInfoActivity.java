/*
 * Shows a user's profile page, either the signed-in user's own or another user's, and lets the
 * viewer follow, chat, call, report, block or share. onCreate looks up the views and picks
 * own-profile or other-user mode by comparing the intent id with AppConfig's user id. It then
 * starts a 500 ms heart timer and asks InfoPresenter for the profile. When loginSuccess delivers
 * the profile, message 1 on mHandler runs startInitView, which fills the header, builds the three
 * tab pages and sizes the tab indicator. Network callbacks, the timer and edit results all reach
 * the UI by sending numbered messages to mHandler.
 */
package com.normelor.bingo.ui.user.view.info;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.LoginInfo;
import com.normelor.bingo.bean.UserDetail;
import com.normelor.bingo.c.OnItemClickListener;
import com.normelor.bingo.c.SpHelper;
import com.normelor.bingo.c.AppConfig;
import com.normelor.bingo.c.UrlConstants;
import com.normelor.bingo.d.a.UserDao;
import com.normelor.bingo.database.bean.UserInfo;
import com.normelor.bingo.e.DisplayUtil;
import com.normelor.bingo.e.d.LogUtil;
import com.normelor.bingo.e.ToastUtil;
import com.normelor.bingo.e.StrUtil;
import com.normelor.bingo.net.NetCallback;
import com.normelor.bingo.net.NetManager;
import com.normelor.bingo.ui.message.view.FansFoucusActivity;
import com.normelor.bingo.ui.user.BigImageActivity;
import com.normelor.bingo.ui.user.adater.SelfMainFragmentAdapter;
import com.normelor.bingo.ui.user.presenter.InfoPresenter;
import com.normelor.bingo.ui.user.view.PersonEnventFragment;
import com.normelor.bingo.ui.user.view.PhotoFragment;
import com.normelor.bingo.ui.user.view.SelfInfoFragment;
import com.normelor.bingo.wdiget.GifView;
import com.normelor.bingo.wdiget.HeartView.PeriscopeLayout;
import com.normelor.bingo.wdiget.MyScrollView;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.normelor.bingo.wdiget.b.LoadingDialog;
import com.normelor.bingo.wdiget.viewpager.CustomViewPager;
import com.normelor.bingo.wdiget.c.OptionPickDialog;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.demo.session.action.AVChatAction;
import com.netease.nim.uikit.CustomPushContentProvider;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.ModuleProxy;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 描述：个人页
 *
 */
public class PersonInfoActivity extends UI implements View.OnClickListener, IUserInfoView, MyScrollView.OnScrollListener,ModuleProxy {

    //view
    private LinearLayout tab_personal, sex_layout;
    private RelativeLayout top_layout, info_head, goddess_layout, add_focus_layout;
    private ImageView nav_left_img, sex_img, img_btn, gy_voice,line_1, person_vip, goddess_icon;
    private RoundedImageView img_personal;
    private LinearLayout next_nav,  voice_chat, video_chat, voice_video_chat;
    private TextView nav_tv_edit, nav_tv_title, txt_age, txt_lv, person_name, goddess;
    /**
     * Tab labels: tvDongtai, tvPersonInfo and tvCamera form one row, and event_1, info_1 and
     * photo_1 form a second row that gets the same colours and the same click behaviour.
     */
    private TextView tvDongtai, tvPersonInfo, tvCamera, event_1, info_1, photo_1, attention_count, fans_count;
    private TextView add_focus;
    private RelativeLayout rl_img;
    private PeriscopeLayout periscope;
    /**
     * mTabLineIv and line_1 are the indicator lines under the two tab rows; every margin update in
     * this class moves both by the same amount.
     */
    private ImageView btn_more, mTabLineIv;
    private LinearLayout focus_layout, fans_layout;
    private CustomViewPager mPageVp;
    private MyScrollView myScrollView;
    private GifView gy_voice_on;
    //fragment
    private PersonEnventFragment enventFragment;
    private SelfInfoFragment infoFragment;
    private PhotoFragment photoFragment;
    private SelfMainFragmentAdapter mFragmentAdapter;
    /**
     * Holds the three tab pages in tab order: events, profile, album. The pager adapter and the
     * tab indices 0 to 2 depend on this order, and initFragment only appends, so each extra call
     * adds another set of pages.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private Context mContext;
    private LoadingDialog loadDialog;
    /**
     * Profile delivered by loginSuccess; null until then, and initView makes no changes while it
     * is null.
     */
    private UserDetail userinfo;
    private InfoPresenter presenter;
    private String userId;//个人界面userId
    private String from;//判断是从哪里进入 1(自己) 2(别人)
    private String isFollow;//是否关注

    /**
     * Voice-signature player; replaced by loadMedia, and released and cleared by onPause and by
     * the stop click on the playing icon.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Report-reason picker, created on first use by pickDialogPop and reused on later calls.
     */
    OptionPickDialog pickDlg = null;
    //图片修改
    private String path;
    /**
     * Full voice-signature URL built in initView; playback is offered only when it contains
     * ".mp3".
     */
    private String soundPath;
    //滑动颜色渐变
    private float mHead;

    /**
     * Request code for EditPersonalAct; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int REQUEST_CODE_EDIT = 2;//编辑个人页
    //edit info
    private String newAge;
    /**
     * Together with newAge, holds the values returned by the edit screen; mHandler cases 5 and 6
     * copy them into the header.
     */
    private String nickName;

    /**
     * Index of the last selected page, 0 to 2. onPageSelected updates it, so during a swipe it
     * still names the page the swipe started from.
     */
    private int currentIndex;
    /**
     * Display width in pixels, set by initTabLineWidth; it is zero before that call.
     */
    private int screenWidth;
    /**
     * Number of tabs; the indicator formulas divide the screen width by it.
     */
    private int tabCount = 3;
    /**
     * Holds the width given to both indicator lines. It is computed in initTabLineWidth and also
     * subtracted in the margin formulas.
     */
    private int leftStartMargin;

    /**
     * Bottom sheet built anew on each showDialog call; each of its rows cancels it before acting.
     */
    private Dialog outDialog;

    private int reportId; //举报id
    /**
     * Chat container for the peer account "bingo" + userId, passed to every AVChatAction started
     * from this page.
     */
    private Container container;
    /**
     * App Indexing client: built in onCreate, connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient client;

    /**
     * Header backgrounds by gender, indexed by random. Both arrays need three entries because
     * random is drawn from 0 to 2.
     */
    private int[] man_drawable = {R.drawable.man_bg1, R.drawable.man_bg2, R.drawable.man_bg3};
    private int[] woman_drawable = {R.drawable.woman_bj1, R.drawable.woman_bj2, R.drawable.woman_bj3};

    /**
     * Chosen once in onCreate, so the header background stays the same while the page lives;
     * initView also stores it in SpHelper under the key for the user's gender.
     */
    private int random = 0;

    /**
     * Image URL used for sharing; it keeps this default unless getShareImgUrl succeeds.
     */
    private String shareUrl = "http://app.share.example";

    /**
     * Opens the profile of userId. onCreate reads the id back from the "id" extra, and an id equal
     * to the signed-in user's id opens the own-profile mode.
     */
    public static void startPersonInfoAct(Context context, String userId) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        intent.putExtra("id", userId);
        context.startActivity(intent);
    }

    /**
     * Sets up in this order: chat container and share-image request, presenter and loading dialog,
     * view lookups, own-or-other mode, heart timer, and finally the profile request. The profile
     * request comes last because its result leads to startInitView, which reads every view field
     * and from.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);

        SpHelper.getString(SpHelper.KEY_LAST_PAGE, "");

        mContext = this;
        userId = getIntent().getStringExtra("id");
        // The chat peer account is "bingo" followed by the user id. img_btn and the call buttons
        // build the same string, so all three must keep one form.
        container = new Container(this, "bingo" + userId, SessionTypeEnum.P2P, this);

        //分享
        getShareImgUrl(userId, "pic");

        presenter = new InfoPresenter(this, this);

        // Back press can cancel the loading dialog; the cancel listener only dismisses it and does
        // not stop the request. It also closes through loginSuccess, dismissLoadDialog or the
        // 5-second message 1005.
        loadDialog = new LoadingDialog(this, R.style.DialogNoTitleStyle);
        loadDialog.setMessage("加载中");
        loadDialog.setCancelable(true);
        loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface di) {
                if (di != null) {
                    di.dismiss();
                }
            }
        });

        // Math.random() is below 1, so this yields 0, 1 or 2, which matches the three entries in
        // each background array.
        random = (int) (Math.random() * 3);

        myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
        myScrollView.setOnScrollListener(this);

        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        info_head = (RelativeLayout) findViewById(R.id.info_head);

        // Header height taken from its layout params; onScrollchanged compares the scroll against
        // it to show next_nav once the header has nearly scrolled away.
        mHead = info_head.getLayoutParams().height;
        next_nav = (LinearLayout) findViewById(R.id.next_nav);

        mPageVp = (CustomViewPager) findViewById(R.id.id_page_vp);
        mPageVp.setFocusable(false);
        tab_personal = (LinearLayout) findViewById(R.id.tab_personal);
        voice_chat = (LinearLayout) findViewById(R.id.voice_chat);
        video_chat = (LinearLayout) findViewById(R.id.video_chat);
        voice_video_chat = (LinearLayout) findViewById(R.id.voice_video_chat);

        voice_chat.setOnClickListener(this);
        video_chat.setOnClickListener(this);
        voice_video_chat.setOnClickListener(this);
        img_btn = (ImageView) findViewById(R.id.img_btn);
        img_btn.setOnClickListener(this);
        periscope = (PeriscopeLayout) findViewById(R.id.periscope);
        periscope.setVisibility(View.VISIBLE);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(this);
        nav_tv_title = (TextView) findViewById(R.id.nav_tv_title);
        nav_tv_edit = (TextView) findViewById(R.id.nav_tv_edit);

        nav_tv_edit.setOnClickListener(this);
        tvDongtai = (TextView) findViewById(R.id.tv_tab_1);
        tvPersonInfo = (TextView) findViewById(R.id.tv_tab_2);
        tvCamera = (TextView) findViewById(R.id.tv_tab_3);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        event_1 = (TextView) findViewById(R.id.event_1);
        info_1 = (TextView) findViewById(R.id.info_1);
        photo_1 = (TextView) findViewById(R.id.photo_1);
        line_1 = (ImageView) findViewById(R.id.line_1);

        nav_left_img = (ImageView) findViewById(R.id.nav_left_img);
        nav_left_img.setOnClickListener(this);
        rl_img = (RelativeLayout) findViewById(R.id.rl_img);
        img_personal = (RoundedImageView) findViewById(R.id.img_personal);
        //设置圆角
        img_personal.setCornerRadius(DisplayUtil.dpToPx(mContext, 86));
        img_personal.setScaleType(ImageView.ScaleType.CENTER_CROP);
        person_vip = (ImageView) findViewById(R.id.person_vip);
        person_name = (TextView) findViewById(R.id.person_name);
        sex_layout = (LinearLayout) findViewById(R.id.sex_layout);
        sex_img = (ImageView) findViewById(R.id.sex_img);
        txt_age = (TextView) findViewById(R.id.txt_age);
        txt_lv = (TextView) findViewById(R.id.txt_lv);
        attention_count = (TextView) findViewById(R.id.attention_count);
        fans_count = (TextView) findViewById(R.id.fans_count);
        focus_layout = (LinearLayout) findViewById(R.id.focus_layout);
        fans_layout = (LinearLayout) findViewById(R.id.fans_layout);
        goddess_layout = (RelativeLayout) findViewById(R.id.goddess_layout);
        goddess_icon = (ImageView) findViewById(R.id.goddess_icon);
        goddess = (TextView) findViewById(R.id.goddess);
        gy_voice = (ImageView) findViewById(R.id.gy_voice);
        gy_voice_on = (GifView) findViewById(R.id.gy_voice_on);
        add_focus_layout = (RelativeLayout) findViewById(R.id.add_focus_layout);
        add_focus = (TextView) findViewById(R.id.add_focus);
        add_focus.setOnClickListener(this);

        LogUtil.getInstance().log("userId : " + userId + "   Configuration:" + AppConfig.getInstance().getUserId());
        // Own profile when the intent id equals the signed-in id: from becomes "1", and the chat,
        // call, follow, more and heart views are hidden while edit is shown. A null id falls into
        // the other-user branch.
        if (userId != null && AppConfig.getInstance().getUserId().equals(userId)) {
            from = "1";
            voice_chat.setVisibility(View.GONE);
            video_chat.setVisibility(View.GONE);
            voice_video_chat.setVisibility(View.GONE);
            add_focus_layout.setVisibility(View.GONE);
            img_btn.setVisibility(View.GONE);
            periscope.setVisibility(View.GONE);
            nav_tv_edit.setVisibility(View.VISIBLE);
            btn_more.setVisibility(View.GONE);
        } else {
            from = "2";
            img_btn.setVisibility(View.VISIBLE);
            periscope.setVisibility(View.VISIBLE);
            add_focus_layout.setVisibility(View.VISIBLE);
            nav_tv_edit.setVisibility(View.GONE);
            btn_more.setVisibility(View.VISIBLE);
        }

        // After a 500 ms delay, the timer thread posts message 0 every 500 ms. mHandler turns it
        // into a floating heart only in mode "2", and onDestroy cancels the timer.
        timer = new Timer();
        timer.schedule(task, 500, 500);

        initData();

        // Built here but connected only in onStart, which the framework calls after onCreate.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    /**
     * ModuleProxy send hook. It attaches push content, records the uuid in
     * AppConfig.lastMessageUuid and sends through the NIM message service with resend set to
     * false. It always returns false.
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        appendPushConfig(message);
        AppConfig.getInstance().lastMessageUuid = message.getUuid();
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        return false;
    }

    //增加推送定制通知
    private void appendPushConfig(IMMessage message) {
        // When the UI kit has a custom push provider, its content and payload are attached to the
        // message; without one the message keeps its defaults.
        CustomPushContentProvider customConfig = NimUIKit.getCustomPushContentProvider();
        if (customConfig != null) {
            String content = customConfig.getPushContent(message);
            Map<String, Object> payload = customConfig.getPushPayload(message);
            message.setPushContent(content);
            message.setPushPayload(payload);
        }
    }

    /**
     * Long clicks are disabled, and the two input-panel callbacks below are empty.
     */
    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void shouldCollapseInputPanel() {

    }

    /**
     * For the own profile, reloads the avatar from AppConfig's stored user info on every resume,
     * so an icon saved elsewhere appears without reloading the profile. Other users' avatars are
     * set only in initView. The analytics page start is paired with the page end in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShowPersonalPage");
        if (img_personal != null) {
            if (userId.equals(AppConfig.getInstance().getUserId())) {
                String personUrl = AppConfig.getInstance().getImageUrl(AppConfig.getInstance().getUserInfo().icon);
                ImageLoader.getInstance().displayImage(personUrl, img_personal);
            }

        }
    }

    /**
     * Stops any voice clip when the page leaves the screen. If stopping throws
     * IllegalStateException, a fresh player replaces the broken one so the release below still has
     * an object to release. Either way the field ends null and the play icon is restored.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShowPersonalPage");
        //页面不可见，停止播放
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            gy_voice.setVisibility(View.VISIBLE);
            gy_voice_on.setVisibility(View.GONE);
        }
    }

    /**
     * Only asks the presenter for the profile; the page itself is built later, when loginSuccess
     * posts message 1.
     */
    private void initData() {
        presenter.getOtherPersonInfo(userId);
    }

    /**
     * initView fills the header and listeners, initFragment builds the pages and selects page 1,
     * and initTabLineWidth then measures the screen. Until that last call, screenWidth and
     * leftStartMargin are zero, so any indicator margin computed earlier uses zero widths.
     */
    private void startInitView() {
        initView();
        initFragment();
        initTabLineWidth();
    }

    /**
     * Fills the header from userinfo and installs the tab and voice listeners. Any exception, for
     * example from a missing field, stops the rest of the setup and is only printed.
     */
    private void initView() {
        try {
            if (userinfo != null) {
                isFollow = userinfo.getIsfollow();
                // isfollow "0" means not followed; every other value, including null, shows the
                // followed label.
                if ("0".equals(isFollow)) {
                    add_focus.setText("+ 关注");
                } else {
                    add_focus.setText("已关注");
                }
                nav_tv_title.setText(userinfo.getNickname());
                // The title starts fully transparent; onScrollchanged raises its alpha as the page
                // scrolls.
                nav_tv_title.setTextColor(Color.argb((int) (0), 0, 0, 0));
                tvDongtai.setText("动态");
                tvPersonInfo.setText("个人资料");
                tvCamera.setText("相册");
                String personUrl = AppConfig.getInstance().getImageUrl(userinfo.getIcon());
                LogUtil.getInstance().log(userId + "  personUrl : " + personUrl);
                ImageLoader.getInstance().displayImage(personUrl, img_personal);
                img_personal.setOnClickListener(this);
                // VIP values "1" to "3" select a badge; any other value, including null, hides the
                // badge.
                String vip = userinfo.getIsvip();
                if ("1".equals(vip)) {
                    person_vip.setImageResource(R.drawable.img_silver_right);
                } else if ("2".equals(vip)) {
                    person_vip.setImageResource(R.drawable.img_gold_right);
                } else if ("3".equals(vip)) {
                    person_vip.setImageResource(R.drawable.img_diamond_right);
                } else {
                    person_vip.setVisibility(View.GONE);
                }
                person_name.setText(userinfo.getNickname());
                txt_age.setText(userinfo.getAge());
                // Sex "1" gets the pink style and a woman background; every other value gets the
                // blue style. The random background index is saved under the SpHelper key for that
                // gender.
                if ("1".equals(userinfo.getSex())) {
                    SpHelper.putInt(SpHelper.KEY_WOMAN_BG, random);
                    info_head.setBackgroundResource(woman_drawable[random]);
                    rl_img.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    sex_img.setImageResource(R.drawable.img_women_age);
                    sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    SpHelper.putInt(SpHelper.KEY_MAN_BG, random);
                    info_head.setBackgroundResource(man_drawable[random]);
                    rl_img.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                    sex_img.setImageResource(R.drawable.img_men_age);
                    sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }

                txt_lv.setText("LV." + userinfo.getLevel());
                attention_count.setText(userinfo.getFollow());
                fans_count.setText(userinfo.getFans());
                //点击事件
                if (userId.equals(AppConfig.getInstance().getUserId())) {
                    // Only the own profile opens the follow and fans lists.
                    focus_layout.setOnClickListener(this);
                    fans_layout.setOnClickListener(this);
                }

                // Shown by default, then hidden below for sex "2" and, on another user's profile,
                // for an unknown goddess level.
                goddess_layout.setVisibility(View.VISIBLE);
                goddess_layout.setOnClickListener(this);

                //女神信息
                if (userinfo.getUserid().equals(AppConfig.getInstance().getUserId())) {
                    // Own profile with sex "1": levels "1" to "5" show their badge, and any other
                    // non-null level shows the become-goddess entry. A null level keeps the
                    // layout's default content, and sex "2" hides the whole layout.
                    if (userinfo.getGoddess() != null && userinfo.getSex().equals("1")) {
                        if (userinfo.getGoddess().equals("1")) {
                            goddess_icon.setImageResource(R.drawable.ordinary_goddess);
                            goddess.setText("普通女神");
                        } else if (userinfo.getGoddess().equals("2")) {
                            goddess_icon.setImageResource(R.drawable.copper_goddess);
                            goddess.setText("铜牌女神");
                        } else if (userinfo.getGoddess().equals("3")) {
                            goddess_icon.setImageResource(R.drawable.silver_goddess);
                            goddess.setText("银牌女神");
                        } else if (userinfo.getGoddess().equals("4")) {
                            goddess_icon.setImageResource(R.drawable.gold_goddess);
                            goddess.setText("金牌女神");
                        } else if (userinfo.getGoddess().equals("5")) {
                            goddess_icon.setImageResource(R.drawable.crown_goddess);
                            goddess.setText("皇冠女神");
                        } else {
                            goddess_icon.setImageResource(R.drawable.become_goddess);
                            goddess.setText("成为女神");
                        }
                    }
                    if (userinfo.getSex().equals("2")) {
                        goddess_layout.setVisibility(View.GONE);
                    }
                } else {
                    // Another user's profile: sex "2" hides the layout. Otherwise levels "1" to
                    // "5" show their badge, any other non-null level hides the layout, and a null
                    // level leaves the default content visible.
                    if (userinfo.getSex().equals("2")) {
                        goddess_layout.setVisibility(View.GONE);
                    } else {
                        if (userinfo.getGoddess() != null) {
                            if (userinfo.getGoddess().equals("1")) {
                                goddess_icon.setImageResource(R.drawable.ordinary_goddess);
                                goddess.setText("普通女神");
                            } else if (userinfo.getGoddess().equals("2")) {
                                goddess_icon.setImageResource(R.drawable.copper_goddess);
                                goddess.setText("铜牌女神");
                            } else if (userinfo.getGoddess().equals("3")) {
                                goddess_icon.setImageResource(R.drawable.silver_goddess);
                                goddess.setText("银牌女神");
                            } else if (userinfo.getGoddess().equals("4")) {
                                goddess_icon.setImageResource(R.drawable.gold_goddess);
                                goddess.setText("金牌女神");
                            } else if (userinfo.getGoddess().equals("5")) {
                                goddess_icon.setImageResource(R.drawable.crown_goddess);
                                goddess.setText("皇冠女神");
                            } else {
                                goddess_layout.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                // The voice URL is built with the same getImageUrl helper used for images.
                soundPath = AppConfig.getInstance().getImageUrl(userinfo.getVoicesign());
                //语音
                if (!soundPath.contains(".mp3")) {
                    // Without ".mp3" in the URL, both voice icons are hidden, so playback cannot
                    // be started.
                    gy_voice.setVisibility(View.GONE);
                    gy_voice_on.setVisibility(View.GONE);
                } else {
                    gy_voice.setVisibility(View.VISIBLE);
                    // The animated playing icon is loaded here but stays hidden until loadMedia
                    // shows it.
                    gy_voice_on.setMovieResource(R.drawable.play_h);
                    gy_voice_on.setVisibility(View.GONE);
                }
                // Play starts a fresh player through loadMedia; the click listener on the playing
                // icon below stops it.
                gy_voice.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        loadMedia(soundPath);
                    }
                });
                gy_voice_on.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Stops playback on the main thread through mHandler: it releases the
                        // player, clears the field and restores the play icon. With no player,
                        // nothing changes.
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (mediaPlayer != null) {
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.pause();
                                    }
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                    gy_voice.setVisibility(View.VISIBLE);
                                    gy_voice_on.setVisibility(View.GONE);
                                }

                            }
                        });
                    }
                });
                // Each tab label, and its twin in the second row, selects a page and sends the
                // fragments' handlers the same delayed codes that onPageSelected sends. What those
                // codes do is decided inside the fragments.
                tvDongtai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPageVp.setCurrentItem(0);
                        enventFragment.mHandler.sendEmptyMessageDelayed(1, 200);
                        infoFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                    }
                });
                tvPersonInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPageVp.setCurrentItem(1);
                        enventFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                        infoFragment.mHandler.sendEmptyMessageDelayed(3, 200);

                    }
                });
                tvCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Message 1006 is queued before the page switch, so the indicator reset
                        // runs only after this click handler returns.
                        mHandler.sendEmptyMessage(1006);
                        mPageVp.setCurrentItem(2);
                        enventFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                        infoFragment.mHandler.sendEmptyMessageDelayed(2, 300);

                    }
                });
                event_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPageVp.setCurrentItem(0);
                        enventFragment.mHandler.sendEmptyMessageDelayed(1, 200);
                        infoFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                    }
                });
                info_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPageVp.setCurrentItem(1);
                        enventFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                        infoFragment.mHandler.sendEmptyMessageDelayed(3, 200);

                    }
                });
                photo_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mHandler.sendEmptyMessage(1006);
                        mPageVp.setCurrentItem(2);
                        enventFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                        infoFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                    }
                });


                LogUtil.getInstance().log("usetinfo : " + userinfo.toString());
                // Chat buttons appear only on another user's profile. If both statuses are "0",
                // separate voice and video buttons show; if both are "1", all three hide; any
                // other mix shows the combined button, whose click picks whichever status is "0".
                if ("2".equals(from)) {
                    if ("0".equals(userinfo.getVostatus()) && "0".equals(userinfo.getVistatus())) {
                        voice_chat.setVisibility(View.VISIBLE);
                        video_chat.setVisibility(View.VISIBLE);
                        voice_video_chat.setVisibility(View.GONE);
                    } else if ("1".equals(userinfo.getVostatus()) && "1".equals(userinfo.getVistatus())) {
                        voice_chat.setVisibility(View.GONE);
                        video_chat.setVisibility(View.GONE);
                        voice_video_chat.setVisibility(View.GONE);
                    } else {
                        voice_video_chat.setVisibility(View.VISIBLE);
                        voice_chat.setVisibility(View.GONE);
                        video_chat.setVisibility(View.GONE);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the three pages with the same from and userId arguments, binds them to the pager and
     * starts on page 1. A 5-second fallback sends message 1005 to dismiss the loading dialog
     * unless the activity is finishing.
     */
    private void initFragment() {
        //超过5秒还没加载完毕动态界面自动消失dialog
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isFinishing()){
                    mHandler.sendEmptyMessage(1005);
                }

            }
        }, 5000);

        enventFragment = new PersonEnventFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("info_from", from);
        bundle1.putString("info_userId", userId);
        LogUtil.getInstance().log("PersoInfoAct  userId : " + userId);
        enventFragment.setArguments(bundle1);

        infoFragment = new SelfInfoFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("info_from", from);
        bundle2.putString("info_userId", userId);
        infoFragment.setArguments(bundle2);

        photoFragment = new PhotoFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("info_from", from);
        bundle3.putString("info_userId", userId);
        photoFragment.setArguments(bundle3);

        // This order fixes the page indices: 0 events, 1 profile, 2 album, matching the tab
        // listeners and onPageSelected.
        mFragmentList.add(enventFragment);
        mFragmentList.add(infoFragment);
        mFragmentList.add(photoFragment);

        mFragmentAdapter = new SelfMainFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);

        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
                LogUtil.getInstance().log("currentIndex : " + currentIndex + "   state: " + state);
            }


            //position :当前页面，及你点击滑动的页面  offset:当前页面偏移的百分比
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Moves both indicator lines with the swipe. currentIndex is the page the swipe
                // started from and position is the left page of the pair on screen. Equal values
                // mean a swipe to the right, and currentIndex one above position means a swipe to
                // the left.
                android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                android.widget.LinearLayout.LayoutParams lp_line = (android.widget.LinearLayout.LayoutParams) line_1.getLayoutParams();
                LogUtil.getInstance().log("currentIndex : " + currentIndex + "   position: " + position + "  offset1:" + offset);
                //currentIndex 上一页index
                //position 当前页index

                int lineWidth = (int) ((screenWidth * 1.0 - (DisplayUtil.dpToPx(mContext, 6) * 2)) / tabCount);

                double forward_totalWidth = screenWidth * 1.0 / 3;
                double backward_totalWidth = -screenWidth * 1.0 / 3;
                // Example on a 1080 px screen where 6, 8 and 30 dp convert to 18, 24 and 90 px:
                // lineWidth = (1080 - 36) / 3 = 348 and leftStartMargin = 257. Swiping from page 0
                // at offset 0.5 gives 180 + 0 + 24 + 91 / 3 = 180 + 24 + 30 = 234 px.
                int forward_margin = (int) (forward_totalWidth * offset + currentIndex * (screenWidth / tabCount) + (DisplayUtil.dpToPx(mContext, 8)) + ((lineWidth - leftStartMargin) / 3));
                // The backward margin shrinks as offset falls. With the same numbers, starting
                // from page 1 at offset 0.5 gives -180 + 360 + 30 - 24 / 3 = 202 px.
                int backward_margin = (int) (backward_totalWidth * (1 - offset) + currentIndex * (screenWidth / tabCount) + ((lineWidth - leftStartMargin) / 3) - ((DisplayUtil.dpToPx(mContext, 8)) / 3));

                // Only these four start and position pairs change the margins; any other pair
                // leaves them as they were, but the params are still reapplied below.
                if (currentIndex == 0 && position == 0) { //向右滑动： 情况①
                    lp.leftMargin = forward_margin;
                    lp_line.leftMargin = forward_margin;
                } else if (currentIndex == 1 && position == 0) {//向左滑动： 情况②
                    lp.leftMargin = backward_margin;
                    lp_line.leftMargin = backward_margin;
                } else if (currentIndex == 1 && position == 1) { // >>: 情况③
                    lp.leftMargin = forward_margin;
                    lp_line.leftMargin = forward_margin;
                } else if (currentIndex == 2 && position == 1) { // <<  : 情况④
                    lp.leftMargin = backward_margin;
                    lp_line.leftMargin = backward_margin;
                }
                mTabLineIv.setLayoutParams(lp);
                line_1.setLayoutParams(lp_line);
            }

            // Highlights the selected tab in both rows, greys the other two, and sends each
            // fragment's handler its code for this page. The page is recorded in currentIndex
            // last, so later swipes start from it.
            public void onPageSelected(int position) {
                LogUtil.getInstance().log("onPageSelected  position: " + position);
                switch (position) {
                    case 0:
                        enventFragment.mHandler.sendEmptyMessageDelayed(1, 200);
                        infoFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                        tvDongtai.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvPersonInfo.setTextColor(Color.parseColor("#6c6c6c"));
                        tvCamera.setTextColor(Color.parseColor("#6c6c6c"));

                        event_1.setTextColor(getResources().getColor(R.color.gg_titile));
                        info_1.setTextColor(Color.parseColor("#6c6c6c"));
                        photo_1.setTextColor(Color.parseColor("#6c6c6c"));
                        break;
                    case 1:
                        enventFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                        infoFragment.mHandler.sendEmptyMessageDelayed(3, 200);
                        tvDongtai.setTextColor(Color.parseColor("#6c6c6c"));
                        tvPersonInfo.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvCamera.setTextColor(Color.parseColor("#6c6c6c"));

                        event_1.setTextColor(Color.parseColor("#6c6c6c"));
                        info_1.setTextColor(getResources().getColor(R.color.gg_titile));
                        photo_1.setTextColor(Color.parseColor("#6c6c6c"));
                        break;
                    case 2:
                        enventFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                        infoFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                        tvDongtai.setTextColor(Color.parseColor("#6c6c6c"));
                        tvPersonInfo.setTextColor(Color.parseColor("#6c6c6c"));
                        tvCamera.setTextColor(getResources().getColor(R.color.gg_titile));

                        event_1.setTextColor(Color.parseColor("#6c6c6c"));
                        info_1.setTextColor(Color.parseColor("#6c6c6c"));
                        photo_1.setTextColor(getResources().getColor(R.color.gg_titile));
                        break;
                }
                currentIndex = position;
            }
        });
        // Selecting page 1 fires onPageSelected with the page-1 codes; the events page also gets
        // code 2 after one second.
        mPageVp.setCurrentItem(1);
        enventFragment.mHandler.sendEmptyMessageDelayed(2,1000);
        LogUtil.getInstance().log("564  mPageVp.getCurrentItem() : " + mPageVp.getCurrentItem() + "  from : " + from);
    }

    /**
     * Only results from the edit screen are handled. Each non-empty extra (avatar, nickname, age)
     * is stored in its field and triggers its own mHandler message, 4, 5 or 6. Values the user did
     * not change keep their current display.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.getInstance().log(" requestCode : " + requestCode);
        LogUtil.getInstance().log(" resultCode : " + resultCode);
        if (requestCode == REQUEST_CODE_EDIT) {
            if (data != null) {
                path = data.getStringExtra("img_header");
                if (!StrUtil.isEmpty(path)) {
                    mHandler.sendEmptyMessage(4);
                }

                nickName = data.getStringExtra("nick_name");
                if (!StrUtil.isEmpty(nickName)) {
                    mHandler.sendEmptyMessage(5);
                }
                newAge = data.getStringExtra("update_age");
                if (!StrUtil.isEmpty(newAge)) {
                    mHandler.sendEmptyMessage(6);
                }
            }
        }
    }

    /**
     * Cancels the heart timer so no further message 0 arrives, and clears the image loader's
     * memory cache. The heart view is cleared only if it reports itself activated.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().clearMemoryCache();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (periscope != null && periscope.isActivated()) {
            periscope.removeAllViews();
            periscope.clearAnimation();
            periscope = null;
        }
    }

    /**
     * Single dispatcher for views registered with this activity as listener; views that got their
     * own anonymous listeners never reach it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_left_img:
                back();
                break;
            case R.id.focus_layout:
                FansFoucusActivity.startFansFoucusActivity(this, 0);
                break;
            case R.id.fans_layout:
                FansFoucusActivity.startFansFoucusActivity(this, 1);
                break;
            case R.id.img_personal:
                // The avatar's screen position and size go to BigImageActivity together with its
                // URL. For the own profile, the URL comes from AppConfig's current icon, which may
                // be newer than the loaded profile.
                int[] location = new int[2];
                img_personal.getLocationOnScreen(location);
                int width = img_personal.getWidth();
                int height = img_personal.getHeight();
                if (userinfo.getUserid().equals(AppConfig.getInstance().getUserId())) {
                    String url = AppConfig.getInstance().getUserInfo().icon;
                    onOnclickGift(AppConfig.getInstance().getImageUrl(url), location[0], location[1], width, height);
                } else {
                    onOnclickGift(AppConfig.getInstance().getImageUrl(userinfo.getIcon()), location[0], location[1], width, height);
                }

                break;
            case R.id.add_focus:
                // Toggles on the current isFollow: "0" follows and anything else unfollows.
                // mHandler cases 2 and 3 flip the flag only after the server accepts.
                if ("0".equals(isFollow)) {
                    onTakeCare(userId);
                } else {
                    cancleTakeCare(userId);
                }
                break;
            case R.id.btn_more:
                showDialog();
                break;
            case R.id.nav_tv_edit:
                Intent intent = new Intent(PersonInfoActivity.this, EditPersonalAct.class);
                startActivityForResult(intent, REQUEST_CODE_EDIT);
                break;
            case R.id.goddess_layout:
                // Acts only on the own profile. A non-null level other than "0" opens the grade
                // page. Otherwise the stored login info decides: goddess status "1" opens the
                // apply page, anything else the turn page. Without login info nothing opens.
                if (userinfo.getUserid().equals(AppConfig.getInstance().getUserId())) {
                    if (userinfo.getGoddess() != null&&!"0".equals(userinfo.getGoddess())) {
                        GoddessGradeActivity.start(this);
                    } else {
                        LoginInfo loginInfo = AppConfig.getInstance().getLoginInfo();
                        if (loginInfo != null) {
                            if (loginInfo.getUserinfo().getGoddesstatus() != null && "1".equals(loginInfo.getUserinfo().getGoddesstatus())) {
                                GoddessApplyActivity.start(this);
                            } else {
                                GoddessTurnActivity.start(this);
                            }
                        }
                    }
                }
                break;
            case R.id.img_btn:
                if (userinfo != null) {
                    // Stores the nickname in AppConfig, then opens the P2P chat with "bingo" +
                    // userId; before the profile has loaded, the click does nothing.
                    AppConfig.getInstance().setNickName(userinfo.getNickname());
                    SessionHelper.startP2PSession(this, "bingo" + userId);
                }

                break;
            case R.id.voice_chat:
                // Before the call, the peer's local record is looked up by its chat account and,
                // when found, saved in AppConfig. The call starts even when no record exists.
                Map<String, String> params = new HashMap<String, String>();
                params.put("accid", "bingo" + userId);
                UserInfo u = UserDao.getInstance().queryUser(params);
                if (u != null) {
                    AppConfig.getInstance().saveUserInfo(u);
                }
                AVChatAction chatAction = new AVChatAction(AVChatType.AUDIO);
                chatAction.setIndex(0);
                chatAction.setContainer(container);
                chatAction.onClick();
                break;
            case R.id.video_chat:
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("accid", "bingo" + userId);
                UserInfo u1 = UserDao.getInstance().queryUser(params1);
                if (u1 != null) {
                    AppConfig.getInstance().saveUserInfo(u1);
                }
                AVChatAction chatAction1 = new AVChatAction(AVChatType.VIDEO);
                chatAction1.setIndex(0);
                chatAction1.setContainer(container);
                chatAction1.onClick();
                break;
            case R.id.voice_video_chat:

                // Combined button: audio when the voice status is "0", otherwise video when the
                // video status is "0". With neither, the click does nothing.
                if ("0".equals(userinfo.getVostatus())) {
                    AVChatAction chatAction2 = new AVChatAction(AVChatType.AUDIO);
                    chatAction2.setIndex(0);
                    chatAction2.setContainer(container);
                    chatAction2.onClick();
                } else if ("0".equals(userinfo.getVistatus())) {
                    AVChatAction chatAction3 = new AVChatAction(AVChatType.VIDEO);
                    chatAction3.setIndex(0);
                    chatAction3.setContainer(container);
                    chatAction3.onClick();
                }

                break;
        }
    }

    /**
     * Passes the image URL and the source view's screen x, y, width and height as extras, and
     * turns off the default transition animation.
     */
    public void onOnclickGift(String url, int location1, int location2, int width, int height) {
        LogUtil.getInstance().log("  url：" + url + " location1:" + location1 + " location2:" + location2 + " width:" + width + " height:" + height);
        Intent intent = new Intent(this, BigImageActivity.class);
        intent.putExtra("giftUrl", url);
        intent.putExtra("locationX", location1);
        intent.putExtra("locationY", location2);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Measures the display and gives both indicator lines the width (screenWidth - 2 * 30 dp) /
     * (tabCount * 1.5 - 1). For 1080 px with 30 dp = 90 px and three tabs, that is (1080 - 180) /
     * 3.5 = 257 px.
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        //根据View权重来设置滑动距离
        leftStartMargin = (int) ((screenWidth * 1.0 - (DisplayUtil.dpToPx(mContext, 30) * 2)) / ((tabCount * 1.5) - 1));
        lp.width = leftStartMargin;
        mTabLineIv.setLayoutParams(lp);
        line_1.setLayoutParams(lp);
        android.widget.LinearLayout.LayoutParams lp1 = (android.widget.LinearLayout.LayoutParams) line_1.getLayoutParams();
        lp1.width = leftStartMargin;
        line_1.setLayoutParams(lp1);
    }

    /**
     * Sets all six tab labels in both rows to the inactive grey and logs the current page; neither
     * argument is read.
     */
    private void resetTextView(int position, int id) {
        tvDongtai.setTextColor(Color.parseColor("#6c6c6c"));
        tvPersonInfo.setTextColor(Color.parseColor("#6c6c6c"));
        tvCamera.setTextColor(Color.parseColor("#6c6c6c"));
        event_1.setTextColor(Color.parseColor("#6c6c6c"));
        info_1.setTextColor(Color.parseColor("#6c6c6c"));
        photo_1.setTextColor(Color.parseColor("#6c6c6c"));

        LogUtil.getInstance().log("695  mPageVp.getCurrentItem() : " + mPageVp.getCurrentItem() + "  from : " + from);
    }

    /**
     * Fades the top bar and title in as l grows. The alpha fraction is l / 700, clamped to 0..1,
     * so l = 350 gives 0.5 and alpha 127, and l of 700 or more gives 255. next_nav appears once l
     * reaches the header height minus 50 dp. Both branches do the same work, so only l == t
     * changes nothing.
     */
    @Override
    public void onScrollchanged(int l, int t) {
        if (l > t) {

            if (l >= mHead - DisplayUtil.dpToPx(mContext, 50)) {
                next_nav.setVisibility(View.VISIBLE);
            } else {
                next_nav.setVisibility(View.GONE);
            }
            float per = l * 1.0f / 700;
            if (per > 1) {
                per = 1;
            }
            if (per <= 0) {
                per = 0;
            }
            int alpha = (int) (255 * per);
            top_layout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            nav_tv_title.setTextColor(Color.argb(alpha, 0, 0, 0));


        } else if (l < t) {
            if (l >= mHead - DisplayUtil.dpToPx(mContext, 50)) {
                next_nav.setVisibility(View.VISIBLE);
            } else {
                next_nav.setVisibility(View.GONE);
            }
            float per = l * 1.0f / 700;
            if (per > 1) {
                per = 1;
            }
            if (per <= 0) {
                per = 0;
            }
            int alpha = (int) (255 * per);
            top_layout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            nav_tv_title.setTextColor(Color.argb(alpha, 0, 0, 0));
        }
    }

    public void onTouchUp() {

    }

    public void onTouchDown() {

    }

    /**
     * At the very top (scrollY 0) the edit label is white and the back icon uses the header
     * variant; anywhere else the label is black and the plain back icon is used.
     */
    @Override
    public void onOverScroll(int scrollY) {
        if (scrollY == 0) {
            nav_tv_edit.setTextColor(0xFFFFFFFF);
            nav_left_img.setImageResource(R.drawable.userinfo_back_icon);
        } else {
            nav_tv_edit.setTextColor(0xFF000000);
            nav_left_img.setImageResource(R.drawable.back_btn);
        }
    }

    /**
     * Failure path from the presenter: shows the message and leaves the loading dialog as it is.
     */
    @Override
    public void loginError(String msg) {
        ToastUtil.getInstance().showToast(this, msg);
    }

    /**
     * Dismisses the loading dialog, then on the main thread stores the profile and sends message 1
     * so that startInitView builds the page.
     */
    @Override
    public void loginSuccess(final LoginInfo loginInfo) {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                userinfo = loginInfo.getUserinfo();
                LogUtil.getInstance().log("userinfo:" + userinfo.toString());
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public void showLoadDialog() {
        loadDialog.show();
    }

    @Override
    public void dismissLoadDialog() {
        loadDialog.dismiss();
    }


    /**
     * Plays the clip at path from the start. Any previous player is stopped and released first,
     * and a new one is prepared asynchronously and starts in onPrepared. The playing icon shows
     * right away, before preparation finishes; completion releases the player and restores the
     * play icon. If setDataSource or prepareAsync throws, the error is printed and the icons stay
     * as they were.
     */
    public void loadMedia(String path) {
        try {
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        mediaPlayer.stop();
                    }
                } catch (IllegalStateException e) {
                    // A player in a bad state is swapped for a fresh one, so the release below
                    // always has an object to release.
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    if (player != null) {
                        if (player.isPlaying()) {
                            player.pause();
                        }
                        player.stop();
                        player.release();
                        gy_voice.setVisibility(View.VISIBLE);
                        gy_voice_on.setVisibility(View.GONE);
                    }
                }
            });
            gy_voice_on.setVisibility(View.VISIBLE);
            gy_voice.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Follower count last computed by cases 2 and 3; each case recomputes it from userinfo
        // instead of adding to the previous value.
        private int fans;

        // Main-thread message codes: 0 heart tick, 1 build the page, 2 and 3 follow and unfollow
        // results, 4 to 6 edit results, 1005 dismiss loading, 1006 reset the tab indicator. The
        // handler is created during field initialisation, so it uses the looper of the thread that
        // constructs the activity.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 定时飘心（仅查看他人时）
                    if ("2".equals(from)) {
                        periscope.addHeart();
                    }
                    break;
                case 1:
                    // Builds the page from userinfo; each message 1 appends another set of
                    // fragments, so it is sent once per profile load.
                    startInitView();
                    break;
                case 2:
                    // 关注成功
                    isFollow = "1";
                    // The displayed count is the loaded fan count plus one when the profile was
                    // loaded unfollowed, for example "12" becomes 13. userinfo itself is not
                    // changed, so repeated follows still show 13.
                    fans = Integer.parseInt(userinfo.getFans()) + ("0".equals(userinfo.getIsfollow()) ? 1 : 0);
                    fans_count.setText("" + fans);
                    add_focus.setText("已关注");
                    break;
                case 3:
                    // 取消关注成功
                    isFollow = "0";
                    // After unfollowing, the count shown is the loaded count without this
                    // user's follow.
                    fans = Integer.parseInt(userinfo.getFans()) - ("0".equals(userinfo.getIsfollow()) ? 0 : 1);
                    // For example, fans "12" with isfollow "1" shows 11, and with isfollow "0"
                    // shows 12. getFans must be a decimal integer string for parseInt.
                    fans_count.setText("" + fans);
                    add_focus.setText("+ 关注");
                    break;
                case 4:
                    ImageLoader.getInstance().displayImage(path, img_personal);
                    break;
                case 5:
                    person_name.setText(nickName);
                    nav_tv_title.setText(nickName);
                    break;
                case 6:
                    txt_age.setText(newAge);
                    break;
                case 1005:
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    break;
                case 1006:
                    // 重置指示线位置
                    if (mTabLineIv == null || line_1 == null) {
                        return;
                    }
                    android.widget.LinearLayout.LayoutParams lp_son = (android.widget.LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                    android.widget.LinearLayout.LayoutParams lp_line_son = (android.widget.LinearLayout.LayoutParams) line_1.getLayoutParams();
                    int lineWidth = (int) ((screenWidth * 1.0 - (DisplayUtil.dpToPx(mContext, 6) * 2)) / tabCount);
                    // forward_totalWidth is always 0, so the line rests under currentIndex. With
                    // the 1080 px numbers and currentIndex 2, the margin is 0 + 720 + 30 - 8 = 742
                    // px.
                    int forward_totalWidth = (int) (0 * screenWidth * 1.0 / 3);
                    int forward_margin = (int) (forward_totalWidth + currentIndex * (screenWidth / 3) + ((lineWidth - leftStartMargin) / 3) - (DisplayUtil.dpToPx(mContext, 8) / 3));
                    lp_son.leftMargin = forward_margin;
                    lp_line_son.leftMargin = forward_margin;
                    mTabLineIv.setLayoutParams(lp_son);
                    line_1.setLayoutParams(lp_line_son);
                    break;
                default:
                    break;
            }
        }

    };

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 关注
    private void onTakeCare(String userId) {
        // Posts followedid to the follow endpoint. On success it increments the follow count kept
        // in SpHelper, sends message 2 to update the button and fan count, and shows a toast.
        // Server rejections show the server message, while transport errors and a JSON build
        // failure show a fixed failure toast.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("followedid", userId);
            LogUtil.getInstance().log("关注 :" + jsonObject.toString());

            NetManager.getInstance().post(UrlConstants.FOLLOW_URL, jsonObject, new NetCallback() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    // The stored counter defaults to 0, so the first follow stores 1.
                    int count = SpHelper.getInt(SpHelper.KEY_FOLLOW_COUNT, 0);
                    SpHelper.putInt(SpHelper.KEY_FOLLOW_COUNT, count + 1);

                    mHandler.sendEmptyMessage(2);
                    ToastUtil.getInstance().showToast(mContext, "关注成功！");
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    LogUtil.getInstance().log("关注 errorCode ：" + errorCode + "  errorMsg:" + errorMsg);
                    ToastUtil.getInstance().showToast(mContext, errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtil.getInstance().showToast(mContext, "关注失败！");
                }
            }, true);
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mContext, "关注失败！");
            e.printStackTrace();
        }
    }

    // 取消关注
    private void cancleTakeCare(String userId) {
        // Unfollow counterpart of onTakeCare. On success it decrements the stored follow count
        // without a lower bound, so 0 becomes -1, and sends message 3. A JSON build failure here
        // is only printed.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("followedid", userId);
            LogUtil.getInstance().log("取消关注 :" + jsonObject.toString());
            NetManager.getInstance().post(UrlConstants.CANCEL_FOLLOW_URL, jsonObject, new NetCallback() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    int count = SpHelper.getInt(SpHelper.KEY_FOLLOW_COUNT, 0);
                    count = count - 1;
                    mHandler.sendEmptyMessage(3);
                    ToastUtil.getInstance().showToast(mContext, "取消关注成功！");
                    SpHelper.putInt(SpHelper.KEY_FOLLOW_COUNT, count);
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    LogUtil.getInstance().log("取消关注 errorCode ：" + errorCode + "  errorMsg:" + errorMsg);
                    ToastUtil.getInstance().showToast(mContext, errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtil.getInstance().showToast(mContext, "取消关注失败！");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 拉黑
    private void pullIntoBlack(String touser) {
        // Posts touserid to the block endpoint and reports the outcome only by toast; the page
        // itself does not change.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("touserid", touser);
            NetManager.getInstance().post(UrlConstants.PULL_BLACK_URL, jsonObject, new NetCallback() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    ToastUtil.getInstance().showToast(mContext, "拉黑成功！");
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    ToastUtil.getInstance().showToast(mContext, errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtil.getInstance().showToast(mContext, "拉黑失败！");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 举报
    private void reportPeople(String touser, String classid) {
        // Posts touserid and the report class id, "1" to "5" from pickDialogPop, to the report
        // endpoint; the outcome is shown only by toast.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("touserid", touser);
            jsonObject.put("classid", classid);
            NetManager.getInstance().post(UrlConstants.REPORT_URL, jsonObject, new NetCallback() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    ToastUtil.getInstance().showToast(mContext, "举报成功！");
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    ToastUtil.getInstance().showToast(mContext, errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtil.getInstance().showToast(mContext, "举报失败！");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in onCreate and cancelled in onDestroy; task is a single field instance that is
     * scheduled once.
     */
    private Timer timer = null;
    /**
     * Runs on the timer thread, so it only posts message 0 and leaves the UI work to mHandler.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Menu shown from btn_more as a full-width bottom sheet with report, block and share rows.
     * Each row cancels the sheet first, then opens the report picker, blocks this user, or opens
     * the share sheet. Nothing is shown while the activity is finishing.
     */
    public void showDialog() {
        if (!isFinishing()) {
            outDialog = new Dialog(this, R.style.dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_do_choose, null);
            outDialog.setContentView(view);
            RelativeLayout rl_report = (RelativeLayout) view.findViewById(R.id.rl_report);
            rl_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    outDialog.cancel();
                    pickDialogPop();
                }
            });
            RelativeLayout rl_black = (RelativeLayout) view.findViewById(R.id.rl_black);
            rl_black.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    outDialog.cancel();
                    pullIntoBlack(userId);
                }
            });

            RelativeLayout rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
            rl_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    outDialog.cancel();
                    showShareDialog();
                }
            });
            outDialog.setCanceledOnTouchOutside(true);
            outDialog.setCancelable(true);

            WindowManager.LayoutParams lp = outDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            outDialog.getWindow().setAttributes(lp);
            Window win = outDialog.getWindow();
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.mystyle);
            outDialog.show();
        }
    }

    //个人信息分享图片
    public void getShareImgUrl(String userId, String category) {
        // Asks the server for this user's share image in the given category. On success, shareUrl
        // becomes the full image URL; on any failure the default stays and the error is only
        // logged.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            jsonObject.put("category", category);
            NetManager.getInstance().post(UrlConstants.SHARE_IMG_URL, jsonObject, new NetCallback() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    shareUrl = AppConfig.getInstance().getImageUrl(result);
                    LogUtil.getInstance().log("getShareImgUrl  onSuccess  result : " + shareUrl + " executeStatus : " + executeStatus);
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    LogUtil.getInstance().logError("getShareImgUrl  errorCode : " + errorCode + "  errorMsg : " + errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //分享对话框
    public void showShareDialog() {
        // Bottom sheet with two share targets. Each shares the trimmed shareUrl as an image
        // through the Umeng ShareAction, reports to umShareListener, then closes the sheet. The
        // URL is read at click time, so a getShareImgUrl result that arrives late is still used.
        if (!isFinishing()) {
            final Dialog shareDialog = new Dialog(this, R.style.dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_do_share, null);
            shareDialog.setContentView(view);
            RelativeLayout rl_wx = (RelativeLayout) view.findViewById(R.id.rl_wx);
            rl_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UMImage image = new UMImage(PersonInfoActivity.this, shareUrl.trim());
                    new ShareAction(PersonInfoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).
                            withMedia(image)
                            .setCallback(umShareListener).share();
                    shareDialog.cancel();
                }
            });
            RelativeLayout rl_sina = (RelativeLayout) view.findViewById(R.id.rl_sina);
            rl_sina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UMImage image = new UMImage(PersonInfoActivity.this, shareUrl.trim());
                    new ShareAction(PersonInfoActivity.this).setPlatform(SHARE_MEDIA.SINA).
                            withMedia(image)
                            .setCallback(umShareListener).share();
                    shareDialog.cancel();
                }
            });
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.setCancelable(true);
            WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            shareDialog.getWindow().setAttributes(lp);
            Window win = shareDialog.getWindow();
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.mystyle);
            shareDialog.show();
        }

    }

    //友盟分享的回调
    private UMShareListener umShareListener = new UMShareListener() {
        // onStart is empty; the three outcome callbacks below each show a toast and log.
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.show(mContext, "分享成功");
            LogUtil.getInstance().log("分享成功 platform" + platform);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.show(mContext, "分享失败");
            if (t != null) {
                LogUtil.getInstance().log("throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.show(mContext, "分享取消");
            LogUtil.getInstance().log("onCancel  分享取消");
        }
    };

    /**
     * Report-reason picker anchored at the bottom of rl_img, built once and reused. Positions 0 to
     * 3 send class ids 1 to 4; any other position, including the fifth item, sends 5.
     */
    public void pickDialogPop() {
        if (pickDlg == null) {
            pickDlg = new OptionPickDialog(PersonInfoActivity.this, new String[]{"广告欺骗", "淫秽色情", "骚扰谩骂", "反动政治", "其他内容"}, "选择举报的原因：");

            // listener
            pickDlg.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, View v, int position) {
                    if (position == 0) {
                        reportId = 1;
                        reportPeople(userId, reportId + "");
                    } else if (position == 1) {
                        reportId = 2;
                        reportPeople(userId, reportId + "");
                    } else if (position == 2) {
                        reportId = 3;
                        reportPeople(userId, reportId + "");
                    } else if (position == 3) {
                        reportId = 4;
                        reportPeople(userId, reportId + "");
                    } else {
                        reportId = 5;
                        reportPeople(userId, reportId + "");
                    }
                }
            });
        }

        pickDlg.showAtLocation(rl_img, Gravity.BOTTOM, 0, 0);
    }


    /**
     * App Indexing action describing this page.
     */
    public Action getIndexApiAction() {
        // A new Action is built on each call; onStart and onStop each build their own with
        // identical content.
        Thing object = new Thing.Builder()
                .setName("PersonInfo Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    /**
     * The client connects before the view action starts, and onStop ends the action before
     * disconnecting, so the calls stay paired.
     */
    @Override
    public void onStart() {
        super.onStart();
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
