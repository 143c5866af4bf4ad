/*
 * Converts EditModel to and from a JSON object with seventeen named keys: twelve track lists, plus
 * cover, background, two canvas ratios and export type. Each value goes to a Moshi adapter that is
 * built once in the constructor. fromJson takes the object's keys in any order and records which
 * ones it saw in a bit mask. It then calls the primary constructor when all keys were present, or
 * else the Kotlin default-argument constructor, which it finds by reflection and caches. toJson
 * writes the same keys in a fixed order, and the key table, the when branches, the mask bits and
 * the constructor argument order must stay aligned by index.
 */
package com.ixsatix.video.clip.edit.model

import com.ixsatix.video.clip.edit.model.media.Background
import com.ixsatix.video.clip.edit.model.media.CanvasRatio
import com.ixsatix.video.clip.edit.model.media.Cover
import com.ixsatix.video.clip.edit.model.media.ExportType
import com.ixsatix.video.clip.edit.model.media.element.DynamicSticker
import com.ixsatix.video.clip.edit.model.media.element.Effect
import com.ixsatix.video.clip.edit.model.media.element.audio.Dub
import com.ixsatix.video.clip.edit.model.media.element.audio.Music
import com.ixsatix.video.clip.edit.model.media.element.audio.Record
import com.ixsatix.video.clip.edit.model.media.element.graphic.Sticker
import com.ixsatix.video.clip.edit.model.media.element.graphic.Subtitle
import com.ixsatix.video.clip.edit.model.media.element.graphic.SubtitleAuto
import com.ixsatix.video.clip.edit.model.media.element.graphic.Watermark
import com.ixsatix.video.clip.edit.model.media.element.video.Magnifier
import com.ixsatix.video.clip.edit.model.media.element.video.main.MainVideo
import com.ixsatix.video.clip.edit.model.media.element.video.pip.PipVideo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * Holds one delegate adapter for each distinct value type and is reused for every read and write;
 * its only mutable state is the cached constructor.
 */
