package com.ixsatix.painter.editor.model;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.renderer.ImageRenderer;
import com.ixsatix.painter.editor.util.ElementSizeHelper;
import com.ixsatix.painter.editor.view.image.ImageElementView;

/**
 * Element showing one image from its url, through ImageElementView and ImageRenderer.
 */
public class ImageElementModel extends BaseElement {

    private String url;

    public ImageElementModel() {
        super();
    }

    @Override
    public boolean areContentDifferent(StateChangeable newData) {
        if (newData instanceof ImageElementModel) {
            ImageElementModel newModel = (ImageElementModel) newData;
            return !StringUtils.isEqual(this.toString(), newModel.toString());
        }
        return false;
    }

    @NonNull
    @Override
    public ElementView createElementView(final ViewGroup parent) {
        ImageElementView imageView = new ImageElementView(parent.getContext());
        imageView.setElement(this);
        imageView.setLayoutParams(createElementViewLayoutParams());
        return imageView;
    }

    @NonNull
    @Override
    public ElementRenderer createRenderer() {
        return new ImageRenderer();
    }

    @Override
    @Nullable
    protected float[] fixSize(final float width, final float height) {
        return ElementSizeHelper.fixSize(width, height, getGlobalScale());
    }

    public String getImagePath() {
        return url;
    }

    @Override
    public String getType() {
        // An unset type defaults to "image".
        return super.getType() == null ? "image" : super.getType();
    }

    public void setImagePath(final String path) {
        url = path;
    }

    @Override
    public String toString() {
        return toStringBuilder()
                .append(" url ").append(url)
                .append(" }")
                .toString();
    }
}
