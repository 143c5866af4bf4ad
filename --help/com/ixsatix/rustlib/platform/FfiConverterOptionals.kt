package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeModule: FfiConverterRustBuffer<List<Module>> {
    override fun read(buf: ByteBuffer): List<Module> {
        // An i32 item count comes first, then the items one after another.
        val len = buf.getInt()
        return List<Module>(len) {
            FfiConverterTypeModule.read(buf)
        }
    }

    override fun allocationSize(value: List<Module>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeModule.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Module>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeModule.write(it, buf)
        }
    }
}

public object FfiConverterSequenceTypeRight: FfiConverterRustBuffer<List<Right>> {
    override fun read(buf: ByteBuffer): List<Right> {
        // An i32 item count comes first, then the items one after another.
        val len = buf.getInt()
        return List<Right>(len) {
            FfiConverterTypeRight.read(buf)
        }
    }

    override fun allocationSize(value: List<Right>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeRight.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Right>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeRight.write(it, buf)
        }
    }
}

public object FfiConverterSequenceTypeRole: FfiConverterRustBuffer<List<Role>> {
    override fun read(buf: ByteBuffer): List<Role> {
        // An i32 item count comes first, then the items one after another.
        val len = buf.getInt()
        return List<Role>(len) {
            FfiConverterTypeRole.read(buf)
        }
    }

    override fun allocationSize(value: List<Role>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeRole.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Role>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeRole.write(it, buf)
        }
    }
}

public object FfiConverterOptionalString: FfiConverterRustBuffer<String?> {
    override fun read(buf: ByteBuffer): String? {
        // A tag byte of 0 means null; any other tag is followed by the value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterString.read(buf)
    }

    override fun allocationSize(value: String?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterString.allocationSize(value)
        }
    }

    override fun write(value: String?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterString.write(value, buf)
        }
    }
}

public object FfiConverterOptionalBoolean: FfiConverterRustBuffer<Boolean?> {
    override fun read(buf: ByteBuffer): Boolean? {
        // A tag byte of 0 means null; any other tag is followed by the value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterBoolean.read(buf)
    }

    override fun allocationSize(value: Boolean?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterBoolean.allocationSize(value)
        }
    }

    override fun write(value: Boolean?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterBoolean.write(value, buf)
        }
    }
}

public object FfiConverterOptionalUInt: FfiConverterRustBuffer<UInt?> {
    override fun read(buf: ByteBuffer): UInt? {
        // A tag byte of 0 means null; any other tag is followed by the value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterUInt.read(buf)
    }

    override fun allocationSize(value: UInt?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterUInt.allocationSize(value)
        }
    }

    override fun write(value: UInt?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterUInt.write(value, buf)
        }
    }
}

public object FfiConverterOptionalTypeAvatar: FfiConverterRustBuffer<Avatar?> {
    override fun read(buf: ByteBuffer): Avatar? {
        // A tag byte of 0 means null; any other tag is followed by the value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeAvatar.read(buf)
    }

    override fun allocationSize(value: Avatar?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeAvatar.allocationSize(value)
        }
    }

    override fun write(value: Avatar?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeAvatar.write(value, buf)
        }
    }
}

public object FfiConverterOptionalTypeCompany: FfiConverterRustBuffer<Company?> {
    override fun read(buf: ByteBuffer): Company? {
        // A tag byte of 0 means null; any other tag is followed by the value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCompany.read(buf)
    }

    override fun allocationSize(value: Company?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeCompany.allocationSize(value)
        }
    }

    override fun write(value: Company?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeCompany.write(value, buf)
        }
    }
}

public object FfiConverterOptionalTypeGdOssResponseFailedModel: FfiConverterRustBuffer<GdOssResponseFailedModel?> {
    override fun read(buf: ByteBuffer): GdOssResponseFailedModel? {
        // A tag byte of 0 means null; any other tag is followed by the value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeGdOssResponseFailedModel.read(buf)
    }

    override fun allocationSize(value: GdOssResponseFailedModel?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeGdOssResponseFailedModel.allocationSize(value)
        }
    }

    override fun write(value: GdOssResponseFailedModel?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeGdOssResponseFailedModel.write(value, buf)
        }
    }
}

public object FfiConverterOptionalTypeGdOssResponseSuccessModel: FfiConverterRustBuffer<GdOssResponseSuccessModel?> {
    override fun read(buf: ByteBuffer): GdOssResponseSuccessModel? {
        // A tag byte of 0 means null; any other tag is followed by the value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeGdOssResponseSuccessModel.read(buf)
    }

    override fun allocationSize(value: GdOssResponseSuccessModel?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeGdOssResponseSuccessModel.allocationSize(value)
        }
    }

    override fun write(value: GdOssResponseSuccessModel?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeGdOssResponseSuccessModel.write(value, buf)
        }
    }
}

