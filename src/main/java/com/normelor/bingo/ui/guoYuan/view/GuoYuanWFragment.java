/*
 * Drives a scrolling home screen made of a pull-to-refresh multi-column list of GyBean items.
 * Above the list sits a header with a banner carousel, a swipeable recommended-user card, up to
 * five task icons, and video and topic pagers. initData fires two presenter requests, one for the
 * header payload and one for the first list page, and GuoGuolPresenter answers through the
 * IGuoguoView callbacks below. Each callback posts its work onto mHandler before touching views:
 * message 1 pushes mList into the adapter, and message 2 rebuilds the banner and header from
 * gWomenInfo. Taps on banners, task icons and the header arrows lead either to
 * startActivityByTarget, which maps target strings to screens, a coin-grab request or a web page,
 * or straight to a recommendation screen.
 */
package com.normelor.bingo.ui.guoYuan.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.CacheKeys;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.ImageConfig;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.discover.bean.TopicInfo;
import com.normelor.bingo.ui.discover.view.DisTopicActivity;
import com.normelor.bingo.ui.guoYuan.adapter.GyWomenAdapter;
import com.normelor.bingo.ui.guoYuan.bean.EvenInfo;
import com.normelor.bingo.ui.guoYuan.bean.GWomenInfo;
import com.normelor.bingo.ui.guoYuan.bean.GuoRecommend;
import com.normelor.bingo.ui.guoYuan.bean.GuoTask;
import com.normelor.bingo.ui.guoYuan.bean.GyBean;
import com.normelor.bingo.ui.guoYuan.bean.ManTopic;
import com.normelor.bingo.ui.guoYuan.bean.ManVideo;
import com.normelor.bingo.ui.guoYuan.presenter.GuoGuolPresenter;
import com.normelor.bingo.ui.pay.view.OpenSpecialRightAct;
import com.normelor.bingo.ui.pay.view.RechargeMoneyAct;
import com.normelor.bingo.ui.recommend.RecommendOtherActivity;
import com.normelor.bingo.ui.recommend.RecommendWomenActivity;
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
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.normelor.bingo.wdiget.listview.MultiColumnPullToRefreshListView;
import com.normelor.bingo.wdiget.listview.PLA_AbsListView;
import com.normelor.bingo.wdiget.recyleBanner.ImageCycleView;
import com.normelor.bingo.wdiget.textview.RiseNumberTextView;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view, as the click handler for the header task icons and the top
 * container, and as the list's refresh and load-more listener, so one object receives every
 * request result and every user trigger.
 */
public class GuoYuanWFragment extends TFragment implements IGuoguoView, View.OnClickListener, MultiColumnPullToRefreshListView.XListViewListener {


    private Context mContext;
    private GuoGuolPresenter mPresenter;
    private DataCache cache;

    /**
     * Number of the last list page merged into mList. Every accepted first-page result resets it
     * to 1 and each appended page adds 1, so onLoadMore always asks for currentPage + 1.
     */
    private int currentPage;
    /**
     * Total item count parsed from the server page. It is compared against currentPage * limit to
     * decide whether load-more stays enabled.
     */
    private int total;
    private Dialog outDialog;      //抢红包结果

    private ImageCycleView rViewPager;
    /**
     * Replaced or cleared by the header callback. onImageClick indexes it by carousel position, so
     * it must stay aligned with the URLs handed to rViewPager.
     */
    private List<EvenInfo> imgList;             //Banner 列表
    /**
     * Backing list for the adapter, sent over on message 1. It is null until the first list result
     * arrives, replaced by first-page and refresh results, and appended to by load-more results.
     */
    private List<GyBean> mList;
    private GyWomenAdapter adapter;
    /**
     * Latest header payload. setHeadData and every pager click handler read it when they run, not
     * when they were created, so a later refresh changes what an older click handler resolves to.
     */
    private GWomenInfo gWomenInfo;
    /**
     * Scratch layout params, used only while setLayoutParams resizes a task icon.
     */
    RelativeLayout.LayoutParams lp;
    WindowManager wm;

    private MultiColumnPullToRefreshListView listView;
    private ImageView img_btn;

    private RelativeLayout empty_layout;
    private LinearLayout recommend_layout;
    private ViewPager recommend_viewpager;

    private RoundedImageView recommend_head;
    private ImageView recommend_arrow;
    private TextView recommend_count;
    private TextView recommend_index;
    private RelativeLayout recommend_round;
    private TextView recommend_name;
    private LinearLayout recommend_sex_layout;
    private ImageView recommend_sex_img;
    private TextView recommend_txt_lv;
    private TextView recommend_age_txt;
    private ImageView recommend_gy_proving;
    private ImageView recommend_gy_vip;


    private ImageView img_tools;
    private ImageView img_wish;
    private ImageView share;
    private ImageView img_rob;
    private ImageView img_exchange;
    private RelativeLayout img_tools_layout;
    private RelativeLayout img_wish_layout;
    private RelativeLayout share_layout;
    private RelativeLayout img_rob_layout;
    private RelativeLayout exchange_layout;

    private LinearLayout video_layout;
    private ViewPager video_viewpager;
    private TextView video_index;
    private TextView video_count;
    private ImageView video_arrow;

    private LinearLayout topic_layout;
    private ViewPager topic_viewpager;
    private TextView topic_index;
    private TextView topic_count;
    private RelativeLayout container_top;
    /**
     * Recommended user currently shown in the header card. It starts at the first entry and is
     * swapped on each recommend page change, and the head and name click handlers read it at tap
     * time to pick whose profile to open.
     */
    private GuoRecommend recommend;
    private RelativeLayout topic_rl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = inflater.inflate(R.layout.frg_home_guoyuan_women, container, false);

