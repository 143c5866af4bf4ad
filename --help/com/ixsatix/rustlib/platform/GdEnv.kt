package com.ixsatix.rustlib.platform

/**
 * Declaration order fixes ordinal and compareTo; reordering entries changes both.
 */
enum class GdEnv {
    DEV,
    FAT,
    STAGE,
    PROD;

    companion object {}
}
