/*
 * Shows two swipeable fragment pages under two tab headers and slides an underline view beneath
 * them as the pager moves; each step is a third of the screen. onCreate reads the launch page from
 * the "position" extra into currentIndex, wires the views, measures the screen and places the
 * underline. It then builds the pager, selects that page and places the underline again. After
 * that, only onPageSelected changes currentIndex, and onPageScrolled adds the drag offset to the
 * spot given by that index. The add button opens a publish dialog; onCreate and onPageSelected
 * show it for page 0 and hide it for page 1.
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
import com.normelor.bingo.ui.discover.view.PublishEventAct;
import com.normelor.bingo.ui.recommend.fragment.PersonFragment;
import com.normelor.bingo.ui.recommend.fragment.VideoFragment;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.AppManager;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

public class RecommendOtherActivity extends UI {
    private ImageView back_btn;


    private LinearLayout peopleLayout;
    private RelativeLayout discoverLayout;
    private TextView tvPeople;
    private TextView tvDiscover;
    private TextView txt_add;
    private TextView mTabLineIv;// Tab下划线

    private ViewPager mPageVp;// 主要内容
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private DisMainFragmentAdapter mFragmentAdapter;

    private VideoFragment videoFragment;
    private PersonFragment personFragment;
    private Dialog outDialog;

    /**
     * Index of the selected page, taken from the launch extra (default 0) and rewritten in
     * onPageSelected; onPageScrolled and initTabLineWidth read it.
     */
    private int currentIndex;
    private int screenWidth;
    private int leftStartMargin;
    /**
     * Gives the slot count in initTabLineWidth (2 * 2 - 1 = 3) and the divisor of totalWidth.
     */
    private int tabCount = 2;
    private Context mContext;
    private BroadcastReceiver receiver;


    public static void startActivity(Context context, int position){
        Intent intent = new Intent(context, RecommendOtherActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_other);
        currentIndex = getIntent().getIntExtra("position",0);
        mContext = this;
        initView();
        // Runs before init so that screenWidth and leftStartMargin are set before any pager
        // callback can read them.
        initTabLineWidth();
        init();
        // Both branches place the underline the same way and differ only in the add button, which
        // is set here because setCurrentItem in init may not report a selection of page 0. Any
        // value other than 1 gets the page-0 setup.
        if(currentIndex == 1){
            initTabLineWidth();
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
        mTabLineIv = (TextView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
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

    /**
     * 初始化其他Fragment，ViewPager
     */
    private void init() {


        videoFragment = new VideoFragment();

        personFragment = new PersonFragment();

        mFragmentList.add(videoFragment);
        mFragmentList.add(personFragment);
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

                Logger.getInstance().log("offset1 : " + positionOffset);

                // Example with a 1080-pixel screen and dpToPx giving 120 for 40dp, 135 for 45dp,
                // 88dp as 264 and 98dp as 294: leftStartMargin is 270, totalWidth = (540 - 240) /
                // 2 = 150, and the centring term (150 - 270) / 2 is -60.
                int totalWidth = (int) ((screenWidth*0.5 - AppManager.dpToPx(mContext, 40f) * 2) / tabCount);
                // Moves right by the offset times a third of the screen from currentIndex *
                // (screenWidth / 3) plus 98dp. With currentIndex 0 and offset 0.5: 180 + 0 + 294 -
                // 60 = 414.
                int rightMargin = (int) ((positionOffset) * (screenWidth*1.0 / 3) + currentIndex * (screenWidth/3) + AppManager.dpToPx(mContext, 98f) + (totalWidth-leftStartMargin)/2);
                // Uses 88dp and starts a third of the screen to the left. At offset 1 with
                // currentIndex 1 it gives 360 - 60 + 264 = 564, the same spot that
                // initTabLineWidth sets for page 1.
                int leftMargin = (int) (-(1-positionOffset) * (screenWidth * 1.0 / 3)+ currentIndex * (screenWidth/3) + (totalWidth-leftStartMargin)/2 + AppManager.dpToPx(mContext, 88f));
                // position equal to currentIndex means a drag toward page 1, and position 0 with
                // currentIndex 1 means a drag back toward page 0. Once onPageSelected has changed
                // currentIndex, later frames of the same scroll switch branch; any other pair
                // keeps the previous margin.
                if (currentIndex == 0 && position == 0) {

                    lp.leftMargin = rightMargin;

                } else if (currentIndex == 1 && position == 0) {
                    lp.leftMargin = leftMargin;

                }

                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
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
                }
                // Set after the switch, so the rest of a running scroll uses the new page as its
                // anchor.
                currentIndex = position;

            }


        });
        // Opens the launch page; ViewPager clamps an index outside 0..1 into that range.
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

        // The width between two 45dp edges is split into 2 * tabCount - 1 = 3 slots, with no extra
        // pixels, and gives the underline width. With 1080 and 135: (1080 - 270) / 3 = 270.
        leftStartMargin = (int) ((screenWidth*1.0 - AppManager.dpToPx(mContext, 45f) * 2) / (tabCount * 2 - 1));

        lp.width = leftStartMargin;

        // Page 0 keeps the left margin from the layout. Any other index gets the onPageScrolled
        // leftMargin formula at offset 1, which is 564 for index 1 on the example screen.
        if(currentIndex != 0) {
            int totalWidth = (int) ((screenWidth*0.5 - AppManager.dpToPx(mContext, 40f) * 2) / tabCount);
            int rightMargin = currentIndex * (screenWidth/3);
            lp.leftMargin = (totalWidth-leftStartMargin)/2 + rightMargin + AppManager.dpToPx(mContext, 88f);
        }
        mTabLineIv.setLayoutParams(lp);
    }


    private void resetTextView() {

        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));
        tvDiscover.setTextColor(Color.parseColor("#6c6c6c"));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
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
        LinearLayout layout = (LinearLayout)inflate.findViewById(R.id.btn_pic);
        // The picture option is hidden, so apart from closing, the user can only pick the video
        // option, which passes "2".
        layout.setVisibility(View.GONE);
        layout.setOnClickListener(new View.OnClickListener() {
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
