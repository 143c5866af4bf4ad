package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

public object FfiConverterTypeUserInfo: FfiConverterRustBuffer<UserInfo> {
    // Fields are read in declaration order, the order write emits them.
    override fun read(buf: ByteBuffer): UserInfo {
        return UserInfo(
            id = FfiConverterOptionalString.read(buf),
            umsUser = FfiConverterOptionalTypeUmsUser.read(buf),
            name = FfiConverterOptionalString.read(buf),
            avatar = FfiConverterOptionalTypeAvatar.read(buf),
            mobileAreaCode = FfiConverterOptionalString.read(buf),
            mobile = FfiConverterOptionalString.read(buf),
            wechat = FfiConverterOptionalBoolean.read(buf),
            password = FfiConverterOptionalBoolean.read(buf),
            qq = FfiConverterOptionalBoolean.read(buf),
            accountType = FfiConverterOptionalUInt.read(buf),
            hasOrg = FfiConverterOptionalBoolean.read(buf),
            sdkUser = FfiConverterOptionalBoolean.read(buf),
            mergeHbAccount = FfiConverterOptionalBoolean.read(buf),
            roleList = FfiConverterOptionalSequenceTypeRole.read(buf),
            visitor = FfiConverterOptionalUInt.read(buf),
            subUserInfo = FfiConverterOptionalTypeSubUserInfo.read(buf),
        )
    }

    override fun allocationSize(value: UserInfo) = (
            FfiConverterOptionalString.allocationSize(value.`id`) +
            FfiConverterOptionalTypeUmsUser.allocationSize(value.`umsUser`) +
            FfiConverterOptionalString.allocationSize(value.`name`) +
            FfiConverterOptionalTypeAvatar.allocationSize(value.`avatar`) +
            FfiConverterOptionalString.allocationSize(value.`mobileAreaCode`) +
            FfiConverterOptionalString.allocationSize(value.`mobile`) +
            FfiConverterOptionalBoolean.allocationSize(value.`wechat`) +
            FfiConverterOptionalBoolean.allocationSize(value.`password`) +
            FfiConverterOptionalBoolean.allocationSize(value.`qq`) +
            FfiConverterOptionalUInt.allocationSize(value.`accountType`) +
            FfiConverterOptionalBoolean.allocationSize(value.`hasOrg`) +
            FfiConverterOptionalBoolean.allocationSize(value.`sdkUser`) +
            FfiConverterOptionalBoolean.allocationSize(value.`mergeHbAccount`) +
            FfiConverterOptionalSequenceTypeRole.allocationSize(value.`roleList`) +
            FfiConverterOptionalUInt.allocationSize(value.`visitor`) +
            FfiConverterOptionalTypeSubUserInfo.allocationSize(value.`subUserInfo`)
    )

    override fun write(value: UserInfo, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.`id`, buf)
        FfiConverterOptionalTypeUmsUser.write(value.`umsUser`, buf)
        FfiConverterOptionalString.write(value.`name`, buf)
        FfiConverterOptionalTypeAvatar.write(value.`avatar`, buf)
        FfiConverterOptionalString.write(value.`mobileAreaCode`, buf)
        FfiConverterOptionalString.write(value.`mobile`, buf)
        FfiConverterOptionalBoolean.write(value.`wechat`, buf)
        FfiConverterOptionalBoolean.write(value.`password`, buf)
        FfiConverterOptionalBoolean.write(value.`qq`, buf)
        FfiConverterOptionalUInt.write(value.`accountType`, buf)
        FfiConverterOptionalBoolean.write(value.`hasOrg`, buf)
        FfiConverterOptionalBoolean.write(value.`sdkUser`, buf)
        FfiConverterOptionalBoolean.write(value.`mergeHbAccount`, buf)
        FfiConverterOptionalSequenceTypeRole.write(value.`roleList`, buf)
        FfiConverterOptionalUInt.write(value.`visitor`, buf)
        FfiConverterOptionalTypeSubUserInfo.write(value.`subUserInfo`, buf)
    }
}
