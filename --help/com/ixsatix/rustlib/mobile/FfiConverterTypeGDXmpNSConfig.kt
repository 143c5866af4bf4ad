package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

/**
 * Encodes the record as three strings with no tag. They are decoded positionally, so read and
 * write must keep the order namespaceUri, suggestedPrefix, propertyPath.
 */
public object FfiConverterTypeGDXmpNSConfig: FfiConverterRustBuffer<GdXmpNsConfig> {
    override fun read(buf: ByteBuffer): GdXmpNsConfig {
        return GdXmpNsConfig(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: GdXmpNsConfig) = (
            FfiConverterString.allocationSize(value.namespaceUri) +
            FfiConverterString.allocationSize(value.suggestedPrefix) +
            FfiConverterString.allocationSize(value.propertyPath)
    )

    override fun write(value: GdXmpNsConfig, buf: ByteBuffer) {
        FfiConverterString.write(value.namespaceUri, buf)
        FfiConverterString.write(value.suggestedPrefix, buf)
        FfiConverterString.write(value.propertyPath, buf)
    }
}
