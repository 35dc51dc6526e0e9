/*
 * Shows two footprint lists in a ViewPager, a MeSeeWhoFragment and a WhoSeeMEFragment, switched by
 * swiping or by tapping the two tab labels. startInitView wires the views first, then builds the
 * adapter, then sizes the tab indicator to half the screen width. onPageScrolled slides that
 * indicator, and onPageSelected recolors the labels and records currentIndex. The title bar's
 * right button clears footprints on the server and, on success, broadcasts
 * ACTION_CLEAR_WHO_SEE_ME. FootPage statistics calls are paired in onResume and onPause.
 */
package com.normelor.bingo.ui.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.discover.adapter.DisMainFragmentAdapter;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.uikit.common.activity.UI;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FeetOnActivity extends UI implements View.OnClickListener {
    private Context mContext;
    private ViewPager mPageVp;
    private ImageView mTabLineIv;
    private LinearLayout ll_tab_1;
    private LinearLayout ll_tab_2;
    private TextView tv_tab_1;
    private TextView tv_tab_2;
    /**
     * Page the pager last reported as selected; it starts at 0, is updated in onPageSelected and
     * feeds the indicator formula.
     */
    private int currentIndex;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * left_startMargin
     */
    private int leftStartMargin;

    /**
     * Filled in tab order by initFragment, so a list index equals a pager position.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private DisMainFragmentAdapter mFragmentAdapter;

    private int tabCount = 2;

    private MeSeeWhoFragment mswFragment;
    private WhoSeeMEFragment wsmFragment;
    /**
     * Current user's isvip value as text, read once in onCreate.
     */
    private String ivp;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    startInitView();
                    break;
                default:
                    break;
            }
        }
    };

    public static void startFeetOnAct(Context con) {
        con.startActivity(new Intent(con,FeetOnActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.activity_myself_feet);
        // Relies on UserManager already holding the user detail, since it is read before any view
        // is built.
        ivp = UserManager.getInstance().getUserDetail().isvip+"";
        startInitView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd must stay paired with the same page name so the analytics can
        // time the page.
        MobclickAgent.onPageStart("FootPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FootPage");
    }
    private ImageView back_btn;
    /**
     * Order matters: initFragment uses mPageVp set by initView, and screenWidth stays 0 until
     * initTabLineWidth runs.
     */
    private void startInitView() {
        initView();
        initFragment();
        initTabLineWidth();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // the title bar's right button clears the footprints
        findViewById(R.id.right_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right();
            }
        });
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);

        ll_tab_1 = (LinearLayout) findViewById(R.id.ll_tab_1);
        ll_tab_2 = (LinearLayout) findViewById(R.id.ll_tab_2);

        tv_tab_1 = (TextView) findViewById(R.id.tv_tab_1);
        tv_tab_2 = (TextView) findViewById(R.id.tv_tab_2);

        tv_tab_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Smooth-scrolls to the tab's page; onPageSelected then recolors the labels.
                mPageVp.setCurrentItem(0,true);
            }
        });
        tv_tab_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(1,true);
            }
        });
    }

    private void initFragment(){
        mswFragment = new MeSeeWhoFragment();
        wsmFragment = new WhoSeeMEFragment();

        mFragmentList.add(mswFragment);
        mFragmentList.add(wsmFragment);

        // Adapter and list share the same order, so page 0 is MeSeeWhoFragment and page 1 is
        // WhoSeeMEFragment.
        mFragmentAdapter = new DisMainFragmentAdapter(this.getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                Logger.getInstance().log("offset1:" + positionOffset);
                /**
                 * 利用currentIndex(当前所在页面)和position(下一页面)以及offset来 设置mTabLineIv的左边距
                 *
                 * 0->1 curIndex = 0 pos = 0 1->0 curIndex = 1 pos = 0
                 */
                int leftStartMarginOne = (int) (screenWidth / 2.0);
                // Worked example with screenWidth 1080: half is 540, and swiping 0->1 at offset
                // 0.5 gives 540 * 0.5 + 0 * 540 = 270.
                int leftStartMarginTwo = (int) (screenWidth * 1.0 / 2.0
                        * positionOffset + currentIndex * leftStartMarginOne);
                // Going 1->0 at offset 0.5 gives -(0.5) * 540 + 540 = 270. With position 0 both
                // formulas reduce to 540 * offset, so the line does not jump if currentIndex
                // changes mid-swipe.
                int leftStartMarginThr = (int) (-(1 - positionOffset)
                        * (screenWidth * 1.0 / 2.0) + leftStartMarginOne
                        * currentIndex);

                // position is the left page of the visible pair, so a swipe in either direction
                // between the two tabs reports 0. When the pager rests on page 1, position is 1,
                // neither branch applies and the margin is kept.
                if (currentIndex == 0 && position == 0) // 0->1
                {
                    lp.leftMargin = leftStartMarginTwo;
                } else if (currentIndex == 1 && position == 0) // 1->0
                {
                    lp.leftMargin = leftStartMarginThr;
                }
                mTabLineIv.setLayoutParams(lp);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageSelected(int position) {
                // Both labels turn grey first, then the selected one takes gg_titile.
                resetTextView();
                switch (position) {
                    case 0:
                        tv_tab_1.setTextColor(getResources().getColor(R.color.gg_titile));
                        tv_tab_2.setTextColor(Color.parseColor("#6c6c6c"));
                        break;
                    case 1:
                        tv_tab_2.setTextColor(getResources().getColor(R.color.gg_titile));
                        tv_tab_1.setTextColor(Color.parseColor("#6c6c6c"));
                        break;
                }
                // Stored after recoloring, so later scroll callbacks measure from the newly
                // selected page.
                currentIndex = position;
            }

        });
        mPageVp.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left_img:
                back();
                break;
            default:
                break;
        }
    }

    /**
     * 设置滑动条的宽度为屏幕的1/2
     */
    @SuppressWarnings("deprecation")
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        // The indicator is one tab wide, half the screen, for example 540 px on a 1080 px screen;
        // its left margin then moves between 0 and 540.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        leftStartMargin = (int) (screenWidth / 2.0);
        lp.width = leftStartMargin;
        mTabLineIv.setLayoutParams(lp);
    }

    @SuppressWarnings("deprecation")
    private void resetTextView() {
        tv_tab_1.setTextColor(Color.parseColor("#6c6c6c"));
        tv_tab_2.setTextColor(Color.parseColor("#6c6c6c"));
    }
    @Override
    public void right() {
        // 清空所有数据
        clearData();
    }
    private void clearData() {
        try {
            // The request carries no parameters; only the URL selects the clearing action.
            RequestManager.getInstance().requestJson(ApiUrls.clearFootprintUrl,null,
                    new ResultListener() {
                        @Override
                        public void onSuccess(String body, String info) {
                            ToastUtils.getInstance().showTipToast(
                                    mContext, "清空访问足迹成功");
                            // Lets receivers of ACTION_CLEAR_WHO_SEE_ME react to the cleared data;
                            // this activity only sends it and does not listen for it.
                            Intent newintent = new Intent(
                                    "com.normelor.bingo.ACTION_CLEAR_WHO_SEE_ME");
                            mContext.sendBroadcast(newintent);
                        }
                        @Override
                        public void onException(String errorCode, String errorMsg) {
                            // The server message is shown as is.
                            ToastUtils.getInstance().showTipToast(mContext, errorMsg);
                        }
                        @Override
                        public void onError(Exception error) {
                            ToastUtils.getInstance().showTipToast(
                                    mContext, "清空访问足迹失败");
                        }
                    }, true);
        } catch (Exception e) {
            // Failures while issuing the request are only printed; no toast is shown.
            e.printStackTrace();
        }
    }
}
