package com.ixsatix.weboffline

import android.net.Uri

/**
 * A URL that an OfflineResource claims as its own.
 */
data class ResourceMatch(val resource: OfflineResource, val uri: Uri)
