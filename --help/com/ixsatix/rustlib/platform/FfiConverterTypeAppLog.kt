package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

public object FfiConverterTypeAppLog: FfiConverterRustBuffer<AppLog> {
    // Fields are read in declaration order, the order write emits them.
    override fun read(buf: ByteBuffer): AppLog {
        return AppLog(
            level = FfiConverterTypeAppLogLevel.read(buf),
            tag = FfiConverterString.read(buf),
            message = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: AppLog) = (
            FfiConverterTypeAppLogLevel.allocationSize(value.`level`) +
            FfiConverterString.allocationSize(value.`tag`) +
            FfiConverterString.allocationSize(value.`message`)
    )

    override fun write(value: AppLog, buf: ByteBuffer) {
        FfiConverterTypeAppLogLevel.write(value.`level`, buf)
        FfiConverterString.write(value.`tag`, buf)
        FfiConverterString.write(value.`message`, buf)
    }
}
