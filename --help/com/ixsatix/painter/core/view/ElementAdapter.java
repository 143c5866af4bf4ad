package com.ixsatix.painter.core.view;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.PainterInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hands a page's element lists to the element layouts (one layout a page layout) and tells the
 * registered observers how the lists changed.
 */
public class ElementAdapter {

    /**
     * Told about changes of one layout's element list: onMove when views are to be added (at
     * positionStart, itemCount of them), onInsert when an element was updated in place, onChange
     * when an element was removed, onReset when everything is to be rebuilt.
     */
    public abstract static class ElementListObserver {
        public void onReset() {
        }

        public void onInsert(int position, int positionStart, @NonNull BaseElement data) {
        }

        public void onMove(int position, int positionStart, int itemCount) {
        }

        public void onChange(int position, int positionStart, @NonNull BaseElement data) {
        }
    }

    @NonNull
    private final LayoutAdapter layoutAdapter;
    private final List<ElementListObserver> observers = new ArrayList<>();

    public ElementAdapter(@NonNull LayoutAdapter layoutAdapter) {
        this.layoutAdapter = layoutAdapter;
    }

    /**
     * The elements of the page layout at layerLevel; empty when there is none.
     */
    @NonNull
    public List<BaseElement> getElements(int layerLevel) {
        PainterInfo info = layoutAdapter.getPainterInfo();
        if (layerLevel < 0 || layerLevel >= info.getLayouts().size()) {
            return Collections.emptyList();
        }
        return info.getElements(layerLevel);
    }

    public void registerObserver(@NonNull ElementListObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(@NonNull ElementListObserver observer) {
        observers.remove(observer);
    }

    public void notifyDataSetChanged() {
        for (ElementListObserver observer : new ArrayList<>(observers)) {
            observer.onReset();
        }
    }

    public void notifyElementAdded(int layoutIndex, int index) {
        for (ElementListObserver observer : new ArrayList<>(observers)) {
            observer.onMove(layoutIndex, index, 1);
        }
    }

    public void notifyElementUpdated(int layoutIndex, int index, @NonNull BaseElement element) {
        for (ElementListObserver observer : new ArrayList<>(observers)) {
            observer.onInsert(layoutIndex, index, element);
        }
    }

    public void notifyElementRemoved(int layoutIndex, int index, @NonNull BaseElement element) {
        for (ElementListObserver observer : new ArrayList<>(observers)) {
            observer.onChange(layoutIndex, index, element);
        }
    }
}
