package com.ixsatix.rustlib.mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

public open class GdAbTestFfi: Disposable, AutoCloseable, GdAbTestFfiInterface {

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
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_constructor_gdabtestffi_new( _status).also {
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    }
})

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    private val callCounter: AtomicLong = AtomicLong(1)

    fun uniffiClonePointer(): Pointer {
        val status = UniffiRustCallStatus()
        val clone = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_clone_gdabtestffi(pointer!!, status)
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
                UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_free_gdabtestffi(ptr, status)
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

    override fun `getAllAbTags`(): List<String> {
        return FfiConverterSequenceString.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdabtestffi_get_all_ab_tags(it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    }
    
    override fun `getAllOtherAbTags`(): List<String> {
        return FfiConverterSequenceString.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdabtestffi_get_all_other_ab_tags(it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    }
    
    override fun `getBackendTagsForUrl`(`path`: String): String? {
        return FfiConverterOptionalString.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdabtestffi_get_backend_tags_for_url(it, FfiConverterString.lower(`path`),  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    }
    
    override fun `getVariableValue`(`variableName`: String, `defaultValue`: String): String {
        return FfiConverterString.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdabtestffi_get_variable_value(it, FfiConverterString.lower(`variableName`), FfiConverterString.lower(`defaultValue`),  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    }
    
    override fun `init`(`abPlatform`: String, `appName`: String, `appKey`: String): GdAbTestResponseModel {
        return FfiConverterTypeGDAbTestResponseModel.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdabtestffi_init(it, FfiConverterString.lower(`abPlatform`), FfiConverterString.lower(`appName`), FfiConverterString.lower(`appKey`),  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    }
    
    override fun `retrieveDataFromCache`(): GdAbTestResponseModel {
        return FfiConverterTypeGDAbTestResponseModel.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdabtestffi_retrieve_data_from_cache(it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    }
    
    override fun `setAccountInfo`(`userId`: String, `tenantId`: String, `isLogin`: Boolean) {
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdabtestffi_set_account_info(it, FfiConverterString.lower(`userId`), FfiConverterString.lower(`tenantId`), FfiConverterBoolean.lower(`isLogin`),  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    }
    
    override fun `setNeedsUpdateCache`(): GdAbTestResponseModel {
        return FfiConverterTypeGDAbTestResponseModel.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdabtestffi_set_needs_update_cache(it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    }
    
    override fun `setUpdatePeriod_WZ4Q5Ns`(`periodSeconds`: Int): GdAbTestResponseModel {
        return FfiConverterTypeGDAbTestResponseModel.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdabtestffi_set_update_period(it, FfiConverterInt.lower(`periodSeconds`),  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    }
    
    override fun `startPeriodicTask`() {
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdabtestffi_start_periodic_task(it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    }
    
    override fun `updateCacheIfNeeded`(): GdAbTestResponseModel {
        return FfiConverterTypeGDAbTestResponseModel.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdabtestffi_update_cache_if_needed(it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    }

    companion object
}
