package com.ixsatix.painter.editor.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeFactory;
import com.facebook.yoga.YogaWrap;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.model.GroupElementModel;

/**
 * Yoga nodes of a flex group: the group's node carries its CSS flex settings, each child's node
 * its fixed size.
 */
public final class YogaNodeHelper {

    private YogaNodeHelper() {
    }

    @NonNull
    public static YogaNode createContainerNode(@NonNull GroupElementModel group) {
        YogaNode node = YogaNodeFactory.create();
        node.setFlexDirection("column".equals(group.getFlexDirection()) ? YogaFlexDirection.COLUMN
                : "column-reverse".equals(group.getFlexDirection()) ? YogaFlexDirection.COLUMN_REVERSE
                : "row-reverse".equals(group.getFlexDirection()) ? YogaFlexDirection.ROW_REVERSE : YogaFlexDirection.ROW);
        node.setWrap("wrap".equals(group.getFlexWrap()) ? YogaWrap.WRAP : YogaWrap.NO_WRAP);
        node.setJustifyContent(justify(group.getJustifyContent()));
        node.setAlignItems(align(group.getAlignItems(), YogaAlign.STRETCH));
        node.setAlignContent(align(group.getAlignContent(), YogaAlign.FLEX_START));
        return node;
    }

    @NonNull
    public static YogaNode createElementNode(@NonNull BaseElement element) {
        YogaNode node = YogaNodeFactory.create();
        node.setWidth(element.getWidth());
        node.setHeight(element.getHeight());
        return node;
    }

    @NonNull
    private static YogaJustify justify(@Nullable String value) {
        if ("center".equals(value)) {
            return YogaJustify.CENTER;
        } else if ("flex-end".equals(value)) {
            return YogaJustify.FLEX_END;
        } else if ("space-between".equals(value)) {
            return YogaJustify.SPACE_BETWEEN;
        } else if ("space-around".equals(value)) {
            return YogaJustify.SPACE_AROUND;
        }
        return YogaJustify.FLEX_START;
    }

    @NonNull
    private static YogaAlign align(@Nullable String value, @NonNull YogaAlign fallback) {
        if ("center".equals(value)) {
            return YogaAlign.CENTER;
        } else if ("flex-start".equals(value)) {
            return YogaAlign.FLEX_START;
        } else if ("flex-end".equals(value)) {
            return YogaAlign.FLEX_END;
        } else if ("stretch".equals(value)) {
            return YogaAlign.STRETCH;
        }
        return fallback;
    }
}
