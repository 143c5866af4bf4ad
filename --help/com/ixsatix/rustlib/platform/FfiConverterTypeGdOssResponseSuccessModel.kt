package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * Three strings in order taskId, localPath, remoteUrl. Because they share one type, swapping
 * localPath and remoteUrl still decodes but silently exchanges them.
 */
public object FfiConverterTypeGdOssResponseSuccessModel: FfiConverterRustBuffer<GdOssResponseSuccessModel> {
    override fun read(buf: ByteBuffer): GdOssResponseSuccessModel {
        return GdOssResponseSuccessModel(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: GdOssResponseSuccessModel) = (
            FfiConverterString.allocationSize(value.taskId)
                    + FfiConverterString.allocationSize(value.localPath)
                    + FfiConverterString.allocationSize(value.remoteUrl)
            )

    override fun write(value: GdOssResponseSuccessModel, buf: ByteBuffer) {
            FfiConverterString.write(value.taskId, buf)
            FfiConverterString.write(value.localPath, buf)
            FfiConverterString.write(value.remoteUrl, buf)
    }
}
