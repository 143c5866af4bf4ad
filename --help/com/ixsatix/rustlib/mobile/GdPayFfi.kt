package com.ixsatix.rustlib.mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

public open class GdPayFfi: Disposable, AutoCloseable, GdPayFfiInterface {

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
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_constructor_gdpayffi_new( _status).also {
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    }
})

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    private val callCounter: AtomicLong = AtomicLong(1)

    fun uniffiClonePointer(): Pointer {
        val status = UniffiRustCallStatus()
        val clone = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_clone_gdpayffi(pointer!!, status)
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
                UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_free_gdpayffi(ptr, status)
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

    override fun `loopPaymentOrderState`(`maxTimeout`: Long): GdResponseModel {
        return FfiConverterTypeGDResponseModel.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdpayffi_loop_payment_order_state(it, FfiConverterLong.lower(`maxTimeout`),  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    }
    
    override fun `pay`(`params`: String): GdResponseModel {
        return FfiConverterTypeGDResponseModel.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdpayffi_pay(it, FfiConverterString.lower(`params`),  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    }
    
    override fun `thirdPayResult`(`params`: String): GdResponseModel {
        return FfiConverterTypeGDResponseModel.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdpayffi_third_pay_result(it, FfiConverterString.lower(`params`),  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    }

    companion object
}
