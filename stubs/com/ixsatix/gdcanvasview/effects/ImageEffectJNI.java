// Stand-in for the native image effects library (gdcanvasview): computes effect bounds in Java.
package com.ixsatix.gdcanvasview.effects;

import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.ixsatix.gdcanvasview.effects.model.EffectShadow;
import com.ixsatix.gdcanvasview.effects.model.EffectShadowBase;
import com.ixsatix.gdcanvasview.effects.model.EffectStroke;
import com.ixsatix.gdcanvasview.effects.model.ImageEffect;

import java.util.List;

public final class ImageEffectJNI {

    private ImageEffectJNI() {
    }

    /**
     * The box 0,0,width,height grown by each enabled stroke's width and each enabled outer
     * shadow's offset and blur; null for an empty box.
     */
    @Nullable
    public static RectF fastComputeBounds(int width, int height, @Nullable List<ImageEffect> effects,
                                          @Nullable List<EffectShadowBase> shadows) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        RectF bounds = new RectF(0, 0, width, height);
        if (effects != null) {
            for (ImageEffect effect : effects) {
                EffectStroke stroke = effect == null || !effect.isEnable() ? null : effect.getStroke();
                if (stroke != null && stroke.isEnable() && stroke.getWidth() > 0) {
                    RectF grown = new RectF(0, 0, width, height);
                    grown.inset(-stroke.getWidth(), -stroke.getWidth());
                    bounds.union(grown);
                }
            }
        }
        if (shadows != null) {
            for (EffectShadowBase base : shadows) {
                if (base instanceof EffectShadow && base.isEnable() && !((EffectShadow) base).isInset()) {
                    EffectShadow shadow = (EffectShadow) base;
                    RectF moved = new RectF(0, 0, width, height);
                    moved.offset(shadow.getOffsetX(), shadow.getOffsetY());
                    moved.inset(-shadow.getBlur(), -shadow.getBlur());
                    bounds.union(moved);
                }
            }
        }
        return bounds;
    }
}
