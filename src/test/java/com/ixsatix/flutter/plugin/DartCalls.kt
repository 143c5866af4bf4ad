package com.ixsatix.flutter.plugin

import android.content.Intent
import android.os.Looper
import android.view.View
import com.huaban.android.R
import com.huaban.android.ui.MainActivity
import com.huaban.android.ui.SplashActivity
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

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

/** The launcher's splash, consent agreed, then the main screen it opens. */
fun startApp(): MainActivity {
    val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
    ShadowLooper.idleMainLooper()
    ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_agree)?.performClick()
    ShadowLooper.idleMainLooper()
    val main = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    return Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
}
