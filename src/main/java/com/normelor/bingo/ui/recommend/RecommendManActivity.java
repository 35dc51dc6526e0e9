/*
 * Shows three swipeable fragment pages under a row of three tab headers, and slides an underline
 * view beneath the headers as the pager moves. onCreate reads the launch page from the "position"
 * extra into currentIndex, wires the views and measures the screen. It then builds the pager and
 * places the underline and the add button for that page. After launch, only onPageSelected changes
 * currentIndex, and onPageScrolled adds the drag offset to the spot given by that index. The add
 * button opens a publish dialog; onCreate and onPageSelected show it for page 0 and hide it for
 * pages 1 and 2.
 */
package com.normelor.bingo.ui.recommend;

import android.app.Dialog;
import android.content.BroadcastReceiver;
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
import com.normelor.bingo.ui.recommend.fragment.PersonFragment;
import com.normelor.bingo.ui.recommend.fragment.VideoFragment;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.AppManager;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

public class RecommendManActivity extends UI {
    private ImageView back_btn;


    private LinearLayout peopleLayout;
    private RelativeLayout discoverLayout;
    private RelativeLayout topicLayout;
    private TextView tvPeople;
    private TextView tvDiscover;
    private TextView tvTopic;
    private TextView txt_add;
    private TextView mTabLineIv;// Tab下划线

    private ViewPager mPageVp;// 主要内容
    /**
     * Adapter order: indexes 0, 1 and 2 match the header clicks in initView and the cases in
     * onPageSelected.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private DisMainFragmentAdapter mFragmentAdapter;

    private VideoFragment videoFragment;
    private PersonFragment personFragment;
    private DisTopticFragment topicFragment;
    private Dialog outDialog;

    /**
     * Index of the selected page, taken from the launch extra (default 0) and rewritten in
     * onPageSelected; onPageScrolled compares it with the scroll position to choose a margin
     * formula.
     */
    private int currentIndex;
    /**
     * screenWidth and leftStartMargin stay zero until one of the initTabLineWidth methods runs;
     * leftStartMargin is also the underline width.
     */
    private int screenWidth;
    private int leftStartMargin;
    private int tabCount = 3;
    private Context mContext;
    private BroadcastReceiver receiver;


    /**
     * position chooses the opening page: 0, 1 or 2.
     */
    public static void startActivity(Context context, int position){
        Intent intent = new Intent(context, RecommendManActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_women);
        currentIndex = getIntent().getIntExtra("position",0);
        mContext = this;
        initView();
        // Runs before init so that screenWidth and leftStartMargin are set before any pager
        // callback can read them.
        initTabLineWidth();
        init();
        // The setCurrentItem call in init may not report a selection, as when the target is
        // already page 0, so the underline and the add button are set here for the launch page.
        // Any value other than 1 or 2 gets the page-0 setup.
        if(currentIndex == 2) {
            initTabLineWidth3();
            txt_add.setVisibility(View.GONE);
        } else if(currentIndex == 1){
            initTabLineWidth2();
            txt_add.setVisibility(View.GONE);
        } else {
            initTabLineWidth();
            txt_add.setVisibility(View.VISIBLE);
        }
    }



