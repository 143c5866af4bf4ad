package matting

import android.content.Intent

/**
 * Hands a matting page's result to the screen that opened it: the opener registers its listener
 * just before the page opens (the latest one wins; an editor opening a page under its request code clears
 * it first); the page's result Intent carries
 * matting_img_path, matting_task_id, matting_origin_url and matting_status.
 */
object MattingService {

    interface MattingResultListener {
        fun onResult(intent: Intent)
    }

    @JvmStatic
    val instance: MattingService
        get() = this

    @Volatile
    private var listener: MattingResultListener? = null

    @JvmStatic
    fun registerResultListener(listener: MattingResultListener?) {
        this.listener = listener
    }

    /** Hands a matting page's result Intent to the registered listener, if any; whether one took it. */
    @JvmStatic
    fun dispatchResult(intent: Intent): Boolean = listener?.onResult(intent) != null
}
