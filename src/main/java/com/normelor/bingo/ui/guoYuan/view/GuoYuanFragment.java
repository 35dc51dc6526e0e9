/*
 * Shows the home feed screen: a header with a web banner, up to five menu icons, three horizontal
 * sections (recommend, video, topic) and a tag filter, sitting above a multi-column list of liked
 * users. onCreateView builds a GuoYuanPresent and asks it for the first load. The presenter
 * answers through initData with a full HomeBean, through updataData with one section's list, or
 * through netError, which replays the last HomeBean stored under the "GUOYUAN" cache key. homeBean
 * is the shared state: onClick reads its menu targets, and each section update writes its list
 * back into it before the cache is rewritten.
 */
package com.normelor.bingo.ui.guoYuan.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.b.a_2;
import com.normelor.bingo.b.e;
import com.normelor.bingo.bean.d;
import com.normelor.bingo.net.b_2;
import com.normelor.bingo.net.c_2;
import com.normelor.bingo.ui.discover.view.DisPersonActivity;
import com.normelor.bingo.ui.guoYuan.adapter.GyLikeAdapter;
import com.normelor.bingo.ui.guoYuan.adapter.RecommendAdapter;
import com.normelor.bingo.ui.guoYuan.adapter.TopicAdapter;
import com.normelor.bingo.ui.guoYuan.adapter.VideoAdapter;
import com.normelor.bingo.ui.guoYuan.bean.HomeBean;
import com.normelor.bingo.ui.guoYuan.bean.MenuBean;
import com.normelor.bingo.ui.guoYuan.bean.ViewurlBean;
import com.normelor.bingo.ui.guoYuan.presenter.GuoYuanPresent;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.login.view.CompleteInfoActivity;
import com.normelor.bingo.ui.recommend.RecommendOtherActivity;
import com.normelor.bingo.ui.recommend.RecommendWomenActivity;
import com.normelor.bingo.utils.m;
import com.normelor.bingo.wdiget.ChangeButton;
import com.normelor.bingo.wdiget.listview.MultiColumnPullToRefreshListView;
import com.normelor.bingo.wdiget.listview.PLA_AbsListView;
import com.normelor.bingo.wdiget.textview.RiseNumberTextView;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 果园fragment
 */
