package com.ixsatix.rustlib.mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Each instance owns one native handle. The handle is freed once no calls are in flight and
 * destroy() has run, or when the garbage collector reclaims the object.
 */
@Suppress("NAME_SHADOWING")
open class GdXmpFfi: Disposable, AutoCloseable, GdXmpFfiInterface
{

    constructor(pointer: Pointer) {
        this.pointer = pointer
        // The cleaner frees the native object even if close() or destroy() is never called.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * This constructor can be used to instantiate a fake object.
     *
     * @param noPointer Placeholder value so we can have a constructor without a native pointer.
     */
    constructor(noPointer: NoPointer) {
        this.pointer = null
        // The clean action does nothing for a null pointer, so nothing native is freed.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(null))
    }

    constructor() :
        this(
            uniffiRustCall() { status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_constructor_gdxmpffi_new(status)
}
        )

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1, which stands for the object's own reference. destroy() gives that back, and the
    // count reaching 0 triggers the free.
    private val callCounter = AtomicLong(1)

    fun uniffiClonePointer(): Pointer {
        // Each call gets its own cloned handle to pass to the native method.
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_clone_gdxmpffi(pointer!!, status)
        }
    }

    // Native errors come back as GdXmpException. hasProperty and init use rustCall, which has no
    // error type.
    @Throws(GdXmpException::class) override fun getProperty(id: String, path: String): String {
        return FfiConverterString.lift(
        callWithPointer {
    uniffiRustCallWithError(GdXmpException) { status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdxmpffi_get_property(it, FfiConverterString.lower(id),FfiConverterString.lower(path),status)
}
    }
    )
    }

    
    override fun hasProperty(id: String, path: String): Boolean {
            return FfiConverterBoolean.lift(
        callWithPointer {
    uniffiRustCall() { status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdxmpffi_has_property(it, FfiConverterString.lower(id),FfiConverterString.lower(path),status)
}
    }
    )
    }

    override fun init(config: GdXmpConfig): Unit {
            callWithPointer {
    uniffiRustCall() { status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdxmpffi_init(it, FfiConverterTypeGDXmpConfig.lower(config),status)
}
    }
    }

    @Throws(GdXmpException::class) override fun setProperty(id: String, srcPath: String, dstPath: String, value: String): Unit {
            callWithPointer {
    uniffiRustCallWithError(GdXmpException) { status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdxmpffi_set_property(it, FfiConverterString.lower(id),FfiConverterString.lower(srcPath),FfiConverterString.lower(dstPath),FfiConverterString.lower(value),status)
}
    }
    }

    
    // Delegates to destroy(), so closing more than once does nothing further.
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
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Refuses the call instead of letting the counter wrap around.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The counter was raised above, so a concurrent destroy() cannot free the pointer
            // while block runs.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If destroy() ran during this call, the last call to finish frees the native
                // object.
                this.cleanable.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            pointer?.let { ptr ->
                uniffiRustCall() { status ->
                    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_free_gdxmpffi(ptr, status)
                }
            }
        }
    }

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reaches 0 here only when no call is in flight. Otherwise the last finishing call
                // cleans up.
                this.cleanable.clean()
            }
        }
    }

    companion object
}
