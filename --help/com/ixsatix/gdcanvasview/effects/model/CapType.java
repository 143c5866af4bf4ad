package com.ixsatix.gdcanvasview.effects.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Values stored in BrushEffect.cap; checked only at compile time.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CapType {
    String BUTT = "butt";
    String ROUND = "round";
    String SQUARE = "square";
}
