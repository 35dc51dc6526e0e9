/*
 * Hosts a two-page ViewPager, with the nearby-people list on page 0 and the topic space on page 1,
 * under two tab headers, a sliding indicator line and header buttons whose targets depend on the
 * current page. onCreateView runs initView, initTabLineWidth and init in that order, because the
 * later two use the indicator and pager views that initView looks up. Page changes, from tab taps
 * or swipes, set the shared UserManager.enabled flag and disPersonFragment.isPageOnScreen.
 * currentIndex tracks the page and drives both the click targets and the indicator position.
 */
package com.normelor.bingo.ui.discover.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.discover.adapter.DisMainFragmentAdapter;
import com.normelor.bingo.ui.user.view.info.GoddessApplyActivity;
import com.normelor.bingo.ui.user.view.info.GoddessGradeActivity;
import com.normelor.bingo.ui.user.view.info.GoddessTurnActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-其他:附近的人、话题广场
 */
public class DiscoverFragmentOther extends TFragment {//主页面的父容器

    /**
     * The people page. init assigns it, and the tab and page listeners set its isPageOnScreen
     * flag, so those listeners depend on init having run first.
     */
    public DisPersonFragment disPersonFragment;// 附近的人
    /**
     * Screen width in pixels, set in initTabLineWidth and read on every onPageScrolled call to
     * place the indicator.
     */
    private int screenWidth;
    /**
     * The sliding indicator line. Its layout params are cast to LinearLayout.LayoutParams here and
     * in onPageScrolled, so its parent in the layout must be a LinearLayout.
     */
    private TextView mTabLineIv;
    private ViewPager mPageVp;

