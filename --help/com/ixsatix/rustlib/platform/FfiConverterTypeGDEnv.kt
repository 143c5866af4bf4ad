package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

object FfiConverterTypeGDEnv : FfiConverterRustBuffer<GdEnv> {
    // Enum values are encoded 1-based on the wire.
    override fun read(buf: ByteBuffer): GdEnv =
        try {
            // Out-of-range values, including zero, are rethrown below.
            GdEnv.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: GdEnv) = 4UL

    override fun write(value: GdEnv, buf: ByteBuffer) {
        // Reordering the constants changes the encoded values.
        buf.putInt(value.ordinal + 1);
    }
}
