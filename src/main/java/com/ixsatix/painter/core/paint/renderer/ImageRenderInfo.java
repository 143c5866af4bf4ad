package com.ixsatix.painter.core.paint.renderer;

import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.ElementFilter;
import com.ixsatix.painter.core.model.ElementTransform;

/**
 * What the image renderer reads: the image url, mask, filter, opacity and transform, and the box
 * it fills. The renderer writes the image's natural size back once loaded.
 */
public interface ImageRenderInfo {
    @Nullable
    RectF getContentInset(boolean scaled);

    float getDisplayWidth();

    float getDisplayHeight();

    float getGlobalScale();

    float getWidth();

    float getHeight();

    float getWidthByMode(boolean isGenerate);

    float getHeightByMode(boolean isGenerate);

    String getImageRenderUrl();

    @Nullable
    String getImageRenderMask();

    @Nullable
    ElementFilter getImageRenderFilter();

    int getImageRenderFilterType();

    float getImageRenderOpacity();

    float getImageRenderImageOpacity();

    @Nullable
    ElementTransform getImageRenderTransform();

    boolean isImageRenderCropMode();

    int getImageRenderNaturalWidth();

    int getImageRenderNaturalHeight();

    void setImageRenderNaturalWidth(int naturalWidth);

    void setImageRenderNaturalHeight(int naturalHeight);
}
