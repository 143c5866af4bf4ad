/*
 * Draws short vertical tick marks across its width at running totals of the width fractions in
 * scales. Ticks at or left of the current progress fraction are white, and those to the right are
 * grey. Both setters call postInvalidate, so they can be called from any thread.
 */
package com.ixsatix.foundations.uikit.jiecao.jcvideoplayer_lib.multi_order_video_play.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixsatix.foundations.uikit.jiecao.jcvideoplayer_lib.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class DivideView extends View {

    /**
     * Raw list whose items are cast to float when drawn; setDivideScale keeps the caller's list
     * itself, not a copy.
     */
    private List scales = new ArrayList();
    private Paint paint;
    private float tickHalfHeight;
    private float currentScale = 0;

    public DivideView(Context context) {
        super(context);
        initPaint();
    }

    public DivideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();

    }

    private synchronized void drawDivides(Canvas canvas){
        int width = getWidth();
        // Integer division, so the centre line rounds down to a whole pixel.
        float centerY = getHeight() / 2;
        // The last fraction is skipped, so no tick is drawn at the right edge. With scales [0.25,
        // 0.25, 0.5] and a width of 400, ticks land at x = 100 and 200. An empty list gives -1 and
        // draws nothing.
        int count = scales.size() - 1;
        float currentX = 0;
        for (int i = 0; i < count; i++) {
            currentX += (float)scales.get(i) * width;
            // With currentScale 0.3, the tick at 0.25 is white and the one at 0.5 is grey.
            if (currentX / (float)width > currentScale) {
                paint.setColor(Color.parseColor("#666666"));
            } else {
                paint.setColor(Color.parseColor("#ffffffff"));
            }
            canvas.drawLine(currentX, centerY - tickHalfHeight, currentX, centerY + tickHalfHeight, paint);
        }
    }

    private void initPaint(){
        paint = new Paint();
        paint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 2.0f));
        tickHalfHeight = DensityUtils.dpToPx(getContext(), 2.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDivides(canvas);
    }

    public void setCurrentDivideScale(float currentDivideScale){
        // Redraws only when the value changes.
        if (this.currentScale != currentDivideScale) {
            this.currentScale = currentDivideScale;
            postInvalidate();
        }
    }

    /**
     * Synchronized with drawDivides, so the list is never swapped in the middle of a draw.
     */
    public synchronized void setDivideScale(List<Float> scales){
        this.scales = scales;
        postInvalidate();
    }
}
