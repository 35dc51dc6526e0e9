/*
 * Feeds a ListView with two users per row, each row showing up to two LikeuserBean entries side by
 * side. getCount halves the list size, rounding up. getView takes the pair for its row, fills the
 * left and right cells, and hides the right cell when the pair has only one user. Tapping a cell
 * opens that user's profile through PersonActivity. setList swaps in a copy of the given list,
 * while updataData refills the current list in place, and both then ask the view to rebind.
 */
package com.normelor.bingo.ui.guoYuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.b.e;
import com.normelor.bingo.ui.guoYuan.bean.LikeuserBean;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GyLikeAdapter extends BaseAdapter   {
	/**
	 * Row most recently bound by getView, which reads it back to slice the list, so it equals the
	 * position argument throughout that call.
	 */
	public int topPosition = 0;
	/**
	 * Row count cached by getCount and recomputed on each call.
	 */
	private int sumCount;
	private Context mContext;
	private List<LikeuserBean> mList;
	private LayoutInflater mLayoutInflater;
	public  GyLikeAdapter(List<LikeuserBean>  list, Context context){
		this.mList = list;
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Rows = ceil(size / 2). For 6 users the even branch gives 3 rows. For 5 users floor(2.5)
		// + 1 = 3 rows, the last holding one user. An empty list gives 0.
		if(mList.size()%2==0){
			sumCount = mList.size() / 2;
		}else{
			sumCount = (int) Math.floor((double)mList.size()/2) + 1;
		}
		return sumCount;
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
		topPosition = position;
		ViewHolder holder;
		// Inflates the two-cell layout only when no recycled view is offered; the holder kept as
		// the view's tag spares the findViewById lookups on reuse.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.gy_like_item, null);
			holder = new ViewHolder();
			holder.mContent1 = (LinearLayout) convertView.findViewById(R.id.ll_content1);
			holder.mContent2 = (LinearLayout) convertView.findViewById(R.id.ll_content2);

			holder.mIvHeader1 = (ImageView) convertView.findViewById(R.id.iv_header1);
			holder.mTvName1 = (TextView) convertView.findViewById(R.id.tv_name1);
			holder.mIvVip1 = (ImageView) convertView.findViewById(R.id.iv_vip1);
			holder.mSexLayout1 = (LinearLayout) convertView.findViewById(R.id.sex_layout1);
			holder.mSexImg1 = (ImageView) convertView.findViewById(R.id.sex_img1);
			holder.mTvAge1 = (TextView) convertView.findViewById(R.id.tv_age1);

			holder.mIvHeader2 = (ImageView) convertView.findViewById(R.id.iv_header2);
			holder.mTvName2 = (TextView) convertView.findViewById(R.id.tv_name2);
			holder.mIvVip2 = (ImageView) convertView.findViewById(R.id.iv_vip2);
			holder.mSexLayout2 = (LinearLayout) convertView.findViewById(R.id.sex_layout2);
			holder.mSexImg2 = (ImageView) convertView.findViewById(R.id.sex_img2);
			holder.mTvAge2 = (TextView) convertView.findViewById(R.id.tv_age2);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		int endIndex = 0;
		// Users in this row are the users left after the 2 * row earlier ones, capped at 2. With 5
		// users, row 2 leaves 5 - 4 = 1, so the slice is subList(4, 5) and the right cell is
		// hidden.
		if(mList.size()-topPosition*2 < 2){
			endIndex = mList.size()-topPosition*2;
		}else{
			endIndex = 2;
		}
		// The click listeners below capture this slice, so each cell opens the profile of the user
		// it shows.
		final List<LikeuserBean> tempList = mList.subList(topPosition*2, endIndex+topPosition*2);
		if(tempList.size()>0) {
			String imgurl = e.a().c(tempList.get(0).getDispaly());
			ImageLoader.getInstance().displayImage(imgurl, holder.mIvHeader1);
			holder.mTvName1.setText(""+tempList.get(0).getNickname());
			// Only sex "1" picks the female icon and background; any other value, null included,
			// picks the male ones.
			if("1".equals(tempList.get(0).getSex())) {
				holder.mSexImg1.setImageResource(R.drawable.icon_gender_women);
				holder.mSexLayout1.setBackgroundResource(R.drawable.woman_age_bg);
			}else{
				holder.mSexImg1.setImageResource(R.drawable.icon_gender_men);
				holder.mSexLayout1.setBackgroundResource(R.drawable.man_age_bg);
			}
			holder.mTvAge1.setText(""+tempList.get(0).getAge());

			// Concatenating with "" turns any getIsauth() value into a string (null becomes
			// "null"), so only "1" shows the badge.
			if(("1").equals(tempList.get(0).getIsauth()+"")){
				holder.mIvVip1.setVisibility(View.VISIBLE);
			}else{
				holder.mIvVip1.setVisibility(View.INVISIBLE);
			}

			holder.mContent1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PersonActivity.startPersonInfoAct(mContext, tempList.get(0).getUserid());
				}
			});

			// Both branches set visibility and clickability because convertView may be a recycled
			// row whose right cell was shown or hidden for another pair.
			if(tempList.size()>1){
				holder.mContent2.setVisibility(View.VISIBLE);
				holder.mContent2.setClickable(true);
				String imgurl2= e.a().c(tempList.get(1).getDispaly());
				ImageLoader.getInstance().displayImage(imgurl2,holder.mIvHeader2);
				holder.mTvName2.setText(""+tempList.get(1).getNickname());
				if("1".equals(tempList.get(1).getSex())) {
					holder.mSexImg2.setImageResource(R.drawable.icon_gender_women);
					holder.mSexLayout2.setBackgroundResource(R.drawable.woman_age_bg);
				}else{
					holder.mSexImg2.setImageResource(R.drawable.icon_gender_men);
					holder.mSexLayout2.setBackgroundResource(R.drawable.man_age_bg);
				}
				holder.mTvAge2.setText(""+tempList.get(1).getAge());

				if(("1").equals(tempList.get(1).getIsauth()+"")){
					holder.mIvVip2.setVisibility(View.VISIBLE);
				}else{
					holder.mIvVip2.setVisibility(View.INVISIBLE);
				}
				holder.mContent2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PersonActivity.startPersonInfoAct(mContext, tempList.get(1).getUserid());
					}
				});
			}else{
				holder.mContent2.setVisibility(View.INVISIBLE);
				holder.mContent2.setClickable(false);
			}
		}
		return convertView;
	}
	class ViewHolder {
		LinearLayout mContent1;
		LinearLayout mContent2;
		ImageView mIvHeader1;
		TextView   mTvName1;
		ImageView  mIvVip1;
		LinearLayout mSexLayout1;
		ImageView  mSexImg1;
		TextView   mTvAge1;

		ImageView mIvHeader2;
		TextView  mTvName2;
		ImageView mIvVip2;
		LinearLayout mSexLayout2;
		ImageView mSexImg2;
		TextView  mTvAge2;
	}
	public void setList(List<LikeuserBean> list){
		// A null list becomes an empty one, so getCount returns 0 instead of failing, and the copy
		// detaches the adapter from the caller's list.
		if(list!=null){
			mList = new ArrayList<>(list);
		}else{
			mList = new ArrayList<>();
		}
		notifyDataSetChanged();
	}
	public void updataData(List<LikeuserBean> list){
		// Copying before clear keeps the call working when it is handed mList itself, since
		// clearing first would also empty the source. Unlike setList, this mutates the current
		// list object, which is the caller's own list until setList replaces it. A null argument
		// throws NullPointerException.
		List<LikeuserBean> newList = new ArrayList<>(list);
		mList.clear();
		mList.addAll(newList);
		notifyDataSetChanged();
	}
}
