/*
 * Plays one video in a looping VideoView, with an overlay for the poster's profile, a feed of
 * received gifts and comments, and controls to follow, like, comment, send gifts, report and
 * share. The start method packs the poster's details into the intent, and onCreate reads them
 * back, builds the views, starts playback and issues requests for event info, coin balance, gift
 * catalogue and share image. Request callbacks store their results in fields (follow and like
 * flags, gift pages and types, balance, share URL) that later taps and handler messages read. UI
 * changes after follow, like and gift requests go through mHandler message codes. Sending a gift
 * records the chosen bean and count first, so that the success message can deduct the balance and
 * show a confirmation. Pause and resume save and restore the playback position, and the close
 * button and onDestroy stop the feed timer and the confirmation countdown.
 */
package com.normelor.bingo.ui.guoYuan.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.bean.UserInfo;
import com.normelor.bingo.database.dao.UserInfoManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.RequestCallback;
import com.normelor.bingo.ui.discover.adapter.EventSendGiftViewPageAdapter;
import com.normelor.bingo.ui.discover.bean.Discussinfo;
import com.normelor.bingo.ui.discover.bean.GiftDetail;
import com.normelor.bingo.ui.discover.bean.Giftinfo;
import com.normelor.bingo.ui.discover.bean.Likeinfo;
import com.normelor.bingo.ui.pay.view.RechargeMoneyAct;
import com.normelor.bingo.ui.user.bean.GiftBean;
import com.normelor.bingo.ui.user.presenter.InfoPresenter;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.ui.user.view.info.IUserInfoView;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for player completion, error and prepared events, video
 * touches, the presenter's user-info callbacks, gift-type menu selection and gift pager page
 * changes, so all of these callbacks live in this class.
 */
