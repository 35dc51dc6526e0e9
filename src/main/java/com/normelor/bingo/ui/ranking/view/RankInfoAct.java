/*
 * Shows one ranking board chosen by the tag string passed in the "rank_tag" intent extra, with
 * three pages (day, month and total) in a ViewPager. The tag sets the title text and the page
 * background, and each page fragment gets a copy of it in its arguments. Tapping a tab text view
 * moves the pager, and the pager's listener restyles the tabs and positions a tab-line view.
 * onCreate must call initView, initFragment and initTabLineWidth in that order, because each step
 * reads fields the earlier one filled.
 */
package com.normelor.bingo.ui.ranking.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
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

public class RankInfoAct extends UI implements OnClickListener {

    Context mContext;

    private TextView  nav_tv_title;
    private ImageView nav_left_img;
    private RelativeLayout ll_tab_1;
    private RelativeLayout ll_tab_2;
    private RelativeLayout ll_tab_3;
    private ViewPager mPageVp; //滑动页切换
    private List<Fragment> mFragmentList;
    private DisMainFragmentAdapter mFragmentAdapter;

    private TextView person_name;
    private TextView fans_count;
    private TextView attention_count;
    private ImageView img_personal;
    private TextView txt_age_1;
    private TextView txt_lv_1;
    private CheckBox gy_voice;
    private LinearLayout lin_bg;

    private TextView tvMessage, tvFans, tvFoucus;
    // 头部滚动条
    private ImageView mTabLineIv;
    /**
     * Set only in onPageSelected; onPageScrolled compares it with the scroll position to decide
     * whether the drag is towards the next or the previous page.
     */
    private int currentIndex; //当前页面索引
    /**
     * Used as the divisor in both onPageScrolled and initTabLineWidth, and matches the three
     * fragments added in initFragment.
     */
    private int tabCount = 3; //标签个数
    private DayFragment dayFragment;
    private TotalFragment totalFragment;
    private MouthFragment mouthFragment;

    /**
     * Holds the tab-line width computed in initTabLineWidth, not a margin; onPageScrolled uses it
     * to centre the line within a tab.
     */
    private int leftStartMargin;//滚动条宽度
    private int screenWidth;

    /*标题*/
    private String name= "";

    /**tag类型**/
    private String tag;

