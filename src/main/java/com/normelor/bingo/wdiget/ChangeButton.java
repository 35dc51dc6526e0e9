package com.normelor.bingo.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Refresh button icon that turns once around its centre when startAnimation() is called.
 */
public class ChangeButton extends ImageView {

    public ChangeButton(Context context) {
        super(context);
    }

    public ChangeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startAnimation() {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(500);
        startAnimation(rotate);
    }
}
