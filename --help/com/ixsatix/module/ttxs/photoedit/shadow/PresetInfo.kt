package com.ixsatix.module.ttxs.photoedit.shadow

import java.io.Serializable

data class PresetInfo(val name: String, val width: Float, val height: Float):
    Serializable {

    /**
     * Both sides must be strictly positive; zero, negative or NaN gives false.
     */
    fun hasPresetSize() = width > 0 && height > 0

}
