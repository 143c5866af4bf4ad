package shapetype

/**
 * The scrawl panel's shapes in the order its shape list shows them: a shape type and its position.
 */
object ExportTypeChecker {

    private val shapeTypes = arrayOf("brush", "arrow_brush", "rect", "ellipse", "rect_focus", "ellipse_focus", "arrow", "line")

    /** The shape type at the list position. */
    @JvmStatic
    fun getExportTypeForPosition(position: Int): String = shapeTypes[position]

    /** The list position of the shape type; -1 when the list has no such shape. */
    @JvmStatic
    fun getPositionForExportType(type: String?): Int = shapeTypes.indexOf(type)
}
