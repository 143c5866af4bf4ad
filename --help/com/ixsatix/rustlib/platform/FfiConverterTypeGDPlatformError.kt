package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * Converts GdPlatformException to and from a RustBuffer as a 4-byte variant tag followed by that
 * variant's single string message.
 */
internal object FfiConverterTypeGDPlatformError : FfiConverterRustBuffer<GdPlatformException> {
    override fun read(buf: ByteBuffer): GdPlatformException {
        
            // Tags are 1-based: 1 is NewInstanceException through 6 is GetBaseFilesDirException.
            // Any other tag, including 0, throws instead of picking a variant.
            return when(buf.getInt()) {
            1 -> GdPlatformException.NewInstanceException(FfiConverterString.read(buf))
            2 -> GdPlatformException.InitException(FfiConverterString.read(buf))
            3 -> GdPlatformException.LogException(FfiConverterString.read(buf))
            4 -> GdPlatformException.OnEventException(FfiConverterString.read(buf))
            5 -> GdPlatformException.GetAppConfigException(FfiConverterString.read(buf))
            6 -> GdPlatformException.GetBaseFilesDirException(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
        
    }

    /**
     * Every variant costs 4 bytes for the tag plus the encoded size of its one string. This must
     * stay in step with write, or the buffer will be sized wrongly.
     */
    override fun allocationSize(value: GdPlatformException): ULong {
        return when(value) {
            is GdPlatformException.NewInstanceException -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GdPlatformException.InitException -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GdPlatformException.LogException -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GdPlatformException.OnEventException -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GdPlatformException.GetAppConfigException -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GdPlatformException.GetBaseFilesDirException -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
        }
    }

    /**
     * Tag numbers here must match the ones read expects, with the message written straight after
     * its tag.
     */
    override fun write(value: GdPlatformException, buf: ByteBuffer) {
        when(value) {
            is GdPlatformException.NewInstanceException -> {
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdPlatformException.InitException -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdPlatformException.LogException -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdPlatformException.OnEventException -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdPlatformException.GetAppConfigException -> {
                buf.putInt(5)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdPlatformException.GetBaseFilesDirException -> {
                buf.putInt(6)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }
    }
}
