/*
 * Shows one row per inner list, with up to four tag strings placed in four fixed TextViews. Each
 * visible tag gets a random matching background and text colour on every bind, so colours change
 * whenever a row is redrawn. Entries past the fourth are not shown, and a null inner list leaves
 * the recycled row as it was.
 */
package com.normelor.bingo.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelor.bingo.R;

import java.util.List;
import java.util.Random;

public class JudgeListViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<List<String>> mList;
	private Random random = new Random();
	/**
	 * Paired by index with colors. Both need at least four entries, because nextInt(4) indexes
	 * them.
	 */
	private int[] drawableIds = new int[]{R.drawable.personal_tuo_yuan_blue, 
										R.drawable.personal_tuo_yuan_zise, 
										R.drawable.personal_tuo_yuan_pink, 
										R.drawable.personal_tuo_yuan_huang};
	private int[] colors = new int[]{R.color.gg_blue_can,
									R.color.gg_zise_can,
									R.color.gg_pink_can,
									R.color.gg_yellow_main};

	public JudgeListViewAdapter(Context context, List<List<String>> mList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mList = mList;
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
		final List<String> str = mList.get(position);
		ViewHold viewHold = null;
		
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = inflater.inflate(R.layout.personal_judge_gridview_item, null);
			viewHold.judge_content01 = (TextView) convertView.findViewById(R.id.judge_content01);
			viewHold.judge_content02 = (TextView) convertView.findViewById(R.id.judge_content02);
			viewHold.judge_content03 = (TextView) convertView.findViewById(R.id.judge_content03);
			viewHold.judge_content04 = (TextView) convertView.findViewById(R.id.judge_content04);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		
		if (str != null) {
			// All four tags are made visible first, because a recycled row may have hidden some.
			// The size checks below then hide the unused ones; for example a list of 2 shows the
			// first two and hides tags 3 and 4.
			viewHold.judge_content01.setVisibility(View.VISIBLE);
			viewHold.judge_content02.setVisibility(View.VISIBLE);
			viewHold.judge_content03.setVisibility(View.VISIBLE);
			viewHold.judge_content04.setVisibility(View.VISIBLE);
			if (str.size() >= 1) {
				// A fresh random index for each tag picks a matching drawable and colour pair; for
				// example 1 gives the purple pair.
				int randomInt = random.nextInt(4);
				viewHold.judge_content01.setBackgroundResource(drawableIds[randomInt]);
				viewHold.judge_content01.setTextColor(context.getResources().getColor(colors[randomInt]));
				viewHold.judge_content01.setText(str.get(0));
			} else {
				viewHold.judge_content01.setVisibility(View.GONE);
			}
			// Each slot k is filled only when the list has at least k entries, reading index k
			// minus 1.
			if (str.size() >= 2) {
				int randomInt = random.nextInt(4);
				viewHold.judge_content02.setBackgroundResource(drawableIds[randomInt]);
				viewHold.judge_content02.setTextColor(context.getResources().getColor(colors[randomInt]));
				viewHold.judge_content02.setText(str.get(1));
			} else {
				viewHold.judge_content02.setVisibility(View.GONE);
			}
			if (str.size() >= 3) {
				int randomInt = random.nextInt(4);
				viewHold.judge_content03.setBackgroundResource(drawableIds[randomInt]);
				viewHold.judge_content03.setTextColor(context.getResources().getColor(colors[randomInt]));
				viewHold.judge_content03.setText(str.get(2));
			} else {
				viewHold.judge_content03.setVisibility(View.GONE);
			}
			if (str.size() >= 4) {
				int randomInt = random.nextInt(4);
				viewHold.judge_content04.setBackgroundResource(drawableIds[randomInt]);
				viewHold.judge_content04.setTextColor(context.getResources().getColor(colors[randomInt]));
				viewHold.judge_content04.setText(str.get(3));
			} else {
				viewHold.judge_content04.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	class ViewHold {
		TextView judge_content01;//评价标签1
		TextView judge_content02;//评价标签2
		TextView judge_content03;//评价标签3
		TextView judge_content04;//评价标签4
	}

}
