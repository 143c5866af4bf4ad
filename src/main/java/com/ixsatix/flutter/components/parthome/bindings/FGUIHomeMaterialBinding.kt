/*
 * Hosts the home material component in a separate Flutter engine started from the part_home
 * ui_components library at the given entrypoint. Construction starts the engine and its image
 * texture plugin. attach opens the Dart-bound API, pushes the config and registers mCallback.
 * updateMaterial and updateWindSupplementaryInfo only reach Dart between attach and detach.
 */
package com.ixsatix.flutter.components.parthome.bindings

import android.content.Context
import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIHomeMaterialAPI
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

/**
 * 组件
 */
class FGUIHomeMaterialBinding(context: Context, entrypoint: String, config: FGUIHomeMaterialAPI.HomeMaterialConfig) {

    var mEngine: FlutterEngine? = null
        private set

    /**
     * Host-side handler that attach registers for Dart calls; a value assigned after attach is not
     * registered by that call.
     */
    var mCallback: FGUIHomeMaterialAPI.HomeMaterialHostAPI? = null
    var mFlutterApi: FGUIHomeMaterialAPI.HomeMaterialFlutterAPI? = null
        private set

    private var mImageTexturePlugin: FGUIImageTexturePlugin? = null

    private val config: FGUIHomeMaterialAPI.HomeMaterialConfig
    private val mReplyCallback: FGUIHomeMaterialAPI.HomeMaterialFlutterAPI.Reply<Void> by lazy { FGUIHomeMaterialAPI.HomeMaterialFlutterAPI.Reply { } }

    init{
        this.config = config

        // The engine is created only here, so a binding that has been detached cannot be attached
        // again and a new binding must be built.
        mEngine = FGUIEngine.group.createAndRunEngine(
            context,
            DartExecutor.DartEntrypoint(
                FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                    "package:part_home/ui_components.dart",
                entrypoint
            )
        )

        mImageTexturePlugin = FGUIImageTexturePlugin(engine = mEngine!!)
    }

    fun attach() {
        val messenger = mEngine?.dartExecutor?.binaryMessenger
        mFlutterApi = FGUIHomeMaterialAPI.HomeMaterialFlutterAPI(messenger)

        mFlutterApi?.config(config, mReplyCallback)

        // This runs after config has been sent, so Dart receives its config before the host
        // handler is registered.
        FGUIHomeMaterialAPI.HomeMaterialHostAPI.setup(messenger, mCallback)
    }

    fun detach() {
        mImageTexturePlugin?.destroy()
        mEngine?.destroy()
        // With the engine and API cleared, every later update call is skipped by the safe call.
        mEngine = null
        mFlutterApi = null
        mImageTexturePlugin = null
    }

    /** Flutter API **/
    /** 更新素材 */
    fun updateMaterial(materials:List<FGUIHomeMaterialAPI.HomeMaterialModel>){
        // The shared reply ignores the result, so the caller gets no sign of whether Dart handled
        // the list.
        this.mFlutterApi?.updateMaterial(materials,mReplyCallback)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo:Map<String, Any>) {
        mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo,mReplyCallback)
    }
}
