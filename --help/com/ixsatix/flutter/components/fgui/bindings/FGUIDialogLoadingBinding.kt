package com.ixsatix.flutter.components.fgui.bindings

import android.content.Context
import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIDialogLoadingAPI
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

/**
 * Hosts one loading dialog in its own Flutter engine. Calls made before attach or after detach do
 * nothing, because mFlutterApi is null then.
 */
class FGUIDialogLoadingBinding {

    public var mCallback: FGUIDialogLoadingAPI.DialogLoadingHostAPI? = null

    public var mFlutterApi: FGUIDialogLoadingAPI.DialogLoadingFlutterAPI? = null
        private set

    public var mEngine: FlutterEngine? = null
        private set

    private var mImageTexturePlugin: FGUIImageTexturePlugin? = null

    /**
     * Replies are ignored, and one no-op callback is shared by every call.
     */
    private val mReplyCallback by lazy { FGUIDialogLoadingAPI.DialogLoadingFlutterAPI.Reply<Void?> {} }
    private val config: FGUIDialogLoadingAPI.DialogLoadingConfig

    constructor(context: Context, entrypoint: String, config: FGUIDialogLoadingAPI.DialogLoadingConfig) {
        this.config = config
        // Every binding starts a separate engine from the shared group, running the named function
        // in ui_components.dart.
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
        mFlutterApi = FGUIDialogLoadingAPI.DialogLoadingFlutterAPI(binaryMessenger)
        // The config is sent once, right after the Flutter API is created.
        mFlutterApi?.also { it.config(config, mReplyCallback) }
        // Registers mCallback as it stands now, so assign it before attach; a later assignment is
        // not picked up.
        FGUIDialogLoadingAPI.DialogLoadingHostAPI.setup(binaryMessenger, mCallback)
    }

    fun detach() {
        // The texture plugin is released first, while the engine it was built on still exists.
        mImageTexturePlugin?.destroy()
        mEngine?.destroy()
        mEngine = null
        mFlutterApi = null
        mImageTexturePlugin = null
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // FGUIDialogLoadingFlutterAPI
    ////////////////////////////////////////////////////////////////////////////////////////////////


    fun dismiss() {
        mFlutterApi?.dismiss(mReplyCallback)
    }

    fun progress(progress: Long) {
        mFlutterApi?.progress(progress, mReplyCallback)
    }


    /**更新进度*/
    fun updateProgress(progress: Long) {
        mFlutterApi?.updateProgress(progress, mReplyCallback);
    }

    /**更新配置信息*/
    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any?>) {
        mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo, mReplyCallback)
    }

}
