/*
 * Pushes a text coat's content and animations onto its engine render task, found in engine.tasks
 * under the coat's uuid. applyTextElement first registers the resolved font and loads missing
 * effect bitmaps, and only then builds the text, so the text is created after those are in place.
 * applyTextAnimations turns the coat's text animations into engine animation items, each tagged
 * with a hash of its stage and effects.
 */
package com.ixsatix.video.clip.edit.editor.capability

import android.graphics.BitmapFactory
import com.ixsatix.gdcanvasview.text.ITextElement
import com.ixsatix.gdcanvasview.text.TextJNI
import com.ixsatix.module.common.manager.FontManagerProvider
import com.ixsatix.painter.core.model.clip.animation.TextAnimation
import com.ixsatix.painter.editor.element.text.helper.FontSubsetHelper
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.video.clip.edit.coat.element.capability.DurationAdjustable
import com.ixsatix.video.clip.edit.service.DownloadService
import com.ixsatix.video.engine.VideoEngine
import com.ixsatix.video.engine.render.capability.RenderAnimation
import com.ixsatix.xplayer.XMEFontManager
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2
import render.MediaRenderable

class EditorTextCapabilityImpl(private val engine: VideoEngine) {
    /**
     * Buffer reused by computeAnimationHash and cleared at the start of each call.
     */
    private val strBuilder: StringBuilder by lazy { StringBuilder() }

    private fun computeAnimationHash(animation: TextAnimation): Int {
        strBuilder.clear()
        strBuilder.append(animation.stage).append("-")
        for (item in animation.effects)
            strBuilder.append(item.hashCode())

        // Hashes the text of the stage, a dash and the effects' hash codes run together; stage 2
        // with effects hashing 7 and 13 gives the string "2-713".
        return strBuilder.toString().hashCode()
    }

    fun <T> applyTextElement(coat: T) where T : ElementCoat, T : TextCoat2 {
        // Locked coats are skipped, and the element must be both a TextElementModel and an
        // ITextElement.
        if (coat.isLocked || coat.element !is TextElementModel || coat.element !is ITextElement)
            return

        val textElement = coat.element as ITextElement
        val fontName = FontManagerProvider.getInstance().resolveFontFamily(textElement.getFontFamily())
        val info = FontSubsetHelper.getFontInfo(fontName)
        // The font is registered with the player only when subset info exists for the resolved
        // name; otherwise no registration happens.
        if (info != null) {
            XMEFontManager.registertFont(
                info.weight,
                info.style,
                info.family,
                info.name,
                info.path
            )
        }

        (coat.element as? TextElementModel)?.let {
            it.effectImageList?.forEach { img ->
                if (img.bitmap == null && img.image != null)
                    // Only images that have a source and no decoded bitmap are loaded, so repeated
                    // calls do not decode them again.
                    img.bitmap = BitmapFactory.decodeFile(DownloadService.resolveLocalPath(img.image!!))
            }
        }

        val task = engine.tasks[coat.uuid] as? MediaRenderable
        // If no MediaRenderable is stored under the uuid, the text is never built.
        task?.setText(TextJNI.createText(textElement))
    }

    fun <T> applyTextAnimations(coat: T) where T : ElementCoat, T : DurationAdjustable {
        val task = engine.tasks[coat.uuid] as? RenderAnimation ?: return
        val animations = mutableListOf<RenderAnimation.AnimationItem>()
        // A null animation list leaves the list empty, and setAnimations is still called with it.
        coat.getTextAnimations()?.forEach {
            animations.add(
                RenderAnimation.AnimationItem(
                    computeAnimationHash(it),
                    "${it.toJson()}",
                    it.delay,
                    it.duration,
                    it.repeatCount,
                    it.unitDuration
                )
            )
        }
        task.setAnimations(animations)
    }
}
