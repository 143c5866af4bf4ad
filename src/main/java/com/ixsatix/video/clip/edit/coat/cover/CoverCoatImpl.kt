package com.ixsatix.video.clip.edit.coat.cover

import android.graphics.RectF
import com.ixsatix.painter.editor.model.clip.Cover
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.model.ClipModel

/**
 * The clip's cover, kept in its global cover info: the picture's path and where it comes from;
 * it covers the whole first layout, above every track.
 */
class CoverCoatImpl(private val source: ClipModel) : CoverCoat {

    private var visible = true

    override fun setCover(path: String, type: CoverCoat.CoverType) {
        val cover = source.global.cover ?: Cover().also { source.global.cover = it }
        cover.url = path
        cover.type = type.value
    }

    override fun getPath(): String? = source.global.cover?.url

    override fun getCoverType(): CoverCoat.CoverType {
        val type = source.global.cover?.type ?: return CoverCoat.CoverType.NULL
        return CoverCoat.CoverType.values().firstOrNull { it.value == type } ?: CoverCoat.CoverType.NULL
    }

    override fun getZOrder(): Int = Track.Cover.baseZIndex

    override fun getBounds(): RectF {
        val layout = source.layouts.first()
        return RectF(0f, 0f, layout.width, layout.height)
    }

    override fun setVisible(b: Boolean) {
        visible = b
    }

    override fun isVisible(): Boolean = visible
}
