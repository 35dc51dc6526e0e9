/*
 * Plays one feed video full screen on a loop and layers the poster's social actions over it:
 * follow, like, comment, send gifts, report and share. onCreate reads the video path and
 * DiscoverBean from the intent, builds the views, starts playback and sends the requests for post
 * detail, coin balance, gift catalogue and share image. Network callbacks store results in fields
 * and post numbered messages to mHandler, which updates the follow button, like icon and gift
 * result on the main thread. The gift popup reads giftList and giftTypeList filled by getGiftData
 * and records the chosen page and slot through the adapter callback. Gift and comment entries are
 * interleaved into scrollList, which a Timer-driven AutoScrollTask feeds to the list view.
 */
package com.normelor.bingo.ui.discover.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.discover.adapter.EventSendGiftViewPageAdapter;
import com.normelor.bingo.ui.discover.bean.DiscoverBean;
import com.normelor.bingo.ui.discover.bean.Discussinfo;
import com.normelor.bingo.ui.discover.bean.Personinfo;
import com.normelor.bingo.ui.discover.bean.GiftDetail;
import com.normelor.bingo.ui.discover.bean.Giftinfo;
import com.normelor.bingo.ui.discover.bean.Likeinfo;
import com.normelor.bingo.ui.pay.view.RechargeMoneyAct;
import com.normelor.bingo.ui.user.bean.GiftBean;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.sql.EmptyValueUtils;
import com.normelor.bingo.wdiget.AutoScrollTask;
import com.normelor.bingo.wdiget.HorizontaScrollMenu.HorizontalMenuAdapter;
import com.normelor.bingo.wdiget.HorizontaScrollMenu.HorizontalScrollMenu;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.normelor.bingo.wdiget.dialog.PhotoPickDialog;
import com.normelor.bingo.wdiget.recyleBanner.Vp.SviewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放视频界面
 */

public class PlayOnVideoAct extends UI implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnTouchListener, HorizontalScrollMenu.OnMenuSelectListener, SviewPager.SviewPageListener {

    /**
     * Keys of the JSON request bodies. SCENE_ID and TO_USER_ID are shared by several requests,
     * while some bodies also use literal keys such as "sceneid" and "newsuserid" directly.
     */
    private static String SCENE_ID = "newsid";// 发现事件ID
    private static String TO_USER_ID = "touserid";// 目标用户的id
    private static String SCENCE = "scene";// 场景
    private static String GIFT_ID = "giftid";// 礼物ID
    private static String GIFT_COUNT = "number";// 礼物数量
    private static String INPUT_CONTENT = "content";// 输入内容
    private static String FOLLOW_ID = "followedid";// 被关注用户的id
    private static String LIKE_MODE = "mode";// 点赞模式

    /**
     * Video URI string from the "path" extra, parsed once in initVideoView.
     */
    private String path;
    private VideoView videoView;
    private MediaController mediaController;
    private ImageView video_close;
    private ImageView img_share;
    private Context mContext;
    private ListView listView;

    /**
     * Playback position saved in onPause. The value -1 means there is nothing to restore, so
     * onResume seeks and restarts only after a real pause and then sets it back to -1.
     */
    private int intPositionWhenPause = -1;
    /**
     * Set by setVideoViewLayoutParams to the display's pixel size when any flag other than 1 is
     * passed.
     */
    private int videoWidth;
    private int videoHeight;

    private RelativeLayout rl_person, rechare_layout, container_layout, rl_video;
    private LinearLayout sex_layout;
    private ImageView sex_img;
    private TextView txt_age, person_name, txt_count, recharge_money;
    private ImageView img_like, img_gift;
    private Button btn_care;
    private RoundedImageView img_person;

    private EditText editView;

    /**
     * Raw flags from the post-detail response, stored as strings. The code treats exactly "1" as
     * set, so an empty or missing value reads as not set.
     */
    private String isfollow;// 关注
    private String islike;// 点赞
    private String isgift;// 送礼
    private String isdiscuss;// 发表评论
    /**
     * Last post-detail response; every successful getEventInfo overwrites it.
     */
    private JSONObject jsonObject;
    /**
     * Parsed with Gson from the detail response. disIngoList is also read by getListScrollData, so
     * it must be assigned before that call.
     */
    private List<Likeinfo> likeInfoList;
    private List<Giftinfo> giftInfoList;
    private List<Discussinfo> disIngoList;

    /**
     * Gates the avatar tap: once this is true, the follow dialog no longer opens. It is set from
     * Isfollow and set again after a successful follow.
     */
    private boolean isCared;
    /**
     * Shared by the follow dialog and the gift-success dialog. Handler message 2 and the countdown
     * timer dismiss whichever dialog it currently holds.
     */
    private Dialog outDialog;
    /**
     * Current like state. The like icon's click sends "unlike" when this is true and "like" when
     * it is false.
     */
    private boolean isLike;

    /**
     * Shown at the end of onCreate and dismissed in onPrepared, so it covers the wait until the
     * video is ready. The user can also cancel it.
     */
    private LoadingDialog loadDialog;

    /**
     * Two-second countdown started after a successful gift; see startTimer and cancelTimer.
     */
    private CountDownTimer mCountTimer;
    /**
     * Coin balance shown in the gift popup. It is seeded from UserManager, replaced by
     * getMoneyNumber's result and lowered locally after each successful gift.
     */
    private int money = 0;// 剩余金额

    /**
     * A new window is built on every showPopupWindow call; sendGift's success callback dismisses
     * the current one.
     */
    private PopupWindow mPopWindow;

