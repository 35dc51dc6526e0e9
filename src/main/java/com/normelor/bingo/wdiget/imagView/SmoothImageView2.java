/*
 * Draws the picture itself while a transform runs. Each frame it maps the remembered tapped
 * rectangle into view coordinates and computes where the picture sits when fitted and centered in
 * the view. It then interpolates between the two by fraction. startTransform animates fraction
 * toward 1 or 0 and invalidates on every step, and onDraw also uses fraction for the backdrop
 * alpha. When opening ends, state returns to 0 and ImageView's normal drawing takes over. Until
 * setOriginalInfo is called, the start rectangle is a zero-size box at screen position 0,0.
 */
package com.normelor.bingo.wdiget.imagView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Full-screen picture that opens out of, and shrinks back into, the place it was tapped on
 * (setOriginalInfo: size and screen position of that place). The view behind darkens as the
 * picture grows. The transform listener gets STATE_TRANSFORM_IN or STATE_TRANSFORM_OUT when the
 * animation ends.
 */
public class SmoothImageView2 extends ImageView {

    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;
    /**
     * Milliseconds for either direction.
     */
    private static final long DURATION = 300;

    private int originalWidth;
    private int originalHeight;
    private int originalLocationX;
    private int originalLocationY;
    /** The running or waiting transform, 0 for none. */
    private int state;
    /** 0 = picture at its original place, 1 = picture fitted to the view. */
    private float fraction = 1f;
    private TransformListener transformListener;
    /**
     * These are reused across frames so onDraw allocates fewer objects; to is the fitted rectangle
     * and current the interpolated one.
     */
    private Matrix matrix = new Matrix();
    private RectF from = new RectF();
    private RectF to = new RectF();
    private RectF current = new RectF();

    public SmoothImageView2(Context context) {
        super(context);
    }

    public SmoothImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        originalWidth = width;
        originalHeight = height;
        originalLocationX = locationX;
        originalLocationY = locationY;
    }

    public void transformIn() {
        state = STATE_TRANSFORM_IN;
        // Opening always starts from the tapped place, whatever fraction was before.
        fraction = 0f;
        startTransform();
    }

    /**
     * Animates down from the current fraction, which is 1 once opening has finished.
     */
    public void transformOut() {
        state = STATE_TRANSFORM_OUT;
        startTransform();
    }

    public void setOnTransformListener(TransformListener listener) {
        transformListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The backdrop alpha follows fraction: 0.5 gives black at alpha 127.
        canvas.drawColor(Color.argb((int) (255 * fraction), 0, 0, 0));
        if (state == 0) {
            super.onDraw(canvas);
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int[] location = new int[2];
        // Subtracting this view's screen position turns the tapped place, given in screen
        // coordinates, into view coordinates.
        getLocationOnScreen(location);
        from.set(originalLocationX - location[0], originalLocationY - location[1],
                originalLocationX - location[0] + originalWidth, originalLocationY - location[1] + originalHeight);
        RectF picture = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // CENTER keeps the aspect ratio: a 400×300 picture in a 1080×1920 view becomes 1080×810,
        // with its top at 555.
        matrix.setRectToRect(picture, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.mapRect(to, picture);
        // Each edge moves linearly: at fraction 0.5, a from.left of 100 and a to.left of 0 give
        // 50.
        current.set(from.left + (to.left - from.left) * fraction, from.top + (to.top - from.top) * fraction,
                from.right + (to.right - from.right) * fraction, from.bottom + (to.bottom - from.bottom) * fraction);
        // FILL stretches the picture into current, so partway through, its aspect ratio can differ
        // from the picture's own.
        matrix.setRectToRect(picture, current, Matrix.ScaleToFit.FILL);
        int save = canvas.save();
        // Clipping keeps the picture inside current; save and restoreToCount undo the clip and
        // matrix afterwards.
        canvas.clipRect(current);
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }

    private void startTransform() {
        // Captured so the end callback reports the transform this animator ran, even if state has
        // changed in the meantime.
        final int transform = state;
        ValueAnimator animator = ValueAnimator.ofFloat(fraction, transform == STATE_TRANSFORM_IN ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After opening the picture is shown as a plain ImageView; after closing it stays
                // at its original place.
                if (transform == STATE_TRANSFORM_IN) {
                    state = 0;
                }
                invalidate();
                if (transformListener != null) {
                    transformListener.onTransformComplete(transform);
                }
            }
        });
        animator.start();
    }

    /**
     * Told which transform (STATE_TRANSFORM_IN or STATE_TRANSFORM_OUT) has ended.
     */
    public interface TransformListener {
        void onTransformComplete(int mode);
    }
}
