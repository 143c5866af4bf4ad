package com.ixsatix.painter.editor.element.mosaic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.view.BaseElementView;
import com.ixsatix.painter.core.view.EditRender;

/**
 * View for a mosaic element. It redraws whenever the model notifies an update.
 */
public class MosaicView extends BaseElementView<MosaicElementModel> {

    public MosaicView(Context context) {
        super(context);
    }

    public MosaicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MosaicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onUpdate() {
        super.onUpdate();
        // Forces a redraw so path changes sent through notifyOnUpdate appear on screen.
        invalidate();
    }

    @Override
    protected @Nullable
    EditRender<MosaicElementModel> createEditRender() {
        return new MosaicEditRender();
    }
}
