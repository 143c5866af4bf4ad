package com.ixsatix.painter.core.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;

import java.util.List;

/**
 * Makes a view group's children the views of an element list, in list order (the last element on
 * top). A child that already shows the element at that place is kept and updated; others are
 * made by the element.
 */
public final class ElementViewUtils {

    private ElementViewUtils() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void bindElements(@NonNull ViewGroup parent, @Nullable List<BaseElement> elements) {
        int count = elements == null ? 0 : elements.size();
        for (int i = 0; i < count; i++) {
            BaseElement element = elements.get(i);
            View child = i < parent.getChildCount() ? parent.getChildAt(i) : null;
            if (child instanceof ElementView && ((ElementView) child).isElementTheSame(element)) {
                ((ElementView) child).updateElement(element);
                continue;
            }
            ElementView view = element.createElementView(parent);
            if (view instanceof View) {
                parent.addView((View) view, i);
            }
        }
        while (parent.getChildCount() > count) {
            View child = parent.getChildAt(count);
            if (child instanceof BaseElementView) {
                ((BaseElementView) child).clearElementRenderer();
            }
            parent.removeViewAt(count);
        }
    }
}
