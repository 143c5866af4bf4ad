package com.ixsatix.module.common.model;

import com.ixsatix.module.common.model.mark.BaseMarkContentModel;

import java.io.Serializable;

/**
 * The mark content of parseType "watermark" (HlgGson), with the parts a watermark resource's
 * content carries (colours, logo, full-screen and full-column tiling, layouts, curves).
 */
public class WaterMarkContentModel extends BaseMarkContentModel {

    public static class ColorInfo implements Serializable {
    }

    public static class Logo implements Serializable {
    }

    public static class FullScreenInfo implements Serializable {
    }

    public static class FullColumnInfo implements Serializable {
    }

    public static class Layout implements Serializable {
    }

    public static class Curves implements Serializable {
    }
}
