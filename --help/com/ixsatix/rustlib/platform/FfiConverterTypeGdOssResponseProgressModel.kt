package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * Progress is a UByte, so it can only range from 0 to 255; no narrower bound is checked here.
 */
public object FfiConverterTypeGdOssResponseProgressModel: FfiConverterRustBuffer<GdOssResponseProgressModel> {
    override fun read(buf: ByteBuffer): GdOssResponseProgressModel {
        return GdOssResponseProgressModel(
            FfiConverterString.read(buf),
            FfiConverterUByte.read(buf),
        )
    }

    override fun allocationSize(value: GdOssResponseProgressModel) = (
            FfiConverterString.allocationSize(value.taskId)
                    + FfiConverterUByte.allocationSize(value.progress)
            )

    override fun write(value: GdOssResponseProgressModel, buf: ByteBuffer) {
            FfiConverterString.write(value.taskId, buf)
            // Progress follows taskId to match the order read uses.
            FfiConverterUByte.write(value.progress, buf)
    }
}
