package com.ixsatix.painter.editor.element.svg;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.EditRender;
import com.ixsatix.painter.editor.view.base.BaseImageElementView;
import com.ixsatix.painter.editor.view.editstatus.EditStatusConfigs;
import com.ixsatix.painter.editor.view.editstatus.EditStatusRender;

/**
 * The view of an svg element, drawn by SvgRenderer, with the default edit frame.
 */
public class SvgView<T extends SvgElementModel> extends BaseImageElementView<T> {

    public SvgView(Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected ElementRenderer<T> createElementRender() {
        return new SvgRenderer<>();
    }

    @Override
    protected EditRender<T> createEditRender() {
        return new EditStatusRender<>(EditStatusConfigs.defaultConfig(), new EditStatusConfigs.EditStatusListener<T>() {
        });
    }
}
