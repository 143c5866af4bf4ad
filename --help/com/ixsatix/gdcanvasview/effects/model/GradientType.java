package com.ixsatix.gdcanvasview.effects.model;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 渐变填充的类型
 */
@StringDef({GradientType.LINEAR, GradientType.RADIAL})
@Retention(RetentionPolicy.SOURCE)
public @interface GradientType {
    /**
     * 线性渐变
     */
    String LINEAR = "linear";
    /**
     * 放射性渐变
     */
    String RADIAL = "radial";
}
