/*
 * Moves an edit model's media files into the materials directory and replaces stored material ids
 * with their current server URLs. migrateMaterials rewrites the cover, then the background, then
 * each element through migrate. Server URLs come from getUrl, which fetches the CMS entity and
 * parses its source by type. The String helpers place a local file under a name built from
 * cacheKeyWithExtension and return its absolute path. Any exception ends the run with false, and
 * fields already rewritten keep their new values.
 */
package com.ixsatix.video.clip.edit.model

import com.ixsatix.foundations.sdk.core.ImageUtils2
import com.ixsatix.painter.core.utils.MatrixUtil
import android.graphics.Matrix


import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.edit.cacheKeyWithExtension
import com.ixsatix.video.clip.edit.model.extension.imageClippedPath
import com.ixsatix.video.clip.edit.model.media.Background
import com.ixsatix.video.clip.edit.model.media.Cover
import com.ixsatix.video.clip.edit.model.media.Filter
import com.ixsatix.video.clip.edit.model.media.Shape
import com.ixsatix.video.clip.edit.model.media.Stroke
import com.ixsatix.video.clip.edit.model.media.element.DynamicSticker
import com.ixsatix.video.clip.edit.model.media.element.Effect
import com.ixsatix.video.clip.edit.model.media.element.Element
import com.ixsatix.video.clip.edit.model.media.element.audio.Dub
import com.ixsatix.video.clip.edit.model.media.element.audio.Music
import com.ixsatix.video.clip.edit.model.media.element.audio.Record
import com.ixsatix.video.clip.edit.model.media.element.graphic.Sticker
import com.ixsatix.video.clip.edit.model.media.element.graphic.Subtitle
import com.ixsatix.video.clip.edit.model.media.element.graphic.SubtitleAuto
import com.ixsatix.video.clip.edit.model.media.element.graphic.Watermark
import com.ixsatix.video.clip.edit.model.media.element.video.ImageVideo
import com.ixsatix.video.clip.edit.model.media.element.video.Magnifier
import com.ixsatix.video.clip.edit.model.media.element.video.Video
import com.ixsatix.video.clip.edit.repository.CmsRepository

import java.io.File
import retrofit2.HttpException

suspend fun migrateMaterials(editModel: EditModel): Boolean {
    try {
        // Only Local and Track covers carry a path, and it is moved; any other cover is kept as
        // is.
        editModel.cover = when (editModel.cover) {
            is Cover.Local -> Cover.Local((editModel.cover as Cover.Local).path.moveToMaterials())
            is Cover.Track -> Cover.Track((editModel.cover as Cover.Track).path.moveToMaterials())
            else -> editModel.cover
        }

        editModel.background = when (editModel.background) {
            is Background.Media -> {
                val background = editModel.background as Background.Media

                // A positive materialId marks a server material whose URL is fetched again;
                // otherwise the background is a local file moved under a background-prefixed name.
                if (background.materialId > 0) {
                    val url = getUrl(background.materialId)

                    // Fall back to a plain color when the material can no longer be resolved
                    if (url?.isNotEmpty() == true) {
                        background.copy(url)
                    } else {
                        Background.Color()
                    }
                } else {
                    background.copy(background.path.moveLocalBackgroundToMaterials())
                }
            }
            else -> editModel.background
        }

        // Elements are migrated in list order, so an exception in one skips the remaining elements
        // while earlier ones stay migrated.
        editModel.elements.forEach {
            migrate(it)
        }
        return true
    } catch (e: Throwable) {
        e.printStackTrace()
        return false
    }
}





