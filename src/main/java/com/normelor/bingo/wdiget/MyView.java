/*
 * Draws a ring chart on the view's smaller side. A light grey full ring comes first. Then each
 * HistogramData's sweep is drawn as an arc, end to end clockwise from the top, cycling through
 * three colours. setData replaces the list and redraws.
 */
package com.normelor.bingo.wdiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Ring chart: each HistogramData is an arc of its angle, one after the other clockwise from the
 * top, each in its own colour. With no angles at all the ring is grey.
 */
public class MyView extends View {

    private static final int[] COLORS = {Color.parseColor("#FFC125"), Color.parseColor("#F35060"),
            Color.parseColor("#4A90E2")};

    private ArrayList<HistogramData> data = new ArrayList<HistogramData>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF ring = new RectF();

    public MyView(Context context) {
        super(context);
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(ArrayList<HistogramData> data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is an eighth of the side and is centred on the arc, so the oval is inset by
        // half a stroke to stay inside the view. For example, a 400x300 view gives size 300,
        // stroke 37.5, and a 262.5-wide square starting at x 68.75.
        float stroke = size / 8;
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        ring.set(left, top, left + size - stroke, top + size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, paint);
        // -90 degrees is the top, because Canvas angles start at 3 o'clock and grow clockwise.
        float start = -90;
        for (int i = 0; i < data.size(); i++) {
            float sweep = data.get(i).getSweepAngle();
            // Colours repeat every three segments, so the fourth uses the first colour again.
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(ring, start, sweep, false, paint);
            // Sweeps are added with no cap. Past 360 degrees, later arcs draw over earlier ones.
            start += sweep;
        }
    }
}
