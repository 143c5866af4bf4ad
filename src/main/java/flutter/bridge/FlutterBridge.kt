/*
 * A singleton that connects a Flutter engine, managed by FlutterBoost, to native navigation and
 * messaging. initialize sets up the router and the platform-view controller, starts the Flutter
 * loader, and hands FlutterBoost a route delegate and an engine provider. FlutterBoost then calls
 * registerPlugins with the engine. That call registers the plugins, creates the event and method
 * channel wrappers and subscribes this object to EventBus. Until registerPlugins runs,
 * invokeFlutterMethod reports an error to its callback, and sendEvent and onNativeToFlutterEvent
 * drop their messages. Close requests pass through handleCloseRoute to openFlutterRoute.
 */
package flutter.bridge

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.activity.TopActivityManager
import app.common.log.AppLogger
import app.event.FragmentChangeEvent
import app.event.EventMessage
import com.ixsatix.flutter.container.GDFlutterActivity
import com.ixsatix.flutter.platformview.WebContainerPlugin
import com.ixsatix.flutter.platformview.WebContainerTwoPlugin
import com.ixsatix.flutter.platformview.gdplatformview.GDPlatformViewPlugin
import com.ixsatix.flutter.platformview.sharemanager.ShareManagerPlugin
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtils
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.FlutterBoostSetupOptions
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.AppRouter
import router.SchemeRouter

/**
 * Flutter桥接工具类
 */
class FlutterBridge private constructor() {

    /**
     * Only putPathMapping writes this map; a repeated encoded path replaces the earlier original
     * path.
     */
    private val pathMappings = HashMap<String, String>()
    /**
     * Assigned only in registerPlugins; callers check isInitialized before use, so no call reaches
     * Flutter before an engine exists.
     */
    private lateinit var flutterChannel: FlutterMethodChannel  // Flutter调用方法
    private lateinit var eventChannel: FlutterEventChannel  // Flutter监听事件

    /**
     * Created in initialize and passed to every engine the provider builds, so all engines share
     * one controller; reading it before initialize throws.
     */
    lateinit var flutterBoostPlatformViewsController: PlatformViewsController2

    companion object {
        /**
         * The getter is renamed so that the explicit getInstance below can exist without a JVM
         * signature clash; both return the same lazily created object.
         */
        @get:JvmName("lazyInstance")
        val instance by lazy {
            FlutterBridge()
        }

        fun getInstance(): FlutterBridge = instance
    }

    /**
     * Must run once before anything else here; startInitialization runs before setup so the loader
     * is already started when FlutterBoost asks the provider for an engine.
     */
    fun initialize(
        application: Application,
        flutterCallback: NativeCallHandler
    ) {
        AppRouter.init(application)
        flutterBoostPlatformViewsController = PlatformViewsController2()
        FlutterInjector.instance().flutterLoader().startInitialization(application)

        val boostDelegate = object : FlutterBoostDelegate {

            // Flutter has routed these pages already: a Flutter page opens in its container, a
            // native one through SchemeRouter.
            override fun pushFlutterRoute(options: FlutterBoostRouteOptions) {
                SchemeRouter.openFlutterPage(TopActivityManager.instance.topActivity, options.pageName(),
                    options.arguments(), options.uniqueId())
            }

            // Native pages take the same path as handleRouteOptions, so a uniqueId is carried into
            // their arguments.
            override fun pushNativeRoute(options: FlutterBoostRouteOptions) {
                handleRouteOptions(options)
            }

        }
        // The provider builds each engine with the shared flutterBoostPlatformViewsController in
        // place of a default one.
        val setupOptions = FlutterBoostSetupOptions.Builder()
            .flutterEngineProvider { context: Context ->
                FlutterEngine(
                    context,
                    null,
                    FlutterInjector.instance().flutterJNIFactory.provideFlutterJNI(),
                    flutterBoostPlatformViewsController,
                    null,
                    true,
                    false
                )
            }
            .build()

        // The lambda is the engine callback; it is the only path to registerPlugins from here, and
        // so the only place the channels get created.
        FlutterBoost.instance()
            .setup(
                application, boostDelegate,
                { engine: FlutterEngine ->
                    registerPlugins(engine, flutterCallback)
                },
                setupOptions
            )
    }

    /**
     * When the engine is not ready, the callback gets an error with null details and the method
     * returns; if there is no callback, the call is silently dropped.
     */
    fun invokeFlutterMethod(
        method: String,
        params: Map<String, Any?> = emptyMap(),
        callback: ResultCallback? = null,
    ) {
        if (!this::flutterChannel.isInitialized) {
            callback?.onError(
                "FlutterBridge not initialized",
                "Flutter engine is not ready yet",
                null
            )
            return
        }
        flutterChannel.invokeMethod2(method, params, callback)
    }


