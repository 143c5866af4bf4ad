package com.ixsatix.rustlib.mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

@Suppress(
    "NAME_SHADOWING",
    "UNUSED_VARIABLE",
    "ktlint:standard:wrapping",
    "ktlint:standard:no-blank-line-before-rbrace",
)
open class GdHuabanMediaCaptureFfi :
    Disposable,
    AutoCloseable,
    GdHuabanMediaCaptureFfiInterface {
    constructor(pointer: Pointer) {
        this.pointer = pointer
        // The clean action captures only the pointer, never this, so the wrapper can still become
        // unreachable and be cleaned.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * The pointer comes from the native constructor and is owned by this instance from then on.
     */
    constructor() : this(
        uniffiRustCall { status ->
            UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_constructor_gdhuabanmediacaptureffi_new(status)
        },
    )

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1 because that count is the owner's reference, which destroy() drops once. Each
     * call in progress adds one more. The native object is freed by whichever of destroy() or the
     * last running call brings the count to 0.
     */
    private val callCounter: AtomicLong = AtomicLong(1L)

    /**
     * Only close() is synchronized. A direct destroy() call relies on its own compare-and-set
     * instead.
     */
    @Synchronized
    override fun close() {
        destroy()
    }

    override fun destroy() {
        // The flag makes repeated destroy() or close() calls do nothing. Without it, a second call
        // would drop a reference it does not own and could free the object while a call still uses
        // it.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    fun uniffiClonePointer(): Pointer {
        // Throws NullPointerException on an instance built with NoPointer, because pointer is null
        // there.
        return uniffiRustCall { status ->
            UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_clone_gdhuabanmediacaptureffi(pointer!!, status)
        }
    }

    // Holds a reference for the duration of the native call so the object is not freed underneath it.
    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Retries until the increment lands on an unchanged value, so concurrent callers and
        // destroy() cannot lose an update.
        do {
            val c = this.callCounter.get()
            // 0 means the owner reference is gone and the native object has been freed or is being
            // freed, so it must not be used.
            if (c == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Refuses the call rather than let c + 1 wrap to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!this.callCounter.compareAndSet(c, c + 1L))
        try {
            // The native method receives a clone of the handle, not the stored pointer itself.
            return block(this.uniffiClonePointer())
        } finally {
            // Runs even if the block throws, so a failed call never keeps its reference. Example:
            // the owner holds 1, a call raises it to 2, destroy() lowers it to 1, and this
            // decrement reaches 0 and frees the object.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    override fun candidateSelectionPlanJson(
        `descriptorJson`: String,
        `allowedHostsJson`: String,
        `requireHttps`: Boolean,
    ): String =
        callWithPointer {
            // The arguments are lowered to native form inside the counted section. The result is
            // lifted back to a String only after callWithPointer has released its reference.
            uniffiRustCall { status ->
                UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_candidate_selection_plan_json(
                    it,
                    FfiConverterString.lower(`descriptorJson`),
                    FfiConverterString.lower(`allowedHostsJson`),
                    FfiConverterBoolean.lower(`requireHttps`),
                    status,
                )
            }
        }.let {
            FfiConverterString.lift(it)
        }

    override fun contractVersion(): Int =
        callWithPointer {
            uniffiRustCall { status ->
                UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_contract_version(
                    it,
                    status,
                )
            }
        }.let {
            FfiConverterInt.lift(it)
        }

    override fun dashMpdPlanJson(
        `manifest`: String,
        `manifestUrl`: String,
        `allowedHostsJson`: String,
        `requireHttps`: Boolean,
    ): String =
        callWithPointer {
            uniffiRustCall { status ->
                UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_dash_mpd_plan_json(
                    it,
                    FfiConverterString.lower(`manifest`),
                    FfiConverterString.lower(`manifestUrl`),
                    FfiConverterString.lower(`allowedHostsJson`),
                    FfiConverterBoolean.lower(`requireHttps`),
                    status,
                )
            }
        }.let {
            FfiConverterString.lift(it)
        }

    override fun hlsPlaylistPlanJson(
        `manifest`: String,
        `manifestUrl`: String,
        `allowedHostsJson`: String,
        `requireHttps`: Boolean,
    ): String =
        callWithPointer {
            uniffiRustCall { status ->
                UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_hls_playlist_plan_json(
                    it,
                    FfiConverterString.lower(`manifest`),
                    FfiConverterString.lower(`manifestUrl`),
                    FfiConverterString.lower(`allowedHostsJson`),
                    FfiConverterBoolean.lower(`requireHttps`),
                    status,
                )
            }
        }.let {
            FfiConverterString.lift(it)
        }

    override fun redactUrlForLog(`url`: String): String =
        callWithPointer {
            uniffiRustCall { status ->
                UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_redact_url_for_log(
                    it,
                    FfiConverterString.lower(`url`),
                    status,
                )
            }
        }.let {
            FfiConverterString.lift(it)
        }

    override fun validateFinalMediaJson(
        `path`: String,
        `origin`: String,
    ): String =
        callWithPointer {
            uniffiRustCall { status ->
                UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_validate_final_media_json(
                    it,
                    FfiConverterString.lower(`path`),
                    FfiConverterString.lower(`origin`),
                    status,
                )
            }
        }.let {
            FfiConverterString.lift(it)
        }

    override fun validateRedirectUrl(
        `url`: String,
        `allowedHostsJson`: String,
        `requireHttps`: Boolean,
        `redirectCount`: Int,
    ): Boolean =
        callWithPointer {
            uniffiRustCall { status ->
                UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_validate_redirect_url(
                    it,
                    FfiConverterString.lower(`url`),
                    FfiConverterString.lower(`allowedHostsJson`),
                    FfiConverterBoolean.lower(`requireHttps`),
                    FfiConverterInt.lower(`redirectCount`),
                    status,
                )
            }
        }.let {
            FfiConverterBoolean.lift(it)
        }

    override fun validateResolvedAddresses(`addressesJson`: String): Boolean =
        callWithPointer {
            uniffiRustCall { status ->
                UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_validate_resolved_addresses(
                    it,
                    FfiConverterString.lower(`addressesJson`),
                    status,
                )
            }
        }.let {
            FfiConverterBoolean.lift(it)
        }

    override fun validateResolverDescriptor(
        `descriptorJson`: String,
        `allowedHostsJson`: String,
        `requireHttps`: Boolean,
    ): Boolean =
        callWithPointer {
            uniffiRustCall { status ->
                UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_validate_resolver_descriptor(
                    it,
                    FfiConverterString.lower(`descriptorJson`),
                    FfiConverterString.lower(`allowedHostsJson`),
                    FfiConverterBoolean.lower(`requireHttps`),
                    status,
                )
            }
        }.let {
            FfiConverterBoolean.lift(it)
        }

    override fun validateTaskTransition(
        `from`: String,
        `to`: String,
    ): Boolean =
        callWithPointer {
            uniffiRustCall { status ->
                UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_validate_task_transition(
                    it,
                    FfiConverterString.lower(`from`),
                    FfiConverterString.lower(`to`),
                    status,
                )
            }
        }.let {
            FfiConverterBoolean.lift(it)
        }

    // Frees the native object once it is no longer referenced.
    private class UniffiCleanAction(
        private val pointer: Pointer?,
    ) : Runnable {
        override fun run() {
            // The pointer is null only for instances made with NoPointer.
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_free_gdhuabanmediacaptureffi(ptr, status)
                }
            }
        }
    }

    /**
     * Builds an instance with no native object. Its clean action finds a null pointer and frees
     * nothing.
     */
    constructor(noPointer: NoPointer) {
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    companion object
}
