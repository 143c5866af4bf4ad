package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

/**
 * Uses the same layout as the wind error: a 4-byte tag starting at 1, then the variant's fields.
 * Unknown tags throw.
 */
public object FfiConverterTypeGDXmpError : FfiConverterRustBuffer<GdXmpException> {
    override fun read(buf: ByteBuffer): GdXmpException =
        when (buf.getInt()) {
            1 -> GdXmpException.FileNotFound(FfiConverterString.read(buf),
                )
            // XmpMetaNotFound and PropertyNotFound carry no fields. Only the tag is consumed, and
            // their size is just 4 bytes.
            2 -> GdXmpException.XmpMetaNotFound()
            3 -> GdXmpException.PropertyNotFound()
            4 -> GdXmpException.PropertySetFailed(FfiConverterString.read(buf),
                )
            5 -> GdXmpException.XmpInternalException(FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }

    override fun allocationSize(value: GdXmpException) = when(value) {
        is GdXmpException.FileNotFound -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is GdXmpException.XmpMetaNotFound -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
        )
        is GdXmpException.PropertyNotFound -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
        )
        is GdXmpException.PropertySetFailed -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is GdXmpException.XmpInternalException -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
    }

    /**
     * Tags must stay in step with read. Field-less variants write only the tag.
     */
    override fun write(value: GdXmpException, buf: ByteBuffer) {
        when(value) {
            is GdXmpException.FileNotFound -> {
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdXmpException.XmpMetaNotFound -> {
                buf.putInt(2)
                Unit
            }
            is GdXmpException.PropertyNotFound -> {
                buf.putInt(3)
                Unit
            }
            is GdXmpException.PropertySetFailed -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdXmpException.XmpInternalException -> {
                buf.putInt(5)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }
    }


}
