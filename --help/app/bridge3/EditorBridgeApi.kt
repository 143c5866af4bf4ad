package app.bridge3

import app.callback.ResultCallback

/** The GNB_editorFeature calls and events. */
interface EditorBridgeApi {
    fun closePanel(params: Map<String, Any?>, callback: ResultCallback)
    fun openImageEditor(params: Map<String, Any?>, callback: ResultCallback)
    fun saveFiles(params: Map<String, Any?>, callback: ResultCallback)
    fun selectMaterial(params: Map<String, Any?>, callback: ResultCallback)
    fun importSource(params: Map<String, Any?>, callback: ResultCallback)
    fun deleteFiles(params: Map<String, Any?>, callback: ResultCallback)
    fun openMatting(params: Map<String, Any?>, callback: ResultCallback)
    fun resetEditor(params: Map<String, Any?>, callback: ResultCallback)
    fun applyMaterial(params: Map<String, Any?>, callback: ResultCallback)
    fun cancelMatting(params: Map<String, Any?>, callback: ResultCallback)
    fun previewUrl(params: Map<String, Any?>, callback: ResultCallback)
    fun clearMaterial(params: Map<String, Any?>, callback: ResultCallback)
    fun postBusinessMattingResultEvent(resultImagePath: String, mattingId: String, originImageUrl: String, status: Number)
    fun postEditorPaymentDidCompleteEvent(available: Boolean, hasRiskMaterials: Boolean, isDownloadDemoImage: Boolean, hasPurchased: Boolean, hasProductBuyOnly: Boolean, hasOnlyPayFonts: Boolean, waterMarkType: Number, workId: String, code: Number, message: String)
}
