/*
 * Shows rows of up to four tag checkboxes, each row built from one inner list of strings, and lets
 * the user check at most three tags at a time. getView binds each row's boxes, restores the color
 * chosen earlier from checkedColors, and gives each box a listener. That listener either rejects
 * the check or picks a random color and reports the change through TextCallback. The limit test
 * reads selected, which the adapter never changes itself, so the caller must keep it current
 * through setSelected. TextCallback must be set before any box is toggled, because the listeners
 * call it without a null check.
 */
package com.normelor.bingo.ui.user.adater;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.normelor.bingo.R;
import com.normelor.bingo.utils.ToastUtils;

import java.util.List;
import java.util.Random;

public class LabelListViewAdapter extends BaseAdapter {

	/**
	 * Each inner list fills one row, and only its first four strings are shown.
	 */
	private List<List<String>> mList;
	
	private Random random = new Random();
	/**
	 * Works in parallel with colors: one random index from 0 to 3 picks both the checked
	 * background here and the text color there, so the two arrays must stay the same length.
	 */
	private int [] drawableIds = new int[]{R.drawable.personal_tuo_yuan_blue_1,R.drawable.personal_tuo_yuan_zise_1,
			R.drawable.personal_tuo_yuan_pink_1,R.drawable.personal_tuo_yuan_huang_1};
	private int [] colors = new int[]{R.color.gg_blue_can,R.color.gg_zise_can,
			R.color.gg_pink_can,R.color.gg_yellow_main};
	private TextCallback textcallback = null;  
	private List<List<Boolean>> checkList;
	private LayoutInflater inflater;
	
	private Context context;
	/**
	 * Used only for the three-tag limit; the adapter reads it, but only setSelected writes it.
	 */
	private int selected = 0; // 记录选中的数量
	// Color index of each checked box, keyed by position * 4 + button; absent means unchecked.
	private SparseIntArray checkedColors = new SparseIntArray();
	
	
	/**
	 * LabelListViewAdapter的构造器
	 * @param context 上下文环境 
	 * @param list 数据源
	 */
	public LabelListViewAdapter(Context context, List<List<String>> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mList = list;
	}
	
