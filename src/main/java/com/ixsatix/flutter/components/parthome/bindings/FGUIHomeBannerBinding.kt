/*
 * Runs one home-screen Flutter component on its own engine, built from the shared FGUIEngine group
 * and started at the named entrypoint in part_home/ui_components.dart. The constructor starts the
 * engine and its image texture plugin. attach then opens the Dart channel, sends config and
 * registers mCallback for calls coming from Dart. detach destroys both. The update methods reach
 * Dart only between attach and detach.
 */
package com.ixsatix.flutter.components.parthome.bindings

import android.content.Context

import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIHomeBannerAPI.HomeBannerConfig
import com.ixsatix.flutter.components.api.FGUIHomeBannerAPI.HomeBannerFlutterAPI
import com.ixsatix.flutter.components.api.FGUIHomeBannerAPI.HomeBannerHostAPI
import com.ixsatix.flutter.components.api.FGUIHomeBannerAPI.HomeBannerModel
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin

import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor.DartEntrypoint

class FGUIHomeBannerBinding(
    context: Context,
    entrypoint: String,
    private val config: HomeBannerConfig
) {
    // region Fields
    var mCallback: HomeBannerHostAPI? = null
    var mFlutterApi: HomeBannerFlutterAPI? = null
        private set
    var mEngine: FlutterEngine? = null
        private set
    private var mImageTexturePlugin: FGUIImageTexturePlugin? = null
    // endregion

    // region Callback
    private val mReplyCallback: HomeBannerFlutterAPI.Reply<Void> by lazy {
        HomeBannerFlutterAPI.Reply { }
    }
    // endregion

    // region Initializer
    init {
        val appBundlePath = FlutterInjector.instance().flutterLoader().findAppBundlePath()
        mEngine = FGUIEngine.group.createAndRunEngine(
            context,
            DartEntrypoint(appBundlePath, "package:part_home/ui_components.dart", entrypoint)
        )
        // The plugin is built on this engine, and detach destroys the two together.
        mImageTexturePlugin = FGUIImageTexturePlugin(mEngine!!)
    }
    // endregion

    // region Public
    fun attach() {
        val binaryMessenger = mEngine?.dartExecutor?.binaryMessenger
        mFlutterApi = HomeBannerFlutterAPI(binaryMessenger)
        // config is the first message on the new channel, so Dart has it before any banner update
        // sent afterwards.
        mFlutterApi?.config(config, mReplyCallback)
        HomeBannerHostAPI.setup(binaryMessenger, mCallback)
    }

    fun detach() {
        // The plugin is destroyed while its engine still exists, then the engine goes. With
        // mFlutterApi null, every later update is silently skipped.
        mImageTexturePlugin?.destroy()
        mEngine?.destroy()
        mEngine = null
        mFlutterApi = null
        mImageTexturePlugin = null
    }

    fun updateBanners(banners: List<HomeBannerModel?>) {
        // The list may contain null entries and is passed on unchanged. Before attach or after
        // detach the call is dropped.
        mFlutterApi?.updateBanners(banners, mReplyCallback)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo, mReplyCallback)
    }
    // endregion
}
