package com.ixsatix.rustlib.mobile

import com.ixsatix.rustlib.platform.FfiConverterTypeOrgInfo
import com.ixsatix.rustlib.platform.OrgInfo
import java.nio.ByteBuffer

/**
 * Nullable OrgInfo framed by a one-byte tag, 0 for null and 1 for a following OrgInfo.
 */
object FfiConverterOptionalTypeOrgInfo: FfiConverterRustBuffer<OrgInfo?> {
    override fun read(buf: ByteBuffer): OrgInfo? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeOrgInfo.read(buf)
    }

    override fun allocationSize(value: OrgInfo?): ULong {
        if (value == null) {
            // Null encodes as the single tag byte.
            return 1u
        } else {
            return 1u + FfiConverterTypeOrgInfo.allocationSize(value)
        }
    }

    override fun write(value: OrgInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeOrgInfo.write(value, buf)
        }
    }
}
