/*
 * Draws a filled, anti-aliased circle of one color centered in the view, with a radius of half the
 * shorter side. setColor stores the ARGB value and schedules a redraw. draw paints the normal view
 * content first, then the circle on top.
 */
package com.ixsatix.module.ttxs.webview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public class CircleColorView extends View {

    private Paint paint;
    @ColorInt
    private int color = 0;

    public CircleColorView(Context context) {
        super(context);
        initPaint();
    }

    public CircleColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint.setColor(color);
        // Uses integer division: a 45x30 view gets its center at (22,15) and a radius of
        // min(22,15) = 15.
        canvas.drawCircle(getMeasuredWidth()/2, getMeasuredHeight()/2, Math.min(getMeasuredWidth()/2, getMeasuredHeight()/2), paint);
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
        // postInvalidate can be called from any thread, and the new color is used on the next
        // draw.
        postInvalidate();
    }
}
