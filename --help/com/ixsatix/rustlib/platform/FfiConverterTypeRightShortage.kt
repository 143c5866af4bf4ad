package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * The three optional fields go boolean, string, UInt. The property named rightShortage is the
 * first of them, and read, allocationSize and write must all keep this order.
 */
public object FfiConverterTypeRightShortage: FfiConverterRustBuffer<RightShortage> {
    override fun read(buf: ByteBuffer): RightShortage {
        return RightShortage(
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalUInt.read(buf),
        )
    }

    override fun allocationSize(value: RightShortage) = (
            FfiConverterOptionalBoolean.allocationSize(value.`rightShortage`)
            + FfiConverterOptionalString.allocationSize(value.`rightShortageTime`)
            + FfiConverterOptionalUInt.allocationSize(value.`rightShortageDays`)
    )

    override fun write(value: RightShortage, buf: ByteBuffer) {
            FfiConverterOptionalBoolean.write(value.`rightShortage`, buf)
            FfiConverterOptionalString.write(value.`rightShortageTime`, buf)
            FfiConverterOptionalUInt.write(value.`rightShortageDays`, buf)
    }
}
