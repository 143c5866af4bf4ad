package com.ixsatix.rustlib.mobile

import com.sun.jna.Pointer

import java.nio.ByteBuffer

/**
 * Objects cross the boundary as raw pointers. In a buffer, the pointer is the 8-byte address and
 * nothing else.
 */
public object FfiConverterTypeGDWindFFI: FfiConverter<GdWindFfi, Pointer> {
    /**
     * Passes the pointer returned by uniffiClonePointer rather than the one value holds.
     */
    override fun lower(value: GdWindFfi): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): GdWindFfi {
        return GdWindFfi(value)
    }

    override fun read(buf: ByteBuffer): GdWindFfi {
        // Pointers are stored as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: GdWindFfi) = 8UL

    override fun write(value: GdWindFfi, buf: ByteBuffer) {
        // Pointers are stored as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
