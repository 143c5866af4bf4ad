package com.ixsatix.painter.core.paint.renderer;

import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.GradientInfo;

/**
 * What the gradient renderer reads: the gradient and the box it fills.
 */
public interface GradientRenderInfo {
    @Nullable
    RectF getContentInset(boolean scaled);

    float getDisplayWidth();

    float getDisplayHeight();

    float getGlobalScale();

    float getWidth();

    float getHeight();

    float getWidthByMode(boolean isGenerate);

    float getHeightByMode(boolean isGenerate);

    @Nullable
    GradientInfo getGradient();
}
