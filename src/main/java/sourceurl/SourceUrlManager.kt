package sourceurl

/**
 * The remote source of the next legacy page opened from an offline package: the page takes it
 * once, and loads it when its local file is missing.
 */
class SourceUrlManager private constructor() {

    @JvmField
    var sourceUrl: String? = ""

    /** The address to load for [sourceUrl] when the package file is missing: the source itself. */
    fun resolveUrl(sourceUrl: String?): String? = sourceUrl

    companion object {
        private val instance = SourceUrlManager()

        @JvmStatic
        fun getInstance(): SourceUrlManager = instance
    }
}
