package com.ixsatix.painter.core.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws a laid-out view into a bitmap, at its scale or at its own size.
 */
public final class ViewScreenshot {

    private ViewScreenshot() {
    }

    /**
     * Null when the view has no size yet. withAlpha keeps transparent pixels, else the bitmap is
     * filled white first.
     */
    @Nullable
    public static Bitmap capture(@NonNull View view, boolean scaled, boolean withAlpha) {
        float sx = scaled ? view.getScaleX() : 1f;
        float sy = scaled ? view.getScaleY() : 1f;
        int width = Math.round(view.getWidth() * sx);
        int height = Math.round(view.getHeight() * sy);
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (!withAlpha) {
            canvas.drawColor(0xFFFFFFFF);
        }
        canvas.scale(sx, sy);
        view.draw(canvas);
        return bitmap;
    }

    /** As capture(view, false, false), over the given colour instead of white. Null when the view has no size yet. */
    @Nullable
    public static Bitmap captureWithBackground(@NonNull View view, @ColorInt int color) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        view.draw(canvas);
        return bitmap;
    }
}
