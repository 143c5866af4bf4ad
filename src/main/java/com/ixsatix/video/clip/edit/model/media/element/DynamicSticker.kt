/*
 * Wraps a painter element as a timeline sticker. attachElement is the live painter model,
 * elementJson is its serialized form, and source is the media file that supplies the size and the
 * render path. transform maps the painter element's frame in its parent onto the viewport. copy
 * round-trips through Moshi, then gives the copy a new uuid and a cloned painter element.
 */
package com.ixsatix.video.clip.edit.model.media.element

import android.graphics.Matrix
import android.graphics.RectF
import androidx.annotation.Keep
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.module.ttxs.imageedit.common.data.ElementConvertUtils
import com.ixsatix.painter.editor.model.StickElementModel
import com.ixsatix.video.clip.edit.model.CmsMaterial
import com.ixsatix.video.clip.edit.service.DownloadService
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.util.UUID
import kotlin.math.max
import com.ixsatix.painter.editor.util.ElementFilter2

@JsonClass(generateAdapter = true)
@Keep
class DynamicSticker : BaseVisibleElement(), Material, CmsMaterial {
    @Transient
    var attachElement: com.ixsatix.painter.core.model.BaseElement? = null
    var elementJson: String = ""
    @Transient
    var source: String = ""
    @Transient
    var thumbnail: String = ""

    override var resize = 1
    override val zIndexBase: Int
        get() = 8000

    /**
     * Zero when no element is attached.
     */
    override val materialId: Long get() = attachElement?.markId ?: 0

    /**
     * True only when the attached element is a StickElementModel whose loop field is 0.
     */
    val isLoop: Boolean get() = (attachElement as? StickElementModel)?.loop == 0
    val isMirror: Boolean get() = attachElement?.let { ElementFilter2.isMirror(it) } ?: false

    override fun contain(viewport: RectF, x: Float, y: Float): Boolean {
        return attachElement?.checkInTouchPoint(x, y) ?: false
    }

    override fun transform(viewport: RectF, notScaleForViewport: Boolean): Transform {
        // Without an attached element or its parent, a default Transform is returned.
        val element = this.attachElement ?: return Transform()
        val parentElement = element.parent ?: return Transform()

        val frame = element.getElementRectInParent(false, RectF())
        val originRect = RectF(0f, 0f, sourceWidth.toFloat(), sourceHeight.toFloat())
        val targetRect =
            if (notScaleForViewport) RectF(viewport)
            else RectF(0f, 0f, viewport.width(), viewport.height())

        val pf = RectF(0f, 0f, parentElement.width, parentElement.height)
        // This is the scale at which the parent covers the target. For example, a 100x200 parent
        // and a 400x400 target give max(4, 2) = 4.
        val viewportScale = max(
            targetRect.width() / pf.width(),
            targetRect.height() / pf.height()
        )

        val p = Matrix()
        p.postScale(
            viewportScale,
            viewportScale
        )
        p.mapRect(pf, pf)
        p.mapRect(frame, frame)

        val rt = Matrix()
        // Centers the scaled parent on the target, and the frame moves with it.
        rt.postTranslate(targetRect.centerX() - pf.centerX(), targetRect.centerY() - pf.centerY())
        rt.mapRect(frame, frame)
        val t = Transform()
        // Offsets are measured from the source's centre and expressed as fractions of the viewport
        // size.
        t.translationX = (frame.centerX() - originRect.centerX()) / viewport.width()
        t.translationY = (frame.centerY() - originRect.centerY()) / viewport.height()
        // Scale compares the frame width to the source width, and the height reuses it, so the
        // aspect ratio follows the source.
        t.scaleX = frame.width() / originRect.width()
        t.scaleY = t.scaleX
        // Mirrored elements keep the painter's rotation, others are negated
        t.rotateZ = if (ElementFilter2.isMirror(element)) {
            element.transform.rotationDegree
        } else {
            -element.transform.rotationDegree
        }
        return t
    }

    @Throws(IOException::class)
    override fun copy(): DynamicSticker {
        val jsonAdapter = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter(DynamicSticker::class.java)
        val string = jsonAdapter.toJson(this)
        // Moshi skips transient fields, so attachElement, source and thumbnail are restored below.
        val copy = jsonAdapter.fromJson(string)!!
        copy.uuid = UUID.randomUUID().toString()
        val mAttachElement = attachElement?.clone()
        if (mAttachElement != null) {
            // Takes the next identify so the clone does not share the original's, and elementJson
            // is rewritten to match.
            mAttachElement.identify = com.ixsatix.painter.core.model.BaseElement.getNextIdentify()
            copy.elementJson = ElementConvertUtils.convertElement2String(mAttachElement)
        }
        copy.attachElement = mAttachElement

        copy.source = source
        copy.thumbnail = thumbnail
        return copy
    }

    /**
     * Requires source to resolve to a local path.
     */
    val renderPath: String get() = DownloadService.resolveLocalPath(source)!!
    override val sourceWidth: Int
        get() {
            // Reads the media size of source on each access: index 0 is the width and index 1 is
            // the height.
            return FileUtils2.getMediaSize(source)[0]
        }

    override val sourceHeight: Int
        get() {
            return FileUtils2.getMediaSize(source)[1]
        }
}
