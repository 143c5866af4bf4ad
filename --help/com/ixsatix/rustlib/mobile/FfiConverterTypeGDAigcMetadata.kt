package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeGDAigcMetadata: FfiConverterRustBuffer<GdAigcMetadata> {
    override fun allocationSize(value: GdAigcMetadata): ULong {
        return (
                FfiConverterOptionalString.allocationSize(value.exif)
                + FfiConverterOptionalString.allocationSize(value.xmp))
    }

    /**
     * Both fields share a type, so swapping their order still compiles but exchanges exif and xmp.
     * Keep exif first in all three methods.
     */
    override fun read(buf: ByteBuffer): GdAigcMetadata {
        return GdAigcMetadata(
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun write(value: GdAigcMetadata, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.exif, buf)
        FfiConverterOptionalString.write(value.xmp, buf)
    }
}
