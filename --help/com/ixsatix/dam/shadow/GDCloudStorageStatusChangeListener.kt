package com.ixsatix.dam.shadow

interface GDCloudStorageStatusChangeListener {
    /**
     * Gets the previous and current status, so specific transitions can be detected.
     */
    fun onChange(old: GDCloudStorageCapacityStatus, new: GDCloudStorageCapacityStatus)
}
