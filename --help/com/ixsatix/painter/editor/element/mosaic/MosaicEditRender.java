package com.ixsatix.painter.editor.element.mosaic;

import com.ixsatix.painter.core.view.EditRender;

/**
 * The edit state of the mosaic layer: its frame (the mosaic itself is drawn by brush gestures on
 * the element).
 */
public class MosaicEditRender extends EditRender<MosaicElementModel> {
}
