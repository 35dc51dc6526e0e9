/*
 * Shows a paged list of people under a web-view gift wall, and routes the web page's links and
 * script calls to other screens. The presenter fetches pages and calls back into the IPersonView
 * methods. Each callback posts to mHandler, and the list is changed only there: mList, userIdList
 * and currentPage are updated, the latest page is cached under "DISCOVER_PERSON_LIST", and message
 * 1 redraws the adapter. A filter broadcast resets the paging and asks the presenter for a
 * filtered list. A single MediaPlayer plays one row's voice clip at a time.
 */
package com.normelor.bingo.ui.discover.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.OnPositionClickListener;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.bean.UserDetail;
import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.ui.discover.adapter.PersonListAdapter;
import com.normelor.bingo.ui.discover.bean.Personinfo;
import com.normelor.bingo.ui.discover.presenter.PersonListPresenter;
import com.normelor.bingo.ui.guoYuan.view.DrawMoneyActivity;
import com.normelor.bingo.ui.guoYuan.view.InvitationActivity;
import com.normelor.bingo.ui.guoYuan.view.ReleasseWishAct;
import com.normelor.bingo.ui.user.BigImageActivity;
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
import java.util.Timer;

public class DisPersonFragment extends TFragment implements View.OnClickListener, IPersonView, XListView.XListViewListener {
    private RelativeLayout empty_layout;
    private ImageView empty_image;
    private ImageView dempImage;
    private ImageView dempGiftImage;
    private PersonListAdapter adapter;
    /**
     * Backing list for the adapter. It is replaced by the cached page, cleared on pull-to-refresh
     * or filtering, and extended by load-more, and row position n in the list view maps to index
     * n-1.
     */
    private List<Personinfo> mList;
    /**
     * Ids of the people already in mList, kept in step with it so load-more can skip entries it
     * already shows.
     */
    private List<String> userIdList;
    private DataCache cache;
    private XListView lv_pl;
    private Context context;
    private WebView webView;

    private PersonListPresenter mPresenter;
    private LoadingDialog loadDialog = null;
    /**
     * Page number passed to loadProducts. Zero makes the next loadListData clear the list first, a
     * pull refresh sets it to 1, and each non-empty load-more page adds one.
     */
    private int currentPage = 0;

    private SpannableString msp = null;

    private UserDetail userDetail = null;

    /**
     * Only player shared by every row, so starting one clip releases whatever was playing before.
     */
    private MediaPlayer mp;
    private Timer timer = null;
    private BroadcastReceiver receiver;

    /**
     * When false, onResume leaves the enabled flag off, so gift animations requested by the web
     * page are ignored.
     */
    public boolean isPageOnScreen = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The loading dialog is shown before any data exists and is dismissed by the first
        // non-empty result, by the cached page in getData, or by the 5 second fallback below.
        super.onCreate(savedInstanceState);
        context = getActivity();
        View v = inflater.inflate(R.layout.frg_dis_person, container, false);

        mPresenter = new PersonListPresenter(getActivity(), this, PrefsHelper.PERSON_LIST_KEY);

        cache = DataCache.get(context);
        mList = new ArrayList<Personinfo>();
        userIdList = new ArrayList<>();
        loadDialog = new LoadingDialog(context);
        loadDialog.setLabel("正在加载...");
        loadDialog.show();
        currentPage = 0;
        // initView must run before getData, because getData uses webView, dempImage and adapter.
        initView(v);
        getData();

        registerBrodcat();

