/*
 * Wraps an image view rendered by a separate Flutter engine. Construction runs the Dart entrypoint
 * and attaches an image texture plugin. attach wires the Dart-side API and the host handler to
 * that engine's messenger and sends the config. After that, supplementary info can be pushed until
 * detach destroys the plugin and engine and clears them.
 */
package com.ixsatix.flutter.components.fgui.bindings

import android.content.Context
import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIImageViewAPI
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

class FGUIImageViewBinding {

    /**
     * Give this a value before attach, since attach passes the current value to setup.
     */
    public var mCallback: FGUIImageViewAPI.ImageViewHostAPI? = null
    public var mFlutterApi: FGUIImageViewAPI.ImageViewFlutterAPI? = null
        private set

    public var mEngine: FlutterEngine? = null
        private set

    private var mImageTexturePlugin: FGUIImageTexturePlugin? = null

    /**
     * A single reply object with an empty body is reused for every call, so nothing is done with
     * Dart's responses.
     */
    private val mReplyCallback by lazy { FGUIImageViewAPI.ImageViewFlutterAPI.Reply<Void?> {} }
    private val config: FGUIImageViewAPI.ImageViewConfig

    constructor(context: Context, entrypoint: String, config: FGUIImageViewAPI.ImageViewConfig) {
        this.config = config
        // It is created through the shared engine group and starts from the given function in
        // ui_components.dart.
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
        mFlutterApi = FGUIImageViewAPI.ImageViewFlutterAPI(binaryMessenger)
        // Config is sent on the freshly created API before the host handler is installed.
        mFlutterApi?.also { it.config(config, mReplyCallback) }
        FGUIImageViewAPI.ImageViewHostAPI.setup(binaryMessenger, mCallback)
    }

    fun detach() {
        // The plugin depends on the engine, so it goes first, and then the engine is destroyed.
        mImageTexturePlugin?.destroy()
        mEngine?.destroy()
        mEngine = null
        mFlutterApi = null
        mImageTexturePlugin = null
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // FGUIImageViewFlutterAPI
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**更新配置信息*/
    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any?>) {
        // This is skipped when called before attach or after detach, because mFlutterApi is null
        // then.
        mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo, mReplyCallback)
    }
}
