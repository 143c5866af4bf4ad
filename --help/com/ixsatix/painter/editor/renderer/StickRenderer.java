package com.ixsatix.painter.editor.renderer;

import androidx.annotation.NonNull;

import com.ixsatix.painter.editor.element.imagebox.render.ImageBoxRenderer;
import com.ixsatix.painter.editor.model.StickElementModel;

import com.ixsatix.painter.core.paint.RenderCanvas;

/**
 * StickElementModel的渲染器
 *
 */

public class StickRenderer extends ImageBoxRenderer<StickElementModel> {

    /**
     * Draws exactly as ImageBoxRenderer does. Stick elements add no steps here.
     */
    @Override
    public void draw(@NonNull RenderCanvas canvas) {
        super.draw(canvas);
    }
}
