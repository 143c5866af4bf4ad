/*
 * Runs the home filter component in its own Flutter engine and passes calls between Kotlin and
 * Dart. The constructor starts the engine and an image texture plugin on it. attach then builds
 * the Dart-facing API on the engine's messenger, sends the stored config, and registers mCallback
 * for calls coming from Dart. The update methods forward through that API, so they do nothing
 * before attach or after detach. detach tears down the plugin and the engine.
 */
package com.ixsatix.flutter.components.parthome.bindings

import android.content.Context
import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIHomeFilterAPI
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

/**
 * FGUIHomeFilter
 */
class FGUIHomeFilterBinding(context: Context, entrypoint: String, config: FGUIHomeFilterAPI.HomeFilterConfig) {

    var mEngine: FlutterEngine? = null
        private set

    /**
     * Handler for calls from Dart; attach reads it once, so it has to be assigned before attach
     * runs.
     */
    var mCallback: FGUIHomeFilterAPI.HomeFilterHostAPI? = null
    var mFlutterApi: FGUIHomeFilterAPI.HomeFilterFlutterAPI? = null
        private set

    private var mImageTexturePlugin: FGUIImageTexturePlugin? = null

    private val config: FGUIHomeFilterAPI.HomeFilterConfig
    /**
     * One empty reply shared by every outgoing call, so any answer from Dart is dropped; lazy
     * builds it on first use and then reuses it.
     */
    private val mReplyCallback: FGUIHomeFilterAPI.HomeFilterFlutterAPI.Reply<Void> by lazy { FGUIHomeFilterAPI.HomeFilterFlutterAPI.Reply { } }

    init{
        this.config = config

        mEngine = FGUIEngine.group.createAndRunEngine(
            context,
            DartExecutor.DartEntrypoint(
                FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                "package:part_home/ui_components.dart",
                entrypoint
            )
        )

        // The !! throws if createAndRunEngine returned no engine, so construction fails rather
        // than leaving a binding without one.
        mImageTexturePlugin = FGUIImageTexturePlugin(engine = mEngine!!)
    }

    fun attach() {
        val messenger = mEngine?.dartExecutor?.binaryMessenger
        mFlutterApi = FGUIHomeFilterAPI.HomeFilterFlutterAPI(messenger)

        // The config goes out as soon as the API exists, before any update method can reach Dart
        // through it.
        mFlutterApi?.config(config, mReplyCallback)

        FGUIHomeFilterAPI.HomeFilterHostAPI.setup(messenger, mCallback)
    }

    fun detach() {
        // The plugin is destroyed first, while the engine it was built on is still alive.
        mImageTexturePlugin?.destroy()
        mEngine?.destroy()
        mEngine = null
        mFlutterApi = null
        mImageTexturePlugin = null
    }

    /** Flutter API **/
    /** 选中 index */
    fun selectedIndex(selectedIndex: Long){
        this.mFlutterApi?.selectedIndex(selectedIndex,mReplyCallback)
    }

    fun updateSegmenteds(segmenteds:List<FGUIHomeFilterAPI.HomeFilterViewModel>){
       this.mFlutterApi?.updateSegmenteds(segmenteds,mReplyCallback)

    }

    fun updateSelectedIndex(index:Long,animate :Boolean){
        this.mFlutterApi?.updateSelectedIndex(index,animate,mReplyCallback)

    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo:Map<String, Any>){
        this.mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo,mReplyCallback)
    }
}
