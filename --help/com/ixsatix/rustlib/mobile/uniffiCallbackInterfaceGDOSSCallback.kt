package com.ixsatix.rustlib.mobile

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Bridges Rust calls on the GDOSS callback interface to Kotlin objects stored in
 * FfiConverterTypeGDOSSCallback.handleMap. Each call arrives with a handle that names the target
 * object.
 */
internal object uniffiCallbackInterfaceGDOSSCallback {
    

    
    /**
     * The entries must stay in the vtable struct's field order: progress, success, failed, cancel,
     * then free. Rust picks a method by its position in this struct.
     */
    internal var vtable = 
                    UniffiVTableCallbackInterfaceGdossCallback.UniffiByValue(
            onProgress,
            onSuccess,
            onFailed,
            onCancel,
            uniffiFree,
        
                    )
    

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_gdmobile_foundation_fn_init_callback_vtable_gdosscallback(vtable)
    }

    
    
    internal object onProgress: UniffiCallbackInterfaceGdossCallbackMethod0 {
        override fun callback(
            uniffiHandle: Long,
            progressModel: com.ixsatix.rustlib.platform.RustBuffer.ByValue,
            uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
            uniffiCallbackData: Long,
            
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            // The handle lookup runs on the calling thread, before the coroutine is launched.
            val uniffiObj = FfiConverterTypeGDOSSCallback.handleMap.get(uniffiHandle)
            // The argument is lifted inside this block, so a failed conversion is caught below and
            // reported like an exception from the call itself.
            val makeCall = suspend {
            uniffiObj.`onProgress`(
                com.ixsatix.rustlib.platform.FfiConverterTypeGdOssResponseProgressModel.lift(progressModel),
                
            )/* Unit */
        }
            // A default ByValue call status means success. write() copies the struct fields to
            // native memory before the struct goes to Rust.
            val uniffiHandleSuccess = { _: Unit ->
                val uniffiResult = UniffiForeignFutureStructVoid.UniffiByValue(
                    UniffiRustCallStatus.ByValue(),
                )
                uniffiResult.write()
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    
                    uniffiResult,
                )
            }
            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    
                    UniffiForeignFutureStructVoid.UniffiByValue(callStatus),
                )
            }
            // The method returns without waiting for the job. Rust learns the outcome only through
            // uniffiFutureCallback, keyed by uniffiCallbackData. That completion can reach Rust
            // before uniffiOutReturn is set.
            val uniffiJob = GlobalScope.launch {
                // Only kotlin.Exception subclasses are caught here and turned into a call status.
                try {
                    uniffiHandleSuccess(makeCall())
                } catch (e: kotlin.Exception) {
                    // 2 is the unexpected-error call status
                    uniffiHandleError(
                        UniffiRustCallStatus.create(
                            2.toByte(),
                            FfiConverterString.lower(e.toString()),
                        )
                    )
                }
            }
            // The job is stored so its handle can go back to Rust together with
            // uniffiForeignFutureFreeImpl. Rust uses that pair to refer to this job later.
            val uniffiForeignFuture = uniffiForeignFutureHandleMap.insert(uniffiJob)
            uniffiOutReturn.uniffiSetValue(UniffiForeignFuture(
                uniffiForeignFuture,
                uniffiForeignFutureFreeImpl
            ))
        }
    }

    
    /**
     * Same flow as onProgress, with the success model lifted inside the suspended call.
     */
    internal object onSuccess: UniffiCallbackInterfaceGdossCallbackMethod1 {
        override fun callback(
            uniffiHandle: Long,
            responseModel: com.ixsatix.rustlib.platform.RustBuffer.ByValue,
            uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
            uniffiCallbackData: Long,
            
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            val uniffiObj = FfiConverterTypeGDOSSCallback.handleMap.get(uniffiHandle)
            val makeCall = suspend {
            uniffiObj.`onSuccess`(
                com.ixsatix.rustlib.platform.FfiConverterTypeGdOssResponseSuccessModel.lift(responseModel),
                
            )/* Unit */
        }
            val uniffiHandleSuccess = { _: Unit ->
                val uniffiResult = UniffiForeignFutureStructVoid.UniffiByValue(
                    UniffiRustCallStatus.ByValue(),
                )
                uniffiResult.write()
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    
                    uniffiResult,
                )
            }
            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    
                    UniffiForeignFutureStructVoid.UniffiByValue(callStatus),
                )
            }
            val uniffiJob = GlobalScope.launch {
                try {
                    uniffiHandleSuccess(makeCall())
                } catch (e: kotlin.Exception) {
                    // 2 is the unexpected-error call status
                    uniffiHandleError(
                        UniffiRustCallStatus.create(
                            2.toByte(),
                            FfiConverterString.lower(e.toString()),
                        )
                    )
                }
            }
            val uniffiForeignFuture = uniffiForeignFutureHandleMap.insert(uniffiJob)
            uniffiOutReturn.uniffiSetValue(UniffiForeignFuture(
                uniffiForeignFuture,
                uniffiForeignFutureFreeImpl
            ))
        }
    }

    
    /**
     * Same flow as onProgress, with the failed model lifted inside the suspended call.
     */
    internal object onFailed: UniffiCallbackInterfaceGdossCallbackMethod2 {
        override fun callback(
            uniffiHandle: Long,
            failedModel: com.ixsatix.rustlib.platform.RustBuffer.ByValue,
            uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
            uniffiCallbackData: Long,
            
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            val uniffiObj = FfiConverterTypeGDOSSCallback.handleMap.get(uniffiHandle)
            val makeCall = suspend {
            uniffiObj.`onFailed`(
                com.ixsatix.rustlib.platform.FfiConverterTypeGdOssResponseFailedModel.lift(failedModel),
                
            )/* Unit */
        }
            val uniffiHandleSuccess = { _: Unit ->
                val uniffiResult = UniffiForeignFutureStructVoid.UniffiByValue(
                    UniffiRustCallStatus.ByValue(),
                )
                uniffiResult.write()
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    
                    uniffiResult,
                )
            }
            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    
                    UniffiForeignFutureStructVoid.UniffiByValue(callStatus),
                )
            }
            val uniffiJob = GlobalScope.launch {
                try {
                    uniffiHandleSuccess(makeCall())
                } catch (e: kotlin.Exception) {
                    // 2 is the unexpected-error call status
                    uniffiHandleError(
                        UniffiRustCallStatus.create(
                            2.toByte(),
                            FfiConverterString.lower(e.toString()),
                        )
                    )
                }
            }
            val uniffiForeignFuture = uniffiForeignFutureHandleMap.insert(uniffiJob)
            uniffiOutReturn.uniffiSetValue(UniffiForeignFuture(
                uniffiForeignFuture,
                uniffiForeignFutureFreeImpl
            ))
        }
    }

    
    /**
     * Same flow as onProgress. The task id arrives as a RustBuffer and is lifted to a String.
     */
    internal object onCancel: UniffiCallbackInterfaceGdossCallbackMethod3 {
        override fun callback(
            uniffiHandle: Long,
            taskId: RustBuffer.ByValue,
            uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
            uniffiCallbackData: Long,
            
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            val uniffiObj = FfiConverterTypeGDOSSCallback.handleMap.get(uniffiHandle)
            val makeCall = suspend {
            uniffiObj.`onCancel`(
                FfiConverterString.lift(taskId),
                
            )/* Unit */
        }
            val uniffiHandleSuccess = { _: Unit ->
                val uniffiResult = UniffiForeignFutureStructVoid.UniffiByValue(
                    UniffiRustCallStatus.ByValue(),
                )
                uniffiResult.write()
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    
                    uniffiResult,
                )
            }
            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    
                    UniffiForeignFutureStructVoid.UniffiByValue(callStatus),
                )
            }
            val uniffiJob = GlobalScope.launch {
                try {
                    uniffiHandleSuccess(makeCall())
                } catch (e: kotlin.Exception) {
                    // 2 is the unexpected-error call status
                    uniffiHandleError(
                        UniffiRustCallStatus.create(
                            2.toByte(),
                            FfiConverterString.lower(e.toString()),
                        )
                    )
                }
            }
            val uniffiForeignFuture = uniffiForeignFutureHandleMap.insert(uniffiJob)
            uniffiOutReturn.uniffiSetValue(UniffiForeignFuture(
                uniffiForeignFuture,
                uniffiForeignFutureFreeImpl
            ))
        }
    }

    
    
    
    /**
     * Rust calls this when it releases its handle to the Kotlin callback object.
     */
    internal object uniffiFree: UniffiCallbackInterfaceFree {
        @Throws(InternalException::class)
        override fun callback(handle: Long) {
            // Drops the map entry for this handle, so later lookups with it no longer reach the
            // object.
            FfiConverterTypeGDOSSCallback.handleMap.remove(handle)
        }
    }
    
    
}
