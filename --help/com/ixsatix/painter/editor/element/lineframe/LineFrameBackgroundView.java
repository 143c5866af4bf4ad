package com.ixsatix.painter.editor.element.lineframe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.BaseElementView;
import com.ixsatix.painter.core.view.EditRender;


public class LineFrameBackgroundView extends BaseElementView<LineFrameBackgroundElementModel> {
    public LineFrameBackgroundView(Context context) {
        super(context);
        init();
    }

    public LineFrameBackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineFrameBackgroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Nothing to set up yet; every constructor still calls it.
     */
    private void init() {

    }

    @NonNull
    @Override
    protected ElementRenderer<LineFrameBackgroundElementModel> createElementRender() {
        return new LineFrameBackgroundRenderer();
    }

    /**
     * No edit overlay is drawn for the background; only the element renderer paints it.
     */
    @Nullable
    @Override
    protected EditRender<LineFrameBackgroundElementModel> createEditRender() {
        return null;
    }

}
