/*
 * Turns the canvas by degrees around the view's centre before TextView draws, so the text and its
 * background are drawn rotated.
 */
package com.normelor.bingo.wdiget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn turned by a number of degrees around its centre (corner ribbons).
 */
public class RotateTextView extends TextView {

    private int degrees;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDegrees(int degrees) {
        this.degrees = degrees;
        // Redraws so the new angle shows at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        // Restoring keeps the rotation from carrying into anything drawn after this view.
        canvas.restore();
    }
}
