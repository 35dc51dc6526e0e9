/*
 * A banner widget: a RelativeLayout that inflates a ViewPager with a row of indicator dots. A
 * Handler loop advances one page every 3000 ms while autoPlay is true. setPageCount first rebuilds
 * the dots for the given count, then installs a page change listener. On each selection, that
 * listener passes the raw position to the registered SviewPageListener and enables only the dot at
 * the position modulo the count. Callers can also jump to a page or stop the auto-play loop.
 */
package com.normelor.bingo.wdiget.recyleBanner.Vp;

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

public class SviewPager extends RelativeLayout {
    private ViewPager pager;
    private LinearLayout indicatorContainer;
    private final int initialCount = 1;
    private Handler handler;
    private boolean autoPlay;
    public SviewPager(Context context) {
        super(context);
        initViews();
    }

    public SviewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SviewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    private void initViews(){
        // Uses its own layout, which must still provide the ids vp_ad and ll_index_container that
        // are looked up next.
        View viewPagerLayout = View.inflate(getContext(), R.layout.auto_viewpager_layout_2, this);
        pager = (ViewPager) viewPagerLayout.findViewById(R.id.vp_ad);
        indicatorContainer = (LinearLayout) viewPagerLayout.findViewById(R.id.ll_index_container);
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:
                        if(autoPlay){
                            if(pager.getChildCount() > 1){
                                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                            }
                            // The next tick is posted whether or not the pager moved, so paging
                            // resumes once a second child view is attached.
                            handler.sendEmptyMessageDelayed(1,3000);
                        }
                        break;
                }
            }
        };
    }
    /**设置数目*/
    public void setPageCount(int count){
        // Dots are created before the listener is attached, so the listener always finds count
        // children to toggle.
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
        // The flag stops a tick that is already dispatched from rescheduling, and removeMessages
        // drops the one still queued.
        autoPlay = false;
        handler.removeMessages(1);
    }

    /**设置当前page为item*/
    public void setCurrentItem(int item){
        // Scrolls with animation; the pager clamps the value to the adapter's range.
        pager.setCurrentItem(item,true);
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
                    // Called before the dots change, and without a null check, so
                    // setPageChangeListener must be called before the first page selection
                    // whenever count is positive.
                    pageListener.onPageSelected(i);
                    // With count 5, position 12 maps to dot 2; positions beyond the real pages
                    // wrap onto the dots.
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

    /**回调借口*/
    public interface SviewPageListener {
        void onPageSelected(int position);
    }

    /**
     * Receives the unreduced pager position, not the dot index.
     */
    private SviewPageListener pageListener;
    /**
     * Removes the old dots so a new count fully replaces them; count 0 leaves the row empty. Dots
     * are 5 dp squares spaced by a 7 dp left margin on all but the first, giving left edges at 0,
     * 12, 24 and 36 dp for four dots. Only the first starts enabled.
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
            indicatorView.setBackgroundResource(R.drawable.abc_background_indicator);
            indicatorView.setEnabled(false);
            if(i == 0){//表示默认选中的是第一个
                indicatorView.setEnabled(true);
            }
            indicatorContainer.addView(indicatorView);
        }
    }

    /**
     * Holds one listener at a time; a later call replaces the earlier one.
     */
    public void setPageChangeListener(SviewPageListener listener){
        this.pageListener = listener;
    }


}
