/*
 * Starts a dedicated Flutter engine that runs one named entry point of the fgui UI components
 * library, then relays tree-select data to it. The constructor creates and runs the engine. attach
 * then opens the Dart-side API over the engine's messenger, sends the config, and registers
 * mCallback for calls coming back from Dart, so mCallback has to be assigned before attach. After
 * detach the engine is gone, and every forwarding method becomes a no-op because mFlutterApi is
 * null.
 */
package com.ixsatix.flutter.components.fgui.bindings

import android.content.Context

import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUITreeSelectAPI.TreeCategoryModel
import com.ixsatix.flutter.components.api.FGUITreeSelectAPI.TreeSelectConfig
import com.ixsatix.flutter.components.api.FGUITreeSelectAPI.TreeSelectFlutterAPI
import com.ixsatix.flutter.components.api.FGUITreeSelectAPI.TreeSelectFlutterAPI.Reply
import com.ixsatix.flutter.components.api.FGUITreeSelectAPI.TreeSelectHostAPI
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin

import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor.DartEntrypoint

class FGUITreeSelectBinding(context: Context, entrypoint: String, private val config: TreeSelectConfig) {

    private var mImageTexturePlugin: FGUIImageTexturePlugin? = null

    var mFlutterApi: TreeSelectFlutterAPI? = null
        private set

    var mEngine: FlutterEngine? = null
        private set

    var mCallback: TreeSelectHostAPI? = null

    /**
     * The engine comes from the shared engine group in FGUIEngine. The texture plugin is tied to
     * this engine and is destroyed together with it in detach.
     */
    init {
        val flutterEngine = FGUIEngine.getGroup().createAndRunEngine(
            context, DartEntrypoint(
                FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                "package:fgui/ui_components.dart", entrypoint
            )
        )
        mEngine = flutterEngine
        mImageTexturePlugin = FGUIImageTexturePlugin(flutterEngine)
    }

    fun attach() {
        mFlutterApi = TreeSelectFlutterAPI(mEngine?.dartExecutor?.binaryMessenger)
        mFlutterApi?.config(config, mReplyCallback)
        // mCallback is read at this moment, so assigning a different handler after attach does not
        // register it.
        TreeSelectHostAPI.setup(mEngine?.dartExecutor?.binaryMessenger, mCallback)
    }

    fun detach() {
        // The plugin is destroyed before its engine, then all references are cleared so the
        // forwarding methods below stop sending anything.
        mImageTexturePlugin?.destroy()
        mEngine?.destroy()
        mEngine = null
        mFlutterApi = null
        mImageTexturePlugin = null
    }

    fun categoryModel(categoryModel: List<TreeCategoryModel>) {
        mFlutterApi?.categoryModel(categoryModel, mReplyCallback)
    }

    fun selectPosition(selectPosition: Long) {
        mFlutterApi?.selectPosition(selectPosition, mReplyCallback)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>){
        mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo, mReplyCallback)
    }

    fun updateTreeData(categoryModel: List<TreeCategoryModel>){
        mFlutterApi?.updateTreeData(categoryModel, mReplyCallback)
    }

    fun updateCategoryIndex(position: Long, animated: Boolean){
        mFlutterApi?.updateCategoryIndex(position, animated, mReplyCallback)
    }

    /**
     * One reply object is shared by every outgoing call, and it ignores whatever Dart returns.
     */
    private val mReplyCallback: Reply<Void> by lazy {
        object: Reply<Void>{
            override fun reply(result: Void?) {}
        }
    }
}
