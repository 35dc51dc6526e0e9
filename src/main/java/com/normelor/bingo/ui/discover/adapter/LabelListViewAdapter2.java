/*
 * Shows each row as up to four checkable labels, one per string in the row's inner list, and hides
 * the boxes a shorter row does not need. Checking a box reports onSumListen(position, button)
 * through TextCallback. It then paints the box with a randomly picked text color and background
 * pair and records the pick in checkedColors. Unchecking restores the hollow style, drops the
 * record and reports onReduceListen. getView restores each box from checkedColors through
 * bindState before it attaches a listener. The callback must be set before any box is toggled, and
 * the caller keeps selected current with setSelected.
 */
package com.normelor.bingo.ui.discover.adapter;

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

public class LabelListViewAdapter2 extends BaseAdapter{
	/**
	 * Each inner list holds one row's labels; only its first four strings are shown.
	 */
	private List<List<String>> mList;  
	private List<List<Boolean>> checkList;
    private LayoutInflater inflater;  
    private Context context;
    private Random random = new Random();
    // Color index of each checked box, keyed by position * 4 + button; absent means unchecked.
    private SparseIntArray checkedColors = new SparseIntArray();
    /**
     * Parallel to colors: the same index t picks a background here and a text color there, and
     * both arrays hold four entries to match random.nextInt(4).
     */
    private int drawableIds[] = {R.drawable.personal_tuo_yuan_blue_1,
    							 R.drawable.personal_tuo_yuan_zise_1,
    							 R.drawable.personal_tuo_yuan_pink_1,
    							 R.drawable.personal_tuo_yuan_huang_1};
 
    private int colors[] = {R.color.gg_blue_can,
    						R.color.gg_zise_can,
    						R.color.gg_pink_can,
    						R.color.gg_yellow_main};
    private TextCallback textcallback = null;
    /**
     * Set only from outside through setSelected and read by the listeners: at 0 a check is
     * accepted, at 1 or more every new check is refused.
     */
    private int selected = 0;
    
    public interface TextCallback
    {
        /**
         * Called after a check on row position is accepted; button is 1 to 4 for the first to
         * fourth box.
         */
        public void onSumListen(int position,int button);
        /**
         * Called whenever a box on row position becomes unchecked, including by a user tap on a
         * checked box.
         */
        public void onReduceListen(int position,int button);
    }

    public LabelListViewAdapter2(Context context,List<List<String>> list)  
    {
        this.context = context;  
        inflater = LayoutInflater.from(context); 
        this.mList = list; 
    }  
    
    public void setSelected(int selected){
    	this.selected = selected;
    }
    
    @Override  
    public int getCount()  
    {  
        // A null list gives zero rows, so getView is never asked for a position.
        return mList != null ? mList.size() :  0;  
    }  
 
    @Override  
    public Object getItem(int position)  
    {  
        return mList.get(position);  
    }  
 
    @Override  
    public long getItemId(int position)  
    {  
        return position;  
    }  
 
