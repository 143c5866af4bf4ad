package com.ixsatix.module.photo.crop.painter

import java.io.Serializable

/**
 * Serializable, so new fields must be serializable too; defaults allow touch and keep crop
 * adjustment off.
 */
class PainterCropConfig : Serializable {
    /**
     * 正在操作裁剪框
     */
    var isOperatingCropRect: Boolean = false

    /**
     * 正在手指操作
     */
    var isTouching: Boolean = false

    /**
     * 是否允许手指操作
     */
    var isEnableTouch: Boolean = true

    /**
     * 裁剪框是否显示
     */
    var isCropRectVisible: Boolean = true

    /**
     * 是否允许调整裁剪区域
     */
    var isEnableAdjustCrop: Boolean = false
}
