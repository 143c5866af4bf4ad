/*
 * Gives an inline loading indicator its own Flutter engine and the messaging channels to control
 * it. The constructor launches the named Dart entrypoint and builds a texture plugin on that
 * engine. attach must run before any update: it creates the Flutter-side API, sends the config
 * once and registers mCallback as the host handler. detach frees the plugin and then the engine,
 * and nulls the fields so later calls do nothing.
 */
package com.ixsatix.flutter.components.fgui.bindings

import android.content.Context
import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIInnerLoadingAPI
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

class FGUIInnerLoadingBinding {

    /**
     * This is read only by attach, so it must be assigned before attach is called.
     */
    public var mCallback: FGUIInnerLoadingAPI.InnerLoadingHostAPI? = null

    public var mFlutterApi: FGUIInnerLoadingAPI.InnerLoadingFlutterAPI? = null
        private set

    public var mEngine: FlutterEngine? = null
        private set

    private var mImageTexturePlugin: FGUIImageTexturePlugin? = null

    /**
     * The reply is created once and ignores every result that Dart sends back.
     */
    private val mReplyCallback by lazy { FGUIInnerLoadingAPI.InnerLoadingFlutterAPI.Reply<Void?> {} }
    private val config: FGUIInnerLoadingAPI.InnerLoadingConfig

    constructor(context: Context, entrypoint: String, config: FGUIInnerLoadingAPI.InnerLoadingConfig) {
        this.config = config
        // The engine comes from the shared group and runs the entrypoint function of
        // ui_components.dart immediately.
        mEngine = FGUIEngine.group.createAndRunEngine(
            context,
            DartExecutor.DartEntrypoint(
                FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                "package:fgui/ui_components.dart",
                entrypoint
            )
        )

        mImageTexturePlugin = FGUIImageTexturePlugin(mEngine!!)
    }

    fun attach() {
        val binaryMessenger = mEngine?.dartExecutor?.binaryMessenger
        mFlutterApi = FGUIInnerLoadingAPI.InnerLoadingFlutterAPI(binaryMessenger)
        // Config goes out first, and only then is the host handler bound.
        mFlutterApi?.also { it.config(config, mReplyCallback) }
        FGUIInnerLoadingAPI.InnerLoadingHostAPI.setup(binaryMessenger, mCallback)
    }

    fun detach() {
        // The plugin is released while its engine is still alive.
        mImageTexturePlugin?.destroy()
        mEngine?.destroy()
        mEngine = null
        mFlutterApi = null
        mImageTexturePlugin = null
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // FGUIInnerLoadingFlutterAPI
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**更新配置信息*/
    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any?>) {
        // Values in this map may be null, and it is sent only if attach has run and detach has
        // not.
        mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo, mReplyCallback)
    }

}
