package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * @suppress
 */
object FfiConverterTypeAppLogLevel : FfiConverterRustBuffer<AppLogLevel> {
    // Enum values are encoded 1-based on the wire.
    override fun read(buf: ByteBuffer): AppLogLevel =
        try {
            // Zero or a value past the last constant fails the lookup and is rethrown below.
            AppLogLevel.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun write(value: AppLogLevel, buf: ByteBuffer) {
        // Reordering the constants changes the encoded values.
        buf.putInt(value.ordinal + 1)
    }

    override fun allocationSize(value: AppLogLevel): ULong = 4UL
}
