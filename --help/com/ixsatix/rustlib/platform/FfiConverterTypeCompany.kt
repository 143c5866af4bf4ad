package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * @suppress
 */
object FfiConverterTypeCompany: FfiConverterRustBuffer<Company> {
    /**
     * Thirteen fields are decoded in a fixed sequence with no tags between them. The sequence must
     * match write and the encoding side. Swapping two entries of the same type silently assigns
     * values to the wrong fields.
     */
    override fun read(buf: ByteBuffer): Company {
        return Company(
            id = FfiConverterOptionalString.read(buf),
            name = FfiConverterOptionalString.read(buf),
            code = FfiConverterOptionalString.read(buf),
            logo = FfiConverterOptionalTypeLogo.read(buf),
            defaultLogo = FfiConverterOptionalBoolean.read(buf),
            status = FfiConverterOptionalString.read(buf),
            domain = FfiConverterOptionalString.read(buf),
            admin = FfiConverterOptionalString.read(buf),
            adminName = FfiConverterOptionalString.read(buf),
            createdBy = FfiConverterOptionalString.read(buf),
            createdAt = FfiConverterOptionalString.read(buf),
            updatedAt = FfiConverterOptionalString.read(buf),
            orgClass = FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Sum of the thirteen field sizes. A field added to read and write must also be added here, or
     * the computed size falls short of what write emits.
     */
    override fun allocationSize(value: Company) = (
            FfiConverterOptionalString.allocationSize(value.id) +
                    FfiConverterOptionalString.allocationSize(value.name) +
                    FfiConverterOptionalString.allocationSize(value.code) +
                    FfiConverterOptionalTypeLogo.allocationSize(value.logo) +
                    FfiConverterOptionalBoolean.allocationSize(value.defaultLogo) +
                    FfiConverterOptionalString.allocationSize(value.status) +
                    FfiConverterOptionalString.allocationSize(value.domain) +
                    FfiConverterOptionalString.allocationSize(value.admin) +
                    FfiConverterOptionalString.allocationSize(value.adminName) +
                    FfiConverterOptionalString.allocationSize(value.createdBy) +
                    FfiConverterOptionalString.allocationSize(value.createdAt) +
                    FfiConverterOptionalString.allocationSize(value.updatedAt) +
                    FfiConverterOptionalString.allocationSize(value.orgClass)
            )

    /**
     * Most fields are optional strings. A field dropped or moved here may be misread on the other
     * side rather than rejected.
     */
    override fun write(value: Company, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.id, buf)
        FfiConverterOptionalString.write(value.name, buf)
        FfiConverterOptionalString.write(value.code, buf)
        FfiConverterOptionalTypeLogo.write(value.logo, buf)
        FfiConverterOptionalBoolean.write(value.defaultLogo, buf)
        FfiConverterOptionalString.write(value.status, buf)
        FfiConverterOptionalString.write(value.domain, buf)
        FfiConverterOptionalString.write(value.admin, buf)
        FfiConverterOptionalString.write(value.adminName, buf)
        FfiConverterOptionalString.write(value.createdBy, buf)
        FfiConverterOptionalString.write(value.createdAt, buf)
        FfiConverterOptionalString.write(value.updatedAt, buf)
        FfiConverterOptionalString.write(value.orgClass, buf)
    }
}
