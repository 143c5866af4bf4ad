/*
 * Owns one Flutter engine that runs a named entrypoint from part_video's ui_components.dart, plus
 * an image texture plugin on that engine. The constructor starts the engine. attach creates the
 * Flutter-side API on the engine's messenger, sends the config and registers mCallback for calls
 * from Dart. The command methods send messages through that API. detach destroys the plugin and
 * the engine and clears the references. Commands sent before attach or after detach are dropped,
 * because mFlutterApi is null then.
 */
package com.ixsatix.flutter.components.partvideo.bindings

import android.content.Context

import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIVtBatchReplaceVideoTrackViewAPI
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin

import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

class FGUIVTBatchReplaceVideoTrackViewBinding(
    context: Context,
    entrypoint: String,
    private val config: FGUIVtBatchReplaceVideoTrackViewAPI.VTBatchReplaceVideoTrackViewConfig
) {
    /**
     * Must be set before attach, because setup reads it only at that moment.
     */
    var mCallback: FGUIVtBatchReplaceVideoTrackViewAPI.VTBatchReplaceVideoTrackViewHostAPI? = null
    private var mImageTexturePlugin: FGUIImageTexturePlugin? = null
    var mEngine: FlutterEngine? = null
        private set
    var mFlutterApi: FGUIVtBatchReplaceVideoTrackViewAPI.VTBatchReplaceVideoTrackViewFlutterAPI? = null
        private set

    /**
     * One empty reply is reused for every call, so answers from Dart are ignored.
     */
    private val mReplyCallback by lazy {
        FGUIVtBatchReplaceVideoTrackViewAPI.VTBatchReplaceVideoTrackViewFlutterAPI.Reply<Void> { }
    }

    /**
     * The engine comes from FGUIEngine.group and starts at the given entrypoint function in
     * ui_components.dart.
     */
    init {
        this.mEngine =
            FGUIEngine
                .group
                .createAndRunEngine(
                    context,
                    DartExecutor.DartEntrypoint(
                        FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                        "package:part_video/ui_components.dart",
                        entrypoint
                    )
                )
        this.mImageTexturePlugin = FGUIImageTexturePlugin(this@FGUIVTBatchReplaceVideoTrackViewBinding.mEngine!!)
    }

    /**
     * The config is sent before the host handler is registered, so Dart gets its setup data first.
     */
    fun attach() {
        this.mFlutterApi =
            FGUIVtBatchReplaceVideoTrackViewAPI
                .VTBatchReplaceVideoTrackViewFlutterAPI(
                    this@FGUIVTBatchReplaceVideoTrackViewBinding
                        .mEngine
                        ?.dartExecutor
                        ?.getBinaryMessenger()
                )
        this@FGUIVTBatchReplaceVideoTrackViewBinding.mFlutterApi?.config(
            this@FGUIVTBatchReplaceVideoTrackViewBinding.config, this.mReplyCallback
        )
        FGUIVtBatchReplaceVideoTrackViewAPI.VTBatchReplaceVideoTrackViewHostAPI.setup(
            this@FGUIVTBatchReplaceVideoTrackViewBinding
                .mEngine
                ?.dartExecutor
                ?.getBinaryMessenger(), this@FGUIVTBatchReplaceVideoTrackViewBinding.mCallback
        )
    }

    fun deselect() {
        this.mFlutterApi?.deselect(this.mReplyCallback)
    }

    /**
     * The plugin is destroyed before the engine it was built on; clearing the fields turns later
     * commands into no-ops.
     */
    fun detach() {
        this.mImageTexturePlugin?.destroy()
        this.mEngine?.destroy()
        this.mEngine = null
        this.mFlutterApi = null
        this.mImageTexturePlugin = null
    }

    fun selectedIndex(selectedIndex: Long) {
        this.mFlutterApi?.selectedIndex(selectedIndex, this.mReplyCallback)
    }

    /**
     * The Dart side receives the cell index, the path, and the isVideo and autoAdd flags
     * unchanged.
     */
    fun updateCell(index: Long, path: String, isVideo: Boolean, autoAdd: Boolean) {
        this.mFlutterApi?.updateCell(index, path, isVideo, autoAdd, this.mReplyCallback)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        this.mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo, this.mReplyCallback)
    }
}
