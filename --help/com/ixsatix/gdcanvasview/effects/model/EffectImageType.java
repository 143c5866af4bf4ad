package com.ixsatix.gdcanvasview.effects.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Image fitting modes, checked only at compile time.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EffectImageType {
    String CROP = "crop";
    String FILL = "fill";
    String FIT = "fit";
    String TILED = "tiled";
}
