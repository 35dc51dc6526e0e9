/*
 * Bottom popup with one wheel for body height in centimetres, reusing the date picker layout and
 * placing the wheel in its month slot. The constructor wires cancel, OK and root taps to an
 * animated dismiss, and OK then forwards the click so the caller can read getSelectedHeight.
 * showAtLocation slides the inner layout in, and dismiss slides it out, closing the window only
 * when the animation ends.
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
import com.normelor.bingo.wdiget.wheelView.OnWheelClickedListener;
import com.normelor.bingo.wdiget.wheelView.OnWheelScrollListener;
import com.normelor.bingo.wdiget.wheelView.WheelView;
import com.normelor.bingo.wdiget.wheelView.adapter.NumericWheelAdapter;

public class HeightPickerPopup extends PopupWindow {

	Context context;
	private View contentView;
	private LinearLayout popupLayout;
	private TextView cancelButton;
	private TextView okButton;
	private WheelView heightWheel;
	private boolean dismissing;

	public HeightPickerPopup(Activity context, final View.OnClickListener clickListener) {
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
				// The click is forwarded after the slide-out starts, and the wheel still holds its
				// value for the caller to read.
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
		setOutsideTouchable(true);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		// Only the wheel with the month id is set up here and used for height.
		heightWheel = (WheelView) contentView.findViewById(R.id.mouth_select);
		heightWheel.setCyclic(false);
		// Values 100 to 220 inclusive, 121 items; index i shows 100+i with the CM label.
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 100, 220);
		monthAdapter.setLabel("CM");
		heightWheel.setViewAdapter(monthAdapter);
		heightWheel.setVisibleItems(7);
		
		// Index 61 selects 161 cm by default.
		heightWheel.setCurrentItem(61);
	}

	public int getSelectedHeight()
	{
		// Inverse of the adapter mapping: index 0 is 100 cm, index 120 is 220 cm.
		return 100+heightWheel.getCurrentItem();
	}	
	
	OnWheelClickedListener clickListener =  new OnWheelClickedListener() {
		
		@Override
		public void onItemClicked(WheelView wheel, int itemIndex) {
			// Animates the wheel to the tapped item.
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

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupLayout.startAnimation(AnimationUtils.loadAnimation(
				contentView.getContext(), R.anim.push_bottom_in));
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void dismiss() {
		// Guards against starting a second slide-out while one is running.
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
					// another animation; the flag is reset so the popup can be reopened.
					HeightPickerPopup.super.dismiss();
					dismissing = false;
				}
			});
			popupLayout.startAnimation(animation);
		}
	}
}
