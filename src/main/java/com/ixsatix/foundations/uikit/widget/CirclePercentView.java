/*
 * Draws a circular gauge: an inner disk, a full track ring, a progress arc and the percent text
 * centred in the view, with an optional caption below it. Each setter only stores a value or a
 * paint colour and calls invalidate. onDraw recomputes all geometry from the current width and
 * height, so nothing depends on an earlier layout pass.
 */
package com.ixsatix.foundations.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top to the given percent, with the percent in its middle.
 */
public class CirclePercentView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String progressInfo;
    private final RectF oval = new RectF();
    private int percent;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // Both rings are 4 dp wide; onDraw insets the oval by half the progress stroke so the
        // centred stroke stays inside the view.
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The caption paint copies the text paint's colour and centre alignment before taking its
        // own smaller size; later text colour changes do not reach it.
        infoPaint.set(textPaint);
        infoPaint.setTextSize(10 * density);
        // Transparent by default, so no inner disk shows until setInnerBackgroundColor is called.
        innerPaint.setColor(Color.TRANSPARENT);
    }

    public void setPercent(int percent) {
        // Not clamped here; onDraw turns it into 3.6 degrees per percent, so 25 sweeps 90 degrees.
        this.percent = percent;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /** A caption drawn under the percent text. */
    public void setProgressInfoStr(String info) {
        progressInfo = info;
        invalidate();
    }

    public void setProgressTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setProgressInfoTextColor(int color) {
        infoPaint.setColor(color);
        invalidate();
    }

    /** The ring's track. */
    public void setProgressBackgroundColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    /** A filled circle inside the ring. */
    public void setInnerBackgroundColor(int color) {
        innerPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = progressPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(oval, innerPaint);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // Angle 0 is 3 o'clock and angles grow clockwise, so -90 starts the arc at 12 o'clock; 33
        // percent sweeps 118.8 degrees.
        canvas.drawArc(oval, -90, 360f * percent / 100, false, progressPaint);
        // Moving the baseline by half of (descent + ascent) puts the text's middle on the vertical
        // centre; with ascent -12 and descent 3 the baseline lands 4.5 px below centre.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(percent + "%", getWidth() / 2f, y, textPaint);
        if (progressInfo != null) {
            // The caption's baseline sits 1.5 caption sizes below the percent's baseline, e.g. 15
            // dp for the 10 dp default.
            canvas.drawText(progressInfo, getWidth() / 2f, y + infoPaint.getTextSize() * 1.5f, infoPaint);
        }
    }
}
