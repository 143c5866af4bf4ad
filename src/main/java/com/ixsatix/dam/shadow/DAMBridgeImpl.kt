/*
 * Exposes cloud storage status, status-change listeners and the full and almost-full alerts
 * through the DAMBridge interface by forwarding each call to the shared GDCloudStorageManager
 * instance. A listener can be tied to a LifecycleOwner so that it is removed automatically.
 * Without an owner, the caller must call removeGDCloudStorageStatusChangeListener itself.
 */
package com.ixsatix.dam.shadow

import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ixsatix.dam.manager.GDCloudStorageManager
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation
import kotlinx.coroutines.launch

@ShadowImplementation("DAMBridge")
@Keep
class DAMBridgeImpl : DAMBridge {
    /**
     * 自动监听 LifecycleOwner 的生命周期，owner 释放后将 listener 移除
     **/
    override fun addGDCloudStorageStatusChangeListener(
        listener: GDCloudStorageStatusChangeListener,
        owner: LifecycleOwner?
    ) {
        GDCloudStorageManager.instance.addStatusChangeListener(listener)
        // The listener is registered before the owner is checked, so with a null owner it still
        // receives events and is never removed here. The coroutine only attaches the observer.
        // invokeOnCompletion removes the listener only when the cause is non-null, meaning the job
        // was cancelled or failed, and not when it completed normally.
        owner?.lifecycleScope?.launch {
            // Removal happens when this owner reaches ON_DESTROY after the observer is
            // attached, or when this job is cancelled before it attaches the observer.
            owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    removeGDCloudStorageStatusChangeListener(listener)
                }
            })
        }?.invokeOnCompletion { cause ->
            if (cause != null) removeGDCloudStorageStatusChangeListener(listener)
        }
    }

    override fun asyncFetchUserCloudStorageStatus(
        complete: (GDCloudStorageCapacityStatus) -> Unit,
        fail: (code: Int, msg: String) -> Unit
    ) = GDCloudStorageManager.instance.asyncFetchUserCloudStorageStatus(complete, fail)

    override val cacheCapacityStatus: GDCloudStorageCapacityStatus
        get() = GDCloudStorageManager.instance.getStatus()

    override fun removeGDCloudStorageStatusChangeListener(listener: GDCloudStorageStatusChangeListener) =
        GDCloudStorageManager.instance.removeStatusChangeListener(listener)

    override fun showAlmostFullAlertIfNeeded(): Boolean =
        GDCloudStorageManager.instance.showAlmostFullAlertIfNeeded()

    override fun showFullAlertIfNeeded(): Boolean = GDCloudStorageManager.instance.showFullAlertIfNeeded()
}
