/*
 * Pages through a list of drawable resource ids. Each page is a freshly inflated layout whose
 * image view shows one drawable. The page view itself is the key object, which is why
 * isViewFromObject compares by identity and destroyItem removes that same view from the container.
 */
package com.normelor.bingo.ui.pay.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.normelor.bingo.R;

import java.util.List;

public class RightViewPageAdapter extends PagerAdapter{

	private Context context;
	/**
	 * Holds only the most recently instantiated page and is overwritten on each call.
	 */
	private View itemView;
	public List<Integer> mList;
	
	
	public RightViewPageAdapter(Context context, List<Integer> list) {
		super();
		this.context = context;
		this.mList = list;
		
	}
	
	@Override
	public int getCount() {
		// The list must be non-null, because it is read without a check.
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container,final int position) {
		itemView = View.inflate(context, R.layout.right_gridview_item, null);
		
		ImageView img = (ImageView) itemView.findViewById(R.id.img_1);
		
		// Each entry is used as a drawable resource id, so a value that is not a valid id fails
		// here.
		img.setImageDrawable(context.getResources().getDrawable(mList.get(position)));

		container.addView(itemView , ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
