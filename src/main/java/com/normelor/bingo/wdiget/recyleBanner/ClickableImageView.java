/*
 * Gives an ImageView a pressed look: its own touch listener darkens the image while a finger is
 * down and removes the tint on release or cancel. On release it calls performClick, so ordinary
 * click listeners still run.
 */
package com.normelor.bingo.wdiget.recyleBanner;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ClickableImageView extends ImageView {


    public ClickableImageView(Context context) {
        super(context);
        this.setOnTouchListener(touchListener);
    }


    public ClickableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(touchListener);
    }


    public ClickableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnTouchListener(touchListener);
    }


    /**
     * Set by a field initializer, which runs before each constructor body, so it is ready when the
     * constructors register it.
     */
    public OnTouchListener touchListener = new OnTouchListener() {

        // A 4x5 ColorMatrix that keeps every channel as it is but adds -50 to red, green and blue,
        // darkening the pressed image.
        final float[] colorMatrix = new float[]{1, 0, 0, 0, -50, 0, 1, 0, 0, -50, 0, 0, 1,
                0, -50, 0, 0, 0, 1, 0,};

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction()==MotionEvent.ACTION_DOWN){
                ((ImageView) v).setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            }else if(event.getAction()==MotionEvent.ACTION_UP){
                ((ImageView) v).clearColorFilter();
                // Runs on any ACTION_UP, whether or not the finger is still over the view;
                // ACTION_CANCEL clears the tint without a click.
                clickSelf();
            }else if(event.getAction()==MotionEvent.ACTION_CANCEL){
                ((ImageView) v).clearColorFilter();
            }
            return true;
        }

    };

    private void clickSelf(){
        this.performClick();
    }

}