    /**
     * JvmOverloads lets Java callers leave out params; before registerPlugins has run the event is
     * discarded without any signal.
     */
    @JvmOverloads
    fun sendEvent(name: String, params: Map<String, Any> = mapOf()) {
        if (!this::eventChannel.isInitialized) {
            return
        }
        eventChannel.sendEvent(name, params)
    }

    /**
     * When uniqueId is present it is written into the map from arguments(), and then the page name
     * and arguments are opened on the current top activity through SchemeRouter.
     */
    fun handleRouteOptions(options: FlutterBoostRouteOptions) {
        val params = options.arguments()
        if (options.uniqueId() != null) {
            params["uniqueId"] = options.uniqueId()
        }
        SchemeRouter.open(
            TopActivityManager.instance.topActivity,
            options.pageName(),
            options.arguments()
        )
    }

    fun openUri(context: Context?, uri: String, params: Map<String, Any?>) {
        AppRouter.route(context, uri, params)
    }

    /**
     * Runs on the main thread. The payload must parse to a map with an eventName. For example,
     * {"eventName":"login","data":{"uid":1}} sends "login" with {uid:1}. With no eventName the
     * event is dropped, and data that is missing or not a map becomes an empty map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNativeToFlutterEvent(event: EventMessage) {
        if (!this::eventChannel.isInitialized) return

        val json = JsonUtils.instance().parseMap(event.payload())
        val eventName = json["eventName"]?.toString() ?: return

        val data = json["data"] as? Map<String, Any?> ?: HashMap()
        eventChannel.sendEvent(eventName, data)
    }

    fun registerPlugins(
        engine: FlutterEngine,
        flutterCallback: NativeCallHandler
    ) {
        // 注册 原生能力 插件
        try {
            // GeneratedPluginRegistrant.registerWith is looked up and invoked reflectively with a
            // null receiver because it is static. A failure here also skips the four plugin adds
            // below, but the channel setup after the catch still runs.
            val generatedPluginRegistrant = GeneratedPluginRegistrant::class.java
            val registrant = generatedPluginRegistrant.getMethod("registerWith", FlutterEngine::class.java)

            registrant.invoke(null, engine)

            engine.plugins.add(GDPlatformViewPlugin())
            engine.plugins.add(WebContainerPlugin())
            engine.plugins.add(WebContainerTwoPlugin())
            engine.plugins.add(ShareManagerPlugin())
        } catch (e: Exception) {
            Log.e("zzz", "register error:${engine::class.java} ${e.message}")
            AppLogger.debug("registerMethod err: ${e.message}")
        }

        // The native handler binds to FlutterBoost's own engine, while the two channels below use
        // the executor of the engine passed in.
        NativeChannelHandler.instance.initialize(flutterCallback)
        eventChannel = FlutterEventChannel(engine.dartExecutor)
        flutterChannel = FlutterMethodChannel(engine.dartExecutor)
        // registerPlugins can run more than once, and EventBus throws when the same subscriber is
        // registered twice, so the check guards that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Acts only when __closeByUser holds a Boolean, whatever its value. The target is toRoute, or
     * toCloseRoute when toRoute is empty. Other pages are finished when toCloseRoute is non-empty.
     * For example, toRoute null and toCloseRoute "home" call openFlutterRoute(context, "home",
     * true, arguments).
     */
    fun handleCloseRoute(context: Context, arguments: Map<String, Any?>?) {
        if (arguments != null && arguments.isNotEmpty()) {
            val closeByUser = arguments["__closeByUser"] as Boolean?
            if (closeByUser != null) {
                val toRoute = arguments["toRoute"] as String?
                val toCloseRoute = arguments["toCloseRoute"] as String?
                openFlutterRoute(
                    context,
                    if (TextUtils.isEmpty(toRoute)) toCloseRoute else toRoute,
                    !TextUtils.isEmpty(toCloseRoute),
                    arguments
                )
            }
        }
    }

    fun openFlutterRoute(
        context: Context,
        pageUrl: String?,
        finishOthers: Boolean,
        arguments: Map<String, Any?>?
    ) {
        // The match is on the simple class name only. For that activity a FragmentChangeEvent is
        // posted and no Flutter pages are finished.
        if ("MainPadActivity" == context.javaClass.simpleName) {
            EventBus.getDefault().post(FragmentChangeEvent(2))
            return
        }

        GDFlutterActivity.finishUntil(pageUrl, finishOthers, arguments)
    }

    fun putPathMapping(encodePath: String, originalPath: String) {
        pathMappings[encodePath] = originalPath
    }
}
