/*
 * Binds recharge options to list rows. Row 0 uses the first right-hand layout when its seckill
 * flag is "1", and every other row uses the second. Titles and subtitles can have one phrase
 * coloured from a "phrase@color" match string. When row 0 has a countdown, the first bind posts a
 * Runnable to the caller's Handler. That Runnable ticks every second, lowers countDownTime and
 * draws into countDownHolder, which getView moves or clears as views are recycled. Clicks on a row
 * are passed to the TextCallback set through setTextCallback.
 */
package com.normelor.bingo.ui.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.ui.pay.bean.RechargeBean;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.textview.RotateTextView;

import java.util.ArrayList;
import java.util.List;

public class RechargeListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<RechargeBean> mList;
	/**
	 * The Handler supplied by the caller; every countdown tick is posted to it.
	 */
	private Handler mHandler;
	/**
	 * Screen density, compared exactly with 2.0 and 3.0 when the label's rotation is set.
	 */
	private float density;
	 /**
	  * Seconds left in the countdown. Zero means no countdown has started or the last one has
	  * finished, and only at zero does a bind start a new ticker.
	  */
	 private long countDownTime;
	   /**
	    * A scratch span, rebuilt for each highlighted title or subtitle during a bind.
	    */
	   private SpannableString msp = null;
	   /** Holder currently bound to the countdown row, or null when that row is not bound. */
	   private ViewHold countDownHolder;
	
	public RechargeListAdapter(Context context, List<RechargeBean> mList, boolean gotoDetail,Handler mHandler) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mList = mList;
		this.mHandler=mHandler;
		density =  context.getResources().getDisplayMetrics().density;
	}
	

	public void setList(List<RechargeBean> mList) {
		// The argument is copied before the clear, so passing in the same list object this adapter
		// already holds keeps its items instead of emptying them. A null argument throws.
		if (this.mList != null) {
			List<RechargeBean> newList = new ArrayList<RechargeBean>(mList);
			this.mList.clear();
			this.mList.addAll(newList);
		}else{
			this.mList=new ArrayList<RechargeBean>();
			this.mList.addAll(mList);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.mList != null ? this.mList.size() : 0;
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
		final RechargeBean  rechargeBean=mList.get(position);
		if (view == null) {
			holder = new ViewHold();
			view = inflater.inflate(R.layout.recharge_listview_item, null);
			holder.money=(TextView)view.findViewById(R.id.money);
			holder.rotateText=(RotateTextView)view.findViewById(R.id.rotateText);
			holder.time_dd=(TextView)view.findViewById(R.id.time_dd);
			holder.time_HH=(TextView)view.findViewById(R.id.time_HH);
			holder.time_mm=(TextView)view.findViewById(R.id.time_mm);
			holder.time_ss=(TextView)view.findViewById(R.id.time_ss);
			holder.time_dd_d=(TextView)view.findViewById(R.id.time_dd_d);
			holder.time_dd_h=(TextView)view.findViewById(R.id.time_dd_h);
			holder.time_dd_m=(TextView)view.findViewById(R.id.time_dd_m);
			holder.mmatch01=(TextView)view.findViewById(R.id.mmatch01);
			holder.mmatch02=(TextView)view.findViewById(R.id.mmatch02);
			holder.smatch01=(TextView)view.findViewById(R.id.smatch01);
			holder.smatch02=(TextView)view.findViewById(R.id.smatch02);
			holder.right_layout01=(RelativeLayout)view.findViewById(R.id.right_layout01);
			holder.right_layout02=(RelativeLayout)view.findViewById(R.id.right_layout02);
			holder.container_layout=(RelativeLayout)view.findViewById(R.id.container_layout);
			holder.countTime_layout=(LinearLayout)view.findViewById(R.id.countTime_layout);
			view.setTag(holder);
		} else {
			holder = (ViewHold) view.getTag();
		}
		// A recycled holder that held the countdown row but is now bound to another position is
		// detached, so later ticks stop drawing the timer into an unrelated row.
		if (position != 0 && countDownHolder == holder) {
			countDownHolder = null;
		}
		if (rechargeBean!=null) {
			if(position==0&&rechargeBean.getSeckill()!=null&&"1".equals(rechargeBean.getSeckill())){
				holder.right_layout01.setVisibility(View.VISIBLE);
				holder.right_layout02.setVisibility(View.GONE);
				//主标题
				holder.mmatch01.setText(rechargeBean.getTitle());
				// The match string has the form phrase@color. The first occurrence of the phrase
				// in the title gets the colour parsed by Color.parseColor. For example, title "Get
				// 10 more" with "10@#FF0000" colours characters 4 to 6 red. If the phrase is not
				// found, the title stays plain.
				if(rechargeBean.getTmatch()!=null&&!"".equals(rechargeBean.getTmatch())&&rechargeBean.getTmatch().contains("@")){
					msp = new SpannableString(rechargeBean.getTitle());
					String [] tmatchs=rechargeBean.getTmatch().split("@");
					  int indexBegin =rechargeBean.getTitle().indexOf(tmatchs[0]);  
					  if (indexBegin>=0) {
			          int indexEnd =indexBegin+tmatchs[0].length(); 
			          msp.setSpan(new ForegroundColorSpan(Color.parseColor(tmatchs[1])), indexBegin, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			          holder.mmatch01.setText(msp);
					  }
				}
				//副标题
				holder.smatch01.setText(rechargeBean.getSubtitle());
				// The subtitle is highlighted the same way as the title, using the smatch string.
				if(rechargeBean.getSmatch()!=null&&!"".equals(rechargeBean.getSmatch())&&rechargeBean.getSmatch().contains("@")){
					msp = new SpannableString(rechargeBean.getSubtitle());
					String [] smatchs=rechargeBean.getSmatch().split("@");
					int indexBegin =rechargeBean.getSubtitle().indexOf(smatchs[0]);  
					 if (indexBegin>=0) {
			         int indexEnd =indexBegin+smatchs[0].length(); 
			        msp.setSpan(new ForegroundColorSpan(Color.parseColor(smatchs[1])), indexBegin, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			        holder.smatch01.setText(msp);
					 }
				}
				//倒计时
				if(rechargeBean.getCountdown()!=null&&!"".equals(rechargeBean.getCountdown())){
					// While a countdown is present, the subtitle becomes a label placed before the
					// time fields, and the highlighted subtitle set above is overwritten.
					holder.smatch01.setText("倒计时  ");
					// The ticker draws into whichever holder this field points at, so each bind of
					// row 0 moves the target to the current view.
					countDownHolder = holder;
					// Only one ticker runs per countdown. Later binds of row 0 only move
					// countDownHolder, which keeps a second Runnable from counting twice as fast.
					if (countDownTime == 0) 
					{
			            Logger.getInstance().log("RechargeBean: "+System.currentTimeMillis());
			            countDownTime =Long.parseLong(rechargeBean.getCountdown())- System.currentTimeMillis()/1000;
			            if (countDownTime > 0) 
			            {
			                mHandler.postDelayed(new Runnable() 
			                {
			                    @Override
			                    public void run() 
			                    {
			                        final ViewHold viewHold = countDownHolder;
			                        // While row 0 is off screen, the count keeps falling without
			                        // drawing, so the time is still correct when the row is bound
			                        // again.
			                        if (viewHold == null) {
			                            countDownTime = countDownTime - 1;
			                            if (countDownTime > 0) {
			                                mHandler.postDelayed(this, 1000);
			                            } else {
			                                rechargeBean.setCountdown("0");
			                            }
			                            return;
			                        }
			                        // Every time field is hidden first, and only the fields for
			                        // the parts in the formatted string are shown again. A shorter
			                        // string such as minutes and seconds then leaves no stale day
			                        // or hour digits.
			                        viewHold.time_dd.setVisibility(View.GONE);
			                        viewHold.time_HH.setVisibility(View.GONE);
			                        viewHold.time_mm.setVisibility(View.GONE);
			                        viewHold.time_ss.setVisibility(View.GONE);
			                        viewHold.time_dd_d.setVisibility(View.GONE);
			                        viewHold.time_dd_h.setVisibility(View.GONE);
			                        viewHold.time_dd_m.setVisibility(View.GONE);
			                        countDownTime= countDownTime - 1;
			                        String str = formatLongToTimeStr(countDownTime);
			                        // The split uses the full-width colon that formatLongToTimeStr
			                        // inserts. For example, 3725 seconds formats as "01：02：05",
			                        // which gives three parts: hours, minutes and seconds.
			                        String [] times=str.split("：");
			                        if(times.length>=4){
			                        	   viewHold.time_dd.setText(times[0]);
			   	                        viewHold.time_HH.setText(times[1]);
			   	                        viewHold.time_mm.setText(times[2]);
			   	                        viewHold.time_ss.setText(times[3]);
			   	                     viewHold.time_dd.setVisibility(View.VISIBLE);
			   	                     viewHold.time_HH.setVisibility(View.VISIBLE);
			   	                     viewHold.time_mm.setVisibility(View.VISIBLE);
			   	                     viewHold.time_ss.setVisibility(View.VISIBLE);
			   	                     viewHold.time_dd_d.setVisibility(View.VISIBLE);
			   	                     viewHold.time_dd_h.setVisibility(View.VISIBLE);
			   	                     viewHold.time_dd_m.setVisibility(View.VISIBLE);
			                        }else if(times.length>=3){
			                        	viewHold.time_HH.setText(times[0]);
				   	                     viewHold.time_mm.setText(times[1]);
				   	                     viewHold.time_ss.setText(times[2]);
				   	                viewHold.time_HH.setVisibility(View.VISIBLE);
			   	                 	viewHold.time_mm.setVisibility(View.VISIBLE);
			   	                 	viewHold.time_ss.setVisibility(View.VISIBLE);
			   	                 	viewHold.time_dd_h.setVisibility(View.VISIBLE);
			   	                 	viewHold.time_dd_m.setVisibility(View.VISIBLE);
			                        } else if(times.length>=2){
			                        	viewHold.time_mm.setText(times[0]);
					                    viewHold.time_ss.setText(times[1]);
					                    viewHold.time_mm.setVisibility(View.VISIBLE);
					                 	viewHold.time_ss.setVisibility(View.VISIBLE);
					                 	viewHold.time_dd_m.setVisibility(View.VISIBLE);
			                        }else{
			                        	viewHold.time_ss.setText(times[0]);
			                        	viewHold.time_ss.setVisibility(View.VISIBLE);
			                        }
			                        if(viewHold.countTime_layout.getVisibility()==View.GONE){
			                        	viewHold.countTime_layout.setVisibility(View.VISIBLE);
			                        }
			                        if (countDownTime > 0) 
			                        {
			                            // Every tick runs on the handler passed in by the caller,
			                            // which removes them when its screen is destroyed.
			                            mHandler.postDelayed(this, 1000);
			                        } else
			                        {
			                            // Storing "0" makes any later bind compute a negative
			                            // remaining time and show the ended message instead of
			                            // starting a new ticker.
			                            rechargeBean.setCountdown("0");
			                           viewHold.smatch01.setText("活动已结束，敬请期待下次活动。");
			                           viewHold.countTime_layout.setVisibility(View.GONE);
			                        }
			                    }
			                }, 1000);
			            }else{
			            	holder.smatch01.setText("活动已结束，敬请期待下次活动。");
			            }
			        }
			        //如果当前时间大于倒计时中的时间
			        long time=Long.parseLong(rechargeBean.getCountdown())- System.currentTimeMillis()/1000;
			        if (time<=0) {
			        	holder.smatch01.setText("活动已结束，敬请期待下次活动。");
			        }
				}
			}else{
				holder.right_layout01.setVisibility(View.GONE);
				holder.right_layout02.setVisibility(View.VISIBLE);
				//主标题。
				holder.mmatch02.setText(rechargeBean.getTitle());
				if(rechargeBean.getTmatch()!=null&&!"".equals(rechargeBean.getTmatch())&&rechargeBean.getTmatch().contains("@")){
					msp = new SpannableString(rechargeBean.getTitle());
					String [] tmatchs=rechargeBean.getTmatch().split("@");
					  int indexBegin =rechargeBean.getTitle().indexOf(tmatchs[0]);  
					  if (indexBegin>=0) {
						  int indexEnd =indexBegin+tmatchs[0].length(); 
				          msp.setSpan(new ForegroundColorSpan(Color.parseColor(tmatchs[1])), indexBegin, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
				          holder.mmatch02.setText(msp);
					}
					}
				//副标题
				holder.smatch02.setText(rechargeBean.getSubtitle());
				if(rechargeBean.getSmatch()!=null&&!"".equals(rechargeBean.getSmatch())&&rechargeBean.getSmatch().contains("@")){
					msp = new SpannableString(rechargeBean.getSubtitle());
					String [] smatchs=rechargeBean.getSmatch().split("@");
					int indexBegin =rechargeBean.getSubtitle().indexOf(smatchs[0]);  
					 if (indexBegin>=0) {
						 int indexEnd =indexBegin+smatchs[0].length(); 
				        msp.setSpan(new ForegroundColorSpan(Color.parseColor(smatchs[1])), indexBegin, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				        holder.smatch02.setText(msp);
					 }
				}
			}
			// The listener is set again on each bind so that it reports the row's current
			// position; setTextCallback must have been called before the first click.
			holder.container_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					textcallback.onListen(position, true);
				}
			});
			
			// Checked rows get the white side background, and unchecked rows get resource 0, which
			// removes any background left on a recycled view.
			if (rechargeBean.isChecked()) {
				if (position == 0) {
					holder.container_layout.setBackgroundResource(R.drawable.btn_side_white);
				}else {
					holder.container_layout.setBackgroundResource(R.drawable.btn_side_white);
				}
			}else {
				if(position==0){
					holder.container_layout.setBackgroundResource(0);
				}else{
					holder.container_layout.setBackgroundResource(0);
				}
			}
			
			// A non-empty tags value turns on the rotated label, but the label text comes from
			// getLabel. The 45-degree angle is set only at density exactly 2.0 or 3.0; at other
			// densities the view's angle is left as it was.
			if(rechargeBean.getTags()!=null&&!"".equals(rechargeBean.getTags())){
				holder.rotateText.setVisibility(View.VISIBLE);
				holder.rotateText.setText(rechargeBean.getLabel());
				holder.money.setBackgroundResource(R.drawable.money_bg);
				if (density==2.0) {
					holder.rotateText.setDegrees(45);
				}else if(density==3.0){
					holder.rotateText.setDegrees(45);
				}
			}else{
				holder.rotateText.setVisibility(View.GONE);
				holder.money.setBackgroundResource(R.drawable.money_bg1);
			}
			holder.money.setText("¥"+rechargeBean.getMoney());
		}
		return view;
	}
	
    /**
     * The number of seconds is split into days, hours, minutes and seconds. A unit is printed only
     * if it or a larger unit is non-zero, and every part is padded to two digits and joined with a
     * full-width colon. For example, 90061 gives "01：01：01：01", 59 gives "59", and 0 gives "00".
     * The Long is cut to an int first.
     */
    public String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        int day = 0;
        second = l.intValue() ;
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        if (hour >= 24) {
            day = hour / 24;
            hour = hour % 24;
        }
        Logger.getInstance().log("RechargeBean:  day = "+day+"  hour = "+hour+"   minute = "+minute+"   second = "+second);
        String strtime="";
        if(day>0){
        	if (day<10) {
        		 strtime =strtime+"0"+day+"：";
			}else{
				 strtime =strtime+day+"：";
			}
        }
        if(day>0||hour>0){
        	if (hour<10) {
        		 strtime =strtime+"0"+hour+"：";
			}else{
				 strtime =strtime+hour+"：";
			}
        }
        if(day>0||hour>0||minute>0){
        	if (minute<10) {
       		 strtime =strtime+"0"+minute+"：";
			}else{
				 strtime =strtime+minute+"：";
			}
        }
        
        if (second<10) {
    		 strtime =strtime+"0"+second;
		}else{
			 strtime =strtime+second;
		}
        return strtime;
    }
	
	public void setTextCallback(TextCallback textcallback){
		this.textcallback =textcallback;
	}
	
	/**
	 * Caches the row's views in the row's tag. The holder instance itself is what countDownHolder
	 * compares against.
	 */
	class ViewHold {	
		TextView money;
		RotateTextView rotateText;
		TextView  time_dd;
		TextView  time_HH;
		TextView  time_mm;
		TextView  time_ss;
		TextView time_dd_d;
		TextView time_dd_h;
		TextView time_dd_m;
		TextView smatch01;
		TextView smatch02;
		TextView mmatch01;
		TextView mmatch02;
		RelativeLayout  container_layout;
		RelativeLayout right_layout01;
		RelativeLayout right_layout02;
		LinearLayout countTime_layout;
	}
	
	/**
	 * The receiver for row clicks; it is null until setTextCallback is called.
	 */
	private TextCallback textcallback ; 

	/**
	 * The adapter only calls onListen with the clicked row's position and isChecked set to true.
	 */
	public interface TextCallback{ 
		public void onListen(int position,boolean isChecked); 
	} 
}
