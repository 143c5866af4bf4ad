/*
 * Draws the image first and then, on top of it, a white arc whose sweep follows the stored
 * progress. setProgress clamps its value and redraws.
 */
package com.ixsatix.foundations.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A download icon that, while a download runs (progress 1..99), draws its progress as a ring
 * sweeping clockwise from 12 o'clock over the icon.
 */
public class DownLoadingView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;

    public DownLoadingView(Context context) {
        this(context, null);
    }

    public DownLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Kept within 0..100, so 120 becomes 100 and -5 becomes 0, and both hide the ring.
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress <= 0 || progress >= 100) {
            return;
        }
        // The stroke is a tenth of the shorter side and at least 2 px: a 48x40 view gets 4 px.
        // Insetting by a full stroke leaves half a stroke of margin around the ring.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(ring, -90, progress * 360f / 100, false, paint);
    }
}
