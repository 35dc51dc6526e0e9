/*
 * Shows a horizontally paging image banner with a row of dot indicators that advances one page
 * every 3 seconds. setData builds one dot per image and installs an adapter that reports an
 * effectively endless page count and maps each position back onto the image list by modulo. Image
 * loading and clicks are handed to the caller's ImageClickListener. Auto-scroll is one Runnable on
 * the view's Handler. It is cancelled while the user touches the pager and rescheduled on
 * finger-up or when paging settles to idle.
 */
package com.normelor.bingo.wdiget.recyleBanner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.bingo.R;

import java.util.ArrayList;

public class ImageCycleView extends LinearLayout {


    private Context context;
    /** 图片轮播视图 */
    private ViewPager viewPager = null;
    /** 滚动图片视图适配器 */
    private ImagePagerAdapter adapter;
    /** 图片轮播指示器控件 */
    private ImageView circleImage = null;
    /**
     * One dot per image, created in setData; it stays null until then, which the auto-scroll task
     * checks.
     */
    private ImageView[] circleImages = null;
    /** 滚动图片指示器-视图容器 */
    private ViewGroup circleContainer;
    /**
     * Pixels per dp, used to size the dots.
     */
    private float density;
    /** 负责处理图片切换 */
    private Handler handler = new Handler();
    private int currentIndex = 0;
    private TextView titleView;
    private ArrayList<String> imageUrls;
    private boolean paused;

    public ImageCycleView(Context context) {
        super(context);
        init(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /** 图片自动轮播任务 */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // 通过修改当前所在的页
            if (circleImages != null) {
                // Moves to the next page; when that scroll settles to SCROLL_STATE_IDLE,
                // onPageScrollStateChanged calls restartAutoScroll, which schedules the next run.
                int curPage = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(curPage);
                if (!paused) {
                    handler.postDelayed(autoScrollTask, 3000);
                }
            }
        }

    };

