package com.ixsatix.webeditor.shadow

import androidx.annotation.Keep
import com.ixsatix.foundations.shadow.annotations.ShadowInterface
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel

/**
 * 网页版编辑器入口类
 */
@ShadowInterface(ShadowWebEditorBridge.SHADOW_NAME)
@Keep
interface ShadowWebEditorBridge {

  companion object {
    /**
     * This value is the key passed to the ShadowInterface annotation, so changing it changes how
     * the bridge is registered.
     */
    const val SHADOW_NAME = "WebEditorBridge"
  }

  val webEditorIndexUrl: String?

  val isDebugMode: Boolean

  /**
   * Two overloads open the page, either from an ImageEditorOpenModel or from raw string
   * parameters. Both report back through onCallBack.
   */
  fun startWebEditorPage(
    imageEditorOpenModel: ImageEditorOpenModel,
    onCallBack: (Any?) -> Unit
  )

  fun startWebEditorPage(
    params: MutableMap<String, String>,
    onCallBack: (Any?) -> Unit
  )

  fun restoreDraft()

  fun isWebEditorUrl(url: String): Boolean
}
