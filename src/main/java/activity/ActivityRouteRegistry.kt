package activity

/**
 * The pages the editor modules open, registered at start by their launch classes: the activity's
 * class name, and for a Flutter page the Flutter route it serves (one class can serve several).
 * Also stands for page.PageRegistry (the video module's launch).
 */
object ActivityRouteRegistry {

    class Entry(val className: String, val route: String?, val isFlutter: Boolean)

    private val entries = mutableListOf<Entry>()

    @JvmStatic
    @Synchronized
    fun register(className: String, route: String?, isFlutter: Boolean) {
        if (entries.none { it.className == className && it.route == route }) {
            entries.add(Entry(className, route, isFlutter))
        }
    }

    /** The container activity registered for a Flutter route, or null. */
    @JvmStatic
    @Synchronized
    fun flutterContainer(route: String): String? = entries.firstOrNull { it.isFlutter && it.route == route }?.className
}