    /**
     * Puts the tag under "rank_tag", the same key onCreate reads. initView recognises only "1" to
     * "4"; any other value leaves the title empty and the background unchanged.
     */
    public static void startRankInfoAct( Context context,String tag) {
        Intent intent = new Intent(context, RankInfoAct.class);
        intent.putExtra("rank_tag", tag);
        context.startActivity(intent);
    }
    
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        mFragmentList = new ArrayList<Fragment>(); //fragment 容器
        // Read before initView, which picks the title and background from it. It is null if the
        // extra is absent, and then no branch in initView matches.
        this.tag=getIntent().getStringExtra("rank_tag");
        setContentView(R.layout.activity_ranking_info);
        // initFragment uses mPageVp and the tab views found here. initTabLineWidth must then set
        // screenWidth and leftStartMargin, which onPageScrolled reads.
        initView();
        initFragment();
        initTabLineWidth();
    }
    
    private void initView(){
    	/**标签类型**/
        lin_bg = (LinearLayout) findViewById(R.id.lin_bg);
        // Tag mapping: "1" is the charm board, "2" the rich board, "3" the goddess board and "4"
        // the male-god board, each with its own background drawable.
        if ("1".equals(tag)) {
        	name="魅力榜";
        	lin_bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_bg_meili));
		}else if("2".equals(tag)){
			name="富豪榜";
			lin_bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_bg_tuhao));
		}else if("3".equals(tag)){
			name="女神榜";
			lin_bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_bg_woman));
		}else if("4".equals(tag)){
			name="男神榜";
			lin_bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_bg_man));
		}
    	//标题
    	nav_left_img = (ImageView) findViewById(R.id.nav_left_img);
        nav_left_img.setOnClickListener(this);
        nav_tv_title = (TextView) findViewById(R.id.nav_tv_title);
        nav_tv_title.setText(name);
        /**选项**/
        tvMessage = (TextView) findViewById(R.id.tv_tab_1);
        tvFans = (TextView) findViewById(R.id.tv_tab_2);
        tvFoucus = (TextView) findViewById(R.id.tv_tab_3);

        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        /*标签背景*/
        ll_tab_1 = (RelativeLayout) findViewById(R.id.ll_tab_1);
        ll_tab_2 = (RelativeLayout) findViewById(R.id.rl_tab_2);
        ll_tab_3 = (RelativeLayout) findViewById(R.id.rl_tab_3);

        //切换页面
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
        // Each tab smooth-scrolls the pager to its own index: 0 is the day page, 1 the month page
        // and 2 the total page, in the order initFragment adds them.
        tvMessage.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mPageVp.setCurrentItem(0, true);
            }
        });
        tvFans.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mPageVp.setCurrentItem(1, true);
            }
        });
        tvFoucus.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mPageVp.setCurrentItem(2, true);
            }
        });

    }


    /**每一个tag-fragment**/
    private void initFragment() {
        // All three fragments get the same tag, but under different keys ("rk_tag",
        // "rk_tag_mouth", "rk_tag_total"), so each fragment must read its own key.
        dayFragment = new DayFragment();
        Bundle bD=new Bundle();
        bD.putString("rk_tag", tag);
        dayFragment.setArguments(bD);
        mouthFragment = new MouthFragment();
        Bundle bM=new Bundle();
        bM.putString("rk_tag_mouth", tag);
        mouthFragment.setArguments(bM);
        totalFragment = new TotalFragment();
        Bundle bT=new Bundle();
        bT.putString("rk_tag_total", tag);
        totalFragment.setArguments(bT);

        // The order of these adds fixes the page indices that the tab click handlers and the cases
        // in onPageSelected rely on.
        mFragmentList.add(dayFragment);
        mFragmentList.add(mouthFragment);
        mFragmentList.add(totalFragment);

        mFragmentAdapter = new DisMainFragmentAdapter(
                getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);

        // The page listener is attached only further down, so the selection of page 0 above fires
        // no callback. These lines therefore apply the page-0 styling directly.
        tvMessage.setTextColor(getResources().getColor(R.color.gg_titile));
        ll_tab_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.rank_tuo_yuan_left));
        ll_tab_2.setBackgroundColor(getResources().getColor(R.color.transparent));
        ll_tab_3.setBackgroundColor(getResources().getColor(R.color.transparent));

        tvFans.setTextColor(Color.parseColor("#ffffff"));
        tvFoucus.setTextColor(Color.parseColor("#ffffff"));

        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LinearLayout.LayoutParams mLayparams = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                // 单个标签宽度 = (屏幕宽度 - 左右边距 * 2) / 标签个数
                Logger.getInstance().log("offset1" + ":" + positionOffset);
                // Divides the width left after a 12dp margin on each side among the three tabs.
                // For example, a 1080px screen where 12dp is 36px gives (1080 - 72) / 3 = 336.
                int singleTabWidth = (int) ((screenWidth * 1.0 - AppManager.dpToPx(mContext,12) * 2) / tabCount);
                //向右滑动时的左边距
                int leftMarginRight = (int) (currentIndex * (screenWidth / 4) + (singleTabWidth - leftStartMargin) / 2 +
                        positionOffset * (screenWidth * 1.0 / 4) + AppManager.dpToPx(mContext,35f));
                // Margin while dragging back. Here position is currentIndex - 1 and the offset
                // falls from 1 to 0, so the line moves from the base position left by up to a
                // quarter screen.
                int leftMarginLeft = (int) ((currentIndex) * (screenWidth / 4) + (singleTabWidth - leftStartMargin) / 2 + AppManager.dpToPx(mContext,35f) +
                        (-(1 - positionOffset) * (screenWidth * 1.0 / 4)));
                // A position equal to currentIndex means a drag to the right, and a position one
                // lower means a drag to the left. Any other pairing, such as a right drag from
                // page 2, leaves the margin unchanged.
                if (currentIndex == 0 && position == 0) {
                    mLayparams.leftMargin = leftMarginRight;
                } else if (currentIndex == 1 && position == 0) {
                    mLayparams.leftMargin = leftMarginLeft;
                } else if (currentIndex == 1 && position == 1) {
                    mLayparams.leftMargin = leftMarginRight;
                } else if (currentIndex == 2 && position == 1) {
                    mLayparams.leftMargin = leftMarginLeft;
                }
                mTabLineIv.setLayoutParams(mLayparams);
            }

            @Override
            public void onPageSelected(int position) {
                // Sets all three labels to white first; the chosen case then colours the selected
                // label and background.
                resetTextView();
                switch (position) {
                    // The outer tabs use left and right rounded drawables for their backgrounds,
                    // while the middle tab (case 1) gets a plain white colour.
                    case 0:
                        tvMessage.setTextColor(getResources().getColor(R.color.gg_titile));
                        ll_tab_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.rank_tuo_yuan_left));
                        ll_tab_2.setBackgroundColor(getResources().getColor(R.color.transparent));
                        ll_tab_3.setBackgroundColor(getResources().getColor(R.color.transparent));
                        tvFans.setTextColor(Color.parseColor("#ffffff"));
                        tvFoucus.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 1:
                        tvFans.setTextColor(getResources().getColor(R.color.gg_titile));
                        ll_tab_2.setBackgroundColor(getResources().getColor(R.color.white));
                        ll_tab_1.setBackgroundColor(getResources().getColor(R.color.transparent));
                        ll_tab_3.setBackgroundColor(getResources().getColor(R.color.transparent));
                        tvMessage.setTextColor(Color.parseColor("#ffffff"));
                        tvFoucus.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 2:
                        tvFoucus.setTextColor(getResources().getColor(R.color.gg_titile));
                        ll_tab_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.rank_tuo_yuan_right));
                        ll_tab_1.setBackgroundColor(getResources().getColor(R.color.transparent));
                        ll_tab_2.setBackgroundColor(getResources().getColor(R.color.transparent));
                        tvMessage.setTextColor(Color.parseColor("#ffffff"));
                        tvFans.setTextColor(Color.parseColor("#ffffff"));
                        break;
                }
                // Updated after the styling, so the next onPageScrolled measures from the newly
                // selected page.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //默认第一个
        mPageVp.setCurrentItem(0, true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener; the tabs use their own anonymous
        // listeners.
        switch (v.getId()) {
        case R.id.nav_left_img:
            back();
            break;
        }
    }


    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        // Reads the default display's width in pixels; onPageScrolled later uses it for all its
        // positions.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams mLayparams = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // 滚动条宽度 = (屏幕宽度 - 左右边距 * 2) / (标签个数 * 2 - 1)
        leftStartMargin = (int) ((screenWidth * 1.0 - AppManager.dpToPx(mContext,60) * 2) / (tabCount * 2 - 1));
        mLayparams.width = leftStartMargin;
        mTabLineIv.setLayoutParams(mLayparams);
        // The line starts hidden, so the margins set in onPageScrolled only move an invisible
        // view.
        mTabLineIv.setVisibility(View.INVISIBLE);
    }

    /**
     *重置textview
     */
    private void resetTextView() {
        tvMessage.setTextColor(Color.parseColor("#ffffff"));
        tvFans.setTextColor(Color.parseColor("#ffffff"));
        tvFoucus.setTextColor(Color.parseColor("#ffffff"));
    }

}
