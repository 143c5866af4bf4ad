/*
 * Stores an int voice type code and maps it to the XElement.XVoxType constant whose value matches,
 * falling back to DEFAULT when none does.
 */
package com.ixsatix.video.clip.edit.model.media

import androidx.annotation.Keep

import com.ixsatix.xplayer.element.XElement
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Inflexion(
    val type: Int
) {
    /**
     * Scans all constants on every access, and the first match wins if values repeat.
     */
    val xVoxType: XElement.XVoxType get() {
        for (type in XElement.XVoxType.values()) {
            if (type.value == this.type) return type
        }
        return XElement.XVoxType.DEFAULT
    }
}
