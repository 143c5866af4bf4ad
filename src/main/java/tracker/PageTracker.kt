package tracker

import android.app.Activity
import pagevisit.PageVisitTracker

/**
 * Reports each screen that attaches itself as a page visit, first visits marked as such.
 */
object PageTracker {
    private val visited = mutableSetOf<String>()

    @Volatile
    private var currentPage: String? = null

    fun attach(activity: Activity) {
        val page = activity.javaClass.name
        currentPage = page
        PageVisitTracker.trackPage(page, synchronized(visited) { visited.add(page) })
    }

    /** The screen that attached itself last. */
    fun getCurrentPage(): String? = currentPage
}
