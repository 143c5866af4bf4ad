package com.ixsatix.rustlib.mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

public open class GdHttpFfi: Disposable, AutoCloseable, GdHttpFfiInterface {

    constructor(pointer: Pointer) {
        this.pointer = pointer
        // Registering with the cleaner frees the Rust object once this wrapper becomes
        // unreachable, even if close() or destroy() is never called.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * Creates an object without a connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    public constructor() :
        this(
    UniffiRustCallStatus().let { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_constructor_gdhttpffi_new( _status).also {
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    }
})

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    private val callCounter: AtomicLong = AtomicLong(1)

    fun uniffiClonePointer(): Pointer {
        val status = UniffiRustCallStatus()
        val clone = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_clone_gdhttpffi(pointer!!, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clone
    }

    @Synchronized
    override fun close() {
        destroy()
    }

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            pointer?.let { ptr ->
                val status = UniffiRustCallStatus()
                UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_free_gdhttpffi(ptr, status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            }
        }
    }

    internal fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        try {
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    override fun `cancelAll`() {
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdhttpffi_cancel_all(it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    }
    
    override fun `cancelAllRequestForCredential`() {
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdhttpffi_cancel_all_request_for_credential(it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    }
    
    override fun `createGetMethodSignature`(`url`: String, `timestamp`: String, `appId`: String): String {
        return FfiConverterString.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdhttpffi_create_get_method_signature(it, FfiConverterString.lower(`url`), FfiConverterString.lower(`timestamp`), FfiConverterString.lower(`appId`),  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    }
    
    override fun `init`(`config`: GdHttpGlobalConfig) {
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdhttpffi_init(it, FfiConverterTypeGDHttpGlobalConfig.lower(`config`),  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    }
    
    override fun `initSystemProxy`(`configJson`: String): Boolean {
        return FfiConverterBoolean.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdhttpffi_init_system_proxy(it, FfiConverterString.lower(`configJson`),  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    }
    
    override fun `initUserTrustedCertificates`(`certificates`: List<String>): Boolean {
        return FfiConverterBoolean.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdhttpffi_init_user_trusted_certificates(it, FfiConverterSequenceString.lower(`certificates`),  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    }
    
    override fun `request`(`requestModel`: JalroTraModel): GdResponseModel {
        return FfiConverterTypeGDResponseModel.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdhttpffi_request(it, FfiConverterTypeJalroTraModel.lower(`requestModel`),  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    }

    companion object
}
