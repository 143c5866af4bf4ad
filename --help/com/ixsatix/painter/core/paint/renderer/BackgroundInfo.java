package com.ixsatix.painter.core.paint.renderer;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BackgroundEffect;

/**
 * What an element's background is drawn from: its solid colour, its background effect (gradient,
 * image or nine-patch) and its border.
 */
public interface BackgroundInfo extends ColorElementInfo, BorderElementInfo {
    @Nullable
    BackgroundEffect getBackgroundEffectInfo();
}
