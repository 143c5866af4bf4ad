package com.ixsatix.flutter.components.fgui.bindings

import android.content.Context
import com.ixsatix.flutter.components.FGUIEngine
import com.ixsatix.flutter.components.api.FGUIEmptyTipViewAPI
import com.ixsatix.flutter.components.plugins.FGUIImageTexturePlugin
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

/**
 * Hosts one empty-tip view in its own Flutter engine. Every setter below does nothing before
 * attach or after detach, because mFlutterApi is null then.
 */
class FGUIEmptyTipViewBinding {

    public var mCallback: FGUIEmptyTipViewAPI.EmptyTipViewHostAPI? = null
    public var mFlutterApi: FGUIEmptyTipViewAPI.EmptyTipViewFlutterAPI? = null
        private set

    public var mEngine: FlutterEngine? = null
        private set

    private var mImageTexturePlugin: FGUIImageTexturePlugin? = null

    /**
     * Replies are ignored, and one no-op callback serves every call.
     */
    private val mReplyCallback by lazy { FGUIEmptyTipViewAPI.EmptyTipViewFlutterAPI.Reply<Void?> {} }
    private val config: FGUIEmptyTipViewAPI.EmptyTipViewConfig


    constructor(context: Context, entrypoint: String, config: FGUIEmptyTipViewAPI.EmptyTipViewConfig) {
        this.config = config
        // Every binding starts a separate engine from the shared group, running the named function
        // in ui_components.dart.
        mEngine = FGUIEngine.group.createAndRunEngine(
            context,
            DartExecutor.DartEntrypoint(
                FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                "package:fgui/ui_components.dart",
                entrypoint
            )
        )

        // The non-null assertion holds because mEngine was assigned on the line above.
        mImageTexturePlugin = FGUIImageTexturePlugin(mEngine!!)
    }

    fun attach() {
        val binaryMessenger = mEngine?.dartExecutor?.binaryMessenger
        mFlutterApi = FGUIEmptyTipViewAPI.EmptyTipViewFlutterAPI(binaryMessenger)
        // The config is pushed once, as soon as the Flutter API exists.
        mFlutterApi?.also { it.config(config, mReplyCallback) }
        // Registers mCallback as it stands now, so button taps reach only a handler assigned
        // before attach.
        FGUIEmptyTipViewAPI.EmptyTipViewHostAPI.setup(binaryMessenger, mCallback)
    }

    fun detach() {
        // Released before the engine it was built on is destroyed.
        mImageTexturePlugin?.destroy()
        mEngine?.destroy()
        mEngine = null
        mFlutterApi = null
        mImageTexturePlugin = null
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // FGUIEmptyTipViewFlutterAPI
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**按钮文案*/
    fun buttonTitle(buttonTitle: String) {
        mFlutterApi?.buttonTitle(buttonTitle, mReplyCallback)
    }
    /**提示文案*/
    fun content(content: String) {
        mFlutterApi?.content(content, mReplyCallback)
    }
    /**显示按钮*/
    fun showButton(showButton: Boolean) {
        mFlutterApi?.showButton(showButton, mReplyCallback)
    }
    /**空页面类型*/
    fun type(type: Long) {
        mFlutterApi?.type(type, mReplyCallback)
    }
    /**更新按钮文案*/
    fun updateButtonTitle(buttonTitle: String) {
        mFlutterApi?.updateButtonTitle(buttonTitle, mReplyCallback)
    }
    /**更新提示文案*/
    fun updateContent(content: String) {
        mFlutterApi?.updateContent(content, mReplyCallback);
    }
    /**是否展示按钮*/
    fun updateShowButton(showButton: Boolean) {
        mFlutterApi?.updateShowButton(showButton, mReplyCallback)
    }
    /**更新空页面类型*/
    fun updateType(type: Long) {
        mFlutterApi?.updateType(type, mReplyCallback)
    }
    /**更新配置信息*/
    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        mFlutterApi?.updateWindSupplementaryInfo(windSupplementaryInfo, mReplyCallback)
    }

}
