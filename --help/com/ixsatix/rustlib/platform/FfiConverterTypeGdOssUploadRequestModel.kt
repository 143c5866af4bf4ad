package com.ixsatix.rustlib.platform

import java.nio.ByteBuffer

/**
 * Five fields in order: contentId, needContentId, localPath, module, highPriority. Any change in
 * order must be made in read, allocationSize and write together.
 */
public object FfiConverterTypeGdOssUploadRequestModel: FfiConverterRustBuffer<GdOssUploadRequestModel> {
    override fun read(buf: ByteBuffer): GdOssUploadRequestModel {
        return GdOssUploadRequestModel(
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: GdOssUploadRequestModel) = (
            FfiConverterOptionalString.allocationSize(value.contentId)
                    + FfiConverterBoolean.allocationSize(value.needContentId)
                    + FfiConverterString.allocationSize(value.localPath)
                    + FfiConverterOptionalString.allocationSize(value.module)
                    + FfiConverterBoolean.allocationSize(value.highPriority)
            )

    override fun write(value: GdOssUploadRequestModel, buf: ByteBuffer) {
            FfiConverterOptionalString.write(value.contentId, buf)
            // needContentId is sent separately from contentId; a null contentId with needContentId
            // true passes through unchanged.
            FfiConverterBoolean.write(value.needContentId, buf)
            FfiConverterString.write(value.localPath, buf)
            FfiConverterOptionalString.write(value.module, buf)
            FfiConverterBoolean.write(value.highPriority, buf)
    }
}
