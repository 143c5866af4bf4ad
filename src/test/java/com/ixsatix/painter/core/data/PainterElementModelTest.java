/*
 * Builds a one-layout PainterInfo at scale 1 and wraps it in a DataManager, then checks insertion
 * order, transforms and history. A clone of the current PainterInfo goes to saveHistory after each
 * step. Undo and redo then move between those snapshots, and both layer order and element geometry
 * are compared against them.
 */
package com.ixsatix.painter.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.BaseGroupElement;
import com.ixsatix.painter.core.model.PainterInfo;
import com.ixsatix.painter.core.model.debug.SimpleElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Element model job: create, move, scale, rotate and undo/redo of a page through DataManager.
 */
@RunWith(RobolectricTestRunner.class)
public class PainterElementModelTest {

    /**
     * An unrotated 100 by 50 element with its top-left at the given point.
     */
    private static SimpleElement box(float left, float top) {
        SimpleElement element = new SimpleElement();
        element.setLeft(left);
        element.setTop(top);
        element.setWidth(100f);
        element.setHeight(50f);
        return element;
    }

    private static DataManager newDataManager(PainterInfo info) {
        // Every listener callback is empty; results are read only through getPainterInfo.
        return new DataManager(info, new DataManager.OnDataChangedListener() {
            public void onPainterSizeChanged() { }
            public void onElementSetChanged() { }
            public void onElementAdded(@NonNull BaseElement element, int toId, int index) { }
            public void onElementUpdated(@NonNull BaseElement element, int fromId, int toId) { }
            public void onElementRemoved(@NonNull BaseElement element, int fromId, int index) { }
            public void onGroupElementSplit(@NonNull BaseGroupElement groupElement, int fromId, int toId) { }
            public void onGroupElementBoxRelayout(@NonNull BaseGroupElement groupElement, int fromId, int toId) { }
            public void onLayoutAdded(@NonNull PainterInfo.Layout layout, int index) { }
            public void onLayoutRemoved(@NonNull PainterInfo.Layout layout, int index) { }
        }, null);
    }

    @Test
    public void elementsAreAddedMovedTransformedAndUndone() {
        PainterInfo info = new PainterInfo();
        info.addLayout(PainterInfo.Layout.newInstance(info));
        info.setScale(1f);
        DataManager dataManager = newDataManager(info);

        SimpleElement first = box(0f, 0f);
        SimpleElement second = box(200f, 100f);
        // Without an index addElement appends, so first lands at 0 and second at 1 of layer 0.
        assertTrue(dataManager.addElement(0, first));
        assertTrue(dataManager.addElement(0, second));
        assertEquals(2, dataManager.getPainterInfo().getElements(0).size());
        // A new element goes on top of the element layer.
        assertTrue(dataManager.getPainterInfo().getElements(0).get(1).isTheSame(second));
        // First snapshot: two elements, second at left 200 and unturned; undo below must return to
        // this.
        dataManager.saveHistory(dataManager.getPainterInfo().clone());

        // Move, turn and scale the top element.
        second.setLeftTop(230f, 80f);
        second.onRotate(90f, true);
        second.getTransform().postScale(2f, 2f);
        // After setLeftTop the 100 by 50 box spans x 230 to 330 and y 80 to 130; a quarter turn
        // gives 50 wide by 100 tall, and doubling gives the asserted 100 by 200.
        RectF bounds = second.getTransformRectInParent(false, true);
        // Turned a quarter and doubled about its centre (280, 105): 100 tall, 200 wide.
        assertEquals(100f, bounds.width(), 0.01f);
        assertEquals(200f, bounds.height(), 0.01f);
        // 230 + 100 / 2 = 280: turning and scaling leave the centre's x unchanged.
        assertEquals(280f, bounds.centerX(), 0.01f);
        // A third element put at index 0 goes to the bottom of the layer order.
        SimpleElement third = box(10f, 10f);
        // With index 0 the third element goes below first and second, shifting them to positions 1
        // and 2.
        assertTrue(dataManager.addElement(0, third, 0));
        assertTrue(dataManager.getPainterInfo().getElements(0).get(0).isTheSame(third));
        // Second snapshot: three elements, second moved and turned; redo must come back to it.
        dataManager.saveHistory(dataManager.getPainterInfo().clone());

        // Undo restores the first snapshot: index 1 matches second by isTheSame yet keeps the
        // pre-move left of 200 and no rotation.
        assertTrue(dataManager.undo());
        assertEquals(2, dataManager.getPainterInfo().getElements(0).size());
        BaseElement restored = dataManager.getPainterInfo().getElements(0).get(1);
        assertTrue(restored.isTheSame(second));
        assertEquals(200f, restored.getLeft(), 0.001f);
        assertEquals(0f, restored.getTransform().getRotationDegree(), 0.01f);

        assertTrue(dataManager.redo());
        assertEquals(3, dataManager.getPainterInfo().getElements(0).size());
        // In the redone state third sits at 0, so second is at index 2 with left 230 and 90
        // degrees.
        BaseElement redone = dataManager.getPainterInfo().getElements(0).get(2);
        assertEquals(230f, redone.getLeft(), 0.001f);
        assertEquals(90f, redone.getTransform().getRotationDegree(), 0.01f);
        // No snapshot follows the last one, so no further redo is possible.
        assertFalse(dataManager.canRedo());
    }
}
