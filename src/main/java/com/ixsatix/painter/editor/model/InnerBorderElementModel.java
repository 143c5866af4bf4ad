/*
 * Models a frozen nine-patch border element of type "innerBorder". Its url is kept in the image
 * field. Its effect scale is fixed at 1, and its border width is recomputed whenever scaling by
 * the parent changes it.
 */
package com.ixsatix.painter.editor.model;

import com.ixsatix.painter.core.utils.LayoutType;

import com.ixsatix.painter.editor.util.InnerBorderHelper;

public class InnerBorderElementModel extends NinePatchElementModel {

    public static final String TYPE = "innerBorder";
    /**
     * Marked transient, so Java serialization skips it.
     */
    private transient int borderWidthProgress;
    private String image;

    public InnerBorderElementModel() {
        super();
        setType(TYPE);
        setFrozen(true);
    }

    public int getBorderWidthProgress() {
        return borderWidthProgress;
    }

    public String getImage() {
        return image;
    }

    @Override
    public String getLayoutType() {
        return LayoutType.INNER_BORDER;
    }

    @Override
    public String getNinePatchRenderUrl() {
        return getUrl();
    }

    @Override
    public String getType() {
        return super.getType() == null ? TYPE : super.getType();
    }

    /**
     * getUrl and setUrl both go through the image field, so the nine-patch render url is always
     * the image value.
     */
    @Override
    public String getUrl() {
        return getImage();
    }

    @Override
    public void setUrl(String url) {
        setImage(url);
    }

    @Override
    public float getEffectScale() {
        return 1f;
    }

    /**
     * The origin width is read before the base class rescales the element. Border width is
     * recomputed from it only when the base class reports a change.
     */
    @Override
    public boolean onParentScale(float scaleX, float scaleY) {
        float originWidth = InnerBorderHelper.getOriginWidth(this);
        boolean update = super.onParentScale(scaleX, scaleY);
        if (update) {
            setBorderWidth(InnerBorderHelper.computeBorderWidth(originWidth, this));
        }
        return update;
    }

    public void setBorderWidthProgress(int progress) {
        this.borderWidthProgress = progress;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