	public void setSelected(int selected) {
		this.selected = selected;
	}
	
	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, which treats a null list as empty, this indexes the list directly.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold convoyHolder = null;
		List<String> list = mList.get(position);
		if (null == convertView)
		{
			convoyHolder = new ViewHold();
			
			// Inflated with no parent, so the item root's layout_* attributes are not applied.
			convertView = inflater.inflate(R.layout.personal_label_gridview_item, null);
			convoyHolder.judge_content01 = (CheckBox) convertView.findViewById(R.id.judge_content01);
			convoyHolder.judge_content02 = (CheckBox) convertView.findViewById(R.id.judge_content02);
			convoyHolder.judge_content03 = (CheckBox) convertView.findViewById(R.id.judge_content03);
			convoyHolder.judge_content04 = (CheckBox) convertView.findViewById(R.id.judge_content04);
			convertView.setTag(convoyHolder);
		}
		else
		{
			convoyHolder = (ViewHold) convertView.getTag();
		}
		if(list != null){
			// A recycled row may come from a shorter list that hid some boxes, so all four are
			// made visible before the size checks hide them again as needed.
			convoyHolder.judge_content01.setVisibility(View.VISIBLE);
			convoyHolder.judge_content02.setVisibility(View.VISIBLE);
			convoyHolder.judge_content03.setVisibility(View.VISIBLE);
			convoyHolder.judge_content04.setVisibility(View.VISIBLE);
			// 设置标签文字
			if(list.size()>=1){
				// The old listener is removed first because bindState calls setChecked. On a
				// recycled view that call would fire the previous row's listener and report a
				// change that never happened.
				convoyHolder.judge_content01.setOnCheckedChangeListener(null);
				// The key is position * 4 + 1. For rows 0 and 1 the keys run 1 to 4 and 5 to 8, so
				// no two boxes share a key.
				bindState(convoyHolder.judge_content01, position * 4 + 1);
				convoyHolder.judge_content01.setText(list.get(0));
				// 进行设置点击事件
				final ViewHold viewHold = convoyHolder;
				convoyHolder.judge_content01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									
					@Override
					public void onCheckedChanged(CompoundButton chaek, boolean b) {
						if (b) {
							// With three or more already selected, the new check is rejected. The
							// box is unchecked with its listener detached, so the unchecked branch
							// below does not run, does not call onReduceListen and does not clear
							// a color that was never stored.
							if(selected>=3){
								ToastUtils.showShortToast(context, "最多只能选择3个聊天能力！");
								chaek.setOnCheckedChangeListener(null);
								chaek.setChecked(false);
								chaek.setOnCheckedChangeListener(this);
							}else{
								textcallback.onSumListen(position,1);
								// 设置背景色  ， 选中
								int index = random.nextInt(4);
								viewHold.judge_content01.setTextColor(context.getResources().getColor(colors[index]));
								viewHold.judge_content01.setBackgroundResource(drawableIds[index]);
								checkedColors.put(position * 4 + 1, index);
							}
						} else {
							// 设置背景色  ， 没有选中
							viewHold.judge_content01.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
							viewHold.judge_content01.setTextColor(context.getResources().getColor(R.color.col_cccccc));
							// Removing the key makes bindState draw this box hollow and unchecked
							// on later binds.
							checkedColors.delete(position * 4 + 1);
							textcallback.onReduceListen(position,1);
						}
					}
				});
			}else{
				// 如果没数据，就将其隐藏起来
				convoyHolder.judge_content01.setVisibility(View.GONE);
			}
			
			if(list.size() >= 2){
				convoyHolder.judge_content02.setOnCheckedChangeListener(null);
				// Binds the same way as the first box, with key position * 4 + 2; for row 3 that
				// is 14.
				bindState(convoyHolder.judge_content02, position * 4 + 2);
				convoyHolder.judge_content02.setText(list.get(1));
				// 进行设置点击事件
				final ViewHold viewHold = convoyHolder;
				convoyHolder.judge_content02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									
					@Override
					public void onCheckedChanged(CompoundButton chaek, boolean b) {
						if (b) {
							if(selected>=3){
								ToastUtils.showShortToast(context, "最多只能选择3个聊天能力！");
								chaek.setOnCheckedChangeListener(null);
								chaek.setChecked(false);
								chaek.setOnCheckedChangeListener(this);
							}else{
								textcallback.onSumListen(position, 2);
								// 设置背景色  ， 选中
								int index = random.nextInt(4);
								viewHold.judge_content02.setTextColor(context.getResources().getColor(colors[index]));
								viewHold.judge_content02.setBackgroundResource(drawableIds[index]);
								checkedColors.put(position * 4 + 2, index);
							}
						} else {
							// 设置背景色  ， 没有选中
							viewHold.judge_content02.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
							viewHold.judge_content02.setTextColor(context.getResources().getColor(R.color.col_cccccc));
							checkedColors.delete(position * 4 + 2);
							textcallback.onReduceListen(position,2);
						}
						
						
						
					}
				});
			}else{
				// 如果没数据，就将其隐藏起来
				convoyHolder.judge_content02.setVisibility(View.GONE);
			}
			
			if(list.size() >= 3){
				convoyHolder.judge_content03.setOnCheckedChangeListener(null);
				// The third box uses key position * 4 + 3, which is 15 for row 3.
				bindState(convoyHolder.judge_content03, position * 4 + 3);
				convoyHolder.judge_content03.setText(list.get(2));
				// 进行设置点击事件
				final ViewHold viewHold = convoyHolder;
				convoyHolder.judge_content03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									
					@Override
					public void onCheckedChanged(CompoundButton chaek, boolean b) {
						if (b) {
							if(selected>=3){
								ToastUtils.showShortToast(context, "最多只能选择3个聊天能力！");
								chaek.setOnCheckedChangeListener(null);
								chaek.setChecked(false);
								chaek.setOnCheckedChangeListener(this);
							}else{
								textcallback.onSumListen(position, 3);
								// 设置背景色  ， 选中
								int index = random.nextInt(4);
								viewHold.judge_content03.setTextColor(context.getResources().getColor(colors[index]));
								viewHold.judge_content03.setBackgroundResource(drawableIds[index]);
								checkedColors.put(position * 4 + 3, index);
							}
						} else {
							// 设置背景色  ， 没有选中
							viewHold.judge_content03.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
							viewHold.judge_content03.setTextColor(context.getResources().getColor(R.color.col_cccccc));
							checkedColors.delete(position * 4 + 3);
							textcallback.onReduceListen(position,3);
						}
						
						
					}
				});
			}else{
				// 如果没数据，就将其隐藏起来
				convoyHolder.judge_content03.setVisibility(View.GONE);
			}
			
			if(list.size() >= 4){
				convoyHolder.judge_content04.setOnCheckedChangeListener(null);
				// The fourth box has the highest key of its row: row 3 gives 16, and row 4 starts
				// at 17.
				bindState(convoyHolder.judge_content04, position * 4 + 4);
				convoyHolder.judge_content04.setText(list.get(3));
				// 进行设置点击事件
				final ViewHold viewHold = convoyHolder;
				convoyHolder.judge_content04.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton chaek, boolean b) {
						if (b) {
							if(selected>=3){
								ToastUtils.showShortToast(context, "最多只能选择3个聊天能力！");
								chaek.setOnCheckedChangeListener(null);
								chaek.setChecked(false);
								chaek.setOnCheckedChangeListener(this);
							}else{
								textcallback.onSumListen(position, 4);
								// 设置背景色  ， 选中
								int index = random.nextInt(4);
								viewHold.judge_content04.setTextColor(context.getResources().getColor(colors[index]));
								viewHold.judge_content04.setBackgroundResource(drawableIds[index]);
								checkedColors.put(position * 4 + 4, index);
							}
						} else {
							// 设置背景色  ， 没有选中
							viewHold.judge_content04.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
							viewHold.judge_content04.setTextColor(context.getResources().getColor(R.color.col_cccccc));
							checkedColors.delete(position * 4 + 4);
							textcallback.onReduceListen(position,4);
						}
					}
				});
			}else{
				// 如果没数据，就将其隐藏起来
				convoyHolder.judge_content04.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * Restores one box from checkedColors. A stored index from 0 to 3 means checked and selects
	 * the colored background and text. The default of -1 for a missing key means unchecked, with
	 * the hollow background and grey text. Callers must detach the box's listener first, or
	 * setChecked here would fire it.
	 */
	private void bindState(CheckBox box, int key) {
		int index = checkedColors.get(key, -1);
		box.setChecked(index >= 0);
		if (index >= 0) {
			box.setTextColor(context.getResources().getColor(colors[index]));
			box.setBackgroundResource(drawableIds[index]);
		} else {
			box.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
			box.setTextColor(context.getResources().getColor(R.color.col_cccccc));
		}
	}
	
	/**
	 * 回调方法
	 * @param textcallback
	 */
	public void setTextCallback(TextCallback textcallback){  
        this.textcallback = textcallback;  
    } 
	
	/**
	 * Receives the row position and the box number, 1 to 4. onSumListen fires when a check is
	 * accepted under the limit, and onReduceListen when a box turns unchecked while its listener
	 * is attached. A check rejected by the limit reports neither.
	 */
	public interface TextCallback{  
        public void onSumListen(int position, int num);
        public void onReduceListen(int position, int num);  
    }  

	//存放控件,是否选中
	class ViewHold
	{
		/**
		 * These boxes show the row's first to fourth strings and match keys position * 4 + 1
		 * through position * 4 + 4.
		 */
		CheckBox judge_content01;
		CheckBox judge_content02;
		CheckBox judge_content03;
		CheckBox judge_content04;
	}
	
}
