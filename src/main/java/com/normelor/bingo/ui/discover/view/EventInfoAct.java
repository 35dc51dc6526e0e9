/*
 * Shows one discover post with its author header, media, like and gift avatar rows and a flattened
 * comment thread, and lets the viewer like, comment or reply, send a gift, report the author or
 * delete. onCreate first renders any JSON cached under the post id, binds every view, then
 * requests fresh details. parseEvenInfo caches each reply, refills the shared fields (flags,
 * counts, elist, glist, dlist) and posts message 1 so mHandler re-runs initView. Liking,
 * commenting, deleting a comment and returning from the gift screen all lead back to getEventInfo,
 * so each change is shown by refetching and rebinding rather than by patching views. The input bar
 * switches between the soft keyboard and an emoticon picker.
 */
package com.normelor.bingo.ui.discover.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.SinglePreviewActivity;
import com.normelor.bingo.ui.discover.adapter.GridViewAdapter;
import com.normelor.bingo.ui.discover.adapter.SpeakListAdapter;
import com.normelor.bingo.ui.discover.bean.DiscoverBean;
import com.normelor.bingo.ui.discover.bean.DiscussSubset;
import com.normelor.bingo.ui.discover.bean.Discussinfo;
import com.normelor.bingo.ui.discover.bean.Giftinfo;
import com.normelor.bingo.ui.discover.bean.Likeinfo;
import com.normelor.bingo.ui.discover.bean.Picinfo;
import com.normelor.bingo.ui.user.view.HelpActivity;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.ui.user.view.info.SendGiftActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.DateUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.normelor.bingo.wdiget.dialog.PhotoPickDialog;
import com.normelor.bingo.wdiget.listview.NoScrollListview;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 动态详情
 */
public class EventInfoAct extends UI implements SpeakListAdapter.OnclickReply, IEmoticonSelectedListener {

    /**
     * Set to the activity itself in onCreate and used as the Context for view helpers, dialogs,
     * toasts and launched screens, including from inside anonymous listeners and network
     * callbacks.
     */
    private Context context;

    /**
     * Comment rows for SpeakListAdapter, mixing Discussinfo entries and their DiscussSubset
     * replies in display order; parseEvenInfo rebuilds it, and onclickReply indexes into it with
     * the tapped row position, so both must agree on the same flattened order.
     */
    private List<Object> dlist;
    /**
     * People who liked the post, taken straight from the parsed Likeinfo array; initLikeData shows
     * at most the first five of them as avatars.
     */
    private List<Likeinfo> elist;
    /**
     * Gift senders parsed from Giftinfo; the row shows one avatar per entry, while giftCount
     * totals the gifts inside every entry.
     */
    private List<Giftinfo> glist;
    private SpeakListAdapter adapter;
    /**
     * Post passed in the start intent. Its id and author userid key the cache entry, every request
     * and every refetch, so it must arrive with userinfo set, as onCreate dereferences both before
     * anything else is loaded.
     */
    private DiscoverBean bean;

    private NoScrollListview listview;

    private TextView report;
    private TextView more_del_more;
    private TextView video_del_v;
    private TextView one_del_1;

    private LinearLayout one_img;
    private LinearLayout more_img;
    private LinearLayout one_video;

    // 发布者信息及操作栏
    private RelativeLayout rl_person;
    /**
     * Header, action-bar and count views from here down are reassigned by whichever of the three
     * layout init methods runs, so after initView they point into the one visible layout.
     */
    private RoundedImageView one_logo;
    private TextView one_name;
    private TextView one_date;
    private ImageView one_proving;
    private ImageView one_right;
    private LinearLayout sex_layout;
    private ImageView sex_img;
    private TextView txt_age;
    private TextView txt_lv;
    private TextView one_title;
    private TextView one_address;

    private ImageView img_good;
    private TextView good_count;
    private ImageView img_gift;
    private TextView gift_count;
    private ImageView img_talk;
    private TextView talk_count;

    private LinearLayout two_img_layout;
    private ImageView two_img01;
    private ImageView two_img02;

    private GridView gridview;
    private ImageView on_img;

    private ImageView back_btn;

    // 视频
    private ImageView video_img;
    private ImageView video_tag;
    private RelativeLayout rl_video;

    // 礼物数据
    private RelativeLayout rl_gift;
    private TextView line_2;
    private RelativeLayout gift_1;
    private RoundedImageView g_1;
    private RelativeLayout gift_2;
    private RoundedImageView g_2;
    private RelativeLayout gift_3;
    private RoundedImageView g_3;
    private RelativeLayout gift_4;
    private RoundedImageView g_4;
    private RelativeLayout gift_5;
    private RoundedImageView g_5;
    private RelativeLayout gift_more;
    private TextView txt_gift;

    // 点赞数据
    private RelativeLayout rl_like;
    private TextView line_1;
    private RelativeLayout like_1;
    private RoundedImageView img_1;
    private RelativeLayout like_2;
    private RoundedImageView img_2;
    private RelativeLayout like_3;
    private RoundedImageView img_3;
    private RelativeLayout like_4;
    private RoundedImageView img_4;
    private RelativeLayout like_5;
    private RoundedImageView img_5;
    private RelativeLayout like_more;
    private TextView txt_like;

    // 评论数据
    private RelativeLayout rl_msg;
    private EditText ed_content;
    private TextView btn_ok;

    /**
     * Drives the like button at click time: true sends mode unlike, false sends like.
     * parseEvenInfo only ever sets it to true, when the current user's id is in the like list; a
     * successful unlike in PrasieSomeOne is what sets it back to false.
     */
    private boolean isLike;
    private DataCache cache;
    /**
     * Posts only the input-area runnables (delayed emoji show, hide-all), kept apart from mHandler
     * so removeCallbacks here cancels just those.
     */
    private Handler uiHandler;

    // 是否关注：1是，0否
    private String isfollow;
    // 是否点赞：1是，0否
    private String islike;
    // 是否发送礼物：1是，0否
    private String isgift;
    // 是否评论：1是，0否
    private String isdiscuss;

    /**
     * Request code that onActivityResult matches to refetch the post once the gift screen closes.
     */
    private final int REQUEST_CODE_SEND_GIFT = 1001;

    /**
     * Author avatar URL forwarded to SendGiftActivity as the url extra; among the layout init
     * methods only initOneImgData assigns it.
     */
    private String headImageUrl = "";
    /**
     * Layout selector from the intent: 0 binds the video layout, 1 the multi-picture layout, 2 the
     * single-picture layout; any other value binds none of the three, though the gift, like and
     * comment sections are still bound.
     */
    private String type;
    /**
     * Caller mode from the intent: 1 reveals the delete control in whichever layout is bound, and
     * only 2 lets the gift button open SendGiftActivity.
     */
    private String from;
    /**
     * Counters rebuilt from zero on every parse: likeCount is the size of the like list, giftCount
     * sums gifts over every sender, commentCount counts top-level comments only, not nested
     * replies.
     */
    private int giftCount = 0;
    private int likeCount = 0;
    private int commentCount = 0;
    /**
     * Reply target filled by onclickReply; sendContent trims it before testing, so a
     * whitespace-only value counts the same as no target and the comment goes to the post author.
     */
    private String discussId = "";
    private String touserId = "";
    /**
     * Shown in onCreate after the first request has already been sent; closed by whichever comes
     * first of a parsed response, a later getEventInfo call, or the 3-second message 1005.
     */
    private LoadingDialog loadDialog = null;

    private EmoticonPickerView emoticonPickerView;
    /**
     * emoticon_btn and keybaout_btn are kept mutually exclusive: tapping one hides it and shows
     * the other, and hideAllInputLayout restores emoticon_btn as the visible one.
     */
    private ImageView emoticon_btn;
    private ImageView keybaout_btn;

    /**
     * Holds the title with its colored lead-in, rebuilt on each bind when the post has a Ttitle.
     */
    private SpannableString msp = null;

