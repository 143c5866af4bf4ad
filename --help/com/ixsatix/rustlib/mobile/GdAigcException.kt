package com.ixsatix.rustlib.mobile

/**
 * Sealed, so a when over it is exhaustive only for these eight variants, and adding one breaks
 * such whens.
 */
sealed class GdAigcException : Exception() {

    // Each variant is a nested class
    class InvalidArgument(val v1: String) : GdAigcException() {
        /**
         * The payload gets a prefix, e.g. InvalidArgument("bad").message is "v1=bad".
         */
        override val message: String
            get() = "v1=${v1}"
    }

    class IoException(val v1: String) : GdAigcException() {
        override val message: String
            get() = "v1=${v1}"
    }

    class ExifException(val v1: String) : GdAigcException() {
        override val message: String
            get() = "v1=${v1}"
    }

    class XmpException(val v1: String) : GdAigcException() {
        override val message: String
            get() = "v1=${v1}"
    }

    class WatermarkException(val v1: String) : GdAigcException() {
        override val message: String
            get() = "v1=${v1}"
    }

    class UnsupportedFormat(val v1: String) : GdAigcException() {
        override val message: String
            get() = "v1=${v1}"
    }

    class ImageException(val v1: String) : GdAigcException() {
        override val message: String
            get() = "v1=${v1}"
    }

    class JsonException(val v1: String) : GdAigcException() {
        override val message: String
            get() = "v1=${v1}"
    }

    /**
     * Lifts the error buffer of a failed Rust call into one of these variants.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<GdAigcException> {
        override fun lift(error_buf: RustBuffer.ByValue): GdAigcException = FfiConverterTypeGDAigcError.lift(error_buf)
    }
}
