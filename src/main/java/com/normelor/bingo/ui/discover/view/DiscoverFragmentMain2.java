/*
 * Builds a discover screen: three tabbed child fragments in a ViewPager under a pull-to-refresh
 * layout, a scrolling gift-wall marquee, a web banner, and a button chosen by the user's sex.
 * onCreateView runs initData first, which copies gift-wall entries from a_2 or requests them. It
 * then runs initView, which binds the views, builds the pager, banner and marquee, and picks the
 * start page. The shared lists data and views feed the marquee, where setUPMarqueeView turns each
 * Giftwall entry into one item view. Refresh and load-more gestures are forwarded to the child
 * fragment the pager is showing, and currentIndex mirrors the selected page for setPageCurrentItem
 * and getPageCurrentItem.
 */
package com.normelor.bingo.ui.discover.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.normelor.bingo.R;
import com.normelor.bingo.b.a_2;
import com.normelor.bingo.b.m;
import com.normelor.bingo.database.User;
import com.normelor.bingo.net.b_2;
import com.normelor.bingo.net.c_2;
import com.normelor.bingo.ui.LoadingActivity;
import com.normelor.bingo.ui.discover.adapter.ComFragmentAdapter;
import com.normelor.bingo.ui.discover.bean.Giftwall;
import com.normelor.bingo.ui.discover.bean.ViewurlInfo;
import com.normelor.bingo.ui.login.view.LoginActivity;
import com.normelor.bingo.ui.message.view.SpaceImageActivity;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.ui.user.view.info.GoddessApplyActivity;
import com.normelor.bingo.ui.user.view.info.GoddessGradeActivity;
import com.normelor.bingo.ui.user.view.info.GoddessTurnActivity;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.normelor.bingo.wdiget.UPMarqueeView;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.d;
import com.scwang.smartrefresh.layout.c.e;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 发现界面
 */
