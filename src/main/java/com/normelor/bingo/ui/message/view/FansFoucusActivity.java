/*
 * Hosts two pages in a ViewPager, NewFoucusFragment at index 0 and NewFansFragment at index 1,
 * with two tab areas that switch pages on tap and a TextView used as an underline that slides
 * beneath them. onCreate reads the starting index, finds the views, sizes and places the underline
 * from the screen width, builds the pager, and only then jumps to a non-zero start page. During a
 * swipe onPageScrolled moves the underline by rewriting its left margin. onPageSelected records
 * the new page in currentIndex, which the next scroll uses to pick its formula.
 */
package com.normelor.bingo.ui.message.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.ui.discover.adapter.DisMainFragmentAdapter;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

public class FansFoucusActivity extends UI {

    private NewFansFragment NewFansFragment;
    private NewFoucusFragment NewFoucusFragment;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    private TextView mTabLineIv;
    private TextView tvFoucus, tvFans;

    private RelativeLayout newFoucus, newFans;

    private int screenWidth; // 屏幕宽度
    private int currentIndex;
    /**
     * Divisor in the width formulas below; the pager is given exactly this many fragments in init.
     */
    private int tabCount = 2;

    /**
     * Also serves as the underline's width, set once in initTabLineWidth.
     */
    private int leftStartMargin;//计算起始初始canx值

    private Context mContext;

    private ImageView back_btn;

    private ViewPager mPageVp;
    private DisMainFragmentAdapter mFragmentAdapter;

    /**
     * currentIndex 0 opens the first page and 1 the second.
     */
    public static void startFansFoucusActivity(Context context, int currentIndex) {
        Intent intent = new Intent(context, FansFoucusActivity.class);
        intent.putExtra("currentIndex", currentIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_fans_foucus);
        currentIndex = getIntent().getIntExtra("currentIndex", 0);
        mContext = this;
        initView();
        // Must follow initView because it reads mTabLineIv and mContext; it places the underline
        // for the start index before the pager is built.
        initTabLineWidth();
        init();
        // init already makes index 0 current, so only other start values need a jump.
        if (currentIndex != 0) {
            mPageVp.setCurrentItem(currentIndex);
        }
    }

    public void onResume() {
        super.onResume();

    }

    public void onPause() {
        super.onPause();

    }

    /**
     * 根据ID找到所需要的控件id_tab_line_iv
     */
    private void initView() {

        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // As wired here, rl_tab_2 selects page 0 and ll_tab_3 page 1, while tvFans holds tv_tab_2
        // and tvFoucus holds tv_tab_3.
        newFoucus = (RelativeLayout) findViewById(R.id.rl_tab_2);
        newFans = (RelativeLayout) findViewById(R.id.ll_tab_3);
        tvFans = (TextView) findViewById(R.id.tv_tab_2);
        tvFoucus = (TextView) findViewById(R.id.tv_tab_3);
        mTabLineIv = (TextView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);


        newFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing true animates the switch, and that animation drives onPageScrolled,
                // which moves the underline.
                mPageVp.setCurrentItem(1, true);
            }
        });

        newFoucus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(0, true);
            }
        });

    }

    /**
     * 初始化Fragment
     */
    private void init() {
        NewFoucusFragment = new NewFoucusFragment();
        NewFansFragment = new NewFansFragment();

        mFragmentList.add(NewFoucusFragment);
        mFragmentList.add(NewFansFragment);

        mFragmentAdapter = new DisMainFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);

        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * arg0 ==1的时候表示正在滑动，arg0==2的时候表示滑动完毕了，arg0==0的时候表示什么都没做。
             */
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

                // arg0 is the left page of the pair on screen and arg1 the fraction scrolled
                // toward the next page, from 0 to 1.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();

                Logger.getInstance().log("offset1 : " + arg1);

                // Example: with screenWidth 1080, leftStartMargin 270 and dpToPx(40) returning
                // 120, baseTabWidth is (540 − 240) / 2 = 150, so the shared term (baseTabWidth −
                // leftStartMargin) / 2 is −60.
                int baseTabWidth = (int) ((screenWidth * 0.5 - AppManager.dpToPx(mContext, 40) * 2) / tabCount);
                // While page 0 is current, the margin starts at dpToPx(98) plus the shared term
                // and grows by up to a third of the screen width as arg1 nears 1; with dpToPx(98)
                // at 294 in the example it runs from 234 toward 594.
                int firstLineValue = (int) (arg1
                        * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3)
                        + AppManager.dpToPx(mContext, 98) + (baseTabWidth - leftStartMargin) / 2);

                // While page 1 is current, the first two terms cancel at arg1 0 and add a full
                // third at arg1 1, so the margin runs from dpToPx(88) plus the shared term upward
                // by a third of the width; screenWidth / 3 here is integer division.
                int secondLineValue = (int) (-(1 - arg1)
                        * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3)
                        + (baseTabWidth - leftStartMargin) / 2 + AppManager.dpToPx(mContext, 88));

                // Only a swipe between pages 0 and 1 (arg0 0) moves the line, and the formula is
                // chosen by the page that was current before the swipe.
                if (currentIndex == 0 && arg0 == 0) {
                    lp.leftMargin = firstLineValue;
                } else if (currentIndex == 1 && arg0 == 0) {
                    lp.leftMargin = secondLineValue;
                }

                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int arg0) {

                resetTextView();
                switch (arg0) {
                    case 0:
                        tvFoucus.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvFoucus.setTextColor(Color.parseColor("#6c6c6c"));
                        break;
                    case 1:
                        tvFans.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvFans.setTextColor(Color.parseColor("#6c6c6c"));
                        break;
                }
                // Stored last, so the next onPageScrolled uses the formula for the newly selected
                // page.
                currentIndex = arg0;
            }
        });

    }

    /**
     * 初始化头标的宽度
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // Width in pixels of the default display; every underline size and position is derived
        // from it.
        screenWidth = dpMetrics.widthPixels;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        //总宽度-标与标之间的距离/标的数量
        leftStartMargin = (int) ((screenWidth * 1.0 - AppManager.dpToPx(mContext, 45) * 2) / (tabCount * 2 - 1));
        // Example: screenWidth 1080 with dpToPx(45) returning 135 gives (1080 − 270) / 3 = 270 px,
        // used both as the underline width and as leftStartMargin.
        lp.width = leftStartMargin;

        // Page 0 keeps the margin from the layout; for page 1, with the example values and
        // dpToPx(88) at 264, the margin is 360 − 60 + 264 = 564.
        if (currentIndex != 0) {
            int baseTabWidth = (int) ((screenWidth * 0.5 - AppManager.dpToPx(mContext, 40) * 2) / tabCount);
            int lineValue = currentIndex * (screenWidth / 3)
                    + (baseTabWidth - leftStartMargin) / 2 + AppManager.dpToPx(mContext, 88);
            lp.leftMargin = lineValue;
        }

        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * 重置所有文本的选中状态
     */
    private void resetTextView() {
        tvFans.setTextColor(Color.parseColor("#6c6c6c"));
        tvFoucus.setTextColor(Color.parseColor("#6c6c6c"));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
