/*
 * ImageView that clips its picture to a rounded rectangle the size of the view before the normal
 * ImageView drawing. A radius of 0 or less draws with no clip.
 */
package com.normelor.bingo.wdiget.RoudImagView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to rounded corners. A radius of half the side or more
 * gives a circle (or a pill for a non-square view).
 */
public class RoundedImageView extends ImageView {

    private float cornerRadius;
    private Path clipPath = new Path();
    private RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Corner radius in pixels. */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        // Redraws so the new radius is used at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The radius is capped at half the smaller side. For example, 100 on a 120x80 view gives
        // 40, which draws a pill shape.
        float radius = Math.min(cornerRadius, Math.min(getWidth(), getHeight()) / 2f);
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The canvas state is saved and restored around the clip, so the clip covers only this
        // view's own drawing.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
