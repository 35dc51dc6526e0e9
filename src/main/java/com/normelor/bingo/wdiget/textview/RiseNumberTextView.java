/*
 * Stores a target number and whether it is an int, then start runs a fresh ValueAnimator from 0 to
 * that number over duration milliseconds. Each animation frame writes the current value as text,
 * and the end callback writes the exact target before telling the listener. The setters return
 * this so calls can be chained before start.
 */
package com.normelor.bingo.wdiget.textview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text that counts up from 0 to a number; the end listener runs when the count reaches it.
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

    private float number;
    private boolean isInt = true;
    private long duration = 1500;
    private EndListener endListener;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        // The int and float versions differ only in this flag, which picks the text format.
        isInt = true;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        isInt = false;
        return this;
    }

    public void setNumber(int number) {
        withNumber(number);
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        endListener = callback;
    }

    @Override
    public void start() {
        // Always counts up from 0; a target of 0 just shows 0 for the duration.
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                showNumber((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Writes the exact target, so the last text is right even if the last frame
                // stopped short of it.
                showNumber(number);
                if (endListener != null) {
                    endListener.onEndFinish();
                }
            }
        });
        animator.start();
    }

    private void showNumber(float value) {
        // Ints are truncated, so 57.9 shows as 57; floats show two decimals, so 1234.5 shows as
        // 1234.50.
        setText(isInt ? String.valueOf((int) value) : String.format("%.2f", value));
    }

    /**
     * Told when the count has reached the number.
     */
    public interface EndListener {
        void onEndFinish();
    }
}
