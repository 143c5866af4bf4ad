package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

/**
 * Carries a UInt as a signed Int with the same bits. Values above Int.MAX_VALUE go over as
 * negative numbers and come back intact; for example, 4294967295u crosses as -1.
 */
public object FfiConverterUInt: FfiConverter<UInt, Int> {
    override fun lift(value: Int): UInt {
        return value.toUInt()
    }

    override fun read(buf: ByteBuffer): UInt {
        return lift(buf.int)
    }

    override fun lower(value: UInt): Int {
        return value.toInt()
    }

    override fun allocationSize(value: UInt) = 4UL

    override fun write(value: UInt, buf: ByteBuffer) {
        buf.putInt(value.toInt())
    }
}
