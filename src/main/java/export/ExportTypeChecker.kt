package export

import android.app.Application

/**
 * Set up by the photo-edit module at app start (PhotoEditLaunch) with the application. Keeps it;
 * nothing in the tree reads it yet.
 */
class ExportTypeChecker private constructor() {

    var application: Application? = null
        private set

    fun init(application: Application) {
        this.application = application
    }

    companion object {
        private val instance = ExportTypeChecker()

        @JvmStatic
        fun getInstance(): ExportTypeChecker = instance
    }
}
