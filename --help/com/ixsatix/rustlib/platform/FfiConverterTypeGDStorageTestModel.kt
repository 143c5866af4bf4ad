package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

internal object FfiConverterTypeGDStorageTestModel: FfiConverterRustBuffer<GdStorageTestModel> {
    /**
     * Fields are positional, id then name. The same order must hold in allocationSize and write.
     */
    override fun read(buf: ByteBuffer): GdStorageTestModel {
        return GdStorageTestModel(
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: GdStorageTestModel) = (
            FfiConverterInt.allocationSize(value.id)
                + FfiConverterString.allocationSize(value.name)
    )

    override fun write(value: GdStorageTestModel, buf: ByteBuffer) {
        FfiConverterInt.write(value.id, buf)
        FfiConverterString.write(value.name, buf)
    }
}
