package com.ixsatix.rustlib.mobile

import com.ixsatix.rustlib.platform.FfiConverterTypeGDStorageTestModel
import com.ixsatix.rustlib.platform.GdStorageTestModel
import java.nio.ByteBuffer

/**
 * Wraps GdStorageTestModel in a presence tag: 0 writes nothing more, 1 precedes the model
 * encoding.
 */
object FfiConverterOptionalTypeGDStorageTestModel: FfiConverterRustBuffer<GdStorageTestModel?> {
    override fun read(buf: ByteBuffer): GdStorageTestModel? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeGDStorageTestModel.read(buf)
    }

    override fun allocationSize(value: GdStorageTestModel?): ULong {
        if (value == null) {
            return 1u
        } else {
            // Model size plus one tag byte; must match what write emits.
            return 1u + FfiConverterTypeGDStorageTestModel.allocationSize(value)
        }
    }

    override fun write(value: GdStorageTestModel?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeGDStorageTestModel.write(value, buf)
        }
    }
}
