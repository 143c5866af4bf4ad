package router

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.activity.TopActivityManager
import com.huaban.android.R
import com.idlefish.flutterboost.FlutterBoost
import com.ixsatix.foundations.sdk.http.HttpHelper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.common.StandardMethodCodec
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Starts the program as its user does: the activity of the manifest's launcher entry, 同意 on the consent dialog
 * (first run; [onConsent] sees the dialog first), then the MainActivity it opens, which is returned up and showing.
 */
@Suppress("UNCHECKED_CAST")
fun startApp(onConsent: (Dialog) -> Unit = {}): Activity {
    val app = RuntimeEnvironment.getApplication()
    // Activities of earlier tests' applications are not this start's.
    TopActivityManager.clear()
    // EventBus's main-thread poster may still wait for a message that an earlier test's looper dropped.
    resendEventBusMainMessage()
    val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    val launcher = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo.name
    Robolectric.buildActivity(Class.forName(launcher) as Class<Activity>, launch.setClassName(app, launcher)).setup()
    shadowOf(Looper.getMainLooper()).idle()
    ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tv_agree) != null }
        ?.also(onConsent)?.findViewById<View>(R.id.tv_agree)?.performClick()
    val main = nextStartedActivity() ?: error("the launcher opened nothing; dialogs: ${ShadowDialog.getShownDialogs()}")
    return Robolectric.buildActivity(Class.forName(main.component!!.className) as Class<Activity>, main).setup().get()
}

/** Sends what Dart's FlutterBoost sends to open a native page, then runs the main looper's work. */
fun pushNativeRoute(pageName: String, arguments: Map<String, Any?> = emptyMap()) = push("pushNativeRoute", pageName, arguments)

/** Sends what Dart's FlutterBoost sends to open a Flutter page in a container, then runs the main looper's work. */
fun pushFlutterRoute(pageName: String, arguments: Map<String, Any?> = emptyMap()) = push("pushFlutterRoute", pageName, arguments)

private fun push(method: String, pageName: String, arguments: Map<String, Any?>) {
    val options = hashMapOf("pageName" to pageName, "uniqueId" to UUID.randomUUID().toString(), "arguments" to HashMap(arguments))
    FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart(
        "dev.flutter.pigeon.NativeRouterApi.$method", StandardMessageCodec.INSTANCE.encodeMessage(arrayListOf(options))) { }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Sends a call of the app's native channel as Dart sends it (a GNB key or a router call), then runs the main looper's work. */
fun callFromDart(method: String, arguments: Any?) {
    FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart(
        "com.ixsatix.native.channel", StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, arguments))) { }
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Plays Dart's side of the app's method channel until [stopPlayingDart]: each call that native code sends to Flutter
 * goes to [onCall] and is answered with null.
 */
fun playDart(onCall: (MethodCall) -> Unit) {
    FlutterBoost.instance().engine.dartExecutor.setDartMessageHandler(CHANNEL) { message, reply ->
        onCall(StandardMethodCodec.INSTANCE.decodeMethodCall(message))
        reply.reply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(null))
    }
}

fun stopPlayingDart() = FlutterBoost.instance().engine.dartExecutor.setDartMessageHandler(CHANNEL, null)

/** The url and params of a route that native code hands to Flutter's router (route/pushRoute); null for other calls. */
fun MethodCall.pushedRoute(): Pair<String, Map<*, *>>? =
    if (method == "route/pushRoute") (arguments as Map<*, *>).let { it["url"] as String to (it["params"] as? Map<*, *>).orEmpty() } else null

private const val CHANNEL = "com.ixsatix.flutter.channel"

/** The next activity the app was asked to start, running the main looper's work for up to 10 s; null when none. */
fun nextStartedActivity(): Intent? {
    val deadline = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
        Thread.sleep(20)
    }
    return null
}

/**
 * EventBus hands events to main-thread subscribers in one main-looper message and posts no other until that one runs.
 * An earlier test that ended with such a message queued had it dropped with the looper's queue, and the process's
 * EventBus would deliver no main-thread event again. A new process has none outstanding: it is sent again (nothing
 * public reaches the poster).
 */
fun resendEventBusMainMessage() {
    val poster = EventBus::class.java.getDeclaredField("mainThreadPoster").apply { isAccessible = true }.get(EventBus.getDefault()) as Handler
    poster.sendMessage(poster.obtainMessage())
}

/**
 * Whether a toast of the app's own layout showed [text] in its view [textId]. Unlike ShadowToast's check,
 * it passes over plain text toasts (which have no view), such as one that an earlier test's thread left.
 */
fun showedCustomToast(text: String, textId: Int): Boolean = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
    .any { it.view?.findViewById<TextView>(textId)?.text?.toString() == text }

@Volatile
private var ipLookupGate = CountDownLatch(0)

private val ipLookup by lazy {
    HttpHelper.getInstance().addClientInterceptor(Interceptor { chain ->
        if (chain.request().url.host != "cdn.dns-detect.alicdn.com") return@Interceptor chain.proceed(chain.request())
        ipLookupGate.await(5, TimeUnit.SECONDS)
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body("""{"content":{"localIp":"203.0.113.7"}}""".toResponseBody("application/json".toMediaType())).build()
    })
}

/**
 * The feedback pages' IP lookup on a slow network: answered here (203.0.113.7) once the returned latch is counted
 * down, or after 5 s.
 */
fun slowIpLookup(): CountDownLatch = CountDownLatch(1).also { ipLookup; ipLookupGate = it }
