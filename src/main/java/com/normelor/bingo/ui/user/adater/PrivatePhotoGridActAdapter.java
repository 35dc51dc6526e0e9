/*
 * Shows a grid of PicBean photos: public ones toggle a check mark when tapped, and private ones
 * show a lock. With mFrom "1", position 0 is an add tile whose taps go to the
 * OnPositionClickListener. selectTotal counts selections made by taps, restarts at zero in
 * setList, and is reported through TextCallback after each toggle, while each PicBean keeps its
 * own selected flag for redraws.
 */
package com.normelor.bingo.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.OnPositionClickListener;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.user.bean.PicBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PrivatePhotoGridActAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<PicBean> mList;
	private OnPositionClickListener photoClickListener;
	private String mFrom;

	public PrivatePhotoGridActAdapter(Context ct, List<PicBean> list,
			String from) {
		context = ct;
		inflater = LayoutInflater.from(context);
		mList = list;
		mFrom = from;
	}

	/**
	 * Any list, even a null one replaced by an empty list, restarts the tap count at zero before
	 * the grid is redrawn.
	 */
	public void setList(List<PicBean> list) {
		if (list != null) {
			mList = list;
			selectTotal = 0;
		} else {
			mList = new ArrayList<PicBean>();
			selectTotal = 0;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mList != null) {
			return mList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		ViewHold hold;
		final PicBean item = mList.get(position);
		if (view == null) {
			hold = new ViewHold();
			view = inflater.inflate(R.layout.user_photo_private_item, null);
			hold.img_photo = (ImageView) view.findViewById(R.id.img_photo);
			hold.img_lock = (ImageView) view.findViewById(R.id.img_lock);
			hold.img_selected = (ImageView) view
					.findViewById(R.id.img_selected);
			view.setTag(hold);
		} else {
			hold = (ViewHold) view.getTag();
		}
		if (item != null) {
			// Position 0 is an add tile only with from "1"; it still needs a non-null item at
			// index 0, and its tap needs photoClickListener to be set.
			if (position == 0 && "1".equals(mFrom)) {
				hold.img_photo.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.user_photo_add));
				hold.img_lock.setVisibility(View.GONE);
				hold.img_selected.setVisibility(View.GONE);
				hold.img_photo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						photoClickListener.onClick(arg0, position);
					}
				});
			} else {
				String url = UserManager.getInstance().encryptByUnicode(
						item.getSmall());
				ImageLoader.getInstance().displayImage(url, hold.img_photo);

				final String isPrivate = item.getPrivate();
				// Private flag "0" means selectable: no lock, and the check mark mirrors the
				// bean's selected state; any other value shows the lock and never the check mark.
				if ("0".equals(isPrivate)) {
					hold.img_lock.setVisibility(View.GONE);
					if (item.isSelected()) {
						hold.img_selected.setVisibility(View.VISIBLE);
					} else {
						hold.img_selected.setVisibility(View.GONE);
					}
				} else {
					hold.img_lock.setVisibility(View.VISIBLE);
					hold.img_selected.setVisibility(View.GONE);
				}
				final ViewHold viewHold = hold;
				// A listener is set on every bind so a recycled cell never keeps the previous
				// item's handler; it captures this item and holder.
				hold.img_photo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Locked photos ignore taps; on public ones the bean flag, check mark and
						// selectTotal change together, so two taps on unselected photos move the
						// count from 0 to 1 to 2 and the callback hears each value.
						if ("0".equals(isPrivate)) {
							if (!item.isSelected()) {
								viewHold.img_selected
										.setVisibility(View.VISIBLE);
								selectTotal += 1;
								item.setSelected(true);
							} else {
								viewHold.img_selected.setVisibility(View.GONE);
								selectTotal -= 1;
								item.setSelected(false);
							}

							if (textcallback != null)
								textcallback.onListen(selectTotal);
						}
					}

				});
			}
		}

		return view;
	}

	public void setPhotoClickListener(OnPositionClickListener listener) {
		photoClickListener = listener;
	}

	class ViewHold {
		ImageView img_photo;
		ImageView img_selected, img_lock;
	}

	public interface TextCallback {
		public void onListen(int count);
	}

	private TextCallback textcallback = null;

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	private int selectTotal = 0;
}
