package com.ixsatix.rustlib.mobile

sealed class GdXmpException: Exception() {
        class FileNotFound(
            val `v1`: kotlin.String) : GdXmpException() {
            override val message: String
                get() = "v1=" + "${v1}"
        }
        
        class XmpInternalException(
            val `v1`: kotlin.String) : GdXmpException() {
            override val message: String
                get() = "v1=" + "${v1}"
        }
        
        /**
         * Variants without a payload report an empty message.
         */
        class PropertyNotFound(
            ) : GdXmpException() {
            override val message: String
                get() = ""
        }
        
        class PropertySetFailed(
            val `v1`: kotlin.String) : GdXmpException() {
            override val message: String
                get() = "v1=" + "${v1}"
        }
        
        class XmpMetaNotFound(
            ) : GdXmpException() {
            override val message: String
                get() = ""
        }
        

    /**
     * Turns an error buffer from a native call into the matching subclass through
     * FfiConverterTypeGDXmpError, for use when the call status is checked.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<GdXmpException> {
        override fun lift(error_buf: RustBuffer.ByValue): GdXmpException = FfiConverterTypeGDXmpError.lift(error_buf)
    }
}
