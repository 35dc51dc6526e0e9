/*
 * A banner widget: a RelativeLayout that inflates a ViewPager with a row of indicator dots,
 * accepts an adapter, and can page itself automatically through a Handler message loop that is
 * gated by autoPlay. setPageCount builds one dot per page and installs a page change listener.
 * That listener enables only the dot at the selected position modulo the count. stopAutoPlay
 * clears the flag and drops pending ticks, so the loop ends.
 */
package com.normelor.bingo.wdiget.recyleBanner.ViewPager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.normelor.bingo.R;
import com.normelor.bingo.utils.AppManager;

public class SwViewPager extends RelativeLayout {
    private ViewPager pager;
    private LinearLayout indicatorContainer;
    private final int initialCount = 1;
    private Handler handler;
    private boolean autoPlay;
    public SwViewPager(Context context) {
        super(context);
        initViews();
    }

    public SwViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SwViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    /**
     * Inflates a distinct layout, but it must still contain views with the ids vp_ad and
     * ll_index_container, since both are cast and used without a null check.
     */
    private void initViews(){
        View viewPagerLayout = View.inflate(getContext(), R.layout.auto_viewpager_layout_1, this);
        pager = (ViewPager) viewPagerLayout.findViewById(R.id.vp_ad);
        indicatorContainer = (LinearLayout) viewPagerLayout.findViewById(R.id.ll_index_container);
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:
                        if(autoPlay){
                            // Checks the attached child views rather than the adapter count. With
                            // a single page it skips the move but keeps the loop alive.
                            if(pager.getChildCount() > 1){
                                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                            }
                            handler.sendEmptyMessageDelayed(1,3000);
                        }
                        break;
                }
            }
        };
    }
    /**设置数目*/
    public void setPageCount(int count){
        // The order matters: the dots must exist before the listener is installed, because the
        // listener reads the first count children of the container.
        createIndicators(count);
        setViewPagerChangeListener(count);
    }

    public void setAdapter(PagerAdapter adapter){
        if(pager != null){
            pager.setAdapter(adapter);
        }
    }

    /**暂停轮播*/
    public void stopAutoPlay(){
        // Clearing the flag as well as removing the queued message means any tick that still
        // arrives ends the loop instead of rescheduling.
        autoPlay = false;
        handler.removeMessages(1);
    }

    private void setViewPagerChangeListener(final int count){
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                if(count > 0){
                    // Reduces a position that may exceed the page count to a dot index. For
                    // example, with 4 pages, position 9 lights dot 1.
                    int index = i % count;
                    for(int j = 0; j<count; j++){
                        indicatorContainer.getChildAt(j).setEnabled(false);
                        if(j == index){
                            indicatorContainer.getChildAt(j).setEnabled(true);
                        }
                    }
                }
            }
        });
    }
    /**
     * Clears the container first so repeated calls replace the dots instead of adding to them; a
     * count of 0 leaves it empty. Each dot is 5 dp square, and every dot after the first has a 7
     * dp left margin. With 3 dots, their left edges therefore sit at 0, 12 and 24 dp. The enabled
     * flag marks the selected dot, and the drawable resource decides how each state looks.
     */
    private void createIndicators(int count){
        indicatorContainer.removeAllViews();
        for(int i = 0; i< count;i++){
            ImageView indicatorView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppManager.dpToPx(getContext(), 5), AppManager.dpToPx(getContext(), 5));
            if(i != 0){
                params.leftMargin = AppManager.dpToPx(getContext(), 7);
            }
            indicatorView.setLayoutParams(params);
            indicatorView.setBackgroundResource(R.drawable.abc_background_indicator_1);
            indicatorView.setEnabled(false);
            if(i == 0){//表示默认选中的是第一个
                indicatorView.setEnabled(true);
            }
            indicatorContainer.addView(indicatorView);
        }
    }
}
