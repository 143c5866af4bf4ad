package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * Seven optional fields are written back to back in a fixed order. read, allocationSize and write
 * must list them identically, or later fields decode from the wrong bytes.
 */
internal object FfiConverterTypeModuleProductInfo: FfiConverterRustBuffer<ModuleProductInfo> {
    override fun read(buf: ByteBuffer): ModuleProductInfo {
        return ModuleProductInfo(
            productId = FfiConverterOptionalString.read(buf),
            productName = FfiConverterOptionalString.read(buf),
            productType = FfiConverterOptionalString.read(buf),
            expireDate = FfiConverterOptionalString.read(buf),
            lifetimeVip = FfiConverterOptionalBoolean.read(buf),
            isExpired = FfiConverterOptionalBoolean.read(buf),
            vipType = FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: ModuleProductInfo) = (
            FfiConverterOptionalString.allocationSize(value.productId)
            + FfiConverterOptionalString.allocationSize(value.productName)
            + FfiConverterOptionalString.allocationSize(value.productType)
            + FfiConverterOptionalString.allocationSize(value.expireDate)
            + FfiConverterOptionalBoolean.allocationSize(value.lifetimeVip)
            + FfiConverterOptionalBoolean.allocationSize(value.isExpired)
            + FfiConverterOptionalString.allocationSize(value.vipType)
    )

    override fun write(value: ModuleProductInfo, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.productId, buf)
        FfiConverterOptionalString.write(value.productName, buf)
        FfiConverterOptionalString.write(value.productType, buf)
        FfiConverterOptionalString.write(value.expireDate, buf)
        FfiConverterOptionalBoolean.write(value.lifetimeVip, buf)
        FfiConverterOptionalBoolean.write(value.isExpired, buf)
        FfiConverterOptionalString.write(value.vipType, buf)
    }
}
