package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

internal object FfiConverterTypeGdOssDownloadRequestModel: FfiConverterRustBuffer<GdOssDownloadRequestModel> {
    override fun read(buf: ByteBuffer): GdOssDownloadRequestModel {
        // remoteUrl and localPath are adjacent strings, so swapping them would go unnoticed. The
        // two optional strings come last, logEventName before logMsg.
        return GdOssDownloadRequestModel(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: GdOssDownloadRequestModel) = (
            FfiConverterString.allocationSize(value.remoteUrl)
                + FfiConverterString.allocationSize(value.localPath)
                + FfiConverterBoolean.allocationSize(value.highPriority)
                + FfiConverterOptionalString.allocationSize(value.logEventName)
                + FfiConverterOptionalString.allocationSize(value.logMsg)
    )

    override fun write(value: GdOssDownloadRequestModel, buf: ByteBuffer) {
        FfiConverterString.write(value.remoteUrl, buf)
        FfiConverterString.write(value.localPath, buf)
        // highPriority sits between the required and optional strings. Moving it shifts every
        // later field in read, write and allocationSize alike.
        FfiConverterBoolean.write(value.highPriority, buf)
        FfiConverterOptionalString.write(value.logEventName, buf)
        FfiConverterOptionalString.write(value.logMsg, buf)
    }
}
