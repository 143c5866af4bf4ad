package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * UmsUser has twelve optional fields: three strings, three booleans, then six strings. Nothing in
 * the buffer marks where one field ends, so read, allocationSize and write must each walk them in
 * this exact order.
 */
public object FfiConverterTypeUmsUser: FfiConverterRustBuffer<UmsUser> {
    override fun read(buf: ByteBuffer): UmsUser {
        // The arguments are positional. The nine strings all use one converter, so a slip in order
        // still compiles and decodes quietly into the wrong properties.
        return UmsUser(
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: UmsUser) = (
            FfiConverterOptionalString.allocationSize(value.`id`)
            + FfiConverterOptionalString.allocationSize(value.`name`)
            + FfiConverterOptionalString.allocationSize(value.`expiresAt`)
            + FfiConverterOptionalBoolean.allocationSize(value.`isActived`)
            + FfiConverterOptionalBoolean.allocationSize(value.`isExpired`)
            + FfiConverterOptionalBoolean.allocationSize(value.`isFree`)
            + FfiConverterOptionalString.allocationSize(value.`vipId`)
            + FfiConverterOptionalString.allocationSize(value.`title`)
            + FfiConverterOptionalString.allocationSize(value.`description`)
            + FfiConverterOptionalString.allocationSize(value.`level`)
            + FfiConverterOptionalString.allocationSize(value.`version`)
            + FfiConverterOptionalString.allocationSize(value.`app`)
    )

    /**
     * A field skipped here but counted in allocationSize, or the reverse, leaves the buffer size
     * out of step with what is written.
     */
    override fun write(value: UmsUser, buf: ByteBuffer) {
            FfiConverterOptionalString.write(value.`id`, buf)
            FfiConverterOptionalString.write(value.`name`, buf)
            FfiConverterOptionalString.write(value.`expiresAt`, buf)
            FfiConverterOptionalBoolean.write(value.`isActived`, buf)
            FfiConverterOptionalBoolean.write(value.`isExpired`, buf)
            FfiConverterOptionalBoolean.write(value.`isFree`, buf)
            FfiConverterOptionalString.write(value.`vipId`, buf)
            FfiConverterOptionalString.write(value.`title`, buf)
            FfiConverterOptionalString.write(value.`description`, buf)
            FfiConverterOptionalString.write(value.`level`, buf)
            FfiConverterOptionalString.write(value.`version`, buf)
            FfiConverterOptionalString.write(value.`app`, buf)
    }
}
