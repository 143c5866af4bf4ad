/*
 * Spacing settings for a watermark tiled across the whole picture: the outer offset, row and
 * column gaps, and a per-row left indent. Older data described the tiling with a `repeat` list.
 * fixValues converts that list into the gap and indent fields and folds its transform into the
 * template group, once per object.
 */
package com.ixsatix.painter.editor.model.watermark;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.ElementTransform;
import com.ixsatix.painter.editor.model.GroupElementModel;

import java.io.Serializable;
import java.util.List;

public class WatermarkFullscreenInfo implements Serializable, Cloneable {

    /**
     * 从 0 开始的间隔
     */
    @Deprecated
    @Nullable
    private List<Repeat> repeat;

    /**
     * 整体水印左边距
     */
    private float left;

    /**
     * 整体水印上边距
     */
    private float top;

    /**
     * 整体水印行之间的间隔
     */
    private float rowGap;

    /**
     * 每行缩进
     */
    @Nullable
    private Float leftIndent;

    /**
     * 整体水印列之间的间隔
     */
    private float colGap;


    public float getColGap() {
        return colGap;
    }
    public float getLeft() {
        return left;
    }
    /**
     * A missing indent reads as 0, so callers never see null.
     */
    public float getLeftIndent() {
        return leftIndent == null ? 0 : leftIndent;
    }
    public float getRowGap() {
        return rowGap;
    }
    public float getTop() {
        return top;
    }
    public void setColGap(float colGap) {
        this.colGap = colGap;
    }
    public void setLeft(float left) {
        this.left = left;
    }
    public void setLeftIndent(float leftIndent) {
        this.leftIndent = leftIndent;
    }
    public void setRowGap(float rowGap) {
        this.rowGap = rowGap;
    }
    public void setTop(float top) {
        this.top = top;
    }
    /**
     * Should Object.clone throw, a default instance with all values at zero is returned instead.
     */
    @NonNull
    @Override public WatermarkFullscreenInfo clone() {
        try {
            return (WatermarkFullscreenInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return new WatermarkFullscreenInfo();
    }

    /**
     * A non-null `leftIndent` marks data that is already converted, so the method returns early.
     * Conversion applies the first repeat entry's transform to `g` and copies its gaps. The indent
     * is the second entry's minus the first's: 0 and 40 give 40. When that cannot be computed, the
     * indent is set to 0, so repeat calls on old data do not concat the transform again. With no
     * `repeat` list nothing is changed.
     */
    public void fixValues(@NonNull GroupElementModel g) {
        if (leftIndent != null) {
            return;
        }
        if (repeat != null) {
            if (repeat.size() > 0) {
                Repeat r0 = repeat.get(0);
                // The entry's transform is cloned before postConcat, so the stored repeat data is
                // left as it was.
                ElementTransform t = r0.transform == null ? null : r0.transform.clone();
                g.getTransform().postConcat(t);
                if (r0.rowGap != null) {
                    setRowGap(r0.rowGap);
                }
                if (r0.colGap != null) {
                    setColGap(r0.colGap);
                }
            }
            if (repeat.size() > 1) {
                Float leftIndent0 = repeat.get(0).leftIndent;
                Float leftIndent1 = repeat.get(1).leftIndent;
                if (leftIndent0 != null && leftIndent1 != null) {
                    setLeftIndent(leftIndent1 - leftIndent0);
                }
            }
            if (leftIndent == null) {
                setLeftIndent(0);
            }
        }
    }

    /**
     * One tile of the old repeat format. Its fields are only read by fixValues.
     */
    public static class Repeat implements Serializable, Cloneable {
        //间隔对应的变换 (平移 和 旋转)
        @Nullable
        private ElementTransform transform;
        @Nullable
        private Float rowGap;
        @Nullable
        private Float colGap;
        @Nullable
        private Float leftIndent;
    }
}