    @Override  
    public View getView(final int position, View convertView, ViewGroup parent)  
    {				
    	final List<String> mSumlist=mList.get(position); 
    	
    	ViewHold viewHold;
        if (convertView == null)  
        {  
            viewHold = new ViewHold();  
            convertView = inflater.inflate(R.layout.personal_label_gridview_item, null);  
            viewHold.judge_content01 = (CheckBox)convertView.findViewById(R.id.judge_content01);  
            viewHold.judge_content02 = (CheckBox)convertView.findViewById(R.id.judge_content02);  
            viewHold.judge_content03 = (CheckBox)convertView.findViewById(R.id.judge_content03);  
            viewHold.judge_content04 = (CheckBox)convertView.findViewById(R.id.judge_content04);  
            convertView.setTag(viewHold);  
        }  
        else  
        {  
            viewHold = (ViewHold)convertView.getTag();  
        }
        // A final copy so the anonymous listeners can reach this row's boxes.
        final ViewHold sum_viewHold = viewHold;
        if(mSumlist != null)
               {
        	// All four boxes are made visible again because a recycled view may still have boxes
        	// hidden by a shorter row; the size checks below hide the ones not needed.
        	viewHold.judge_content01.setVisibility(View.VISIBLE);
        	viewHold.judge_content02.setVisibility(View.VISIBLE);
        	viewHold.judge_content03.setVisibility(View.VISIBLE);
        	viewHold.judge_content04.setVisibility(View.VISIBLE);
        	if(mSumlist.size() >= 1)
		 	{
	        	// The old listener is removed first; it belongs to whatever position this view
	        	// last showed, so bindState's setChecked would otherwise send that position's
	        	// callback and change its checkedColors entry.
	        	viewHold.judge_content01.setOnCheckedChangeListener(null);
	        	// Keys are position * 4 + button, so every box gets its own key: row 0 uses 1 to
	        	// 4, row 1 uses 5 to 8, and row 2 button 3 gives 2 * 4 + 3 = 11.
	        	bindState(viewHold.judge_content01, position * 4 + 1);
	        	viewHold.judge_content01.setText(mSumlist.get(0));
			 	viewHold.judge_content01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean arg1) {
							if(arg1){
								// Refusing shows the toast and unchecks the box again, and no
								// callback is sent for it.
								if(selected >= 1){
									ToastUtils.showShortToast(context, "最多只能选择1个聊天能力！");
									// The box is unchecked with its listener detached so the else
									// branch does not run: no onReduceListen and no checkedColors
									// change for a check that was never accepted. The listener is
									// then put back for later taps.
									arg0.setOnCheckedChangeListener(null);
									arg0.setChecked(false);
									arg0.setOnCheckedChangeListener(this);
								}else{
									textcallback.onSumListen(position,1);
									// t is 0 to 3 and indexes both colors and drawableIds; storing
									// it lets a rebind show the same pair instead of drawing a new
									// one.
									int t = random.nextInt(4);
									sum_viewHold.judge_content01.setTextColor(context.getResources().getColor(colors[t]));
									sum_viewHold.judge_content01.setBackgroundResource(drawableIds[t]);
									checkedColors.put(position * 4 + 1, t);
								}
							}else{
								// Unchecking reports onReduceListen.
								sum_viewHold.judge_content01.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
								sum_viewHold.judge_content01.setTextColor(context.getResources().getColor(R.color.col_cccccc));
								checkedColors.delete(position * 4 + 1);
								textcallback.onReduceListen(position,1);
							}
						}
					});
		 	}else{
	        	viewHold.judge_content01.setVisibility(View.GONE);
		 	}
        	// Buttons 2 to 4 repeat the button 1 logic with their own string index, button number
        	// and key.
        	if(mSumlist.size() >= 2)
		 {
       	viewHold.judge_content02.setOnCheckedChangeListener(null);
       	bindState(viewHold.judge_content02, position * 4 + 2);
       	viewHold.judge_content02.setText(mSumlist.get(1));
		 	viewHold.judge_content02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						if(arg1){
							if(selected >= 1){
								ToastUtils.showShortToast(context, "最多只能选择1个聊天能力！");
								arg0.setOnCheckedChangeListener(null);
								arg0.setChecked(false);
								arg0.setOnCheckedChangeListener(this);
							}else{
								textcallback.onSumListen(position,2);
								int t = random.nextInt(4);
								sum_viewHold.judge_content02.setTextColor(context.getResources().getColor(colors[t]));
								sum_viewHold.judge_content02.setBackgroundResource(drawableIds[t]);
								checkedColors.put(position * 4 + 2, t);
							}
						}else{
							sum_viewHold.judge_content02.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
							sum_viewHold.judge_content02.setTextColor(context.getResources().getColor(R.color.col_cccccc));
							checkedColors.delete(position * 4 + 2);
							textcallback.onReduceListen(position,2);
						}
					}
				});
		 }else{
        	viewHold.judge_content02.setVisibility(View.GONE);
		 }
        	if(mSumlist.size() >= 3)
		 {
        		viewHold.judge_content03.setOnCheckedChangeListener(null);
        		bindState(viewHold.judge_content03, position * 4 + 3);
        		viewHold.judge_content03.setText(mSumlist.get(2));
		 	viewHold.judge_content03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
						if(arg1){
							if(selected >= 1){
								ToastUtils.showShortToast(context, "最多只能选择1个聊天能力！");
								arg0.setOnCheckedChangeListener(null);
								arg0.setChecked(false);
								arg0.setOnCheckedChangeListener(this);
							}else{
								textcallback.onSumListen(position,3);
								int t = random.nextInt(4);
								sum_viewHold.judge_content03.setTextColor(context.getResources().getColor(colors[t]));
								sum_viewHold.judge_content03.setBackgroundResource(drawableIds[t]);
								checkedColors.put(position * 4 + 3, t);
							}
						}else{
							sum_viewHold.judge_content03.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
							sum_viewHold.judge_content03.setTextColor(context.getResources().getColor(R.color.col_cccccc));
							checkedColors.delete(position * 4 + 3);
							textcallback.onReduceListen(position,3);
						}
					}
				});
		 }else{
        	viewHold.judge_content03.setVisibility(View.GONE);
		 }
        	if(mSumlist.size() >= 4)
		 {
        		viewHold.judge_content04.setOnCheckedChangeListener(null);
        		bindState(viewHold.judge_content04, position * 4 + 4);
        		viewHold.judge_content04.setText(mSumlist.get(3));
		 	viewHold.judge_content04.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
						if(arg1){
							if(selected >= 1){
								ToastUtils.showShortToast(context, "最多只能选择1个聊天能力！");
								arg0.setOnCheckedChangeListener(null);
								arg0.setChecked(false);
								arg0.setOnCheckedChangeListener(this);
							}else{
								textcallback.onSumListen(position,4);
								int t = random.nextInt(4);
								sum_viewHold.judge_content04.setTextColor(context.getResources().getColor(colors[t]));
								sum_viewHold.judge_content04.setBackgroundResource(drawableIds[t]);
								checkedColors.put(position * 4 + 4, t);
							}
						}else{
							sum_viewHold.judge_content04.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
							sum_viewHold.judge_content04.setTextColor(context.getResources().getColor(R.color.col_cccccc));
							checkedColors.delete(position * 4 + 4);
							textcallback.onReduceListen(position,4);
						}
					}
				});
		 }else{
        	viewHold.judge_content04.setVisibility(View.GONE);
		 }
	        	
        }  
        return convertView;  
    }  
 
    /**
     * Applies the stored state to a box whose listener has already been removed, so setChecked
     * here sends no callback. The -1 default marks a key with no entry: the box is unchecked and
     * gets the hollow background and gray text. Any stored value 0 to 3 checks it and restores
     * that color pair.
     */
    private void bindState(CheckBox box, int key)
    {
        int t = checkedColors.get(key, -1);
        box.setChecked(t >= 0);
        if(t >= 0){
            box.setTextColor(context.getResources().getColor(colors[t]));
            box.setBackgroundResource(drawableIds[t]);
        }else{
            box.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
            box.setTextColor(context.getResources().getColor(R.color.col_cccccc));
        }
    }
 
    /**
     * Built once per inflated view and kept in its tag so recycled views skip findViewById.
     */
    class ViewHold  
    {  
        CheckBox judge_content01;
        CheckBox judge_content02;
        CheckBox judge_content03;
        CheckBox judge_content04;
    }  
    
    
    /**
     * Must be called before any box is toggled, because each listener calls textcallback directly.
     */
    public void setTextCallback(TextCallback listener) 
    {
        textcallback = listener;
    }
 
}
