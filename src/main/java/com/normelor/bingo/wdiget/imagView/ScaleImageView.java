/*
 * Overrides only measuring. The mode parts of both specs and the whole height spec are ignored, so
 * the view takes the full offered width and derives its height from it.
 */
package com.normelor.bingo.wdiget.imagView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView as wide as it is given, and as tall as its picture's aspect ratio needs at that
 * width (square until a picture is set).
 */
public class ScaleImageView extends ImageView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        Drawable drawable = getDrawable();
        int height = width;
        // Drawables without an intrinsic size, such as a ColorDrawable reporting −1, keep the view
        // square.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // A 1080 px width with a 400×300 picture gives 1080 × 300 / 400 = 810 px; the integer
            // division truncates.
            height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        }
        setMeasuredDimension(width, height);
    }
}
