package offline.stats

/**
 * resourcePackage holds a package label, not a path.
 */
data class WebOfflineRequestRecord(
    val timeMillis: Long,
    val category: String,
    val resourceType: String,
    val hit: Boolean,
    val source: String,
    val resourcePackage: String,
    val businessPackage: String,
    val detail: String,
    val url: String
)
