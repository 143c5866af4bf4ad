/*
 * Swaps the media behind a timeline coat for a new file at url, picking a converter by the old
 * coat's kind (AudioClip, ImageElement or AnimatedImageTypes) and the new file's kind (video,
 * animated image, or anything else taken as a static image). Same-kind swaps duplicate the old
 * coat under a fresh random id and point its element at the new file through setMedia. Cross-kind
 * swaps build a new coat sized to the main track's canvas, then copy start, duration, visibility,
 * freeze state, filter, mask, animations, duration settings and custom effect across. Every
 * converter returns a pair whose first value says whether it acted; on a kind mismatch, a failed
 * duplicate or, where probed, a zero file length it returns false with the original coat. The loop
 * extension property and copyFilter are the helpers the converters share.
 */
package com.ixsatix.video.clip.template.utils

import android.graphics.RectF
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.capability.DurationAdjustable
import com.ixsatix.video.clip.edit.coat.element.capability.ElementCapability
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat2
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat
import com.ixsatix.video.clip.edit.coat.element.image.MainImageCoat
import com.ixsatix.video.clip.edit.coat.element.image.ImageElement
import com.ixsatix.video.clip.edit.coat.element.capability.FillableCapability
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.valdelix.util.GDMediaUtil
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageCoat
import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageTypes
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.model.clip.VideoElement
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import java.util.UUID
import com.ixsatix.video.clip.edit.coat.element.audio.AudioClip
import com.ixsatix.video.clip.edit.coat.element.video.MainMediaCoat
import com.ixsatix.video.clip.edit.coat.element.video.MediaCoat

/**
 * Holds no state between calls; each converter works only from its arguments and the view model's
 * main track.
 */
object ReplaceRule {
    private fun isVideoUrl(url: String): Boolean {
        return FileUtils2.isVideo(url)
    }

    private fun isAnimatedImageUrl(url: String): Boolean {
        // A url counts as animated if either the url check or the file check says so.
        return FileUtils2.isAnimatedImage(url) || FileUtils2.isAnimatedImageFile(url)
    }

    private fun isStaticImageUrl(url: String): Boolean {
        // Anything that is neither video nor animated image counts as static, so an unknown file
        // type also lands in the image converters.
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
        // A coat that is not an AudioClip, or a url that is not a video, skips this block and gets
        // the final false result with the coat unchanged.
        if (coat is AudioClip && isVideoUrl(url)) {
            //video
            val newCoat = coat.duplicate(UUID.randomUUID().toString()) as? AudioClip ?: return Pair(false, coat)
            // The raw media length is divided by 1000 with whole-number division, so a raw 2500
            // gives 2 and anything below 1000 gives 0, which the next check rejects.
            val duration = GDMediaUtil.getMediaDuration(url) / 1000
            if (duration <= 0) {
                return Pair(false, coat)
            }
            // Stores the new file, its length as natural duration and its pixel size on the copied
            // element before the slot length is adjusted below.
            newCoat.setMedia(url, duration)
            // A shorter source shrinks the clip to its own length. For example, a 3 clip replacing a
            // 5 slot gives duration 3. An equal or longer source keeps the copied duration.
            if (duration < coat.duration) {
                newCoat.duration = duration
            }
            // The new source plays from its start rather than from the old trim offset.
            newCoat.selfStart = 0
            newCoat.element.isFrozen = coat.isFrozen
            newCoat.element.isHidden = coat.element.isHidden
            copyFilter(newCoat, coat)
            // Animations and duration settings are copied only when both coats support them;
            // copyDurationFrom runs last, after the shrink above, so whatever it copies is applied
            // over that value.
            if (coat is Animatable && newCoat is Animatable) {
                newCoat.copyAnimationsFrom(coat)
            }
            if (coat is DurationAdjustable && newCoat is DurationAdjustable) {
                newCoat.copyDurationFrom(coat)
            }
            return Pair(true, newCoat)
        }
        return Pair(false, coat)

    }

