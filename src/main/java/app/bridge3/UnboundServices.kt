package app.bridge3

/*
 * The services of the GNB modules whose handler getter always returns null (editorFeature,
 * editorFont's BridgeMarker aside, editorDam, damUi, damDownload, damCloudstorage, file, message,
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
interface WorkModule
interface TabBarModule
interface TeamSpaceService
interface EditorDialog
interface PaymentHandler
