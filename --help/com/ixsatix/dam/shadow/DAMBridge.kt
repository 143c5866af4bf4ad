package com.ixsatix.dam.shadow

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.foundations.shadow.annotations.ShadowInterface

@Keep
@ShadowInterface("DAMBridge")
interface DAMBridge {

    val cacheCapacityStatus: GDCloudStorageCapacityStatus

    fun showFullAlertIfNeeded(): Boolean

    fun showAlmostFullAlertIfNeeded(): Boolean

    fun addGDCloudStorageStatusChangeListener(
        listener: GDCloudStorageStatusChangeListener,
        lifecycleOwner: LifecycleOwner? = null
    )

    fun removeGDCloudStorageStatusChangeListener(listener: GDCloudStorageStatusChangeListener)

    /**
     * Both callbacks default to no-ops, so callers may omit either.
     */
    fun asyncFetchUserCloudStorageStatus(
        complete: (GDCloudStorageCapacityStatus) -> Unit = {},
        fail: (Int, String) -> Unit = { _, _ -> },
    )
}
