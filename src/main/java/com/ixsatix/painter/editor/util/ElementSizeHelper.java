package com.ixsatix.painter.editor.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.gdcanvasview.effects.model.EffectShadow;
import com.ixsatix.gdcanvasview.effects.model.EffectShadowBase;
import com.ixsatix.gdcanvasview.effects.model.EffectStroke;
import com.ixsatix.gdcanvasview.effects.model.ImageEffect;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.SizeF;

import androidx.annotation.DrawableRes;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.utils.BitmapLoader;
import com.ixsatix.painter.core.utils.ColorFormatter;

import java.util.List;

/**
 * Size rules for elements.
 */
public final class ElementSizeHelper {

    /**
     * The least size of an element side on screen, in pixels.
     */
    private static final float MIN_DISPLAY_SIZE = 1f;

    private ElementSizeHelper() {
    }

    /**
     * The size kept at least MIN_DISPLAY_SIZE pixels a side on screen (the element's units times
     * the global scale), the ratio not kept.
     */
    @NonNull
    public static float[] fixSize(float width, float height, float globalScale) {
        float min = globalScale > 0 ? MIN_DISPLAY_SIZE / globalScale : MIN_DISPLAY_SIZE;
        return new float[]{Math.max(width, min), Math.max(height, min)};
    }

    /**
     * Scales the stroke widths and the shadows' offsets and blur with the element.
     */
    public static void scaleEffects(@Nullable List<ImageEffect> effects, @Nullable List<EffectShadowBase> shadows, float scale) {
        if (effects != null) {
            for (ImageEffect effect : effects) {
                EffectStroke stroke = effect == null ? null : effect.getStroke();
                if (stroke != null) {
                    stroke.setWidth(stroke.getWidth() * scale);
                }
            }
        }
        if (shadows != null) {
            for (EffectShadowBase base : shadows) {
                if (base instanceof EffectShadow) {
                    EffectShadow shadow = (EffectShadow) base;
                    shadow.setOffsetX(shadow.getOffsetX() * scale);
                    shadow.setOffsetY(shadow.getOffsetY() * scale);
                    shadow.setBlur(shadow.getBlur() * scale);
                }
            }
        }
    }

    /**
     * The opacity (0 to 1) of an editor colour ("#RRGGBBAA" and the other forms ColorFormatter reads): its alpha.
     */
    public static float getOpacity(@Nullable String color) {
        return Color.alpha(ColorFormatter.toColorInt(color)) / 255f;
    }

    /**
     * The box for a photo on a page of pageWidth x pageHeight: the photo's ratio, as large as fits
     * the page (half the page when laid over it). An unreadable photo keeps the element's size.
     */
    @NonNull
    public static SizeF calculateImageSize(@NonNull BaseElement element, @Nullable String photoPath,
                                           float pageWidth, float pageHeight, boolean isOverlay) {
        int[] size = BitmapLoader.getImageSize(photoPath);
        if (size == null || size[0] <= 0 || size[1] <= 0) {
            return new SizeF(element.getWidth(), element.getHeight());
        }
        float limit = isOverlay ? 0.5f : 1f;
        float scale = Math.min(pageWidth * limit / size[0], pageHeight * limit / size[1]);
        return new SizeF(size[0] * scale, size[1] * scale);
    }

    /**
     * The android.resource:// uri of a drawable of the app.
     */
    @NonNull
    public static Uri getResourceUri(@NonNull Context context, @DrawableRes int resId) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }

    @NonNull
    public static Uri getDrawableUri(@NonNull Context context, @DrawableRes int resId) {
        return getResourceUri(context, resId);
    }
}
