package analytics

/**
 * The editors' shared analytics state (one per process): what the current editing session reports
 * alongside its events.
 */
class AnalyticsReporter private constructor() {

    @Volatile
    private var imageSource: ImageSource? = null

    fun setImageSource(source: ImageSource?) {
        imageSource = source
    }

    companion object {
        private val reporter = AnalyticsReporter()

        @JvmStatic
        fun getInstance(): AnalyticsReporter = reporter
    }
}
