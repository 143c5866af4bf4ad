package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

public object FfiConverterTypeJalroTraModel: FfiConverterRustBuffer<JalroTraModel> {
    // Fields are read in declaration order, the order write emits them.
    override fun read(buf: ByteBuffer): JalroTraModel {
        return JalroTraModel(
            FfiConverterString.read(buf),
            FfiConverterTypeJalroTraType.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalMapStringString.read(buf),
            FfiConverterOptionalMapStringString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalBoolean.read(buf),
        )
    }

    override fun allocationSize(value: JalroTraModel) = (
            FfiConverterString.allocationSize(value.`endpoint`)
            + FfiConverterTypeJalroTraType.allocationSize(value.`requestType`)
            + FfiConverterString.allocationSize(value.`path`)
            + FfiConverterOptionalMapStringString.allocationSize(value.`queries`)
            + FfiConverterOptionalMapStringString.allocationSize(value.`headers`)
            + FfiConverterOptionalString.allocationSize(value.`json`)
            + FfiConverterOptionalString.allocationSize(value.`form`)
            + FfiConverterOptionalULong.allocationSize(value.`timeoutSecs`)
            + FfiConverterOptionalBoolean.allocationSize(value.`ignoreCredential`)
    )

    override fun write(value: JalroTraModel, buf: ByteBuffer) {
        FfiConverterString.write(value.`endpoint`, buf)
        FfiConverterTypeJalroTraType.write(value.`requestType`, buf)
        FfiConverterString.write(value.`path`, buf)
        FfiConverterOptionalMapStringString.write(value.`queries`, buf)
        FfiConverterOptionalMapStringString.write(value.`headers`, buf)
        FfiConverterOptionalString.write(value.`json`, buf)
        FfiConverterOptionalString.write(value.`form`, buf)
        FfiConverterOptionalULong.write(value.`timeoutSecs`, buf)
        FfiConverterOptionalBoolean.write(value.`ignoreCredential`, buf)
    }
}
