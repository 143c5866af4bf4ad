package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * Wire numbers follow declaration order, so reordering enum entries changes their encoding.
 */
internal object FfiConverterTypeGdPermissionCode: FfiConverterRustBuffer<GdPermissionCode> {
    // Enum values are encoded as 1-based ordinals
    override fun read(buf: ByteBuffer) = try {
        // Zero, negative or too-large wire values fall outside values() and fail below.
        GdPermissionCode.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: GdPermissionCode) = 4UL

    override fun write(value: GdPermissionCode, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
