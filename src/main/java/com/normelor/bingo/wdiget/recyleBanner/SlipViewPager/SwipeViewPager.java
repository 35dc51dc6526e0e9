/*
 * A RelativeLayout that inflates a layout holding a ViewPager and a LinearLayout of indicator
 * views, passes an adapter to the pager and can jump to a page with smooth scrolling. A Handler
 * advances the pager one page for each message whose what is 1, then posts the same message again
 * 3000 ms later, as long as autoPlay is true. The page change listener maps the selected position
 * onto one indicator by modulo, enables only that indicator and reports the raw position to the
 * registered SwipePageListener.
 */
package com.normelor.bingo.wdiget.recyleBanner.SlipViewPager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.normelor.bingo.R;

public class SwipeViewPager extends RelativeLayout {
    private ViewPager pager;
    private LinearLayout indicatorContainer;
    private final int initialCount = 1;
    private final int maxCount = 2;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds this view, and all paging it triggers runs on that thread.
     */
    private Handler handler;
    /**
     * Gates the handler loop: while false, a message of what 1 neither moves the pager nor posts
     * the next one, so the loop stops.
     */
    private boolean autoPlay;
    public SwipeViewPager(Context context) {
        super(context);
        initViews();
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SwipeViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    /**
     * Every constructor calls this. Inflating with this as the root attaches the layout's children
     * directly to this view, so both lookups search this view's own subtree.
     */
    private void initViews(){
        View viewPagerLayout = View.inflate(getContext(), R.layout.auto_viewpager_layout, this);
        pager = (ViewPager) viewPagerLayout.findViewById(R.id.vp_ad);
        indicatorContainer = (LinearLayout) viewPagerLayout.findViewById(R.id.ll_index_container);
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:
                        if(autoPlay){
                            // Counts the pager's attached child views, not the adapter's items;
                            // with one page or none the tick only reschedules.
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

    public void setAdapter(PagerAdapter adapter){
        if(pager != null){
            pager.setAdapter(adapter);
        }
    }

    /**设置当前page为item*/
    public void setCurrentItem(int item){
        // The jump is animated; ViewPager clamps an out-of-range item to the adapter's bounds.
        pager.setCurrentItem(item,true);
    }

    /**
     * The indicator container must already hold at least count children, because getChildAt(j) is
     * dereferenced for each j below count.
     */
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
                    // Runs before the indicators are updated, so a listener must be set through
                    // setPageChangeListener before any page is selected while count is above 0.
                    pageListener.onPageSelected2(i);
                    // Lets pager positions run past the real page count. With count 3, position 7
                    // gives index 1, so the second indicator is lit.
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

    public interface SwipePageListener {
        void onPageSelected2(int i);
    }


    private SwipePageListener pageListener;


    /**
     * Replaces any earlier listener. Only one is held at a time.
     */
    public void setPageChangeListener(SwipePageListener listener){
        this.pageListener = listener;
    }

}
