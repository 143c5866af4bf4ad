package com.ixsatix.painter.editor.element.mosaic;

import com.ixsatix.painter.core.view.EditRender;

/**
 * The edit state of the mosaic layer: its frame. It takes no touch: the layer is neither moved nor
 * resized, so strokes, and a tap that selects a stroke, go to the element through the page's
 * gestures.
 */
public class MosaicEditRender extends EditRender<MosaicElementModel> {

    @Override
    public boolean onDownTouchEvent(float x, float y) {
        return false;
    }
}