public object FfiConverterOptionalTypeLogo: FfiConverterRustBuffer<Logo?> {
    override fun read(buf: ByteBuffer): Logo? {
        // A tag byte of 0 means null; any other tag is followed by the value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeLogo.read(buf)
    }

    override fun allocationSize(value: Logo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeLogo.allocationSize(value)
        }
    }

    override fun write(value: Logo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeLogo.write(value, buf)
        }
    }
}

public object FfiConverterOptionalTypeModuleInfo: FfiConverterRustBuffer<ModuleInfo?> {
    override fun read(buf: ByteBuffer): ModuleInfo? {
        // A tag byte of 0 means null; any other tag is followed by the value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeModuleInfo.read(buf)
    }

    override fun allocationSize(value: ModuleInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeModuleInfo.allocationSize(value)
        }
    }

    override fun write(value: ModuleInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeModuleInfo.write(value, buf)
        }
    }
}

public object FfiConverterOptionalTypeModuleProductInfo: FfiConverterRustBuffer<ModuleProductInfo?> {
    override fun read(buf: ByteBuffer): ModuleProductInfo? {
        // A tag byte of 0 means null; any other tag is followed by the value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeModuleProductInfo.read(buf)
    }

    override fun allocationSize(value: ModuleProductInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeModuleProductInfo.allocationSize(value)
        }
    }

    override fun write(value: ModuleProductInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeModuleProductInfo.write(value, buf)
        }
    }
}

public object FfiConverterOptionalTypeProduct: FfiConverterRustBuffer<Product?> {
    override fun read(buf: ByteBuffer): Product? {
        // A tag byte of 0 means null; any other tag is followed by the value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeProduct.read(buf)
    }

    override fun allocationSize(value: Product?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeProduct.allocationSize(value)
        }
    }

    override fun write(value: Product?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeProduct.write(value, buf)
        }
    }
}

public object FfiConverterOptionalTypeRightShortage: FfiConverterRustBuffer<RightShortage?> {
    override fun read(buf: ByteBuffer): RightShortage? {
        // A tag byte of 0 means null; any other tag is followed by the value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeRightShortage.read(buf)
    }

    override fun allocationSize(value: RightShortage?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeRightShortage.allocationSize(value)
        }
    }

    override fun write(value: RightShortage?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeRightShortage.write(value, buf)
        }
    }
}

public object FfiConverterOptionalTypeUmsUser: FfiConverterRustBuffer<UmsUser?> {
    override fun read(buf: ByteBuffer): UmsUser? {
        // A tag byte of 0 means null; any other tag is followed by the value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeUmsUser.read(buf)
    }

    override fun allocationSize(value: UmsUser?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeUmsUser.allocationSize(value)
        }
    }

    override fun write(value: UmsUser?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeUmsUser.write(value, buf)
        }
    }
}

public object FfiConverterOptionalTypeSubUserInfo: FfiConverterRustBuffer<SubUserInfo?> {
    override fun read(buf: ByteBuffer): SubUserInfo? {
        // A tag byte of 0 means null; any other tag is followed by the value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeSubUserInfo.read(buf)
    }

    override fun allocationSize(value: SubUserInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeSubUserInfo.allocationSize(value)
        }
    }

    override fun write(value: SubUserInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeSubUserInfo.write(value, buf)
        }
    }
}

public object FfiConverterOptionalSequenceTypeModule: FfiConverterRustBuffer<List<Module>?> {
    override fun read(buf: ByteBuffer): List<Module>? {
        // A tag byte of 0 means null; any other tag is followed by the value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeModule.read(buf)
    }

    override fun allocationSize(value: List<Module>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceTypeModule.allocationSize(value)
        }
    }

    override fun write(value: List<Module>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeModule.write(value, buf)
        }
    }
}

public object FfiConverterOptionalSequenceTypeRight: FfiConverterRustBuffer<List<Right>?> {
    override fun read(buf: ByteBuffer): List<Right>? {
        // A tag byte of 0 means null; any other tag is followed by the value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeRight.read(buf)
    }

    override fun allocationSize(value: List<Right>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceTypeRight.allocationSize(value)
        }
    }

    override fun write(value: List<Right>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeRight.write(value, buf)
        }
    }
}

public object FfiConverterOptionalSequenceTypeRole: FfiConverterRustBuffer<List<Role>?> {
    override fun read(buf: ByteBuffer): List<Role>? {
        // A tag byte of 0 means null; any other tag is followed by the value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeRole.read(buf)
    }

    override fun allocationSize(value: List<Role>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceTypeRole.allocationSize(value)
        }
    }

    override fun write(value: List<Role>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeRole.write(value, buf)
        }
    }
}
