/*
 * Owns a second Flutter engine for the root menu's secondary panel. It is started from the shared
 * engine group with the supplied entrypoint of the part_video UI library and gets its own image
 * texture plugin. attach opens the outgoing API, sends the stored panel config and registers
 * mCallback as the host handler, and detach undoes this. Each public method passes its argument
 * straight to Dart and is ignored unless the binding is attached.
 */
package com.ixsatix.flutter.components.partvideo.bindings

import android.content.Context
import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIVideoEditRootMenuSecondPanelAPI.VideoEditRootMenuSecondPanelConfig
import com.ixsatix.flutter.components.api.FGUIVideoEditRootMenuSecondPanelAPI.VideoEditRootMenuSecondPanelFlutterAPI
import com.ixsatix.flutter.components.api.FGUIVideoEditRootMenuSecondPanelAPI.VideoEditRootMenuSecondPanelHostAPI
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

class FGUIVideoEditRootMenuSecondPanelBinding(
    context: Context,
    entrypoint: String,
    private val config: VideoEditRootMenuSecondPanelConfig
) {

    companion object {
        private const val LIB_NAME = "package:part_video/ui_components.dart"
    }

    var mFlutterApi: VideoEditRootMenuSecondPanelFlutterAPI? = null
        private set

    /**
     * setup receives whatever this holds when attach runs, so it should be assigned before attach
     * is called.
     */
    var mCallback: VideoEditRootMenuSecondPanelHostAPI? = null

    var mEngine: FlutterEngine? = null
        private set

    private var mImageTexturePlugin: FGUIImageTexturePlugin? = null


    init {
        mEngine = FGUIEngine.group.createAndRunEngine(
            context,
            DartExecutor.DartEntrypoint(
                FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                LIB_NAME,
                entrypoint
            )
        )
        mImageTexturePlugin = FGUIImageTexturePlugin(mEngine!!)
    }


    fun attach() {
        mFlutterApi =
            VideoEditRootMenuSecondPanelFlutterAPI(mEngine?.dartExecutor?.binaryMessenger).also {
                it.config(config, mReplyCallback)
            }
        VideoEditRootMenuSecondPanelHostAPI.setup(mEngine?.dartExecutor?.binaryMessenger, mCallback)
    }

    fun detach() {
        // Teardown runs plugin first, then engine, and then nulls the references so later panel
        // calls fall through the safe calls.
        mImageTexturePlugin?.destroy()
        mEngine?.destroy()
        mEngine = null
        mFlutterApi = null
        mImageTexturePlugin = null
    }


    /**
     * One reply with an empty body shared by every outgoing call; results from Dart are discarded.
     */
    private val mReplyCallback by lazy {
        VideoEditRootMenuSecondPanelFlutterAPI.Reply<Void> {}
    }

    fun hidePanel(hidden: Boolean, animate: Boolean) {
        mFlutterApi?.hidePanel(hidden, animate, mReplyCallback)
    }

    fun show(show: Boolean) {
        mFlutterApi?.show(show, mReplyCallback)
    }

    /**
     * The list is passed on as given, with elements typed as Any.
     */
    fun subNameList(subNameList: MutableList<Any>) {
        mFlutterApi?.subNameList(subNameList, mReplyCallback)
    }

    fun subType(subType: Long) {
        mFlutterApi?.subType(subType, mReplyCallback)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo, mReplyCallback)
    }
}