    /**
     * Page list in adapter order, with index 0 for people and index 1 for topics. init clears it
     * and refills it.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private DisMainFragmentAdapter mFragmentAdapter;
    private TextView tvPeople, tvTopic;
    private RelativeLayout topicLayout;
    private LinearLayout peopleLayout;
    private Context mContext;
    private BroadcastReceiver receiver;

    /**
     * leftStartMargin actually holds the indicator width that initTabLineWidth computes. tabCount
     * is used as a divisor in every width formula.
     */
    private int leftStartMargin, tabCount = 2;
    /**
     * The page the user is on, 0 or 1. Both search and goddess clicks branch on it, and
     * onPageScrolled uses it as the page the scroll started from.
     */
    private int currentIndex;
    private ImageView goddess_img;                  //发布动态,女神展示,搜索
    private TextView txt_choose, txt_add;// 搜好友  & 聊天频道
    private DisSpaceFragment disTopicFragment;      //话题

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.frg_home_discover2, container, false);
        // The application context is kept only for the dp-to-pixel conversions in the indicator
        // math.
        mContext = getActivity().getApplicationContext();
        initView(view);

        initTabLineWidth();
        init();
        return view;
    }

    /**
     * Records the page before moving the pager. It can only be called after onCreateView, because
     * mPageVp is null until initView runs.
     */
    public void setPageCurrentItem(int itemPage) {
        currentIndex = itemPage;
        mPageVp.setCurrentItem(itemPage);
    }

    /**
     * 初始化UI控件
     */
    private void initView(View view) {
        peopleLayout = (LinearLayout) view.findViewById(R.id.ll_tab_1);
        topicLayout = (RelativeLayout) view.findViewById(R.id.rl_tab_3);

        goddess_img = (ImageView) view.findViewById(R.id.goddess_img);
        txt_choose = (TextView) view.findViewById(R.id.txt_choose);
        txt_add = (TextView) view.findViewById(R.id.txt_add);
        // Page 0 starts with the search text shown and the publish text hidden. onPageSelected
        // keeps the same state on both pages.
        txt_choose.setVisibility(View.VISIBLE);
        txt_add.setVisibility(View.GONE);

        txt_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 跳转到搜索.
                // Page 0 opens the person search and page 1 opens the chat-space search. Any other
                // index does nothing.
                if (currentIndex == 0) {
                    SearchPersonActivity.start(getActivity());
                } else if (currentIndex == 1) {
                    SearchChatSpaceActivity.start(getActivity());
                }
            }
        });
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 跳转到发动态.
                if (outDialog != null) {
                    outDialog = null;
                }
                // showPublishChoose builds a new dialog on every call and stores it in outDialog.
                showPublishChoose(getActivity());
            }
        });
        goddess_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                   //女神展示

                // On page 0 this icon is the search icon and opens the person activity. On page 1
                // it starts the goddess flow.
                if (currentIndex == 0) {
                    DisPersonActivity.startDisPersonActivity(getActivity());
                } else if (currentIndex == 1) {
                    LoginInfo2 goddesStatus = UserManager.getInstance().getUserBean();

                    if (goddesStatus != null) {
                        // A goddess value that is null or "0" leads to the application flow: a
                        // goddesstatus of "1" opens the video application, and any other status,
                        // null included, opens the intro page. Any other goddess value opens the
                        // grade page. If there is no user bean, nothing happens.
                        if (goddesStatus.getUserinfo().getGoddess() == null || "0".equals(goddesStatus.getUserinfo().getGoddess())){

                            String status = UserManager.getInstance().getUserBean().getUserinfo().getGoddesstatus();

                            if (status!=null && "1".equals(status)) {
                                //跳转到女神申请视频页面
                                GoddessApplyActivity.start(getActivity()); //申请-视频
                            } else {
                                // 跳轉到女神申请介绍页
                                GoddessTurnActivity.start(getActivity());
                            }
                        } else {
                            //跳转到 女神数据页
                            GoddessGradeActivity.start(getActivity());// 发现-女神成绩单
                        }
                    }
                }
            }
        });

        tvPeople = (TextView) view.findViewById(R.id.tv_tab_1);
        tvTopic = (TextView) view.findViewById(R.id.tv_tab_3);
        mTabLineIv = (TextView) view.findViewById(R.id.id_tab_line_iv);

        mPageVp = (ViewPager) view.findViewById(R.id.id_page_vp);

        // The tab taps set the shared flags themselves as well as switching pages, so the flags
        // get set even when the tapped page is already showing.
        peopleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                       //附近的好友
                // UserManager.enabled is shared state: GiftImageActivity's countdown finishes that
                // activity whenever the flag is false.
                UserManager.getInstance().enabled = true;
                disPersonFragment.isPageOnScreen = true;
                mPageVp.setCurrentItem(0, true);
            }
        });

        topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                   //话题广场
                disPersonFragment.isPageOnScreen = false;
                UserManager.getInstance().enabled = false;
                mPageVp.setCurrentItem(1, true);
            }
        });

    }

    /**
     * 初始化数据
     */
    private void init() {

        // Reuses any child fragments the child FragmentManager still holds, for example after the
        // view is recreated, so the adapter does not add duplicate pages. If there is more than
        // one of a type, the last one found wins.
        DisPersonFragment existingPerson = null;
        DisSpaceFragment existingTopic = null;
        List<Fragment> existing = getChildFragmentManager().getFragments();
        // getFragments can return null when no child fragments exist yet.
        if (existing != null) {
            for (Fragment f : existing) {
                if (f instanceof DisPersonFragment) {
                    existingPerson = (DisPersonFragment) f;
                } else if (f instanceof DisSpaceFragment) {
                    existingTopic = (DisSpaceFragment) f;
                }
            }
        }
        // Clearing the list stops a second init from appending to the old list, which would leave
        // four pages.
        mFragmentList.clear();
        disPersonFragment = existingPerson != null ? existingPerson : new DisPersonFragment();
        mFragmentList.add(disPersonFragment);   //附近的人
        disTopicFragment = existingTopic != null ? existingTopic : new DisSpaceFragment();
        mFragmentList.add(disTopicFragment);    //话题广场

        // The child fragment manager is used because the pages are nested inside this fragment.
        mFragmentAdapter = new DisMainFragmentAdapter(getChildFragmentManager(), mFragmentList);// Fragment中嵌套Fragment
        mPageVp.setAdapter(mFragmentAdapter);

        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float offset1, int arg2) {

                LinearLayout.LayoutParams mTabLineLp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();

                Logger.getInstance().log("offset1 : " + offset1);

                // tabWidth is (half the screen width minus twice 40dp) divided by tabCount. For
                // example, with screenWidth 1080 and 40dp = 120px, (540 - 240) / 2 = 150.
                int tabWidth = (int) ((screenWidth * 0.5 - AppManager.dpToPx(mContext, 40) * 2) / tabCount);
                // The indicator slides by offset1 times a third of the screen, from the start
                // page's slot plus a 98dp inset. For example, with offset1 0.5, currentIndex 0,
                // 98dp = 294px and an indicator width of 270: 180 + 0 + 294 + (150 - 270) / 2 =
                // 414.
                int selectLeftMargin = (int) (offset1 * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3) + AppManager.dpToPx(mContext, 90 + 8) + (tabWidth - leftStartMargin) / 2);
                // This is the formula used when dragging back from page 1, so it subtracts the
                // unscrolled part of the third. For example, with offset1 0.5, currentIndex 1 and
                // 88dp = 264px: -180 + 360 - 60 + 264 = 384.
                int unSelectLeftMargin = (int) (-(1 - offset1) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3) + (tabWidth - leftStartMargin) / 2 + AppManager.dpToPx(mContext, 80 + 8));

                // The margin only changes while arg0, the left visible page, is 0. At rest on page
                // 1, arg0 is 1 and the last margin stays.
                if (currentIndex == 0 && arg0 == 0) {
                    mTabLineLp.leftMargin = selectLeftMargin;
                } else if (currentIndex == 1 && arg0 == 0) {
                    mTabLineLp.leftMargin = unSelectLeftMargin;
                }

                mTabLineIv.setLayoutParams(mTabLineLp);

            }

            @Override
            public void onPageSelected(int position) {
                // Both tab colors are reset first, and then the selected tab's color is set.
                resetTextView();
                switch (position) {
                    case 0:
                        disPersonFragment.isPageOnScreen = true;
                        UserManager.getInstance().enabled = true;
                        tvPeople.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));                         //附近的人

                        txt_choose.setVisibility(View.VISIBLE);
                        txt_add.setVisibility(View.GONE);
                        goddess_img.setVisibility(View.VISIBLE);
                        goddess_img.setImageResource(R.drawable.action_bar_search_view_icon);

                        break;
                    case 1:
                        UserManager.getInstance().enabled = false;
                        disPersonFragment.isPageOnScreen = false;
                        tvTopic.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvTopic.setTextColor(Color.parseColor("#6c6c6c"));                          //话题

                        txt_choose.setVisibility(View.VISIBLE);
                        txt_add.setVisibility(View.GONE);
                        goddess_img.setVisibility(View.GONE);

                        // The goddess button shows on the topic page only when the user detail's
                        // sex is 1. This line dereferences getUserDetail, so it must not be null.
                        if (UserManager.getInstance().getUserDetail().sex == 1) {
                            goddess_img.setVisibility(View.VISIBLE);
                            goddess_img.setImageResource(R.drawable.icon_goddess);
                        }
                        break;
                }
                // currentIndex is updated last, so the branches above still see the previous page.
                currentIndex = position;
            }
        });
        // The initial state matches page 0, with the search icon shown in the goddess slot.
        mPageVp.setCurrentItem(0);
        goddess_img.setVisibility(View.VISIBLE);
        goddess_img.setImageResource(R.drawable.action_bar_search_view_icon);
    }

    /**
     * 初始化滑动指针的宽度
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // The width in pixels comes from the default display of the host activity's window.
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams mTabLineLp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();

        // The indicator width is (screen width minus twice 45dp) divided by (2 × tabCount − 1),
        // which is 3. For example, (1080 - 270) / 3 = 270.
        leftStartMargin = (int) ((screenWidth * 1.0 - AppManager.dpToPx(mContext, 45) * 2) / (tabCount * 2 - 1));
        mTabLineLp.width = leftStartMargin;

        // The margin is positioned only for a non-zero page. currentIndex can survive on the
        // fragment instance when its view is recreated while page 1 was showing.
        if(currentIndex!=0){
            int tabWidth = (int) ((screenWidth * 0.5 - AppManager.dpToPx(mContext, 40) * 2) / tabCount);
            int visibleTabWidth = tabWidth - mTabLineLp.width;

            // For example, with tabWidth 150, width 270 and currentIndex 1: -120 / 2 + 360 + 264 =
            // 564.
            mTabLineLp.leftMargin = visibleTabWidth / 2 + currentIndex * (screenWidth / 3) + AppManager.dpToPx(mContext, 88);
        }

        mTabLineIv.setLayoutParams(mTabLineLp);
    }

    private void resetTextView() {
        // Both tabs get the same grey, and onPageSelected then recolors the selected one.
        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));                         //附近的人
        tvTopic.setTextColor(Color.parseColor("#6c6c6c"));                          //话题
    }

    @Override
    public void onResume() {
        super.onResume();
        // This pairs with onPageEnd in onPause, so the analytics page time covers only the periods
        // when the page is visible.
        MobclickAgent.onPageStart("DiscoverMainPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DiscoverMainPage");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is unregistered from the host activity and the field is cleared, so a later
        // call skips this block.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onBaseRefresh() {

    }

    /**
     * 选择发布动态-内部的dialog
     */
    private Dialog outDialog;

    public void showPublishChoose(final Context context) {
        // The cast requires context to be an Activity. A null or finishing activity means no
        // dialog is shown.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        outDialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
        outDialog.setContentView(view);

        ImageView closeImg = (ImageView) view.findViewById(R.id.choose_close);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only cancels the dialog, without starting anything.
                outDialog.cancel();
            }
        });

        LinearLayout pulish_pic = (LinearLayout) view.findViewById(R.id.btn_pic);
        pulish_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the publish screen opens. The picture button
                // passes "1" and the video button passes "2".
                outDialog.cancel();
                PublishEventAct.start(context, "1", null);
            }
        });

        LinearLayout pulish_video = (LinearLayout) view.findViewById(R.id.btn_video);
        pulish_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                PublishEventAct.start(context, "2", null);
            }
        });

        // The dialog can also be dismissed with back or by tapping outside it.
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }

}
