/*
 * Shows a full-screen popup holding a short icon-and-text menu list aligned to the right edge,
 * where each row can carry a red dot. The constructor stores the arrays, and init builds the
 * views, sizes the list at 36 dp per item up to 200 dp, and passes the data to the inner adapter.
 * Tapping a row reports its position, corrected for list headers, to the OnChildClickListener and
 * then closes the popup. Tapping outside the list also closes it. Show and dismiss both scale
 * contentView around a point near its top right, and dismiss holds back the real close until its
 * 200 ms animation ends, guarded by mIsDismiss.
 */
package com.normelor.bingo.wdiget.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.AnimationEndListener;
import com.normelor.bingo.common.OnChildClickListener;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.wdiget.listview.XListView;

public class NavSelectPopup extends PopupWindow {

	private View contentView;

	private Context mContext;

	SelectListAdapter mAdapter;

	// 数据
	private String[] mItems;
	/**
	 * Parallel to mItems; the adapter shows only as many rows as the shorter of the two arrays.
	 */
	private int[] mIconRes;
	/**
	 * May be null, meaning no row shows a red dot.
	 */
	private boolean[] mRedPoints;
	private OnChildClickListener miItemClickListener;
	private boolean mIsDismiss;

	/**
	 * Builds the menu with no red-dot flags.
	 */
	public NavSelectPopup(Context context, String[] items, int[] iconRes) {
		this(context, items, iconRes, null);
	}

	public NavSelectPopup(Context context, String[] items, int[] iconRes,
			boolean[] redPoints) {
		super();
		mContext = context;
		mItems = items;
		mIconRes = iconRes;
		mRedPoints = redPoints;
		init(context);
	}

	private void init(Context context) {
		LinearLayout llParent = new LinearLayout(context);
		llParent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// RIGHT gravity places the menu at the right edge of the full-screen wrapper.
		llParent.setGravity(Gravity.RIGHT);
		super.setContentView(llParent);
		contentView = LayoutInflater.from(context).inflate(
				R.layout.nav_selecte_layout, null);
		llParent.addView(contentView);
		mAdapter = new SelectListAdapter(context);
		final XListView xlistView = (XListView) contentView
				.findViewById(R.id.lv_pl);
		xlistView.setPullRefreshEnable(false);
		xlistView.setPullLoadEnable(false);
		xlistView.setAdapter(mAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (miItemClickListener != null) {
					// Subtracting the header count gives an index into mItems; with one header,
					// tapping the first item arrives as position 1 and is reported as 0.
					miItemClickListener.onItemClick(parent, view, position - xlistView.getHeaderViewsCount());
				}
				// Closes after notifying, and also when no listener is set.
				NavSelectPopup.this.dismiss();
			}
		});
		// The height comes from mItems.length, so mItems must be non-null; 3 items give 108 dp,
		// while 7 items give 252 dp, which is capped to 200 dp so the list scrolls.
		int h = AppManager.dpToPx(context, mItems.length * 36);
		if (h > AppManager.dpToPx(context, 200)) {
			h = AppManager.dpToPx(context, 200);
		}
		ViewGroup.LayoutParams p = xlistView.getLayoutParams();
		p.height = h;
		xlistView.setLayoutParams(p);
		mAdapter.setData(mItems, mIconRes, mRedPoints);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// A non-null background lets outside touches and the back key close the popup.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setClippingEnabled(false);
		this.setOutsideTouchable(true);

		llParent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				NavSelectPopup.this.dismiss();
			}
		});
	}

	public void showAtLocation(View parent) {
		// Pinned to the top, with the status bar height as the y offset so the menu starts just
		// below the status bar.
		showAtLocation(parent, Gravity.TOP, 0,
				AppUtils.getStatusBarHeight(mContext));
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Pivot at 80% of the width and 30% of the height, so the menu grows out from near its
		// top-right corner.
		ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.8f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.3f);
		animation.setDuration(200);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		contentView.startAnimation(animation);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void dismiss() {
		// Extra calls during the exit animation are ignored until onAnimationEnd clears the flag.
		if (!mIsDismiss) {
			mIsDismiss = true;
			ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f,
					0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.8f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.3f);
			animation.setDuration(200);
			animation.setFillAfter(true);
			animation.setInterpolator(new LinearInterpolator());
			animation.setAnimationListener(new AnimationEndListener() {
				public void onAnimationEnd(Animation animation) {
					// Calls the PopupWindow close directly, because this override would only start
					// another animation.
					NavSelectPopup.super.dismiss();
					mIsDismiss = false;
				}
			});
			contentView.startAnimation(animation);
		}
	}


	public void setOnItemClickListener(OnChildClickListener itemClickListener) {
		miItemClickListener = itemClickListener;
	}

	/**
	 * Binds the three parallel arrays to rows, reusing row views through a ViewHold stored in each
	 * view's tag.
	 */
	private class SelectListAdapter extends BaseAdapter {

		Context mContext;
		String[] itemTexts;
		int[] iconRes;
		boolean[] redPoints;

		public SelectListAdapter(Context context) {
			super();
			mContext = context;
		}

		public void setData(String[] texts, int[] imgResourceId,
				boolean[] redPoints) {
			itemTexts = texts;
			iconRes = imgResourceId;
			this.redPoints = redPoints;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Both texts and icons are required; if either is missing the list is empty.
			if (itemTexts == null || iconRes == null) {
				return 0;
			} else {
				// With 4 texts and 3 icons, 3 rows are shown, so getView never reads past either
				// array.
				return Math.min(itemTexts.length, iconRes.length);
			}
		}

		@Override
		public Object getItem(int position) {
			if (itemTexts != null && position < itemTexts.length) {
				return itemTexts[position];
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold = null;
			// Indexes itemTexts and iconRes directly, relying on getCount to keep position in
			// range.
			String item = itemTexts[position];

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.nav_selecte_item, parent, false);
				viewHold = new ViewHold();
				viewHold.v_line = (View) convertView.findViewById(R.id.v_line);
				viewHold.iv_icon = (ImageView) convertView
						.findViewById(R.id.iv_item_icon);
				viewHold.tv_item = (TextView) convertView
						.findViewById(R.id.tv_item);
				viewHold.iv_point = convertView.findViewById(R.id.iv_point);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			// The first row hides its divider, so divider lines appear only between rows.
			if (position == 0) {
				viewHold.v_line.setVisibility(View.GONE);
			} else {
				viewHold.v_line.setVisibility(View.VISIBLE);
			}
			// A dot shows only when the array exists, reaches this position, and holds true; rows
			// past a short array get no dot.
			if (redPoints != null && position < redPoints.length
					&& redPoints[position]) {
				viewHold.iv_point.setVisibility(View.VISIBLE);
			} else {
				viewHold.iv_point.setVisibility(View.GONE);
			}
			viewHold.iv_icon.setImageResource(iconRes[position]);
			viewHold.tv_item.setText(item);
			return convertView;
		}
	}

	class ViewHold {
		ImageView iv_icon;
		TextView tv_item;
		View iv_point;
		View v_line;
	}

	/**
	 * Replaces the rows without red dots; the list height stays as init computed it from the
	 * original items.
	 */
	public void setData(String[] titles, int[] icons) {
		if (mAdapter != null) {
			mAdapter.setData(titles, icons, null);
		}

	}

	public void setData(String[] titles, int[] icons, boolean[] redPoints) {
		if (mAdapter != null) {
			mAdapter.setData(titles, icons, redPoints);
		}

	}

}
