package com.ixsatix.rustlib.platform

/**
 * Declaration order fixes each ordinal: DEV is 0 through RELEASE at 3.
 */
enum class GdRunningMode {
    
    DEV,
    TEST,
    BETA,
    RELEASE;
    companion object
}
