package com.ixsatix.painter.core.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.BaseGroupElement;

import java.util.List;

/**
 * Adds children to a group and takes them out, keeping their parent link.
 */
public final class ElementGroupHelper {

    private ElementGroupHelper() {
    }

    /**
     * Inserts at index (appends when index is negative or past the end); returns the index used,
     * or -1 for a null element.
     */
    public static int attachElement(@NonNull BaseGroupElement group, @Nullable BaseElement element, int index) {
        if (element == null) {
            return -1;
        }
        ElementParentUtils.bindToParent(group, element);
        List<BaseElement> elements = group.getElements();
        int location = index < 0 || index > elements.size() ? elements.size() : index;
        elements.add(location, element);
        return location;
    }

    public static int detachElement(@NonNull BaseGroupElement group, @Nullable BaseElement element, boolean autoDelete) {
        return ElementParentUtils.removeElement(group, element, autoDelete);
    }

    public static void fixElement(@NonNull BaseGroupElement group, @NonNull BaseElement element) {
        ElementParentUtils.bindToParent(group, element);
        element.fixValues();
    }
}
