/*
 * Holds the stored state behind Graphic; source and attachElement are @Transient, so JSON
 * serialization skips them and only elementJson and resize persist.
 */
package com.ixsatix.video.clip.edit.model.media.element.graphic

import android.graphics.Bitmap

import androidx.annotation.Keep

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.video.clip.edit.model.media.element.BaseVisibleElement

@Keep
abstract class BaseGraphic : BaseVisibleElement(), Graphic {

    @Transient
    override var source: Bitmap? = null

    @Transient
    override var attachElement: BaseElement? = null

    override var elementJson = ""

    override var resize: Int = 1
}
