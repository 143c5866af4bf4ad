/*
 * Sets up FlutterBoost for the app and carries calls and events between native code and Flutter.
 * initialize starts the router and the Flutter loader. It then gives FlutterBoost a delegate that
 * sends every push, Flutter or native, through openRouteFromOptions to SchemeRouter, and an engine
 * callback that runs registerPlugins. registerPlugins is what creates the event and method
 * channels. Until it has run, sendEvent and onNativeToFlutterEvent do nothing and
 * invokeFlutterMethod reports an error. The singleton also keeps the path mapping table and turns
 * Flutter close requests into openRoute calls.
 */
package com.ixsatix.flutter

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.annotation.UiThread
import com.ixsatix.flutter.container.GDFlutterActivity
import com.ixsatix.flutter.platformview.WebContainerPlugin
import com.ixsatix.flutter.platformview.WebContainerTwoPlugin
import com.ixsatix.flutter.platformview.gdplatformview.GDPlatformViewPlugin
import com.ixsatix.flutter.platformview.sharemanager.ShareManagerPlugin
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.FlutterBoostSetupOptions
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugins.GeneratedPluginRegistrant
import lifecycle.ActivityStack
import pad.PadRouteEvent
import json.JsonHelper
import nativeevent.NativeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import logger.Logger
import router.SchemeRouter

/**
 * Flutter与原生侧通信的桥梁
 * 负责 Flutter Boost 初始化、通道注册、事件转发、原生页面跳转等
 */
class FlutterBridge private constructor() {
    companion object {
        /**
         * The one shared bridge, built on first access; the constructor is private, so every
         * caller goes through this property.
         */
        val instance: FlutterBridge by lazy { FlutterBridge() }
    }

    /**
     * 方法通道，负责调用 Flutter 方法
     */
    private lateinit var methodChannel: FlutterMethodChannel

    /**
     * 事件通道，负责转发原生事件到 Flutter
     */
    private lateinit var eventChannel: FlutterEventChannel

    /**
     * 初始化 Flutter Boost
     */
    fun initialize(application: Application, flutterCallback: FlutterCallHandler) {
        // The scheme router is set up first because every route FlutterBoost pushes is finally
        // opened through SchemeRouter.open.
        SchemeRouter.init(application)
        // The controller must exist before setup, since the engine provider below passes this same
        // instance into each FlutterEngine it builds.
        flutterBoostPlatformViewsController = FlutterBoostPlatformViewsController()

        FlutterInjector.instance().flutterLoader().startInitialization(application)
        // Both push callbacks go to openRouteFromOptions, so Flutter and native pages open the
        // same way; the engine lambda runs registerPlugins on the engine FlutterBoost creates.
        FlutterBoost.instance().setup(application, object : FlutterBoostDelegate {
            override fun pushFlutterRoute(options: FlutterBoostRouteOptions) {
                openRouteFromOptions(options)
            }

            override fun pushNativeRoute(options: FlutterBoostRouteOptions) {
                openRouteFromOptions(options)
            }
        }, { engine ->
            registerPlugins(engine, flutterCallback)
        }, FlutterBoostSetupOptions.Builder()
            .flutterEngineProvider( { context ->
                FlutterEngine(
                    context, null, FlutterInjector.instance().getFlutterJNIFactory()
                        .provideFlutterJNI(), flutterBoostPlatformViewsController, null, true, false
                )
            }).build()
        )
    }

    /**
     * 存储路由映射信息，key为编码后的路由，value为原始路由
     */
    private val routeMappings = HashMap<String, String>()

    /**
     * 注册flutter打开原生的路径
     */
    fun registerPathMapping(encodePath: String, originalPath: String) {
        // A later call with the same encoded path replaces the earlier original path.
        routeMappings[encodePath] = originalPath
    }

    /**
     * 关闭Flutter页面并处理路由
     * @param context 上下文
     * @param params 路由参数
     */
    fun handleRouteClose(context: Context, params: Map<String, Any?>?) {
        // Null or empty params leave nothing to route, so the method returns without opening
        // anything.
        if (params.isNullOrEmpty()) return

        // A route is opened only when the __closeByUser key holds a Boolean; true and false act
        // the same, and a non-Boolean value there throws ClassCastException.
        val closeUser = params["__closeByUser"] as Boolean?
        if (closeUser != null) {
            // toRoute is used when non-empty; otherwise toCloseRoute is opened, which may itself
            // be null.
            val toRoute = params["toRoute"] as String?
            val toCloseRoute = params["toCloseRoute"] as String?

            val targetRoute = if (TextUtils.isEmpty(toRoute)) toCloseRoute else toRoute
            // needNativeRoute depends only on toCloseRoute: toRoute "b" with toCloseRoute "a"
            // opens "b" with true, while toRoute "b" alone opens "b" with false.
            val needNativeRoute = !TextUtils.isEmpty(toCloseRoute)

            // The full params map, flags included, is passed on to openRoute.
            openRoute(context, targetRoute, needNativeRoute, params)
        }
    }

    /**
     * 打开Flutter路由
     * @param context 当前上下文
     * @param destinationRoute 目标路由
     * @param nativeAction 是否存在待关闭的路由
     * @param params 可选的参数
     */
    fun openRoute(
        context: Context, destinationRoute: String?, nativeAction: Boolean, params: Map<String, Any?>?
    ) {
        // The class's simple name is compared as text, so only a class named exactly
        // MainPadActivity takes the first branch, and that branch uses none of destinationRoute,
        // nativeAction or params.
        val clazz = context.javaClass
        val simpleName = clazz.simpleName
        // TODO: PAD 这里判断了MainPadActivity，若有差异可以在业务包里面注册PAD路由，根据nativeAction打开原生，然后关闭Flutter
        if (simpleName == "MainPadActivity") {
            fi.c.c().l(PadRouteEvent(2))
        } else {
            // Every other context hands the route, the native flag and params to
            // GDFlutterActivity.navigate.
            GDFlutterActivity.navigate(destinationRoute, nativeAction, params)
        }
    }

