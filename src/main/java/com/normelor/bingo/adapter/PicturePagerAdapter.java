/*
 * Feeds a ViewPager with one ImageView per URL, created when the pager asks for a page and removed
 * when it drops it; the ImageView itself is the page key. Each URL is passed through
 * UserManager.encryptByUnicode before the image loader fetches it.
 */
package com.normelor.bingo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.normelor.bingo.common.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One full-screen picture per page; the URLs are in the server's encoded form.
 */
public class PicturePagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> urls;

    public PicturePagerAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the very view it adds to the container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view every time, as pages are not recycled; FIT_CENTER shows the whole picture
        // inside the page.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageLoader.getInstance().displayImage(UserManager.getInstance().encryptByUnicode(urls.get(position)), imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned as the key.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on notifyDataSetChanged, so a picture unlocked meanwhile is reloaded.
        return POSITION_NONE;
    }
}
