package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

public object FfiConverterTypeGDResponseModel: FfiConverterRustBuffer<GdResponseModel> {
    // Fields are read in declaration order, the order write emits them.
    override fun read(buf: ByteBuffer): GdResponseModel {
        return GdResponseModel(
            FfiConverterBoolean.read(buf),
            FfiConverterUShort.read(buf),
            FfiConverterMapStringString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: GdResponseModel) = (
            FfiConverterBoolean.allocationSize(value.`isSuccess`)
            + FfiConverterUShort.allocationSize(value.`status`)
            + FfiConverterMapStringString.allocationSize(value.`headers`)
            + FfiConverterOptionalString.allocationSize(value.`content`)
            + FfiConverterOptionalString.allocationSize(value.`errorMessage`)
            + FfiConverterInt.allocationSize(value.`errorCode`)
    )

    override fun write(value: GdResponseModel, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`isSuccess`, buf)
        FfiConverterUShort.write(value.`status`, buf)
        FfiConverterMapStringString.write(value.`headers`, buf)
        FfiConverterOptionalString.write(value.`content`, buf)
        FfiConverterOptionalString.write(value.`errorMessage`, buf)
        FfiConverterInt.write(value.`errorCode`, buf)
    }
}
