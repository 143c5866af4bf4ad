/*
 * Converts Filter to and from a JSON object with source, intensity and materialId. fromJson
 * records in a bit mask which defaulted fields appeared. If both did, it calls the normal
 * constructor. Otherwise it calls Kotlin's synthetic defaults constructor, found by reflection and
 * cached, so absent fields take the class defaults. toJson always writes all three fields.
 */
package com.ixsatix.video.clip.edit.model.media

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class FilterJsonAdapter(moshi: Moshi) : JsonAdapter<Filter>() {
    // 用到的所有构造器参数
    private val options = JsonReader.Options.of("source", "intensity", "materialId")

    // 为构造器参数指派类型适配器，用以序列化对应参数
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "source")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "intensity")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "materialId")

    // 带默认参数掩码的构造器
    @Volatile
    private var constructorRef: Constructor<Filter>? = null

    override fun toString() = "GeneratedJsonAdapter(${Filter::class.java.simpleName})"

    /**
     * 将[reader]中的json反序列化为[Filter]对象
     * @param reader 数据源
     * @return 解析后的对象
     */
    override fun fromJson(reader: JsonReader): Filter {
        // 初始化所有构造器参数
        var source: String? = null
        // These are placeholders: while a field's mask bit stays set, the defaults constructor
        // ignores the passed value and uses the declared default.
        var intensity = 0F
        var materialId = 0L
        // -1 sets every bit. Reading intensity clears bit 1 (0x2) and reading materialId clears
        // bit 2 (0x4).
        var mask = -1

        // 开始读取
        reader.beginObject()
        // 循环读取structure type内的所有name
        loop@ while (reader.hasNext()) {
            // 根据name找出对应项的索引
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values, so extra keys are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null source throws here; an absent source is caught after the loop.
                0 -> source = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "source", "source", reader
                    )
                1 -> {
                    intensity = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "intensity", "intensity", reader
                        )
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    materialId = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "materialId",
                            "materialId", reader
                        )
                    mask = mask and 0x4.inv()
                }
            }
        }
        reader.endObject()

        // -1 with bits 1 and 2 cleared is -7, meaning both defaulted fields were read.
        if (mask == -7) {
            return Filter(
                source = source ?: throw Util.missingProperty("source", "source", reader),
                intensity = intensity,
                materialId = materialId
            )
        } else {
            // The parameters are the three fields, an int mask and a marker, matching the
            // synthetic defaults constructor. The lookup is stored in constructorRef for later
            // calls.
            val localConstructor = this.constructorRef ?: Filter::class.java.getDeclaredConstructor(
                String::class.java,
                Float::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // The trailing null fills the marker slot. For example, JSON with only source keeps
            // mask at -1, so intensity becomes 0.8 and materialId 0.
            return localConstructor.newInstance(
                source ?: throw Util.missingProperty("source", "source", reader),
                intensity,
                materialId,
                mask,
                null
            )
        }
    }

    /**
     * 将[Filter]对象序列化为json保存至[writer]
     * @param writer 序列化数据接收源
     * @param value 要序列化的对象实例
     */
    override fun toJson(writer: JsonWriter, value: Filter?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Because every field is written, reading this output back always reaches the mask == -7
        // branch.
        writer.beginObject()
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("intensity")
        floatAdapter.toJson(writer, value.intensity)
        writer.name("materialId")
        longAdapter.toJson(writer, value.materialId)
        writer.endObject()
    }
}
