package com.ixsatix.rustlib.mobile

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeGDAccountFFI : FfiConverter<GdAccountFfi, Pointer> {
    override fun lower(value: GdAccountFfi): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): GdAccountFfi = GdAccountFfi(value)

    /**
     * The long is taken as a raw native address and wrapped by lift without any check.
     */
    override fun read(buf: ByteBuffer): GdAccountFfi {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * Must equal the 8 bytes written by putLong and read by getLong, whatever the platform pointer
     * width.
     */
    override fun allocationSize(value: GdAccountFfi) = 8UL

    override fun write(value: GdAccountFfi, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
