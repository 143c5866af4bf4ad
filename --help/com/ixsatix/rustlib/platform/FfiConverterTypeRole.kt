package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * All four fields are optional strings. Any reordering between read and write still parses but
 * mixes up id, name, description and roleEnum.
 */
public object FfiConverterTypeRole: FfiConverterRustBuffer<Role> {
    override fun read(buf: ByteBuffer): Role {
        return Role(
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: Role) = (
            FfiConverterOptionalString.allocationSize(value.`id`)
            + FfiConverterOptionalString.allocationSize(value.`name`)
            + FfiConverterOptionalString.allocationSize(value.`description`)
            + FfiConverterOptionalString.allocationSize(value.`roleEnum`)
    )

    /**
     * Must mirror read above, with one write per field in the same slot.
     */
    override fun write(value: Role, buf: ByteBuffer) {
            FfiConverterOptionalString.write(value.`id`, buf)
            FfiConverterOptionalString.write(value.`name`, buf)
            FfiConverterOptionalString.write(value.`description`, buf)
            FfiConverterOptionalString.write(value.`roleEnum`, buf)
    }
}
