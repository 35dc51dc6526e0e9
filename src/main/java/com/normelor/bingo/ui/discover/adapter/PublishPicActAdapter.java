/*
 * Drives the tiles on the publish screen: in picture mode ("1") each path becomes a local image
 * tile with a delete badge and the last slot becomes an add tile, and in video mode ("2") a tile
 * shows either a frame of the chosen video or an add-video placeholder. Taps go to the
 * OnDiffenteClick callback, which must be registered through setDiffernClick before anything is
 * tapped. The caller keeps the list, the count and the video flag in step through setList and
 * setNo.
 */
package com.normelor.bingo.ui.discover.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.normelor.bingo.R;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.log.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 动弹activity每次点击添加图片或者视频 使listview添加多一个item的适配器
 *
 */
public class PublishPicActAdapter extends BaseAdapter{
	/**
	 * Held by reference, not copied, so the caller's list and this adapter share contents.
	 */
	private List<String> mList;//列表数据
	/**
	 * Not read here except to be handed back through delPicClick.
	 */
	private int mSum;
	private String mTag;//  1添加图片  2添加视频  
	private LayoutInflater inflater;
	private Context context;
	/**
	 * True once a video is chosen; read both when binding and when a tile is tapped.
	 */
	private boolean isHave;

	public PublishPicActAdapter(Context context,List<String> list,int sum,String tag,boolean havevideo){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mList = list;
		this.mSum = sum;
		this.mTag = tag;
		this.isHave = havevideo;
	}
	
	/**
	 * Does not call notifyDataSetChanged; the caller must refresh for the change to show.
	 */
	public void setNo(int sum,boolean havevideo) {
		this.mSum = sum;
		this.isHave = havevideo;
	}
	
	/**
	 * A null list becomes an empty one so getCount and getView never dereference null.
	 */
	public void setList(List<String> list) {
		if (list!=null) {
			this.mList = list;
		}else {
			this.mList = new ArrayList<String>();
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHold holder;
		final String item = mList.get(position);
		if (view == null) {
			holder = new ViewHold();
			view = inflater.inflate(R.layout.publish_pic_item, null);
			holder.img_photo = (ImageView) view.findViewById(R.id.img_photo);
			holder.video_tag = (ImageView) view.findViewById(R.id.video_tag);
			holder.del_tag = (ImageView) view.findViewById(R.id.del_tag);
			view.setTag(holder);
		}else {
			holder = (ViewHold) view.getTag();
		}
		// Rows are filled only when the requested position equals the parent's current child
		// count; any other call returns the view as inflated or recycled, without rebinding it.
		if (parent.getChildCount() == position) {
			Logger.getInstance().log("getView  mList  : "+mList.size());
			if (item !=null) {
				Logger.getInstance().log("getView  item  : "+item);
				if("1".equals(mTag)){
					holder.video_tag.setVisibility(View.GONE);
					// With exactly nine entries and a non-empty path, every row is a deletable
					// picture and no add tile appears; otherwise the last position is the add
					// tile, e.g. three entries give pictures at 0 and 1 and the add tile at 2.
					if (mList.size() == 9 && !AppUtils.isEmptyString(item)) {
						holder.del_tag.setVisibility(View.VISIBLE);
						 // ImageLoader takes URIs, so the local path gets the file scheme.
						 String uri="file://"+item;
						 ImageLoader.getInstance().displayImage(uri, holder.img_photo);
						 holder.del_tag.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								textcallback.delPicClick(position,mSum);
							}
						});
					}else if(position == (mList.size() - 1)){
						holder.del_tag.setVisibility(View.GONE);
						holder.img_photo.setImageDrawable(context.getResources().getDrawable(R.drawable.publish_dynamic_pic));
						holder.img_photo.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								textcallback.setPicClick(position);
							}
						});
					}else{
						holder.del_tag.setVisibility(View.VISIBLE);
						String uri="file://"+item;
						 ImageLoader.getInstance().displayImage(uri, holder.img_photo);
						 holder.del_tag.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								textcallback.delPicClick(position, mSum);
							}
						});
					}
				}else if("2".equals(mTag)){
					
					 // The item is taken as a local video path, and the retriever decodes a frame
					 // of it to use as the thumbnail.
					 if(isHave && !AppUtils.isEmptyString(item) ){
						 MediaMetadataRetriever media = new MediaMetadataRetriever();
				          	media.setDataSource(item);
				          	Bitmap videoTemp = media.getFrameAtTime();
				          	holder.del_tag.setVisibility(View.VISIBLE);
				          	holder.video_tag.setVisibility(View.VISIBLE);
				          	holder.img_photo.setImageBitmap(videoTemp);
					 }else{
						 holder.img_photo.setImageDrawable(context.getResources().getDrawable(R.drawable.publish_dynamic_video));
						 holder.del_tag.setVisibility(View.GONE);
						 holder.video_tag.setVisibility(View.GONE);
					 }
					 holder.img_photo.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// isHave is read when the tile is tapped, so a later setNo changes
							// what an already bound tile does.
							if(isHave){
								textcallback.setVideoShowClick(position);
							}else{
								textcallback.setVideoClick(position);
							}
						}
					});
					 holder.del_tag.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							textcallback.delVideoClick(position);
						}
					});
				}
			}
		}
		
		return view;
	}
	
	public static interface OnDiffenteClick{  
		public void setPicClick(int position);  
		public void delPicClick(int position,int sum);  
		
		
		
		public void setVideoClick(int position);  
		public void setVideoShowClick(int position);  
		public void delVideoClick(int position);
	} 
	
	/**
	 * Null until setDiffernClick runs; the listeners call it without a check.
	 */
	private OnDiffenteClick textcallback = null;  

	    
    public void setDiffernClick(OnDiffenteClick callback){  
       this.textcallback = callback;  
   } 
	
   /**
    * ITEM视图
    *
    */
	class ViewHold {
		ImageView img_photo,video_tag,del_tag;
	}

}
