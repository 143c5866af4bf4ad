/*
 * Models AIGC metadata read from or written to a media file as a sealed pair of text slots:
 * ImageValue holds EXIF and XMP, and VideoValue holds BMFF and XMP. Each slot is a TextModel that
 * keeps the raw string and, when parsable, a JSON map of it. A value counts as empty only when
 * both slots have null or empty text.
 */
package aigc.metadata

sealed class MetadataValue {
    abstract fun isEmpty(): Boolean

    companion object

    /**
     * The private constructor forces creation through parse or empty.
     */
    data class TextModel private constructor(
        val text: String?,
        val json: Map<String, Any?>?
    ) {

        fun isEmpty(): Boolean = text.isNullOrEmpty()

        override fun toString(): String = "ValueModel(text=$text, json=$json)"

        companion object {
            private val EMPTY: TextModel = TextModel(null, null)

            @JvmStatic
            fun empty(): TextModel = EMPTY

            /**
             * Null or empty input returns the shared EMPTY instance; otherwise the raw string is
             * kept as text, and a JSON parse failure just leaves json null.
             */
            fun parse(raw: String?): TextModel {
                if (raw.isNullOrEmpty()) return empty()

                val prefix = ""
                val content = if (raw.startsWith(prefix)) {
                    raw.substring(prefix.length)
                } else {
                    raw
                }

                var json: Map<String, Any?>? = null
                try {
                    json = com.ixsatix.foundations.sdk.json.JsonHelper.getInstance().parseMap(content)
                } catch (ignored: Exception) { }

                return TextModel(raw, json)
            }
        }
    }

    data class ImageValue(
        val exif: TextModel,
        val xmp: TextModel
    ) : MetadataValue() {

        override fun isEmpty(): Boolean = exif.isEmpty() && xmp.isEmpty()

        override fun toString(): String = "Image(exif=" + exif + "" + xmp + ")"

        companion object {

            fun create(exif: String?, xmp: String?): ImageValue {
                return ImageValue(TextModel.parse(exif), TextModel.parse(xmp))
            }
        }
    }

    data class VideoValue(
        val bmff: TextModel,
        val xmp: TextModel
    ) : MetadataValue() {

        override fun isEmpty(): Boolean = bmff.isEmpty() && xmp.isEmpty()

        override fun toString(): String = "" + bmff + "" + xmp + ")"

        companion object {

            fun create(bmff: String?, xmp: String?): VideoValue {
                return VideoValue(TextModel.parse(bmff), TextModel.parse(xmp))
            }
        }
    }
}
