/*
 * Shows an image centred in a full-screen popup for about one second, dimming the host activity
 * while it is up. showAtLocation lowers the activity window's alpha to 0.4, scales the image up
 * from nothing and starts a one-second CountDownTimer whose finish calls dismiss. dismiss, from
 * the timer or a tap anywhere, scales the image back down, restores the alpha and cancels the
 * timer, removing the window only when the animation ends; the dismissing flag ignores repeat
 * calls meanwhile.
 */
package com.normelor.bingo.wdiget.popup;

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

public class GiftPopup extends PopupWindow {

    private Context context;
    /**
     * Needed for setWindowAlpha; the plain context is used only to inflate the layout.
     */
    private Activity activity;
    private View contentView;

    private String titleText = "";
    private String subtitleText = "";
    private ImageView imageView;
    private boolean dismissing;

    /**
     * One 1000 ms interval with an empty onTick; each show restarts it, so the popup closes itself
     * about a second after appearing.
     */
    private CountDownTimer autoDismissTimer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            dismiss();
        }
    };

    public GiftPopup(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout layout;
        layout = new LinearLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
        super.setContentView(layout);

        contentView = LayoutInflater.from(context).inflate(R.layout.gift_window_layout, null);
        imageView = (ImageView) contentView.findViewById(R.id.imageView);
        layout.addView(contentView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        // With clipping off the popup window may extend past the screen bounds.
        this.setClippingEnabled(false);
        this.setOutsideTouchable(true);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GiftPopup.this.dismiss();
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setWindowAlpha(0.4f);
        // Pivot is 50% of the image's width and 30% of its height; it grows from 0 to full size in
        // 200 ms, and fillAfter keeps the final size.
        ScaleAnimation showAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.3f);
        autoDismissTimer.start();
        showAnimation.setDuration(200);
        showAnimation.setFillAfter(true);
        showAnimation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(showAnimation);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        if (!dismissing) {
            dismissing = true;
            ScaleAnimation anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.3f);
            anim.setDuration(200);
            anim.setFillAfter(true);
            anim.setRepeatCount(0);
            anim.setRepeatMode(Animation.RESTART);
            anim.setInterpolator(new LinearInterpolator());
            anim.setAnimationListener(new AnimationEndListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    GiftPopup.super.dismiss();
                    dismissing = false;
                }
            });
            imageView.startAnimation(anim);
            // The alpha comes back at the start of the exit animation, not after it.
            setWindowAlpha(1.0f);
            if (autoDismissTimer != null) {
                // Stops a pending auto-dismiss when the popup was closed by a tap first.
                autoDismissTimer.cancel();
            }
        }
    }

    /**
     * Sets the alpha of the whole activity window, so everything behind the popup fades; activity
     * must be non-null.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
