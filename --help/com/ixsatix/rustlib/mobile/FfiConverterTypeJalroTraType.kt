package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

// Enum variants cross as a 1-based i32 index in declaration order.
public object FfiConverterTypeJalroTraType: FfiConverterRustBuffer<JalroTraType> {
    override fun read(buf: ByteBuffer) = try {
        JalroTraType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: JalroTraType) = 4UL

    override fun write(value: JalroTraType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
