package com.ixsatix.module.ttxs.imageedit.watermark;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.ixsatix.foundations.sdk.sql.base.BaseEntity;
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel;

/**
 * Room entity holding the last placement of a watermark element, keyed by rid. setWatermarkElement
 * fills the element fields; rid and painter size are set separately.
 */
@Entity
public class WatermarkHistoryInfoBean extends BaseEntity {

    private int alpha;
    private float anchorX;
    private float anchorY;
    private float elementHeight;
    private float elementLeft;
    private float elementTop;
    private float elementWidth;
    private float painterHeight;
    private float painterWidth;
    @PrimaryKey
    @NonNull
    private String rid;
    private float rotateAngle;
    private float scaleX;
    private float scaleY;

    public WatermarkHistoryInfoBean() {
    }

    @Ignore
    public WatermarkHistoryInfoBean(@NonNull String rid) {
        this.rid = rid;
    }

    public int getAlpha() {
        return alpha;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public float getElementHeight() {
        return elementHeight;
    }

    public float getElementLeft() {
        return elementLeft;
    }

    public float getElementTop() {
        return elementTop;
    }

    public float getElementWidth() {
        return elementWidth;
    }

    public float getPainterHeight() {
        return painterHeight;
    }

    public float getPainterWidth() {
        return painterWidth;
    }

    @NonNull
    public String getRid() {
        return rid;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setAnchorX(float anchorX) {
        this.anchorX = anchorX;
    }

    public void setAnchorY(float anchorY) {
        this.anchorY = anchorY;
    }

    public void setElementHeight(float elementHeight) {
        this.elementHeight = elementHeight;
    }

    public void setElementLeft(float elementLeft) {
        // A NaN left is stored as 0, and top gets the same guard. Width, height, scale, rotation
        // and anchor are stored as given, NaN included.
        this.elementLeft = Float.isNaN(elementLeft) ? 0 : elementLeft;
    }

    public void setElementTop(float elementTop) {
        this.elementTop = Float.isNaN(elementTop) ? 0 : elementTop;
    }

    public void setElementWidth(float elementWidth) {
        this.elementWidth = elementWidth;
    }

    public void setPainterHeight(float painterHeight) {
        this.painterHeight = painterHeight;
    }

    public void setPainterWidth(float painterWidth) {
        this.painterWidth = painterWidth;
    }

    public void setRid(@NonNull String rid) {
        this.rid = rid;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    /**
     * Copies position, size, transform, anchor and alpha. It leaves rid and painter size
     * unchanged. A null element, transform or anchor throws NullPointerException.
     */
    public void setWatermarkElement(WatermarkElementModel watermarkElement) {
        setElementLeft(watermarkElement.getLeft());
        setElementTop(watermarkElement.getTop());
        setElementWidth(watermarkElement.getWidth());
        setElementHeight(watermarkElement.getHeight());
        setRotateAngle(watermarkElement.getTransform().getRotationDegree());
        setScaleX(watermarkElement.getTransform().getScaleX());
        setScaleY(watermarkElement.getTransform().getScaleY());
        setAnchorX(watermarkElement.getAnchor().getX());
        setAnchorY(watermarkElement.getAnchor().getY());
        setAlpha(watermarkElement.getAlpha());
    }
}
