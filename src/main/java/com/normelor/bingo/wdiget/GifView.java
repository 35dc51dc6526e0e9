/*
 * ImageView that sets a drawable resource and starts it when the drawable is animatable. Any other
 * drawable is simply shown.
 */
package com.normelor.bingo.wdiget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a drawable resource and plays it when it is animated (e.g. the "playing" voice icon).
 */
public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMovieResource(int resId) {
        setImageResource(resId);
        Drawable drawable = getDrawable();
        // The instanceof check guards the cast. A plain bitmap resource is displayed and nothing
        // more happens.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
