/*
 * Defines a subtitle graphic that adds an auto flag and its own z-index base to BaseGraphic. It
 * copies itself by a Moshi JSON round trip and then gives the copy fresh identities.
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
open class Subtitle : BaseGraphic() {
    var auto: Boolean = false

    override val zIndexBase: Int = 11000

    @Throws(IOException::class)
    override fun copy(): Subtitle {

        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter(Subtitle::class.java)

        // Round-tripping through JSON gives the copy its own instances of every serialized
        // property.
        val clonedElement = adapter.fromJson(adapter.toJson(this))

        // 字幕元素克隆时更新uuid & identify
        clonedElement!!.uuid = UUID.randomUUID().toString()
        // The attached element is cloned and given a new identify, and elementJson is rebuilt from
        // the clone so the stored string matches it. With no attached element, elementJson stays
        // as copied.
        val element = this.attachElement?.clone()
        element?.let {
            it.identify = BaseElement.getNextIdentify()
            clonedElement.elementJson = ElementConvertUtils.convertElement2String(it)
        }
        clonedElement.attachElement = element
        return clonedElement
    }
}
