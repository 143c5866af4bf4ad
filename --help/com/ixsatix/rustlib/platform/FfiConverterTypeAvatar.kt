package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

object FfiConverterTypeAvatar: FfiConverterRustBuffer<Avatar> {
    /**
     * Reads url, width and height in that order, matching write. A mismatch shifts every later
     * field.
     */
    override fun read(buf: ByteBuffer): Avatar {
        return Avatar(
            url = FfiConverterOptionalString.read(buf),
            width = FfiConverterOptionalUInt.read(buf),
            height = FfiConverterOptionalUInt.read(buf),
        )
    }

    /**
     * Sum of the three field sizes. It must cover exactly what write emits.
     */
    override fun allocationSize(value: Avatar) = (
            FfiConverterOptionalString.allocationSize(value.url) +
                    FfiConverterOptionalUInt.allocationSize(value.width) +
                    FfiConverterOptionalUInt.allocationSize(value.height)
            )

    override fun write(value: Avatar, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.url, buf)
        FfiConverterOptionalUInt.write(value.width, buf)
        FfiConverterOptionalUInt.write(value.height, buf)
    }
}
