package com.ixsatix.painter.editor.model.watermark;

import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseGroupElement;
import com.ixsatix.painter.core.model.ElementParent;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;

public class WatermarkTextElementModel extends TextElementModel {
    public static final String COLOR_CHANGE_KEY = "colorChange";

    private boolean colorChange;

    /**
     * Walks up through nested groups to the owning watermark. postConcat applies each outer parent
     * after the inner ones, so the nearest group comes first. A parent of any other type stops the
     * walk and adds nothing.
     */
    @NonNull
    @Override
    public Matrix getAllParentTransformMatrix(boolean includeThis, boolean includeParentPadding) {
        Matrix allMatrix = new Matrix();

        ElementParent currentParent = getParent();
        while (currentParent instanceof BaseGroupElement) {
            allMatrix.postConcat(((BaseGroupElement) currentParent).getSelfTransformMatrix(includeThis, includeParentPadding));
            currentParent = ((BaseGroupElement) currentParent).getParent();
        }

        // The watermark is concatenated last, which makes it the outermost transform.
        if (currentParent instanceof WatermarkElementModel) {
            allMatrix.postConcat(((WatermarkElementModel) currentParent).getSelfTransformMatrix(includeThis, includeParentPadding));
        }
        return allMatrix;
    }

    /**
     * Returns null when the chain of groups ends at anything other than a watermark, including
     * when there is no parent.
     */
    @Nullable
    public WatermarkElementModel getBelongToWatermarkElement() {
        ElementParent parent = getParent();
        while (parent instanceof BaseGroupElement) {
            parent = ((BaseGroupElement) parent).getParent();
        }

        if (parent instanceof WatermarkElementModel) {
            return (WatermarkElementModel) parent;
        }

        return null;
    }

    /**
     * Uses the same walk as above and returns false when no watermark owns this text.
     */
    public boolean isBelongToFullscreenWatermark() {
        ElementParent parent = getParent();
        while (parent instanceof BaseGroupElement) {
            parent = ((BaseGroupElement) parent).getParent();
        }

        if (parent instanceof WatermarkElementModel) {
            return ((WatermarkElementModel) parent).isFullscreenWaterType();
        }

        return false;
    }

    @Override
    public boolean canShowWatermark() {
        return true;
    }

    public boolean isColorChange() {
        return colorChange;
    }
}
