package coroutine

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Starts [block] on the scope's own dispatcher (a lifecycle scope's main thread). */
fun CoroutineScope.launchTask(block: suspend CoroutineScope.() -> Unit): Job = launch(block = block)

/** Runs [block] once, when the main thread's queue is next idle. */
fun doInMainThreadIdle(block: () -> Unit) {
    Looper.getMainLooper().queue.addIdleHandler {
        block()
        false
    }
}
