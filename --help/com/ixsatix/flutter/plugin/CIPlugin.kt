package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import app.util2.readBuildNumber
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.foundations.framework.application.IxsatixApplication
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.IOException

@Keep
@FlutterPlugin("ci")
class CIPlugin {

    @FlutterCall("buildNumber")
    @Throws(IOException::class)
    fun buildNumber(call: MethodCall, result: MethodChannel.Result) {
        // readBuildNumber may throw IOException. It is declared, not caught, so on failure this
        // method returns without answering Dart.
        val readBuildNumber = IxsatixApplication.getContext().readBuildNumber()
        result.success(readBuildNumber)
    }
}
