/*
 * Holds an editor design as an ordered list of layouts stacked top to bottom, each owning a tree
 * of elements, plus the design's overall width, height and display scale. Lookup, add, remove,
 * update and split operations walk the layouts in order and recurse into groups, matching by
 * isTheSame, and most report a position as a pair of layout index and top-level index, with -1 for
 * not found. fixValues reflows each layout's top from the heights before it, gives missing
 * identifiers and rebinds top-level elements to their layout; the indexed addLayout and
 * removeLayout adjust the total height and then call it. setScale pushes the scale down to every
 * layout and element, and clone deep-copies the layout list and the template info.
 */
package com.ixsatix.painter.core.model;

import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.MapUtils;
import com.ixsatix.foundations.sdk.core.NumberUtils;
import com.ixsatix.painter.core.config.EditorConfig;
import com.ixsatix.painter.core.data.OnUpdateElementCallback;
import com.ixsatix.painter.core.threadpool.RendererThreadManager;

import com.ixsatix.painter.core.utils.ElementMetaUtils;
import com.ixsatix.painter.core.utils.ElementParentUtils;
import com.ixsatix.painter.core.utils.LayoutType;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 编辑器数据 <br>
 * 支持复制（clone）
 */
public class PainterInfo implements Serializable, Cloneable{
    /**
     * Last identifier handed out by getNextIdentify, shared by every instance; it is only read and
     * written inside that synchronized method.
     */
    private static long sCurrentIdentify = 0;

    /**
     * Each instance takes a fresh identifier at construction; because Object.clone copies field
     * values, a clone keeps the same identifier as its source.
     */
    private final long $identify = getNextIdentify();
    /** 单页设计布局 **/
    private int width, height;
    /**
     * Stays 0 until setScale is called, so getDisplayWidth and getDisplayHeight return 0 before
     * then.
     */
    private float scale = 0f;

    /** 书籍布局 */
    @Nullable
    private List<Layout> layouts = new ArrayList<>();

    /**
     * Transient fields are skipped by Java serialization; clone copies these references as they
     * are, except the template info, which it clones.
     */
    private transient String $coverPath;
    @Nullable
    private transient String $previewUrl;
    @Nullable
    private transient ICloneInterface $templateInfo;
    /** How the page's background picture is tiled (1 tiled, 2 not, 0 not chosen); a history step keeps it with the page. */
    private transient int $backgroundTileMode;

    /**
     * Returns the current time in milliseconds unless that is not above the last identifier, in
     * which case it returns last + 1, so identifiers strictly increase within the process.
     * Example: two calls in millisecond 1000 give 1000 and 1001; a third call at millisecond 1001
     * gives 1002 because 1001 is not greater than 1001.
     */
    public static synchronized long getNextIdentify() {
        final long currentTimeMillis = System.currentTimeMillis();
        long nextIdentify;
        if (currentTimeMillis > sCurrentIdentify) {
            nextIdentify = currentTimeMillis;
        } else {
            nextIdentify = sCurrentIdentify + 1;
        }
        sCurrentIdentify = nextIdentify;
        return nextIdentify;
    }

    /**
     * Copies the design scale onto every layout and onto every element, nested ones included,
     * since getAllElements(true) expands parents; null entries are skipped.
     */
    private void refreshLayoutElementGlobalScale() {
        for (Layout layout : getLayouts()) {
            layout.setGlobalScale(getScale());
            for (BaseElement element : layout.getAllElements(true)) {
                if (element != null) {
                    element.setGlobalScale(getScale());
                }
            }
        }
    }

    /**
     * Returns the index of the top-level child of parent that either is the element or contains it
     * at any depth, or -1. Example: an element inside a group at index 3 makes the recursive call
     * succeed, so 3 is returned rather than the element's own index inside the group.
     */
    private int searchElementInElementParent(@NonNull ElementParent parent, @NonNull BaseElement element) {
        List<BaseElement> elements = parent.getElements();
        int count = elements.size();
        for (int idx = 0; idx < count; idx++) {
            BaseElement e = elements.get(idx);
            if (e.isTheSame(element)) {
                return idx;
            } else if (e instanceof ElementParent) {
                if (searchElementInElementParent((ElementParent) e, element) != -1) {
                    return idx;
                }
            }
        }
        return -1;
    }

    /**
     * Passing -1 lets the layout choose the insert position through LayoutType.getInsertIndex.
     */
    public int addElement(int layoutIndex, @Nullable BaseElement element) {
        return addElement(layoutIndex, element, -1);
    }

    /** 添加一个布局到集合的末尾 */
    public void addLayout(@Nullable Layout layout) {
        // This overload appends with the current scale but does not check for duplicates, add to
        // the total height or call fixValues, so the new layout's top is not set until fixValues
        // runs.
        if (layout == null) {
            return;
        }
        layout.setGlobalScale(getScale());
        getLayouts().add(layout);
    }

    /** 添加一个布局到集合中 */
    public boolean addLayout(int index, @Nullable Layout layout) {
        if (layout == null) {
            return false;
        }
        List<Layout> allLayouts = getLayouts();
        // An index equal to the size is accepted and appends at the end.
        if (index < 0 || index > allLayouts.size()) {
            return false;
        }
        // A layout whose identify is already in the list is rejected rather than inserted twice.
        if (findLayoutIndex(layout) != -1) {
            return false;
        }
        allLayouts.add(index, layout);
        // The layout's float height is added to the total and the sum truncated to int; fixValues
        // then recomputes every top, since all layouts after the insert point move down.
        setHeight((int)(getHeight() + layout.getHeight()));
        fixValues();
        return true;
    }

