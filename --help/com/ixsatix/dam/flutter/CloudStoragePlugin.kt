package com.ixsatix.dam.flutter

import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.shadowinterface.manager.ShadowManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

@Keep
@FlutterPlugin("CloudStorage")
class CloudStoragePlugin {
    @FlutterCall(ASYNC_FETCH_CAPACITY_STATUS)
    fun asyncFetchCapacityStatus(call: MethodCall?, result: MethodChannel.Result) {
        val bridge = ShadowManager.getDAMBridge()
        // MethodChannel error codes are strings, so the numeric code is converted.
        bridge.asyncFetchUserCloudStorageStatus({
            // Flutter receives the enum ordinal, so reordering the status enum changes the values
            // Dart sees.
            result.success(it.ordinal)
        }, { code, message -> result.error(code.toString(), message, null) }
        )
    }

    @FlutterCall(CAPACITY_STATUS)
    fun capacityStatus(call: MethodCall?, result: MethodChannel.Result) {
        // This reads the cached status without fetching and uses the same ordinal encoding.
        result.success(
            ShadowManager.getDAMBridge().cacheCapacityStatus.ordinal
        )
    }

    @FlutterCall(SHOW_CAPACITY_ALOMST_FULL_ALERT)
    fun showAlomstFullAlert(call: MethodCall?, result: MethodChannel.Result) {
        ShadowManager.getDAMBridge().showAlmostFullAlertIfNeeded()
        // This replies null at once; the bridge decides whether an alert shows.
        result.success(null)
    }

    @FlutterCall(SHOW_CAPACITY_FULL_ALERT)
    fun showCapacityFullAlert(call: MethodCall?, result: MethodChannel.Result) {
        ShadowManager.getDAMBridge().showFullAlertIfNeeded()
        result.success(null)
    }

    companion object {
        private const val ASYNC_FETCH_CAPACITY_STATUS = "asyncFetchCapacityStatus"
        private const val CAPACITY_STATUS = "capacityStatus"
        private const val SHOW_CAPACITY_ALOMST_FULL_ALERT = "showCapacityAlmostFullAlert"
        private const val SHOW_CAPACITY_FULL_ALERT = "showCapacityFullAlert"
    }
}
