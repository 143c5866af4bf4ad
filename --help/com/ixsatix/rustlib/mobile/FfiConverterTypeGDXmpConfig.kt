package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

/**
 * GdXmpConfig has a single field, so its bytes are exactly the namespaces map's bytes, with no tag
 * or prefix of its own.
 */
public object FfiConverterTypeGDXmpConfig: FfiConverterRustBuffer<GdXmpConfig> {
    override fun read(buf: ByteBuffer): GdXmpConfig {
        return GdXmpConfig(
            FfiConverterMapStringTypeGDXmpNSConfig.read(buf),
        )
    }

    override fun allocationSize(value: GdXmpConfig) = (
            FfiConverterMapStringTypeGDXmpNSConfig.allocationSize(value.namespaces)
    )

    override fun write(value: GdXmpConfig, buf: ByteBuffer) {
        FfiConverterMapStringTypeGDXmpNSConfig.write(value.namespaces, buf)
    }
}
