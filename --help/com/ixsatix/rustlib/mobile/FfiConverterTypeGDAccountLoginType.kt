package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeGDAccountLoginType : FfiConverterRustBuffer<GdAccountLoginType> {
    override fun read(buf: ByteBuffer) = try {
        // A wire value of 0, or one past the last constant, gives an out-of-range index, which is
        // rethrown as RuntimeException.
        GdAccountLoginType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }
    override fun allocationSize(value: GdAccountLoginType) = 4UL
    override fun write(value: GdAccountLoginType, buf: ByteBuffer) {
        // Wire values start at 1, so ordinal 0 is written as 1. Reordering constants changes the
        // encoding.
        buf.putInt(value.ordinal + 1)
    }
}