        // Fallback that dismisses the dialog after 5 s even if no page has arrived; it returns
        // early if the activity is gone or finishing.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mHandler.sendEmptyMessage(1005);
            }

        }, 5000);

        return v;
    }

    public void getData() {
        // userDetail is read in initView; a walltime of "0" hides the gift wall and its anchor
        // image, and any other value shows them.
        if (userDetail != null) {
            if ("0".equals(userDetail.walltime)) {
                webView.setVisibility(View.GONE);
                dempImage.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.VISIBLE);
                dempImage.setVisibility(View.VISIBLE);
            }
        }
        // Shows the last cached page at once so the list is not blank while the presenter fetches
        // currentPage (0 here); that result later clears and replaces it in loadListData.
        ListPage e = (ListPage) cache.getAsObject("DISCOVER_PERSON_LIST");
        if (e != null) {
            if (e.getList() != null && e.getList().size() > 0) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                mList = e.getList();
                adapter.setList(mList);
            }
        }
        mPresenter.loadProducts(currentPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared enabled flag is true only while this fragment is resumed and marked on
        // screen, and onPause always clears it; showSendGiftAnimationWithURLNums checks it.
        if (isPageOnScreen) {
            UserManager.getInstance().enabled = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UserManager.getInstance().enabled = false;
    }

    private void initView(View v) {
        userDetail = UserManager.getInstance().getUserDetail();

        dempGiftImage = (ImageView) v.findViewById(R.id.dempGiftImage);
        dempImage = (ImageView) v.findViewById(R.id.dempImage);

        dempGiftImage.setVisibility(View.INVISIBLE);
        webView = (WebView) v.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        //礼物称接口
        String str = UserManager.getInstance().getUserId() + "#" + UserManager.getInstance().getUserDetail().account
                + "#" + "Android"
                + "#" + UserManager.getInstance().getVersionName()
                + "#" + UserManager.requestCode
                + "#" + "bingo";

        String sid = UserManager.getInstance().encryptWithToken(str);

        String giftWallUrl = ApiUrls.giftWallBaseUrl + "?token=" + UserManager.getInstance().getUserDetail().token + "&sid=" + sid;
        Logger.getInstance().log("giftWallUrl : " + giftWallUrl);

        LoginInfo2 loginInfo2 = UserManager.getInstance().getUserBean();

        // For these two requestCode values, when the account's shield flag is "1", the gift wall
        // is never loaded: the title bar is shown and the web view and its anchor image are
        // hidden.
        if ((UserManager.requestCode == 2005 || UserManager.requestCode == 2000) && loginInfo2 != null && loginInfo2.getSystem().getShield() != null && "1".equals(loginInfo2.getSystem().getShield())) {

            v.findViewById(R.id.meg_tab_title).setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            dempImage.setVisibility(View.GONE);

        } else {
            webView.loadUrl(giftWallUrl);
            webView.setVisibility(View.VISIBLE);
            dempImage.setVisibility(View.VISIBLE);
        }

        // The same fragment object is exposed under two script names, so the page can reach the
        // @JavascriptInterface methods through either one.
        webView.addJavascriptInterface(this, "giftWall");

        webView.addJavascriptInterface(this, "native");

        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient());

        // Every navigation inside the gift wall is intercepted and passed to
        // startActivityByTarget, and returning true keeps the web view from loading the URL
        // itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                Logger.getInstance().log("showBanner  url : " + url);
                startActivityByTarget(getActivity(), url);
                return true;
            }
        });

        empty_layout = (RelativeLayout) v.findViewById(R.id.empty_layout);
        empty_image = (ImageView) v.findViewById(R.id.empty_image);

        adapter = new PersonListAdapter(context, false, 0);
        lv_pl = (XListView) v.findViewById(R.id.dis_list);
        lv_pl.setAdapter(adapter);
        lv_pl.setXListViewListener(this);
        lv_pl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped and the others are shifted by one; for example, position 3
                // opens the profile of mList.get(2), and a position beyond the list is ignored.
                if (mList != null && position >= 1 && position - 1 < mList.size()) {
                    PersonActivity.startPersonInfoAct(context, mList.get(position - 1).getUserid());
                }
            }
        });

        lv_pl.setPullRefreshEnable(true);
        lv_pl.setPullLoadEnable(true);

        adapter.setMediaStopClickListener(new OnPositionClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Runs on the handler after the click returns. It stops and releases the player,
                // then clears the row's playing mark, but only if a player exists.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mp != null) {
                            if (mp.isPlaying()) {
                                mp.pause();
                            }
                            mp.stop();
                            mp.release();
                            mp = null;
                            adapter.setShow(false, position);
                        }
                    }
                });
            }
        });

        adapter.setMediaPlayClickListener(new OnPositionClickListener() {
            @Override
            public void onClick(View view, final int position) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Marks the row as playing before loadMedia releases any earlier player
                        // and starts this row's clip.
                        adapter.setShow(true, position);
                        loadMedia(position);
                    }
                });
            }
        });
    }

    /**
     * Message 1 pushes mList to the adapter and updates the empty view, and 1005 only dismisses
     * the loading dialog; both close the dialog if it is still showing.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1005:
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    break;
                case 1:
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    adapter.setList(mList);

                    showEmptyLayout();
                    break;
            }

        }
    };

    /**
     * Called by the gift wall script to open a profile, using the first argument as the id.
     */
    @JavascriptInterface
    public void pushUserInfo(String userObjectId, String userId) {
        PersonActivity.startPersonInfoAct(getActivity(), userObjectId);
    }

    @JavascriptInterface
    public void showSendGiftFullImage(final String giftImgUrl) {
        // Takes the screen position and size of the gift wall anchor image so BigImageActivity can
        // start its image from that rectangle.
        int[] location = new int[2];
        dempImage.getLocationOnScreen(location);
        int giftWallLocationX = location[0];
        int giftWallLocationY = location[1];
        int giftWallWidth = dempImage.getWidth();
        int giftWallHeight = dempImage.getHeight();

        onOnclickGift(giftImgUrl, giftWallLocationX, giftWallLocationY, giftWallWidth, giftWallHeight);
    }

    @JavascriptInterface
    public void showSendGiftAnimationWithURLNums(final String urlStr, final String giftCount) {
        Logger.getInstance().log("isPersonPage : " + UserManager.getInstance().enabled);
        // Only acts while this page is resumed and on screen, so the web page cannot open the gift
        // screen over another page.
        if (UserManager.getInstance().enabled) {
            int[] locationGift = new int[2];
            dempGiftImage.getLocationOnScreen(locationGift);
            int wallLocationX = locationGift[0];
            int wallLocationY = locationGift[1];
            int wallWidth = dempGiftImage.getWidth();
            int wallHeight = dempGiftImage.getHeight();

            showGift(urlStr, wallLocationX, wallLocationY, wallWidth, wallHeight, giftCount);
        }

    }

    private void showEmptyLayout() {
        // The empty view is shown only for a non-null list of size zero; a null list hides it,
        // like a non-empty one.
        if (mList == null || mList.size() != 0) {
            empty_layout.setVisibility(View.GONE);
        } else {
            empty_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    //跳大图页面
    public void onOnclickGift(String giftUrl, int x, int y, int width, int height) {
        Logger.getInstance().log("  url：" + giftUrl + " location1:" + x + " location2:" + y + " width:" + width + " height:" + height);
        Intent intent = new Intent(context, BigImageActivity.class);
        intent.putExtra("giftUrl", giftUrl);
        intent.putExtra("locationX", x);
        intent.putExtra("locationY", y);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    //跳礼物页面
    public void showGift(String giftUrl, int x, int y, int width, int height, String giftCount) {
        Logger.getInstance().log("  url：" + giftUrl + " location1:" + x + " location2:" + y + " width:" + width + " height:" + height + " giftCount:" + giftCount);
        Intent intent = new Intent(context, GiftImageActivity.class);
        intent.putExtra("giftCount", giftCount);
        intent.putExtra("giftUrl", giftUrl);
        intent.putExtra("locationX", x);
        intent.putExtra("locationY", y);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player, stops the timer, and unregisters the filter receiver that
        // registerBrodcat registered on the activity.
        if (mp != null) {
            mp.release();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onBaseRefresh() {

    }

    @Override
    public void netError() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // On a failed first load, the list falls back to the cached page, or to a new
                // empty list when nothing is cached, and the empty view is updated.
                ListPage e = (ListPage<Personinfo>) cache.getAsObject("DISCOVER_PERSON_LIST");
                if (e != null) {
                    mList = e.getList();
                    adapter.setList(mList);
                } else {
                    mList = new ArrayList<Personinfo>();
                    adapter.setList(mList);
                }
                showEmptyLayout();
            }
        });

    }

    /**
     * Stops both the pull-to-refresh header and the load-more footer indicators.
     */
    private void onLoad() {
        lv_pl.stopRefresh();
        lv_pl.stopLoadMore();
    }

    private void loadMoreError() {
        lv_pl.setLoadMoreError();
    }

    private void loadMoreNotData() {
        lv_pl.setNoMoreData();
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
    public void pullListData(final ListPage<Personinfo> pager, final int status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onLoad();
                if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
                    if (mList != null) {
                        mList.clear();
                        userIdList.clear();
                    } else {
                        mList = new ArrayList<Personinfo>();
                        userIdList.clear();
                    }
                    cache.put("DISCOVER_PERSON_LIST", pager);
                    currentPage = 1;
                    Logger.getInstance().log(" pager.getList() ： " + pager.getList().size());
                    mList.addAll(pager.getList());
                    for (Personinfo p : pager.getList()) {
                        userIdList.add(p.getUserid());
                    }
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public void loadListData(final ListPage<Personinfo> pager, final int status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onLoad();
                if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
                    if (mList == null) {
                        mList = new ArrayList<Personinfo>();
                        userIdList.clear();
                    }
                    Logger.getInstance().log(" pager.getList() currentPage ： " + currentPage);
                    if (currentPage == 0) {
                        mList.clear();
                    }
                    cache.put("DISCOVER_PERSON_LIST", pager);
                    // Incremented once per non-empty page, even if every entry in it was a
                    // duplicate.
                    currentPage++;
                    for (Personinfo rprmuser : pager.getList()) {
                        if (!userIdList.contains(rprmuser.getUserid())) {
                            userIdList.add(rprmuser.getUserid());
                            mList.add(rprmuser);
                        }
                    }
                    lv_pl.setPullLoadEnable(true);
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
        // The request is made after a 200 ms delay. onLoad runs right after the request is issued,
        // and the result callbacks call it again when data arrives.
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
        // Asks for currentPage, which the load callbacks advance after each non-empty page.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.loadProducts(currentPage);
                onLoad();
            }
        }, 200);
    }

    /**
     * Plays the voice clip whose path is stored under "VOCIE_" plus the row position. Any current
     * player is released first. Preparation is asynchronous and playback starts in onPrepared. On
     * any exception, the new player is released and mp is set back to null.
     */
    public void loadMedia(final int position) {
        try {
            if (mp != null) { // 每次使用完后播放器通过release()方法释放掉，在需要使用这里new一个即可
                if (mp.isPlaying()) {
                    mp.pause();
                    mp.stop();
                }
                mp.release();
                mp = null;
            }
            // The preference key is built from the adapter position, so it matches whatever the
            // adapter stored for that row.
            String mMediaPath = PrefsHelper.getString("VOCIE_" + position);
            Uri.parse(mMediaPath);
            mp = new MediaPlayer();
            mp.setDataSource(mMediaPath);
            mp.prepareAsync();

            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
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

    private void registerBrodcat() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A filter choice resets paging to 0, empties the list and redraws it at once,
                // clears the stored list under PERSON_LIST_KEY, and asks the presenter for a list
                // matching the chosen values.
                if (intent.getAction().equals("com.normelor.bingo.ACTION_CHOOSE_PERSON")) {
                    String sex = intent.getStringExtra("choose_sex");
                    String time = intent.getStringExtra("choose_rates");
                    String city = intent.getStringExtra("choose_city");
                    String authen = intent.getStringExtra("choose_authen");
                    String location = intent.getStringExtra("choose_location");
                    String age = intent.getStringExtra("choose_userid");
                    Logger.getInstance().log("筛选回来 -- sex: " + sex
                            + "  time: " + time
                            + "  city: " + city
                            + "  Prove: " + authen
                            + "  locatioin: " + location);

                    currentPage = 0;
                    if (mList != null) {
                        mList.clear();
                        userIdList.clear();
                    }
                    mHandler.sendEmptyMessage(1);
                    PrefsHelper.putString(PrefsHelper.PERSON_LIST_KEY, "");
                    mPresenter.asyncGetList(sex, time, city, authen, location, age);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.normelor.bingo.ACTION_CHOOSE_PERSON");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    public void startActivityByTarget(Context context, String target) {
        if ("bingo://ui_pay".equals(target)) {
            //充值
            RechargeMoneyAct.start(context, "1");
        } else if ("bingo://ui_privilege".equals(target)) {
            //特权
            OpenSpecialRightAct.start(context, "2", "3");
        } else if ("bingo://ui_help".equals(target)) {
            //帮助中心
            HelpActivity.start(context, context.getResources().getString(R.string.help), "http://www.helpdesk.example/help/");
        } else if ("bingo://ui_getmoney".equals(target)) {
            //赚钱
            EarnMoneyActivity.start(context);
        } else if ("bingo://ui_authe".equals(target)) {
            //认证
            String a = UserManager.getInstance().getUserBean().getUserinfo().getIsauth();
            // Values "0" and "3" open real-name verification; any other value only shows a toast.
            if ("0".equals(a) || "3".equals(a)) {
                //还没认证或审核失败
                context.startActivity(new Intent(context, RealAuthActivity.class));
            } else {
                //已经认证了
                ToastUtils.getInstance().showTipToast(context, "已认证成功！");
            }
        } else if ("bingo://ui_feedback".equals(target)) {
            //客服
            UserManager.getInstance().refreshing = false;
            SessionHelper.startP2PSession(context, "support01");
        } else if ("bingo://ui_setting".equals(target)) {
            //设置
            UserSettingActivity.start(context);
        } else if ("bingo://ui_set".equals(target)) {
            //设备管理
            SettingsHelper.openSettings();
        } else if ("bingo://ui_photo".equals(target)) {
            //相册
            PhotoGridActivity.startPhotoGridActivity(context, UserManager.getInstance().getUserId());
        } else if ("bingo://ui_edit".equals(target)) {
            //编辑资料
            EditPersonalAct.startEditPersonalAct(context);
        } else if ("bingo://ui_exchange".equals(target)) {
            //提现
            DrawMoneyActivity.startExchangeAct(this.context);
        } else if ("bingo://ui_boyearn".equals(target)) {
            //男生赚钱攻略
            HelpActivity.start(context, "攻略", ApiUrls.boyEarnUrl);
        } else if ("bingo://ui_girlearn".equals(target)) {
            //女生赚钱攻略
            HelpActivity.start(context, "攻略", ApiUrls.girlEarnUrl);
        } else if ("bingo://ui_wish".equals(target)) {
            //许愿列表
            ReleasseWishAct.startGuoYuanInfoAct(this.context);
        } else if ("bingo://ui_news".equals(target)) {
            //消息列表
            Intent intent = new Intent("com.normelor.go.show");
            // Sends a broadcast with both index extras set to 2; whichever screen registered that
            // action decides what to show.
            intent.putExtra("index", 2);
            intent.putExtra("indexItem", 2);
            context.sendBroadcast(intent);
        } else if ("bingo://ui_invite".equals(target)) {
            //邀请码
            InvitationActivity.startInvitationActivity(this.context);
        } else if ("bingo://ui_redpack".equals(target)) {
            //抢红包
            UserManager.getInstance().requestMoneyAndShow(this.context);
        } else if ("bingo://ui_wallet".equals(target)) {
            //钱包
            if (UserManager.getInstance().getUserDetail().sex == 1) {
                // Sex 1 opens the woman wallet and any other value opens the man wallet; both
                // receive the sex as a string and zero amounts.
                PurseWomanActivity.start(getActivity(), UserManager.getInstance().getUserDetail().sex + "", 0.00f, 0.00f);
            } else {
                PurseManActivity.start(getActivity(), UserManager.getInstance().getUserDetail().sex + "", 0.00f, 0.00f);
            }
        } else if ("bingo://ui_haoping".equals(target)) {
            //打分
            CommentActivity.startCommentActivity(getActivity());
        } else if ("bingo://ui_person".equals(target)) {
            //个人主页
            PersonActivity.startPersonInfoAct(this.context, UserManager.getInstance().getUserId());
        } else if (target != null && !"".equals(target)) {

            // The URL is cut at the first '$' in the target, not at the "$new" marker.
            if (target.contains("$new")) {
                String targetUrl = target.substring(0, target.indexOf("$"));
                Uri uri = Uri.parse(targetUrl);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(it);

            } else {

                int titleIndex = target.indexOf("$title=");
                // The substring starts at "$title=" and the replace removes that marker. For
                // example, "page$title=A%20B" gives the title "A B" after decoding and the URL
                // "page". If decoding fails, the raw title is kept; with no marker, the title is
                // empty and the whole target is opened.
                String title = titleIndex >= 0 ? target.substring(titleIndex).replace("$title=", "") : "";
                try {
                    title = URLDecoder.decode(title, "utf-8");
                } catch (Exception e) {

                }
                Logger.getInstance().log("showBanner title: " + title);
                int endIndex = target.indexOf("$");
                HelpActivity.start(context, title, endIndex >= 0 ? target.substring(0, endIndex) : target);
            }
        }
    }
}
