package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * logo embeds a whole optional Logo between two strings. Any change to Logo's layout moves where
 * description is read from.
 */
internal object FfiConverterTypeModuleInfo: FfiConverterRustBuffer<ModuleInfo> {
    override fun read(buf: ByteBuffer): ModuleInfo {
        return ModuleInfo(
            code = FfiConverterOptionalString.read(buf),
            logo = FfiConverterOptionalTypeLogo.read(buf),
            description = FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Must stay in step with write.
     */
    override fun allocationSize(value: ModuleInfo) = (
            FfiConverterOptionalString.allocationSize(value.code)
            + FfiConverterOptionalTypeLogo.allocationSize(value.logo)
            + FfiConverterOptionalString.allocationSize(value.description)
    )

    override fun write(value: ModuleInfo, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.code, buf)
        FfiConverterOptionalTypeLogo.write(value.logo, buf)
        FfiConverterOptionalString.write(value.description, buf)
    }
}
