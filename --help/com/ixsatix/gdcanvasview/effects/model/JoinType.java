package com.ixsatix.gdcanvasview.effects.model;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stroke corner join styles; the values are only checked by lint at compile time.
 */
@StringDef({JoinType.BEVEL, JoinType.MITER, JoinType.ROUND})
@Retention(RetentionPolicy.SOURCE)
public @interface JoinType {

    /**
     * 斜线
     */
    String BEVEL = "bevel";
    /**
     * 尖
     */
    String MITER = "miter";
    /**
     * 圆
     */
    String ROUND = "round";
}
