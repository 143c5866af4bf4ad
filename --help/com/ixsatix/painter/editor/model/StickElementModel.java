package com.ixsatix.painter.editor.model;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.model.ElementTransform;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.ixsatix.painter.editor.renderer.StickRenderer;
import com.ixsatix.painter.editor.view.stick.StickView;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import com.ixsatix.painter.editor.util.ElementFilter2;

/**
 * Sticker model: an unlocked image box element that can be dragged, resized and rotated, reported
 * with type "image" and category "sticker".
 */
public class StickElementModel extends ImageBoxElementModel {

    public final static String CATEGORY = "sticker";

    public StickElementModel() {
        setFrozen(false);
        setLock(false);
        setDragable(true);
        setResizable(true);
        setRotatable(true);
        setType("image");
        setCategory(CATEGORY);
    }

    @NonNull
    @Override
    public ElementView createElementView(@NonNull ViewGroup parent) {
        StickView imageBoxElementView = new StickView(parent.getContext());
        imageBoxElementView.setElement(this);
        imageBoxElementView.setLayoutParams(createElementViewLayoutParams());
        return imageBoxElementView;
    }

    @Override
    @NonNull
    public ElementRenderer createRenderer() {
        return new StickRenderer();
    }

    @Override
    public void fixValues() {
        float nWidth = getNaturalWidth();
        float nHeight = getNaturalHeight();
        ElementTransform imageTransform = super.getImageTransform();
        // A zero natural size or an image transform that is already set leaves the existing
        // transform as it is.
        if (nWidth  == 0 || nHeight == 0 || !imageTransform.isIdentify()) {
            super.fixValues();
            return;
        }

        imageTransform.reset();

        // Stretches the image to fill the element box, e.g. natural 100x50 in a 200x100 box gives
        // scale 2 x 2.
        final float scaleX = this.getWidth() / nWidth;
        final float scaleY = this.getHeight() / nHeight;
        // On NaN the reset transform is kept and the values are reported instead of being applied.
        if(Float.isNaN(scaleX) || Float.isNaN(scaleY)){
            ShadowManager.getCrashReportBridge().postCatchedException(new RuntimeException("NaN StickElementModel width = " + this.getWidth() + ", height = " + this.getHeight() + "nWidth = "+nWidth + ", nHeight" + nHeight));
        }else{
            imageTransform.postScale(scaleX, scaleY);
        }
        super.fixValues();
    }

    @NonNull
    protected ElementTransform getOriginImageTransform() {
        return super.getImageTransform();
    }

    /**
     * 是否是动态贴纸
     */
    public boolean isDynamic(){
        // Case-insensitive, so "GIF" and "APNG" count as dynamic.
        return "apng".equalsIgnoreCase(getResourceType()) || "gif".equalsIgnoreCase(getResourceType());
    }

    @Override
    public String toString() {
        return toStringBuilder()
                .append(" url ")
                .append(getUrl())
                .append(" isMirror ")
                .append(ElementFilter2.isMirror(this))
                .append(" }")
                .toString();
    }

    @Override
    public StickElementModel clone() {
        return (StickElementModel) super.clone();
    }

    @Override
    public boolean canShowWatermark(){
        return true;
    }
}
