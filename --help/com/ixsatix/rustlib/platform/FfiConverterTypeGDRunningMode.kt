package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

internal object FfiConverterTypeGDRunningMode: FfiConverterRustBuffer<GdRunningMode> {
    override fun read(buf: ByteBuffer) = try {
        // Wire values are the ordinal plus one, so 0 or anything past the last constant ends in
        // the catch.
        GdRunningMode.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: GdRunningMode) = 4UL

    override fun write(value: GdRunningMode, buf: ByteBuffer) {
        // Reordering the enum constants changes every value sent.
        buf.putInt(value.ordinal + 1)
    }
}
