package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * Each of the three fields is optional and encoded on its own, so any mix of null url, width and
 * height round-trips.
 */
internal object FfiConverterTypeLogo: FfiConverterRustBuffer<Logo> {
    override fun read(buf: ByteBuffer): Logo {
        return Logo(
            url = FfiConverterOptionalString.read(buf),
            width = FfiConverterOptionalUInt.read(buf),
            height = FfiConverterOptionalUInt.read(buf),
        )
    }

    override fun allocationSize(value: Logo) = (
            FfiConverterOptionalString.allocationSize(value.url)
            + FfiConverterOptionalUInt.allocationSize(value.width)
            + FfiConverterOptionalUInt.allocationSize(value.height)
    )

    /**
     * Must match the read order.
     */
    override fun write(value: Logo, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.url, buf)
        FfiConverterOptionalUInt.write(value.width, buf)
        FfiConverterOptionalUInt.write(value.height, buf)
    }
}
