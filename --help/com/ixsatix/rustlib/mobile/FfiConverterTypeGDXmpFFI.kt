package com.ixsatix.rustlib.mobile

import com.sun.jna.Pointer

import java.nio.ByteBuffer

/**
 * Same pointer convention as GdWindFfi: the object is stored as an 8-byte address.
 */
public object FfiConverterTypeGDXmpFFI: FfiConverter<GdXmpFfi, Pointer> {
    /**
     * Passes the pointer from uniffiClonePointer, not the one value holds.
     */
    override fun lower(value: GdXmpFfi): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): GdXmpFfi {
        return GdXmpFfi(value)
    }

    override fun read(buf: ByteBuffer): GdXmpFfi {
        // Pointers are stored as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: GdXmpFfi) = 8UL

    override fun write(value: GdXmpFfi, buf: ByteBuffer) {
        // Pointers are stored as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
