package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

public object FfiConverterOptionalSequenceDouble: FfiConverterRustBuffer<List<Double>?> {
    override fun read(buf: ByteBuffer): List<Double>? {
        // Null is one zero tag byte; any nonzero tag means the sequence follows.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceDouble.read(buf)
    }

    override fun allocationSize(value: List<Double>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The extra byte is the presence tag written before the list.
            return 1UL + FfiConverterSequenceDouble.allocationSize(value)
        }
    }

    override fun write(value: List<Double>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceDouble.write(value, buf)
        }
    }
}
