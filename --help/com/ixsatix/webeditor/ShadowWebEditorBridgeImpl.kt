package com.ixsatix.webeditor

import com.ixsatix.foundations.shadow.annotations.ShadowImplementation
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.webeditor.shadow.ShadowWebEditorBridge

@ShadowImplementation(ShadowWebEditorBridge.SHADOW_NAME)
class ShadowWebEditorBridgeImpl : ShadowWebEditorBridge {

    override val webEditorIndexUrl: String?
        get() = WebEditorManager.getEditorUrl()

    override val isDebugMode: Boolean
        get() = OfflinePackageCommon.isUsingDebugPackage()

    override fun startWebEditorPage(imageEditorOpenModel: ImageEditorOpenModel, onCallBack: (Any?) -> Unit) {
        WebEditorManager.launchOpenEditor(imageEditorOpenModel, onCallBack)
    }

    override fun startWebEditorPage(params: MutableMap<String, String>, onCallBack: (Any?) -> Unit) {
        WebEditorManager.launchOpenEditorFromMap(params, onCallBack)
    }

    override fun restoreDraft() {
        WebEditorManager.launchRestoreDraft()
    }

    override fun isWebEditorUrl(url: String): Boolean = WebEditorManager.isEditorUrl(url)
}
