package com.ixsatix.painter.editor.model;

import android.graphics.RectF;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.yoga.YogaNode;
import com.ixsatix.foundations.sdk.core.FloatUtils;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.BaseGroupElement;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.renderer.GroupRenderer;
import com.ixsatix.painter.editor.util.ElementSizeHelper;
import com.ixsatix.painter.editor.view.group.GroupView;

import java.util.List;

import com.ixsatix.painter.editor.util.YogaNodeHelper;

/**
 * Composite element. Type "group" keeps each child's position and fits its own box around the
 * children. Type "flex" lays the children out with Yoga.
 */
public class GroupElementModel extends BaseGroupElement {

    // compose element type
    public static final String TYPE_GROUP = "group";
    public static final String TYPE_FLEX = "flex";
    // 被反序列化
    private boolean $isDeserializerFromTag;
    private String justifyContent;// main-axis
    private String alignItems;// sub-axis
    private String flexDirection;// main-axis
    private String alignContent;// sub-axis
    private String flexWrap  ;

    public GroupElementModel() {
        super();
        setType(TYPE_GROUP);
    }

    public String getAlignContent() {
        return alignContent;
    }

    public String getAlignItems() {
        return alignItems;
    }

    public String getFlexDirection() {
        return flexDirection;
    }

    public String getFlexWrap() {
        return flexWrap;
    }

    public String getJustifyContent() {
        return justifyContent;
    }

    @NonNull
    @Override
    public ElementView createElementView(final ViewGroup parent) {
        GroupView groupView = new GroupView(parent.getContext());
        groupView.setElement(this);
        groupView.setLayoutParams(createElementViewLayoutParams());
        return groupView;
    }

    @NonNull
    @Override
    public ElementRenderer createRenderer() {
        return new GroupRenderer<>();
    }

    @Nullable
    public NinePatchElementModel findNinePatchBgElement() {
        boolean widthEquals = false;
        boolean heightEquals = false;
        for (BaseElement element : getElements()) {
            // Only untransformed nine-patch children qualify. The first one covering more than 95%
            // of both width and height is returned. For example, a 191-wide child in a 200-wide
            // group passes at 0.955.
            if (element instanceof NinePatchElementModel && element.getTransform().isIdentify()) {// check if ninePatch can be bg image
                widthEquals = FloatUtils.isEqual(element.getWidth(), getWidth()) || element.getWidth() / getWidth() > 0.95f;
                heightEquals = FloatUtils.isEqual(element.getHeight(), getHeight()) || element.getHeight() / getHeight() > 0.95f;
                if (widthEquals && heightEquals) {
                    return ((NinePatchElementModel) element);
                }
            }
        }
        return null;
    }

    @Override
    @NonNull
    protected float[] fixSize(float width, float height) {
        return ElementSizeHelper.fixSize(width, height, getGlobalScale());
    }

    @Override
    public String getType() {
        // An unset type defaults to "group".
        return super.getType() == null ? TYPE_GROUP : super.getType();
    }

    public boolean isDeserializerFromTag() {
        return $isDeserializerFromTag;
    }

    public boolean isFlexType() {
        // The type match ignores case.
        return TYPE_FLEX.equalsIgnoreCase(getType());
    }

    @Override
    public void layout() {
        if (isFlexType()) {// we only careful flex type. Group is a purely compose element
            layoutFlex();
        } else {
            layoutGroup();
        }

    }

    public void setDeserializerFromTag(boolean flag) {
        $isDeserializerFromTag = flag;
    }

    @Override
    public GroupElementModel clone() {
        return (GroupElementModel) super.clone();
    }

    /**
     * 将yoga布局结果更新至元素坐标
     *
     * @param yogaNode
     * @param scale
     */
    private void applyFlexResult2Children(@NonNull final YogaNode yogaNode, final float scale) {

        // Yoga children are read by the same index as the elements, which matches how
        // createYogaRoot adds them. Only flex child groups are descended into.
        List<BaseElement> children = getElements();
        for (int i = 0; i < children.size(); i++) {
            BaseElement baseElement = children.get(i);
            YogaNode yogaNodeChild = yogaNode.getChildAt(i);
            baseElement.applyYogaNodeValue(yogaNodeChild, scale);
            if (baseElement instanceof GroupElementModel && ((GroupElementModel) baseElement).isFlexType()) {
                ((GroupElementModel) baseElement).applyFlexResult2Children(yogaNodeChild, scale);
            }
        }
    }

