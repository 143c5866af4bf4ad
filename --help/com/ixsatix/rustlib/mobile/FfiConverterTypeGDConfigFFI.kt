package com.ixsatix.rustlib.mobile

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeGDConfigFFI : FfiConverter<GdConfigFfi, Pointer> {
    override fun lower(value: GdConfigFfi): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): GdConfigFfi = GdConfigFfi(value)

    /**
     * The long is taken as a raw native address and wrapped by lift without any check.
     */
    override fun read(buf: ByteBuffer): GdConfigFfi {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * Must equal the 8 bytes written by putLong and read by getLong, whatever the pointer width.
     */
    override fun allocationSize(value: GdConfigFfi) = 8UL

    override fun write(value: GdConfigFfi, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
