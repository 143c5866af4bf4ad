package com.ixsatix.module.ttxs.collage.shadow;

/**
 * String keys for the free, long and template edit categories.
 */
public interface ShadowCollageEditCategory {
    String CATEGORY_FREE = "free";
    String CATEGORY_LONG= "long";
    String CATEGORY_TEMPLATE= "template";
}
