/*
 * Builds, in code, a vertical layout with a sideways-scrolling row of titles over a ViewPager of
 * pages, both filled from a HorizontalMenuAdapter. Every way of selecting goes through select:
 * tapping a title, swiping a page or calling setPageChange. select recolours the titles, centres
 * the chosen one, moves the pager and tells the adapter. Only taps also pass the title to the
 * select listener. Selection does nothing until setAdapter has run, and each setAdapter call
 * rebuilds the row and pager from scratch.
 */
package com.normelor.bingo.wdiget.HorizontaScrollMenu;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of menu titles that scrolls sideways, over the pages of its adapter. Tapping a title shows
 * its page and tells the select listener the title; setPageChange selects a title from code.
 */
public class HorizontalScrollMenu extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#F35060");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private HorizontalScrollView menuScroll;
    private LinearLayout menuBar;
    private SwipePager pager;
    private HorizontalMenuAdapter adapter;
    private OnMenuSelectListener selectListener;
    private List<TextView> menuViews = new ArrayList<TextView>();
    /**
     * Index of the highlighted title. It is -1 until setAdapter selects the first item, so that
     * select(0) is not skipped as unchanged.
     */
    private int selected = -1;

    public HorizontalScrollMenu(Context context) {
        this(context, null);
    }

    public HorizontalScrollMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        menuScroll = new HorizontalScrollView(context);
        menuScroll.setHorizontalScrollBarEnabled(false);
        menuBar = new LinearLayout(context);
        menuScroll.addView(menuBar);
        addView(menuScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pager = new SwipePager(context);
        // Gives the pager, which is built in code and has no id from a layout, an id.
        pager.setId(View.generateViewId());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes pass byMenu false, so the select listener is not told. When select itself
                // moves the pager, selected is already updated, so this callback changes nothing.
                select(position, false);
            }
        });
        // Height 0 with weight 1 gives the pager all the height left under the menu row.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setAdapter(HorizontalMenuAdapter menuAdapter) {
        adapter = menuAdapter;
        menuBar.removeAllViews();
        menuViews.clear();
        selected = -1;
        List<String> items = menuAdapter.getMenuItems();
        // 12 dp converted to pixels, for example 36 on a density-3 screen. Titles get this on each
        // side and half of it above and below.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            // Copied to a final local so each click listener keeps its own index.
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(items.get(i));
            item.setTextSize(15);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding / 2, padding, padding / 2);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position, true);
                }
            });
            menuBar.addView(item);
            menuViews.add(item);
        }
        // The pager's count is this list's size, while select checks positions against the title
        // count. The two lists are therefore expected to have the same length.
        final List<View> pages = menuAdapter.getContentViews();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key, because instantiateItem returns the view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A page view is added when the pager needs it and removed again in destroyItem.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Starts on the first title without telling the listener. An empty menu leaves nothing
        // selected.
        if (!items.isEmpty()) {
            select(0, false);
        }
    }

    public void setOnSelectListener(OnMenuSelectListener listener) {
        selectListener = listener;
    }

    /** Whether the pages can be changed by swiping them. */
    public void setSwiped(boolean swiped) {
        pager.swiped = swiped;
    }

    /** Selects the menu item and page at position without telling the select listener. */
    public void setPageChange(int position) {
        select(position, false);
    }

    private void select(int position, boolean byMenu) {
        // Calls before setAdapter and positions outside the titles are ignored.
        if (adapter == null || position < 0 || position >= menuViews.size()) {
            return;
        }
        // Choosing the current item again skips the recolouring, scrolling and adapter callback. A
        // tap still reaches the listener below.
        if (position != selected) {
            selected = position;
            for (int i = 0; i < menuViews.size(); i++) {
                menuViews.get(i).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            }
            TextView item = menuViews.get(position);
            // Scrolls so the title sits in the middle of the row. For example, left 500 and width
            // 100 in a 400-wide row give 500 - 150 = 350. The scroll view keeps the result within
            // its range.
            menuScroll.smoothScrollTo(item.getLeft() - (menuScroll.getWidth() - item.getWidth()) / 2, 0);
            if (pager.getCurrentItem() != position) {
                // false jumps to the page without the paging animation.
                pager.setCurrentItem(position, false);
            }
            adapter.onPageChanged(position, byMenu);
        }
        if (byMenu && selectListener != null) {
            // The title is taken from the adapter's list again, not from the text view.
            selectListener.onSelectType(adapter.getMenuItems().get(position));
        }
    }

    /** ViewPager whose swiping can be switched off. */
    private static class SwipePager extends ViewPager {
        boolean swiped = true;

        SwipePager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // With swiping off, page touches are neither intercepted nor handled, so they go to
            // the page's own children and the page stays put.
            return swiped && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return swiped && super.onTouchEvent(ev);
        }
    }

    /**
     * Told the title of the menu item the user tapped.
     */
    public interface OnMenuSelectListener {
        void onSelectType(String type);
    }
}
