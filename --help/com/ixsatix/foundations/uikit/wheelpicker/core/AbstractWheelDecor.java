package com.ixsatix.foundations.uikit.wheelpicker.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Decor describes the seperator between each item in wheel
 */
public abstract class AbstractWheelDecor {

    /**
     * Draw the decor
     *
     * @param canvas            canvas
     * @param areaRect          the area rect to show the item
     * @param currentItemRect   the current selected item rect
     * @param textPaint         paint for draw
     */
    public abstract void drawDecor(Canvas canvas, Rect areaRect, Rect currentItemRect, Paint textPaint);

}