    /**
     * Gift pages. Each inner list is one pager page of at most 8 gifts of a single type, sorted by
     * price, and a type with more than 8 gifts fills consecutive pages.
     */
    private List<List<GiftBean>> giftList;// 礼物列表
    /**
     * Type names in the same order as their pages in giftList, with empty types dropped, so entry
     * i here is menu tab i.
     */
    private List<String> giftTypeList;// 礼物类型
    private SviewPager viewpager;
    private HorizontalScrollMenu hsm_container;
    /**
     * Image URL shared to social platforms. getShareImgUrl replaces it on success; otherwise this
     * initial value is what gets shared.
     */
    private String shareUrl = "http://app.example";
    private DiscoverBean bean;
    /**
     * Rows for the auto-scrolling list: gift entries, comment entries and empty String separators,
     * rebuilt by getListScrollData.
     */
    private List<Object> scrollList;// 聊天室信息

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 follows a post-detail load. It applies isfollow and islike to the
                // follow button and the like icon.
                case 1:
                    if ("1".equals(isfollow)) {
                        btn_care.setText("已关注");
                        btn_care.setTextSize(9f);
                        btn_care.setEnabled(false);
                    } else {
                        btn_care.setText("关注");
                        btn_care.setEnabled(true);
                        // The listener is attached again on every message 1, and it sends the
                        // follow request for the poster from the bean.
                        btn_care.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onTakeCare(mContext, bean.getUserinfo().getUserid());
                            }
                        });
                    }

                    if ("1".equals(islike)) {
                        isLike = true;
                        img_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.video_fabulous_s));
                    } else {
                        isLike = false;
                        img_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.video_fabulous_n));
                    }

                    break;
                // Message 2 follows a successful follow. It closes any dialog held in outDialog
                // and locks the button in the followed state.
                case 2:
                    if (outDialog != null) {
                        outDialog.dismiss();
                    }

                    btn_care.setText("已关注");
                    btn_care.setEnabled(false);
                    btn_care.setTextSize(9f);
                    break;
                // Messages 3 and 4 swap the like icon after a like or unlike succeeds; the request
                // callback sets isLike itself.
                case 3:
                    img_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.video_fabulous_s));
                    break;
                case 4:
                    img_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.video_fabulous_n));
                    break;
                // sendBean is the gift recorded when send was tapped, so picking another gift
                // before the reply does not change which gift is charged.
                case 1002:// 发送成功
                    GiftBean bean = sendBean;
                    String price = bean.getPrice();
                    // The balance drops by price times count. For example, price "10" with
                    // giftCount 30 takes off 300 coins, and the price string must parse as an
                    // integer.
                    money = money - Integer.parseInt(price) * giftCount;

                    // recharge_money belongs to the gift popup, which a send always goes through,
                    // so the label already exists when this message arrives.
                    recharge_money.setText(mContext.getResources().getString(R.string.recharge) + money);

                    showSuccessDialog(mContext, bean.getPicurl());
                    // startTimer dismisses the success dialog about two seconds after it appears.
                    startTimer();
                    break;
                // sendGift posts this message for every server-side exception, whatever its code,
                // so the reply is always the recharge prompt.
                case 1003:// 发送失败
                    DialogHelper.showCompleteDialogWithRecharge(mContext, R.drawable.icon_pop_tips, "抱歉！您的金币还差一点点，赶紧去充值金币吧！",
                            "去充值", "取消", false);
                    break;
            }
        }

        ;
    };

    /**
     * The extra keys "path" and "discoverBean" must match the ones read in onCreate. DiscoverBean
     * is passed as a Serializable extra.
     */
    public static void start(Context context, String videoUrl, DiscoverBean bean) {
        Intent intent = new Intent(context, PlayOnVideoAct.class);
        intent.putExtra("path", videoUrl);
        intent.putExtra("discoverBean", bean);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_vedio);
        mContext = this;

        rl_video = (RelativeLayout) findViewById(R.id.rl_video);

        path = getIntent().getStringExtra("path");
        // bean must be non-null, because initView, the requests below and many click handlers read
        // it and its user info.
        bean = (DiscoverBean) getIntent().getSerializableExtra("discoverBean");

        // initView runs before initVideoView and the requests, because the request callbacks write
        // to views that it looks up.
        initView();
        initVideoView();

        // Four requests are sent: post detail with the poster's id, coin balance, gift catalogue
        // for category "2", and the share image for category "pic".
        getEventInfo(bean.getId(), bean.getUserinfo().getUserid());
        getMoneyNumber();
        getGiftData("2");

        getShareImgUrl(bean.getUserinfo().getUserid(), "pic");

        // Seeds the balance from the cached user detail. getMoneyNumber's success callback also
        // writes money, so the value kept is whichever assignment runs last.
        money = UserManager.getInstance().getUserDetail().money;

        loadDialog = new LoadingDialog(mContext, R.style.DialogNoTitleStyle);
        loadDialog.setLabel("加载中");
        loadDialog.setCancelable(true);
        loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        // The dialog stays up until onPrepared closes it or the user cancels it.
        loadDialog.show();

    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Target of the auto-scroll task started in getListScrollData.
        listView = (ListView) findViewById(R.id.listView);

        video_close = (ImageView) findViewById(R.id.video_close);
        // Tears down before finish in this order: the gift countdown (which also dismisses its
        // dialog), the media controller, playback, then the scroll task and its timer, so none of
        // them keeps touching views of the finishing activity. Nulling the fields lets onPause and
        // onDestroy skip them.
        video_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cancelTimer();
                if (null != mediaController) {
                    mediaController.removeAllViews();
                    mediaController = null;
                }

                if (null != videoView) {
                    videoView.stopPlayback();
                    videoView = null;
                }

                if (null != timeTaskScroll) {
                    timeTaskScroll.cancel();
                    timeTaskScroll = null;
                }

                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }

                finish();
            }
        });

        img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showShareDialog();
            }
        });

        rl_person = (RelativeLayout) findViewById(R.id.rl_person);
        img_person = (RoundedImageView) findViewById(R.id.img_person);
        person_name = (TextView) findViewById(R.id.person_name);
        sex_layout = (LinearLayout) findViewById(R.id.sex_layout);
        sex_img = (ImageView) findViewById(R.id.sex_img);
        txt_age = (TextView) findViewById(R.id.txt_age);
        txt_count = (TextView) findViewById(R.id.txt_count);

        btn_care = (Button) findViewById(R.id.btn_care);

        // Sex "1" selects the pink avatar ring, badge background and age colour. Any other value,
        // including an empty one, takes the blue set.
        Personinfo userinfo = bean.getUserinfo();
        String sex = userinfo.getSex();
        if ("1".equals(sex)) {
            rl_person.setBackgroundResource(R.drawable.abc_oval_gg_pink);
            sex_img.setImageResource(R.drawable.img_women_age);
            sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
            txt_age.setTextColor(getResources().getColor(R.color.gg_pink_can));
        } else {
            rl_person.setBackgroundResource(R.drawable.abc_oval_gg_blue);
            sex_img.setImageResource(R.drawable.img_men_age);
            sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
            txt_age.setTextColor(getResources().getColor(R.color.gg_blue_can));
        }
        txt_age.setText(userinfo.getAge());

        // 头像
        String image = UserManager.getInstance().getFullUrl(userinfo.getIcon());
        // getFullUrl turns the icon path from the bean into a full URL before the image loads.
        ImageLoader.getInstance().displayImage(image, img_person);
        img_person.setScaleType(ImageView.ScaleType.FIT_XY);
        img_person.setCornerRadius(AppManager.dpToPx(mContext, 35f));
        // Tapping the avatar opens the follow dialog only while the poster is not yet followed.
        img_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!isCared) {
                    showCareSomeOne(mContext, bean);
                }
            }
        });

        person_name.setText(userinfo.getNickname());

        String comment = bean.getReviews();
        String accept = bean.getGifts();
        // The first counts come straight from the bean. getEventInfo later overwrites this text
        // with counts taken from the detail response.
        txt_count.setText("评论" + comment + "/礼物" + accept);

        img_like = (ImageView) findViewById(R.id.img_like);
        img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLike) {
                    PrasieSomeOne(mContext, bean.getUserinfo().getUserid(), bean.getId(), "unlike");
                } else {
                    PrasieSomeOne(mContext, bean.getUserinfo().getUserid(), bean.getId(), "like");
                }

            }
        });

        img_gift = (ImageView) findViewById(R.id.img_gift);
        img_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });

        editView = (EditText) findViewById(R.id.editView);
        // Only actionId IME_NULL, which is what an Enter key press sends, submits the comment.
        // Text that is blank after trimming shows a toast instead, and returning false leaves the
        // default editor handling in place.
        editView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_NULL) {
                    String content = editView.getText().toString().trim();
                    if (!AppUtils.isEmptyString(content)) {
                        sendContent(bean.getId(), bean.getUserinfo().getUserid(), content);
                    } else {
                        ToastUtils.showShortToast(mContext, "发表评论不能为空");
                    }

                }
                return false;
            }
        });
    }

    /**
     * 初始化视频
     */
    public void initVideoView() {
        try {
            // Any exception during setup is only printed, and the screen is left without playback.
            videoView = (VideoView) findViewById(R.id.videoView);
            mediaController = new MediaController(this);
            videoView.setMediaController(mediaController);
            // The controller is attached but kept hidden, and onTouch hides it again on every
            // touch.
            mediaController.setVisibility(View.GONE);
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setOnTouchListener(this);
            // 按屏幕尺寸设置播放器大小
            setVideoViewLayoutParams(2);
            videoView.setFocusable(true);
            Uri uri = Uri.parse(path);
            // start is called right after the URI is set. VideoView begins once the media is
            // prepared, and onPrepared then dismisses the loading dialog.
            videoView.setVideoURI(uri);
            // 启动
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flag 1 stretches the view to all four parent edges. Any other value sizes it to the
     * display's full pixel width and height and centres it; initVideoView passes 2.
     */
    public void setVideoViewLayoutParams(int flag) {
        if (1 == flag) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoView.setLayoutParams(layoutParams);
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            videoHeight = dm.heightPixels;
            videoWidth = dm.widthPixels;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Seeking to 0 and starting again loops the video for as long as the screen stays open.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        videoView.seekTo(0);
        videoView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the field is still -1, so the playback started in initVideoView is
        // left alone.
        if (intPositionWhenPause >= 0) {
            videoView.seekTo(intPositionWhenPause);
            intPositionWhenPause = -1;
            videoView.start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 保存当前播放的位置
        if (videoView != null) {
            // The position is read before pausing so that onResume can seek back to it. The null
            // check covers the close button having already cleared videoView.
            intPositionWhenPause = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    /**
     * 获取发现详细信息
     */
    public void getEventInfo(String newsId, String newsUserId) {
        try {
            // Asks for the post's detail, whose response carries the follow, like and gift flags
            // plus the like, gift and comment lists. It runs on create and again after a comment
            // or gift succeeds, and each run recounts and rebuilds the scroll list.
            JSONObject obj = new JSONObject();
            obj.put(SCENE_ID, newsId);
            obj.put("newsuserid", newsUserId);
            RequestManager.getInstance().requestJson(ApiUrls.newsGetUrl, obj, new ResultListener() {

                @Override
                public void onSuccess(String result, String executeStatus) {
                    String result1 = result;
                    Gson gson = new Gson();

                    try {
                        jsonObject = new JSONObject(result1);// 将String转为JSONObject

                        // Any value other than "1" counts as not followed.
                        isfollow = jsonObject.optString("Isfollow");
                        if ("1".equals(isfollow)) {
                            isCared = true;
                        } else {
                            isCared = false;
                        }
                        islike = jsonObject.optString("Islike");
                        isgift = jsonObject.optString("Isgift");
                        isdiscuss = jsonObject.optString("Isdiscuss");

                        String like = jsonObject.optString("Likeinfo");
                        likeInfoList = gson.fromJson(like, new TypeToken<List<Likeinfo>>() {
                        }.getType());

                        // Each Giftinfo groups several GiftDetail records under one sender. They
                        // are flattened into tempList, one entry per detail with a copy of the
                        // sender fields. Two senders with 3 and 1 gifts give 4 entries and a gift
                        // count of 4.
                        String gift = jsonObject.optString("Giftinfo");
                        List<Giftinfo> tempList = null;
                        int mSize = 0;
                        // optString gives "null" for a JSON null, and that case is skipped. A
                        // missing key gives "", which Gson turns into a null list, and the size
                        // check then covers that.
                        if (gift != null && !"null".equals(gift)) {
                            giftInfoList = gson.fromJson(gift, new TypeToken<List<Giftinfo>>() {
                            }.getType());
                            if (giftInfoList != null && giftInfoList.size() > 0) {
                                tempList = new ArrayList<>();
                                for (Giftinfo giftinfo : giftInfoList) {
                                    Logger.getInstance().info("giftInfoList------------------" + giftinfo.getGift().size());
                                    for (GiftDetail giftDetail : giftinfo.getGift()) {
                                        Logger.getInstance().info("GiftDetail------------------" + giftDetail.toString());
                                        Giftinfo giftinfo1 = new Giftinfo();
                                        giftinfo1.setUserid(giftinfo.getUserid());
                                        giftinfo1.setNickname(giftinfo.getNickname());
                                        giftinfo1.setAge(giftinfo.getAge());
                                        giftinfo1.setIcon(giftinfo.getIcon());
                                        giftinfo1.setSex(giftinfo.getSex());
                                        giftinfo1.setGiftDetail(giftDetail);

                                        tempList.add(giftinfo1);
                                    }
                                }
                                mSize = tempList.size();
                            }
                        }

                        String discuss = jsonObject.optString("Discussinfo");
                        int dSize = 0;
                        // A missing key gives "" here, which Gson turns into a null list, so dSize
                        // stays 0 and disIngoList becomes null.
                        if (discuss != null) {
                            disIngoList = gson.fromJson(discuss, new TypeToken<List<Discussinfo>>() {
                            }.getType());
                            if (disIngoList != null) {
                                dSize = disIngoList.size();
                            }
                        }

                        // These counts come from this response: comments by list size, and gifts
                        // by flattened detail entries.
                        txt_count.setText("评论" + dSize + "/礼物" + mSize);// 设置评论列表

                        // 构建聊天室消息
                        getListScrollData(tempList);

                        // Posted only after isfollow and islike are set, so message 1 reads the
                        // new flags.
                        mHandler.sendEmptyMessage(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    ToastUtils.showShortToast(mContext, errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.showShortToast(mContext, "获取数据失败");
                }
            }, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds scrollList from the flattened gifts and the current disIngoList field, then
     * restarts the auto-scroll. scrollList is created once and cleared in place on later calls.
     */
    private void getListScrollData(List<Giftinfo> tempList) {
        if (scrollList == null) {
            scrollList = new ArrayList<>();
        } else {
            scrollList.clear();
        }

        // When both kinds are present, each index adds its gift, its comment and a separator,
        // until the longer list runs out. Three gifts and one comment give gift0, comment0, "",
        // gift1, "", gift2, "".
        if (tempList != null && tempList.size() > 0 && disIngoList != null && disIngoList.size() > 0) {
            Logger.getInstance().info("tempList.size() : " + tempList.size() + "  disIngoList.size() : " + disIngoList.size());
            int index = 0;
            int mSize = tempList.size();
            int dSize = disIngoList.size();

            // 礼物和评论交替加入
            do {
                Logger.getInstance().info("index : " + index);
                if (index < tempList.size()) {
                    scrollList.add(tempList.get(index));
                }
                if (index < disIngoList.size()) {
                    scrollList.add(disIngoList.get(index));
                }
                scrollList.add(new String());
            } while (++index < mSize || index < dSize);
            Logger.getInstance().info("break : ");

        } else if (disIngoList != null && disIngoList.size() > 0) {
            for (Discussinfo discussinfo : disIngoList) {
                scrollList.add(discussinfo);
                scrollList.add(new String());
            }
        } else if (tempList != null && tempList.size() > 0) {
            for (Giftinfo giftinfo : tempList) {
                scrollList.add(giftinfo);
                scrollList.add(new String());
            }
        } else {
            // With no gifts and no comments, only one empty separator is added, and no scroll task
            // is started below.
            scrollList.add(new String());
        }

        // The earlier timer and task are stopped before new ones are scheduled, so repeated
        // refreshes never leave two tasks scrolling the same list.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timeTaskScroll != null) {
            timeTaskScroll.cancel();
            timeTaskScroll = null;
        }

        if ((tempList != null && tempList.size() > 0) || (disIngoList != null && disIngoList.size() > 0)) {
            timer = new Timer();
            timeTaskScroll = new AutoScrollTask(PlayOnVideoAct.this, listView, scrollList, bean.getUserinfo().getNickname());
            // AutoScrollTask runs on the Timer's own thread, first after 20 ms and then every 20
            // ms, and receives the poster's nickname.
            timer.schedule(timeTaskScroll, 20, 20);
        }

    }

    /**
     * 关注ta
     */

    public void showCareSomeOne(Context context, DiscoverBean bean) {
        // Builds the poster's card dialog. Its local views shadow the activity fields of the same
        // names, and the isFinishing check keeps a dialog from opening on a closing activity.
        if (!isFinishing()) {
            final Personinfo info = bean.getUserinfo();
            outDialog = new Dialog(context, R.style.dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.event_care_dialog, null);

            RelativeLayout rl_person = (RelativeLayout) view.findViewById(R.id.rl_person);
            RoundedImageView img_person = (RoundedImageView) view.findViewById(R.id.img_person);
            TextView person_name = (TextView) view.findViewById(R.id.name_personal);
            ImageView my_proving = (ImageView) view.findViewById(R.id.my_proving);
            LinearLayout sex_layout = (LinearLayout) view.findViewById(R.id.sex_layout_1);
            ImageView sex_img = (ImageView) view.findViewById(R.id.sex_img_1);
            TextView txt_age = (TextView) view.findViewById(R.id.txt_age_1);
            TextView txt_lv = (TextView) view.findViewById(R.id.txt_lv_1);
            ImageView person_right = (ImageView) view.findViewById(R.id.person_right);// 会员

            person_name.setText(info.getNickname());
            txt_age.setText(info.getAge());

            String sex = info.getSex();
            // 头像
            String image = UserManager.getInstance().getFullUrl(info.getIcon());
            img_person.setCornerRadius(AppManager.dpToPx(context, 72f));
            img_person.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(image, img_person);

            if ("1".equals(sex)) {
                rl_person.setBackground(context.getResources().getDrawable(R.drawable.abc_oval_gg_pink));
                sex_img.setImageResource(R.drawable.img_women_age);
                sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                txt_age.setTextColor(context.getResources().getColor(R.color.gg_pink_can));
            } else {
                rl_person.setBackground(context.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                sex_img.setImageResource(R.drawable.img_men_age);
                sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                txt_age.setTextColor(context.getResources().getColor(R.color.gg_blue_can));
            }
            // Isauth "0" hides the verified badge; any other value shows it.
            if ("0".equals(info.getIsauth())) {
                my_proving.setVisibility(View.GONE);
            } else {
                my_proving.setVisibility(View.VISIBLE);
            }
            txt_lv.setText("LV." + info.getLevel());
            String isvip = info.getIsvip();

            // Isvip "4", "3", "2" and "1" pick the mvp, diamond, gold and silver badges. Any other
            // value hides the badge.
            person_right.setVisibility(View.VISIBLE);// 判断会员还是普通用户
            if ("4".equals(isvip)) {
                person_right.setImageResource(R.drawable.icon_mvp);
            } else if ("3".equals(isvip)) {
                person_right.setImageResource(R.drawable.img_diamond_right);
            } else if ("2".equals(isvip)) {
                person_right.setImageResource(R.drawable.img_gold_right);
            } else if ("1".equals(isvip)) {
                person_right.setImageResource(R.drawable.img_silver_right);

            } else {
                person_right.setVisibility(View.GONE);
            }

            TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_title.setText(bean.getTitle());

            outDialog.setContentView(view);

            TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
            TextView txt_home = (TextView) view.findViewById(R.id.txt_home);
            TextView txt_chat = (TextView) view.findViewById(R.id.txt_chat);
            TextView txt_jubao = (TextView) view.findViewById(R.id.txt_jubao);
            ImageView img_colse = (ImageView) view.findViewById(R.id.img_colse);

            txt_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outDialog.dismiss();
                    PersonActivity.startPersonInfoAct(context, info.getUserid());
                }
            });

            // Stores the nickname for the chat screen, then opens a one-to-one session whose
            // account id is "bingo" followed by the user id.
            txt_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outDialog.dismiss();
                    UserManager.getInstance().setChatNickname(info.getNickname());
                    SessionHelper.startP2PSession(context, "bingo" + info.getUserid());
                }
            });

            // Casts context back to this activity, so callers must pass a PlayOnVideoAct. The
            // dialog closes before the follow request is sent.
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outDialog.dismiss();
                    ((PlayOnVideoAct) context).onTakeCare(context, info.getUserid());

                }
            });

            // 举报用户
            txt_jubao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outDialog.dismiss();
                    report();

                }
            });

            img_colse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outDialog.dismiss();
                }
            });

            outDialog.setCanceledOnTouchOutside(true);

            outDialog.setCancelable(true);
            outDialog.show();
        }
    }

    /**
     * 关注
     */
    public void onTakeCare(final Context context, String followedid) {
        try {
            // Sends the follow request. On success it bumps the locally stored follow counter,
            // posts message 2 to lock the button, and sets isCared so the avatar tap stops
            // offering the dialog.
            final JSONObject obj = new JSONObject();
            obj.put(FOLLOW_ID, followedid);
            RequestManager.getInstance().requestJson(ApiUrls.followSetUrl, obj, new ResultListener() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    int count = PrefsHelper.getInt(PrefsHelper.FOLLOW_COUNT_KEY, 0);
                    PrefsHelper.putInt(PrefsHelper.FOLLOW_COUNT_KEY, count + 1);
                    mHandler.sendEmptyMessage(2);
                    ToastUtils.getInstance().showTipToast(context, "关注成功！");
                    isCared = true;
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    ToastUtils.getInstance().showTipToast(context, errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.getInstance().showTipToast(mContext, "关注失败！");
                }
            }, true);

        } catch (Exception e) {
            ToastUtils.getInstance().showTipToast(mContext, "关注失败！");
            e.printStackTrace();
        }
    }

    /**
     * 点赞或取消点赞
     */
    public void PrasieSomeOne(final Context context, String followedid, String sceneId, final String mode) {
        try {
            // mode is "like" or "unlike", chosen from isLike by the icon's click. Success posts
            // message 3 or 4 and sets isLike to match; any other mode string is still sent but
            // changes nothing locally.
            JSONObject obj = new JSONObject();
            obj.put(TO_USER_ID, followedid);
            obj.put("sceneid", sceneId);
            obj.put(LIKE_MODE, mode);

            RequestManager.getInstance().requestJson(ApiUrls.newsLikeUrl, obj, new ResultListener() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    if ("like".equals(mode)) {
                        mHandler.sendEmptyMessage(3);
                        ToastUtils.getInstance().showTipToast(context, "点赞成功！");
                        isLike = true;
                    } else if ("unlike".equals(mode)) {
                        mHandler.sendEmptyMessage(4);
                        isLike = false;
                        ToastUtils.getInstance().showTipToast(context, "取消点赞成功！");
                    }
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    if ("like".equals(mode)) {
                        ToastUtils.getInstance().showTipToast(context, errorMsg);
                    } else if ("unlike".equals(mode)) {
                        ToastUtils.getInstance().showTipToast(context, errorMsg);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if ("like".equals(mode)) {
                        ToastUtils.getInstance().showTipToast(context, "点赞失败！");
                    } else if ("unlike".equals(mode)) {
                        ToastUtils.getInstance().showTipToast(context, "取消点赞失败");
                    }
                }
            }, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发表评论
     */
    public void sendContent(String scenceId, String followedid, String content) {
        try {
            // On success the input is cleared and getEventInfo reloads the post, which recounts
            // comments and rebuilds the scroll list with the new comment.
            JSONObject obj = new JSONObject();
            obj.put(SCENE_ID, scenceId);
            obj.put(TO_USER_ID, followedid);
            obj.put(INPUT_CONTENT, content);
            RequestManager.getInstance().requestJson(ApiUrls.newsDiscussUrl, obj, new ResultListener() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    editView.setText("");// 清空输入框
                    ToastUtils.showShortToast(mContext, "发表评论成功");

                    getEventInfo(bean.getId(), bean.getUserinfo().getUserid());
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    ToastUtils.showShortToast(mContext, errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.showShortToast(mContext, "发表评论失败");
                }
            }, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取分享链接
     */
    public void getShareImgUrl(String userid, String category) {
        try {
            // onCreate passes category "pic". The returned path becomes shareUrl through
            // getFullUrl, and failures are only logged, so the previous shareUrl stays in use.
            JSONObject obj = new JSONObject();
            obj.put("userid", userid);
            obj.put("category", category);
            RequestManager.getInstance().requestJson(ApiUrls.shareSetUrl, obj, new ResultListener() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    shareUrl = UserManager.getInstance().getFullUrl(result);
                    Logger.getInstance().info("getShareImgUrl  onSuccess  result : " + shareUrl + " executeStatus : " + executeStatus);
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    Logger.getInstance().info("getShareImgUrl  errorCode : " + errorCode + "  errorMsg : " + errorMsg);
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

    /**
     * Moves the pager to the first page whose gifts have the chosen type, so a type spread over
     * several pages lands on its first page. With type A holding 12 gifts and B holding 5, the
     * pages are A, A, B, and choosing B selects page 2.
     */
    @Override
    public void onSelectType(String type) {
        for (int i = 0; i < giftList.size(); i++) {
            List<GiftBean> giftBeanList = giftList.get(i);
            String giftType = giftBeanList.get(0).getGiftType();
            if (type.equals(giftType)) {
                viewpager.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Page and slot last reported by the adapter's onGiftListen; itemPosition -1 means nothing has
     * been chosen yet. Neither is reset when the popup reopens, so an earlier choice carries over.
     */
    private int mPosition = 0;

    /**
     * Page shown before the current swipe; onPageSelected compares against it and then updates it.
     */
    private int currentPage = 0;

    /**
     * Gift captured when send is tapped; message 1002 reads its price and picture.
     */
    private GiftBean sendBean;

    @Override
    public void onPageSelected(int position) {
        // currentPage still holds the previous page here. The menu is only moved when the swipe
        // crosses into another gift type, so paging within one type leaves the tab where it is.
        String giftType01 = giftList.get(currentPage).get(0).getGiftType();
        Logger.getInstance().info("onPageSelected 1: " + giftType01);

        if (!giftType01.equals(giftList.get(position).get(0).getGiftType())) {
            // giftTypeList and the giftList pages share the same type order, so the type's index
            // in giftTypeList is the menu tab to highlight.
            int indexOf = giftTypeList.indexOf(giftList.get(position).get(0).getGiftType());
            Logger.getInstance().info("onPageSelected 2: " + indexOf);
            hsm_container.setPageChange(indexOf);
        }

        currentPage = position;
        Logger.getInstance().info("onPageSelected : " + position);
    }

    /**
     * Builds a fresh gift sheet on every tap: the count reset to 1, the balance label, a recharge
     * entry, a count picker and a send button. The pager and type menu are filled only if
     * getGiftData has already produced gifts; otherwise they stay empty.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void showPopupWindow() {
        giftCount = 1;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        View view = LayoutInflater.from(mContext).inflate(R.layout.event_pupwindow_send_gift,
                null);

        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(view);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // A background drawable is set together with outside-touchable so that a tap outside the
        // sheet dismisses it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());

        viewpager = (SviewPager) view.findViewById(R.id.viewpager);
        viewpager.setPageChangeListener(this);

        container_layout = (RelativeLayout) view.findViewById(R.id.container_layout);
        container_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        recharge_money = (TextView) view.findViewById(R.id.recharge_money);
        recharge_money.setText(mContext.getResources().getString(R.string.recharge) + money);

        rechare_layout = (RelativeLayout) view.findViewById(R.id.rechare_layout);
        rechare_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeMoneyAct.start(mContext, "1");
                mPopWindow.dismiss();
            }
        });

        // The colour span runs from index 1 to the length of "送" plus the number, so only the
        // digits are coloured. For 30, "送30个" is coloured from position 1 up to 3.
        msp = new SpannableString(
                "送" + giftCount + "个");
        msp.setSpan(new ForegroundColorSpan(
                mContext.getResources().getColor(R.color.gg_yellow_main)), 1,
                ("送" + giftCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        RelativeLayout gift_count_layout = (RelativeLayout) view.findViewById(R.id.gift_count_layout);// 赠送几个
        final TextView gift_count_text = (TextView) view.findViewById(R.id.gift_count_text);// 赠送几个
        gift_count_text.setText(msp);

        gift_count_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickDialog.showGiftCountDialog(mContext, new PhotoPickDialog.ConfirmListener() {
                    @Override
                    public void confirm(int mode) {
                        // Maps the chosen row to one of the fixed counts 1, 10, 30, 66, 188, 520
                        // or 1314. An unknown id keeps the current count, and the label is rebuilt
                        // with the same span rule.
                        switch (mode) {
                            case R.id.layout1:// 1个
                                giftCount = 1;
                                break;
                            case R.id.layout10:// 10个
                                giftCount = 10;
                                break;
                            case R.id.layout30:// 30个
                                giftCount = 30;
                                break;
                            case R.id.layout66:// 66个
                                giftCount = 66;
                                break;
                            case R.id.layout188:// 188个
                                giftCount = 188;
                                break;
                            case R.id.layout520:// 520个
                                giftCount = 520;
                                break;
                            case R.id.layout1314:// 1314个
                                giftCount = 1314;
                                break;
                        }

                        msp = new SpannableString("送" + giftCount + "个");
                        msp.setSpan(new ForegroundColorSpan(
                                        mContext.getResources().getColor(R.color.gg_yellow_main)), 1,
                                ("送" + giftCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        gift_count_text.setText(msp);

                    }
                });
            }
        });

        Button send_gift = (Button) view.findViewById(R.id.send_gift);// 赠送
        send_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // giftList is null until getGiftData succeeds. The gift is looked up from the last
                // reported page and slot, kept in sendBean for the success message, and sent with
                // scene "2", the current count and the post id.
                if (giftList != null) {
                    if (itemPosition == -1) {
                        ToastUtils.showShortToast(mContext, "您还没有选择礼物");
                    } else {
                        GiftBean giftBean = giftList.get(mPosition).get(itemPosition);
                        String giftid = giftBean.getGiftid();
                        sendBean = giftBean;
                        sendGift(bean.getUserinfo().getUserid(), "2", giftid, giftCount + "", bean.getId());
                    }
                }
            }
        });

        if (giftList != null && giftList.size() > 0) {
            initViewMenu(view);
            EventSendGiftViewPageAdapter adapter = new EventSendGiftViewPageAdapter(mContext,
                    giftList, giftList.size());
            // The adapter reports every gift tap as page and slot, and send reads them later.
            adapter.setTextCallback(new EventSendGiftViewPageAdapter.TextCallback() {
                @Override
                public void onGiftListen(int pPosition, int position) {
                    mPosition = pPosition;
                    itemPosition = position;
                }
            });// 为适配器设置监听器
            // The pager gets the page count, and auto-play is stopped so gift pages change only by
            // swipe or by the menu.
            viewpager.setPageCount(giftList.size());
            viewpager.setAdapter(adapter);
            viewpager.stopAutoPlay();
        }

        // Anchored to the bottom of the video container, full width, with its height fitted to its
        // content.
        mPopWindow.showAtLocation(rl_video, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Registers this activity for tab selection, turns off swiping on the menu, and supplies the
     * types through MenuAdapter. giftTypeList must already be filled.
     */
    public void initViewMenu(View currentView) {
        hsm_container = (HorizontalScrollMenu) currentView.findViewById(R.id.hsm_container);
        hsm_container.setOnSelectListener(this);
        hsm_container.setSwiped(false);
        hsm_container.setAdapter(new MenuAdapter());
    }

    /**
     * Exposes giftTypeList as the menu's tabs. onPageChanged is left empty; page sync is handled
     * in onSelectType and onPageSelected instead.
     */
    class MenuAdapter extends HorizontalMenuAdapter {
        @Override
        public List<String> getMenuItems() {
            return giftTypeList;
        }

        // 每个礼物类型对应一个显示类型名的页面
        @Override
        public List<View> getContentViews() {
            List<View> list = new ArrayList<>();
            for (String item : giftTypeList) {
                list.add(creatRecyclerView(item));
            }
            return list;
        }

        private View creatRecyclerView(String item) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.content_view, null);
            TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
            tv_content.setText(item);
            return v;
        }

        @Override
        public void onPageChanged(int position, boolean back) {
        }

    }

    // 获取礼物列表
    public void getGiftData(String category) {

        // onCreate calls this with category "2". Each success replaces giftTypeList and giftList
        // with new lists built from the response, so a parse failure partway leaves them holding
        // only the types read before it.
        try {
            JSONObject obj = new JSONObject();
            obj.put("category", category);
            RequestManager.getInstance().requestJson(ApiUrls.giftListUrl, obj, new ResultListener() {

                // Shadows the activity's jsonObject field, so the gift response never overwrites
                // the stored post detail.
                private JSONObject jsonObject;

                @Override
                public void onSuccess(String result, String executeStatus) {

                    Logger.getInstance().info("getGiftData------result : " + result.toString());
                    giftTypeList = new ArrayList<String>();
                    giftList = new ArrayList<List<GiftBean>>();
                    Gson gson = new Gson();

                    try {
                        jsonObject = new JSONObject(result);// 将String转为JSONObject

                        String giftType = jsonObject.optString("Giftlist");

                        if (!EmptyValueUtils.isBlank(giftType)) {

                            // Giftlist is an object whose keys are type names and whose values are
                            // arrays of gifts. The key order from keys() becomes the menu and page
                            // order.
                            JSONObject jsonObject1 = new JSONObject(giftType);

                            Iterator<String> iterator = jsonObject1.keys();
                            while (iterator.hasNext()) {
                                String key2 = iterator.next();
                                String key = jsonObject1.optString(key2);
                                giftTypeList.add(key2);

                                List<GiftBean> giftBeanList = gson.fromJson(key,
                                        new TypeToken<List<GiftBean>>() {
                                        }.getType());

                                for (GiftBean giftBean : giftBeanList) {
                                    // Each gift is tagged with its type key, which onSelectType
                                    // and onPageSelected read from the first gift of a page.
                                    giftBean.setGiftType(key2);
                                }

                                // Sorts each type's gifts by ascending price before they are cut
                                // into pages.
                                Collections.sort(giftBeanList, new order());

                                Logger.getInstance().info("getGiftData 礼物节点：" + key2 + "   " + giftBeanList.size() +
                                        "  礼物：" + key);

                                // The type was added before parsing, so an empty type is removed
                                // again to keep giftTypeList in step with the giftList pages.
                                if (giftBeanList.isEmpty()) {
                                    giftTypeList.remove(key2);
                                    continue;
                                }

                                // 每页最多8个礼物
                                if (giftBeanList.size() <= 8) {
                                    giftList.add(giftBeanList);
                                    Logger.getInstance().info("getGiftData 礼物节点 <= 8");
                                } else {
                                    Logger.getInstance().info("getGiftData 礼物节点 > 8");
                                    giftList.add(giftBeanList.subList(0, 8));
                                }

                                // Pages are cut at 8 and 16: 5 gifts make one page, 12 make 8 + 4,
                                // and 20 make 8 + 8 + 4. Everything past 16 goes onto one third
                                // page, so 30 gifts give 8 + 8 + 14. The pages are subList views
                                // backed by giftBeanList.
                                if (giftBeanList.size() > 8 && giftBeanList.size() < 16) {
                                    giftList.add(giftBeanList.subList(8, giftBeanList.size()));
                                    Logger.getInstance().info("getGiftData 礼物节点  > 8 && < 16 ");
                                } else if (giftBeanList.size() > 8 && giftBeanList.size() >= 16) {
                                    giftList.add(giftBeanList.subList(8, 16));
                                    Logger.getInstance().info("getGiftData 礼物节点  > 8 && >= 16 ");
                                }

                                if (giftBeanList.size() > 16) {
                                    Logger.getInstance().info("getGiftData 礼物节点  > 16 ");
                                    giftList.add(giftBeanList.subList(16, giftBeanList.size()));
                                }
                                Logger.getInstance().info("getGiftData 礼物节点 giftList: " + giftList.size());
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    ToastUtils.getInstance().showTipToast(mContext, errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.getInstance().showTipToast(mContext, "获取礼物列表失败");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取剩余金币
    public void getMoneyNumber() {

        // Sends no body. On success the Money value replaces money and is stored in UserManager;
        // failures are ignored, and the previous balance stays.
        try {
            RequestManager.getInstance().requestJson(ApiUrls.scoreSetUrl, null, new ResultListener() {

                private JSONObject jsonObject;

                @Override
                public void onSuccess(String result, String executeStatus) {

                    try {
                        jsonObject = new JSONObject(result);
                        money = Integer.parseInt(jsonObject.optString("Money"));
                        UserManager.getInstance().setMoney(jsonObject.optString("Money"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onException(String errorCode, String errorMsg) {

                }

                @Override
                public void onError(Exception e) {

                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Gifts sent per tap. It is reset to 1 whenever the popup opens and is changed only through
     * the count picker.
     */
    private int giftCount = 1;

    private SpannableString msp = null;

    private int itemPosition = -1;

    /**
     * Orders gifts by ascending integer price by subtracting the parsed prices, so 5 comes before
     * 20. Both prices must be integer strings.
     */
    public class order implements Comparator<GiftBean> {

        @Override
        public int compare(GiftBean p1, GiftBean p2) {
            return Integer.parseInt(p1.getPrice())
                    - Integer.parseInt(p2.getPrice());
        }
    }

    /**
     * 赠送礼物
     */
    public void sendGift(String followedid, String scence, String giftid, String number,
                         String sceneid) {
        // Posts the gift. On success it bumps the stored gift counter, reloads the post so the
        // gift shows in the counts and scroll list, closes the sheet and posts 1002. Any server
        // exception posts 1003, and a transport error is ignored.
        try {
            JSONObject obj = new JSONObject();
            obj.put(SCENCE, scence);
            obj.put(TO_USER_ID, followedid);
            obj.put(GIFT_ID, giftid);
            obj.put(GIFT_COUNT, number);
            obj.put("sceneid", sceneid);

            Logger.getInstance().info("sendGift------obj : " + obj.toString());
            RequestManager.getInstance().requestJson(ApiUrls.giftSendUrl, obj, new ResultListener() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    int count = PrefsHelper.getInt(PrefsHelper.GIFT_COUNT_KEY, 0);
                    PrefsHelper.putInt(PrefsHelper.GIFT_COUNT_KEY, count + 1);

                    getEventInfo(bean.getId(), bean.getUserinfo().getUserid());

                    mPopWindow.dismiss();
                    mHandler.sendEmptyMessage(1002);
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    mHandler.sendEmptyMessage(1003);
                }

                @Override
                public void onError(Exception e) {

                }
            }, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 送礼成功
    public void showSuccessDialog(Context context, String imgUrl) {

        // Puts into outDialog a dialog showing the sent gift's picture. On cancel the field is
        // cleared, so later dismiss calls skip it.
        if (!PlayOnVideoAct.this.isFinishing()) {
            if (outDialog != null) {
                outDialog = null;
            }

            outDialog = new Dialog(context, R.style.dialog);

            View view = LayoutInflater.from(context).inflate(R.layout.send_gift_success, null);

            ImageView gift_success = (ImageView) view.findViewById(R.id.gift_success);

            String image = UserManager.getInstance().getFullUrl(imgUrl);
            ImageLoader.getInstance().displayImage(image, gift_success);

            outDialog.setContentView(view);
            outDialog.setCanceledOnTouchOutside(true);

            outDialog.setCancelable(true);
            outDialog.show();

            outDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (null != outDialog) {
                        outDialog.cancel();
                        outDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Cancels any earlier countdown first, then runs for 2000 ms with 1000 ms ticks. Each tick
     * calls show on the held dialog again and onFinish dismisses it, so the success dialog stays
     * about two seconds.
     */
    protected void startTimer() {
        cancelTimer();
        mCountTimer = new CountDownTimer(2000, 1000) {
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

    /**
     * Calls onFinish directly before cancel, so stopping the countdown early still dismisses the
     * held dialog at once.
     */
    private void cancelTimer() {
        if (null != mCountTimer) {
            mCountTimer.onFinish();
            mCountTimer.cancel();
            mCountTimer = null;


        }
    }

    /**
     * Logs the error category and the detail code separately. Returning false leaves the error
     * unhandled, so VideoView applies its default error handling.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Logger.getInstance().error("发生未知错误");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Logger.getInstance().error("媒体服务器死机");
                break;
            default:
                Logger.getInstance().error("onError+" + what);
                break;
        }
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                Logger.getInstance().error("文件或网络相关的IO操作错误");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Logger.getInstance().error("比特流编码标准或文件不符合相关规范");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Logger.getInstance().error("操作超时");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Logger.getInstance().error("比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
                break;
            default:
                Logger.getInstance().error("onError+" + extra);
                break;
        }

        return false;
    }

    /**
     * The video is ready at this point, so the loading dialog opened in onCreate is closed.
     */
    @Override
    public void onPrepared(MediaPlayer arg0) {
        if (loadDialog != null)
            loadDialog.dismiss();

    }

    /**
     * Hides the controller on every touch and returns false so that the touch still reaches the
     * video view.
     */
    @Override
    public boolean onTouch(View view, MotionEvent arg1) {
        mediaController.setVisibility(View.GONE);
        return false;

    }

    /**
     * 举报用户
     */
    public void report() {
        // Opens the reason picker, and the chosen row maps to classid "1" to "5"; an unmatched id
        // sends an empty classid. The report names the poster from the bean.
        PhotoPickDialog.showReportDialog(this, new PhotoPickDialog.ConfirmListener() {
            @Override
            public void confirm(int mode) {
                String classid = "";

                switch (mode) {
                    case R.id.report01:
                        classid = "1";
                        break;
                    case R.id.report02:
                        classid = "2";
                        break;
                    case R.id.report03:
                        classid = "3";
                        break;
                    case R.id.report04:
                        classid = "4";
                        break;
                    case R.id.report05:
                        classid = "5";
                        break;
                }

                try {
                    JSONObject obj = new JSONObject();
                    obj.put("touserid", bean.getUserinfo().getUserid());
                    obj.put("classid", classid);
                    RequestManager.getInstance().requestJson(ApiUrls.reportSetAltUrl, obj, new ResultListener() {

                        @Override
                        public void onSuccess(String result, String executeStatus) {
                            ToastUtils.getInstance().showTipToast(PlayOnVideoAct.this, "举报成功");
                        }

                        @Override
                        public void onException(String errorCode, String errorMsg) {
                            ToastUtils.getInstance().showTipToast(PlayOnVideoAct.this, errorMsg);
                        }

                        @Override
                        public void onError(Exception e) {
                            ToastUtils.getInstance().showTipToast(PlayOnVideoAct.this, "举报失败");
                        }
                    }, true);
                } catch (Exception e) {
                    ToastUtils.getInstance().showTipToast(PlayOnVideoAct.this, "举报失败");
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * A bottom sheet with two share targets. Each builds a UMImage from the trimmed shareUrl,
     * shares to the platform constant set for that row with umShareListener, and closes the sheet.
     */
    public void showShareDialog() {
        if (!isFinishing()) {
            final Dialog outDialog01 = new Dialog(this, R.style.dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.wchat_weibo_share, null);
            outDialog01.setContentView(view);

            RelativeLayout wchat_layout = (RelativeLayout) view.findViewById(R.id.wchat_layout);
            wchat_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMImage image = new UMImage(PlayOnVideoAct.this, shareUrl.trim());
                    new ShareAction(PlayOnVideoAct.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(image).setCallback(umShareListener).share();
                    outDialog01.cancel();
                }
            });

            RelativeLayout weibo_layout = (RelativeLayout) view.findViewById(R.id.weibo_layout);
            weibo_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMImage image = new UMImage(PlayOnVideoAct.this, shareUrl.trim());
                    new ShareAction(PlayOnVideoAct.this).setPlatform(SHARE_MEDIA.SINA)
                            .withMedia(image).setCallback(umShareListener).share();
                    outDialog01.cancel();
                }
            });

            outDialog01.setCanceledOnTouchOutside(true);

            outDialog01.setCancelable(true);

            // Width MATCH_PARENT and bottom gravity make the dialog a full-width sheet at the
            // bottom of the screen, animated with the mystyle window animation.
            WindowManager.LayoutParams lp = outDialog01.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            outDialog01.getWindow().setAttributes(lp);

            Window dialogWindow = outDialog01.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.mystyle);// 添加动画
            outDialog01.show();
        }
    }

    /**
     * 分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        // onStart does nothing. Result, error and cancel each show a toast, and the error branch
        // also logs the throwable's message when one is given.
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShortToast(mContext, "分享成功");
            Logger.getInstance().info("分享成功 platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShortToast(mContext, "分享失败");
            if (t != null) {
                Logger.getInstance().info("throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShortToast(mContext, "分享取消");
            Logger.getInstance().info("onCancel  分享取消");
        }
    };

    /**
     * Forwards activity results to UMShareAPI so that the share library gets the reply from the
     * target app and can call umShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * getListScrollData replaces the timer and the task together, and close and destroy cancel
     * them together.
     */
    Timer timer = null;
    AutoScrollTask timeTaskScroll = null;// 这2个东西是实现列表自动向上滚动的

    /**
     * Stops the countdown, the scroll task and its timer so none of them outlives the activity.
     * The null checks skip any work the close button has already done.
     */
    @Override
    protected void onDestroy() {
        cancelTimer();

        if (videoView != null) {
            videoView = null;
        }

        if (timeTaskScroll != null) {
            timeTaskScroll.cancel();
            timeTaskScroll = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        System.gc();
        super.onDestroy();
    }

}
