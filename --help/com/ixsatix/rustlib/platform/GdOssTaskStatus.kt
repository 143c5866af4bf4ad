package com.ixsatix.rustlib.platform

/**
 * Each status maps to a fixed unsigned byte, 0 through 4.
 */
enum class GdOssTaskStatus(val value: UByte) {
    
    WAITING(0u),
    RUNNING(1u),
    SUCCESS(2u),
    FAILED(3u),
    CANCELED(4u);
    companion object
}
