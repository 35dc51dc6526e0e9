/*
 * Draws expanding circles at the view's centre. While running, a self-reposting runnable records a
 * start time every speed milliseconds. onDraw turns each start time into a radius and alpha from
 * the time elapsed over duration. Finished circles are dropped while drawing, and redraws go on
 * about every 16 ms while any remain, so after stop the last circles still play out. Colour,
 * style, radii, duration and interpolator are read at each draw.
 */
package com.normelor.bingo.wdiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Water-ripple animation: while started, a new circle appears at the centre every so often and
 * grows from the initial to the maximum radius over the duration, fading out as it grows.
 */
public class WaveView extends View {

    private float initialRadius;
    private float maxRadius;
    private long duration = 2000;
    /** Time between two new circles. */
    private int speed = 500;
    private Interpolator interpolator = new LinearInterpolator();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Uptime start times of the circles still growing, oldest first.
     */
    private List<Long> circleStarts = new ArrayList<Long>();
    private boolean running;

    private final Runnable createCircle = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // uptimeMillis is the same clock onDraw reads, so ages do not jump when the wall
                // clock is changed.
                circleStarts.add(SystemClock.uptimeMillis());
                invalidate();
                // Reposts itself, so circles keep coming until stop clears running and removes the
                // pending post.
                postDelayed(this, speed);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInitialRadius(int radius) {
        initialRadius = radius;
    }

    public void setMaxRadius(int radius) {
        maxRadius = radius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        // Prevents a second chain of posts, which would double the rate of new circles.
        if (!running) {
            running = true;
            // Run directly, so the first circle appears at once instead of after one interval.
            createCircle.run();
        }
    }

    /** Stops new circles; the ones already out finish growing. */
    public void stop() {
        running = false;
        removeCallbacks(createCircle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        // A max radius of 0 or less means half the view's smaller side.
        float max = maxRadius > 0 ? maxRadius : Math.min(getWidth(), getHeight()) / 2f;
        // The paint's own alpha is kept here and restored after the loop, so the per-circle fading
        // does not carry into the next frame.
        int alpha = paint.getAlpha();
        Iterator<Long> it = circleStarts.iterator();
        while (it.hasNext()) {
            // Age as a share of duration, for example 500 ms into 2000 gives 0.25. At 1 or more
            // the circle has finished and is removed.
            float fraction = (now - it.next()) / (float) duration;
            if (fraction >= 1f) {
                it.remove();
                continue;
            }
            float value = interpolator.getInterpolation(fraction);
            // With the linear interpolator at 0.25, alpha is 191 and the radius is a quarter of
            // the way from the initial to the max radius.
            paint.setAlpha((int) (255 * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, initialRadius + (max - initialRadius) * value, paint);
        }
        paint.setAlpha(alpha);
        if (!circleStarts.isEmpty()) {
            // Redraws about 60 times a second while circles remain. With none left, drawing stops
            // until createCircle invalidates again.
            postInvalidateDelayed(16);
        }
    }
}
