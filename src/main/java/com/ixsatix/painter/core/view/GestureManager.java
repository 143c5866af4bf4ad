/*
 * Routes raw touch events from a PainterLayout through a GestureHelper and turns each recognised
 * gesture into an action on an element or on the canvas. A down event records in touchedElements
 * the elements of the layout under the finger. Clicks, scaling and rotation then scan that list
 * from its end. Scroll, scale and rotate go first to the layout's current gesture element.
 * Scrolling and scaling fall back to the canvas and set scrollPending, so that touch end can
 * realign the canvas. An optional GestureInterceptor can skip, redirect or keep a selection, and
 * touch end resets the cached hit test and releases the gesture element.
 */
package com.ixsatix.painter.core.view;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.gesture.GestureHelper;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.BaseGroupElement;
import com.ixsatix.painter.core.model.PainterInfo;

import com.ixsatix.painter.core.config.EditorConfig2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class GestureManager {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {
        int SINGLE_CLICK = 0;
        int DOUBLE_CLICK = 1;
        int LONG_CLICK = 2;
    }

    @NonNull
    private final PainterLayout painterLayout;

    private PainterGestureListener elementGestureListener;

    private GestureHelper gestureHelper;
    /**
     * Refilled on every down event. Each group element is placed before the sub-elements it
     * reports at the touch point, so reverse scans reach those sub-elements before their group.
     */
    private List<BaseElement> touchedElements = new ArrayList<>();
    /**
     * Layout found by the most recent hit test. It is set to null when the selection is cleared.
     */
    private @Nullable PainterInfo.Layout currentLayout;
    /**
     * Result of the first inside-element check during one scroll. It is reused for the rest of
     * that gesture and reset to null on touch end, so the decision to move the element or pan the
     * canvas does not flip mid-drag.
     */
    private @Nullable Boolean cachedInTouchPoint;
    private @Nullable GestureInterceptor gestureInterceptor;
    /**
     * Set whenever the canvas itself is scrolled or scaled. Touch end calls alignToBounds once
     * when it is set, then clears it.
     */
    private boolean scrollPending;

    GestureManager(@NonNull PainterLayout painterLayout) {
        this.painterLayout = painterLayout;
        // The helper does the gesture recognition; each callback only forwards to a private
        // handler here, which decides which element or the canvas receives the gesture.
        this.gestureHelper = GestureHelper.create(painterLayout, new GestureHelper.GestureCallback() {
            @Override
            public void onSingleTapConfirmed2(float rawX, float rawY, float canvasX, float canvasY) {
                onClick(rawX, rawY, canvasX, canvasY, ClickType.SINGLE_CLICK);
            }

            @Override
            public void onDoubleTap2(float rawX, float rawY, float canvasX, float canvasY) {
                onClick(rawX, rawY, canvasX, canvasY, ClickType.DOUBLE_CLICK);
            }

            @Override
            public void onLongPress2(float rawX, float rawY, float canvasX, float canvasY) {
                onClick(rawX, rawY, canvasX, canvasY, ClickType.LONG_CLICK);
            }

            @Override
            public void onDown2(float x, float y) {
                onDownEvent(x, y);
            }

            @Override
            public void onSingleFingerScroll(float canvasX, float canvasY, float rawX, float rawY, float distanceX, float distanceY) {
                onTranslateEvent(canvasX, canvasY, rawX, rawY, distanceX, distanceY);
            }

            @Override
            public void onScale(float scale, float focusX, float focusY) {
                onScaleEvent(scale, focusX, focusY);
            }

            @Override
            public void onRotate(float degree, float focusX, float focusY) {
                handleRotate(degree);
            }

            @Override
            public void onTwoFingerScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                BaseElement gestureElement = getGestureElement();
                // A two-finger scroll pans the canvas unless the current gesture element is
                // draggable. The distances are negated before panning, and pinch is passed as
                // true.
                if (gestureElement == null || !gestureElement.isDragable()) {
                    translateCanvas(-distanceX, -distanceY, true);
                }
            }

            @Override
            public void onTouchEnd() {
                onUpEvent();
            }
        });
    }

    /**
     * Expects canvas coordinates. Elements are visited in list order and kept only if
     * canHandleGesture accepts the point, e.g. a hit group at index 0 reporting children A and B,
     * followed by a hit plain element C, yields [group, A, B, C].
     */
    private void updateTouchedElements(float x, float y) {
        // Cleared first so elements from the previous touch never survive, even when no layout
        // lies under the point.
        this.touchedElements.clear();

        PainterInfo.Layout layout = findLayoutAt(x, y);
        this.currentLayout = layout;
        if (layout != null) {
            List<BaseElement> elements = layout.getElements();
            for (int i = 0; i < elements.size(); i++) {
                BaseElement element = elements.get(i);
                if (!element.canHandleGesture(x, y)) continue;

                if (element instanceof BaseGroupElement) {
                    this.touchedElements.add(element);

                    List<BaseElement> subElements = ((BaseGroupElement)element).findSubElementsInTouchPoint(x, y);
                    this.touchedElements.addAll(subElements);
                } else {
                    this.touchedElements.add(element);
                }
            }
        }
    }

    @Nullable
    private PainterInfo.Layout findLayoutAt(float x, float y) {
        return this.painterLayout.getLayoutAtPoint(x, y);
    }

    private @Nullable BaseElement getEditElement() {
        return painterLayout.getCurrentEditElement();
    }

    private @Nullable BaseElement getGestureElement() {
        return painterLayout.getCurrentGestureElement();
    }

    /**
     * Scans from the end so later entries win. A candidate must be unlocked, selected and accept
     * rotation; an empty list or no match gives null.
     */
    private @Nullable BaseElement findRotatableElement() {
        if (this.touchedElements.isEmpty()) return null;

        for (int i = this.touchedElements.size() - 1; i >= 0; i--) {
            if (!this.touchedElements.get(i).isLock() && this.touchedElements.get(i).canConsumeRotateEvent() && this.touchedElements.get(i).isSelected()) {
                return this.touchedElements.get(i);
            }
        }

        return null;
    }

    /**
     * Same reverse scan as findRotatableElement, but the candidate must accept scaling instead of
     * rotation.
     */
    private @Nullable BaseElement findScalableElement() {
        if (this.touchedElements.isEmpty()) return null;

        for (int i = this.touchedElements.size() - 1; i >= 0; i--) {
            if (!this.touchedElements.get(i).isLock() && this.touchedElements.get(i).canConsumeScaleEvent() && this.touchedElements.get(i).isSelected()) {
                return this.touchedElements.get(i);
            }
        }

        return null;
    }

    /**
     * The layout may swallow the click first. Otherwise touched elements are tried from last to
     * first, and the first one that accepts the click at the converted point and is not
     * intercepted receives it and becomes the edit element. If none takes it, the click is handled
     * as a blank click.
     */
    private void onClick(final float rawX, final float rawY, final float canvasX, final float canvasY, @ClickType int clickType) {
        if (this.painterLayout.shouldInterceptClickEvent(rawX, rawY, clickType == ClickType.SINGLE_CLICK)) {
            return;
        }

        // Recomputed from the raw point for the hit checks and the single and double handlers;
        // long press still receives the helper's canvasX and canvasY.
        float x = this.painterLayout.toCanvasX(rawX);
        float y = this.painterLayout.toCanvasY(rawY);
        if (!this.touchedElements.isEmpty()) {
            for (int i = this.touchedElements.size() - 1; i >= 0; i--) {
                BaseElement element = this.touchedElements.get(i);
                if (!element.canConsumeClickEvent(x, y)) {
                    continue;
                }

                if (gestureInterceptor != null && gestureInterceptor.interceptClick(element, clickType)) {
                    continue;
                }

                BaseElement gestureElement = element;

                if (gestureInterceptor != null) {
                    // The interceptor may return a different element to receive the click, chosen
                    // with the current edit element in view.
                    gestureElement = gestureInterceptor.redirectClickElement(getEditElement(), gestureElement);
                }

                if (clickType == ClickType.DOUBLE_CLICK) {
                    // 双击
                    selectElement(gestureElement);

                    gestureElement.onDoubleClick(x, y);
                } else if (clickType == ClickType.SINGLE_CLICK) {
                    // 单击
                    gestureElement.onSingleTouch(x, y);
                } else if (clickType == ClickType.LONG_CLICK) {
                    // 长按
                    gestureElement.onLongPress(canvasX, canvasY);
                }
                selectElement(gestureElement);
                // Returning here means that at most one element handles each click, and the
                // blank-click path is skipped.
                return;
            }
        }

        handleBlankClick(clickType, rawX, rawY, canvasX, canvasY);
    }

    private void onDownEvent(float x, float y) {
        // Converted to canvas space first, because the hit tests compare canvas coordinates.
        updateTouchedElements(toLayoutX(x), toLayoutY(y));
    }

    /**
     * Priority is: the current gesture element if it accepts scaling, then the last selected
     * scalable touched element, then the canvas. The focus point is converted to canvas space for
     * elements but passed unconverted to the canvas fallback.
     */
    private void onScaleEvent(float scaleFactor, float focusX, float focusY) {
        BaseElement gestureElement = getGestureElement();
        if (gestureElement!= null && gestureElement.canConsumeScaleEvent()) {
            // Stops ancestor views from intercepting the rest of the gesture while an element is
            // being scaled.
            painterLayout.requestDisallowInterceptTouchEvent(true);
            gestureElement.onScale(scaleFactor, toLayoutX(focusX), toLayoutY(focusY), true);
        } else {
            BaseElement scalableElement = findScalableElement();
            if (scalableElement != null) {
                painterLayout.requestDisallowInterceptTouchEvent(true);
                scalableElement.onScale(scaleFactor, toLayoutX(focusX), toLayoutY(focusY), true);
            } else {
                //无可响应scale事件元素, 手势操作画布
                handleScaleFallback(scaleFactor, focusX, focusY);
            }
        }
    }

    /**
     * With a gesture element, it is moved by vx and vy divided by getElementLayoutScale, e.g. vx
     * 30 at scale 1.5 gives 20. With no gesture element, a catching element is only selected, not
     * moved; without one, the canvas pans.
     */
    private void onTranslateEvent(float vx, float vy, float canvasX, float canvasY, float rawX, float rawY) {
        BaseElement gestureElement = getGestureElement();
        if (gestureElement != null) {
            boolean processOutsideScroll = EditorConfig2.getInstance().isProcessOutsideScroll();
            boolean processScrollOutside = gestureInterceptor == null || !gestureInterceptor.skipTouchPointCheck(gestureElement);

            // The inside check runs only if both the global config flag and the interceptor allow
            // it. When the first check finds the point outside the element, the whole scroll pans
            // the canvas instead.
            if (processOutsideScroll && processScrollOutside) {
                // 如果存在当前操作元素，则只有在按点位于元素内部时，才会对元素进行操作
                if (cachedInTouchPoint == null) {
                    cachedInTouchPoint = gestureElement.checkInTouchPoint(toLayoutX(canvasX), toLayoutY(canvasY));
                }

                if (!cachedInTouchPoint) {
                    // dispatch translate to canvas
                    translateCanvas(vx, vy, false);
                    return;
                }
            }

            gestureElement.onTranslate(
                    vx / painterLayout.getElementLayoutScale(),
                    vy / painterLayout.getElementLayoutScale(),
                    toLayoutX(canvasX),
                    toLayoutY(canvasY),
                    toLayoutX(rawX),
                    toLayoutY(rawY),
                    true);
        } else {
            BaseElement element = findCatchingElement(canvasX, canvasY);
            if (element == null) {
                // dispatch translate to canvas
                translateCanvas(vx, vy, false);
            } else {
                selectElement(element);
            }
        }
    }

    private void onUpEvent() {
        // Cleared first, so the next scroll runs a fresh inside check.
        this.cachedInTouchPoint = null;
        releaseCurrentElement();

        // Aligns only when this gesture actually moved the canvas.
        if (scrollPending) {
            this.painterLayout.alignToBounds();
        }
        scrollPending = false;
    }

    /**
     * Searches the layout's elements from last to first for one flagged to catch gestures that is
     * neither hidden nor frozen. Unlike updateTouchedElements, it does not test the point against
     * the element. Gives null when no layout or no such element is found.
     */
    private BaseElement findCatchingElement(float x, float y) {
        PainterInfo.Layout layout = findLayoutAt(toLayoutX(x), toLayoutY(y));
        this.currentLayout = layout;
        if (layout != null) {
            List<BaseElement> elements = layout.getElements();
            for (int i = elements.size() - 1; i >= 0; i--) {
                BaseElement element = elements.get(i);
                if (element.isShouldCatchGesture()) {
                    if (!element.isHidden() && !element.isFrozen()) {
                        return element;
                    }
                }
            }
        }
        return null;
    }

    private float toLayoutX(float x) {
        return this.painterLayout.toCanvasX(x);
    }

    private float toLayoutY(float y) {
        return this.painterLayout.toCanvasY(y);
    }

    /**
     * Notifies the gesture element and then the listener. It does nothing without a gesture
     * element and does not clear it from the layout.
     */
    private void releaseCurrentElement() {
        BaseElement currentGestureElement = getGestureElement();
        if (currentGestureElement != null) {
            currentGestureElement.onUp();
            PainterGestureListener listener = this.elementGestureListener;
            if (listener != null) {
                listener.onElementUp(currentGestureElement);
            }
        }
    }

    /**
     * Rotation is ignored when the layout disables it. Unlike scaling there is no canvas fallback,
     * so a rotation with no rotatable element is dropped.
     */
    private void handleRotate(float degree) {
        if (!painterLayout.isRotateEnabled()) return;
        BaseElement gestureElement = getGestureElement();
        if (gestureElement != null && gestureElement.canConsumeRotateEvent()) {
            painterLayout.requestDisallowInterceptTouchEvent(true);
            gestureElement.onRotate(degree, true);
        } else {
            BaseElement rotatableElement = findRotatableElement();
            if (rotatableElement != null) {
                painterLayout.requestDisallowInterceptTouchEvent(true);
                rotatableElement.onRotate(degree, true);
            }
        }
    }

    private void handleScaleFallback(float scaleFactor, float focusX, float focusY) {
        this.scrollPending = true;
        this.painterLayout.onScale(scaleFactor, focusX, focusY);
    }

    private void selectElement(@Nullable BaseElement target) {
        // Only a null target forgets the current layout; a non-null target keeps the layout from
        // the last hit test.
        if (target == null) {
            this.currentLayout = null;
        }
        painterLayout.setCurrentEditElement(target, true);
    }

    /**
     * All canvas panning goes through here, so scrollPending is always set for the alignment on
     * touch end.
     */
    private void translateCanvas(float distanceX, float distanceY, boolean pinch) {
        this.scrollPending = true;
        this.painterLayout.onScroll(distanceX, distanceY, pinch);
    }

    /**
     * Deselects the edit element unless the interceptor keeps it, releasing it first so it still
     * gets onUp. The click is then always forwarded to the layout's dispatcher, even when nothing
     * was selected.
     */
    void handleBlankClick(@ClickType int clickType, final float rawX, final float rawY, final float canvasX, final float canvasY) {
        BaseElement editElement = getEditElement();
        if (editElement != null) {
            boolean shouldDeselect = gestureInterceptor == null || !gestureInterceptor.keepSelected(editElement);
            if (shouldDeselect) {
                releaseCurrentElement();
                editElement.setSelected(false);
                selectElement(null);
            }
        }
        this.painterLayout.dispatchElementGesture(clickType, rawX, rawY, canvasX, canvasY);
    }

    boolean onTouchEvent(@NonNull MotionEvent event) {
        // Returns whatever the helper reports as consumed.
        return this.gestureHelper.onTouchEvent(event);
    }

    void setElementGestureListener(PainterGestureListener listener) {
        this.elementGestureListener = listener;
    }

    void setGestureInterceptor(@Nullable GestureInterceptor gestureInterceptor) {
        this.gestureInterceptor = gestureInterceptor;
    }
}
