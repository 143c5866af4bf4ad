package com.ixsatix.rustlib.mobile

import com.ixsatix.rustlib.platform.FfiConverterTypeGDWindInitConfig
import com.ixsatix.rustlib.platform.FfiConverterTypeGDWindRequestModel
import com.ixsatix.rustlib.platform.GdWindInitConfig
import com.ixsatix.rustlib.platform.GdWindRequestModel
import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

@Suppress("NAME_SHADOWING")
open class GdWindFfi: Disposable, AutoCloseable, GdWindFfiInterface
{

    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     */
    constructor(noPointer: NoPointer) {
        // With no pointer the clean action frees nothing, and any method call throws at pointer!!
        // in uniffiClonePointer.
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1 for the object's own reference. Destroy removes it and each in-flight call adds
    // one, so the native free runs only when the count reaches 0.
    private val callCounter = AtomicLong(1)

    // Holds only the pointer, never the GdWindFfi, so the cleaner can still run once the object is
    // unreachable.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            pointer?.let { ptr ->
                val status = UniffiRustCallStatus()
                UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_free_gdwindffi(ptr, status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            }
        }
    }
    
    /**
     * @suppress
     */
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If a call is still running, the counter stays above 0 here and that call's
                // finally block does the free instead.
                cleanable.clean()
            }
        }
    }

    // Repeated close calls are harmless because destroy acts only once.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuse rather than let the increment wrap past Long.MAX_VALUE.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block gets a fresh handle from the clone call, not the stored pointer.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }


    companion object;

    constructor() :
        this(
        kotlin.run {
            val status = UniffiRustCallStatus()
            // If construction fails, the status check throws before any object or cleaner exists.
            val newPointer = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_constructor_gdwindffi_new(status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            newPointer
        }
        )

    @Throws(GdWindException::class)override fun `init`(`config`: GdWindInitConfig) = 
        callWithPointer {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdwindffi_init(it,
                    FfiConverterTypeGDWindInitConfig.lower(`config`), status)
            uniffiCheckCallStatus(GdWindException.ErrorHandler, status)
    }
    
    @Throws(GdWindException::class)override fun `commit`(`requestModel`: GdWindRequestModel) = 
        callWithPointer {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdwindffi_commit(it,
                    FfiConverterTypeGDWindRequestModel.lower(`requestModel`), status)
            uniffiCheckCallStatus(GdWindException.ErrorHandler, status)
    }
    
    @Throws(GdWindException::class)override fun `flush`() = 
        callWithPointer {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdwindffi_flush(it, status)
            uniffiCheckCallStatus(GdWindException.ErrorHandler, status)
    }
    
    override fun `getUtm`(): Map<kotlin.String, kotlin.String>? =
        callWithPointer {
            val status = UniffiRustCallStatus()
            val buffer = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdwindffi_get_utm(it, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            buffer
        }.let {
            // Conversion runs on the returned buffer after the counted section has ended.
            FfiConverterOptionalMapStringString.lift(it)
        }
    
    @Throws(GdWindException::class)override fun `setUtm`(`utm`: Map<kotlin.String, kotlin.String>) = 
        callWithPointer {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdwindffi_set_utm(it,
                    FfiConverterMapStringString.lower(`utm`), status)
            uniffiCheckCallStatus(GdWindException.ErrorHandler, status)
    }

    /**
     * @suppress
     */
    fun uniffiClonePointer(): Pointer {
        val status = UniffiRustCallStatus()
        val clonedPointer = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_clone_gdwindffi(pointer!!, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedPointer
    }

}
