package com.ixsatix.video.clip.edit.coat

import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.BackgroundLikeCoat
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.ZoomCoat
import com.ixsatix.video.clip.edit.coat.element.audio.AudioCoat
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.DynamicStickCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.EffectCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.StaticCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat2
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import com.ixsatix.video.clip.edit.model.NewStatus
import matting.MattingConfig

/**
 * One entry of a coat's menu (the options bar under the preview while a coat is chosen): what it
 * is called, its icon, the toast shown when it can't be used, and the coat it acts on.
 */
sealed class CoatOption(
    val coat: ElementCoat,
    var nameRes: Int,
    val iconRes: Int,
    val toastRes: Int = R.string.video_clip_option_unavailable
) {
    /** A disabled option shows greyed and answers a tap with its toast. */
    var isEnabled: Boolean = true

    /** Shown marked (the matting entry while matting is on offer). */
    var isHighlighted: Boolean = false

    /** The "new" / "VIP limited" remind of a function; none by default. */
    open val status: NewStatus? = null

    open val isVip: Boolean = false

    open val isFree: Boolean = false

    class Split(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_media_division, R.drawable.element_property_split, R.string.video_edit_cannot_cut_duration)
    class Clip(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_media_clip, R.drawable.selector_clip_tab_intercept)
    class Speed(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_media_speed, R.drawable.vview5_state_normal)
    class Volume(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_media_volume, R.drawable.ic_volume)
    class Animation(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_animate, R.drawable.ic_def_animation_select)
    class Filter(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_media_filter, R.drawable.element_property_filter)
    class Mask(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_mask, R.drawable.element_property_mask)
    class Crop(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_crop, R.drawable.element_property_crop)
    class Matting(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_matting, R.drawable.vview5_state_on) {
        override val isVip: Boolean get() = MattingConfig.isShowMattingVipIcon()
        override val isFree: Boolean get() = MattingConfig.isShowFreeIcon()
    }
    class Reverse(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_media_reverse, R.drawable.vview5_state_normal)
    /** The freeze frame: a still of the clip at the playhead. */
    class Restricted(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_freeze, R.drawable.vview5_state_normal)
    class Vox(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_audio_inflexion, R.drawable.selector_clip_tab_record)
    class Contour(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_stroke, R.drawable.vview5_state_normal)
    class Copy(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_copy, R.drawable.element_property_copy)
    class Delete(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_delete, R.drawable.element_property_delete, R.string.video_template_track_un_delete)
    /** The picture edited in the image editor. */
    class ImageBoxEdit(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_image_edit, R.drawable.photo_edit_function_crop_ic)
    class Effect(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_effect, R.drawable.selector_clip_tab_effect)
    class Checkpoint(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_music_point, R.drawable.selector_clip_tab_music)
    class Resize(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_magnifier, R.drawable.selector_clip_tab_magnifier)
    class Dub(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_dub, R.drawable.selector_clip_tab_record)
    class TextStyleOption(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_text_style, R.drawable.photo_edit_text_ic_tab_style)
    class TextShapeOption(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_shape, R.drawable.photo_edit_function_text_ic)
    /** The text editor on its text format tab. */
    class TextAlignLeftOption(coat: ElementCoat) : CoatOption(coat, R.string.mark_text_format, R.drawable.vview5_state_normal)
    /** The watermark editor on its tile tab. */
    class TextAlignCenterOption(coat: ElementCoat) : CoatOption(coat, R.string.mark_tile, R.drawable.vview5_state_normal)
    /** The text editor, or the watermark editor, on its style tab. */
    class TextAlignRightOption(coat: ElementCoat) : CoatOption(coat, R.string.mark_style, R.drawable.vview5_state_normal)
    class WatermarkUcrOption(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_mark_edit, R.drawable.selector_clip_tab_mark)
    class Replace(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_video_replace, R.drawable.vview5_state_normal)
    class TimeAdjustOption(coat: ElementCoat) : CoatOption(coat, R.string.video_template_time_adjust, R.drawable.vview5_state_normal)
    class PlaybackComponent(coat: ElementCoat) : CoatOption(coat, R.string.video_clip_preview_dialog_title, R.drawable.vview5_state_normal)

    companion object {
        /** The menu of [coat], in the order its bar shows it: what the edit screen's handler of its kind can do. */
        @JvmStatic
        fun of(coat: ElementCoat): List<CoatOption> = when (coat) {
            // The picture-in-picture handler has no freeze frame.
            is VideoCoat -> listOfNotNull(Split(coat), Clip(coat), Speed(coat), Volume(coat), Animation(coat), Filter(coat), Mask(coat),
                Crop(coat), Reverse(coat), Restricted(coat).takeIf { coat.track == Track.Main }, Vox(coat), Copy(coat), Delete(coat))
            is ImageCoat, is ImageCoat2 -> listOf(Split(coat), Clip(coat), Animation(coat), Filter(coat), Mask(coat), Crop(coat),
                Matting(coat), Contour(coat), Copy(coat), Delete(coat))
            is StaticCoat -> listOf(Split(coat), Animation(coat), Copy(coat), Delete(coat))
            is WatermarkCoat -> listOf(TextStyleOption(coat), Animation(coat), Copy(coat), Delete(coat))
            is TextCoat2 -> listOf(Split(coat), TextStyleOption(coat), TextShapeOption(coat), TextAlignLeftOption(coat),
                TextAlignRightOption(coat), Dub(coat), Animation(coat), Copy(coat), Delete(coat))
            is MusicCoat -> listOf(Split(coat), Clip(coat), Checkpoint(coat), Vox(coat), Volume(coat), Copy(coat), Delete(coat))
            is AudioCoat -> listOf(Split(coat), Vox(coat), Volume(coat), Copy(coat), Delete(coat))
            is BackgroundLikeCoat -> listOf(Split(coat), Effect(coat), Copy(coat), Delete(coat))
            is ZoomCoat -> listOf(Split(coat), Resize(coat), Copy(coat), Delete(coat))
            is EffectCoat -> listOf(Delete(coat))
            else -> emptyList()
        }

        /**
         * The menu of [coat] in the editor of [mode]: the clip editor's (NORMAL) is the coat's own; the template
         * editor's (SIMPLE) holds what its handler of the coat's kind takes, its own options (replace or time adjust,
         * the preview) first, the others in the clip editor's order.
         */
        @JvmStatic
        fun of(coat: ElementCoat, mode: BusinessMode): List<CoatOption> = if (mode == BusinessMode.NORMAL) coat.options else when (coat) {
            is VideoCoat, is ImageCoat -> listOf(Replace(coat), PlaybackComponent(coat)) + of(coat)
            is DynamicStickCoat -> listOf(TimeAdjustOption(coat), PlaybackComponent(coat), Effect(coat), Copy(coat), Delete(coat))
            is StaticCoat -> listOf(TimeAdjustOption(coat), PlaybackComponent(coat), Animation(coat), Effect(coat), Copy(coat), Delete(coat))
            is WatermarkCoat -> listOf(TimeAdjustOption(coat), PlaybackComponent(coat), WatermarkUcrOption(coat), TextStyleOption(coat),
                TextAlignCenterOption(coat), TextAlignRightOption(coat), Animation(coat), Copy(coat), Delete(coat))
            is TextCoat2 -> listOf(TimeAdjustOption(coat), PlaybackComponent(coat), TextStyleOption(coat), TextShapeOption(coat),
                TextAlignLeftOption(coat), TextAlignRightOption(coat), Animation(coat), Copy(coat), Delete(coat))
            is MusicCoat -> listOf(PlaybackComponent(coat), Clip(coat), Volume(coat), Effect(coat), Delete(coat))
            is AudioCoat -> listOf(PlaybackComponent(coat)) + of(coat)
            is BackgroundLikeCoat -> listOf(TimeAdjustOption(coat), PlaybackComponent(coat), Effect(coat), Copy(coat), Delete(coat))
            is ZoomCoat -> listOf(Delete(coat))
            else -> of(coat)
        }
    }
}
