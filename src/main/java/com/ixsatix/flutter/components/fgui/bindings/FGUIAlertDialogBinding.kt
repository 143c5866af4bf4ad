/*
 * Owns one Flutter engine that runs the given entrypoint from the fgui ui_components library and
 * wires the alert dialog message channels to it. The engine and the image texture plugin are
 * created on construction; attach then sends the config and registers mCallback, and detach
 * destroys both and clears the references. The dialog calls do nothing before attach or after
 * detach, because mFlutterApi is null then.
 */
package com.ixsatix.flutter.components.fgui.bindings

import android.content.Context

import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIAlertDialogAPI.AlertDialogConfig
import com.ixsatix.flutter.components.api.FGUIAlertDialogAPI.AlertDialogFlutterAPI
import com.ixsatix.flutter.components.api.FGUIAlertDialogAPI.AlertDialogHostAPI
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin

import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

class FGUIAlertDialogBinding(context: Context, entrypoint: String, private val config: AlertDialogConfig) {
    var mEngine: FlutterEngine? = null
        private set
    var mFlutterApi: AlertDialogFlutterAPI? = null
        private set
    var mCallback: AlertDialogHostAPI? = null

    private var mImageTexturePlugin: FGUIImageTexturePlugin? = null
    /**
     * One no-op reply handler is shared by every Flutter call, because no result is used.
     */
    private val mReplyCallback by lazy { AlertDialogFlutterAPI.Reply<Void> {} }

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

    fun attach() {
        val binaryMessenger = mEngine?.dartExecutor?.binaryMessenger
        mFlutterApi = AlertDialogFlutterAPI(binaryMessenger).also { api ->
            api.config(config, mReplyCallback)
        }
        // Registers whatever mCallback holds at this moment, so it has to be set before attach.
        AlertDialogHostAPI.setup(binaryMessenger, mCallback)
    }

    /**
     * Destroys the plugin before the engine it was built on.
     */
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

    fun updateConfirmEnable(enable: Boolean) {
        mFlutterApi?.updateConfirmEnable(enable, mReplyCallback)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo, mReplyCallback)
    }
}
