/*
 * Builds the bitmaps a color picker draws: a hue strip, an alpha strip for one color over a grey
 * checkerboard, and rounded-corner copies of any bitmap, with or without a one-pixel border.
 * createAlphaBitmap keeps the checkerboard in the caller's BitmapHolder, so calls that pass the
 * same holder share one pattern, and it lays a transparent-to-opaque gradient of the chosen color
 * over that pattern. Both rounding methods paint a rounded rectangle as a mask, then draw the
 * source through it with SRC_IN.
 */
package com.ixsatix.foundations.uikit.colorpicker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DisplayUtils;

import app.common.coroutine.StringUtilsKt;

public abstract class ColorPickerBitmaps {
    // Draws three rows of a grey checkerboard pattern used behind transparent colors.
    private static Bitmap createCheckerboard(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Each cell is 3dp square. At a density of 3 that is 9px, so the three rows span 27px of
        // height and anything below stays transparent.
        int cellSize = DisplayUtils.dpToPx(IxsatixApplication.getContext(), 3.0f);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(StringUtilsKt.parseColorSafe("#CACBCC"));
        for (int row = 0; row < 3; row++) {
            // Steps two cells at a time and draws only the grey cell, leaving the cell between
            // transparent. Odd rows shift by one cell, so with 9px cells row 0 fills x=0,18,36…
            // and row 1 fills x=9,27….
            for (int x = 0; x < width; x += cellSize * 2) {
                int left = (row % 2 == 0 ? 0 : cellSize) + x;
                int top = row * cellSize;
                canvas.drawRect(new Rect(left, top, left + cellSize, top + cellSize), paint);
            }
        }
        return bitmap;
    }

    public static Bitmap createAlphaBitmap(int width, int height, String color, AlphaPicker.BitmapHolder bitmapHolder) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The checkerboard is made only when the holder is empty. Later calls reuse it at the size
        // it was first made with, even if width or height differ.
        if (bitmapHolder.getBitmap() == null) {
            bitmapHolder.setBitmap(createCheckerboard(width, height));
        }
        // The checkerboard goes down first, so it shows through wherever the gradient drawn next
        // is transparent.
        canvas.drawBitmap(bitmapHolder.getBitmap(), 0.0f, 0.0f, (Paint) null);
        canvas.drawRect(0.0f, 0.0f, width, height, createGradientPaint(width, color));
        return bitmap;
    }

    private static Paint createGradientPaint(int width, String color) {
        int parsedColor = StringUtilsKt.parseColorSafe(color);
        int red = Color.red(parsedColor);
        int green = Color.green(parsedColor);
        int blue = Color.blue(parsedColor);
        // Alpha runs from 0 at x=0 to 255 at x=width while red, green and blue stay fixed, so any
        // alpha in the input color is dropped. Halfway across, the color is about half opaque, and
        // CLAMP holds the end colors outside that range.
        LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, width, 0.0f, Color.argb(0, red, green, blue), Color.argb(255, red, green, blue), Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(linearGradient);
        return paint;
    }

    public static Bitmap createHueBitmap(int width, int height) {
        // RGB_565 stores no alpha, and these fully saturated, full-value hues never need any.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        for (int x = 0; x < width; x++) {
            float hue = 0.0f;
            for (int y = 0; y < height; y++) {
                // The hue follows the longer side: a wider-than-tall bitmap varies by column,
                // otherwise by row. With width 360 and height 20, column 90 gets hue 90, and the
                // last column reaches 359, never 360.
                if (width > height) {
                    hue = (x * 360.0f) / width;
                } else if (width <= height) {
                    hue = (y * 360.0f) / height;
                }
                bitmap.setPixel(x, y, Color.HSVToColor(new float[]{hue, 1.0f, 1.0f}));
            }
        }
        return bitmap;
    }

    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            paint.setAntiAlias(true);
            // Clears to fully transparent so everything outside the rounded rectangle stays
            // see-through.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(-12434878);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            // SRC_IN keeps the source pixels only where the rounded rectangle was painted, which
            // trims the corners.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            output = bitmap;
        }
        return output;
    }

    public static Bitmap roundCornersWithBorder(Bitmap bitmap, float radius, String borderColor) {
        // Unlike roundCorners, nothing here catches failures, so errors reach the caller.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // The mask uses the paint's default opaque black. Only its coverage matters, since SRC_IN
        // takes the color from the source.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        int color = StringUtilsKt.parseColorSafe(borderColor);
        Paint borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.0f);
        borderPaint.setColor(color);
        // A 1px stroke is centred on its path, so insetting the rectangle by half a pixel keeps
        // the whole border inside the bitmap instead of clipping its outer half.
        canvas.drawRoundRect(new RectF(0.5f, 0.5f, bitmap.getWidth() - 0.5f, bitmap.getHeight() - 0.5f), radius, radius, borderPaint);
        return output;
    }
}
