/*
 * Draws, behind its first two children, a cached bitmap with a white curve from below child 0 to
 * above child 1 and a dot at the curve's start. Over it, white rings grow outward from child 0's
 * centre and fade as they grow. Each onDraw posts this Runnable 80 ms later. run shifts the rings
 * by 2 px, wrapping at ringGap, and invalidates the view, which runs onDraw again. The bitmap is
 * discarded on resize or detach and rebuilt on the next draw.
 */
package com.normelor.bingo.wdiget.ripple;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Custom View for intro indicator.
 *  <p>Loop animation from view1 to view2.</p>
 */
public class RippleIntroView extends RelativeLayout implements Runnable {
    private Paint strokePaint, fillPaint;
    private Path path;
    /**
     * Rings extend up to this many px past child 0's half-width. Their alpha falls linearly to 0
     * at this distance.
     */
    private int maxRadius = (int) 70;
    /**
     * Sets the spacing between rings, the wrap point of offset, and the gap between child 0 and
     * the start of the curve.
     */
    private int ringGap = (int) 20;
    // Offset in px for the radiating rings
    private int offset = 0;

    private Bitmap cachedBitmap;

    public RippleIntroView(Context context) {
        this(context, null);
    }

    public RippleIntroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleIntroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(1);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);

        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap matches the old size, so it is recycled and rebuilt at the new size on the
        // next draw.
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        View v1 = getChildAt(0);
        View v2 = getChildAt(1);

        if (v1 == null || v2 == null) {
            return;
        }

        int v1Width = v1.getWidth();
        int v1Height = v1.getHeight();
        int v2Width = v2.getWidth();
        int v2Height = v2.getHeight();

        // Child 0 is not laid out yet, and centres and radii derived from it would be zero.
        if (v1Width == 0 || v1Height == 0) {
            return;
        }



        float centerX = v1.getX() + v1Width / 2;
        float centerY = v1.getY() + v1Height / 2;
        float x2 = v2.getX();
        float y2 = v2.getY();

                // Rings start from the half-width, while the curve starts from the half-height
                // below the centre.
                int radius = v1Width / 2;
        int initialRadius = v1Height / 2;

        // Built once for each size: the parent's own drawing, the curve and the dot are rendered
        // into the bitmap, so later frames only blit it.
        if (cachedBitmap == null) {
            cachedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);

            Canvas tempCanvas = new Canvas(cachedBitmap);
            super.onDraw(tempCanvas);

            path.reset();
            path.moveTo(centerX, centerY + initialRadius + ringGap);
            // The control point lies straight above child 1's top edge in child 0's column, so the
            // curve leaves downward and bends across. It ends ringGap above child 1, at 0.618 of
            // child 1's width. For a child at x 100 with width 200, it ends at x 223.6.
            path.quadTo(centerX, y2 - ringGap,
                    x2 + v2Width * 0.618f, y2 - ringGap);

            strokePaint.setAlpha(255);
            tempCanvas.drawPath(path, strokePaint);
            tempCanvas.drawCircle(centerX, centerY + initialRadius + ringGap,
                    6, fillPaint);
        }

        canvas.drawBitmap(cachedBitmap, 0, 0, fillPaint);

        final int count = canvas.save();

        // Draw growing rings
        int nextOffset = offset;
        // With offset 4, the rings sit 4, 24, 44 and 64 px out, with alphas of 240, 167, 94 and
        // 21.
        while (nextOffset <= maxRadius) {
            strokePaint.setAlpha(255 * (maxRadius - nextOffset) / maxRadius);
            canvas.drawCircle(centerX, centerY, radius + nextOffset, strokePaint);
            nextOffset += ringGap;
        }

        canvas.restoreToCount(count);

        // Keeps the animation running while the view is drawn.
        postDelayed(this, 80);
    }

    @Override
    public void run() {
        // Drops extra copies posted by additional draws, so only one tick is pending at a time.
        removeCallbacks(this);

        // Increase the offset
        offset += 2;
        // The offset cycles 0, 2, …, 18 and then wraps. A shift of ringGap looks identical, so the
        // motion repeats seamlessly every 10 ticks.
        offset %= ringGap;

        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Frees the bitmap's pixels. A later reattach rebuilds the bitmap because the field is
        // null.
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }
}
