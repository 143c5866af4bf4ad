package com.ixsatix.weboffline

/**
 * The class is sealed, so the set of results is closed. Empty carries no data.
 */
sealed class WebOfflineResult {
    object Empty : WebOfflineResult()
}
