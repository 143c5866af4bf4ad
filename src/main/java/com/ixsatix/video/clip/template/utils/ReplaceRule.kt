package com.ixsatix.video.clip.template.utils

import android.graphics.RectF
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.capability.DurationAdjustable
import com.ixsatix.video.clip.edit.coat.element.capability.ElementCapability
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat2
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoatImpl
import com.ixsatix.video.clip.edit.coat.element.image.ImageElement
import com.ixsatix.video.clip.edit.coat.element.image.MainImageCoat
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.valdelix.util.GDMediaUtil
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageCoat
import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageTypes
import animatedimage.MainAnimatedImageCoat
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import java.util.UUID
import com.ixsatix.video.clip.edit.coat.element.audio.AudioClip
import com.ixsatix.video.clip.edit.coat.element.video.MainMediaCoat
import com.ixsatix.video.clip.edit.coat.element.video.MediaCoat
import media.MediaCoatBase

/**
 * Each media URL falls into exactly one of three kinds. Video is checked first, then animated
 * image, and anything matching neither counts as a static image, unrecognised files included.
 */
object ReplaceRule {
    private fun isVideoUrl(url: String): Boolean {
        return FileUtils2.isVideo(url)
    }

    private fun isAnimatedImageUrl(url: String): Boolean {
        return FileUtils2.isAnimatedImage(url) || FileUtils2.isAnimatedImageFile(url)
    }

    private fun isStaticImageUrl(url: String): Boolean {
        return !isVideoUrl(url) && !isAnimatedImageUrl(url)
    }


    /**
     * 1. video -> video
     * 2. image -> image
     * 3. animated image -> animated image
     * 4. video -> image
     * 5. video -> animated image
     * 6. image -> video
     * 7. image -> animated image
     * 8. animated image -> image
     * 9. animated image -> video
     */
    suspend fun replaceVideo(coat: ElementCoat, url: String, srcRect: RectF, viewModel: EditViewModel): Pair<Boolean, ElementCoat> {
        if (coat is AudioClip && isVideoUrl(url)) {
            //video
            val newCoat = coat.copyWithNewId(UUID.randomUUID().toString()) as? AudioClip ?: return Pair(false, coat)
            // Integer division by 1000, so a raw length under 1000 becomes 0 and the replacement
            // is rejected just below. For example, 2500 becomes 2 and 999 becomes 0.
            val duration = GDMediaUtil.getMediaDuration(url) / 1000
            if (duration <= 0) {
                return Pair(false, coat)
            }
            newCoat.element.url = url
            newCoat.element.naturalDuration = duration
            // A shorter source shrinks the clip to its own length and records the ratio as scale.
            // For example, a 3 clip replacing a 5 slot gives duration 3 and scale 0.6. An equal or
            // longer source keeps the copied duration.
            if (duration < coat.duration) {
                newCoat.scale = 1f//新素材尽可能的获取原始的素材
                newCoat.duration = duration
                val scale = duration.toFloat() / coat.duration
                newCoat.scale = scale
            }
            // Playback of the new source starts from its beginning, not at the old clip's offset.
            newCoat.selfStart = 0
            // getMediaSize is read as [width, height].
            val size = FileUtils2.getMediaSize(url)
            newCoat.mediaWidth = size[0]
            newCoat.mediaHeight = size[1]
            newCoat.isFrozen = coat.isFrozen
            newCoat.flipped = coat.flipped
            newCoat.maskEnabled = coat.maskEnabled
            newCoat.setVisible(coat.getVisible())
            copyFilter(newCoat, coat)
            // Animation and duration settings are copied only when both the old and new coats
            // support them.
            if (coat is Animatable && newCoat is Animatable) {
                newCoat.copyAnimationFrom(coat)
            }
            if (coat is DurationAdjustable && newCoat is DurationAdjustable) {
                newCoat.copyDurationFrom(coat)
            }
            return Pair(true, newCoat)
        }
        return Pair(false, coat)

    }

