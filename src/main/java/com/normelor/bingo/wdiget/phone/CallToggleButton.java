/*
 * Draws a call-answer thumb bitmap on a horizontal track as wide as the screen less 60 px, and
 * turns a drag-and-release into a callback. initView sizes the track and centres the thumb once.
 * onTouchEvent moves and clamps thumbX on each move, and on release either tells the
 * OnToggleListener which end was reached or snaps the thumb back to centre. onDraw paints the
 * thumb at thumbX.
 */
package com.normelor.bingo.wdiget.phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.normelor.bingo.R;

public class CallToggleButton extends View {
    private Bitmap thumb;// thumb图片
    private Context context;
    /**
     * Left edge of the thumb in view pixels; touch handling changes it and onDraw reads it.
     */
    private float thumbX;
    private int thumbWidth;
    private int trackWidth;
    public OnToggleListener listener;
    private Paint paint;

    public CallToggleButton(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CallToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CallToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth=wm.getDefaultDisplay().getWidth();
        int screenHeight=wm.getDefaultDisplay().getHeight();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//先解码边界
        //设置缩放比例
        options.inSampleSize = 560;
        options.inJustDecodeBounds = false;
        thumb = BitmapFactory.decodeResource(getResources(), R.drawable.chat_call_answer);
        paint = new Paint();
        paint.setAntiAlias(true);// 去锯齿
        trackWidth = screenWidth - 60;// 背景宽度
        thumbWidth = thumb.getWidth();// 按钮宽度
        // Integer division: on a 1080 px screen the track is 1020 px, and a 200 px thumb starts at
        // 510 - 100 = 410.
        thumbX = trackWidth / 2 - thumbWidth / 2; // 按钮的X座标，居中

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always reports the track width by a fixed height of
        // 220 px.
        setMeasuredDimension(trackWidth, 220);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawBitmap(thumb, thumbX, 0, paint);// 画滑动按钮
    }

    private int lastX;
    private int downX;// 按下时的座标

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        final int maxspace = trackWidth - thumbWidth;// 容许滑动的最大距离
        switch (action) {
            case MotionEvent.ACTION_DOWN:// 手指按下
                downX = (int) event.getX();
                lastX = downX;
                break;

            case MotionEvent.ACTION_MOVE:// 手指移动

                // Centres the thumb under the finger.
                thumbX = (int) event.getX() - thumbWidth / 2;
                // 防止超出移动范围
                if (thumbX >= maxspace - thumbWidth / 2 + 50) {
                    // With the 1020/200 example maxspace is 820, so the thumb is held between 50
                    // and 770.
                    thumbX = maxspace - thumbWidth / 2 + 50;
                } else if (thumbX < thumbWidth / 2 - 50) {
                    thumbX = thumbWidth / 2 - 50;
                }

                break;


            case MotionEvent.ACTION_UP:// 手指抬起
                // Release zones in the example: thumbX at or beyond 720 reports the end, below 100
                // reports the start, and anything between snaps back to 410.
                if (thumbX >= maxspace - thumbWidth / 2) {
                    // listener is used without a null check, so setOnEvent must be called before a
                    // release can land in an end zone.
                    listener.onSlideToEnd();
                } else if (thumbX < (thumbWidth / 2) ) {
                    listener.onSlideToStart();
                } else{
                    Log.i("simple","接听按钮回到原点");
                    thumbX = trackWidth / 2 - thumbWidth / 2;
                }
                break;
        }
        invalidateView(); // 刷新View
        return true; // 处理了触摸消息，消息不再传递
    }

    // 刷新View
    private void invalidateView() {
        invalidate();
    }

    /**
     * 设置滑动事件
     *
     * @param toggleListener
     */
    public void setOnEvent(OnToggleListener toggleListener) {
        this.listener = toggleListener;
    }

    /**
     * Fired from ACTION_UP only when the thumb is released inside an end zone; a snap back calls
     * neither.
     */
    public interface OnToggleListener {
        /**
         * 向右滑动
         */
        void onSlideToEnd();

        /**
         * 向左滑动
         */
        void onSlideToStart();

    }
}
