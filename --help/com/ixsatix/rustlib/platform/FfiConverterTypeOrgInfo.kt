package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * Encodes OrgInfo as its eight fields back to back, with no tags or lengths between them. A field
 * is known only by its position in the buffer.
 */
public object FfiConverterTypeOrgInfo: FfiConverterRustBuffer<OrgInfo> {
    override fun read(buf: ByteBuffer): OrgInfo {
        // The arguments are positional. Each read must land on the constructor parameter in the
        // same slot and follow the same order as write below.
        return OrgInfo(
            FfiConverterOptionalTypeCompany.read(buf),
            FfiConverterOptionalTypeProduct.read(buf),
            FfiConverterOptionalSequenceTypeModule.read(buf),
            FfiConverterOptionalSequenceTypeRight.read(buf),
            FfiConverterOptionalTypeRightShortage.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterOptionalUInt.read(buf),
        )
    }

    /**
     * This is the sum of every field's own size, so it stays in step with write. Adding a field
     * means adding it here too.
     */
    override fun allocationSize(value: OrgInfo) = (
            FfiConverterOptionalTypeCompany.allocationSize(value.`company`)
            + FfiConverterOptionalTypeProduct.allocationSize(value.`product`)
            + FfiConverterOptionalSequenceTypeModule.allocationSize(value.`modules`)
            + FfiConverterOptionalSequenceTypeRight.allocationSize(value.`rights`)
            + FfiConverterOptionalTypeRightShortage.allocationSize(value.`rightShortage`)
            + FfiConverterOptionalString.allocationSize(value.`estimatedKey`)
            + FfiConverterOptionalBoolean.allocationSize(value.`isExpired`)
            + FfiConverterOptionalUInt.allocationSize(value.`createdFinishDay`)
    )

    override fun write(value: OrgInfo, buf: ByteBuffer) {
            FfiConverterOptionalTypeCompany.write(value.`company`, buf)
            FfiConverterOptionalTypeProduct.write(value.`product`, buf)
            FfiConverterOptionalSequenceTypeModule.write(value.`modules`, buf)
            FfiConverterOptionalSequenceTypeRight.write(value.`rights`, buf)
            FfiConverterOptionalTypeRightShortage.write(value.`rightShortage`, buf)
            FfiConverterOptionalString.write(value.`estimatedKey`, buf)
            FfiConverterOptionalBoolean.write(value.`isExpired`, buf)
            FfiConverterOptionalUInt.write(value.`createdFinishDay`, buf)
    }
}
