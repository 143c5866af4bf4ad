package pagevisit

object PageVisitTracker {
    fun trackPage(pageUrl: String, isFirstVisit: Boolean) {}
}
