package com.ixsatix.video.clip.base

/**
 * Each constant belongs to exactly one family, so isFoco and isIxsatix never both return true.
 */
enum class AppType {
    IxsatixDesign, IxsatixVideo, FocoDesign, FocoVideo;

    fun isFoco(): Boolean {
        return this == FocoDesign || this == FocoVideo
    }

    fun isIxsatix(): Boolean {
        return this == IxsatixDesign || this == IxsatixVideo
    }
}
