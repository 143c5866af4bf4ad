package com.ixsatix.painter.core.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.BaseGroupElement;
import com.ixsatix.painter.core.model.PainterInfo;



import java.util.ArrayList;
import java.util.List;

/**
 * Vertical stack of one ElementLayout per PainterInfo layout, kept in step with the element
 * adapter through dataObserver.
 */
public class LayoutContainerView extends LinearLayout implements DrawCompleteListener {

    @Nullable
    private LayoutAdapter adapter;
    @Nullable
    private BaseElementLayout.ElementLayoutCallback callback;
    @Nullable
    private PainterGestureListener gestureListener;

    private DrawCompleteListener drawCompleteListener;

    public LayoutContainerView(@NonNull Context context) {
        super(context);
        initOrientation();
    }

    public LayoutContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initOrientation();
    }

    public LayoutContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOrientation();
    }

    /**
     * The size comes from the display size truncated to int, so a width of 360.7 becomes 360.
     */
    @NonNull
    private ElementLayout createElementLayout(PainterInfo.Layout layoutData, int position, @NonNull ElementAdapter adapter) {
        ElementLayout elementLayout = new ElementLayout(getContext());
        elementLayout.setLayoutId(layoutData.getIdentify());
        elementLayout.setCallback(callback);
        elementLayout.setPainterGestureListener(gestureListener);
        applyLayoutSize(elementLayout, layoutData);
        elementLayout.setAdapter(adapter, position);
        return elementLayout;
    }

    /**
     * The child index is taken as the layout index. A child there that is not an ElementLayout
     * throws ClassCastException.
     */
    private void onInsertElement(int layoutIndex, int elementIndex, @NonNull BaseElement element) {
        ElementLayout layout = (ElementLayout) getChildAt(layoutIndex);
        layout.updateElement(elementIndex, element);
    }

    private void onMoveElement(int layoutIndex, int fromElementIndex, int toElementIndex) {
        ElementLayout layout = (ElementLayout) getChildAt(layoutIndex);
        layout.addElementViews(layoutIndex, fromElementIndex, toElementIndex);
    }

    private void onChangeElement(int layoutIndex, int elementIndex, @NonNull BaseElement element) {
        ElementLayout layout = (ElementLayout) getChildAt(layoutIndex);
        layout.removeElement(elementIndex, element);
    }

    private void initOrientation() {
        setOrientation(VERTICAL);
    }

    /**
     * The match is removed from the pool so each old view is re-added at most once. The first
     * match wins, and null means a new layout must be built.
     */
    @Nullable
    private ElementLayout takeLayoutById(@NonNull List<ElementLayout> pool, long layoutId) {
        for (int i = 0; i < pool.size(); i++) {
            ElementLayout layout = pool.get(i);
            if (layoutId == layout.getLayoutId()) {
                pool.remove(i);
                return layout;
            }
        }
        return null;
    }

    private void applyLayoutSize(ElementLayout child, PainterInfo.Layout layoutData) {
        LayoutParams params = new LayoutParams((int) layoutData.getDisplayWidth(), (int) layoutData.getDisplayHeight());
        child.setLayoutParams(params);
    }

    /**
     * Recursion stops at a BaseElementView and does not descend into its children.
     */
    private void releaseBaseElementViewsRenderer(final View view) {
        if (view instanceof BaseElementView) {
            ((BaseElementView) view).clearElementRenderer();
            return;
        }

        if (!(view instanceof ViewGroup)) return;

        ViewGroup viewGroup = (ViewGroup) view;
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            releaseBaseElementViewsRenderer(child);
        }
    }

    @Nullable
    public ElementView findElementView(@Nullable BaseElement element) {
        // Layouts are searched in order, and the first one that knows the element answers.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ElementLayout) {
                ElementView elementView = ((ElementLayout) child).findElementView(element);
                if (elementView != null) {
                    return elementView;
                }
            }
        }
        return null;
    }

    /**
     * Does nothing without an adapter. The transition is removed so that taking views out and
     * re-adding them does not animate, then restored at the end. Old views are reused by layout
     * id, and unmatched ones are dropped.
     */
    public void reloadLayouts() {
        if (adapter == null) return;
        LayoutTransition transition = getLayoutTransition();
        setLayoutTransition(null);

        List<ElementLayout> tempLayouts = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ElementLayout) {
                ElementLayout layout = (ElementLayout) child;
                tempLayouts.add(layout);
            }
        }
        removeAllViews();

        List<PainterInfo.Layout> tempLayoutDataList = adapter.getPainterInfo().getLayouts();
        for (int i = 0; i < tempLayoutDataList.size(); i++) {
            PainterInfo.Layout layoutData = tempLayoutDataList.get(i);

            ElementLayout layout = takeLayoutById(tempLayouts, layoutData.getIdentify());
            if (layout == null) {
                layout = createElementLayout(layoutData, i, adapter.getElementAdapter());
            } else {
                applyLayoutSize(layout, layoutData);
                // A reused layout gets its new position and size, since the order may have
                // changed.
                layout.settleElementViews(i);
            }
            addView(layout);
        }

        setLayoutTransition(transition);
    }

    @Nullable
    public Bitmap getViewScreen() {
        return ViewScreenshot.capture(this, false, false);
    }

    /**
     * Stops at the first incomplete ElementLayout. Other child types leave the flag as it is. With
     * no children the result is true.
     */
    public boolean isAllDrawComplete() {
        int layoutCount = getChildCount();
        boolean drawAllCompleted = true;
        for (int i = 0; i < layoutCount; i++) {
            View child = getChildAt(i);
            if (child instanceof ElementLayout) {
                ElementLayout elementLayout = (ElementLayout) child;
                drawAllCompleted = elementLayout.isDrawCompleteOrHidden();
            }
            if (!drawAllCompleted) {
                break;
            }
        }
        return drawAllCompleted;
    }

    public void bindGroupElement(BaseGroupElement groupElement, int layoutIndex, int elementIndex) {
        ElementLayout layout = (ElementLayout) getChildAt(layoutIndex);
        layout.relayoutChild(groupElement, elementIndex);
    }

    public void unbindGroupElement(@NonNull BaseGroupElement groupElement, int layoutIndex, int elementIndex) {
        ElementLayout layout = (ElementLayout) getChildAt(layoutIndex);
        layout.ungroupChild(groupElement, elementIndex);
    }

    /**
     * Ignored while no adapter is set.
     */
    public void insertLayout(@NonNull PainterInfo.Layout layout, int position) {
        if (this.adapter == null) return;

        ElementLayout newLayout = createElementLayout(layout, position, this.adapter.getElementAdapter());
        addView(newLayout, position);
    }

    public void removeLayout(int position) {
        if (this.adapter == null) return;

        removeViewAt(position);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The observer is unregistered here and is only registered again by setAdapter.
        if (adapter != null)
            adapter.getElementAdapter().unregisterObserver(dataObserver);

        // 释放所有ElementView的Renderer实例，包括其子孙元素视图
        releaseBaseElementViewsRenderer(this);
    }

    /**
     * Each callback runs the base handler first, then updates the matching child.
     */
    private final ElementAdapter.ElementListObserver dataObserver = new ElementAdapter.ElementListObserver() {

        @Override
        public void onReset() {
            super.onReset();
            reloadLayouts();
        }

        @Override
        public void onInsert(int position, int positionStart, @NonNull BaseElement data) {
            super.onInsert(position, positionStart, data);
            onInsertElement(position, positionStart, data);
        }

        @Override
        public void onMove(int position, int positionStart, int itemCount) {
            super.onMove(position, positionStart, itemCount);
            onMoveElement(position, positionStart, itemCount);
        }

        @Override
        public void onChange(int position, int positionStart, @NonNull BaseElement data) {
            super.onChange(position, positionStart, data);
            onChangeElement(position, positionStart, data);
        }
    };

    /**
     * The listener fires only once every ElementLayout is complete or hidden. It also fires when
     * there are no children.
     */
    @Override
    public void onDrawComplete() {
        int layoutCount = getChildCount();
        for (int i = 0; i < layoutCount; i++) {
            View child = getChildAt(i);
            if (child instanceof ElementLayout) {
                ElementLayout elementLayout = (ElementLayout) child;
                if (!elementLayout.isDrawCompleteOrHidden()) {
                    return;
                }
            }
        }

        if (this.drawCompleteListener != null) {
            this.drawCompleteListener.onDrawComplete();
        }
    }

    // 重置绘制状态缓存
    public void resetDrawComplete() {
        // Only clears the flags and notifies nobody.
        int layoutCount = getChildCount();
        for (int i = 0; i < layoutCount; i++) {
            View child = getChildAt(i);
            if (child instanceof ElementLayout) {
                ElementLayout elementLayout = (ElementLayout) child;
                elementLayout.setDrawComplete(false);
            }
        }
    }

    public void setAdapter(@Nullable LayoutAdapter adapter) {
        // Cleared first so removing the old views does not animate. A null adapter leaves the
        // container empty with no transition.
        setLayoutTransition(null);

        if (this.adapter != null) {
            // The old adapter's observer is removed before the swap so its events stop reaching
            // this view.
            this.adapter.getElementAdapter().unregisterObserver(dataObserver);
        }

        this.adapter = adapter;
        removeAllViews();

        if (this.adapter == null) return;

        List<PainterInfo.Layout> layouts = this.adapter.getPainterInfo().getLayouts();
        for (int i = 0; i < layouts.size(); i++) {
            PainterInfo.Layout layout = layouts.get(i);
            ElementLayout elementLayout = createElementLayout(layout, i, this.adapter.getElementAdapter());
            addView(elementLayout);
        }

        // Registered only after the views exist, since the handlers look children up by index.
        this.adapter.getElementAdapter().registerObserver(dataObserver);

        // Enabled last, so only later inserts and removals animate, over 500 ms.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(500);
        setLayoutTransition(layoutTransition);
    }

    /**
     * Stored for layouts created later and pushed to existing ones. Every child must be an
     * ElementLayout.
     */
    public void setCallback(@Nullable BaseElementLayout.ElementLayoutCallback callback) {
        this.callback = callback;
        for (int i = 0; i < getChildCount(); i++) {
            ElementLayout elementLayout = (ElementLayout) getChildAt(i);
            elementLayout.setCallback(callback);
        }
    }

    public void setOnElementDrawCompleteListener(DrawCompleteListener completeListener) {
        this.drawCompleteListener = completeListener;
    }

    public void setPainterGestureListener(@Nullable PainterGestureListener listener) {
        this.gestureListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            ElementLayout elementLayout = (ElementLayout) getChildAt(i);
            elementLayout.setPainterGestureListener(listener);
        }
    }
}
