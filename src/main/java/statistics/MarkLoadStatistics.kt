package statistics

import com.ixsatix.analytics.android.sdk.analyticsa.GdApmDataWrapper

/**
 * The load of a template or mark material picked in the image editor: where it was opened from, when its
 * resources began to load, and how it ended, sent as one APM log when a result comes. A load that ends
 * without a result (cancelled, or already reported) sends nothing.
 */
object MarkLoadStatistics {

    private var source: String? = null
    private var markId = 0L
    private var startTime = 0L

    /** A material's detail is asked for, from [source] ("image_mark", "image_template" or a panel's type). */
    @JvmStatic
    fun reportOpenSource(source: String?, markId: Long) {
        this.source = source
        this.markId = markId
        startTime = System.currentTimeMillis()
    }

    /** The material's pages begin to download. */
    @JvmStatic
    fun reportLoadStart() {
        startTime = System.currentTimeMillis()
    }

    @JvmStatic
    @JvmOverloads
    fun reportLoadResult(markId: Long, isSuccess: Boolean, message: String?, width: Int = 0, height: Int = 0) {
        if (startTime == 0L) return
        GdApmDataWrapper.flat("mark_load")
            .fill("source", if (markId == this.markId) source else null)
            .fill("mark_id", markId.toString())
            .fill("duration", (System.currentTimeMillis() - startTime).toString())
            .fill("state", if (isSuccess) "1" else "0")
            .fill("message", message)
            .fill("width", width.toString())
            .fill("height", height.toString())
            .sendLog()
        reportLoadFinished(markId)
    }

    /** The load ended; what was not reported is dropped. */
    @JvmStatic
    fun reportLoadFinished(markId: Long) {
        startTime = 0L
        source = null
    }
}