    private void init(Context context) {
        this.context = context;
        // 滚动图片
        density = context.getResources().getDisplayMetrics().density;
        LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
        viewPager = (ViewPager) findViewById(R.id.adv_pager);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // Any action other than ACTION_UP cancels the pending advance so the banner does not move
        // under the finger; returning false leaves the swipe itself to the ViewPager.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        restartAutoScroll();
                        break;
                    default:
                        stopAutoScroll();
                        break;
                }
                return false;
            }
        });
        // 滚动圆点
        circleContainer = (ViewGroup) findViewById(R.id.circles);
        // 滚动文本
        titleView = (TextView) findViewById(R.id.viewGroup2);
        titleView.setVisibility(View.INVISIBLE);
    }

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Restarts the 3-second timer after each manual swipe or automatic advance.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                restartAutoScroll();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // 当前选项位置
            int a = position % circleImages.length;
            currentIndex = a;
            circleImages[a].setBackgroundResource(R.drawable.tequan_lunbo_l);
            for (int i = 0; i < circleImages.length; i++) {
                if (a != i) {
                    circleImages[i].setBackgroundResource(R.drawable.tequan_lunbo_r);
                }
            }
        }

    }

    /*
     * 开启轮播
     */
    public void startAutoScroll() {
        restartAutoScroll();
    }

    /**
     * 停止轮播
     */
    public void pauseAutoScroll() {
        stopAutoScroll();
    }

    /**
     * 开启轮播
     */
    private void restartAutoScroll() {
        // Removing first keeps at most one pending advance, so repeated restarts never stack.
        stopAutoScroll();
        handler.postDelayed(autoScrollTask, 3000);
    }

    /**
     * 停止轮播
     */
    private void stopAutoScroll() {
        paused = true;
        handler.removeCallbacks(autoScrollTask);
    }

    public void setData(ArrayList<String> text, ArrayList<String> imageUrls,
                        ImageClickListener imageCycleListener) {
        this.imageUrls = text;
        // With a null or empty list the banner is hidden and the method returns, leaving any
        // earlier adapter and dots in place.
        if (imageUrls != null && imageUrls.size() > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            return;
        }
        circleContainer.removeAllViews();
        final int size = imageUrls.size();
        // A single image shows no dots, and the adapter then reports one page, so it cannot be
        // swiped.
        if (size > 1) {
            circleContainer.setVisibility(View.VISIBLE);
        } else {
            circleContainer.setVisibility(View.INVISIBLE);
        }
        // The dot array is rebuilt before the adapter is set, because onPageSelected indexes it by
        // position modulo its length.
        circleImages = new ImageView[size];
        for (int i = 0; i < size; i++) {
            circleImage = new ImageView(context);
            // Dot size and padding are dp values rounded to pixels: at density 2, p is 10 px and
            // p1 is 6 px; leftMargin stays a raw 10 px.
            int p = (int) ((5 * density) + 0.5f);
            int p1 = (int) ((3 * density) + 0.5f);
            LayoutParams params = new LayoutParams(p, p);
            params.leftMargin = 10;
            circleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            circleImage.setLayoutParams(params);
            circleImage.setPadding(p1, p1, p1, p1);
            circleImages[i] = circleImage;
            if (i == 0) {
                circleImages[i].setBackgroundResource(R.drawable.tequan_lunbo_l);
            } else {
                circleImages[i].setBackgroundResource(R.drawable.tequan_lunbo_r);
            }
            circleContainer.addView(circleImages[i]);
        }
        adapter = new ImagePagerAdapter(context, imageUrls, text, imageCycleListener);
        viewPager.setAdapter(adapter);

        startAutoScroll();
    }


    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<String> imageList = new ArrayList<String>();
        /** 图片描述 */
        private ArrayList<String> descriptions = new ArrayList<String>();
        private ImageClickListener listener;
        private Context context;
        private ArrayList<ClickableImageView> recycledViews;

        public ImagePagerAdapter(Context context, ArrayList<String> data, ArrayList<String> descriptions,
                                 ImageClickListener listener) {
            this.context = context;
            imageList = data;
            this.descriptions = descriptions;
            this.listener = listener;
            this.recycledViews = new ArrayList<ClickableImageView>();
        }

        /**
         * 获取ViewPager中View的个数
         */
        @Override
        public int getCount() {
            // With more than one image it reports Integer.MAX_VALUE pages, so the banner can keep
            // advancing; instantiateItem maps positions back by modulo.
            return imageList.size() > 1 ? Integer.MAX_VALUE : imageList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * 在ViewPager中加载View
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // With 3 images, position 5 shows image 2.
            final String url = imageList.get(position % imageList.size());

            ClickableImageView imagerView;
            // Reuses a view released by destroyItem when one is available; otherwise it creates
            // one.
            if (recycledViews.isEmpty()) {
                imagerView = new ClickableImageView(context);
                imagerView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                imagerView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imagerView = recycledViews.remove(0);
            }

            // 设置Tag及点击事件
            if (imageList.size() <= 1) {
                imagerView.setFocusable(false);
            }
            // The click listener is replaced on every bind, so the reported index matches this
            // position and not the view's earlier one.
            imagerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    listener.onImageClick(position % imageList.size(), arg0);
                }
            });
            imagerView.setTag(url);
            container.addView(imagerView);

            // The caller loads the image into the view; the tag set above holds the url the view
            // is bound to.
            listener.displayImage(url, imagerView);

            return imagerView;
        }

        /**
         * 删除ViewPager中的View
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            ClickableImageView imageView = (ClickableImageView) object;
            // container is this same ViewPager, so the page is detached from it before it is kept
            // for reuse.
            viewPager.removeView(imageView);
            recycledViews.add(imageView);
        }
    }

    /**
     * @Description: 轮播条图片点击回调接口
     */
    public interface ImageClickListener {
        /** 单击图片事件 */
        public void onImageClick(int position, View imageView);

        /**
         * 显示图片
         */
        public void displayImage(String imageURL, ImageView imageView);
    }

}
