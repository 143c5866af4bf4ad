package com.ixsatix.rustlib.mobile

sealed class GdWindException: kotlin.Exception() {
    class Unknown(val `v1`: String) : GdWindException() {
        override val message
            get() = "v1=${ `v1` }"
    }

    class InitFailed(val `v1`: String) : GdWindException() {
        override val message
            get() = "v1=${ `v1` }"
    }

    class CommitFailed(val `v1`: String) : GdWindException() {
        override val message
            get() = "v1=${ `v1` }"
    }

    class FlushFailed(val `v1`: String) : GdWindException() {
        override val message
            get() = "v1=${ `v1` }"
    }

    class UploadFailed(val `v1`: Int, val `v2`: String, val `v3`: String) : GdWindException() {
        override val message
            get() = "v1=${ `v1` }, v2=${ `v2` }, v3=${ `v3` }"
    }

    class PostWindCheckFailed(val `v1`: String) : GdWindException() {
        override val message
            get() = "v1=${ `v1` }"
    }

    class PostWindFailed(val `v1`: String) : GdWindException() {
        override val message
            get() = "v1=${ `v1` }"
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<GdWindException> {
        override fun lift(error_buf: RustBuffer.ByValue): GdWindException = FfiConverterTypeGDWindError.lift(error_buf)
    }
}
