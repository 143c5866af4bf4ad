package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * No names or tags are encoded, so read, allocationSize and write must all follow the order
 * eventName, eventId, pageName, pageTime, params.
 */
internal object FfiConverterTypeGDWindRequestModel: FfiConverterRustBuffer<GdWindRequestModel> {
    override fun read(buf: ByteBuffer): GdWindRequestModel {
        return GdWindRequestModel(
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: GdWindRequestModel) = (
            FfiConverterString.allocationSize(value.eventName)
                + FfiConverterInt.allocationSize(value.eventId)
                + FfiConverterString.allocationSize(value.pageName)
                + FfiConverterLong.allocationSize(value.pageTime)
                + FfiConverterString.allocationSize(value.params)
    )

    override fun write(value: GdWindRequestModel, buf: ByteBuffer) {
        FfiConverterString.write(value.eventName, buf)
        FfiConverterInt.write(value.eventId, buf)
        FfiConverterString.write(value.pageName, buf)
        // pageTime is the only Long here, so it takes a different width from eventId.
        FfiConverterLong.write(value.pageTime, buf)
        FfiConverterString.write(value.params, buf)
    }
}
