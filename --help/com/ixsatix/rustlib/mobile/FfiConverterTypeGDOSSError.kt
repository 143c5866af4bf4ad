package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

/**
 * Encodes GdossException as a 4-byte variant tag (1-based, in declaration order) followed by the
 * variant's message.
 */
public object FfiConverterTypeGDOSSError : FfiConverterRustBuffer<GdossException> {
    override fun read(buf: ByteBuffer): GdossException {
        return when(buf.getInt()) {
            1 -> GdossException.Unknown(FfiConverterString.read(buf))
            2 -> GdossException.TaskNotExist(FfiConverterString.read(buf))
            3 -> GdossException.CancelFailed(FfiConverterString.read(buf))
            4 -> GdossException.DownloadFailed(FfiConverterString.read(buf))
            5 -> GdossException.UploadFailed(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: GdossException): ULong {
        return when(value) {
            is GdossException.Unknown -> 4UL + FfiConverterString.allocationSize(value.v1)
            is GdossException.TaskNotExist -> 4UL + FfiConverterString.allocationSize(value.v1)
            is GdossException.CancelFailed -> 4UL + FfiConverterString.allocationSize(value.v1)
            is GdossException.DownloadFailed -> 4UL + FfiConverterString.allocationSize(value.v1)
            is GdossException.UploadFailed -> 4UL + FfiConverterString.allocationSize(value.v1)
        }
    }

    override fun write(value: GdossException, buf: ByteBuffer) {
        when(value) {
            is GdossException.Unknown -> {
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdossException.TaskNotExist -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdossException.CancelFailed -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdossException.DownloadFailed -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdossException.UploadFailed -> {
                buf.putInt(5)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }
    }
}
