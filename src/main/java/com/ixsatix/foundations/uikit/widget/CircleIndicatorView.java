package com.ixsatix.foundations.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots for the pages of a pager, the selected page's dot in the selected colour.
 */
public class CircleIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCount;
    private int selectedPosition;
    private int selectedColor = Color.GRAY;
    private final int normalColor = Color.WHITE;

    public CircleIndicatorView(Context context) {
        this(context, null);
    }

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleCount(int count) {
        circleCount = count;
        invalidate();
    }

    public void setCircleSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setCircleSelectedPosition(int position) {
        selectedPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circleCount == 0) {
            return;
        }
        // Each dot takes a square cell of the view's height; the row is centred.
        float cell = getHeight();
        float radius = cell / 4;
        float left = (getWidth() - cell * circleCount) / 2;
        for (int i = 0; i < circleCount; i++) {
            paint.setColor(i == selectedPosition ? selectedColor : normalColor);
            canvas.drawCircle(left + cell * i + cell / 2, cell / 2, radius, paint);
        }
    }
}
