package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * Encodes a download task as its six fields back to back, with nothing between them, so each field
 * is known only by its position.
 */
public object FfiConverterTypeGdOssDownloadTaskInfo: FfiConverterRustBuffer<GdOssDownloadTaskInfo> {
    override fun read(buf: ByteBuffer): GdOssDownloadTaskInfo {
        // Arguments are read in the order write emits them; swapping any two lines here or in
        // write shifts every later field.
        return GdOssDownloadTaskInfo(
            FfiConverterString.read(buf),
            FfiConverterTypeGdOssTaskStatus.read(buf),
            FfiConverterUByte.read(buf),
            FfiConverterTypeGdOssDownloadRequestModel.read(buf),
            FfiConverterOptionalTypeGdOssResponseSuccessModel.read(buf),
            FfiConverterOptionalTypeGdOssResponseFailedModel.read(buf),
        )
    }

    /**
     * Must equal the bytes write puts out; it is the sum of each field's own size, in the same
     * order.
     */
    override fun allocationSize(value: GdOssDownloadTaskInfo) = (
            FfiConverterString.allocationSize(value.taskId)
                    + FfiConverterTypeGdOssTaskStatus.allocationSize(value.taskStatus)
                    + FfiConverterUByte.allocationSize(value.progress)
                    + FfiConverterTypeGdOssDownloadRequestModel.allocationSize(value.requestModel)
                    + FfiConverterOptionalTypeGdOssResponseSuccessModel.allocationSize(value.responseSuccessModel)
                    + FfiConverterOptionalTypeGdOssResponseFailedModel.allocationSize(value.responseFailedModel)
            )

    override fun write(value: GdOssDownloadTaskInfo, buf: ByteBuffer) {
            FfiConverterString.write(value.taskId, buf)
            FfiConverterTypeGdOssTaskStatus.write(value.taskStatus, buf)
            FfiConverterUByte.write(value.progress, buf)
            FfiConverterTypeGdOssDownloadRequestModel.write(value.requestModel, buf)
            FfiConverterOptionalTypeGdOssResponseSuccessModel.write(value.responseSuccessModel, buf)
            FfiConverterOptionalTypeGdOssResponseFailedModel.write(value.responseFailedModel, buf)
    }
}