    /**
     * Launches this screen. bean travels as a Serializable extra that onCreate casts back, so
     * DiscoverBean must stay Serializable; type and from select the layout and the delete and gift
     * behavior described at their fields.
     */
    public static void start(Context context, String type, String from, DiscoverBean bean) {
        Intent intent = new Intent(context, EventInfoAct.class);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        intent.putExtra("DiscoverBean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_event_info);

        // Created on the main thread during onCreate, so its delayed runnables touch views on the
        // right thread.
        uiHandler = new Handler();
        cache = DataCache.get(context);
        emoticon_btn = (ImageView) findViewById(R.id.emoticon_btn);
        keybaout_btn = (ImageView) findViewById(R.id.keybaout_btn);
        emoticonPickerView = (EmoticonPickerView) findViewById(R.id.emoticon_picker_view);

        // Switching to emoticons: show the picker, drop the keyboard and focus, then swap which
        // toggle button is visible.
        emoticon_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmojiLayout();
                hideInputMethod();
                emoticon_btn.setVisibility(View.GONE);
                keybaout_btn.setVisibility(View.VISIBLE);
            }
        });
        // Back to typing: showInputMethod also hides the picker, so keyboard and picker are not
        // shown together.
        keybaout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputMethod(ed_content);
                emoticon_btn.setVisibility(View.VISIBLE);
                keybaout_btn.setVisibility(View.GONE);
            }
        });
        // initEdit runs before the extras are read; its send listener only reads bean when
        // clicked, by which time bean is set.
        initEdit();

        // Read before the cache lookup because the cache key and the layout choice in initView
        // both depend on them.
        type = getIntent().getStringExtra("type");
        from = getIntent().getStringExtra("from");
        bean = (DiscoverBean) getIntent().getSerializableExtra("DiscoverBean");

        // Cached JSON for this post is parsed before initView so the first bind already shows the
        // last known likes, gifts and comments. parseEvenInfo also queues message 1, so the view
        // is bound a second time once onCreate returns.
        String eventInfo = cache.getAsString("DISCOVER_EVENT_INFO" + bean.getId());
        if (eventInfo != null && !"".equals(eventInfo)) {
            parseEvenInfo(eventInfo); // 解析缓存数据
        }

        initView();

        // Fresh details from the server; when they arrive parseEvenInfo overwrites the cache entry
        // and queues another rebind.
        getEventInfo(bean.getId(), bean.getUserinfo().getUserid());

        // 进入页面展示进度
        loadDialog = new LoadingDialog(context);
        loadDialog.setLabel("正在加载...");
        loadDialog.show();
        // Fallback that hides the loading dialog after 3000 ms through message 1005 if no response
        // has closed it yet; the isFinishing check skips it when the screen is already closing.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    mHandler.sendEmptyMessage(1005);
                }
            }
        }, 3000);
    }

    /**
     * Binds the whole screen from the current fields and runs again on every message 1, so it must
     * stay repeatable: it re-finds views, replaces listeners and resets visibility each time
     * rather than assuming first-time state.
     */
    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        report = (TextView) findViewById(R.id.report);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Report goes through the dialog in report(), which sends the chosen category.
                report();
            }
        });

        one_img = (LinearLayout) findViewById(R.id.one_img);
        more_img = (LinearLayout) findViewById(R.id.more_img);
        one_video = (LinearLayout) findViewById(R.id.one_video);
        more_del_more = (TextView) findViewById(R.id.more_del_more);

        // Exactly one of the three post layouts is made visible; its delete control shows only
        // when from is 1 and asks for confirmation before deleteEven runs.
        if ("0".equals(type)) {
            one_video.setVisibility(View.VISIBLE);
            video_del_v = (TextView) findViewById(R.id.video_del_v);
            one_img.setVisibility(View.GONE);
            more_img.setVisibility(View.GONE);

            if ("1".equals(from)) {
                video_del_v.setVisibility(View.VISIBLE);
                video_del_v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteEvenMenu(bean.getId());
                    }
                });
            } else {
                video_del_v.setVisibility(View.GONE);
            }
            // Data binding for the layout happens after its visibility is set, inside the same
            // branch.
            initOneVideoData();
        } else if ("1".equals(type)) {
            more_img.setVisibility(View.VISIBLE);
            one_img.setVisibility(View.GONE);
            one_video.setVisibility(View.GONE);

            if ("1".equals(from)) {
                more_del_more.setVisibility(View.VISIBLE);
                more_del_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteEvenMenu(bean.getId());
                    }
                });
            } else {
                more_del_more.setVisibility(View.GONE);
            }
            initMorePicData();
        } else if ("2".equals(type)) {
            one_img.setVisibility(View.VISIBLE);
            more_img.setVisibility(View.GONE);
            one_video.setVisibility(View.GONE);
            one_del_1 = (TextView) findViewById(R.id.one_del_one);

            if ("1".equals(from)) {
                one_del_1.setVisibility(View.VISIBLE);
                one_del_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteEvenMenu(bean.getId());
                    }
                });
            } else {
                one_del_1.setVisibility(View.GONE);
            }
            initOneImgData();
        }

        // These sections are bound after the layout branch for every type value, using elist,
        // glist and dlist from the last parse.
        initGiftData();
        initLikeData();
        initSpeakData();
    }

    /**
     * Starts true so the first touch does not move the cursor; hideInputMethod clears it, and the
     * next touch or showInputMethod moves the cursor to the end of the text and sets it again.
     */
    private boolean isKeyboardShowed = true;
    private void initEdit(){
        ed_content = (EditText) findViewById(R.id.ed_content);
        // Text class with the multi-line flag lets a long comment wrap instead of scrolling on one
        // line.
        ed_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        ed_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touching the field focuses it and closes the emoticon picker; returning false
                // lets the EditText still handle the touch itself, placing the cursor and opening
                // the keyboard.
                ed_content.requestFocus();
                if (!isKeyboardShowed) {
                    ed_content.setSelection(ed_content.getText().length());
                    isKeyboardShowed = true;
                }

                hideEmojiLayout();
                return false;
            }
        });

        ed_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on every focus change, gained or lost, and replaces whatever hint is
                // showing, including the reply hint set by onclickReply; discussId and touserId
                // are not touched here.
                ed_content.setHint("大神，说两句，或向Ta提问~");
            }
        });
        ed_content.addTextChangedListener(new TextWatcher() {
            // start and count from onTextChanged mark the span just typed or pasted, which
            // afterTextChanged hands to MoonUtil.replaceEmoticons.
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                MoonUtil.replaceEmoticons(context, s, start, count);

                int editEnd = ed_content.getSelectionEnd();

                // The watcher removes itself while trimming so its own deletions and the selection
                // change do not re-enter afterTextChanged, then re-adds itself.
                ed_content.removeTextChangedListener(this);
                // Deletes one character before the cursor at a time until StringUtil.counterChars
                // is within 5000 or the cursor reaches 0. With the cursor at the end after an
                // oversized paste, characters come off the end; text after the cursor is never
                // removed.
                while (StringUtil.counterChars(s.toString()) > 5000 && editEnd > 0) {
                    s.delete(editEnd - 1, editEnd);
                    editEnd--;
                }
                // Leaves the cursor where trimming stopped, which is its original place when
                // nothing was removed.
                ed_content.setSelection(editEnd);
                ed_content.addTextChangedListener(this);
            }
        });

        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Content is trimmed; blank input shows a toast and sends nothing. The post author
                // is passed as recipient, and sendContent swaps in the reply target when one is
                // set.
                String content = ed_content.getText().toString().trim();
                if (!AppUtils.isEmptyString(content)) {
                    sendContent(bean.getId(), bean.getUserinfo().getUserid(), content);
                } else {
                    ToastUtils.showShortToast(EventInfoAct.this, "请输入评论内容");
                }
            }
        });
    }

    /**
     * Shows up to five liker avatars from elist plus a +N badge for the rest. Each threshold block
     * re-sets all five slots, so the last block that applies decides what is visible. Example: 3
     * likes run blocks 1 to 3 and end with slots 1 to 3 shown and 4 and 5 gone; 7 likes show all
     * five slots and +2.
     */
    private void initLikeData() {
        rl_like = (RelativeLayout) findViewById(R.id.rl_like);
        line_1 = (TextView) findViewById(R.id.line_1);
        like_1 = (RelativeLayout) findViewById(R.id.like_1);
        img_1 = (RoundedImageView) findViewById(R.id.img_1);
        like_2 = (RelativeLayout) findViewById(R.id.like_2);
        img_2 = (RoundedImageView) findViewById(R.id.img_2);
        like_3 = (RelativeLayout) findViewById(R.id.like_3);
        img_3 = (RoundedImageView) findViewById(R.id.img_3);
        like_4 = (RelativeLayout) findViewById(R.id.like_4);
        img_4 = (RoundedImageView) findViewById(R.id.img_4);
        like_5 = (RelativeLayout) findViewById(R.id.like_5);
        img_5 = (RoundedImageView) findViewById(R.id.img_5);
        like_more = (RelativeLayout) findViewById(R.id.like_more);
        // Reset to GONE on each bind so a stale +N does not survive a drop to five likers or
        // fewer.
        like_more.setVisibility(View.GONE);
        txt_like = (TextView) findViewById(R.id.txt_like);

        // A 35dp corner radius makes each avatar round inside its colored ring.
        img_1.setScaleType(ImageView.ScaleType.FIT_XY);
        img_1.setCornerRadius(AppManager.dpToPx(context, 35f));
        img_2.setScaleType(ImageView.ScaleType.FIT_XY);
        img_2.setCornerRadius(AppManager.dpToPx(context, 35f));
        img_3.setScaleType(ImageView.ScaleType.FIT_XY);
        img_3.setCornerRadius(AppManager.dpToPx(context, 35f));
        img_4.setScaleType(ImageView.ScaleType.FIT_XY);
        img_4.setCornerRadius(AppManager.dpToPx(context, 35f));
        img_5.setScaleType(ImageView.ScaleType.FIT_XY);
        img_5.setCornerRadius(AppManager.dpToPx(context, 35f));

        // A null or empty list hides the whole row and its divider; the slot views keep their
        // earlier state but are not visible.
        if (elist == null || elist.size() == 0) {
            rl_like.setVisibility(View.GONE);
            line_1.setVisibility(View.GONE);
        } else {
            rl_like.setVisibility(View.VISIBLE);
            line_1.setVisibility(View.VISIBLE);
            int likes = elist.size();

            if (likes >= 1) {
                like_1.setVisibility(View.VISIBLE);
                like_2.setVisibility(View.GONE);
                like_3.setVisibility(View.GONE);
                like_4.setVisibility(View.GONE);
                like_5.setVisibility(View.GONE);

                final Likeinfo e0 = elist.get(0);
                // Sex 1 selects the pink ring, any other value including null the blue one; each
                // avatar opens that user's profile.
                if ("1".equals(e0.getSex())) {
                    like_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_oval_gg_pink));
                } else {
                    like_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                }
                // The icon passes through UserManager.encryptByUnicode before loading, as does
                // every image URL this class loads.
                String url = UserManager.getInstance().encryptByUnicode(e0.getIcon());
                ImageLoader.getInstance().displayImage(url, img_1);
                img_1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(context, e0.getUserid());
                    }
                });
            }

            if (likes >= 2) {
                like_1.setVisibility(View.VISIBLE);
                like_2.setVisibility(View.VISIBLE);
                like_3.setVisibility(View.GONE);
                like_4.setVisibility(View.GONE);
                like_5.setVisibility(View.GONE);

                final Likeinfo e1 = elist.get(1);
                if ("1".equals(e1.getSex())) {
                    like_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_oval_gg_pink));
                } else {
                    like_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                }
                String url = UserManager.getInstance().encryptByUnicode(e1.getIcon());
                ImageLoader.getInstance().displayImage(url, img_2);
                img_2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(context, e1.getUserid());
                    }
                });
            }

            if (likes >= 3) {
                like_1.setVisibility(View.VISIBLE);
                like_2.setVisibility(View.VISIBLE);
                like_3.setVisibility(View.VISIBLE);
                like_4.setVisibility(View.GONE);
                like_5.setVisibility(View.GONE);

                final Likeinfo e2 = elist.get(2);
                if ("1".equals(e2.getSex())) {
                    like_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_oval_gg_pink));
                } else {
                    like_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                }
                String url = UserManager.getInstance().encryptByUnicode(e2.getIcon());
                ImageLoader.getInstance().displayImage(url, img_3);
                img_3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(context, e2.getUserid());
                    }
                });
            }

            if (likes >= 4) {
                like_1.setVisibility(View.VISIBLE);
                like_2.setVisibility(View.VISIBLE);
                like_3.setVisibility(View.VISIBLE);
                like_4.setVisibility(View.VISIBLE);
                like_5.setVisibility(View.GONE);

                final Likeinfo e3 = elist.get(3);
                if ("1".equals(e3.getSex())) {
                    like_4.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_oval_gg_pink));
                } else {
                    like_4.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                }
                String url = UserManager.getInstance().encryptByUnicode(e3.getIcon());
                ImageLoader.getInstance().displayImage(url, img_4);
                img_4.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(context, e3.getUserid());
                    }
                });
            }

            if (likes >= 5) {
                like_1.setVisibility(View.VISIBLE);
                like_2.setVisibility(View.VISIBLE);
                like_3.setVisibility(View.VISIBLE);
                like_4.setVisibility(View.VISIBLE);
                like_5.setVisibility(View.VISIBLE);

                final Likeinfo e4 = elist.get(4);
                if ("1".equals(e4.getSex())) {
                    like_5.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                } else {
                    like_5.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                }
                String url = UserManager.getInstance().encryptByUnicode(e4.getIcon());
                ImageLoader.getInstance().displayImage(url, img_5);
                img_5.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(context, e4.getUserid());
                    }
                });

                // +N counts only the likers beyond the fifth, likes − 5, so 6 likers show +1.
                if (likes > 5) {
                    like_more.setVisibility(View.VISIBLE);
                    txt_like.setText("+" + (likes - 5));
                }
            }
        }
    }

    /**
     * Mirrors initLikeData for gift senders: up to five avatars from glist in list order, then +N
     * for the rest, with the row and divider hidden when glist is null or empty. Slots count
     * senders, not gifts, so one sender with three gifts fills one slot while giftCount is 3.
     */
    private void initGiftData() {
        rl_gift = (RelativeLayout) findViewById(R.id.rl_gift);
        line_2 = (TextView) findViewById(R.id.line_2);
        gift_1 = (RelativeLayout) findViewById(R.id.gift_1);
        g_1 = (RoundedImageView) findViewById(R.id.g_1);
        gift_2 = (RelativeLayout) findViewById(R.id.gift_2);
        g_2 = (RoundedImageView) findViewById(R.id.g_2);
        gift_3 = (RelativeLayout) findViewById(R.id.gift_3);
        g_3 = (RoundedImageView) findViewById(R.id.g_3);
        gift_4 = (RelativeLayout) findViewById(R.id.gift_4);
        g_4 = (RoundedImageView) findViewById(R.id.g_4);
        gift_5 = (RelativeLayout) findViewById(R.id.gift_5);
        g_5 = (RoundedImageView) findViewById(R.id.g_5);
        gift_more = (RelativeLayout) findViewById(R.id.gift_more);
        gift_more.setVisibility(View.GONE);
        txt_gift = (TextView) findViewById(R.id.txt_gift);

        g_1.setScaleType(ImageView.ScaleType.FIT_XY);
        g_1.setCornerRadius(AppManager.dpToPx(context, 35f));

        g_2.setScaleType(ImageView.ScaleType.FIT_XY);
        g_2.setCornerRadius(AppManager.dpToPx(context, 35f));
        g_3.setScaleType(ImageView.ScaleType.FIT_XY);
        g_3.setCornerRadius(AppManager.dpToPx(context, 35f));
        g_4.setScaleType(ImageView.ScaleType.FIT_XY);
        g_4.setCornerRadius(AppManager.dpToPx(context, 35f));
        g_5.setScaleType(ImageView.ScaleType.FIT_XY);
        g_5.setCornerRadius(AppManager.dpToPx(context, 35f));

        // Slot visibility and +N are recomputed from glist on every bind, after gift_more was
        // reset above.
        if (glist == null || glist.size() == 0) {
            rl_gift.setVisibility(View.GONE);
            line_2.setVisibility(View.GONE);
        } else {
            rl_gift.setVisibility(View.VISIBLE);
            line_2.setVisibility(View.VISIBLE);

            int gifts = glist.size();
            if (gifts >= 1) {
                gift_1.setVisibility(View.VISIBLE);
                gift_2.setVisibility(View.GONE);
                gift_3.setVisibility(View.GONE);
                gift_4.setVisibility(View.GONE);
                gift_5.setVisibility(View.GONE);

                final Giftinfo g0 = glist.get(0);
                if ("1".equals(g0.getSex())) {
                    gift_1.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                } else {
                    gift_1.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                }
                String url = UserManager.getInstance().encryptByUnicode(g0.getIcon());
                ImageLoader.getInstance().displayImage(url, g_1);
                g_1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(context, g0.getUserid());
                    }
                });
            }
            if (gifts >= 2) {
                gift_1.setVisibility(View.VISIBLE);
                gift_2.setVisibility(View.VISIBLE);
                gift_3.setVisibility(View.GONE);
                gift_4.setVisibility(View.GONE);
                gift_5.setVisibility(View.GONE);

                final Giftinfo g1 = glist.get(1);
                if ("1".equals(g1.getSex())) {
                    gift_2.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                } else {
                    gift_2.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                }
                String url = UserManager.getInstance().encryptByUnicode(g1.getIcon());
                ImageLoader.getInstance().displayImage(url, g_2);
                g_2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(context, g1.getUserid());
                    }
                });
            }
            if (gifts >= 3) {
                gift_1.setVisibility(View.VISIBLE);
                gift_2.setVisibility(View.VISIBLE);
                gift_3.setVisibility(View.VISIBLE);
                gift_4.setVisibility(View.GONE);
                gift_5.setVisibility(View.GONE);

                final Giftinfo g2 = glist.get(2);
                if ("1".equals(g2.getSex())) {
                    gift_3.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                } else {
                    gift_3.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                }
                String url = UserManager.getInstance().encryptByUnicode(g2.getIcon());
                ImageLoader.getInstance().displayImage(url, g_3);
                g_3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(context, g2.getUserid());
                    }
                });
            }
            if (gifts >= 4) {
                gift_1.setVisibility(View.VISIBLE);
                gift_2.setVisibility(View.VISIBLE);
                gift_3.setVisibility(View.VISIBLE);
                gift_4.setVisibility(View.VISIBLE);
                gift_5.setVisibility(View.GONE);

                final Giftinfo g3 = glist.get(3);
                if ("1".equals(g3.getSex())) {
                    gift_4.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                } else {
                    gift_4.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                }
                String url = UserManager.getInstance().encryptByUnicode(g3.getIcon());
                ImageLoader.getInstance().displayImage(url, g_4);
                g_4.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(context, g3.getUserid());
                    }
                });
            }
            if (gifts >= 5) {
                gift_1.setVisibility(View.VISIBLE);
                gift_2.setVisibility(View.VISIBLE);
                gift_3.setVisibility(View.VISIBLE);
                gift_4.setVisibility(View.VISIBLE);
                gift_5.setVisibility(View.VISIBLE);

                final Giftinfo g4 = glist.get(4);
                if ("1".equals(g4.getSex())) {
                    gift_5.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                } else {
                    gift_5.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                }
                String url = UserManager.getInstance().encryptByUnicode(g4.getIcon());
                ImageLoader.getInstance().displayImage(url, g_5);
                g_5.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(context, g4.getUserid());
                    }
                });

                // Example: 8 senders show five avatars and +3.
                if (gifts > 5) {
                    gift_more.setVisibility(View.VISIBLE);
                    txt_gift.setText("+" + (gifts - 5));
                }
            }
        }

    }

    /**
     * Sets a fresh SpeakListAdapter over dlist on every bind, with this activity as its reply
     * callback; with no comments only the container is hidden and any earlier adapter is left on
     * the list.
     */
    private void initSpeakData() {
        listview = (NoScrollListview) findViewById(R.id.speak_list);
        rl_msg = (RelativeLayout) findViewById(R.id.rl_msg);
        if (dlist == null || dlist.size() == 0) {
            rl_msg.setVisibility(View.GONE);
        } else {
            adapter = new SpeakListAdapter(context, dlist, this);
            listview.setAdapter(adapter);
            rl_msg.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onclickReply(int position) {
        String nickname = "";
        if (dlist.get(position) instanceof Discussinfo) {
            Discussinfo discussinfo = (Discussinfo) dlist.get(position);
            if (discussinfo.getUserid().equals(UserManager.getInstance().getUserId())) {
                showDeleteSpeakMenu(discussinfo.getDid());
                return;
            }
            // Stores the reply target. sendContent then sends it as replyid and overwrites
            // touserid with it. These fields are cleared after a successful send, so later
            // comments go to the news owner.
            discussId = discussinfo.getDid();
            touserId = discussinfo.getUserid();
            nickname = discussinfo.getNickname();
        } else if (dlist.get(position) instanceof DiscussSubset) {
            DiscussSubset subset = (DiscussSubset) dlist.get(position);

            if (subset.getFromid().equals(UserManager.getInstance().getUserId())) {
                showDeleteSpeakMenu(subset.getDid());
                return;
            }
            discussId = subset.getDid();
            touserId = subset.getFromid();
            nickname = subset.getFromnickname();
        }

        // The hint names whoever is being replied to; nickname stays empty if the row is neither
        // known type.
        ed_content.setHint("回复" + nickname + ":");

    }

    // 单图数据层处理
    public void initOneImgData() {
        // Binds the single-picture layout from bean and the parsed flags and counts, pointing the
        // shared header fields at the _one views.
        rl_person = (RelativeLayout) findViewById(R.id.rl_person_one);

        one_logo = (RoundedImageView) findViewById(R.id.one_logo_one);
        one_name = (TextView) findViewById(R.id.one_name_one);
        one_date = (TextView) findViewById(R.id.one_date_one);
        one_proving = (ImageView) findViewById(R.id.one_proving_one);
        one_right = (ImageView) findViewById(R.id.one_right_one);
        sex_layout = (LinearLayout) findViewById(R.id.sex_layout_one);
        sex_img = (ImageView) findViewById(R.id.sex_img_one);
        txt_age = (TextView) findViewById(R.id.txt_age_one);
        txt_lv = (TextView) findViewById(R.id.txt_lv_one);
        one_title = (TextView) findViewById(R.id.one_title_one);
        one_address = (TextView) findViewById(R.id.one_address_one);

        img_good = (ImageView) findViewById(R.id.img_good_one);
        // The like toggle reads isLike at click time, so each tap sends the opposite of the last
        // known state.
        img_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLike) {
                    PrasieSomeOne(context, bean.getUserinfo().getUserid(), bean.getId(), "unlike");
                } else {
                    PrasieSomeOne(context, bean.getUserinfo().getUserid(), bean.getId(), "like");
                }
            }
        });
        good_count = (TextView) findViewById(R.id.good_count_one);
        img_gift = (ImageView) findViewById(R.id.img_gift_one);
        gift_count = (TextView) findViewById(R.id.gift_count_one);
        img_talk = (ImageView) findViewById(R.id.img_talk_one);
        talk_count = (TextView) findViewById(R.id.talk_count_one);

        // Kept in headImageUrl so the gift screen gets the same avatar URL shown here.
        headImageUrl = UserManager.getInstance().encryptByUnicode(bean.getUserinfo().getIcon());
        ImageLoader.getInstance().displayImage(headImageUrl, one_logo);
        one_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        one_logo.setCornerRadius(AppManager.dpToPx(context, 50f));
        one_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonActivity.startPersonInfoAct(context, bean.getUserinfo().getUserid());
            }
        });
        // Islike 1 selects dynamic_praise_n and anything else dynamic_praise_s; the gift and
        // comment icons follow Isgift and Isdiscuss the same way.
        if ("1".equals(islike)) {
            img_good.setImageDrawable(getResources().getDrawable(R.drawable.dynamic_praise_n));
        } else {
            img_good.setImageDrawable(getResources().getDrawable(R.drawable.dynamic_praise_s));
        }

        if ("1".equals(isgift)) {
            img_gift.setImageDrawable(getResources().getDrawable(R.drawable.img_gift_ok));
        } else {
            img_gift.setImageDrawable(getResources().getDrawable(R.drawable.img_gift_no));
        }
        if ("1".equals(isdiscuss)) {
            img_talk.setImageDrawable(getResources().getDrawable(R.drawable.img_talk_ok));
        } else {
            img_talk.setImageDrawable(getResources().getDrawable(R.drawable.img_talk_no));
        }
        one_name.setText(bean.getUserinfo().getNickname());
        //不带标题的动态
        if (bean.getTtitle() == null || ("").equals(bean.getTtitle())) {
            one_title.setText(bean.getTitle());
        } else {
            // Colors the first Ttitle.length() characters of Title, so Title must be at least that
            // long or setSpan throws. Example: a 4-character Ttitle over a 10-character Title
            // colors offsets 0 to 3. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            msp = new SpannableString(bean.getTitle());
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#39567c")), 0, bean.getTtitle().length(), 33);
            one_title.setText(msp);
        }
        // Runs after the title is set because clickUrl rewrites the spans on one_title's current
        // text.
        clickUrl(bean.getTitle());
        // Counts come from the last parse, or from PrasieSomeOne's local adjustment until the
        // following refetch replaces them.
        good_count.setText("" + likeCount);
        talk_count.setText("" + commentCount);
        gift_count.setText("" + giftCount);
        one_date.setText(DateUtils.getTimeString(bean.getDatetime()));
        txt_age.setText(bean.getUserinfo().getAge());
        txt_lv.setText("LV." + bean.getUserinfo().getLevel());

        // Sex 1 styles the header pink with the women age icon and pink age text; any other value
        // uses blue and the men icon.
        if ("1".equals(bean.getUserinfo().getSex())) {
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

        // Isauth 1 shows the one_proving mark; anything else hides it.
        if ("1".equals(bean.getUserinfo().getIsauth())) {
            one_proving.setVisibility(View.VISIBLE);
        } else {
            one_proving.setVisibility(View.GONE);
        }

        // isvip 1 to 4 each select a badge drawable; any other value, including null, hides the
        // badge.
        String isvip = bean.getUserinfo().getIsvip();
        one_right.setVisibility(View.VISIBLE);
        if ("1".equals(isvip)) {
            one_right.setImageResource(R.drawable.img_silver_right);
        } else if ("2".equals(isvip)) {
            one_right.setImageResource(R.drawable.img_gold_right);
        } else if ("3".equals(isvip)) {
            one_right.setImageResource(R.drawable.img_diamond_right);
        } else if ("4".equals(isvip)) {
            one_right.setImageResource(R.drawable.icon_mvp);
        } else {
            one_right.setVisibility(View.GONE);
        }

        one_address.setText(bean.getLocation());

        on_img = (ImageView) findViewById(R.id.only_img_one);

        // Requires at least one Picinfo: the first thumbnail is shown, and a tap previews only the
        // first original.
        final List<Picinfo> picList = bean.getPicinfo();
        String headImgUrl = UserManager.getInstance().encryptByUnicode(picList.get(0).getThumbnail());
        ImageLoader.getInstance().displayImage(headImgUrl, on_img);
        on_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> listImgUrl = new ArrayList<String>();
                listImgUrl.add(picList.get(0).getOriginal());
                clickImage(listImgUrl, 0);
            }
        });

        // The gift button always goes through startIntentActivity, which decides by from whether
        // the gift screen opens.
        img_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.getInstance().debug("送礼物-------" + from);
                startIntentActivity();
            }
        });
    }

    // 多图数据层处理
    public void initMorePicData() {
        // Binds the multi-picture layout with the same header, flag and count rules as
        // initOneImgData, using the _more views.
        rl_person = (RelativeLayout) findViewById(R.id.rl_person_more);
        one_logo = (RoundedImageView) findViewById(R.id.one_logo_more);
        one_name = (TextView) findViewById(R.id.one_name_more);
        one_date = (TextView) findViewById(R.id.one_date_more);
        one_proving = (ImageView) findViewById(R.id.one_proving_more);
        one_right = (ImageView) findViewById(R.id.one_right_more);
        sex_layout = (LinearLayout) findViewById(R.id.sex_layout_more);
        sex_img = (ImageView) findViewById(R.id.sex_img_more);
        txt_age = (TextView) findViewById(R.id.txt_age_more);
        txt_lv = (TextView) findViewById(R.id.txt_lv_more);
        one_title = (TextView) findViewById(R.id.one_title_more);
        one_address = (TextView) findViewById(R.id.one_address_more);

        talk_count = (TextView) findViewById(R.id.talk_count_more);

        img_good = (ImageView) findViewById(R.id.img_good_more);
        img_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLike) {
                    PrasieSomeOne(context, bean.getUserinfo().getUserid(), bean.getId(), "unlike");
                } else {
                    PrasieSomeOne(context, bean.getUserinfo().getUserid(), bean.getId(), "like");
                }
            }
        });
        gift_count = (TextView) findViewById(R.id.gift_count_more);
        img_talk = (ImageView) findViewById(R.id.img_talk_more);

        String logoUrl = UserManager.getInstance().encryptByUnicode(bean.getUserinfo().getIcon());
        ImageLoader.getInstance().displayImage(logoUrl, one_logo);
        one_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        one_logo.setCornerRadius(AppManager.dpToPx(context, 50f));
        one_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonActivity.startPersonInfoAct(context, bean.getUserinfo().getUserid());
            }
        });
        if ("1".equals(islike)) {
            img_good.setImageDrawable(getResources().getDrawable(R.drawable.dynamic_praise_n));
        } else {
            img_good.setImageDrawable(getResources().getDrawable(R.drawable.dynamic_praise_s));
        }
        good_count = (TextView) findViewById(R.id.good_count_more);
        img_gift = (ImageView) findViewById(R.id.img_gift_more);
        if ("1".equals(isgift)) {
            img_gift.setImageDrawable(getResources().getDrawable(R.drawable.img_gift_ok));
        } else {
            img_gift.setImageDrawable(getResources().getDrawable(R.drawable.img_gift_no));
        }
        if ("1".equals(isdiscuss)) {
            img_talk.setImageDrawable(getResources().getDrawable(R.drawable.img_talk_ok));
        } else {
            img_talk.setImageDrawable(getResources().getDrawable(R.drawable.img_talk_no));
        }

        one_name.setText(bean.getUserinfo().getNickname());
        //不带标题的动态
        if (bean.getTtitle() == null || ("").equals(bean.getTtitle())) {
            one_title.setText(bean.getTitle());
        } else {
            msp = new SpannableString(bean.getTitle());
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#39567c")), 0, bean.getTtitle().length(), 33);
            one_title.setText(msp);
        }
        clickUrl(bean.getTitle());
        good_count.setText("" + likeCount);
        talk_count.setText("" + commentCount);
        gift_count.setText("" + giftCount);
        one_date.setText(DateUtils.getTimeString(bean.getDatetime()));
        txt_age.setText(bean.getUserinfo().getAge());
        txt_lv.setText("LV." + bean.getUserinfo().getLevel());

        if ("1".equals(bean.getUserinfo().getSex())) {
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

        if ("1".equals(bean.getUserinfo().getIsauth())) {
            one_proving.setVisibility(View.VISIBLE);
        } else {
            one_proving.setVisibility(View.GONE);
        }

        String isvip = bean.getUserinfo().getIsvip();
        one_right.setVisibility(View.VISIBLE);
        if ("1".equals(isvip)) {
            one_right.setImageResource(R.drawable.img_silver_right);
        } else if ("2".equals(isvip)) {
            one_right.setImageResource(R.drawable.img_gold_right);
        } else if ("3".equals(isvip)) {
            one_right.setImageResource(R.drawable.img_diamond_right);
        } else if ("4".equals(isvip)) {
            one_right.setImageResource(R.drawable.icon_mvp);
        } else {
            one_right.setVisibility(View.GONE);
        }

        one_address.setText(bean.getLocation());
        two_img_layout = (LinearLayout) findViewById(R.id.two_img_layout);
        two_img01 = (ImageView) findViewById(R.id.two_img01);
        two_img02 = (ImageView) findViewById(R.id.two_img02);
        gridview = (GridView) findViewById(R.id.gridview);

        final List<Picinfo> picList = bean.getPicinfo();
        // Exactly two pictures use the side-by-side pair; any other count, one or more than two,
        // goes to the grid.
        if (picList.size() == 2) {
            gridview.setVisibility(View.GONE);
            two_img_layout.setVisibility(View.VISIBLE);

            String headImgUrl01 = UserManager.getInstance().encryptByUnicode(picList.get(0).getThumbnail());
            ImageLoader.getInstance().displayImage(headImgUrl01, two_img01);
            String headImgUrl02 = UserManager.getInstance().encryptByUnicode(picList.get(1).getThumbnail());
            ImageLoader.getInstance().displayImage(headImgUrl02, two_img02);

            // Both images preview the same two-item list, starting at the tapped index, 0 or 1.
            two_img01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> listImgUrl = new ArrayList<String>();
                    listImgUrl.add(picList.get(0).getOriginal());
                    listImgUrl.add(picList.get(1).getOriginal());
                    clickImage(listImgUrl, 0);
                }
            });
            two_img02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> listImgUrl = new ArrayList<String>();
                    listImgUrl.add(picList.get(0).getOriginal());
                    listImgUrl.add(picList.get(1).getOriginal());
                    clickImage(listImgUrl, 1);
                }
            });
        } else {
            // This local adapter shadows the field, so the comment list's adapter is not replaced.
            GridViewAdapter adapter = new GridViewAdapter(context, picList);
            gridview.setAdapter(adapter);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Example: five pictures and a tap on the third cell pass all five originals with
                // position 2.
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    ArrayList<String> listImgUrl = new ArrayList<String>();
                    for (Picinfo p : picList) {
                        listImgUrl.add(p.getOriginal());
                    }
                    clickImage(listImgUrl, position);
                }
            });
        }

        img_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.getInstance().debug("送礼物-------" + from);
                startIntentActivity();
            }
        });
    }

    // 有视频数据层处理
    public void initOneVideoData() {
        // Binds the video layout: header, flags and counts as in initOneImgData, then the video
        // thumbnail with its tag and container made visible.
        rl_person = (RelativeLayout) findViewById(R.id.rl_person_v);
        one_logo = (RoundedImageView) findViewById(R.id.one_logo_v);
        one_name = (TextView) findViewById(R.id.one_name_v);
        one_date = (TextView) findViewById(R.id.one_date_v);
        one_proving = (ImageView) findViewById(R.id.one_proving_v);
        one_right = (ImageView) findViewById(R.id.one_right_v);
        sex_layout = (LinearLayout) findViewById(R.id.sex_layout_more);
        sex_img = (ImageView) findViewById(R.id.sex_img_more);
        txt_age = (TextView) findViewById(R.id.txt_age_v);
        txt_lv = (TextView) findViewById(R.id.txt_lv_v);
        one_title = (TextView) findViewById(R.id.one_title_v);
        one_address = (TextView) findViewById(R.id.one_address_v);

        img_good = (ImageView) findViewById(R.id.img_good_v);
        img_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLike) {
                    PrasieSomeOne(context, bean.getUserinfo().getUserid(), bean.getId(), "unlike");
                } else {
                    PrasieSomeOne(context, bean.getUserinfo().getUserid(), bean.getId(), "like");
                }
            }
        });
        good_count = (TextView) findViewById(R.id.good_count_v);
        img_gift = (ImageView) findViewById(R.id.img_gift_v);
        gift_count = (TextView) findViewById(R.id.gift_count_v);
        img_talk = (ImageView) findViewById(R.id.img_talk_v);
        talk_count = (TextView) findViewById(R.id.talk_count_v);

        String logoUrl = UserManager.getInstance().encryptByUnicode(bean.getUserinfo().getIcon());
        ImageLoader.getInstance().displayImage(logoUrl, one_logo);
        one_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        one_logo.setCornerRadius(AppManager.dpToPx(context, 50f));
        one_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonActivity.startPersonInfoAct(context, bean.getUserinfo().getUserid());
            }
        });

        if ("1".equals(islike)) {
            img_good.setImageDrawable(getResources().getDrawable(R.drawable.dynamic_praise_n));
        } else {
            img_good.setImageDrawable(getResources().getDrawable(R.drawable.dynamic_praise_s));
        }

        if ("1".equals(isgift)) {
            img_gift.setImageDrawable(getResources().getDrawable(R.drawable.img_gift_ok));
        } else {
            img_gift.setImageDrawable(getResources().getDrawable(R.drawable.img_gift_no));
        }
        if ("1".equals(isdiscuss)) {
            img_talk.setImageDrawable(getResources().getDrawable(R.drawable.img_talk_ok));
        } else {
            img_talk.setImageDrawable(getResources().getDrawable(R.drawable.img_talk_no));
        }

        one_name.setText(bean.getUserinfo().getNickname());
        //不带标题的动态
        if (bean.getTtitle() == null || ("").equals(bean.getTtitle())) {
            one_title.setText(bean.getTitle());
        } else {
            msp = new SpannableString(bean.getTitle());
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#39567c")), 0, bean.getTtitle().length(), 33);
            one_title.setText(msp);
        }
        clickUrl(bean.getTitle());
        good_count.setText("" + likeCount);
        talk_count.setText("" + commentCount);
        gift_count.setText("" + giftCount);
        one_date.setText(DateUtils.getTimeString(bean.getDatetime()));
        txt_age.setText(bean.getUserinfo().getAge());
        txt_lv.setText("LV." + bean.getUserinfo().getLevel());
        if ("1".equals(bean.getUserinfo().getSex())) {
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
        if ("1".equals(bean.getUserinfo().getIsauth())) {
            one_proving.setVisibility(View.VISIBLE);
        } else {
            one_proving.setVisibility(View.GONE);
        }

        String isvip = bean.getUserinfo().getIsvip();
        one_right.setVisibility(View.VISIBLE);
        if ("1".equals(isvip)) {
            one_right.setImageResource(R.drawable.img_silver_right);
        } else if ("2".equals(isvip)) {
            one_right.setImageResource(R.drawable.img_gold_right);
        } else if ("3".equals(isvip)) {
            one_right.setImageResource(R.drawable.img_diamond_right);
        } else if ("4".equals(isvip)) {
            one_right.setImageResource(R.drawable.icon_mvp);
        } else {
            one_right.setVisibility(View.GONE);
        }

        one_address.setText(bean.getLocation());
        video_img = (ImageView) findViewById(R.id.video_img_v);
        video_tag = (ImageView) findViewById(R.id.video_tag_v);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video_v);

        // Video posts must carry videoinfo, since its thumbnail is read without a null check.
        String videoImgUrl = UserManager.getInstance().encryptByUnicode(bean.getVideoinfo().getThumbnail());
        ImageLoader.getInstance().displayImage(videoImgUrl, video_img);

        video_tag.setVisibility(View.VISIBLE);
        rl_video.setVisibility(View.VISIBLE);
        video_img.setVisibility(View.VISIBLE);

        video_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        img_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.getInstance().debug("送礼物-------" + from);
                startIntentActivity();
            }
        });
    }

    // 图片预览
    public void clickImage(ArrayList<String> listImgUrl, int position) {
        // Passes the original-image URLs and starting index to SinglePreviewActivity;
        // overridePendingTransition(0, 0) opens it without a transition animation.
        Intent intent = new Intent(context, SinglePreviewActivity.class);
        intent.putExtra("images", listImgUrl);
        intent.putExtra("position", position);
        context.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * 将标题中的网址链接替换为在应用内打开的链接
     *
     * @param str 标题内容
     */
    public void clickUrl(String str) {
        if (str.contains("http://")) {
            CharSequence text = one_title.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) one_title.getText();
                URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();//should clear old spans
                for (URLSpan urlSpan : urlSpans) {
                    MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
                    // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at a link's end become part of
                    // the link.
                    style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                one_title.setText(style);
            }
        }
    }

    /**
     * 标题中的链接
     */
    private class MyURLSpan extends ClickableSpan {
        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Opens the link inside the app through HelpActivity with a fixed title, rather than
            // the external view intent a plain URLSpan would fire.
            Logger.getInstance().debug("标题中链接：" + url);
            HelpActivity.start(context, "动态链接", url);
        }

    }

    // 送礼物
    private void startIntentActivity() {
        // Only from 2 opens the gift screen; any other value, including null, shows a toast that
        // you cannot gift yourself. Scene 2 and the post id go along with the author's id, name,
        // sex and avatar URL, and the result returns under REQUEST_CODE_SEND_GIFT.
        if ("2".equals(from)) {
            Intent i = new Intent(context, SendGiftActivity.class);
            i.putExtra("from", from);
            i.putExtra("id", bean.getUserinfo().getUserid());
            i.putExtra("name", bean.getUserinfo().getNickname());
            i.putExtra("sex", bean.getUserinfo().getSex());
            i.putExtra("url", headImageUrl);
            i.putExtra("scene", "2");
            i.putExtra("sceneid", bean.getId());
            this.startActivityForResult(i, REQUEST_CODE_SEND_GIFT);
        } else {
            ToastUtils.showShortToast(context, "不能给自己送礼");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refetches whenever the gift screen returns, whatever resultCode is, so gift totals and
        // avatars pick up any gift just sent.
        if (requestCode == REQUEST_CODE_SEND_GIFT) {
            Logger.getInstance().debug("送礼物返回-------");
            getEventInfo(bean.getId(), bean.getUserinfo().getUserid());
        }
    }

    // 获取动态详情
    public void getEventInfo(String newsid, String newsuserid) {
        try {
            // Closes a loading dialog still showing before the request goes out.
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            JSONObject json = new JSONObject();
            json.put("newsid", newsid);
            json.put("newsuserid", newsuserid);
            // On success the raw result goes to parseEvenInfo, which caches it and rebinds; errors
            // only toast, so the screen keeps its current data.
            RequestManager.getInstance().requestJson(ApiUrls.newsGetUrl, json, new ResultListener() {
                @Override
                public void onSuccess(String result, String msg) {

                    parseEvenInfo(result);
                }

                @Override
                public void onException(String msg, String errorCode) {
                    ToastUtils.showShortToast(EventInfoAct.this, errorCode);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.showShortToast(EventInfoAct.this, "获取动态详情数据失败");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the cache path and the network path: stores the raw JSON under the post key,
     * recomputes flags, counts and lists, then queues message 1 for initView. Only JSONException
     * is caught; when it is thrown, fields after the failing step keep old values and no rebind is
     * queued.
     */
    private void parseEvenInfo(String result) {
        Gson gson = new Gson();
        try {
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }

            //缓存数据
            cache.put("DISCOVER_EVENT_INFO" + bean.getId(), result);

            JSONObject obj = new JSONObject(result);
            Logger.getInstance().debug(" onSuccess   : " + obj.toString());
            // optString yields a non-1 value for a missing key, which every bind treats like 0.
            isfollow = obj.optString("Isfollow");
            islike = obj.optString("Islike");
            isgift = obj.optString("Isgift");
            isdiscuss = obj.optString("Isdiscuss");
            // Zeroed first so a refetch does not add on top of the previous totals.
            giftCount = 0;
            commentCount = 0;
            likeCount = 0;
            List<Likeinfo> likeList = gson.fromJson(obj.optString("Likeinfo"), new TypeToken<List<Likeinfo>>() {
            }.getType());
            // elist takes Gson's result directly, so a null result clears the list and hides the
            // like row.
            elist = likeList;
            if (likeList != null) {
                likeCount = likeList.size();
                //判断用户是否点赞
                for (Likeinfo likeinfo1 : likeList) {
                    Logger.getInstance().debug(" likeinfo1.getUserid() : " + likeinfo1.getUserid() + "   my userId：" + UserManager.getInstance().getUserId());
                    // Finding the current user's id in the list forces isLike true and islike 1,
                    // overriding the Islike value read above.
                    if (likeinfo1.getUserid().equals(UserManager.getInstance().getUserId())) {
                        isLike = true;
                        islike = "1";
                    }
                }
            }

            List<Giftinfo> giftList = gson.fromJson(obj.optString("Giftinfo"), new TypeToken<List<Giftinfo>>() {
            }.getType());
            glist = giftList;
            if (giftList != null) {
                for (Giftinfo gift : giftList) {
                    Logger.getInstance().debug("glist : " + gift.getUserid());
                    // Sums gift sizes per sender. Example: senders with 3 and 1 gifts give
                    // giftCount 4 and two avatars.
                    giftCount += gift.getGift().size();
                }
            }

            String json = obj.optString("Discussinfo").toString();
            Logger.getInstance().debug(" discussinfo json : " + json.toString());
            List<Discussinfo> discussList = gson.fromJson(json, new TypeToken<List<Discussinfo>>() {
            }.getType());
            // dlist is replaced only when Discussinfo parses to a list; each comment is then
            // followed by its non-null replies. Example: two comments, the first with two replies,
            // give a four-row dlist and commentCount 2.
            if (discussList != null) {
                dlist = new ArrayList<Object>();
                Logger.getInstance().debug(" discussList : " + discussList.size());
                commentCount = discussList.size();
                for (Discussinfo info : discussList) {
                    dlist.add(info);
                    Logger.getInstance().debug(" Discussinfo : " + info.toString());
                    if (info.getSubset() != null && info.getSubset().size() > 0) {
                        Logger.getInstance().debug(" Discussinfo getSubset.size : " + info.getSubset().size());
                        for (int i = 0; i < info.getSubset().size(); i++) {
                            if (info.getSubset().get(i) != null) {
                                Logger.getInstance().debug(" DiscussSubset : " + info.getSubset().get(i).toString());
                                dlist.add(info.getSubset().get(i));
                            }
                        }
                    }
                }
            }

            // Rebinding goes through mHandler message 1; on the cache path in onCreate it
            // therefore runs after onCreate returns.
            mHandler.sendEmptyMessage(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the send button with the post author as touserid and the trimmed text.
     */
    public void sendContent(String newsid, String touserid, String content) {
        try {
            JSONObject json = new JSONObject();
            json.put("newsid", newsid);
            json.put("touserid", touserid);
            json.put("content", content);

            if (discussId != null && !"".equals(discussId.trim())) {
                json.put("touserid", touserId);
                json.put("replyid", discussId.trim());
            }

            Logger.getInstance().debug("sendContent  : " + json.toString());

            RequestManager.getInstance().requestJson(ApiUrls.newsDiscussUrl, json, new ResultListener() {
                @Override
                public void onSuccess(String result, String msg) {
                    // Success hides the keyboard for whichever view holds focus, empties the
                    // field, restores the default hint, clears the reply target, refetches via
                    // message 2, and after a double-tap-timeout delay collapses keyboard and
                    // picker and restores the emoticon button.
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    View focusView = getCurrentFocus();
                    if (focusView != null) {
                        imm.hideSoftInputFromWindow(focusView
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    ed_content.setText("");
                    ed_content.setHint("大神，说两句，或向Ta提问~");
                    discussId = "";
                    touserId = "";
                    ToastUtils.showShortToast(EventInfoAct.this, "发表评论成功");
                    mHandler.sendEmptyMessage(2);

                    hideAllInputLayout(false);
                }

                @Override
                public void onException(String msg, String errorCode) {
                    // Failures keep the typed text and the reply target, so the user can send
                    // again.
                    ToastUtils.showShortToast(EventInfoAct.this, errorCode);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.showShortToast(EventInfoAct.this, "发表评论失败");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDeleteSpeakMenu(final String did) {
        // Confirm dialog; only choosing the delete item calls deleteSpeak, dismissing does
        // nothing.
        CustomAlertDialog alertDialog = new CustomAlertDialog(context);
        alertDialog.setTitle("确定删除此评论吗？");
        alertDialog.addItem("删除", new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                deleteSpeak(did);
            }
        });
        alertDialog.show();
    }

    public void deleteSpeak(final String did) {
        try {
            JSONObject json = new JSONObject();
            // The comment or reply is identified by its did, sent as sceneid.
            json.put("sceneid", did);
            RequestManager.getInstance().requestJson(ApiUrls.delDiscussUrl, json, new ResultListener() {
                @Override
                public void onSuccess(String result, String msg) {
                    // Success refetches through message 2, which rebuilds dlist and sets a new
                    // adapter on the list.
                    mHandler.sendEmptyMessage(2);
                    ToastUtils.getInstance().showTipToast(EventInfoAct.this, "删除评论成功");
                }

                @Override
                public void onException(String msg, String errorCode) {
                    ToastUtils.getInstance().showTipToast(EventInfoAct.this, errorCode);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.getInstance().showTipToast(EventInfoAct.this, "删除评论失败");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void report() {
        PhotoPickDialog.showReport(this, new PhotoPickDialog.ConfirmListener() {
            @Override
            public void confirm(int position) {
                String classid = "";
                // Maps the chosen dialog item's view id report01 to report05 onto classid 1 to 5;
                // an unmatched id leaves classid empty.
                switch (position) {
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
                    JSONObject json = new JSONObject();
                    // Reports the post author: the body carries only touserid and classid, not the
                    // post id.
                    json.put("touserid", bean.getUserinfo().getUserid());
                    json.put("classid", classid);
                    RequestManager.getInstance().requestJson(ApiUrls.reportSetAltUrl, json, new ResultListener() {
                        @Override
                        public void onSuccess(String result, String msg) {
                            ToastUtils.getInstance().showTipToast(EventInfoAct.this, "举报成功");
                        }

                        @Override
                        public void onException(String msg, String errorCode) {
                            ToastUtils.getInstance().showTipToast(EventInfoAct.this, errorCode);
                        }

                        @Override
                        public void onError(Exception e) {
                            ToastUtils.getInstance().showTipToast(EventInfoAct.this, "举报失败");
                        }
                    }, true);
                } catch (Exception e) {
                    ToastUtils.getInstance().showTipToast(EventInfoAct.this, "举报失败");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 动态喜欢
     *
     * @param touserid
     * @param sceneid
     * @param mode
     */
    public void PrasieSomeOne(final Context context, String touserid, String sceneid, final String mode) {
        try {
            JSONObject json = new JSONObject();
            json.put("touserid", touserid);
            // sceneid is the post id prefixed with news, so post id 42 is sent as news42.
            json.put("sceneid", "news" + sceneid);
            json.put("mode", mode);
            RequestManager.getInstance().requestJson(ApiUrls.newsLikeUrl, json, new ResultListener() {
                @Override
                public void onSuccess(String result, String msg) {
                    // On success the local flag and likeCount change at once; the message 2
                    // refetch then recounts likeCount from the server's like list.
                    if ("like".equals(mode)) {

                        ToastUtils.getInstance().showTipToast(context, "点赞成功！");
                        isLike = true;
                        islike = "1";
                        likeCount += 1;
                    } else if ("unlike".equals(mode)) {
                        isLike = false;
                        islike = "0";
                        likeCount -= 1;

                        ToastUtils.getInstance().showTipToast(context, "取消点赞成功！");
                    }
                    mHandler.sendEmptyMessage(2);

                }

                @Override
                public void onException(String msg, String errorCode) {
                    // Both modes toast the server's errorCode; no local state changes on failure.
                    if ("like".equals(mode)) {
                        ToastUtils.getInstance().showTipToast(context, errorCode);
                    } else if ("unlike".equals(mode)) {
                        ToastUtils.getInstance().showTipToast(context, errorCode);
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

    private void showDeleteEvenMenu(final String id) {
        // Confirm dialog; only choosing the delete item calls deleteEven.
        CustomAlertDialog alertDialog = new CustomAlertDialog(context);
        alertDialog.setTitle("确定删除此动态吗？");
        alertDialog.addItem("删除", new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                deleteEven(id);
            }
        });
        alertDialog.show();
    }

    /**
     * 删除动态
     *
     * @param newsid
     */
    public void deleteEven(final String newsid) {
        try {
            JSONObject json = new JSONObject();
            json.put("newsid", newsid);
            RequestManager.getInstance().requestJson(ApiUrls.newsDeleteUrl, json, new ResultListener() {
                @Override
                public void onSuccess(String result, String msg) {
                    // Success toasts, sends what 3 with the newsid as obj to UserManager's handler
                    // when one is registered, then closes this screen; failures leave it open.
                    ToastUtils.getInstance().showTipToast(EventInfoAct.this, "删除动态成功");
                    if (UserManager.getInstance().getHandler() != null) {
                        Message m = UserManager.getInstance().getHandler().obtainMessage(3);
                        m.obj = newsid;
                        m.sendToTarget();
                    }
                    finish();
                }

                @Override
                public void onException(String msg, String errorCode) {
                    ToastUtils.getInstance().showTipToast(EventInfoAct.this, errorCode);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.getInstance().showTipToast(EventInfoAct.this, "删除动态失败");
                }
            }, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 表情控制
     */
    private void toggleEmojiLayout() {
        // Hides the picker when it is showing; a null or GONE picker leads to showEmojiLayout.
        if (!(emoticonPickerView == null || emoticonPickerView.getVisibility() == View.GONE)) {
            hideEmojiLayout();
        } else {
            showEmojiLayout();
        }
    }

    private void hideEmojiLayout() {
        // Cancelling the pending showEmojiRunnable keeps a delayed show from reopening the picker
        // after it was hidden.
        uiHandler.removeCallbacks(showEmojiRunnable);
        if (emoticonPickerView != null) {
            emoticonPickerView.setVisibility(View.GONE);
        }
    }

    private void hideInputMethod() {
        // Marks the keyboard hidden so the next touch or showInputMethod moves the cursor to the
        // end; also cancels any pending showTextRunnable and drops focus from the field.
        isKeyboardShowed = false;
        uiHandler.removeCallbacks(showTextRunnable);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ed_content.getWindowToken(), 0);
        ed_content.clearFocus();
    }

    private void showEmojiLayout() {
        ed_content.requestFocus();
        // The picker is made visible at once and again by showEmojiRunnable 200 ms later;
        // show(this) gives it this activity as its IEmoticonSelectedListener.
        uiHandler.postDelayed(showEmojiRunnable, 200);
        emoticonPickerView.setVisibility(View.VISIBLE);
        emoticonPickerView.show(this);
    }

    private Runnable showEmojiRunnable = new Runnable() {
        @Override
        public void run() {
            emoticonPickerView.setVisibility(View.VISIBLE);
        }
    };

    private Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            showInputMethod(ed_content);
        }
    };

    private void showInputMethod(EditText editText) {
        // Focuses, moves the cursor to the end if the keyboard had been hidden, closes the picker,
        // then asks InputMethodManager to show the keyboard.
        editText.requestFocus();
        if (!isKeyboardShowed) {
            editText.setSelection(editText.getText().length());
            isKeyboardShowed = true;
        }
        hideEmojiLayout();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * ***************************** EmoticonPickerView ***********************************
     */

    @Override
    public void onEmojiSelected(String key) {
        Logger.getInstance().debug("onEmojiSelected 1 : " + ed_content.getText());
        Editable mEditable = ed_content.getText();
        // The /DEL key is sent as a DEL key-down so it erases like backspace; any other key
        // replaces the current selection, with a negative selection start clamped to 0.
        if (key.equals("/DEL")) {
            this.ed_content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = ed_content.getSelectionStart();
            int end = ed_content.getSelectionEnd();
            start = (start < 0 ? 0 : start);
            mEditable.replace(start, end, key);
        }
        Logger.getInstance().debug("onEmojiSelected 2 : " + ed_content.getText());
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
        // Stickers are only logged; nothing is inserted into the field.
        Logger.getInstance().debug("onStickerSelected, category =" + categoryName + ", sticker =" + stickerName);
    }

    //隐藏所有键盘布局
    private void hideAllInputLayout(boolean immediately) {
        // hide InputMethod
        if (hideAllInputLayoutRunnable == null) {
            // One runnable is created on first use and reused, so repeated calls post the same
            // object.
            hideAllInputLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    hideInputMethod();
                    hideEmojiLayout();

                    emoticon_btn.setVisibility(View.VISIBLE);
                    keybaout_btn.setVisibility(View.GONE);
                }
            };
        }

        // immediately false waits ViewConfiguration.getDoubleTapTimeout() before hiding; true
        // posts with no delay.
        long delay = immediately ? 0 : ViewConfiguration.getDoubleTapTimeout();
        uiHandler.postDelayed(hideAllInputLayoutRunnable, delay);
    }

    private Runnable hideAllInputLayoutRunnable;
    /**
     * Created at field initialization, so it uses the looper of the thread constructing the
     * activity. Message 1 rebinds from current fields, 2 refetches the post, 1005 closes the
     * loading dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    initView();
                    break;
                case 2:
                    // Every action that changes the post on the server arrives here to reload it.
                    getEventInfo(bean.getId(), bean.getUserinfo().getUserid());
                    break;
                case 1005:
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    break;
            }
        }

    };
}
