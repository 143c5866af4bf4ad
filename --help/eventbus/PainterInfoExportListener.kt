package eventbus

/**
 * A listener of one named module event (see ExportTypeChecker); enabled is kept as given.
 */
abstract class PainterInfoExportListener(val enabled: Boolean) {
    abstract fun onEvent(body: Map<String, Any>)
}