        mContext = getActivity();
        // The presenter receives this fragment as its view, so every network result comes back
        // through the listData, pullListData, loadListData and error callbacks of this class.
        mPresenter = new GuoGuolPresenter(getActivity(), this);
        wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        // Holds the last accepted response under CacheKeys.HOME_DATA, which netError reads back
        // when the list request fails.
        cache = DataCache.get(getActivity());
        // Created here, not on first data, because the header callback may call clear() on it
        // before any banner list has arrived.
        imgList = new ArrayList<>();
        // initView must run before initData: the result callbacks write into the views it finds,
        // and message 1 calls setList on the adapter it creates.
        initView(contentView);
        initData();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking is paired: it starts in onResume and ends in onPause, so each
        // visible stretch of this screen is counted once.
        MobclickAgent.onPageStart("WomanMainPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WomanMainPage");
    }

    private void initView(View contentView){
        empty_layout = (RelativeLayout) contentView.findViewById(R.id.empty_layout);
        listView = (MultiColumnPullToRefreshListView)contentView.findViewById(R.id.list);
        listView.setOnScrollListener(new MultiColumnPullToRefreshListView.OnXScrollListener() {
            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
                // The back-to-top button appears only when the scroll state reported is 0 and the
                // adapter's topPosition is above 6. For example, topPosition 7 in state 0 shows
                // it, while topPosition 7 during any other state, or topPosition 3 in state 0,
                // hides it.
                if(scrollState == 0 && adapter.topPosition > 6){
                    img_btn.setVisibility(View.VISIBLE);
                }else{
                    img_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onXScrolling(View view) {

            }
        });
        img_btn = (ImageView)contentView.findViewById(R.id.img_btn);
        img_btn.setVisibility(View.GONE);
        img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts an animated scroll to the top, then 500 ms later forces the first row
                // flush with the top and hides the button. The list therefore ends exactly at the
                // top even if the animation has not settled.
                listView.smoothScrollToPosition(0);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelectionFromTop(0,0);
                        img_btn.setVisibility(View.GONE);
                    }
                },500);

            }
        });
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The header is inflated without a parent and later added with addHeaderView, so it
        // scrolls together with the grid instead of staying fixed.
        View headView = inflater.inflate(R.layout.frg_guoyuan_header, null);
        //轮播图
        rViewPager = (ImageCycleView) headView.findViewById(R.id.guo_img);
        //推荐模块
        recommend_layout = (LinearLayout) headView.findViewById(R.id.recommend_layout);
        recommend_viewpager = (ViewPager)headView.findViewById(R.id.recommend_viewpager);

        recommend_head = (RoundedImageView) headView.findViewById(R.id.recommend_head);
        recommend_arrow = (ImageView) headView.findViewById(R.id.recommend_arrow);
        recommend_count = (TextView) headView.findViewById(R.id.recommend_count);
        recommend_index = (TextView) headView.findViewById(R.id.recommend_index);
        recommend_round = (RelativeLayout) headView.findViewById(R.id.rl_round);
        recommend_name = (TextView) headView.findViewById(R.id.gy_self_name);
        recommend_sex_layout = (LinearLayout)headView.findViewById(R.id.sex_layout);
        recommend_sex_img = (ImageView) headView.findViewById(R.id.sex_img);
        recommend_age_txt = (TextView) headView.findViewById(R.id.txt_age_sex);
        recommend_txt_lv = (TextView) headView.findViewById(R.id.txt_lv);

        recommend_gy_proving = (ImageView) headView.findViewById(R.id.gy_proving);
        recommend_gy_vip = (ImageView) headView.findViewById(R.id.gy_vip);
        //app功能模块
        img_tools_layout = (RelativeLayout)headView.findViewById(R.id.img_tools_layout);
        exchange_layout = (RelativeLayout)headView.findViewById(R.id.exchange_layout);
        img_rob_layout = (RelativeLayout)headView.findViewById(R.id.img_rob_layout);
        img_wish_layout = (RelativeLayout)headView.findViewById(R.id.img_wish_layout);
        share_layout = (RelativeLayout)headView.findViewById(R.id.share_layout);
        img_tools = (ImageView) headView.findViewById(R.id.img_tools);
        img_exchange = (ImageView) headView.findViewById(R.id.img_exchange);
        img_rob = (ImageView) headView.findViewById(R.id.img_rob);
        img_wish = (ImageView) headView.findViewById(R.id.img_wish);
        share = (ImageView) headView.findViewById(R.id.share);

        img_tools.setOnClickListener(this);
        img_exchange.setOnClickListener(this);
        img_rob.setOnClickListener(this);
        img_wish.setOnClickListener(this);
        share.setOnClickListener(this);
        //视频
        video_layout = (LinearLayout) headView.findViewById(R.id.video_layout);
        video_viewpager = (ViewPager)headView.findViewById(R.id.video_viewpager);
        video_index = (TextView) headView.findViewById(R.id.video_index);
        video_count = (TextView) headView.findViewById(R.id.video_count);
        video_arrow = (ImageView) headView.findViewById(R.id.video_arrow);
        //话题
        topic_rl = (RelativeLayout)headView.findViewById(R.id.topic_rl);
        topic_layout = (LinearLayout) headView.findViewById(R.id.topic_layout);

        container_top = (RelativeLayout) headView.findViewById(R.id.container_top);
        container_top.setOnClickListener(this);
        topic_index = (TextView) headView.findViewById(R.id.topic_index);
        topic_count = (TextView) headView.findViewById(R.id.topic_count);
        topic_viewpager = (ViewPager)headView.findViewById(R.id.topic_viewpager);

        LoginInfo2 user = UserManager.getInstance().getUserBean();
        // Topics are hidden only when the request code is 2005 or 2000, a user is logged in, and
        // the user's system shield flag equals "1"; in every other case they are shown. The
        // recommend and video arrow handlers below repeat this same test to choose their
        // destination screen.
        if((UserManager.requestCode == 2005||UserManager.requestCode == 2000)&&user!=null&&user.getSystem().getShield()!=null&&("1").equals(user.getSystem().getShield())){
            topic_rl.setVisibility(View.GONE);
            topic_layout.setVisibility(View.GONE);
        }else{
            topic_rl.setVisibility(View.VISIBLE);
            topic_layout.setVisibility(View.VISIBLE);
        }
        // mList is still null at this point. The real list reaches the adapter later through
        // setList on message 1.
        adapter = new GyWomenAdapter(getActivity(), mList);
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        // Both pull gestures start enabled. The list callbacks later turn load-more back on, or
        // switch the footer to no-more-data, depending on how many items remain.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The adapter gets the current list first, then the list is made visible, and
                    // the empty view is toggled by the list's size.
                    adapter.setList(mList);
                    showList();
                    showEmptyLayout();
                    break;
                case 2:
                    // The banner is rebuilt on every header message. The rest of the header is
                    // filled only once a header payload has been stored.
                    showBanner();
                    if(gWomenInfo != null){
                        setHeadData();
                    }
                    break;

            }
        }
    };
    private void showEmptyLayout() {
        // mList must be non-null here. Every caller sets it first: message 1 follows a branch that
        // assigned it, and netError assigns either the cached list or a new empty one.
        if (mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }
    private void initData() {
        // Two independent requests: the header payload comes back through listData(GWomenInfo),
        // and the first list page comes back through listData(MixedPage, int).
        mPresenter.getGuoyuanWomenList();
        mPresenter.asyncGetList(false);
    }
    private void setHeadData(){

        //动态插入推荐页面
        if(gWomenInfo.getRecommend() != null && gWomenInfo.getRecommend().size()>0){
            recommend = gWomenInfo.getRecommend().get(0);
            recommend_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginInfo2 user = UserManager.getInstance().getUserBean();
                    if((UserManager.requestCode == 2005||UserManager.requestCode == 2000)&&user!=null&&user.getSystem().getShield()!=null&&("1").equals(user.getSystem().getShield())){
                        // With the shield condition met, the arrow opens the generic
                        // recommendation screen with argument 1; otherwise it opens the
                        // person-card screen.
                        RecommendOtherActivity.startActivity(mContext,1);
                    }else{
                        PersonCardAct.startPersonCardAct(getActivity());
                    }
                }
            });
            // The counter starts at the first card. With three recommendations it reads "1" and
            // "/3", and onPageSelected advances the left number.
            recommend_index.setText("1");
            recommend_count.setText("/" + gWomenInfo.getRecommend().size());
            // Every image URL in this file goes through encryptByUnicode before it reaches
            // ImageLoader.
            String url = UserManager.getInstance().encryptByUnicode(recommend.getDispaly());

            // The head is drawn as a rounded, center-cropped image, and the ring behind it uses
            // the blue oval drawable.
            recommend_head.setCornerRadius(AppManager.dpToPx(mContext, 59));
            recommend_head.setScaleType(ImageView.ScaleType.CENTER_CROP);
            recommend_round.setBackgroundResource(R.drawable.abc_oval_gg_blue);
            ImageLoader.getInstance().displayImage(url,recommend_head);
            recommend_name.setText(recommend.getNickname());
            recommend_txt_lv.setText("LV."+recommend.getLevel());
            recommend_age_txt.setText(recommend.getAge());
            // An isauth value of "1" shows the verification badge; any other value, including
            // null, hides it.
            if ("1".equals(recommend.getIsauth())) {
                recommend_gy_proving.setVisibility(View.VISIBLE);
            } else {
                recommend_gy_proving.setVisibility(View.GONE);
            }
            String vip = recommend.getIsvip();
            // The badge is made visible first and hidden again only in the fallback. Values "1",
            // "2" and "3" select the silver, gold and diamond images, "4" selects the MVP icon,
            // and anything else, null included, hides the badge.
            recommend_gy_vip.setVisibility(View.VISIBLE);
            if ("1".equals(vip)) {
                recommend_gy_vip.setImageResource(R.drawable.img_silver_right);
            } else if ("2".equals(vip)) {
                recommend_gy_vip.setImageResource(R.drawable.img_gold_right);
            } else if ("3".equals(vip)) {
                recommend_gy_vip.setImageResource(R.drawable.img_diamond_right);
            } else if("4".equals(vip)) {
                recommend_gy_vip.setImageResource(R.drawable.icon_mvp);
            } else {
                recommend_gy_vip.setVisibility(View.GONE);
            }
            // This handler and the one on the name read the field recommend at tap time, so they
            // follow whichever card is currently selected.
            recommend_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(mContext,recommend.getUserid());
                }
            });
            recommend_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(mContext,recommend.getUserid());
                }
            });
            LayoutInflater inflater = LayoutInflater.from(mContext);
            List<String> imgUrlList = new ArrayList<String>();
            List<View> viewList = new ArrayList<View>();
            // Builds one page view per recommendation, with the display URL stored at the same
            // index. NewAdapter relies on the two lists having equal length and order.
            for(int i=0;i<gWomenInfo.getRecommend().size();i++){
                View view = inflater.inflate(R.layout.guo_recommend, null);
                imgUrlList.add(gWomenInfo.getRecommend().get(i).getDispaly());
                viewList.add(view);
            }
            // Keeps up to three pages on each side attached, with 10 px between pages.
            recommend_viewpager.setOffscreenPageLimit(3);
            recommend_viewpager.setPageMargin(10);
            // Touches anywhere on the surrounding layout are forwarded to the pager, so a swipe
            // outside the pager's own bounds still turns the pages.
            recommend_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return recommend_viewpager.dispatchTouchEvent(motionEvent);
                }
            });
            recommend_viewpager.setAdapter(new NewAdapter(imgUrlList,viewList,"recommend"));
            // Redraws the pager while it scrolls, and on each selection copies the chosen
            // recommendation into the header card.
            recommend_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                    if(recommend_viewpager != null){
                        recommend_viewpager.invalidate();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    Logger.getInstance().log("recommend_viewpager : "+position);
                    // Replaces the field recommend, so the head and name handlers then open the
                    // newly selected user.
                    recommend = gWomenInfo.getRecommend().get(position);
                    String url = UserManager.getInstance().encryptByUnicode( recommend.getDispaly());
                    ImageLoader.getInstance().displayImage(url,recommend_head);
                    // This holds for every page position the adapter creates, so the counter
                    // always shows position + 1; for example, page index 2 shows "3".
                    if(position+1 <= gWomenInfo.getRecommend().size()){
                        recommend_index.setText((position + 1) + "");
                    }
                    recommend_name.setText(recommend.getNickname());
                    recommend_txt_lv.setText("LV."+recommend.getLevel());
                    recommend_age_txt.setText(recommend.getAge());
                    if ("1".equals(recommend.getIsauth())) {
                        recommend_gy_proving.setVisibility(View.VISIBLE);
                    } else {
                        recommend_gy_proving.setVisibility(View.GONE);
                    }
                    String vip = recommend.getIsvip();
                    recommend_gy_vip.setVisibility(View.VISIBLE);
                    if ("1".equals(vip)) {
                        recommend_gy_vip.setImageResource(R.drawable.img_silver_right);
                    } else if ("2".equals(vip)) {
                        recommend_gy_vip.setImageResource(R.drawable.img_gold_right);
                    } else if ("3".equals(vip)) {
                        recommend_gy_vip.setImageResource(R.drawable.img_diamond_right);
                    } else if("4".equals(vip)) {
                        recommend_gy_vip.setImageResource(R.drawable.icon_mvp);
                    } else {
                        recommend_gy_vip.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            recommend_viewpager.setCurrentItem(0);
        }
        // Loads the server-defined icon for each task into the fixed slots. Tapping a slot calls
        // openTask with the same index, which resolves the task's target.
        if(gWomenInfo.getTask() != null && gWomenInfo.getTask().size()>0){
            Logger.getInstance().log("Task : "+gWomenInfo.getTask().size());
            for(int i=0;i<gWomenInfo.getTask().size();i++){

                int width = 0;
                if(gWomenInfo.getTask().size() == 4 ){
                    width = (wm.getDefaultDisplay().getWidth()/4-80);
                }else if(gWomenInfo.getTask().size() == 5 ){
                    width = (wm.getDefaultDisplay().getWidth()/5-30);
                }

                GuoTask task = gWomenInfo.getTask().get(i);
                String url = UserManager.getInstance().encryptByUnicode(task.getIcon());
                // Index 0 maps to img_tools, 1 to img_exchange, 2 to img_rob, 3 to img_wish and 4
                // to share. Only a fifth task makes share_layout visible, and tasks past the fifth
                // get no slot.
                switch (i){
                    case 0:
                        ImageLoader.getInstance().displayImage(url, img_tools);
                        break;
                    case 1:
                        ImageLoader.getInstance().displayImage(url, img_exchange);
                        break;
                    case 2:
                        ImageLoader.getInstance().displayImage(url, img_rob);
                        break;
                    case 3:
                        ImageLoader.getInstance().displayImage(url, img_wish);
                        break;
                    case 4:
                        ImageLoader.getInstance().displayImage(url, share);
                        share_layout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        if(gWomenInfo.getVideo() != null && gWomenInfo.getVideo().size()>0){
            // The video counter starts at "2" rather than "1", and onPageSelected keeps that
            // offset of two.
            video_index.setText("2");
            video_count.setText("/" + gWomenInfo.getVideo().size());

            // With the shield condition met, the arrow opens the generic recommendation screen
            // with argument 0; otherwise it opens the women's recommendation screen with argument
            // 0.
            video_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginInfo2 user = UserManager.getInstance().getUserBean();
                    if((UserManager.requestCode == 2005||UserManager.requestCode == 2000)&&user!=null&&user.getSystem().getShield()!=null&&("1").equals(user.getSystem().getShield())){
                        RecommendOtherActivity.startActivity(mContext,0);
                    }else{
                        RecommendWomenActivity.startActivity(mContext,0);
                    }
                }
            });
            LayoutInflater inflater = LayoutInflater.from(mContext);
            List<String> imgUrlList = new ArrayList<String>();
            List<View> viewList = new ArrayList<View>();
            // One video page view per entry, with the video thumbnail as the page image at the
            // same index.
            for(int i=0;i<gWomenInfo.getVideo().size();i++){
                View view = inflater.inflate(R.layout.guo_video, null);
                imgUrlList.add(gWomenInfo.getVideo().get(i).getVideoinfo().getThumbnail());
                viewList.add(view);
            }
            video_viewpager.setOffscreenPageLimit(3);
            video_viewpager.setPageMargin(10);
            video_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return video_viewpager.dispatchTouchEvent(motionEvent);
                }
            });
            video_viewpager.setAdapter(new NewAdapter(imgUrlList,viewList,"video"));
            video_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                    if(video_viewpager != null){
                        video_viewpager.invalidate();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    Logger.getInstance().log("video_viewpager  position: "+position);
                    // The counter shows position + 2 while that does not exceed the count, and the
                    // pager is pushed back to count - 2 once position + 2 reaches it. With 5
                    // videos, selecting position 3 shows "5" and stays on 3, while selecting
                    // position 4 leaves the counter unchanged and jumps back to 3.
                    if(position+2 <=  gWomenInfo.getVideo().size()){
                        video_index.setText((position + 2) + "");
                    }
                    if(position+2 >=  gWomenInfo.getVideo().size()){
                        video_viewpager.setCurrentItem( gWomenInfo.getVideo().size()-2);
                    }
                }
                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            video_viewpager.setCurrentItem(0);
        }
        if(gWomenInfo.getTopic() != null && gWomenInfo.getTopic().size()>0){
            // The topic pager uses the same offset-of-two counter and the same pull-back to count
            // - 2 as the video pager.
            topic_index.setText("2");
            topic_count.setText("/" + gWomenInfo.getTopic().size());

            LayoutInflater inflater = LayoutInflater.from(mContext);
            List<String> imgUrlList = new ArrayList<String>();
            List<View> viewList = new ArrayList<View>();
            for(int i=0;i<gWomenInfo.getTopic().size();i++){
                View view = inflater.inflate(R.layout.guo_topic, null);
                // The topic icon becomes the page image. The title and join count are filled
                // later, in NewAdapter.instantiateItem.
                imgUrlList.add(gWomenInfo.getTopic().get(i).getIcon());
                viewList.add(view);
            }
            topic_viewpager.setOffscreenPageLimit(3);
            topic_viewpager.setPageMargin(10);
            topic_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return topic_viewpager.dispatchTouchEvent(motionEvent);
                }
            });
            topic_viewpager.setAdapter(new NewAdapter(imgUrlList,viewList,"topic"));
            topic_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                    if(topic_viewpager != null){
                        topic_viewpager.invalidate();
                    }
                }
                @Override
                public void onPageSelected(int position) {
                    Logger.getInstance().log("topic_viewpager  position: "+position);
                    if(position+2 <=  gWomenInfo.getTopic().size()){
                        topic_index.setText((position + 2) + "");
                    }
                    if(position+2 >=  gWomenInfo.getTopic().size()){
                        topic_viewpager.setCurrentItem( gWomenInfo.getTopic().size()-2);
                    }
                }
                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            topic_viewpager.setCurrentItem(0);
        }
    }
    private void setLayoutParams(int width,String str, ImageView img){
        // Reads image dimensions embedded in a string. It skips the first "#" and the character
        // after it, takes the digits up to the next "#" as the width, and takes what follows the
        // last "#" and one more character as the height. For example, "x#w120#h60" gives 120 by
        // 60, and a width of 100 then yields a height of 100*60/120 = 50. Non-numeric parts make
        // Integer.parseInt throw NumberFormatException.
        if(str.indexOf("#") != -1){
            String imgStr = "";
            int imgWidth = 0;
            int imgHeight = 0;
            imgStr = str.substring(str.indexOf("#")+2);
            if(imgStr.indexOf("#") != -1){
                imgWidth = Integer.parseInt(imgStr.substring(0,imgStr.indexOf("#")));
                imgHeight = Integer.parseInt(imgStr.substring(imgStr.lastIndexOf("#")+2));
                Logger.getInstance().log("getTask  imgWidth: "+imgWidth+"  imgHeight : "+imgHeight);
                // The zero checks prevent a division by zero and leave the icon's size untouched
                // when no target width was computed.
                if(width!=0 && imgWidth != 0 && imgHeight != 0){
                    lp = (RelativeLayout.LayoutParams)img.getLayoutParams();
                    lp.width = width;
                    lp.height = lp.width*imgHeight/imgWidth;
                    img.setLayoutParams(lp);
                }
            }
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBaseRefresh() {

    }

    @Override
    public void onClick(View v) {
        // Each task icon forwards its slot index to openTask, so the icon order here must match
        // the slot order used when the icons were loaded. The top container opens the women's
        // recommendation screen with argument 1.
        switch (v.getId()){
            case R.id.img_tools:
                openTask(0);
                break;
            case R.id.img_exchange:
                openTask(1);
                break;
            case R.id.img_rob:
                openTask(2);
                break;
            case R.id.img_wish:
                openTask(3);
                break;
            case R.id.share:
                openTask(4);
                break;
            case R.id.container_top:
                RecommendWomenActivity.startActivity(getActivity(),1);
                break;
        }
    }

    /**
     * Pager adapter over views built up front: each position owns one fixed View, and viewType
     * chooses the extra binding. "recommend" binds profile clicks, "video" binds the uploader's
     * details and playback, and "topic" binds title, join count and topic navigation.
     */
    class  NewAdapter extends PagerAdapter{
        List<String> imgUrlList = new ArrayList<String>();
        List<View> viewList = new ArrayList<View>();
        String viewType = "";
        public NewAdapter(List<String> list,List<View> viewList,String type){
            this.imgUrlList = list;
            this.viewList = viewList;
            this.viewType = type;
        }
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity because instantiateItem returns the page's View itself
            // as its key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view on destroy is what allows the same View to be added again when the
            // page is instantiated later; a View cannot sit in two parents at once.
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Binding runs again each time the page is instantiated, and position indexes straight
            // into the current gWomenInfo lists, so those lists must be at least as long as
            // viewList.
            View view = viewList.get(position);
            ImageView img = (ImageView)view.findViewById(R.id.icon);
            String url = UserManager.getInstance().encryptByUnicode( imgUrlList.get(position));
            ImageLoader.getInstance().displayImage(url, img);
            if(viewType.equals("recommend")){
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the profile of the recommendation at this page's position, read
                        // from gWomenInfo at tap time.
                        PersonActivity.startPersonInfoAct(mContext,gWomenInfo.getRecommend().get(position).getUserid());
                    }
                });
            }else if(viewType.equals("video")){
                String videoUrl = UserManager.getInstance().encryptByUnicode( gWomenInfo.getVideo().get(position).getUserinfo().getIcon());
                RoundedImageView head = (RoundedImageView)view.findViewById(R.id.video_head);
                TextView title = (TextView)view.findViewById(R.id.title);
                title.setText(gWomenInfo.getVideo().get(position).getTitle());
                RelativeLayout roundLayout = (RelativeLayout) view.findViewById(R.id.rl_round);
                LinearLayout sex_layout = (LinearLayout) view.findViewById(R.id.video_sex_layout);
                ImageView sex_img = (ImageView)view.findViewById(R.id.video_sex_img);
                TextView age_text = (TextView)view.findViewById(R.id.video_age_text);
                // A sex value of "1" selects the pink ring, female age icon, pink pill background
                // and pink age text; any other value selects the blue set.
                if ("1".equals(gWomenInfo.getVideo().get(position).getUserinfo().getSex())) {
                    roundLayout.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    sex_img.setImageResource(R.drawable.img_women_age);
                    sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                    age_text.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    roundLayout.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                    sex_img.setImageResource(R.drawable.img_men_age);
                    sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                    age_text.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }

                TextView name = (TextView)view.findViewById(R.id.video_name);
                head.setCornerRadius(AppManager.dpToPx(mContext, 60));
                head.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Logger.getInstance().log("guo_video : "+videoUrl+"  "+head);
                ImageLoader.getInstance().displayImage(videoUrl, head);
                name.setText(gWomenInfo.getVideo().get(position).getUserinfo().getNickname());
                age_text.setText(gWomenInfo.getVideo().get(position).getUserinfo().getAge());
                ImageView play = (ImageView)view.findViewById(R.id.video_play);
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds every playback argument from the video entry at tap time, with
                        // the original video URL passed through encryptByUnicode like the image
                        // URLs.
                        String videoPlayUrl = UserManager.getInstance().encryptByUnicode(gWomenInfo.getVideo().get(position).getVideoinfo().getOriginal());
                        PlayOnVideoActivity.start(mContext,videoPlayUrl,
                                gWomenInfo.getVideo().get(position).getUserinfo().getUserid(),
                                gWomenInfo.getVideo().get(position).getId(),
                                gWomenInfo.getVideo().get(position).getUserinfo().getSex(),
                                gWomenInfo.getVideo().get(position).getUserinfo().getAge(),
                                gWomenInfo.getVideo().get(position).getUserinfo().getIcon(),
                                gWomenInfo.getVideo().get(position).getUserinfo().getNickname());
                    }
                });
                head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext,gWomenInfo.getVideo().get(position).getUserinfo().getUserid());
                    }
                });
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext,gWomenInfo.getVideo().get(position).getUserinfo().getUserid());
                    }
                });
            }else if(viewType.equals("topic")){
                // Captured once per instantiation, so taps open the topic that was bound when the
                // page was created.
                final ManTopic manTopic = gWomenInfo.getTopic().get(position);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the topic fields into a TopicInfo for the topic screen. The
                        // second setDispaly call's value is the one kept.
                        TopicInfo t = new TopicInfo();
                        t.setId(manTopic.getId());
                        t.setTitle(manTopic.getTitle());
                        t.setDispaly(manTopic.getIcon());
                        t.setDispaly(manTopic.getDispaly());
                        t.setDesc(manTopic.getDesc());
                        t.setJoin(manTopic.getJoin());
                        DisTopicActivity.start(mContext,t);
                    }
                });
                TextView title = (TextView)view.findViewById(R.id.title);
                title.setText(manTopic.getTitle());
                TextView join = (TextView)view.findViewById(R.id.join);
                join.setText(manTopic.getJoin() + "人参与");
            }
            // Attaches the page's fixed View to the pager and returns that same View as the page
            // key that isViewFromObject compares against.
            container.addView(view);
            return viewList.get(position);
        }
    }

    @Override
    public void onRefresh() {
        // After a 200 ms delay, requests both the header and a fresh first page, and stops the
        // refresh indicators right away. The page result calls onLoad again when it arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getGuoyuanWomenList();
                mPresenter.pullRefreshProducts(false);
                onLoad();
            }
        }, 200);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Requests the page after the last merged one; loadListData bumps currentPage only
                // if that page returns items.
                mPresenter.loadProducts(currentPage + 1, false);
                onLoad();
            }
        }, 200);
    }

    @Override
    public void listData(final MixedPage<GyBean, EvenInfo> pager, final int limit) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A first page is accepted only if it has at least one list item and at least one
                // event. Otherwise the banner is hidden and the list keeps its previous contents.
                if (pager != null && pager.getList() != null && pager.getList().size() > 0 && pager.getEvent() != null && pager.getEvent().size() > 0) {
                    mList = pager.getList();
                    // The whole page is cached under the same key the header callback uses, so
                    // whichever response came last is what netError finds.
                    cache.put(CacheKeys.HOME_DATA,pager);
                    currentPage = 1;
                    total = Integer.parseInt(pager.getTotal());
                    // Load-more is disabled when the first page already covers the total. For
                    // example, limit 20 and total 15 give 20 > 15, so no more data; with total 20
                    // the check fails and load-more stays on.
                    if (currentPage * limit > total) {
                        loadMoreNotData();
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    mHandler.sendEmptyMessage(1);
                } else {
                    showNotProduct();
                }
            }
        });
    }

    @Override
    public void netError() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Object cached = cache.getAsObject(CacheKeys.HOME_DATA);
                // The instanceof test is needed because the same cache key may hold a GWomenInfo
                // stored by the header callback, and that cannot be used as a list page.
                MixedPage<GyBean, EvenInfo> pager = cached instanceof MixedPage ? (MixedPage<GyBean, EvenInfo>) cached : null;
                if (pager != null) {
                    mList = pager.getList();
                    adapter.setList(mList);
                } else {
                    // With nothing usable cached, an empty list is shown so that showEmptyLayout
                    // reveals the empty view.
                    mList = new ArrayList<>();
                    adapter.setList(mList);
                }
                showEmptyLayout();
            }
        });
    }

    @Override
    public void pullListData(final MixedPage<GyBean, EvenInfo> pager, final int limit) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The refresh indicators stop first, even when the refreshed page turns out empty
                // and the old list is kept.
                onLoad();
                if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
                    if (mList != null) {
                        // The old list is cleared before being replaced. If the adapter still
                        // holds that same list object, it sees an empty list until message 1 hands
                        // it the new one.
                        mList.clear();
                    }
                    cache.put(CacheKeys.HOME_DATA,pager);
                    mList = pager.getList();
                    currentPage = 1;
                    total = Integer.parseInt(pager.getTotal());
                    // Unlike the initial load, this uses >=, so limit 20 with total 20 already
                    // counts as the last page and shows no-more-data.
                    if (currentPage * limit >= total) {
                        loadMoreNotData();
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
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
    public void loadListData(final MixedPage<GyBean, EvenInfo> pager, int limit) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onLoad();
                if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
                    // Guards against a load-more result arriving before any first page has set
                    // mList.
                    if (mList == null) {
                        mList = new ArrayList<>();
                    }
                    mList.addAll(pager.getList());
                    // The page counter advances only when the returned page has items, so an empty
                    // reply makes the next load-more request the same page again.
                    currentPage++;
                    listView.setPullLoadEnable(true);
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
    public void loadTaskData(String url) {
        startActivityByTarget(getActivity(),url);
    }
    private void openTask(int index) {
        // Ignores taps before the header has loaded and taps on slots beyond the number of tasks
        // the server sent; for example, with four tasks, index 4 does nothing.
        if (gWomenInfo != null && gWomenInfo.getTask() != null && index < gWomenInfo.getTask().size()) {
            loadTaskData(gWomenInfo.getTask().get(index).getTarget());
        }
    }
    @Override
    public void listData(GWomenInfo pager) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onLoad();
                // A null payload leaves the previous header untouched. Otherwise the payload is
                // cached, becomes gWomenInfo, and its events replace the banner list.
                if(pager != null){
                    cache.put(CacheKeys.HOME_DATA,pager);
                    gWomenInfo = pager;
                    if(pager.getEvent() != null && pager.getEvent().size()>0){
                        imgList = pager.getEvent();
                    }else{
                        // Clearing the list instead of nulling it keeps showBanner's size check
                        // meaningful, and it leads to the banner being hidden.
                        imgList.clear();
                    }
                    Logger.getInstance().log("banner 711 : "+imgList.size());
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }
    private void showBanner(){
        // Only a non-empty event list reaches the carousel; an empty one hides the banner view.
        // Each event's URL goes into the description list at the event's index.
        if(imgList != null && imgList.size() != 0){
            Logger.getInstance().log("showBanner-----  : "+imgList.size());
            ArrayList<String> imgUrlList = new ArrayList<String>();
            ArrayList<String> descList = new ArrayList<String>(imgList.size());
            for (int i = 0; i < imgList.size(); i++) {
                descList.add(i, imgList.get(i).getUrl());
            }
            initCarsuelView(imgUrlList, descList);
        }else{
            rViewPager.setVisibility(View.GONE);
        }
    }

    private void initCarsuelView(ArrayList<String> topImgList,
                                 ArrayList<String> descsTopList) {
        ImageCycleView.ImageClickListener fImageClickListener = new ImageCycleView.ImageClickListener() {
            @Override
            public void displayImage(String imgUrl, ImageView imageView) {
                // Image failures are caught and printed so that one bad banner URL does not break
                // the carousel.
                try {
                    String url = UserManager.getInstance().encryptByUnicode( imgUrl);
                    ImageLoader.getInstance().displayImage(url, imageView, ImageConfig.bannerOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onImageClick(int position, View imageView) {
                // The tapped banner's target is routed exactly like a task icon tap, through
                // startActivityByTarget.
                String target = imgList.get(position).getTarget();
                Logger.getInstance().log("showBanner----- getTarget : "+target);
                loadTaskData(target);
            }
        };
        rViewPager.setData(topImgList, descsTopList, fImageClickListener);
        // Auto-scroll restarts each time the header message rebuilds the banner.
        rViewPager.startAutoScroll();
    }
    private void showList() {
        listView.setVisibility(View.VISIBLE);
    }

    private void showNetProgressBar() {

    }

    private void showNotProduct() {
        // Only the banner is hidden. The list and the empty view keep their current state.
        rViewPager.setVisibility(View.GONE);
    }

    private void onLoad() {
        // Stops both the refresh and load-more indicators, which is why every result callback
        // calls it whatever the outcome.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    private void loadRefreshError() {
        onLoad();
    }

    private void loadMoreError() {

        // Only the footer changes to the failure state, and existing items stay on screen.
        listView.showLoadMoreFailed();
    }

    private void loadMoreNotData() {

        listView.showNoMoreData();
    }

    /**
     * The context must be an Activity, because of the cast. num must be empty or parse as an
     * int, since withNumber runs before the empty and "0" check.
     */
    public void showSuccessDialog(final Context context,String num){
        // No dialog is built when the activity is already finishing, since showing a dialog on a
        // finishing activity is not possible.
        if (context != null && !((Activity) context).isFinishing()) {
            outDialog = new Dialog(context,R.style.dialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.rob_money_do, null);
            RelativeLayout rl = (RelativeLayout)dialogView.findViewById(R.id.rl_rob);
            RiseNumberTextView do_title = (RiseNumberTextView) dialogView.findViewById(R.id.do_title);
            ImageView do_close = (ImageView) dialogView.findViewById(R.id.img_close);
            final ImageView img_folwer = (ImageView) dialogView.findViewById(R.id.img_folwer);
            final ImageView img_light = (ImageView) dialogView.findViewById(R.id.img_light);
            // The title counts up to the grabbed amount, for example 0 to 25 for "25"; when the
            // count ends, the flower appears and the light and flower animations start.
            do_title.withNumber(AppUtils.isEmptyValue(num) ? 0 : Integer.parseInt(num));
            do_title.start();
            do_title.setOnEnd(new RiseNumberTextView.EndListener() {
                @Override
                public void onEndFinish() {
                    img_folwer.setVisibility(View.VISIBLE);
                    img_light.startAnimation(AnimationUtils.loadAnimation(context, R.anim.light_scale_img1));
                    img_folwer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.flower_scale_img1));
                }
            });

            TextView do_finish = (TextView) dialogView.findViewById(R.id.do_finish);
            TextView do_site = (TextView) dialogView.findViewById(R.id.do_site);
            TextView do_content = (TextView) dialogView.findViewById(R.id.do_content);
            // An amount such as "25" shows the congratulation text with the count-up and site
            // views, while an empty amount or "0" hides them and shows the finish view with the
            // sold-out message.
            if(!AppUtils.isEmptyValue(num)&&!"0".equals(num)){
                do_content.setText("恭喜你获得"+num+"金币，记得明天再来领取哦！");
                do_finish.setVisibility(View.GONE);
                do_title.setVisibility(View.VISIBLE);
                do_site.setVisibility(View.VISIBLE);
            }else{
                do_finish.setVisibility(View.VISIBLE);
                do_title.setVisibility(View.GONE);
                do_site.setVisibility(View.GONE);
                do_content.setText("很遗憾，今天的金币被抢完了，记得明天早点来抢哦！");
            }
            outDialog.setContentView(dialogView);
            // Touching outside or pressing back cancels the dialog, which ends the analytics page
            // through the cancel listener.
            outDialog.setCanceledOnTouchOutside((boolean)true);
            outDialog.setCancelable((boolean)true);
            // The grab-result page is tracked from showing the dialog until a cancel, by outside
            // touch, back or the close button, ends it.
            MobclickAgent.onPageStart("RobredWarsPage");
            outDialog.show();
            rl.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_in));
            outDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    MobclickAgent.onPageEnd("RobredWarsPage");
                    outDialog.cancel();
                }
            });
            do_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onPageEnd("RobredWarsPage");
                    outDialog.cancel();
                }
            });
        }
    }
