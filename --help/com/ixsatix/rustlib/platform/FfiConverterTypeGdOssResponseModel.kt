package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * The order taskId, isCanceled, successModel, failedModel is the layout; read, allocationSize and
 * write must list the fields identically.
 */
public object FfiConverterTypeGdOssResponseModel: FfiConverterRustBuffer<GdOssResponseModel> {
    override fun read(buf: ByteBuffer): GdOssResponseModel {
        return GdOssResponseModel(
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalTypeGdOssResponseSuccessModel.read(buf),
            FfiConverterOptionalTypeGdOssResponseFailedModel.read(buf),
        )
    }

    override fun allocationSize(value: GdOssResponseModel) = (
            FfiConverterString.allocationSize(value.taskId)
                    + FfiConverterBoolean.allocationSize(value.isCanceled)
                    + FfiConverterOptionalTypeGdOssResponseSuccessModel.allocationSize(value.successModel)
                    + FfiConverterOptionalTypeGdOssResponseFailedModel.allocationSize(value.failedModel)
            )

    override fun write(value: GdOssResponseModel, buf: ByteBuffer) {
            FfiConverterString.write(value.taskId, buf)
            // Either, both or neither result model may be present; nothing here checks them
            // against isCanceled.
            FfiConverterBoolean.write(value.isCanceled, buf)
            FfiConverterOptionalTypeGdOssResponseSuccessModel.write(value.successModel, buf)
            FfiConverterOptionalTypeGdOssResponseFailedModel.write(value.failedModel, buf)
    }
}
