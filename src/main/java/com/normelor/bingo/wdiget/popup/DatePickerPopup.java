/*
 * Bottom popup with year, month and day wheels, built from an inflated layout in the constructor
 * and then reset to a default date. Scrolling the year or month wheel swaps in a day adapter sized
 * for that month, then clamps the day index through clampDay. OK starts the slide-out and forwards
 * the click so the caller can read getSelectedDate. showAtLocation and dismiss animate the same
 * inner layout, and the dismissing flag keeps one close animation at a time.
 */
package com.normelor.bingo.wdiget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.wdiget.wheelView.OnWheelChangedListener;
import com.normelor.bingo.wdiget.wheelView.OnWheelClickedListener;
import com.normelor.bingo.wdiget.wheelView.OnWheelScrollListener;
import com.normelor.bingo.wdiget.wheelView.WheelView;
import com.normelor.bingo.wdiget.wheelView.adapter.NumericWheelAdapter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePickerPopup extends PopupWindow {

	Context context;
	private View contentView;
	private LinearLayout popupLayout;
	private TextView cancelButton;
	private TextView okButton;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private boolean dismissing;
	/**
	 * Year wheel index i means year minYear+i, so the adapter spans 1917 to 2016 inclusive, 100
	 * entries.
	 */
	private static int minYear = 1917;
	private static int maxYear = 2016;

	public DatePickerPopup(Activity context, final View.OnClickListener clickListener) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater
				.inflate(R.layout.layout_wheel_select, null);
		popupLayout = (LinearLayout) contentView.findViewById(R.id.pop_layout);
		cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);
		okButton = (TextView) contentView.findViewById(R.id.tv_ok);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dismiss only starts the slide-out animation, so the wheels still hold the
				// selection when the caller's listener reads it right after.
				dismiss();
				if(clickListener != null)
				{
					clickListener.onClick(arg0);
				}
			}
		});

		setContentView(contentView);
		// 设置弹出窗体的宽
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获得焦点
		setFocusable(true);

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);
		// Touches outside the window go to the popup, which closes it.
		setOutsideTouchable(true);
		// A tap on the root view that no child consumes also closes the popup.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		yearWheel = (WheelView) contentView.findViewById(R.id.year_select);
		yearWheel.setCyclic(false);
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context, minYear,maxYear);
		yearAdapter.setLabel("年");
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setVisibleItems(7);
		yearWheel.addChangingListener(yearChangeListener);
		monthWheel = (WheelView) contentView.findViewById(R.id.mouth_select);
		monthWheel.setCyclic(false);
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 1, 12);
		monthAdapter.setLabel("月");
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setVisibleItems(7);
		monthWheel.addChangingListener(monthChangeListener);
		dayWheel = (WheelView) contentView.findViewById(R.id.day_select);
		dayWheel.setCyclic(false);
		// The day wheel gets its adapter in resetToDefault, sized to the default month.
		dayWheel.setVisibleItems(7);
		
		resetToDefault();
	}
	
	public void resetToDefault()
	{
		// Defaults to 6 June 1999: year index 1999-1917 = 82, month index 5, day index 5.
		yearWheel.setCurrentItem(1999-minYear);
		monthWheel.setCurrentItem(6-1);
		// Month 6 is in shortMonthList, so with these fixed values the 30-day branch is taken.
		if(longMonthList.contains(String.valueOf(6)))
		{
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, 31);
			dayAdapter.setLabel("日");
			dayWheel.setViewAdapter(dayAdapter);
		}
		else if(shortMonthList.contains(String.valueOf(6)))
		{
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, 30);
			dayAdapter.setLabel("日");
			dayWheel.setViewAdapter(dayAdapter);
		}
		else
		{
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, 28);
			dayAdapter.setLabel("日");
			dayWheel.setViewAdapter(dayAdapter);
		}
		dayWheel.setCurrentItem(6-1);
	}

	public Calendar getSelectedDate()
	{
		Calendar calendar = Calendar.getInstance();
		// Calendar months are 0-based, so the month index goes in unchanged while the day index
		// gets +1; indexes 82, 5, 5 give 6 June 1999. The time-of-day fields keep the current time
		// because the instance is not cleared.
		calendar.set(minYear+yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1+dayWheel.getCurrentItem());
		return calendar;
	}
	/**
	 * The listeners look up months here as String.valueOf of the 1-based month. Field initializers
	 * run before the constructor body, so these lists exist when resetToDefault is called there.
	 */
	String[] longMonths = new String[]{"1", "3","5","7","8","10","12"}; 
	String[] shortMonths = new String[]{"4","6","9","11"}; 
	final List<String> longMonthList = Arrays.asList(longMonths);    //将数组转换成list  
	final List<String> shortMonthList = Arrays.asList(shortMonths); 
	/**
	 * 滚轮滚动的时候，改变日选择滚轮的监听器。
	 */
	private final OnWheelChangedListener yearChangeListener = new OnWheelChangedListener() {

		// Rebuilds the day adapter for the current month in the new year: 31 or 30 days by the
		// month lists, otherwise February with 29 days in a leap year and 28 otherwise; 2000
		// (divisible by 400) gives 29, 1900 gives 28.
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int y = minYear+newValue;
			if(longMonthList.contains(String.valueOf(monthWheel.getCurrentItem()+1)))
			{
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, 31);
				dayAdapter.setLabel("日");
				dayWheel.setViewAdapter(dayAdapter);
			}
			else if(shortMonthList.contains(String.valueOf(monthWheel.getCurrentItem()+1)))
			{
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, 30);
				dayAdapter.setLabel("日");
				dayWheel.setViewAdapter(dayAdapter);
			}
			else if((y%4 == 0 && y%100 != 0) || y%400 == 0)
			{
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, 29);
				dayAdapter.setLabel("日");
				dayWheel.setViewAdapter(dayAdapter);
			}
			else
			{
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, 28);
				dayAdapter.setLabel("日");
				dayWheel.setViewAdapter(dayAdapter);
			}
			// The new adapter may be shorter than the old selection: day index 30 (the 31st) moved
			// to February 1999 is pulled back to index 27.
			clampDay(y, monthWheel.getCurrentItem());
		}
	};

	/**
	 * 滚轮滚动的时候，改变日选择滚轮的监听器。
	 */
	private final OnWheelChangedListener monthChangeListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The wheel index is 0-based, so index 1 is month 2, which falls through to the
			// February branches.
			int m = newValue+1;
			if(longMonthList.contains(String.valueOf(m)))
			{
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, 31);
				dayAdapter.setLabel("日");
				dayWheel.setViewAdapter(dayAdapter);
			}
			else if(shortMonthList.contains(String.valueOf(m)))
			{
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, 30);
				dayAdapter.setLabel("日");
				dayWheel.setViewAdapter(dayAdapter);
			}
			else if(((yearWheel.getCurrentItem()+minYear)%4 == 0 && (yearWheel.getCurrentItem()+minYear)%100 != 0) || (yearWheel.getCurrentItem()+minYear)%400 == 0)
			{
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, 29);
				dayAdapter.setLabel("日");
				dayWheel.setViewAdapter(dayAdapter);
			}
			else
			{
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, 28);
				dayAdapter.setLabel("日");
				dayWheel.setViewAdapter(dayAdapter);
			}
			// Passes newValue unchanged because clampDay takes the 0-based Calendar month.
			clampDay(yearWheel.getCurrentItem()+minYear, newValue);
		}

	};

	/**
	 * Moves the day index down to the month's last day when it lies past it, never up. clear()
	 * drops the current time so only year, 0-based month and day 1 are set before getActualMaximum
	 * counts the days, leap years included.
	 */
	private void clampDay(int year, int month)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		if(dayWheel.getCurrentItem() > maxDay-1)
		{
			dayWheel.setCurrentItem(maxDay-1);
		}
	}

	OnWheelClickedListener dayClickListener =  new OnWheelClickedListener() {
		
		@Override
		public void onItemClicked(WheelView wheel, int itemIndex) {
			wheel.setCurrentItem(itemIndex,true);
		}
	};
	OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingFinished(WheelView wheel) {
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
	};

	/**
	 * Starts the slide-in on the inner layout, then shows the window.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupLayout.startAnimation(AnimationUtils.loadAnimation(
				contentView.getContext(), R.anim.push_bottom_in));
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void dismiss() {
		// While a slide-out runs, further calls are ignored, so only one close animation runs at a
		// time.
		if(!dismissing){
			dismissing = true;
			Animation animation = AnimationUtils.loadAnimation(
					contentView.getContext(), R.anim.push_bottom_out);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Calls PopupWindow's own dismiss, since this class's dismiss would only start
					// another animation; the flag is then cleared so the popup can be shown and
					// closed again.
					DatePickerPopup.super.dismiss();
					dismissing = false;
				}
			});
			popupLayout.startAnimation(animation);
		}
	}
}
