/*
 * Runs a three-page ViewPager of child fragments (person, event and space pages) under a tab row
 * with a sliding underline, plus header buttons whose visibility and action follow the selected
 * page. onCreateView inflates the layout, binds views and listeners, sizes the underline from the
 * screen width, then builds or reuses the child fragments and attaches the adapter and page
 * listener. That order matters: the scroll math reads screenWidth and leftStartMargin set
 * beforehand, and the tab clicks read disPersonFragment, which init assigns. currentIndex is the
 * shared page state, written on selection and read by clicks and indicator math.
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

public class DiscoverFragmentMain extends TFragment {
    private TextView mTabLineIv;
    private LinearLayout peopleLayout;
    private RelativeLayout discoverLayout, topicLayout;
    /**
     * screenWidth is the display width in pixels; leftStartMargin is the underline's width;
     * currentIndex is the page the underline moves from.
     */
    private int screenWidth, leftStartMargin, currentIndex;
    private ViewPager mPageVp;
    private DisMainFragmentAdapter mFragmentAdapter;
    private DisEventFragment disEventFragment;
    private DisSpaceFragment disTopicFragment;
    /**
     * Its isPageOnScreen flag is set true only while page 0 is selected.
     */
    public DisPersonFragment disPersonFragment;
    /**
     * List order defines page indices: 0 person, 1 event, 2 space.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private TextView tvPeople, tvDiscover, tvTopic;
    /**
     * Used as the divisor in every underline width and offset calculation.
     */
    private int tabCount = 3;
    private Context mContext;
    private BroadcastReceiver receiver;
    private ImageView goddess_img;
    private TextView txt_choose;
    private TextView txt_add;
    /**
     * Holds the publish dialog so its own buttons can cancel it.
     */
    private Dialog outDialog;

    @Override
    public void onBaseRefresh() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mRootView = inflater.inflate(R.layout.frg_home_discover, container, false);
        // The application context is used for the dp-to-pixel conversions in the indicator math.
        mContext = getActivity().getApplicationContext();
        // initView must run first so mTabLineIv and mPageVp exist before the width setup and init
        // use them.
        initView(mRootView);
        initTabLineWidth();
        init();
        return mRootView;
    }

    /**
     * 设置指定的Fragment
     *
     * @param indexOfPage fargment索引
     */
    public void setPageCurrentItem(int indexOfPage) {
        // Stored before the jump so the indicator code below and the header clicks see the new
        // page.
        currentIndex = indexOfPage;
        mPageVp.setCurrentItem(indexOfPage);
        if (indexOfPage == 2) {
            // For page 2 the underline is placed directly at its resting position for currentIndex
            // 2, with no scroll offset.
            initTabLineWidth3();
        }
    }

    private void initView(View rootView) {
        peopleLayout = (LinearLayout) rootView.findViewById(R.id.ll_tab_1);
        discoverLayout = (RelativeLayout) rootView.findViewById(R.id.rl_tab_2);
        topicLayout = (RelativeLayout) rootView.findViewById(R.id.rl_tab_3);
        goddess_img = (ImageView) rootView.findViewById(R.id.goddess_img);

        txt_choose = (TextView) rootView.findViewById(R.id.txt_choose);
        txt_add = (TextView) rootView.findViewById(R.id.txt_add);

        // Starts in the page 0 state: the choose button is shown and the add button is hidden.
        txt_choose.setVisibility(View.VISIBLE);
        txt_add.setVisibility(View.GONE);

        txt_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only on page 0, the only page where onPageSelected leaves this button
                // visible.
                if (currentIndex == 0) {
                    SearchPersonActivity.start(getActivity());
                }
            }
        });

        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops any earlier dialog reference; showPublishChoose assigns a fresh one.
                if (outDialog != null) {
                    outDialog = null;
                }
                showPublishChoose(getActivity());
            }
        });

        goddess_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On page 0 the icon opens the person search screen; on page 2 it routes by
                // goddess state; on page 1 it is hidden, so nothing happens.
                if (currentIndex == 0) {
                    DisPersonActivity.startDisPersonActivity(getActivity());
                } else if (currentIndex == 2) {
                    //如果已经是萌神
                    LoginInfo2 bean = UserManager.getInstance().getUserBean();
                    if (bean != null) {
                        // A non-null goddess value other than "0" opens the grade screen;
                        // otherwise goddesstatus "1" opens the apply screen and any other value,
                        // including null, opens the turn screen.
                        if (bean.getUserinfo().getGoddess() != null && !"0".equals(bean.getUserinfo().getGoddess())) {
                            GoddessGradeActivity.start(getActivity());
                        } else {
                            String status = UserManager.getInstance().getUserBean().getUserinfo().getGoddesstatus();
                            if (status != null && "1".equals(status)) {
                                GoddessApplyActivity.start(getActivity());
                            } else {
                                GoddessTurnActivity.start(getActivity());
                            }
                        }
                    }
                }
            }
        });

        tvPeople = (TextView) rootView.findViewById(R.id.tv_tab_1);
        tvDiscover = (TextView) rootView.findViewById(R.id.tv_tab_2);
        tvTopic = (TextView) rootView.findViewById(R.id.tv_tab_3);
        mTabLineIv = (TextView) rootView.findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) rootView.findViewById(R.id.id_page_vp);

        peopleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These flags match what onPageSelected sets for page 0, so they are right even
                // before the scroll finishes.
                UserManager.getInstance().enabled = true;
                disPersonFragment.isPageOnScreen = true;
                mPageVp.setCurrentItem(0, true);
            }
        });

        discoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disPersonFragment.isPageOnScreen = false;
                UserManager.getInstance().enabled = false;
                mPageVp.setCurrentItem(1, true);
            }
        });

        topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disPersonFragment.isPageOnScreen = false;
                UserManager.getInstance().enabled = false;
                mPageVp.setCurrentItem(2, true);
            }
        });
    }

    private void init() {
        DisPersonFragment existingPerson = null;
        DisEventFragment existingEvent = null;
        DisSpaceFragment existingTopic = null;
        // After recreation the child manager may already hold these fragments; reusing them keeps
        // the fields pointing at the instances actually shown.
        List<Fragment> existing = getChildFragmentManager().getFragments();
        if (existing != null) {
            for (Fragment f : existing) {
                if (f instanceof DisPersonFragment) {
                    existingPerson = (DisPersonFragment) f;
                } else if (f instanceof DisEventFragment) {
                    existingEvent = (DisEventFragment) f;
                } else if (f instanceof DisSpaceFragment) {
                    existingTopic = (DisSpaceFragment) f;
                }
            }
        }
        // Cleared because the list is a field and survives view recreation; without this, pages
        // would be added twice.
        mFragmentList.clear();
        // Each slot takes the restored instance if one exists, else a new one.
        disPersonFragment = existingPerson != null ? existingPerson : new DisPersonFragment();
        mFragmentList.add(disPersonFragment);
        disEventFragment = existingEvent != null ? existingEvent : new DisEventFragment();
        disTopicFragment = existingTopic != null ? existingTopic : new DisSpaceFragment();
        mFragmentList.add(disEventFragment);
        mFragmentList.add(disTopicFragment);

        mFragmentAdapter = new DisMainFragmentAdapter(getChildFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset：偏移的百分比  0->1
                // positionOffsetPxis：偏移的像素
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                Logger.getInstance().log("" + positionOffset);
                // Worked example with screenWidth 1080, dpToPx(80)=240, dpToPx(45)=135 and
                // dpToPx(71)=213: tabWidth=(1080-480)/3=200, leftStartMargin=(1080-270)/5=162,
                // leftZhongJian=19, moveDx=216.
                int tabWidth = (int) ((screenWidth * 1.0 - AppManager.dpToPx(mContext, 15 * 3 + 35) * 2) / tabCount);
                int leftZhongJian = (tabWidth - leftStartMargin) / 2;
                int beginOffset = AppManager.dpToPx(mContext, 51 + 20);
                double moveDx = screenWidth * 1.0 / 5;
                // Continuing the example, currentIndex*232 is the resting step per tab
                // (1080*43/200 in integer math). Dragging forward from page 0 at offset 0.5 gives
                // 0+19+213+108=340.
                int offset1offect = (int) (currentIndex * (screenWidth * 43 / 200) + leftZhongJian + beginOffset + positionOffset * moveDx);
                // Used when the user drags back toward the previous page, where position is
                // currentIndex-1. At offset 1 it equals the current tab's resting spot; for
                // currentIndex 1 at offset 0.5 it is 232+19+213-108=356.
                int offset2offect = (int) (currentIndex * (screenWidth * 43 / 200) + leftZhongJian + beginOffset + -(1 - positionOffset) * moveDx);
                // Forward drags use offset1 (position equals currentIndex); backward drags use
                // offset2. Other pairs, such as a jump across two pages, leave leftMargin
                // unchanged.
                if (currentIndex == 0 && position == 0) {
                    lp.leftMargin = offset1offect;
                } else if (currentIndex == 1 && position == 0) {
                    lp.leftMargin = offset2offect;
                } else if (currentIndex == 1 && position == 1) {
                    lp.leftMargin = offset1offect;
                } else if (currentIndex == 2 && position == 1) {
                    lp.leftMargin = offset2offect;
                }
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // All titles are reset first, then only the case for the new page touches its own
                // title.
                resetTextView();
                switch (position) {
                    case 0:
                        disPersonFragment.isPageOnScreen = true;
                        UserManager.getInstance().enabled = true;
                        tvPeople.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));
                        txt_choose.setVisibility(View.VISIBLE);
                        txt_add.setVisibility(View.GONE);
                        goddess_img.setVisibility(View.VISIBLE);
                        goddess_img.setImageResource(R.drawable.action_bar_search_view_icon);
                        break;
                    case 1:
                        // Pages 1 and 2 clear both flags, so only page 0 leaves them true.
                        disPersonFragment.isPageOnScreen = false;
                        UserManager.getInstance().enabled = false;
                        tvDiscover.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvDiscover.setTextColor(Color.parseColor("#6c6c6c"));
                        // Page 1 shows only the add button, which opens the publish dialog.
                        txt_choose.setVisibility(View.GONE);
                        txt_add.setVisibility(View.VISIBLE);
                        goddess_img.setVisibility(View.GONE);
                        break;
                    case 2:
                        UserManager.getInstance().enabled = false;
                        disPersonFragment.isPageOnScreen = false;
                        tvTopic.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvTopic.setTextColor(Color.parseColor("#6c6c6c"));
                        txt_choose.setVisibility(View.GONE);
                        txt_add.setVisibility(View.GONE);
                        // The goddess icon is shown only when sex is 1. For other users it is
                        // hidden.
                        if (UserManager.getInstance().getUserDetail().sex == 1) {
                            goddess_img.setVisibility(View.VISIBLE);
                            goddess_img.setImageResource(R.drawable.icon_goddess);
                        } else {
                            goddess_img.setVisibility(View.GONE);
                        }

                        break;
                    default:
                        break;
                }
                // Updated last, so the next onPageScrolled measures from the newly settled page.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The page 0 header icon is set explicitly here rather than left to the page listener.
        mPageVp.setCurrentItem(0);
        goddess_img.setVisibility(View.VISIBLE);
        goddess_img.setImageResource(R.drawable.action_bar_search_view_icon);
    }


    /**
     * 重置颜色
     */
    private void resetTextView() {
        // The same gray is applied to all three tab titles.
        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));
        tvDiscover.setTextColor(Color.parseColor("#6c6c6c"));
        tvTopic.setTextColor(Color.parseColor("#6c6c6c"));
    }

    /**
     * 设置滚动条宽度(根据Tab的个数而定)
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // The usable width (screen minus 45dp on each side) is split into 2*tabCount-1 = 5 slots,
        // and one slot becomes the underline width; for example (1080-270)/5=162.
        leftStartMargin = (int) ((screenWidth * 1.0 - AppManager.dpToPx(mContext, 45) * 2) / (tabCount * 2 - 1));
        lp.width = leftStartMargin;
        mTabLineIv.setLayoutParams(lp);
    }

    private void initTabLineWidth3() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        int tabWidth = (int) ((screenWidth * 1.0 - AppManager.dpToPx(mContext, 15 * 3 + 35) * 2) / tabCount);
        leftStartMargin = (int) ((screenWidth * 1.0 - AppManager.dpToPx(mContext, 45) * 2) / (tabCount * 2 - 1));
        lp.width = leftStartMargin;
        int beginOffset = AppManager.dpToPx(mContext, 51 + 20);
        // moveDx is multiplied by 0 below, so only the resting position for currentIndex takes
        // effect.
        int moveDx = (int) (screenWidth * 1.0 / tabCount / tabCount);
        // Same formula as offset1offect in onPageScrolled at offset 0; for currentIndex 2 in the
        // example it gives 464+19+213=696.
        int offset1offect = (int) (currentIndex * (screenWidth * 43 / 200) + (tabWidth - leftStartMargin) / 2 + beginOffset + 0 * moveDx);
        lp.leftMargin = offset1offect;
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each visible stretch is recorded under the same page
        // name.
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
        // The field is nulled after unregistering so a later call does not unregister the same
        // receiver twice.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 自定义选择对话框
     */
    public void showPublishChoose(final Context myContext) {
        // myContext must be an Activity, because of the cast; a null context shows nothing, and so
        // does an activity that is finishing.
        if (myContext != null && !((Activity) myContext).isFinishing()) {
            outDialog = new Dialog(myContext, R.style.dialog);
            View outView = LayoutInflater.from(myContext).inflate(R.layout.publish_dailog_choose_or, null);
            outDialog.setContentView(outView);

            ImageView close = (ImageView) outView.findViewById(R.id.choose_close);
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Every button cancels the dialog before doing anything else, so no dialog is
                    // left over a launched screen.
                    outDialog.cancel();
                }
            });
            LinearLayout btn_pic = (LinearLayout) outView.findViewById(R.id.btn_pic);
            btn_pic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    outDialog.cancel();
                    // The picture button passes "1" and the video button passes "2" to the same
                    // publish screen.
                    PublishEventAct.start(myContext, "1", null);
                }
            });

            LinearLayout btn_video = (LinearLayout) outView.findViewById(R.id.btn_video);
            btn_video.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    outDialog.cancel();
                    PublishEventAct.start(myContext, "2", null);
                }
            });
            // A tap outside or the back key also dismisses the dialog, with no publish screen
            // opened.
            outDialog.setCanceledOnTouchOutside(true);
            outDialog.setCancelable(true);
            outDialog.show();
        }
    }
}
