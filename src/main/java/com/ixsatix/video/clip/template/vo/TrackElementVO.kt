/*
 * Flattens an ElementCoat into a plain value describing one element on a timeline track: its id,
 * first text, file path, bitmap, category and time range. from pulls each field through a private
 * extractor that type-checks the coat or its element model. Anything that matches none of the
 * checks gets null fields and Type.UNKNOWN.
 */
package com.ixsatix.video.clip.template.vo

import android.graphics.Bitmap
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel
import com.ixsatix.video.clip.edit.coat.element.text.BitmapRender
import com.ixsatix.video.clip.edit.coat.element.capability.PathCapability
import com.ixsatix.video.clip.edit.coat.element.BackgroundLikeCoat
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat as CurvedTextCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.DynamicStickCoat as DynamicStickerCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.StaticCoat as StickerCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2

/**
 * Being a data class, equality also compares bitmap, so two snapshots of the same coat match only
 * if they hold the same Bitmap.
 */
data class TrackElementVO(
    val uuid: String,
    val text: String?,
    val path: String?,
    val bitmap: Bitmap?,
    val type: Type,
    val start: Long,
    val duration: Long,
) {

    companion object {
        /**
         * Values are read once here; later changes to the coat are not reflected.
         */
        fun from(coat: ElementCoat): TrackElementVO = TrackElementVO(
            uuid = coat.uuid,
            text = extractText(coat),
            path = extractPath(coat),
            bitmap = extractBitmap(coat),
            type = extractType(coat),
            start = coat.start,
            duration = coat.duration
        )


        /**
         * For a text-stick group only the first text element's content is used; an empty group
         * yields null.
         */
        private fun extractText(coat: ElementCoat): String? {
            return when (coat.element) {
                is TextStickGroupElementModel -> (coat.element as? TextStickGroupElementModel)
                    ?.let { it.getAllTextElements(it) }
                    ?.getOrNull(0)?.content
                is TextElementModel -> (coat.element as? TextElementModel)?.content
                else -> null
            }
        }

        /**
         * Text coats are checked first, then sticker-like coats (including CurvedTextCoat), then
         * BackgroundLikeCoat as EFFECT.
         */
        private fun extractType(coat: ElementCoat): Type {
            return when {
                coat is TextCoat2 || coat is TextCoat -> Type.TEXT
                coat is StickerCoat || coat is DynamicStickerCoat || coat is CurvedTextCoat -> Type.STICKER
                coat is BackgroundLikeCoat -> Type.EFFECT
                else -> Type.UNKNOWN
            }
        }

        /**
         * Null for coats that draw no bitmap of their own (BitmapRender).
         */
        private fun extractBitmap(coat: ElementCoat): Bitmap? = if (coat is BitmapRender) coat.getBitmap() else null
        /**
         * Only coats implementing PathCapability carry a path.
         */
        private fun extractPath(coat: ElementCoat): String? = if (coat is PathCapability) coat.path else null

    }

    /**
     * UNKNOWN covers every coat not matched in extractType.
     */
    enum class Type { UNKNOWN, TEXT, STICKER, EFFECT }
}
