/*
 * Pages a list of gift lists, one GridView per page backed by a SendGiftGridAdapter, and reports
 * taps as page index plus cell index through TextCallback. Each page view is built once and cached
 * in itemViewMap by position; destroyItem leaves it in place, so later instantiateItem calls reuse
 * it.
 */
package com.normelor.bingo.ui.user.adater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.normelor.bingo.R;
import com.normelor.bingo.ui.user.bean.GiftBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendGiftViewPageAdapter extends PagerAdapter {
	private Context context;
	private List<List<GiftBean>> mList;
	/**
	 * Cache of built page views keyed by page position; entries are never removed.
	 */
	private Map<Integer, View> itemViewMap;

	public SendGiftViewPageAdapter(Context ct, List<List<GiftBean>> list, int size) {
		context = ct;
		mList = list;
		itemViewMap = new HashMap<Integer, View>();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself, so identity is the match.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		if (itemViewMap.get(position) == null) {
			View itemView = View.inflate(context, R.layout.activity_gift_gridview, null);
			GridView gift_gridview = (GridView) itemView.findViewById(R.id.gift_gridview);
			SendGiftGridAdapter adapter = new SendGiftGridAdapter(context, mList.get(position));
			gift_gridview.setAdapter(adapter);
			gift_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int i, long id){
					if (textcallback != null)
						textcallback.onGiftListen(position, i);
				}
			});
			itemViewMap.put(position, itemView);
		} else {
			// A cached page may still be attached, and addView throws for a view that already has
			// a parent, so it is detached first.
			container.removeView(itemViewMap.get(position));
		}
		container.addView(itemViewMap.get(position), ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		return itemViewMap.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	public interface TextCallback {
		public void onGiftListen(int item, int position);
	}

	private TextCallback textcallback = null;

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}
}
