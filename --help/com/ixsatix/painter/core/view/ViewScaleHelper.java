package com.ixsatix.painter.core.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Scales a view about a focus point (about its centre when there is none).
 */
public final class ViewScaleHelper {

    private ViewScaleHelper() {
    }

    public static void scale(@NonNull View view, float scaleX, float scaleY, @Nullable Float focusX, @Nullable Float focusY) {
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
        if (focusX != null && focusY != null) {
            float[] offset = getScaleTranslation(view, scaleX, scaleY, focusX, focusY);
            view.setTranslationX(offset[0]);
            view.setTranslationY(offset[1]);
        }
    }

    /**
     * The translation that keeps the focus point (in the view's parent) where it is when the view,
     * pivoted at its centre, is scaled.
     */
    @NonNull
    public static float[] getScaleTranslation(@NonNull View view, float scaleX, float scaleY, float focusX, float focusY) {
        float pivotX = view.getLeft() + view.getWidth() / 2f;
        float pivotY = view.getTop() + view.getHeight() / 2f;
        return new float[]{(focusX - pivotX) * (1 - scaleX), (focusY - pivotY) * (1 - scaleY)};
    }
}
