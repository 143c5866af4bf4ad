package capability

/**
 * Registered by the photo-edit module at app start (PhotoEditLaunch). Keeps that it was registered;
 * nothing in the tree reads it yet.
 */
class PainterInfoExportListener private constructor() {

    var isRegistered = false
        private set

    fun register() {
        isRegistered = true
    }

    companion object {
        @JvmStatic
        val instance = PainterInfoExportListener()
    }
}