    @NonNull
    private YogaNode createYogaRoot(@NonNull final GroupElementModel groupElement) {
        // Flex child groups become nested Yoga containers. Plain child groups are laid out on
        // their own first and then enter as leaf nodes.
        YogaNode root = YogaNodeHelper.createContainerNode(groupElement);
        List<BaseElement> childList = groupElement.getElements();
        for (int i = 0; i < childList.size(); i++) {
            YogaNode yogaNode;
            BaseElement e = childList.get(i);
            if (e instanceof GroupElementModel) {
                GroupElementModel group = (GroupElementModel) e;
                if (group.isFlexType()) {
                    yogaNode = createYogaRoot(group);
                } else {
                    group.layout();// not root flex type,do not use yoga
                    yogaNode = YogaNodeHelper.createElementNode(e);
                }
            } else {
                yogaNode = YogaNodeHelper.createElementNode(e);
            }
            root.addChildAt(yogaNode, i);
        }

        return root;
    }

    private void layoutFlex() {
        // 克隆group元素, 避免flex元素计算修改属性值
        GroupElementModel clonedElement = clone();

        // 放大后计算布局, 结果再按比例缩小
        float scale = clonedElement.getWidth() == 0 ? 10f : (2000f / clonedElement.getWidth());
        // For example, width 400 gives scale 5, so Yoga works at 2000 wide. A zero width uses 10
        // to avoid dividing by zero.
        clonedElement.onParentScale(scale, scale);
        YogaNode yogaNodeRoot = createYogaRoot(clonedElement);
        // Adaptive axes are passed as NaN so that Yoga sizes them from the content.
        yogaNodeRoot.calculateLayout(isHorizontalAdaptive() ? Float.NaN : clonedElement.getWidth(),
                isVerticalAdaptive() ? Float.NaN : clonedElement.getHeight());

        // Only the size is copied back to this group, divided by the scale. Children get their
        // positions from applyFlexResult2Children.
        setWidth(yogaNodeRoot.getLayoutWidth() / scale);
        setHeight(yogaNodeRoot.getLayoutHeight() / scale);

        applyFlexResult2Children(yogaNodeRoot, scale);
    }

    /**
     * 组合元素根据元素box计算自身宽高和左上角坐标
     */
    private void layoutGroup() {
        // 先布局子组合元素
        for (BaseElement child : getElements()) {
            if (child instanceof BaseGroupElement) {
                ((BaseGroupElement) child).layout();
            }
        }
        // Child groups are laid out even when layout is disabled here. Only this group's own box
        // stays unchanged.
        if (isDisableLayout()) {
            return;
        }
        RectF boxRect = getElementsBoxRectF();
        // Without a box rect, the group keeps its current position and size.
        if (boxRect == null) {
            return;
        }

        float[] paddings = new float[]{0f, 0f, 0f, 0f};
        List<Float> paddingList = getPadding();
        // Padding applies only when exactly four values are given, in the order top, right,
        // bottom, left. Null entries count as 0.
        if (paddingList != null && paddingList.size() == 4) {
            paddings[0] = (paddingList.get(0)) == null ? 0f : paddingList.get(0);// top
            paddings[1] = paddingList.get(1) == null ? 0f : paddingList.get(1);// right
            paddings[2] = paddingList.get(2) == null ? 0f : paddingList.get(2);// bottom
            paddings[3] = paddingList.get(3) == null ? 0f : paddingList.get(3);// left
        }

        float leftPadding = boxRect.left - paddings[3];
        float topPadding = boxRect.top - paddings[0];
        float rightPadding = boxRect.right + paddings[1];
        float bottomPadding = boxRect.bottom + paddings[2];

        // Box coordinates are relative to the group, so the padded box origin is how far the group
        // moves. For example, box left 10 with left padding 4 moves the group by 6 and every child
        // back by 6, so children stay where they were on the canvas.
        float dx = leftPadding - 0;
        float dY = topPadding - 0;
        float newLeft = getLeft() + dx;
        float newTop = getTop() + dY;
        setLeft(newLeft);
        setTop(newTop);

        // The new size is the children's box plus the padding on both sides.
        float newWidth = rightPadding - leftPadding;
        float newHeight = bottomPadding - topPadding;

        setWidth(newWidth);
        setHeight(newHeight);

        //rebuild deltaX and deltaY of elements offset relative to the new anchor
        for (BaseElement elementModel : getElements()) {
            elementModel.setLeft(elementModel.getLeft() - dx);
            elementModel.setTop(elementModel.getTop() - dY);
        }
    }
}
