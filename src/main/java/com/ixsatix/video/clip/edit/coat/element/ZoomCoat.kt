/*
 * Declares a croppable zoom element with curve, delay, colour, feather, spread and outline
 * settings, a style and an opacity. Its position, zoom, center and rotation are read-only.
 */
package com.ixsatix.video.clip.edit.coat.element

import android.graphics.PointF

import androidx.annotation.Keep

import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

interface ZoomCoat : ElementCoat, CropCapability {

    var curve: Float?// 贝塞尔曲线系数

    var delay: Float? // 延迟

    fun setColor(color: Int) //设置颜色

    val color: Int //颜色值

    var feather: Float //羽化值

    var spread: Float // 扩散值

    var outline: Float // 描边度

    val style: StyleModel //样式，可取值：none、feather、outline

    @Keep
    enum class StyleModel {NONE, FEATHER, OUTLINE }

    fun setOpacity(opacity: Float)

    /**
     * The ZoomCoat return type allows further calls to be chained.
     */
    fun withPath(path: String): ZoomCoat

    fun reset()


    val position: PointF
    val zoom: Float
    val center: PointF
    val rotation: Float
}
