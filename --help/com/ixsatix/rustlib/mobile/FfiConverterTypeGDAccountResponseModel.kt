package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeGDAccountResponseModel: FfiConverterRustBuffer<GdAccountResponseModel> {
    override fun allocationSize(value: GdAccountResponseModel): ULong {
        return (
                FfiConverterBoolean.allocationSize(value.isSuccess)
                + FfiConverterOptionalString.allocationSize(value.errorMessage)
                + FfiConverterInt.allocationSize(value.errorCode)
                + FfiConverterOptionalString.allocationSize(value.content))
    }

    /**
     * The order is Boolean, optional errorMessage, Int errorCode, then optional content. Unlike
     * the A/B test model, the message comes before the code, so read, write and allocationSize
     * must stay in step.
     */
    override fun read(buf: ByteBuffer): GdAccountResponseModel {
        return GdAccountResponseModel(
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun write(value: GdAccountResponseModel, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.isSuccess, buf)
        FfiConverterOptionalString.write(value.errorMessage, buf)
        FfiConverterInt.write(value.errorCode, buf)
        FfiConverterOptionalString.write(value.content, buf)
    }
}
