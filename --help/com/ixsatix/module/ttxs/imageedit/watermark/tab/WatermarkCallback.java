package com.ixsatix.module.ttxs.imageedit.watermark.tab;

import androidx.annotation.NonNull;

import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel;

/**
 * What a watermark edit tab asks of the watermark editor: lay the changed watermark out again and
 * redraw it.
 */
public interface WatermarkCallback {
    void updateWatermarkElement(@NonNull WatermarkElementModel watermarkElementModel);
}
