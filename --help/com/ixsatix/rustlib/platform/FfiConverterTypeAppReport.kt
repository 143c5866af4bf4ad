package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * @suppress
 */
object FfiConverterTypeAppReport: FfiConverterRustBuffer<AppReport> {
    /**
     * Fields are read in declaration order. write and allocationSize must keep the same fields in
     * the same order.
     */
    override fun read(buf: ByteBuffer): AppReport {
        return AppReport(
            level = FfiConverterTypeAppLogLevel.read(buf),
            module = FfiConverterString.read(buf),
            eventName = FfiConverterString.read(buf),
            params = FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * The total is the sum of each field's encoded size. level alone always contributes 4 bytes.
     */
    override fun allocationSize(value: AppReport) = (
        FfiConverterTypeAppLogLevel.allocationSize(value.level) +
            FfiConverterString.allocationSize(value.module) +
            FfiConverterString.allocationSize(value.eventName) +
            FfiConverterOptionalString.allocationSize(value.params)
        )

    override fun write(value: AppReport, buf: ByteBuffer) {
        FfiConverterTypeAppLogLevel.write(value.level, buf)
        FfiConverterString.write(value.module, buf)
        FfiConverterString.write(value.eventName, buf)
        FfiConverterOptionalString.write(value.params, buf)
    }
}
