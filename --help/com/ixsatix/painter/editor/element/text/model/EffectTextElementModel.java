package com.ixsatix.painter.editor.element.text.model;

import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.ixsatix.gdcanvasview.text.Deformation;
import com.ixsatix.gdcanvasview.text.IWarpTextElement;
import com.ixsatix.painter.editor.util.ElementScaleHelper;

import app.common.log.AppLogger;
import com.ixsatix.painter.editor.element.text.helper.TextElementHelper;

/**
 * Warpable text element. It adds typography width and height ratios and an optional deformation to
 * the base text model.
 */
public class EffectTextElementModel extends TextElementModel implements IWarpTextElement {
    public static final String TYPE = "effectText";

    private float typoWidthRatio;
    private float typoHeightRatio;
    @Nullable
    private Deformation deformation;

    public EffectTextElementModel() {
        super();
        setType(TYPE);
        setDragable(true);
    }

    @Override
    public RectF getAllContentInsets(boolean trustTransformScale) {
        RectF renderInset = new RectF();
        if (getAutoAdaptive() == 0) {
            return renderInset;
        }
        // If the transform scale is not trusted, the insets are measured at global scale 1, and
        // only the adjust scale is applied.
        float globalScale = trustTransformScale ? getGlobalScale() : 1;
        float scale = globalScale * ElementScaleHelper.getAdjustScale(this, globalScale);
        RectF worldRectInset = TextElementHelper.getRenderInsetRect(this, scale, true);
        if (null != worldRectInset && !worldRectInset.isEmpty()) {
            float left = Math.abs(worldRectInset.left);
            float top = Math.abs(worldRectInset.top);
            // Right and bottom are the overflow past the scaled box. For example, width 100 at
            // scale 2 with a render right of 210 gives 10.
            float right = worldRectInset.right - getWidth() * scale;
            float bottom = worldRectInset.bottom - getHeight() * scale;
            renderInset.set(left, top, right, bottom);
            AppLogger.debug(TYPE, "textRenderInset: " + renderInset.toString());
        }
        return renderInset;
    }

    @Override
    public boolean checkNeedGenerateImageUrl() {
        return true;
    }

    @Override
    public EffectTextElementModel clone() {
        EffectTextElementModel clone = (EffectTextElementModel) super.clone();
        // The deformation gets its own copy, so editing the clone's deformation leaves this
        // element's deformation unchanged.
        if (deformation != null) {
            clone.deformation = deformation.clone();
        }
        return clone;
    }

    @Override
    public float getTypoHeightRatio() {
        return typoHeightRatio;
    }

    @Override
    public float getTypoWidthRatio() {
        return typoWidthRatio;
    }

    @Nullable
    @Override
    public Deformation getDeformation() {
        return deformation;
    }

    @Override
    public void setTypoHeightRatio(float ratio) {
        this.typoHeightRatio = ratio;
    }

    @Override
    public void setTypoWidthRatio(float ratio) {
        this.typoWidthRatio = ratio;
    }

    @Override
    public void setDeformation(@Nullable Deformation deformation) {
        this.deformation = deformation;
    }

    @Override
    public String toCacheKeyString() {
        return toCacheKeyBuilder()
                .append(" typoWidthRatio ").append(typoWidthRatio)
                .append(" typoHeightRatio ").append(typoHeightRatio)
                .append(" deformation ").append(deformation == null ? "" : deformation.toString())
                .append(" }")
                .toString();
    }

    @Override
    public String toString() {
        return toStringBuilder()
                .append(" typoWidthRatio ").append(typoWidthRatio)
                .append(" typoHeightRatio ").append(typoHeightRatio)
                .append(" deformation ").append(deformation == null ? "" : deformation.toString())
                .append(" }")
                .toString();
    }
}
