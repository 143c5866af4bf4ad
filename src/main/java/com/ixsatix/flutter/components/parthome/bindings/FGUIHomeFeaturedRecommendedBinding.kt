/*
 * Hosts the featured-recommended component on a dedicated engine from the shared FGUIEngine group,
 * entering ui_components.dart in part_home at the given entrypoint. Construction starts the engine
 * and binds an image texture plugin to it. attach builds the outgoing API on the engine's
 * messenger, pushes config and registers mCallback for calls from Dart. detach releases
 * everything. Updates sent outside the attach–detach window are dropped.
 */
package com.ixsatix.flutter.components.parthome.bindings

import android.content.Context

import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIHomeFeaturedRecommendedAPI.HomeFeaturedRecommendedConfig
import com.ixsatix.flutter.components.api.FGUIHomeFeaturedRecommendedAPI.HomeFeaturedRecommendedFlutterAPI
import com.ixsatix.flutter.components.api.FGUIHomeFeaturedRecommendedAPI.HomeFeaturedRecommendedHostAPI
import com.ixsatix.flutter.components.api.FGUIHomeFeaturedRecommendedAPI.HomeFeaturedRecommendedModel
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin

import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor.DartEntrypoint

class FGUIHomeFeaturedRecommendedBinding(
    context: Context,
    entrypoint: String,
    private val config: HomeFeaturedRecommendedConfig
) {
    // region Fields
    var mCallback: HomeFeaturedRecommendedHostAPI? = null
    var mFlutterApi: HomeFeaturedRecommendedFlutterAPI? = null
        private set
    var mEngine: FlutterEngine? = null
        private set
    private var mImageTexturePlugin: FGUIImageTexturePlugin? = null
    // endregion

    // region Callback
    private val mReplyCallback: HomeFeaturedRecommendedFlutterAPI.Reply<Void> by lazy {
        HomeFeaturedRecommendedFlutterAPI.Reply { }
    }
    // endregion

    // region Initializer
    init {
        val appBundlePath = FlutterInjector.instance().flutterLoader().findAppBundlePath()
        mEngine = FGUIEngine.group.createAndRunEngine(
            context,
            DartEntrypoint(appBundlePath, "package:part_home/ui_components.dart", entrypoint)
        )
        // The image texture plugin needs a running engine, so it is created only after
        // createAndRunEngine returns.
        mImageTexturePlugin = FGUIImageTexturePlugin(mEngine!!)
    }
    // endregion

    // region Public
    fun attach() {
        val binaryMessenger = mEngine?.dartExecutor?.binaryMessenger
        mFlutterApi = HomeFeaturedRecommendedFlutterAPI(binaryMessenger)
        // config is sent before the host handler is registered and before any update, so Dart gets
        // it first.
        mFlutterApi?.config(config, mReplyCallback)
        HomeFeaturedRecommendedHostAPI.setup(binaryMessenger, mCallback)
    }

    fun detach() {
        // The plugin is destroyed before the engine it was built on, and all three fields are then
        // cleared. Later updates find mFlutterApi null and send nothing.
        mImageTexturePlugin?.destroy()
        mEngine?.destroy()
        mEngine = null
        mFlutterApi = null
        mImageTexturePlugin = null
    }

    fun updateFeaturedRecommended(featuredRecommended: List<HomeFeaturedRecommendedModel?>) {
        // Null entries in the list are sent as they are. The whole call is skipped when not
        // attached.
        mFlutterApi?.updateFeaturedRecommended(featuredRecommended, mReplyCallback)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        // Passes the map straight to Dart with the shared no-op reply.
        mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo, mReplyCallback)
    }
    // endregion
}
