package app.bridge3

import app.reply.BridgeReply
import com.ixsatix.gnb.models.GNBDamDownloadVideoParamsModel
import com.ixsatix.gnb.models.GNBTemplateInfoModel

/*
 * The services of the GNB modules whose handler getter always returns null (damUi, file, message,
 * tab, savashare, local draft, ad, payment). Nothing in the app provides
 * them, so their calls are dropped as the handlers say; no member of them is ever called.
 */
interface ActionService
interface DocumentService
/** The damDownload handler (the web editor's GNBDamDownloadServiceObserverImpl): DownloadVideoHandler hands the call on to it. */
interface DownloadService {
    fun damDownloadProviderDidDownloadVideoToAlbum(params: GNBDamDownloadVideoParamsModel, callback: (Boolean?, BridgeReply?) -> Unit)
}
/** The editorFeature handler (the web editor's GNBEditorFeatureServiceObserverImpl): EditorBridge hands each call on to it. */
interface EmptyResult {
    fun editorFeatureProviderDidSpliceAndExport(paths: List<String>, callback: (String?, BridgeReply?) -> Unit)
    fun openImageInpaint(url: String, callback: (path: String?, error: BridgeReply?) -> Unit)
    fun openSimilarMaterial(materialType: String, materialId: String, categoryId: String, callback: (type: String?, id: String?, category: String?, error: BridgeReply?) -> Unit)
    fun editorFeatureProviderDidMattingImage(url: String, businessMatting: Boolean, mattingId: Number?, callback: (url: String?, path: String?, imageKey: String?, error: BridgeReply?) -> Unit)
    fun editorFeatureProviderDidEditMattingImage(url: String, mattingId: String, callback: (url: String?, path: String?, imageKey: String?, error: BridgeReply?) -> Unit)
    fun saveDraft(callback: (error: BridgeReply?) -> Unit)
    fun clearDraft2(callback: (error: BridgeReply?) -> Unit)
    fun openMaterialStore2(materialType: String, callback: (type: String?, id: String?, category: String?, error: BridgeReply?) -> Unit)
    fun generateAiMosaic(url: String, width: Number, height: Number, callback: (data: String, error: BridgeReply?) -> Unit)
    fun processWatermark2(sourceType: String, path: String?, callback: (imageUpdated: Boolean?, path: String?, width: Number?, height: Number?, error: BridgeReply?) -> Unit)
    fun previewMedia(paths: List<String>, callback: (error: BridgeReply?) -> Unit)
    fun openMaterialStoreWithParams(materialType: String, params: Map<String, Any?>?, callback: (head: String?, logotype: String?, font_style: String?, error: BridgeReply?) -> Unit)
}
interface StubService
interface StubService2
/** The notification handler's service (app/bridge/NotificationProvider): a page's message handed on to every listener. */
interface NotificationService {
    fun notificationProviderDidPostMessage(body: Map<String, Any?>?, callback: (BridgeReply?) -> Unit)
}
interface NumberModule
/** The permission handler's module (app/bridge/PermissionProvider): the org permissions that GDPermission keeps. */
interface PermissionModule {
    fun permissionProviderDidGetList(callback: (List<String>?, BridgeReply?) -> Unit)
    fun permissionProviderDidHasPermission(code: String, callback: (Boolean?, BridgeReply?) -> Unit)
    fun permissionProviderDidRefresh(callback: (BridgeReply?) -> Unit)
}
/** The editorDam handler (the web editor's GNBEditorDamServiceObserverImpl): WorkHandler hands each call on to it. */
interface WorkModule {
    fun editorDamProviderDidSaveWorkRecord(workRecord: GNBTemplateInfoModel, isSave2Cloud: Boolean?, callback: (GNBTemplateInfoModel?, BridgeReply?) -> Unit)
    fun editorDamProviderDidNotifyNeedUpdate(map: Map<String, Any>?, callback: (BridgeReply?) -> Unit)
    fun editorDamProviderDidIsWorkRecordInLocalDAMFS(workId: String, callback: (Boolean?, BridgeReply?) -> Unit)
    fun editorDamProviderDidFetchPersonalRepositoryId(callback: (String?, BridgeReply?) -> Unit)
    fun editorDamProviderDidCreateAssetId(callback: (String?, BridgeReply?) -> Unit)
    fun editorDamProviderDidFetchWorkRecord(workId: String, callback: (GNBTemplateInfoModel?, BridgeReply?) -> Unit)
    fun editorDamProviderDidFetchTemplate(templateId: String, modifiedAt: String, callback: (GNBTemplateInfoModel?, BridgeReply?) -> Unit)
}
interface TabBarModule
interface TeamSpaceService
interface EditorDialog
interface PaymentHandler