    suspend fun videoToImage(coat: ElementCoat, url: String, srcRect: RectF, viewModel: EditViewModel): Pair<Boolean, ElementCoat> {
        if (coat is AudioClip && isStaticImageUrl(url)) {
            //变成图片
            val imageCoat: ImageCoatImpl = if (coat.track == Track.Main) {
                MainImageCoat(url, coat.source, srcRect)
            } else {
                ImageCoat2(url, coat.source, srcRect)
            }
            imageCoat.isFrozen = coat.isFrozen
            imageCoat.flipped = coat.flipped
            imageCoat.maskEnabled = coat.maskEnabled
            imageCoat.start = coat.start
            imageCoat.duration = coat.duration
            imageCoat.loop2 = coat.loop2
            imageCoat.setVisible(coat.getVisible())
            imageCoat.element.mask = coat.mask
            // The new coat gets a clone of the old mask, not the old coat's own instance. It must
            // be assigned before applyMask, which is handed this same field.
            imageCoat.element.ownMask = coat.element.ownMask?.clone()
            imageCoat.applyMask(imageCoat.element.ownMask, imageCoat.filterDuration)
            copyFilter(imageCoat, coat)
            if (coat is Animatable) {
                imageCoat.copyAnimationFrom(coat)
            }
            if (coat is DurationAdjustable && imageCoat is DurationAdjustable) {
                imageCoat.copyDurationFrom(coat)
            }
            imageCoat.customEffect = coat.customEffect?.clone()
            if (coat is CropCapability) {
                // Motion blur carries over only from coats with CropCapability. Otherwise the new
                // coat keeps its own default.
                imageCoat.element.enableMotionBlur = coat.motionBlurEnabled
            }
            return Pair(true, imageCoat)
        }
        return Pair(false, coat)
    }

    suspend fun videoToAnimatedImage(coat: ElementCoat, url: String, srcRect: RectF, viewModel: EditViewModel): Pair<Boolean, ElementCoat> {
        if (coat is AudioClip && isAnimatedImageUrl(url)) {
            //变成动图
            val animatedCoat: AnimatedImageCoat = if (coat.track == Track.Main) {
                MainAnimatedImageCoat(url, coat.source, srcRect)
            } else {
                VideoCoat(url, coat.source, srcRect)
            }
            animatedCoat.isFrozen = coat.isFrozen
            animatedCoat.flipped = coat.flipped
            animatedCoat.maskEnabled = coat.maskEnabled
            animatedCoat.start = coat.start
            animatedCoat.duration = coat.duration
            // Looping is reset to 0 instead of copied from the source coat.
            animatedCoat.loop2 = 0
            animatedCoat.setVisible(coat.getVisible())
            copyFilter(animatedCoat, coat)
            animatedCoat.element.mask = coat.mask
            animatedCoat.element.ownMask = coat.element.ownMask?.clone()
            animatedCoat.applyMask(animatedCoat.element.ownMask, animatedCoat.filterDuration)
            if (coat is Animatable) {
                animatedCoat.copyAnimationFrom(coat)
            }
            if (coat is DurationAdjustable && animatedCoat is DurationAdjustable) {
                animatedCoat.copyDurationFrom(coat)
            }
            animatedCoat.customEffect = coat.customEffect?.clone()
            if (coat is CropCapability) {
                animatedCoat.element.enableMotionBlur = coat.motionBlurEnabled
            }
            return Pair(true, animatedCoat)
        }
        return Pair(false, coat)
    }

    suspend fun replaceImage(coat: ElementCoat, url: String, srcRect: RectF, viewModel: EditViewModel): Pair<Boolean, ElementCoat> {
        if (coat is ImageElement && isStaticImageUrl(url)) {
            // A failed copy or cast yields (false, coat) and leaves nothing half-built.
            val newCoat = coat.copyWithNewId(UUID.randomUUID().toString()) as? ImageElement ?: return Pair(false, coat)
            newCoat.element.url = url
            val size = FileUtils2.getMediaSize(url)
            newCoat.mediaWidth = size[0]
            newCoat.mediaHeight = size[1]
            newCoat.trimEnd = 0
            // Both text fields mirror the new URL, and text falls back to an empty string when the
            // URL is null.
            newCoat.textValue = newCoat.element.url
            newCoat.text = newCoat.element.url ?: ""
            newCoat.isFrozen = coat.isFrozen
            newCoat.flipped = coat.flipped
            newCoat.maskEnabled = coat.maskEnabled
            newCoat.setVisible(coat.getVisible())
            return Pair(true, newCoat)
        }
        return Pair(false, coat)
    }

