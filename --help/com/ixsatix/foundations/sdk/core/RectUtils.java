package com.ixsatix.foundations.sdk.core;

import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.log.LogUtils;

public class RectUtils {

    /**
     * Widens each side shorter than sizeValue to exactly sizeValue around the current center.
     * Sides already long enough keep their edges. For example, 0,0,4,20 with size 10 becomes
     * -3,0,7,20.
     */
    public static void fixRectFSize(@NonNull RectF rect, float sizeValue) {
        float width = rect.width();
        float height = rect.height();
        if (width >= sizeValue && height >= sizeValue) {
            return;
        }
        float x = rect.centerX();
        float y = rect.centerY();
        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float bottom = rect.bottom;
        float half = sizeValue / 2;
        if (width < sizeValue) {
            left = x - half;
            right = x + half;
        }
        if (height < sizeValue) {
            top = y - half;
            bottom = y + half;
        }
        rect.set(left, top, right, bottom);
    }

    /**
     * Expects four x,y corners in getCornersFromRect order and averages corners 0 and 2, which are
     * opposite ends of a diagonal. Any length other than 8 yields 0,0.
     */
    public static float[] getCenterFromCorners(float[] corners) {
        float x = 0;
        float y = 0;
        if (corners.length == 8) {
            x = (corners[0] + corners[4]) * 0.5f;
            y = (corners[1] + corners[5]) * 0.5f;
        }
        return new float[] { x, y };
    }

    public static float[] getCenterFromRect(RectF rectF) {
        return new float[] { rectF.centerX(), rectF.centerY() };
    }

    /**
     * Order is left-top, right-top, right-bottom, left-bottom, as x,y pairs.
     */
    public static float[] getCornersFromRect(RectF rectF) {
        float left = rectF.left;
        float top = rectF.top;
        float right = rectF.right;
        float bottom = rectF.bottom;
        return new float[] { left, top, right, top, right, bottom, left, bottom };
    }

    public static double getDistance(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.abs(x2 - x1) * Math.abs(x2 - x1) + Math.abs(y2 - y1) * Math.abs(y2 - y1));
    }

    /**
     * Returns the corner farthest from x,y. On a tie, the earlier corner wins. If every corner
     * lies on x,y, the result stays 0,0.
     */
    public static float[] getRectAcrossCorners(float x, float y, RectF rect) {
        float[] across = new float[2];
        float[] corners = getCornersFromRect(rect);
        double dis = 0;
        for (int j = 0; j < corners.length; j += 2) {
            double tmp = getDistance(x, y, corners[j], corners[j + 1]);
            LogUtils.d("距离" + tmp + " ["+corners[j] +","+corners[j+1]+"]");
            if (tmp > dis) {
                across[0] = corners[j];
                across[1] = corners[j + 1];
                dis = tmp;
            }
        }
        return across;
    }

    /**
     * sides[0] runs from corner 0 to corner 1, and sides[1] from corner 1 to corner 2. With
     * getCornersFromRect order, these are the width and the height.
     */
    public static float[] getRectSidesFromCorners(float[] corners) {
        float[] sides = new float[2];
        sides[0] = (float) Math.sqrt(Math.pow(corners[0] - corners[2], 2) + Math.pow(corners[1] - corners[3], 2));
        sides[1] = (float) Math.sqrt(Math.pow(corners[2] - corners[4], 2) + Math.pow(corners[3] - corners[5], 2));
        return sides;
    }

    /**
     * Format is "x,y,width,height", so "10,20,30,40" gives 10,20,40,60. Empty input or a field
     * count other than four gives null. A non-numeric field throws NumberFormatException.
     */
    @Nullable
    public static RectF parseRectFFromFrame(String frameStr) {
        if (TextUtils.isEmpty(frameStr)) {
            return null;
        }
        String[] split = frameStr.split(",");
        if (split.length != 4) {
            return null;
        }
        float x = Float.parseFloat(split[0]);
        float y = Float.parseFloat(split[1]);
        float width = Float.parseFloat(split[2]);
        float height = Float.parseFloat(split[3]);
        return new RectF(x, y, x + width, y + height);
    }

    /**
     * Bounding box of x,y pairs. The infinite start lets the first point set every edge. A
     * trailing odd value is ignored. With no points, sort() swaps the infinities.
     */
    public static RectF trapToRect(float[] pts) {
        RectF r = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 1; i < pts.length; i += 2) {
            float x = pts[i - 1];
            float y = pts[i];
            r.left = x < r.left ? x : r.left;
            r.top = y < r.top ? y : r.top;
            r.right = x > r.right ? x : r.right;
            r.bottom = y > r.bottom ? y : r.bottom;
        }
        r.sort();
        return r;
    }

    @NonNull
    public static RectF parseRectFFromFrame(float x, float y, float width, float height) {
        return new RectF(x, y, x + width, y + height);
    }
}
