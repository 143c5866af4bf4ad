/*
 * Owns one Flutter engine that runs the given entrypoint from the fgui ui_components library and
 * connects the button message channels to it. The engine and the image texture plugin are created
 * on construction. attach creates ButtonFlutterAPI, sends the config and registers mCallback as
 * the host handler. detach destroys both the plugin and the engine and clears the references. The
 * setters below each forward a single value to Flutter and are silently dropped while mFlutterApi
 * is null.
 */
package com.ixsatix.flutter.components.fgui.bindings

import android.content.Context

import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIButtonAPI.ButtonConfig
import com.ixsatix.flutter.components.api.FGUIButtonAPI.ButtonFlutterAPI
import com.ixsatix.flutter.components.api.FGUIButtonAPI.ButtonHostAPI
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin

import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

class FGUIButtonBinding(context: Context, entrypoint: String, private val config: ButtonConfig) {
    var mEngine: FlutterEngine? = null
        private set
    var mFlutterApi: ButtonFlutterAPI? = null
        private set
    var mCallback: ButtonHostAPI? = null

    private var mImageTexturePlugin: FGUIImageTexturePlugin? = null
    /**
     * A single no-op reply handler is shared by all calls, since Flutter's replies are ignored.
     */
    private val mReplyCallback by lazy { ButtonFlutterAPI.Reply<Void> {} }

    init {
        mEngine = FGUIEngine.group.createAndRunEngine(
            context,
            DartExecutor.DartEntrypoint(
                FlutterInjector.instance().flutterLoader()
                    .findAppBundlePath(), "package:fgui/ui_components.dart", entrypoint
            )
        )
        mImageTexturePlugin = FGUIImageTexturePlugin(mEngine!!)
    }

    /**
     * The config is sent first, so the Flutter side has it before any setter below can reach it.
     */
    fun attach() {
        val binaryMessenger = mEngine?.dartExecutor?.binaryMessenger
        mFlutterApi = ButtonFlutterAPI(binaryMessenger).also { api ->
            api.config(config, mReplyCallback)
        }
        // Registers the current mCallback, so it must be assigned before attach for button events
        // to reach the host.
        ButtonHostAPI.setup(binaryMessenger, mCallback)
    }

    /**
     * The plugin is destroyed before the engine it was built on; mCallback is left as is.
     */
    fun detach() {
        mImageTexturePlugin?.destroy()
        mEngine?.destroy()

        mEngine = null
        mFlutterApi = null
        mImageTexturePlugin = null
    }

    /**
     * Setters take effect only between attach and detach.
     */
    fun enable(enable: Boolean) {
        mFlutterApi?.enable(enable, mReplyCallback)
    }

    fun iconLeft(iconLeft: String) {
        mFlutterApi?.iconLeft(iconLeft, mReplyCallback)
    }

    fun iconRight(iconRight: String) {
        mFlutterApi?.iconRight(iconRight, mReplyCallback)
    }

    fun loading(loading: Boolean) {
        mFlutterApi?.loading(loading, mReplyCallback)
    }

    fun text(text: String) {
        mFlutterApi?.text(text, mReplyCallback)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo, mReplyCallback)
    }
}