    /**
     * Builds a new image coat rather than a copy; on the main track it is a MainImageCoat that
     * takes srcRect, elsewhere an ImageCoat2 that takes only the canvas size.
     */
    suspend fun videoToImage(coat: ElementCoat, url: String, srcRect: RectF, viewModel: EditViewModel): Pair<Boolean, ElementCoat> {
        if (coat is AudioClip && isStaticImageUrl(url)) {
            //变成图片
            val imageCoat: ImageCoat = if (coat.track == Track.Main) {
                // Both branches size the coat to the main track's canvas, even for a coat that
                // sits on another track.
                MainImageCoat(url, viewModel.historyViewModel.model.mainTrack.canvasWidth(), viewModel.historyViewModel.model.mainTrack.canvasHeight(), srcRect)
            } else {
                ImageCoat2(url, viewModel.historyViewModel.model.mainTrack.canvasWidth(), viewModel.historyViewModel.model.mainTrack.canvasHeight())
            }
            imageCoat.element.isFrozen = coat.isFrozen
            // Start, duration and loop are copied straight across; a static image keeps the old
            // slot length and the file's length is never probed.
            imageCoat.start = coat.start
            imageCoat.duration = coat.duration
            imageCoat.loop = coat.loop
            imageCoat.element.isHidden = coat.element.isHidden
            // The new coat gets a clone of the old mask, not the old coat's own instance.
            imageCoat.element.ownMask = coat.element.ownMask?.clone()
            (imageCoat as? FillableCapability)?.updateMaskVmOld((coat as? FillableCapability)?.mask, (coat as? FillableCapability)?.materialId)
            copyFilter(imageCoat, coat)
            // Only the old coat's Animatable test guards this; the new ImageCoat is called
            // directly.
            if (coat is Animatable) {
                imageCoat.copyAnimationsFrom(coat)
            }
            if (coat is DurationAdjustable && imageCoat is DurationAdjustable) {
                imageCoat.copyDurationFrom(coat)
            }
            // Like the mask, the custom effect goes over as a clone; a null effect stays null.
            imageCoat.element.customEffect = coat.element.customEffect?.clone()
            return Pair(true, imageCoat)
        }
        return Pair(false, coat)
    }

    /**
     * On the main track the result is an AnimatedImageCoat, elsewhere a plain VideoCoat; both take
     * srcRect and the main track's canvas size.
     */
    suspend fun videoToAnimatedImage(coat: ElementCoat, url: String, srcRect: RectF, viewModel: EditViewModel): Pair<Boolean, ElementCoat> {
        if (coat is AudioClip && isAnimatedImageUrl(url)) {
            //变成动图
            val animatedCoat: VideoCoat = if (coat.track == Track.Main) {
                AnimatedImageCoat(url, viewModel.historyViewModel.model.mainTrack.canvasWidth(), viewModel.historyViewModel.model.mainTrack.canvasHeight(), srcRect)
            } else {
                VideoCoat(url, viewModel.historyViewModel.model.mainTrack.canvasWidth(), viewModel.historyViewModel.model.mainTrack.canvasHeight(), srcRect)
            }
            animatedCoat.element.isFrozen = coat.isFrozen
            animatedCoat.start = coat.start
            animatedCoat.duration = coat.duration
            // Loop is reset to 0 here rather than copied, unlike the static-image path.
            animatedCoat.loop = 0
            animatedCoat.element.isHidden = coat.element.isHidden
            copyFilter(animatedCoat, coat)
            // The old mask is cloned, then updateMaskVmOld is handed the old coat's mask and
            // materialId, or nulls when the old coat is not FillableCapability.
            animatedCoat.element.ownMask = coat.element.ownMask?.clone()
            (animatedCoat as? FillableCapability)?.updateMaskVmOld((coat as? FillableCapability)?.mask, (coat as? FillableCapability)?.materialId)
            if (coat is Animatable) {
                animatedCoat.copyAnimationsFrom(coat)
            }
            if (coat is DurationAdjustable && animatedCoat is DurationAdjustable) {
                animatedCoat.copyDurationFrom(coat)
            }
            animatedCoat.element.customEffect = coat.element.customEffect?.clone()
            return Pair(true, animatedCoat)
        }
        return Pair(false, coat)
    }

