package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

internal object FfiConverterTypeGDWindInitConfig: FfiConverterRustBuffer<GdWindInitConfig> {
    override fun read(buf: ByteBuffer): GdWindInitConfig {
        // Order is dbDir, uploadLimit, uploadIntervalSecs. The two Ints look alike on the wire, so
        // swapping them goes undetected.
        return GdWindInitConfig(
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: GdWindInitConfig) = (
            FfiConverterString.allocationSize(value.dbDir)
                + FfiConverterInt.allocationSize(value.uploadLimit)
                + FfiConverterInt.allocationSize(value.uploadIntervalSecs)
    )

    override fun write(value: GdWindInitConfig, buf: ByteBuffer) {
        FfiConverterString.write(value.dbDir, buf)
        FfiConverterInt.write(value.uploadLimit, buf)
        FfiConverterInt.write(value.uploadIntervalSecs, buf)
    }
}