    private void initView() {

        back_btn = (ImageView)findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        peopleLayout = (LinearLayout) findViewById(R.id.ll_tab_1);
        discoverLayout = (RelativeLayout) findViewById(R.id.rl_tab_2);
        topicLayout = (RelativeLayout) findViewById(R.id.rl_tab_3);
        txt_add = (TextView)findViewById(R.id.txt_add);
        txt_add.setVisibility(View.GONE);
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPublishChoose(mContext);
            }
        });
        tvPeople = (TextView) findViewById(R.id.tv_tab_1);
        tvDiscover = (TextView) findViewById(R.id.tv_tab_2);
        tvTopic = (TextView) findViewById(R.id.tv_tab_3);
        mTabLineIv = (TextView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
        // Header clicks only move the pager; the colours, the add button and currentIndex are then
        // updated by the pager callbacks.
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


        topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(2, true);
            }
        });

    }

    /**
     * 初始化其他Fragment，ViewPager
     */
    private void init() {


        videoFragment = new VideoFragment();

        personFragment = new PersonFragment();

        topicFragment = new DisTopticFragment();


        mFragmentList.add(videoFragment);
        mFragmentList.add(personFragment);
        mFragmentList.add(topicFragment);
        mFragmentAdapter = new DisMainFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                        .getLayoutParams();

                Logger.getInstance().log("currentIndex : " + currentIndex + "   leftStartMargin : " + leftStartMargin + "  offset : " + positionOffset);

                // totalWidth is a third of the screen minus twice 80dp, and half its difference
                // from the underline width centres the line. Example with screenWidth 1080 and
                // dpToPx giving 240 for 80dp, 213 for 71dp and 135 for 45dp: totalWidth = (1080 -
                // 480) / 3 = 200, leftStartMargin = 192, so the centring term is (200 - 192) / 2 =
                // 4.
                int totalWidth = (int) ((screenWidth * 1.0 - AppManager.dpToPx(mContext, 80f) * 2) / tabCount);
                // Moves right from the resting spot of currentIndex by the offset times a fifth of
                // the screen. The per-tab step screenWidth * 43 / 200 uses integer math and is 232
                // for 1080. With currentIndex 0 and offset 0.5: 0.5 * 216 + 0 + 213 + 4 = 325.
                int rightMargin = (int) (positionOffset * (screenWidth * 1.0 / 5) + currentIndex * (screenWidth * 43 / 200) + AppManager.dpToPx(mContext, 71f) + ((totalWidth-leftStartMargin)/2));
                // Starts a fifth of the screen left of the resting spot of currentIndex and
                // reaches that spot at offset 1; with currentIndex 1 and offset 1 it gives 232 + 4
                // + 213 = 449.
                int leftMargin = (int) ((-(1-positionOffset) * (screenWidth * 1.0 / 5)+ currentIndex * (screenWidth * 43 / 200) + ((totalWidth-leftStartMargin)/2) + AppManager.dpToPx(mContext, 71f)));
                // position is the left of the two visible pages. When it equals currentIndex the
                // drag is toward the next page, and when it is one less the drag is toward the
                // previous page. Once onPageSelected has changed currentIndex, later frames of the
                // same scroll take the branch keyed to the new index; any other pair keeps the
                // previous margin.
                if (currentIndex == 0 && position == 0) {

                    lp.leftMargin = rightMargin;

                } else if (currentIndex == 1 && position == 0) {
                    lp.leftMargin = leftMargin;

                } else if (currentIndex == 1 && position == 1) {
                    lp.leftMargin = rightMargin;
                } else if (currentIndex == 2 && position == 1) {
                    lp.leftMargin = leftMargin;
                }

                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // resetTextView turns all three headers to #6c6c6c before the selected case sets
                // its own colour.
                resetTextView();
                switch (position) {
                    case 0:

                        tvPeople.setTextColor(getResources().getColor(
                                R.color.gg_titile));
                        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));
                        txt_add.setVisibility(View.VISIBLE);
                        break;
                    case 1:

                        tvDiscover.setTextColor(getResources().getColor(
                                R.color.gg_titile));
                        tvDiscover.setTextColor(Color.parseColor("#6c6c6c"));
                        txt_add.setVisibility(View.GONE);
                        break;
                    case 2:
                        tvTopic.setTextColor(getResources().getColor(
                                R.color.gg_titile));
                        tvTopic.setTextColor(Color.parseColor("#6c6c6c"));
                        txt_add.setVisibility(View.GONE);
                        break;
                }
                // Set after the switch, so the rest of a running scroll uses the new page as its
                // anchor.
                currentIndex = position;

            }


        });
        // Opens the launch page; ViewPager clamps an index past the last page to the last page.
        mPageVp.setCurrentItem(currentIndex);
    }

    /**
     * 设置滑动条的宽度与初始位置
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        // The width between two 45dp edges is split into 2 * tabCount - 1 = 5 slots and 30 pixels
        // are added; the result is both the underline width and its left margin for page 0. With
        // 1080 and 135: (1080 - 270) / 5 + 30 = 192.
        leftStartMargin = (int) ((screenWidth*1.0 - AppManager.dpToPx(mContext, 45f) * 2) / (tabCount * 2 - 1) + 30);

        lp.width = leftStartMargin;
        lp.leftMargin = leftStartMargin;
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * Puts the underline under page 1 at launch. It uses the leftMargin formula from
     * onPageScrolled with offset 1.
     */
    private void initTabLineWidth2() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        int totalWidth = (int) ((screenWidth*1.0 - AppManager.dpToPx(mContext, 80f) * 2) / tabCount);
        leftStartMargin = (int) ((screenWidth*1.0 - AppManager.dpToPx(mContext, 45f) * 2) / (tabCount * 2 - 1) + 30);

        // Same value as leftStartMargin.
        lp.width = (int) ((screenWidth*1.0 - AppManager.dpToPx(mContext, 45f) * 2) / (tabCount * 2 - 1)+ 30);
        lp.leftMargin = (int) ((-(0) * (screenWidth * 1.0 / 5)+ currentIndex * (screenWidth * 43 / 200) + ((totalWidth-leftStartMargin)/2) + AppManager.dpToPx(mContext, 71f)));
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * 设置滑动条的宽度与初始位置
     */
    private void initTabLineWidth3() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        int totalWidth = (int) ((screenWidth*1.0 - AppManager.dpToPx(mContext, 80f) * 2) / tabCount);

        leftStartMargin = (int) ((screenWidth*1.0 - AppManager.dpToPx(mContext, 45f) * 2) / (tabCount * 2 - 1) + 30);

        lp.width = (int) ((screenWidth*1.0 - AppManager.dpToPx(mContext, 45f) * 2) / (tabCount * 2 - 1)+ 30);
        // Same formula as initTabLineWidth2, reached with currentIndex 2: 2 * 232 + 4 + 213 = 681
        // on the example screen.
        lp.leftMargin = (int) ((-(0) * (screenWidth * 1.0 / 5)+ currentIndex * (screenWidth * 43 / 200) + ((totalWidth-leftStartMargin)/2) + AppManager.dpToPx(mContext, 71f)));
        mTabLineIv.setLayoutParams(lp);
    }

    private void resetTextView() {

        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));
        tvDiscover.setTextColor(Color.parseColor("#6c6c6c"));
        tvTopic.setTextColor(Color.parseColor("#6c6c6c"));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when a receiver was stored, then clears the field so that the call is
        // not repeated.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void showPublishChoose(final Context context){
        // Shows no dialog for an activity that is already finishing.
        if(isFinishing()){
            return;
        }
        // Builds a new dialog on each call and keeps it in outDialog, which the option listeners
        // cancel before they start the publish screen.
        outDialog = new Dialog(context, R.style.dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
        outDialog.setContentView(inflate);
        ImageView closeImg = (ImageView) inflate.findViewById(R.id.choose_close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
            }
        });
        LinearLayout picLayout = (LinearLayout)inflate.findViewById(R.id.btn_pic);
        // The picture option is hidden, so apart from closing, the user can only pick the video
        // option, which passes "2".
        picLayout.setVisibility(View.GONE);
        picLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                PublishEventAct.start(context,"1",null);
            }
        });
        LinearLayout videoLayout = (LinearLayout)inflate.findViewById(R.id.btn_video);
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                PublishEventAct.start(context,"2",null);
            }
        });


        // Back and touches outside the dialog dismiss it as well as the close image.
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }

}
