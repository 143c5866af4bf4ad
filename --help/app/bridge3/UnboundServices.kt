package app.bridge3

import app.reply.BridgeReply
import com.ixsatix.gnb.models.GNBTemplateInfoModel

/*
 * The services of the GNB modules whose handler getter always returns null (editorFeature,
 * editorFont's BridgeMarker aside, damUi, damDownload, damCloudstorage, file, message,
 * notification, permission, tab, savashare, local draft, ad, payment). Nothing in the app provides
 * them, so their calls are dropped as the handlers say; no member of them is ever called.
 */
interface ActionService
interface DocumentService
interface DownloadService
interface EmptyResult
interface StubService
interface StubService2
interface NotificationService
interface NumberModule
interface PermissionModule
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
