package com.ixsatix.gdcanvasview.effects.model;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only constants; lint checks callers pass one of these exact lowercase strings.
 */
@StringDef({FillingStyle.COLOR, FillingStyle.IMAGE, FillingStyle.GRADIENT})
@Retention(RetentionPolicy.SOURCE)
public @interface FillingStyle {
    /**
     * 颜色的样式定义
     */
    String COLOR = "color";
    /**
     * 图片的样式定义
     */
    String IMAGE = "image";
    /**
     * 渐变的样式定义
     */
    String GRADIENT = "gradient";
}
