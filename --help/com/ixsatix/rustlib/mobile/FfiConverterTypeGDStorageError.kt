package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

/**
 * Encodes GdStorageException as a 4-byte variant tag (1-based, in declaration order) followed by the
 * variant's message.
 */
public object FfiConverterTypeGDStorageError : FfiConverterRustBuffer<GdStorageException> {
    override fun read(buf: ByteBuffer): GdStorageException {
        return when(buf.getInt()) {
            1 -> GdStorageException.InitException(FfiConverterString.read(buf))
            2 -> GdStorageException.ReadException(FfiConverterString.read(buf))
            3 -> GdStorageException.WriteException(FfiConverterString.read(buf))
            4 -> GdStorageException.DeleteException(FfiConverterString.read(buf))
            5 -> GdStorageException.ClearException(FfiConverterString.read(buf))
            6 -> GdStorageException.ContainsException(FfiConverterString.read(buf))
            7 -> GdStorageException.BaseFilesDirException(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: GdStorageException): ULong {
        return when(value) {
            is GdStorageException.InitException -> 4UL + FfiConverterString.allocationSize(value.v1)
            is GdStorageException.ReadException -> 4UL + FfiConverterString.allocationSize(value.v1)
            is GdStorageException.WriteException -> 4UL + FfiConverterString.allocationSize(value.v1)
            is GdStorageException.DeleteException -> 4UL + FfiConverterString.allocationSize(value.v1)
            is GdStorageException.ClearException -> 4UL + FfiConverterString.allocationSize(value.v1)
            is GdStorageException.ContainsException -> 4UL + FfiConverterString.allocationSize(value.v1)
            is GdStorageException.BaseFilesDirException -> 4UL + FfiConverterString.allocationSize(value.v1)
        }
    }

    override fun write(value: GdStorageException, buf: ByteBuffer) {
        when(value) {
            is GdStorageException.InitException -> {
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdStorageException.ReadException -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdStorageException.WriteException -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdStorageException.DeleteException -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdStorageException.ClearException -> {
                buf.putInt(5)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdStorageException.ContainsException -> {
                buf.putInt(6)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GdStorageException.BaseFilesDirException -> {
                buf.putInt(7)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }
    }
}
