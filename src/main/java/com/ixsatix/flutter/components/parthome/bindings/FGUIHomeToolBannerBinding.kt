/*
 * Hosts the tool banner UI in a separate Flutter engine taken from the FGUIEngine group and
 * started at the given entrypoint of the part_home components library. Construction starts the
 * engine, and attach must come next to create the Dart-facing API, push the stored config and
 * register mCallback. updateToolBanners and updateWindSupplementaryInfo then forward data until
 * detach destroys the plugin and engine and clears the references.
 */
package com.ixsatix.flutter.components.parthome.bindings

import android.content.Context

import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIHomeToolBannerAPI
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin

import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

class FGUIHomeToolBannerBinding(context: Context, entrypoint: String, config: FGUIHomeToolBannerAPI.HomeToolBannerConfig) {

  var mEngine: FlutterEngine? = null
    private set

  /**
   * Set only by attach and cleared by detach, so updates sent before attach or after detach are
   * dropped without error.
   */
  var mFlutterApi: FGUIHomeToolBannerAPI.HomeToolBannerFlutterAPI? = null
    private set
  private var mImageTexturePlugin: FGUIImageTexturePlugin? = null

  /**
   * Created on first use and reused for every call; replies from Dart are ignored.
   */
  private val mReplyCallback: FGUIHomeToolBannerAPI.HomeToolBannerFlutterAPI.Reply<Void?> by lazy {
    FGUIHomeToolBannerAPI.HomeToolBannerFlutterAPI.Reply {
    }
  }

  /**
   * Assign before attach, since attach passes its current value to setup only once.
   */
  var mCallback: FGUIHomeToolBannerAPI.HomeToolBannerHostAPI? = null
  private val config: FGUIHomeToolBannerAPI.HomeToolBannerConfig

  init {
    this.config = config
    val group = FGUIEngine.getGroup()
    val path = FlutterInjector.instance().flutterLoader().findAppBundlePath()
    //在这里将要调用的enterpoint名称传入createAndRunEngine
    val mEngine = group.createAndRunEngine(context, DartExecutor.DartEntrypoint(path, "package:part_home/ui_components.dart", entrypoint))
    this.mEngine = mEngine
    this.mImageTexturePlugin = FGUIImageTexturePlugin(mEngine!!)
  }

  fun attach() {
    val binaryMessenger = mEngine?.getDartExecutor()?.getBinaryMessenger()
    mFlutterApi = FGUIHomeToolBannerAPI.HomeToolBannerFlutterAPI(binaryMessenger)
    mFlutterApi?.config(this.config, mReplyCallback)
    FGUIHomeToolBannerAPI.HomeToolBannerHostAPI.setup(binaryMessenger, mCallback)
  }

  /** 释放对应资源 */
  fun detach() {
    mImageTexturePlugin?.destroy()
    // The engine is destroyed after the image texture plugin that was built on it.
    mEngine?.destroy()
    mEngine = null
    mFlutterApi = null
    mImageTexturePlugin = null
  }

  /** 更新工具横幅数据 */
  fun updateToolBanners(toolBanners: List<FGUIHomeToolBannerAPI.HomeToolBannerModel>) {
    mFlutterApi?.updateToolBanners(toolBanners, mReplyCallback)
  }

  fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any?>) {
    mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo, mReplyCallback)
  }
}
