package com.ixsatix.damfs.exception

/**
 * JvmOverloads lets Java callers omit cause; code stays mutable after creation.
 */
class DAMFSException @JvmOverloads constructor(
    var code: Int,
    message: String?,
    cause: Throwable? = null
) : RuntimeException(message, cause)
