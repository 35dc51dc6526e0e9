/*
 * Shows a two-tab pager holding a video list fragment and a topic fragment, with a sliding
 * underline under the tab titles and a publish button. The launcher passes the start tab as the
 * "position" extra, and onCreate reads it into currentIndex, sizes the underline for that tab,
 * then builds the pager and selects the tab. currentIndex is shared by the scroll callback, which
 * places the underline from it, and the page-select callback, which updates it. The underline
 * sizing must run before init, because the scroll callback reads the screenWidth and
 * leftStartMargin values that sizing sets. The publish button appears only on tab 0 and opens a
 * chooser dialog that starts the publish screen.
 */
package com.normelor.bingo.ui.recommend;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.ui.discover.adapter.DisMainFragmentAdapter;
import com.normelor.bingo.ui.discover.view.DisTopticFragment;
import com.normelor.bingo.ui.discover.view.PublishEventAct;
import com.normelor.bingo.ui.recommend.fragment.VideoFragment;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐女神
 */

public class RecommendWomenActivity extends UI {

    private ImageView back_btn;
    private RelativeLayout discoverLayout;
    private LinearLayout peopleLayout;
    private TextView tvPeople;
    private TextView tvDiscover;
    private ViewPager mPageVp;
    private TextView mTabLineIv;
    /**
     * Index of the selected tab: 0 is the video tab and 1 is the topic tab. It is set from the
     * launch extra and afterwards by onPageSelected.
     */
    private int currentIndex;
    private VideoFragment videoFragment;
    /**
     * Holds the latest chooser dialog so its buttons can cancel it. Each showPublishChoose call
     * replaces it.
     */
    private Dialog outDialog;
    private DisTopticFragment topicFragment;
    private TextView txt_add;
    private DisMainFragmentAdapter mFragmentAdapter;
    private Context mContext;

    /**
     * The order here is the tab order: index 0 is the video fragment and index 1 the topic
     * fragment, which matches the tab click targets and currentIndex.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Display width in pixels, filled by either initTabLineWidth method and zero until then.
     */
    private int screenWidth;
    /**
     * Underline width in pixels, also used as the spacing unit for its left margin.
     */
    private int leftStartMargin;
    /**
     * Divisor in the underline geometry, matching the two fragments added in init.
     */
    private int tabCount = 2;

