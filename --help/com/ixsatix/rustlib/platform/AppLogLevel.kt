package com.ixsatix.rustlib.platform

/**
 * Ordinal and compareTo follow declaration order, from VERBOSE lowest to ERROR highest.
 */
enum class AppLogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR;

    companion object
}
