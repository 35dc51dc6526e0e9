/*
 * Shows a paged list of discover items together with an optional banner web page, loading data
 * through EventListPresenter and rendering it on the main thread. The presenter reports results
 * through the IEventView callbacks (listData, pullListData, loadListData and their error
 * variants). Each callback posts to mHandler, updates the shared mList, viewurlInfo and
 * currentPage, and then sends message 1, which rebinds the adapter and redraws the banner. Links
 * tapped in the banner are never loaded in the WebView itself; startActivityByTarget maps them to
 * screens in the app, to an in-app help page or to the external browser.
 */
package com.normelor.bingo.ui.discover.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.ui.SinglePreviewActivity;
import com.normelor.bingo.ui.discover.adapter.DiscoverListAdapter;
import com.normelor.bingo.ui.discover.bean.DiscoverBean;
import com.normelor.bingo.ui.discover.bean.ViewurlInfo;
import com.normelor.bingo.ui.discover.presenter.EventListPresenter;
import com.normelor.bingo.ui.guoYuan.view.DrawMoneyActivity;
import com.normelor.bingo.ui.guoYuan.view.InvitationActivity;
import com.normelor.bingo.ui.guoYuan.view.ReleasseWishAct;
import com.normelor.bingo.ui.pay.view.OpenSpecialRightAct;
import com.normelor.bingo.ui.pay.view.RechargeMoneyAct;
import com.normelor.bingo.ui.user.view.CommentActivity;
import com.normelor.bingo.ui.user.view.EarnMoneyActivity;
import com.normelor.bingo.ui.user.view.HelpActivity;
import com.normelor.bingo.ui.user.view.PurseManActivity;
import com.normelor.bingo.ui.user.view.PurseWomanActivity;
import com.normelor.bingo.ui.user.view.UserSettingActivity;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.ui.user.view.info.EditPersonalAct;
import com.normelor.bingo.ui.user.view.info.RealAuthActivity;
import com.normelor.bingo.ui.user.view.photo.PhotoGridActivity;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.utilseverywhere.SettingsHelper;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.normelor.bingo.wdiget.listview.XListView;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for EventListPresenter, as the adapter's click listener and as the
 * pull-to-refresh listener, so all list interaction flows through this one object.
 */
public class DisEventFragment extends TFragment implements OnClickListener, DiscoverListAdapter.ClickImageListener, IEventView, XListView.XListViewListener {
    private DataCache cache;

    private Context context;

    private DiscoverListAdapter adapter;

    /**
     * Holds the items currently shown; presenter callbacks replace this reference, so the adapter
     * only sees a new list after it is passed again through adapter.setList.
     */
    private List<DiscoverBean> mList;

    private ViewurlInfo viewurlInfo;

    private WebView webView;

    private ImageView btn_hot, btn_new;

    private View btn_hot_empty, btn_new_empty;

    private EventListPresenter mPresenter;

    private RelativeLayout empty_layout;

    private XListView xListView;

    private LoadingDialog loadDialog = null;

    /**
     * Holds the last page successfully loaded; it is reset to 1 by a full load or refresh and
     * raised by one on each non-empty load-more page.
     */
    private int currentPage;

    private MediaPlayer mp;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment; every UI update in this class is funnelled through it. It is also registered
     * with UserManager, so messages can arrive from outside this class.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // data loaded: hide the loading dialog and show the list
                case 1: {

                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }

