package com.ixsatix.rustlib.mobile

import com.ixsatix.rustlib.platform.GdStorageTestModel
import java.nio.ByteBuffer

/**
 * Nullable list of GdStorageTestModel: one tag byte, 0 for null, then the list encoding only when
 * present.
 */
object FfiConverterOptionalSequenceTypeGDStorageTestModel: FfiConverterRustBuffer<List<GdStorageTestModel>?> {
    override fun read(buf: ByteBuffer): List<GdStorageTestModel>? {
        // Any nonzero tag is read as present, though write only emits 1.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeGDStorageTestModel.read(buf)
    }

    override fun allocationSize(value: List<GdStorageTestModel>?): ULong {
        if (value == null) {
            return 1u
        } else {
            return 1u + FfiConverterSequenceTypeGDStorageTestModel.allocationSize(value)
        }
    }

    override fun write(value: List<GdStorageTestModel>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeGDStorageTestModel.write(value, buf)
        }
    }
}
