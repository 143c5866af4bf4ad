package com.ixsatix.painter.editor.model.clip;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.ElementTransform;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.renderer.ImageRenderer;
import com.ixsatix.painter.editor.view.imagebox.ImageBoxView;

/**
 * Element of type "null" that is shown through an ImageBoxView and drawn by an ImageRenderer. The
 * constructor sets the type, so every instance reports TYPE.
 */
public class NullElement extends BaseElement {
    public static final String TYPE = "null";
    @Nullable
    private ElementTransform imageTransform;

    public NullElement() {
        setType(TYPE);
    }

    @NonNull
    @Override
    public ElementView createElementView(@NonNull final ViewGroup container) {
        return new ImageBoxView<>(container.getContext());
    }

    @NonNull
    @Override
    public ElementRenderer createRenderer() {
        return new ImageRenderer();
    }

    /**
     * Never returns null; a missing transform is created and stored on first use.
     */
    @NonNull
    public ElementTransform getImageTransform() {
        if (imageTransform == null) {
            imageTransform = new ElementTransform();
        }
        return imageTransform;
    }

    /**
     * Null is replaced by a new ElementTransform, so getImageTransform never has to create one
     * after this.
     */
    public void setImageTransform(@Nullable ElementTransform imageTransform) {
        if (imageTransform == null) {
            this.imageTransform = new ElementTransform();
        } else {
            this.imageTransform = imageTransform;
        }
    }

    /**
     * Returns false for any item passed in.
     */
    @Override
    public boolean areContentDifferent(@NonNull final StateChangeable item) {
        return false;
    }
}
