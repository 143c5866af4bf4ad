package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeGDAigcError : FfiConverterRustBuffer<GdAigcException> {
    /**
     * The layout is a 4-byte variant tag from 1 to 8, followed by exactly one String. Tags here
     * must match the numbers used in write.
     */
    override fun read(buf: ByteBuffer): GdAigcException {

        // An unknown tag throws after only the 4 tag bytes are consumed, so the string payload is
        // left unread in the buffer.
        return when(buf.getInt()) {
            1 -> GdAigcException.IoException(
                FfiConverterString.read(buf),
                )
            2 -> GdAigcException.ImageException(
                FfiConverterString.read(buf),
                )
            // For example, UnsupportedFormat travels as tag 3 followed by its message, both here
            // and in write.
            3 -> GdAigcException.UnsupportedFormat(
                FfiConverterString.read(buf),
                )
            4 -> GdAigcException.ExifException(
                FfiConverterString.read(buf),
                )
            5 -> GdAigcException.XmpException(
                FfiConverterString.read(buf),
                )
            6 -> GdAigcException.JsonException(
                FfiConverterString.read(buf),
                )
            7 -> GdAigcException.WatermarkException(
                FfiConverterString.read(buf),
                )
            8 -> GdAigcException.InvalidArgument(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * With no else branch, a new GdAigcException subclass stops this and write from compiling.
     * Read still needs its own new tag case added by hand.
     */
    override fun allocationSize(value: GdAigcException): ULong {
        return when(value) {
            is GdAigcException.IoException -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (4u
                + FfiConverterString.allocationSize(value.v1))
            }
            is GdAigcException.ImageException -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (4u
                + FfiConverterString.allocationSize(value.v1))
            }
            is GdAigcException.UnsupportedFormat -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (4u
                + FfiConverterString.allocationSize(value.v1))
            }
            is GdAigcException.ExifException -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (4u
                + FfiConverterString.allocationSize(value.v1))
            }
            is GdAigcException.XmpException -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (4u
                + FfiConverterString.allocationSize(value.v1))
            }
            is GdAigcException.JsonException -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (4u
                + FfiConverterString.allocationSize(value.v1))
            }
            is GdAigcException.WatermarkException -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (4u
                + FfiConverterString.allocationSize(value.v1))
            }
            is GdAigcException.InvalidArgument -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (4u
                + FfiConverterString.allocationSize(value.v1))
            }
        }
    }

    override fun write(value: GdAigcException, buf: ByteBuffer) {
        // Tags mirror read: IoException is 1 through InvalidArgument 8. Renumbering one side only
        // makes errors arrive as a different variant.
        when(value) {
            is GdAigcException.IoException -> {
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                // Unit gives every branch the same type, so the when can be used as an expression.
                Unit
            }
            is GdAigcException.ImageException -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdAigcException.UnsupportedFormat -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdAigcException.ExifException -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdAigcException.XmpException -> {
                buf.putInt(5)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdAigcException.JsonException -> {
                buf.putInt(6)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdAigcException.WatermarkException -> {
                buf.putInt(7)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdAigcException.InvalidArgument -> {
                buf.putInt(8)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }.let { /* using the when as an expression makes it exhaustive */ }
    }
}
