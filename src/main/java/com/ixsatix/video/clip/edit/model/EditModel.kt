/*
 * Holds a video edit project as read-only track lists plus mutable cover, background, canvas ratio
 * and export settings, and converts it to and from JSON with one shared Moshi adapter. Base types
 * such as MainVideo, PipVideo, Cover, Background, CanvasRatio and ExportType are written with a
 * type-label field, so the right subclass is rebuilt on reading. deepCopy relies on that round
 * trip: it serializes, parses, then copies element ids back from this model by track position.
 * duration, elements and visibleElements are recomputed from the current tracks on every read.
 */
package com.ixsatix.video.clip.edit.model

import androidx.annotation.Keep
import com.ixsatix.video.clip.edit.model.media.Background
import com.ixsatix.video.clip.edit.model.media.CanvasRatio
import com.ixsatix.video.clip.edit.model.media.Cover
import com.ixsatix.video.clip.edit.model.media.ExportType
import com.ixsatix.video.clip.edit.model.media.element.Effect
import com.ixsatix.video.clip.edit.model.media.element.Element
import com.ixsatix.video.clip.edit.model.media.element.DynamicSticker
import com.ixsatix.video.clip.edit.model.media.element.VisibleElement
import com.ixsatix.video.clip.edit.model.media.element.audio.Dub
import com.ixsatix.video.clip.edit.model.media.element.audio.Music
import com.ixsatix.video.clip.edit.model.media.element.audio.Record
import com.ixsatix.video.clip.edit.model.media.element.graphic.Sticker
import com.ixsatix.video.clip.edit.model.media.element.graphic.Subtitle
import com.ixsatix.video.clip.edit.model.media.element.graphic.SubtitleAuto
import com.ixsatix.video.clip.edit.model.media.element.graphic.Watermark
import com.ixsatix.video.clip.edit.model.media.element.video.Magnifier
import com.ixsatix.video.clip.edit.model.media.element.video.main.MainCommonVideo
import com.ixsatix.video.clip.edit.model.media.element.video.main.MainGifVideo
import com.ixsatix.video.clip.edit.model.media.element.video.main.MainImageVideo
import com.ixsatix.video.clip.edit.model.media.element.video.main.MainPlaceholderVideo
import com.ixsatix.video.clip.edit.model.media.element.video.main.MainVideo
import com.ixsatix.video.clip.edit.model.media.element.video.pip.PipCommonVideo
import com.ixsatix.video.clip.edit.model.media.element.video.pip.PipGifVideo
import com.ixsatix.video.clip.edit.model.media.element.video.pip.PipImageVideo
import com.ixsatix.video.clip.edit.model.media.element.video.pip.PipVideo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * 编辑视频的数据元素
 */