private suspend fun migrate(element: Element) {
    when (element) {
        is Video -> {
            // The sizes are read from the moved file. The source sizes default to them, so an
            // element whose source equals the original keeps matching dimensions.
            element.originalSource = element.originalSource.moveToMaterials()
            ImageUtils2.getMediaSize(element.originalSource).let {
                element.originalSourceWidth = it[0]
                element.originalSourceHeight = it[1]
            }

            element.sourceWidth = element.originalSourceWidth
            element.sourceHeight = element.originalSourceHeight

            // A source that differs from the original is moved separately and measured on its own.
            if (element.source != element.originalSource) {
                element.source = element.source.moveToMaterials()
                ImageUtils2.getMediaSize(element.source).let {
                    element.sourceWidth = it[0]
                    element.sourceHeight = it[1]
                }
            } else {
                element.source = element.originalSource
            }


            element.cropInfo?.let {
                if (it.imageTransform == null) {
                    // Derive the image transform from the legacy crop matrix
                    val cropRectF = it.cropRectF!!
                    val operateMatrix = it.operateMatrix!!
                    val degree = MatrixUtil.getRotation(operateMatrix)
                    val scale = MatrixUtil.getScale(operateMatrix)
                    // The translation is normalized by the crop size. For example, translateX 50
                    // on a crop 200 wide gives 0.25.
                    val x = MatrixUtil.getTranslateX(operateMatrix) / cropRectF.width()
                    val y = MatrixUtil.getTranslateY(operateMatrix) / cropRectF.height()
                    // Post-operations apply in call order: scale first, then rotation, then
                    // translation.
                    val matrix = Matrix().apply {
                        postScale(scale, scale)
                        postRotate(degree)
                        postTranslate(x, y)
                    }
                    it.imageTransform = matrix

                    // The clipped image is renamed to the path derived from originalRenderPath and
                    // uuid; if the rename fails, it is copied over that path and then deleted.
                    if (element is ImageVideo) {
                        val newFile = File(element.source)
                        val oldFile = File(element.originalRenderPath.imageClippedPath(element.uuid))
                        if (!newFile.renameTo(oldFile)) {
                            newFile.copyTo(oldFile, true)
                            newFile.delete()
                        }
                    }
                }
            }

            // A filter or shape becomes null when its URL can no longer be resolved or is empty.
            element.filter = element.filter?.migrate()
            element.shape = element.shape?.migrate()

            if (element is ImageVideo) {
                element.stroke = element.stroke?.migrate()
            }
        }
        is Effect -> {
            // A null URL throws here, so an unresolvable effect fails the whole migration.
            element.source = getUrl(element.materialId)!!
        }
        is Music -> {
            // A materialId of 0 marks local music. If the target file already exists, the source
            // is not moved and the element still points at the target.
            if (element.materialId == 0L) {
                val file = File(Config.getMaterialsDir(), element.source.cacheKeyWithExtension())
                if (!file.exists()) {
                    element.source.moveToMaterials(true)
                }
                element.source = file.absolutePath
            } else {
                element.source = getUrl(element.materialId)!!
            }
        }

        is Record -> {
            element.source = element.source.moveToMaterials()
        }

        is Dub -> {
            element.source = element.source.moveToMaterials()
        }
        is SubtitleAuto, is Subtitle -> { }
        is Sticker, is Watermark -> { }
        is DynamicSticker -> { }
        is Magnifier -> {}
    }
}

/**
 * Returns null for an unknown type and for a material the server no longer has (a 4xx answer);
 * other fetch and parse errors are rethrown, so the migration fails and is tried again later.
 */
private suspend fun getUrl(materialId: Long) = try {
    val entity = CmsRepository().fetchEntity(materialId)
    val type = entity.type

    // Types are matched by substring and the first match wins, so a type containing both "music"
    // and "filter" is parsed as music.
    when {
        type.contains("music") || type.contains("sound") -> CmsModel.parseMusicModel(entity)
        type.contains("background") -> CmsModel.parseBackgroundModel(entity)
        type.contains("stroke") -> CmsModel.parseStrokeModel(entity)
        type.contains("effect") -> CmsModel.parseEffectModel(entity)
        type.contains("filter") -> CmsModel.parseFilterModel(entity)
        type.contains("Picture container") -> CmsModel.parseShapeModel(entity)
        else -> null
    }?.source
} catch (e: Throwable) {
    e.printStackTrace()
    if (e is HttpException && e.code() in 400..499) null else throw e
}

/**
 * Returns a copy holding the fetched URL, or null when the URL is null or empty.
 */
private suspend fun Filter.migrate() = getUrl(materialId)?.let {
    if (it.isNotEmpty()) {
        copy(it)
    } else {
        null
    }
}

private suspend fun Shape.migrate() = getUrl(materialId)?.let {
    if (it.isNotEmpty()) {
        copy(it)
    } else {
        null
    }
}

private suspend fun Stroke.migrate() = getUrl(materialId)?.let {
    if (it.isNotEmpty()) {
        copy(it)
    } else {
        null
    }
}

/**
 * An empty path is returned unchanged. An existing target is kept unless isForce is set; in that
 * case the source is left in place and the target path is returned.
 */
fun String.moveToMaterials(isForce: Boolean = false): String {
    if (isEmpty()) {
        return this
    }

    val file = File(Config.getMaterialsDir(), cacheKeyWithExtension())

    if (!file.exists() || isForce) {
        val newFile = File(this)
        // If renaming fails, the file is copied with overwrite and the source is deleted
        // afterward.
        if (!newFile.renameTo(file)) {
            newFile.copyTo(file, true)
            newFile.delete()
        }
    }
    return file.absolutePath
}

fun String.moveLocalBackgroundToMaterials(): String {
    if (isEmpty()) {
        return this
    }

    // The "background_" prefix gives backgrounds a target name distinct from other materials that
    // share the same cache key; an existing target is never overwritten.
    val file = File(Config.getMaterialsDir(), "background_${cacheKeyWithExtension()}")

    if (!file.exists()) {
        val newFile = File(this)
        if (!newFile.renameTo(file)) {
            newFile.copyTo(file, true)
            newFile.delete()
        }
    }
    return file.absolutePath
}

/**
 * Unlike the move helpers, this always copies, overwrites any existing target and leaves the
 * source file in place.
 */
fun String.copyToMaterials(): String {
    if (isEmpty()) {
        return this
    }
    val file = File(Config.getMaterialsDir(), cacheKeyWithExtension())
    File(this).copyTo(file, true)
    return file.absolutePath
}
