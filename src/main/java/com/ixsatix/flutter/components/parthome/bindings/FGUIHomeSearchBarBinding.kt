/*
 * Drives the home search bar component, which runs in its own Flutter engine launched from the
 * given entrypoint. The constructor creates the engine and an image texture plugin tied to it.
 * attach wires both directions over the engine's binary messenger: an outgoing API that first
 * receives the config, and mCallback registered for incoming calls. The placeholder, VIP icon and
 * wind info methods send through the outgoing API and are silently skipped while it is null, which
 * is the case before attach and after detach.
 */
package com.ixsatix.flutter.components.parthome.bindings

import android.content.Context
import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIHomeSearchBarAPI
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

/**
 * 组件
 */
class FGUIHomeSearchBarBinding(context: Context, entrypoint: String, config: FGUIHomeSearchBarAPI.HomeSearchBarConfig) {

    var mEngine: FlutterEngine? = null
        private set

    /**
     * Set this before attach, because attach passes its current value to setup only once.
     */
    var mCallback: FGUIHomeSearchBarAPI.HomeSearchBarHostAPI? = null
    var mFlutterApi: FGUIHomeSearchBarAPI.HomeSearchBarFlutterAPI? = null
        private set

    private var mImageTexturePlugin: FGUIImageTexturePlugin? = null

    private val config: FGUIHomeSearchBarAPI.HomeSearchBarConfig
    /**
     * Lazy single instance reused for every call; its empty body discards whatever Dart replies.
     */
    private val mReplyCallback: FGUIHomeSearchBarAPI.HomeSearchBarFlutterAPI.Reply<Void> by lazy { FGUIHomeSearchBarAPI.HomeSearchBarFlutterAPI.Reply { } }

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

        mImageTexturePlugin = FGUIImageTexturePlugin(engine = mEngine!!)
    }

    fun attach() {
        val messenger = mEngine?.dartExecutor?.binaryMessenger
        // Calling attach a second time builds a fresh API and sends the config again.
        mFlutterApi = FGUIHomeSearchBarAPI.HomeSearchBarFlutterAPI(messenger)

        mFlutterApi?.config(config, mReplyCallback)

        // Registers the handler on the same messenger the outgoing API uses, so both directions
        // share this engine.
        FGUIHomeSearchBarAPI.HomeSearchBarHostAPI.setup(messenger, mCallback)
    }

    fun detach() {
        mImageTexturePlugin?.destroy()
        // Runs after the plugin is destroyed, since the plugin was built with this engine.
        mEngine?.destroy()
        mEngine = null
        mFlutterApi = null
        mImageTexturePlugin = null
    }

    /** Flutter API **/
    /** 是否播放占位符动画 */
    fun togglePlaceholderAnimation(animate :Boolean){
        this.mFlutterApi?.togglePlaceholderAnimation(animate,mReplyCallback)
    }

    /** 更新占位符 */
    fun updateSearchPlaceholder(placeholders:MutableList<String>){
        // The list goes to Dart as given; an empty list is forwarded unchanged.
        this.mFlutterApi?.updateSearchPlaceholder(placeholders,mReplyCallback)
    }

    /** 更新VIP的icon */
    fun updateVIPIcon(icon:String){
        this.mFlutterApi?.updateVIPIcon(icon,mReplyCallback)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo:Map<String, Any>) {
        this.mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo,mReplyCallback)
    }
}