    suspend fun imageToVideo(coat: ElementCoat, url: String, srcRect: RectF, viewModel: EditViewModel): Pair<Boolean, ElementCoat> {
        if (coat is ImageElement && isVideoUrl(url)) {
            val videoCoat: MediaCoatBase = if (coat.track == Track.Main) {
                MainMediaCoat(url, coat.source, srcRect)
            } else {
                MediaCoat(url, coat.source, srcRect)
            }
            // Same whole-unit duration rule as the video path: a result of zero or below rejects
            // the replacement before any field is set.
            val srcDuration = GDMediaUtil.getMediaDuration(url) / 1000
            if (srcDuration <= 0) {
                return Pair(false, coat)
            }
            val imageDuration = coat.duration
            videoCoat.start = coat.start
            // Only a source shorter than the image slot shortens the clip and sets scale. For
            // example, a 2 video in a 4 image slot gives duration 2 and scale 0.5. Otherwise the
            // video is cut to the image's full duration.
            if (srcDuration < imageDuration) {
                videoCoat.scale = 1f
                videoCoat.duration = srcDuration
                val scale = srcDuration.toFloat() / imageDuration.toFloat()
                videoCoat.scale = scale
            } else {
                videoCoat.duration = coat.duration
            }
            videoCoat.loop2 = coat.loop2
            videoCoat.selfStart = 0
            videoCoat.setVisible(coat.getVisible())
            videoCoat.isFrozen = coat.isFrozen
            videoCoat.flipped = coat.flipped
            videoCoat.maskEnabled = coat.maskEnabled
            copyFilter(videoCoat, coat)
            videoCoat.element.mask = coat.mask
            videoCoat.element.ownMask = coat.element.ownMask?.clone()
            videoCoat.applyMask(videoCoat.element.ownMask, videoCoat.filterDuration)
            if (coat is Animatable) {
                videoCoat.copyAnimationFrom(coat)
            }
            if (coat is DurationAdjustable && videoCoat is DurationAdjustable) {
                videoCoat.copyDurationFrom(coat)
            }
            videoCoat.customEffect = coat.customEffect?.clone()
            if (coat is CropCapability) {
                videoCoat.element.enableMotionBlur = coat.motionBlurEnabled
            }
            return Pair(true, videoCoat)
        }
        return Pair(false, coat)
    }

    suspend fun imageToAnimatedImage(coat: ElementCoat, url: String, srcRect: RectF, viewModel: EditViewModel): Pair<Boolean, ElementCoat> {
        if (coat is ImageElement && isAnimatedImageUrl(url)) {
            val animatedCoat: AnimatedImageCoat = if (coat.track == Track.Main) {
                MainAnimatedImageCoat(url, coat.source, srcRect)
            } else {
                VideoCoat(url, coat.source, srcRect)
            }
            animatedCoat.start = coat.start
            animatedCoat.duration = coat.duration
            // Looping starts at 0 for the new animated image, whatever the image's loop2 was.
            animatedCoat.loop2 = 0
            animatedCoat.isFrozen = coat.isFrozen
            animatedCoat.flipped = coat.flipped
            animatedCoat.maskEnabled = coat.maskEnabled
            animatedCoat.selfStart = 0
            animatedCoat.setVisible(coat.getVisible())
            copyFilter(animatedCoat, coat)
            animatedCoat.element.mask = coat.mask
            animatedCoat.element.ownMask = coat.element.ownMask?.clone()
            animatedCoat.applyMask(animatedCoat.element.ownMask, animatedCoat.filterDuration)
            if (coat is Animatable) {
                animatedCoat.copyAnimationFrom(coat)
            }
            if (coat is DurationAdjustable && animatedCoat is DurationAdjustable) {
                animatedCoat.copyDurationFrom(coat)
            }
            animatedCoat.customEffect = coat.customEffect?.clone()
            if (coat is CropCapability) {
                animatedCoat.element.enableMotionBlur = coat.motionBlurEnabled
            }
            return Pair(true, animatedCoat)
        }
        return Pair(false, coat)
    }

