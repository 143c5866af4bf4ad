package com.ixsatix.rustlib.platform

/**
 * Sealed, so an exhaustive when over these errors must cover all six variants.
 */
sealed class GdPlatformException: Exception() {
    // Each variant is a nested class
    class NewInstanceException(val v1:String) : GdPlatformException() {
        /**
         * Every variant's message is just its v1 text behind a "v1=" prefix.
         */
        override val message
            get() = "v1=${ v1 }"
    }
    
    class InitException(val v1:String) : GdPlatformException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class GetAppConfigException(val v1:String) : GdPlatformException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class GetBaseFilesDirException(val v1:String) : GdPlatformException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class OnEventException(val v1:String) : GdPlatformException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class LogException(val v1:String) : GdPlatformException() {
        override val message
            get() = "v1=${ v1 }"
    }
    

    /**
     * Decoding of the error buffer into a variant is delegated to
     * FfiConverterTypeGDPlatformError.lift.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<GdPlatformException> {
        override fun lift(error_buf: RustBuffer.ByValue): GdPlatformException = FfiConverterTypeGDPlatformError.lift(error_buf)
    }
}
