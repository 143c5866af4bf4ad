package com.ixsatix.flutter.components.fgui.bindings

import android.content.Context
import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIProcessAnimationAPI
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

/**
 * Hosts one process animation in its own Flutter engine. Calls made before attach or after detach
 * do nothing, because mFlutterApi is null then.
 */
class FGUIProcessAnimationBinding(
    context: Context,
    entrypoint: String,
    private val config: FGUIProcessAnimationAPI.ProcessAnimationConfig
) {

    private var mCallback: FGUIProcessAnimationAPI.ProcessAnimationHostAPI? = null

    var mFlutterApi: FGUIProcessAnimationAPI.ProcessAnimationFlutterAPI? = null
        private set

    var mEngine: FlutterEngine? = null
        private set

    private var mImageTexturePlugin: FGUIImageTexturePlugin? = null

    /**
     * Replies are ignored, and one no-op callback is shared by every call.
     */
    private val mReplyCallback by lazy { FGUIProcessAnimationAPI.ProcessAnimationFlutterAPI.Reply<Void?> {} }

    init {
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

    /**
     * Read in attach, so it has to be set before.
     */
    fun setMCallback(callback: FGUIProcessAnimationAPI.ProcessAnimationHostAPI?) {
        mCallback = callback
    }

    fun attach() {
        val binaryMessenger = mEngine?.dartExecutor?.binaryMessenger
        mFlutterApi = FGUIProcessAnimationAPI.ProcessAnimationFlutterAPI(binaryMessenger)
        mFlutterApi?.config(config, mReplyCallback)
        FGUIProcessAnimationAPI.ProcessAnimationHostAPI.setup(binaryMessenger, mCallback)
    }

    fun detach() {
        mImageTexturePlugin?.destroy()
        mEngine?.destroy()
        mEngine = null
        mFlutterApi = null
        mImageTexturePlugin = null
    }

    fun dismiss() {
        mFlutterApi?.dismiss(mReplyCallback)
    }

    fun progress(progress: Long) {
        mFlutterApi?.progress(progress, mReplyCallback)
    }

    fun updateProgress(progress: Long) {
        mFlutterApi?.updateProgress(progress, mReplyCallback)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo, mReplyCallback)
    }
}
