package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * All seven fields are plain strings, so nothing on the wire tells them apart. read,
 * allocationSize and write must list them in exactly this order, or values silently swap on the
 * other side.
 */
internal object FfiConverterTypeGDWebOfflineConfig: FfiConverterRustBuffer<GdWebOfflineConfig> {
    override fun read(buf: ByteBuffer): GdWebOfflineConfig {
        return GdWebOfflineConfig(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: GdWebOfflineConfig) = (
            FfiConverterString.allocationSize(value.webOfflinePackageRootPath)
                + FfiConverterString.allocationSize(value.businessId)
                + FfiConverterString.allocationSize(value.appName)
                + FfiConverterString.allocationSize(value.appVersion)
                + FfiConverterString.allocationSize(value.runningMode)
                + FfiConverterString.allocationSize(value.defaultPackageVersion)
                + FfiConverterString.allocationSize(value.defaultPackagePath)
    )

    override fun write(value: GdWebOfflineConfig, buf: ByteBuffer) {
        FfiConverterString.write(value.webOfflinePackageRootPath, buf)
        FfiConverterString.write(value.businessId, buf)
        FfiConverterString.write(value.appName, buf)
        FfiConverterString.write(value.appVersion, buf)
        // runningMode goes as a string here, not through FfiConverterTypeGDRunningMode.
        FfiConverterString.write(value.runningMode, buf)
        FfiConverterString.write(value.defaultPackageVersion, buf)
        FfiConverterString.write(value.defaultPackagePath, buf)
    }
}
