/*
 * A full-size overlay that starts GONE; callers set the highlight circle and the text, then call
 * show. onDraw dims the whole view except inside the circle and draws the text centred under it.
 * It consumes every touch, so touches do not reach views beneath it. On a finger lift it hides
 * itself and notifies the listener.
 */
package com.ixsatix.foundations.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * A guide over the screen: dims everything but a circle around the control it points at, shows
 * its text below that circle, and goes away on a tap.
 */
public class GDGuideView extends View {

    public interface OnGuideDismissListener {
        void onGuideDismiss();
    }

    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private float centerX;
    private float centerY;
    private float radius;
    private String text = "";
    private OnGuideDismissListener listener;

    public GDGuideView(Context context) {
        super(context);
        dimPaint.setColor(0xB3000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        setVisibility(GONE);
    }

    public void setHighlight(float centerX, float centerY, float radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        invalidate();
    }

    public void setTextContent(String text) {
        // Null becomes empty, so onDraw always has a string to draw.
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setOnGuideDismissListener(OnGuideDismissListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        dimPath.reset();
        // With EVEN_ODD, the circle inside the rectangle is covered twice and so stays unpainted,
        // which cuts the hole in the dimming.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dimPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
        // The baseline sits two text sizes below the circle's bottom: at centerY 300, radius 40
        // and a 32 px text size, y is 404.
        canvas.drawText(text, getWidth() / 2f, centerY + radius + textPaint.getTextSize() * 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setVisibility(GONE);
            if (listener != null) {
                listener.onGuideDismiss();
            }
        }
        // Returning true for every action, ACTION_DOWN included, is what lets the later ACTION_UP
        // reach this view.
        return true;
    }
}