public class GuoYuanFragment extends TFragment implements View.OnClickListener,
        GuoYuanFragmentView, MultiColumnPullToRefreshListView.IXListViewListener {

    private FrameLayout webParent;
    private WebView webView;
    private FrameLayout search;
    private MultiColumnPullToRefreshListView listView;
    private GyLikeAdapter adapter;
    WindowManager wm;

    private LinearLayout mLlMore1, mLlMore2, mLlMore3, mLlMore4, llMore5;
    private RecyclerView mRecyclerviewRecommend, mRecyclerviewVideo, mRecyclerviewTopic;
    private ChangeButton mIvRefresh, mIvRefresh2, mIvRefresh3;
    private LinearLayoutManager layoutManager1, layoutManager2, layoutManager3;
    private RecommendAdapter recommendAdapter;
    private VideoAdapter videoAdapter;
    private TopicAdapter topicAdapter;

    /**
     * Holds the most recent reward dialog; its cancel and close listeners read this field rather
     * than a local.
     */
    private Dialog outDialog;

    /**
     * Last non-null bean passed to initData; stays null until the first answer arrives, and every
     * menu click checks for that.
     */
    private HomeBean homeBean;
    private a_2 cache;
    private GuoYuanPresent mPresent;

    private Context mContext;
    private ImageView mIvJifen, mIvGonglue, mIvMoney, mIvShare, mIvKefu;
    private RelativeLayout empty_layout;
    private LinearLayout llManLike, llWomenLike;

    private RadioButton rb1, rb2, rb3, rb4, rb5, rb6;
    private RadioGroup radiogroup;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Both start empty, so the first initData request asks for default content; change keeps the
     * last section refreshed and label the last tag chosen, and onRefresh clears both.
     */
    private String change = "", label = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guo_yuan_wfragment2, container, false);
        mContext = getActivity();
        wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        // The cache and the presenter must exist before initView and the first request, because
        // presenter callbacks use both.
        cache = a_2.a(getActivity());
        mPresent = new GuoYuanPresent(this, getContext());
        initView(view);
        // Starts the first load; the result comes back through initData, updataData or netError.
        mPresent.initData(change, label);
        return view;
    }

    private void initView(View view) {
        search = (FrameLayout) view.findViewById(R.id.meg_tab_title);
        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        listView = (MultiColumnPullToRefreshListView) view.findViewById(R.id.list);
        listView.setOnScrollListener(new MultiColumnPullToRefreshListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View v) {

            }

            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The header is inflated without a parent and added to the list, so the banner, menus and
        // sections scroll together with the liked-user rows. It is added here, before initData
        // sets any adapter.
        View topView = LayoutInflater.from(getActivity()).inflate(R.layout.frg_guoyuan_header2, null);
        initHeaderView(topView);
        listView.addHeaderView(topView);
        listView.setXListViewListener(this);
        // Pull-to-refresh and load-more are both turned off, so onRefresh and onLoadMore fire only
        // if something re-enables them.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        search.setOnClickListener(this);
    }


    private void initHeaderView(View view) {
        webParent = (FrameLayout) view.findViewById(R.id.web_parent);
        webView = (WebView) view.findViewById(R.id.webView);
        mIvJifen = (ImageView) view.findViewById(R.id.iv_jifen);
        mIvGonglue = (ImageView) view.findViewById(R.id.iv_gonglue);
        mIvMoney = (ImageView) view.findViewById(R.id.iv_money);
        mIvShare = (ImageView) view.findViewById(R.id.iv_share);
        mIvKefu = (ImageView) view.findViewById(R.id.iv_kefu);

        mLlMore1 = (LinearLayout) view.findViewById(R.id.ll_more1);
        mRecyclerviewRecommend = (RecyclerView) view.findViewById(R.id.recyclerview_recommend);
        mIvRefresh = (ChangeButton) view.findViewById(R.id.iv_refresh);

        mLlMore2 = (LinearLayout) view.findViewById(R.id.ll_more2);
        mRecyclerviewVideo = (RecyclerView) view.findViewById(R.id.recyclerview_video);
        mIvRefresh2 = (ChangeButton) view.findViewById(R.id.iv_refresh2);

        mLlMore3 = (LinearLayout) view.findViewById(R.id.ll_more3);
        mRecyclerviewTopic = (RecyclerView) view.findViewById(R.id.recyclerview_topic);
        mIvRefresh3 = (ChangeButton) view.findViewById(R.id.iv_refresh3);

        mLlMore4 = (LinearLayout) view.findViewById(R.id.ll_more4);
        llMore5 = (LinearLayout) view.findViewById(R.id.ll_more5);
        llWomenLike = (LinearLayout) view.findViewById(R.id.ll_women_like);
        llManLike = (LinearLayout) view.findViewById(R.id.ll_man_like);
        radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        rb1 = (RadioButton) view.findViewById(R.id.rb1);
        rb2 = (RadioButton) view.findViewById(R.id.rb2);
        rb3 = (RadioButton) view.findViewById(R.id.rb3);
        rb4 = (RadioButton) view.findViewById(R.id.rb4);
        rb5 = (RadioButton) view.findViewById(R.id.rb5);
        rb6 = (RadioButton) view.findViewById(R.id.rb6);

        mIvJifen.setOnClickListener(this);
        mIvGonglue.setOnClickListener(this);
        mIvMoney.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvKefu.setOnClickListener(this);
        mLlMore1.setOnClickListener(this);
        mLlMore2.setOnClickListener(this);
        mLlMore3.setOnClickListener(this);
        mLlMore4.setOnClickListener(this);
        llMore5.setOnClickListener(this);
        mIvRefresh.setOnClickListener(this);
        mIvRefresh2.setOnClickListener(this);
        mIvRefresh3.setOnClickListener(this);
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        rb3.setOnClickListener(this);
        rb4.setOnClickListener(this);
        rb5.setOnClickListener(this);
        rb6.setOnClickListener(this);
        // Each RecyclerView gets its own LinearLayoutManager, because one manager cannot serve two
        // RecyclerViews; all three scroll sideways.
        layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager2 = new LinearLayoutManager(mContext);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager3 = new LinearLayoutManager(mContext);
        layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerviewRecommend.setLayoutManager(layoutManager1);
        mRecyclerviewVideo.setLayoutManager(layoutManager2);
        mRecyclerviewTopic.setLayoutManager(layoutManager3);
        setWebView();
        // Decides which of the two "like" blocks is shown. When the value is unset, it opens
        // CompleteInfoActivity and leaves both blocks with the visibility the layout gives them.
        if (e.a().o().equals("1")) {//女
            llWomenLike.setVisibility(View.VISIBLE);
            llManLike.setVisibility(View.GONE);
        } else if (m.a(e.a().o())) {//未选择
            CompleteInfoActivity.startActivity(mContext);
        } else {//男
            llWomenLike.setVisibility(View.GONE);
            llManLike.setVisibility(View.VISIBLE);
        }
    }

    private void setWebView() {
        WebSettings webSettings = webView.getSettings();

        // JavaScript is on because the banner page is loaded into this WebView by showBanner.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView from following a link itself; every link is handed
            // to m.a with the hosting activity instead. showBanner later installs a client that
            // does the same, and only the log prefix differs.
            public boolean shouldOverrideUrlLoading(WebView view, String str) {
                com.normelor.bingo.utils.c.a_2.a().a("showBanner 0 url : " + str);
                m.a(getActivity(), str);
                return true;
            }
        });
    }

    /**
     * Caller must ensure homeBean is not null; the empty view shows when the liked-user list is
     * null or has size 0.
     */
    private void showEmptyLayout() {
        if (homeBean.getLikeuser() == null || homeBean.getLikeuser().size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.meg_tab_title:
                DisPersonActivity.startDisPersonActivity(mContext);
                break;
            case R.id.iv_jifen:
                // Menu icons map to menu entries by position: jifen 0, gonglue 1, money 2, share
                // 3. This matches the order in which initData loads their icons, so the two must
                // change together.
                if (homeBean == null) break;
                loadTaskData(((MenuBean) homeBean.getMenu().get(0)).getTarget());
                break;
            case R.id.iv_gonglue:
                if (homeBean == null) break;
                loadTaskData(((MenuBean) homeBean.getMenu().get(1)).getTarget());
                break;
            case R.id.iv_money:
                if (homeBean == null) break;
                loadTaskData(((MenuBean) homeBean.getMenu().get(2)).getTarget());
                break;
            case R.id.iv_share:
                if (homeBean == null) break;
                loadTaskData(((MenuBean) homeBean.getMenu().get(3)).getTarget());
                break;
            case R.id.iv_kefu:
                // The fifth entry is optional; initData hides this icon when the menu has four
                // entries or fewer, and this check keeps a click from reading past the end.
                if (homeBean != null && homeBean.getMenu().size() > 4) {
                    loadTaskData(((MenuBean) homeBean.getMenu().get(4)).getTarget());
                }
                break;
            case R.id.ll_more1:
                d dd = e.a().m();
                // A route is picked from e.b and the shield flag. For example, with e.b equal to
                // 2000 and a shield of "1", RecommendOtherActivity opens with 1; with any e.b
                // other than 2000 or 2005, PersonCardAct opens whatever the flag says.
                if (!(e.b == 2005 || e.b == 2000)) {
                    PersonCardAct.startPersonCardAct(getActivity());
                } else {
                    if (dd != null) {
                        if(dd.getSystem().getShield() != null && "1".equals(dd.getSystem().getShield())){
                            RecommendOtherActivity.startActivity(mContext, 1);
                        }else{
                            PersonCardAct.startPersonCardAct(getActivity());
                        }
                    } else {
                        PersonCardAct.startPersonCardAct(getActivity());
                    }
                }
                break;
            case R.id.iv_refresh:
                // change names the section to reload, and updataData later returns the new list
                // under this same module name.
                change = "recommend";
                mIvRefresh.startAnimation();
                mPresent.updataData(change, "");
                break;
            case R.id.ll_more2:
                d ddd = e.a().m();
                // Same routing rule as ll_more1, except it opens RecommendWomenActivity with 0, or
                // RecommendOtherActivity with 0 when the shield flag is "1".
                if (!(e.b == 2005 || e.b == 2000)) {
                    RecommendWomenActivity.startActivity(mContext, 0);
                } else {

                    if (ddd != null) {
                        if(ddd.getSystem().getShield() != null && "1".equals(ddd.getSystem().getShield())){
                            RecommendOtherActivity.startActivity(mContext, 0);
                        }else{
                            RecommendWomenActivity.startActivity(mContext, 0);
                        }
                    } else {
                        RecommendWomenActivity.startActivity(mContext, 0);
                    }
                }
                break;
            case R.id.iv_refresh2:
                change = "video";
                mIvRefresh2.startAnimation();
                mPresent.updataData(change, "");
                break;
            case R.id.ll_more3:
                RecommendWomenActivity.startActivity(getActivity(), 1);
                break;
            case R.id.iv_refresh3:
                change = "topic";
                mIvRefresh3.startAnimation();
                mPresent.updataData(change, "");
                break;
            case R.id.ll_more4:
                ((MainActivity) getActivity()).runto(2, 2);
                break;
            case R.id.rb1:
                // Each radio button sends a fixed label with the "youlike" module, so only the
                // liked-user list is reloaded; the chosen label is kept in the field.
                label = "1";
                mPresent.updataData("youlike", label);
                break;
            case R.id.rb2:
                label = "17";
                mPresent.updataData("youlike", label);
                break;
            case R.id.rb3:
                label = "15";
                mPresent.updataData("youlike", label);

                break;
            case R.id.rb4:
                label = "30";
                mPresent.updataData("youlike", label);

                break;
            case R.id.rb5:
                label = "24";
                mPresent.updataData("youlike", label);

                break;
            case R.id.rb6:
                label = "2";
                mPresent.updataData("youlike", label);

                break;
            case R.id.ll_more5:
                ((MainActivity) getActivity()).runto(2, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Does nothing until the liked-user adapter exists, that is, until some list has loaded.
        // It then unchecks every tag and repeats the first-load request with empty change and
        // label.
        if (adapter != null) {
            change = "";
            label = "";
            rb1.setChecked(false);
            rb2.setChecked(false);
            rb3.setChecked(false);
            rb4.setChecked(false);
            rb5.setChecked(false);
            rb6.setChecked(false);
            mPresent.initData(change, label);

        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Hands a menu target to m.a with the hosting activity, the same path banner links take.
     */
    public void loadTaskData(String target) {
        m.a(getActivity(), target);

    }

    public void robMoney() {
        try {
            // Posts an empty JSON object to the endpoint in com.normelor.bingo.b.m.o. A failure
            // shows the dialog with "0", which gives the sold-out text.
            c_2.a().a(com.normelor.bingo.b.m.o, new JSONObject(), new b_2() {
                @Override
                protected void onError(String error) {
                    showSuccessDialog(getActivity(), "0");
                }

                @Override
                protected void onSuccess(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // optString gives "" when "Money" is missing. A reply that cannot be
                        // parsed as JSON shows no dialog at all.
                        String number = json.optString("Money");
                        showSuccessDialog(getActivity(), number);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSuccessDialog(Context context, String message) {

        // The context must be an Activity, because of the cast; nothing is shown when the context
        // is null or the activity is finishing.
        if (context != null && !((Activity) context).isFinishing()) {
            outDialog = new Dialog(context, R.style.dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.rob_money_do, null);
            final RelativeLayout rl_rob = (RelativeLayout) view.findViewById(R.id.rl_rob);

            RiseNumberTextView do_title = (RiseNumberTextView) view.findViewById(R.id.do_title);
            ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
            final ImageView img_folwer = (ImageView) view.findViewById(R.id.img_folwer);
            final ImageView img_light = (ImageView) view.findViewById(R.id.img_light);
            // When m.a(message) is false, the message must be integer text, or parseInt throws
            // before the dialog is built.
            if (!m.a((Object) message)) {
                do_title.withNumber(Integer.parseInt(message));
            }
            do_title.start();
            // Once the counter animation ends, the flower image is revealed and both images start
            // their scale animations.
            do_title.setOnEnd(new RiseNumberTextView.EndListener() {
                @Override
                public void onEndFinish() {
                    img_folwer.setVisibility(View.VISIBLE);
                    Animation toRightSet = AnimationUtils.loadAnimation(context, R.anim.light_scale_img1);
                    img_light.startAnimation(toRightSet);
                    Animation toLeftSet = AnimationUtils.loadAnimation(context, R.anim.flower_scale_img1);
                    img_folwer.startAnimation(toLeftSet);
                }
            });

            TextView do_finish = (TextView) view.findViewById(R.id.do_finish);
            TextView emojilogin_tv = (TextView) view.findViewById(R.id.do_site);
            TextView do_content = (TextView) view.findViewById(R.id.do_content);
            // An m.a(message) result of true, or a value of "0", picks the sold-out layout: the
            // counter is hidden and a fixed apology is shown. Any other amount shows the counter
            // and a text built around the amount.
            if (m.a((Object) message) || "0".equals(message)) {
                do_finish.setVisibility(View.VISIBLE);
                do_title.setVisibility(View.GONE);
                emojilogin_tv.setVisibility(View.GONE);
                do_content.setText("很遗憾，今天的金币被抢完了，记得明天早点来抢哦！");
            } else {
                do_finish.setVisibility(View.GONE);
                do_title.setVisibility(View.VISIBLE);
                emojilogin_tv.setVisibility(View.VISIBLE);
                do_content.setText("恭喜你获得" + message + "金币，记得明天再来领取哦！");
            }
            outDialog.setContentView(view);
            outDialog.setCanceledOnTouchOutside(true);
            outDialog.setCancelable(true);
            // Starts an analytics page that the cancel listener and the close button end; the
            // dialog can be cancelled by back press or by touching outside it.
            MobclickAgent.onPageStart("RobredWarsPage");
            outDialog.show();
            // The slide-in animation starts after show(), once the view is attached to the dialog
            // window.
            rl_rob.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_in));
            outDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    MobclickAgent.onPageEnd("RobredWarsPage");
                    outDialog.cancel();
                }
            });
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onPageEnd("RobredWarsPage");
                    outDialog.cancel();
                }
            });
        }
    }

    @Override
    public void netError() {
        // Falls back to the bean last written under "GUOYUAN" by initData or updataData. When
        // nothing is cached, initData gets null and only stops the list indicators.
        HomeBean bean = (HomeBean) cache.d("GUOYUAN");
        initData(bean);
    }

    @Override
    public void initData(HomeBean homeBean) {
        // The refresh and load-more indicators are stopped before the null check, so they stop
        // even when no data arrived.
        listView.stopRefresh();
        listView.stopLoadMore();
        if (homeBean != null) {
            // Only non-null beans are cached, so a failed load never overwrites the last good
            // copy.
            cache.a("GUOYUAN", homeBean);
        }
        if (homeBean == null) {
            return;
        }
        this.homeBean = homeBean;
        showBanner(homeBean.getViewurl());
        if (homeBean.getMenu() != null)
            {
            // Icons are read by position 0 to 3 with no size check, so the menu is expected to
            // hold at least four entries. The kefu icon is first hidden and made unclickable, then
            // shown only when a fifth entry exists.
            ImageLoader.getInstance().displayImage(e.a().c(((MenuBean) homeBean.getMenu().get(0)).getIcon()), mIvJifen);
            ImageLoader.getInstance().displayImage(e.a().c(((MenuBean) homeBean.getMenu().get(1)).getIcon()), mIvGonglue);
            ImageLoader.getInstance().displayImage(e.a().c(((MenuBean) homeBean.getMenu().get(2)).getIcon()), mIvMoney);
            ImageLoader.getInstance().displayImage(e.a().c(((MenuBean) homeBean.getMenu().get(3)).getIcon()), mIvShare);
            mIvKefu.setVisibility(View.INVISIBLE);
            mIvKefu.setClickable(false);
            if (homeBean.getMenu().size() > 4) {
                mIvKefu.setVisibility(View.VISIBLE);
                mIvKefu.setClickable(true);
                ImageLoader.getInstance().displayImage(e.a().c(((MenuBean) homeBean.getMenu().get(4)).getIcon()), mIvKefu);
            }
        }
        if (homeBean.getLikeuser() != null) {
            // The liked-user adapter is built from the first bean's list. After that, only
            // notifyDataSetChanged is called here, and the new list is not handed to the adapter.
            if (null == adapter) {
                adapter = new GyLikeAdapter(homeBean.getLikeuser(), mContext);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        showEmptyLayout();
        // Each horizontal section builds its adapter once and afterwards passes the new list
        // through updateData; a null list leaves that section as it was.
        if (homeBean.getRecommend() != null) {
            if (recommendAdapter == null) {
                recommendAdapter = new RecommendAdapter(mContext, homeBean.getRecommend());
                mRecyclerviewRecommend.setAdapter(recommendAdapter);
            } else {
                recommendAdapter.updateData(homeBean.getRecommend());
            }
        }
        if (homeBean.getVideo() != null) {
            if (videoAdapter == null) {
                videoAdapter = new VideoAdapter(mContext, homeBean.getVideo());
                mRecyclerviewVideo.setAdapter(videoAdapter);
            } else {
                videoAdapter.updateData(homeBean.getVideo());
            }
        }
        if (homeBean.getTopic() != null) {
            if (topicAdapter == null) {
                topicAdapter = new TopicAdapter(mContext, homeBean.getTopic());
                mRecyclerviewTopic.setAdapter(topicAdapter);
            } else {
                topicAdapter.updateData(homeBean.getTopic());
            }
        }
    }


    @Override
    public void updataData(String moudle, List bean) {
        // A null list is ignored, which leaves the cache and the views untouched.
        if (bean == null) {
            return;
        }
        // Module names match the values onClick sends: "youlike" from the tag buttons, and
        // "recommend", "video" and "topic" from the three refresh buttons.
        switch (moudle) {
            case "youlike":
                if (null == adapter) {
                    adapter = new GyLikeAdapter(bean, mContext);
                    listView.setAdapter(adapter);
                } else {
                    // When the adapter already exists, the new list is also stored in homeBean, so
                    // a later netError replay shows it.
                    if (homeBean != null) homeBean.setLikeuser(bean);
                    adapter.updataData(bean);
                }
                if (homeBean != null) showEmptyLayout();
                break;
            case "recommend":
                if (recommendAdapter == null) {
                    recommendAdapter = new RecommendAdapter(mContext, bean);
                    mRecyclerviewRecommend.setAdapter(recommendAdapter);
                } else {
                    if (homeBean != null) homeBean.setRecommend(bean);
                    recommendAdapter.updateData(bean);
                }
                break;
            case "video":
                if (videoAdapter == null) {
                    videoAdapter = new VideoAdapter(mContext, bean);
                    mRecyclerviewVideo.setAdapter(videoAdapter);
                } else {
                    if (homeBean != null) homeBean.setVideo(bean);
                    videoAdapter.updateData(bean);
                }
                break;
            case "topic":
                com.normelor.bingo.utils.c.a_2.a().a("BEAN_TOPIC:" + bean);
                if (topicAdapter == null) {
                    com.normelor.bingo.utils.c.a_2.a().a("BEAN_TOPIC:null");
                    topicAdapter = new TopicAdapter(mContext, bean);
                    mRecyclerviewTopic.setAdapter(topicAdapter);
                } else {
                    com.normelor.bingo.utils.c.a_2.a().a("BEAN_TOPIC:" + bean);
                    if (homeBean != null) homeBean.setTopic(bean);
                    topicAdapter.updateData(bean);
                }
                break;

            default:
                break;
        }
        // Rewrites the cached bean after every section update, so the cached copy follows what is
        // on screen.
        cache.a("GUOYUAN", homeBean);
    }

    private void showBanner(ViewurlBean bean) {
        if (bean != null) {
            // The banner container takes the full width and the height given by the bean, with the
            // same m.c(mContext, 10) margin on all four sides.
            LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, bean.getHeight());
            int width11 = m.c(mContext, 10);
            ps.setMargins(width11, width11, width11, width11);//上下左右的距离
            webParent.setLayoutParams(ps);
        }

        if (bean != null) {
            com.normelor.bingo.utils.c.a_2.a().a("showBanner height :  " + bean.getHeight() + "   " + bean.getUrl());
        }
        // A missing bean or a status of "1" hides the banner. Any other status loads the page.
        if (bean == null || "1".equals(bean.getStatus())) {
            webView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);
            // The sid is derived by e.a().d from a "#"-joined string: e.a().h(), the account,
            // "Android", e.a().k(), e.b and "bingo", in that order. The page URL is the bean's URL
            // followed by "?token=" with the session token and "&sid=" with that value.
            String source = e.a().h() + "#" + e.a().c().account + "#Android#" + e.a().k() + "#" + e.b + "#bingo";
            String sid = e.a().d(source);
            String url = bean.getUrl() + "?token=" + e.a().c().token + "&sid=" + sid;
            com.normelor.bingo.utils.c.a_2.a().a("showBanner : " + bean.getUrl());
            webView.loadUrl(url);
            // Replaces the client set in setWebView, so later link taps from the banner are also
            // routed to m.a instead of loading inside the WebView.
            webView.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String str) {
                    com.normelor.bingo.utils.c.a_2.a().a("showBanner 1 url : " + str);
                    m.a(getActivity(), str);
                    return true;
                }
            });


        }
    }
}
