/*
 * Shows a ViewPager of full-page images, one page per drawable resource id in the list given to
 * setList. setList swaps the list and triggers a refresh, getCount reports its size, and
 * instantiateItem builds an ImageView with that id as its background and adds it to the pager. The
 * returned ImageView is also the page key, which isViewFromObject relies on. destroyItem removes
 * the view again, first recycling any bitmap held as its image drawable.
 */
package com.normelor.bingo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;

public class WelcomeViewPagerAdapter extends PagerAdapter {
	private Context mContext;
	private List<Integer> mList;

	private HashMap<Object, Bitmap> mViewPagerBitmap = new HashMap<Object, Bitmap>();

	public WelcomeViewPagerAdapter(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// Only an ImageView whose image drawable is a BitmapDrawable has its bitmap recycled;
		// removeView below runs for every page.
		if (object instanceof ImageView) {
			ImageView imgView = (ImageView) object;
			Drawable drawable = imgView.getDrawable();
			if (drawable instanceof BitmapDrawable) {
				Bitmap b = ((BitmapDrawable) drawable).getBitmap();
				if (b != null) {
					b.recycle();

					if (mViewPagerBitmap.containsKey(b))
						mViewPagerBitmap.remove(b);
				}
			}
		}

		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		// Stays 0 until setList supplies a list, so the pager shows no pages before then.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key, so a view matches its key only
		// when both are the same object.
		return arg0.equals(arg1);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView image = new ImageView(mContext);
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// A position past the end of the list, for example after a shorter list is set, leaves the
		// page blank instead of throwing.
		if (mList != null && position < mList.size())
			image.setBackgroundResource(mList.get(position));
		((ViewPager) container).addView(image, 0);
		return image;
	}

	public void setList(List<Integer> list) {
		mList = list;
		// Makes the pager call getCount again and rebuild its pages from the new list.
		notifyDataSetChanged();
	}

	public interface OnViewClickListener {
		public void onClick(View v, int pos);
	}

	private OnViewClickListener mClickListener;

	public void setViewClickListener(OnViewClickListener listener) {
		mClickListener = listener;
	}
}