    /**
     * 开启当前activity
     *
     * @param context
     * @param position
     */
    public static void startActivity(Context context, int position) {
        // Callers pass 0 or 1. onCreate falls back to 0 when the extra is missing.
        Intent intent = new Intent(context, RecommendWomenActivity.class);
        intent.putExtra("position", position);
        Logger.getInstance().log("currentIndex  position: " + position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_man);
        mContext = this;
        currentIndex = getIntent().getIntExtra("position", 0);
        initView();

        // Tab 1 hides the publish button and moves the underline under the second tab in advance.
        // Any other value keeps the button and the default margin.
        if (currentIndex == 1) {
            txt_add.setVisibility(View.GONE);
            initTabLineWidth2();
        } else {
            txt_add.setVisibility(View.VISIBLE);
            initTabLineWidth();
        }
        // Must follow the width setup so the scroll callback sees a nonzero screenWidth and
        // leftStartMargin.
        init();
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txt_add = (TextView) findViewById(R.id.txt_add); //动态发布按钮
        // Stays hidden until onCreate decides its visibility from the starting tab.
        txt_add.setVisibility(View.GONE);
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //动态发布，选择图片或是视频
                showPublishChoose(mContext);
            }
        });
        peopleLayout = (LinearLayout) findViewById(R.id.ll_tab_1);
        discoverLayout = (RelativeLayout) findViewById(R.id.rl_tab_2);
        mTabLineIv = (TextView) findViewById(R.id.id_tab_line_iv);
        tvPeople = (TextView) findViewById(R.id.tv_tab_1);
        tvDiscover = (TextView) findViewById(R.id.tv_tab_2);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
        // Both tab clicks scroll with animation, so onPageScrolled moves the underline and
        // onPageSelected recolors the titles.
        peopleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(0, true);
            }
        });
        discoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(1, true);
            }
        });
    }

    private void init() {
        videoFragment = new VideoFragment();
        topicFragment = new DisTopticFragment();
        mFragmentList.add(videoFragment);
        mFragmentList.add(topicFragment);
        mFragmentAdapter = new DisMainFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);

        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * offset:偏移量
             * positionOffsetPixels:偏移像素
             **/
            @Override
            public void onPageScrolled(int position, float offset, int positionOffsetPixels) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                Logger.getInstance().log("offset1 : " + offset);
                // Per-tab step for the underline. With screenWidth 1080 and dip2px(40) returning
                // 120, (540 - 240) / 2 = 150.
                int marginStep = (int) ((screenWidth * 0.5 - AppManager.dip2px(mContext, 40.0F) * 2) / tabCount);
                int width = screenWidth / 3;
                double left = screenWidth * 1.0 / 3.0;
                // For either current tab, both branches come to offset * left + dip2px(98) +
                // (marginStep - leftStartMargin) / 2, up to the rounding of screenWidth / 3,
                // because -(1 - offset) * left + left equals offset * left. Example: screenWidth
                // 1080, dip2px(98) = 294, leftStartMargin 270, marginStep 150 and offset 0.5 give
                // 180 + 294 - 60 = 414. The integer halving truncates toward zero. Any other
                // position leaves the margin as it was.
                if (currentIndex == 0 && position == 0) {
                    layoutParams.leftMargin = (int) (offset * left + currentIndex * width
                            + AppManager.dip2px(mContext, 98.0F) +
                            ((marginStep - leftStartMargin) / 2));
                } else if (currentIndex == 1 && position == 0) {
                    layoutParams.leftMargin = (int) (-(1 - offset) * left + currentIndex * width + ((marginStep - leftStartMargin) / 2)
                            + AppManager.dip2px(mContext, 98.0F));
                }
                mTabLineIv.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
                // Both titles are reset first, then only the selected one is recolored.
                resetTextView();
                switch (position) {
                    case 0:
                        // The publish button is visible only on tab 0.
                        txt_add.setVisibility(View.VISIBLE);
                        tvPeople.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));
                        break;
                    case 1:
                        txt_add.setVisibility(View.GONE);
                        tvDiscover.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvDiscover.setTextColor(Color.parseColor("#6c6c6c"));
                        break;
                }
                // Updated last so the next onPageScrolled call uses the newly selected tab.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the tab passed in the launch extra.
        mPageVp.setCurrentItem(currentIndex);
    }

    /**
     * 设置游标的初始值
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Splits the width left after two 45dp gutters into tabCount * 2 - 1 = 3 equal parts.
        // Example: 1080 px with dip2px(45) returning 135 gives (1080 - 270) / 3 = 270 px.
        leftStartMargin = (int) ((screenWidth * 1.0 - AppManager.dip2px(mContext, 45.0F) * 2) / (tabCount * 2 - 1));
        layoutParams.width = leftStartMargin;
        mTabLineIv.setLayoutParams(layoutParams);
    }

    /**
     * 设置游标的初始值
     */
    private void initTabLineWidth2() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Same sizing as initTabLineWidth.
        leftStartMargin = (int) ((screenWidth * 1.0 - AppManager.dip2px(mContext, 45.0F) * 2) / (tabCount * 2 - 1));
        layoutParams.width = leftStartMargin;
        // Adds a left margin of two underline widths plus 30 px to place the underline under the
        // second tab. With a 270 px width that is 570 px.
        layoutParams.setMargins(leftStartMargin + leftStartMargin + 30, 0, 0, 0);
        mTabLineIv.setLayoutParams(layoutParams);
    }

    /**
     * 重置颜色
     */
    private void resetTextView() {
        // Both titles get the same color.
        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));
        tvDiscover.setTextColor(Color.parseColor("#6c6c6c"));
    }

    public void showPublishChoose(final Context context) {

        // Skipped once the activity is finishing, so no dialog is shown on a closing window.
        if (!isFinishing()) {
            outDialog = new Dialog(context, R.style.dialog);
            View auditDialogLayout = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
            outDialog.setContentView(auditDialogLayout);
            ImageView choose_close = (ImageView) auditDialogLayout.findViewById(R.id.choose_close);
            choose_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outDialog.cancel();
                }
            });
            LinearLayout btn_pic = (LinearLayout) auditDialogLayout.findViewById(R.id.btn_pic);
            // The picture option is hidden, so only the video option can be chosen.
            btn_pic.setVisibility(View.GONE);
            btn_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outDialog.cancel();
                    // The dialog is cancelled before the publish screen starts, and "1" is the
                    // type passed for this choice.
                    PublishEventAct.start(context, "1", null);
                }
            });

            LinearLayout btn_video = (LinearLayout) auditDialogLayout.findViewById(R.id.btn_video);
            btn_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outDialog.cancel();
                    // The dialog is cancelled before the publish screen starts, and "2" is the
                    // type passed for the video choice.
                    PublishEventAct.start(context, "2", null);
                }
            });
            // Outside taps and the back key both dismiss the dialog.
            outDialog.setCanceledOnTouchOutside(true);
            outDialog.setCancelable(true);
            outDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
