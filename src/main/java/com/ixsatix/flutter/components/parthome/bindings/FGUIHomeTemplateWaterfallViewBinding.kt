/*
 * Runs one Dart entrypoint of the part_home UI components library in its own Flutter engine, taken
 * from the shared FGUIEngine group, and drives it from native code. The constructor starts the
 * engine and creates an image texture plugin on it. attach then opens the Flutter-side API, sends
 * the config and registers mCallback for calls from Dart. The data and scroll methods forward
 * through that API, and detach tears all of it down.
 */
package com.ixsatix.flutter.components.parthome.bindings

import android.content.Context

import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIHomeTemplateWaterfallViewAPI
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin

import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

class FGUIHomeTemplateWaterfallViewBinding(context: Context, entrypoint: String, config: FGUIHomeTemplateWaterfallViewAPI.HomeTemplateWaterfallViewConfig) {

  var mEngine: FlutterEngine? = null
    private set

  /**
   * Null until attach and null again after detach, so clear, loadData, scrollTo and
   * updateWindSupplementaryInfo do nothing outside that window.
   */
  var mFlutterApi: FGUIHomeTemplateWaterfallViewAPI.HomeTemplateWaterfallViewFlutterAPI? = null
    private set
  private var mImageTexturePlugin: FGUIImageTexturePlugin? = null

  /**
   * One reply object shared by every outbound call; its empty body drops whatever Dart answers.
   */
  private val mReplyCallback: FGUIHomeTemplateWaterfallViewAPI.HomeTemplateWaterfallViewFlutterAPI.Reply<Void?> by lazy {
    FGUIHomeTemplateWaterfallViewAPI.HomeTemplateWaterfallViewFlutterAPI.Reply {
    }
  }

  /**
   * Read only inside attach, so it must be assigned before attach is called; assigning it later
   * does not change the handler already passed to setup.
   */
  var mCallback: FGUIHomeTemplateWaterfallViewAPI.HomeTemplateWaterfallViewHostAPI? = null
  private val config: FGUIHomeTemplateWaterfallViewAPI.HomeTemplateWaterfallViewConfig

  init {
    this.config = config
    val group = FGUIEngine.getGroup()
    val path = FlutterInjector.instance().flutterLoader().findAppBundlePath()
    //在这里将要调用的enterpoint名称传入createAndRunEngine
    val mEngine = group.createAndRunEngine(context, DartExecutor.DartEntrypoint(path, "package:part_home/ui_components.dart", entrypoint))
    this.mEngine = mEngine
    // The plugin is created on this engine and is destroyed with it in detach.
    this.mImageTexturePlugin = FGUIImageTexturePlugin(mEngine!!)
  }

  fun attach() {
    val binaryMessenger = mEngine?.getDartExecutor()?.getBinaryMessenger()
    mFlutterApi = FGUIHomeTemplateWaterfallViewAPI.HomeTemplateWaterfallViewFlutterAPI(binaryMessenger)
    mFlutterApi?.config(this.config, mReplyCallback)
    FGUIHomeTemplateWaterfallViewAPI.HomeTemplateWaterfallViewHostAPI.setup(binaryMessenger, mCallback)
  }

  fun clear() {
    mFlutterApi?.clear(mReplyCallback)
  }

  /** 释放对应资源 */
  fun detach() {
    // The plugin is released before the engine it was created on.
    mImageTexturePlugin?.destroy()
    mEngine?.destroy()
    mEngine = null
    mFlutterApi = null
    mImageTexturePlugin = null
  }

  fun loadData(success: Boolean, datas: List<FGUIHomeTemplateWaterfallViewAPI.HomeTemplateWaterfallViewModel>) {
    mFlutterApi?.loadData(success, datas, mReplyCallback)
  }

  fun scrollTo(scrollY: Double, animate: Boolean) {
    mFlutterApi?.scrollTo(scrollY, animate, mReplyCallback)
  }

  fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any?>) {
    mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo, mReplyCallback)
  }
}