public class PlayOnVideoActivity extends UI implements MediaPlayer.OnCompletionListener
        , MediaPlayer.OnErrorListener
        , MediaPlayer.OnPreparedListener
        , View.OnTouchListener, IUserInfoView, HorizontalScrollMenu.OnMenuSelectListener, SviewPager.SviewPageListener {

    /**
     * Filled only in the non-portrait branch of setVideoViewLayoutParams, with the display's pixel
     * size.
     */
    private VideoView videoView;
    private int videoWidth;
    private int videoHeight;

    /**
     * The seven values go into the intent under fixed keys that onCreate reads back with the same
     * names, so a key renamed on one side reaches the activity as null. A sex other than "1" gives
     * the blue styling, and icon and nickname are shown as given.
     */
    public static void start(Context context, String videoPath, String userId, String newsid, String sex, String age, String icon,
                             String nickname) {
        Intent intent = new Intent(context, PlayOnVideoActivity.class);
        intent.putExtra("path", videoPath);
        intent.putExtra("userId", userId);
        intent.putExtra("newsid", newsid);
        intent.putExtra("sex", sex);
        intent.putExtra("age", age);
        intent.putExtra("icon", icon);
        intent.putExtra("nickname", nickname);
        context.startActivity(intent);
    }

    private RelativeLayout rl_video;
    private String videoPath;
    private MediaController mediaController;
    /**
     * -1 means no saved position. onPause stores the current position in milliseconds and onResume
     * seeks to it, then resets it to -1 so the next resume does not seek again.
     */
    private int intPositionWhenPause = -1;
    /**
     * Shown at the end of onCreate and dismissed in onPrepared, so it covers the time until the
     * player has prepared the stream. It can also be cancelled by the user.
     */
    private LoadingDialog loadDialog;
    private ImageView video_close;

    private RoundedImageView img_person;
    private ImageView img_like;
    private ImageView sex_img;
    private RelativeLayout rl_person;
    private Button btn_care;
    private TextView person_name;
    private LinearLayout sex_layout;
    private TextView txt_count;
    private TextView txt_age;

    private EditText editView;
    private ImageView img_gift;
    private ImageView img_share;
    private ListView listView;

    private String userId;
    private String newsid;
    private String sex;
    private String age;
    private String icon;
    private String nickname;

    /**
     * Parsed from the event response but not read anywhere else in this class.
     */
    private List<Likeinfo> likeInfoList;
    /**
     * Raw per-sender gift records from the event response; getEventInfo flattens them into one
     * entry per gift before they are counted or shown.
     */
    private List<Giftinfo> giftInfoList;
    /**
     * Comments from the event response. getListScrollData reads this field directly, so it must be
     * assigned before that method is called.
     */
    private List<Discussinfo> disIngoList;

    /**
     * Mixed list handed to AutoScrollTask, holding Giftinfo and Discussinfo objects, each followed
     * by an empty String entry. It is reused by clearing it on each rebuild.
     */
    private List<Object> scrollList;

    private Context mContext;

    /**
     * Server flag kept as a string. Only "1" counts as followed, so a missing value reads as not
     * followed.
     */
    private String isfollow;
    /**
     * Same "1"-means-true convention as isfollow. The handler's case 1 turns it into isLike and
     * the matching icon.
     */
    private String islike;

    /**
     * Stored from the response and not read again in this class.
     */
    private String isgift;

    private String isdiscuss;
    private JSONObject jsonObject;
    /**
     * Gates the avatar tap: the profile dialog opens only while this is false. It is set from
     * Isfollow on every event refresh and set to true after a follow succeeds.
     */
    private boolean isCared;
    /**
     * Decides which mode the like button sends, so it must match the icon. Case 1 of the handler
     * and the like request's success callback both update it.
     */
    private boolean isLike;
    /**
     * Shared by the profile dialog and the gift success dialog. Handler case 2 dismisses whichever
     * one is current, and the countdown in startTimer shows and dismisses it.
     */
    private Dialog outDialog;
    private CountDownTimer mCountTimer;

    private List<List<GiftBean>> giftList;
    private TextView recharge_money;

    /**
     * Coin balance. It starts from the cached user detail in onCreate, is replaced when
     * getMoneyNumber succeeds, and is lowered locally after each successful gift without asking
     * the server again.
     */
    private int money = 0;
    /**
     * One label per non-empty gift category, appended in the order of the catalogue's keys. A
     * label's index here is the menu index passed to the menu in onPageSelected.
     */
    private List<String> giftTypeList;
    /**
     * Image address used by both share options. It is replaced by the converted response of
     * getShareImgUrl, and failures leave the previous value.
     */
    private String shareUrl = "http://app.videoclub.example";

    /**
     * Every message is sent with sendEmptyMessage from request callbacks, and the switch applies
     * the matching UI change: 1 after event info, 2 after a follow, 3 and 4 after like or unlike,
     * 1002 after a gift is sent, 1003 when sending is refused.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Runs after getEventInfo has set isfollow and islike, so the button and icon
                // reflect the server state on every refresh.
                case 1:
                    if ("1".equals(isfollow)) {
                        btn_care.setText("已关注");
                        btn_care.setTextSize(9);
                        btn_care.setEnabled(false);
                    } else {
                        btn_care.setText("关注");
                        btn_care.setEnabled(true);
                        // The click listener is attached only in the not-followed branch. In the
                        // followed branch the button is disabled instead.
                        btn_care.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onTakeCare(mContext, userId);
                            }
                        });
                    }
                    // isLike is set here as well as in the like callback, so the first tap after
                    // loading sends the opposite of the server state.
                    if ("1".equals(islike)) {
                        isLike = true;
                        img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_s));
                    } else {
                        isLike = false;
                        img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_n));
                    }
                    break;
                // Follow succeeded. This dismisses the profile dialog if it is still open and puts
                // the button into its followed, disabled state, the same state as case 1 with
                // isfollow "1".
                case 2:
                    if (null != outDialog) {
                        outDialog.dismiss();
                    }
                    btn_care.setText("已关注");
                    btn_care.setEnabled(false);
                    btn_care.setTextSize(9);
                    break;
                // Like succeeded: show the filled icon. isLike was already set to true in the
                // callback.
                case 3:
                    img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_s));
                    break;
                // Unlike succeeded: show the empty icon.
                case 4:
                    img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_n));
                    break;
                case 1002:
                    // sendBean is the gift recorded when send was tapped, and the price is
                    // multiplied by giftCount, so the local balance drops by the full amount sent.
                    GiftBean giftBean = sendBean;
                    String giftPrice = giftBean.getPrice();
                    // Example: a gift priced "5" sent with giftCount 10 lowers money by 50, so a
                    // balance of 120 becomes 70. The popup's balance label is updated from the new
                    // value.
                    money = money - Integer.parseInt(giftPrice) * giftCount;
                    recharge_money.setText(mContext.getResources().getString(R.string.recharge) + money);
                    // The success dialog replaces outDialog, and startTimer then keeps it up for
                    // about two seconds before dismissing it.
                    showSuccessDialog(mContext, giftBean.getPicurl());
                    startTimer();
                    break;
                // Sent for every onException of the gift request, whatever the error code, so any
                // server refusal shows the recharge prompt.
                case 1003:
                    DialogHelper.showCompleteDialogWithRecharge(mContext, R.drawable.icon_pop_tips, "抱歉！您的金币还差一点点，赶紧去充值金币吧！",
                            "去充值", "取消", false);
                    break;
            }
        }
    };
    /**
     * Number of gifts per send. showPopupWindow resets it to 1, and the count picker sets one of
     * seven fixed values.
     */
    private int giftCount = 1;

    /**
     * Timer and task for the feed. getListScrollData cancels and recreates both on every event
     * refresh, and the close button and onDestroy cancel them.
     */
    Timer timer = null;
    //具体定时操作
    AutoScrollTask timeTaskScroll = null;

    /**
     * Used only when the poster is not found in the local user table. Its results come back
     * through loginSuccess and loginError.
     */
    private InfoPresenter presenter;

    /**
     * The extras must be read before initView and initVideoView, because those use sex, age, icon,
     * nickname and videoPath. The network requests are issued only after the views exist, because
     * their callbacks write to txt_count, listView and the buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_vedio);
        presenter = new InfoPresenter(this, this);
        mContext = this;

        rl_video = (RelativeLayout) this.findViewById(R.id.rl_video);

        videoPath = getIntent().getStringExtra("path");
        userId = getIntent().getStringExtra("userId");
        newsid = getIntent().getStringExtra("newsid");

        sex = getIntent().getStringExtra("sex");
        age = getIntent().getStringExtra("age");
        icon = getIntent().getStringExtra("icon");
        nickname = getIntent().getStringExtra("nickname");

        initView();

        initVideoView();

        // Loads follow and like state, gifts and comments. It is called again after a comment or
        // gift is sent, to refresh the counts and the feed.
        getEventInfo(newsid, userId);

        getMoneyNumber();
        // Category "2" is the catalogue shown in the gift popup. Until it loads, giftList is null
        // and the popup shows no pages.
        getGiftData("2");

        getShareImgUrl(userId, "pic");
        Map<String, String> userMap = new HashMap<>();
        userMap.put("userid", userId);
        // Looks for the poster in the local user table by userid. The presenter request runs only
        // when nothing is found, and loginSuccess repeats this lookup afterwards.
        userInfo = UserInfoManager.getInstance().findUserInfo(userMap);
        if (null == userInfo) {
            presenter.getOtherPersonInfo(userId);
        }
        // The cached balance is used until getMoneyNumber's success callback replaces it.
        money = UserManager.getInstance().getUserDetail().money;

        loadDialog = new LoadingDialog(mContext, R.style.DialogNoTitleStyle);
        loadDialog.setLabel("加载中");
        loadDialog.setCancelable(true);
        // The cancel listener only dismisses the dialog. Playback keeps loading, and onPrepared's
        // later dismiss is then a no-op.
        loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
        loadDialog.show();
    }


    private void initView() {
        listView = (ListView) findViewById(R.id.listView);

        video_close = (ImageView) findViewById(R.id.video_close);
        // Tears down in order: the gift countdown (which also dismisses its dialog), the hidden
        // controller, playback, and the feed task and timer, then finishes. videoView is set to
        // null here, which is why onPause checks it for null.
        video_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTimer();
                if (mediaController != null) {
                    mediaController.removeAllViews();
                    mediaController = null;
                }
                if (videoView != null) {
                    videoView.stopPlayback();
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
                finish();
            }
        });

        img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Any sex value other than "1", including null, takes the second branch. showCareSomeOne
        // repeats the same mapping for the dialog.
        if ("1".equals(sex)) {// 女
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
        txt_age.setText(age);
        // Each image address in this class goes through UserManager.encryptByUnicode before it is
        // loaded or shared, as done here for the avatar.
        String encryIcon = UserManager.getInstance().encryptByUnicode(icon);

        ImageLoader.getInstance().displayImage(encryIcon, img_person);
        img_person.setScaleType(ImageView.ScaleType.FIT_XY);
        // 35 dp converted to pixels gives the avatar its rounded shape.
        img_person.setCornerRadius(AppManager.dpToPx(mContext, 35));
        img_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once isCared is true, tapping the avatar does nothing. Following again is not
                // offered, and the dialog's other actions (home, chat, report) are not reachable
                // from here.
                if (!isCared) {
                    showCareSomeOne(mContext);
                }
            }
        });
        person_name.setText(nickname);

        img_like = (ImageView) findViewById(R.id.img_like);
        img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode string is what the like request sends and what its callbacks branch on,
                // so only "like" and "unlike" have any effect.
                if (isLike) {
                    PrasieSomeOne(mContext, userId, newsid, "unlike");
                } else {
                    PrasieSomeOne(mContext, userId, newsid, "like");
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
        editView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_NULL, which is reported for the enter key, sends the comment. The text
                // is trimmed first, so a comment made only of spaces gets the empty-comment toast.
                if (actionId == EditorInfo.IME_NULL) {
                    String content = editView.getText().toString().trim();
                    if (!AppUtils.isEmptyString(content)) {
                        sendContent(newsid, userId, content);
                    } else {
                        ToastUtils.showShortToast(mContext, "发表评论不能为空");
                    }
                }
                // Returning false leaves the key event to the default handling of the EditText.
                return false;
            }
        });
    }

    /**
     * Called by the presenter. The loginInfo argument is not used; instead the local table is read
     * again, through mHandler, so userInfo is set on the thread that owns the handler.
     */
    @Override
    public void loginSuccess(LoginInfo2 loginInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> userMap = new HashMap<>();
                userMap.put("userid", userId);
                userInfo = UserInfoManager.getInstance().findUserInfo(userMap);
            }
        });
    }

    @Override
    public void loginError(String error) {

        ToastUtils.getInstance().showTipToast(this, error);
    }

    /**
     * Loading display is handled by loadDialog and the player callbacks, so the presenter's show
     * and hide requests do nothing here.
     */
    @Override
    public void showLoadDialog() {

    }

    @Override
    public void dismissLoadDialog() {
    }

    /**
     * Attaches a MediaController but keeps it hidden, registers this activity for completion,
     * prepared and touch events, then sets the URI and starts at once. Playback actually begins
     * when preparation finishes, and onPrepared then dismisses the loading dialog.
     */
    public void initVideoView() {
        try {
            videoView = (VideoView) this.findViewById(R.id.videoView);
            mediaController = new MediaController(this);
            videoView.setMediaController(mediaController);
            mediaController.setVisibility(View.GONE);

            videoView.setOnCompletionListener(this);

            videoView.setOnPreparedListener(this);

            videoView.setOnTouchListener(this);

            // The landscape branch is always used here, whatever the device orientation, so the
            // view gets the display's exact pixel size.
            setVideoViewLayoutParams(Configuration.ORIENTATION_LANDSCAPE);

            videoView.setFocusable(true);
            Uri uri = Uri.parse(videoPath);
            videoView.setVideoURI(uri);
            videoView.start();
        } catch (Exception e) {
            // Any exception, for example from a null videoPath in Uri.parse, is only printed. The
            // activity stays open without playback, and the loading dialog stays until it is
            // cancelled.
            e.printStackTrace();
            return;
        }
    }

    /**
     * The portrait branch stretches the view to all four parent edges. Any other value sizes it to
     * the display in pixels and centres it; for a 1080x1920 display the view becomes 1080 by 1920
     * px.
     */
    public void setVideoViewLayoutParams(int configuration) {
        if (Configuration.ORIENTATION_PORTRAIT == configuration) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoView.setLayoutParams(params);

        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            videoHeight = dm.heightPixels;
            videoWidth = dm.widthPixels;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(params);
        }
    }

    /**
     * Seeking to 0 and starting again on completion makes the video loop without end.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        videoView.seekTo(0);
        videoView.start();
    }

    /**
     * i is the error type and i1 the extra code. Each is logged with its own switch, with unknown
     * codes logged as numbers, and false is returned so the error is not marked as handled.
     */
    @Override
    public boolean onError(MediaPlayer mp, int i, int i1) {
        switch (i) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Logger.getInstance().error("媒体服务器死机");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Logger.getInstance().error("发生未知错误");
                break;
            default:
                Logger.getInstance().error("onError+" + i);
        }
        switch (i1) {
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
                Logger.getInstance().error("onError+" + i1);
        }
        return false;
    }

    /**
     * Dismisses the dialog shown at the end of onCreate once the stream is ready.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (null != loadDialog) {
            loadDialog.dismiss();
        }
    }

    /**
     * Every touch on the video hides the controller again, so it never stays visible. Returning
     * false lets the VideoView still receive the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mediaController.setVisibility(View.GONE);
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate the value is still -1, so no seek happens. After a
        // pause, playback continues from the saved millisecond position.
        if (intPositionWhenPause >= 0) {
            videoView.seekTo(intPositionWhenPause);
            intPositionWhenPause = -1;
            videoView.start();
        }
    }

    /**
     * 获取事件详细信息
     *
     * @param newsid
     * @param userid
     */
    public void getEventInfo(String newsid, String userid) {
        // Sends newsid and the poster's id, then reads the Isfollow, Islike, Isgift and Isdiscuss
        // flags and the like, gift and comment lists from the response. It sets the count text,
        // rebuilds the feed and posts message 1. The success path must set the flags before
        // posting message 1, because the handler reads them.
        try {
            JSONObject obj = new JSONObject();
            obj.put("newsid", newsid);
            obj.put("newsuserid", userid);
            RequestManager.getInstance().requestJson(ApiUrls.newsGetUrl, obj, new RequestCallback() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    Gson gson = new Gson();

                    try {
                        jsonObject = new JSONObject(result);
                        isfollow = jsonObject.optString("Isfollow");
                        if ("1".equals(isfollow)) {
                            isCared = true;
                        } else {
                            isCared = false;
                        }
                        islike = jsonObject.optString("Islike");

                        isgift = jsonObject.optString("Isgift");

                        isdiscuss = jsonObject.optString("Isdiscuss");

                        String likeStr = jsonObject.optString("Likeinfo");
                        likeInfoList = gson.fromJson(likeStr, new TypeToken<List<Likeinfo>>() {

                        }.getType());

                        String giftStr = jsonObject.optString("Giftinfo");
                        // count and tempList stay 0 and null when the response has no gifts.
                        // getListScrollData then treats gifts as absent.
                        int count = 0;
                        List<Giftinfo> tempList = null;
                        List<GiftDetail> mList = null;
                        // optString returns the text "null" for a JSON null, so that text is
                        // checked as well as a missing value.
                        if (null != giftStr && !"null".equals(giftStr)) {
                            giftInfoList = gson.fromJson(giftStr, new TypeToken<List<Giftinfo>>() {
                            }.getType());
                            if (null != giftInfoList && giftInfoList.size() > 0) {
                                tempList = new ArrayList<>();
                                // Flattening: each sender record holds several GiftDetail items,
                                // and each one becomes its own Giftinfo carrying the sender's id,
                                // name, age, icon and sex. Two senders with 3 and 2 details give 5
                                // entries, and count is 5.
                                for (Giftinfo giftinfo : giftInfoList) {
                                    Logger.getInstance().info("giftInfoList------------------" + giftinfo.getGift().size());
                                    mList = giftinfo.getGift();
                                    for (GiftDetail giftDetail : mList) {
                                        Logger.getInstance().info("GiftDetail------------------" + giftDetail.toString());

                                        Giftinfo gf = new Giftinfo();
                                        gf.setUserid(giftinfo.getUserid());
                                        gf.setNickname(giftinfo.getNickname());
                                        gf.setAge(giftinfo.getAge());
                                        gf.setIcon(giftinfo.getIcon());
                                        gf.setSex(giftinfo.getSex());
                                        gf.setGiftDetail(giftDetail);
                                        tempList.add(gf);
                                    }
                                }
                                // count is the number of single gifts after flattening, not the
                                // number of senders.
                                count = tempList.size();

                            }
                        }

                        int size = 0;
                        String discuStr = jsonObject.optString("Discussinfo");
                        // A missing Discussinfo gives an empty string here, not null, so the null
                        // check on the parsed list below is the one that decides the size.
                        if (null != discuStr) {
                            disIngoList = gson.fromJson(discuStr, new TypeToken<List<Discussinfo>>() {
                            }.getType());
                            if (null != disIngoList) {
                                size = disIngoList.size();
                            }
                        }
                        // With 3 comments and 5 flattened gifts the label reads comments 3 / gifts
                        // 5, in the same order as the string.
                        txt_count.setText("评论" + size + "/礼物" + count);
                        // tempList is passed in while comments are read from disIngoList, so the
                        // field must be assigned above before this call.
                        getListScrollData(tempList);
                        // Posted last, so the handler reads the isfollow and islike values of this
                        // response.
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
                public void onError(Exception ex) {
                    ToastUtils.showShortToast(mContext, "获取数据失败");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据源
     */
    private void getListScrollData(List<Giftinfo> tempList) {
        // Builds the feed order, then restarts the timer task over it. A list that is null counts
        // as empty.
        if (null == scrollList) {
            scrollList = new ArrayList<>();
        } else {
            scrollList.clear();
        }

        if (null != tempList && tempList.size() > 0 && null != disIngoList && disIngoList.size() > 0) {
            Logger.getInstance().info("tempList.size() : " + tempList.size() + "  disIngoList.size() : " + disIngoList.size());
            int index = 0;
            int size = tempList.size();
            int size2 = disIngoList.size();
            // Each round adds the gift at index (if any), then the comment at index (if any), then
            // an empty String, and continues while either list has items left. With 2 gifts and 3
            // comments the result is G0 D0 "" G1 D1 "" D2 "".
            do {
                Logger.getInstance().info("index : " + index);
                if (index < tempList.size()) {
                    scrollList.add(tempList.get(index));
                }
                if (index < disIngoList.size()) {
                    scrollList.add(disIngoList.get(index));
                }
                scrollList.add(new String());
                index++;
            } while ((index < size || index < size2));
            Logger.getInstance().info("break : ");
        } else if (null != disIngoList && disIngoList.size() > 0) {
            // 只有评论没有礼物
            for (Discussinfo discussinfo : disIngoList) {
                scrollList.add(discussinfo);
                scrollList.add(new String());
            }
        } else if (null != tempList && tempList.size() > 0) {
            // 只有礼物没有评论
            for (Giftinfo giftinfo : tempList) {
                scrollList.add(giftinfo);
                scrollList.add(new String());
            }
        } else {
            // With no gifts and no comments the list holds one empty String, and no timer is
            // started below.
            scrollList.add(new String());
        }

        // The old timer and task are cancelled before new ones are made, so repeated refreshes
        // never leave two tasks running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timeTaskScroll != null) {
            timeTaskScroll.cancel();
            timeTaskScroll = null;
        }
        // The task starts only when at least one gift or comment exists. It is scheduled with a 20
        // ms delay and then runs every 20 ms on the Timer's own thread.
        if ((null != tempList && tempList.size() > 0) || (null != disIngoList && disIngoList.size() > 0)) {
            timer = new Timer();
            timeTaskScroll = new AutoScrollTask(this, listView, scrollList, nickname);
            timer.schedule(timeTaskScroll, 20, 20);
        }

    }

    /**
     * 显示关注弹出框
     */
    public void showCareSomeOne(final Context context) {
        // Builds the poster card from the intent values and the cached userInfo, and wires home,
        // chat, follow, report and close, each of which first dismisses the dialog. Nothing is
        // shown once the activity is finishing.
        if (!isFinishing()) {
            outDialog = new Dialog(context, R.style.dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.event_care_dialog, null);
            RelativeLayout rl_person = (RelativeLayout) view.findViewById(R.id.rl_person);
            RoundedImageView person_image = (RoundedImageView) view.findViewById(R.id.img_person);
            TextView person_name = (TextView) view.findViewById(R.id.name_personal);
            ImageView txt_proving = (ImageView) view.findViewById(R.id.my_proving);
            LinearLayout sex_layout = (LinearLayout) view.findViewById(R.id.sex_layout_1);
            ImageView sex_img = (ImageView) view.findViewById(R.id.sex_img_1);
            TextView txt_age = (TextView) view.findViewById(R.id.txt_age_1);
            TextView txt_lv = (TextView) view.findViewById(R.id.txt_lv_1);
            ImageView person_right = (ImageView) view.findViewById(R.id.person_right);
            person_name.setText(nickname);
            txt_age.setText(age);

            String encryIcon = UserManager.getInstance().encryptByUnicode(icon);
            person_image.setCornerRadius(AppManager.dpToPx(context, 72));
            person_image.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(encryIcon, person_image);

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
            // Without cached userInfo the defaults "0" hide the verified badge, show LV.0 and hide
            // the VIP badge.
            String isAtuh = "0";
            String level = "0";
            String vip = "0";
            if (null != userInfo) {
                isAtuh = "" + userInfo.isauth;
                level = "" + userInfo.level;
                vip = "" + userInfo.isvip;
            }
            // 是否认证
            if ("0".equals(isAtuh)) {
                txt_proving.setVisibility(View.GONE);
            } else {
                txt_proving.setVisibility(View.VISIBLE);
            }
            // VIP value "1" to "4" selects one of four badge images. Any other value, including
            // the default "0", hides the badge.
            txt_lv.setText("LV." + level);
            person_right.setVisibility(View.VISIBLE);
            if ("4".equals(vip)) {
                person_right.setImageResource(R.drawable.icon_mvp);// VIP//MVP
            } else if ("3".equals(vip)) {
                person_right.setImageResource(R.drawable.img_diamond_right);// VIP//钻石
            } else if ("2".equals(vip)) {
                person_right.setImageResource(R.drawable.img_gold_right);// VIP//黄金
            } else if ("1".equals(vip)) {
                person_right.setImageResource(R.drawable.img_silver_right);// VIP//白银
            } else {
                person_right.setVisibility(View.GONE);// VIP//普通
            }

            TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
            // The title view is cleared, so the dialog shows no heading text.
            txt_title.setText("");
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
                    PersonActivity.startPersonInfoAct(mContext, userId);
                }
            });

            txt_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outDialog.dismiss();
                    UserManager.getInstance().setPageTitle(nickname);
                    // The chat session account is userId with the fixed prefix "bingo", and the
                    // nickname is stored first as the page title for the chat screen.
                    SessionHelper.startP2PSession(context, "bingo" + userId);
                }
            });

            // The follow button casts context back to this activity. The only caller in this class
            // passes mContext, which is this activity, so the cast holds.
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outDialog.dismiss();
                    ((PlayOnVideoActivity) context).onTakeCare(context, userId);
                }
            });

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

            // Tapping outside or pressing back also closes the card without any action.
            outDialog.setCanceledOnTouchOutside(true);
            outDialog.setCancelable(true);
            outDialog.show();
        }
    }

    /**
     * 关注
     *
     * @param context
     * @param followedid
     */
    public void onTakeCare(final Context context, String followedid) {
        // Sends the followed id. On success it raises the stored follow counter, posts message 2
        // for the button and dialog, and sets isCared so the avatar tap stops opening the card.
        try {
            JSONObject obj = new JSONObject();
            obj.put("followedid", followedid);
            RequestManager.getInstance().requestJson(ApiUrls.followSetUrl, obj, new RequestCallback() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    // Local running total in preferences, increased by one per successful follow.
                    // For example 4 becomes 5; it is never compared with the server.
                    int concernNum = PrefsHelper.getInt(PrefsHelper.KEY_FOLLOW_COUNT, 0);
                    PrefsHelper.putInt(PrefsHelper.KEY_FOLLOW_COUNT, concernNum + 1);

                    mHandler.sendEmptyMessage(2);

                    ToastUtils.getInstance().showTipToast(context, "关注成功！");
                    isCared = true;
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    ToastUtils.getInstance().showTipToast(context, errorMsg);
                }

                @Override
                public void onError(Exception ex) {
                    ToastUtils.getInstance().showTipToast(mContext, "关注失败！");
                }
            }, true);
        } catch (Exception e) {
            // An exception while building or sending the request shows the same failure toast as a
            // network error.
            ToastUtils.getInstance().showTipToast(mContext, "关注失败！");
            e.printStackTrace();
        }
    }


    /**
     * 点赞
     *
     * @param context
     * @param userid
     * @param sceneid
     * @param mode
     */
    public void PrasieSomeOne(final Context context, String userid, String sceneid, final String mode) {
        // Sends the poster's id, the news id as sceneid, and mode. On success the icon is swapped
        // through message 3 or 4 and isLike is updated, so the next tap sends the opposite mode.
        try {
            JSONObject obj = new JSONObject();
            obj.put("touserid", userid);
            obj.put("sceneid", sceneid);
            obj.put("mode", mode);
            RequestManager.getInstance().requestJson(ApiUrls.newsLikeUrl, obj, new RequestCallback() {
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
                public void onError(Exception ex) {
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


    /***
     *  发布文字评论
     * @param newsid
     */
    public void sendContent(final String newsid, String newsuserid, String content) {
        // On success the input is cleared and getEventInfo runs again, so the new comment appears
        // in the count and the feed. A failed send keeps the typed text.
        try {
            JSONObject obj = new JSONObject();
            obj.put("newsid", newsid);
            obj.put("touserid", newsuserid);
            obj.put("content", content);
            RequestManager.getInstance().requestJson(ApiUrls.newsDiscussUrl, obj, new RequestCallback() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    editView.setText("");

                    ToastUtils.showShortToast(mContext, "发表评论成功");

                    getEventInfo(newsid, userId);
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    ToastUtils.showShortToast(mContext, errorMsg);
                }

                @Override
                public void onError(Exception ex) {
                    ToastUtils.showShortToast(mContext, "发表评论失败");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     *  获取分享图片URL
     * @param userid
     * @param category
     */
    public void getShareImgUrl(String userid, String category) {
        // onCreate calls this with category "pic". The whole response string, converted by
        // encryptByUnicode, becomes shareUrl. Failures are only logged, and the previous value
        // remains.
        try {
            JSONObject obj = new JSONObject();
            obj.put("userid", userid);
            obj.put("category", category);
            RequestManager.getInstance().requestJson(ApiUrls.shareSetUrl, obj, new RequestCallback() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    shareUrl = UserManager.getInstance().encryptByUnicode(result);

                    Logger.getInstance().info("getShareImgUrl  onSuccess  result : " + shareUrl + " executeStatus : " + executeStatus);
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    Logger.getInstance().info("getShareImgUrl  errorCode : " + errorCode + "  errorMsg : " + errorMsg);
                }

                @Override
                public void onError(Exception ex) {
                    ex.printStackTrace();
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap on a type label jumps to the first page whose gifts carry that type. A type split over
     * two or three pages always opens at its first page, and an unknown type leaves the pager
     * where it is.
     */
    @Override
    public void onSelectType(String type) {
        for (int i = 0; i < giftList.size(); i++) {
            if (type.equals(giftList.get(i).get(0).getGiftType())) {
                viewpager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // pagePosition still holds the previous page at this point. The type menu is moved only when
        // the swipe crosses into a page of a different type, and pagePosition is updated afterwards.
        String currentType = giftList.get(pagePosition).get(0).getGiftType();
        Logger.getInstance().info("onPageSelected 1: " + currentType);
        if (!currentType.equals(giftList.get(position).get(0).getGiftType())) {
            // Pages are appended type by type in the same order as giftTypeList, so the index
            // found here matches the menu. Example: type A with 10 gifts fills pages 0 and 1 and
            // type B page 2, so swiping from 1 to 2 passes index 1.
            int typeIndex = giftTypeList.indexOf(giftList.get(position).get(0).getGiftType());
            Logger.getInstance().info("onPageSelected 2: " + typeIndex);
            hsm_container.setPageChange(typeIndex);
        }
        pagePosition = position;
        Logger.getInstance().info("onPageSelected : " + pagePosition);
    }

    /**
     * 礼物弹出框
     */
    private PopupWindow mPopWindow;
    /**
     * Fields of the gift popup. They are rebuilt each time showPopupWindow runs and read by the
     * pager and menu callbacks.
     */
    private RelativeLayout container_layout;
    private SviewPager viewpager;
    private HorizontalScrollMenu hsm_container;
    private RelativeLayout rechare_layout;

    /**
     * mPosition and itemPosition are the page and item reported by the adapter when a gift is
     * tapped; -1 means no gift has been picked. pagePosition is the page onPageSelected last saw.
     */
    private int mPosition = 0, itemPosition = -1, pagePosition = 0;
    /**
     * The gift being sent. It is kept so that handler case 1002 can read its price and image after
     * the request succeeds.
     */
    private GiftBean sendBean;

    /**
     * 显示送礼物弹出框
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void showPopupWindow() {
        // Builds a new popup every time, with giftCount reset to 1 and the balance label taken
        // from the current money value.
        giftCount = 1;
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        View view = LayoutInflater.from(mContext).inflate(R.layout.event_pupwindow_send_gift, null);
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(view);

        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // A background drawable is set so that the outside-touchable popup also dismisses on
        // outside taps on platform versions that require one.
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
                //充值
                RechargeMoneyAct.start(mContext, "1");
                mPopWindow.dismiss();
            }
        });

        msp = new SpannableString("送" + giftCount + "个");
        // The colour span covers only the digits: it starts at 1, after the single leading
        // character, and ends at the length of that character plus the count. For 520 the text has
        // the span over indices 1 to 4, the three digits.
        msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gg_yellow_main)), 1, ("送" + giftCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeLayout gift_count_layout = (RelativeLayout) view.findViewById(R.id.gift_count_layout);
        final TextView gift_count_text = (TextView) view.findViewById(R.id.gift_count_text);
        gift_count_text.setText(msp);
        gift_count_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker row maps to a fixed count (1, 10, 30, 66, 188, 520 or 1314). Any
                // other id keeps the current count, and the label is rebuilt with the same span
                // rule either way.
                PhotoPickDialog.showGiftCountDialog(mContext, new PhotoPickDialog.ConfirmListener() {
                    @Override
                    public void confirm(int resId) {
                        switch (resId) {
                            case R.id.layout1:
                                giftCount = 1;
                                break;
                            case R.id.layout10:
                                giftCount = 10;
                                break;
                            case R.id.layout30:
                                giftCount = 30;
                                break;
                            case R.id.layout66:
                                giftCount = 66;
                                break;
                            case R.id.layout188:
                                giftCount = 188;
                                break;
                            case R.id.layout520:
                                giftCount = 520;
                                break;
                            case R.id.layout1314:
                                giftCount = 1314;
                                break;
                            default:
                                break;
                        }
                        msp = new SpannableString("送" + giftCount + "个");
                        msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gg_yellow_main)), 1, ("送" + giftCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        gift_count_text.setText(msp);
                    }
                });

            }
        });

        Button send_gift = (Button) view.findViewById(R.id.send_gift);
        send_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the catalogue has loaded. After that a gift must be
                // picked, and its page and item indexes select the bean from giftList.
                if (null != giftList) {

                    if (itemPosition == -1) {
                        //没有选择任何东西
                        ToastUtils.showShortToast(mContext, "您还没有选择礼物");
                    } else {
                        GiftBean giftBean = giftList.get(mPosition).get(itemPosition);
                        String giftId = giftBean.getGiftid();
                        // sendBean is stored before the request, because the 1002 message uses it
                        // for the price. The request itself sends giftCount as a string, scene "2"
                        // and newsid as sceneid.
                        sendBean = giftBean;
                        //发送礼物
                        sendGift(userId, "2", giftId, giftCount + "", newsid);
                    }
                }
            }
        });

        // The menu and pager are filled only when the catalogue has at least one page. Otherwise
        // the popup opens with an empty pager and a balance.
        if (null != giftList && giftList.size() > 0) {

            //这里的list是滑动页面的集合
            //初始化自动滑动菜单中的item，填充数据，并把集合传入自动滑动的适配器
            initViewMenu(view);
            EventSendGiftViewPageAdapter adapter = new EventSendGiftViewPageAdapter(mContext, giftList, giftList.size());
            // The adapter reports the page and item index of the tapped gift, and these are the
            // indexes the send button uses.
            adapter.setTextCallback(new EventSendGiftViewPageAdapter.TextCallback() {

                @Override
                public void onGiftListen(int position, int itemPosition2) {
                    mPosition = position;
                    itemPosition = itemPosition2;
                }
            });

            // The page count is set before the adapter, and auto-play is stopped, so pages change
            // only by swiping or by menu taps.
            viewpager.setPageCount(giftList.size());
            viewpager.setAdapter(adapter);
            viewpager.stopAutoPlay();
        }

        // Shown over the bottom of the video container at full width.
        mPopWindow.showAtLocation(rl_video, Gravity.BOTTOM, 0, 0);
    }

    private SpannableString msp = null;

    /**
     * Connects the type menu in the popup to this activity's onSelectType and gives it a
     * MenuAdapter built from giftTypeList.
     */
    public void initViewMenu(View view) {
        hsm_container = (HorizontalScrollMenu) view.findViewById(R.id.hsm_container);
        hsm_container.setOnSelectListener(this);
        hsm_container.setSwiped(false);
        hsm_container.setAdapter(new MenuAdapter());
    }

    /**
     * Menu labels and content views both come from giftTypeList, one view per type with the type
     * name as its text. It reads the field each time it is asked, so a reload of the catalogue
     * changes what a new menu shows.
     */
    class MenuAdapter extends HorizontalMenuAdapter {

        @Override
        public List<String> getMenuItems() {
            return giftTypeList;
        }

        @Override
        public List<View> getContentViews() {
            List<View> list = new ArrayList<>();
            for (String menu : giftTypeList) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.content_view, null);
                TextView name1 = (TextView) itemView.findViewById(R.id.tv_content);
                name1.setText(menu);
                list.add(itemView);
            }
            return list;
        }

        @Override
        public void onPageChanged(int page, boolean hasNext) {
        }
    }

    /**
     * Parses the Giftlist object, whose keys are gift types and whose values are arrays of gifts.
     * For each type it tags, sorts and splits the gifts into pages of up to eight for giftTypeList
     * and giftList.
     */
    public void getGiftData(String category) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("category", category);
            RequestManager.getInstance().requestJson(ApiUrls.giftListUrl, obj, new RequestCallback() {

                private JSONObject jsonObject;

                @Override
                public void onSuccess(String result, String executeStatus) {
                    Logger.getInstance().info("getGiftData------result : " + result.toString());
                    // Both lists are replaced with empty ones before parsing, so a blank or broken
                    // response leaves an empty catalogue rather than the previous one.
                    giftTypeList = new ArrayList<>();
                    giftList = new ArrayList<>();
                    Gson gson = new Gson();
                    try {
                        jsonObject = new JSONObject(result);
                        String giftlist = jsonObject.optString("Giftlist");
                        if (EmptyValueUtils.isBlank(giftlist)) {
                            return;
                        }
                        JSONObject obj = new JSONObject(giftlist);

                        Iterator iterator = obj.keys();
                        String key = null;
                        String value = null;
                        while (iterator.hasNext()) {
                            key = (String) iterator.next();
                            value = obj.optString(key);
                            giftTypeList.add(key);

                            List<GiftBean> list = gson.fromJson(value, new TypeToken<List<GiftBean>>() {
                            }.getType());

                            // Each bean is tagged with its type key, and onSelectType and
                            // onPageSelected identify a page's type from its first bean's tag.
                            for (GiftBean giftBean : list) {
                                giftBean.setGiftType(key);
                            }
                            // Sorted by price, lowest first, before splitting, so the first page
                            // of a type holds its cheapest gifts.
                            Collections.sort(list, new order());

                            Logger.getInstance().info("getGiftData 礼物节点：" + key + "   " + list.size() + "  礼物：" + value);
                            // An empty array adds no page, and its key, already added above, is
                            // removed again so menu and pages stay in step.
                            if (list.isEmpty()) {
                                giftTypeList.remove(key);
                                continue;
                            }
                            // Page splitting: the first page takes up to 8, the second items 8 to
                            // 15, and a third page everything from 16 on. 20 gifts give pages of
                            // 8, 8 and 4, and 30 gifts give 8, 8 and 14.
                            if (list.size() <= 8) {
                                giftList.add(list);
                                Logger.getInstance().info("getGiftData 礼物节点 <= 8");
                            } else {
                                Logger.getInstance().info("getGiftData 礼物节点 > 8");
                                giftList.add(list.subList(0, 8));
                            }

                            if (list.size() > 8 && list.size() < 16) {
                                giftList.add(list.subList(8, list.size()));
                                Logger.getInstance().info("getGiftData 礼物节点  > 8 && < 16 ");
                            } else if (list.size() > 8 && list.size() >= 16) {
                                giftList.add(list.subList(8, 16));
                                Logger.getInstance().info("getGiftData 礼物节点  > 8 && >= 16 ");
                            }
                            if (list.size() > 16) {
                                Logger.getInstance().info("getGiftData 礼物节点  > 16 ");
                                giftList.add(list.subList(16, list.size()));
                            }
                            Logger.getInstance().info("getGiftData 礼物节点 giftList: " + giftList.size());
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
                public void onError(Exception ex) {
                    ToastUtils.getInstance().showTipToast(mContext, "获取礼物列表失败");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends no body. On success the Money text is parsed into money and saved through UserManager.
     * Failures are ignored, so the previous balance stays.
     */
    public void getMoneyNumber() {
        try {
            RequestManager.getInstance().requestJson(ApiUrls.scoreSetUrl, null, new RequestCallback() {

                private JSONObject jsonObject;

                @Override
                public void onSuccess(String result, String executeStatus) {
                    try {
                        jsonObject = new JSONObject(result);
                        money = Integer.parseInt(jsonObject.optString("Money"));
                        //保存余额
                        UserManager.getInstance().setMoney2(jsonObject.optString("Money"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(String errorCode, String errorMsg) {

                }

                @Override
                public void onError(Exception ex) {

                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the price strings as integers, lowest first. For prices "5" and "20" it returns
     * -15, so the 5-coin gift comes first.
     */
    public class order implements Comparator<GiftBean> {

        @Override
        public int compare(GiftBean lhs, GiftBean rhs) {
            //升序
            return Integer.parseInt(lhs.getPrice()) - Integer.parseInt(rhs.getPrice());
        }
    }

    /**
     * 赠送礼物
     *
     * @param userid
     * @param mode
     * @param giftId
     * @param number
     * @param sceneid
     */
    public void sendGift(String userid, String mode, String giftId, String number, final String sceneid) {
        // Sends the scene, recipient, gift id, count and news id. Success counts the send in
        // preferences, refreshes the event, closes the popup and posts message 1002. A server
        // exception posts 1003, and a network error only shows a toast.
        try {
            JSONObject obj = new JSONObject();
            obj.put("scene", mode);
            obj.put("touserid", userid);
            obj.put("giftid", giftId);
            obj.put("number", number);
            obj.put("sceneid", sceneid);
            Logger.getInstance().info("sendGift------obj : " + obj.toString());
            RequestManager.getInstance().requestJson(ApiUrls.giftSendUrl, obj, new RequestCallback() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    // The stored counter rises by one per send, whatever the number of gifts;
                    // sending 66 of a gift still adds 1.
                    int cumulativeSent = PrefsHelper.getInt(PrefsHelper.KEY_SENT_GIFT_COUNT, 0);
                    PrefsHelper.putInt(PrefsHelper.KEY_SENT_GIFT_COUNT, cumulativeSent + 1);
                    getEventInfo(newsid, userId);

                    mPopWindow.dismiss();

                    mHandler.sendEmptyMessage(1002);
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    mHandler.sendEmptyMessage(1003);
                }

                @Override
                public void onError(Exception ex) {
                    ToastUtils.getInstance().showTipToast(mContext, "送礼礼物失败");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 送礼成功提示
     */
    public void showSuccessDialog(final Context context, String url) {
        // Replaces outDialog with a new dialog showing the gift image, unless the activity is
        // finishing. On cancel it clears the field, so the countdown callbacks then find null and
        // do nothing.
        if (!isFinishing()) {
            if (null != outDialog) {
                outDialog = null;
            }
            outDialog = new Dialog(context, R.style.dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.send_gift_success, null);

            ImageView gift_image = (ImageView) view.findViewById(R.id.gift_success);
            String encryIcon = UserManager.getInstance().encryptByUnicode(url);
            ImageLoader.getInstance().displayImage(encryIcon, gift_image);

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
     * 开始倒计时
     */
    protected void startTimer() {
        // Runs for 2000 ms with a tick every 1000 ms. Each tick shows outDialog again, and the
        // finish call dismisses it, so the success dialog stays up for about two seconds.
        cancelTimer();
        mCountTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long seconds) {
                if (null != outDialog) {
                    outDialog.show();
                }
            }

            @Override
            public void onFinish() {
                if (null != outDialog) {
                    outDialog.dismiss();
                }
            }
        };
        mCountTimer.start();
    }

    /**
     * 取消倒计时
     */
    private void cancelTimer() {
        // onFinish is called by hand before cancel because cancel does not call it, so the dialog
        // is dismissed even when the countdown is cut short.
        if (mCountTimer != null) {
            mCountTimer.onFinish();
            mCountTimer.cancel();
            mCountTimer = null;
        }
    }

    /**
     * 举报
     */
    public void report() {
        // Opens the reason picker and sends the chosen reason's id with the poster's id. The five
        // rows map to "1" to "5", and any other id sends an empty classid.
        PhotoPickDialog.showReportDialog(this, new PhotoPickDialog.ConfirmListener() {

            @Override
            public void confirm(int resId) {
                String id = "";
                switch (resId) {
                    case R.id.report01:
                        id = "1";
                        break;
                    case R.id.report02:
                        id = "2";
                        break;
                    case R.id.report03:
                        id = "3";
                        break;
                    case R.id.report04:
                        id = "4";
                        break;
                    case R.id.report05:
                        id = "5";
                        break;

                }


                try {
                    JSONObject obj = new JSONObject();
                    obj.put("touserid", userId);
                    obj.put("classid", id);
                    RequestManager.getInstance().requestJson(ApiUrls.reportSetAltUrl, obj, new RequestCallback() {
                        @Override
                        public void onSuccess(String result, String executeStatus) {
                            ToastUtils.getInstance().showTipToast(PlayOnVideoActivity.this, "举报成功");
                        }

                        @Override
                        public void onException(String errorCode, String errorMsg) {
                            ToastUtils.getInstance().showTipToast(PlayOnVideoActivity.this, errorMsg);
                        }

                        @Override
                        public void onError(Exception ex) {
                            ToastUtils.getInstance().showTipToast(PlayOnVideoActivity.this, "举报失败");
                        }
                    }, true);
                } catch (Exception e) {
                    ToastUtils.getInstance().showTipToast(PlayOnVideoActivity.this, "举报失败");
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Cached profile of the poster from the local table, or null if there is none. showCareSomeOne
     * reads it for the verified mark, level and VIP badge.
     */
    private UserInfo userInfo;

    ///友盟分享 *begin*///

    private UMShareListener umShareListener = new UMShareListener() {
        // The share callbacks only show toasts and write logs, and do not change any state.
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShortToast(mContext, "分享成功");
            Logger.getInstance().info("分享成功 platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable errormsg) {
            ToastUtils.showShortToast(mContext, "分享失败");
            if (errormsg != null) {
                Logger.getInstance().info("throw:" + errormsg.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShortToast(mContext, "分享取消");
            Logger.getInstance().info("onCancel  分享取消");
        }
    };

    /**
     * Bottom sheet with two share targets. Each builds an image from the trimmed shareUrl, shares
     * through the share library with umShareListener, and cancels the sheet.
     */
    public void showShareDialog() {
        if (!isFinishing()) {
            final Dialog shareDialog = new Dialog(this, R.style.dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.wchat_weibo_share, null);
            shareDialog.setContentView(view);
            RelativeLayout wchat_layout = (RelativeLayout) view.findViewById(R.id.wchat_layout);
            wchat_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 创建图片对象
                    UMImage image = new UMImage(PlayOnVideoActivity.this, shareUrl.trim());

                    new ShareAction(PlayOnVideoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image).setCallback(umShareListener).share();

                    shareDialog.cancel();
                }
            });

            RelativeLayout weibo_layout = (RelativeLayout) view.findViewById(R.id.weibo_layout);
            weibo_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMImage image = new UMImage(PlayOnVideoActivity.this, shareUrl.trim());
                    new ShareAction(PlayOnVideoActivity.this).setPlatform(SHARE_MEDIA.SINA).withMedia(image).setCallback(umShareListener).share();
                    shareDialog.cancel();
                }
            });

            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.setCancelable(true);

            //设置屏幕宽度
            WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
            // Widens the dialog window to the full screen width and wraps its height, so together
            // with bottom gravity it appears as a bottom sheet.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            shareDialog.getWindow().setAttributes(lp);

            Window window = shareDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
            window.setWindowAnimations(R.style.mystyle);  //添加动画
            shareDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share library needs this result to complete a share and to call umShareListener
        // after the target app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    ///友盟分享 *end*///

    @Override
    protected void onPause() {
        // Saves the position for onResume and pauses. The null check covers the case where the
        // close button has already released the view.
        super.onPause();
        if (videoView != null) {
            intPositionWhenPause = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // cancelTimer also dismisses an open success dialog. The feed timer is cancelled here too,
        // because it would otherwise keep running after the activity is gone.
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
