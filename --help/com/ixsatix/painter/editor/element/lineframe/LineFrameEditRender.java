package com.ixsatix.painter.editor.element.lineframe;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.view.EditRender;

/**
 * The edit state of a line frame: its frame, with the dot picture for its anchors.
 */
public class LineFrameEditRender extends EditRender<LineFrameElementModel> {

    @Nullable
    protected final Bitmap dotBitmap;

    public LineFrameEditRender(@Nullable Bitmap dotBitmap) {
        this.dotBitmap = dotBitmap;
    }
}
