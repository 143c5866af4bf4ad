package com.ixsatix.painter.core.paint.renderer;

import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.ImageSlice;

/**
 * What the nine-patch renderer reads: the image, its slice and repeat mode, and the box it fills.
 * The renderer writes the image's natural size back once loaded.
 */
public interface NinePatchRenderInfo extends Cloneable {
    @Nullable
    RectF getContentInset(boolean scaled);

    float getDisplayWidth();

    float getDisplayHeight();

    float getGlobalScale();

    float getWidth();

    float getHeight();

    float getWidthByMode(boolean isGenerate);

    float getHeightByMode(boolean isGenerate);

    String getNinePatchRenderUrl();

    float getNinePatchRenderBorderWidth();

    float getNinePatchRenderEffectScale();

    String getNinePatchRenderImageRepeat();

    @Nullable
    ImageSlice getNinePatchRenderImageSlice();

    float getNinePatchRenderNaturalWidth();

    float getNinePatchRenderNaturalHeight();

    void setNinePatchRenderNaturalWidth(int naturalWidth);

    void setNinePatchRenderNaturalHeight(int naturalHeight);

    @Nullable
    NinePatchRenderInfo clone();
}