                    showBanner();
                    adapter.setList(mList);
                    showEmptyLayout();
                    break;
                }
                // delayed refresh of the list
                case 2: {
                    // Waits 200 ms, then requests a fresh first page and stops both list
                    // indicators, the same path onRefresh takes.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mPresenter.pullRefreshProducts();
                            onLoad();
                        }
                    }, 200);
                    break;
                }
                // remove the item with the given id
                case 3: {
                    // Expects msg.obj to be an item id String; only the first item with that id is
                    // removed.
                    String id = (String) msg.obj;
                    for (DiscoverBean bean : mList) {
                        if (bean.getId().equals(id)) {
                            mList.remove(bean);
                            // Leaving the loop right after remove avoids the
                            // ConcurrentModificationException the for-each iterator would throw on
                            // its next step.
                            break;
                        }
                    }

                    adapter.setList(mList);
                    showEmptyLayout();
                    break;
                }
                // loading dialog timeout
                case 1005: {
                    // Timeout path: only the dialog is closed, and the list stays as it is.
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        View view = inflater.inflate(R.layout.frg_dis_event, container, false);

        // Ties the presenter to the EVENT_LIST key and to this fragment as its view.
        mPresenter = new EventListPresenter(getActivity(), this, PrefsHelper.EVENT_LIST);

        // Starts with the "new" ordering; the hot/new buttons later switch it with setOrder.
        mPresenter.setOrder("new");
        cache = DataCache.getInstance(context);

        loadDialog = new LoadingDialog(context);
        loadDialog.setLabel("正在加载...");
        // The dialog is dismissed by message 1 when data arrives, or by message 1005 after the
        // 5000 ms timeout below, whichever comes first.
        loadDialog.show();

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Skips the timeout message once the activity is gone or finishing, so no dialog
                // is touched on a dead window.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    mHandler.sendEmptyMessage(1005);
                }
            }
        }, 5000);

        // Must exist before initView, because the adapter is constructed around this list.
        mList = new ArrayList<DiscoverBean>();

        initView(view);
        getData();
        return view;
    }

    public void getData() {
        // Starts the first load; the result comes back through listData on success or netError on
        // failure.
        mPresenter.asyncGetList(20);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers mHandler with UserManager again on every resume, as well as once in initView.
        UserManager.getInstance().setHandler(mHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView(View view) {

        UserManager.getInstance().setHandler(mHandler);
        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);

        adapter = new DiscoverListAdapter(context, mList, this);
        xListView = (XListView) view.findViewById(R.id.lv_pl);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);
        // Row taps do nothing here; images, links and "more" are handled through the adapter's
        // ClickImageListener callbacks.
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);

        webView = (WebView) view.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled so the banner page can run scripts; the plain clients set next are
        // replaced by the overriding client below.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.getInstance().log("showBanner 0 url : " + url);
                startActivityByTarget(getActivity(), url);
                return true;
            }
        });

        btn_hot = (ImageView) view.findViewById(R.id.btn_hot);
        btn_new = (ImageView) view.findViewById(R.id.btn_new);
        btn_hot_empty = view.findViewById(R.id.btn_hot_empty);
        btn_new_empty = view.findViewById(R.id.btn_new_empty);

        // A visible "empty" marker means that ordering is not selected; both start visible, so the
        // first tap on either button triggers a refresh.
        btn_hot_empty.setVisibility(View.VISIBLE);
        btn_new_empty.setVisibility(View.VISIBLE);

        btn_hot.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Refreshes only when switching to "hot"; tapping it while already selected just
                // resets the markers. For example, with hot selected, btn_hot_empty is GONE, so no
                // request is made.
                if (btn_hot_empty.getVisibility() == View.VISIBLE) {
                    mPresenter.setOrder("hot");
                    mPresenter.pullRefreshProducts();
                }

                btn_hot_empty.setVisibility(View.GONE);
                btn_new_empty.setVisibility(View.VISIBLE);
            }
        });

        btn_new.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the hot button: it switches to "new" and refreshes only when "new" was
                // not already selected.
                if (btn_new_empty.getVisibility() == View.VISIBLE) {
                    mPresenter.setOrder("new");
                    mPresenter.pullRefreshProducts();
                }

                btn_hot_empty.setVisibility(View.VISIBLE);
                btn_new_empty.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void clickImage(ArrayList<String> pics, int position) {
        Intent intent = new Intent(context, SinglePreviewActivity.class);
        intent.putExtra("images", pics);
        intent.putExtra("position", position);
        context.startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void clickUrl(String url) {
        HelpActivity.start(context, "动态链接", url);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void clickMore(int position) {
        // Flips the item's expanded flag and rebinds the whole list so the row redraws; position
        // must be a valid index into mList.
        DiscoverBean bean = mList.get(position);
        bean.setMore(!bean.isMore());
        adapter.setList(mList);
    }

    private void showEmptyLayout() {
        // Shows the empty placeholder only when mList has no items.
        if (mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    private void showBanner() {
        if (viewurlInfo != null) {
            Logger.getInstance().log("showBanner height :  " + viewurlInfo.getHeight() + "   " + viewurlInfo.getUrl());
        }
        // The banner is hidden when no banner info has arrived yet or when its status is "1";
        // otherwise the page is reloaded on every message 1.
        if (viewurlInfo != null && !"1".equals(viewurlInfo.getStatus())) {
            webView.setVisibility(View.VISIBLE);

            String userId = UserManager.getInstance().getUserId();
            String account = UserManager.getInstance().getUserDetail().account;
            String os = "Android";
            String versionNO = UserManager.getInstance().getVersionName();
            String key = String.valueOf(UserManager.requestCode);
            String businessType = "bingo";
            // The sid joins six fields with '#'; for example userId "42", account "a", version
            // "2.0" and key "7" give "42#a#Android#2.0#7#bingo" before encryptWithToken is
            // applied.
            String sid = userId + "#" + account + "#" + os + "#" + versionNO + "#" + key + "#" + businessType;
            sid = UserManager.getInstance().encryptWithToken(sid);

            // Sends the user's token and the encrypted sid as query parameters appended to the
            // banner URL.
            String url = viewurlInfo.getUrl() + "?token=" + UserManager.getInstance().getUserDetail().token + "&sid=" + sid;
            Logger.getInstance().log("showBanner : " + viewurlInfo.getUrl());
            webView.loadUrl(url);

            // Reinstalls a client with the same routing as the one in initView, so banner links
            // still go to startActivityByTarget.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger.getInstance().log("showBanner 1 url : " + url);
                    startActivityByTarget(getActivity(), url);
                    return true;
                }
            });
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases any player left by loadMedia so it does not outlive the fragment.
        if (mp != null) {
            mp.release();
        }
    }

    @Override
    public void onBaseRefresh() {

    }

    @Override
    public void listData(final MixedPage<DiscoverBean, ViewurlInfo> pager, final int pIndex) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (pager != null && pager.getList() != null && pager.getList().size() > 0) {

                    mList = pager.getList();

                    if (pager.getViewurl() != null) {
                        viewurlInfo = pager.getViewurl();
                    }

                    cache.put("DISCOVER_EVENT_LIST", pager);
                    currentPage = 1;
                    mHandler.sendEmptyMessage(1);
                } else {
                    if (mList != null) {
                        mList.clear();
                    }
                    mHandler.sendEmptyMessage(1);
                    cache.put("DISCOVER_EVENT_LIST", pager);
                }
            }
        });
    }

    @Override
    public void netError() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Falls back to the last cached page so a failed load can still show earlier data;
                // with nothing cached the list becomes empty.
                MixedPage<DiscoverBean, ViewurlInfo> cachedPage = (MixedPage<DiscoverBean, ViewurlInfo>) cache.get("DISCOVER_EVENT_LIST");
                if (cachedPage != null && cachedPage.getList() != null) {
                    mList = cachedPage.getList();
                    adapter.setList(mList);
                } else {
                    mList = new ArrayList<DiscoverBean>();
                    adapter.setList(mList);
                }
                showEmptyLayout();
            }
        });
    }

    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    @Override
    public void pullListData(final MixedPage<DiscoverBean, ViewurlInfo> pager, final int pIndex) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                onLoad();
                if (pager != null && pager.getList() != null && pager.getList().size() > 0) {

                    // Clearing the old list before swapping references empties the object the
                    // adapter still holds until message 1 rebinds it.
                    if (mList != null) {
                        mList.clear();
                    }

                    cache.put("DISCOVER_EVENT_LIST", pager);

                    mList = pager.getList();

                    if (pager.getViewurl() != null) {
                        viewurlInfo = pager.getViewurl();
                    }

                    currentPage = 1;
                    mHandler.sendEmptyMessage(1);
                } else {
                    if (mList != null) {
                        mList.clear();
                    }
                    mHandler.sendEmptyMessage(1);

                    cache.put("DISCOVER_EVENT_LIST", pager);
                }
            }
        });
    }

    private void loadMoreError() {
        xListView.showLoadMoreError();
    }

    private void loadMoreNotData() {
        xListView.showNoMoreData();
    }

    private void loadRefreshError() {
        onLoad();
    }

    @Override
    public void pullNetError() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                loadRefreshError();
            }
        });
    }

    @Override
    public void loadListData(final MixedPage<DiscoverBean, ViewurlInfo> pager, final int pIndex) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                onLoad();
                // An empty page only stops the indicators; mList and currentPage stay as they
                // were.
                if (pager != null && pager.getList() != null && pager.getList().size() > 0) {

                    if (mList == null) {
                        mList = new ArrayList<DiscoverBean>();
                    }

                    mList.addAll(pager.getList());

                    if (pager.getViewurl() != null) {
                        viewurlInfo = pager.getViewurl();
                    }

                    currentPage++;
                    xListView.setPullLoadEnable(true);
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public void loadNetError() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                loadMoreError();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The request is delayed by 200 ms, and the indicators are stopped right after it is
        // issued; the result callbacks call onLoad again.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPresenter.pullRefreshProducts();
                onLoad();
            }
        }, 200);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Asks for the page after the last one loaded, so currentPage must only advance on
                // success, which loadListData ensures.
                mPresenter.loadProducts(currentPage + 1);
                onLoad();
            }
        }, 200);
    }

    /**
     * Plays the voice clip stored under the preference key "VOCIE_" + pos, releasing any earlier
     * player first so only one plays at a time.
     */
    public void loadMedia(int pos) {

        try {
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.pause();
                    mp.stop();
                }
                mp.release();
                mp = null;
            }

            String uri = PrefsHelper.getString("VOCIE_" + pos);
            Uri myUri = Uri.parse(uri);
            mp = new MediaPlayer();
            mp.setDataSource(uri);
            // Preparation runs asynchronously, and playback starts in onPrepared rather than here.
            mp.prepareAsync();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (mp != null) {
                mp.release();
                mp = null;
            }
        }
    }

    /**
     * target 完整解析
     *
     * @param context
     * @param target
     */
    public void startActivityByTarget(Context context, String target) {
        Logger.getInstance().log("showBanner 3 url : " + target);

        if ("bingo://ui_pay".equals(target)) {
            RechargeMoneyAct.start(context, "1");

        } else if ("bingo://ui_privilege".equals(target)) {
            OpenSpecialRightAct.start(context, "2", "3");

        } else if ("bingo://ui_help".equals(target)) {
            HelpActivity.start(context, context.getResources().getString(R.string.help), "http://www.portal.example/help/");

        } else if ("bingo://ui_getmoney".equals(target)) {

            EarnMoneyActivity.start(context);

        } else if ("bingo://ui_authe".equals(target)) {

            String a = UserManager.getInstance().getUserBean().getUserinfo().getIsauth();
            // Opens real-name verification only when isauth is "0" or "3"; any other value,
            // including null, shows the already-verified toast.
            if ("0".equals(a) || "3".equals(a)) {
                context.startActivity(new Intent(context, RealAuthActivity.class));
            } else {
                ToastUtils.getInstance().showTipToast(context, "已认证成功！");
            }
        } else if ("bingo://ui_feedback".equals(target)) {
            UserManager.getInstance().refreshing = false;
            SessionHelper.startP2PSession(context, "bingo2");
        } else if ("bingo://ui_setting".equals(target)) {
            UserSettingActivity.start(context);
        } else if ("bingo://ui_set".equals(target)) {
            SettingsHelper.openSettings();
        } else if ("bingo://ui_photo".equals(target)) {
            PhotoGridActivity.startPhotoGridActivity(context, UserManager.getInstance().getUserId());
        } else if ("bingo://ui_edit".equals(target)) {
            EditPersonalAct.startEditPersonalAct(context);
        } else if ("bingo://ui_exchange".equals(target)) {
            DrawMoneyActivity.startExchangeAct(this.context);
        } else if ("bingo://ui_boyearn".equals(target)) {
            HelpActivity.start(context, "攻略", ApiUrls.boyEarnUrl);
        } else if ("bingo://ui_girlearn".equals(target)) {
            HelpActivity.start(context, "攻略", ApiUrls.girlEarnUrl);

        } else if ("bingo://ui_wish".equals(target)) {
            ReleasseWishAct.startGuoYuanInfoAct(this.context);

        } else if ("bingo://ui_invite".equals(target)) {
            InvitationActivity.startInvitationActivity(this.context);

        } else if ("bingo://ui_redpack".equals(target)) {

            UserManager.getInstance().requestMoneyAndShow(this.context);

        } else if ("bingo://ui_news".equals(target)) {
            //发送来新信息点击广播
            Intent intent = new Intent("com.normelor.go.show");
            intent.putExtra("index", 2);
            intent.putExtra("indexItem", 2);
            context.sendBroadcast(intent);

        } else if ("bingo://ui_wallet".equals(target)) {

            // sex == 1 selects the woman's wallet screen and any other value the man's; the sex is
            // passed along as a string.
            if (UserManager.getInstance().getUserDetail().sex == 1) {
                PurseWomanActivity.start(getActivity(), "" + UserManager.getInstance().getUserDetail().sex, 0, 0);
            } else {
                PurseManActivity.start(getActivity(), "" + UserManager.getInstance().getUserDetail().sex, 0, 0);
            }

        } else if ("bingo://ui_haoping".equals(target)) {

            CommentActivity.startCommentActivity(getActivity());

        } else if ("bingo://ui_person".equals(target)) {
            PersonActivity.startPersonInfoAct(this.context, UserManager.getInstance().getUserId());

        } else {
            //其他界面跳转
            if (target != null && !"".equals(target)) {
                // For example "page$new" opens "page" with ACTION_VIEW; the URL is the text before
                // the first '$'.
                if (target.contains("$new")) {
                    //如果配置了此字段则直接打开外部浏览器
                    Uri uri = Uri.parse(target.substring(0, target.indexOf("$")));
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);
                } else {
                    int titleIndex = target.indexOf("$title=");
                    // Takes everything after "$title=" as the title. For example
                    // "page$title=Hi%20there" decodes to the title "Hi there" and opens "page"; if
                    // the decode throws, the raw title is kept.
                    String title = titleIndex >= 0 ? target.substring(titleIndex).replace("$title=", "") : "";
                    //解决服务器返回需要转码的问题
                    try {
                        title = URLDecoder.decode(title, "utf-8");
                    } catch (Exception e) {

                    }
                    Logger.getInstance().log("showBanner title: " + title);
                    HelpActivity.start(context, title, target.indexOf("$") >= 0 ? target.substring(0, target.indexOf("$")) : target);
                }
            }
        }
    }
}
