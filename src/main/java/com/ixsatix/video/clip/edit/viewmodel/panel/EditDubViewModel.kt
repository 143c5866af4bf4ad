/*
 * Holds a fixed catalogue of dubbing voices, plays a bundled sample clip for a chosen voice and
 * passes synthesis requests to a DubService. The language check and the service are built only on
 * first use and then kept for the life of the instance. Preview playback keeps the latest
 * MediaPlayer in one field, which playPreview replaces and stopPreview releases.
 */
package com.ixsatix.video.clip.edit.viewmodel.panel

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.service.DubService
import java.io.File

class EditDubViewModel(private val context: Context) {

    /**
     * Latest preview player; it is set to null again whenever MediaPlayer.create returns null.
     */
    private var player: MediaPlayer? = null

    /**
     * Each entry pairs a label, a numeric type code, normal and selected icons, and a Chinese and
     * an English sample clip; getItems returns them in this order.
     */
    private val items = listOf(
        Item(R.string.video_dub_common_woman, 1002, R.drawable.ic_dub_common_woman_nor, R.drawable.ic_dub_common_woman_sel, R.raw.video_common_woman, R.raw.video_en_common_woman),
        Item(R.string.video_dub_emotion_woman, 5, R.drawable.ic_dub_emotion_woman_nor, R.drawable.ic_dub_emotion_woman_sel, R.raw.video_emotion_woman, R.raw.video_en_emotion_woman),
        Item(R.string.video_dub_emotion_woman2, 1001, R.drawable.ic_dub_emotion_woman_nor, R.drawable.ic_dub_emotion_woman_sel, R.raw.video_emotion_woman2, R.raw.video_en_emotion_woman2),
        Item(R.string.video_dub_emotion_man, 6, R.drawable.ic_dub_affine_woman_nor, R.drawable.ic_dub_affine_woman_sel, R.raw.video_emotion_man, R.raw.video_en_emotion_man),
        Item(R.string.video_dub_emotion_man2, 1000, R.drawable.ic_dub_affine_woman_nor, R.drawable.ic_dub_affine_woman_sel, R.raw.video_emotion_man2, R.raw.video_en_emotion_man2),
        Item(R.string.video_dub_affine_woman, 0, R.drawable.ic_dub_english_woman_nor, R.drawable.ic_dub_english_woman_sel, R.raw.video_affine_woman, R.raw.video_en_affine_woman),
        Item(R.string.video_dub_affine_man, 1, R.drawable.ic_dub_affine_man_nor, R.drawable.ic_dub_affine_man_sel, R.raw.video_affine_man, R.raw.video_en_affine_man),
        Item(R.string.video_dub_warmth_woman, 4, R.drawable.ic_dub_emotion_woman2_nor, R.drawable.ic_dub_emotion_woman2_sel, R.raw.video_warmth_woman, R.raw.video_en_warmth_woman),
        Item(R.string.video_dub_old_man, 2, R.drawable.ic_dub_emotion_man2_nor, R.drawable.ic_dub_emotion_man2_sel, R.raw.video_old_man, R.raw.video_en_old_man),
        Item(R.string.video_dub_service_woman, 1003, R.drawable.ic_dub_service_woman_nor, R.drawable.ic_dub_service_woman_sel, R.raw.video_service_woman, R.raw.video_en_service_woman),
        Item(R.string.video_dub_english_woman, 1051, R.drawable.ic_dub_warmth_woman_nor, R.drawable.ic_dub_warmth_woman_sel, R.raw.video_english_woman, R.raw.video_en_english_woman),
        Item(R.string.video_dub_english_man, 1050, R.drawable.ic_dub_emotion_man_nor, R.drawable.ic_dub_emotion_man_sel, R.raw.video_english_man, R.raw.video_en_english_man)
    )

    /**
     * Read once, from the locale in effect at first access, so later language changes do not
     * switch the preview clip; a language of "zh" gives true and "en" gives false.
     */
    private val isZh: Boolean by lazy {
        val locale = getContext().resources.configuration.locale
        locale.language!!.startsWith("zh")
    }

    /**
     * Created on the first synthesize call, then reused for every later request.
     */
    private val dubService: DubService by lazy {
        DubService()
    }

    fun getContext(): Context = context

    fun getItems(): List<Item> = items

    /**
     * Suspends while requestDub runs and hands back its pair of string and file, or its null,
     * unchanged.
     */
    suspend fun synthesize(text: String, type: Int): Pair<String, File>? {
        return dubService.requestDub(text, type)
    }

    /**
     * Each call overwrites the field with a freshly created player that starts at once; when
     * create yields null, no sound plays.
     */
    fun playPreview(item: Item) {
        // Preview the Chinese or English sample depending on the device language
        player = MediaPlayer.create(context, if (isZh) item.zhVoice else item.enVoice)?.also {
            it.start()
        }
    }

    /**
     * Does nothing when no player exists.
     */
    fun stopPreview() {
        player?.release()
    }

    /**
     * All fields except type are Android resource ids.
     */
    data class Item(
        @StringRes val name: Int,
        val type: Int,
        @DrawableRes val icon: Int,
        @DrawableRes val selectedIcon: Int,
        @RawRes val zhVoice: Int,
        @RawRes val enVoice: Int
    )
}
