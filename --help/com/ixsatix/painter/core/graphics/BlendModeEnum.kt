package com.ixsatix.painter.core.graphics

import androidx.annotation.RequiresApi
import androidx.core.graphics.BlendModeCompat

/**
 * blendMode枚举值
 *
 */
enum class BlendModeEnum(val key: String, val value: BlendModeCompat) {

    /**
     * key is the string form of the mode, and value is the blend mode it maps to.
     */
    BLEND_DARKEN("blendDarken", BlendModeCompat.DARKEN),
    BLEND_LIGHTEN("blendLighten", BlendModeCompat.LIGHTEN),
    BLEND_SCREEN("blendScreen", BlendModeCompat.SCREEN),
    BLEND_OVERLAY("blendOverlay", BlendModeCompat.OVERLAY),
    /**
     * MULTIPLY is used only from Q on. Earlier versions fall back to MODULATE, which is the
     * multiply available there.
     */
    BLEND_MULTIPLY(
        "blendMultiply",
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) BlendModeCompat.MULTIPLY else BlendModeCompat.MODULATE
    ),

    /**
     * This entry and all entries after it are marked Q-only. Callers must check the API level
     * before applying them.
     */
    @RequiresApi(api = android.os.Build.VERSION_CODES.Q)
    BLEND_COLOR_BURN("blendColorBurn", BlendModeCompat.COLOR_BURN),

    @RequiresApi(api = android.os.Build.VERSION_CODES.Q)
    BLEND_COLOR_DODGE("blendColorDodge", BlendModeCompat.COLOR_DODGE),

    @RequiresApi(api = android.os.Build.VERSION_CODES.Q)
    BLEND_SOFT_LIGHT("blendSoftLight", BlendModeCompat.SOFT_LIGHT),

    @RequiresApi(api = android.os.Build.VERSION_CODES.Q)
    BLEND_HARD_LIGHT("blendHardLight", BlendModeCompat.HARD_LIGHT),

    @RequiresApi(api = android.os.Build.VERSION_CODES.Q)
    BLEND_DIFFERENCE("blendDifference", BlendModeCompat.DIFFERENCE),

    @RequiresApi(api = android.os.Build.VERSION_CODES.Q)
    BLEND_EXCLUSION("blendExclusion", BlendModeCompat.EXCLUSION),

    @RequiresApi(api = android.os.Build.VERSION_CODES.Q)
    BLEND_HUE("blendHue", BlendModeCompat.HUE),

    @RequiresApi(api = android.os.Build.VERSION_CODES.Q)
    BLEND_SATURATION("blendSaturation", BlendModeCompat.SATURATION),

    @RequiresApi(api = android.os.Build.VERSION_CODES.Q)
    BLEND_COLOR("blendColor", BlendModeCompat.COLOR),

    @RequiresApi(api = android.os.Build.VERSION_CODES.Q)
    BLEND_LUMINOSITY("blendLuminosity", BlendModeCompat.LUMINOSITY);

}
