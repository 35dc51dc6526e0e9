/*
 * Shows a full-screen popup with one centered image, loaded from a URL, that pops in with a 200 ms
 * scale animation while the host activity's window is dimmed to 40% alpha. The popup closes itself
 * one second after each show, or sooner on any tap. Every close path goes through the overridden
 * dismiss, which plays the reverse scale and only calls the real PopupWindow dismiss when that
 * animation ends. mIsDismiss stays set for that window of time, so a tap and the timer firing
 * together close it only once.
 */
package com.normelor.bingo.wdiget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.normelor.bingo.R;
import com.normelor.bingo.common.AnimationEndListener;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GiftPopupWindow extends PopupWindow {
    /**
     * Starts empty, so calling setGiftUrl with null or "" never starts a load.
     */
    private String giftUrl = "";
    private String location = "";
    private Context mContext;
    private View contentView;
    private Activity activity;
    private ImageView imageView;
    private boolean mIsDismiss;

    /**
     * One-shot timer of 1000 ms with no per-tick work; its onFinish gives the automatic close.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            dismiss();
        }
    };

    public void setGiftUrl(String url, String plocation) {
        giftUrl = url;
        location = plocation;
        // Only a non-null, non-empty URL is turned into a full URL by UserManager and handed to
        // ImageLoader; otherwise imageView keeps whatever it showed before.
        if ((giftUrl != null) && !"".equals(giftUrl)) {
            String resolvedUrl = UserManager.getInstance().getFullUrl(giftUrl);
            ImageLoader.getInstance().displayImage(resolvedUrl, imageView);
        }
    }

    public GiftPopupWindow(Context context, Activity activity) {
        super();
        mContext = context;
        this.activity = activity;
        init(context);
    }

    private void init(Context context) {
        // The wrapper fills the window and centers the inflated layout, so a tap anywhere around
        // the image lands on llParent and closes the popup.
        LinearLayout llParent = new LinearLayout(context);
        llParent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llParent.setGravity(Gravity.CENTER);
        super.setContentView(llParent);
        contentView = LayoutInflater.from(context).inflate(R.layout.gift_window_layout, null);
        imageView = (ImageView) contentView.findViewById(R.id.imageView);
        llParent.addView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // PopupWindow needs a non-null background before outside touches and the back key can
        // close it alongside setOutsideTouchable.
        this.setBackgroundDrawable(new BitmapDrawable());
        // With clipping off, the window may extend past the screen bounds rather than being
        // squeezed inside them.
        this.setClippingEnabled(false);
        this.setOutsideTouchable(true);

        llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
    }

    public void showAtLocation(View parent) {
        // Centered, and shifted down by the status bar height, so the full-screen window lines up
        // below the status bar.
        showAtLocation(parent, Gravity.CENTER, 0, AppUtils.getStatusBarHeight(mContext));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims the whole activity window; dismiss sets it back to 1.
        backgroundAlpha(0.4f);
        // Grows from 0 to full size around a pivot at 50% of the image's width and 30% of its
        // height.
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.3f);
        // Started on every show, so the one-second auto-close counts from the latest show; dismiss
        // cancels it.
        mCountDownTimer.start();
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(animation);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // A second call during the 200 ms exit animation, such as a tap followed by the timer, is
        // ignored until the animation end resets the flag.
        if (!mIsDismiss) {
            mIsDismiss = true;
	        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.3f);
	        animation.setDuration(200);
	        animation.setFillAfter(true);
	        animation.setRepeatCount(0);
	        animation.setRepeatMode(Animation.RESTART);
	        animation.setInterpolator(new LinearInterpolator());
	        animation.setAnimationListener(new AnimationEndListener() {
	            @Override
	            public void onAnimationEnd(Animation animation) {
	                // Calling super skips this override, which would otherwise start another exit
	                // animation instead of closing.
	                GiftPopupWindow.super.dismiss();
	                mIsDismiss = false;
	            }
	        });
	        imageView.startAnimation(animation);
	        // The dim is lifted at once, not when the exit animation finishes.
	        backgroundAlpha(1f);
	        // Cancelling stops a pending onFinish from calling dismiss again after a manual close.
	        if (mCountDownTimer != null) {
	            mCountDownTimer.cancel();
	        }
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the entire activity window, so activity must be non-null.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
