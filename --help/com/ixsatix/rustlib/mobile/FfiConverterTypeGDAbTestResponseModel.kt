package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeGDAbTestResponseModel: FfiConverterRustBuffer<GdAbTestResponseModel> {
    /**
     * The total must equal the bytes write produces for the same value, field by field.
     */
    override fun allocationSize(value: GdAbTestResponseModel): ULong {
        return (
                FfiConverterBoolean.allocationSize(value.isSuccess)
                + FfiConverterInt.allocationSize(value.errorCode)
                + FfiConverterOptionalString.allocationSize(value.errorMessage))
    }

    /**
     * Fields are read in the order write emits them: Boolean, Int, then optional String.
     * Reordering either side silently misparses the buffer.
     */
    override fun read(buf: ByteBuffer): GdAbTestResponseModel {
        return GdAbTestResponseModel(
            FfiConverterBoolean.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun write(value: GdAbTestResponseModel, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.isSuccess, buf)
        FfiConverterInt.write(value.errorCode, buf)
        FfiConverterOptionalString.write(value.errorMessage, buf)
    }
}
