/*
 * A watermark graphic whose flags are read from an attached WatermarkElementModel and whose copy
 * yields an independent duplicate with fresh identities.
 */
package com.ixsatix.video.clip.edit.model.media.element.graphic

import androidx.annotation.Keep
import com.ixsatix.module.ttxs.imageedit.common.data.ElementConvertUtils
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.UUID

@JsonClass(generateAdapter = true)
@Keep
class Watermark : BaseGraphic() {

    override val zIndexBase: Int
        get() = 12000

    /**
     * Returns false when nothing is attached or the element is not a WatermarkElementModel;
     * isFullscreen below follows the same rule.
     */
    fun isCustom(): Boolean {
        val element = attachElement ?: return false
        if (element is WatermarkElementModel)
            return element.isCustom
        return false
    }

    fun isFullscreen(): Boolean {
        val element = attachElement ?: return false
        if (element is WatermarkElementModel) {
            return element.isFullscreenWaterType
        }
        return false
    }

    override fun copy(): Watermark {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val jsonAdapter = moshi.adapter(Watermark::class.java)
        // Copies by serializing this object to JSON and parsing it back; the !! throws if parsing
        // yields null.
        val watermark = jsonAdapter.fromJson(jsonAdapter.toJson(this))!!
        watermark.uuid = UUID.randomUUID().toString()

        // The cloned element gets a new identify and is written back into elementJson, so the
        // copy's JSON describes its own element.
        val element = attachElement?.clone()
        element?.identify = BaseElement.getNextIdentify()
        element?.let {
            watermark.elementJson = ElementConvertUtils.convertElement2String(it)
        }
        watermark.attachElement = element

        return watermark
    }


}
