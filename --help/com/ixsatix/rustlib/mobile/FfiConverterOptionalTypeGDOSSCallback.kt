package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

/**
 * Nullable callback uses the same one-byte presence tag as the other optional converters.
 */
object FfiConverterOptionalTypeGDOSSCallback: FfiConverterRustBuffer<GdossCallback?> {
    override fun read(buf: ByteBuffer): GdossCallback? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeGDOSSCallback.read(buf)
    }

    override fun allocationSize(value: GdossCallback?): ULong {
        if (value == null) {
            return 1u
        } else {
            return 1u + FfiConverterTypeGDOSSCallback.allocationSize(value)
        }
    }

    override fun write(value: GdossCallback?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The tag must be written before the callback so read sees it first.
            buf.put(1)
            FfiConverterTypeGDOSSCallback.write(value, buf)
        }
    }
}
