package com.ixsatix.rustlib.mobile

import com.ixsatix.rustlib.platform.FfiConverterTypeLastUserInfo
import com.ixsatix.rustlib.platform.LastUserInfo
import java.nio.ByteBuffer

/**
 * Nullable LastUserInfo: one tag byte, then the LastUserInfo encoding only when non-null.
 */
object FfiConverterOptionalTypeLastUserInfo: FfiConverterRustBuffer<LastUserInfo?> {
    override fun read(buf: ByteBuffer): LastUserInfo? {
        // Reading consumes the tag even for null, leaving the buffer at the next field.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeLastUserInfo.read(buf)
    }

    override fun allocationSize(value: LastUserInfo?): ULong {
        if (value == null) {
            return 1u
        } else {
            return 1u + FfiConverterTypeLastUserInfo.allocationSize(value)
        }
    }

    override fun write(value: LastUserInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeLastUserInfo.write(value, buf)
        }
    }
}
