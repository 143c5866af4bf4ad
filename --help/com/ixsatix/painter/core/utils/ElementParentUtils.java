package com.ixsatix.painter.core.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.ElementParent;

import java.util.List;

/**
 * Binds elements to their parent (layout or group) and takes them out again.
 */
public final class ElementParentUtils {

    private ElementParentUtils() {
    }

    /**
     * Sets the parent and hands down the parent's global scale; a group binds its children too.
     */
    public static void bindToParent(@NonNull ElementParent parent, @Nullable BaseElement element) {
        if (element == null) {
            return;
        }
        element.setParent(parent);
        element.setGlobalScale(parent.getGlobalScale());
        if (element instanceof ElementParent) {
            for (BaseElement child : ((ElementParent) element).getElements()) {
                bindToParent((ElementParent) element, child);
            }
        }
    }

    /**
     * Removes the element (matched with isTheSame) from the parent, searching groups too when dfs
     * is set. Returns the index it had in its list, or -1 when it was not found.
     */
    public static int removeElement(@NonNull ElementParent parent, @Nullable BaseElement element, boolean dfs) {
        if (element == null) {
            return -1;
        }
        List<BaseElement> elements = parent.getElements();
        for (int i = 0; i < elements.size(); i++) {
            BaseElement e = elements.get(i);
            if (e.isTheSame(element)) {
                elements.remove(i);
                e.setParent(null);
                return i;
            }
            if (dfs && e instanceof ElementParent) {
                int index = ((ElementParent) e).removeElement(element, true);
                if (index != -1) {
                    return index;
                }
            }
        }
        return -1;
    }
}
