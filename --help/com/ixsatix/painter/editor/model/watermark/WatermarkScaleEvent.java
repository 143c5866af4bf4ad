package com.ixsatix.painter.editor.model.watermark;

import androidx.annotation.NonNull;

/**
 * Posted on the event bus when a gesture scales a watermark element.
 */
public class WatermarkScaleEvent {
    @NonNull
    public final WatermarkElementModel element;

    public WatermarkScaleEvent(@NonNull WatermarkElementModel element) {
        this.element = element;
    }
}
