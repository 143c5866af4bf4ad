package content

/**
 * The content format that the organization repository stores a material under: image elements
 * as images, every other element type as its JSON description.
 */
object ContentFormats {
    fun fromType(type: String): String = if (type == "image") "image" else "json"
}
