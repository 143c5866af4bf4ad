/*
 * Serializable set of eight float adjustments for an element: hue rotation, saturation,
 * brightness, Gaussian blur, temperature, sharpness, contrast and tint. Values are compared with
 * FloatUtils tolerance, not exact equality, and the class supplies a null-aware static equals.
 */
package com.ixsatix.painter.core.model;

import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.FloatUtils;

import java.io.Serializable;

/**
 * 自定义滤镜参数
 */
public class ElementFilter implements Serializable, Cloneable {
    /**
     * 色相旋转
     */
    public float hueRotate;
    /**
     * 饱和度
     */
    public float saturate;
    /**
     * 亮度
     */
    public float brightness;
    /**
     * 高斯模糊
     */
    public float gaussianBlur;

    /**
     * 色温
     */
    public float temperature;

    /**
     * 锐化
     */
    public float sharpness;

    /**
     * 对比度
     */
    public float contrast;

    /**
     * 色调偏移
     */
    public float tint;

    /**
     * Two nulls, or the same instance, count as equal; a single null does not. Otherwise every
     * field is compared within tolerance.
     */
    public static boolean equals(@Nullable ElementFilter one, @Nullable ElementFilter another) {
        if (one == another) {
            return true;
        }

        if (one == null || another == null) {
            return false;
        }

        return one.valueEquals(another);
    }

    public boolean hasEffect() {
        // True when any of hue rotation, saturation, brightness or Gaussian blur differs from 0
        // beyond FloatUtils tolerance.
        return !FloatUtils.approxEquals(this.hueRotate, 0) ||
            !FloatUtils.approxEquals(this.saturate, 0) ||
            !FloatUtils.approxEquals(this.brightness, 0) ||
            !FloatUtils.approxEquals(this.gaussianBlur, 0);
    }

    @Override
    public String toString() {
        // Prints the four values hueRotate, saturate, brightness and gaussianBlur.
        return String.format("(hueRotate = %1$f, saturate = %2$f, brightness = %3$f, gaussianBlur = %4$f)",
            hueRotate, saturate, brightness, gaussianBlur);
    }

    /**
     * This compares all eight fields with a tolerance.
     */
    public boolean valueEquals(@Nullable ElementFilter other) {
        if (other == null) {
            // A null argument is never equal, even though the static equals treats two nulls as
            // equal.
            return false;
        }

        return FloatUtils.approxEquals(this.hueRotate, other.hueRotate) &&
            FloatUtils.approxEquals(this.saturate, other.saturate) &&
            FloatUtils.approxEquals(this.brightness, other.brightness) &&
            FloatUtils.approxEquals(this.gaussianBlur, other.gaussianBlur) &&
            FloatUtils.approxEquals(this.temperature, other.temperature) &&
            FloatUtils.approxEquals(this.sharpness, other.sharpness) &&
            FloatUtils.approxEquals(this.contrast, other.contrast) &&
            FloatUtils.approxEquals(this.tint, other.tint);
    }

    @Override
    protected ElementFilter clone() throws CloneNotSupportedException {
        // A field-by-field copy is a full copy, because every field is a primitive float; the
        // method stays protected and still declares the checked exception.
        return (ElementFilter) super.clone();
    }
}