    suspend fun animatedImageToVideo(coat: ElementCoat, url: String, srcRect: RectF, viewModel: EditViewModel): Pair<Boolean, ElementCoat> {
        if (coat is AnimatedImageTypes && isVideoUrl(url)) {
            //变成视频
            val videoCoat: MediaCoatBase = if (coat.track == Track.Main) {
                MainMediaCoat(url, coat.source, srcRect)
            } else {
                MediaCoat(url, coat.source, srcRect)
            }
            // The whole-unit duration is validated before the new coat's timing is touched.
            val srcDuration = GDMediaUtil.getMediaDuration(url) / 1000
            if (srcDuration <= 0) {
                return Pair(false, coat)
            }
            val imageDuration = coat.duration
            videoCoat.start = coat.start
            // For example, a 1 video replacing a 3 animated image gives duration 1 and scale about
            // 0.333.
            if (srcDuration < imageDuration) {
                videoCoat.scale = 1f
                videoCoat.duration = srcDuration
                val scale = srcDuration.toFloat() / imageDuration.toFloat()
                videoCoat.scale = scale
            } else {
                videoCoat.duration = coat.duration
            }
            videoCoat.setVisible(coat.getVisible())

            videoCoat.isFrozen = coat.isFrozen
            videoCoat.flipped = coat.flipped
            videoCoat.maskEnabled = coat.maskEnabled
            videoCoat.loop2 = coat.loop2
            videoCoat.element.mask = coat.mask
            videoCoat.element.ownMask = coat.element.ownMask?.clone()
            videoCoat.applyMask(videoCoat.element.ownMask, videoCoat.filterDuration)

            copyFilter(videoCoat, coat)
            if (coat is Animatable) {
                videoCoat.copyAnimationFrom(coat)
            }
            if (coat is DurationAdjustable && videoCoat is DurationAdjustable) {
                videoCoat.copyDurationFrom(coat)
            }
            videoCoat.customEffect = coat.customEffect?.clone()
            if (coat is CropCapability) {
                videoCoat.element.enableMotionBlur = coat.motionBlurEnabled
            }
            return Pair(true, videoCoat)
        }
        return Pair(false, coat)
    }

    suspend fun replaceAnimatedImage(coat: ElementCoat, url: String, srcRect: RectF, viewModel: EditViewModel): Pair<Boolean, ElementCoat> {
        if (coat is AnimatedImageTypes && isAnimatedImageUrl(url)) {
            // The duration below is stored without a positivity check, unlike the video paths.
            val newCoat = coat.copyWithNewId(UUID.randomUUID().toString()) as? AnimatedImageTypes ?: return Pair(false, coat)
            newCoat.element.url = url
            newCoat.element.naturalDuration = GDMediaUtil.getMediaDuration(url) / 1000
            newCoat.selfStart = 0
            val size = FileUtils2.getMediaSize(url)
            newCoat.mediaWidth = size[0]
            newCoat.mediaHeight = size[1]
            newCoat.isFrozen = coat.isFrozen
            newCoat.setVisible(coat.getVisible())
            newCoat.flipped = coat.flipped
            newCoat.maskEnabled = coat.maskEnabled
            return Pair(true, newCoat)
        }
        return Pair(false, coat)
    }

    suspend fun animatedImageToImage(coat: ElementCoat, url: String, srcRect: RectF, viewModel: EditViewModel): Pair<Boolean, ElementCoat> {
        if (coat is AnimatedImageTypes && isStaticImageUrl(url)) {
            //变成图片
            val imageCoat: ImageCoatImpl = if (coat.track == Track.Main) {
                MainImageCoat(url, coat.source, srcRect)
            } else {
                ImageCoat2(url, coat.source, srcRect)
            }

            imageCoat.start = coat.start
            imageCoat.duration = coat.duration
            imageCoat.loop2 = coat.loop2
            // selfStart is set to 1 here, while the other converters set it to 0.
            imageCoat.selfStart = 1
            imageCoat.setVisible(coat.getVisible())
            imageCoat.isFrozen = coat.isFrozen
            imageCoat.flipped = coat.flipped
            imageCoat.maskEnabled = coat.maskEnabled

            copyFilter(imageCoat, coat)
            imageCoat.element.mask = coat.mask
            imageCoat.element.ownMask = coat.element.ownMask?.clone()
            imageCoat.applyMask(imageCoat.element.ownMask, imageCoat.filterDuration)
            if (coat is Animatable) {
                imageCoat.copyAnimationFrom(coat)
            }
            if (coat is DurationAdjustable && imageCoat is DurationAdjustable) {
                imageCoat.copyDurationFrom(coat)
            }
            imageCoat.customEffect = coat.customEffect?.clone()
            if (coat is CropCapability) {
                imageCoat.element.enableMotionBlur = coat.motionBlurEnabled
            }
            return Pair(true, imageCoat)
        }
        return Pair(false, coat)
    }

    /**
     * Copies the filter settings from source to target.
     */
    private fun copyFilter(target: ElementCapability, source: ElementCapability) {
        target.filterId = source.filterId
        target.filter = source.filter
    }
}
