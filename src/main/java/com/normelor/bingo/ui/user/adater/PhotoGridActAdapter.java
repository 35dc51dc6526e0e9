/*
 * Shows a grid of a user's photos, where each cell loads a small image through ImageLoader and
 * carries a lock icon unless the photo is public. When mFrom is "1", the first cell is drawn as an
 * add tile instead of a photo. A tap on any cell, the add tile included, passes the cell's
 * position to the listener given to setPhotoClickListener, which must be set before the first tap.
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

public class PhotoGridActAdapter extends BaseAdapter{
	private List<PicBean> mList;
	private LayoutInflater inflater;
	private Context context;
	private String mFrom;
	private OnPositionClickListener photoClickListener;
	
	/**
	 * PhotoGridActAdapter的构造器
	 * @param context 上下文环境 
	 * @param list 数据源
	 */
	public PhotoGridActAdapter(Context context, List<PicBean> list, String from) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mList = list;
		this.mFrom = from;
	}
	
	/**
	 * A null list becomes an empty one so getCount and getView keep working, and the grid is
	 * redrawn either way.
	 */
	public void setList(List<PicBean> list){
		if(list!=null){
			mList = list;
		}else{
			mList = new ArrayList<PicBean>();
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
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
		final ViewHold hold;
		final PicBean item = mList.get(position);
		if (null == convertView) {
			hold = new ViewHold();
			convertView = inflater.inflate(R.layout.user_photo_act_item, null);
			hold.img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
			hold.img_lock = (ImageView) convertView.findViewById(R.id.img_lock);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		if(item!=null){
			// The listener is replaced on every bind so that a recycled cell reports its new
			// position.
			hold.img_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					photoClickListener.onClick(v, position);
				}
			});
			if(position==0 && "1".equals(mFrom)){
				// The first item's own picture is never shown here, but it must still be non-null
				// for the tile to be drawn.
				hold.img_photo.setImageDrawable(context.getResources().getDrawable(R.drawable.user_photo_add));
				hold.img_lock.setVisibility(View.GONE);
			}else{
				String url = UserManager.getInstance().encryptByUnicode(item.getSmall());
				ImageLoader.getInstance().displayImage(url, hold.img_photo);
				//0：公开，1：私密
				if ("0".equals(item.getPrivate())) {
					hold.img_lock.setVisibility(View.GONE);
				} else {
					hold.img_lock.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}
	
	public void setPhotoClickListener(OnPositionClickListener photoClickListener) {
		this.photoClickListener = photoClickListener;
	}

	class ViewHold{

		ImageView img_photo;
		ImageView img_lock;
	}
}
