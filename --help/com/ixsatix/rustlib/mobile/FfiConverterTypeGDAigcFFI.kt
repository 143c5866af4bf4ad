package com.ixsatix.rustlib.mobile

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeGDAigcFFI : FfiConverter<GdAigcFfi, Pointer> {
    override fun lower(value: GdAigcFfi): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): GdAigcFfi = GdAigcFfi(value)

    /**
     * The long is taken as a raw native address and wrapped by lift without any check.
     */
    override fun read(buf: ByteBuffer): GdAigcFfi {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * Must equal the 8 bytes written by putLong and read by getLong on every platform.
     */
    override fun allocationSize(value: GdAigcFfi) = 8UL

    override fun write(value: GdAigcFfi, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
