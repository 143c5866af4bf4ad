package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

public object FfiConverterTypeGdOssTaskStatus: FfiConverterRustBuffer<GdOssTaskStatus> {
    override fun read(buf: ByteBuffer) = try {
        // Values are 1-based: ordinal 0 is sent as 1. A 0 or a number past the last entry throws.
        GdOssTaskStatus.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    /**
     * Always a four-byte Int, whatever the entry.
     */
    override fun allocationSize(value: GdOssTaskStatus) = 4UL

    override fun write(value: GdOssTaskStatus, buf: ByteBuffer) {
        // Reordering GdOssTaskStatus entries changes the numbers sent.
        buf.putInt(value.ordinal + 1)
    }
}
