package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

public object FfiConverterTypeAppEvent: FfiConverterRustBuffer<AppEvent> {
    // Fields are read in declaration order, the order write emits them.
    override fun read(buf: ByteBuffer): AppEvent {
        return AppEvent(
            name = FfiConverterString.read(buf),
            params = FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: AppEvent) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterOptionalString.allocationSize(value.`params`)
    )

    override fun write(value: AppEvent, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
        FfiConverterOptionalString.write(value.`params`, buf)
    }
}
