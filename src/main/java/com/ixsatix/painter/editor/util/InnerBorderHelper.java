package com.ixsatix.painter.editor.util;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.model.ImageSlice;
import com.ixsatix.painter.core.paint.renderer.NinePatchRenderInfo;
import com.ixsatix.painter.editor.model.InnerBorderElementModel;
import com.ixsatix.painter.editor.model.NinePatchElementModel;

/**
 * Sizes of the inner border: its width follows the element's width, and the nine-patch slices are
 * drawn at the border width.
 */
public final class InnerBorderHelper {

    private InnerBorderHelper() {
    }

    public static float getOriginWidth(@NonNull InnerBorderElementModel model) {
        return model.getWidth();
    }

    /**
     * The border width scaled as the element's width went from originWidth to its width now.
     */
    public static float computeBorderWidth(float originWidth, @NonNull InnerBorderElementModel model) {
        if (originWidth <= 0) {
            return model.getBorderWidth();
        }
        return model.getBorderWidth() * model.getWidth() / originWidth;
    }

    /**
     * The factor from the widest slice to the border width; 1 without a border width or slices.
     */
    public static float getBorderScale(@NonNull NinePatchRenderInfo info) {
        ImageSlice slice = info.getNinePatchRenderImageSlice();
        float borderWidth = info.getNinePatchRenderBorderWidth();
        if (slice == null || borderWidth <= 0) {
            return 1f;
        }
        float widest = Math.max(Math.max(slice.getLeft(), slice.getRight()), Math.max(slice.getTop(), slice.getBottom()));
        return widest > 0 ? borderWidth / widest : 1f;
    }

    /** The border width as a share of the element's shorter side (what the border width slider sets); 0 for an empty element. */
    public static float getRelativeBorderWidth(@NonNull NinePatchElementModel model) {
        float side = Math.min(model.getWidth(), model.getHeight());
        return side > 0 ? model.getBorderWidth() / side : 0f;
    }

    /** A share of the element's shorter side as its border width. */
    public static float toActualBorderWidth(float relativeWidth, @NonNull NinePatchElementModel model) {
        return relativeWidth * Math.min(model.getWidth(), model.getHeight());
    }
}
