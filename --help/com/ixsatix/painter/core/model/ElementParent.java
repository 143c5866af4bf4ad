package com.ixsatix.painter.core.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * This is implemented by any container of elements, and callers walk up the tree through
 * getParent.
 */
public interface ElementParent {
    /**
     * BaseGroupElement.split treats a return of -1 as "element not found" and stops.
     */
    int removeElement(@Nullable BaseElement element, boolean autoDelete);

    int addElement(@Nullable BaseElement element, int index);

    @NonNull
    List<BaseElement> getElements();

    float getEditViewScale();

    @NonNull
    List<BaseElement> getAllElements(boolean children);

    @NonNull
    <T> List<T> getAllElementsByType(boolean deep, Class<T> clazz);

    void layout();

    float getGlobalScale();

    @Nullable
    ElementParent getParent();

    float getWidth();
    float getHeight();
    float getX();
    float getY();
}
