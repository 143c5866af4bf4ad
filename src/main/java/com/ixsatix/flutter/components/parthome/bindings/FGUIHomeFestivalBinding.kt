/*
 * Hosts the festival component on its own engine from the shared FGUIEngine group, launched at the
 * given entrypoint of part_home/ui_components.dart. The constructor starts the engine and image
 * texture plugin. attach must come next: it opens the outgoing API, sends config and registers
 * mCallback. detach destroys the plugin, then the engine. Updates are forwarded only while
 * attached.
 */
package com.ixsatix.flutter.components.parthome.bindings

import android.content.Context

import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIHomeFestivalAPI.HomeFestivalConfig
import com.ixsatix.flutter.components.api.FGUIHomeFestivalAPI.HomeFestivalFlutterAPI
import com.ixsatix.flutter.components.api.FGUIHomeFestivalAPI.HomeFestivalHostAPI
import com.ixsatix.flutter.components.api.FGUIHomeFestivalAPI.HomeFestivalModel
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin

import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor.DartEntrypoint

class FGUIHomeFestivalBinding(
    context: Context,
    entrypoint: String,
    private val config: HomeFestivalConfig
) {
    // region Fields
    var mCallback: HomeFestivalHostAPI? = null
    var mFlutterApi: HomeFestivalFlutterAPI? = null
        private set
    var mEngine: FlutterEngine? = null
        private set
    private var mImageTexturePlugin: FGUIImageTexturePlugin? = null
    // endregion

    // region Callback
    private val mReplyCallback: HomeFestivalFlutterAPI.Reply<Void> by lazy {
        HomeFestivalFlutterAPI.Reply { }
    }
    // endregion

    // region Initializer
    init {
        val appBundlePath = FlutterInjector.instance().flutterLoader().findAppBundlePath()
        mEngine = FGUIEngine.group.createAndRunEngine(
            context,
            DartEntrypoint(appBundlePath, "package:part_home/ui_components.dart", entrypoint)
        )
        // The plugin is tied to this engine and released with it in detach.
        mImageTexturePlugin = FGUIImageTexturePlugin(mEngine!!)
    }
    // endregion

    // region Public
    fun attach() {
        val binaryMessenger = mEngine?.dartExecutor?.binaryMessenger
        mFlutterApi = HomeFestivalFlutterAPI(binaryMessenger)
        // config precedes everything else sent on this channel.
        mFlutterApi?.config(config, mReplyCallback)
        HomeFestivalHostAPI.setup(binaryMessenger, mCallback)
    }

    fun detach() {
        // The plugin is released first while the engine is alive. Once mFlutterApi is null, update
        // calls do nothing.
        mImageTexturePlugin?.destroy()
        mEngine?.destroy()
        mEngine = null
        mFlutterApi = null
        mImageTexturePlugin = null
    }

    fun updateFestivals(festivals: List<HomeFestivalModel?>) {
        // Null entries pass through unchanged. The call is dropped when not attached.
        mFlutterApi?.updateFestivals(festivals, mReplyCallback)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo, mReplyCallback)
    }
    // endregion
}
