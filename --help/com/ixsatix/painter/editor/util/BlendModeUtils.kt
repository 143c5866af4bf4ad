package com.ixsatix.painter.editor.util

import com.ixsatix.painter.core.graphics.BlendModeEnum

/**
 * Questions on an element's blend mode key ("blendMultiply" ...); "blendNormal", empty or an
 * unknown key means no blending.
 */
object BlendModeUtils {

    @JvmStatic
    fun find(blendMode: String?): BlendModeEnum? = BlendModeEnum.values().firstOrNull { it.key == blendMode }

    @JvmStatic
    fun hasBlendMode(blendMode: String?): Boolean = find(blendMode) != null

    @JvmStatic
    fun needsBlend(blendMode: String?): Boolean = hasBlendMode(blendMode)

    @JvmStatic
    fun isBlendSupported(blendMode: String?): Boolean = hasBlendMode(blendMode)

    @JvmStatic
    fun isMultiply(blendMode: String?): Boolean = find(blendMode) == BlendModeEnum.BLEND_MULTIPLY

    /**
     * A blended element is drawn over what lies below, so its transparent pixels still take taps.
     */
    @JvmStatic
    fun blocksAlphaPassThrough(blendMode: String?): Boolean = hasBlendMode(blendMode)
}