//抢金币
    public void robMoney(){
        try {
            // Posts to the red-packet endpoint. A success result shows the amount read from the
            // response, and an exception callback shows the sold-out dialog; the error callback
            // does nothing.
            RequestManager.getInstance().requestJson(ApiUrls.redWarsUrl,null,new ResultListener() {
                private JSONObject jsonObject;
                @Override
                public void onSuccess(String 成功,String errorMsg) {
                    try {
                        jsonObject = new JSONObject(成功);
                        // optString returns an empty string when "Money" is missing, which takes
                        // the no-coins branch of the dialog.
                        String coinNum = jsonObject.optString("Money");
                        showSuccessDialog(getActivity(), coinNum);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Exception error) {
                }
                @Override
                public void onException(String 成功,String errorMsg) {
                    // Passing "0" makes the dialog take its sold-out branch.
                    showSuccessDialog(getActivity(), "0");
                    Logger.getInstance().log("robMoney  errorCode : "+成功+"  errorMsg : "+errorMsg);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void startActivityByTarget(Context context,String target){
        // Maps each known target string to one action by exact match. An unknown non-empty target
        // is treated as a web address, and a null or empty target does nothing.
        if("bingo://ui_pay".equals(target)){   //充值  推荐
            RechargeMoneyAct.start(context,"1");
        }else if("bingo://ui_privilege".equals(target)){  //特权页面
            OpenSpecialRightAct.start(context,"2","3");
        }else if("bingo://ui_help".equals(target)){  //帮助中心
            HelpActivity.start(context,context.getResources().getString(R.string.help),"http://www.app-portal.example/help/");
        }else   if("bingo://ui_getmoney".equals(target)){  //赚金币
            EarnMoneyActivity.start(context);
        }else   if("bingo://ui_authe".equals(target)){  //实名认证
            // Isauth "0" means not yet verified and "3" means verification failed, so those values
            // open verification. Any other value shows the already-verified toast.
            String a = UserManager.getInstance().getUserBean().getUserinfo().getIsauth();
            if ("0".equals(a) || "3".equals(a)) {
                context.startActivity(new Intent(context, RealAuthActivity.class));
            } else {
                ToastUtils.getInstance().showTipToast(context, "已认证成功！");
            }
        }else   if("bingo://ui_feedback".equals(target)){  //反馈
            UserManager.getInstance().refreshing = false;
            // Clears the refreshing flag before opening a one-to-one chat session with a fixed
            // account id.
            SessionHelper.startP2PSession(context, "bingo2");
        }else   if("bingo://ui_setting".equals(target)){  //设置
            UserSettingActivity.start(context);
        }else   if("bingo://ui_photo".equals(target)){  //我的相册
            PhotoGridActivity.startPhotoGridActivity(context, UserManager.getInstance().getUserId());
        }else   if("bingo://ui_edit".equals(target)){                    //编辑资料
            EditPersonalAct.startEditPersonalAct(context);
        }else   if("bingo://ui_exchange".equals(target)){                    //兑换
            DrawMoneyActivity.startExchangeAct(context);
        }else   if("bingo://ui_boyearn".equals(target)){                    //男生赚攻略
            HelpActivity.start(context,"攻略",ApiUrls.boyEarnUrl);
        }else   if("bingo://ui_girlearn".equals(target)){                    //女生赚攻略
            HelpActivity.start(context,"攻略",ApiUrls.girlEarnUrl);
        }else   if("bingo://ui_wish".equals(target)){                    //发布心愿
            ReleasseWishAct.startGuoYuanInfoAct(context);
        }else   if("bingo://ui_invite".equals(target)){                    //邀请好友
            InvitationActivity.startInvitationActivity(context);
        }else   if("bingo://ui_redpack".equals(target)){                    //随机红包
            robMoney();
        }else if("bingo://ui_wallet".equals(target)){//我的钱包
            // A sex value of 1 opens the women's wallet and any other value opens the men's
            // wallet; both are passed the sex as text and two zero amounts.
            if(UserManager.getInstance().getUserDetail().sex ==1 ){
                PurseWomanActivity.start(getActivity(), ""+ UserManager.getInstance().getUserDetail().sex, 0.00f, 0.00f);
            }else{
                PurseManActivity.start(getActivity(), ""+UserManager.getInstance().getUserDetail().sex,0.00f,0.00f);
            }
        }else if("bingo://ui_haoping".equals(target)){//好评
            CommentActivity.startCommentActivity(getActivity());
        }else if("bingo://ui_person".equals(target)){//查看自己
            PersonActivity.startPersonInfoAct(context, UserManager.getInstance().getUserId());
        }else{
            if(target != null && !"".equals(target)){
                // A target containing "$new" has every occurrence of that marker removed and opens
                // through an ACTION_VIEW intent in whatever app handles the URI; any other target
                // opens inside HelpActivity.
                if(target.contains("$new")){
                    Uri uri = Uri.parse(target.replace("$new",""));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    context.startActivity(intent);
                }else{
                    HelpActivity.start(context,"专题活动",target);
                }
            }
        }
    }
}
