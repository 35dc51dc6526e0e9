/*
 * Builds ViewPager pages, one GridView per inner list of tag strings, each backed by a new
 * JudgeGridViewAdapter. Check changes on a grid are forwarded to TextCallback with the page index
 * and the position within that page. The page count comes from mSize in pages of 15.
 */
package com.normelor.bingo.ui.user.adater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.normelor.bingo.R;

import java.util.List;

public class JudgePersonPageAdapter extends PagerAdapter {
	private View itemView;
	private Context context;
	private TextCallback textcallback = null;
	private List<List<String>> mList;
	private int mSize;//维持gridview的长度总和
	private GridView gift_gridview;
	
	public JudgePersonPageAdapter(Context context, List<List<String>> mList, int size) {
		this.context = context;
		this.mList = mList;
		this.mSize = size;
	}
	
	@Override
	public int getCount() {
		// Pages of 15 tags: 30 gives 2, 31 gives 3, and 0 gives 0. mList must hold at least that
		// many inner lists, or instantiateItem fails on get.
		return ((mList != null) ? ((mSize%15 == 0) ? (mSize/15) : ((int)Math.floor(mSize/15)+1)) : 0);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Every call builds a new view and adapter. The itemView and gift_gridview fields hold
		// only the most recently built page.
		itemView = View.inflate(context, R.layout.viewpager_judge_gridview, null);
		gift_gridview = (GridView) itemView.findViewById(R.id.gift_gridview);
		JudgeGridViewAdapter adapter = new JudgeGridViewAdapter(context, mList.get(position));
		gift_gridview.setAdapter(adapter);
		
		//设置回调
		adapter.setCheckCallback(new JudgeGridViewAdapter.CheckCallback() {
			
			@Override
			public void goLisenter(int pos, boolean flag) {
				// Reports are dropped while no callback is set. A check calls onSumListen and an
				// uncheck calls onReduceListen.
				if (textcallback != null) {
					if (flag) {
						textcallback.onSumListen(position, pos);
					} else {
						textcallback.onReduceListen(position, pos);
					}
				}
			}
		});
		
		// -1 is MATCH_PARENT, so the page fills the pager in both directions.
		container.addView(itemView, -1, -1);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key returned by instantiateItem, so identity is the right
		// comparison.
		return (view == object);
	}
	
	/**
	 * 回调
	 */
	public void setTextCallback(TextCallback textcallback) {
		this.textcallback = textcallback;
	}
	
	public interface TextCallback {
		public void onSumListen(int pos, int childPos);
		public void onReduceListen(int pos, int childPos);
	}

}
