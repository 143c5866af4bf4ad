package com.ixsatix.painter.core.view;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;

/**
 * The view that shows one element inside a painter layout.
 */
public interface ElementView<T extends BaseElement> {

    @Nullable
    T getElement();

    void setElement(@NonNull T element);

    void updateElement(@Nullable T element);

    boolean isElementTheSame(@NonNull BaseElement element);

    @Nullable
    ViewGroup getParentView();

    @Nullable
    EditRender<T> getEditRender();

    void setEditStatusView(@Nullable EditStatusView editStatusView);

    void relayout();
}
