package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * Fields are laid out back to back. read, allocationSize and write must keep nickname, avatar,
 * grantType in this order.
 */
internal object FfiConverterTypeLastUserInfo: FfiConverterRustBuffer<LastUserInfo> {
    override fun read(buf: ByteBuffer): LastUserInfo {
        return LastUserInfo(
            nickname = FfiConverterString.read(buf),
            avatar = FfiConverterString.read(buf),
            grantType = FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: LastUserInfo) = (
            FfiConverterString.allocationSize(value.nickname)
            + FfiConverterString.allocationSize(value.avatar)
            + FfiConverterInt.allocationSize(value.grantType)
    )

    override fun write(value: LastUserInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.nickname, buf)
        FfiConverterString.write(value.avatar, buf)
        FfiConverterInt.write(value.grantType, buf)
    }
}