class EditModelJsonAdapter(moshi: Moshi) : JsonAdapter<EditModel>() {
    /**
     * selectName returns the position of a matched key in this list, so this order defines the
     * numbers 0 to 16 used by the when branches in fromJson and the mask bit each key clears;
     * inserting or reordering a name shifts every later branch and bit.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "mainTrack",
            "pipTrack",
            "effectTrack",
            "magnifierTrack",
            "subtitleTrack",
            "subtitleAutoTrack",
            "dynamicStickerTrack",
            "stickerTrack",
            "watermarkTrack",
            "musicTrack",
            "recordTrack",
            "dubTrack",
            "cover",
            "background",
            "originalCanvasRatio",
            "canvasRatio",
            "exportType",
        )

    /**
     * Requested as a parameterized MutableList type, which is java.util.List at runtime, so Moshi
     * supplies its collection adapter wrapping a MainVideo element adapter; the last argument is
     * the field name Moshi reports if it cannot create the adapter. The eleven list adapters below
     * follow the same pattern.
     */
    private val mutableListOfMainVideoAdapter: JsonAdapter<List<MainVideo>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, MainVideo::class.java),
            emptySet(), "mainTrack"
        )

    private val mutableListOfPipVideoAdapter: JsonAdapter<List<PipVideo>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, PipVideo::class.java),
            emptySet(), "pipTrack"
        )

    private val mutableListOfEffectAdapter: JsonAdapter<List<Effect>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, Effect::class.java),
            emptySet(), "effectTrack"
        )

    private val mutableListOfMagnifierAdapter: JsonAdapter<List<Magnifier>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, Magnifier::class.java),
            emptySet(), "magnifierTrack"
        )

    private val mutableListOfSubtitleAdapter: JsonAdapter<List<Subtitle>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, Subtitle::class.java),
            emptySet(), "subtitleTrack"
        )

    private val mutableListOfSubtitleAutoAdapter: JsonAdapter<List<SubtitleAuto>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, SubtitleAuto::class.java),
            emptySet(), "subtitleAutoTrack"
        )

    private val mutableListOfDynamicStickerAdapter: JsonAdapter<List<DynamicSticker>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                DynamicSticker::class.java
            ), emptySet(), "dynamicStickerTrack"
        )

    private val mutableListOfStickerAdapter: JsonAdapter<List<Sticker>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, Sticker::class.java),
            emptySet(), "stickerTrack"
        )

    private val mutableListOfWatermarkAdapter: JsonAdapter<List<Watermark>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, Watermark::class.java),
            emptySet(), "watermarkTrack"
        )

    private val mutableListOfMusicAdapter: JsonAdapter<List<Music>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, Music::class.java),
            emptySet(), "musicTrack"
        )

    private val mutableListOfRecordAdapter: JsonAdapter<List<Record>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, Record::class.java),
            emptySet(), "recordTrack"
        )

    private val mutableListOfDubAdapter: JsonAdapter<List<Dub>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, Dub::class.java),
            emptySet(), "dubTrack"
        )

    /**
     * Declared with a nullable value type because cover is the only key whose JSON null is
     * accepted and stored as null instead of throwing.
     */
    private val nullableCoverAdapter: JsonAdapter<Cover?> =
        moshi.adapter<Cover?>(Cover::class.java, emptySet(), "cover")

    /**
     * Background, the two canvas ratios and export type use non-null adapters, and fromJson
     * rejects a JSON null for each of them.
     */
    private val backgroundAdapter: JsonAdapter<Background> =
        moshi.adapter<Background>(Background::class.java, emptySet(), "background")


    /**
     * Shared by originalCanvasRatio and canvasRatio because both have type CanvasRatio; the name
     * passed here is only the one Moshi reports if it cannot create the adapter.
     */
    private val canvasRatioAdapter: JsonAdapter<CanvasRatio> =
        moshi.adapter<CanvasRatio>(CanvasRatio::class.java, emptySet(), "originalCanvasRatio")

    private val exportTypeAdapter: JsonAdapter<ExportType> =
        moshi.adapter<ExportType>(ExportType::class.java, emptySet(), "exportType")

    /**
     * Caches the Kotlin default-argument constructor after its first reflective lookup in
     * fromJson, and is volatile so a value stored by one thread is visible to others. Concurrent
     * first calls may each look it up and store it, which only repeats the work.
     */
    @Volatile
    private var constructorRef: Constructor<EditModel>? = null

    override fun toString(): String {
        // 31 is the exact length of the result: 21 characters for the prefix, 9 for the class name
        // and 1 for the closing parenthesis.
        return buildString(31) {
            append("GeneratedJsonAdapter(").append("EditModel").append(')')
        }
    }

    /**
     * Reads one JSON object into an EditModel. Each known key is decoded by its adapter into a
     * local, and a JSON null for any key except cover throws a JsonDataException through
     * unexpectedNull, naming the key and the reader path. Keys may come in any order, and a
     * repeated key overwrites the earlier value while its bit stays cleared.
     */
    override fun fromJson(reader: JsonReader): EditModel {
        // Every local starts as null so an absent key can be told apart from a present one and
        // passed as a placeholder to the default-argument constructor.
        var mainTrack: List<MainVideo>? = null
        var pipTrack: List<PipVideo>? = null
        var effectTrack: List<Effect>? = null
        var magnifierTrack: List<Magnifier>? = null
        var subtitleTrack: List<Subtitle>? = null
        var subtitleAutoTrack: List<SubtitleAuto>? = null
        var dynamicStickerTrack: List<DynamicSticker>? = null
        var stickerTrack: List<Sticker>? = null
        var watermarkTrack: List<Watermark>? = null
        var musicTrack: List<Music>? = null
        var recordTrack: List<Record>? = null
        var dubTrack: List<Dub>? = null
        var cover: Cover? = null
        var background: Background? = null
        var originalCanvasRatio: CanvasRatio? = null
        var canvasRatio: CanvasRatio? = null
        var exportType: ExportType? = null
        // Each field read clears its bit; the remaining set bits mark parameters left to their defaults.
        var mask = -1
        // The reader must be at the start of an object, otherwise beginObject throws; endObject
        // below confirms the object is closed before the model is built.
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the key is not in options; 0 to 16 are its positions there.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Both the name and its whole value, including any nested object or array, are
                    // consumed, so unknown keys are ignored and the loop stays in step with the
                    // stream.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An absent key leaves mainTrack null with bit 0 still set, while a present
                    // JSON null throws here before the bit is touched.
                    mainTrack = this.mutableListOfMainVideoAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "mainTrack", "mainTrack", reader
                    )
                    // Bit n stands for key n of options; mainTrack is key 0, so it clears 1. Each
                    // branch below clears its own power of two, up to 65536 for key 16.
                    mask = mask and 1.inv()
                }

                1 -> {
                    pipTrack = this.mutableListOfPipVideoAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "pipTrack", "pipTrack", reader
                    )
                    mask = mask and 2.inv()
                }

                2 -> {
                    effectTrack = this.mutableListOfEffectAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "effectTrack", "effectTrack", reader
                    )
                    mask = mask and 4.inv()
                }

                3 -> {
                    magnifierTrack = this.mutableListOfMagnifierAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "magnifierTrack", "magnifierTrack", reader
                    )
                    mask = mask and 8.inv()
                }

                4 -> {
                    subtitleTrack = this.mutableListOfSubtitleAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "subtitleTrack", "subtitleTrack", reader
                    )
                    mask = mask and 16.inv()
                }

                5 -> {
                    subtitleAutoTrack = this.mutableListOfSubtitleAutoAdapter.fromJson(reader)
                        ?: throw unexpectedNull(
                            "subtitleAutoTrack", "subtitleAutoTrack", reader
                        )
                    mask = mask and 32.inv()
                }

                6 -> {
                    dynamicStickerTrack = this.mutableListOfDynamicStickerAdapter.fromJson(reader)
                        ?: throw unexpectedNull(
                            "dynamicStickerTrack", "dynamicStickerTrack", reader
                        )
                    mask = mask and 64.inv()
                }

                7 -> {
                    stickerTrack = this.mutableListOfStickerAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "stickerTrack", "stickerTrack", reader
                    )
                    mask = mask and 128.inv()
                }

                8 -> {
                    watermarkTrack = this.mutableListOfWatermarkAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "watermarkTrack", "watermarkTrack", reader
                    )
                    mask = mask and 256.inv()
                }

                9 -> {
                    musicTrack = this.mutableListOfMusicAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "musicTrack", "musicTrack", reader
                    )
                    mask = mask and 512.inv()
                }

                10 -> {
                    recordTrack = this.mutableListOfRecordAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "recordTrack", "recordTrack", reader
                    )
                    mask = mask and 1024.inv()
                }

                11 -> {
                    dubTrack = this.mutableListOfDubAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "dubTrack", "dubTrack", reader
                    )
                    mask = mask and 2048.inv()
                }

                12 -> {
                    // No null check here: a JSON null leaves cover null but still clears bit 12,
                    // so the constructor receives an explicit null rather than the default.
                    cover = this.nullableCoverAdapter.fromJson(reader)
                    mask = mask and 4096.inv()
                }

                13 -> {
                    background = this.backgroundAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "background", "background", reader
                    )
                    mask = mask and 8192.inv()
                }

                14 -> {
                    // Reuses the shared CanvasRatio adapter; only the local and the name in the
                    // error differ from key 15.
                    originalCanvasRatio = this.canvasRatioAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "originalCanvasRatio", "originalCanvasRatio", reader
                    )
                    mask = mask and 16384.inv()
                }

                15 -> {
                    // Same adapter as key 14, stored in a separate local and cleared from a
                    // separate bit.
                    canvasRatio = this.canvasRatioAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "canvasRatio", "canvasRatio", reader
                    )
                    mask = mask and 32768.inv()
                }

                16 -> {
                    exportType = this.exportTypeAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "exportType", "exportType", reader
                    )
                    mask = mask and 65536.inv()
                }
            }
        }
        reader.endObject()
        // All 17 fields present: call the primary constructor directly.
        if (mask == -131072) {
            // The not-null assertions hold because every branch except cover throws on a null
            // value before clearing its bit, so a cleared bit means a non-null value was stored.
            // Example: with all seventeen bits cleared, -1 and not 0x1FFFF gives -131072, the
            // value tested above.
            return EditModel(
                mainTrack!!,
                pipTrack!!,
                effectTrack!!,
                magnifierTrack!!,
                subtitleTrack!!,
                subtitleAutoTrack!!,
                dynamicStickerTrack!!,
                stickerTrack!!,
                watermarkTrack!!,
                musicTrack!!,
                recordTrack!!,
                dubTrack!!,
                cover,
                background!!,
                originalCanvasRatio!!,
                canvasRatio!!,
                exportType!!,
            )
        } else {
            // Looks up the synthetic constructor Kotlin generates for default arguments: the
            // seventeen parameter types in declaration order, then an Int mask and the
            // default-constructor marker class. MutableList::class.java stands for the lists
            // because it is java.util.List at runtime, matching the parameters' erased type.
            val localConstructor: Constructor<EditModel> = this.constructorRef ?: EditModel::class.java.getDeclaredConstructor(
                MutableList::class.java,
                MutableList::class.java,
                MutableList::class.java,
                MutableList::class.java,
                MutableList::class.java,
                MutableList::class.java,
                MutableList::class.java,
                MutableList::class.java,
                MutableList::class.java,
                MutableList::class.java,
                MutableList::class.java,
                MutableList::class.java,
                Cover::class.java,
                Background::class.java,
                CanvasRatio::class.java,
                CanvasRatio::class.java,
                ExportType::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
                // Stores the constructor found on the first call so later partial documents skip
                // the reflective lookup.
                this.constructorRef = it
            }
            // Passes every local, with null for each absent key, then the mask so the constructor
            // applies defaults for its set bits, then null for the marker. Example: a document
            // missing only cover leaves bit 12 set, giving -131072 plus 4096, which is -126976, so
            // cover takes its declared default. An exception thrown inside the constructor comes
            // back wrapped by reflection's newInstance.
            return localConstructor.newInstance(
                mainTrack,
                pipTrack,
                effectTrack,
                magnifierTrack,
                subtitleTrack,
                subtitleAutoTrack,
                dynamicStickerTrack,
                stickerTrack,
                watermarkTrack, musicTrack, recordTrack, dubTrack, cover, background, originalCanvasRatio, canvasRatio, exportType, mask, null
            )
        }
    }


    /**
     * Writes every property of the model as one JSON object, in the same key order as options. A
     * null model is rejected with NullPointerException, so callers that need a JSON null written
     * must wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: EditModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The names and values below must alternate exactly, since the writer expects one value
        // after each name.
        writer.beginObject()
        writer.name("mainTrack")
        // Each list is written through its element adapter, so an empty track becomes an empty
        // array rather than being omitted.
        this.mutableListOfMainVideoAdapter.toJson(writer, value_.mainTrack)
        writer.name("pipTrack")
        this.mutableListOfPipVideoAdapter.toJson(writer, value_.pipTrack)
        writer.name("effectTrack")
        this.mutableListOfEffectAdapter.toJson(writer, value_.effectTrack)
        writer.name("magnifierTrack")
        this.mutableListOfMagnifierAdapter.toJson(writer, value_.magnifierTrack)
        writer.name("subtitleTrack")
        this.mutableListOfSubtitleAdapter.toJson(writer, value_.subtitleTrack)
        writer.name("subtitleAutoTrack")
        this.mutableListOfSubtitleAutoAdapter.toJson(writer, value_.subtitleAutoTrack)
        writer.name("dynamicStickerTrack")
        this.mutableListOfDynamicStickerAdapter.toJson(writer, value_.dynamicStickerTrack)
        writer.name("stickerTrack")
        this.mutableListOfStickerAdapter.toJson(writer, value_.stickerTrack)
        writer.name("watermarkTrack")
        this.mutableListOfWatermarkAdapter.toJson(writer, value_.watermarkTrack)
        writer.name("musicTrack")
        this.mutableListOfMusicAdapter.toJson(writer, value_.musicTrack)
        writer.name("recordTrack")
        this.mutableListOfRecordAdapter.toJson(writer, value_.recordTrack)
        writer.name("dubTrack")
        this.mutableListOfDubAdapter.toJson(writer, value_.dubTrack)
        writer.name("cover")
        // cover may be null; whether the key then appears in the output depends on the writer's
        // serializeNulls setting.
        this.nullableCoverAdapter.toJson(writer, value_.cover)
        writer.name("background")
        this.backgroundAdapter.toJson(writer, value_.background)
        writer.name("originalCanvasRatio")
        // Both canvas ratios go through the shared adapter, each under its own key, so reading
        // this output back fills keys 14 and 15 separately.
        this.canvasRatioAdapter.toJson(writer, value_.originalCanvasRatio)
        writer.name("canvasRatio")
        this.canvasRatioAdapter.toJson(writer, value_.canvasRatio)
        writer.name("exportType")
        this.exportTypeAdapter.toJson(writer, value_.exportType)
        // Closes the object opened by beginObject; a document written here contains all seventeen
        // keys, so fromJson on it takes the primary-constructor path unless cover is dropped as
        // null.
        writer.endObject()
    }

}
