package com.ixsatix.painter.editor.renderer;

import com.ixsatix.painter.editor.model.QRCodeElementModel;
import com.ixsatix.painter.editor.renderer.base.BaseImageElementRenderer;

/**
 * Draws a QR code element: its generated code picture over its box.
 */
public class QRCodeRenderer extends BaseImageElementRenderer<QRCodeElementModel> {
}
