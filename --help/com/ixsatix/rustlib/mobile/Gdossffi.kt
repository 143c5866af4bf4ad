package com.ixsatix.rustlib.mobile

import com.ixsatix.rustlib.platform.FfiConverterTypeGdOssDownloadRequestModel
import com.ixsatix.rustlib.platform.FfiConverterTypeGdOssDownloadTaskInfo
import com.ixsatix.rustlib.platform.FfiConverterTypeGdOssResponseModel
import com.ixsatix.rustlib.platform.FfiConverterTypeGdOssTaskStatus
import com.ixsatix.rustlib.platform.FfiConverterTypeGdOssUploadRequestModel
import com.ixsatix.rustlib.platform.FfiConverterTypeGdOssUploadTaskInfo
import com.ixsatix.rustlib.platform.GdOssDownloadRequestModel
import com.ixsatix.rustlib.platform.GdOssDownloadTaskInfo
import com.ixsatix.rustlib.platform.GdOssResponseModel
import com.ixsatix.rustlib.platform.GdOssTaskStatus
import com.ixsatix.rustlib.platform.GdOssUploadRequestModel
import com.ixsatix.rustlib.platform.GdOssUploadTaskInfo
import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

@Suppress("RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantBackticks")
open class Gdossffi : Disposable, AutoCloseable, GdossffiInterface {

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1 for the owner's own reference, which destroy releases; each running call adds
     * one more. The Rust object is freed when the count reaches 0, whichever side gets there last.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    /**
     * If the status check throws, the delegated constructor never runs, so a failed creation
     * registers no cleaner.
     */
    constructor() : this(
        UniffiRustCallStatus().let { status ->
            UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_constructor_gdossffi_new(status).also {
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            }
        }
    )

    /**
     * Creates an object with no connected Rust object. Any attempt to actually
     * use an object constructed this way will fail.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        this.pointer = null
        // The action is registered even with a null pointer; its run then does nothing.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * If calls are still running, this decrement leaves the count above 0, and the last call's
     * finally block does the freeing instead.
     */
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    /**
     * destroy is already single-shot through compareAndSet; the lock only serialises concurrent
     * close calls.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // A destroy landing between get and compareAndSet makes the compare-and-set fail; the
            // retry then reads 0 and throws.
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuse here rather than let c + 1 wrap to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block gets a fresh clone of the handle from uniffiClonePointer, never the stored
            // pointer itself.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Frees the Rust object when the cleaner runs; holds only the pointer.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        /**
         * Referencing the Gdossffi instance here would keep it reachable and stop the cleaner from
         * ever running. A null pointer from the NoPointer constructor is skipped.
         */
        override fun run() {
            pointer?.let { ptr ->
                val status = UniffiRustCallStatus()
                UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_free_gdossffi(ptr, status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            }
        }
    }

    fun uniffiClonePointer(): Pointer {
        val status = UniffiRustCallStatus()
        // For an object built with NoPointer, pointer!! throws NullPointerException here, before
        // any Rust call.
        val clone = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_clone_gdossffi(pointer!!, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clone
    }

    override fun        `init`()
         = 
    callWithPointer {
        val _status = UniffiRustCallStatus()
        UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdossffi_init(
            it, _status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    }
    
    /**
     * The result is lifted after callWithPointer returns, so the call count is already released
     * while it is converted. A null callback is lowered as an empty optional.
     */
    @Throws(GdossException::class)
    override fun `upload`(`requestModel`: GdOssUploadRequestModel, `callback`: GdossCallback?): GdOssResponseModel =
    FfiConverterTypeGdOssResponseModel.lift(
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val _result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdossffi_upload(
        it,
        FfiConverterTypeGdOssUploadRequestModel.lower(`requestModel`),FfiConverterOptionalTypeGDOSSCallback.lower(`callback`),_status)
    // Rust-side failures reported in the status are raised as the declared GdossException.
    uniffiCheckCallStatus(GdossException.ErrorHandler, _status)
    _result
}
    )
    
    @Throws(GdossException::class)
    override fun `download`(`requestModel`: GdOssDownloadRequestModel, `callback`: GdossCallback?): GdOssResponseModel =
    FfiConverterTypeGdOssResponseModel.lift(
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val _result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdossffi_download(
        it,
        FfiConverterTypeGdOssDownloadRequestModel.lower(`requestModel`),FfiConverterOptionalTypeGDOSSCallback.lower(`callback`),_status)
    uniffiCheckCallStatus(GdossException.ErrorHandler, _status)
    _result
}
    )
    
    /**
     * Unlike upload, the callback must be non-null and is lowered without the optional wrapper;
     * the Rust result is lifted as a String.
     */
    @Throws(GdossException::class)
    override fun `asyncUpload`(`requestModel`: GdOssUploadRequestModel, `callback`: GdossCallback): String =
    FfiConverterString.lift(
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val _result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdossffi_async_upload(
        it,
        FfiConverterTypeGdOssUploadRequestModel.lower(`requestModel`),FfiConverterTypeGDOSSCallback.lower(`callback`),_status)
    uniffiCheckCallStatus(GdossException.ErrorHandler, _status)
    _result
}
    )
    
    @Throws(GdossException::class)
    override fun `asyncDownload`(`requestModel`: GdOssDownloadRequestModel, `callback`: GdossCallback): String =
    FfiConverterString.lift(
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val _result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdossffi_async_download(
        it,
        FfiConverterTypeGdOssDownloadRequestModel.lower(`requestModel`),FfiConverterTypeGDOSSCallback.lower(`callback`),_status)
    uniffiCheckCallStatus(GdossException.ErrorHandler, _status)
    _result
}
    )
    
    @Throws(GdossException::class)
    override fun `cancel`(`taskId`: String) =
        callWithPointer {
    val _status = UniffiRustCallStatus()
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdossffi_cancel(
        it,
        FfiConverterString.lower(`taskId`),_status)
    uniffiCheckCallStatus(GdossException.ErrorHandler, _status)
    }
    
    @Throws(GdossException::class)
    override fun `getTaskStatus`(`taskId`: String): GdOssTaskStatus =
    FfiConverterTypeGdOssTaskStatus.lift(
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val _result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdossffi_get_task_status(
        it,
        FfiConverterString.lower(`taskId`),_status)
    uniffiCheckCallStatus(GdossException.ErrorHandler, _status)
    _result
}
    )
    
    @Throws(GdossException::class)
    override fun `getUploadTaskInfo`(`taskId`: String): GdOssUploadTaskInfo =
    FfiConverterTypeGdOssUploadTaskInfo.lift(
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val _result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdossffi_get_upload_task_info(
        it,
        FfiConverterString.lower(`taskId`),_status)
    uniffiCheckCallStatus(GdossException.ErrorHandler, _status)
    _result
}
    )
    
    @Throws(GdossException::class)
    override fun `getDownloadTaskInfo`(`taskId`: String): GdOssDownloadTaskInfo =
    FfiConverterTypeGdOssDownloadTaskInfo.lift(
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val _result = UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdossffi_get_download_task_info(
        it,
        FfiConverterString.lower(`taskId`),_status)
    uniffiCheckCallStatus(GdossException.ErrorHandler, _status)
    _result
}
    )

    companion object
}
