/*
 * Binds PicBean thumbnails to grid cells, each with a lock badge and a selection mark. The
 * selected flag lives on the beans, so the caller reads the choices back from its own list and the
 * adapter only mirrors the count. countSelected seeds the count in the constructor and in setList,
 * and each tap then moves it by one.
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

/**
 * Grid of photos with a tap-to-select toggle; selectTotal counts the selected photos and is reported through
 * TextCallback.
 */
public class EditPhotoGridActAdapter extends BaseAdapter {
	private OnPositionClickListener photoClickListener;
	private TextCallback textcallback = null;
	/**
	 * Recomputed from the beans' isSelected() whenever a list is given, so preselected items
	 * are counted.
	 */
	private int selectTotal = 0;//选中的数量；
	private Context context;
	private LayoutInflater inflater;
	private List<PicBean> mList;
	private String mFrom;

	public EditPhotoGridActAdapter(Context context, List<PicBean> mList, String from) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mList = mList;
		this.mFrom = from;
		this.selectTotal = countSelected(mList);
	}
	
	/**
	 * A null argument becomes an empty list, so getCount and getView never see null. The count is
	 * recomputed before notifying so the grid and the total agree; for example five beans with two
	 * selected give selectTotal 2.
	 */
	public void setList(List<PicBean> mList) {
		if(mList != null){
			this.mList = mList;
		}else {
			this.mList = new ArrayList<>();
		}
		selectTotal = countSelected(this.mList);
		notifyDataSetChanged();
	}

	/**
	 * Null beans are skipped, so the list selected, null, unselected counts 1. A null list counts
	 * 0.
	 */
	private int countSelected(List<PicBean> list) {
		int count = 0;
		if (list != null) {
			for (PicBean bean : list) {
				if (bean != null && bean.isSelected()) {
					count++;
				}
			}
		}
		return count;
	}
	
	@Override
	public int getCount() {
		return (mList != null ? mList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PicBean item = mList.get(position);
		ViewHold viewHold = null;
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = inflater.inflate(R.layout.user_photo_private_item, null);
			viewHold.img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
			viewHold.img_lock = (ImageView) convertView.findViewById(R.id.img_lock);
			viewHold.img_selected = (ImageView) convertView.findViewById(R.id.img_selected);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		
		if (item != null) {
			String smallUrl = item.getSmall();
			String encryptByUnicode = UserManager.getInstance().encryptByUnicode(smallUrl);

			ImageLoader.getInstance().displayImage(encryptByUnicode, viewHold.img_photo);
			// Only "0" hides the lock; any other value, null included, shows it.
			if ("0".equals(item.getPrivate())) {
				viewHold.img_lock.setVisibility(View.GONE);
			} else {
				viewHold.img_lock.setVisibility(View.VISIBLE);
			}
			
			// Visibility is set from the bean on every bind, because a recycled cell still carries
			// the mark of its previous item.
			if (item.isSelected()) {
				viewHold.img_selected.setVisibility(View.VISIBLE);
			} else {
				viewHold.img_selected.setVisibility(View.GONE);
			}
			// The anonymous listener needs a final reference to this cell's holder. It is replaced
			// on each rebind, so it always acts on the bean the cell currently shows.
			final ViewHold vh= viewHold;
			viewHold.img_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap flips the mark and the bean's flag in place without
					// notifyDataSetChanged. The new count goes out before the flag is written; for
					// example with two selected, tapping an unselected photo shows the mark,
					// reports 3, then sets the flag.
					if (!item.isSelected()) {
						vh.img_selected.setVisibility(View.VISIBLE);
						selectTotal ++;
						if (textcallback != null)
							textcallback.onListen(selectTotal);
						item.setSelected(true);
					}else {
						vh.img_selected.setVisibility(View.GONE);
						selectTotal --;
						if (textcallback != null)
							textcallback.onListen(selectTotal);
						item.setSelected(false);
					}
				}
			});

		}
		return convertView;
	}
	
	public void setPhotoClickListener(OnPositionClickListener photoClickListener) {
		this.photoClickListener = photoClickListener;
	}
	
	class ViewHold {
		ImageView img_photo;//相片
		ImageView img_lock;//相册是公开还是私有
		ImageView img_selected;
	}
	
	/** 
	 * 回调 
	 */
	public void setTextCallback(TextCallback textcallback) {
		this.textcallback = textcallback;
	}

	/**
	 * Receives the running selection count after every tap.
	 */
	public interface TextCallback {
		public void onListen(int count);
	}

}
