package com.ixsatix.rustlib.mobile

import com.ixsatix.rustlib.platform.FfiConverterTypeGDStorageTestModel
import com.ixsatix.rustlib.platform.GdStorageTestModel
import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * @suppress
 */
open class GdStorageFfi :
    Disposable,
    AutoCloseable,
    GdStorageFfiInterface {
    /**
     * Takes ownership of pointer: the cleaner registered below frees it, so it must not also be
     * freed elsewhere.
     */
    constructor(pointer: Pointer) {
        this.pointer = pointer
        // Registered so the native object is still freed through the cleaner if this wrapper
        // becomes unreachable without destroy() or close().
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        // There is no native object here: cleanup has nothing to free, and any method call fails
        // with NullPointerException at pointer!! in uniffiClonePointer.
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(null))
    }

    constructor() : this(
        kotlin.run {
            // The status is checked before the new pointer reaches the primary constructor. A
            // failed native constructor therefore throws here, and no cleaner is registered.
            val status = UniffiRustCallStatus()
            val newPointer = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_constructor_gdstorageffi_new(status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            newPointer
        },
    )

    /**
     * Null only when built with the NoPointer constructor.
     */
    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    /**
     * Set once by the first destroy(), so the owner's count of 1 is never dropped twice.
     */
    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Starts at 1 for the owner's own reference, which destroy() gives up. Every in-flight call
     * adds one more. Whichever decrement reaches 0 frees the native object, so it is never freed
     * while a call is still using it.
     */
    private val callCounter = AtomicLong(1)

    /**
     * Gives up the owner's reference. The native object is freed now if no call is in flight,
     * otherwise by the last call to finish. Later calls to destroy() or close() do nothing.
     */
    override fun destroy() {
        // Only allow a single call to this method.
        if (wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    /**
     * Repeated close() calls are no-ops, because destroy() only acts on its first call.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * Runs block with a cloned pointer while holding the counter above 0. Throws
     * IllegalStateException if the object is already fully released or the counter is at
     * Long.MAX_VALUE.
     */
    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // A count of 0 means destroy() has run and every call has finished, so the native
            // object may already be freed. A call made after destroy() while others are still
            // running is still let through, because the counter is above 0 then.
            if (c == 0L) {
                throw IllegalStateException("${this::class.java.simpleName} object has already been destroyed")
            }
            // Refused before the increment because c + 1 would wrap to Long.MIN_VALUE, and the
            // counter would then never come back to 0.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.java.simpleName} call counter would overflow")
            }
        } while (!this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // Hands block a fresh clone, not the stored pointer. If lowering an argument, the
            // native call or the status check throws, the finally below still gives the count
            // back.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached when destroy() ran during this call. The last caller to leave does the
                // freeing instead of destroy().
                cleanable.clean()
            }
        }
    }

    // Frees the Rust object when the cleaner runs; holds no reference to the wrapper itself.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            // A null pointer, from the NoPointer constructor, means there is nothing to free.
            pointer?.let { ptr ->
                val status = UniffiRustCallStatus()
                UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_free_gdstorageffi(ptr, status)
                // A failure reported by the native free is thrown from run() itself, not from any
                // method of the wrapper.
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            }
        }
    }

    /**
     * callWithPointer calls this only after taking a count, so the stored pointer cannot be freed
     * while it is being cloned. With a null pointer it throws NullPointerException.
     */
    fun uniffiClonePointer(): Pointer {
        val status = UniffiRustCallStatus()
        val clone = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_clone_gdstorageffi(pointer!!, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clone
    }

    @Throws(GdStorageException::class)
    override fun `clear`(`isShare`: kotlin.Boolean, `module`: kotlin.String) =
        callWithPointer {
            val status = UniffiRustCallStatus()
            // isShare, module and key are lowered inside the block, after the count is taken.
            // Every method below passes them in this same order, with status always last.
            UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_clear(
                it,
                FfiConverterBoolean.lower(`isShare`),
                FfiConverterString.lower(`module`),
                status,
            )
            // Storage failures are thrown as GdStorageException here. The throw happens inside the
            // block, so callWithPointer's finally still gives the count back.
            uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
        }

    @Throws(GdStorageException::class)
    override fun `contains`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
    ): kotlin.Boolean =
        callWithPointer {
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_contains(
                it,
                FfiConverterBoolean.lower(`isShare`),
                FfiConverterString.lower(`module`),
                FfiConverterString.lower(`key`),
                status,
            )
            uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
            result
        }.let {
            // Converted after callWithPointer returns. Lifting uses only the returned value, so
            // the count is already given back by then.
            FfiConverterBoolean.lift(it)
        }

    @Throws(GdStorageException::class)
    override fun `delete`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
    ) = callWithPointer {
        val status = UniffiRustCallStatus()
        UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_delete(
            it,
            FfiConverterBoolean.lower(`isShare`),
            FfiConverterString.lower(`module`),
            FfiConverterString.lower(`key`),
            status,
        )
        uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
    }

    @Throws(GdStorageException::class)
    override fun `readBool`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
    ): kotlin.Boolean? =
        callWithPointer {
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_bool(
                it,
                FfiConverterBoolean.lower(`isShare`),
                FfiConverterString.lower(`module`),
                FfiConverterString.lower(`key`),
                status,
            )
            uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
            result
        }.let {
            // Lifted through an optional converter, so the caller gets null rather than an
            // exception when no value comes back. Errors arrive only through the status check
            // above.
            FfiConverterOptionalBoolean.lift(it)
        }

    @Throws(GdStorageException::class)
    override fun `readF64`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
    ): kotlin.Double? =
        callWithPointer {
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_f64(
                it,
                FfiConverterBoolean.lower(`isShare`),
                FfiConverterString.lower(`module`),
                FfiConverterString.lower(`key`),
                status,
            )
            uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
            result
        }.let {
            FfiConverterOptionalDouble.lift(it)
        }

    @Throws(GdStorageException::class)
    override fun `readGdStorageTestModel`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
    ): GdStorageTestModel? =
        callWithPointer {
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_gdstoragetestmodel(
                it,
                FfiConverterBoolean.lower(`isShare`),
                FfiConverterString.lower(`module`),
                FfiConverterString.lower(`key`),
                status,
            )
            uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
            result
        }.let {
            FfiConverterOptionalTypeGDStorageTestModel.lift(it)
        }

    @Throws(GdStorageException::class)
    override fun `readI32`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
    ): kotlin.Int? =
        callWithPointer {
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_i32(
                it,
                FfiConverterBoolean.lower(`isShare`),
                FfiConverterString.lower(`module`),
                FfiConverterString.lower(`key`),
                status,
            )
            uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
            result
        }.let {
            FfiConverterOptionalInt.lift(it)
        }

    @Throws(GdStorageException::class)
    override fun `readString`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
    ): kotlin.String? =
        callWithPointer {
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_string(
                it,
                FfiConverterBoolean.lower(`isShare`),
                FfiConverterString.lower(`module`),
                FfiConverterString.lower(`key`),
                status,
            )
            uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
            result
        }.let {
            FfiConverterOptionalString.lift(it)
        }

    @Throws(GdStorageException::class)
    override fun `readVecBool`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
    ): List<kotlin.Boolean>? =
        callWithPointer {
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_vec_bool(
                it,
                FfiConverterBoolean.lower(`isShare`),
                FfiConverterString.lower(`module`),
                FfiConverterString.lower(`key`),
                status,
            )
            uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
            result
        }.let {
            // Null here means no list came back. An empty list is a distinct, non-null result.
            FfiConverterOptionalSequenceBoolean.lift(it)
        }

    @Throws(GdStorageException::class)
    override fun `readVecF64`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
    ): List<kotlin.Double>? =
        callWithPointer {
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_vec_f64(
                it,
                FfiConverterBoolean.lower(`isShare`),
                FfiConverterString.lower(`module`),
                FfiConverterString.lower(`key`),
                status,
            )
            uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
            result
        }.let {
            FfiConverterOptionalSequenceDouble.lift(it)
        }

    @Throws(GdStorageException::class)
    override fun `readVecGdStorageTestModel`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
    ): List<GdStorageTestModel>? =
        callWithPointer {
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_vec_gdstoragetestmodel(
                it,
                FfiConverterBoolean.lower(`isShare`),
                FfiConverterString.lower(`module`),
                FfiConverterString.lower(`key`),
                status,
            )
            uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
            result
        }.let {
            FfiConverterOptionalSequenceTypeGDStorageTestModel.lift(it)
        }

    @Throws(GdStorageException::class)
    override fun `readVecI32`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
    ): List<kotlin.Int>? =
        callWithPointer {
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_vec_i32(
                it,
                FfiConverterBoolean.lower(`isShare`),
                FfiConverterString.lower(`module`),
                FfiConverterString.lower(`key`),
                status,
            )
            uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
            result
        }.let {
            FfiConverterOptionalSequenceInt.lift(it)
        }

    @Throws(GdStorageException::class)
    override fun `readVecString`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
    ): List<kotlin.String>? =
        callWithPointer {
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_vec_string(
                it,
                FfiConverterBoolean.lower(`isShare`),
                FfiConverterString.lower(`module`),
                FfiConverterString.lower(`key`),
                status,
            )
            uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
            result
        }.let {
            FfiConverterOptionalSequenceString.lift(it)
        }

    @Throws(GdStorageException::class)
    override fun `writeBool`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
        `value`: kotlin.Boolean,
    ) = callWithPointer {
        val status = UniffiRustCallStatus()
        UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_bool(
            it,
            FfiConverterBoolean.lower(`isShare`),
            FfiConverterString.lower(`module`),
            FfiConverterString.lower(`key`),
            FfiConverterBoolean.lower(`value`),
            status,
        )
        uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
    }

    @Throws(GdStorageException::class)
    override fun `writeF64`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
        `value`: kotlin.Double,
    ) = callWithPointer {
        val status = UniffiRustCallStatus()
        UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_f64(
            it,
            FfiConverterBoolean.lower(`isShare`),
            FfiConverterString.lower(`module`),
            FfiConverterString.lower(`key`),
            FfiConverterDouble.lower(`value`),
            status,
        )
        uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
    }

    @Throws(GdStorageException::class)
    override fun `writeGdStorageTestModel`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
        `value`: GdStorageTestModel,
    ) = callWithPointer {
        val status = UniffiRustCallStatus()
        // The model is lowered before the native call. If lowering throws, the native method is
        // never reached, and the count is still given back.
        UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_gdstoragetestmodel(
            it,
            FfiConverterBoolean.lower(`isShare`),
            FfiConverterString.lower(`module`),
            FfiConverterString.lower(`key`),
            FfiConverterTypeGDStorageTestModel.lower(`value`),
            status,
        )
        uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
    }

    @Throws(GdStorageException::class)
    override fun `writeI32`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
        `value`: kotlin.Int,
    ) = callWithPointer {
        val status = UniffiRustCallStatus()
        UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_i32(
            it,
            FfiConverterBoolean.lower(`isShare`),
            FfiConverterString.lower(`module`),
            FfiConverterString.lower(`key`),
            FfiConverterInt.lower(`value`),
            status,
        )
        uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
    }

    @Throws(GdStorageException::class)
    override fun `writeString`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
        `value`: kotlin.String,
    ) = callWithPointer {
        val status = UniffiRustCallStatus()
        UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_string(
            it,
            FfiConverterBoolean.lower(`isShare`),
            FfiConverterString.lower(`module`),
            FfiConverterString.lower(`key`),
            FfiConverterString.lower(`value`),
            status,
        )
        uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
    }

    @Throws(GdStorageException::class)
    override fun `writeVecBool`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
        `value`: List<kotlin.Boolean>,
    ) = callWithPointer {
        val status = UniffiRustCallStatus()
        UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_vec_bool(
            it,
            FfiConverterBoolean.lower(`isShare`),
            FfiConverterString.lower(`module`),
            FfiConverterString.lower(`key`),
            FfiConverterSequenceBoolean.lower(`value`),
            status,
        )
        uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
    }

    @Throws(GdStorageException::class)
    override fun `writeVecF64`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
        `value`: List<kotlin.Double>,
    ) = callWithPointer {
        val status = UniffiRustCallStatus()
        UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_vec_f64(
            it,
            FfiConverterBoolean.lower(`isShare`),
            FfiConverterString.lower(`module`),
            FfiConverterString.lower(`key`),
            FfiConverterSequenceDouble.lower(`value`),
            status,
        )
        uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
    }

    @Throws(GdStorageException::class)
    override fun `writeVecGdStorageTestModel`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
        `value`: List<GdStorageTestModel>,
    ) = callWithPointer {
        val status = UniffiRustCallStatus()
        UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_vec_gdstoragetestmodel(
            it,
            FfiConverterBoolean.lower(`isShare`),
            FfiConverterString.lower(`module`),
            FfiConverterString.lower(`key`),
            FfiConverterSequenceTypeGDStorageTestModel.lower(`value`),
            status,
        )
        uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
    }

    @Throws(GdStorageException::class)
    override fun `writeVecI32`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
        `value`: List<kotlin.Int>,
    ) = callWithPointer {
        val status = UniffiRustCallStatus()
        UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_vec_i32(
            it,
            FfiConverterBoolean.lower(`isShare`),
            FfiConverterString.lower(`module`),
            FfiConverterString.lower(`key`),
            FfiConverterSequenceInt.lower(`value`),
            status,
        )
        uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
    }

    @Throws(GdStorageException::class)
    override fun `writeVecString`(
        `isShare`: kotlin.Boolean,
        `module`: kotlin.String,
        `key`: kotlin.String,
        `value`: List<kotlin.String>,
    ) = callWithPointer {
        val status = UniffiRustCallStatus()
        UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_vec_string(
            it,
            FfiConverterBoolean.lower(`isShare`),
            FfiConverterString.lower(`module`),
            FfiConverterString.lower(`key`),
            FfiConverterSequenceString.lower(`value`),
            status,
        )
        uniffiCheckCallStatus(GdStorageException.ErrorHandler, status)
    }

    public companion object
}
