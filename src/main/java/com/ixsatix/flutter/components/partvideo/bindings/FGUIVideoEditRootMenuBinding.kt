/*
 * Runs a secondary panel of the video-edit root menu inside its own Flutter engine, created from
 * the shared engine group with the given entrypoint of the part_video UI library. Construction
 * starts the engine and binds an image texture plugin to it. attach creates the Dart-facing API,
 * pushes the stored config and registers mCallback for incoming calls, while detach releases
 * everything. The panel methods forward one value each and silently skip while mFlutterApi is
 * null.
 */
package com.ixsatix.flutter.components.partvideo.bindings

import android.content.Context
import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIVideoEditRootMenuAPI.VideoEditRootMenuConfig
import com.ixsatix.flutter.components.api.FGUIVideoEditRootMenuAPI.VideoEditRootMenuFlutterAPI
import com.ixsatix.flutter.components.api.FGUIVideoEditRootMenuAPI.VideoEditRootMenuHostAPI
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

class FGUIVideoEditRootMenuBinding(
    context: Context,
    entrypoint: String,
    private val config: VideoEditRootMenuConfig
) {

    companion object {
        private const val LIB_NAME = "package:part_video/ui_components.dart"
    }

    var mFlutterApi: VideoEditRootMenuFlutterAPI? = null
        private set

    /**
     * Only read inside attach, where its current value is handed to setup, so it has to be
     * assigned before attach is called.
     */
    var mCallback: VideoEditRootMenuHostAPI? = null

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
            VideoEditRootMenuFlutterAPI(mEngine?.dartExecutor?.binaryMessenger).also {
                it.config(config, mReplyCallback)
            }
        VideoEditRootMenuHostAPI.setup(mEngine?.dartExecutor?.binaryMessenger, mCallback)
    }

    fun detach() {
        // The plugin goes first because it was created from this engine; clearing the fields
        // afterwards makes every forwarding method a no-op.
        mImageTexturePlugin?.destroy()
        mEngine?.destroy()
        mEngine = null
        mFlutterApi = null
        mImageTexturePlugin = null
    }


    /**
     * A single lazily built reply is reused for all calls, and its empty body means nothing Dart
     * returns is acted on.
     */
    private val mReplyCallback by lazy {
        VideoEditRootMenuFlutterAPI.Reply<Void> {}
    }

    fun disableMenu(disable: Boolean) {
        mFlutterApi?.disableMenu(disable, mReplyCallback)

    }

    fun hideMenu(hidden: Boolean, animate: Boolean) {
        mFlutterApi?.hideMenu(hidden, animate, mReplyCallback)
    }

    fun menuName(menuName: String) {
        mFlutterApi?.menuName(menuName, mReplyCallback)
    }

    /**
     * The menu type travels as a Long, matching the parameter type of the generated API.
     */
    fun menuType(menuType: Long) {
        mFlutterApi?.menuType(menuType, mReplyCallback)
    }

    fun updateMenu(hasEmptyTrack: Boolean) {
        mFlutterApi?.updateMenu(hasEmptyTrack, mReplyCallback)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo, mReplyCallback)
    }


}
