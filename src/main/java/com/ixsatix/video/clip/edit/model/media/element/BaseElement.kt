/*
 * Abstract base holding the state shared by timeline elements: identity, row, timing on the
 * timeline and within its source, layout padding and editing flags.
 */
package com.ixsatix.video.clip.edit.model.media.element

import androidx.annotation.Keep
import java.util.UUID

@Keep
abstract class BaseElement : Element {
    /**
     * Transient, so it is not serialized, and every instance, including a deserialized one, draws
     * a new id.
     */
    @Transient
    override var id = Element.generateElementId()
    override var uuid = UUID.randomUUID().toString()
    override var row = 0
    open var resize = 0
    override var start = 0L
    override var selfStart = 0L
    @Transient
    override var minSelfStart = 0L
    override var selfDuration = 0L
    @Transient
    override var maxSelfEnd = 0L
    override var duration = 0L
    var padding = listOf(0f, 0f, 0f, 0f)
    var category: String? = null
    override var title: String? = null
    var rotatable = true
    var lock = false
    var editable = true
    var dragable = true
    var watermarkEnable = false
    var frozen = false
}