    /**
     * Same-kind image swap: only the file, frozen and hidden flags are set on the duplicate, and
     * filter, mask, animations and timing are whatever duplicate produced.
     */
    suspend fun replaceImage(coat: ElementCoat, url: String, srcRect: RectF, viewModel: EditViewModel): Pair<Boolean, ElementCoat> {
        if (coat is ImageElement && isStaticImageUrl(url)) {
            val newCoat = coat.duplicate(UUID.randomUUID().toString()) as? ImageElement ?: return Pair(false, coat)
            // A null length leaves the element's natural duration as duplicated; only url and
            // pixel size change.
            newCoat.setMedia(url, null)
            newCoat.element.isFrozen = coat.isFrozen
            newCoat.element.isHidden = coat.element.isHidden
            return Pair(true, newCoat)
        }
        return Pair(false, coat)
    }

    /**
     * On the main track the result is a MainMediaCoat, elsewhere a MediaCoat; the file length is
     * probed after construction, so a zero length drops the new coat and returns the old one.
     */
    suspend fun imageToVideo(coat: ElementCoat, url: String, srcRect: RectF, viewModel: EditViewModel): Pair<Boolean, ElementCoat> {
        if (coat is ImageElement && isVideoUrl(url)) {
            val videoCoat: VideoCoat = if (coat.track == Track.Main) {
                MainMediaCoat(url, viewModel.historyViewModel.model.mainTrack.canvasWidth(), viewModel.historyViewModel.model.mainTrack.canvasHeight(), srcRect)
            } else {
                MediaCoat(url, viewModel.historyViewModel.model.mainTrack.canvasWidth(), viewModel.historyViewModel.model.mainTrack.canvasHeight(), srcRect)
            }
            val srcDuration = GDMediaUtil.getMediaDuration(url) / 1000
            if (srcDuration <= 0) {
                return Pair(false, coat)
            }
            val imageDuration = coat.duration
            videoCoat.start = coat.start
            // Only a source shorter than the image slot shortens the clip. For example, a 2 video in
            // a 4 image slot gives duration 2. Otherwise the video is cut to the image's full
            // duration.
            if (srcDuration < imageDuration) {
                videoCoat.duration = srcDuration
            } else {
                videoCoat.duration = coat.duration
            }
            // Unlike the animated-image converters, loop is carried over from the image.
            videoCoat.loop = coat.loop
            videoCoat.selfStart = 0
            videoCoat.element.isHidden = coat.element.isHidden
            videoCoat.element.isFrozen = coat.isFrozen
            copyFilter(videoCoat, coat)
            videoCoat.element.ownMask = coat.element.ownMask?.clone()
            (videoCoat as? FillableCapability)?.updateMaskVmOld((coat as? FillableCapability)?.mask, (coat as? FillableCapability)?.materialId)
            if (coat is Animatable) {
                videoCoat.copyAnimationsFrom(coat)
            }
            if (coat is DurationAdjustable && videoCoat is DurationAdjustable) {
                videoCoat.copyDurationFrom(coat)
            }
            videoCoat.element.customEffect = coat.element.customEffect?.clone()
            return Pair(true, videoCoat)
        }
        return Pair(false, coat)
    }

