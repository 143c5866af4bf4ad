package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

public object FfiConverterOptionalSequenceInt: FfiConverterRustBuffer<List<Int>?> {
    override fun read(buf: ByteBuffer): List<Int>? {
        // A zero tag yields null, so null and an empty list encode differently.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceInt.read(buf)
    }

    override fun allocationSize(value: List<Int>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceInt.allocationSize(value)
        }
    }

    override fun write(value: List<Int>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The tag byte goes first; read checks it before the list.
            buf.put(1)
            FfiConverterSequenceInt.write(value, buf)
        }
    }
}
