package com.ixsatix.painter.editor.model;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.model.ElementTransform;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.view.stick.CompatibleView;
import com.ixsatix.shadowinterface.manager.ShadowManager;

/**
 * Stick element drawn by CompatibleView, with its content kept as a JSON string. It can rotate and
 * resize as a whole but cannot be edited or resized per axis.
 */
public class CompatibleElementModel extends StickElementModel {
    private String $contentJson;

    public CompatibleElementModel() {
    }

    /**
     * Path elements never consume scale events.
     */
    private boolean isPathElement() {
        return "path".equals(getType());
    }

    @Override
    public boolean canConsumeScaleEvent() {
        return super.canConsumeScaleEvent() && !isPathElement();
    }

    @NonNull
    @Override
    public ElementView createElementView(@NonNull final ViewGroup parent) {
        CompatibleView renderer = new CompatibleView(parent.getContext());
        renderer.setElement(this);
        renderer.setLayoutParams(createElementViewLayoutParams());
        return renderer;
    }

    public String getContentJson() {
        return $contentJson;
    }

    @Override
    public boolean isResizeVerticalEnable() {
        return false;
    }

    @Override
    public boolean isResizeHorizontalEnable() {
        return false;
    }

    @Override
    public boolean isRotatable() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isResizable() {
        return true;
    }

    @NonNull
    @Override
    public ElementTransform getImageTransform() {
        // Builds a transform that maps the natural size to the current size. For example, natural
        // 50x100 shown at 100x100 gives scales 2 and 1.
        float nWidth = getNaturalWidth();
        float nHeight = getNaturalHeight();
        ElementTransform mTransform = super.getOriginImageTransform();
        // A zero natural size would divide by zero, so the origin transform is returned as is,
        // without a reset.
        if (nWidth == 0 || nHeight == 0) {
            return mTransform;
        }
        float scaleX = getWidth() / nWidth;
        float scaleY = getHeight() / nHeight;
        mTransform.reset();
        // A NaN scale leaves the transform reset to identity and reports the sizes to crash
        // reporting instead of throwing.
        if (!Float.isNaN(scaleX) && !Float.isNaN(scaleY)) {
            mTransform.postScale(scaleX, scaleY);
        } else {
            ShadowManager.getCrashReportBridge().postCatchedException(new RuntimeException("NaN CompatibleElementModel width = " + getWidth() + ", height = " + getHeight() + "nWidth = " + nWidth + ", nHeight" + nHeight));
        }
        return mTransform;
    }

    public void setContentJson(String contentJson) {
        this.$contentJson = contentJson;
    }
}
