package com.ixsatix.flutter.plugin

import android.os.Looper
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.robolectric.Shadows.shadowOf

/** What Dart gets back for one call: whether a reply came, its value, or its error as "code: message". */
class DartAnswer {
    var replied = false
    var value: Any? = null
    var error: String? = null
}

/** Sends [method] on the native channel as Dart does and waits up to 10 s (running the main looper) for the reply. */
fun callFromDart(method: String, arguments: Any?): DartAnswer {
    val answer = DartAnswer()
    FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart(
        "com.ixsatix.native.channel",
        StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, arguments))
    ) { reply ->
        try {
            answer.value = reply?.let { StandardMethodCodec.INSTANCE.decodeEnvelope(it) }
        } catch (e: FlutterException) {
            answer.error = "${e.code}: ${e.message}"
        }
        answer.replied = true
    }
    val deadline = System.currentTimeMillis() + 10_000
    while (!answer.replied && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    return answer
}
