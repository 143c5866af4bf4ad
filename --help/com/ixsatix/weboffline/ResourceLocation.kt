package com.ixsatix.weboffline

/**
 * LocalFile carries a path. RemoteFile carries no data and is a singleton.
 */
sealed class ResourceLocation {
    data class LocalFile(val path: String) : ResourceLocation()
    object RemoteFile : ResourceLocation()
}
