package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

public object FfiConverterTypeGDPermissionResponseModel: FfiConverterRustBuffer<GdPermissionResponseModel> {
    // Fields are read in declaration order, the order write emits them.
    override fun read(buf: ByteBuffer): GdPermissionResponseModel {
        return GdPermissionResponseModel(
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: GdPermissionResponseModel) = (
            FfiConverterBoolean.allocationSize(value.`isSuccess`)
            + FfiConverterOptionalString.allocationSize(value.`errorMessage`)
            + FfiConverterInt.allocationSize(value.`errorCode`)
    )

    override fun write(value: GdPermissionResponseModel, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`isSuccess`, buf)
        FfiConverterOptionalString.write(value.`errorMessage`, buf)
        FfiConverterInt.write(value.`errorCode`, buf)
    }
}