    /**
     * Flutter页面跳转
     * 根据需要跳转到Flutter页面或者原生页面
     */
    fun openRouteFromOptions(options: FlutterBoostRouteOptions) {
        val parameters: MutableMap<String, Any> = options.arguments() ?: HashMap()
        if (options.uniqueId() != null) {
            // uniqueId is stored in the arguments so it reaches the router with the other
            // parameters. Null arguments are replaced by an empty map first.
            parameters["uniqueId"] = options.uniqueId()
        }

        // The page opens from whatever Activity ActivityStack reports as current, passed to
        // SchemeRouter.open as its context.
        val activity = ActivityStack.currentActivity()
        // pageName is used as the URI, so Flutter page names and native schemes go through the
        // same router.
        val url = options.pageName()
        // A read-only view of the same map, typed so it can be passed where openUri expects
        // Map<String, Any?>.
        val parameters1: Map<String, Any> = parameters

        openUri(activity, url, parameters1)
    }

    /**
     * 原生通知Flutter发送事件
     *
     * @param name   事件名
     * @param params 事件参数
     */
    @JvmOverloads
    fun sendEvent(name: String, params: Map<String, Any?> = emptyMap()) {
        // 需要在Flutter事件通道初始化之后调用，否则不生效
        if (!this::eventChannel.isInitialized) return
        // FlutterEventChannel.send2 wraps the name and params into one JSON message.
        eventChannel.send2(name, params)
    }

    /**
     * Java callers get overloads without context and params; a null context goes straight to
     * SchemeRouter.open.
     */
    @JvmOverloads
    fun openUri(context: Context? = null, uri: String, params: Map<String, Any?> = emptyMap()) {
        SchemeRouter.open(context, uri, params)
    }

    /**
     * 原生通知 Flutter 方法执行，并通过回调函数返回执行结果
     * @param name 要执行的 Flutter 方法名称
     * @param params 方法参数
     * @param callback 方法执行结果的回调函数，可能为 null
     */
    @UiThread
    @JvmOverloads
    fun invokeFlutterMethod(name: String, params: Map<String, Any?>, callback: ResultCallback? = null) {
        // Before registerPlugins has run there is no method channel, so the callback, if given,
        // gets onError at once and nothing is sent.
        if (!this::methodChannel.isInitialized) {
            callback?.onError(
                "FlutterBridge not initialized", "Flutter engine is not ready yet", null
            )
            return
        }
        // invokeMethod2 maps Flutter's success, error and notImplemented replies to onSuccess and
        // onError on the callback.
        methodChannel.invokeMethod2(name, params, callback)
    }

    /**
     * 接收EventBus发送的Flutter进行通信的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNativeToFlutterEvent(event: NativeEvent) {
        // Events that arrive before the engine is set up are dropped, not queued.
        if (!this::eventChannel.isInitialized) return

        // event.data is parsed as JSON; eventName picks the Flutter event and data gives its
        // params.
        val jsonMap = JsonHelper.getInstance().fromJson(event.data)
        // A message without eventName is ignored; any eventName value is sent as its toString
        // text, so the number 5 becomes "5".
        val eventName = jsonMap["eventName"] ?: return
        // A missing or non-map data value becomes an empty map, so Flutter still gets the event
        // with no params.
        val eventData = (jsonMap["data"] as? Map<String, Any?>) ?: HashMap()
        // 发送事件给Flutter
        eventChannel.send2(eventName.toString(), eventData)
    }

    /**
     * Runs once FlutterBoost has an engine; after it returns, the event and method channels exist
     * for the methods above.
     */
    fun registerPlugins(engine: FlutterEngine, flutterCallback: FlutterCallHandler) {
        // All plugin steps share one try block, so an exception at any step skips the plugins
        // after it, while the channel setup below still runs.
        try {
            // registerWith is found by reflection and invoked with a null receiver, as a static
            // method taking the engine.
            val gr = GeneratedPluginRegistrant::class.java
            val method = gr.getMethod("registerWith", FlutterEngine::class.java)
            method.invoke(null, engine)

            // The framework's own plugins are added after the generated ones.
            engine.plugins.add(GDPlatformViewPlugin())
            // 页面内打开h5页面,框架内插件
            engine.plugins.add(WebContainerPlugin())
            // 页面内打开h5页面,框架内插件
            engine.plugins.add(WebContainerTwoPlugin())
            engine.plugins.add(ShareManagerPlugin())
            // 解决方案
            val pluginClass = Class.forName("com.ixsatix.module.dynamic.view.SolutionPlugin")
            engine.plugins.add(pluginClass.newInstance() as FlutterPlugin)
        } catch (e: Exception) {
            Log.e("zzz", "register error:" + engine.javaClass + " " + e.message)
            Logger.error("registerMethod err: " + e.message)
        }
        /*拦截 自定义 methodChannel */
        NativeChannel.instance.init(flutterCallback)

        // Both channels are built on the engine's DartExecutor; a second call replaces the
        // channels made by the first.
        eventChannel = FlutterEventChannel(engine.dartExecutor)
        methodChannel = FlutterMethodChannel(engine.dartExecutor)

        if (!fi.c.c().j(this)) {
            fi.c.c().o(this)
        }
    }

    /**
     * Set in initialize before FlutterBoost setup; reading it before initialize throws
     * UninitializedPropertyAccessException.
     */
    lateinit var flutterBoostPlatformViewsController: FlutterBoostPlatformViewsController
}
