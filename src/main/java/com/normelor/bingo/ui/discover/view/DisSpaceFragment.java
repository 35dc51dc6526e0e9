/*
 * Shows a two-column list of chat profiles with an optional web banner above it. Data comes from
 * ChatSpacePresenter, whose callbacks pullListData and loadListData replace or extend mList, store
 * the latest page in DataCache, and then send message 1 to mHandler. That handler groups mList
 * into rows of two, refreshes the banner and gives the rows to ChatSpaceAdapter, so every list
 * change must end by sending message 1. A filter broadcast resets paging before passing the
 * conditions on. Banner links go through startActivityByTarget, and the adapter's call buttons
 * start voice or video calls from a P2P Container that uses this fragment as its ModuleProxy.
 */
package com.normelor.bingo.ui.discover.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.normelor.bingo.R;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.database.dao.UserInfoManager;
import com.normelor.bingo.database.bean.UserInfo;
import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.ui.discover.adapter.ChatSpaceAdapter;
import com.normelor.bingo.ui.discover.bean.ChatSpaceBean;
import com.normelor.bingo.ui.discover.bean.ViewurlInfo;
import com.normelor.bingo.ui.discover.presenter.ChatSpacePresenter;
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
import com.normelor.bingo.ui.user.view.info.GoddessGradeActivity;
import com.normelor.bingo.ui.user.view.info.RealAuthActivity;
import com.normelor.bingo.ui.user.view.photo.PhotoGridActivity;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.utilseverywhere.SettingsHelper;
import com.normelor.bingo.wdiget.listview.XListView;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.demo.session.action.AVChatAction;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisSpaceFragment extends TFragment implements ChatSpaceAdapter.PhoneCall, IChatView, XListView.XListViewListener, XListView.XScrollListener, ModuleProxy {
    private ImageView choose_img;
    private Context context;
    private ChatSpaceAdapter chatSpaceAdapter;
    /**
     * Flat list of profiles. The adapter only sees paired rows built from it by mHandler, so
     * changing this list has no visible effect until message 1 is sent.
     */
    private List<ChatSpaceBean> mList;
    private XListView xListView;
    private BroadcastReceiver receiver;
    /**
     * Last page loaded: 0 before any load or after a filter change, 1 after a pull, and one more
     * for each non-empty load-more. onLoadMore asks for the page after this one.
     */
    private int currentPage;
    private DataCache cache;
    private ChatSpacePresenter chatPresenter;
    private WebView webView;
    private RelativeLayout empty_layout;
    /**
     * Banner settings from the most recent page that carried them. A page without a viewurl keeps
     * the previous value.
     */
    private ViewurlInfo viewurlInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View lmain = inflater.inflate(R.layout.frg_dis_chat_space, container, false);
        // The presenter is built before the receiver is registered, because the receiver passes
        // filter choices to it.
        chatPresenter = new ChatSpacePresenter(getActivity(), this, PrefsHelper.CHAT_LIST_URL);
        registerBrodcat();
        context = getActivity();
        cache = DataCache.getInstance(context);
        mList = new ArrayList<ChatSpaceBean>();

        currentPage = 0;

        // initView runs before the first request so the cached page and the list views exist
        // before any result arrives.
        initView(lmain);
        chatPresenter.getPullList();
        return lmain;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void initView(View view) {
        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        this.choose_img = (ImageView) view.findViewById(R.id.choose_img);
        choose_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchChatSpaceActivity.start(getActivity());
            }
        });
        xListView = (XListView) view.findViewById(R.id.lv_pl);
        chatSpaceAdapter = new ChatSpaceAdapter(getActivity(), this);
        xListView.setAdapter(chatSpaceAdapter);
        xListView.setXListViewListener(this);
        // Pull-down triggers onRefresh and pull-up triggers onLoadMore, both through the
        // XListViewListener implemented below.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setOnScrollListener(this);


        webView = (WebView) view.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);    // 支持js
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());


        // 拦截网页中的链接，按链接目标打开对应页面
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.getInstance().log("showBanner 1 url : " + url);
                startActivityByTarget(getActivity(), url.trim());
                return true;
            }
        });
        // Shows the last cached page at once, before the network reply. The unchecked cast relies
        // on this key only ever being stored with a MixedPage.
        MixedPage<ChatSpaceBean, ViewurlInfo> cacheList = (MixedPage<ChatSpaceBean, ViewurlInfo>) cache.get("DISCOVER_CHAT_LIST");
        if (null != cacheList) {
            mList = cacheList.getList();
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * The empty view appears only for a non-null, empty list. A null list hides it.
     */
    private void showEmptyLayout() {
        if (null != mList && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onXScrolling(View view) {

    }

    /**
     * The search icon is shown only while the list is idle and is hidden during any scroll or
     * fling.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Logger.getInstance().log("onScrollStateChanged  1  scrollState : " + scrollState);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            choose_img.setVisibility(View.VISIBLE);
        } else {
            choose_img.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Called on every message 1, so the banner is reloaded each time the list is rebuilt.
     */
    private void showBanner() {
        if (null != viewurlInfo) {
            Logger.getInstance().log("showBanner : " + viewurlInfo.getUrl());
        }
        // With no banner info, or with status "1", the banner stays hidden and nothing is loaded.
        if (null == viewurlInfo || "1".equals(viewurlInfo.getStatus())) {
            webView.setVisibility(View.GONE);
            return;
        }
        webView.setVisibility(View.VISIBLE);

        // 签名串：用户id#账号#Android#版本#请求码#bingo
        String signSource = UserManager.getInstance().getUserId() + "#"
                + UserManager.getInstance().getUserDetail().account + "#"
                + "Android#" + UserManager.getInstance().getVersionName() + "#" + UserManager.requestCode + "#bingo";

        // sid is the signing string above, encrypted by UserManager. The loaded URL adds the
        // user's token and this sid as query parameters.
        String sid = UserManager.getInstance().encryptWithToken(signSource);
        String url = viewurlInfo.getUrl() + "?token=" + UserManager.getInstance().getUserDetail().token + "&sid=" + sid;

        // The logged address carries only sid, not the token.
        Logger.getInstance().log("showBanner : " + viewurlInfo.getUrl() + "?sid=" + sid);

        webView.loadUrl(url);

        // 拦截网页中的链接，按链接目标打开对应页面
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.getInstance().log("showBanner 0 url : " + url);
                startActivityByTarget(getActivity(), url.trim());
                return true;
            }
        });
    }

    /**
     * The peer id is "bingo" plus the account, e.g. "42" becomes "bingo42". If a local UserInfo
     * exists for it, it is stored in UserManager before the call starts.
     */
    @Override
    public void voiceCall(String account) {
        Map<String, String> param = new HashMap<>();
        param.put("accid", "bingo" + account);
        UserInfo userInfo = UserInfoManager.getInstance().findUserInfo(param);
        Logger.getInstance().log("UserInfo voiceCall : " + userInfo);
        if (null != userInfo) {
            UserManager.getInstance().setUserInfo(userInfo);
        }
        // This fragment is passed as the ModuleProxy, so the proxy methods below serve the call
        // action.
        Container container = new Container(getActivity(), "bingo" + account, SessionTypeEnum.P2P, this);
        AVChatAction avChatAction = new AVChatAction(AVChatType.AUDIO);
        avChatAction.setIndex(0);
        avChatAction.setContainer(container);
        avChatAction.onClick();
    }

    /**
     * Same steps as voiceCall, but the action is built with AVChatType.VIDEO.
     */
    @Override
    public void videoCall(String account) {
        Map<String, String> param = new HashMap<>();
        param.put("accid", "bingo" + account);
        UserInfo userInfo = UserInfoManager.getInstance().findUserInfo(param);
        Logger.getInstance().log("UserInfo videoCall : " + userInfo);
        if (null != userInfo) {
            UserManager.getInstance().setUserInfo(userInfo);
        }
        Container container = new Container(getActivity(), "bingo" + account, SessionTypeEnum.P2P, this);
        AVChatAction avChatAction = new AVChatAction(AVChatType.VIDEO);
        avChatAction.setIndex(0);
        avChatAction.setContainer(container);
        avChatAction.onClick();
    }

    /**
     * Fills in the push fields, records the message uuid in UserManager.lastTag, then sends. The
     * method always returns false.
     */
    @Override
    public boolean sendMessage(IMMessage imMessage) {
        appendPushConfig(imMessage);
        UserManager.getInstance().lastTag = imMessage.getUuid();
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
        return false;
    }

    /**
     * Push content and payload are set only when a custom provider is registered. Otherwise the
     * message is left unchanged.
     */
    private void appendPushConfig(IMMessage message) {
        CustomPushContentProvider pushProvider = NimUIKitImpl.getCustomPushContentProvider();
        if (pushProvider != null) {
            String content = pushProvider.getPushContent(message);
            Map<String, Object> payload = pushProvider.getPushPayload(message);
            message.setPushContent(content);
            message.setPushPayload(payload);
        }
    }


    @Override
    public void onItemFooterClick(IMMessage imMessage) {

    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void shouldCollapseInputPanel() {

    }

    /**
     * Long clicks are always refused for this proxy.
     */
    @Override
    public boolean isLongClickEnabled() {
        return false;
    }


    /**
     * The receiver is kept in a field so onDestroy can unregister it.
     */
    private void registerBrodcat() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("com.normelor.bingo.ACTION_CHOOSE_CHAT")) {
                    String choose_goddess_type = intent.getStringExtra("choose_goddess_type");
                    String chat_ability = intent.getStringExtra("choose_chat_ability");
                    String chat_type = intent.getStringExtra("choose_chat_type");
                    String locatioin = intent.getStringExtra("choose_location");

                    Logger.getInstance().log("筛选回来 -- " + "chat_ability: " + chat_ability
                            + "  chat_type: " + chat_type + "  locatioin: " + locatioin);

                    // Paging and the list are reset before the new conditions are set, so later
                    // results start from page 0 and an empty list.
                    currentPage = 0;
                    if (mList != null) {
                        mList.clear();
                    }
                    chatPresenter.setSelectCondition(choose_goddess_type, chat_type, chat_ability, locatioin);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.normelor.bingo.ACTION_CHOOSE_CHAT");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * The work is posted to mHandler, so the list, the cache and the views are changed on the
     * handler's thread.
     */
    @Override
    public void pullListData(final MixedPage<ChatSpaceBean, ViewurlInfo> pager, int page) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onLoad();
                // A null pager or a null list leaves the data as it was; only the refresh and load
                // indicators stop.
                if (pager != null && pager.getList() != null) {
                    if (mList != null) {
                        mList.clear();
                    } else {
                        mList = new ArrayList<ChatSpaceBean>();
                    }

                    if (null != pager.getViewurl()) {
                        viewurlInfo = pager.getViewurl();
                    }

                    // mList now refers to the pager's own list, so later appends in loadListData
                    // go into that object.
                    mList = pager.getList();
                    // The first page is cached under the key that initView and netError read back.
                    cache.put("DISCOVER_CHAT_LIST", pager);
                    currentPage = 1;  // 第一次加载页面默认
                    Logger.getInstance().log(" pager.getList() ： " + pager.getList().size());
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public void loadListData(final MixedPage<ChatSpaceBean, ViewurlInfo> pager, int page) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onLoad();
                if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
                    if (mList == null) {
                        mList = new ArrayList<ChatSpaceBean>();
                    }

                    if (null != pager.getViewurl()) {
                        viewurlInfo = pager.getViewurl();
                    }

                    // New items are appended: with 10 items on page 1 and 10 on page 2, mList
                    // holds 20 and currentPage becomes 2.
                    mList.addAll(pager.getList());
                    // The cache now holds only this page, so a later restore from the cache shows
                    // only these items.
                    cache.put("DISCOVER_CHAT_LIST", pager);
                    currentPage = currentPage + 1;
                    xListView.setPullLoadEnable(true);
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * On failure the cached page is restored if there is one. The empty view appears only if the
     * list is still empty.
     */
    @Override
    public void netError(String error) {
        onLoad();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MixedPage<ChatSpaceBean, ViewurlInfo> cacheList = (MixedPage<ChatSpaceBean, ViewurlInfo>) cache.get("DISCOVER_CHAT_LIST");
                if (null != cacheList) {
                    mList = cacheList.getList();
                    mHandler.sendEmptyMessage(1);
                }
                showEmptyLayout();
            }
        });
    }

    /**
     * After a 200 ms delay, the first page is requested again through the presenter.
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatPresenter.getPullList();
                onLoad();
            }
        }, 200);
    }

    /**
     * Requests the page after currentPage, so right after a pull (currentPage 1) it asks for page
     * 2.
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatPresenter.loadProducts(currentPage + 1);
                onLoad();
            }
        }, 200);
    }


    /**
     * Stops both the pull-to-refresh and the load-more indicators, whichever is running.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    /**
     * Created without a Looper argument, so it runs on the thread that builds the fragment. Only
     * message 1 is handled.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Skips the update once the fragment is detached or its activity is finishing.
            if (getActivity() == null || getActivity().isFinishing())
                return;
            switch (msg.what) {
                case 1:
                    // 每两条数据组成一行 (an empty list empties the rows too)
                    if (null != mList) {
                        List<List<ChatSpaceBean>> listmap = new ArrayList<>();
                        int pageCount = 0;
                        // pageCount is size/2 rounded up. With 5 items there are 3 rows: [0,1],
                        // [2,3], [4]. With 4 items there are 2 rows, and with 0 items none.
                        if (mList.size() % 2 == 0) {
                            pageCount = mList.size() / 2;
                        } else {
                            pageCount = mList.size() / 2 + 1;
                        }
                        for (int i = 0; i < pageCount; i++) {
                            List<ChatSpaceBean> aList = new ArrayList<>();
                            // The last row takes whatever is left, one or two items. Every other
                            // row takes exactly two.
                            if (i + 1 >= pageCount) {
                                aList.addAll(mList.subList(i * 2, mList.size()));
                            } else {
                                aList.addAll(mList.subList(i * 2, i * 2 + 2));
                            }
                            listmap.add(aList);
                        }

                        showBanner();
                        chatSpaceAdapter.setList(listmap);
                    }
                    showEmptyLayout();
                    break;
            }
        }

        ;
    };

    /**
     * The field is nulled after unregistering, so a repeated call does not unregister twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Known targets are matched exactly, in this order. Any other non-empty target is treated as
     * an address with optional "$" suffixes. A null or empty target does nothing.
     */
    public void startActivityByTarget(Context c, String target) {
        Logger.getInstance().log("showBanner startActivityByTarget : " + target);
        if ("bingo://ui_pay".equals(target)) {
            RechargeMoneyAct.start(c, "1");
        } else if ("bingo://ui_privilege".equals(target)) {
            OpenSpecialRightAct.start(c, "2", "3");
        } else if ("bingo://ui_help".equals(target)) {
            HelpActivity.start(c, c.getResources().getString(R.string.help), "http://www.app-help.example/help/");
        } else if ("bingo://ui_getmoney".equals(target)) {
            EarnMoneyActivity.start(c);
        } else if ("bingo://ui_authe".equals(target)) {
            // The auth page opens only when isauth is "0" or "3". Any other value shows a toast
            // instead.
            String a = UserManager.getInstance().getUserBean().getUserinfo().getIsauth();
            if ("0".equals(a) || "3".equals(a)) {
                Intent intent = new Intent(c, RealAuthActivity.class);
                c.startActivity(intent);
            } else {
                ToastUtils.getInstance().showTipToast(c, "已认证成功！");
            }
        } else if ("bingo://ui_feedback".equals(target)) {
            UserManager.getInstance().refreshing = false;
            SessionHelper.startP2PSession(c, "bingo2");
        } else if ("bingo://ui_setting".equals(target)) {
            UserSettingActivity.start(c);
        } else if ("bingo://ui_set".equals(target)) {
            // This target only clears SettingsHelper and opens no page.
            SettingsHelper.clearAll();
        } else if ("bingo://ui_photo".equals(target)) {
            PhotoGridActivity.startPhotoGridActivity(c,UserManager.getInstance().getUserId());
        } else if ("bingo://ui_edit".equals(target)) {
            EditPersonalAct.startEditPersonalAct(c);
        } else if ("bingo://ui_exchange".equals(target)) {
            DrawMoneyActivity.startExchangeAct(context);
        } else if ("bingo://ui_boyearn".equals(target)) {
            HelpActivity.start(c,"攻略", ApiUrls.boyEarnUrl);
        } else if ("bingo://ui_girlearn".equals(target)) {
            HelpActivity.start(c,"攻略", ApiUrls.girlEarnUrl);
        } else if ("bingo://ui_wish".equals(target)) {
            ReleasseWishAct.startGuoYuanInfoAct(context);
        } else if ("bingo://ui_invite".equals(target)) {
            InvitationActivity.startInvitationActivity(context);
        } else if ("bingo://ui_news".equals(target)) {
            // No page is started here; a broadcast with index 2 and indexItem 2 is sent for
            // whichever receiver handles this action.
            Intent intent = new Intent("com.normelor.go.show");
            intent.putExtra("index",2);
            intent.putExtra("indexItem",2);
            c.sendBroadcast(intent);
        } else if ("bingo://ui_redpack".equals(target)) {
            UserManager.getInstance().requestMoneyAndShow(context);
        } else if ("bingo://ui_wallet".equals(target)) {
            // A sex value of 1 opens PurseWomanActivity; any other value opens PurseManActivity.
            if(UserManager.getInstance().getUserDetail().sex==1)
                PurseWomanActivity.start(getActivity(), "" + UserManager.getInstance().getUserDetail().sex, 0, 0);
            else
                PurseManActivity.start(getActivity(), "" + UserManager.getInstance().getUserDetail().sex, 0, 0);
        } else if ("bingo://ui_haoping".equals(target)) {
            CommentActivity.startCommentActivity(getActivity());
        } else if ("bingo://ui_person".equals(target)) {
            PersonActivity.startPersonInfoAct(context,UserManager.getInstance().getUserId());
        } else if ("bingo://ui_goddgrade".equals(target)) {
            GoddessGradeActivity.start(context);
        } else if(null != target && !"".equals(target)){

            // A "$new" anywhere in the target opens the text before the first "$" with
            // ACTION_VIEW. For example, "page$new" opens "page".
            if (target.contains("$new")) {
                Uri uri = Uri.parse(target.substring(0, target.indexOf("$")));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                c.startActivity(intent);
            }else {
                // The title is everything after "$title=". For example, "page$title=My%20Tips"
                // gives the title "My Tips" and the address "page".
                int titleAt = target.indexOf("$title=");
                String title = titleAt >= 0 ? target.substring(titleAt).replace("$title=","") : "";
                // If decoding fails, the title is kept undecoded.
                try {
                    title = URLDecoder.decode(title, "utf-8");
                } catch (Exception e) {

                }
                Logger.getInstance().log("showBanner title: " + title);
                // With no "$" in the target, the whole target is used as the address.
                HelpActivity.start(c,title, target.indexOf("$") >= 0 ? target.substring(0, target.indexOf("$")) : target);
            }
        }

    }
}
