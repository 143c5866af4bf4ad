/*
 * Hosts the content column component on its own engine from the shared FGUIEngine group, running
 * the given entrypoint in part_home/ui_components.dart. The engine and image texture plugin start
 * in the constructor. attach wires the channels: it creates the outgoing API, sends config, then
 * registers mCallback. detach destroys the plugin and engine and clears the fields. The selection
 * and content setters work only while attached.
 */
package com.ixsatix.flutter.components.parthome.bindings

import android.content.Context

import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIHomeContentColumnAPI.HomeContentColumnConfig
import com.ixsatix.flutter.components.api.FGUIHomeContentColumnAPI.HomeContentColumnFlutterAPI
import com.ixsatix.flutter.components.api.FGUIHomeContentColumnAPI.HomeContentColumnHostAPI
import com.ixsatix.flutter.components.api.FGUIHomeContentColumnAPI.HomeContentColumnModel
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin

import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor.DartEntrypoint

class FGUIHomeContentColumnBinding(
    context: Context,
    entrypoint: String,
    private val config: HomeContentColumnConfig
) {
    // region Fields
    var mCallback: HomeContentColumnHostAPI? = null
    var mFlutterApi: HomeContentColumnFlutterAPI? = null
        private set
    var mEngine: FlutterEngine? = null
        private set
    private var mImageTexturePlugin: FGUIImageTexturePlugin? = null
    // endregion

    // region Callback
    private val mReplyCallback: HomeContentColumnFlutterAPI.Reply<Void> by lazy {
        HomeContentColumnFlutterAPI.Reply { }
    }
    // endregion

    // region Initializer
    init {
        val appBundlePath = FlutterInjector.instance().flutterLoader().findAppBundlePath()
        mEngine = FGUIEngine.group.createAndRunEngine(
            context,
            DartEntrypoint(appBundlePath, "package:part_home/ui_components.dart", entrypoint)
        )
        // The non-null assertion relies on mEngine having been assigned on the line above.
        mImageTexturePlugin = FGUIImageTexturePlugin(mEngine!!)
    }
    // endregion

    // region Public
    fun attach() {
        val binaryMessenger = mEngine?.dartExecutor?.binaryMessenger
        mFlutterApi = HomeContentColumnFlutterAPI(binaryMessenger)
        // Sent right after the API is created, so config arrives ahead of any selection or content
        // update.
        mFlutterApi?.config(config, mReplyCallback)
        HomeContentColumnHostAPI.setup(binaryMessenger, mCallback)
    }

    fun detach() {
        // Order matters: the plugin is torn down while its engine is still alive. Nulling
        // mFlutterApi turns every later setter into a no-op.
        mImageTexturePlugin?.destroy()
        mEngine?.destroy()
        mEngine = null
        mFlutterApi = null
        mImageTexturePlugin = null
    }

    fun selectedIndex(selectedIndex: Long) {
        // Forwards the index as given; like every setter it does nothing unless attach has run and
        // detach has not.
        mFlutterApi?.selectedIndex(selectedIndex, mReplyCallback)
    }

    fun updateContentColumn(contentColumn: List<HomeContentColumnModel?>) {
        // Entries may be null and are forwarded unchanged.
        mFlutterApi?.updateContentColumn(contentColumn, mReplyCallback)
    }

    fun updateSegmentSelectedIndex(index: Long, animate: Boolean) {
        // The animate flag travels with the index to Dart, which decides how the change is shown.
        mFlutterApi?.updateSegmentSelectedIndex(index, animate, mReplyCallback)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo, mReplyCallback)
    }
    // endregion
}
