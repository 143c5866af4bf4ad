package com.ixsatix.rustlib.mobile

import com.ixsatix.rustlib.platform.FfiConverterTypeUserInfo
import com.ixsatix.rustlib.platform.UserInfo
import java.nio.ByteBuffer

/**
 * Nullable UserInfo: tag byte 0 alone for null, or 1 followed by the UserInfo encoding.
 */
object FfiConverterOptionalTypeUserInfo: FfiConverterRustBuffer<UserInfo?> {
    override fun read(buf: ByteBuffer): UserInfo? {
        if (buf.get().toInt() == 0) {
            return null
        }
        // Reached for any nonzero tag, not only 1.
        return FfiConverterTypeUserInfo.read(buf)
    }

    override fun allocationSize(value: UserInfo?): ULong {
        if (value == null) {
            return 1u
        } else {
            return 1u + FfiConverterTypeUserInfo.allocationSize(value)
        }
    }

    override fun write(value: UserInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeUserInfo.write(value, buf)
        }
    }
}
