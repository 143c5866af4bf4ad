package offline.stats

/**
 * Which offline package a request is attributed to.
 */
data class OfflinePackageAttribution(
    val sourcePath: String,
    val businessKey: String
)
