package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * Avatar sits second, between the id and mobile strings. Its bytes are decoded by its own
 * converter, so moving it would misalign every field after it.
 */
public object FfiConverterTypeSubUserInfo: FfiConverterRustBuffer<SubUserInfo> {
    override fun read(buf: ByteBuffer): SubUserInfo {
        return SubUserInfo(
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeAvatar.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: SubUserInfo) = (
            FfiConverterOptionalString.allocationSize(value.`id`)
            + FfiConverterOptionalTypeAvatar.allocationSize(value.`avatar`)
            + FfiConverterOptionalString.allocationSize(value.`mobile`)
            + FfiConverterOptionalString.allocationSize(value.`name`)
    )

    override fun write(value: SubUserInfo, buf: ByteBuffer) {
            FfiConverterOptionalString.write(value.`id`, buf)
            FfiConverterOptionalTypeAvatar.write(value.`avatar`, buf)
            FfiConverterOptionalString.write(value.`mobile`, buf)
            FfiConverterOptionalString.write(value.`name`, buf)
    }
}
