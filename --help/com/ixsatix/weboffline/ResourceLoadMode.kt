package com.ixsatix.weboffline

/**
 * How a resolved offline resource is loaded.
 */
enum class ResourceLoadMode {
    Default
}
