package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

object FfiConverterTypeGDConfig : FfiConverterRustBuffer<GdConfig> {
    /**
     * Reads 26 untagged fields: two enums, 22 strings, then two Ints. The order must match write
     * exactly. Adding a field means changing read, write and allocationSize together.
     */
    override fun read(buf: ByteBuffer): GdConfig =
        GdConfig(
            env = FfiConverterTypeGDEnv.read(buf),
            runningMode = FfiConverterTypeGDRunningMode.read(buf),
            abHost = FfiConverterString.read(buf),
            umsHost = FfiConverterString.read(buf),
            damHost = FfiConverterString.read(buf),
            ssoHost = FfiConverterString.read(buf),
            apiHost = FfiConverterString.read(buf),
            windHost = FfiConverterString.read(buf),
            windCheckHost = FfiConverterString.read(buf),
            baseFilesDir = FfiConverterString.read(buf),
            xChannelId = FfiConverterString.read(buf),
            xBusinessId = FfiConverterString.read(buf),
            xBizCode = FfiConverterString.read(buf),
            xEndpoint = FfiConverterString.read(buf),
            xRegionId = FfiConverterString.read(buf),
            deviceId = FfiConverterString.read(buf),
            osVer = FfiConverterString.read(buf),
            osName = FfiConverterString.read(buf),
            projectVer = FfiConverterString.read(buf),
            deviceType = FfiConverterString.read(buf),
            manufacturer = FfiConverterString.read(buf),
            productModel = FfiConverterString.read(buf),
            channelCode = FfiConverterString.read(buf),
            project = FfiConverterString.read(buf),
            screenWidth = FfiConverterInt.read(buf),
            screenHeight = FfiConverterInt.read(buf),
        )

    /**
     * Only the string terms vary with content, and env adds a fixed 4 bytes. Changing one host
     * string changes only its own term in this sum.
     */
    override fun allocationSize(value: GdConfig) =
        (
                FfiConverterTypeGDEnv.allocationSize(value.env) +
                        FfiConverterTypeGDRunningMode.allocationSize(value.runningMode) +
                        FfiConverterString.allocationSize(value.abHost) +
                        FfiConverterString.allocationSize(value.umsHost) +
                        FfiConverterString.allocationSize(value.damHost) +
                        FfiConverterString.allocationSize(value.ssoHost) +
                        FfiConverterString.allocationSize(value.apiHost) +
                        FfiConverterString.allocationSize(value.windHost) +
                        FfiConverterString.allocationSize(value.windCheckHost) +
                        FfiConverterString.allocationSize(value.baseFilesDir) +
                        FfiConverterString.allocationSize(value.xChannelId) +
                        FfiConverterString.allocationSize(value.xBusinessId) +
                        FfiConverterString.allocationSize(value.xBizCode) +
                        FfiConverterString.allocationSize(value.xEndpoint) +
                        FfiConverterString.allocationSize(value.xRegionId) +
                        FfiConverterString.allocationSize(value.deviceId) +
                        FfiConverterString.allocationSize(value.osVer) +
                        FfiConverterString.allocationSize(value.osName) +
                        FfiConverterString.allocationSize(value.projectVer) +
                        FfiConverterString.allocationSize(value.deviceType) +
                        FfiConverterString.allocationSize(value.manufacturer) +
                        FfiConverterString.allocationSize(value.productModel) +
                        FfiConverterString.allocationSize(value.channelCode) +
                        FfiConverterString.allocationSize(value.project) +
                        FfiConverterInt.allocationSize(value.screenWidth) +
                        FfiConverterInt.allocationSize(value.screenHeight)
                )

    /**
     * Same sequence as read. The two Ints come last, so where they land depends on every string
     * before them being written in full.
     */
    override fun write(value: GdConfig, buf: ByteBuffer) {
        // The enum is written first as a 4-byte value. read expects it at the very start of the
        // buffer.
        FfiConverterTypeGDEnv.write(value.env, buf)
        FfiConverterTypeGDRunningMode.write(value.runningMode, buf)
        FfiConverterString.write(value.abHost, buf)
        FfiConverterString.write(value.umsHost, buf)
        FfiConverterString.write(value.damHost, buf)
        FfiConverterString.write(value.ssoHost, buf)
        FfiConverterString.write(value.apiHost, buf)
        FfiConverterString.write(value.windHost, buf)
        FfiConverterString.write(value.windCheckHost, buf)
        FfiConverterString.write(value.baseFilesDir, buf)
        FfiConverterString.write(value.xChannelId, buf)
        FfiConverterString.write(value.xBusinessId, buf)
        FfiConverterString.write(value.xBizCode, buf)
        FfiConverterString.write(value.xEndpoint, buf)
        FfiConverterString.write(value.xRegionId, buf)
        FfiConverterString.write(value.deviceId, buf)
        FfiConverterString.write(value.osVer, buf)
        FfiConverterString.write(value.osName, buf)
        FfiConverterString.write(value.projectVer, buf)
        FfiConverterString.write(value.deviceType, buf)
        FfiConverterString.write(value.manufacturer, buf)
        FfiConverterString.write(value.productModel, buf)
        FfiConverterString.write(value.channelCode, buf)
        FfiConverterString.write(value.project, buf)
        // screenWidth precedes screenHeight. Swapping them would still decode without error but
        // would exchange the two dimensions.
        FfiConverterInt.write(value.screenWidth, buf)
        FfiConverterInt.write(value.screenHeight, buf)
    }
}
