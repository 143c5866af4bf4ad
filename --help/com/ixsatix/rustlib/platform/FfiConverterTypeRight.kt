package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * The fields go identifier, total, used, isFiniteQuantity. Total and used are both optional UInts,
 * so reversing them would quietly exchange the counts instead of failing.
 */
public object FfiConverterTypeRight: FfiConverterRustBuffer<Right> {
    override fun read(buf: ByteBuffer): Right {
        return Right(
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalUInt.read(buf),
            FfiConverterOptionalUInt.read(buf),
            FfiConverterOptionalBoolean.read(buf),
        )
    }

    override fun allocationSize(value: Right) = (
            FfiConverterOptionalString.allocationSize(value.`identifier`)
            + FfiConverterOptionalUInt.allocationSize(value.`total`)
            + FfiConverterOptionalUInt.allocationSize(value.`used`)
            + FfiConverterOptionalBoolean.allocationSize(value.`isFiniteQuantity`)
    )

    override fun write(value: Right, buf: ByteBuffer) {
            FfiConverterOptionalString.write(value.`identifier`, buf)
            FfiConverterOptionalUInt.write(value.`total`, buf)
            FfiConverterOptionalUInt.write(value.`used`, buf)
            FfiConverterOptionalBoolean.write(value.`isFiniteQuantity`, buf)
    }
}
