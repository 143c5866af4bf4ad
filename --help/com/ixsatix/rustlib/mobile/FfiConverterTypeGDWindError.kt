package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

/**
 * Encodes GdWindException as a 4-byte variant tag followed by that variant's fields. read, write
 * and allocationSize must agree on both the tag numbers and the field order.
 */
public object FfiConverterTypeGDWindError : FfiConverterRustBuffer<GdWindException> {
    override fun read(buf: ByteBuffer): GdWindException =
        when (buf.getInt()) {
            1 -> GdWindException.Unknown(FfiConverterString.read(buf),
                )
            2 -> GdWindException.InitFailed(FfiConverterString.read(buf),
                )
            3 -> GdWindException.CommitFailed(FfiConverterString.read(buf),
                )
            4 -> GdWindException.FlushFailed(FfiConverterString.read(buf),
                )
            // The fields are read positionally: an Int, then two Strings. Reordering them here
            // without also changing write would misread the buffer.
            5 -> GdWindException.UploadFailed(
                FfiConverterInt.read(buf),
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                )
            6 -> GdWindException.PostWindCheckFailed(FfiConverterString.read(buf),
                )
            7 -> GdWindException.PostWindFailed(FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }

    /**
     * Gives the exact number of bytes write emits, so the buffer can be sized before writing. For
     * example, UploadFailed needs 4 for the tag, plus 4 for the Int, plus the size of each of its
     * two strings.
     */
    override fun allocationSize(value: GdWindException) = when(value) {
        is GdWindException.Unknown -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is GdWindException.InitFailed -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is GdWindException.CommitFailed -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is GdWindException.FlushFailed -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is GdWindException.UploadFailed -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterInt.allocationSize(value.v1)
            + FfiConverterString.allocationSize(value.v2)
            + FfiConverterString.allocationSize(value.v3)
        )
        is GdWindException.PostWindCheckFailed -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is GdWindException.PostWindFailed -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
    }

    /**
     * The tag numbers written here must match the ones read switches on. A mismatch would decode
     * the error as a different variant.
     */
    override fun write(value: GdWindException, buf: ByteBuffer) {
        when(value) {
            is GdWindException.Unknown -> {
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdWindException.InitFailed -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdWindException.CommitFailed -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdWindException.FlushFailed -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdWindException.UploadFailed -> {
                buf.putInt(5)
                FfiConverterInt.write(value.v1, buf)
                FfiConverterString.write(value.v2, buf)
                FfiConverterString.write(value.v3, buf)
                Unit
            }
            is GdWindException.PostWindCheckFailed -> {
                buf.putInt(6)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdWindException.PostWindFailed -> {
                buf.putInt(7)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }
    }


}
