package com.ixsatix.painter.editor.renderer;

import com.ixsatix.painter.editor.model.ImageElementModel;
import com.ixsatix.painter.editor.renderer.base.BaseImageElementRenderer;

/**
 * Draws an image element: its picture stretched over its box.
 */
public class ImageRenderer extends BaseImageElementRenderer<ImageElementModel> {
}
