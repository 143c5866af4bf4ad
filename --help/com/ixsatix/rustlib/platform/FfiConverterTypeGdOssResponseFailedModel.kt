package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * Three strings in fixed order: taskId, code, message. All share one converter, so a swapped order
 * still decodes but puts values in the wrong fields.
 */
public object FfiConverterTypeGdOssResponseFailedModel: FfiConverterRustBuffer<GdOssResponseFailedModel> {
    override fun read(buf: ByteBuffer): GdOssResponseFailedModel {
        return GdOssResponseFailedModel(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: GdOssResponseFailedModel) = (
            FfiConverterString.allocationSize(value.taskId)
                    + FfiConverterString.allocationSize(value.code)
                    + FfiConverterString.allocationSize(value.message)
            )

    override fun write(value: GdOssResponseFailedModel, buf: ByteBuffer) {
            FfiConverterString.write(value.taskId, buf)
            FfiConverterString.write(value.code, buf)
            FfiConverterString.write(value.message, buf)
    }
}
