package com.ixsatix.painter.editor.view.arrow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.BaseElementView;
import com.ixsatix.painter.core.view.EditRender;
import com.ixsatix.painter.editor.R;
import com.ixsatix.painter.editor.model.arrow.ArrowElementModel;
import com.ixsatix.painter.editor.renderer.ArrowEditRenderer;
import com.ixsatix.painter.editor.renderer.ArrowRenderer;

import com.ixsatix.painter.core.utils.BitmapLoader;

/**
 * Arrow element view: ArrowRenderer draws the element and ArrowEditRenderer draws the edit
 * overlay.
 */
public class ArrowView extends BaseElementView<ArrowElementModel> {
    public ArrowView(Context context) {
        super(context);
    }

    public ArrowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    protected ElementRenderer<ArrowElementModel> createElementRender() {
        return new ArrowRenderer();
    }

    @Nullable
    @Override
    protected EditRender<ArrowElementModel> createEditRender() {
        // The dot drawable is decoded here and handed to the edit renderer as its handle image.
        return new ArrowEditRenderer(BitmapLoader.getBitmap(getContext(), R.drawable.editor_ic_dot));
    }

    @Override
    protected void onUpdate() {
        ArrowElementModel element = getElement();
        // With no bound element, both updateElement and the base update are skipped.
        if (element == null) {
            return;
        }
        // Runs before super.onUpdate() so the base update works on the refreshed element.
        updateElement(element);
        super.onUpdate();
    }

}