    /**
     * An image turned animated gets the image's start and full duration; the file's own length is
     * never probed.
     */
    suspend fun imageToAnimatedImage(coat: ElementCoat, url: String, srcRect: RectF, viewModel: EditViewModel): Pair<Boolean, ElementCoat> {
        if (coat is ImageElement && isAnimatedImageUrl(url)) {
            val animatedCoat: VideoCoat = if (coat.track == Track.Main) {
                AnimatedImageCoat(url, viewModel.historyViewModel.model.mainTrack.canvasWidth(), viewModel.historyViewModel.model.mainTrack.canvasHeight(), srcRect)
            } else {
                VideoCoat(url, viewModel.historyViewModel.model.mainTrack.canvasWidth(), viewModel.historyViewModel.model.mainTrack.canvasHeight(), srcRect)
            }
            animatedCoat.start = coat.start
            animatedCoat.duration = coat.duration
            // Looping starts at 0 for the new animated image, whatever the image's loop was.
            animatedCoat.loop = 0
            animatedCoat.element.isFrozen = coat.isFrozen
            // The new clip plays from its first frame.
            animatedCoat.selfStart = 0
            animatedCoat.element.isHidden = coat.element.isHidden
            copyFilter(animatedCoat, coat)
            animatedCoat.element.ownMask = coat.element.ownMask?.clone()
            (animatedCoat as? FillableCapability)?.updateMaskVmOld((coat as? FillableCapability)?.mask, (coat as? FillableCapability)?.materialId)
            if (coat is Animatable) {
                animatedCoat.copyAnimationsFrom(coat)
            }
            if (coat is DurationAdjustable && animatedCoat is DurationAdjustable) {
                animatedCoat.copyDurationFrom(coat)
            }
            animatedCoat.element.customEffect = coat.element.customEffect?.clone()
            return Pair(true, animatedCoat)
        }
        return Pair(false, coat)
    }

    /**
     * Follows imageToVideo for animated images: probe the video length, refuse zero, and cap the
     * slot at that length.
     */
    suspend fun animatedImageToVideo(coat: ElementCoat, url: String, srcRect: RectF, viewModel: EditViewModel): Pair<Boolean, ElementCoat> {
        if (coat is AnimatedImageTypes && isVideoUrl(url)) {
            //变成视频
            val videoCoat: VideoCoat = if (coat.track == Track.Main) {
                MainMediaCoat(url, viewModel.historyViewModel.model.mainTrack.canvasWidth(), viewModel.historyViewModel.model.mainTrack.canvasHeight(), srcRect)
            } else {
                MediaCoat(url, viewModel.historyViewModel.model.mainTrack.canvasWidth(), viewModel.historyViewModel.model.mainTrack.canvasHeight(), srcRect)
            }
            // Whole-number division again: a raw 700 gives 0 and the swap is refused.
            val srcDuration = GDMediaUtil.getMediaDuration(url) / 1000
            if (srcDuration <= 0) {
                return Pair(false, coat)
            }
            val imageDuration = coat.duration
            videoCoat.start = coat.start
            // For example, a 1 video replacing a 3 animated image gives duration 1.
            if (srcDuration < imageDuration) {
                videoCoat.duration = srcDuration
            } else {
                videoCoat.duration = coat.duration
            }
            videoCoat.element.isHidden = coat.element.isHidden

            videoCoat.element.isFrozen = coat.isFrozen
            // The loop count is carried over from the animated image.
            videoCoat.loop = coat.loop
            videoCoat.element.ownMask = coat.element.ownMask?.clone()
            (videoCoat as? FillableCapability)?.updateMaskVmOld((coat as? FillableCapability)?.mask, (coat as? FillableCapability)?.materialId)

            copyFilter(videoCoat, coat)
            if (coat is Animatable) {
                videoCoat.copyAnimationsFrom(coat)
            }
            if (coat is DurationAdjustable && videoCoat is DurationAdjustable) {
                videoCoat.copyDurationFrom(coat)
            }
            videoCoat.element.customEffect = coat.element.customEffect?.clone()
            return Pair(true, videoCoat)
        }
        return Pair(false, coat)
    }

    /**
     * Same-kind swap for animated images: the duplicate gets the new file, its probed length as
     * natural duration and a reset start offset, while the slot's own duration stays as
     * duplicated.
     */
    suspend fun replaceAnimatedImage(coat: ElementCoat, url: String, srcRect: RectF, viewModel: EditViewModel): Pair<Boolean, ElementCoat> {
        if (coat is AnimatedImageTypes && isAnimatedImageUrl(url)) {
            val newCoat = coat.duplicate(UUID.randomUUID().toString()) as? AnimatedImageTypes ?: return Pair(false, coat)
            // The probed length goes straight in as natural duration; a raw value under 1000
            // becomes 0 by whole-number division.
            newCoat.setMedia(url, GDMediaUtil.getMediaDuration(url) / 1000)
            newCoat.selfStart = 0
            newCoat.element.isFrozen = coat.isFrozen
            newCoat.element.isHidden = coat.element.isHidden
            return Pair(true, newCoat)
        }
        return Pair(false, coat)
    }

