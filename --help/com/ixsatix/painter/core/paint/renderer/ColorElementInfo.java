package com.ixsatix.painter.core.paint.renderer;

import androidx.annotation.Nullable;

/**
 * What a solid colour background is drawn from.
 */
public interface ColorElementInfo {
    @Nullable
    String getSolidColor();

    @Nullable
    android.graphics.RectF getContentInset(boolean inPainterCanvas);

    float getWidthByMode(boolean isGenerate);

    float getHeightByMode(boolean isGenerate);
}