@Keep
@JsonClass(generateAdapter = true)
data class EditModel(
    val mainTrack: List<MainVideo> = mutableListOf(),
    val pipTrack: List<PipVideo> = mutableListOf(),
    val effectTrack: List<Effect> = mutableListOf(),
    val magnifierTrack: List<Magnifier> = mutableListOf(),
    val subtitleTrack: List<Subtitle> = mutableListOf(),
    val subtitleAutoTrack: List<SubtitleAuto> = mutableListOf(),
    val dynamicStickerTrack: List<DynamicSticker> = mutableListOf(),
    val stickerTrack: List<Sticker> = mutableListOf(),
    val watermarkTrack: List<Watermark> = mutableListOf(),
    val musicTrack: List<Music> = mutableListOf(),
    val recordTrack: List<Record> = mutableListOf(),
    val dubTrack: List<Dub> = mutableListOf(),
    var cover: Cover? = null,
    var background: Background = Background.Color(),
    // 原画布比
    var originalCanvasRatio: CanvasRatio = CanvasRatio.RATIO_ORIGINAL(),
    // 当前画布比
    var canvasRatio: CanvasRatio = originalCanvasRatio,
    var exportType: ExportType = ExportType.Video()
) {

    // 把所有元素的 id 保持跟自己一样
    @Synchronized
    fun deepCopy(): EditModel {
        // The copy comes from a JSON round trip, so it shares no object with this model. The !!
        // throws a NullPointerException if fromJson returns null, which happens when parsing the
        // just-written JSON fails. deepCopy and toJson both lock this instance, and JVM monitors
        // are reentrant, so the nested toJson call does not block.
        val model = fromJson(toJson())!!
        // 按顺序替换 id
        model.mainTrack.forEachIndexed { index, mainVideo -> mainVideo.id = mainTrack.getOrNull(index)?.id ?: mainVideo.id }
        // Ids are matched by index: the element at position i of each copied track takes the id of
        // the element at position i of the same track here. getOrNull keeps the copy's own id when
        // this track has no element at that index.
        model.pipTrack.forEachIndexed { index, pipVideo -> pipVideo.id = pipTrack.getOrNull(index)?.id ?: pipVideo.id }
        model.effectTrack.forEachIndexed { index, element -> element.id = effectTrack.getOrNull(index)?.id ?: element.id }
        model.magnifierTrack.forEachIndexed { index, element -> element.id = magnifierTrack.getOrNull(index)?.id ?: element.id }
        model.musicTrack.forEachIndexed { index, element -> element.id = musicTrack.getOrNull(index)?.id ?: element.id }
        model.recordTrack.forEachIndexed { index, element -> element.id = recordTrack.getOrNull(index)?.id ?: element.id }
        model.dubTrack.forEachIndexed { index, element -> element.id = dubTrack.getOrNull(index)?.id ?: element.id }
        model.subtitleTrack.forEachIndexed { index, element -> element.id = subtitleTrack.getOrNull(index)?.id ?: element.id }
        model.subtitleAutoTrack.forEachIndexed { index, element -> element.id = subtitleAutoTrack.getOrNull(index)?.id ?: element.id }
        model.stickerTrack.forEachIndexed { index, element -> element.id = stickerTrack.getOrNull(index)?.id ?: element.id }
        model.dynamicStickerTrack.forEachIndexed { index, element -> element.id = dynamicStickerTrack.getOrNull(index)?.id ?: element.id }
        model.watermarkTrack.forEachIndexed { index, element -> element.id = watermarkTrack.getOrNull(index)?.id ?: element.id }
        // The cover id is copied only when both the copy and this model have a cover.
        model.cover?.let { modelCover -> cover?.let { modelCover.id = it.id } }
        // Background is non-null, so its id is always copied. The canvas ratios and export type
        // get no id restore.
        model.background.id = background.id
        return model
    }

    /**
     * The largest of the per-track durations. listOfNotNull drops null results, and when every
     * track yields null the result is 0L. For example, a main track of 10000 and a music track of
     * 12000 give 12000.
     */
    val duration: Long
        get() = listOfNotNull(
            mainTrack.getDuration(),
            pipTrack.getDuration(),
            effectTrack.getDuration(),
            watermarkTrack.getDuration(),
            stickerTrack.getDuration(),
            dynamicStickerTrack.getDuration(),
            subtitleTrack.getDuration(),
            subtitleAutoTrack.getDuration(),
            musicTrack.getDuration(),
            recordTrack.getDuration(),
            dubTrack.getDuration(),
            magnifierTrack.getDuration()
        ).maxOrNull() ?: 0L

    /**
     * Concatenates every track in this order: main, pip, effect, subtitle, auto subtitle, sticker,
     * dynamic sticker, watermark, music, record, dub, magnifier. A new list is built on each read,
     * so changing it does not change the tracks.
     */
    val elements: List<Element>
        get() = listOf(
            mainTrack, pipTrack, effectTrack, subtitleTrack, subtitleAutoTrack, stickerTrack, dynamicStickerTrack,
            watermarkTrack, musicTrack, recordTrack, dubTrack, magnifierTrack
        ).flatten()

    /**
     * Same as elements but without the music, record and dub tracks, and with magnifier placed
     * before watermark.
     */
    val visibleElements: List<VisibleElement>
        get() = listOf(
            mainTrack, pipTrack, effectTrack, subtitleTrack, subtitleAutoTrack,
            stickerTrack, dynamicStickerTrack, magnifierTrack, watermarkTrack
        ).flatten()

    /**
     * Serializes through the shared jsonAdapter while holding this instance's lock, the same lock
     * deepCopy takes.
     */
    @Synchronized
    fun toJson(): String {
        return jsonAdapter.toJson(this)
    }

    companion object {
        /**
         * Built on first access and then reused. Kotlin's lazy guards its initializer with a lock
         * by default, so concurrent first calls build it only once.
         */
        val jsonAdapter: JsonAdapter<EditModel> by lazy {
            // Each polymorphic factory writes the subclass's simple class name under its key, for
            // example "__CoverType": "Local", and reads that label back to pick the subclass.
            // Renaming one of these classes therefore makes previously saved JSON unreadable. A
            // missing or unknown label makes parsing throw, which fromJson turns into null.
            // KotlinJsonAdapterFactory is added last, so it only handles types the factories
            // before it do not match.
            Moshi.Builder()
                .add(
                    PolymorphicJsonAdapterFactory.of(MainVideo::class.java, "__MainVideoType")
                        .withSubtype(MainImageVideo::class.java, MainImageVideo::class.simpleName)
                        .withSubtype(MainCommonVideo::class.java, MainCommonVideo::class.simpleName)
                        .withSubtype(MainGifVideo::class.java, MainGifVideo::class.simpleName)
                        .withSubtype(MainPlaceholderVideo::class.java, MainPlaceholderVideo::class.simpleName)
                )
                .add(
                    PolymorphicJsonAdapterFactory.of(PipVideo::class.java, "__PipVideoType")
                        .withSubtype(PipCommonVideo::class.java, PipCommonVideo::class.simpleName)
                        .withSubtype(PipImageVideo::class.java, PipImageVideo::class.simpleName)
                        .withSubtype(PipGifVideo::class.java, PipGifVideo::class.simpleName)
                )
                .add(
                    PolymorphicJsonAdapterFactory.of(Cover::class.java, "__CoverType")
                        .withSubtype(Cover.Local::class.java, Cover.Local::class.simpleName)
                        .withSubtype(Cover.Track::class.java, Cover.Track::class.simpleName)
                        .withSubtype(Cover.TemplateCover::class.java, Cover.TemplateCover::class.simpleName)
                )
                .add(
                    PolymorphicJsonAdapterFactory.of(Background::class.java, "__BackgroundType")
                        .withSubtype(Background.Filter::class.java, Background.Filter::class.simpleName)
                        .withSubtype(Background.Media::class.java, Background.Media::class.simpleName)
                        .withSubtype(Background.Color::class.java, Background.Color::class.simpleName)
                )
                .add(
                    PolymorphicJsonAdapterFactory.of(CanvasRatio::class.java, "__CanvasRatioType")
                        .withSubtype(CanvasRatio.RATIO_ORIGINAL::class.java, CanvasRatio.RATIO_ORIGINAL::class.simpleName)
                        .withSubtype(CanvasRatio.RATIO_9_16::class.java, CanvasRatio.RATIO_9_16::class.simpleName)
                        .withSubtype(CanvasRatio.RATIO_16_9::class.java, CanvasRatio.RATIO_16_9::class.simpleName)
                        .withSubtype(CanvasRatio.RATIO_1_1::class.java, CanvasRatio.RATIO_1_1::class.simpleName)
                        .withSubtype(CanvasRatio.RATIO_3_4::class.java, CanvasRatio.RATIO_3_4::class.simpleName)
                        .withSubtype(CanvasRatio.RATIO_4_3::class.java, CanvasRatio.RATIO_4_3::class.simpleName)
                        .withSubtype(CanvasRatio.RATIO_6_7::class.java, CanvasRatio.RATIO_6_7::class.simpleName)
                )
                .add(
                    PolymorphicJsonAdapterFactory.of(ExportType::class.java, "__ExportType")
                        .withSubtype(ExportType.Video::class.java, ExportType.Video::class.simpleName)
                        .withSubtype(ExportType.Gif::class.java, ExportType.Gif::class.simpleName)
                )
                .add(KotlinJsonAdapterFactory())
                .build().adapter(EditModel::class.java)
        }

        /**
         * Builds a project with one MainVideo per path, in path order. canvasRatio is not passed,
         * so it defaults to the same CanvasRatio object as originalCanvasRatio.
         */
        fun create(paths: List<String>): EditModel {
            val mainVideos = paths.map { MainVideo.create(it) }.toList()
            mainVideos.updateTrackTime()
            // With an empty path list the main track is empty and the ratio falls back to 0.5f.
            val originalCanvasRatio = CanvasRatio.RATIO_ORIGINAL(mainVideos.firstOrNull()?.ratio ?: 0.5f)
            return EditModel(mainTrack = mainVideos, originalCanvasRatio = originalCanvasRatio)
        }

        /**
         * JvmStatic exposes this as a static method to Java callers. Malformed JSON or a bad type
         * label returns null instead of throwing, and Moshi also returns null for the literal JSON
         * null. The exception is only printed, so callers must check for null.
         */
        @JvmStatic
        fun fromJson(json: String): EditModel? {
            return try {
                jsonAdapter.fromJson(json)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
