/*
 * Pages gift lists into GridView pages of SendGiftGridAdapter, with the page count derived from
 * the total size passed in rather than from the list length, and forwards cell taps to
 * TextCallback as page and cell index.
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

import java.util.List;

/**
 * Builds a new grid page on every instantiateItem and removes it in destroyItem.
 */
public class SendGiftViewPageAdapter2 extends PagerAdapter {
	private Context context;
	private List<List<GiftBean>> mList;
	/**
	 * itemView and gift_gridview hold only the most recently built page.
	 */
	private View itemView;
	private GridView gift_gridview;
	private int mSize;

	public SendGiftViewPageAdapter2(Context ct, List<List<GiftBean>> list,
			int size) {
		context = ct;
		mList = list;
		mSize = size;
	}

	@Override
	public int getCount() {
		if (mList != null) {
			int size = 0;
			// Twelve items per page, rounded up: size 24 gives 2 pages, size 25 gives 25/12 = 2
			// plus 1 = 3, size 0 gives none; mList needs at least that many sublists.
			if (mSize % 12 == 0) {
				size = mSize / 12;
			} else {
				size = (int) Math.floor(mSize / 12) + 1;
			}

			return size;
		} else {
			return 0;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		itemView = View.inflate(context, R.layout.activity_gift_gridview2,
				null);
		gift_gridview = (GridView) itemView.findViewById(R.id.gift_gridview);
		SendGiftGridAdapter adapter = new SendGiftGridAdapter(context,
				mList.get(position));
		gift_gridview.setAdapter(adapter);
		gift_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int i, long id) {
						// position is the page, captured when the page was built, and i is the
						// cell within it.
						if (textcallback != null)
							textcallback.onGiftListen(position, i);
					}
				});
		container.addView(itemView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public interface TextCallback {
		public void onGiftListen(int item, int position);
	}

	private TextCallback textcallback = null;

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}
}
