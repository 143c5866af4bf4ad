package com.ixsatix.painter.core.paint.renderer;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BorderInfo;

/**
 * What an element's border is drawn from.
 */
public interface BorderElementInfo {
    @Nullable
    BorderInfo getBorderInfo();

    float getGlobalScale();

    @Nullable
    android.graphics.RectF getContentInset(boolean inPainterCanvas);

    float getWidthByMode(boolean isGenerate);

    float getHeightByMode(boolean isGenerate);
}
