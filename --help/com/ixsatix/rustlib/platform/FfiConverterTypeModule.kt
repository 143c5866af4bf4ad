package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * Every field is nullable, so an all-null Module is still encodable. The three converters must run
 * in the same order in read, allocationSize and write.
 */
internal object FfiConverterTypeModule: FfiConverterRustBuffer<Module> {
    override fun read(buf: ByteBuffer): Module {
        return Module(
            productInfo = FfiConverterOptionalTypeModuleProductInfo.read(buf),
            moduleInfo = FfiConverterOptionalTypeModuleInfo.read(buf),
            vipSystemCode = FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: Module) = (
            FfiConverterOptionalTypeModuleProductInfo.allocationSize(value.productInfo)
            + FfiConverterOptionalTypeModuleInfo.allocationSize(value.moduleInfo)
            + FfiConverterOptionalString.allocationSize(value.vipSystemCode)
    )

    override fun write(value: Module, buf: ByteBuffer) {
        FfiConverterOptionalTypeModuleProductInfo.write(value.productInfo, buf)
        FfiConverterOptionalTypeModuleInfo.write(value.moduleInfo, buf)
        FfiConverterOptionalString.write(value.vipSystemCode, buf)
    }
}
