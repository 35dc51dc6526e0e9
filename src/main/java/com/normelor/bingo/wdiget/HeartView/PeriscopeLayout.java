/*
 * Floats heart symbols up a RelativeLayout. Each addHeart adds a new text view at the bottom
 * centre and animates it up by 80% of the layout's height over 2.5 s, drifting sideways and fading
 * out. It then removes the view. Hearts are independent, so many can be in flight at once.
 */
package com.normelor.bingo.wdiget.HeartView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Floating hearts: each addHeart sends a heart of a random colour up from the bottom centre,
 * drifting sideways and fading out, and removes it at the top.
 */
public class PeriscopeLayout extends RelativeLayout {

    private static final int[] COLORS = {Color.parseColor("#F35060"), Color.parseColor("#FF8C69"),
            Color.parseColor("#FFC125"), Color.parseColor("#BA55D3")};

    private Random random = new Random();

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeart() {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        // The size of 28 is in scaled pixels.
        heart.setTextSize(28);
        heart.setTextColor(COLORS[random.nextInt(COLORS.length)]);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(heart, lp);
        // The drift is up to a quarter of the width either way. For example, width 400 and a
        // random value of 0.9 give 0.4 * 400 / 2 = 80 px to the right. Before layout, width and
        // height are 0, so the heart only fades in place.
        float drift = (random.nextFloat() - 0.5f) * getWidth() / 2;
        heart.animate()
                .translationY(-getHeight() * 0.8f)
                .translationX(drift)
                .alpha(0f)
                .setDuration(2500)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Removing each heart when its animation ends keeps finished ones from
                        // piling up as children.
                        removeView(heart);
                    }
                })
                .start();
    }
}
