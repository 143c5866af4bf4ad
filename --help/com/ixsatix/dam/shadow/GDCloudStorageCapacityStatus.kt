package com.ixsatix.dam.shadow

/**
 * Declared in rising fill order, so ordinal and compareTo follow capacity.
 */
enum class GDCloudStorageCapacityStatus {
    /**
     * 未满
     */
    NotFull,

    /**
     * 即将满
     */
    AlmostFull,

    /**
     * 已经满
     */
    Full
}
