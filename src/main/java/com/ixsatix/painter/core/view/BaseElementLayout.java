/*
 * A FrameLayout that holds one layer of element views, built from the elements an ElementAdapter
 * returns for a layer level. setAdapter stores the adapter and binds child views through
 * ElementViewUtils.bindElements, and addElementViews inserts more views later. updateElement,
 * removeElement, relayoutChild and ungroupChild first try the child at the given position and fall
 * back to a search when that child holds another element. Draw completion flows upward: children
 * call onDrawComplete, and once every child is complete the layout sets its flag and notifies a
 * listening parent. Gesture callbacks sent to the proxy are forwarded to whatever
 * PainterGestureListener is set when each call arrives.
 */
package com.ixsatix.painter.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.BaseGroupElement;

import java.util.List;



public class BaseElementLayout extends FrameLayout implements DrawCompleteListener {
    /**
     * Source of elements per layer level. While it is null, addElementViews, updateElement,
     * removeElement and settleElementViews return without doing anything.
     */
    @Nullable
    protected ElementAdapter adapter;
    /**
     * Target of the gesture proxy. It may be null, and proxied callbacks are then dropped.
     */
    protected PainterGestureListener painterGestureListener;


    /**
     * Set and read only through its setter and getter; nothing in this class uses it otherwise.
     */
    private long layoutId;

    /**
     * Only stored and handed out through getCallback; this class never invokes it.
     */
    @Nullable
    private ElementLayoutCallback callback;
    //绘制完成
    private boolean drawComplete;


    /**
     * Final and created once, so the same instance can be handed out before any listener is set.
     * It reads painterGestureListener afresh on every call.
     */
    private final GestureListenerProxy painterGestureListenerProxy = new GestureListenerProxy();

    public BaseElementLayout(@NonNull Context context) {
        super(context);
        init();
    }

