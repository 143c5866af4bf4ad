package com.ixsatix.painter.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped settings. Every field is primitive, so the shallow clone is a full copy. It returns
 * null only if cloning is unsupported.
 */
public class MotionBlur implements Serializable, Cloneable {

    @SerializedName("enable")
    private boolean enable;
    @SerializedName("shutterAngle")
    private int shutterAngle;
    @SerializedName("shutterPhase")
    private int shutterPhase;

    public int getShutterAngle() {
        return shutterAngle;
    }

    public int getShutterPhase() {
        return shutterPhase;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setShutterAngle(int shutterAngle) {
        this.shutterAngle = shutterAngle;
    }

    public void setShutterPhase(int shutterPhase) {
        this.shutterPhase = shutterPhase;
    }

    @Override
    public String toString() {
        return "MotionBlur{" +
                "enable=" + enable +
                ", shutterAngle=" + shutterAngle +
                ", shutterPhase=" + shutterPhase +
                '}';
    }

    @Override
    public MotionBlur clone() {
        MotionBlur blur = null;
        try {
            blur = (MotionBlur) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return blur;
    }
}
