/*
 * Builds a full-screen popup whose bottom-aligned white panel lists an optional grey title, one
 * row per string in options, then a cancel row. Tapping an option passes its index to the
 * OnChildClickListener and closes the popup; the cancel row or the dimmed area outside the panel
 * only closes it. showAtLocation starts the slide-in, and dismiss plays the slide-out first and
 * removes the window only when it ends, with the dismissing flag ignoring repeat calls in between.
 */
package com.normelor.bingo.wdiget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.OnChildClickListener;
import com.normelor.bingo.utils.AppManager;

public class BottomSelectPopup extends PopupWindow {

    private LinearLayout container;
    String[] options;
    String title;
    /**
     * True from the start of the exit animation until it ends; dismiss calls during that time do
     * nothing.
     */
    private boolean dismissing;
    private OnChildClickListener itemClickListener;
    private View itemView;

    public BottomSelectPopup(Context context, String[] options, String title) {
        super(context);
        this.title = title;
        buildView(context, options);
    }

    private void buildView(final Context context, String[] options) {
        this.options = options;
        LinearLayout layout;
        layout = new LinearLayout(context);
        // The outer layout fills the popup and its bottom gravity pushes the panel down; its click
        // listener dismisses on taps outside the panel.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.BOTTOM);
        container = new LinearLayout(context);
        ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(ll);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        layout.addView(container);
        super.setContentView(layout);

        // 显示标题
        if (!TextUtils.isEmpty(title)) {
            int padding = AppManager.dpToPx(context, 15);
            TextView tv = new TextView(context);
            tv.setText(title);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(12);
            tv.setTextColor(context.getResources().getColor(R.color.color_6c6c6c));
            tv.setPadding(0, padding, 0, padding);
            // A clickable title consumes taps, so touching it does not reach the outer layout and
            // close the popup.
            tv.setClickable(true);
            container.addView(tv);
        }
        // 显示选项
        for (int i = 0; i < this.options.length; i++) {
            itemView = LayoutInflater.from(context).inflate(R.layout.bottom_selecte_item, null);
            // Copied to a final per loop pass so each listener reports its own row, counted from 0
            // without the title.
            final int index = i;
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(container, itemView, index);
                    }
                    dismiss();
                }
            });

            TextView tv = (TextView) itemView.findViewById(R.id.tv_item);
            tv.setText(this.options[i]);
            // With a title every option text is grey; without one, only the first row's divider is
            // hidden since nothing sits above it.
            if (!TextUtils.isEmpty(title)) {
                tv.setTextColor(context.getResources().getColor(R.color.color_6c6c6c));
            } else if (i == 0) {
                itemView.findViewById(R.id.v_line).setVisibility(View.GONE);
            }
            container.addView(itemView);
        }
        // 显示取消
        itemView = LayoutInflater.from(context).inflate(R.layout.bottom_selecte_item, null);
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tv = (TextView) itemView.findViewById(R.id.tv_item);
        tv.setText("取消");
        container.addView(itemView);

        // The popup covers the whole screen and its background colour fills the area around the
        // panel; focusable lets it take key input.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(container.getResources().getColor(
                R.color.col_64555555)));
        this.setOutsideTouchable(true);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BottomSelectPopup.this.dismiss();
            }
        });
    }
    
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
		// The animation is started before the window is shown so the panel enters with it.
		container.startAnimation(AnimationUtils.loadAnimation(container.getContext(), R.anim.push_bottom_in));
		super.showAtLocation(parent, gravity, x, y);
	}
    
    @Override
    public void dismiss() {
		if (!dismissing) {
			dismissing = true;
			Animation anim = AnimationUtils.loadAnimation(container.getContext(), R.anim.push_bottom_out);
			anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The real dismiss waits for the slide-out to end, and the flag is cleared
					// after so the next show can be dismissed again.
					BottomSelectPopup.super.dismiss();
					dismissing = false;
				}
			});
			container.startAnimation(anim);
		}
	}
    
    /**    
     * 点击事件监听
     *     
     */
    public void setOnItemClickListener(OnChildClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