    /** 获取PainterInfo中被选中的元素 */
    @Nullable
    public BaseElement findCurrentSelectedElement() {
        // Returns the first selected element in layout order, descending into groups through their
        // own finder; unlike getSelectedElement it does not skip hidden elements.
        for (Layout layout : getLayouts()) {
            for (BaseElement element : layout.getElements()) {
                if (element.isSelected()) {
                    return element;
                } else if (element instanceof BaseGroupElement) {
                    BaseElement find = ((BaseGroupElement) element).findCurrentSelectedElement();
                    if (find != null) {
                        return find;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 遍历所有组合中的元素，查找是否与目标元素相同<br>
     * 判定为相同的条件：{@link BaseElement#isTheSame(BaseElement)}为true
     *
     * @param element 目标元素
     * @return 目标元素，nullable
     * @see BaseElement#isTheSame(BaseElement)
     * @see ElementParent#getAllElements(boolean)
     */
    @Nullable
    public BaseElement findElement(@Nullable BaseElement element) {
        // A null target short-circuits to null before any layout is scanned.
        if (element == null) {
            return null;
        }
        // Returns the instance stored in the tree, which may be a different object from the
        // argument when isTheSame matches them; recursion only goes into BaseGroupElement
        // children.
        for (Layout layout : getLayouts()) {
            for (BaseElement e : layout.getElements()) {
                if (e.isTheSame(element)) {
                    return e;
                } else if (e instanceof BaseGroupElement) {
                    BaseElement element1 = ((BaseGroupElement) e).findElement(element);
                    if (element1 != null) {
                        return element1;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Writes the layout index into slot 0 and the top-level index of the element or its enclosing
     * parent into slot 1; both are -1 when nothing matches. With a null element, a null array or
     * one shorter than 2, the array is left untouched.
     */
    public void findElementPositionInLayout(BaseElement element, int[] positionArray) {
        if (element == null || positionArray == null || positionArray.length < 2) {
            return;
        }
        positionArray[0] = -1;
        positionArray[1] = -1;
        List<Layout> allLayouts = getLayouts();
        int count = allLayouts.size();
        for (int i = 0; i < count; i++) {
            Layout layout =  allLayouts.get(i);
            // Null entries in the layout list are skipped so the indices of the remaining layouts
            // stay correct.
            if (layout == null) {
                continue;
            }
            int pos = searchElementInElementParent(layout, element);
            if (pos != -1) {
                positionArray[0] = i;
                positionArray[1] = pos;
                break;
            }
        }
    }

    /**
     * Checks top-level elements only and returns the first one that reports itself empty, or null.
     */
    @Nullable
    public BaseElement findEmptyElement() {
        for (Layout layout : getLayouts()) {
            for (BaseElement element : layout.getElements()) {
                if (element.isEmpty()) {
                    return element;
                }
            }
        }
        return null;
    }

    /**
     * Compares by identify, so a separate layout object with the same identify counts as a match.
     */
    public int findLayoutIndex(@Nullable Layout layout) {
        if (layout == null) {
            return -1;
        }
        List<Layout> allLayouts = getLayouts();
        for (int idx = 0; idx < allLayouts.size(); idx++) {
            if (allLayouts.get(idx).isTheSame(layout)) {
                return idx;
            }
        }
        return -1;
    }

    /** 修正模版详情的一些异常值 */
    public void fixValues() {
        // Running sum of the heights so far; with heights 800, 600 and 1000 the tops become 0, 800
        // and 1400, in unscaled units.
        float first = 0;
        for (Layout layout : getLayouts()) {
            layout.setTop(first);
            first += layout.getHeight();

            // A layout restored by Java deserialization has identify 0, because the field is
            // transient and the Layout constructor is not run, so it is given a fresh id here.
            if (layout.getIdentify() <= 0) {
                layout.setIdentify(BaseElement.getNextIdentify());
            }

            layout.setGlobalScale(getScale());
            List<BaseElement> elements = layout.getElements();
            // Only top-level elements are bound to the layout; elements inside groups are left to
            // their group.
            for (BaseElement element : elements) {
                ElementParentUtils.bindToParent(layout, element);
            }
        }
    }

    /**
     * 返回所有布局中的元素<br>
     * 是否需要展开组合元素取决于{@link Layout#getAllElements(boolean)}规则，
     * 详情参见：{@link #getAllElements(boolean)}
     *
     * @return 元素结果集
     * @see Layout#getAllElements(boolean)
     */
    @NonNull
    public List<BaseElement> getAllElements() {
        // Nested elements are included, as includeSubElements is true.
        return getAllElements(true);
    }

    /**
     * 返回所有布局中的元素
     *
     * @return 元素集合
     * @see Layout#getAllElements(boolean)
     */
    @NonNull
    public List<BaseElement> getAllElements(boolean includeSubElements) {
        // Results from each layout are concatenated in layout order into a new list, so callers
        // may modify it without touching the layouts.
        List<BaseElement> allElements = new ArrayList<>();
        for (Layout layout : getLayouts()) {
            List<BaseElement> elements = layout.getAllElements(includeSubElements);
            allElements.addAll(elements);
        }
        return allElements;
    }

    @NonNull
    public List<BaseElement> getAllUnSubElements() {
        return getAllElements(false);
    }

    /**
     * Centre of the design in unscaled units, ignoring scale.
     */
    public float getCenterX() {
        return width * .5f;
    }

    public float getCenterY() {
        return height * .5f;
    }

    /**
     * 获取封面的路径
     *
     * @return 封面
     */
    public String getCoverPath() {
        return $coverPath;
    }

    /**
     * Logical size multiplied by the design scale, which is the size drawn on screen.
     */
    public float getDisplayHeight() {
        return height * scale;
    }

    public float getDisplayWidth() {
        return width * scale;
    }

    /**
     * Returns the layout's live element list, not a copy, so changes to it modify the design; an
     * index out of range gives null.
     */
    @Nullable
    public List<BaseElement> getElements(int layoutIndex) {
        List<Layout> allLayouts = getLayouts();
        if (layoutIndex < 0 || layoutIndex >= allLayouts.size()) {
            return null;
        }
        return allLayouts.get(layoutIndex).getElements();
    }

    public int getHeight() {
        return height;
    }

    public long getIdentify() {
        return $identify;
    }

    @NonNull
    public Set<String> getImageUrls() {
        Set<String> urls = new HashSet<>();
        // Walks every element including nested ones; the set removes duplicate urls.
        for (Layout layout : getLayouts()) {
            for (BaseElement element : layout.getAllElements(true)) {
                urls.add(element.getImageUrl());
            }
        }
        return urls;
    }

    /** 获取最后一个可重复布局的下标 */
    public int getLastRepeatLayoutIndex() {
        List<Layout> allLayouts = getLayouts();
        // Scans from the end so the last repeatable layout is found first; -1 when none repeats.
        for (int i = allLayouts.size() - 1; i >= 0; i--) {
            Layout layout = allLayouts.get(i);
            if (layout.isRepeat()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取子布局在当前设计中的位置大小等信息
     *
     * @param position 子布局下标
     * @param withScale 是否需要根据当前缩放倍数缩放大小等
     * @param outRectF 输出值
     */
    public void getLayoutRectF(int position, boolean withScale, @NonNull RectF outRectF) {
        // Sets outRectF to the layout's bounds, with left fixed at 0 and top computed as the sum
        // of the heights before it, independent of the cached top. Example: heights 800 and 600,
        // second layout width 1080, position 1 with scale 0.5 gives (0, 400, 540, 700). An
        // out-of-range position leaves outRectF unchanged.
        List<Layout> allLayouts = getLayouts();
        if (position < 0 || position >= allLayouts.size()) return;
        Layout layout = allLayouts.get(position);
        float right = layout.getWidth();
        float top = 0f;
        for (int i = 0; i < position; i++) {
            top += allLayouts.get(i).getHeight();
        }
        float bottom = top + layout.getHeight();
        float multiply = withScale ? getScale() : 1.0f;
        outRectF.set(0 * multiply, top * multiply, right * multiply, bottom * multiply);
    }

    @NonNull
    public List<Layout> getLayouts() {
        // Replaces a null list, as left by setLayouts(null), with an empty one so callers never
        // get null.
        if (layouts == null) {
            layouts = new ArrayList<>();
        }
        return layouts;
    }

    @NonNull
    public Set<String> getLocalPaths() {
        Set<String> localPaths = new HashSet<>();
        for (Layout layout : getLayouts()) {
            for (BaseElement element : layout.getAllElements(true)) {
                localPaths.addAll(element.getLocalImagePaths());
            }
        }
        return localPaths;
    }

    @Nullable
    public Layout getMainLayout() {
        // Reads the field directly, so unlike getLayouts it does not create a list; null when
        // there are no layouts.
        if (layouts == null || layouts.isEmpty()) {
            return null;
        }
        return layouts.get(0);
    }

    /** 获取预览图 */
    @Nullable
    public String getPreviewUrl() {
        return $previewUrl;
    }

    /** 获取长宽比 */
    public float getRatio() {
        // Float division, for example 1080 / 1920 = 0.5625; a height of 0 yields an infinite or
        // NaN result under float rules.
        return width * 1.0f / height;
    }

    /** 获取所有的远程文件的地址 */
    @NonNull
    public Set<String> getRemoteUrls() {
        Set<String> remoteUrls = new HashSet<>();
        for (Layout layout : getLayouts()) {
            for (BaseElement element : layout.getAllElements(true)) {
                remoteUrls.addAll(element.getRemoteUrls());
            }
        }
        return remoteUrls;
    }

    /**
     * Repeatable layouts split by the userAdded flag; this method and the next return new lists
     * holding complementary subsets.
     */
    @NonNull
    public List<Layout> getRepeatLayoutNotUserAdded() {
        List<Layout> layouts = new ArrayList<>();
        for (Layout layout : getLayouts()) {
            if (layout.isRepeat() && !layout.isUserAdded()) {
                layouts.add(layout);
            }
        }
        return layouts;
    }

    @NonNull
    public List<Layout> getRepeatLayoutUserAdded() {
        List<Layout> layouts = new ArrayList<>();
        for (Layout layout : getLayouts()) {
            if (layout.isRepeat() && layout.isUserAdded()) {
                layouts.add(layout);
            }
        }
        return layouts;
    }

    public float getScale() {
        return scale;
    }

    @Nullable
    public BaseElement getSelectedElement() {
        // Checks top-level elements only and skips hidden ones, unlike findCurrentSelectedElement,
        // which recurses into groups and ignores hidden state.
        for (Layout layout : getLayouts()) {
            for (BaseElement element : layout.getElements()) {
                if (element.isSelected() && ! element.isHidden()) {
                    return element;
                }
            }
        }
        return null;
    }

    /** 获取模板的详情信息 */
    @Nullable
    public ICloneInterface getTemplateInfo() {
        return $templateInfo;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Used by addElement to reject an element already present anywhere in the design.
     */
    boolean hasElement(@Nullable BaseElement element) {
        return findElement(element) != null;
    }

    /**
     * PainterInfo 中是否包含元素，找到一个则返回 true
     *
     * @return true:存在元素 false:不存在元素
     */
    public boolean hasElements() {
        // Checking top-level lists is enough, since any nested element sits inside a top-level
        // parent.
        for (Layout layout : getLayouts()) {
            if (!layout.getElements().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasMultiLayouts() {
        return getLayouts().size() > 1;
    }

    public boolean hasRepeatLayouts() {
        for (Layout layout : getLayouts()) {
            if (layout.isRepeat()) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public int[] removeElement(@Nullable BaseElement element) {
        // Slot 0 is the layout index and slot 1 the top-level index of the removed element or of
        // the group that held it; both stay -1 when nothing matches or the element is null.
        int[] result = new int[]{-1, -1};
        if (element == null) {
            return result;
        }
        List<Layout> allLayouts = getLayouts();
        for (int i = 0; i < allLayouts.size(); i++) {
            Layout layout = allLayouts.get(i);
            List<BaseElement> allElements = layout.getElements();
            int idx = removeElement(allElements, element);
            if (idx != -1) {
                result[0] = i;
                result[1] = idx;
                break;
            }
        }
        return result;
    }

    /** 移除目标布局 */
    public int removeLayout(@Nullable Layout layout) {
        // Removes by identify, takes the layout's height off the total, then reflows the remaining
        // tops; returns the index the layout had, or -1.
        if (layout == null) {
            return -1;
        }
        int layoutIndex = findLayoutIndex(layout);
        if (layoutIndex == -1) {
            return -1;
        }
        Layout removeLayout = getLayouts().remove(layoutIndex);
        setHeight((int)(getHeight() - removeLayout.getHeight()));
        fixValues();
        return layoutIndex;
    }

    /**
     * The map is applied to every element, nested ones included.
     */
    public void replaceLocalPathWithRemoteUrls(@NonNull Map<String, String> map) {
        for (Layout layout : getLayouts()) {
            for (BaseElement element : layout.getAllElements(true)) {
                element.replaceLocalImagePathWithRemoteUrl(map);
            }
        }
    }

    public void replaceRemoteUrlWithLocalPath(@NonNull Map<String, String> map) {
        for (Layout layout : getLayouts()) {
            for (BaseElement element : layout.getAllElements(true)) {
                element.replaceRemoteUrlWithLocalPath(map);
            }
        }
    }

    public void setCoverPath(String coverPath) {
        this.$coverPath = coverPath;
    }

    public int getBackgroundTileMode() {
        return $backgroundTileMode;
    }

    public void setBackgroundTileMode(int backgroundTileMode) {
        this.$backgroundTileMode = backgroundTileMode;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Edit-view scale is kept apart from the global scale and is pushed onto every layout and
     * every element at any depth.
     */
    public void setLayoutElementEditViewScale(float editViewScale) {
        for (Layout layout : getLayouts()) {
            layout.setEditViewScale(editViewScale);
            for (BaseElement element : layout.getAllElements(true)) {
                if (element != null) {
                    element.setEditViewScale(editViewScale);
                }
            }
        }
    }

    /**
     * Null is accepted; getLayouts later replaces it with an empty list.
     */
    public void setLayouts(@Nullable List<Layout> layouts) {
        this.layouts = layouts;
    }

    public void setPreviewUrl(@Nullable String previewUrl) {
        this.$previewUrl = previewUrl;
    }

    /**
     * Setting scale through this method keeps layouts and elements in step; layouts added later
     * through addLayout copy the scale at that moment.
     */
    public void setScale(float scale) {
        this.scale = scale;
        refreshLayoutElementGlobalScale();
    }

    /**
     * 以单个布局设置元素列表，原有的 {@link #layouts} 会被替换
     */
    public void setSingleLayoutElements(@NonNull List<BaseElement> elements) {
        // Discards all existing layouts; the new layout takes the current width, height and scale,
        // so set those first. The elements are not bound to it here, which fixValues does.
        layouts = new ArrayList<>();
        Layout layout = Layout.newInstance(this);
        layout.setWidth(getWidth());
        layout.setHeight(getHeight());
        layout.setGlobalScale(getScale());
        layout.setElements(elements);
        layouts.add(layout);
    }

    /** 设置模板的详情信息 */
    public void setTemplateInfo(@Nullable ICloneInterface templateInfo) {
        $templateInfo = templateInfo;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 拆分组合元素
     *
     * @param groupElement 目标组合
     * @return 存储有结果元素位置的集合，[0] 布局下标，[1] 在布局中的位置，如果未找到元素，[0] 和 [1] 均为 -1
     * @see BaseGroupElement#split(boolean)
     */
    public int[] splitOuterGroupElement(@Nullable BaseGroupElement groupElement) {
        // Only top-level elements are searched. The positions describe where the group stood
        // before it is split, and split(false) is called on the group whether or not it was found.
        int[] positions = new int[]{ -1, -1 };
        if (groupElement == null) {
            return positions;
        }
        List<Layout> layouts = getLayouts();
        for (int i = 0; i < layouts.size(); i++) {
            List<BaseElement> elements = layouts.get(i).getElements();
            for (int j = 0; j < elements.size(); j++) {
                BaseElement element = elements.get(j);
                if (element.isTheSame(groupElement)) {
                    positions[0] = i;
                    positions[1] = j;
                    break;
                }
            }
        }
        groupElement.split(false);
        return positions;
    }

    @NonNull
    public int[] updateElement(@Nullable BaseElement dest, @Nullable OnUpdateElementCallback callback) {
        // Replaces the element matching dest, at any depth, with dest itself; slot 0 is the layout
        // index and slot 1 the top-level index of the slot or of its containing parent.
        int[] result = new int[]{-1, -1};
        if (dest == null) {
            return result;
        }
        List<Layout> allLayouts = getLayouts();
        for (int i = 0; i < allLayouts.size(); i++) {
            Layout layout = allLayouts.get(i);
            int idx = updateElement(layout, dest, callback);
            if (idx != -1) {
                result[0] = i;
                result[1] = idx;
                break;
            }
        }
        return result;
    }

    /**
     * 添加元素
     *
     * @param layoutIndex 布局下标
     * @param dest 添加的目标元素
     * @param subIndex 在布局中的位置，如果小于 0，则由布局计算插入位置
     * @return 目标元素在布局中的位置，如果目标元素为空、存在重复元素或者布局下标不对，则返回 -1
     */
    public int addElement(int layoutIndex, @Nullable BaseElement dest, int subIndex) {
        // A negative subIndex lets the layout choose the position; a null element, an out-of-range
        // layout index or an element already present anywhere in the design returns -1.
        if (dest == null) {
            return -1;
        }
        List<Layout> allLayouts = getLayouts();
        if (layoutIndex < 0 || layoutIndex >= allLayouts.size()) {
            return -1;
        }
        if (hasElement(dest)) {
            return -1;
        }
        Layout layout = allLayouts.get(layoutIndex);
        return layout.addElement(dest, subIndex);
    }

    @Override
    public PainterInfo clone() {
        PainterInfo clone = null;
        try {
            clone = (PainterInfo) super.clone();

            clone.layouts = new ArrayList<>();
            for (Layout layout : getLayouts()) {
                clone.layouts.add(layout.clone());
            }

            if ($templateInfo != null) {
                clone.$templateInfo = $templateInfo.clone();
            }
        } catch (CloneNotSupportedException | ConcurrentModificationException e) {
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * Removes the first element matching by isTheSame from this list or from a nested group list;
     * for a nested match the index returned is that of the top-level group, which stays in place.
     */
    private int removeElement(@NonNull List<BaseElement> elements, @Nullable BaseElement needRemoveElement) {
        if (needRemoveElement == null) {
            return -1;
        }
        for (int i = 0; i < elements.size(); i++) {
            BaseElement element = elements.get(i);
            if (element.isTheSame(needRemoveElement)) {
                elements.remove(i);
                return i;
            } else if (element instanceof BaseGroupElement) {
                List<BaseElement> supports = ((BaseGroupElement) element).getElements();
                int idx = removeElement(supports, needRemoveElement);
                if (idx != -1) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Searches parent and, recursively, any ElementParent children for an element matching dest
     * and swaps dest into its slot. dest is bound to the parent before the callback, so the
     * callback sees the new element already attached and the old one still in place.
     */
    private int updateElement(@NonNull ElementParent parent, @Nullable BaseElement dest,
                              @Nullable OnUpdateElementCallback callback) {
        if (dest == null) {
            return -1;
        }
        List<BaseElement> elements = parent.getElements();
        for (int i = 0; i < elements.size(); i++) {
            BaseElement e = elements.get(i);
            if (e.isTheSame(dest)) {
                ElementParentUtils.bindToParent(parent, dest);
                if (callback != null) {
                    callback.beforeUpdate(this, e, dest);
                }

                elements.set(i, dest);

                // The renderer's releaseElement is called for the replaced element only when its
                // identifier differs from dest's.
                if (e.getIdentify() != dest.getIdentify()) {
                    RendererThreadManager.getInstance(false).releaseElement(e);
                }
                return i;
            } else if (e instanceof ElementParent) {
                int idx = updateElement((ElementParent) e, dest, callback);
                if (idx != -1) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 书籍中的单个布局
     */
    public static class Layout implements Serializable, Cloneable,
      ElementParent
    {
        /**
         * Serialized layout flags; the userAdded field below, also serialized, decides which
         * repeat list a layout lands in.
         */
        private boolean enableAutoMosaic;
        @Nullable
        private List<String> tracks;

        @Nullable
        private LayoutBackgroundModel background;
        @Nullable
        private BackgroundEffect backgroundEffect;
        @Nullable
        private LayoutBorderModel border;
        @Nullable
        private LayoutLineFrameMaskModel backgroundMask;
        /** 自定义标题，作为前端展示用途 */
        @Nullable
        private String title;
        /** 布局宽度 */
        private float width;
        /** 布局高度 */
        private float height;
        /** 布局重复ID */
        @Nullable
        private String repeatId;
        /** 重复组ID */
        @Nullable
        private String repeatGroup;
        /** 透传信息 */
        @Nullable
        private HashMap<String, Object> metaInfo;
        /** 马赛克设置 */
        @Nullable
        private LayoutMosaicModel mosaic;
        /** 运镜设置 */
        @Nullable
        private MotionBlur motionBlur;
        /** 转场设置 */
        @Nullable
        private HashMap<String, Object> transition;
        /** 布局元素详情 */
        @Nullable
        private List<BaseElement> elements;
        /** 布局的版本号 */
        private String version;
        private boolean watermarkEnable;

        /** 是否打开智能编辑，不需要保存到模版中 */
        private transient boolean isOpenSmart;

        /**
         * Defaults to 1 so a layout that has never had an edit-view scale set is not shrunk to 0.
         */
        private transient float editViewScale = 1.0f;
        /** 渲染时用的一个标识 */
        private transient long identify;
        /**
         * Copied from the design scale by PainterInfo and used by the display getters.
         */
        private transient float globalScale;
        /**
         * Unscaled vertical offset, written by fixValues as the sum of the heights of the layouts
         * above.
         */
        private transient float top;
        private boolean userAdded;

        /**
         * Held weakly so a layout does not keep the editor config alive; getEditConfig returns
         * null once it is collected.
         */
        @Nullable
        private transient WeakReference<EditorConfig> $editConfig;
        /**
         * Back-reference to the owning design; clone copies this reference rather than the design.
         */
        @Nullable
        private transient PainterInfo painterInfo;

        /**
         * Both factories return PainterInfoCompatibleLayout, since the constructors are protected.
         */
        public static Layout newInstance() {
            return new PainterInfoCompatibleLayout();
        }

        public static Layout newInstance(PainterInfo painterInfo) {
            return new PainterInfoCompatibleLayout(painterInfo);
        }

        /**
         * Identifiers come from BaseElement's sequence, so layouts and elements share one
         * numbering.
         */
        protected Layout() {
            setIdentify(BaseElement.getNextIdentify());
        }

        protected Layout(@Nullable PainterInfo painterInfo) {
            // Delegating to the no-arg constructor first ensures the identifier is set before the
            // owner is stored.
            this();
            this.painterInfo = painterInfo;
        }

        @Override
        public int addElement(@Nullable BaseElement dest, int index) {
            if (dest == null) {
                return -1;
            }
            ElementParentUtils.bindToParent(this, dest);
            final List<BaseElement> allElements = getElements();
            int location = index < 0 ? LayoutType.getInsertIndex(allElements, dest) : index;
            allElements.add(location, dest);
            return location;
        }

        @NonNull
        @Override
        public List<BaseElement> getAllElements(boolean includeSubElements) {
            // Pre-order listing: each parent comes before its descendants. Example: [A, G(B, C),
            // D] with includeSubElements true gives A, G, B, C, D; with false gives A, G, D.
            final List<BaseElement> allElements = new ArrayList<>();
            for (BaseElement element : getElements()) {
                allElements.add(element);
                if (includeSubElements && element instanceof ElementParent) {
                    allElements.addAll(((ElementParent) element).getAllElements(true));
                }
            }
            return allElements;
        }

        @NonNull
        @Override
        public <T> List<T> getAllElementsByType(boolean includeSubElements, Class<T> targetClass) {
            // An element matching the type is added but not descended into; only non-matching
            // parents are searched. The unchecked cast is guarded by isInstance.
            final List<T> subElements = new ArrayList<>();
            for (BaseElement element : getElements()) {
                if (targetClass.isInstance(element)) {
                    subElements.add((T)element);
                } else if (includeSubElements && element instanceof ElementParent) {
                    final List<T> allElementsByType = ((ElementParent) element).getAllElementsByType(true, targetClass);
                    subElements.addAll(allElementsByType);
                }
            }
            return subElements;
        }

        @NonNull
        public Set<Long> getAllMetaInfoMaterialsIds() {
            return ElementMetaUtils.getMaterialsIds(getMetaInfo());
        }

        @Nullable
        public LayoutBackgroundModel getBackground() {
            return background;
        }

        /**
         * 获取背景颜色 {@link LayoutBackgroundModel#getColor()}
         *
         * @return 颜色值
         */
        @Nullable
        public String getBackgroundColor() {
            return background == null ? null : background.getColor();
        }

        @Nullable
        public BackgroundEffect getBackgroundEffect() {
            return backgroundEffect;
        }

        /**
         * 获取背景渐变色 {@link LayoutBackgroundModel#getGradient()}
         *
         * @return 渐变色信息
         */
        @Nullable
        public GradientInfo getBackgroundGradient() {
            return background == null ? null : background.getGradient();
        }

        /**
         * 获取背景图片地址 {@link LayoutBackgroundModel.Image}
         *
         * @return 背景图片地址
         * @see LayoutBackgroundModel.Image#getUrl()
         */
        @Nullable
        public String getBackgroundImage() {
            return background == null || background.getImage() == null ? null : background.getImage().getUrl();
        }

        /**
         * 由 {@link LayoutBackgroundModel.Image} 生成的背景图片信息
         *
         * @see PainterInfoCompatibleLayout.BackgroundImageInfo
         * @see LayoutBackgroundModel.Image
         * @return 背景图片信息
         */
        @Nullable
        public PainterInfoCompatibleLayout.BackgroundImageInfo getBackgroundImageInfo() {
            // Builds a new info object on every call from the image's natural size truncated to
            // int, its opacity and its transform; null when there is no background image.
            PainterInfoCompatibleLayout.BackgroundImageInfo info = null;
            if (background != null && background.getImage() != null) {
                final LayoutBackgroundModel.Image image = background.getImage();
                info = new PainterInfoCompatibleLayout.BackgroundImageInfo();
                info.setWidth((int) image.getNaturalWidth());
                info.setHeight((int) image.getNaturalHeight());
                info.setOpacity(image.getOpacity());
                info.setTransform(image.getImageTransform());
            }
            return info;
        }

        @Nullable
        public LayoutLineFrameMaskModel getBackgroundMask() {
            return backgroundMask;
        }

        @Nullable
        public LayoutBorderModel getBorder() {
            return border;
        }

        /**
         * Logical height times the global scale; the width and top getters below scale the same
         * way.
         */
        public float getDisplayHeight() {
            return height * getGlobalScale();
        }

        public float getDisplayTop() {
            return top * getGlobalScale();
        }

        public float getDisplayWidth() {
            return width * getGlobalScale();
        }

        @Nullable
        public EditorConfig getEditConfig() {
            return $editConfig == null ? null : $editConfig.get();
        }

        @Override
        public float getEditViewScale() {
            return editViewScale;
        }

        @NonNull
        @Override
        public List<BaseElement> getElements() {
            if (elements == null) {
                elements = new ArrayList<>();
            }
            return elements;
        }

        public ElementNewFilter getFilterInfo() {
            ElementNewFilter filterInfo = null;
            // Null unless both a background and its image exist.
            if (background != null && background.getImage() != null) {
                filterInfo = background.getImage().getFilterInfo();
            }
            return filterInfo;
        }

        @Override
        public float getGlobalScale() {
            return globalScale;
        }

        @Override
        public float getHeight() {
            return height;
        }

        public long getIdentify() {
            return identify;
        }

        @NonNull
        public HashMap<String, Object> getMetaInfo() {
            if (metaInfo == null) {
                metaInfo = new HashMap<>();
            }
            return metaInfo;
        }

        @Nullable
        public LayoutMosaicModel getMosaic() {
            return mosaic;
        }

        @Nullable
        public MotionBlur getMotionBlur() {
            return motionBlur;
        }

        /**
         * A layout is a root, so it has no parent.
         */
        @Override
        @Nullable
        public ElementParent getParent() {
            return null;
        }

        @Nullable
        public PainterInfo getPainterInfo() {
            return painterInfo;
        }

        @Nullable
        String getRepeatGroup() {
            return repeatGroup;
        }

        @Nullable
        String getRepeatId() {
            return repeatId;
        }

        /** 返回 metaInfo 中最后一个 plog 或 image 类型素材的 id，没有则为 0 */
        public long getTemplateId() {
            // Entries must be Maps with a String type; the id goes through String.valueOf and
            // NumberUtils.toLong, and each later match overwrites the earlier one. Example:
            // [{type: image, id: 5}, {type: plog, id: "9"}] returns 9.
            Object listObj = getMetaInfo().get("materials");
            long templateId = 0;
            if (listObj instanceof List) {
                List listObj1 = (List) listObj;
                for (Object obj : listObj1) {
                    if (obj instanceof Map) {
                        Map<String, Object> map = (Map<String, Object>) obj;
                        Object type = map.get("type");
                        if (!(type instanceof String)) {
                            continue;
                        }
                        if ("plog".equals(type) || "image".equals(type)) {
                            String id1 = String.valueOf(map.get("id"));
                            templateId = NumberUtils.toLong(id1);
                        }
                    }
                }
            }
            return templateId;
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        public float getTop() {
            return top;
        }

        @NonNull
        public List<String> getTracks() {
            // Created on first access so callers can add to it directly.
            if (tracks == null) {
                tracks = new ArrayList<>();
            }
            return tracks;
        }

        /** 布局与布局之间的过渡效果 */
        @Nullable
        public HashMap<String, Object> getTransition() {
            return transition;
        }

        public String getVersion() {
            return version;
        }

        @Override
        public float getWidth() {
            return width;
        }

        @Override
        public float getX() {
            // Left is always 0, so a layout's x is 0 and its y is its unscaled top.
            return getLeft();
        }

        @Override
        public float getY() {
            return getTop();
        }

        public float getLeft() {
            return 0f;
        }

        public boolean isEnableAutoMosaic() {
            return enableAutoMosaic;
        }

        public boolean isOpenSmart() {
            return isOpenSmart;
        }

        public boolean isRepeat() {
            // A layout repeats when either its repeat id or its repeat group is non-empty.
            return !TextUtils.isEmpty(getRepeatId()) || !TextUtils.isEmpty(getRepeatGroup());
        }

        public boolean isTheSame(@Nullable Layout layout) {
            if (layout == null) {
                return false;
            }
            // Layouts are the same when their identifiers match; a cloned layout keeps its
            // source's identify and so counts as the same.
            return layout.getIdentify() == getIdentify();
        }

        boolean isUserAdded() {
            return userAdded;
        }

        public boolean isWatermarkEnable() {
            return watermarkEnable;
        }

        @Override
        public void layout() {
            // Only children that are parents are asked to lay out; plain elements are left as they
            // are.
            for (BaseElement element : getElements()) {
                if (element instanceof ElementParent) {
                    ((ElementParent) element).layout();
                }
            }
        }

        public String refreshVersion() {
            // Overwrites version with the constant and returns it.
            version = "9.0.0";
            return version;
        }

        @Override
        public int removeElement(@Nullable BaseElement element, boolean dfs) {
            // dfs is passed through to ElementParentUtils, which decides whether nested parents
            // are searched.
            return ElementParentUtils.removeElement(this, element, dfs);
        }

        public void setBackground(@Nullable LayoutBackgroundModel background) {
            this.background = background;
        }

        /**
         * 设置背景颜色 {@link LayoutBackgroundModel#getColor()}
         *
         * @param color 颜色
         */
        public void setBackgroundColor(String color) {
            // Creates the background model on first use so the colour can be stored.
            if (background == null) {
                background = new LayoutBackgroundModel();
            }
            background.setColor(color);
        }

        public void setBackgroundEffect(@Nullable BackgroundEffect backgroundEffect) {
            this.backgroundEffect = backgroundEffect;
        }

        public void setBackgroundMask(@Nullable LayoutLineFrameMaskModel backgroundMask) {
            this.backgroundMask = backgroundMask;
        }

        public void setBorder(@Nullable LayoutBorderModel border) {
            this.border = border;
        }

        public void setEditConfig(@Nullable EditorConfig editConfig) {
            // A null config is still wrapped, so getEditConfig then returns null.
            $editConfig = new WeakReference<>(editConfig);
        }

        public void setEditViewScale(float editViewScale) {
            this.editViewScale = editViewScale;
        }

        /**
         * The list is stored as is, without binding its elements to this layout.
         */
        public void setElements(@NonNull List<BaseElement> elements) {
            this.elements = elements;
        }

        public void setEnableAutoMosaic(boolean enableAutoMosaic) {
            this.enableAutoMosaic = enableAutoMosaic;
        }

        public void setFilterInfo(ElementNewFilter filterInfo) {
            // Creates the background and its image as needed so the filter always has a place to
            // go.
            if (background == null) {
                background = new LayoutBackgroundModel();
            }
            if (background.getImage() == null) {
                background.setImage(new LayoutBackgroundModel.Image());
            }
            background.getImage().setFilterInfo(filterInfo);
        }

        public void setGlobalScale(float globalScale) {
            this.globalScale = globalScale;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setIdentify(long identify) {
            this.identify = identify;
        }

        public void setIsOpenSmart(boolean isOpenSmart) {
            this.isOpenSmart = isOpenSmart;
        }

        public void setMetaInfo(@Nullable HashMap<String, Object> metaInfo) {
            this.metaInfo = metaInfo;
        }

        public void setMosaic(@Nullable LayoutMosaicModel mosaic) {
            this.mosaic = mosaic;
        }

        public void setMotionBlur(@Nullable MotionBlur motionBlur) {
            this.motionBlur = motionBlur;
        }

        public void setRepeatGroup(@Nullable String repeatGroup) {
            this.repeatGroup = repeatGroup;
        }

        public void setRepeatId(@Nullable String repeatId) {
            this.repeatId = repeatId;
        }

        public void setTitle(@Nullable String title) {
            this.title = title;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public void setTracks(@NonNull List<String> tracks) {
            this.tracks = tracks;
        }

        public void setTransition(@Nullable HashMap<String, Object> transition) {
            this.transition = transition;
        }

        public void setUserAdded(boolean userAdded) {
            this.userAdded = userAdded;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setWatermarkEnable(boolean watermarkEnable) {
            this.watermarkEnable = watermarkEnable;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        @Override
        public Layout clone() {
            Layout clone = null;
            try {
                clone = (Layout) super.clone();

                clone.elements = new ArrayList<>();
                List<BaseElement> copyElements = new ArrayList<>(getElements());
                for (BaseElement element : copyElements) {
                    if (element != null) {
                        BaseElement cloneElement = element.clone();
                        cloneElement.setParent(clone);
                        clone.elements.add(cloneElement);
                    }
                }

                if (metaInfo != null) {
                    clone.metaInfo = MapUtils.deepCopy(metaInfo);
                }

                if (backgroundEffect != null) {
                    clone.backgroundEffect = backgroundEffect.clone();
                }

                if (background != null) {
                    clone.background = background.clone();
                }
                
                if (motionBlur != null) {
                    clone.motionBlur = motionBlur.clone();
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return clone;
        }
    }
}
