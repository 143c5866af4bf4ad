package com.ixsatix.module.ttxs.imageedit.background.image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.painter.core.model.BaseElement;

/**
 * A picked image resource with the element made from it, handed from the picker to the menu that
 * applies it.
 */
public class ImageResourceWithElement {
    @NonNull
    private final ImageMarkResourceBean resource;
    @Nullable
    private BaseElement element;

    public ImageResourceWithElement(@NonNull ImageMarkResourceBean resource) {
        this.resource = resource;
    }

    @NonNull
    public ImageMarkResourceBean getResource() {
        return resource;
    }

    @Nullable
    public BaseElement getElement() {
        return element;
    }

    public void setElement(@Nullable BaseElement element) {
        this.element = element;
    }
}
