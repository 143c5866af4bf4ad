/*
 * Connects editor-feature requests to whichever EditorFeatureProvider is stored in observer, and
 * publishes two kinds of native-to-web events. Most operations come in two forms. The typed form
 * hands its callback straight to the provider. The WithMap form reads its arguments from a loosely
 * typed map, copies the provider's callback values into a fresh HashMap, and passes that map with
 * the error through ResultUtils.resultWithData. While observer is null, each request returns at
 * once and its callback is never invoked. The two post methods do not use observer; they wrap
 * their arguments in a JSON envelope and post it on the default EventBus.
 */
package com.ixsatix.gnb.services

import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.model.CallbackError
import com.ixsatix.gnb.utils.ResultUtils
import com.ixsatix.module.common.events.web.NativeToWebEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class GNBEditorFeatureServiceImpl : GNBEditorFeatureService {
  /**
   * Read afresh on every call, so assigning a different provider affects only requests made after
   * the assignment.
   */
  override var observer: EditorFeatureProvider? = null

  /**
   * The typed forms forward the caller's callback unchanged, so the reply's shape and timing are
   * entirely up to the provider.
   */
  override fun clearLocalDraft(callback: (error: CallbackError?) -> Unit) {
    observer?.editorFeatureProviderDidClearLocalDraft(callback = callback)
  }

  /**
   * The map argument is never read, and the result data stays an empty HashMap, so only the error
   * carries information back.
   */
  override fun clearLocalDraftWithMap(map: Map<String?, Any?>, callback: (result: Map<String?, Any?>) -> Unit) {
    observer?.editorFeatureProviderDidClearLocalDraft { error ->
      val data = HashMap<String?, Any?>()
      callback(ResultUtils.resultWithData(data, error))
    }
  }

  override fun editMattingImage(url: String, mattingId: String, callback: (resultImagePath: String?, mattingId: String?, originImageUrl: String?, error: CallbackError?) -> Unit) {
    observer?.editorFeatureProviderDidEditMattingImage(url = url, mattingId = mattingId, callback = callback)
  }

  override fun editMattingImageWithMap(map: Map<String?, Any?>, callback: (result: Map<String?, Any?>) -> Unit) {
    // These casts run before observer is checked, so a missing or non-String "url" or "mattingId"
    // throws even when no provider is set.
    val url = map["url"] as String
    val mattingId = map["mattingId"] as String
    // The lambda's mattingId shadows the one read from the map, so the result carries the id the
    // provider returns, which may be null, not the id that was sent.
    observer?.editorFeatureProviderDidEditMattingImage(url = url, mattingId = mattingId) { resultImagePath, mattingId, originImageUrl, error ->
      val data = HashMap<String?, Any?>()
      data["resultImagePath"] = resultImagePath
      data["mattingId"] = mattingId
      data["originImageUrl"] = originImageUrl
      callback(ResultUtils.resultWithData(data, error))
    }
  }

  override fun generateAiMosaicPaths(url: String, width: Number, height: Number, callback: (pathsContent: String?, error: CallbackError?) -> Unit) {
    observer?.editorFeatureProviderDidGenerateAiMosaicPaths(url = url, width = width, height = height, callback = callback)
  }

  override fun generateAiMosaicPathsWithMap(map: Map<String?, Any?>, callback: (result: Map<String?, Any?>) -> Unit) {
    val url = map["url"] as String
    // Any Number subclass is accepted and passed on without conversion, so an Int 1080 and a
    // Double 1080.0 both reach the provider as given.
    val width = map["width"] as Number
    val height = map["height"] as Number
    observer?.editorFeatureProviderDidGenerateAiMosaicPaths(url = url, width = width, height = height) { pathsContent, error ->
      val data = HashMap<String?, Any?>()
      data["pathsContent"] = pathsContent
      callback(ResultUtils.resultWithData(data, error))
    }
  }

  override fun getProcessedImage(sourceType: String, sourceUrl: String?, callback: (isSuccess: Boolean?, resultImagePath: String?, width: Number, height: Number, error: CallbackError?) -> Unit) {
    observer?.editorFeatureProviderDidGetProcessedImage(sourceType = sourceType, sourceUrl = sourceUrl, callback = callback)
  }

  override fun getProcessedImageWithMap(map: Map<String?, Any?>, callback: (result: Map<String?, Any?>) -> Unit) {
    val sourceType = map["sourceType"] as String
    // The nullable cast means an absent key or an explicit null yields a null sourceUrl instead of
    // throwing; a value of another type still throws.
    val sourceUrl = map["sourceUrl"] as String?
    observer?.editorFeatureProviderDidGetProcessedImage(sourceType = sourceType, sourceUrl = sourceUrl) { isSuccess, resultImagePath, width, height, error ->
      val data = HashMap<String?, Any?>()
      // All four keys are always written, even when their values are null, so the caller can rely
      // on them being present.
      data["isSuccess"] = isSuccess
      data["resultImagePath"] = resultImagePath
      data["width"] = width
      data["height"] = height
      callback(ResultUtils.resultWithData(data, error))
    }
  }

  override fun mattingImage(url: String, businessMatting: Boolean, panelHeight: Number?, callback: (resultImagePath: String?, mattingId: String?, originImageUrl: String?, error: CallbackError?) -> Unit) {
    observer?.editorFeatureProviderDidMattingImage(url = url, businessMatting = businessMatting, panelHeight = panelHeight, callback = callback)
  }

  override fun mattingImageWithMap(map: Map<String?, Any?>, callback: (result: Map<String?, Any?>) -> Unit) {
    val url = map["url"] as String
    // The value must already be a Boolean; a string such as "true" fails the cast.
    val businessMatting = map["businessMatting"] as Boolean
    // Optional: an absent key gives a null panelHeight, which is forwarded as is.
    val panelHeight = map["panelHeight"] as Number?
    observer?.editorFeatureProviderDidMattingImage(url = url, businessMatting = businessMatting, panelHeight = panelHeight) { resultImagePath, mattingId, originImageUrl, error ->
      val data = HashMap<String?, Any?>()
      data["resultImagePath"] = resultImagePath
      data["mattingId"] = mattingId
      data["originImageUrl"] = originImageUrl
      callback(ResultUtils.resultWithData(data, error))
    }
  }

  override fun openErasurePage(url: String, callback: (url: String?, error: CallbackError?) -> Unit) {
    observer?.editorFeatureProviderDidOpenErasurePage(url = url, callback = callback)
  }

  override fun openErasurePageWithMap(map: Map<String?, Any?>, callback: (result: Map<String?, Any?>) -> Unit) {
    val url = map["url"] as String
    // The lambda's url shadows the input url, so the "url" in the result is the one the provider
    // reports back.
    observer?.editorFeatureProviderDidOpenErasurePage(url = url) { url, error ->
      val data = HashMap<String?, Any?>()
      data["url"] = url
      callback(ResultUtils.resultWithData(data, error))
    }
  }

  override fun openMaterialShop(materialType: String, callback: (materialId: String?, type: String?, title: String?, error: CallbackError?) -> Unit) {
    observer?.editorFeatureProviderDidOpenMaterialShop(materialType = materialType, callback = callback)
  }

  override fun openMaterialShopV2(materialType: String, extra: Map<String?, Any?>?, callback: (materialId: String?, type: String?, title: String?, error: CallbackError?) -> Unit) {
    observer?.editorFeatureProviderDidOpenMaterialShopV2(materialType = materialType, extra = extra, callback = callback)
  }

  override fun openMaterialShopV2WithMap(map: Map<String?, Any?>, callback: (result: Map<String?, Any?>) -> Unit) {
    val materialType = map["materialType"] as String
    // The "extra" value is serialized to a JSON string and parsed back into a map, so whatever
    // nested structure the caller sent reaches the provider as the map JsonHelper produces.
    val extraString = JsonHelper.get().toJsonString(map["extra"])
    val extra = JsonHelper.get().gsonToMapsFixNum(extraString)
    observer?.editorFeatureProviderDidOpenMaterialShopV2(materialType = materialType, extra = extra) { materialId, type, title, error ->
      val data = HashMap<String?, Any?>()
      data["materialId"] = materialId
      data["type"] = type
      data["title"] = title
      callback(ResultUtils.resultWithData(data, error))
    }
  }

  /**
   * This is the same as the V2 map form except that no extra data is read or forwarded.
   */
  override fun openMaterialShopWithMap(map: Map<String?, Any?>, callback: (result: Map<String?, Any?>) -> Unit) {
    val materialType = map["materialType"] as String
    observer?.editorFeatureProviderDidOpenMaterialShop(materialType = materialType) { materialId, type, title, error ->
      val data = HashMap<String?, Any?>()
      data["materialId"] = materialId
      data["type"] = type
      data["title"] = title
      callback(ResultUtils.resultWithData(data, error))
    }
  }

  override fun openSimilarMaterials(materialType: String, materialId: String, categoryId: String, callback: (materialId: String?, type: String?, title: String?, error: CallbackError?) -> Unit) {
    observer?.editorFeatureProviderDidOpenSimilarMaterials(materialType = materialType, materialId = materialId, categoryId = categoryId, callback = callback)
  }

  override fun openSimilarMaterialsWithMap(map: Map<String?, Any?>, callback: (result: Map<String?, Any?>) -> Unit) {
    val materialType = map["materialType"] as String
    val materialId = map["materialId"] as String
    val categoryId = map["categoryId"] as String
    // The lambda's materialId shadows the input, so the result holds the id chosen in the
    // provider's reply, not the one used to open the page.
    observer?.editorFeatureProviderDidOpenSimilarMaterials(materialType = materialType, materialId = materialId, categoryId = categoryId) { materialId, type, title, error ->
      val data = HashMap<String?, Any?>()
      data["materialId"] = materialId
      data["type"] = type
      data["title"] = title
      callback(ResultUtils.resultWithData(data, error))
    }
  }

  /**
   * This is fire-and-forget: there is no callback, and it works whether or not observer is set.
   */
  override fun postBusinessMattingResultEvent(resultImagePath: String, mattingId: String, originImageUrl: String, status: Number) {
    val jsonObject = JSONObject().apply {
      put("resultImagePath", resultImagePath)
      put("mattingId", mattingId)
      put("originImageUrl", originImageUrl)
      put("status", status)
    }
    // The event is nested as an envelope, for example
    // {"eventName":"editorFeature.businessMattingResult","data":{"resultImagePath":…,"mattingId":…,"originImageUrl":…,"status":…}}.
    val resultJson = JSONObject().apply {
      put("eventName", "editorFeature.businessMattingResult")
      put("data", jsonObject)
    }
    // The envelope is posted as a string, so subscribers to NativeToWebEvent receive the
    // serialized JSON and must parse it themselves.
    EventBus.getDefault().post(NativeToWebEvent(resultJson.toString()))
  }

  /**
   * This uses the same envelope layout as the matting event, with all ten arguments placed under
   * "data".
   */
  override fun postEditorPaymentDidCompleteEvent(available: Boolean, hasRiskMaterials: Boolean, isDownloadDemoImage: Boolean, hasPurchased: Boolean, hasProductBuyOnly: Boolean, hasOnlyPayFonts: Boolean, waterMarkType: Number, workId: String, code: Number, message: String) {
    val jsonObject = JSONObject().apply {
      put("available", available)
      put("hasRiskMaterials", hasRiskMaterials)
      put("isDownloadDemoImage", isDownloadDemoImage)
      put("hasPurchased", hasPurchased)
      put("hasProductBuyOnly", hasProductBuyOnly)
      put("hasOnlyPayFonts", hasOnlyPayFonts)
      put("waterMarkType", waterMarkType)
      put("workId", workId)
      put("code", code)
      put("message", message)
    }
    val resultJson = JSONObject().apply {
      put("eventName", "editorFeature.editorPaymentDidComplete")
      put("data", jsonObject)
    }
    EventBus.getDefault().post(NativeToWebEvent(resultJson.toString()))
  }

  override fun saveLocalDraft(callback: (error: CallbackError?) -> Unit) {
    observer?.editorFeatureProviderDidSaveLocalDraft(callback = callback)
  }

  /**
   * As with clearing, the map is ignored and the result holds only the error.
   */
  override fun saveLocalDraftWithMap(map: Map<String?, Any?>, callback: (result: Map<String?, Any?>) -> Unit) {
    observer?.editorFeatureProviderDidSaveLocalDraft { error ->
      val data = HashMap<String?, Any?>()
      callback(ResultUtils.resultWithData(data, error))
    }
  }
}
