package com.ixsatix.painter.editor.element.path.edit;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.view.EditRender;
import com.ixsatix.painter.editor.element.path.model.PathElementModel;

/**
 * The edit state of a path element: its frame, with the dot picture for its anchors.
 */
public class PathEditRender extends EditRender<PathElementModel> {

    @Nullable
    protected final Bitmap dotBitmap;

    public PathEditRender(@Nullable Bitmap dotBitmap) {
        this.dotBitmap = dotBitmap;
    }
}
