/*
 * Extends Subtitle with attach timing fields and a speed, and adds helpers that compute end
 * positions. It overrides copy with a SubtitleAuto adapter, so these fields carry over into the
 * copy alongside the uuid and identify refresh that Subtitle performs.
 */
package com.ixsatix.video.clip.edit.model.media.element.graphic

import androidx.annotation.Keep
import com.ixsatix.module.ttxs.imageedit.common.data.ElementConvertUtils
import com.ixsatix.painter.core.model.BaseElement
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.util.UUID

@Keep
@JsonClass(generateAdapter = true)
class SubtitleAuto : Subtitle() {
    var attachUUID: String? = null
    var attachStart = 0L
    var attachDuration = 0L
    var attachAbsStart = 0L
    var attachAbsDuration = 0L
    var speed = 1.0f

    /**
     * A lower base than Subtitle's 11000.
     */
    override val zIndexBase: Int = 10000

    /**
     * End is start plus duration; for example, attachAbsStart 2000 and attachAbsDuration 500 give
     * 2500.
     */
    fun getAttachAbsEnd() = attachAbsStart + attachAbsDuration;
    fun getAttachEnd() = attachStart + attachDuration;

    @Throws(IOException::class)
    override fun copy(): SubtitleAuto {

        // Using the SubtitleAuto adapter rather than Subtitle's keeps attachUUID, the attach
        // timings and speed in the copy.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter(SubtitleAuto::class.java)

        val clonedElement = adapter.fromJson(adapter.toJson(this))

        // 字幕元素克隆时更新uuid & identify
        clonedElement!!.uuid = UUID.randomUUID().toString()
        val element = this.attachElement?.clone()
        element?.let {
            it.identify = BaseElement.getNextIdentify()
            clonedElement.elementJson = ElementConvertUtils.convertElement2String(it)
        }
        clonedElement.attachElement = element
        return clonedElement
    }
}
