package com.ixsatix.painter.editor.view.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.EditRender;
import com.ixsatix.painter.editor.model.ImageElementModel;
import com.ixsatix.painter.editor.renderer.ImageRenderer;
import com.ixsatix.painter.editor.view.base.BaseImageElementView;

/**
 * Image element view drawn by ImageRenderer, with no edit render of its own.
 */
public class ImageElementView extends BaseImageElementView<ImageElementModel> {

    public ImageElementView(Context context) {
        super(context);
    }

    public ImageElementView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageElementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    protected ElementRenderer<ImageElementModel> createElementRender() {
        return new ImageRenderer();
    }

    @Nullable
    @Override
    protected EditRender<ImageElementModel> createEditRender() {
        // Returns null, so this view supplies no edit render, unlike the image box and sticker
        // views.
        return null;
    }
}
