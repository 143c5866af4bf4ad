package com.ixsatix.painter.editor.model.clip;

import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.ElementView;

/**
 * Element of type "placeholder", set in the constructor.
 */
@Keep
public class PlaceholderElement extends BaseElement {
    public static final String TYPE = "placeholder";

    public PlaceholderElement() {
        setType(TYPE);
    }

    /**
     * Both factory methods return null, so this element cannot be given a view or renderer.
     */
    @NonNull
    @Override
    public ElementView createElementView(@NonNull ViewGroup container) {
        return null;
    }

    @NonNull
    @Override
    public ElementRenderer createRenderer() {
        return null;
    }

    @NonNull
    @Override
    public PlaceholderElement clone() {
        return (PlaceholderElement) super.clone();
    }

    @Override
    public boolean areContentDifferent(@NonNull StateChangeable item) {
        return false;
    }
}
