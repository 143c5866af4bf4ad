/*
 * Holds an ordered list of child elements and acts as both an element and their parent, so it can
 * be moved, scaled and serialized as one unit. Attaching and detaching go through
 * ElementGroupHelper. Lookups, collection, scaling, gesture release and image-path rewriting all
 * walk the child list recursively. split() dissolves the group into its own parent: each child's
 * position is mapped through the group's transform, and the group's flags and opacity are merged
 * into it. The child list is created lazily and kept across clones and serialization, but the
 * selected sub-element is runtime-only.
 */
package com.ixsatix.painter.core.model;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.ObjectUtils;
import com.ixsatix.painter.core.data.diff.StateChangeable;

import com.ixsatix.painter.core.utils.ElementGroupHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseGroupElement extends BaseElement implements ElementParent {

    /**
     * Defaults to true and is exposed only through isSplitenable and setSplitenable.
     */
    private boolean splitenable = true;

    /**
     * Stays null until getElements() creates it or setElements() assigns it; readers should go
     * through getElements(), which never returns null.
     */
    @Nullable
    private List<BaseElement> elements;

    // 序列化时忽略，运行时使用
    @Nullable
    private transient BaseElement mCurrentSelectedSubElement;

    /**
     * Bit flags: value 1 enables vertical adaptation and value 2 enables horizontal, so 3 enables
     * both and 0 enables neither.
     */
    private int autoAdaptive;

    private boolean disableLayout;

    /**
     * Groups start out draggable, resizable and rotatable; subclasses can change this after
     * super() returns.
     */
    public BaseGroupElement() {
        super();
        setDragable(true);
        setResizable(true);
        setRotatable(true);
    }

    @Override
    public int addElement(@Nullable BaseElement element, int index) {
        return ElementGroupHelper.attachElement(this, element, index);
    }

    /**
     * Appends straight to the list rather than through ElementGroupHelper.attachElement, and does
     * nothing for null or empty input.
     */
    public void addElements(@Nullable List<BaseElement> elements) {
        if (!ObjectUtils.isEmpty(elements)) {
            getElements().addAll(elements);
        }
    }

    @Override
    public abstract void layout();

    /**
     * Depth-first pre-order search: a child is checked before its own descendants, and the first
     * selected element in list order wins.
     */
    @Nullable
    public BaseElement findCurrentSelectedElement() {
        for (BaseElement element : getElements()) {
            if (element.isSelected()) {
                return element;
            }
            if (element instanceof BaseGroupElement) {
                BaseElement target = ((BaseGroupElement) element).findCurrentSelectedElement();
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }

    @Nullable
    BaseElement findElement(@Nullable BaseElement element) {
        if (element == null) {
            return null;
        }

        for (BaseElement ele : getElements()) {
            if (ele.isTheSame(element)) {
                return ele;
            }
            if (ele instanceof BaseGroupElement) {
                BaseElement target = ((BaseGroupElement) ele).findElement(element);
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }

    // 点击触点查找可触点子元素
    @NonNull
    public List<BaseElement> findSubElementsInTouchPoint(float x, float y) {
        // Returns each group that handles the point, followed by its hit descendants. A group's
        // children are searched only when the group itself handles the point: for group G holding
        // A and B with only A under the point, the result is [G, A].
        List<BaseElement> list = new ArrayList<>();
        List<BaseElement> elements = getElements();

        for (int i = 0; i < elements.size(); i++) {
            BaseElement element = elements.get(i);
            if (element.canHandleGesture(x, y)) {
                if (element instanceof BaseGroupElement) {
                    BaseGroupElement groupElement = (BaseGroupElement) element;
                    list.add(groupElement);
                    list.addAll(groupElement.findSubElementsInTouchPoint(x, y));
                } else {
                    list.add(element);
                }
            }
        }
        return list;
    }

    @Override
    @CallSuper
    public void fixValues() {
        // The group fixes its own values first, then each child through the helper. layout() runs
        // here only when the parent is not itself a BaseGroupElement, so nested groups skip this
        // call.
        super.fixValues();
        for (BaseElement ele : getElements()) {
            ElementGroupHelper.fixElement(this, ele);
        }

        if (!(getParent() instanceof BaseGroupElement)) {
            layout();
        }
    }

    @NonNull
    @Override
    public List<BaseElement> getAllElements(boolean deep) {
        // Pre-order listing; when deep is set, recursion enters any ElementParent child, not only
        // BaseGroupElement ones.
        List<BaseElement> validElements = new ArrayList<>();
        for (BaseElement element : getElements()) {
            validElements.add(element);
            if (deep && element instanceof ElementParent) {
                validElements.addAll(((ElementParent) element).getAllElements(true));
            }
        }
        return validElements;
    }

    @NonNull
    @Override
    public <T> List<T> getAllElementsByType(boolean deep, Class<T> clazz) {
        // The type filter is applied at every level, and recursion still descends through parents
        // that don't match clazz.
        List<T> validElements = new ArrayList<>();
        for (BaseElement element : getElements()) {
            if (clazz.isInstance(element)) {
                validElements.add(clazz.cast(element));
            }
            if (deep && element instanceof ElementParent) {
                validElements.addAll(((ElementParent) element).getAllElementsByType(true, clazz));
            }
        }
        return validElements;
    }

    @Nullable
    public BaseElement getCurrentSelectedSubElement() {
        return mCurrentSelectedSubElement;
    }

    @NonNull
    @Override
    public List<BaseElement> getElements() {
        // Lazy creation means a group built by serialization with no list still returns an empty,
        // modifiable list.
        if (elements == null) {
            this.elements = new ArrayList<>();
        }
        return this.elements;
    }

    public RectF getElementsBoxRectF() {
        // Passing null excludes nothing, so every child counts; the result is null for a group
        // with no children.
        return getElementsBoxRectF(null);
    }

    @Override
    @NonNull
    public Set<String> getLocalImagePaths() {
        // Children's paths are added into the set returned by super, so the result covers the
        // whole subtree.
        Set<String> imagePaths = super.getLocalImagePaths();
        for (BaseElement element : getElements()) {
            imagePaths.addAll(element.getLocalImagePaths());
        }
        return imagePaths;
    }

    @Override
    @NonNull
    public Set<String> getRemoteUrls() {
        Set<String> remoteUrls = super.getRemoteUrls();
        for (BaseElement element : getElements()) {
            remoteUrls.addAll(element.getRemoteUrls());
        }
        return remoteUrls;
    }

    @Override
    public boolean isClipBounds() {
        return false;
    }

    public boolean isDisableLayout() {
        return disableLayout;
    }

    // 第 2 位：水平自适应
    protected boolean isHorizontalAdaptive() {
        // Tests only bit value 2: autoAdaptive 2 or 3 gives true, and 1 gives false.
        return (autoAdaptive & 2) != 0;
    }

    public boolean isSplitenable() {
        return splitenable;
    }

    // 第 1 位：垂直自适应
    protected boolean isVerticalAdaptive() {
        // Tests only bit value 1: autoAdaptive 1 or 3 gives true, and 2 gives false.
        return (autoAdaptive & 1) != 0;
    }

    @Override
    public boolean onParentScale(float scaleX, float scaleY) {
        // Children receive the same factors only when super reports the scale as handled;
        // otherwise nothing propagates.
        boolean handle = super.onParentScale(scaleX, scaleY);
        if (handle) {
            for (BaseElement element : getElements()) {
                element.onParentScale(scaleX, scaleY);
            }
        }
        return handle;
    }

    @Override
    public float onScale(float pivotX, float pivotY, float scale, boolean keepAspectRatio) {
        // The factor actually applied by super, which can differ from the requested scale, is
        // passed to each child for both axes.
        float parentScale = super.onScale(pivotX, pivotY, scale, keepAspectRatio);
        for (BaseElement element : getElements()) {
            element.onParentScale(parentScale, parentScale);
        }
        return parentScale;
    }

    @Override
    public void onUp() {
        // Only direct children are notified here; nested groups forward to their own children
        // through this same override.
        super.onUp();
        for (BaseElement element : getElements()) {
            element.onUp();
        }
    }

    @Override
    public int removeElement(@Nullable BaseElement element, boolean autoDelete) {
        return ElementGroupHelper.detachElement(this, element, autoDelete);
    }

    @Override
    public void replaceLocalImagePathWithRemoteUrl(@NonNull Map<String, String> map) {
        super.replaceLocalImagePathWithRemoteUrl(map);
        for (BaseElement ele : getElements()) {
            ele.replaceLocalImagePathWithRemoteUrl(map);
        }
    }

    @Override
    public void replaceRemoteUrlWithLocalPath(@NonNull Map<String, String> map) {
        super.replaceRemoteUrlWithLocalPath(map);
        for (BaseElement ele : getElements()) {
            ele.replaceRemoteUrlWithLocalPath(map);
        }
    }

    @Override
    public void resetIdentify() {
        super.resetIdentify();
        // Only direct children are visited, because each nested group's resetIdentify recurses on
        // its own.
        for (BaseElement element : getAllElements(false)) {
            element.resetIdentify();
        }
    }

    public void resetSubElementIdentify() {
        // Gives every descendant a fresh identify in pre-order while this group keeps its own.
        for(BaseElement ele: getElements()) {
            ele.setIdentify(getNextIdentify());
            if (ele instanceof BaseGroupElement) {
                ((BaseGroupElement) ele).resetSubElementIdentify();
            }
        }
    }

    public void setAutoAdaptive(int autoAdaptive) {
        this.autoAdaptive = autoAdaptive;
    }

    public void setCurrentSelectedSubElement(@Nullable BaseElement currentSelectedSubElement) {
        mCurrentSelectedSubElement = currentSelectedSubElement;
    }

    public void setDisableLayout(boolean disableLayout) {
        this.disableLayout = disableLayout;
    }

    public void setElements(@Nullable List<BaseElement> elements) {
        // Stores the passed reference itself; null is allowed and is replaced by an empty list on
        // the next getElements() call.
        this.elements = elements;
    }

    public void setSplitenable(boolean splitenable) {
        this.splitenable = splitenable;
    }

    public void split(boolean isDeep) {
        ElementParent parent = getParent();
        // A group with no parent has nowhere to move its children, so it is left unchanged.
        if (parent == null) {
            return;
        }

        Matrix tempMatrix = new Matrix();

        // The group is removed first so that index is its former slot; on -1 the method stops
        // before touching any child.
        int index = parent.removeElement(this, false);
        if(index == -1) return;

        // The group's rotation, scale and left/top are read once, before the children are changed.
        float rotationDegree = this.getTransform().getRotationDegree();
        float scaleX = this.getTransform().getScaleX();
        float scaleY = this.getTransform().getScaleY();

        float left = getLeft();
        float top = getTop();

        List<BaseElement> elements = this.getElements();
        // Walking backwards while inserting each child at the same index keeps the original order:
        // children [A,B,C] at index 4 go in as C, then B, then A, ending at slots 4, 5 and 6.
        for (int i = elements.size() - 1; i >= 0; i--) {
            BaseElement element = elements.get(i);
            RectF elementRectF = element.getElementRectNoInsetsInParent(false, new RectF());
            Anchor anchor = element.getAnchor();
            // The child's anchor point is placed in the parent's frame by adding the group's
            // left/top, then mapped through the group's own transform. For example, rect left 10
            // and width 40 with anchor x 0.5, in a group at left 100 under an identity matrix,
            // gives pos x = 10 + 100 + 20 = 130, and the new left is 130 - 20 = 110.
            float[] pos = {elementRectF.left + left + elementRectF.width() * anchor.getX(),
                elementRectF.top + top + elementRectF.height() * anchor.getY()};
            getSelfTransformMatrix(false, false).mapPoints(pos);
            element.setLeft(pos[0] - elementRectF.width() * anchor.getX());
            element.setTop(pos[1] - elementRectF.height() * anchor.getY());
            // The group's rotation and scale are applied after the child's own, so the child keeps
            // the look it had inside the group.
            element.postRotate(rotationDegree);
            element.getTransform().postScale(scaleX, scaleY);

            // Boolean flags are merged with OR, resize with a bitwise OR, and opacity by
            // multiplying: a child at 0.5 inside a group at 0.8 ends at 0.4.
            element.setFrozen(element.isFrozen() || this.isFrozen());
            element.setLock(element.isLock() || this.isLock());
            element.setHidden(element.isHidden() || this.isHidden());
            element.setEditable(element.isEditable() || this.isEditable());
            element.setDragable(element.isDragable() || this.isDragable());
            element.setRotatable(element.isRotatable() || this.isRotatable());
            element.setResize(element.getResize() | this.getResize());
            element.setOpacity(element.getOpacity() * this.getOpacity());

            parent.addElement(element, index);
        }

        // This runs after every child has been re-added to the parent. A copy of the list is
        // iterated so the loop is unaffected if the nested split calls change this group's list.
        if (isDeep) {
            List<BaseElement> elements1 = new ArrayList<>(this.getElements());
            for(BaseElement element: elements1) {
                if (element instanceof  BaseGroupElement) {
                    ((BaseGroupElement)element).split(true);
                }
            }
        }
    }

    //排除element计算
    @Nullable
    public RectF getElementsBoxRectF(@Nullable BaseElement element) {
        // rect is reused as scratch for every child; the result is returned in a fresh RectF.
        RectF rect = new RectF();
        List<BaseElement> elements = getElements();

        // Null bounds mean no child has been counted yet. Children are skipped by identity, and
        // the union is taken in group coordinates. For rects (0,0,10,10) and (5,-2,20,8) the
        // result is (0,-2,20,10), and it is null when every child was skipped or there are none.
        Float minX = null;
        Float minY = null;
        Float maxX = null;
        Float maxY = null;

        for (int i = 0; i < elements.size(); i++) {
            BaseElement child = elements.get(i);
            if (element == child) {
                continue;
            }
            child.getElementRectNoInsetsInParent(false, rect);
            if (minX == null) {
                minX = rect.left;
                minY = rect.top;
                maxX = rect.right;
                maxY = rect.bottom;
            } else {
                if (rect.left < minX) {
                    minX = rect.left;
                }
                if (rect.top < minY) {
                    minY = rect.top;
                }
                if (rect.right > maxX) {
                    maxX = rect.right;
                }
                if (rect.bottom > maxY) {
                    maxY = rect.bottom;
                }
            }
        }

        if (minX == null) {
            return null;
        } else {
            RectF outRect = new RectF();
            outRect.set(minX, minY, maxX, maxY);
            return outRect;
        }

    }

    @Override
    public BaseGroupElement clone() {
        // The selection is cleared on the copy. Each child is cloned and re-parented to the copy,
        // so the two trees share no children; when elements is null, the copy's list is left as
        // super.clone produced it.
        BaseGroupElement o = (BaseGroupElement) super.clone();

        o.setCurrentSelectedSubElement(null);

        if (elements != null) {
            o.elements = new ArrayList<>();
            for (BaseElement element : elements) {
                BaseElement elementClone = element.clone();
                elementClone.setParent(o);
                o.elements.add(elementClone);
            }
        }

        return o;
    }

    @Override
    public boolean areContentDifferent(StateChangeable o) {
        // Returns true for any argument, including this same group.
        return true;
    }

    @Override
    public boolean canShowWatermark() {
        return true;
    }

}
