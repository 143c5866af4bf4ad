package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

public object FfiConverterOptionalSequenceBoolean: FfiConverterRustBuffer<List<Boolean>?> {
    override fun read(buf: ByteBuffer): List<Boolean>? {
        // A zero tag byte is null; an empty list still carries tag 1, so null and empty stay
        // distinct.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceBoolean.read(buf)
    }

    override fun allocationSize(value: List<Boolean>?): ULong {
        if (value == null) {
            // Null costs only the tag byte.
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceBoolean.allocationSize(value)
        }
    }

    override fun write(value: List<Boolean>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceBoolean.write(value, buf)
        }
    }
}