    //查询元素对应的View，包含group内的子元素
    @Nullable
    public ElementView findElementView(@Nullable BaseElement element) {
        // Direct children are checked for an exact element match first. A group child that did not
        // match is then searched through its own findElementView, so nested groups are searched
        // depth-first and the first match in child order wins.
        if (element == null) return null;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child instanceof ElementView) {
                final ElementView childView = (ElementView) child;
                if (childView.isElementTheSame(element)) {
                    return childView;
                }
            }
            // A child can be both an ElementView and a GroupElementView. Its descendants are
            // searched before the loop moves on to the next sibling.
            if (child instanceof GroupElementView) {
                ElementView elementView = ((GroupElementView) child).findElementView(element);
                if (elementView != null) {
                    return elementView;
                }
            }

        }
        return null;
    }

    //在指定的group中查询元素对应的View
    @Nullable
    public ElementView findElementViewInGroup(ElementView groupView, @Nullable BaseElement element) {

        if (element == null) return null;
        // Only a GroupElementView is searched, and only its own subtree. A plain element view
        // yields null even when it holds the element itself.
        if (!(groupView instanceof GroupElementView)) return null;

        return ((GroupElementView) groupView).findElementView(element);
    }

    protected void init() {
        // Lets child element views draw outside this layout's bounds.
        setClipChildren(false);
    }

    public boolean isDrawCompleteOrHidden() {
        // An INVISIBLE or GONE layout counts as done whatever the state of its children.
        return drawComplete || getVisibility() != View.VISIBLE;
    }


    public void relayoutChild(@NonNull BaseGroupElement element, int position) {
        // Precondition: position must be a valid child index, because the view there is used
        // before any fallback. When that view holds a different element, the whole tree is
        // searched instead.
        ElementView childView = (ElementView) getChildAt(position);
        if (!childView.isElementTheSame(element)) {
            childView = findElementView(element);
        }

        // Only group views are relaid out; a plain element view or no match ends the call.
        if (!(childView instanceof GroupElementView)) return;
        GroupElementView groupElementView = (GroupElementView) childView;
        groupElementView.relayout();
    }

    public void ungroupChild(@NonNull BaseGroupElement element, int position) {
        ElementView childView = (ElementView) getChildAt(position);
        if (!childView.isElementTheSame(element)) {
            childView = findElementView(element);
        }

        if (!(childView instanceof BaseGroupElementView)) return;
        BaseGroupElementView groupView = (BaseGroupElementView) childView;
        // The group may be nested, so its children go to the group's own parent, which is not
        // always this layout.
        ViewGroup parent = (ViewGroup) groupView.getParent();
        final int index = parent.indexOfChild(groupView);
        parent.removeView(groupView);
        // Children are moved from last to first, and each is inserted at the group's old index, so
        // they keep their order. For children a, b, c, c goes in first, b then pushes c right, and
        // a pushes both, leaving a, b, c where the group was.
        for (int i = groupView.getChildCount() - 1; i >= 0; i--) {
            BaseElementView view = (BaseElementView) groupView.getChildAt(i);
            groupView.removeView(view);
            view.relayout();
            parent.addView(view, index);
        }
    }


    public void updateElement(int position, @NonNull BaseElement element) {
        if (adapter == null) return;
        // Unlike relayoutChild, the fallback searches only inside the view at position, not the
        // whole layout.
        View view = getChildAt(position);
        if (view instanceof ElementView) {
            ElementView elementView = (ElementView) view;
            if (!elementView.isElementTheSame(element)) {
                elementView = findElementViewInGroup(elementView, element);
            }

            if (elementView != null) {
                elementView.updateElement(element);
            }
        }
    }


    @Nullable
    protected ElementAdapter getAdapter() {
        return adapter;
    }

    @Nullable
    public ElementLayoutCallback getCallback() {
        return callback;
    }


    public long getLayoutId() {
        return layoutId;
    }

    @NonNull
    public GestureListenerProxy getPainterGestureListenerProxy() {
        return painterGestureListenerProxy;
    }

    /**
     * 布局元素的View
     * layerLevel 在哪个层级添加
     */
    public void addElementViews(int layerLevel, int position, int size) {
        // A local copy is used so the whole loop works with one adapter.
        final ElementAdapter adapter = this.adapter;
        if (adapter == null) return;

        try {
            List<BaseElement> elements = adapter.getElements(layerLevel);
            // Each view is inserted after the previous one, so child order follows the elements.
            // With position 0 and size 3, the children end up as e0, e1, e2.
            for (int i = 0; i < size; i++) {
                // elements.get throws when position + size runs past the list. The catch below
                // then leaves the views added so far in place.
                BaseElement element = elements.get(position + i);
                //newView肯定是ElementView，如果出现类型转换异常，检查element.createElementView(this);
                ElementView newView = element.createElementView(this);
                addView((View) newView, position + i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeElement(int position, @NonNull BaseElement element) {
        if (adapter == null) return;
        View view = getChildAt(position);
        if (view instanceof ElementView) {
            ElementView elementView = (ElementView) view;
            if (!elementView.isElementTheSame(element)) {
                elementView = findElementViewInGroup(elementView, element);
            }

            if (elementView != null) {
                // The view is removed from its actual parent, which may be a group view rather
                // than this layout. Its renderer is cleared before removal when it is a
                // BaseElementView.
                ViewGroup parentView = elementView.getParentView();
                if (parentView != null) {
                    if (elementView instanceof BaseElementView) {
                        ((BaseElementView) elementView).clearElementRenderer();
                    }
                    parentView.removeView((View) elementView);
                }
            }
        }
    }

    protected void setAdapter(@Nullable ElementAdapter adapter, int layerLevel) {
        // A new adapter rebinds the children for the given layer at once. A null adapter leaves
        // the existing children untouched, because settleElementViews returns early.
        this.adapter = adapter;
        settleElementViews(layerLevel);
    }


    @Override
    public void onDrawComplete() {
        // Returns at the first child that is still drawing, so the flag is set and the parent
        // notified only after every child reports complete. With no children, the first call
        // completes at once. Every child must be a BaseElementView or the cast throws.
        for (int i = 0; i < getChildCount(); i++) {
            BaseElementView child = (BaseElementView) getChildAt(i);
            if (!child.isDrawComplete()) {
                return;
            }
        }
        drawComplete = true;
        // The instanceof check also skips notification when there is no parent.
        View parent = (View) getParent();
        if (parent instanceof DrawCompleteListener) {
            ((DrawCompleteListener) parent).onDrawComplete();
        }
    }

    public void setCallback(@Nullable ElementLayoutCallback callback) {
        this.callback = callback;
    }


    public void setDrawComplete(boolean drawComplete) {
        // This setter is the only way to clear the flag; onDrawComplete only ever sets it to true.
        this.drawComplete = drawComplete;
    }

    public void setLayoutId(long layoutId) {
        this.layoutId = layoutId;
    }

    protected void setPainterGestureListener(PainterGestureListener painterGestureListener) {
        this.painterGestureListener = painterGestureListener;
    }

    public void settleElementViews(int layerLevel) {
        ElementAdapter adapter = this.adapter;
        if (adapter == null) return;
        // ElementViewUtils.bindElements matches child views to the list; this method only picks
        // the list for the given layer.
        ElementViewUtils.bindElements(this, adapter.getElements(layerLevel));
    }

    public BaseElementLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseElementLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    //view属性更新complete回调
    public interface ElementLayoutCallback {
        void onElementUpdated(@NonNull BaseElement element, boolean userInteraction);
    }


    /**
     * Each method forwards to painterGestureListener as read at call time and drops the event when
     * it is null, so the listener can be replaced without handing out a new proxy.
     */
    private class GestureListenerProxy implements PainterGestureListener {


        @Override
        public void onElementSelected(@NonNull BaseElement element) {
            if (painterGestureListener != null) {
                painterGestureListener.onElementSelected(element);
            }
        }

        @Override
        public void onElementMoveStart(@NonNull BaseElement element) {
            if (painterGestureListener != null) {
                painterGestureListener.onElementMoveStart(element);
            }
        }

        @Override
        public void onElementEdited(@NonNull ElementView elementView, int type, @Nullable String content) {
            if (painterGestureListener != null) {
                painterGestureListener.onElementEdited(elementView, type, content);
            }
        }

        @Override
        public void onElementMoveEnd(@NonNull ElementView elementView) {
            if (painterGestureListener != null) {
                painterGestureListener.onElementMoveEnd(elementView);
            }
        }

        @Override
        public void onElementChanged(@NonNull BaseElement element) {
            if (painterGestureListener != null) {
                painterGestureListener.onElementChanged(element);
            }
        }

        @Override
        public void onElementTouchUp(@NonNull ElementView elementView) {
            if (painterGestureListener != null) {
                painterGestureListener.onElementTouchUp(elementView);
            }
        }

        @Override
        public void onElementTransform(int actionType, float scale, float scaleX, float lastAngle, float lastRotation) {
            if (painterGestureListener != null) {
                painterGestureListener.onElementTransform(actionType, scale, scaleX, lastAngle, lastRotation);
            }
        }

        @Override
        public void onClick(@NonNull ElementView elementView) {
            if (painterGestureListener != null) {
                painterGestureListener.onClick(elementView);
            }
        }

        @Override
        public void onDoubleClick(@NonNull BaseElement baseElement) {
            if (painterGestureListener != null) {
                painterGestureListener.onDoubleClick(baseElement);
            }
        }

        @Override
        public void onLongPress(@NonNull BaseElement baseElement, float x, float y) {
            if (painterGestureListener != null) {
                painterGestureListener.onLongPress(baseElement, x, y);
            }
        }

        @Override
        public void onOperateComplete(@NonNull BaseElement element, @Nullable BaseElement.GestureType gestureType) {
            if (painterGestureListener != null) {
                painterGestureListener.onOperateComplete(element, gestureType);
            }
        }
    }
}
