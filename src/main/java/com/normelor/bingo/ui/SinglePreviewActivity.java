/*
 * Shows a list of server picture paths in a ViewPager, one ImageView per page, with an "n/total"
 * label kept in step with the selected page. Each page turns its path into a URL through
 * UserManager.encryptByUnicode before ImageLoader loads it, and a tap on any picture closes the
 * screen with no transition.
 */
package com.normelor.bingo.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over a post's pictures. Extras: "images" (ArrayList of raw server paths) and
 * "position" (the page to start on). A tap or Back closes it.
 */
public class SinglePreviewActivity extends UI {

    private List<String> images = new ArrayList<String>();
    private TextView txt_index;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_single_preview);

        // Anything that is not a List keeps the empty list, so a missing extra gives no pages and
        // an empty label; element types are not checked.
        Serializable extra = getIntent().getSerializableExtra("images");
        if (extra instanceof List) {
            images = (List<String>) extra;
        }
        int position = getIntent().getIntExtra("position", 0);

        txt_index = (TextView) findViewById(R.id.preview_index);
        ViewPager pager = (ViewPager) findViewById(R.id.preview_pager);
        pager.setAdapter(new PreviewAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Zero or out-of-range positions keep page 0, and false jumps without scrolling. Example:
        // position 5 with 3 images stays on page 0.
        if (position > 0 && position < images.size()) {
            pager.setCurrentItem(position, false);
        }
        // Sets the label for the starting page here, including page 0, where no page change
        // happens.
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Pages count from 1, so position 0 of 3 reads "1/3".
        txt_index.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    @Override
    public void finish() {
        super.finish();
        // 0, 0 turns off the closing animation for every exit, both Back and a tap on a picture,
        // since both go through finish.
        overridePendingTransition(0, 0);
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so comparing identity
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The paths are raw; every display turns them into URLs the same way.
            ImageLoader.getInstance().displayImage(UserManager.getInstance().encryptByUnicode(images.get(position)), image);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view when the pager drops that page, so only the pages the pager
            // keeps stay attached.
            container.removeView((View) object);
        }
    }
}
