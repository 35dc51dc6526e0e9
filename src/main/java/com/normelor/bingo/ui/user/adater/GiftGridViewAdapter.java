/*
 * Binds GiftInfo entries to grid cells showing the gift image, its title and "×" followed by the
 * amount. Cells are recycled through a ViewHold kept in the tag. setList refills the adapter's
 * list in place, replacing its contents.
 */
package com.normelor.bingo.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.GiftInfo;
import com.normelor.bingo.common.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GiftGridViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<GiftInfo> mList;

	public GiftGridViewAdapter(Context context, List<GiftInfo> mList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mList = mList;
	}
	
	@Override
	public int getCount() {
		return (mList != null ? mList.size() : 0);
	}


	/**
	 * Clears and refills the held list rather than swapping it. If that list is the one passed to
	 * the constructor, the caller's list is emptied and refilled too. addAll throws on a null
	 * argument after the clear has already run.
	 */
	public void setList(List<GiftInfo> list) {
		if (mList == null) {
			mList = new ArrayList<GiftInfo>();
		} else {
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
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
		final GiftInfo gift = mList.get(position);
		ViewHold viewHold = null;
		
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = inflater.inflate(R.layout.personal_gridview_item, null);
			viewHold.img_gift = (ImageView) convertView.findViewById(R.id.img_gift);
			viewHold.name_gift = (TextView) convertView.findViewById(R.id.name_gift);
			viewHold.number_gift = (TextView) convertView.findViewById(R.id.number_gift);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		
		if (gift != null) {
			// Any exception while binding is printed and swallowed, which can leave the cell
			// partly bound.
			try {
				String picUrl = gift.getPic();
				String encryptByUnicode = UserManager.getInstance().encryptByUnicode(picUrl);
				ImageLoader.getInstance().displayImage(encryptByUnicode,viewHold.img_gift);

				viewHold.name_gift.setText(gift.getTitle());
				// For example, an amount of 3 shows as "×3".
				viewHold.number_gift.setText("×" + gift.getAmount());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return convertView;
	}
	
	class ViewHold {
		ImageView img_gift;//礼物的图片
		TextView name_gift;//礼物的名字
		TextView number_gift;//礼物的数量
	}

}