public class DiscoverFragmentMain2 extends TFragment implements View.OnClickListener, d, e {
    /**
     * Application context set in onCreateView; used to read a_2, inflate marquee items and compute
     * sizes, so it must be set before initData runs.
     */
    private Context mContext;
    private SmartRefreshLayout refreshLayout;
    private TabLayout tabIndicator;
    private ViewPager viewPager;
    private ComFragmentAdapter mAdapter;
    /**
     * Tab titles, whose order must match the order the fragments are added in initView, since the
     * adapter pairs them by index.
     */
    private String[] mTitles = {"聊场", "动态", "广场"};
    /**
     * Defaults to true, so when c() returns no user the shake entry is shown; initData sets it
     * false only when sex is 1.
     */
    private boolean isMan = true;
    /**
     * Fixed-size list view over mTitles, handed to the adapter as page titles.
     */
    private List<String> mDataList = Arrays.asList(mTitles);
    private DisSpaceFragment disSpaceFragment;
    private DisEventFragment disEventFragment;
    public DisPersonFragment disPersonFragment;
    private TextView tvShake;
    private FrameLayout webParent;
    private WebView webView;
    private ImageView ivGoddess;
    private ImageView dempGiftImage;
    private UPMarqueeView marqueeView;
    private LinearLayout ll_content;
    private RelativeLayout rlDiscoverTitle;
    private ViewurlInfo viewurlInfo;
    /**
     * Index of the selected page, kept in step by the page listener, the tab listener and
     * setPageCurrentItem.
     */
    private int currentIndex = 0;
    /**
     * Gift-wall entries, filled either from the GIFTWALL value or from the request reply, and read
     * by position in the marquee click handlers.
     */
    List<Giftwall> data = new ArrayList<>();
    /**
     * Item views handed to the marquee; setUPMarqueeView appends one per entry in data.
     */
    List<View> views = new ArrayList<>();
    /**
     * Last scroll state reported by the pager's onPageScrollStateChanged.
     */
    public int crollState = 0;
    /**
     * Set once initGiftWall has either copied the stored entries or issued its request, which is
     * before any reply arrives.
     */
    private boolean isInitGiftWall = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = inflater.inflate(R.layout.frg_home_discover3, container, false);
        mContext = getActivity().getApplicationContext();
        // initData must come before initView. It fills data from the stored value so that
        // initView's setUPMarqueeView finds the entries, and it sets isMan, which initView reads
        // to choose between the shake and goddess views.
        initData();
        initView(root);
        return root;
    }


    private void initData() {
        initGiftWall();

        // Only a non-null user changes isMan: sex 1 maps to false, any other value to true.
        if (com.normelor.bingo.b.e.a().c() != null) {
            if (com.normelor.bingo.b.e.a().c().sex == 1) {
                isMan = false;
            } else {
                isMan = true;
            }
        }
    }

    /**
     * 留言墙
     */
    private void initGiftWall() {

        // The stored gift wall is a JSON array string; the banner settings are read alongside it
        // so setWebView can show them without waiting for a request.
        String giftWall = a_2.a(mContext).a("GIFTWALL");
        viewurlInfo = (ViewurlInfo) a_2.a(mContext).d("BANNER");
        // A missing value or the literal "{}" counts as no stored gift wall and triggers a request
        // with an empty JSON body. Otherwise the stored array is parsed directly, no request is
        // made, and the banner keeps whatever BANNER held.
        if (giftWall == null || giftWall.equals("{}")) {
            c_2.a().a(m.aE, new org.json.JSONObject(), new b_2() {

                @Override
                protected void onSuccess(String result) {
                    //获取留言墙消息数据
                    JSONObject dataJson = JSONObject.parseObject(result);
                    List<Giftwall> giftList;
                    // The reply carries a Giftwall array and a Viewurl object; the array is
                    // serialised again and stored under GIFTWALL, so the next call takes the
                    // stored branch.
                    JSONArray giftWall = dataJson.getJSONArray("Giftwall");

                    String giftWallString = JSONObject.toJSONString(giftWall);
                    a_2.a(mContext).a("GIFTWALL", giftWallString);

                    giftList = JSONObject.parseArray(giftWallString, Giftwall.class);
                    data.addAll(giftList);
                    // Builds marquee items from the newly added entries and hands the list to the
                    // marquee; this relies on ll_content and marqueeView already being bound by
                    // initView.
                    setUPMarqueeView();
                    marqueeView.setViews(views);

                    // Copies the four Viewurl fields as strings into a new ViewurlInfo, stores it
                    // under BANNER and shows it at once.
                    JSONObject viewurl = dataJson.getJSONObject("Viewurl");
                    viewurlInfo = new ViewurlInfo();
                    viewurlInfo.setHeight(viewurl.getString("height"));
                    viewurlInfo.setStatus(viewurl.getString("status"));
                    viewurlInfo.setTitle(viewurl.getString("title"));
                    viewurlInfo.setUrl(viewurl.getString("url"));

                    a_2.a(mContext).a("BANNER", viewurlInfo);
                    showBanner(viewurlInfo);
                }

                @Override
                protected void onError(String error) {
                }
            });
        } else {
            List<Giftwall> giftList = JSONObject.parseArray(giftWall, Giftwall.class);
            data.addAll(giftList);
        }
        isInitGiftWall = true;
    }

    /**
     * 初始化 View 控件
     */
    private void initView(View root) {
        //如果用户为空 跳转到启动页面
        if (com.normelor.bingo.b.e.a().m() == null) {
            // Starting LoadingActivity does not end this method; the rest of initView still runs.
            Intent intent = new Intent(getContext(), LoadingActivity.class);
            getContext().startActivity(intent);
        }

        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refreshLayout);
        rlDiscoverTitle = (RelativeLayout) root.findViewById(R.id.rl_discover_title);
        ll_content = (LinearLayout) root.findViewById(R.id.ll_content);
        tvShake = (TextView) root.findViewById(R.id.tv_shake);
        ivGoddess = (ImageView) root.findViewById(R.id.im_goddess);
        webParent = (FrameLayout) root.findViewById(R.id.web_parent);
        webView = (WebView) root.findViewById(R.id.webView);
        marqueeView = (UPMarqueeView) root.findViewById(R.id.upview);
        dempGiftImage = (ImageView) root.findViewById(R.id.dempGiftImage);
        // The hidden placeholder image is only measured for its screen position and size when a
        // gift is tapped.
        dempGiftImage.setVisibility(View.GONE);
        tabIndicator = (TabLayout) root.findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) root.findViewById(R.id.view_pager);
        // The add order fixes the page indexes: 0 space, 1 event, 2 person. These match mTitles
        // and the indexes used by onRefresh, onLoadMore and the start page.
        List<SmartFragment> mFragments = new ArrayList<>();
        disPersonFragment = new DisPersonFragment();
        disEventFragment = new DisEventFragment();
        disSpaceFragment = new DisSpaceFragment();
        mFragments.add(disSpaceFragment);
        mFragments.add(disEventFragment);
        mFragments.add(disPersonFragment);
        mAdapter = new ComFragmentAdapter(getChildFragmentManager(), mFragments, mDataList);
        viewPager.setAdapter(mAdapter);
        // A limit of 10 exceeds the three pages, so every child fragment stays attached while the
        // user swipes.
        viewPager.setOffscreenPageLimit(10);

        // Runs after the adapter is set, because setupWithViewPager builds its tabs from the
        // adapter's titles.
        initTab();
        setWebView();
        // At this point data holds only stored entries; when there are none, the marquee and its
        // container stay hidden until a request reply arrives.
        setUPMarqueeView();
        marqueeView.setViews(views);
        ivGoddess.setOnClickListener(this);
        tvShake.setOnClickListener(this);
        refreshLayout.a(this);//启用刷新监听
        // Header and footer views for pull-down refresh and pull-up load.
        refreshLayout.a(new ClassicsHeader(getContext()));
        refreshLayout.a(new ClassicsFooter(getContext()));

        // Men see the shake entry. Others see the goddess icon only while their goddess value is
        // null or "0"; for example, a user with goddess "1" sees neither. onRefresh repeats this
        // logic.
        if (isMan) {
            tvShake.setVisibility(View.VISIBLE);
            ivGoddess.setVisibility(View.GONE);
        } else {
            tvShake.setVisibility(View.GONE);
            com.normelor.bingo.bean.d currentUser = com.normelor.bingo.b.e.a().m();
            if (currentUser != null && (currentUser.getUserinfo().getGoddess() == null || "0".equals(currentUser.getUserinfo().getGoddess()))) {
                ivGoddess.setVisibility(View.VISIBLE);
            } else {
                ivGoddess.setVisibility(View.GONE);
            }
        }

        // Keeps currentIndex and crollState in step with swipes, not only with tab taps.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                crollState = i;
            }
        });


        // Start page: sex 1 opens page 2 and any other sex opens page 0; with no user the pager
        // stays on its default page 0.
        User user = com.normelor.bingo.b.e.a().c();
        if (user != null) {
            if (user.sex == 1) {
                viewPager.setCurrentItem(2);
            } else {
                viewPager.setCurrentItem(0);
            }
        }

    }

    /**
     * 设置 banner 的 WebView
     */
    private void setWebView() {
        // Enables JavaScript and sets UTF-8 as the default text encoding for the banner page.
        WebSettings webSet = webView.getSettings();
        webSet.setJavaScriptEnabled(true);
        webSet.setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        // Replaces the client set just above. Returning true stops the WebView from navigating and
        // hands each link to utils.m.a with the activity instead.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                com.normelor.bingo.utils.c.a_2.a().a("showBanner 0 url : " + url);
                com.normelor.bingo.utils.m.a(getActivity(), url);
                return true;
            }
        });

        // Shows the banner read from BANNER in initGiftWall, or hides the WebView when that value
        // was null.
        showBanner(viewurlInfo);
    }


    /**
     * 显示广告
     */
    private void showBanner(ViewurlInfo viewurlInfo) {
        // The banner shows unless its status is "1". Its height comes from a string field and must
        // parse as an int, otherwise parseInt throws NumberFormatException.
        if (viewurlInfo != null && !"1".equals(viewurlInfo.getStatus())) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Integer.parseInt(viewurlInfo.getHeight()));
            // The same margin, from m.c(mContext, 10), is applied on all four sides.
            int margin = com.normelor.bingo.utils.m.c(mContext, 10);
            layoutParams.setMargins(margin, margin, margin, margin);
            webParent.setLayoutParams(layoutParams);
            webView.setVisibility(View.VISIBLE);
            // Without a user from c(), the page is not loaded and LoginActivity is opened instead.
            if (com.normelor.bingo.b.e.a() != null && com.normelor.bingo.b.e.a().c() != null) {

                String targetPage = viewurlInfo.getUrl();
                // Joins h(), the account, the text "Android", k() and e.b with '#' separators plus
                // a fixed tail, then passes the string to d() to get the sid.
                StringBuilder secretStr = new StringBuilder();
                secretStr.append(com.normelor.bingo.b.e.a().h()).append("#")
                        .append(com.normelor.bingo.b.e.a().c().getAccount())
                        .append("#").append("Android").append("#")
                        .append(com.normelor.bingo.b.e.a().k()).append("#")
                        .append(com.normelor.bingo.b.e.b).append("#bingo");
                //生成 sid
                String sid = com.normelor.bingo.b.e.a().d(secretStr.toString());
                // Appends token and sid as query parameters, so a url value U becomes
                // U?token=<token>&sid=<sid>.
                targetPage = targetPage + "?token=" + com.normelor.bingo.b.e.a().c().token + "&sid=" + sid;
                com.normelor.bingo.utils.c.a_2.a().a("showBanner : " + targetPage);
                webView.loadUrl(targetPage);


                // Installs a link-handling client again that, like the one in setWebView, returns
                // true, so taps open through utils.m.a rather than inside the banner.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        com.normelor.bingo.utils.c.a_2.a().a("showBanner 1 url : " + url);
                        com.normelor.bingo.utils.m.a(getActivity(), url);
                        return true;
                    }
                });


            } else {
                LoginActivity.start(getContext());
            }

        } else {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置 留言墙
     */
    private void setUPMarqueeView() {
        // The visibility of both ll_content and the marquee follows whether data is empty; views
        // already in the views list are kept and new ones are appended.
        final int size = data.size();
        if (size == 0) {
            ll_content.setVisibility(View.GONE);
            marqueeView.setVisibility(View.GONE);
        } else {
            ll_content.setVisibility(View.VISIBLE);
            marqueeView.setVisibility(View.VISIBLE);
        }
        com.normelor.bingo.utils.c.a_2.a().a("setUPMarqueeView: size:" + size);
        for (int i = 0; i < size; i++) {
            // Inflates one gift_wall_item per entry, with no parent, so the marquee can attach it.
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.gift_wall_item, null);
            TextView tvFromName = (TextView) moreView.findViewById(R.id.tv_from_name);
            TextView tvToName = (TextView) moreView.findViewById(R.id.tv_to_name);
            RoundedImageView fromImageView = (RoundedImageView) moreView.findViewById(R.id.iv_from);
            RoundedImageView toImageView = (RoundedImageView) moreView.findViewById(R.id.iv_to);
            ImageView ivGift = (ImageView) moreView.findViewById(R.id.iv_gift);
            // Prefixing "" turns a null name into the text "null" instead of failing.
            tvFromName.setText("" + data.get(i).getFromname());
            tvToName.setText("" + data.get(i).getToname());
            ImageLoader.getInstance().displayImage(data.get(i).getFromhead(), fromImageView);
            ImageLoader.getInstance().displayImage(data.get(i).getTohead(), toImageView);
            // 礼物地址格式: url#w宽#h高
            String[] splitArray = data.get(i).getGifturl().split("#");
            String message = splitArray[0];
            String w = splitArray[1];
            String h = splitArray[2];
            int width = Integer.parseInt(w.replace("w", ""));
            int height = Integer.parseInt(h.replace("h", ""));
            int ivHeight = com.normelor.bingo.utils.m.c(mContext, 60);
            // h小于60并且 w小于120 原大小展示
            // 否则 按照比例缩放到高度60
            if (width > com.normelor.bingo.utils.m.c(mContext, 120) || height > ivHeight) {
                // Float division keeps the fraction until the cast truncates it, so the aspect
                // ratio holds to within one pixel.
                int ivWidth = (int) ((float) (width * ivHeight) / height);
                width = ivWidth;
                height = ivHeight;
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            int margin = com.normelor.bingo.utils.m.c(mContext, 5);
            // Adds vertical margins only, so items sit flush left and right.
            layoutParams.setMargins(0, margin, 0, margin);
            ivGift.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(message, ivGift);
            fromImageView.setCornerRadius(com.normelor.bingo.utils.c_2.a(mContext, 35));
            fromImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            toImageView.setCornerRadius(com.normelor.bingo.utils.c_2.a(mContext, 35));
            toImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Final copy of i, so each click handler opens the entry it was built for.
            final int position = i;
            fromImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the sender's profile; the to avatar below opens the receiver's.
                    PersonActivity.startPersonInfoAct(getActivity(), data.get(position).getFromid());
                }
            });
            toImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(getActivity(), data.get(position).getToid());
                }
            });
            ivGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Makes the placeholder visible before measuring it; its screen location and
                    // size go to SpaceImageActivity along with the raw gift url string, including
                    // its size suffixes.
                    dempGiftImage.setVisibility(View.VISIBLE);
                    int location[] = new int[2];

                    dempGiftImage.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标，注意这个值是要从状态栏开始算的
                    int demIvWidth = dempGiftImage.getWidth();
                    int demIvHeight = dempGiftImage.getHeight();

                    Intent intent = new Intent(mContext, SpaceImageActivity.class);
                    intent.putExtra("giftUrl", data.get(position).getGifturl());
                    intent.putExtra("locationX", location[0]);
                    intent.putExtra("locationY", location[1]);
                    intent.putExtra("width", demIvWidth);
                    intent.putExtra("height", demIvHeight);
                    getActivity().startActivity(intent);
                    // Zero for both arguments turns off the default activity transition animation.
                    getActivity().overridePendingTransition(0, 0);
                }
            });
            views.add(moreView);//添加到循环滚动数组里面
        }
    }

    private void initTab() {
        // Creates the tabs from the adapter titles and links tab taps with page changes.
        tabIndicator.setupWithViewPager(viewPager);
        tabIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Flag n on e.a() is true only while the third tab is selected.
                if (position == 2) {
                    com.normelor.bingo.b.e.a().n = true;
                } else {
                    com.normelor.bingo.b.e.a().n = false;
                }
                currentIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 设置选中 某页 并显示
     */
    public void setPageCurrentItem(int index) {
        // Does nothing before initView has bound the pager, so currentIndex is not changed then
        // either.
        if (viewPager != null) {
            currentIndex = index;
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * 返回当前选中页
     */
    public int getPageCurrentItem() {
        // Returns the tracked index rather than asking the pager, so it reads 0 before any page
        // change.
        return currentIndex;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shake:
                //跳转到 摇一摇页面
                ShakeActivity.start(getActivity());
                break;
            case R.id.im_goddess:
                //点击跳转 申请界面 申请 填写资料界面
                com.normelor.bingo.bean.d currentUser = com.normelor.bingo.b.e.a().m();
                if (currentUser != null) {
                    // A null or "0" goddess value leads to GoddessApplyActivity when goddesstatus
                    // is "1" and to GoddessTurnActivity otherwise, including null. Any other
                    // goddess value opens GoddessGradeActivity, and with no user nothing happens.
                    if (currentUser.getUserinfo().getGoddess() == null || "0".equals(currentUser.getUserinfo().getGoddess())) {
                        String goddesstatus = com.normelor.bingo.b.e.a().m().getUserinfo().getGoddesstatus();
                        if (goddesstatus != null && "1".equals(goddesstatus)) {
                            GoddessApplyActivity.start(getActivity());
                        } else {
                            GoddessTurnActivity.start(getActivity());
                        }
                    } else {
                        GoddessGradeActivity.start(getActivity());
                    }
                }
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull j refreshLayout) {
        // Uses the pager's current item, not currentIndex, to pick the fragment from the adapter's
        // list, so indexes follow the add order in initView.
        mAdapter.fragments.get(viewPager.getCurrentItem()).onLoadMore(refreshLayout);
    }

    @Override
    public void onRefresh(@NonNull j refreshLayout) {
        // After forwarding, applies the shake and goddess visibility again so a changed goddess
        // value shows on refresh; isMan itself is not recomputed.
        mAdapter.fragments.get(viewPager.getCurrentItem()).onRefresh(refreshLayout);

        if (isMan) {
            tvShake.setVisibility(View.VISIBLE);
            ivGoddess.setVisibility(View.GONE);
        } else {
            tvShake.setVisibility(View.GONE);
            com.normelor.bingo.bean.d currentUser = com.normelor.bingo.b.e.a().m();
            if (currentUser != null && (currentUser.getUserinfo().getGoddess() == null || "0".equals(currentUser.getUserinfo().getGoddess()))) {
                ivGoddess.setVisibility(View.VISIBLE);
            } else {
                ivGoddess.setVisibility(View.GONE);
            }
        }

    }
}
