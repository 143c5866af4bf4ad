package com.ixsatix.rustlib.mobile

/**
 * Sealed, so a when over a caught storage error can list all seven variants without an else
 * branch.
 */
sealed class GdStorageException: Exception() {
    // Each variant is a nested class
    class InitException(
        val v1: kotlin.String) : GdStorageException() {
        /**
         * The message holds only v1 with a name prefix, e.g. v1=disk full; the variant is known
         * only from the class.
         */
        override val message
            get() = "v1=${ v1 }"
    }
    class ReadException(
        val v1: kotlin.String) : GdStorageException() {
        override val message
            get() = "v1=${ v1 }"
    }
    class WriteException(
        val v1: kotlin.String) : GdStorageException() {
        override val message
            get() = "v1=${ v1 }"
    }
    class DeleteException(
        val v1: kotlin.String) : GdStorageException() {
        override val message
            get() = "v1=${ v1 }"
    }
    class ClearException(
        val v1: kotlin.String) : GdStorageException() {
        override val message
            get() = "v1=${ v1 }"
    }
    class ContainsException(
        val v1: kotlin.String) : GdStorageException() {
        override val message
            get() = "v1=${ v1 }"
    }
    class BaseFilesDirException(
        val v1: kotlin.String) : GdStorageException() {
        override val message
            get() = "v1=${ v1 }"
    }
    

    /**
     * Turns the error buffer of a failed Rust call into one of the variants above.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<GdStorageException> {
        override fun lift(error_buf: RustBuffer.ByValue): GdStorageException = FfiConverterTypeGDStorageError.lift(error_buf)
    }
}
