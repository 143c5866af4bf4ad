/*
 * Routes editor requests arriving as parameter maps to one registered EmptyResult handler and
 * turns each handler reply into a response for the caller. Every request method pulls typed values
 * out of params and calls one handler method. In that method's completion lambda, it wraps the
 * returned values and the error with JsonUtils.buildResponse and then invokes the ResultCallback.
 * setCallback must run first: while the handler is null, the safe call skips the work and the
 * callback is never invoked. The two post methods send data the other way, posting an event name
 * and payload as a JSON string on the default EventBus.
 */
package app.bridge3

import app.callback.ResultCallback
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonConverter
import org.greenrobot.eventbus.EventBus
import app.event.EventMessage
import json.JsonUtils
import org.json.JSONObject

class EditorBridge : EditorBridgeApi {

    /**
     * Null until setCallback runs, and read only through emptyResult, so every request uses
     * whichever handler was stored last.
     */
    private var handler: EmptyResult? = null

    fun setCallback(handler: EmptyResult) {
        this.handler = handler
    }

    fun emptyResult(): EmptyResult? {
        return handler
    }

    override fun closePanel(params: Map<String, Any?>, callback: ResultCallback) {
         // Ignores params and replies with an empty result map together with the error the handler
         // reports.
         emptyResult()?.saveDraft { error -> callback(JsonUtils.buildResponse(HashMap(), error)) }
    }


    override fun openImageEditor(params: Map<String, Any?>, callback: ResultCallback) {
        // All three keys are required: a missing or wrongly typed value makes the cast throw here,
        // before the handler is reached and without a reply. Casting to Number accepts any numeric
        // type, such as an Int 300 or a Double 300.0.
        val url = params["url"] as String
        val width = params["width"] as Number
        val height = params["height"] as Number
        emptyResult()?.generateAiMosaic(url, width, height) { pathsContent, error ->
            callback(JsonUtils.buildResponse(hashMapOf("pathsContent" to pathsContent), error))
        }
    }

    override fun saveFiles(params: Map<String, Any?>, callback: ResultCallback) {
        // params["paths"] has no static element type, so it is written out with toJson and read
        // back through fromJsonList with String as the element class, giving the list the handler
        // receives.
        val pathsJson = JsonConverter.getInstance().toJson(params["paths"])
        var paths = JsonConverter.getInstance().fromJsonList(pathsJson, String::class.java)
        emptyResult()?.editorFeatureProviderDidSpliceAndExport(paths) { path, error ->
            callback(JsonUtils.buildResponse(hashMapOf("path" to path), error))
        }
    }

    override fun selectMaterial(params: Map<String, Any?>, callback: ResultCallback) {
        val materialType = params["materialType"] as String
        // The optional extra value takes the same JSON round trip. If the parsed result is not a
        // Map, as? turns it into null. Because the Map generics are unchecked, the key and value
        // types are not verified.
        val objExtra = JsonConverter.getInstance().toJson(params["extra"])
        var extra = JsonConverter.getInstance().parse(objExtra)
        emptyResult()?.openMaterialStoreWithParams(materialType, extra as? Map<String, Any?>) { materialId, type, title, error ->
            callback(JsonUtils.buildResponse(hashMapOf("materialId" to materialId, "type" to type, "title" to title), error))
        }
    }

    override fun importSource(params: Map<String, Any?>, callback: ResultCallback) {
        // sourceType is required, while a missing sourceUrl is passed on as null instead of
        // throwing.
        val sourceType = params["sourceType"] as String
        val sourceUrl = params["sourceUrl"] as String?
        emptyResult()?.processWatermark2(sourceType, sourceUrl) { isSuccess, resultImagePath, width, height, error ->
            callback(JsonUtils.buildResponse(hashMapOf("isSuccess" to isSuccess, "resultImagePath" to resultImagePath, "width" to width, "height" to height), error))
        }
    }

    override fun deleteFiles(params: Map<String, Any?>, callback: ResultCallback) {
        // Converts the paths the same way as saveFiles and replies with an empty result map plus
        // the handler's error.
        val pathsJson = JsonConverter.getInstance().toJson(params["paths"])
        var paths = JsonConverter.getInstance().fromJsonList(pathsJson, String::class.java)
        emptyResult()?.previewMedia(paths) { error -> callback(JsonUtils.buildResponse(HashMap(), error)) }
    }

