package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import com.ixsatix.analytics.android.sdk.analyticsa.IxsatixDataLoader
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

@Keep
@FlutterPlugin("GDP")
class GDPPlugin {
    companion object {
        private const val METHOD_SET_REALTIME_CODE = "set_realtime_code"
    }

    @FlutterCall(METHOD_SET_REALTIME_CODE)
    fun setRealtimeCode(call: MethodCall, result: MethodChannel.Result) {
        val realtimeCode = call.argument<String>("code")
        val ixsatixDataLoader = IxsatixDataLoader.getLoader()
        // The in-memory code is set even when it is null or empty. Clearing or saving the stored
        // copy below keeps both in step.
        ixsatixDataLoader.setRealtimeCode(realtimeCode)
        if (realtimeCode.isNullOrEmpty()) {
            ixsatixDataLoader.clearRealtimeCodeFromLocal()
        } else {
            ixsatixDataLoader.saveRealtimeCodeToLocal(realtimeCode)
        }

        // Replies null in every case, so the caller gets no signal about the stored outcome.
        result.success(null)
    }
}
