/*
 * Loads the native library through JNA, checks that it matches these bindings, and wraps calls in
 * both directions. Calls into native code get a fresh UniffiRustCallStatus that the native side
 * fills. uniffiCheckCallStatus then turns any status other than success into a thrown exception.
 * Callbacks from native code go the other way: they catch Kotlin exceptions and write a code and a
 * message buffer into the status they were given. The checks on contract version and checksums
 * must run before any other native call.
 */
package com.ixsatix.rustlib.platform

import com.sun.jna.Library
import com.sun.jna.Native

/**
 * Integer codes for callback results, kept apart from the Byte codes below that are stored in the
 * call status.
 */
const val IDX_CALLBACK_FREE = 0
const val UNIFFI_CALLBACK_SUCCESS = 0
const val UNIFFI_CALLBACK_ERROR = 1
const val UNIFFI_CALLBACK_UNEXPECTED_ERROR = 2

/**
 * Byte values written to UniffiRustCallStatus.code; the callback helpers below set 1 for a
 * declared error and 2 for any other exception.
 */
const val UNIFFI_CALL_SUCCESS = 0.toByte()
const val UNIFFI_CALL_ERROR = 1.toByte()
const val UNIFFI_CALL_UNEXPECTED_ERROR = 2.toByte()

// A system property may override the name of the native library to load.
@Synchronized
internal fun findLibraryName(componentName: String): String {
    // The property name embeds componentName, so a componentName of "gd_platform" reads
    // "uniffi.component.gd_platform.libraryOverride"; when the property is unset the fixed name
    // below is used.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "gdmobile_foundation"
}

private inline fun <reified Lib : Library> loadIndirect(componentName: String): Lib {
    // Reified Lib lets the interface class reach Native.load, and the name comes from
    // findLibraryName, so an override property applies here too.
    return Native.load<Lib>(findLibraryName(componentName), Lib::class.java)
}

internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Compares the library's reported contract version with 29 and throws on any other value.
    if (29 != lib.ffi_gd_platform_uniffi_contract_version()) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

// Each exported function must match the checksum the bindings were generated with.
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    // Checks run in sequence, so the first mismatch throws and the remaining functions are not
    // checked.
    if (lib.uniffi_gd_platform_checksum_func_init() != (-509).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gd_platform_checksum_method_appdelegate_log() != 10269.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gd_platform_checksum_method_appdelegate_on_event() != (-19976).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gd_platform_checksum_method_appdelegate_report_log() != 17475.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gd_platform_checksum_method_appdelegate_get_ab() != (-16955).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gd_platform_checksum_method_appdelegate_get_authorization() != 14190.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gd_platform_checksum_method_appdelegate_get_guest_token() != (-10695).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gd_platform_checksum_method_appdelegate_third_pay() != (-30146).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gd_platform_checksum_method_appdelegate_get_user_agent() != (-2013).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gd_platform_checksum_method_appdelegate_get_system_language() != (-29601).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gd_platform_checksum_method_appdelegate_get_network() != (-293).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

// Loading the library runs its integrity checks.
fun uniffiEnsureInitialized() {
    UniffiLib.INSTANCE
}

internal fun <E : Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    // The order matters: success returns at once, a declared error is rebuilt by the caller's
    // handler, and a panic becomes InternalException. Any other code throws with that code in the
    // message.
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // A panic may carry its message in the error buffer.
        if (status.error_buf.len > 0L) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: ${status.code}")
    }
}

internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    // Used for calls that declare no error type, so an error status cannot be lifted into a typed
    // exception.
    val errorHandler = UniffiNullRustCallStatusErrorHandler
    val status = UniffiRustCallStatus()
    // The callback runs before the status is checked, so on failure its return value is dropped
    // and only the exception escapes.
    val returnValue = callback(status)
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

internal inline fun <U, E : Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
    val status = UniffiRustCallStatus()
    // The value is returned only when the status filled in by the callback passes
    // uniffiCheckCallStatus; otherwise the handler's exception is thrown.
    val returnValue = callback(status)
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

inline fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    try {
        // On success the status is left untouched and writeReturn stores the result. An Exception
        // sets code 2 and lowers its toString text as the message, while a Throwable that is not
        // an Exception is not caught.
        writeReturn(makeCall())
    } catch (e: Exception) {
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(e.toString())
    }
}

inline fun <T, reified E : Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue,
) {
    try {
        writeReturn(makeCall())
    } catch (e: Exception) {
        // E is reified so this runtime type check works: the declared error type is lowered by
        // lowerError with code 1, and anything else is reported as code 2 with its text.
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(e.toString())
        }
    }
}

// Runs the block and then destroys the receiver, ignoring errors raised while destroying.
inline fun <T : Disposable?, R> T.use(block: (T) -> R) =
    try {
        // The block's result or exception passes through unchanged. destroy runs after either
        // outcome, and a null receiver skips it through the safe call.
        block(this)
    } finally {
        try {
            this?.destroy()
        } catch (e: Throwable) {
        }
    }

@Throws(GdPlatformException::class)
fun `init`(`delegate`: AppDelegate) {
    // Passing GdPlatformException uses its companion object as the error handler, so a native
    // error status is lifted and thrown as that type after the delegate has been lowered.
    uniffiRustCallWithError(GdPlatformException) { _status ->
    UniffiLib.INSTANCE.uniffi_gd_platform_fn_func_init(
        FfiConverterTypeAppDelegate.lower(`delegate`),
        _status)
}
}