    override fun openMatting(params: Map<String, Any?>, callback: ResultCallback) {
        // url and businessMatting must be present with matching types, while a missing panelHeight
        // reaches the handler as null.
        val url = params["url"] as String
        val businessMatting = params["businessMatting"] as Boolean
        val panelHeight = params["panelHeight"] as Number?
        emptyResult()?.editorFeatureProviderDidMattingImage(url, businessMatting, panelHeight) { resultImagePath, mattingId, originImageUrl, error ->
            callback(JsonUtils.buildResponse(hashMapOf("resultImagePath" to resultImagePath, "mattingId" to mattingId, "originImageUrl" to originImageUrl), error))
        }
    }

    override fun resetEditor(params: Map<String, Any?>, callback: ResultCallback) {
        // Ignores params and replies with an empty result map once clearDraft2 reports back.
        emptyResult()?.clearDraft2 { error -> callback(JsonUtils.buildResponse(HashMap(), error)) }
    }

    override fun applyMaterial(params: Map<String, Any?>, callback: ResultCallback) {
        val materialType = params["materialType"] as String
        val materialId = params["materialId"] as String
        val categoryId = params["categoryId"] as String
        // All three identifiers are required strings. The id the handler returns goes back under
        // the materialId key, the same response shape used by selectMaterial and clearMaterial.
        emptyResult()?.openSimilarMaterial(materialType, materialId, categoryId) { id, type, title, error ->
            callback(JsonUtils.buildResponse(hashMapOf("materialId" to id, "type" to type, "title" to title), error))
        }
    }

    override fun cancelMatting(params: Map<String, Any?>, callback: ResultCallback) {
        val url = params["url"] as String
        val mattingId = params["mattingId"] as String
        // The reply's mattingId field holds the handler's resultMattingId, not the mattingId read
        // from params.
        emptyResult()?.editorFeatureProviderDidEditMattingImage(url, mattingId) { resultImagePath, resultMattingId, originImageUrl, error ->
            callback(JsonUtils.buildResponse(hashMapOf("resultImagePath" to resultImagePath, "mattingId" to resultMattingId, "originImageUrl" to originImageUrl), error))
        }
    }

    override fun previewUrl(params: Map<String, Any?>, callback: ResultCallback) {
        val url = params["url"] as String
        // The path the handler returns is placed under the url key of the response.
        emptyResult()?.openImageInpaint(url) { path, error -> callback(JsonUtils.buildResponse(hashMapOf("url" to path), error)) }
    }

    override fun clearMaterial(params: Map<String, Any?>, callback: ResultCallback) {
        val materialType = params["materialType"] as String
        // Only materialType is read. The reply uses the same three keys as selectMaterial.
        emptyResult()?.openMaterialStore2(materialType) { materialId, type, title, error ->
            callback(JsonUtils.buildResponse(hashMapOf("materialId" to materialId, "type" to type, "title" to title), error))
        }
    }


    override fun postBusinessMattingResultEvent(
        resultImagePath: String,
        mattingId: String,
        originImageUrl: String,
        status: Number
    ) {
        // Builds an envelope of eventName plus a data object holding the four arguments. It posts
        // the envelope's string form, wrapped in EventMessage, on the default EventBus, so
        // subscribers get text rather than a JSONObject. This does not depend on a handler being
        // set.
        val payload = JSONObject()
        payload.put("resultImagePath", resultImagePath)
        payload.put("mattingId", mattingId)
        payload.put("originImageUrl", originImageUrl)
        payload.put("status", status)
        val event = JSONObject()
        event.put("eventName", "editorFeature.businessMattingResult")
        event.put("data", payload)
        val eventBusContent = event.toString()
        EventBus.getDefault().post(EventMessage(eventBusContent))
    }

    override fun postEditorPaymentDidCompleteEvent(available: Boolean, hasRiskMaterials: Boolean, isDownloadDemoImage: Boolean, hasPurchased: Boolean, hasProductBuyOnly: Boolean, hasOnlyPayFonts: Boolean, waterMarkType: Number, workId: String, code: Number, message: String) {
        // Uses the same envelope as the matting event, with all ten arguments stored in data under
        // their parameter names.
        val payload = JSONObject()
        payload.put("available", available)
        payload.put("hasRiskMaterials", hasRiskMaterials)
        payload.put("isDownloadDemoImage", isDownloadDemoImage)
        payload.put("hasPurchased", hasPurchased)
        payload.put("hasProductBuyOnly", hasProductBuyOnly)
        payload.put("hasOnlyPayFonts", hasOnlyPayFonts)
        payload.put("waterMarkType", waterMarkType)
        payload.put("workId", workId)
        payload.put("code", code)
        payload.put("message", message)
        val event = JSONObject()
        event.put("eventName", "editorFeature.editorPaymentDidComplete")
        event.put("data", payload)
        val eventBusContent = event.toString()
        EventBus.getDefault().post(EventMessage(eventBusContent))
    }

}
