package com.ixsatix.rustlib.mobile

/**
 * Each variant carries one string, v1. Its message is "v1=" followed by that string, so there is
 * no other detail.
 */
@Suppress("NAME_SHADOWING")
sealed class GdossException: kotlin.Exception() {
    // Each variant is a nested class
        class Unknown(val `v1`: String) : GdossException() {
        override val message
            get() = "v1=${ `v1`}"
            
    }
            class TaskNotExist(val `v1`: String) : GdossException() {
        override val message
            get() = "v1=${ `v1`}"
            
    }
            class CancelFailed(val `v1`: String) : GdossException() {
        override val message
            get() = "v1=${ `v1`}"
            
    }
            class DownloadFailed(val `v1`: String) : GdossException() {
        override val message
            get() = "v1=${ `v1`}"
            
    }
            class UploadFailed(val `v1`: String) : GdossException() {
        override val message
            get() = "v1=${ `v1`}"
            
    }
        
    
    /**
     * Used as the error handler for rust calls. It lifts the native error buffer into the matching
     * variant.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<GdossException> {
        override fun lift(error_buf: RustBuffer.ByValue): GdossException = FfiConverterTypeGDOSSError.lift(error_buf)
    }
    
}
