package editor

import com.ixsatix.foundations.framework.ui.UIHelper
import app.thread.TaskExecutor
import java.io.File

/** Reads a text file (a font's text list, a template's text) off the main thread; the answer comes on the main thread. */
object TextFileLoader {

    interface LoadCallback {
        fun onLoadSuccess(data: String?)

        fun onLoadFailure()
    }

    fun load(path: String?, callback: LoadCallback) {
        TaskExecutor.getInstance().execute("TextFileLoader") {
            val text = runCatching { File(path!!).readText() }.getOrNull()
            UIHelper.runOnMainThread { if (text != null) callback.onLoadSuccess(text) else callback.onLoadFailure() }
        }
    }
}
