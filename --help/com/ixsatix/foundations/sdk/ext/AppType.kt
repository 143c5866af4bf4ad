package com.ixsatix.foundations.sdk.ext

/**
 * App 类型类型
 */
enum class AppType {
    GDDesign,

    FocoDesign,

    GDVideo,

    FocoVideo;

    /**
     * 判断是否是 GD APP
     */
    fun isGDApp():Boolean {
        // Each constant falls in exactly one group, so isGDApp() is always !isFocoApp().
        return this == GDDesign ||this == GDVideo
    }

    /**
     * 判断是否是 Foco APP
     */
    fun isFocoApp():Boolean {
        return this == FocoDesign ||this == FocoVideo
    }
}
