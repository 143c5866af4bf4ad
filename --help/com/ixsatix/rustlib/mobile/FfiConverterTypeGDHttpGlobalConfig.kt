package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

public object FfiConverterTypeGDHttpGlobalConfig: FfiConverterRustBuffer<GdHttpGlobalConfig> {
    // Fields are read in declaration order, the order write emits them.
    override fun read(buf: ByteBuffer): GdHttpGlobalConfig {
        return GdHttpGlobalConfig(
            FfiConverterMapStringString.read(buf),
        )
    }

    override fun allocationSize(value: GdHttpGlobalConfig) = (
            FfiConverterMapStringString.allocationSize(value.`headers`)
    )

    override fun write(value: GdHttpGlobalConfig, buf: ByteBuffer) {
        FfiConverterMapStringString.write(value.`headers`, buf)
    }
}
