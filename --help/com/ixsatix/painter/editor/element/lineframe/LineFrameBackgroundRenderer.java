package com.ixsatix.painter.editor.element.lineframe;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.paint.RenderCanvas;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.utils.ColorFormatter;

/**
 * Draws the background of a line frame layout: its colour over the page.
 */
public class LineFrameBackgroundRenderer extends ElementRenderer<LineFrameBackgroundElementModel> {

    @Override
    public void draw(@NonNull RenderCanvas canvas) {
        LineFrameBackgroundElementModel element = getElementModel();
        if (element != null && element.getColor() != null) {
            canvas.getAndroidCanvas().drawColor(ColorFormatter.toColorInt(element.getColor()));
        }
        drawComplete();
    }
}
