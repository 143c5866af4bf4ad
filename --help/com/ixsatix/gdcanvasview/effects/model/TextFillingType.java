package com.ixsatix.gdcanvasview.effects.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Integer counterpart of FillingStyle with the same three kinds; 0 to 2 are checked only by lint.
 */
@IntDef({TextFillingType.COLOR, TextFillingType.IMAGE, TextFillingType.GRADIENT})
@Retention(RetentionPolicy.SOURCE)
public @interface TextFillingType {
    /**
     * 颜色的样式定义
     */
    int COLOR = 0;
    /**
     * 图片的样式定义
     */
    int IMAGE = 1;
    /**
     * 渐变的样式定义
     */
    int GRADIENT = 2;
}
