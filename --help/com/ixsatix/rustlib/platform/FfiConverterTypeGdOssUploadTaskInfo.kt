package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * Fields are encoded back to back with no tags, so read, allocationSize and write must visit them
 * in this same order. Reordering any one of them shifts every later field.
 */
internal object FfiConverterTypeGdOssUploadTaskInfo: FfiConverterRustBuffer<GdOssUploadTaskInfo> {
    override fun read(buf: ByteBuffer): GdOssUploadTaskInfo {
        return GdOssUploadTaskInfo(
            taskId = FfiConverterString.read(buf),
            taskStatus = FfiConverterTypeGdOssTaskStatus.read(buf),
            progress = FfiConverterUByte.read(buf),
            requestModel = FfiConverterTypeGdOssUploadRequestModel.read(buf),
            responseSuccessModel = FfiConverterOptionalTypeGdOssResponseSuccessModel.read(buf),
            responseFailedModel = FfiConverterOptionalTypeGdOssResponseFailedModel.read(buf),
        )
    }

    /**
     * This is the exact byte count write produces, summed from the same converters write uses.
     */
    override fun allocationSize(value: GdOssUploadTaskInfo) = (
            FfiConverterString.allocationSize(value.taskId)
            + FfiConverterTypeGdOssTaskStatus.allocationSize(value.taskStatus)
            + FfiConverterUByte.allocationSize(value.progress)
            + FfiConverterTypeGdOssUploadRequestModel.allocationSize(value.requestModel)
            + FfiConverterOptionalTypeGdOssResponseSuccessModel.allocationSize(value.responseSuccessModel)
            + FfiConverterOptionalTypeGdOssResponseFailedModel.allocationSize(value.responseFailedModel)
    )

    override fun write(value: GdOssUploadTaskInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.taskId, buf)
        FfiConverterTypeGdOssTaskStatus.write(value.taskStatus, buf)
        // progress is a UByte, so it is limited to 0..255.
        FfiConverterUByte.write(value.progress, buf)
        FfiConverterTypeGdOssUploadRequestModel.write(value.requestModel, buf)
        FfiConverterOptionalTypeGdOssResponseSuccessModel.write(value.responseSuccessModel, buf)
        FfiConverterOptionalTypeGdOssResponseFailedModel.write(value.responseFailedModel, buf)
    }
}
