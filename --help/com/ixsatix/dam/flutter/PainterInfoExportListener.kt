package com.ixsatix.dam.flutter

import com.ixsatix.dam.shadow.GDCloudStorageCapacityStatus
import com.ixsatix.dam.shadow.GDCloudStorageStatusChangeListener
import flutter.bridge.FlutterBridge

/**
 * Tells Flutter when the cloud storage capacity status changes, with the status ordinal that
 * CloudStoragePlugin also answers with.
 */
class PainterInfoExportListener : GDCloudStorageStatusChangeListener {
    override fun onChange(old: GDCloudStorageCapacityStatus, new: GDCloudStorageCapacityStatus) {
        FlutterBridge.instance.sendEvent("CloudStorage/capacityStatusChanged", mapOf("status" to new.ordinal))
    }
}
