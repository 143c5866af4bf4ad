package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * Product has seven optional fields: six strings, then a boolean. The six strings share one
 * converter, so swapping two would still decode without error but put values in the wrong
 * properties.
 */
public object FfiConverterTypeProduct: FfiConverterRustBuffer<Product> {
    override fun read(buf: ByteBuffer): Product {
        return Product(
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalBoolean.read(buf),
        )
    }

    override fun allocationSize(value: Product) = (
            FfiConverterOptionalString.allocationSize(value.`productId`)
            + FfiConverterOptionalString.allocationSize(value.`productName`)
            + FfiConverterOptionalString.allocationSize(value.`productType`)
            + FfiConverterOptionalString.allocationSize(value.`baseProductType`)
            + FfiConverterOptionalString.allocationSize(value.`expireDate`)
            + FfiConverterOptionalString.allocationSize(value.`vipType`)
            + FfiConverterOptionalBoolean.allocationSize(value.`lifetimeVip`)
    )

    /**
     * This is the order read relies on, with productId first and lifetimeVip last.
     */
    override fun write(value: Product, buf: ByteBuffer) {
            FfiConverterOptionalString.write(value.`productId`, buf)
            FfiConverterOptionalString.write(value.`productName`, buf)
            FfiConverterOptionalString.write(value.`productType`, buf)
            FfiConverterOptionalString.write(value.`baseProductType`, buf)
            FfiConverterOptionalString.write(value.`expireDate`, buf)
            FfiConverterOptionalString.write(value.`vipType`, buf)
            FfiConverterOptionalBoolean.write(value.`lifetimeVip`, buf)
    }
}
