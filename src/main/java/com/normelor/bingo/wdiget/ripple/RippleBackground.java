/*
 * Creates RIPPLE_COUNT centred ring views and one looping scale animator per ring. Each animator's
 * update listener copies the X scale to Y and fades the ring as its cycle runs. The start delays
 * stagger the rings evenly over one cycle. The animators are kept in a list so they can be
 * cancelled when the layout leaves the window.
 */
package com.normelor.bingo.wdiget.ripple;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout behind a calling avatar: startRippleAnimation sends rings out from the centre, one
 * after another, each growing and fading, until the layout goes away.
 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLE_COUNT = 3;
    private static final int DURATION = 3000;

    private List<ObjectAnimator> animators = new ArrayList<ObjectAnimator>();
    private boolean animationRunning;

    public RippleBackground(Context context) {
        super(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startRippleAnimation() {
        // A second call while running would add another set of rings.
        if (animationRunning) {
            return;
        }
        animationRunning = true;
        // Each ring starts as a 100 dp square centred in the layout.
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            RippleView ripple = new RippleView(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.addRule(CENTER_IN_PARENT);
            // Rings go under the avatar and other children.
            addView(ripple, 0, lp);
            // Grows the ring from 1 to 3 times its size, i.e. from 100 dp to 300 dp across.
            ObjectAnimator animator = ObjectAnimator.ofFloat(ripple, "scaleX", 1f, 3f);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(DURATION);
            // Delays of 0, 1000 and 2000 ms spread the rings a third of a cycle apart; the delay
            // applies only before the first cycle, and the 3000 ms repeats keep that spacing.
            animator.setStartDelay(i * DURATION / RIPPLE_COUNT);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    View target = (View) ((ObjectAnimator) animation).getTarget();
                    // Only scaleX is animated, so scaleY is copied from it to keep the ring round,
                    // and alpha falls from 1 to 0 over each cycle.
                    target.setScaleY(target.getScaleX());
                    target.setAlpha(1f - animation.getAnimatedFraction());
                }
            });
            animator.start();
            animators.add(animator);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animators repeat forever, so they are stopped here when the view leaves its window.
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** One filled ring. */
    private static class RippleView extends View {
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RippleView(Context context) {
            super(context);
            paint.setColor(Color.parseColor("#66FFFFFF"));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The radius is half the shorter side, so the circle fills the square ring view.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
