/*
 * Shows a grid of checkable tag strings. Checking a box gives it one of four random background and
 * text-colour pairs, then reports the position and true through CheckCallback. Unchecking restores
 * the hollow grey look and reports false. JudgePersonPageAdapter creates one of these per page and
 * forwards its reports.
 */
package com.normelor.bingo.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.normelor.bingo.R;

import java.util.List;
import java.util.Random;

public class JudgeGridViewAdapter extends BaseAdapter {
	private CheckCallback checkCallback = null;
	private Context context;
	private LayoutInflater inflater;
	private List<String> mList;
	private Random random = new Random();
	/**
	 * drawableIds and colors are paired by index. Both must keep at least four entries, because
	 * nextInt(4) indexes them.
	 */
	private int[] drawableIds = new int[]{R.drawable.personal_tuo_yuan_blue_1,
										R.drawable.personal_tuo_yuan_zise_1, 
										R.drawable.personal_tuo_yuan_pink_1, 
										R.drawable.personal_tuo_yuan_huang_1};
	private int[] colors = new int[]{R.color.gg_blue_can,
									R.color.gg_zise_can,
									R.color.gg_pink_can,
									R.color.gg_yellow_main};
	private boolean isC;

	public JudgeGridViewAdapter(Context context, List<String> mList) {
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
		final String str = mList.get(position);
		ViewHold viewHold = null;
		
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = inflater.inflate(R.layout.set_judge_gridview_item, null);
			viewHold.judge_content = (CheckBox) convertView.findViewById(R.id.judge_content);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		
		if (str != null) {
			final ViewHold vh = viewHold;
			// The listener is replaced on every bind so it reports this cell's position. It calls
			// checkCallback with no null check, so setCheckCallback must run before the user can
			// tick a box.
			viewHold.judge_content.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean flag) {
					if(flag){
                        checkCallback.goLisenter(position, true);
                        // One random index picks both the text colour and the background, so they
                        // always match; for example 2 selects the pink pair.
                        int textColorIndex = random.nextInt(4);
                        vh.judge_content.setTextColor(context.getResources().getColor(colors[textColorIndex]));
                        vh.judge_content.setBackgroundResource(drawableIds[textColorIndex]);
					}else {
						vh.judge_content.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
						vh.judge_content.setTextColor(context.getResources().getColor(R.color.col_cccccc));
						checkCallback.goLisenter(position, false);
					}
				}
			});
			// Only the text is set here; the checked state is not reset from data.
			viewHold.judge_content.setText(str);
		}
		
		return convertView;
	}
	
	class ViewHold {
		CheckBox judge_content;
	}
	
	/**
	 * 回调
	 */
	public void setCheckCallback(CheckCallback checkCallback){
		this.checkCallback = checkCallback;
	}
	
	public interface CheckCallback{
		public void goLisenter(int position, boolean flag);
	}

}
