package com.ixsatix.painter.core.paint.renderer;

import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.ElementFilter;
import com.ixsatix.painter.core.model.ElementNewFilter;
import com.ixsatix.painter.core.model.feature.IFilterInfoFeature;

import java.util.HashMap;
import com.ixsatix.painter.core.model.ElementTransform;

/**
 * What the image renderer reads: the image url, mask, filter, opacity and transform, and the box
 * it fills. The renderer writes the image's natural size back once loaded.
 */
public interface ImageRenderInfo extends IFilterInfoFeature {

    /**
     * The filter of the image; an image background has none unless its element gives one.
     */
    @Nullable
    @Override
    default ElementNewFilter getFilterInfo() {
        return null;
    }

    @Override
    default void setFilterInfo(@Nullable ElementNewFilter filter) {
    }

    @Override
    default boolean hasFilterInfo() {
        return getFilterInfo() != null;
    }

    @Override
    default long getFilterId() {
        return -1L;
    }

    @Override
    default HashMap<String, Object> getMetaInfo() {
        return new HashMap<>();
    }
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
