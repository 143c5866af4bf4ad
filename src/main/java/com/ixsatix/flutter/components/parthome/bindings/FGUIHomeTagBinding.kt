/*
 * Binds the home category tag component to a dedicated Flutter engine and relays updates and
 * selections to it. The constructor starts the engine at the given entrypoint and attaches an
 * image texture plugin to it. attach creates the outgoing API on that engine's messenger, sends
 * the config first, then registers mCallback so Dart can call back into the host. Every update
 * goes through the outgoing API and is dropped when that API is null, so updates only take effect
 * between attach and detach. detach destroys the plugin and then the engine.
 */
package com.ixsatix.flutter.components.parthome.bindings

import android.content.Context
import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIHomeTagAPI
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

/**
 * 分类标签 组件
 */
class FGUIHomeTagBinding(context: Context, entrypoint: String, config: FGUIHomeTagAPI.HomeTagConfig) {

    var mEngine: FlutterEngine? = null
        private set

    var mCallback: FGUIHomeTagAPI.HomeTagHostAPI? = null
    var mFlutterApi: FGUIHomeTagAPI.HomeTagFlutterAPI? = null
        private set

    private var mImageTexturePlugin: FGUIImageTexturePlugin? = null

    private val config: FGUIHomeTagAPI.HomeTagConfig
    private val mReplyCallback: FGUIHomeTagAPI.HomeTagFlutterAPI.Reply<Void> by lazy { FGUIHomeTagAPI.HomeTagFlutterAPI.Reply { } }

    init{
        this.config = config

        // The Dart library path is fixed, and only the entrypoint name changes between bindings.
        mEngine = FGUIEngine.group.createAndRunEngine(
            context,
            DartExecutor.DartEntrypoint(
                FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                "package:part_home/ui_components.dart",
                entrypoint
            )
        )

        // The plugin keeps this engine, so detach has to destroy the plugin as well as the engine.
        mImageTexturePlugin = FGUIImageTexturePlugin(engine = mEngine!!)
    }

    fun attach() {
        val messenger = mEngine?.dartExecutor?.binaryMessenger
        mFlutterApi = FGUIHomeTagAPI.HomeTagFlutterAPI(messenger)

        // Config is sent before the host handler is set up, and any reply is ignored through the
        // shared empty callback.
        mFlutterApi?.config(config, mReplyCallback)

        FGUIHomeTagAPI.HomeTagHostAPI.setup(messenger, mCallback)
    }

    fun detach() {
        mImageTexturePlugin?.destroy()
        mEngine?.destroy()
        mEngine = null
        // Clearing the API makes later tag and index calls no-ops instead of sending to a
        // destroyed engine.
        mFlutterApi = null
        mImageTexturePlugin = null
    }

    /** Flutter API **/
    /** 选中 index */
    fun selectedIndex(selectedIndex :Long){
        this.mFlutterApi?.selectedIndex(selectedIndex,mReplyCallback)
    }

    /** 更新选中 index */
    fun updateSelectedIndex(index:Long,animate: Boolean){
        this.mFlutterApi?.updateSelectedIndex(index,animate,mReplyCallback)
    }

    /**
     * The value is passed to Dart as given, with no range check here.
     */
    fun updateStyleValue(value :Double){
        this.mFlutterApi?.updateStyleValue(value,mReplyCallback)
    }

    /** 更新tag内容 */
    fun updateTags(tags :List<FGUIHomeTagAPI.HomeTagModel>){
        this.mFlutterApi?.updateTags(tags,mReplyCallback)
    }

    /** 更新标签内容 - 选中index */
    fun updateTagsAndSelectedIndex(tags: List<FGUIHomeTagAPI.HomeTagModel>, index:Long){
        // Tags and index go in one call, so Dart receives both together instead of through two
        // separate messages.
        this.mFlutterApi?.updateTagsAndSelectedIndex(tags,index,mReplyCallback)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo:Map<String, Any>) {
        this.mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo,mReplyCallback)
    }
}
