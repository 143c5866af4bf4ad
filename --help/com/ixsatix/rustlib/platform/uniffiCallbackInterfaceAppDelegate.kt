package com.ixsatix.rustlib.platform

import com.sun.jna.Pointer
import com.sun.jna.ptr.ByteByReference

// Put the implementation in an object so we don't pollute the top-level namespace
@Suppress("INTERFACE_MODIFIER")
public object uniffiCallbackInterfaceAppDelegate {
    /**
     * Each method object fills one slot of the vtable. Rust passes the delegate's handle, the
     * arguments as RustBuffers, an out-slot for the return value, and a call status to report
     * failure.
     */
    internal object log: UniffiCallbackInterfaceAppDelegateMethod0 {
        override fun callback(`uniffiHandle`: Long,`appClog`: RustBuffer.ByValue,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,) {
            // The handle is resolved before the try block. A failed lookup therefore propagates
            // as-is instead of being reported through uniffiCallStatus.
            val uniffiObj = FfiConverterTypeAppDelegate.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.log(
                    FfiConverterTypeAppLog.lift(`appClog`)
                )
            }
            // log returns Unit, so nothing is written and uniffiOutReturn is left untouched.
            val writeReturn = { _: Unit -> Unit }
            // Any exception from the delegate is reported back to Rust as an unexpected error
            try {
                // The return value is written only if the delegate returns normally. On an
                // exception the out-slot stays unwritten and Rust reads only the status.
                writeReturn(makeCall())
            } catch (e: Exception) {
                // Code 2 marks an unexpected error, with the exception's toString() in error_buf.
                // Only Exception is caught, so an Error such as OutOfMemoryError escapes this
                // handler.
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    /**
     * The parameter named appClog is lifted as an AppEvent here, not an AppLog.
     */
    internal object onEvent: UniffiCallbackInterfaceAppDelegateMethod1 {
        override fun callback(`uniffiHandle`: Long,`appClog`: RustBuffer.ByValue,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,) {
            val uniffiObj = FfiConverterTypeAppDelegate.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.onEvent(
                    FfiConverterTypeAppEvent.lift(`appClog`)
                )
            }
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object reportLog: UniffiCallbackInterfaceAppDelegateMethod2 {
        override fun callback(`uniffiHandle`: Long,`appReport`: RustBuffer.ByValue,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,) {
            val uniffiObj = FfiConverterTypeAppDelegate.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.reportLog(
                    FfiConverterTypeAppReport.lift(`appReport`)
                )
            }
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object getAb: UniffiCallbackInterfaceAppDelegateMethod3 {
        override fun callback(`uniffiHandle`: Long,`key`: RustBuffer.ByValue,`uniffiOutReturn`: RustBuffer,uniffiCallStatus: UniffiRustCallStatus,) {
            val uniffiObj = FfiConverterTypeAppDelegate.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.getAb(
                    FfiConverterString.lift(`key`)
                )
            }
            // The returned Kotlin String is lowered into a new RustBuffer and stored in the
            // out-slot Rust supplied. An empty string still produces a buffer.
            val writeReturn = { value: String -> uniffiOutReturn.setValue(FfiConverterString.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object getAuthorization: UniffiCallbackInterfaceAppDelegateMethod4 {
        override fun callback(`uniffiHandle`: Long,`uniffiOutReturn`: RustBuffer,uniffiCallStatus: UniffiRustCallStatus,) {
            val uniffiObj = FfiConverterTypeAppDelegate.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.getAuthorization(
                )
            }
            val writeReturn = { value: String -> uniffiOutReturn.setValue(FfiConverterString.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object getGuestToken: UniffiCallbackInterfaceAppDelegateMethod5 {
        override fun callback(`uniffiHandle`: Long,`uniffiOutReturn`: RustBuffer,uniffiCallStatus: UniffiRustCallStatus,) {
            val uniffiObj = FfiConverterTypeAppDelegate.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.getGuestToken(
                )
            }
            val writeReturn = { value: String -> uniffiOutReturn.setValue(FfiConverterString.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object thirdPay: UniffiCallbackInterfaceAppDelegateMethod6 {
        override fun callback(`uniffiHandle`: Long,`params`: RustBuffer.ByValue,`uniffiOutReturn`: ByteByReference,uniffiCallStatus: UniffiRustCallStatus,) {
            val uniffiObj = FfiConverterTypeAppDelegate.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.thirdPay(
                    FfiConverterString.lift(`params`)
                )
            }
            // Boolean results cross the boundary as a single byte written through ByteByReference,
            // not as a RustBuffer.
            val writeReturn = { value: Boolean -> uniffiOutReturn.setValue(FfiConverterBoolean.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object getUserAgent: UniffiCallbackInterfaceAppDelegateMethod7 {
        override fun callback(`uniffiHandle`: Long,`uniffiOutReturn`: RustBuffer,uniffiCallStatus: UniffiRustCallStatus,) {
            val uniffiObj = FfiConverterTypeAppDelegate.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.getUserAgent(
                )
            }
            val writeReturn = { value: String -> uniffiOutReturn.setValue(FfiConverterString.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object getSystemLanguage: UniffiCallbackInterfaceAppDelegateMethod8 {
        override fun callback(`uniffiHandle`: Long,`uniffiOutReturn`: RustBuffer,uniffiCallStatus: UniffiRustCallStatus,) {
            val uniffiObj = FfiConverterTypeAppDelegate.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.getSystemLanguage(
                )
            }
            val writeReturn = { value: String -> uniffiOutReturn.setValue(FfiConverterString.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object getNetwork: UniffiCallbackInterfaceAppDelegateMethod9 {
        override fun callback(`uniffiHandle`: Long,`uniffiOutReturn`: RustBuffer,uniffiCallStatus: UniffiRustCallStatus,) {
            val uniffiObj = FfiConverterTypeAppDelegate.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.getNetwork(
                )
            }
            val writeReturn = { value: String -> uniffiOutReturn.setValue(FfiConverterString.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    /**
     * Rust calls this when it releases a handle. After removal, the same handle no longer resolves
     * in handleMap.
     */
    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeAppDelegate.handleMap.remove(handle)
        }
    }

    /**
     * Argument order must match the field order of UniffiVTableCallbackInterfaceAppDelegate:
     * Method0 through Method9, then free. Rust calls slots by position, so a swap would route
     * calls to the wrong method. Holding the vtable in this object keeps the JNA callback objects
     * reachable, so they are not collected while Rust still holds pointers to them.
     */
    internal var vtable = UniffiVTableCallbackInterfaceAppDelegate.UniffiByValue(
        log,onEvent,reportLog,getAb,getAuthorization,getGuestToken,thirdPay,getUserAgent,getSystemLanguage,getNetwork,uniffiFree,    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        // This must run before Rust invokes any AppDelegate method, because until then Rust has no
        // vtable to call through.
        lib.uniffi_gd_platform_fn_init_callback_vtable_appdelegate(vtable)
    }
}
