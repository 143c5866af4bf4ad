/*
 * Describes a video cover: a path with its source type, a z-order, bounds and visibility.
 */
package com.ixsatix.video.clip.edit.coat.cover

import android.graphics.RectF

/**
 * 封面素材
 */
interface CoverCoat {

    fun setCover(path: String, type: CoverType)

    fun getPath(): String?

    fun getCoverType(): CoverType

    fun getZOrder(): Int

    fun getBounds(): RectF

    enum class CoverType(val value: String?) {
        ALBUM("album"),//相册封面
        FRAME("frame"),
        TEMPLATE("template"),//模板封面
        /**
         * NULL is the only type whose value is null.
         */
        NULL(null);
    }

    fun setVisible(b : Boolean)
    fun isVisible():Boolean
}
