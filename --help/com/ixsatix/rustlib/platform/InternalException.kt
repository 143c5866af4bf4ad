package com.ixsatix.rustlib.platform

/**
 * Thrown for Rust panics and unknown call status codes.
 */
internal class InternalException(message: String) : Exception(message)
