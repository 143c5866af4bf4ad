/*
 * Binds the home tool list to its own Flutter engine, created from the shared FGUIEngine group and
 * run at the chosen entrypoint in package:part_home/ui_components.dart. Calls must follow the
 * order construct, attach, updates, detach. attach builds the Flutter API on the engine's binary
 * messenger, sends the config and installs mCallback as the host handler. detach destroys the
 * plugin and engine and nulls the fields.
 */
package com.ixsatix.flutter.components.parthome.bindings

import android.content.Context

import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIHomeToolListAPI
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin

import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

class FGUIHomeToolListBinding(context: Context, entrypoint: String, config: FGUIHomeToolListAPI.HomeToolListConfig) {

  var mEngine: FlutterEngine? = null
    private set

  /**
   * Non-null only between attach and detach; updateToolList and updateWindSupplementaryInfo use
   * safe calls and become no-ops otherwise.
   */
  var mFlutterApi: FGUIHomeToolListAPI.HomeToolListFlutterAPI? = null
    private set
  private var mImageTexturePlugin: FGUIImageTexturePlugin? = null

  /**
   * Empty reply shared by all calls; Dart's answers are discarded.
   */
  private val mReplyCallback: FGUIHomeToolListAPI.HomeToolListFlutterAPI.Reply<Void?> by lazy {
    FGUIHomeToolListAPI.HomeToolListFlutterAPI.Reply {
    }
  }

  /**
   * Captured by setup during attach, so set it first.
   */
  var mCallback: FGUIHomeToolListAPI.HomeToolListHostAPI? = null
  private val config: FGUIHomeToolListAPI.HomeToolListConfig

  init {
    this.config = config
    val group = FGUIEngine.getGroup()
    val path = FlutterInjector.instance().flutterLoader().findAppBundlePath()
    //在这里将要调用的enterpoint名称传入createAndRunEngine
    val mEngine = group.createAndRunEngine(context, DartExecutor.DartEntrypoint(path, "package:part_home/ui_components.dart", entrypoint))
    this.mEngine = mEngine
    // The plugin is built on the newly started engine and lives until detach.
    this.mImageTexturePlugin = FGUIImageTexturePlugin(mEngine!!)
  }

  fun attach() {
    val binaryMessenger = mEngine?.getDartExecutor()?.getBinaryMessenger()
    mFlutterApi = FGUIHomeToolListAPI.HomeToolListFlutterAPI(binaryMessenger)
    mFlutterApi?.config(this.config, mReplyCallback)
    FGUIHomeToolListAPI.HomeToolListHostAPI.setup(binaryMessenger, mCallback)
  }

  /** 释放对应资源 */
  fun detach() {
    mImageTexturePlugin?.destroy()
    mEngine?.destroy()
    mEngine = null
    mFlutterApi = null
    mImageTexturePlugin = null
  }

  /** 更新工具列表数据 */
  fun updateToolList(toolList: List<FGUIHomeToolListAPI.HomeToolListModel>) {
    mFlutterApi?.updateToolList(toolList, mReplyCallback)
  }

  fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any?>) {
    mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo, mReplyCallback)
  }
}
