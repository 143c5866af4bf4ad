package exception

import android.util.Log

/**
 * The throwable's stack trace as text, for logging.
 */
fun Throwable.stackTraceOf(): String = Log.getStackTraceString(this)