    /**
     * Builds a static image coat from an animated one, keeping start, duration and loop; the same
     * main-track split as videoToImage picks MainImageCoat or ImageCoat2.
     */
    suspend fun animatedImageToImage(coat: ElementCoat, url: String, srcRect: RectF, viewModel: EditViewModel): Pair<Boolean, ElementCoat> {
        if (coat is AnimatedImageTypes && isStaticImageUrl(url)) {
            //变成图片
            val imageCoat: ImageCoat = if (coat.track == Track.Main) {
                MainImageCoat(url, viewModel.historyViewModel.model.mainTrack.canvasWidth(), viewModel.historyViewModel.model.mainTrack.canvasHeight(), srcRect)
            } else {
                ImageCoat2(url, viewModel.historyViewModel.model.mainTrack.canvasWidth(), viewModel.historyViewModel.model.mainTrack.canvasHeight())
            }

            imageCoat.start = coat.start
            imageCoat.duration = coat.duration
            imageCoat.loop = coat.loop
            // selfStart is set to 0, as in the other converters.
            imageCoat.selfStart = 0
            imageCoat.element.isHidden = coat.element.isHidden
            imageCoat.element.isFrozen = coat.isFrozen

            copyFilter(imageCoat, coat)
            imageCoat.element.ownMask = coat.element.ownMask?.clone()
            (imageCoat as? FillableCapability)?.updateMaskVmOld((coat as? FillableCapability)?.mask, (coat as? FillableCapability)?.materialId)
            // As in videoToImage, only the old coat's Animatable test guards the animation copy.
            if (coat is Animatable) {
                imageCoat.copyAnimationsFrom(coat)
            }
            if (coat is DurationAdjustable && imageCoat is DurationAdjustable) {
                imageCoat.copyDurationFrom(coat)
            }
            imageCoat.element.customEffect = coat.element.customEffect?.clone()
            return Pair(true, imageCoat)
        }
        return Pair(false, coat)
    }

    /**
     * Copies the filter settings from source to target (both coats that take a filter).
     */
    private fun copyFilter(target: ElementCoat, source: ElementCoat) {
        // Returns at once unless both coats are ElementCapability, so when either lacks it the
        // target keeps its own filter.
        if (target !is ElementCapability || source !is ElementCapability) return
        // Both the filter id and the filter object are read from the source and set on the target
        // in that order.
        target.setFilterDuration(source.filterId)
        target.setNewFilter(source.filter)
    }

    /** The copied coat's element takes the new file, its length (when given) and its pixel size. */
    private fun ElementCoat.setMedia(url: String, naturalDuration: Long?) {
        // The result is read as width at index 0 and height at index 1.
        val size = FileUtils2.getMediaSize(url)
        // Only the two known element kinds are updated; any other element is left untouched, so
        // the call then has no effect.
        when (val e = element) {
            is VideoElement -> {
                e.url = url
                // A null length keeps the element's existing natural duration.
                naturalDuration?.let { e.naturalDuration = it }
                e.imageWidth = size[0]
                e.imageHeight = size[1]
            }
            is ImageBoxElementModel -> {
                e.url = url
                naturalDuration?.let { e.naturalDuration = it }
                // The image box model stores its size as floats, so the pixel counts are
                // converted.
                e.imageWidth = size[0].toFloat()
                e.imageHeight = size[1].toFloat()
            }
        }
    }

    /** How often the media repeats in its slot: its element's loop. */
    private var ElementCoat.loop: Int
        get() = when (val e = element) {
            is VideoElement -> e.loop
            is ImageBoxElementModel -> e.loop
            else -> 0
        }
        set(value) {
            // Setting loop on any other element kind is ignored, and reading it there gives 0, so
            // the value does not survive a round trip through such a coat.
            when (val e = element) {
                is VideoElement -> e.loop = value
                is ImageBoxElementModel -> e.loop = value
            }
        }
}
